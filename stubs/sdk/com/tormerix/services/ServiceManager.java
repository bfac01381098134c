// Stand-in for the terminal maker's service manager: it probes the device and hands out the EMV kernel.
package com.tormerix.services;

import android.content.Context;

import com.tormerix.define.Property;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final PBOCBinder pboc = new PBOCBinder();

    public static ServiceManager getInstence() {
        return INSTANCE;
    }

    public void init(Context context) {
        Property.getInstance().init(context);
    }

    public PBOCBinder getPboc() {
        return pboc;
    }
}
