/*
 * Shows the info screen, with a back button and two buttons that open bundled terms and privacy
 * pages in a WebFragment. onCreateView routes all three buttons to this fragment's onClick and
 * applies a custom typeface to the title. onActivityCreated then hands the fragment to the
 * navigation listener, if one is set. Each page shown, including the two web pages, is recorded
 * through Analytics.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltador.calculator.R;
import com.soltador.calculator.util.Analytics;

public final class InfoFragment extends BaseFragment implements
		View.OnClickListener {

	public NavigationListener listener;

	private Button backButton;
	private Button termsButton;
	private Button privacyButton;
	private TextView titleView;
	private Typeface typeface;

	public InfoFragment() {
		this.tag = this.getClass().getSimpleName();
	}

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.info, parent, false);
		backButton = (Button) view.findViewById(R.id.backButton);
		termsButton = (Button) view.findViewById(R.id.terms_button);
		privacyButton = (Button) view.findViewById(R.id.privacy_button);
		backButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		privacyButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.title);
		// The typeface is loaded once per fragment instance and reused when the view is recreated.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(
					getActivity().getAssets(), "fonts/SKFCheMed.ttf");
		}
		titleView.setTypeface(typeface);
		return view;
	}

	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Runs after onCreateView, so the listener receives a fragment whose view already exists;
		// with no listener set, nothing is reported.
		if (listener != null) {
			listener.showFragment(this);
		}
	}

	public final void onResume() {
		super.onResume();
		Analytics.getInstance(getActivity()).trackPage(
				Analytics.Page.INFO);
	}

	public final void onDetach() {
		super.onDetach();
	}

	public final void onDestroy() {
		super.onDestroy();
	}

	public final void onClick(View view) {
		if (view == backButton) {
			// Back goes through the fragment's own manager, while the two page transactions below
			// use the activity's support manager.
			getFragmentManager().popBackStackImmediate();
		} else if (view == termsButton) {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			// Replaces the content of R.id.fragment_container. addToBackStack lets back return to this screen.
			trans.replace(R.id.fragment_container, WebFragment.newInstance("file:///android_asset/terms.html"));
			trans.addToBackStack(null);
			trans.commit();
			Analytics.getInstance(getActivity()).trackPage(
					Analytics.Page.INFO_TERMS);
		} else if (view == privacyButton) {
			// Same sequence as the terms branch; only the asset page and the tracked Analytics
			// page differ.
			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.replace(R.id.fragment_container, WebFragment.newInstance("file:///android_asset/privacy.html"));
			trans.addToBackStack(null);
			trans.commit();
			Analytics.getInstance(getActivity()).trackPage(
					Analytics.Page.INFO_PRIVACY);
		}
	}
}
