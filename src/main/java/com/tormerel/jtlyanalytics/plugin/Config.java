/*
 * Holds static reporting settings: fixed platform strings, plus a server type and host that
 * setSdkServerType can switch at run time. The upload URLs are built from these on each call.
 */
package com.tormerel.jtlyanalytics.plugin;

import android.os.Build;

public class Config {

	/**
	 * 平台字段
	 */
	public static final String PLATFORM = "ANDROID";

	/**
	 * 系统字段
	 */
	public static final String OS = "android" + Build.VERSION.RELEASE;
	/**
	 * 游戏包类型
	 */
	public static final String SDKPACKAGETYPE = "STANDARD";

	/**
	 * 此次登陆调用者的登陆界面类型
	 */
	public static final String SDKUITYPE = "MAINLAND";

	public static final String TYPE_CMGE = "GP";
	public static final String TYPE_OVERSEA = "OS";
	public static final String TYPE_LIANYUN = "JS";
	public static final String TYPE_TOUFAN_MEETTIIME = "MT";
	public static final String TYPE_TOUFAN_XINRONG = "XR";
	public static final String TYPE_U8 = "U8";
	public static final String TYPE_DEBUG = "DEBUG";

	/**
	 * 数据上报渠道服务端区分，CMGE("GP"), OS("OS"), LIANYUN("JS"), MEETTIIME("MT"),
	 * XINRONG("XR");
	 */
	public static String SDKSERVERTYPE = TYPE_CMGE;
	public static String LOGTAG = "egmc_sdk";

	public static String POINT_PATH = "/track/sdk/client/behavior";
	/**
	 * Because of the trailing question mark, getTimeReportPath returns a URL ready for a query
	 * string.
	 */
	public static String TIME_REPORT_PATH = "/track/sdk/client/online?";

	public static String HOST = "https://log.example";

	public static String HOST_B = "https://log.example";

	public static String getPointPath() {
		return HOST + POINT_PATH;
	}

	public static String getTimeReportPath() {
		return HOST + TIME_REPORT_PATH;
	}

	/**
	 * 设置数据上报服务端类型，调试类型时切换到测试服务端和log标签
	 */
	public static void setSdkServerType(String type) {
		// A null type throws here. Only OS and DEBUG change the hosts, and any other value keeps
		// whatever host an earlier call set. DEBUG is stored as the CMGE type and also switches
		// the log tag.
		SDKSERVERTYPE = type;

		if (SDKSERVERTYPE.equals(TYPE_OVERSEA)) {
			HOST = "https://oversea-log.example";
			HOST_B = "https://oversea-log.example";
		}
		if(type.equals(TYPE_DEBUG)){
			HOST = "https://test-log.example";
			HOST_B = "https://test-log.example";
			SDKSERVERTYPE = TYPE_CMGE;
			LOGTAG="cmge_sdk";
		}
	};

 
}
