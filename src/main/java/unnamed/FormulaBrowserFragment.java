/*
 * Shows formula categories in categoryList, with favorites and recently-used rows after them, and
 * a search mode in searchResultList backed by searchResults. onCreate starts a background thread
 * running PreloadRunnable. onCreateView loads fonts, falls back to FormulaRepository when
 * categories is empty, wires the list and search listeners, and fills searchResults with every
 * formula. The back button leaves search mode first and only then pops the fragment. Favorite
 * callbacks from the row adapters update both favoriteDb and recentDb, which onDestroy closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.soltador.calculator.R;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level formula browser. It shows the categories followed by two fixed title rows, plus a
 * search mode that swaps the category list for a flat list of matching formulas.
 */
public final class FormulaBrowserFragment extends BaseDatabaseFragment implements View.OnClickListener
{
    /**
     * Raw list of Category. When it is null or empty at view creation, it is filled from
     * FormulaRepository. Any row index at or past its size is one of the extra title rows.
     */
    public List categories;
    NavigationListener callback;

    private Button backButton;
    ListView categoryList;
    ListView searchResultList;
    EditText searchInput;
    ImageView searchIcon;
    ImageView collapseIcon;
    ImageView clearIcon;

    /**
     * Bound to searchResults. filterResults calls notifyDataSetChanged on it after each refill, so
     * it must exist before the first filterResults call in onCreateView.
     */
    FormulaRowAdapter searchAdapter;

    private List tabTitles;
    List searchResults;
    private Typeface boldTypeface;
    Typeface mediumTypeface;

    /**
     * slideLeftAnim ends in SearchIconShowListener and slideRightAnim in SearchIconHideListener.
     * slideRightAnim plays on collapseIcon when back leaves search mode.
     */
    Animation slideLeftAnim, slideRightAnim;

    /**
     * Built once per instance in the constructor and run by loaderThread.
     */
    Runnable loaderTask;
    private Thread loaderThread;

    public FormulaBrowserFragment()
    {
        super();
        // tag is taken from the runtime class, so it reads "FormulaBrowserFragment".
        tag = getClass().getSimpleName();
        // The preload task is built here so that onCreate can hand it to a new thread.
        loaderTask = new PreloadRunnable(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
            
        // A new thread is started on every onCreate, so the download never runs on the main
        // thread.
        loaderThread = new Thread(loaderTask);
        loaderThread.setPriority(Thread.NORM_PRIORITY);
        // start returns at once, and nothing in this class joins or interrupts the thread.
        loaderThread.start();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Fonts are loaded once per instance and survive view re-creation. FormulaAdapter reads
        // mediumTypeface when it inflates rows, so it must be set before the adapter is attached.
        if (boldTypeface == null)
            boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheBol.ttf");

        if (mediumTypeface == null)
            mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");

        View view = inflater.inflate(R.layout.fragment_formulalist2, container, false);

        categoryList = (ListView) view.findViewById(R.id.category_list1);
        searchResultList = (ListView) view.findViewById(R.id.search_result_list);

        // A non-empty list assigned from outside is kept. Only a null or empty one falls back to
        // the repository.
        if (categories == null || categories.size() == 0)
        {
            MainActivity.reloadFormulas = true;
            // categories now refers to the same list object the repository holds at this moment.
            categories = FormulaRepository.getInstance().formulas;
        }

        // The adapter shows these titles after the categories in this order. For example, with 5
        // categories, row 5 is favorites and row 6 is recently used.
        tabTitles = new ArrayList<String>();
        tabTitles.add(getActivity().getResources().getString(R.string.favorites));
        tabTitles.add(getActivity().getResources().getString(R.string.recently_used));

        FormulaAdapter adapter = new FormulaAdapter(this, getActivity(), categories, tabTitles);
        categoryList.setAdapter(adapter);

        categoryList.setOnItemClickListener(new TableItemClickListener(this));

        backButton = (Button) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        // This list must exist before FormulaRowAdapter wraps it. filterResults clears and refills
        // this same instance, so the adapter always sees the current results.
        searchResults = new ArrayList<Formula>();
        searchIcon = (ImageView) view.findViewById(R.id.search_icon);
        collapseIcon = (ImageView) view.findViewById(R.id.collapse_icon);
        clearIcon = (ImageView) view.findViewById(R.id.clear_icon);

        searchInput = (EditText) view.findViewById(R.id.search_input);
        clearIcon.setOnClickListener(new ClearSearchClickListener(this));

        searchInput.setOnTouchListener(new SearchFocusTouchListener(this));

        SearchTextWatcher textWatcher = new SearchTextWatcher(this);

        searchInput.addTextChangedListener(textWatcher);

        // The adapter keeps this fragment as its listener. Its rows therefore show the breadcrumb
        // title, since this is not a FormulaItemListFragment, and its favorite stars reach
        // onFavoriteAdded and onFavoriteRemoved below.
        searchAdapter = new FormulaRowAdapter(getActivity(), searchResults, this);
        searchResultList.setAdapter(searchAdapter);

        // An empty query loads every formula, so the result list is full before anything is typed.
        filterResults("");

        searchResultList.setOnTouchListener(new HideKeyboardTouchListener(this));
        searchResultList.setOnItemClickListener(new SearchResultClickListener(this));
        // Shifts the icon horizontally by 44% of the parent width over 150 ms. The listeners swap
        // icon visibility when it ends, because a TranslateAnimation moves only the drawing.
        slideLeftAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                -0.44f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        slideLeftAnim.setDuration(150);
        slideLeftAnim.setAnimationListener(new SearchIconShowListener(this));

        slideRightAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.44f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        slideRightAnim.setDuration(150);
        slideRightAnim.setAnimationListener(new SearchIconHideListener(this));

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Restores the collapsed-search icon state when the fragment returns with text still in
        // the box.
        String searchText = searchInput.getText().toString();
        if (!"".equals(searchText))
        {
            // Only this direction is set. With an empty box, the icons are left as the layout or
            // earlier animations left them.
            searchIcon.setVisibility(View.GONE);
            collapseIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reports a page view on every resume, including each return from another screen.
        Analytics.getInstance(getActivity()).trackPage(Analytics.Page.TABLE_FORMULAS);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroy()
    {
        // Drops the click listener and closes both databases before the base class teardown.
        if (backButton != null)
        {
            // Clearing the listener removes the button's reference to this fragment before the
            // field itself is dropped.
            backButton.setOnClickListener(null);
            backButton = null;
        }
        if (favoriteDb != null)
        {
            favoriteDb.close();
        }
        if (recentDb != null)
        {
            recentDb.close();
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        // In search mode, back only leaves the search. Otherwise it pops this fragment off the
        // back stack.
        if (v == backButton)
        {
            // close search list and back to top list
            if (searchResultList.getVisibility() == View.VISIBLE)
            {
                hideKeyboard();

                // slideRightAnim moves collapseIcon right by 44% of the parent width over 150 ms.
                collapseIcon.startAnimation(slideRightAnim);

                // Emptying the text fires SearchTextWatcher, which hides the clear icon and
                // refills the results with every formula.
                searchInput.setText("");
                searchInput.clearFocus();
                searchInput.setCursorVisible(false);

                // The lists are swapped last, after setText("") has already refilled searchResults
                // with every formula.
                searchResultList.setVisibility(View.GONE);
                categoryList.setVisibility(View.VISIBLE);
            }
            else
            {
                // popBackStackImmediate pops synchronously within this click instead of scheduling
                // the pop.
                getFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Keeps the favorites table and the recent table in step. A null formula or a null database
     * skips that store.
     */
    @Override
    public void onFavoriteRemoved(Formula formula)
    {
        if (favoriteDb != null && formula != null)
        {
            favoriteDb.deleteFavorite(formula);
        }

        if (recentDb != null && formula != null)
        {
            recentDb.markUnfavorited(formula);
        }
    }

    @Override
    public void onFavoriteAdded(Formula formula)
    {
        // Same order as removal: the favorites table first, then the recent entry is marked. A
        // null database skips only its own step.
        if (favoriteDb != null && formula != null)
        {
            favoriteDb.insertFavorite(formula);
        }

        if (recentDb != null && formula != null)
        {
            recentDb.markFavorited(formula);
        }
    }

    void hideKeyboard()
    {
        // peekDecorView can return null before the window has a view, and a null token means it is
        // not attached. In both cases there is no keyboard to hide.
        View v = getActivity().getWindow().peekDecorView();
        if (v != null && v.getWindowToken() != null)
        {
            // Flags 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Walks categories, subcategories, groups and formulas, skipping any null level. A blank or
     * whitespace-only query adds every formula. Otherwise the match is a case-insensitive
     * substring of the name, so "vis" matches "Viscosity". Formulas with a null name never match a
     * non-blank query.
     */
    void filterResults(String text)
    {
        // A null query is treated as empty and so lists every formula.
        if (text == null)
        {
            text = "";
        }

        // Clearing first keeps results from piling up across calls. This is the same list object
        // searchAdapter displays.
        searchResults.clear();

        // The raw lists are cast in each loop header, so each level must hold Category,
        // SubCategory, FormulaGroup and Formula objects respectively.
        for (Category category : (List<Category>) categories)
        {
            if (category.subCategories == null)
            {
                continue;
            }

            for (SubCategory subCat : (List<SubCategory>) category.subCategories)
            {
                if (subCat.groups == null)
                {
                    continue;
                }

                for (FormulaGroup group : (List<FormulaGroup>) subCat.groups)
                {
                    if (group.formulas == null)
                    {
                        continue;
                    }

                    // Only the blank test trims. A query of " ab" is matched with its leading
                    // space.
                    if ("".equals(text.trim()))
                    {
                        // Whole groups are copied in walk order, so a formula held by two groups
                        // appears twice.
                        searchResults.addAll(group.formulas);
                    }
                    else
                    {
                        for (Formula formula : (List<Formula>) group.formulas)
                        {
                            // Both sides are lower-cased with the default locale, so "VIS" and
                            // "vis" match the same names.
                            if (formula.name != null && formula.name.toLowerCase().contains(text.toLowerCase()))
                            {
                                searchResults.add(formula);
                            }
                        }
                    }
                }
            }
        }

        // One notify after the whole walk, so the list rebinds once per query.
        searchAdapter.notifyDataSetChanged();
    }
}
