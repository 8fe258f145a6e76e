/*
 * Drives the anti-addiction play-time loop with static state shared by all callers. startTimer
 * runs a countdown of REPORTINTERVAL seconds; when it completes, the period is reported through
 * AntiAddictionApi.reportOnline and the timer restarts itself. checkDuration reads the server's
 * durations. For users without real-name verification it compares them with the tourist limits and
 * shows a float view at intervals and a tip dialog; for verified minors it checks the no-play
 * hours and the daily limit. Over-limit cases go through reportLimit, whose non-NORMAL answer
 * shows a dialog and stops the timer. Constant.CONTEXT is used without null checks.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.api.AntiAddictionApi;
import com.torrevan.plugin.antiaddiction.bean.LimitState;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;

public class TouristTimeManager {

    private static CountDownTimer tickTimer;
    private static CountDownTimer floatTimer;
    /**
     * Becomes true only in onTick, so the guard in startTimer blocks a second timer only after the
     * first tick has run; stopTimer and onFinish clear it.
     */
    private static boolean timing;
    /**
     * Ticks split the period into five: 60 seconds gives a 60000 ms countdown ticking every 12000
     * ms. Ticks only record the remaining time.
     */
    private static int tickDivisor = 5;
    private static long remainingMillis;
    private static View floatView;
    private static ViewGroup decorView;
    /**
     * Limits the status 1 tip dialog to one showing until a duration reaches the limit and clears
     * it.
     */
    public static boolean tipShown;
    private static boolean floatShowing;
    /**
     * Seconds of reports added up since the float view last came due.
     */
    private static int floatElapsed;

    /**
     * @param seconds  上报时间
     */
    public static synchronized CountDownTimer startTimer(int seconds) {
        // A REPORTINTERVAL of 0, its value before config arrives, starts nothing, which also ends
        // the restart chain in onFinish.
        if (seconds <= 0) {
            return null;
        }

        // This is an int product, so seconds above 2147483 overflow.
        final int totalMillis = seconds * 1000;
        final int interval = totalMillis / tickDivisor;

        if (tickTimer != null && timing) {
            return null;
        }
        Log.e("TimerUtils"," startTimer ======== "+totalMillis+ " ===interval=== "+interval);

        tickTimer = new CountDownTimer(totalMillis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!timing) {
                    timing = true;
                }
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                timing = false;
                // cancel() suppresses onFinish, so only completed periods are reported, as
                // totalMillis / 1000 seconds.
                TouristTimeManager.reportElapsed(totalMillis / 1000);
                // Reads REPORTINTERVAL again, so a new interval takes effect on the next cycle;
                // timing was cleared above, so the guard lets this call through.
                startTimer(Constant.REPORTINTERVAL);
            }
        };
        tickTimer.start();
        return tickTimer;
    }


    public static void stopTimer() {
        if (tickTimer != null) {
            // A cancelled timer never reaches onFinish, so no report is sent and nothing restarts
            // until startTimer is called again.
            tickTimer.cancel();
            timing = false;
        }
    }

    public static void removeFloatView() {
        // decorView and floatView stay set after removal, but floatTimer becomes null, so a second
        // call does nothing.
        if (floatTimer != null && decorView != null && floatView != null) {
            floatTimer.cancel();
            floatTimer = null;
            try {
                decorView.removeView(floatView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            floatShowing = false;
        }
    }

    private static void showFloatView(int seconds) {
        // Needs Constant.CONTEXT to be a live Activity. The view goes into its decor view at the
        // top left, and a 30 second timer takes it down and closes the UI-FSTC timing event.
        decorView = (ViewGroup) Constant.CONTEXT.getWindow()
                .getDecorView();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.TOP | Gravity.LEFT;
        floatView = createFloatView(decorView, seconds);
        floatView.setLayoutParams(flp);

        decorView.addView(floatView); //显示自定义浮层
        floatTimer = new CountDownTimer(
                30000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                TouristTimeManager.removeFloatView();
                CommonUtils.updateUiTimeEnd(Constant.CONTEXT,"UI-FSTC",System.currentTimeMillis());
            }
        };
        floatTimer.start();
        floatShowing = true;
        // The start event is sent only when a user id is set, and that id must parse as a long.
        if (!TextUtils.isEmpty(Constant.USERID)) {
            CommonUtils.updateUiTimeStart(Constant.CONTEXT,"UI-FSTC",Long.parseLong(Constant.USERID),System.currentTimeMillis());
        }
    }

    private static View createFloatView(final ViewGroup root, int seconds) {
        LayoutInflater inflater = LayoutInflater.from(Constant.CONTEXT);
        View out = inflater.inflate(
                GetResUtils.getLayoutId(Constant.CONTEXT, "antiaddiction_timetick"), root, false);
        TextView tv_remain = (TextView) out.findViewById(GetResUtils.getId(Constant.CONTEXT, "addiction_timeTips"));
        // Whole minutes, rounded down: 150 seconds shows 2 and 59 shows 0.
        int minutes = seconds / 60;
        tv_remain.setText(String.format(Constant.CONTEXT.getString(GetResUtils.getStringId(Constant.CONTEXT, "addiction_timetips"), minutes)));
        // 前往实名
        final TextView tv_real = (TextView) out.findViewById(GetResUtils
                .getId(Constant.CONTEXT, "addiction_goRealName"));
        //设置下划线
        tv_real.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_real.setClickable(true);
        tv_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce lets one tap per second open the real-name page.
                if (Constant.CONTEXT != null && CommonUtils.isFastClick()) {
                    CommonUtils.doPointClickData(Constant.CONTEXT,"EV-CK-FSTC-01",null, Constant.USERID);
                    DialogLauncher.startRealNameActivity(Constant.CONTEXT);
                }
            }
        });
        return out;
    }

    private static void reportElapsed(int workTime) {
        // The next cycle is started right after this call, before the answer arrives. Failures and
        // answers without data are ignored.
        AntiAddictionApi.reportOnline(Constant.CONTEXT,workTime,new GsonCallback<ResultBean<TrouristDuration>>(){

            @Override
            public void onFinish(ResultBean<TrouristDuration> resultBean) {
               handleDuration(resultBean);
            }

            @Override
            public void onFailure(ResultBean resultBean) {
                handleFailure(resultBean);
            }

            public void handleDuration(ResultBean<TrouristDuration> resultBean) {
                TrouristDuration data=resultBean.getData();
                if (data == null) {
                    return;
                }
                checkDuration(data);

            }

            public void handleFailure(ResultBean resultBean) {

            }


        });
    }

    private static void checkDuration(TrouristDuration data) {
        Log.e("TimerUtils"," TrouristDuration ======getTotalDuration== "+data.getTotalDuration() + " ===getCurDayDuration=== "+data.getCurDayDuration()+ "===getCurrentTime==="+data.getCurrentTime());
        // 状态：0 正常；1 游客达到提示阈值或未成年处于禁玩时段；2 超出时长限制
        if(!Constant.GAMETIMELIMIT){
            return;
        }
        // A total of 0 skips every check.
        if(data.getTotalDuration() == 0){
            return;
        }
        if(AntiAddictionManager.getInstance().getRealNameInfo()==null){
            return;
        }
        // Stays 2, meaning over the limit, unless a branch below lowers it.
        int status = 2;
        String realNameStatus = AntiAddictionManager.getInstance().getRealNameInfo().getRealNameStatus();
        // An empty status or either NOT state counts as a tourist, and RESTTOURISTLIMIT picks
        // today's duration instead of the total. With UNAUTHLIMITTIME 3600 and AUTHTIPSTIME 3000,
        // a duration of 3200 gives status 1 and REMAIN_TIME 400. A duration of 3600 keeps status 2
        // and clears tipShown, and 2000 gives 0.
        if (TextUtils.isEmpty(realNameStatus) || Constant.ADDICTION_THIRD_NOT.equals(realNameStatus) ||  Constant.ADDICTION_NPPA_NOT.equals(realNameStatus)) {
           if(Constant.RESTTOURISTLIMIT) {
               if (data.getCurDayDuration() >= Constant.UNAUTHLIMITTIME) {
                   tipShown = false;
               } else if (data.getCurDayDuration() >= Constant.AUTHTIPSTIME) { //下发前置阈值 首次触发
                   status = 1;
                   Constant.REMAIN_TIME = (int) (Constant.UNAUTHLIMITTIME - data.getCurDayDuration());
               } else {
                   status = 0;
               }
           }else{
               if (data.getTotalDuration() >= Constant.UNAUTHLIMITTIME) {
                   tipShown = false;
               } else if (data.getTotalDuration() >= Constant.AUTHTIPSTIME) {
                   status = 1;
                   Constant.REMAIN_TIME = (int) (Constant.UNAUTHLIMITTIME - data.getTotalDuration());
               } else {
                   status = 0;
               }
           }

            if(Constant.TOURISTTIPSSHOW) {
                // The float shows once every FLOATINTERVAL worth of reports. With REPORTINTERVAL
                // 60 and FLOATINTERVAL 300, that is every fifth report. Its minutes come from the
                // duration the limit is checked against above.
                floatElapsed += Constant.REPORTINTERVAL;
                if (floatElapsed >= Constant.FLOATINTERVAL) {
                    floatElapsed = 0;
                    int remainingSeconds = (int) (Constant.UNAUTHLIMITTIME - (Constant.RESTTOURISTLIMIT ? data.getCurDayDuration() : data.getTotalDuration()));
                    // No second float appears while one is up; the count has already restarted
                    // from 0.
                    if (remainingSeconds > 0 && !floatShowing) {
                        showFloatView(remainingSeconds);
                    }
                }
            }
            // Status 1 shows the tip once and returns while the timer keeps running. Status 2
            // stops the timer here before asking the server.
            if (1 == status) {
                if (!tipShown) {
                    DialogLauncher.showTouristLimit(Constant.CONTEXT, status);
                    tipShown = true;
                    return;
                }
            } else if (status != 0){
                stopTimer();
                reportLimit(data, status, false);
            }
        } else {
            // getBirthday must be epoch milliseconds for CommonUtils.isUnderAge. The timer is stopped
            // only if the server answers with a non-NORMAL state.
            if (CommonUtils.isUnderAge(AntiAddictionManager.getInstance().getRealNameInfo().getBirthday())){
                // getCurrentTime is taken as epoch milliseconds. The daily limit overrides the
                // window result: reaching NONAGELIMITTIME gives 2 whatever the hour.
                boolean inLimitTime = CommonUtils.isInLimitTime(data.getCurrentTime());
                status = inLimitTime ? 1 : 0;
                if (data.getCurDayDuration() >= Constant.NONAGELIMITTIME) {
                    status = 2;
                }
                if(status !=0){
                    reportLimit(data, status, true);
                }
            }
        }
    }

    /**
     * Sends data, not status, to the server; status and isChild only choose which dialog appears.
     * Failures are ignored, so on the minor path the timer keeps running.
     */
    private static void reportLimit(TrouristDuration data, int status, boolean isChild) {
        AntiAddictionApi.reportAntiState(Constant.CONTEXT,data,new GsonCallback<ResultBean<LimitState>>(){

            @Override
            public void onFinish(ResultBean<LimitState> resultBean) {
                handleLimitState(resultBean);

            }

            public void handleLimitState(ResultBean<LimitState> resultBean) {
                if(resultBean.getData() == null){
                    return;
                }
                if(!resultBean.getData().getAntiAddictState().equals(Constant.ADDICTION_NORMAL)){
                   if(isChild) {
                        DialogLauncher.showChildLimit(Constant.CONTEXT,status);
                    }else {
                        DialogLauncher.showTouristLimit(Constant.CONTEXT,status);
                    }
                    TouristTimeManager.stopTimer();
                }
            }

            @Override
            public void onFailure(ResultBean resultBean) {
                handleFailure(resultBean);
            }

            public void handleFailure(ResultBean resultBean) {

            }


        });
    }

}
