/*
 * Carries a user's real-name verification data as plain strings and derives an age from the
 * birthday, which getAge reads as epoch milliseconds held in a string. Fields are filled only
 * through the setters and are not checked there.
 */
package com.torrevan.logic.login.bean;

import java.util.Calendar;
import java.util.Date;

/**
 * 实名信息
 */
public class RealNameInfo {
    // 实名状态
    private String realNameStatus;
    // 实名 id
    private String realNameId;
    // 认证姓名
    private String name;
    // 认证号
    private String idCard;
    // 认证类型
    private String idCardType;
    // 生日
    private String birthday;
    // 防沉迷
    private String antiAddictState;

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAntiAddictState() {
        return antiAddictState;
    }

    public void setAntiAddictState(String antiAddictState) {
        this.antiAddictState = antiAddictState;
    }

    /**
     * 计算年龄
     */
    public int getAge() {
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());// 当前时间
            Calendar birth = Calendar.getInstance();
            // Long.parseLong throws on null or non-numeric text, which sends control to the catch
            // below.
            birth.setTimeInMillis(Long.parseLong(birthday));
            if (birth.after(now)) {// 如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                // The year difference comes first and is then reduced by one when this year's
                // birthday is still ahead. Because && binds tighter than ||, the test means an
                // earlier month, or the same month with an earlier day. Example: birth on 10 March
                // 2000 and today 9 March 2024 gives 24 - 1 = 23.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // 今年生日还没到，减一岁
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
                    age -= 1;
                }
            }
        } catch (Exception e) {
            // 生日缺失或不是毫秒数时年龄未知，按埋点的默认值 -1 返回
            age = -1;
        }
        return age;
    }
}
