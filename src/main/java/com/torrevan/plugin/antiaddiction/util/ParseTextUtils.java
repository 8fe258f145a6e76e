/*
 * Takes the server's real-name config and texts and makes them available to the rest of the
 * plugin. Config values are copied into Constant statics that TouristTimeManager and CommonUtils
 * read on each report. Texts are kept in memory and written to the "reName" SharedPreferences
 * file. switchCode turns a charge-refusal code into the matching stored text, fills in its
 * placeholders, and records a limit type in a static field.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;

public class ParseTextUtils {
    /**
     * SharedPreferences file that holds the texts.
     */
    private static final String REALNAMETEXT = "reName";



    /**
     * Null until parseRealNameText first runs; clear does not reset it.
     */
    private static RealNameTextBean sRealNameTextBean;

    /**
     * realNameConfig must not be null. Values are copied as received, so NONAGEPROHIBITTIME must
     * already be in the "start-end" hour form CommonUtils.isInLimitTime splits. REPORTINTERVAL
     * becomes the period in seconds of the next TouristTimeManager.startTimer cycle.
     */
    public static void parseRealNameConfig(RealNameConfigBean realNameConfig){
            //非实名用户游戏时限开关
            Constant.GAMETIMELIMIT = realNameConfig.isOpenGameTimeLimit();
            //登录实名开关
            Constant.NEEDLOGINAUTH = realNameConfig.isOpenLoginRealName();
            //充值实名开关
            Constant.NEEDPAYAUTH = realNameConfig.isOpenChargeRealName();
            //刷新游客时长规则开关
            Constant.RESTTOURISTLIMIT = realNameConfig.isResetNoAuthLimit();
            //游客时长提示阈值
            Constant.AUTHTIPSTIME = realNameConfig.getPreTipsGameTime();
            //未成年时长
            Constant.NONAGELIMITTIME = realNameConfig.getMinorLimitGameTime();
            //未成年禁玩时间段
            Constant.NONAGEPROHIBITTIME = realNameConfig.getMinorAntiAddictionTime();
            //实名认证链接
            Constant.AUTHURL = realNameConfig.getRealNamePageUrl();
            //上报间隔时间
            Constant.REPORTINTERVAL = (realNameConfig.getReportingInterval());
            //游客时长限制
            Constant.UNAUTHLIMITTIME = (realNameConfig.getNoAuthLimitGameTime());
            //浮窗间隔时间
            Constant.FLOATINTERVAL = (realNameConfig.getShowFloatInterval());
            //休闲时限提示开关
            Constant.TOURISTTIPSSHOW = realNameConfig.isOpenShowFloat();
            Constant.GAME_TIME_LIMIT_TYPE = realNameConfig.getGameTimeLimitType();

            Log.e("TimerUtils"," TimerUtils details ==== "+realNameConfig.toString());

    }

    /**
     * Each text is stored under the fixed key that switchCode and getRealnametext read back. A
     * null text removes its key, so that read then returns "". apply() writes asynchronously,
     * and the bean is also kept in memory.
     */
    public static void parseRealNameText(Context context, String version, RealNameTextBean textBean){
        sRealNameTextBean = textBean;
        getSp(context).edit()
                .putString("version",version)
                .putString("ChargeLimitTip", textBean.getChargeLimitTip())
                .putString("ChargeLimitTipsAge12_16Single", textBean.getChargeLimitTipsAge12_16Single())
                .putString("ChargeLimitTipsAge12_16Month", textBean.getChargeLimitTipsAge12_16Month())
                .putString("ChargeLimitTipsAge16_18Month", textBean.getChargeLimitTipsAge16_18Month())
                .putString("ChargeLimitTipsAge16_18Single", textBean.getChargeLimitTipsAge16_18Single())
                .putString("ChargeLimitTipsNoRealName", textBean.getChargeLimitTipsNoRealName())
                .putString("ChargeLimitTipsUnder12Age", textBean.getChargeLimitTipsUnder12Age())
                .putString("NoRealNameTips", textBean.getNoRealNameTips())
                .putString("NoRealNameTipsExpires", textBean.getNoRealNameTipsExpires())
                .putString("NoRealNameTipsRemaining10Minutes", textBean.getNoRealNameTipsRemaining10Minutes())
                .putString("RealNameTips", textBean.getRealNameTips())
                .putString("RealNameTipsUnderAge", textBean.getRealNameTipsUnderAge())
                .putString("UnderAgeExpires", textBean.getUnderAgeExpires())
                .putString("agreement", textBean.getAgreement())
                .putString("UnderAgeNonGameHours", textBean.getUnderAgeNonGameHours())
                .apply();
    }

    /**
     * Set by switchCode to 1 through 5 for codes 4406 to 4410; code 4405 and unknown codes leave
     * the previous value.
     */
    public static int limitType;

    /**
     * Expects parseRealNameText to have stored the texts first. 4405 shows the notice dialog and
     * returns "", so context must be an Activity. Unknown codes, and codes whose text is not
     * stored, also return "".
     */
    public static String switchCode(Context context,int status, int money) {
        String chargeLimitTips = "";
        switch (status) {
            // No text is set here, so the caller gets "" and the user sees the notice dialog
            // instead.
            case 4405:
                //休闲用户阻止充值，并弹框提示
                DialogLauncher.showNotice((Activity) context,
                        2);
                break;
            case 4406:
                chargeLimitTips = getRealnametext(context,"ChargeLimitTipsUnder12Age");
                limitType = 1;
                break;
            case 4407:
                chargeLimitTips = getRealnametext(context,"ChargeLimitTipsAge12_16Single");
                limitType = 2;
                break;
            case 4408:
                chargeLimitTips = getRealnametext(context,"ChargeLimitTipsAge16_18Single");
                limitType = 3;
                break;
            case 4409:
                chargeLimitTips = getRealnametext(context,"ChargeLimitTipsAge12_16Month");
                limitType = 4;
                break;
            case 4410:
                chargeLimitTips = getRealnametext(context,"ChargeLimitTipsAge16_18Month");
                limitType = 5;
                break;
        }

        // The replacements run after every code, including 4405, whose "" passes through
        // unchanged.
        if(chargeLimitTips.contains("minorRechargeLimitDesc")){
            chargeLimitTips = chargeLimitTips.replace("minorRechargeLimitDesc","https://minorRechargeLimitDesc");
        }
            // The monthly amount is filled in only when money is not negative: money 200 turns "up
            // to ${monthMoney}" into "up to 200", while -1 leaves the placeholder in the text.
            if(chargeLimitTips.contains("${monthMoney}")){
                if( money >=0){
                    chargeLimitTips = chargeLimitTips.replace("${monthMoney}",String.valueOf(money));
                }
            }
        return chargeLimitTips;
    }

    /**
     * Returns "" when the key was never stored or has been removed.
     */
    public static String getRealnametext(Context context,String key){
        return getSp(context).getString(key,"");
    }

    /**
     * The application context is used, so any Context reaches the same private file.
     */
    private static SharedPreferences getSp(Context context){
        return context.getApplicationContext().getSharedPreferences(REALNAMETEXT, Context.MODE_PRIVATE);
    }

    /**
     * Removes every stored text and the version asynchronously; the in-memory bean is kept.
     */
    public static void clear(Context context){
        getSp(context).edit().clear().apply();
    }

    public static RealNameTextBean getsRealNameTextBean() {
        return sRealNameTextBean;
    }
}
