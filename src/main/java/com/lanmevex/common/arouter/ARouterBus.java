/*
 * Holds the route paths for the home and scan screens. Each goto method navigates through ARouter
 * to one path; for example, gotoScan goes to /scan/ScanActivity.
 */
package com.lanmevex.common.arouter;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter路由跳转
 */
public class ARouterBus {
    /**
     * Besides building the path, MvpActivity compares this name with activity class names.
     */
    public static final String HOME_ACTIVITY = "HomeActivity";
    public static final String HOME_ACTIVITY_PATH = "/home/" + HOME_ACTIVITY;
    public static final String SCAN_ACTIVITY = "ScanActivity";
    public static final String SCAN_ACTIVITY_PATH = "/scan/" + SCAN_ACTIVITY;

    public static void gotoScan() {
        ARouter.getInstance().build(SCAN_ACTIVITY_PATH).navigation();
    }

    public static void gotoHome() {
        ARouter.getInstance().build(HOME_ACTIVITY_PATH).navigation();
    }
}
