/*
 * Builds each anti-addiction dialog fragment with its integer type in an arguments Bundle and
 * shows it on the activity's fragment manager, or starts the real-name activity by intent. Each
 * dialog reads its type back under the key used here, so the keys must match: "TipsType" for
 * NoticeView and "DialogType" for TouristLimit and ChildLimit.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrevan.plugin.antiaddiction.view.ChildLimit;
import com.torrevan.plugin.antiaddiction.view.NoticeView;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;
import com.torrevan.plugin.antiaddiction.view.TouristLimit;

/**
 * 各种弹框的启动管理类
 */
public class DialogLauncher {

    /**
     * 实名制的弹出，type TipsType -> 1：实名登录弹出实名提示
     *                         2：游客充值弹出实名提示; 该类型提供关闭按钮
     */
    public static void showNotice(Activity activity, int type) {
        // The framework keeps fragment arguments when it recreates a fragment, so the type can
        // still be read after recreation.
        NoticeView noticeView = new NoticeView();
        Bundle bundle = new Bundle();
        bundle.putInt("TipsType", type);
        noticeView.setArguments(bundle);
        noticeView.show(activity.getFragmentManager(), "notice");
    }

    /**
     * 游客限制弹框，type 作为 DialogType 传入
     */
    public static void showTouristLimit(Activity activity, int type) {
        // A null activity makes this method return quietly, before any fragment is built.
        if(activity == null) return;
        TouristLimit limitView = new TouristLimit();
        Bundle bundle = new Bundle();
        bundle.putInt("DialogType", type);
        limitView.setArguments(bundle);
        limitView.show(activity.getFragmentManager(), "tourist");
    }

    /**
     * 未成年限制提示，type  DialogType -> 1：非游戏时段
     *                               2：游戏时长已用完
     */
    public static void showChildLimit(Activity activity, int type) {
        ChildLimit limitView = new ChildLimit();
        Bundle bundle = new Bundle();
        bundle.putInt("DialogType", type);
        limitView.setArguments(bundle);
        limitView.show(activity.getFragmentManager(), "child");
    }

    /**
     * 启动实名认证
     */
    public static void startRealNameActivity(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        context.startActivity(intent);
    }
}
