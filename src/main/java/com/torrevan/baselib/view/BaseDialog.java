/*
 * Base for dialogs shown over a given activity. The constructor makes the window transparent and
 * untitled, and onCreate registers the dialog with the DialogManager singleton under its class
 * name so its display time is tracked. setLayoutByName picks the portrait or landscape layout by
 * name and then runs the subclass's initView and initData. The other helpers resolve resource ids
 * by name through GetResUtils against the owning activity.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

/**
 * 弹窗的父类
 */
public abstract class BaseDialog extends Dialog {

    private Activity mActivity;
    private String dialogName;
    private long lastClick = 0;

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();


    public BaseDialog(@NonNull Activity activity, String className) {
        super(activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//修改原有的Dialog的背景色
        // Window features must be requested before any content is set, and content is only set
        // later in setLayoutByName.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
        // The back key and outside touches do not close the dialog, so it has to be dismissed in
        // code.
        setCancelable(false);
        this.mActivity = activity;
        // DialogManager records and reports this dialog's show time under this key. It must match
        // the name later passed to DialogManager.finishDialog for the end time to be found.
        dialogName = className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens on first creation, not in the constructor, so a dialog that is
        // built but never shown is not pushed onto the stack.
        DialogManager.getInstance().addDialog(mActivity, this, dialogName);//处理弹框加入到队列
    }


    /**
     * 按屏幕方向加载竖屏或横屏布局
     * @param portraitName 竖屏布局名称
     * @param landscapeName 横屏布局名称
     */
    public void setLayoutByName(String portraitName, String landscapeName) {
        if(!isLandscape()){
            setContentView(GetResUtils.getLayoutId(mActivity, portraitName));
        }else {
            setContentView(GetResUtils.getLayoutId(mActivity, landscapeName));
        }
        // Content is set first so that initView can look up views inside it.
        initView();
        initData();
    }

    public boolean isLandscape(){
        // Reads the activity's configuration. Any orientation other than landscape, including
        // undefined, gets the portrait layout.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    public void toast(String content){
        ToastUtils.show(mActivity, content);
    }

    /**
     * 处理连续点击，1秒内的重复点击返回false
     */
    protected boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        if ((curTime - lastClick) <= 1000) {
            return false;
        }
        lastClick = curTime;
        return true;
    }

    /**
     * 绑定组件id
     */
    protected <T> T findViewId(String id) {
        return (T) findViewById(GetResUtils.getId(mActivity, id));
    }

    /**
     * 获取字符串id
     * @param stringName 字符串名称
     * @return 字符串的id
     */
    protected int findStringId(String stringName) {
        return GetResUtils.getStringId(mActivity, stringName);
    }

    /**
     * 获取颜色id
     */
    protected int findColorId(String colorName){
        return GetResUtils.getColorId(mActivity,colorName);
    }

    /**
     * 获取drawable id
     */
    protected int findDrawableId(String drawableName){
        return GetResUtils.getDrawableId(mActivity,drawableName);
    }
}
