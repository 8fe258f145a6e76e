package com.tormerel.jtlyanalytics.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AssetsUtil {

    /**
     * The class by name, or null when it is not on the class path.
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 异常堆栈文本
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
