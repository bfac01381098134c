// Stand-in for the terminal maker's log helper: writes to android.util.Log under the class's name.
package com.tormerix.log;

import android.util.Log;

public class LogUtil {
    public static final int LOG_INIT = 1;

    public static void si(Class<?> cls, int category, String msg) {
        si(cls, msg);
    }

    public static void si(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
