/*
 * Looks up resource IDs by name at run time, one method per resource type. Each method asks
 * Resources.getIdentifier for the key in the calling context's own package, so layouts, strings,
 * drawables and other resources can be found without compile-time R constants. getIdentifier
 * returns 0 when no resource of that name and type exists, so callers should check for 0 before
 * using an ID.
 */
package com.tormerel.jtlyanalytics.addiction.tool;

import android.content.Context;

public class RatingResUtil {
    public static int getLayoutId(Context context, String key){
        return context.getResources().getIdentifier(key, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String key){
        return context.getResources().getIdentifier(key, "string", context.getPackageName());
    }
    public static int getDrawableId(Context context, String key){
        return context.getResources().getIdentifier(key, "drawable", context.getPackageName());
    }
    public static int getStyleId(Context context, String key){
        return context.getResources().getIdentifier(key, "style", context.getPackageName());
    }
    public static int getId(Context context, String key){
        return context.getResources().getIdentifier(key, "id", context.getPackageName());
    }
    public static int getDimenId(Context context, String key){
        return context.getResources().getIdentifier(key, "dimen", context.getPackageName());
    }
    public static int getColorId(Context context, String key){
        return context.getResources().getIdentifier(key, "color", context.getPackageName());
    }
    public static int getAnimId(Context context, String key){
        return context.getResources().getIdentifier(key, "anim", context.getPackageName());
    }
    public static int getRawId(Context context, String key){
        return context.getResources().getIdentifier(key, "raw", context.getPackageName());
    }
}
