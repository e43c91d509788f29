/*
 * Shows the user's favorite formulas. onCreate starts a background download of formulas.
 * onCreateView reads every row of the Favorite table and looks up each one in FormulaRepository's
 * category, subcategory and group tree by trimmed names and formula text. Each match is marked
 * favorited and listed. Adding or removing a favorite updates both the favorite and the recent
 * databases, skipping whichever is null. Back pops the back stack.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.soltador.calculator.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * View or edit stored formulas in database.
 * 
 */
public final class FormulaListFragment extends BaseDatabaseFragment implements View.OnClickListener {
	/**
	 * These are the repository tree's own Formula objects, not the rows read from the database.
	 * FormulaClickListener indexes into this list by click position.
	 */
	List formulas;
	private Button backButton;
	NavigationListener listener;
	private Thread loaderThread;
	/**
	 * Created in the constructor so it exists before onCreate starts it.
	 */
	Runnable loaderRunnable;

	public FormulaListFragment() {
		super();
		tag = getClass().getSimpleName();
		loaderRunnable = new FormulaLoaderRunnable(this);
	}
	
	/**
	 * Use this factory: the bare constructor leaves listener null, and FormulaClickListener then
	 * ignores every click.
	 */
	public static FormulaListFragment newInstance(NavigationListener listener){
		FormulaListFragment instance = new FormulaListFragment();
		instance.listener = listener;
		
		return instance;
	}

	/**
	 * Make sure formulas downloaded.
	 */
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new download thread starts on every onCreate, and onCreateView does not wait for it.
		loaderThread = new Thread(loaderRunnable);
		loaderThread.setPriority(Thread.NORM_PRIORITY);
		loaderThread.start();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.favorite_list_fragment, container, false);

		ListView listView = (ListView) rootView.findViewById(R.id.favorite_listview);

		// If the tree is null, no favorites match and the list shows empty.
		List full_formula_list_tree = FormulaRepository.getInstance().formulas;
		
		
		// Loads the formulas from the favorite table into a list called recentList
		FavoriteDatabase db = this.favoriteDb;
		List<Formula> recentList = new ArrayList<Formula>();
		
		// The database is opened lazily; if it still fails to open, the favorites read is skipped.
		if (db.database == null){
			db.open();
		}
		 
		if (db.database != null) {
			// All columns are read. The code takes column 1 as category, 2 and 3 as the two
			// subcategories, 4 as name and 5 as formula text, so it depends on the table's column
			// order.
			Cursor cursor = db.database.query("Favorite", null, null, null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Formula f = new Formula();
					f.setFavorited(true);
					f.setName(cursor.getString(4));
					f.setFormula(cursor.getString(5));
					f.setNeedShowInfoBox(false);
					f.setCategory(cursor.getString(1));
					f.setSub_category(cursor.getString(2));
					f.setSub_category_second(cursor.getString(3));
					recentList.add(f);
					cursor.moveToNext();
				}
			}
			// The cursor is closed whether or not it had rows.
			cursor.close();
		}
		   
		// Match each stored favorite against the full formula tree.
		formulas = new ArrayList();
		   
		if (full_formula_list_tree != null){
			for (int i = 0; i < recentList.size(); i++){
			   
				Formula f = recentList.get(i);
				String categoryRecent = f.getCategory().trim();
				String subCategoryRecent = f.getSub_category().trim();
				String second_subCategoryRecent = f.getSub_category_second().trim();
				String nameRecent = f.getName().trim();
				String formulaRecent = f.getFormula().trim();
				Log.e(tag, "category = " + categoryRecent + " || subCategory = " + subCategoryRecent + " || second_subCategory = " + second_subCategoryRecent + " || name = " + nameRecent + " || formula = " + formulaRecent);

				// Matching is by exact, case-sensitive name; the first category with an equal name
				// wins.
				int category_size = full_formula_list_tree.size();
				int category_index = -1;
		         
				for (int category_index2 = 0; category_index2 < category_size; category_index2++){
					if (((Category) full_formula_list_tree.get(category_index2)).getName().equals(categoryRecent)){
						category_index = category_index2;
						break;
					}
				}
				//now i know the category
		         
				if (category_index != -1){
		         	   
					List<SubCategory> subcategory_list = ((Category)full_formula_list_tree.get(category_index)).subCategories;
					int subCategory_size = subcategory_list.size();
					int sub_category_index = -1;
		              
		              
					for (int subCategory_index = 0; subCategory_index < subCategory_size; subCategory_index++){
						if (subcategory_list.get(subCategory_index).getName().equals(subCategoryRecent)){
							sub_category_index = subCategory_index;
							break;
						}
					}
					// A favorite whose subcategory is not found is skipped without notice.
					if (sub_category_index != -1){
						//now i know subcategory
						List<FormulaGroup> second_subcategory_list = subcategory_list.get(sub_category_index).groups;
		                
						// This loop does not stop at the first group whose name matches, so every
						// same-named group in the subcategory is searched.
						for (int second_subCategory_index = 0; second_subCategory_index < second_subcategory_list.size(); second_subCategory_index++){

							if (second_subcategory_list.get(second_subCategory_index).getName().equals(second_subCategoryRecent))
							{
								List<Formula> formula_group_children_list = second_subcategory_list.get(second_subCategory_index).getFormulas();
								int formula_group_size = formula_group_children_list.size();
								for (int t = 0; t<formula_group_size; t++){
									if (formula_group_children_list.get(t) != null){	
		         		        	  
										// Both the trimmed name and the trimmed formula text must
										// be equal. For example, a favorite stored as "Area" with
										// text "a*b" does not match a tree entry "Area" with text
										// "a*b/2".
										if (nameRecent.equals(formula_group_children_list.get(t).getName().trim())
												&& formulaRecent.equals(formula_group_children_list.get(t).getFormula().trim())){  
											// This sets the flag on the shared tree object, so any
											// other screen using the repository sees it too.
											formula_group_children_list.get(t).setFavorited(true);
											formulas.add(formula_group_children_list.get(t));
											break;
										} else {
											Log.i(tag,"secondSubCategoryIndex = "+second_subCategory_index);
											Log.i(tag,"category ="+formula_group_children_list.get(t).getCategory()
													+" || f.getSub_category()="+formula_group_children_list.get(t).getSub_category()
													+" || f.getSub_category_second() ="+formula_group_children_list.get(t).getSub_category_second()
													+"  || f.getName().trim() = "+formula_group_children_list.get(t).getName().trim()
													+" || f.getFormula().trim() = "+formula_group_children_list.get(t).getFormula().trim());
		         	        	   
										}
									}
								}
							} 
						}	
					}
				}
			} 
		}
		// The fragment itself is passed to the adapter along with the matched list.
		FormulaRowAdapter adapter = new FormulaRowAdapter(getActivity(),formulas,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FormulaClickListener(this, adapter));
			
		backButton = (Button) rootView.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Remove formula from Favorites.
	 */
	@Override
	public final void onFavoriteRemoved(Formula formula) {
		if (favoriteDb != null && formula != null) {
			favoriteDb.deleteFavorite(formula);
		}
		if (recentDb != null && formula != null) {
			recentDb.markUnfavorited(formula);
		}
	}

	/**
	 * Add formula to Favorites.
	 */
	@Override
	public final void onFavoriteAdded(Formula formula) {
		if (favoriteDb != null && formula != null){
			favoriteDb.insertFavorite(formula);
		}
		if (recentDb != null && formula != null){
			recentDb.markFavorited(formula);
		}
	}

	public final void onDetach() {
		super.onDetach();
	}

	public final void onDestroy() {

		// The listed formulas are the repository's own objects, so the info-box flag is reset on
		// each one before the fragment goes away.
		if (formulas != null) {
			Iterator itTracks = formulas.iterator();
			while (itTracks.hasNext()) {
				Formula f = (Formula) itTracks.next();
				f.setNeedShowInfoBox(false);
			}

		}

		// The guard covers the case where onCreateView never ran.
		if (backButton != null) {
			backButton.setOnClickListener(null);
			backButton = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onClick(View view) {
		if (view == backButton) {

			getFragmentManager().popBackStackImmediate();
		}

	}

} // end FormulaListFragment
