/*
 * Error-only logging wrapper that writes to Android's log under one fixed tag and stays silent
 * unless enabled.
 */
package russell.photo.studio.fancyshirtphotosuit_cropper;

import android.util.Log;

public class Russell_Logger {

    private static final String TAG = "SimpleCropView";

    /**
     * Off by default; both e overloads return without logging until this is set to true.
     */
    public static boolean enabled = false;

    public static void e(String logstr) {
        if (!enabled) return;
        Log.e(TAG, logstr);
    }

    public static void e(String logstr, Throwable throwable) {
        if (!enabled) return;
        Log.e(TAG, logstr, throwable);
    }

}
