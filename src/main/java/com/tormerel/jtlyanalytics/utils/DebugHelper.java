/*
 * One Context in a public static field, open to every caller.
 */
package com.tormerel.jtlyanalytics.utils;

import android.content.Context;

public class DebugHelper {
    /** 初始化时传入的上下文 */
    public static Context context;
}
