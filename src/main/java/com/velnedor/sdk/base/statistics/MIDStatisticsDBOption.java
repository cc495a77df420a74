/*
 * Stores, removes, re-flags and reads statistics records in one local SQLite table. Each call
 * builds a fresh MIDStatisticsDB from the same schema constants. Each record holds an
 * autoincrement DK_ID plus INFOID, INFOKEY, INFOVAL and INFOFLAG text columns. Deletes and flag
 * updates address rows by DK_ID, and each entry point first records its Context in the shared
 * static field.
 */
package com.velnedor.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;

public class MIDStatisticsDBOption {

	private static Context mContext;

	public static final int SstatisticsInfo_DB_Version = 1;
	/**
	 * The version is folded into the file name, so version 1 opens "Statistics_Info_v1.db";
	 * changing the version also changes which file is opened.
	 */
	public static final String SstatisticsInfo_DB_Name = "Statistics_Info_v"
			+ SstatisticsInfo_DB_Version + ".db";
	public static final String SstatisticsInfo_DB_Table = "Statistics_Info_Table";
	public static final String[] SstatisticsInfo_DB_Field = { "DK_ID",
			"INFOID", "INFOKEY", "INFOVAL", "INFOFLAG" };
	/**
	 * Rows of {table name, column definitions}, the shape MIDStatisticsDataBaseHelper.onCreate
	 * turns into "create table NAME (...)" statements.
	 */
	public static final String[][] SstatisticsInfo_DB_Info = {
			{ SstatisticsInfo_DB_Table,
					SstatisticsInfo_DB_Field[0]
							+ " integer primary key autoincrement,"
							+ SstatisticsInfo_DB_Field[1] + " text,"
							+ SstatisticsInfo_DB_Field[2] + " text,"
							+ SstatisticsInfo_DB_Field[3] + " text,"
							+ SstatisticsInfo_DB_Field[4] + " text" }, };

	public static boolean deleteStatisticsInfo(Context context) {
		mContext = context;
		MIDStatisticsDB db = new MIDStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		return db.DeleteDB(context);
	}

	/**
	 * DK_ID is passed as the key column, so values are expected to be DK_ID strings, such as the
	 * first column MIDStatisticsData reads from a query result.
	 */
	public static void deleteStatisticsInfoMore(Context context, String[] values) {
		mContext = context;
		MIDStatisticsDB db = new MIDStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		db.DeleteData(context, SstatisticsInfo_DB_Field[0], values);
	}

	public static void addStatisticsInfo(String infoID, String infoKey,
			String infoVal, String infoFlag, Context context) {
		mContext = context;
		MIDStatisticsDB db = new MIDStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);

		ContentValues values = new ContentValues();

		values.put(SstatisticsInfo_DB_Field[1], infoID);
		values.put(SstatisticsInfo_DB_Field[2], infoKey);
		values.put(SstatisticsInfo_DB_Field[3], infoVal);
		values.put(SstatisticsInfo_DB_Field[4], infoFlag);

		// Uses the static mContext just set from context, so both refer to the same object here.
		db.AddData(mContext, values);
	}

	/**
	 * Hands DK_ID as the column that selects rows and INFOFLAG as the column to change, with
	 * field_value as its new value.
	 */
	public static void updataStatisticsInfoMore(Context context,
			String[] key_value, String field_value) {
		mContext = context;
		MIDStatisticsDB db = new MIDStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		db.UpdateDataMore(mContext, SstatisticsInfo_DB_Field[0], key_value,
				SstatisticsInfo_DB_Field[4], field_value);
	}

	/**
	 * key_value reaches GetData unchanged; MIDStatisticsData passes a use flag here and reads
	 * column 0 of each row as the record key and columns 1 to 3 as log id, key and value.
	 */
	public static String[][] queryStatisticsInfo(Context context,
			String key_value) {
		mContext = context;
		MIDStatisticsDB db = new MIDStatisticsDB(SstatisticsInfo_DB_Name,
				SstatisticsInfo_DB_Table, SstatisticsInfo_DB_Field,
				SstatisticsInfo_DB_Info, SstatisticsInfo_DB_Version);
		String[][] list = db.GetData(mContext, key_value);
		return list;
	}
}
