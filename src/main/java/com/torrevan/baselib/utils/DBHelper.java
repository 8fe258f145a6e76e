/*
 * Keeps saved login accounts in one SQLite table through a process-wide SQLiteOpenHelper
 * singleton. getDatabaseInstance builds it once, and the constructor opens the writable database
 * at once, which runs onCreate on first use. Every query and write then goes through the shared db
 * field. SdkAccount converts cursor rows to objects and back, and writes name and token through
 * SE.DO_ENCRYPT_BASE64. Reads return accounts newest login first, while updates, lookups and
 * deletes match rows by user_id.
 */
package com.torrevan.baselib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.log.LogUtils;

import java.util.ArrayList;

/**
 * 数据库操作类
 */
public class DBHelper extends SQLiteOpenHelper {
    private final static int DB_VERSION = 1;
    private static volatile DBHelper instance;
    private SQLiteDatabase db;

    //数据库名字
    private static final String CMGE_DB = "edf_sdk_db";
    //数据库表名
    public static final String TABLE_NAME = "edf_sdk_account";

    //用户Id
    public static final String USERID = "user_id";
    //用户账号
    public static final String USERNAME = "user_name";
    //用户密码
    public static final String PASSWORD = "user_password";
    //用户Token
    public static final String TOKEN = "user_token";
    //登录的登录的类型 key
    public static final String LOGIN_TYPE = "login_type";
    // 登录的次数
    public static final String LOGIN_COUNT = "login_count";
    //隐私条款
    public static final String AGREEMENT_PRIVACY = "agreement_privacy";
    //登录的时间 key
    public static final String LASTLOGINTIME = "last_login_time";

    private DBHelper(Context context) {
        super(context, CMGE_DB, null, DB_VERSION);
        // Opening here means the first getDatabaseInstance call does the disk work, table creation
        // included, on the calling thread.
        db = getWritableDatabase();
    }

    public static DBHelper getDatabaseInstance(Context context) {
        // Double-checked locking on the volatile field. Only the first context passed builds the
        // helper, and later contexts are ignored.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "create table if not exists "
                + TABLE_NAME + " ( "
                + BaseColumns._ID + " integer primary key autoincrement , "
                + USERID + " varchar(100),"        //用户ID
                + USERNAME + " varchar(100),"        //用户账号
                + PASSWORD + " varchar(100),"        //用户密码
                + TOKEN + " varchar(100),"        //token
                + LOGIN_TYPE + " integer, "        //登录类型
                + LOGIN_COUNT + " integer, "            //登录次数
                + AGREEMENT_PRIVACY + " integer, "
                + LASTLOGINTIME + " integer"            //最后登录时间

                + ");";
        // user_id has no unique constraint, so two inserts with the same id make two rows, and
        // updateAccount and deleteAccountByUserId then act on both.
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because onCreate uses IF NOT EXISTS, this leaves an existing table and its columns
        // unchanged when DB_VERSION rises.
        onCreate(db);
    }

    /**
     * 获得所有的账号信息
     *
     * @return
     */
    public ArrayList<SdkAccount> getAllAccounts() {
        ArrayList<SdkAccount> accountArrayList = new ArrayList<>();
        // Rows come newest login first, and rows with an empty token are skipped. On an empty
        // table moveToFirst leaves the cursor after the last row, so the loop never runs.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, LASTLOGINTIME + " desc");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SdkAccount sdkAccountResult = SdkAccount.buildSdkAccountFromCursor(cursor);
            if (null != sdkAccountResult && !TextUtils.isEmpty(sdkAccountResult.userToken)) {
                LogUtils.d(sdkAccountResult.toString());
                accountArrayList.add(sdkAccountResult);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return accountArrayList;
    }

    /**
     * 获得所有有效的账号信息(有用户id) 用于展示
     *
     * @return
     */
    public ArrayList<SdkAccount> getAllValidAccounts() {
        ArrayList<SdkAccount> accountArrayList = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, LASTLOGINTIME + " desc");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SdkAccount sdkAccountResult = SdkAccount.buildSdkAccountFromCursor(cursor);
            // Also drops rows whose user_id reads back as 0, the isEmpty case.
            if (null != sdkAccountResult && !sdkAccountResult.isEmpty() && !TextUtils.isEmpty(sdkAccountResult.userToken)) {
                LogUtils.d(sdkAccountResult.toString());
                accountArrayList.add(sdkAccountResult);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return accountArrayList;
    }


    /**
     * 判断账号是否存在
     *
     * @param account
     * @return
     */
    public boolean isAccountPresent(SdkAccount account) {
        // Null accounts and accounts with id 0 are reported absent without a query.
        if (account != null && !account.isEmpty()) {
            String userId = String.valueOf(account.userId);
            Cursor cursor = db.query(TABLE_NAME, null, USERID + "=?", new String[]{userId}, null, null, null);
            boolean present = cursor.getCount() >= 1;
            cursor.close();
            return present;
        }
        return false;
    }

    /**
     * 插入一个新的账号信息
     *
     * @param account
     * @return
     */
    public long insertNewAccount(SdkAccount account) {
        long rowId = -1;
        if (account != null && !account.isEmpty()) {
            try {
                // db.insert returns -1 when the insert fails. -1 is also returned for a null or
                // empty account, so those cases share one result.
                rowId = db.insert(TABLE_NAME, null, account.toContentValues());
                if (rowId > 0) {
                    LogUtils.d("DBHelper.insertNewAccount() - " + account.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rowId;
    }

    /**
     * 更新一个账号的信息
     *
     * @param account
     * @return
     */
    public int updateAccount(SdkAccount account) {
        int updatedCount = -1;
        if (account != null && !account.isEmpty()) {
            try {
                LogUtils.d(account.toString());
                String userId = String.valueOf(account.userId);
                // All columns from toContentValues are overwritten, last_login_time included,
                // which becomes the current time when the account's field is 0. The result is -1
                // if the account is skipped or an exception occurs, otherwise the number of rows
                // changed, which is 0 when no row has that id.
                updatedCount = db.update(TABLE_NAME, account.toContentValues(), USERID + "=?", new String[]{userId});
                if (updatedCount > 0) {
                    LogUtils.d("update a record");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updatedCount;
    }

    /**
     * 删除一个用户信息
     *
     * @param userId
     * @return
     */
    public boolean deleteAccountByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        int deletedCount = db.delete(TABLE_NAME, USERID + "=?", new String[]{userId});
        return deletedCount > 0;
    }

    /**
     * 删除所有的信息
     */
    public boolean deleteAllAccounts() {
        // Returns false when the table was already empty.
        int deletedCount = db.delete(TABLE_NAME, null, null);
        return deletedCount > 0;
    }

    /**
     * 用户登录成功之后执行保存数据操作
     */
    public static class SdkAccount implements Comparable<SdkAccount> {

        //用户登录的Id
        public long userId = Long.MIN_VALUE;
        //用户登录账号 手机号
        public String userName = "";
        //用户的登录密码
        public String userPassword = "";
        //用户的Token
        public String userToken = "";
        //用户的登录类型
        public int loginType;
        //用户的最后登录的时间
        public long lastLoginTime = 0L;
        //登录次数
        public int loginCount = 1;
        //用户的隐私权签署同意
        public boolean isAgreementPrivacy;

        /**
         * 从Cursor中解析出账号结果
         *
         * @param cursor 指向数据库的指针
         * @return 返回有效的值
         */
        public static SdkAccount buildSdkAccountFromCursor(Cursor cursor) {
            // Returns null for a null cursor or one past its last row. The password and
            // login_count columns are not read, so those fields keep their defaults of "" and 1.
            // Name and token are read through SE.DO_DECRYPT_BASE64, matching the
            // SE.DO_ENCRYPT_BASE64 calls in toContentValues.
            SdkAccount sdkAccount = null;
            if (cursor != null && !cursor.isAfterLast()) {
                sdkAccount = new SdkAccount();
                sdkAccount.userId = cursor.getLong(cursor.getColumnIndex(USERID));
                sdkAccount.userName = SE.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(USERNAME)));
                sdkAccount.userToken = SE.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(TOKEN)));
                sdkAccount.loginType = cursor.getInt(cursor.getColumnIndex(LOGIN_TYPE));
                sdkAccount.lastLoginTime = cursor.getLong(cursor.getColumnIndex(LASTLOGINTIME));
                sdkAccount.isAgreementPrivacy = cursor.getInt(cursor.getColumnIndex(AGREEMENT_PRIVACY)) > 0;
            }
            return sdkAccount;
        }

        /**
         * 写入数据库，用户的登录模型解析
         *
         * @return 插入数据库
         */
        public ContentValues toContentValues() {
            ContentValues contentValues = new ContentValues();
            //当用户的ID大于0 的话
            if (this.userId > 0) {
                contentValues.put(USERID, this.userId);
            }
            // 对用户的需要保存的信息进行封装处理
            contentValues.put(USERNAME, SE.DO_ENCRYPT_BASE64(this.userName));
            contentValues.put(TOKEN, SE.DO_ENCRYPT_BASE64(this.userToken));
            contentValues.put(LOGIN_TYPE, this.loginType);
            if (this.isAgreementPrivacy) {
                contentValues.put(AGREEMENT_PRIVACY, 1);
            } else {
                contentValues.put(AGREEMENT_PRIVACY, 0);
            }

            // A lastLoginTime of 0 is replaced by the current time on each call, so building the
            // values twice can give different timestamps.
            if (0 == this.lastLoginTime) {
                contentValues.put(LASTLOGINTIME, System.currentTimeMillis());
            } else {
                contentValues.put(LASTLOGINTIME, this.lastLoginTime);
            }
            return contentValues;
        }

        /**
         * @return 解析返回获得的数据，密码和Token不输出明文
         */
        @Override
        public String toString() {
            // Password and token print as "***" when set and as empty otherwise, so the log calls
            // in DBHelper do not show their values.
            return USERID + "=" + this.userId + " "
                    + USERNAME + "=" + this.userName + " "
                    + PASSWORD + "=" + (TextUtils.isEmpty(this.userPassword) ? "" : "***") + " "
                    + TOKEN + "=" + (TextUtils.isEmpty(this.userToken) ? "" : "***") + " "
                    + LOGIN_TYPE + "=" + this.loginType + " "
                    + LOGIN_COUNT + "=" + this.loginCount
                    + AGREEMENT_PRIVACY + "=" + this.isAgreementPrivacy + "  "

                    + LASTLOGINTIME + "=" + this.lastLoginTime + "\n";
        }

        public boolean isEmpty() {
            // Only id 0 counts as empty; the Long.MIN_VALUE default does not.
            return 0 == this.userId;
        }

        @Override
        public int compareTo(SdkAccount o) {
            // The arguments are swapped so that sorting puts the newest login first. With this at
            // 100 and o at 200, Long.compare(200, 100) is 1, so this sorts after o.
            return Long.compare(o.lastLoginTime, this.lastLoginTime);
        }
    }
}
