/*
 * Keeps two boolean flags in the private SharedPreferences file "skfcalc" and holds app-wide
 * constants that the static initializer sets once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
    public static String DB_NAME;
    public static int DB_VERSION;
    public static String ERROR_TAG;
    public static String IMAGE_UPLOAD_URL;

    /**
     * Reads true until markFirstInDone has run, because the stored default is true.
     */
    public static boolean isFirstIn(Context context) {
        return context.getSharedPreferences("skfcalc", 0).getBoolean("isFirstIn", true);
    }

    public static void markFirstInDone(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("skfcalc", 0).edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    /**
     * Reads false until setOpen has stored a value, because the stored default is false.
     */
    public static boolean isOpen(Context context) {
        return context.getSharedPreferences("skfcalc", 0).getBoolean("isOpen", false);
    }

    public static void setOpen(Context context, boolean isOpen) {
        SharedPreferences.Editor editor = context.getSharedPreferences("skfcalc", 0).edit();
        editor.putBoolean("isOpen", isOpen);
        editor.commit();
    }

    static {
        // The host comes from the skf.server.host system property, with a built-in default when
        // that property is unset.
        IMAGE_UPLOAD_URL = "http://" + System.getProperty("skf.server.host", "203.0.113.10") + "/samplecalc/upload_image/";
        ERROR_TAG = "Error";
        DB_NAME = "skf_db";
        DB_VERSION = 3;
    }
}
