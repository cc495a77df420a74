/*
 * Opens the SDK's SQLite database file at schema version 1 through Android's SQLiteOpenHelper.
 * When the file is first created, onCreate builds a single UserInfo table of user account, token
 * and login columns. onUpgrade only logs the old and new versions.
 */
package com.velnedor.sdk.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * Description:
 *     数据库操作
 */
public class MIDUserSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "midsdk_sdk.db";                       //数据库名字

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; since
     * onUpgrade only logs, an existing UserInfo table keeps its current columns.
     */
    private static final int DATABASE_VERSION = 1;

    public MIDUserSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Logs.i("MIDBaseSDKLog", " MIDUserSQLiteOpenHelper     ");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // setTransactionSuccessful runs only after execSQL returns, so if the statement throws,
        // endTransaction in the finally block rolls the transaction back instead of committing.
        sqLiteDatabase.beginTransaction();
        try {
            // "if not exists" makes this a no-op when UserInfo is already present. Because userid
            // is "not null unique", inserting a second row with the same userid fails.
            String table = "create table if not exists UserInfo(_id integer primary key autoincrement,userid text not null unique,userpwd text,usertoken text,userid_other text,usertoken_other text,useremail text,usertype integer,userheadurl text,userlogintype text,username text,usernick text,userphone text,updatetime text,userrandomDeviceId text,returnjson text,originalusertype text,currentusertype text,userloginothertype integer,thirdtype text,userlogintoken text,userplatformid text,userloginflag integer,userDeviceType text,userSnid text,sdkExtParam text,viewType text,viewName text);";
            Logs.i("MIDBaseSDKLog", " MIDUserSQLiteOpenHelper  ===     " + table);
            sqLiteDatabase.execSQL(table);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logs.i("MIDBaseSDKLog", " MIDUserSQLiteOpenHelper onUpgrade oldVersion === " + oldVersion + " newVersion = " + newVersion);
    }
}
