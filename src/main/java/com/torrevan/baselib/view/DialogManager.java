/*
 * Keeps one process-wide record of open dialogs and reports how long each is shown. addDialog
 * pushes a dialog, stores its start time by class name and sends a start event. finishDialog
 * removes and dismisses one dialog and sends its end event, and finishAllDialog dismisses every
 * stacked dialog and sends end events for every name still recorded. Events go through Point with
 * the most recently registered activity, and only for a fixed set of class names, each mapped to
 * its own statistic code.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * dialog队列管理
 * 单例模式
 */
public class DialogManager {
    /**
     * Activity from the latest addDialog call. Every Point report uses it, including end events
     * for dialogs opened over an earlier activity.
     */
    private Activity mActivity;
    /**
     * Shown duration in ms of the last dialog closed by finishDialog. finishAllDialog reads it and
     * then resets it to 0.
     */
    private long uiShowTimeCount = 0;
    /**
     * Start time per class name. A second dialog with the same name overwrites the first entry, so
     * both share one timing record.
     */
    private LinkedHashMap<String, Long> startTimeMap = new LinkedHashMap<>();
    /**
     * Created lazily on the first add and used as an ordered list, with the most recently added
     * dialog last.
     */
    private Stack<Dialog> mDialogStack;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DialogManager sInstance;

    public static DialogManager getInstance() {
        if (sInstance == null) {
            synchronized (DialogManager.class) {
                if (sInstance == null) {
                    sInstance = new DialogManager();
                }
            }
        }
        return sInstance;
    }

    public int getDialogStackSize() {
        if (mDialogStack != null) {
            return mDialogStack.size();
        }
        return 0;
    }

    /**
     * 添加Dialog到队列，并记录展示开始时间
     */
    public void addDialog(Activity activity, Dialog dialog, String className) {

        if (mDialogStack == null) {
            mDialogStack = new Stack<>();
        }

        this.mActivity = activity;
        // Adding the same dialog twice stores it twice, and remove in finishDialog takes out only
        // one copy.
        mDialogStack.add(dialog);

        long startTime = System.currentTimeMillis();
        startTimeMap.put(className, startTime);
        // A null className is accepted by put but makes startTimeUpdate throw NullPointerException
        // at equals.
        startTimeUpdate(className, startTime);
    }

    /**
     * 返回栈顶dialog
     */
    public Dialog currentDialog() {
        if (null == mDialogStack || mDialogStack.isEmpty()) {
            return null;
        }
        // lastElement is the dialog added most recently, i.e. the top of the stack.
        return mDialogStack.lastElement();
    }

    /**
     * 关闭指定dialog，并上报展示结束时间
     */

    public void finishDialog(Dialog dialog, String className) {
        if (dialog != null) {
            if (mDialogStack != null && mDialogStack.contains(dialog)) {
                mDialogStack.remove(dialog);
            }
            // Dismiss runs even if the dialog was never registered, so this also closes dialogs
            // the stack does not hold.
            dialog.dismiss();

            try {

                // If no start time was stored for className, get returns null and unboxing throws.
                // The catch below logs it, and no end event is sent.
                long startTime = startTimeMap.get(className);
                // For example, a start at 10000 and a close at 13500 give 3500 ms, which is kept
                // for finishAllDialog.
                uiShowTimeCount = System.currentTimeMillis() - startTime;

                endTimeUpdate(className, System.currentTimeMillis());
                // The entry is removed only after the end event was sent, so a failure there
                // leaves the start time in the map.
                startTimeMap.remove(className);

            } catch (Exception e) {
                LogUtils.d("finishDialog==" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭所有dialog
     */
    public void finishAllDialog() {
        if (mDialogStack != null) {
            int size = mDialogStack.size();
            // The loop only dismisses and leaves the stack untouched. Clearing comes afterwards,
            // so the indexes stay valid for the whole loop.
            for (int i = 0; i < size; i++) {
                if (null != mDialogStack.get(i)) {
                    mDialogStack.get(i).dismiss();
                }
            }
            mDialogStack.clear();

            // startTimeMap is a LinkedHashMap, so names are visited in the order their start times
            // were first stored.
            for (Map.Entry<String, Long> entry : startTimeMap.entrySet()) {

                long endTime = System.currentTimeMillis();
                LogUtils.d("uiShowTimeCount=" + uiShowTimeCount);
                long realShowTime;
                // With no finishDialog since the last reset, every name is reported with the
                // current time.
                if (uiShowTimeCount == 0) {
                    realShowTime = endTime;
                } else {
                    realShowTime = endTime - uiShowTimeCount;
                    uiShowTimeCount = realShowTime;
                }

                LogUtils.d("endTime=" + realShowTime);

                endTimeUpdate(entry.getKey(), realShowTime);
            }
        }

        // Reset so the next finishAllDialog starts from the plain current-time case.
        uiShowTimeCount = 0;
    }

    /**
     * 退出程序
     */
    public void exitApp() {
        try {
            finishAllDialog();
            // Dialogs are closed first so their end events are sent before the process exits.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Only the thirteen names below send a start event, each with its own code and the current
     * ConstantUtils.USER_ID. Any other name is still kept in startTimeMap but reports nothing.
     */
    private void startTimeUpdate(String className, long startTime) {
        long userId = ConstantUtils.USER_ID;
        if (className.equals("LoginAccountEmailDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGPW", String.valueOf(userId), startTime));
        }

        if (className.equals("LoginAccountListDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGLH", String.valueOf(userId), startTime));
        }

        if (className.equals("LoginAutoLoginDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGSC", String.valueOf(userId), startTime));
        }

        if (className.equals("LoginOtherLoginDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGOT", String.valueOf(userId), startTime));
        }

        if (className.equals("LoginOtherNumberDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGPN", String.valueOf(userId), startTime));
        }

        if (className.equals("LoginSignUpNowDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-RGPW", String.valueOf(userId), startTime));
        }

        if (className.equals("LoginVerificationCodeDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGCD", String.valueOf(userId), startTime));
        }

        if (className.equals("PrivacyDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGAP", String.valueOf(userId), startTime));
        }

        if (className.equals("ExitDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGAE", String.valueOf(userId), startTime));
        }

        if (className.equals("LoginTouristDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGGL", String.valueOf(userId), startTime));
        }

        if (className.equals("ConfirmDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-LGDH", String.valueOf(userId), startTime));
        }

        if (className.equals("TimeLimitDetailsDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-FSLD", String.valueOf(userId), startTime));
        }

        if (className.equals("LoginSignUpSuccessDialog")) {
            Point.doTimeStatisc(mActivity, new TimeStatisticData("UI-RGRS", String.valueOf(userId), startTime));
        }
    }

    /**
     * Uses the same name-to-code pairs as startTimeUpdate, so a name or code changed in one list
     * must be changed in both.
     */
    private void endTimeUpdate(String className, long endTime) {
        if (className.equals("LoginAccountEmailDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGPW", endTime);
        }

        if (className.equals("LoginAccountListDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGLH", endTime);
        }

        if (className.equals("LoginAutoLoginDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGSC", endTime);
        }

        if (className.equals("LoginOtherLoginDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGOT", endTime);
        }

        if (className.equals("LoginOtherNumberDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGPN", endTime);
        }

        if (className.equals("LoginSignUpNowDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-RGPW", endTime);
        }

        if (className.equals("LoginVerificationCodeDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGCD", endTime);
        }

        if (className.equals("PrivacyDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGAP", endTime);
        }

        if (className.equals("ExitDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGAE", endTime);
        }

        if (className.equals("LoginTouristDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGGL", endTime);
        }

        if (className.equals("ConfirmDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-LGDH", endTime);
        }

        if (className.equals("TimeLimitDetailsDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-FSLD", endTime);
        }

        if (className.equals("LoginSignUpSuccessDialog")) {
            Point.doTimeStatiscEnd(mActivity, "UI-RGRS", endTime);
        }
    }
}
