/*
 * Sends the anti-addiction HTTP calls through the shared RequestClient and turns their answers
 * into state changes and callbacks. Each method builds the path with a fresh query string and
 * serialises a request bean with Gson as the POST body. Calls that need a login add the token as
 * the Authorization header. requestTips feeds the init callback, while queryRealName updates
 * AntiAddictionManager and Constant and then picks a dialog or a callback. The two report methods
 * post durations and online time, and the caller's callback handles the reply. buildTimeReportJson
 * reads the real-name state that antiStart or queryRealName last stored in Constant.
 */
package com.torrevan.plugin.antiaddiction.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.LimitKickReport;
import com.torrevan.plugin.antiaddiction.bean.LimitState;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextInitBean;
import com.torrevan.plugin.antiaddiction.bean.TimeReportBean;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.DialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * 接口管理
 */

public class AntiAddictionApi {
    private static final RequestClient client = RequestClient.getInstance();


    /**
     * 查询实名制文案
     */
    public static void requestTips(Context context, String version, AntiAddictionManager.InitCallBack initCallBack) {

        // A new query string is built per call, so the random r value differs on each request.
        String api = "/login/user/getTips?" + client.buildQueryString();

        LogUtils.d("getGlobalTextMessage:" + api);

        RealNameTextInitBean realnameTextInit = new RealNameTextInitBean();
        realnameTextInit.setVersion(version);
        Gson gson = new Gson();
        String param = gson.toJson(realnameTextInit);

        // The anonymous callback casts the raw result to ResultBean and hands it to one of the two
        // helpers below.
        client.postRequest(context, api, param, true, new GsonCallback() {
            @Override
            public void onFailure(Object o) {
                handleFailure((ResultBean) o);
            }

            @Override
            public void onFinish(Object o) {
                handleSuccess((ResultBean) o);
            }

            // When data is null, the init callback hears a failure.
            public void handleSuccess(ResultBean<RealNameTextBean> resultBean) {
                RealNameTextBean realnameText = resultBean.getData();
                if (realnameText == null) {
                    initCallBack.state(AntiAddictionManager.INIT_FAIL, "init fail");
                    return;
                }
                // Texts and version go to ParseTextUtils before success is reported, so they are
                // in place when the callback runs.
                ParseTextUtils.parseRealNameText(context, version, realnameText);
                initCallBack.state(AntiAddictionManager.INIT_SUCCESS, "success");
            }

            public void handleFailure(ResultBean resultBean) {
                if (resultBean != null) {
                    LogUtils.e(resultBean.getMsg());
                }
                // INIT_FAIL is reported whether or not a ResultBean came with the failure; only
                // its message is logged.
                initCallBack.state(AntiAddictionManager.INIT_FAIL, "init fail");
            }
        });

    }

    /**
     * 实名信息查询接口
     */
    public static void queryRealName(Activity context, String token, boolean notShowLoading) {

        String api = "/login/realName/query?" + client.buildQueryString();

        LogUtils.d("antiInit:" + api);

        Map<String, String> header = new HashMap<>();
        // queryRealNameInfo passes Constant.USER_TOKEN here.
        header.put("Authorization", token);

        // The body is a default MRequestBase serialised by Gson.
        String param = new Gson().toJson(new MRequestBase());

        client.postRequestWithHeaders(context, api, param, header, notShowLoading, new GsonCallback() {
            @Override
            public void onFailure(Object o) {
                handleFailure((ResultBean) o);
            }

            @Override
            public void onFinish(Object o) {
                handleSuccess((ResultBean) o);
            }

            public void handleSuccess(ResultBean<InitBean> resultBean) {
                InitBean info = resultBean.getData();
                // Empty data ends here with no callback at all, so neither the login nor a query
                // caller hears back.
                if (info == null) return;
                AntiAddictionManager.getInstance().setRealNameInfo(info);

                // State and id in Constant change only when a status came back; an empty status
                // keeps the values from antiStart.
                if (!TextUtils.isEmpty(info.getRealNameStatus())) {
                    Constant.REAL_NAME_STATE = info.getRealNameStatus();
                    Constant.REAL_NAME_ID = info.getRealNameId();
                }

                // When CommonUtils.isUnderAge holds for the birthday and the state is the daily
                // limit, the child-limit dialog shows and the method returns before any callback.
                // Other states fall through to the checks below.
                if (!TextUtils.isEmpty(info.getBirthday()) && CommonUtils.isUnderAge(info.getBirthday())) {
                    if (Constant.ADDICTION_MINOR_DAILY_LIMIT.equals(info.getAntiAddictState())) {
                        DialogLauncher.showChildLimit(context, 1);
                        return;
                    }
                }

                // Any state other than ADDICTION_NORMAL reports 205 to the login callback and also
                // passes the record to a query callback if one is set.
                if (!info.getAntiAddictState().equals(Constant.ADDICTION_NORMAL)) {
                    AntiAddictionManager.getInstance().getAntiCallback().state(205, GetResUtils.getString(context, "antiaddiction_user_limit"));
                    if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                        AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(info);
                    }
                } else {
                    // For a normal state a set query callback takes the record alone. Without one,
                    // the change callback is told first, then ADDICTION_NPPA_SUC gives 200 and
                    // starts the timer, and any other status gives 207.
                    if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                        AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(info);
                    } else {
                        if (AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack() != null) {
                            AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack().result(info);
                        }
                        if (Constant.ADDICTION_NPPA_SUC.equals(info.getRealNameStatus())) {
                            AntiAddictionManager.getInstance().getAntiCallback().state(200, GetResUtils.getString(context, "login_success"));
                            AntiAddictionManager.getInstance().startTimer();
                        } else {
                            AntiAddictionManager.getInstance().getAntiCallback().state(207, GetResUtils.getString(context, "login_antiaddiction_fail"));
                        }
                    }
                }

            }

            public void handleFailure(ResultBean resultBean) {
                // A failure is logged and reaches the query callback, if set, as a null result;
                // else the login hears 207, as for a real name that is not verified.
                LogUtils.d(resultBean);
                if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                    AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(null);
                } else {
                    AntiAddictionManager.getInstance().getAntiCallback().state(207, GetResUtils.getString(context, "login_antiaddiction_fail"));
                }
            }
        });
    }

    /**
     * 上报防沉迷时长到服务端
     */
    public static void reportAntiState(Context context, final TrouristDuration duration, final GsonCallback<ResultBean<LimitState>> callback) {
        String api = "/login/antiAddict/report?" + client.buildQueryString();

        LogUtils.d("AntiStateChange:" + api);

        Map<String, String> header = new HashMap<>();
        // The token comes from Constant, so it carries a value only after antiStart.
        header.put("Authorization", Constant.USER_TOKEN);

        LimitKickReport report = new LimitKickReport();
        // Durations are narrowed from long to int, so values above Integer.MAX_VALUE wrap.
        report.setDailyDuration((int) duration.getCurDayDuration());
        report.setTotalDuration((int) duration.getTotalDuration());

        Gson gson = new Gson();
        String param = gson.toJson(report);

        // The caller's callback receives the LimitState reply directly; nothing here reads it.
        client.postRequestWithHeaders(context, api, param, header, true, callback);
    }

    /**
     * 提交在线时长到服务端
     */
    public static void reportOnline(Context context, long intervalTs, GsonCallback callback) {
        // Goes through postRequestIfHostSet and carries no Authorization header, unlike the other
        // logged-in calls.
        String api = "/login/user/online?" + client.buildQueryString();
        // intervalTs is narrowed to int, and param is null when the user id or package name is
        // missing.
        String param = buildTimeReportJson((int) intervalTs);
        client.postRequestIfHostSet(context, api, param, true, callback);
    }

    /**
     * 组装上报参数
     */
    private static String buildTimeReportJson(int intervalTs) {
        // Returns null when either the user id or the package name is empty.
        if (TextUtils.isEmpty(Constant.USERID) || TextUtils.isEmpty(Constant.APP_PACKAGE_NAME)) return null;

        TimeReportBean report = new TimeReportBean();
        report.setIntervalTs(intervalTs);

        // The real-name id is sent when no status is known, or when the status is
        // ADDICTION_NPPA_SUC or ADDICTION_THIRD_SUC, and only if the id is non-empty. For example,
        // status ADDICTION_NPPA_NOT with id "42" sends no id.
        if (TextUtils.isEmpty(Constant.REAL_NAME_STATE)) {
            if (!TextUtils.isEmpty(Constant.REAL_NAME_ID)) {
                report.setRealNameId(Constant.REAL_NAME_ID);
            }
        } else {
            if (Constant.ADDICTION_NPPA_SUC.equals(Constant.REAL_NAME_STATE)
                    || Constant.ADDICTION_THIRD_SUC.equals(Constant.REAL_NAME_STATE)) {
                if (!TextUtils.isEmpty(Constant.REAL_NAME_ID)) {
                    report.setRealNameId(Constant.REAL_NAME_ID);
                }
            }
        }

        report.setLimitType(Constant.GAME_TIME_LIMIT_TYPE);
        report.setUserId(Constant.USERID);

        Gson gson = new Gson();
        return gson.toJson(report);
    }

}
