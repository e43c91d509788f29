/*
 * Creates the tables from FavoriteSql and RecentFormulaSql in a single transaction. On a version
 * change it drops the Favorite and Most_Recently_Used_Formula tables and creates them again, which
 * discards any stored rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class RecentFormulaDbHelper extends SQLiteOpenHelper {
    public RecentFormulaDbHelper(Context context, String dbName, int i) {
        super(context, dbName, null, i);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.e("SKFDatabaseHelper", " onCreate() with the version of : " + String.valueOf(db.getVersion()));
        try {
            // Both tables are created in one transaction, so a failure in either one leaves
            // neither.
            db.beginTransaction();
            db.execSQL(FavoriteSql.createTableSql);
            db.execSQL(RecentFormulaSql.createTableSql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("SKFDatabaseHelper", " onUpgrade() from " + oldVersion + " to " + newVersion);
        // The drop is skipped when the versions are equal, but onCreate below still runs.
        if (oldVersion != newVersion) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS Favorite");
                db.execSQL("DROP TABLE IF EXISTS Most_Recently_Used_Formula");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        onCreate(db);
    }
}
