/*
 * Builds the SDK theme into the static theme field, which every caller shares. applyTheme replaces
 * any previous theme with fresh defaults: button background and text colors, two text colors found
 * by resource name, and logo visibility. Login button images and names for email, WeChat and other
 * are then copied from customStyleMap when it is not empty.
 */
package com.torrevan.logic.configs;

import android.content.Context;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.login.bean.SettingThemeEntity;

import java.util.Map;

/**
 * 主题配置类
 * 用于存储和管理 SDK 的主题设置，包括按钮样式、颜色等
 */
public class ThemeConfig {

    /** 当前主题配置实体 */
    public static SettingThemeEntity theme;

    /**
     * 应用主题配置
     *
     * @param context         上下文
     * @param hideLogo        是否隐藏 Logo
     * @param customStyleMap 自定义样式映射
     */
    public void applyTheme(Context context, boolean hideLogo, Map<String, String> customStyleMap) {
        theme = new SettingThemeEntity();
        theme.setBtnColorBg(GetResUtils.getColorId(context, "edf_color_yellow"));
        theme.setBtnFontColor(GetResUtils.getColorId(context, "edf_color_white"));
        theme.setLogoInvisible(hideLogo);
        theme.setTvColor(GetResUtils.getColorId(context, "edf_color_black"));
        theme.setTvOtherColor(GetResUtils.getColorId(context, "edf_color_yellow"));

        // 设置自定义样式
        if (customStyleMap.size() > 0) {
            theme.setEmailLoginImg(customStyleMap.get("emailImg"));
            theme.setEmailLoginName(customStyleMap.get("emailName"));
            theme.setWechatLoginImg(customStyleMap.get("wechatImg"));
            theme.setWechatLoginName(customStyleMap.get("wechatName"));
            theme.setOtherLoginImg(customStyleMap.get("otherImg"));
            theme.setOtherLoginName(customStyleMap.get("otherName"));
        }
    }

    public void reset() {
    }



}
