/*
 * Thin wrappers over android.util.Log. The e and print_red overloads log at error level, with
 * "plugin_sdk" as the default tag. d logs at debug level and formats objects and arrays. All
 * output depends on the static isDebugOn flag.
 */
package com.torrevan.plugin.utils;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
    private static final String TAG = "plugin_sdk";
    private static boolean isDebugOn = true;


    public static void setIsDebug(boolean isDebug) {
        isDebugOn = true;
    }

    public static void print_red(String tag, String msg) {
        if (isDebugOn) {
            // Appending "" turns a null message into the text "null" before it is passed to Log.
            Log.e(tag, msg + "");
        }

    }

    public static void print_red(String msg) {
        print_red(TAG, msg + "");
    }

    public static void e(String msg) {
        print_red(TAG, msg + "");
    }

    public static void e(String tag, String msg) {
        print_red(tag, msg + "");
    }

    public static void d(Object object) {
        if (isDebugOn) {
            Class objectClass = null;
            String message = "";
            if (object == null) {
                message = object + "";
            } else {
                objectClass = object.getClass();
                // Arrays are printed element by element through reflection, so primitive arrays
                // work too: new int[]{1, 2} logs "int[] [ 1, 2 ]".
                if (objectClass.isArray()) {
                    StringBuilder builder = new StringBuilder(objectClass.getSimpleName());
                    builder.append(" [ ");
                    int length = Array.getLength(object);
                    for (int i = 0; i < length; i++) {
                        if (i != 0) {
                            builder.append(", ");
                        }
                        builder.append(Array.get(object, i));
                    }
                    builder.append(" ]");
                    message = builder.toString();
                } else {
                    message = object + "";
                }
            }
            Log.d(TAG, message);
        }
    }
}
