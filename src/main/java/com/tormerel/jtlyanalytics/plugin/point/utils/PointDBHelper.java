/*
 * Keeps a local SQLite queue of request bodies, stored as JSON text under autoincrement ids. One
 * shared instance owns a single writable connection. Inserts wipe the whole table once it holds
 * more than the limit. createPointByCount reads every row and folds up to a given number of them
 * into one request body, returning the row ids so they can be deleted after a successful upload.
 */
package com.tormerel.jtlyanalytics.plugin.point.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.torrevan.plugin.utils.Logger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointDBHelper extends SQLiteOpenHelper {


    /**
     * Volatile so the double-checked locking in getDatabaseInstance never hands out a half-built
     * helper.
     */
    private static volatile PointDBHelper instance;

    private SQLiteDatabase db;

    private static String TAG = "PointDBHelper";


    // 数据库版本
    private static Integer DB_VERSION = 1;
    // 数据库名
    private static String DATA_DB = "edf_point_db";
    // 表名
    private static String DATA_TABLE = "point";

    private static long LIMIT_COUNT = 100; // 缓存100条


    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static PointDBHelper getDatabaseInstance(Context context) {
        if (instance == null) {
            synchronized (PointDBHelper.class) {
                if (instance == null) {
                    instance = new PointDBHelper(context);
                }
            }
        }
        return instance;
    }

    private PointDBHelper(Context context) {
        super(context, DATA_DB, null, DB_VERSION);
        // Opening the writable database here runs onCreate on first install, so the table exists
        // before any other method touches db.
        db = getWritableDatabase(); // 获得数据库
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table " + DATA_TABLE + " (id integer primary key autoincrement,data text)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }


    /**
     * 插入一条数据
     *
     * @param data data
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long insertData(String data) {
        if (TextUtils.isEmpty(data)) {
            return -1;
        }

        // The test is strictly greater than, so the table can reach 101 rows: at 100 rows the
        // insert goes ahead and makes 101, and the next insert sees 101, deletes everything and
        // leaves just its own row.
        if (getAllCaseNum() > LIMIT_COUNT) { // 超过一定数量删除所有数据
            deleteAll();
        }

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("data", data);
            long result = db.insert(DATA_TABLE, null, contentValues);
            // insert returns -1 on failure and autoincrement ids start at 1, so only a positive
            // result is a stored row.
            if (result > 0) {
                Log.d(TAG, "PointDBHelper.insertData() - " + data.toString());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 删除一条数据
     *
     * @param id id
     * @return true 删除成功
     */
    public boolean deleteDataById(String id) {
        int res = db.delete(DATA_TABLE, "id=?", new String[]{id});
        return res > 0;
    }


    /**
     * 删除多条数据
     *
     * @param fileIds file ids
     */
    public void deleteData(List<String> fileIds) {
        for (String fileId : fileIds) {
            deleteDataById(fileId);
        }
    }


    /**
     * 获得所有已存储未完成的数据
     *
     * @return data map
     */
    public SparseArray getAllData() {
        SparseArray map = new SparseArray();
        Cursor cursor = null;
        try {
            // Rows come newest first, but SparseArray keeps its keys in ascending order, so in the
            // result keyAt(0) is the lowest, oldest id.
            cursor = db.query(DATA_TABLE, null, null, null, null, null, "id desc");
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    map.append(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("data")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e("cursor  error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }


    /**
     * 获得本地存储数据的个数
     *
     * @return all case number
     */
    public long getAllCaseNum() {
        long count = 0;
        String sql = "select count(*) from " + DATA_TABLE;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // count(*) always gives exactly one row, so moving to the first row cannot fail even
            // on an empty table.
            cursor.moveToFirst();
            count = cursor.getLong(0);
        } catch (Exception e) {
            Logger.e("cursor  error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 删除所有未完成的数据
     */
    public void deleteAll() {
        db.execSQL("delete from " + DATA_TABLE);
    }


    /**
     * 合并多个埋点事件
     *
     * @return key：ID集合 value：结果对象
     */
    public Map.Entry<ArrayList<String>, String> createPointByCount(int count) {
        // The oldest row's full JSON becomes the base body, then the first dataList element of
        // each following row, up to count rows in total, is appended to its dataList. For ids 3, 5
        // and 9 with count 2, the body is row 3 plus row 5's event and the key list is ["3", "5"],
        // leaving row 9 for a later call; a count of 1 or less takes only the oldest row.
        SparseArray all = this.getAllData();
        ArrayList<String> idList = new ArrayList<>();
        JSONObject bodyRoot = new JSONObject();

        if (all.size() == 0)
            return null;

        try {
            bodyRoot = new JSONObject(all.get(all.keyAt(0)).toString());
            idList.add(all.keyAt(0) + "");
            for (int i = 1; i < all.size() && i < count; i++) {
                int key = all.keyAt(i);
                idList.add(key + "");
                String value = all.get(key).toString();
                String data = getData(new JSONObject(value));
                addDataObject(bodyRoot, data);
            }
        } catch (JSONException e1) {
            // A parse error stops the merge and the entry built so far is still returned, so its
            // ids and body may cover fewer rows than count.
            e1.printStackTrace();
        }

        return new AbstractMap.SimpleEntry<>(idList, bodyRoot.toString());
    }

    private String addDataObject(JSONObject res, String data) throws JSONException {
        // Requires the base body to already hold a dataList array, otherwise getJSONArray throws;
        // the array is changed in place.
        JSONArray jsonArray = res.getJSONArray("dataList");
        jsonArray.put(new JSONObject(data));
        return res.toString();
    }

    private String getData(JSONObject data) throws JSONException {
        if (data == null) {
            return "";
        } else {
            JSONArray jsonArray = data.optJSONArray("dataList");
            if (jsonArray != null && jsonArray.length() > 0) {
                return jsonArray.getString(0);
            } else {
                return "";
            }
        }
    }
}
