/*
 * Opens the statistics SQLite file and creates its tables from the {name, column definitions} rows
 * passed to the constructor. On a version upgrade it drops the tables named through
 * setDropTableName and recreates them all. With no names set, an upgrade leaves the schema as it
 * was.
 */
package com.velnedor.sdk.base.statistics;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnedor.sdk.utils.Log.Logs;

public class MIDStatisticsDataBaseHelper extends SQLiteOpenHelper {
	public static final String LOGTAG = "midbase_Statistics_db";
	/**
	 * Table definitions, each row {table name, column list}, as in
	 * MIDStatisticsDBOption.SstatisticsInfo_DB_Info.
	 */
	private String[][] dk_dbinfo = null;
	private String[] dk_droptable_name = null;

	public MIDStatisticsDataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, String[][] string) {
		super(context, name, factory, version);
		dk_dbinfo = string;
		Logs.i("MIDStatisticsLog", "new MIDStatisticsDataBaseHelper() is OK, dbname == " + name
				+ ", dbversion == " + version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logs.i("MIDStatisticsLog", "MIDStatisticsDataBaseHelper onCreate method is Running...");
		if (dk_dbinfo != null) {
			for (int i = 0; i < dk_dbinfo.length; i++) {
				try {
					// A failing statement ends the loop, so tables listed after it are not
					// created.
					db.execSQL("create table " + dk_dbinfo[i][0] + " ("
							+ dk_dbinfo[i][1] + ");");
					Logs.i("MIDStatisticsLog", "create table[" + i + "] is OK");
				} catch (SQLException ex) {
					Logs.e("MIDStatisticsLog", "create table[" + i + "] is Fail");
					break;
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logs.i("MIDStatisticsLog", "MIDStatisticsDataBaseHelper onUpgrade method is Running, oldVersion == "
				+ oldVersion + ", newVersion == " + newVersion);
		// setDropTableName must be called before the upgrade runs, or the upgrade changes nothing.
		if (dk_droptable_name != null) {
			for (int i = 0; i < dk_droptable_name.length; i++) {
				db.execSQL("drop table if exists " + dk_droptable_name[i]);
			}
			onCreate(db);
		}
	}

	public void setDropTableName(String[] name) {
		dk_droptable_name = name;
	}
}
