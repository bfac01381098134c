// Stand-in for the terminal maker's system property helper: reads and writes Android system
// properties through the hidden android.os.SystemProperties.
package com.tormerix.utils;

public class AppUtil {
    public static String getProp(String key, String defaultValue) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException e) {
            return defaultValue;
        }
    }

    public static void setProp(String key, String value) {
        try {
            Class.forName("android.os.SystemProperties")
                    .getMethod("set", String.class, String.class).invoke(null, key, value);
        } catch (ReflectiveOperationException e) {
            // Not allowed to write system properties: the value stays as it was
        }
    }
}
