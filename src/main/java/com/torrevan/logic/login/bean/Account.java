/*
 * Holds one remembered login account (its name, login type and last login time in epoch
 * milliseconds) and turns that time into a localized "last login" label. The label text comes from
 * string resources looked up by name through GetResUtils, so every resource key used below must
 * exist in the app.
 */
package com.torrevan.logic.login.bean;

import android.content.Context;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.LoginConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 账号
 */
public class Account {

    public Account(String accountName, LoginConstants type, long lastLoginTime) {
        this.accountName = accountName;
        this.type = type;
        this.lastLoginTime = lastLoginTime;
    }

    private String accountName;
    private LoginConstants type;
    private long lastLoginTime;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public LoginConstants getType() {
        return type;
    }

    public void setType(LoginConstants type) {
        this.type = type;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * 最后一次登录时间
     *
     * @param context: Context
     * @return lastLoginTime: String
     */
    public String getLastLoginTimeText(final Context context) {
        // Elapsed milliseconds since the last login; a time in the future gives a negative value,
        // which falls into the first branch below.
        long time = System.currentTimeMillis() - lastLoginTime;
        String lastLoginTimeText = context.getString(GetResUtils.getStringId(context, "edf_last_login"));
        StringBuilder resultText = new StringBuilder();
        resultText.append(lastLoginTimeText);
        resultText.append(" ");
        // 在1分钟内
        if (time < 60 * 1000L) {
            resultText.append(context.getString(GetResUtils.getStringId(context, "edf_just_a_moment_ago")));
        }
        // 在1小时内
        else if (time < 1000L * 60 * 60) {
            // Integer division truncates: for example 150,000 ms gives 150000 / 60000 = 2 minutes.
            resultText.append((time / (1000L * 60))).append(context.getString(GetResUtils.getStringId(context, "edf_minutes_ago")));
        }
        // 在一天内
        else if (time < 1000L * 60 * 60 * 24) {
            // For example 5,400,000 ms (90 minutes) gives 5400000 / 3600000 = 1 hour.
            resultText.append((time / (1000L * 60 * 60))).append(context.getString(GetResUtils.getStringId(context, "edf_hours_ago")));
        }
        // 在一周内
        else if (time < 1000L * 60 * 60 * 24 * 7) {
            resultText.append((time / (1000L * 60 * 60 * 24))).append(context.getString(GetResUtils.getStringId(context, "edf_days_ago")));
        }
        // 一周外
        else {
            // Beyond seven days the relative count is dropped and the absolute date is shown
            // instead, formatted with the pattern held in a string resource and the device's
            // default locale.
            DateFormat dateFormat = new SimpleDateFormat(context.getString(GetResUtils.getStringId(context, "edf_time_format")));
            resultText.append(dateFormat.format(new Date(lastLoginTime)));
        }
        return resultText.toString();
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
