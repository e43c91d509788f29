/*
 * Wraps a writable SQLite handle opened in the constructor through the same helper class, name and
 * version as the favorites store. It sets or clears a recent row's favorite flag by key. Each
 * write reopens the handle if close has nulled it, and skips the write if the handle is still
 * null. close releases both the handle and the helper.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class RecentDatabase {
	private RecentFormulaDbHelper helper;
	public SQLiteDatabase database;

	private Context context;

	public RecentDatabase(Context context) {
		this.context = context;
		this.open();
	}

	public final void open() {
		helper = new RecentFormulaDbHelper(this.context, AppPrefs.DB_NAME,
				AppPrefs.DB_VERSION);
		database = helper.getWritableDatabase();
	}

	public final void markUnfavorited(Formula formula) {
		if (database == null) {
			open();
		}
		if (database != null) {
			// The key binds four values: name, formula, category and sub category. It leaves out
			// the second sub category that the Favorite table's key includes.
			database.execSQL(RecentFormulaSql.unsetFavoriteByKeySql,
					new Object[] { formula.getName(), formula.getFormula(),
							formula.getCategory(), formula.getSub_category() });
		}
	}

	/**
	 * Runs setFavoriteByKeySql with the same four-part key as markUnfavorited.
	 */
	public final void markFavorited(Formula formula) {
		if (database == null) {
			open();
		}
		if (database != null) {
			database.execSQL(RecentFormulaSql.setFavoriteByKeySql,
					new Object[] { formula.getName(), formula.getFormula(),
							formula.getCategory(), formula.getSub_category() });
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
