/*
 * Plain data holder for four integer layout values: the device orientation, whether and where the
 * platform WebUtilsBar sits, and the game screen orientation, each with a getter and setter and no
 * other logic.
 */
package com.torrevan.baselib.data;

/**
 * Every field is a primitive int, so an unset value reads as 0. No setter checks its argument, so
 * what each number means is left to the callers.
 */
public class WebViewPositionBean {
    /**
     * 设备指定方向
     */
    private int screenOrientation;

    /**
     * 平台 WebUtilsBar 是否显示
     */
    private int webUtilsBarVisible;

    /**
     * 平台 WebUtilsBar 位置
     */
    private int webUtilsBarPosition;

    /**
     * 游戏屏幕横竖屏
     */
    private int gameScreenOrientation;

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getWebUtilsBarVisible() {
        return webUtilsBarVisible;
    }

    public void setWebUtilsBarVisible(int webUtilsBarVisible) {
        this.webUtilsBarVisible = webUtilsBarVisible;
    }

    public int getWebUtilsBarPosition() {
        return webUtilsBarPosition;
    }

    public void setWebUtilsBarPosition(int webUtilsBarPosition) {
        this.webUtilsBarPosition = webUtilsBarPosition;
    }

    public int getGameScreenOrientation() {
        return gameScreenOrientation;
    }

    public void setGameScreenOrientation(int gameScreenOrientation) {
        this.gameScreenOrientation = gameScreenOrientation;
    }
}
