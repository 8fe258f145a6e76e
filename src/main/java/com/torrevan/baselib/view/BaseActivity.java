/*
 * Base for activities that build their UI from resource names. Subclasses implement initView,
 * initData and the loading-dialog hooks. The find* helpers turn a name into a layout, view,
 * string, color or drawable id through GetResUtils, using mActivity. Resources and the base
 * context are routed through DevUtil, and setFontScale asks DevUtil to recreate the activity so
 * those overrides are applied again.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

/**
 * Activity的父类
 */
public abstract class BaseActivity extends Activity {

    /**
     * This class never assigns it, so a subclass must set it before calling toast or any find*
     * helper, because each of them passes it straight on.
     */
    public Activity mActivity;
    /**
     * Time in ms of the last click that was let through. Starting at 0 lets the first click pass.
     */
    private long lastClick = 0;

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    public void toast(String content){
        ToastUtils.show(mActivity, content);
    }

    /**
     * 开启加载等待框
     */
    public abstract void showLoading();

    /**
     * 取消加载等待框
     */
    public abstract void cancelLoading();

    /**
     * 处理连续点击，1秒内的重复点击返回false
     */
    protected boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        // Only accepted clicks move lastClick, so the one-second window runs from the last
        // accepted click. With lastClick 5000, a click at 5800 returns false, and one at 6001
        // returns true and becomes the new mark.
        if ((curTime - lastClick) <= 1000) {
            return false;
        }
        lastClick = curTime;
        return true;
    }

    /**
     * 获取布局id
     */
    protected int findLayoutId(String id){
        return GetResUtils.getLayoutId(mActivity,id);
    }
    /**
     * 绑定组件id
     */
    protected <T> T findViewId(String id) {
        // The cast is unchecked because T is inferred from the caller's target type, so a view of
        // the wrong type fails with ClassCastException at the call site.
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

    /**
     * 更新当前Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the Intent that first started the
        // activity.
        setIntent(intent);
    }

    /**
     * 由 DevUtil 处理 Resources
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Resources getResources() {
       return  DevUtil.getResources(this,super.getResources());
    }

    /**
     * 由 DevUtil 包装基础 Context
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void attachBaseContext(Context newBase) {
       super.attachBaseContext(DevUtil.attachBaseContext(newBase));
    }

    /**
     * 设置字体缩放
     */
    public void setFontScale(){
        DevUtil.recreate(this);
    }
}
