/*
 * Passes a message to Android's log at debug level under the given tag.
 */
package ru.quaralix.common;

import android.util.Log;

public class GhLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
