package com.torrevan.baselib.utils;

import com.example.wmframwork.utils.WMToast;

/**
 * Toast 提示，即 WMToast
 */
public class ToastUtils extends WMToast {
}
