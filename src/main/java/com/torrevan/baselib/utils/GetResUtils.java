/*
 * Resolves resource ids by name at run time through Resources.getIdentifier. Each lookup is made
 * in the app's own package, with one resource type per method. Helpers then turn an id or a name
 * into a string or a color. A name that is not found gives id 0; getStringFromRes, getString and
 * getColor treat 0 as missing and return "" or 0 rather than loading it.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.util.Log;

/**
 * 获取layout、id、drawable、
 */

public class GetResUtils {

    /**
     * Each getXxxId method returns 0 when no resource of that type and name exists in
     * context.getPackageName(), so callers must check for 0 before using the id.
     */
    public static int getLayoutId(Context context,String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context,String stringName) {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String imageName) {
        return context.getResources().getIdentifier(imageName, "drawable",context.getPackageName());
    }

    public static int getMipmapId(Context context,String mipmapName) {
        return context.getResources().getIdentifier(mipmapName, "mipmap",context.getPackageName());
    }

    public static int getStyleId(Context context,String styleName) {
        return context.getResources().getIdentifier(styleName, "style",context.getPackageName());
    }

    public static int getId(Context context,String idName) {
        return context.getResources().getIdentifier(idName, "id",context.getPackageName());
    }
    public static int getDimenId(Context context,String dimenName) {
        return context.getResources().getIdentifier(dimenName, "dimen",context.getPackageName());
    }
    public static int getColorId(Context context,String colorName) {
        return context.getResources().getIdentifier(colorName, "color",context.getPackageName());
    }

    public static int getAnimId(Context context,String animName) {
        return context.getResources().getIdentifier(animName, "anim",context.getPackageName());
    }

    public static int getRawId(Context context,String rawName) {
        return context.getResources().getIdentifier(rawName, "raw",context.getPackageName());
    }

    /**
     * Pairs with getStringId: an id of 0 from a failed lookup yields "" instead of the
     * Resources.NotFoundException that getString(0) would raise.
     */
    public static String getStringFromRes(Context context, int stringRes) {
        return stringRes == 0 ? "" : context.getString(stringRes);
    }

  /**
   * Unlike getStringFromRes, the id is passed straight to Resources.getColor with no zero check.
   */
  public static int  getColorFromRes(Context context,int colorResId)
  {
      return context.getResources().getColor(colorResId);
  }

    /**
     * Does in one step what getStringFromRes(context, getStringId(context, name)) does: a missing
     * name gives "".
     */
    public static String getString(Context context,String stringName) {
        int resId = context.getResources().getIdentifier(stringName, "string",context.getPackageName());
        if (resId == 0) {
            return "";
        }

        return context.getString(resId);
    }

    /**
     * Returns the resolved color value itself, not the resource id that getColorId returns.
     */
    public static int getColor(Context context, String colorName){
        int resId = context.getResources().getIdentifier(colorName, "color",context.getPackageName());
        if (resId == 0){
            // As getString gives "", a missing name is logged and gives 0 instead of a lookup of
            // id 0.
            Log.w("EDF_SDK", "color value is zero");
            return 0;
        }
        return context.getResources().getColor(resId);
    }


}
