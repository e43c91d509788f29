/*
 * Shows one level of the category tree as a list, with the header's exit button popping the back
 * stack. newInstance hands over the navigator and the SubCategory items, and onCreateView wires
 * them to an ItemAdapter and an ItemClickListener. Those two classes read the typeface, navigator
 * and items fields directly. So newInstance has to fill these fields before the view is created.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.soltador.calculator.R;

import java.util.List;

public final class ItemListFragment extends BaseFragment implements View.OnClickListener {
	Typeface typeface;
	NavigationListener navigator;
	List items;
	private Button backButton;
	private Button hiddenButton;

	public ItemListFragment() {
		// tag is inherited from BaseFragment and is set to this class's simple name.
		tag = getClass().getSimpleName();
	}

	public static ItemListFragment newInstance(final NavigationListener navigationListener, final List list) {
		final ItemListFragment fragment = new ItemListFragment();
		fragment.navigator = navigationListener;
		fragment.items = list;
		return fragment;
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		// The font is loaded from assets once per fragment instance. It is then reused when the
		// view is created again.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/SKFCheMed.ttf");
		}
		final View fragmentView = layoutInflater.inflate(R.layout.fragment_category_list, viewGroup, false);
		final ListView listView = (ListView) fragmentView.findViewById(R.id.left_drawer);
		listView.setAdapter(new ItemAdapter(this, getActivity(),
				items));
		listView.setOnItemClickListener(new ItemClickListener(this));
		backButton = (Button) fragmentView.findViewById(R.id.header_exit_btn);
		backButton.setOnClickListener(this);
		// The settings button of the shared header is hidden here. Because it is INVISIBLE rather
		// than GONE, it still takes its layout space.
		hiddenButton = (Button) fragmentView.findViewById(R.id.header_settings_btn);
		hiddenButton.setVisibility(View.INVISIBLE);
		return fragmentView;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onDestroy() {
		// The listener is removed and the field cleared, so the button no longer refers to this
		// fragment.
		if (backButton != null) {
			backButton.setOnClickListener(null);
			backButton = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onClick(final View v) {
		if (v == backButton) {
			// popBackStackImmediate pops the top back stack entry before onClick returns.
			getFragmentManager().popBackStackImmediate();
		}
	}
}
