// Stand-in for the terminal maker's parameter file manager: deleting the parameter files empties the
// kernel's AID and CA key lists.
package com.tormerix.utils;

import com.tormerix.services.ServiceManager;

public class LoadParamManage {
    private static final LoadParamManage INSTANCE = new LoadParamManage();

    public static LoadParamManage getInstance() {
        return INSTANCE;
    }

    public void DeleteAllTerParamFile() {
        ServiceManager.getInstence().getPboc().clearParams();
    }
}
