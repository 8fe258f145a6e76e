package com.example.wmframwork.base;

/**
 * The common values of the last login.
 */
public class WMConstants {
    public static String uid;
    public static String token;
    public static String info;
}
