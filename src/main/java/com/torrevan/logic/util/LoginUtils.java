/*
 * Static helpers for the login and registration screens: they store a logged-in account, publish
 * the session into SdkConfig and fire the login callback, validate form input, toggle password
 * fields, format the last-login text, filter login types and map screen clicks to event codes.
 * saveLoginAccount writes the account through AccountHelper and then hands the bean to
 * notifyLoginSuccess, which fills SdkConfig before it closes the login view and calls the
 * registered callback. The only mutable state owned here is lastClickTime, which is shared by
 * every caller of isClickAllowed.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.InputCheckerUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.ErrorCallBackCode;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. Nothing here is instantiated, and apart from lastClickTime every method
 * works only on its arguments and on external singletons.
 */
public class LoginUtils {
    /**
     * Epoch millis of the last click that isClickAllowed accepted. It starts at 0, so the first
     * call is always allowed.
     */
    private static long lastClickTime = 0L;

    /**
     * The bean is persisted and announced only if it is non-null, its token is non-empty both
     * before and after trimming, and its user id is non-zero. Otherwise the method returns
     * quietly, and neither the callback nor onFailure is called.
     */
    public static void saveLoginAccount(String accountName, int type, AccountPsdLoginBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getUserToken())) {
            return;
        }

        final String token = bean.getUserToken().trim();
        final long userId = bean.getUserId();
        long lastLoginTime = bean.getLoginTime();

        if (!TextUtils.isEmpty(token) && 0 != userId) {
            // A storage failure is only logged. The flow still goes on to notifyLoginSuccess, so
            // the session is published even when the account could not be saved.
            try {
                AccountHelper.updateAccount(SdkInitManager.getContext(),
                        accountName, userId, token, type, false, lastLoginTime);
            } catch (Exception e) {
                LogUtils.e(e);
                e.printStackTrace();
            }

            notifyLoginSuccess(bean);
        }
    }

    /**
     * The order matters: SdkConfig and the captcha limiter are filled before the login view closes
     * and before the callback runs. A callback that reads SdkConfig therefore already sees the new
     * token, user id and mobile.
     */
    private static void notifyLoginSuccess(AccountPsdLoginBean bean) {
        LoginResult loginResult = new LoginResult();
        loginResult.setSign(bean.getSign());
        loginResult.setUserId(bean.getUserId());
        loginResult.setTimestamp(bean.getLoginTime());
        loginResult.setMobile(bean.getMobile());
        loginResult.setNewProductUser(bean.isNewProductUser());

        SdkConfig.authToken = bean.getUserToken();
        SdkConfig.realNameInfo = bean.getRealNameInfo();
        SdkConfig.userId = bean.getUserId();
        SdkConfig.isAgreeAgreement = bean.isAgreeAgreement();
        SdkConfig.userMobile = bean.getMobile();
        CaptchaLimitingManager.getInstance().initParams(bean.getUserToken(), bean.getUserId());

        // The register statistic is sent only for users flagged as new for this product. Returning
        // users skip it.
        if (bean.isNewProductUser()) {
            StatisticsTools.register("Account");
        }

        LoginViewManager.getInstance().exitLogin();
        SdkConfig.isAutoLoginEnabled = true;

        // If no callback is registered, the login still completes, with state stored and the view
        // closed, but no one is told.
        if (LoginManager.getInstance().getLoginCallback() != null) {
            LoginManager.getInstance().getLoginCallback().onSuccess(loginResult);
        }
    }

    /**
     * The numeric code goes only to the error tip. The callback always gets
     * ErrorCallBackCode.FAILURE together with the server message.
     */
    public static void showLoginFailure(Context context, int code, String message) {
        ErrorTipsUtils.showErrorTips(context, GetResUtils.getString(context,
                "api_server_error"), code, message);

        if (LoginManager.getInstance().getLoginCallback() != null) {
            LoginManager.getInstance().getLoginCallback().onFailure(ErrorCallBackCode.FAILURE, message);
        }
    }

    /**
     * Saves the account with an empty token string and the privacy-agreement flag taken from the
     * stored record. A null record is ignored.
     */
    public static void saveSdkAccount(Context context, DBHelper.SdkAccount sdkAccount) {
        if (sdkAccount == null) {
            return;
        }

        AccountHelper.updateAccount(context, sdkAccount.userName,
                sdkAccount.userId, "", sdkAccount.loginType,
                sdkAccount.isAgreementPrivacy, sdkAccount.lastLoginTime);
    }

    /**
     * Only works when the context is a WebManagerCenterActivity. It sends a JSON object of the
     * form {"status": status}, and any other context makes this a no-op.
     */
    public static void sendWebManagerStatus(Context context, String status) {
        if (context instanceof WebManagerCenterActivity) {
            try {
                JSONObject json = new JSONObject();
                json.put("status", status);
                ((WebManagerCenterActivity) context).notifyBindPhone(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When isVisible is true the field shows plain text. loginType 0 and 1 choose between two
     * tracking codes, and any other value skips tracking but still switches the field and the
     * icon.
     */
    public static void togglePasswordVisibility(Context context, boolean isVisible, EditText editText, ImageView imageView, int loginType) {
        if (isVisible) {
            if (loginType == 0) {
                CommonUtils.doPointClickData(context, "EV-CK-LGPW-02", null, String.valueOf(SdkConfig.userId));
            } else if (1 == loginType) {
                CommonUtils.doPointClickData(context, "EV-CK-RGPW-02", null, String.valueOf(SdkConfig.userId));
            }

            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(GetResUtils.getDrawableId(context, "login_password_invisible"));
        } else {
            if (loginType == 0) {
                CommonUtils.doPointClickData(context, "EV-CK-LGPW-01", null, String.valueOf(SdkConfig.userId));
            } else if (1 == loginType) {
                CommonUtils.doPointClickData(context, "EV-CK-RGPW-01", null, String.valueOf(SdkConfig.userId));
            }

            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(GetResUtils.getDrawableId(context, "login_password_visible"));
        }
    }

    /**
     * The manufacturer is compared case-insensitively. The method does nothing for non-Activity
     * contexts or when the focused view is not an EditText.
     */
    public static void hideKeyboardOnHuawei(Context context) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("huawei")) {
            if (context instanceof Activity) {
                View view = ((Activity) context).getWindow().getDecorView();

                View currentFocus = view.findFocus();
                if (currentFocus instanceof EditText) {
                    EditText editText = (EditText) currentFocus;
                    // 仅对密码类输入框收起键盘
                    if (editText.getInputType() == 129 || editText.getInputType() == 144) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows one toast and
     * returns false. The order is: empty fields, username rule, password rules, password match,
     * terms accepted, network. confirmPsd is looked at only when isRegister is true.
     */
    public static boolean validateLoginInput(Context context, String accountName, String psd, boolean isRegister, String confirmPsd) {
        // Runs before any check, so on a matching device a password keyboard is hidden even when
        // validation then passes.
        hideKeyboardOnHuawei(context);

        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(psd) ||
                (isRegister && TextUtils.isEmpty(confirmPsd))) {
            ToastUtils.show(context, context.getString(
                    GetResUtils.getStringId(context, "login_account_psd_null_tips")));
            return false;
        }

        // 验证账号用户名规则
        String checkAccountResult = InputCheckerUtils.checkUsername(accountName, context);
        if (!InputCheckerUtils.IS_OK.equals(checkAccountResult)) {
            ToastUtils.show(context, context.getString(
                    GetResUtils.getStringId(context, "login_account_wrong_tips")));
            return false;
        }

        // 验证密码规则
        String checkPasswordResult = InputCheckerUtils.checkPassword(psd, context);
        // For registration, confirmPsd must pass the same password rule. A failure in either field
        // shows the same wrong-password tip.
        if (!InputCheckerUtils.IS_OK.equals(checkPasswordResult) ||
                (isRegister && !InputCheckerUtils.IS_OK.equals(InputCheckerUtils.checkPassword(confirmPsd, context)))) {
            ToastUtils.show(context, context.getString(
                    GetResUtils.getStringId(context, "login_password_wrong_tips")));
            return false;
        }

        // 注册时校验两次密码是否相同
        if ((isRegister && !psd.equals(confirmPsd))) {
            ToastUtils.show(context, context.getString(
                    GetResUtils.getStringId(context, "login_password_not_equal_tips")));
            return false;
        }

        if (!LoginViewManager.getInstance().isTermsAccepted()) {
            ToastUtils.show(context, context.getString(
                    GetResUtils.getStringId(context, "login_user_terms_tips")));
            return false;
        }

        if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, context.getString(
                    GetResUtils.getStringId(context, "network_disconnect_tips")));
            return false;
        }

        return true;
    }

    /**
     * Clicks within 1000 ms of the last accepted one, including exactly 1000 ms, are rejected.
     * Rejected clicks do not move lastClickTime. For example, with clicks at t=0, 800 and 1200
     * after an accepted click at t=0, only 1200 is allowed, since 1200−0 > 1000.
     */
    public static boolean isClickAllowed() {
        // 获取当前时间
        long currentTime = System.currentTimeMillis();

        // 判断当前时间距离上次点击事件是否超过1秒
        if (currentTime - lastClickTime <= 1000) {
            return false;
        }
        // 更新上次点击事件的时间戳
        lastClickTime = currentTime;
        return true;
    }

    /**
     * Applies a 14 dp size (the true flag makes the span's size use dip units) over the whole hint
     * text. Only the hint shrinks, not the typed text.
     */
    public static void setSmallHint(EditText view, String hint) {
        SpannableString hintText = new SpannableString(hint);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        hintText.setSpan(sizeSpan, 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setHint(new SpannedString(hintText));
    }

    public static float dpToPx(Activity activity, float dp) {
        // Adding 0.5 and casting to int rounds to the nearest whole pixel for non-negative values,
        // and the result comes back as a float. For example, dp 10 at density 2.75 gives 27.5 +
        // 0.5 = 28.0, so the method returns 28.0.
        return (int)(0.5F + dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * True only for ORIENTATION_LANDSCAPE. Portrait and undefined orientations both return false.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Every run of 11 digits has its middle four replaced. For example, "12345678901" becomes
     * "123****8901". Strings without such a run come back unchanged.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // 使用正则表达式将手机号中间四位替换为*
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        String replacement = "$1****$2";

        // 使用正则表达式替换手机号中间四位为*
        return phoneNumber.replaceAll(regex, replacement);
    }

    /**
     * Picks one relative bucket from the age of loginTime: under 1 minute, minutes, hours, days
     * under 7, or otherwise an absolute date. For example, a difference of 150,000 ms gives 150000
     * / 60000 = 2, followed by the minutes-ago text. Division truncates, so 119 seconds still
     * shows 1 minute.
     */
    public static String formatLastLoginTime(Context context, long loginTime) {
        long now = System.currentTimeMillis();
        long timeDiff = now - loginTime;
        String lastLogin = context.getString(
                GetResUtils.getStringId(context, "edf_last_login"));
        StringBuilder builder = new StringBuilder();
        builder.append(lastLogin).append(" ");

        // A negative difference, meaning a loginTime in the future, also lands here and shows the
        // just-now text.
        if (timeDiff < 60 * 1000) {
            builder.append(context.getString(
                    GetResUtils.getStringId(context, "edf_just_a_moment_ago")));
        } else if (60 * 1000 <= timeDiff && timeDiff < 60 * 60 * 1000) {
            long minutesDiff = timeDiff / (60 * 1000);
            builder.append(minutesDiff).append(
                    context.getString(GetResUtils.getStringId(context, "edf_minutes_ago")));
        } else if (60 * 60 * 1000 <= timeDiff && timeDiff < 24 * 60 * 60 * 1000) {
            long hoursDiff = timeDiff / (60 * 60 * 1000);
            builder.append(hoursDiff).append(
                    context.getString(GetResUtils.getStringId(context, "edf_hours_ago")));
        } else if (24 * 60 * 60 * 1000 <= timeDiff && timeDiff < 7 * 24 * 60 * 60 * 1000) {
            long daysDiff = timeDiff / (24 * 60 * 60 * 1000);
            builder.append(daysDiff).append(
                    context.getString(GetResUtils.getStringId(context, "edf_days_ago")));
        } else {
            // Seven days or more, shown as a date using the pattern from the edf_time_format
            // string resource and the default locale of SimpleDateFormat.
            String loginFormatTime = context.getString(
                    GetResUtils.getStringId(context, "edf_time_format"));
            SimpleDateFormat sdf = new SimpleDateFormat(loginFormatTime);
            String formattedDate = sdf.format(new Date(loginTime));
            builder.append(formattedDate);
        }

        return builder.toString();
    }

    /**
     * Splits on a literal '|'; the backslashes are needed because split takes a regex. Input order
     * is kept. ONE_KEY is dropped only when no SIM card is detected, and APPLE is always dropped.
     * For example, "MOBILE|ONE_KEY|APPLE" on a device without a SIM returns ["MOBILE"].
     */
    public static String[] filterLoginTypes(Context context, String supportType) {
        String[] types = supportType.split("\\|");
        List<String> filteredList = new ArrayList<>();

        // 遍历原始列表，过滤掉一键授权登录并且目前没有手机卡的类型
        for (String type : types) {
            // The SIM check is made again for each entry rather than once before the loop.
            if (!AndroidSystemUtils.hasSimCard(context) &&
                    type.equals("ONE_KEY")) {
                continue;
            }
            // 过滤掉 Apple 登录
            if (type.equals("APPLE")) {
                continue;
            }

            // 将剩余的登录类型添加到新的列表中
            filteredList.add(type);
        }

        // 将List<String>转换为String[]并返回
        return filteredList.toArray(new String[0]);
    }

    /**
     * The item number selects the screen's UI event type. Items not listed, such as 3, produce an
     * empty type, and nothing is reported. isUpdate chooses between the end report and the start
     * report.
     */
    public static void reportUiTime(Context context, int item, long duration, boolean isUpdate) {
        String eventType = "";
        switch (item) {
            case 1 -> eventType = "UI-LGPN";

            case 2 -> eventType = "UI-LGPW";

            case 9 -> eventType = "UI-LGFL";

            case 10 -> eventType = "UI-LGOT";

            case 11 -> eventType = "UI-LGCD";

            case 12 -> eventType = "UI-RGPW";

            case 4 -> eventType = "UI-LGLH";
        }

        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        if (isUpdate) {
            CommonUtils.updateUiTimeEnd(context, eventType, duration);
        } else {
            // Only the start event carries SdkConfig.userId; the end event sends just the
            // type and duration.
            CommonUtils.updateUiTimeStart(context, eventType, SdkConfig.userId, duration);
        }
    }

    /**
     * The item number selects the mapper for that screen, and each mapper turns clickAction into
     * an event code. The mappers switch on the string, so a null clickAction throws
     * NullPointerException for items 1, 2, 4, 9, 10, 11 and 12.
     */
    public static void reportClickEvent(Context context, int item, String clickAction) {
        String eventCode = "";
        switch (item) {
            case 1 -> eventCode = getPanelClickEvent(clickAction);

            case 2 -> eventCode = getPasswordClickEvent(clickAction);

            case 9 -> eventCode = getFastLoginClickEvent(clickAction);

            case 10 -> eventCode = getOtherLoginClickEvent(clickAction);

            case 11 -> eventCode = getCodeLoginClickEvent(clickAction);

            case 12 -> eventCode = getRegisterPasswordClickEvent(clickAction);

            case 4 -> eventCode = getHelpClickEvent(clickAction);

            // Item 13 has no mapper, and only CLOSE produces a code for it.
            case 13 -> {
                if ("CLOSE".equals(clickAction)) {
                    eventCode = "EV-CK-RGRS-02";
                }
            }
        }

        // An empty code means either the item is unknown or the mapper does not track this action.
        // In that case no event is sent.
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }

        CommonUtils.doPointClickData(context,
                eventCode, null, String.valueOf(SdkConfig.userId));
    }

    /**
     * Mapper for item 1, covering twelve actions. Any unlisted action returns "", which
     * reportClickEvent skips.
     */
    private static String getPanelClickEvent(String clickAction) {
        return switch (clickAction) {
            case "BACK" -> "EV-CK-LGPN-12";
            case "CLOSE" -> "EV-CK-LGPN-13";
            case "ONE_KEY" -> "EV-CK-LGPN-06";
            case "VISITOR" -> "EV-CK-LGPN-02";
            case "CUSTOMER" -> "EV-CK-LGPN-07";
            case "MOBILE" -> "EV-CK-LGPN-01";
            case "OTHER" -> "EV-CK-LGPN-08";
            case "QQ" -> "EV-CK-LGPN-05";
            case "WECHAT" -> "EV-CK-LGPN-04";
            case "CHECKBOXPRIVACY" -> "EV-CK-LGPN-09";
            case "USERPRIVACY" -> "EV-CK-LGPN-11";
            case "PRIVACYPOLICY" -> "EV-CK-LGPN-10";
            default -> "";
        };
    }

    /**
     * Mapper for item 2, covering the same twelve actions as the item-1 mapper but with its own
     * codes. Unlisted actions return "".
     */
    private static String getPasswordClickEvent(String clickAction) {
        return switch (clickAction) {
            case "BACK" -> "EV-CK-LGPW-15";
            case "CLOSE" -> "EV-CK-LGPW-16";
            case "ONE_KEY" -> "EV-CK-LGPW-10";
            case "VISITOR" -> "EV-CK-LGPW-06";
            case "CUSTOMER" -> "EV-CK-LGPW-03";
            case "MOBILE" -> "EV-CK-LGPW-11";
            case "OTHER" -> "EV-CK-LGPW-17";
            case "QQ" -> "EV-CK-LGPW-09";
            case "WECHAT" -> "EV-CK-LGPW-08";
            case "CHECKBOXPRIVACY" -> "EV-CK-LGPW-12";
            case "USERPRIVACY" -> "EV-CK-LGPW-13";
            case "PRIVACYPOLICY" -> "EV-CK-LGPW-14";
            default -> "";
        };
    }

    /**
     * Mapper for item 4. It covers only CLOSE and the three privacy actions; BACK and the
     * login-type actions return "".
     */
    private static String getHelpClickEvent(String clickAction) {
        return switch (clickAction) {
            case "CLOSE" -> "EV-CK-LGLH-11";
            case "CHECKBOXPRIVACY" -> "EV-CK-LGLH-04";
            case "USERPRIVACY" -> "EV-CK-LGLH-05";
            case "PRIVACYPOLICY" -> "EV-CK-LGLH-06";
            default -> "";
        };
    }

    /**
     * Mapper for item 9, covering the same twelve actions as the item-1 mapper. Unlisted actions
     * return "".
     */
    private static String getFastLoginClickEvent(String clickAction) {
        return switch (clickAction) {
            case "BACK" -> "EV-CK-LGFL-12";
            case "CLOSE" -> "EV-CK-LGFL-13";
            case "ONE_KEY" -> "EV-CK-LGFL-01";
            case "VISITOR" -> "EV-CK-LGFL-03";
            case "CUSTOMER" -> "EV-CK-LGFL-07";
            case "MOBILE" -> "EV-CK-LGFL-02";
            case "OTHER" -> "EV-CK-LGFL-14";
            case "QQ" -> "EV-CK-LGFL-06";
            case "WECHAT" -> "EV-CK-LGFL-05";
            case "CHECKBOXPRIVACY" -> "EV-CK-LGFL-08";
            case "USERPRIVACY" -> "EV-CK-LGFL-09";
            case "PRIVACYPOLICY" -> "EV-CK-LGFL-10";
            default -> "";
        };
    }

    /**
     * Mapper for item 10, covering eight actions. OTHER and the three privacy actions are not
     * listed, so they return "".
     */
    private static String getOtherLoginClickEvent(String clickAction) {
        return switch (clickAction) {
            case "BACK" -> "EV-CK-LGOT-08";
            case "CLOSE" -> "EV-CK-LGOT-09";
            case "ONE_KEY" -> "EV-CK-LGOT-05";
            case "VISITOR" -> "EV-CK-LGOT-01";
            case "CUSTOMER" -> "EV-CK-LGOT-07";
            case "MOBILE" -> "EV-CK-LGOT-06";
            case "QQ" -> "EV-CK-LGOT-04";
            case "WECHAT" -> "EV-CK-LGOT-03";
            default -> "";
        };
    }

    /**
     * Mapper for item 11. Only BACK and CLOSE are tracked here.
     */
    private static String getCodeLoginClickEvent(String clickAction) {
        return switch (clickAction) {
            case "BACK" -> "EV-CK-LGCD-03";
            case "CLOSE" -> "EV-CK-LGCD-04";
            default -> "";
        };
    }

    /**
     * Mapper for item 12, covering BACK, CLOSE and the three privacy actions. The login-type
     * actions return "".
     */
    private static String getRegisterPasswordClickEvent(String clickAction) {
        return switch (clickAction) {
            case "BACK" -> "EV-CK-RGPW-07";
            case "CLOSE" -> "EV-CK-RGPW-08";
            case "CHECKBOXPRIVACY" -> "EV-CK-RGPW-04";
            case "USERPRIVACY" -> "EV-CK-RGPW-05";
            case "PRIVACYPOLICY" -> "EV-CK-RGPW-06";
            default -> "";
        };
    }
}
