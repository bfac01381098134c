/*
 * Declares static native methods that are implemented outside Java and bound through JNI. They
 * pass single strings, or bare pause and resume notifications, out of the Java side. The class is
 * package-private, so only classes in this package can call them. Calling any of them before the
 * native library is loaded throws UnsatisfiedLinkError.
 */
package ru.quaralix.activity;

class MainActivityJavaNatives {
    public static native void sendLogMessage(String message);
    public static native void sendSdCardPath(String path);
    public static native void sendServiceVersionResult(String result);
    public static native void sendCheckSdkServiceInstalledResult(String result);
    public static native void sendPrinterInitResult(String result);
    public static native void sendPrinterVersion(String version);
    public static native void sendBarcodeResult(String result);

    public static native void activityPausedState();
    public static native void activityResumedState();
}
