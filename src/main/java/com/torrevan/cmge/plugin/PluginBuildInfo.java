/*
 * Compile-time constants describing a release build of the plugin: package, build type, version
 * numbers, seven API base addresses, a build timestamp and the SDK version. Because they are
 * static final strings and primitives, the compiler inlines them into callers, so changing a value
 * takes effect only once those callers are rebuilt.
 */
package com.torrevan.cmge.plugin;

public final class PluginBuildInfo {
    public static final String PACKAGE_NAME = "com.torrevan.cmge.plugin";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String API_URL_1 = "https://api.service.example";
    public static final String API_URL_2 = "https://api.service.example";
    public static final String API_URL_3 = "https://api.service.example";
    public static final String API_URL_4 = "https://api.service.example";
    public static final String API_URL_5 = "https://api.service.example";
    public static final String API_URL_6 = "https://api.service.example";
    public static final String API_URL_7 = "https://api.service.example";
    public static final String BUILD_TIME = "2022-09-01_10-25";
    public static final String SDK_VERSION = "1.4.4";
}
