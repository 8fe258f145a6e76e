/*
 * Validates login form input. Each check returns IS_OK when the value passes, or otherwise a
 * message string looked up by resource name through GetResUtils. Callers compare the result with
 * IS_OK; a message whose resource is missing comes back as "", which also differs from IS_OK.
 * isMobileNO is the only check that returns a boolean instead of a message.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCheckerUtils {

    /**
     * Success marker; every check method returns this same object when the input passes.
     */
    public static String IS_OK = "OK";

    /**
     * 检测是否合法到用户名
     *
     * @return
     */
    public static String checkUsername(String username, Context context) {
        if (TextUtils.isEmpty(username)) {
            return GetResUtils.getStringFromRes(context,GetResUtils.getStringId(context,"base_username_empty_error"));
        }
        // Example: "a1234567" passes (a letter, then 7 more letters or digits, 8 in all).
        // "1abcdefg" fails on its first character, and a 21-character name fails on length.
        if (!username.matches("^[A-Za-z][0-9A-Za-z]{7,19}$")) {
            return GetResUtils.getStringFromRes(context, GetResUtils.getStringId(context, "login_account_wrong_tips"));
        }
        return IS_OK;
    }

    /**
     * 验证密码
     * 密码长度限制为6-20位、不限制字符
     *
     * @return
     */
    public static String checkPassword(String password, Context context) {
        if (TextUtils.isEmpty(password)) {
            return GetResUtils.getStringFromRes(context, GetResUtils.getStringId(context, "base_password_empty_error"));
        }
        // Any characters count toward the 6 to 20, but "." does not match line breaks, so a value
        // containing a newline fails.
        if (!password.matches("^.{6,20}$")) {
            return GetResUtils.getStringFromRes(context, GetResUtils.getStringId(context, "login_account_wrong_tips"));
        }
        return IS_OK;
    }

    /**
     * 检测手机号
     *
     * @return
     */
    public static String checkPhoneNumber(String number, Context context) {
        if (TextUtils.isEmpty(number)) {
            return GetResUtils.getStringFromRes(context, GetResUtils.getStringId(context, "base_input_phone_null"));
        }
        // matches() with "[0-9]*" accepts digits only, of any length. Empty input was handled
        // above, so "+86138" or "138 0000" gets the error message.
        if (!number.matches("[0-9]*")) {
            return GetResUtils.getStringFromRes(context, GetResUtils.getStringId(context, "base_input_phone_error"));
        }

        return IS_OK;
    }
    /**
     * mobiles must not be null. Spaces are stripped and a leading "+86" removed before matching
     * digits only, with no length check. Examples: "+86 138" becomes "138" and gives true; "" also
     * gives true.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern pattern = Pattern.compile("[0-9]*");
        String phone = mobiles.replace(" ","");
        if(phone.startsWith("+86")){
            phone = phone.replace("+86","");
        }
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();

    }

    /**
     * 检测验证码
     *
     * @return
     */
    public static String checkVerifyCode(String verifyCode, Context context) {
        if (TextUtils.isEmpty(verifyCode)) {
            return GetResUtils.getStringFromRes(context, GetResUtils.getStringId(context, "base_input_vcode_null"));
        }

        return IS_OK;
    }


}
