/*
 * Shows the recently used formulas as a list. Creating the fragment starts a background thread
 * that runs UpdateFormulaRunnable. Building the view reads every row of the recent-use table and
 * finds each row's formula in the formula repository by category, sub category, group name and
 * trimmed name and formula text. It copies the row's rank, favorite flag, last use time and count
 * onto the repository object, sorts the matches with FormulaComparator and hands them to the list
 * adapter. Taps go through FavoriteItemClickListener. Favorite changes update both the Favorite
 * table and the recent row addressed by rank.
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
import java.util.Collections;
import java.util.List;

/**
 * Fragment that displays a list of recently used formulas for convenient
 * reference.
 *
 */
public final class RecentFormulasFragment extends BaseDatabaseFragment
		implements View.OnClickListener {

	private Button backButton;
	/**
	 * Created in the constructor so onCreate can start it on a new thread.
	 */
	Runnable updateRunnable;
	private Thread updateThread;
	/**
	 * Set only by newInstance. An instance made through the no-argument constructor alone keeps it
	 * null, and list taps then do nothing.
	 */
	NavigationListener listener;

	// A list of formulas that were used recently
	List<Formula> selectedFormulas;

	public RecentFormulasFragment() {
		tag = this.getClass().getSimpleName();
		updateRunnable = new UpdateFormulaRunnable(this);
	}

	/**
	 * @return a new instance of the RecentFormulasFragment for the given
	 *         listener
	 */
	public static RecentFormulasFragment newInstance(NavigationListener listener) {
		RecentFormulasFragment fragment = new RecentFormulasFragment();
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new thread is started on each onCreate, and onCreateView does not wait for it.
		updateThread = new Thread(updateRunnable);

		updateThread.setPriority(Thread.NORM_PRIORITY);
		updateThread.start();

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		// Set up the list view
		final View layout = inflater.inflate(R.layout.recent_formula, parent,
				false);
		final ListView listView = (ListView) layout
				.findViewById(R.id.listViewRecentFormula);

		// The category tree searched below. When it is null, the list stays empty.
		List<Category> formulas = FormulaRepository.getInstance().formulas;

		// Read the most recently used formulas from the database
		List<Formula> recentFormulas = new ArrayList<Formula>();
		// recentDb is created in onAttach, which the fragment lifecycle runs before this view is
		// built, so only the handle can be null here.
		if (recentDb.database == null) {
			recentDb.open();
		}
		if (recentDb.database != null) {
			// With a null column list, the query returns every column in table order. The indexes
			// below read 0 id/rank, 1 category, 2 sub category, 3 second sub category, 4 name, 5
			// formula, 6 favorite flag, 7 last use time and 8 usage count.
			Cursor cursor = recentDb.database.query(
					"Most_Recently_Used_Formula", null, null, null, null,
					null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Rows are read in the table's own order; the shown order comes from the sort
				// after matching.
				while (!cursor.isAfterLast()) {
					Formula recent = new Formula();
					recent.setRank(cursor.getInt(0));
					recent.setName(cursor.getString(4));
					recent.setFavorited(cursor.getInt(6) == 1);
					recent.setFormula(cursor.getString(5));
					recent.setNeedShowInfoBox(false);
					recent.setCategory(cursor.getString(1));
					recent.setSub_category(cursor.getString(2));
					recent.setSub_category_second(cursor.getString(3));
					recent.setLastUsedTime(cursor.getLong(7));
					recent.setUsageCount(cursor.getInt(8));
					recentFormulas.add(recent);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		// Find recently used formulas in the formula repository

		selectedFormulas = new ArrayList<Formula>();
		if (formulas != null) {
			for (Formula f : recentFormulas) {
				// Trimming both sides lets stored text with stray spaces still match the
				// repository.
				String category = f.getCategory().trim();
				String subCategory = f.getSub_category().trim();
				String second_subCategory = f.getSub_category_second().trim();
				String name = f.getName().trim();
				String formula = f.getFormula().trim();

				int rank = f.getRank();

				boolean favorite = f.isFavorited();

				Log.e(tag, "category = " + category + " || subCategory = "
						+ subCategory + " || second_subCategory = "
						+ second_subCategory + " || name = " + name
						+ " || formula = " + formula);

				// Category and sub category are matched by exact name, and the first hit wins. A
				// row whose category or sub category is absent from the repository is skipped.
				int categoryIndex = -1;

				for (int i = 0, count = formulas.size(); i < count; i++) {
					if (formulas.get(i).getName().equals(category)) {
						categoryIndex = i;
						break;
					}
				}
				if (categoryIndex == -1) {
					continue;
				}

				List<SubCategory> subCategories = formulas.get(categoryIndex)
						.getSubCategories();

				int subCategoryIndex = -1;
				for (int i = 0, count = subCategories.size(); i < count; i++) {
					if (subCategories.get(i).getName().equals(subCategory)) {
						subCategoryIndex = i;
						break;
					}
				}
				if (subCategoryIndex == -1) {
					continue;
				}

				List<FormulaGroup> formulaGroups = subCategories
						.get(subCategoryIndex).getGroups();

				// Every group with the matching name is searched, not just the first, so one row
				// can add several objects when groups share a name.
				for (int i = 0, count = formulaGroups.size(); i < count; i++) {
					int secondSubCategoryIndex = -1;
					if (formulaGroups.get(i).getName()
							.equals(second_subCategory)) {
						secondSubCategoryIndex = i;
					} else {
						continue;
					}

					List<Formula> formulaGroupList = formulaGroups.get(
							secondSubCategoryIndex).getFormulas();

					// Within a group, only the first formula whose trimmed name and text both
					// match is taken.
					for (int j = 0, len = formulaGroupList.size(); j < len; j++) {
						Formula tempFormula = formulaGroupList.get(j);

						// Null entries in a group are skipped.
						if (tempFormula != null) {
							String tempName = tempFormula.getName().trim();
							String tempFormulaString = tempFormula.getFormula()
									.trim();

							// A match needs equal trimmed name and formula text. The repository's
							// own object is shown, carrying the row's rank, last use time and usage
							// count (the sort reads the last two); the rank later addresses the
							// database row.
							if (name.equals(tempName)
									&& formula.equals(tempFormulaString)) {
								tempFormula.setRank(rank);
								// The row's favorite flag overrides the repository object's flag,
								// so the list shows the stored state.
								tempFormula.setFavorited(favorite);
								tempFormula.setLastUsedTime(f.lastUsedTime);
								tempFormula.setUsageCount(f.getUsageCount());

								selectedFormulas.add(tempFormula);

								break;
							} else {

								// A formula that does not match is only logged.
								Log.i(tag, "secondSubCategoryIndex = "
										+ secondSubCategoryIndex);

								Log.i(tag, "category ="
										+ tempFormula.getCategory()
										+ " || f.getSub_category()="
										+ tempFormula.getSub_category()
										+ " || f.getSub_category_second() ="
										+ tempFormula.getSub_category_second()
										+ "  || f.getName().trim() = "
										+ tempFormula.getName().trim()
										+ " || f.getFormula().trim() = "
										+ tempFormula.getFormula().trim());
							}
						}
					}

				}

			}

		}

		// The order comes only from FormulaComparator, and an empty list gives an empty adapter.
		Collections.sort(selectedFormulas, new FormulaComparator());

		// The adapter and the click listener share this same list, so list positions index
		// selectedFormulas directly.
		final FormulaRowAdapter adapter = new FormulaRowAdapter(this.getActivity(),
				selectedFormulas, this);
		listView.setAdapter(adapter);

		// Handle touch events of the list items
		listView.setOnItemClickListener(new FavoriteItemClickListener(this,
				adapter));

		// Set up the back button
		backButton = (Button) layout.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		return layout;
	}

	@Override
	public final void onFavoriteRemoved(Formula formula) {
		// Deletes the Favorite row by its five-part key, then clears the flag on the recent row
		// whose id equals the rank read from column 0 when the list was built.
		if (favoriteDb != null && formula != null) {
			favoriteDb.deleteFavorite(formula);
		}

		if (recentDb != null && formula != null) {
			if (recentDb.database == null) {
				recentDb.open();
			}
			if (recentDb.database != null) {
				recentDb.database.execSQL(
						RecentFormulaSql.unsetFavoriteByIdSql,
						new Object[] { formula.getRank() });
			}
		}
	}

	@Override
	public final void onFavoriteAdded(Formula formula) {
		// Inserts into Favorite, then sets the flag on the recent row with this formula's rank.
		if (favoriteDb != null && formula != null) {
			favoriteDb.insertFavorite(formula);
		}

		if (recentDb != null && formula != null) {
			if (recentDb.database == null) {
				recentDb.open();
			}
			if (recentDb.database != null) {
				recentDb.database.execSQL(
						RecentFormulaSql.setFavoriteByIdSql,
						new Object[] { formula.getRank() });
			}
		}
	}

	@Override
	public final void onDetach() {

		super.onDetach();
	}

	@Override
	public final void onDestroy() {
		// These are the repository's own objects, so the reset is seen wherever they are shown
		// later.
		if (selectedFormulas != null) {
			for (Formula formula : selectedFormulas) {
				formula.setNeedShowInfoBox(false);
			}
		}

		// Drops the button's listener reference to this fragment.
		if (backButton != null) {
			backButton.setOnClickListener(null);
			backButton = null;
		}

		super.onDestroy();
	}

	@Override
	public final void onClick(View view) {
		if (view == backButton) {
			this.getFragmentManager().popBackStackImmediate();
		}

	}

}
