package com.example.wmframwork.utils;

import com.example.wmframwork.WMApp;
import com.lzy.okgo.OkGo;

public class WMHttpUtils {

    /** Sets OkGo up with the application; calling it again does no harm. */
    public static void okgoInit() {
        OkGo.getInstance().init(WMApp.application);
    }
}
