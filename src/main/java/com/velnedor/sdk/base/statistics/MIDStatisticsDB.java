/*
 * Wraps one table of a database reached through MIDStatisticsSqlLite. The constructor stores the
 * database name, table name, column list, table info and version. Each public method hands off to
 * a private one that creates a fresh MIDStatisticsSqlLite, opens the database with the stored
 * values, runs one insert, query, update or delete, and closes it. Nothing is held between calls.
 * Exceptions are printed and swallowed, so callers get 0, null or nothing rather than an error.
 */
package com.velnedor.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:
 *      数据库操作
 */
public class MIDStatisticsDB {
    private String DB_Name;                                                                    //数据库名称
    private String Table_Name;                                                                 //表名称
    /**
     * Order matters here: GetData filters rows on the last entry and returns each row's values in
     * this order.
     */
    private String[] DB_Field;                                                                //表字段
    private String[][] DB_Info;                                                               //数据库信息
    private int DB_Version;                                                                   //数据库版本

    /**
     * DB初始化
     *
     * @param inName    数据库名字
     * @param inTBName  数据库表名
     * @param inDB_Name 数据库字段
     * @param inDB_Info 数据库表字段信息
     * @param inVersion 数据库版本
     */
    public MIDStatisticsDB(String inName, String inTBName, String[] inDB_Name, String[][] inDB_Info, int inVersion) {
        DB_Name = inName;
        Table_Name = inTBName;
        DB_Field = inDB_Name;
        DB_Info = inDB_Info;
        DB_Version = inVersion;
    }

    /**
     * 添加数据
     *
     * @param context 上下文Context
     * @param v       添加的内容
     * @return 添加结果
     */
    public long AddData(Context context, ContentValues v) {
        return AddDataToPhone(context, v);
    }

    private long AddDataToPhone(Context context, ContentValues v) {
        // Stays 0 when opening or inserting throws, so 0 also means "not added".
        long result = 0;
        MIDStatisticsSqlLite vSql = new MIDStatisticsSqlLite(context);
        try {
            vSql.OpenWriteDB(DB_Name, DB_Version, DB_Info);
            result = vSql.AddDatatoDB(v, Table_Name);
            vSql.CloseDB();
        } catch (Exception e) {
            e.printStackTrace();
            // CloseDB runs on both the success and failure paths, so the database is released even
            // after an error.
            vSql.CloseDB();
        }
        return result;
    }

    /**
     * 查询数据
     *
     * @param context    上下文Context
     * @param field_name 最后一个字段需匹配的值
     * @return 查询结果，无匹配时为null
     */
    public String[][] GetData(Context context, String field_name) {
        // Left null unless at least one row matches, so callers must check for null rather than
        // for an empty array.
        String[][] resultData = null;
        List<Map<String, String>> array = new ArrayList<>();
        MIDStatisticsSqlLite vSql = new MIDStatisticsSqlLite(context);
        Cursor vCursor = null;
        try {
            vSql.OpenReadDB(DB_Name, DB_Version, DB_Info);
            vCursor = vSql.QueryDB(Table_Name, null, null, null, null, null, null, null);
            if (vCursor != null) {
                int vCount = vCursor.getCount();
                vCursor.moveToFirst();
                for (int i = 0; i < vCount; i++) {
                    // Reads the value of the last listed column. For example, with columns
                    // {"id","event","status"} and field_name "0", only rows whose status is "0"
                    // are kept. A null value in that column throws at equals. The catch then keeps
                    // only the rows matched before it.
                    String resultField = vCursor.getString(vCursor.getColumnIndex(DB_Field[DB_Field.length - 1]));
                    if (resultField.equals(field_name)) {
                        Map<String, String> map = new HashMap<>();
                        // Copies every listed column of the matching row into a map keyed by
                        // column name.
                        for (int j = 0; j < DB_Field.length; j++) {
                            String resultValue = vCursor.getString(vCursor.getColumnIndex(DB_Field[j]));
                            map.put(DB_Field[j], resultValue);
                        }
                        array.add(map);
                    }
                    vCursor.moveToNext();
                }
                vCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (vCursor != null) {
                vCursor.close();
            }
        }
        // Called after the try/catch, so it runs whether or not the query failed.
        vSql.CloseDB();
        if (array.size() > 0) {
            int length = array.size();
            int width = DB_Field.length;
            // Sized rows × columns. For 2 matches over 3 columns this is String[2][3], and each
            // row is filled in DB_Field order from its map.
            resultData = new String[length][width];
            for (int i = 0; i < array.size(); i++) {
                Map<String, String> map = array.get(i);
                String[] item = new String[width];
                for (int j = 0; j < width; j++) {
                    item[j] = map.get(DB_Field[j]);
                }
                resultData[i] = item;
            }
        }
        return resultData;
    }

    /**
     * 更改数据
     *
     * @param context  上下文Context
     * @param where    修改的关键字段
     * @param where_v  修改的关键字段值
     * @param fiele_w  需要修改的字段
     * @param field_wv 需要修改的字段值
     */
    public void UpdateData(Context context, String where, String where_v, String fiele_w, String field_wv) {
        UpdateDataToPhone(context, where, where_v, fiele_w, field_wv);
    }

    private void UpdateDataToPhone(Context context, String where, String where_v, String fiele_w, String field_wv) {
        MIDStatisticsSqlLite vSql = new MIDStatisticsSqlLite(context);
        try {
            vSql.OpenWriteDB(DB_Name, DB_Version, DB_Info);
            // Values are escaped by doubling single quotes. The column names where and fiele_w are
            // inserted as they are, so they must be plain column names. A null value becomes the
            // text 'null' in the statement, because escapeSql returns null and string
            // concatenation prints it.
            String sql = "update " + Table_Name + " set " + fiele_w + "='" + escapeSql(field_wv) + "' where " + where + "='" + escapeSql(where_v) + "'";
            vSql.OperateSQL(sql);
            vSql.CloseDB();
        } catch (Exception e) {
            e.printStackTrace();
            vSql.CloseDB();
        }
    }

    /**
     * 更改数据
     *
     * @param context  上下文Context
     * @param wheres   修改的关键字段
     * @param wheres_v 修改的关键字段值集合
     * @param fiele_w  需要修改的字段
     * @param field_wv 需要修改的字段值
     */
    public void UpdateDataMore(Context context, String wheres, String[] wheres_v, String fiele_w, String field_wv) {
        UpdateDataToPhoneMore(context, wheres, wheres_v, fiele_w, field_wv);
    }

    private void UpdateDataToPhoneMore(Context context, String wheres, String[] wheres_v, String fiele_w, String field_wv) {
        MIDStatisticsSqlLite vSql = new MIDStatisticsSqlLite(context);
        try {
            vSql.OpenWriteDB(DB_Name, DB_Version, DB_Info);
            // Runs one update statement per key value. If one statement throws, the loop stops and
            // the remaining values are not updated.
            for (String where_v : wheres_v) {
                String sql = "update " + Table_Name + " set " + fiele_w + "='" + escapeSql(field_wv) + "' where " + wheres + "='" + escapeSql(where_v) + "'";
                vSql.OperateSQL(sql);
            }
            vSql.CloseDB();
        } catch (Exception e) {
            e.printStackTrace();
            vSql.CloseDB();
        }
    }

    /**
     * 更改数据
     *
     * @param context 上下文Context
     * @param key     修改的关键字段
     * @param keyV    修改的关键字段值
     * @param values  需要更新的字段
     */
    public void UpdateDataMore(Context context, String key, String keyV, ContentValues values) {
        // Overload that sends a ContentValues set of columns through UpdateDataFromDB, matching
        // rows where key equals keyV.
        UpdateDataMoreToPhone(context, key, keyV, values);
    }

    private void UpdateDataMoreToPhone(Context context, String key, String keyV, ContentValues values) {
        MIDStatisticsSqlLite vSql = new MIDStatisticsSqlLite(context);
        try {
            vSql.OpenWriteDB(DB_Name, DB_Version, DB_Info);
            vSql.UpdateDataFromDB(Table_Name, key, keyV, values);
            vSql.CloseDB();
        } catch (Exception e) {
            e.printStackTrace();
            vSql.CloseDB();
        }
    }

    /**
     * 删除数据
     *
     * @param context 上下文Context
     * @param field_w 删除字段
     * @param field_v 删除字段值集合
     */
    public void DeleteData(Context context, String field_w, String[] field_v) {
        DeleteDataToPhone(context, field_w, field_v);
    }

    private void DeleteDataToPhone(Context context, String field_w, String[] field_v) {
        MIDStatisticsSqlLite vSql = new MIDStatisticsSqlLite(context);
        try {
            vSql.OpenWriteDB(DB_Name, DB_Version, DB_Info);
            // Issues one delete per value. An empty array opens and closes the database without
            // deleting anything.
            for (String value : field_v) {
                vSql.DeleteDataFromDB(Table_Name, field_w, value);
            }
            vSql.CloseDB();
        } catch (Exception e) {
            e.printStackTrace();
            vSql.CloseDB();
        }
    }

    /**
     * 删除数据库
     *
     * @param context 上下文Context
     * @return 删除是否成功
     */
    public boolean DeleteDB(Context context) {
        return DeleteDBFromPhone(context);
    }

    private boolean DeleteDBFromPhone(Context context) {
        boolean result;
        MIDStatisticsSqlLite vSql = new MIDStatisticsSqlLite(context);
        // Does not open the database first; the result is whatever MIDStatisticsSqlLite.DeleteDB
        // reports for the stored name.
        result = vSql.DeleteDB(DB_Name);
        return result;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Null is passed through unchanged. Otherwise every single quote is doubled, so "it's"
        // becomes "it''s" and stays inside one SQL string literal.
        return value == null ? null : value.replace("'", "''");
    }
}
