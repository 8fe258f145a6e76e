/*
 * Measures play time in fixed-length cycles and reports each finished cycle to a server. The
 * server's returned durations then drive the play-time limits for unverified, adult and minor
 * players. startStatisticsTask starts a HandlerThread, and that thread's looper runs a
 * CountDownTimer: each tick stores the milliseconds left in costTime, and each finish launches a
 * ReportTask and starts the next cycle. stopStatisticsTask cancels the timer and saves costTime to
 * SharedPreferences, so the next start first reports the unfinished part. A report's result goes
 * to handleTimeLimitEvent, which may show one shared RatingWarnDialog on the UI thread or end the
 * process.
 */
package com.tormerel.jtlyanalytics.addiction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.util.Log;

import com.tormerel.jtlyanalytics.addiction.entity.AddictionRealNameInfo;
import com.tormerel.jtlyanalytics.addiction.entity.DurationTime;
import com.tormerel.jtlyanalytics.addiction.tool.LYReport;
import com.tormerel.jtlyanalytics.addiction.tool.SdkAsyncTask;
import com.tormerel.jtlyanalytics.addiction.view.RatingWarnDialog;
import com.torrevan.plugin.utils.Logger;

public class StatisticsUtil {
    /**
     * Cycle length in milliseconds: 1000 * 60 * 2 = 120000, i.e. two minutes, used until
     * startStatisticsTask is given a positive value.
     */
    private int DEFAULT_COUNT_TIME = 1000 * 60 * 2;
    private int countdownTime = DEFAULT_COUNT_TIME;
    /**
     * Cached seconds value for getCountdownTime; -1 means not yet computed.
     */
    private int countdownTimeSecond = -1;
    /**
     * Tick interval of the timer in milliseconds; startStatisticsTask lowers it when a cycle is
     * not longer than it, and nothing raises it again.
     */
    private int rate = 1000 * 30;//30s
    /**
     * Milliseconds left in the current cycle as of the last tick, or as loaded from preferences; 0
     * means no unfinished cycle.
     */
    private long costTime = 0;
    private CountDownTimer countDownTimer = null;
    private HandlerThread handlerThread = null;
    private Activity activity;
    private boolean isMainProcess = true;//是否在主进程 默认为主进程
    private static StatisticsUtil instance;

    private StatisticsUtil() {

    }

    // 设置成同步方法，如果在高并发的情况下，可以有效地实现单例。
    public static synchronized StatisticsUtil getInstance() {
        if (instance == null) {
            synchronized (StatisticsUtil.class) {
                if (instance == null) {
                    instance = new StatisticsUtil();
                }
            }
        }
        return instance;
    }

    /**
     * countdownTime is in seconds; zero or negative keeps the current cycle length. The activity
     * is stored before the process check because isMainProcess reads it, and it is kept even when
     * the method returns early.
     */
    public void startStatisticsTask(Activity activity, int countdownTime) {
        this.activity = activity;
        this.isMainProcess=isMainProcess();

        if(!isMainProcess){
            Log.i("LYSDK","no the MainProcess");
            return;
        }
        if (countdownTime > 0) {
            this.countdownTime = 1000 * countdownTime;
        }
        // Keeps several ticks per cycle: for a 20-second cycle, 30000 >= 20000, so rate becomes
        // 20000 / 3 = 6666 ms.
        if (rate >= this.countdownTime) {
            rate = this.countdownTime / 3;
        }
        Logger.d("startStatisticsTask by countdownTime = " + this.countdownTime + "   rate = " + rate);
        // Stops any running timer and its looper before a new thread is made, so two cycles never
        // count at once.
        cancel();
        // Catches a non-positive length, for example when 1000 times a very large argument
        // overflows int.
        if (this.countdownTime <= 0) {
            Logger.d("countdownTime must bigger than zero, current countdownTime =  " + this.countdownTime);
            return;
        }
        // The timer is built inside onLooperPrepared so that it binds to this thread's looper; its
        // ticks and finish run on this thread, not the UI thread.
        handlerThread = new HandlerThread("countdownTime") {
            @Override
            protected void onLooperPrepared() {
                getCostTime(activity);//从sp 获取未上报的剩余时长
                // Time played in an earlier session's unfinished cycle is reported first.
                // reportIntervalTs then starts the regular timer, so exactly one timer starts on
                // either path.
                if (costTime != 0) {
                    reportIntervalTs();
                } else {
                    countDownTimer = createNewTimer(activity).start();
                }
            }
        };
        handlerThread.start();

    }


    /**
     * Cancelling first stops further ticks; the saved value is whatever costTime holds when the
     * save thread runs.
     */
    public void stopStatisticsTask(final Context activity) {
        cancel();
        saveCostTime(activity);//将剩余时长保存到sp
    }

    /**
     * 保存未上报的剩余时长
     */
    private void saveCostTime(final Context activity) {
        // A separate thread does the commit, so the caller is not blocked by the synchronous disk
        // write.
        HandlerThread handlerThread = new HandlerThread("saveCountTime") {
            @Override
            protected void onLooperPrepared() {
                SharedPreferences sp = activity.getSharedPreferences("GameDurationStatistics", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("costTime", costTime);
                editor.commit();
                Logger.d("save costtime = " + costTime);
            }
        };
        handlerThread.start();

    }

    /**
     * Overwrites costTime with the saved value, or with 0 when nothing was saved yet.
     */
    public void getCostTime(final Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("GameDurationStatistics", Context.MODE_PRIVATE);
        costTime = sp.getLong("costTime", 0);
    }


    /**
     * 关闭定时器
     */
    private void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // Quitting the timer's looper also stops a timer that its thread creates after this.
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * Builds a timer but does not start it. If costTime is nonzero at call time, the cycle runs
     * only that many milliseconds instead of the full countdownTime. The field is also assigned
     * here, so cancel can reach it.
     */
    private CountDownTimer createNewTimer(final Activity activity) {
        Logger.print_red("createNewTimer" + countdownTime);
        long time = countdownTime;
        if (costTime != 0) {
            time = costTime;
        }
        countDownTimer = new CountDownTimer(time, rate) {
            @Override
            public void onTick(long millisUntilFinished) {
                // costTime is only as fresh as the last tick, so it is accurate to within one rate
                // interval.
                costTime = millisUntilFinished;
                Logger.print_red("rating", "costTime: " + costTime);
            }

            @Override
            public void onFinish() {
                Logger.print_red("rating", "onFinish");
                // Reports the finished cycle with intervalTs -1. costTime is cleared before the
                // next timer is made, so the next cycle runs the full length.
                new ReportTask().execute();
                costTime = 0;
                countDownTimer = createNewTimer(activity).start();
            }
        };
        return countDownTimer;
    }

    /**
     * 上报未上报的剩余时长
     */
    private void reportIntervalTs() {
        // costTime is the time left of the stopped cycle in milliseconds; the time played in it is
        // sent as whole seconds. For example, 45500 ms left of 120000 ms is sent as 74.
        if (costTime > 0 && countdownTime - costTime >= 1000) {
            new ReportTask((int) ((countdownTime - costTime) / 1000)).execute();
        }
        costTime = 0;
        countDownTimer = createNewTimer(activity).start();
    }

    /**
     * Computes seconds once and caches them: 120000 ms gives 120. Later changes to countdownTime
     * do not change the cached value.
     */
    public int getCountdownTime() {
        if (countdownTimeSecond <= 0) {
            countdownTimeSecond = countdownTime / 1000;
        }
        return countdownTimeSecond;
    }

    /**
     * Static, so it is shared by the whole process rather than by one instance.
     */
    private static boolean tipShown = false;

    /**
     * 处理时长限制事件
     */
    public void handleTimeLimitEvent(DurationTime durationTime) {
        // A null report result or missing config ends handling; gameTimeLimitSwitch 0 turns all
        // limit checks off.
        if (durationTime != null && AddictionUtil.addictionConfig != null) {
            //不验证
            if(AddictionUtil.addictionConfig.gameTimeLimitSwitch == 0){
                return;
            }
            Logger.print_red("游客限制时间重置，超过限制可重新登录。0：15天重置，1：每天重置==========" + AddictionUtil.addictionConfig.resetTouristGameTime);

            Logger.print_red("未实名(游客)玩家累计最大游戏时长，单位：秒 = " + AddictionUtil.addictionConfig.touristLimitGameTime);
            Logger.print_red("未成年人每天最大游戏时长，单位：秒=" + AddictionUtil.addictionConfig.juvenileLimitGameTime);
            Logger.print_red("未成年人禁止登陆时间点，格式：时间戳=" + AddictionUtil.addictionConfig.juvenileLimitDatetime);

            Logger.print_red("上报间隔时间，单位：秒=" + AddictionUtil.addictionConfig.gameTimeReportInterval);
            Logger.print_red("未实名(游客)提前通知退出时间 =" + AddictionUtil.addictionConfig.touristAlertGameTime);

            Logger.print_red("curDayDuration=" + durationTime.getCurDayDuration() + "  totalDuration = " + durationTime.getTotalDuration() + " currentTime = " + durationTime.getCurrentTime());
            // The branch is picked by real-name age type: unverified players have a play limit and
            // an early tip, adults have no limits, and every other type is treated as a minor.
            if (AddictionUtil.addictionRealNameInfo != null && AddictionUtil.addictionConfig != null) {
                //判断游戏时间是否超时
                AddictionUtil.addictionRealNameInfo.debugRealNameType();
                if (AddictionUtil.addictionRealNameInfo.getRealNameAgeType() == AddictionRealNameInfo.AGE_TYPE_UN_REALNAME) {//未实名
                    // The hard limit is checked before the tip, so a player over both thresholds
                    // gets only the exit dialog.
                    if (handleTouristLimit(durationTime)) {
                        //已经超时
                        Logger.print_red("===达到游客最长时长限制退出游戏==");
                        if(AddictionUtil.addictionCallBackInterface!=null)
                             AddictionUtil.addictionCallBackInterface.exit(AddictionCallBackInterface.TOURISTLIMIT);
                        AddictionUtil.getInstance().stopStatisticsTask(activity);
                        // Clears an open tip dialog, because callWarnDialog shows nothing while
                        // dialog is non-null.
                        dismissDialog();
                        callWarnDialog(RatingWarnDialog.EXIT_GAME_TOURIST_TIMEOUT,AddictionUtil.addictionConfig.textWhenKickTouristForGameTime, new RatingWarnDialog.WarnCallBackInterface() {

                            @Override
                            public void cancel() {
                                dialog = null;
                                // Closing the exit dialog ends the app's own process.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }


                            @Override
                            public void toreal() {
                            }
                        });
                        return;
                    }
                    // tipShown is static, so the early warning is shown at most once per process,
                    // however many reports follow.
                    if (handleTouristTip(durationTime)) {
                        //是否提前提醒
                        Logger.print_red("===达到游客时长提醒==");
                        //dialog 显示过 直接return
                        if(tipShown){
                            return;
                        }
                        tipShown=true;
                        // Unlike the exit dialog, the tip keeps the game running: cancel resumes
                        // play through continuegame and toreal forwards to the real-name flow.
                        callWarnDialog(RatingWarnDialog.EXIT_GAME_TOURIST_TIME_TIP,AddictionUtil.addictionConfig.textBeforeKickTouristForGameTime, new RatingWarnDialog.WarnCallBackInterface() {

                            @Override
                            public void cancel() {
                                dialog = null;
                                if(AddictionUtil.addictionCallBackInterface!=null)
                                     AddictionUtil.addictionCallBackInterface.continuegame();
                            }


                            @Override
                            public void toreal() {
                                dialog = null;
                                if(AddictionUtil.addictionCallBackInterface!=null)
                                     AddictionUtil.addictionCallBackInterface.toreal();
                            }
                        });
                    }
                } else if (AddictionUtil.addictionRealNameInfo.getRealNameAgeType() == AddictionRealNameInfo.AGE_TYPE_ADULT) {//成年人
                return;
                } else {//未成年人
                    // The daily limit is checked before the cutoff time and uses >=, so a limit of
                    // 5400 with curDayDuration 5400 already ends play.
                    if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.juvenileLimitGameTime) {//当天游戏时长超时,退出登录
                        Logger.print_red("===达到未成年当天游戏时长限制==");
                        Logger.print_red("未成年限制 JuvenilesLimmit = " + AddictionUtil.addictionConfig.juvenileLimitGameTime + "  logout by curDayDuration = " + durationTime.getCurDayDuration());
                        if(AddictionUtil.addictionCallBackInterface!=null)
                            AddictionUtil.addictionCallBackInterface.exit(AddictionCallBackInterface.JUVENILELIMIT);
                        AddictionUtil.getInstance().stopStatisticsTask(activity);
                        callWarnDialog(RatingWarnDialog.EXIT_GAME_NOAGE_TIMEOUT,AddictionUtil.addictionConfig.textWhenKickJuvenileForGameTime, new RatingWarnDialog.WarnCallBackInterface() {

                            @Override
                            public void cancel() {
                                dialog = null;
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }


                            @Override
                            public void toreal() {

                            }
                        });
                    } else if (durationTime.getCurrentTime() > (AddictionUtil.addictionConfig.juvenileLimitDatetime)) {//未成年当前服务器约定时间禁止登录,今天不允许再次登录
                        Logger.print_red("===未成年当天游戏禁止时间限制==");
                        Logger.print_red("未成年限制 curDayEndGameTime = " +(AddictionUtil.addictionConfig.juvenileLimitDatetime)  + "  logout by currentTime = " + durationTime.getCurrentTime());
                        if(AddictionUtil.addictionCallBackInterface!=null)
                           AddictionUtil.addictionCallBackInterface.exit(AddictionCallBackInterface.JUVENILELIMITTIME);
                        AddictionUtil.getInstance().stopStatisticsTask(activity);
                        callWarnDialog(RatingWarnDialog.EXIT_GAME_NOAGE_TIME_LIMIT,AddictionUtil.addictionConfig.textWhenKickJuvenileForDateTime, new RatingWarnDialog.WarnCallBackInterface() {

                            @Override
                            public void cancel() {
                                dialog = null;
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }


                            @Override
                            public void toreal() {
                            }
                        });
                    }

                }

            }
        }
    }


    /**
     * resetTouristGameTime 1 compares today's duration; any other value compares the total. For
     * example, with reset 0, a limit of 3600 and a total of 3700, this returns true even if today
     * shows only 100.
     */
    private boolean handleTouristLimit(DurationTime durationTime) {
        if (AddictionUtil.addictionConfig.resetTouristGameTime == 1) {
            if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.touristLimitGameTime) {//当天时长超时,退出登录
                Logger.print_red("游客限制TouristLimit= " + AddictionUtil.addictionConfig.touristLimitGameTime + "  logout by curDayDuration = " + durationTime.getCurDayDuration());
                return true;
            }
        } else {
            if (durationTime.getTotalDuration() >= AddictionUtil.addictionConfig.touristLimitGameTime) {//累计时长超时,退出登录
                Logger.print_red("游客限制totalDurationLinmit = " + AddictionUtil.addictionConfig.touristLimitGameTime + "  logout by totalDurationLinmit = " + durationTime.getTotalDuration());
                return true;
            }
        }
        return false;
    }

    /**
     * Same choice between daily and total duration as handleTouristLimit, but against the earlier
     * alert threshold.
     */
    private boolean handleTouristTip(DurationTime durationTime) {
        if (AddictionUtil.addictionConfig.resetTouristGameTime == 1) {
            if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.touristAlertGameTime) { //提醒时长超时
                Logger.print_red("游客提示TouristLimit= " + AddictionUtil.addictionConfig.touristAlertGameTime + "  tip by curDayDuration = " + durationTime.getCurDayDuration());
                return true;
            }
        } else {
            if (durationTime.getTotalDuration() >= AddictionUtil.addictionConfig.touristAlertGameTime) {
                Logger.print_red("游客提示totalDurationLinmit = " + AddictionUtil.addictionConfig.touristAlertGameTime + "  tip by totalDurationLinmit = " + durationTime.getTotalDuration());
               return true;
            }
        }
     return false;
    }

    /**
     * One dialog slot for the process; each callback sets it back to null so a later dialog can
     * appear.
     */
    private static RatingWarnDialog dialog;


    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The null check runs on the UI thread, so two posts made close together cannot both create a
     * dialog. It uses the activity from the last startStatisticsTask.
     */
    private void callWarnDialog(final int type, final String tips, final RatingWarnDialog.WarnCallBackInterface warnCallBackInterface) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new RatingWarnDialog(activity, type, tips, warnCallBackInterface);
                    dialog.show();
                } else {
                    Logger.print_red("dialog is show");
                }
            }
        });
    }


    /**
     * Finds this pid among the running app processes and compares its name with the package name,
     * which Android uses as the default name of an app's main process. With no match the name
     * stays empty and the result is false; a null activity or application also gives false.
     */
    public boolean isMainProcess() {
        if(activity==null){
            return false;
        }
        Application app = activity.getApplication();
        if(app!=null){
            int pid = android.os.Process.myPid();
            String processName = "";
            ActivityManager manager = (ActivityManager) app.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
            String mainProcessName = app.getApplicationContext().getPackageName();
            Log.i("LYSDK", "currentProcessName = " + processName + "PackageName" + mainProcessName);
            return  processName.equals( mainProcessName);
        }
        return false;
    }

    /**
     * The no-argument form reports with intervalTs of -1. The int form carries the seconds
     * played in a previous session's unfinished cycle.
     */
    class ReportTask extends SdkAsyncTask<DurationTime> {
        /**
         * Seconds of unfinished play to report, or -1 for a regular cycle report.
         */
        private int intervalTs = -1;

        public ReportTask() {
        }

        public ReportTask(int intervalTs) {
            this.intervalTs = intervalTs;
        }

        @Override
        protected DurationTime doInBackground() {

            // Runs the network report off the main thread and returns the server's durations,
            // which may be null.
            return LYReport.reportTime(activity, AddictionUtil.uid, AddictionUtil.packageName, AddictionUtil.sdkVersion, intervalTs);
        }

        @Override
        protected void onPostExecute(DurationTime durationTime) {
            // Passes the report result, even a null one, to handleTimeLimitEvent, which ignores
            // null.
            handleTimeLimitEvent(durationTime);
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        public Activity getOwnerActivity() {
            // Returns the activity most recently stored by startStatisticsTask.
            return activity;
        }
    }


}
