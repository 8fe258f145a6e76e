/*
 * Rejects repeated clicks that arrive within a time window. One static timestamp is shared by
 * every caller, so the check applies across the whole app rather than per button.
 */
package com.example.wmframwork.utils;

import android.util.Log;

/**
 * @功能:判断按钮多次点击类
 */
public class ButtonUtils {

    private static long lastClickTime;
    private static int lastButtonId = -1;
    private static long DIFF = 2000;

    /**
     * 判断两次点击的间隔，如果小于DIFF，则认为是多次无效点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DIFF);
    }

    /**
     * 判断两次点击的间隔，如果小于diff，则认为是多次无效点击
     *
     * @param diff
     * @return
     */
    public static boolean isFastDoubleClick(long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The timestamp is only updated on an accepted click: with the 2000 ms default, clicks at
        // t, t+1500 and t+2500 give false, true, false, all measured from the click at t.
        if (lastClickTime > 0 && timeD < diff) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        return false;
    }


}
