/*
 * Gives fragments a favorites store and a recent-use store, both opened when the fragment attaches
 * and closed in onDestroy before the superclass runs. recordUsage looks up the formula's
 * recent-use row by its five-part key. A hit copies the row's rank, last use time and count onto
 * the formula and updates that row. A miss inserts a new row. The two favorite hooks do nothing
 * here and are left for subclasses to override.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;

public class BaseDatabaseFragment extends BaseFragment {

	protected FavoriteDatabase favoriteDb;
	protected RecentDatabase recentDb;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		favoriteDb = new FavoriteDatabase(activity);
		recentDb = new RecentDatabase(activity);

	}

	public void onFavoriteRemoved(Formula formula) {

	}

	public void onFavoriteAdded(Formula formula) {

	}

	/**
	 * Does nothing when either store or the formula is null, or when the database still cannot be
	 * opened.
	 */
	public final void recordUsage(Formula formula) {
		if (recentDb != null && formula != null) {

			if (recentDb.database == null) {
				recentDb.open();
			}

			if (recentDb.database != null) {
				// Note that fetching the Most Recent record first is necessary
				// for updating the Most Recent record
				boolean hasMostRecent = false;
				if (formula != null) {
					if (recentDb.database == null) {
						recentDb.open();
					}

					if (recentDb.database != null) {
						Cursor cursor = recentDb.database.rawQuery(
								RecentFormulaSql.selectByKeySql,
								new String[] { formula.getName(),
										formula.getFormula(),
										formula.getCategory(),
										formula.getSub_category(),
										formula.getSub_category_second() });

						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							// Indexes 0, 7 and 8 are read as rank, last use time and usage count,
							// and the rank then picks the row the update writes.
							formula.setRank(cursor.getInt(0));
							formula.setLastUsedTime(cursor.getLong(7));
							formula.setUsageCount(cursor.getInt(8));
							hasMostRecent = true;
							cursor.close();
						} else {
							cursor.close();
						}
					}

				}

				if (hasMostRecent) { // Update
					// Example: a row with count 4 is written back with count 5 and the current
					// time, matched by its rank.
					recentDb.database.execSQL(RecentFormulaSql.updateUsageSql,
							new Object[] { System.currentTimeMillis(),
									(formula.getUsageCount() + 1),
									formula.getRank() });
				} else { // Insert
					// A new row stores the favorite flag as 1 or 0 and starts with a usage count
					// of 1.
					recentDb.database
							.execSQL(RecentFormulaSql.insertSql,
									new Object[] { formula.getCategory(),
											formula.getSub_category(),
											formula.getSub_category_second(),
											formula.getName(),
											formula.getFormula(),
											formula.isFavorited() ? 1 : 0,
											System.currentTimeMillis(), 1 });
				}
			}
		}

	}

	@Override
	public void onDestroy() {

		// The null checks cover a fragment destroyed without ever having attached.
		if (favoriteDb != null) {
			favoriteDb.close();
		}
		if (recentDb != null) {
			recentDb.close();
		}
		super.onDestroy();
	}

}
