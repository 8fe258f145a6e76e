/*
 * Receives SDK results as a message type plus a payload string.
 */
package org.egret.android_template;

public interface GameToWMSDKCallBack {
    public void sdkCallBack(String sdkType , String jsonInfo);
}
