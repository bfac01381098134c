/*
 * Native callbacks for a payment error, a finished payment's tags and time, and the end of init.
 */
package ru.quaralix.cachboxtouch;

class LemonBankHelperJavaNatives {
    public static native void sendPayError(String payError);
    public static native void sendPayFinished(String tagsJson, String time);
    public static native void initFinished();
}
