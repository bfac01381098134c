// Stand-in for the device SDK's service manager: the stand-in device has one secure processor.
package com.pos.sdk.servicemanager;

public class PosServiceManager {
    private static final PosServiceManager DEFAULT = new PosServiceManager();

    public static PosServiceManager getDefault() {
        return DEFAULT;
    }

    public int getNumberOfSp() {
        return 1;
    }
}
