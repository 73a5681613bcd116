// Stand-in for Huawei HMS Core's com.huawei.hms.support.common.ActivityMgr (HMS is a vendor
// service not available here): the app hands it the Application at start; with no HMS to serve,
// it keeps nothing.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application app) {
    }
}
