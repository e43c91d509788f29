/*
 * Wraps a writable SQLite handle for the Favorite table, opened in the constructor through a
 * helper built from the app's database name and version. insertFavorite and deleteFavorite reopen
 * the handle if close has cleared it, and skip the write if it is still null. close releases both
 * the handle and the helper and nulls them, so a later call reopens.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

// Database access
public final class FavoriteDatabase {
	private RecentFormulaDbHelper helper;
	public SQLiteDatabase database;

	private Context context;

	public FavoriteDatabase(Context context) {
		this.context = context;
		this.open();
	}

	public final void open() {
		helper = new RecentFormulaDbHelper(this.context, AppPrefs.DB_NAME,
				AppPrefs.DB_VERSION);
		database = helper.getWritableDatabase();
	}

	public final void insertFavorite(Formula formula) {
		if (database == null) {
			open();
		}
		if (database != null) {
			// The info text and image url columns are always stored as empty strings.
			database.execSQL(FavoriteSql.insertSql, new Object[] {
					formula.getCategory(), formula.getSub_category(),
					formula.getSub_category_second(), formula.getName(),
					formula.getFormula(), "", "" });
		}
	}

	public final void deleteFavorite(Formula formula) {
		if (database == null) {
			open();
		}
		if (database != null) {
			database.execSQL(FavoriteSql.deleteByKeySql, new Object[] {
					formula.getName(), formula.getFormula(),
					formula.getCategory(), formula.getSub_category(),
					formula.getSub_category_second() });
		}
	}

	public final void close() {
		if (database != null) {
			database.close();
		}
		database = null;
		if (helper != null) {
			helper.close();
		}
		helper = null;
	}

}
