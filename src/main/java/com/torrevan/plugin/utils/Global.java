/*
 * Holds shared constants: source subtype tags, three integer type codes, and mutable static
 * TOUTIAO_ settings that other code fills in at runtime, with the report flag starting at 1.
 */
package com.torrevan.plugin.utils;

public class Global {
    // 不同的来源区分
    public static final String SUBTYPE_CLICK = "Click";
    public static final String SUBTYPE_ZF = "ZF";

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * 头条广告
     */
    public static String TOUTIAO_AID = "";
    public static String TOUTIAO_APPNAME = "";
    public static String TOUTIAO_CHANNEL = "";
    public static int TOUTIAO_REPORT_FLAG = 1;

}
