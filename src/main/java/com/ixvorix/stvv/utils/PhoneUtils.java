/*
 * Static helpers that read the Build constants and the activity's display metrics again on every
 * call.
 */
package com.ixvorix.stvv.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts sent with profile and device requests, and the screen width used to pick tab modes.
 */
public class PhoneUtils {

    /**
     * Manufacturer and model, e.g. "Samsung SM-G991B"; the model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
        String model = Build.MODEL != null ? Build.MODEL : "";
        // The comparison ignores case, e.g. manufacturer "acme" with model "acme X1" gives "Acme
        // X1", and "acme" with "X1" gives "Acme X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The display width in dp.
     */
    public static float getDisplayWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density, e.g. 1080 px at density 2.75 gives about 392.7 dp.
        return metrics.widthPixels / metrics.density;
    }

    private static String capitalize(String s) {
        // Only the first character is upper-cased; the rest keeps its case.
        if (s == null || s.length() == 0) {
            return "";
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
