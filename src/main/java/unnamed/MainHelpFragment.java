/*
 * Drives a four-tab help tutorial in which a non-swipeable pager holds four page fragments, a tab
 * bar picks among them, and animated covers reveal each tab's title and text. The constructor
 * builds the pages and listeners and gives each page a back-reference to this fragment, so the
 * pages and helper classes read and call its package fields. onAttach must load the fonts before
 * onCreateView applies them. Tab clicks go through selectPage, which resets the chosen page,
 * replays the title animation and moves the pager. slideOut and slideLayout run short translations
 * whose listeners then commit the final margins.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltador.calculator.R;
import com.soltador.calculator.view.CustomViewPager;

import java.util.ArrayList;

public final class MainHelpFragment extends BaseFragment
{

    private LinearLayout bottomBar;
    private ImageButton bottomButton;
    private ImageButton topButton;
    private TextView titleText;
    private TextView subtitleText;
    LinearLayout footerBar;
    private FrameLayout topLeftFrame;
    private FrameLayout topRightFrame;
    private ViewGroup rootView;
    CustomViewPager pager;
    private ArrayList pages;
    private HelpPagesAdapter pagerAdapter;
    private ImageView tab0Icon;
    private ImageView tab1Icon;
    private ImageView tab2Icon;
    private ImageView tab3Icon;
    /**
     * Covers over the title and subtitle; showTitle slides them, and LayoutHandler attaches the
     * animation to them.
     */
    View overlayA;
    View overlayB;
    /**
     * showPageImages passes it to slideLayout as the starting y offset of the hint frame, then
     * sets it to 0.
     */
    int currentPage;
    /**
     * Display height in pixels, taken in onCreateView; slideOut and SlideInListener derive their
     * offsets from it.
     */
    int screenHeight;
    TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private Typeface titleTypeface;
    private Typeface bodyTypeface;
    /**
     * Passed to setOffscreenPageLimit; with four pages this keeps every page fragment alive while
     * tabs switch.
     */
    private int pageLimit = 4;
    private Handler handler;
    View.OnClickListener tabClickListener;
    View.OnClickListener navClickListener;
    private HelpFlipFragment pageState;
    private IntroFragment panelState;
    private TutorialFragment settingsPanel;
    private CardFragment hintPanel;

    public MainHelpFragment()
    {
        // Listeners and pages are built here, before onCreateView, because onCreateView wires them
        // into the views and the adapter.
        handler = new LayoutHandler(this);
        tabClickListener = new PageTabClickListener(this);
        navClickListener = new NavClickListener(this);
        pageState = new HelpFlipFragment();
        pageState.controller = this;
        panelState = new IntroFragment();
        panelState.controller = this;
        settingsPanel = TutorialFragment.newInstance();
        settingsPanel.setPanel(this);
        hintPanel = new CardFragment();
        hintPanel.controller = this;
        // List order sets each page's pager position and must match the tab tags 0 to 3 set in
        // onCreateView, so that selectPage(i) shows the page of tab i.
        pages = new ArrayList();
        pages.add(pageState);
        pages.add(panelState);
        pages.add(settingsPanel);
        pages.add(hintPanel);
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheBol.ttf");
        bodyTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        int i;
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        rootView = (ViewGroup)layoutInflater.inflate(R.layout.help_main, viewGroup, false);
        topButton = (ImageButton)rootView.findViewById(R.id.help_close_button);
        topButton.setOnClickListener(navClickListener);
        topLeftFrame = (FrameLayout)rootView.findViewById(R.id.help_top_left);
        topRightFrame = (FrameLayout)rootView.findViewById(R.id.help_top_right);
        bottomBar = (LinearLayout)rootView.findViewById(R.id.help_tab_bar);
        pager = (CustomViewPager)rootView.findViewById(R.id.help_pager);
        pager.setOffscreenPageLimit(pageLimit);
        // Swiping is off, so the page changes only through selectPage from the tab listener.
        pager.setPagingEnabled(false);
        tab0Icon = (ImageView)rootView.findViewById(R.id.help_tab0);
        tab1Icon = (ImageView)rootView.findViewById(R.id.help_tab1);
        tab3Icon = (ImageView)rootView.findViewById(R.id.help_tab3);
        tab2Icon = (ImageView)rootView.findViewById(R.id.help_tab2);
        tab0Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab0_selected));
        footerBar = (LinearLayout)rootView.findViewById(R.id.help_footer);
        bottomButton = (ImageButton)rootView.findViewById(R.id.help_start_button);
        bottomButton.setOnClickListener(navClickListener);
        tab0Icon.setOnClickListener(tabClickListener);
        tab1Icon.setOnClickListener(tabClickListener);
        tab2Icon.setOnClickListener(tabClickListener);
        tab3Icon.setOnClickListener(tabClickListener);
        // Each tag is the page index that PageTabClickListener passes to selectPage; it must be an
        // Integer.
        tab0Icon.setTag(Integer.valueOf(0));
        tab1Icon.setTag(Integer.valueOf(1));
        tab2Icon.setTag(Integer.valueOf(2));
        tab3Icon.setTag(Integer.valueOf(3));
        pagerAdapter = new HelpPagesAdapter(getFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);
        overlayA = rootView.findViewById(R.id.help_title_cover);
        overlayB = rootView.findViewById(R.id.help_subtitle_cover);
        titleText = (TextView)rootView.findViewById(R.id.help_title);
        subtitleText = (TextView)rootView.findViewById(R.id.help_activity);
        titleText.setText(getResources().getString(R.string.help_tab0_title));
        subtitleText.setText(getResources().getString(R.string.help_tab0_text));
        titleText.setTypeface(titleTypeface);
        subtitleText.setTypeface(bodyTypeface);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        i = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Moves horizontally from 0 to the full screen width, so a cover ends fully past the right
        // edge; on a display 1080 pixels wide it travels 1080 pixels in one second.
        slideInAnimation = new TranslateAnimation(0.0F, i, 0.0F, 0.0F);
        slideInAnimation.setDuration(1000L);
        slideInAnimation.setAnimationListener(new TitleAnimationListener(this));
        // The message is queued rather than handled here; LayoutHandler then attaches
        // slideInAnimation to both covers.
        handler.sendEmptyMessage(0);
        return rootView;
    }

    /**
     * Puts in the new title and text, then makes both covers visible again and replays the same
     * animation object on them, so each tab change sweeps the covers off again.
     */
    public final void showTitle(String s, String s1)
    {
        titleText.setText(s);
        subtitleText.setText(s1);
        overlayA.setVisibility(View.VISIBLE);
        overlayB.setVisibility(View.VISIBLE);
        overlayA.startAnimation(slideInAnimation);
        overlayB.startAnimation(slideInAnimation);
    }

    /**
     * Turns all four tab icons on or off together; a disabled icon does not fire its click
     * listener.
     */
    public final void setTabsEnabled(boolean flag)
    {
        tab0Icon.setEnabled(flag);
        tab1Icon.setEnabled(flag);
        tab2Icon.setEnabled(flag);
        tab3Icon.setEnabled(flag);
    }

    /**
     * Synchronized on this fragment. Each case takes one of the four constants that selectPage
     * passes, redraws all tab icons with only the chosen one in its selected image, and resets
     * that tab's page. Any exception is printed and the rest of that case is skipped, so icons or
     * page state can be left half updated. Other values do nothing.
     */
    private synchronized void showPageImages(int i)
    {
        switch(i)
        {
        case 2131558489: 
            try
            {
                tab0Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab0_selected));
                tab1Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab1));
                tab2Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab2));
                tab3Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab3));
                pageState.flipping = false;
                if (pageState.idleBitmap == null)
                {
                    pageState.idleBitmap = BitmapLoader.load(pageState.getActivity().getResources(), R.drawable.help_step1_1);
                }
                pageState.state = 0;
                pageState.topImage.setImageBitmap(pageState.idleBitmap);
                ((FrameLayout.LayoutParams)pageState.hintFrame.getLayoutParams()).topMargin = 0;
                pageState.controller.slideLayout(pageState.controller.currentPage, 0, pageState.hintFrame);
                pageState.controller.currentPage = 0;
                // The two frames are re-added back first, then front, and the old views are
                // removed before the adapter is told about the new list.
                pageState.pages.clear();
                pageState.pages.add(pageState.backFrame);
                pageState.pages.add(pageState.frontFrame);
                pageState.pager.removeAllViews();
                pageState.pagerAdapter.items = pageState.pages;
                pageState.pagerAdapter.notifyDataSetChanged();
                // Index size-1 is frontFrame, the last one added.
                pageState.pager.setCurrentItem(pageState.pages.size() - 1);
                // state is 0 while this reset runs and 1 once the front frame is current again.
                pageState.state = 1;
                if (pageState.pager.getVisibility() == View.GONE)
                {
                    pageState.pager.setVisibility(View.VISIBLE);
                }
                if (pageState.pageFrame.getVisibility() == View.VISIBLE)
                {
                    pageState.pageFrame.setVisibility(View.GONE);
                }
                // Message 35 reaches the page's handler one second later.
                pageState.handler.sendEmptyMessageDelayed(35, 1000L);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            break;

        case 2131558490: 
            try
            {
                tab0Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab0));
                tab1Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab1_selected));
                tab2Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab2));
                tab3Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab3));
                // showInitialState(true) runs with stage already set to 6.
                panelState.stage = 6;
                if (panelState.pageFrame.getVisibility() == View.GONE)
                {
                    panelState.pageFrame.setVisibility(View.VISIBLE);
                }
                panelState.showInitialState(true);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            break;

        case 2131558491: 
            try
            {
                tab0Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab0));
                tab1Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab1));
                tab2Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab2_selected));
                tab3Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab3));
                settingsPanel.resetState(true);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            break;

        case 2131558492: 
            try
            {
                tab0Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab0));
                tab1Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab1));
                tab2Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab2));
                tab3Icon.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tab3_selected));
                hintPanel.showState(true);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            break;

        default:
            return;
        }
    }

    /**
     * Maps a tab index 0 to 3 to its constant for showPageImages and to its title strings, then
     * jumps the pager to that index without a scroll animation. Any other index skips the reset
     * and the title but still calls setCurrentItem, which the pager clamps into range.
     */
    public final void selectPage(int i)
    {
        switch (i)
        {
        case 0:
            showPageImages(2131558489);
            showTitle(getActivity().getResources().getString(R.string.help_tab0_title), getActivity().getResources().getString(R.string.help_tab0_text));
            break;
        case 1:
            showPageImages(2131558490);
            showTitle(getActivity().getResources().getString(R.string.help_tab1_title), getActivity().getResources().getString(R.string.help_tab1_text));
            break;
        case 2:
            showPageImages(2131558491);
            showTitle(getActivity().getResources().getString(R.string.help_tab2_title), getActivity().getResources().getString(R.string.help_tab2_text));
            break;
        case 3:
            showPageImages(2131558492);
            showTitle(getActivity().getResources().getString(R.string.help_tab3_title), getActivity().getResources().getString(R.string.help_tab3_text));
            break;
        default:
            break;
        }
        pager.setCurrentItem(i, false);
    }

    /**
     * INVISIBLE, so the bars keep their space and the layout doesn't shift.
     */
    public final void hideBars()
    {
        topLeftFrame.setVisibility(View.INVISIBLE);
        topRightFrame.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        TextView footerTitle = (TextView)rootView.findViewById(R.id.help_footer_title);
        TextView footerText = (TextView)rootView.findViewById(R.id.help_footer_text);
        footerTitle.setTypeface(titleTypeface);
        footerText.setTypeface(bodyTypeface);
    }

    /**
     * Moves the pager up by screenHeight / 3.2 over 300 ms, which is 600 pixels on a 1920-pixel
     * display. A TranslateAnimation only moves the drawing, so SlideInListener sets the same
     * offset as the pager's top margin when the animation ends. Each call builds a new animation
     * object and stores it in slideOutAnimation.
     */
    public final void slideOut()
    {
        slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)((double)(-screenHeight) / 3.2000000000000002D));
        slideOutAnimation.reset();
        slideOutAnimation.setDuration(300L);
        slideOutAnimation.setInterpolator(new LinearInterpolator());
        slideOutAnimation.setAnimationListener(new SlideInListener(this));
        pager.startAnimation(slideOutAnimation);
    }

    /**
     * Animates frameLayout vertically from offset i to j over 300 ms. SlideOutListener then sets
     * the top margin to j when j is negative and to 0 otherwise: slideLayout(0, -200, f) leaves a
     * top margin of -200, and slideLayout(-200, 150, f) leaves 0. slideOutAnimation is
     * overwritten, so it refers only to the latest slide.
     */
    public final void slideLayout(int i, int j, FrameLayout frameLayout)
    {
        slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, i, j);
        slideOutAnimation.reset();
        slideOutAnimation.setDuration(300L);
        slideOutAnimation.setInterpolator(new LinearInterpolator());
        slideOutAnimation.setAnimationListener(new SlideOutListener(this, frameLayout, j));
        frameLayout.startAnimation(slideOutAnimation);
    }

    @Override
    public final void onDestroyView()
    {
        // Asks for a garbage collection before the view is torn down; this is only a hint to the
        // runtime.
        System.gc();
        super.onDestroyView();
    }
}
