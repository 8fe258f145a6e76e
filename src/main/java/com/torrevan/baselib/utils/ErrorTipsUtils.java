/*
 * Shows one toast as description(code) message; a null message becomes empty, e.g. "Failed(1001)
 * ".
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * 错误提示：描述、错误码和信息
 */
public class ErrorTipsUtils {

    public static void showErrorTips(Context context, String description, int code, String message) {
        ToastUtils.show(context, description + "(" + code + ") " + (message == null ? "" : message));
    }
}
