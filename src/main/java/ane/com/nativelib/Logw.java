/*
 * Writes error-level log lines under the tag ANE.
 */
package ane.com.nativelib;

import android.util.Log;

public class Logw {

    public static void e(String msg) {
        Log.e("ANE", msg);
    }
}
