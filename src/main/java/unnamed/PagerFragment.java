/*
 * Hosts a two-page pager that cannot be swiped: page 0 is a DerivativeGraphFragment built with
 * this fragment as its owner, and page 1 is a ResultFragment holding a title and a list. Through
 * ResultsView, each of the three set methods fills that one list with its own adapter and heading,
 * and each clear method empties the matching adapter. showPage switches pages and the header
 * title. When the view is rebuilt on the same instance, PagerHandler refreshes the adapter and
 * then the first page.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltador.calculator.R;
import com.soltador.calculator.view.CirclePageIndicator;
import com.soltador.calculator.view.CustomViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressLint("SetJavaScriptEnabled")
public final class PagerFragment extends BaseFragment implements View.OnClickListener, ResultsView {
	public int pageIndex;
	public CustomViewPager viewPager;
	DerivativeGraphFragment firstPage;
	FragmentListAdapter pagerAdapter;
	/**
	 * The handler is created in the constructor, so PagerHandler can reach pagerAdapter and
	 * firstPage through this fragment.
	 */
	Handler handler;
	private View rootView;
	NavigationListener navigator;
	private Button nextButton;
	private Typeface typeface;
	private TextView titleView;
	private CirclePageIndicator pageIndicator;
	private ArrayList fragments;
	private ResultFragment secondPage;

	public PagerFragment() {
		tag = getClass().getSimpleName();
		handler = new PagerHandler(this);
	}

	@Override
	public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		boolean b = false;
		Logger.d(tag, "onCreateView()");
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/SKFCheMed.ttf");
		}
		rootView = layoutInflater.inflate(R.layout.fragment_pager, viewGroup,
				false);
		nextButton = (Button) rootView.findViewById(R.id.header_exit_btn);
		titleView = ((TextView) rootView.findViewById(R.id.header_title));
		viewPager = ((CustomViewPager) rootView.findViewById(R.id.view_pager));
		// Swiping is turned off, so pages are changed in code, as showPage does.
		viewPager.setPagingEnabled(false);
		// Each view creation builds new page fragments and a new adapter. The list order makes
		// page 0 the graph and page 1 the results.
		firstPage = new DerivativeGraphFragment(this);
		secondPage = new ResultFragment();
		fragments = new ArrayList();
		fragments.add(firstPage);
		fragments.add(secondPage);
		// A non-null adapter here means an earlier view of this same instance existed.
		if (pagerAdapter != null) {
			b = true;
		}
		pagerAdapter = new FragmentListAdapter(getFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = ((CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator));
		pageIndicator.setViewPager(viewPager);
		// the view is being re-created: refresh the pages after a short delay
		if (b) {
			// Message 11 makes PagerHandler notify the adapter and queue message 22 for 500 ms
			// later. That message refreshes the first page about 800 ms after this call.
			handler.sendEmptyMessageDelayed(11, 300L);
		}
		nextButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public final void onActivityCreated(final Bundle savedState) {
		super.onActivityCreated(savedState);
		// Once the activity exists, the navigator is told this fragment is showing. Nothing is
		// sent when no navigator was given.
		if (navigator != null) {
			navigator.showFragment(this);
		}
	}

	public final void showPage(final int index) {
		// Index 0 gets the calculations title and any other index gets the results title. The page
		// change is animated.
		if (index == 0) {
			titleView.setText(getString(R.string.title_calculations));
		} else {
			titleView.setText(getString(R.string.title_results));
		}
		viewPager.setCurrentItem(index, true);
	}

	@Override
	public final void onDestroy() {
		if (nextButton != null) {
			nextButton.setOnClickListener(null);
			nextButton = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onClick(final View v) {
		if (v == nextButton) {
			getFragmentManager().popBackStackImmediate();
		}
	}

	@Override
	public final void setFirstItems(final List items) {
		// The adapter is created on first use and then reused with new items. secondPage's title
		// and list must already exist, since they are used directly.
		if (secondPage.resultAdapter == null) {
			secondPage.resultAdapter = new ValueRangeAdapter(secondPage.getActivity(), items);
		} else {
			secondPage.resultAdapter.setItems(items);
		}
		// All three setters share secondPage's list and title, so the latest call decides which
		// adapter and heading are shown.
		secondPage.title.setText(secondPage.getString(R.string.value_param));
		secondPage.list.setAdapter(secondPage.resultAdapter);
		secondPage.list.invalidate();
	}

	@Override
	public final void clearFirst() {
		// Clearing before the adapter exists does nothing. The same holds for the other two clear
		// methods.
		if (secondPage.resultAdapter != null) {
			secondPage.resultAdapter.clearItems();
		}
	}

	@Override
	public final void setSecondItems(final Set items) {
		final ArrayList list = new ArrayList();
		// A null set gives an empty list. Otherwise the items are copied and sorted into natural
		// order, so they must be mutually Comparable.
		if (items != null) {
			list.addAll(items);
			Collections.sort(list);
		}
		if (secondPage.menuAdapter == null) {
			secondPage.menuAdapter = new IconAdapter(secondPage.getActivity(),
					list);
		} else {
			secondPage.menuAdapter.setItems(list);
		}
		secondPage.title.setText(secondPage.getString(R.string.optimal_menu));
		secondPage.list.setAdapter(secondPage.menuAdapter);
		secondPage.list.invalidate();
	}

	@Override
	public final void clearSecond() {
		if (secondPage.menuAdapter != null) {
			secondPage.menuAdapter.clearItems();
		}
	}

	@Override
	public final void setThirdItems(final List items) {
		if (secondPage.helpAdapter == null) {
			secondPage.helpAdapter = new TextIconAdapter(secondPage.getActivity(), items);
		} else {
			secondPage.helpAdapter.setItems(items);
		}
		secondPage.title.setText(secondPage.getString(R.string.help_param));
		secondPage.list.setAdapter(secondPage.helpAdapter);
		secondPage.list.invalidate();
	}

	@Override
	public final void clearThird() {
		if (secondPage.helpAdapter != null) {
			secondPage.helpAdapter.clearItems();
		}
	}
}
