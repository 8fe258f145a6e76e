/*
 * Starts WMSDK plugin loading; WMSDKApplication.attachBaseContext calls initData.
 */
package com.example.wmframwork;

public class WMParameter {

    public static void initData(){
        WMSDK.getInstance().loadPlugins();

    }

}
