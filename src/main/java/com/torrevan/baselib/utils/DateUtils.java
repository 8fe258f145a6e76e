/*
 * Converts between epoch milliseconds and text using SimpleDateFormat in the default locale and
 * time zone, building a new formatter on each call.
 */
package com.torrevan.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public long getCurTimeLong() {
		return System.currentTimeMillis();
	}

	/**
     * 将当前时间按某种格式转为字符串
     * @return
     */
	public static String getCurDate(String pattern) {
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(now);
	}

    public static String getDateToString(long time,String pattern) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    public static  long getStringToDate(String dateStr,String pattern) {
        //用指定的格式将String型变量转换成Date
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            // On a parse failure the stack trace is logged and the current time is returned,
            // because date starts as now.
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime(); //long型
    }

}
