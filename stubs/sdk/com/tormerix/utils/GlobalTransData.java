// Stand-in for the terminal maker's transaction context holder: it keeps the application context.
package com.tormerix.utils;

import android.content.Context;

public class GlobalTransData {
    private static final GlobalTransData INSTANCE = new GlobalTransData();
    private Context context;

    public static GlobalTransData getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
