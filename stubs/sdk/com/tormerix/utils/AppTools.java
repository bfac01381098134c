// Stand-in for the terminal maker's SDK version check, against the stand-in device's SDK version.
package com.tormerix.utils;

public class AppTools {
    /** The device SDK version of the stand-in terminal. */
    static final String DEVICE_SDK_VERSION = "2.1.40_20200728";

    /** Throws when the device's SDK (before Android 5.1) is older than min. */
    public static void validateSdkVersion(String min) {
        validateSdkVersionL(min);
    }

    /** Throws when the device's SDK is older than min; versions compare part by part as numbers. */
    public static void validateSdkVersionL(String min) {
        String[] have = DEVICE_SDK_VERSION.split("[._]");
        String[] need = min.split("[._]");
        for (int i = 0; i < Math.min(have.length, need.length); i++) {
            int diff = Long.compare(Long.parseLong(have[i]), Long.parseLong(need[i]));
            if (diff != 0) {
                if (diff < 0) {
                    throw new IllegalStateException("Device SDK " + DEVICE_SDK_VERSION + " is older than " + min);
                }
                return;
            }
        }
    }
}
