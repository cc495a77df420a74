/*
 * Maps MIDUserInfo objects to and from rows of the UserInfo SQLite table, which is reached through
 * MIDUserSQLiteOpenHelper. build turns the current cursor row into an object, while compactValue
 * and compactValueUpdate turn an object into ContentValues for a write. The query, save, update
 * and delete methods each open a fresh helper and database, run one statement or one
 * check-then-write pair, and then close the cursor, database and helper, so no connection or other
 * state is kept between calls. The password is base64 encoded on every write and decoded in build,
 * so those two steps must be changed together.
 */
package com.velnedor.sdk.base.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.velnedor.sdk.base.sqlite.MIDUserSQLiteOpenHelper;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;

/**
 * 将用户数据保存在数据库，功能包括添加，删除，更新指定user的内容
 */
public class MIDUserInfoDatabase {

    /**
     * Every SQL string and every insert, update and delete call in this class uses this one table
     * name.
     */
    public static final String TABLE_NAME = "UserInfo";

    /**
     * Holds the column names used both as cursor lookups in build and as keys in the ContentValues
     * writers. Because it implements BaseColumns it also inherits the standard _ID and _COUNT
     * names, and the private constructor means it is used only for its constants.
     */
    public class Columns implements BaseColumns {

        private Columns() {
        }

        // 用户id
        public static final String USERID = "userid";

        // 用户密码
        public static final String USERPWD = "userpwd";

        // 用户token
        public static final String USERTOKEN = "usertoken";

        // 关联用户id
        public static final String USERID_OTHER = "userid_other";

        // 关联用户token
        public static final String USERTOKEN_OTHER = "usertoken_other";

        // 用户名
        public static final String USERNAME = "username";

        // 昵称
        public static final String USERNICK = "usernick";

        // 邮箱
        public static final String USEREMAIL = "useremail";

        // 手机
        public static final String USERPHONE = "userphone";

        // 头像
        public static final String USERHEADURL = "userheadurl";

        // 用户类型
        public static final String USERETYPE = "usertype";

        // 用户登录类型
        public static final String USERLOGINTYPE = "userlogintype";

        // 用户登录标志
        public static final String USERLOGINFLAG = "userloginflag";

        // 更新时间
        public static final String UPDATETIME = "updatetime";
        
        // 随机的设备号
        public static final String USERRANDMDEVICEID = "userrandomDeviceId";
        
        // 登陆返回json
        public static final String USERRETURNJSON = "returnjson";
        
        // 原始用户登录类型
        public static final String ORIGINALUSERTYPE = "originalusertype";
        
        // 当前用户登录类型
        public static final String CURRENTUSERTYPE = "currentusertype";
        
        // 用户登录其他类型，用于第三方登录
        public static final String USERLOGINOTHERTYPE ="userloginothertype";
        
        // 第三方类型
        public static final String USERTHIRDTYPE ="thirdtype";
        
        // 登陆令牌
        public static final String USERLOGINTOKEN ="userlogintoken";
        
        // 平台标识
        public static final String USERPLATFORMID ="userplatformid";
        
        // 设备类型
        public static final String USERDEVICETYPE ="userDeviceType";
        
        // 社区id
        public static final String USERSNID ="userSnid";
        
        // 扩展字段
        public static final String SDKEXTPARAM ="sdkExtParam";

        // 视图名称
        public static final String VIEWNAME = "viewName";

        // 视图类型
        public static final String VIEWTYPE = "viewType";
        
    }

    /**
     * The default sort order for this table
     */
    public static final String DEFAULT_SORT_ORDER = "sort asc";
    
    /**
     * 根据select查询获取的Cursor来组成MIDUserInfo
     * 
     * @param cursor
     * @return
     */
    public static MIDUserInfo build(Cursor cursor){
        // The caller must already have moved the cursor onto a row, as getUserInfoList,
        // getUserInfo and getUserInfo_id do. This method only reads that row and never moves the
        // cursor, so callers can loop with moveToNext afterwards.
        Logs.i("MIDBaseSDKLog"," build  cursor = "+cursor.toString());
        // Each index is looked up by column name rather than by position, so the query may use
        // select * with any column order. A name the cursor lacks gives -1, and the matching get
        // call below then receives -1.
        int idxuserid = cursor.getColumnIndex(Columns.USERID);
        int idxuserPwd = cursor.getColumnIndex(Columns.USERPWD);
        int idxuserToken = cursor.getColumnIndex(Columns.USERTOKEN);
        int idxuserID_other = cursor.getColumnIndex(Columns.USERID_OTHER);
        int idxuserTOKEN_other = cursor.getColumnIndex(Columns.USERTOKEN_OTHER);
        int idxuserName = cursor.getColumnIndex(Columns.USERNAME);
        int idxuserNick = cursor.getColumnIndex(Columns.USERNICK);
        int idxuserEmail = cursor.getColumnIndex(Columns.USEREMAIL);
        int idxuserPhone = cursor.getColumnIndex(Columns.USERPHONE);
        int idxuserHeadUrl = cursor.getColumnIndex(Columns.USERHEADURL);
        int idxuserType = cursor.getColumnIndex(Columns.USERETYPE);
        int idxuserLoginType = cursor.getColumnIndex(Columns.USERLOGINTYPE);
        int idxuserLoginFlag = cursor.getColumnIndex(Columns.USERLOGINFLAG);
        int idxuserLoginTime = cursor.getColumnIndex(Columns.UPDATETIME);
        int idxuserRandomDeviceId = cursor.getColumnIndex(Columns.USERRANDMDEVICEID);
        int idxuserOriginalUserType = cursor.getColumnIndex(Columns.ORIGINALUSERTYPE);
        cursor.getColumnIndex(Columns.CURRENTUSERTYPE);
        int idxuserReturnJson =cursor.getColumnIndex(Columns.USERRETURNJSON);
        int idxuserLoginOtherType =cursor.getColumnIndex(Columns.USERLOGINOTHERTYPE);
        // 第三方类型
        int idxuserThirdType =cursor.getColumnIndex(Columns.USERTHIRDTYPE);
        int idxuserLoginToken =cursor.getColumnIndex(Columns.USERLOGINTOKEN);
        
     // 平台标识
        int idxuserPlatformId =cursor.getColumnIndex(Columns.USERPLATFORMID);
        
     // 设备类型
        int idxuserDeviceType =cursor.getColumnIndex(Columns.USERDEVICETYPE);
        
     // 社区号
        cursor.getColumnIndex(Columns.USERSNID);
        
        int idxSdkExtParam = cursor.getColumnIndex(Columns.SDKEXTPARAM);
        int idxViewName = cursor.getColumnIndex(Columns.VIEWNAME);
        int idxViewType = cursor.getColumnIndex(Columns.VIEWTYPE);
        


        Logs.i("MIDBaseSDKLog"," build  idxuserLoginOtherType = "+idxuserLoginOtherType+
                "  idxuserLoginToken = "+idxuserLoginToken);
        
        Logs.i("MIDBaseSDKLog"," build  idxuserThirdType = "+idxuserThirdType+
                "  idxuserLoginToken = "+idxuserLoginToken);
        MIDUserInfo userInfo = new MIDUserInfo();
        userInfo.setUserID(cursor.getString(idxuserid));
        // The stored password is the base64 text written by compactValue and compactValueUpdate,
        // so it is decoded here to give the caller the plain value back.
        userInfo.setUserPwd(MIDSDKUtils.base64decode(cursor.getString(idxuserPwd)));
        userInfo.setUserToken(cursor.getString(idxuserToken));
        userInfo.setUserOtherID(cursor.getString(idxuserID_other));
        userInfo.setUserOtherToken(cursor.getString(idxuserTOKEN_other));
        userInfo.setUserName(cursor.getString(idxuserName));
        userInfo.setUserNick(cursor.getString(idxuserNick));
        userInfo.setUserEmail(cursor.getString(idxuserEmail));
        userInfo.setUserPhone(cursor.getString(idxuserPhone));
        userInfo.setUserHeadUrl(cursor.getString(idxuserHeadUrl));
        // usertype is read as an int here, and getUserInfoList filters on it with the literal 0.
        userInfo.setUserType(cursor.getInt(idxuserType));
        userInfo.setUserLoginType(cursor.getString(idxuserLoginType));
        // userloginflag is also read as an int, and getUserInfoList compares it with 0 when
        // showlogin is true.
        userInfo.setUserLoginFlag(cursor.getInt(idxuserLoginFlag));
        // The value from the updatetime column becomes the login time, because the writers fill
        // updatetime from getUserLoginTime.
        userInfo.setUserLoginTime(cursor.getString(idxuserLoginTime));
        // A null return JSON is stored as an empty string by the writers, so in that case this
        // reads back "" rather than null.
        userInfo.setUserReturnJson(cursor.getString(idxuserReturnJson));
        userInfo.setUserRandomDeviceId(cursor.getString(idxuserRandomDeviceId));
        userInfo.setOriginalUserType(cursor.getString(idxuserOriginalUserType));
        // The other login type is read as an int, which matches the put calls in both writers.
        userInfo.setUserLoginOtherType(cursor.getInt(idxuserLoginOtherType));
        userInfo.setUserThirdType(cursor.getString(idxuserThirdType));
        userInfo.setUserLoginToken(cursor.getString(idxuserLoginToken));
        
        userInfo.setUserPlatformID(cursor.getString(idxuserPlatformId));
        
        userInfo.setUserDeviceType(cursor.getString(idxuserDeviceType));
        
        userInfo.setSdkExtParam(cursor.getString(idxSdkExtParam));
        userInfo.setViewName(cursor.getString(idxViewName));
        userInfo.setViewType(cursor.getString(idxViewType));
        
       
        Logs.i("MIDBaseSDKLog"," build  userinfo = "+userInfo.toString());
        return userInfo;
    }
    /**
     * 根据userinfo的字段，生成ContentValues，为插入数据库做准备
     * 
     * @param userinfo
     * @return
     */
    public static ContentValues compactValue(MIDUserInfo userinfo){
        // Builds one entry for each column this class writes, and save passes the result to
        // insert. Any column missing from this set is left to the table's default.
        ContentValues values = new ContentValues();
        values.put(Columns.VIEWNAME, userinfo.getViewName());
        values.put(Columns.USERID, userinfo.getUserID());
        // 密码以base64编码保存
        values.put(Columns.USERPWD, MIDSDKUtils.base64encode(userinfo.getUserPwd()));
        values.put(Columns.USERTOKEN, userinfo.getUserToken());
        values.put(Columns.USERID_OTHER, userinfo.getUserOtherID());
        values.put(Columns.USERTOKEN_OTHER, userinfo.getUserOtherToken());
        values.put(Columns.USERNAME, userinfo.getUserName());
        values.put(Columns.USERNICK, userinfo.getUserNick());
        values.put(Columns.USEREMAIL, userinfo.getUserEmail());
        values.put(Columns.USERPHONE, userinfo.getUserPhone());
        values.put(Columns.USERHEADURL, userinfo.getUserHeadUrl());
        values.put(Columns.USERETYPE,userinfo.getUserType());
        values.put(Columns.USERLOGINTYPE, userinfo.getUserLoginType());
        values.put(Columns.USERLOGINFLAG,userinfo.getUserLoginFlag());
        values.put(Columns.UPDATETIME, userinfo.getUserLoginTime());
        values.put(Columns.USERRANDMDEVICEID, userinfo.getUserRandomDeviceId());
        // A null return JSON becomes an empty string; any other value is stored through its
        // toString. For example, a non-null object is saved as its text form, and build later
        // reads that text back with getString.
        values.put(Columns.USERRETURNJSON, userinfo.getUserReturnJson() == null ? "" : userinfo.getUserReturnJson().toString());
        values.put(Columns.ORIGINALUSERTYPE, userinfo.getOriginalUserType());
        // currentusertype is filled from the login type, so it always holds the same value as
        // userlogintype on every write from this class.
        values.put(Columns.CURRENTUSERTYPE, userinfo.getUserLoginType());
        values.put(Columns.USERLOGINOTHERTYPE,userinfo.getUserLoginOtherType());
        values.put(Columns.USERTHIRDTYPE,userinfo.getUserThirdType());
        values.put(Columns.USERLOGINTOKEN, userinfo.getUserLoginToken());
        values.put(Columns.USERPLATFORMID, userinfo.getUserPlatformID());
        values.put(Columns.USERDEVICETYPE, userinfo.getUserDeviceType());
        values.put(Columns.SDKEXTPARAM, userinfo.getSdkExtParam());
        values.put(Columns.VIEWTYPE, userinfo.getViewType());
        // 只记录字段名，避免密码和token写入日志
        Logs.i("MIDBaseSDKLog"," ContentValues  userinfo = "+values.keySet().toString());
        return values;
    }
    
    /**
     * Produces the same keys and values as compactValue, and save and updateUser use it for the
     * update branch. It includes userid, but that value is the same one used in the where clause,
     * so the row keeps its id.
     */
    public static ContentValues compactValueUpdate(MIDUserInfo userinfo){
        ContentValues values = new ContentValues();
        values.put(Columns.VIEWNAME, userinfo.getViewName());
        values.put(Columns.USERID, userinfo.getUserID());
        // 密码以base64编码保存
        values.put(Columns.USERPWD, MIDSDKUtils.base64encode(userinfo.getUserPwd()));
        values.put(Columns.USERTOKEN, userinfo.getUserToken());
        values.put(Columns.USERID_OTHER, userinfo.getUserOtherID());
        values.put(Columns.USERTOKEN_OTHER, userinfo.getUserOtherToken());
        values.put(Columns.USERNAME, userinfo.getUserName());
        values.put(Columns.USERNICK, userinfo.getUserNick());
        values.put(Columns.USEREMAIL, userinfo.getUserEmail());
        values.put(Columns.USERPHONE, userinfo.getUserPhone());
        values.put(Columns.USERHEADURL, userinfo.getUserHeadUrl());
        values.put(Columns.USERETYPE,userinfo.getUserType());
        values.put(Columns.USERLOGINTYPE, userinfo.getUserLoginType());
        values.put(Columns.USERLOGINFLAG,userinfo.getUserLoginFlag());
        values.put(Columns.UPDATETIME, userinfo.getUserLoginTime());
        values.put(Columns.USERRANDMDEVICEID, userinfo.getUserRandomDeviceId());
        values.put(Columns.USERRETURNJSON, userinfo.getUserReturnJson() == null ? "" : userinfo.getUserReturnJson().toString());
        values.put(Columns.ORIGINALUSERTYPE, userinfo.getOriginalUserType());
        values.put(Columns.CURRENTUSERTYPE, userinfo.getUserLoginType());
        values.put(Columns.USERLOGINOTHERTYPE,userinfo.getUserLoginOtherType());
        values.put(Columns.USERTHIRDTYPE,userinfo.getUserThirdType());
        values.put(Columns.USERLOGINTOKEN, userinfo.getUserLoginToken());
        values.put(Columns.USERPLATFORMID, userinfo.getUserPlatformID());
        values.put(Columns.USERDEVICETYPE, userinfo.getUserDeviceType());
        values.put(Columns.SDKEXTPARAM, userinfo.getSdkExtParam());
        values.put(Columns.VIEWTYPE, userinfo.getViewType());
        // 只记录字段名，避免密码和token写入日志
        Logs.i("MIDBaseSDKLog"," ContentValues  userinfo = "+values.keySet().toString());
        return values;
    }

    /**
     * 以列表的方式获得数据库中的数据，按更新时间倒序
     * 
     * @param context
     * @param showlogin
     *            true: 只取userloginflag=0的用户; false: 不按登录标志过滤
     * @param isLogin
     *            true: 只取usertype=0的用户; false: 不按用户类型过滤
     * @return
     */
    public static ArrayList<MIDUserInfo> getUserInfoList(Context context,boolean showlogin,boolean isLogin) {
        // The list starts empty and is returned even when no row matches, so callers get an empty
        // list rather than null.
        ArrayList<MIDUserInfo> userinfos = new ArrayList<MIDUserInfo>();
        MIDUserSQLiteOpenHelper helper = new MIDUserSQLiteOpenHelper(context);
        Cursor cursor = null;
        try {
            // The where clause depends on the two flags. With showlogin=true and isLogin=true the
            // SQL is "select * from UserInfo where userloginflag = 0 and usertype = 0 order by
            // updatetime desc ". With showlogin=false and isLogin=false there is no where clause
            // and every row is returned.
            SQLiteDatabase db = helper.getReadableDatabase();
            StringBuffer sqlStatement = new StringBuffer();
            sqlStatement.append("select * from ").append(TABLE_NAME);
            if (showlogin) {
                sqlStatement.append(" where ").append(Columns.USERLOGINFLAG)
                        .append(" = ").append(0);
                // The usertype test is joined with "and" only here, because a where clause has
                // already been started for the login flag.
                if (isLogin) {
                    sqlStatement.append(" and ").append(Columns.USERETYPE)
                            .append(" = ").append(0);
                }
                
            } else {
                // With no login-flag filter, the usertype test has to open the where clause
                // itself.
                if(isLogin){
                    sqlStatement.append(" where ").append(Columns.USERETYPE)
                    .append(" = ").append(0);
                }
                
            }
            // Newest rows come first, judged by SQLite's comparison of whatever values are stored
            // in updatetime. Those values come unchanged from getUserLoginTime.
            sqlStatement.append(" order by ").append(Columns.UPDATETIME)
                    .append(" desc ");
            // The query uses no bind arguments because the SQL holds only constant column names
            // and the literal 0.
            cursor = db.rawQuery(sqlStatement.toString(), null);
            if (cursor != null) {
                // An empty result makes moveToFirst return false, so the loop body never runs.
                if (cursor.moveToFirst()) {
                    do {
                        // 组装MIDUserInfo
                        MIDUserInfo userInfo = build(cursor);
                        userinfos.add(userInfo);
                    } while (cursor.moveToNext());
                }

            }
            // The database is closed here only when no exception occurs. The finally block still
            // closes the cursor and the helper, and closing the helper also closes any database it
            // opened.
            db.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
        return userinfos;
    }
    
    /**
     * 将用户信息添加到数据库，已存在相同userid时更新
     * 
     * @param context
     * @param userinfo
     */
    public static void save(Context context,MIDUserInfo userinfo){
        // Performs an insert-or-update keyed on userid. The lookup and the write are two separate
        // statements, not one atomic step.
        Logs.i("MIDBaseSDKLog"," save  userinfo = "+userinfo.toString());
        MIDUserSQLiteOpenHelper helper = new MIDUserSQLiteOpenHelper(context);
        // Android normally returns the writable database from getReadableDatabase, which is why
        // the update or insert below can run on this handle.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The same single-element argument array is used for both the lookup and the update's
            // where clause, so both match the same userid.
            String[] whereArgs = new String[]{String.valueOf(userinfo.getUserID())};
            StringBuffer sqlStatement = new StringBuffer();
            sqlStatement.append("select * from ").append(TABLE_NAME)
                    .append(" where ").append(Columns.USERID).append(" = ?");
            cursor = db.rawQuery(sqlStatement.toString(), whereArgs);
            // If at least one row already has this userid, every row with that userid is
            // overwritten; otherwise a new row is inserted from compactValue.
            if(cursor != null && cursor.getCount() > 0){
                db.update(TABLE_NAME, compactValueUpdate(userinfo), Columns.USERID +" = ?", whereArgs);
            }else{
                db.insert(TABLE_NAME, null, compactValue(userinfo));
            }
            db.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
    }
    
    /**
     * Behaves like save but has no insert branch. When no row has the given userid, nothing is
     * written and the call returns quietly.
     */
    public static void updateUser(Context context,MIDUserInfo userinfo){
        Logs.i("MIDBaseSDKLog"," save  userinfo = "+userinfo.toString());
        MIDUserSQLiteOpenHelper helper = new MIDUserSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String[] whereArgs = new String[]{String.valueOf(userinfo.getUserID())};
            StringBuffer sqlStatement = new StringBuffer();
            sqlStatement.append("select * from ").append(TABLE_NAME)
                    .append(" where ").append(Columns.USERID).append(" = ?");
            cursor = db.rawQuery(sqlStatement.toString(), whereArgs);
            // The count check only decides whether update is called, and update would touch zero
            // rows anyway when the id is absent.
            if(cursor != null && cursor.getCount() > 0){
                db.update(TABLE_NAME, compactValueUpdate(userinfo), Columns.USERID +" = ?", whereArgs);
            }
            db.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
    }
    
    /**
     * 按用户名查询，返回第一条匹配的用户信息
     * 
     * @param context
     * @param UserName
     * @return
     */
    public static MIDUserInfo getUserInfo(Context context,String UserName){
        // Looks up a row by username rather than userid and returns null when nothing matches.
        MIDUserSQLiteOpenHelper helper = new MIDUserSQLiteOpenHelper(context);
        Cursor cursor = null;
        MIDUserInfo userinfo = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            StringBuffer sqlStatement = new StringBuffer();
            // The username is passed as a bind argument, so quotes or other SQL characters in it
            // are treated as plain data.
            sqlStatement.append("select * from ").append(TABLE_NAME).append(" where ").append(Columns.USERNAME).append(" = ?");
            cursor = db.rawQuery(sqlStatement.toString(), new String[]{String.valueOf(UserName)});
            if(cursor != null){
                // Only the first matching row is built. With no ORDER BY, which row comes first
                // among duplicate usernames is up to SQLite.
                if (cursor.moveToFirst()) {
                    userinfo = build(cursor);
                }
            }
            db.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
        
        return userinfo;
        
    }
    /**
     * Works like getUserInfo but matches on userid, which is the same key that save and updateUser
     * use. It returns null when no row matches.
     */
    public static MIDUserInfo getUserInfo_id(Context context,String userid){
        MIDUserSQLiteOpenHelper helper = new MIDUserSQLiteOpenHelper(context);
        Cursor cursor = null;
        MIDUserInfo userinfo = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            StringBuffer sqlStatement = new StringBuffer();
            sqlStatement.append("select * from ").append(TABLE_NAME).append(" where ").append(Columns.USERID).append(" = ?");
            // String.valueOf turns the argument into text before binding, so the where clause
            // always compares userid with a string argument.
            cursor = db.rawQuery(sqlStatement.toString(), new String[]{String.valueOf(userid)});
            if(cursor != null){
                if (cursor.moveToFirst()) {
                    userinfo = build(cursor);
                }
                cursor.close();
            }
            db.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
        
        return userinfo;
        
    }
    
    
    /**
     * 删除用户
     * 
     * @param context
     * @param username
     */
    public static void delete(Context context,String username){
        // Removes every row whose username matches. The database is opened and closed even when
        // the name is empty and no delete runs.
        MIDUserSQLiteOpenHelper helper = new MIDUserSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null or empty username skips the delete call, so an empty name never reaches the where
        // clause.
        if(!MIDSDKUtils.isEmpty(username)){     
            db.delete(TABLE_NAME, Columns.USERNAME +"=?", new String[]{username});
        }
        db.close();
        helper.close();
    }
    /**
     * Works like delete but matches on userid, removing every row with that id, and it skips the
     * call when the id is empty.
     */
    public static void deleteforid(Context context,String userid){
        MIDUserSQLiteOpenHelper helper = new MIDUserSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        if(!MIDSDKUtils.isEmpty(userid)){     
            db.delete(TABLE_NAME, Columns.USERID +"=?", new String[]{userid});
        }
        db.close();
        helper.close();
    }
    
    @Deprecated
    public static void DeleteAll(Context context){
    }
    
    
}
