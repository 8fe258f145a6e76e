/*
 * Runs the anti-addiction flow as one process-wide instance. init parses the real-name config and
 * compares the text version held by ParseTextUtils with the given one. It then either reports
 * success at once or fetches the texts from the server. After login, antiStart copies the session
 * values into the shared Constant fields and parses the real-name record. It then either shows a
 * limit or notice dialog, or reports 200 or 207 to the AntiCallBack and starts the online-time
 * timer. The request code reads the callbacks held here when a real-name query returns, so
 * setAntiCallBack must come before antiStart, and clear stops timing and resets the shared state.
 */
package com.torrevan.plugin.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.plugin.antiaddiction.api.AntiAddictionApi;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.DialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.util.TouristTimeManager;
import com.torrevan.plugin.antiaddiction.view.TimeLimitPayTipsDialog;

/**
 * 防沉迷实名制SDK管理类
 */
public class AntiAddictionManager {


    /**
     * 防沉迷功能失效
     */
    public static final int INIT_FAIL = 1;

    /**
     * 防沉迷功能成功
     */
    public static final int INIT_SUCCESS = 0;

    /**
     * Last real-name record, set by antiStart or by a successful query result; clear sets it back
     * to null.
     */
    private InitBean realNameInfo;

    /**
     * Receives login results: 200 for success, 207 for anti-addiction failure, and 205 from a
     * query when the user is limited. antiStart only logs and returns while it is null.
     */
    private AntiCallBack listener;

    /**
     * Static and replaced by every init call, so it always holds the config from the latest init.
     */
    private static RealNameConfigBean realNameConfigBean;

    /**
     * When set, a query result goes here instead of into the login flow: a normal-state result
     * then neither starts the timer nor reports 200 or 207, and a failed query delivers null.
     */
    private AntiAddictionManager.RealNameQueryResultCallBack mQueryResultCallBack;

    /**
     * Told of a normal-state query result only when no query callback is set, and before the 200
     * or 207 report.
     */
    private AntiAddictionManager.RealNameInfoChangeCallBack mInfoChangeCallBack;


    /**
     * Handle returned by TouristTimeManager.startTimer, kept so clear can cancel it.
     */
    private CountDownTimer timer;

    private InitCallBack initCallBack;

    private AntiAddictionManager() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialisation runs once even across threads.
     */
    private static class AntiInstance {
        private static AntiAddictionManager INSTANCE = new AntiAddictionManager();
    }

    public static AntiAddictionManager getInstance() {
        return AntiInstance.INSTANCE;
    }


    public void setRealNameInfo(InitBean realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public InitBean getRealNameInfo() {
        return realNameInfo;
    }

    /**
     * 初始化
     */
    public boolean init(Context context, String realNameConfig, String version, InitCallBack callBack) {
        // Stored first, since buildQueryString sends it as the p parameter and the online-time
        // body is null without it.
        Constant.APP_PACKAGE_NAME = context.getPackageName();
        Gson gson = new Gson();
        // Parsed again on each call; the static field keeps only the newest config.
        realNameConfigBean = gson.fromJson(realNameConfig, RealNameConfigBean.class);

        ParseTextUtils.parseRealNameConfig(realNameConfigBean);

        // Text version that ParseTextUtils holds for this context, if any, compared below with the
        // caller's version.
        String oldVersion = ParseTextUtils.getRealnametext(context, "version");

        // With neither a new nor a stored version there is nothing to compare or fetch, so false
        // comes back and the callback is never called.
        if (TextUtils.isEmpty(version) && TextUtils.isEmpty(oldVersion)) {
            return false;
        }

        // Matching versions report success synchronously. Otherwise the texts are fetched and
        // callBack hears the result later from the request. For example, stored "3" with given
        // "4", or given empty with stored "3", both fetch.
        if (!TextUtils.isEmpty(oldVersion) && oldVersion.equals(version)) {
            callBack.state(INIT_SUCCESS, "success");
        } else {
            //需要查询配置
            AntiAddictionApi.requestTips(context, version, callBack);
        }

        return true;
    }

    public interface InitCallBack {
        void state(int code, String message);
    }

    public interface AntiCallBack {
        void state(int code, String message);
    }

    public void setAntiCallBack(AntiCallBack listener) {
        this.listener = listener;
    }

    public AntiCallBack getAntiCallback() {
        return listener;
    }

    public interface RealNameQueryResultCallBack {
        void result(InitBean realNameInfo);
    }

    public void setRealNameQueryCallBack(RealNameQueryResultCallBack callBack) {
        this.mQueryResultCallBack = callBack;
    }

    public void setRealNameQueryCallBackNull() {
        this.mQueryResultCallBack = null;
    }

    public RealNameQueryResultCallBack getRealNameQueryCallBack() {
        return mQueryResultCallBack;
    }

    public interface RealNameInfoChangeCallBack {
        void result(InitBean realNameInfo);
    }

    public void setRealNameInfoChangeCallBack(RealNameInfoChangeCallBack callBack) {
        this.mInfoChangeCallBack = callBack;
    }

    public RealNameInfoChangeCallBack getRealNameInfoChangeCallBack() {
        return mInfoChangeCallBack;
    }

    /**
     * 防沉迷启动
     */
    public void antiStart(Activity context, String token, String userId, String realNameInfo, String serverUrl, String gameConventionUrl,
                          String childRuleUrl, String privacyAgreementUrl, String userAgreementUrl, String userMobile, boolean isShowLogo) {
        // 不需要登录认证的游戏 没有这一步
        if (!Constant.NEEDLOGINAUTH) return;

        // Guards run in order (listener, token, record); each early return leaves every Constant
        // field untouched.
        if (listener == null) {
            LogUtils.d("请先设置实名制回调");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show(context, GetResUtils.getString(context, "antiaddiction_token_is_null"));
            return;
        }

        if (TextUtils.isEmpty(realNameInfo)) {
            ToastUtils.show(context, GetResUtils.getString(context, "antiaddiction_realname_info_null"));
            return;
        }

        // These shared fields feed later requests, such as the token header and the user id in
        // online reports, and the dialogs; clear resets them through Constant.reset.
        Constant.USERID = userId;
        Constant.USER_TOKEN = token;
        Constant.CONTEXT = context;
        Constant.SERVER_URL = serverUrl;
        Constant.gameConventionUrl = gameConventionUrl;
        Constant.childRuleUrl = childRuleUrl;
        Constant.privacyAgreementUrl = privacyAgreementUrl;
        Constant.userAgreementUrl = userAgreementUrl;
        Constant.userMobile = userMobile;
        Constant.isShowLogo = isShowLogo;

        Gson gson = new Gson();
        InitBean bean = gson.fromJson(realNameInfo, InitBean.class);

        setRealNameInfo(bean);

        // Copied to Constant so the online-time report can decide whether to send the real-name
        // id.
        Constant.REAL_NAME_ID = bean.getRealNameId();
        Constant.REAL_NAME_STATE = bean.getRealNameStatus();

        // Limit states are checked before real-name status, so a verified user in a minor limit
        // state gets the child-limit dialog rather than 200. The second argument selects the
        // dialog variant passed to DialogLauncher.
        if (Constant.ADDICTION_NO_AUTH_GAME_TIME_LIMIT.equals(bean.getAntiAddictState())) {
            DialogLauncher.showTouristLimit(context, 2);
        } else if (Constant.ADDICTION_MINOR_GAME_TIME_LIMIT.equals(bean.getAntiAddictState())) {
            DialogLauncher.showChildLimit(context, 2);
        } else if (Constant.ADDICTION_MINOR_DAILY_LIMIT.equals(bean.getAntiAddictState())) {
            DialogLauncher.showChildLimit(context, 1);
        } else if (TextUtils.isEmpty(bean.getRealNameStatus()) || Constant.ADDICTION_THIRD_NOT.equals(bean.getRealNameStatus()) ||
                Constant.ADDICTION_NPPA_NOT.equals(bean.getRealNameStatus())) {
            // An empty status, ADDICTION_THIRD_NOT or ADDICTION_NPPA_NOT opens the notice dialog,
            // and no login result is reported here.
            DialogLauncher.showNotice(context, 1);
        } else if (Constant.ADDICTION_NORMAL.equals(bean.getAntiAddictState())
                && Constant.ADDICTION_NPPA_SUC.equals(bean.getRealNameStatus())) {
            // Only ADDICTION_NORMAL with ADDICTION_NPPA_SUC counts as logged in and starts the
            // timer; for example, a normal state with ADDICTION_THIRD_SUC reaches the 207 branch.
            listener.state(200, GetResUtils.getString(context, "login_success"));
            startTimer();
        } else {
            listener.state(207, GetResUtils.getString(context, "login_antiaddiction_fail"));
        }
    }

    /** 开始定时器: the online-time reports after a 200 login; clear (logout) stops it. */
    public void startTimer() {
        timer = TouristTimeManager.startTimer(Constant.REPORTINTERVAL);
    }

    /**
     * 显示防沉迷
     */
    public void showNoticeView(Activity context) {
        // Needs a token, which is set only by a successful antiStart, otherwise it returns
        // silently; queryRealNameInfo below has the same guard.
        if (null == context || TextUtils.isEmpty(Constant.USER_TOKEN)) {
            return;
        }
        DialogLauncher.startRealNameActivity(context);
    }

    /**
     * 登录状态下查询实名信息
     */
    public void queryRealNameInfo(Activity context) {
        if (null == context || TextUtils.isEmpty(Constant.USER_TOKEN)) {
            return;
        }
        // The result comes back through the listener and the query or change callbacks set on this
        // manager.
        AntiAddictionApi.queryRealName(context, Constant.USER_TOKEN, true);
    }

    /**
     * 充值时间限制提示
     */
    public void timeLimitPayTips(Activity context, int code, int monthMoney) {

        // Pay tips apply only when Constant.NEEDPAYAUTH is on; otherwise the call does nothing.
        if (Constant.NEEDPAYAUTH) {
            String tips = ParseTextUtils.switchCode(context, code, monthMoney);
            // An empty tip text means no tip applies to this amount.
            if (TextUtils.isEmpty(tips)) return;

            // ParseTextUtils.limitType is read after switchCode has run for this code and amount.
            TimeLimitPayTipsDialog timeLimitPayTips = new TimeLimitPayTipsDialog(context, tips, ParseTextUtils.limitType);
            timeLimitPayTips.show();
        }

    }

    public void clear(Activity context) {
        if (timer != null) {
            // Both the manager's timer and TouristTimeManager's own timer are stopped.
            timer.cancel();
        }
        TouristTimeManager.stopTimer();
        if (null != context) {
            // The float view is removed on the given activity's UI thread; with a null context it
            // is left in place.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TouristTimeManager.removeFloatView();
                }
            });
        }
        // The shared state, the real-name copy and the tip flag are reset so that the next login
        // starts from scratch.
        Constant.reset();
        realNameInfo = null;
        TouristTimeManager.tipShown = false;
    }
}
