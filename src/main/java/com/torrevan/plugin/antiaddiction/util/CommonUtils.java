/*
 * Static helpers for the anti-addiction flow: age checks from a birth date or from an
 * epoch-millisecond birthday, and a test of whether a timestamp's hour falls inside the configured
 * minor no-play window. It also does hex encoding and GBK decoding of hex strings, provides thin
 * wrappers that forward analytics events to Point, and has a one-second click debounce.
 * isInLimitTime reads Constant.NONAGEPROHIBITTIME, and isFastClick keeps its last accepted click
 * time in a static field shared by every caller.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

import java.util.Calendar;
import java.util.Date;

public class CommonUtils {
    /**
     * Counts whole years between birthDay and now in the default time zone; a birthDay after now
     * logs an error and gives 0.
     */
    public static int getAgeByBirth(Date birthDay) {
        int age = 0;
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) { //出生日期晚于当前时间，无法计算
            Log.e("EDF", "The birthDay is before Now.It's unbelievable!");
            return age;
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        age = yearNow - yearBirth;   //计算整岁数
        // The birthday has not come yet this year when the current month is earlier, or when the
        // month is the same and the day is earlier: a year gap of 18 with today on the 9th and the
        // birthday on the 10th of the same month gives 17.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }

    /**
     * 字节数组转十六进制字符串
     */
    public static String hex(byte[] bytes){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < bytes.length; i++){
            // OR-ing 0x100 forces three hex digits, so substring(1,3) keeps a zero-padded pair:
            // byte 0x0A gives 10a then 0a, and byte -1 gives 1ff then ff.
            sb.append(Integer.toHexString((0x00ff & bytes[i]) | 0x100).substring(1,3));
        }
        return sb.toString();
    }

    /**
     * 通过十六进制的字符串返回按GBK解码的字符串，解码失败时返回去掉空格的原字符串
     */
    public static String hexStringToString(String hexString) {
        if(null == hexString || "".equals(hexString)){
            return null;
        }
        hexString = hexString.replace(" ", "");
        // An odd length drops the last digit, since length/2 rounds down.
        byte[] bytes = new byte[hexString.length()/2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
                bytes[i] = (byte) (Integer
                        .parseInt(hexString.substring(i * 2, i * 2 + 2), 16) & 0xff);
            } catch (Exception e) {
                // A pair that fails to parse is printed, its byte stays 0, and decoding goes on.
                e.printStackTrace();
            }
        }
        // The space-stripped hex string is returned only if GBK decoding throws.
        String result = hexString;
        try {
            result = new String(bytes,"gbk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过生日时间戳判断是否未满18岁
     */
    public static boolean isUnderAge(String birthday) {
        // birthday must be epoch milliseconds as a decimal string; Long.parseLong throws on null
        // or other text. Date.getYear counts from 1900, and getMonth is zero-based like
        // Calendar.MONTH.
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        date.setTime(Long.parseLong(birthday));
        int year = cal.get(Calendar.YEAR);
        if (year - (1900 + date.getYear()) > 18) {
            return false;
        }
        // At exactly 18 calendar years the day test is strict, so the birthday itself still counts
        // as under age. A year gap below 18, including a birthday in the future, returns true.
        if (year - (1900 + date.getYear()) == 18) { // 个人根据是否过了18岁当前时间
            if (cal.get(Calendar.MONTH) > date.getMonth()) {
                return false;
            } else if (cal.get(Calendar.MONTH) == date.getMonth()) {
                if (cal.get(Calendar.DATE) > date.getDate()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断时间戳是否在禁玩时间段
     */
    public static boolean isInLimitTime(long time) {
        // A null or empty window means no hour is restricted.
        if (TextUtils.isEmpty(Constant.NONAGEPROHIBITTIME)){
            return false;
        }
        // Expects "start-end" hours. A string without '-' throws ArrayIndexOutOfBoundsException,
        // and non-numbers throw NumberFormatException.
        String[] split = Constant.NONAGEPROHIBITTIME.split("-");
        int start = Integer.parseInt(split[0]);
        int end = Integer.parseInt(split[1]);
        boolean inLimitTime = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Both ends are inclusive whole hours: "12-16" matches 12:00 through 16:59. When start is
        // greater than end the window wraps past midnight, so "22-8" matches hour 23 and hour 3
        // but not hour 9.
        if (start<=end){
            if (hour>=start && hour<=end){
                inLimitTime = true;
            }
        }else {
            if (hour>=start || hour<=end){
                inLimitTime = true;
            }
        }
        return inLimitTime;

    }

    /**
     * 行为数据监听上传
     */
    public static void doPointActionData(Context context,ActionData actionData){
        Point.doPoint(context,actionData);
    }

    /**
     * 用户信息回报数据
     */
    public static void doPointActionRoleData(Context context,UserExtraData userExtraData){
        Point.doPointRole(context, userExtraData);
    }

    /**
     * Time of the last click isFastClick accepted; it starts at 0, so the first call passes.
     */
    private static long lastClick;

    /**
     * 点击状态埋点
     */
    public static void doPointClickData(Context context,String eventID,String parameterValue,String userId){
        Point.doCLICK(context,new ClickData(eventID, userId));
    }

    /**
     * 点击状态埋点
     */
    public static void doPointClickData(Context context,String eventID,String parameterValue, Point.DataSaveCallBack callBack){
        // Uses Constant.USERID as the user id and hands callBack on to Point.
        Point.doCLICK(context,new ClickData(eventID, Constant.USERID),callBack);
    }

    /**
     * UI时长点击埋点
     */
    public static void updateUiTimeStart(Context context, String eventID, long userId, long startTime) {
        // TouristTimeManager calls this when the float view appears. It calls updateUiTimeEnd with
        // the same event id when the view's timer removes it.
        Point.doTimeStatisc(context,new TimeStatisticData(eventID, String.valueOf(userId), startTime));
    }

    /**
     * UI时长点击埋点
     */
    public static void updateUiTimeEnd(Context context, String eventID, long endTime) {
        Point.doTimeStatiscEnd(context,eventID,endTime);
    }

    /**
     * 频繁点击判断
     */
    public static boolean isFastClick() {
        // Returns true, and records the time, only when more than 1000 ms have passed since the
        // last accepted click. A call within that second returns false and does not move the
        // window.
        long time = System.currentTimeMillis() - lastClick;
        if (time <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }
}
