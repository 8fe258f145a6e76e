/*
 * Reads and writes saved login accounts through the DBHelper singleton for a context. initAccount
 * copies the first stored row into an AccountBean, and updateAccount updates a row when DBHelper
 * reports the account present and inserts one otherwise. When updating with no new token, it keeps
 * the stored one.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.data.AccountBean;

import java.util.ArrayList;

/**
 * 本地账号读写，数据存于 DBHelper
 */
public class AccountHelper {

    public static ArrayList<DBHelper.SdkAccount> getDbAccountsList(Context context) {
        return DBHelper.getDatabaseInstance(context).getAllAccounts();
    }

    /**
     * 最近登录的账号，没有时为 null
     */
    public static AccountBean initAccount(Context context) {
        ArrayList<DBHelper.SdkAccount> accounts = getDbAccountsList(context);
        // No saved rows means no account, so callers get null rather than an empty bean.
        if (accounts.isEmpty()) {
            return null;
        }
        // Takes index 0 as returned; any ordering comes from getAllAccounts.
        DBHelper.SdkAccount account = accounts.get(0);
        AccountBean bean = new AccountBean();
        bean.mUserName = account.userName;
        bean.mUserToken = account.userToken;
        bean.mUserPsd = account.userPassword;
        bean.mLoginType = account.loginType;
        bean.mUserId = account.userId;
        return bean;
    }

    /**
     * 保存账号；token 为空时保留已存的 token
     */
    public static void updateAccount(Context context, String userName, long userId, String token,
                                     int loginType, boolean isAgreementPrivacy, long lastLoginTime) {
        DBHelper db = DBHelper.getDatabaseInstance(context);
        DBHelper.SdkAccount account = new DBHelper.SdkAccount();
        account.userName = userName;
        account.userId = userId;
        account.userToken = token;
        account.loginType = loginType;
        account.isAgreementPrivacy = isAgreementPrivacy;
        account.lastLoginTime = lastLoginTime;
        if (db.isAccountPresent(account)) {
            // TextUtils.isEmpty treats null and "" alike. Example: token "" for userId 7 with
            // stored token "abc" saves "abc"; if several rows share the id, the last one in the
            // list wins.
            if (TextUtils.isEmpty(token)) {
                for (DBHelper.SdkAccount stored : db.getAllAccounts()) {
                    if (stored.userId == userId) {
                        account.userToken = stored.userToken;
                    }
                }
            }
            db.updateAccount(account);
        } else {
            // A new account with an empty token is inserted as is, since there is no stored token
            // to keep.
            db.insertNewAccount(account);
        }
    }

    public static void deleteAccountMsg(Context context, String userId) {
        DBHelper.getDatabaseInstance(context).deleteAccountByUserId(userId);
    }
}
