/*
 * Keeps one process-wide preference store under a fixed file name; init must run before instance()
 * returns anything but null, and later init calls are ignored.
 */
package rogo.iot.module.rogocore.utils;

import android.content.Context;

public class AppPref extends PreferenceUtil {

    private static AppPref instance;

    public static void init(Context c) {
        if (instance == null) {
            instance = new AppPref(c);
        }
    }

    public static AppPref instance() {
        return instance;
    }

    public AppPref(Context context) {
        super(context, "rogo.iot.module.rogobase.apppref");
    }

}
