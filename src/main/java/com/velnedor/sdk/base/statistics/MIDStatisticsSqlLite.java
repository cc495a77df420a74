/*
 * Wraps a single SQLiteDatabase handle for statistics storage: an Open method must run first to
 * fill sqliteDatabase, and the query, insert, delete, update and raw SQL methods then act on that
 * handle until CloseDB clears it. A database lives either in app storage, opened through
 * MIDStatisticsDataBaseHelper, or at a path on external storage, opened directly. For the external
 * path this class runs its own version check: it drops the tables named by setDropTableName and
 * creates the tables described by createdbInfo. The rename, copy and delete helpers work on
 * database files by name and do not use the open handle. Most methods log a failure and return
 * null, -1 or false rather than throwing.
 */
package com.velnedor.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MIDStatisticsSqlLite {

	private Context context = null;
	/**
	 * Set only by OpenDBFromSD.
	 */
	private File dbDir = null;
	private File dbFile = null;
	/**
	 * Shared handle set by the Open methods and read by the table-level methods; it is null before
	 * opening and after CloseDB.
	 */
	private SQLiteDatabase sqliteDatabase = null;
	/**
	 * Set only by OpenWriteDB and OpenReadDB; it stays null for databases opened from external
	 * storage, so CloseDB then closes just the handle.
	 */
	private MIDStatisticsDataBaseHelper databaseHelper = null;

	public final static String LOGTAG = "midbase_Statistics_db";
	/**
	 * Tables dropped by OpenDBFromSD when the stored version differs; setDropTableName must be
	 * called before that open for them to be dropped.
	 */
	private String[] dropTableNames = null;



	public MIDStatisticsSqlLite(Context context) {
		this.context = context;
	}

	/**
	 * The writable handle becomes the shared sqliteDatabase; DB_NAME, DB_VERSION and createdbInfo
	 * are passed to the helper unchanged.
	 */
	public void OpenWriteDB(String DB_NAME, int DB_VERSION,String[][] createdbInfo) {
		databaseHelper = new MIDStatisticsDataBaseHelper(context, DB_NAME,
				null, DB_VERSION,createdbInfo);

		sqliteDatabase = databaseHelper.getWritableDatabase();
	}

	/**
	 * Same flow as OpenWriteDB, but the helper's readable handle becomes the shared
	 * sqliteDatabase.
	 */
	public void OpenReadDB(String DB_NAME, int DB_VERSION,String[][] createdbInfo) {
		databaseHelper = new MIDStatisticsDataBaseHelper(context, DB_NAME,
				null, DB_VERSION,createdbInfo);

		sqliteDatabase = databaseHelper.getReadableDatabase();
	}


	/**
	 * The file path is external storage root + dbPath + dbName joined with no separator added.
	 * dbPath must start and end with "/", e.g. "/stat/" + "a.db" gives "<root>/stat/a.db".
	 * A database that cannot be opened throws SQLException, as the other Open methods throw.
	 */
	public void OpenDBFromSD(String dbPath,String dbName,int DB_VERSION,String[][] createdbInfo) {

		try {

			// Set only when the stored version differs from DB_VERSION; it gates the table
			// creation below.
			boolean uptableFlag = false;   //默认为false

			String path = Environment.getExternalStorageDirectory().toString()
					+ dbPath;
			dbDir = new File(path);


			Logs.i("MIDStatisticsLog", "path + db_name   ==   " + path
					+ dbName);
			dbFile = new File(path + dbName);

			// mkdirs creates every missing parent directory, and its result is not checked.
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}

			if (!dbFile.exists()) {
				try {
					dbFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Logs.e("MIDStatisticsLog", "CreateNewFile is Error");
				}
			}

			sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			// getVersion reads SQLite's user_version, which is 0 for a newly created file, so a
			// new file always takes the upgrade path unless DB_VERSION is 0. Example: stored
			// version 1 and DB_VERSION 2 drop the listed tables, set version 2 and create each
			// table.
			int oldversion = sqliteDatabase.getVersion();

			Logs.i("MIDStatisticsLog", "oldversion  ==  " + oldversion);

			if (oldversion != DB_VERSION) {
				uptableFlag = true;    //version不同了需要升级
				if (dropTableNames != null) {
					for (int i = 0; i < dropTableNames.length; i++) {
						sqliteDatabase.execSQL("drop table if exists "
								+ dropTableNames[i]);
					}
				}
			}

			if (createdbInfo != null && sqliteDatabase != null && uptableFlag) {
				// The version is written before the tables are created, so a table whose create
				// fails is only logged and is not retried on a later open with the same version.
				sqliteDatabase.setVersion(DB_VERSION);
				for (int i = 0; i < createdbInfo.length; i++) {
					try {
						// Each createdbInfo row is {tableName, columnDefinitions}; {"events", "id
						// integer primary key, name text"} yields "create table events (id integer
						// primary key, name text);". A plain create fails if the table still
						// exists, which is why the drops above come first.
						sqliteDatabase.execSQL("create table "
								+ createdbInfo[i][0] + " ("
								+ createdbInfo[i][1] + ");");
						Logs.i("MIDStatisticsLog", "create table[" + i
								+ "] is OK");
					} catch (SQLException e) {
						Logs.e("MIDStatisticsLog", "create table[" + i
								+ "] is Fail, e == " + e);
					}
				}
			}

		} catch (Exception e) {

			Logs.e("MIDStatisticsLog", "openOrCreateDatabase is Error" + ", e == "
					+ e);
			throw new SQLException("openOrCreateDatabase is Error", e);
		}

	}



	public void setDropTableName(String[] droptablename) {
		this.dropTableNames = droptablename;
	}

	public void CloseDB() {
		if (sqliteDatabase != null) {
			if (sqliteDatabase.isOpen()) {
				sqliteDatabase.close();
			}
			sqliteDatabase = null;
		}

		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
	}

	/**
	 * Returns null when the query throws, including when no database has been opened; the caller
	 * owns a non-null cursor and must close it.
	 */
	public Cursor QueryDB(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		Cursor cursor = null;

		try {
			cursor = sqliteDatabase.query(table, columns, selection,
					selectionArgs, groupBy, having, orderBy, limit);
		} catch (Exception e) {
			Logs.e("MIDStatisticsLog", "QueryDB is fail" + ", e == " + e);
		}

		return cursor;

	}

	/**
	 * Runs sql with no bind arguments, so any values must already be in the string; returns null
	 * on failure, as QueryDB does.
	 */
	public Cursor RawQueryDB(String sql) {

		Cursor cursor = null;

		try {

			cursor = sqliteDatabase.rawQuery(sql, null);

		} catch (Exception e) {
			Logs.e("MIDStatisticsLog", "RawQueryDB is fail" + ", e == " + e);
		}

		return cursor;
	}

	/**
	 * beginTransaction runs outside the try, so calling this before an Open method throws instead
	 * of returning -1. insert reports failure as -1, which is logged and returned; the transaction
	 * is still marked successful because nothing was written.
	 */
	public long AddDatatoDB(ContentValues cv, String tablename) {

		long id = -1;

		sqliteDatabase.beginTransaction(); // 手动设置开始事务

		try {
			id = sqliteDatabase.insert(tablename, null, cv);
			sqliteDatabase.setTransactionSuccessful();

			if (id == -1) {
				Logs.e("MIDStatisticsLog", "Add data is fail" + ",id == " + id);
			}
		} catch (Exception e) {
			Logs.e("MIDStatisticsLog", "Exception, e == " + e);
			id = -1;

		} finally {

			sqliteDatabase.endTransaction();

		}

		return id;
	}


	/**
	 * All rows go into one transaction. The first negative insert returns false from inside the
	 * try and skips setTransactionSuccessful, so the endTransaction in finally rolls back every
	 * row already inserted. An empty list commits nothing and returns true.
	 */
	public boolean AddDatastoDB(List<ContentValues> lstContentValues, String tablename) {

		boolean bResult = false;
		sqliteDatabase.beginTransaction(); // 手动设置开始事务

		try {

			int nSize = lstContentValues.size();
			long id = -1;
			for (int i = 0; i < nSize; ++i) {
				id = sqliteDatabase.insert(tablename, null, lstContentValues.get(i));
				if (id < 0) {
					return bResult;
				}

			}
			sqliteDatabase.setTransactionSuccessful();
			bResult = true;
		} catch (Exception e) {
			Logs.e("MIDStatisticsLog", "Exception, e == " + e);

		} finally {

			sqliteDatabase.endTransaction();

		}

		return bResult;
	}


	/**
	 * Returns true unless execSQL throws; a statement that matches no rows still returns true.
	 */
	public boolean DeleteDataFromDB(String sql) {

		boolean is_success = true;

		try {

			sqliteDatabase.execSQL(sql);
		} catch (Exception e) {

			Logs.e("MIDStatisticsLog", "DeleteDataFromDB, Exception e == " + e);
			is_success = false;
		}

		return is_success;

	}

	/**
	 * Returns true only when at least one row has _ID equal to delete_id; no match or an exception
	 * gives false.
	 */
	public boolean DeleteDataFromDB(String TABLE_NAME, String _ID,
			String delete_id) {

		boolean is_success = false;

		try {

			if (sqliteDatabase.delete(TABLE_NAME, _ID + "=?",
					new String[] { delete_id }) > 0) {
				is_success = true;
			}

		} catch (Exception e) {
			Logs.e("MIDStatisticsLog", "DeleteDataFromDB is fail," + "Exception e == " + e);
			is_success = false;
		}

		return is_success;
	}

	/**
	 * The where clause holds one placeholder, which delete_id fills; any exception from the call
	 * is caught and gives false.
	 */
	public boolean DeleteDataFromDB(String TABLE_NAME, String _ID,
			String[] delete_id) {

		boolean is_success = false;

		try {

			if (sqliteDatabase.delete(TABLE_NAME, _ID + "=?", delete_id) > 0) {
				is_success = true;
			}

		} catch (Exception e) {
			Logs.e("MIDStatisticsLog", "DeleteDataFromDB is fail, Exception e == "
					+ e);
			is_success = false;
		}

		return is_success;
	}

	/**
	 * Rows where _ID equals olddata receive the values in newdatas; returns true only if at least
	 * one row changed.
	 */
	public boolean UpdateDataFromDB(String TABLE_NAME, String _ID,
			String olddata, ContentValues newdatas) {
		boolean is_success = false;

		try {

			if (sqliteDatabase.update(TABLE_NAME, newdatas, _ID + "=?",
					new String[] { olddata }) > 0) {
				is_success = true;
			}

		}

		catch (Exception e) {

			Logs.e("MIDStatisticsLog", "UpdateDataFromDB is fail" + ", Exception e == "
					+ e);
			is_success = false;

		}
		return is_success;
	}

	/**
	 * Lists only the databases in the app's own database directory, so files opened by
	 * OpenDBFromSD are not included.
	 */
	public String[] GetDBName() {

		String[] s = context.databaseList();
		for (int i = 0; i < s.length; i++) {
			Logs.i("MIDStatisticsLog", "DBName = " + s[i]);
		}

		return s;
	}

	/**
	 * Both names resolve inside the app's database directory; only the main database file is
	 * renamed, and the result of File.renameTo is returned unchanged.
	 */
	public boolean ReNameDB(String oldDBname, String newDBname) {
		boolean is_success = false;

		File oldDBfile = context.getDatabasePath(oldDBname);
		Logs.i("MIDStatisticsLog", "oldDBname AbsolutePath ===  "
				+ oldDBfile.getAbsolutePath());

		File newDBfile = context.getDatabasePath(newDBname);
		Logs.i("MIDStatisticsLog", "newDBname AbsolutePath ===  "
				+ newDBfile.getAbsolutePath());

		is_success = oldDBfile.renameTo(newDBfile);

		if (is_success) {
			Logs.i("MIDStatisticsLog", "ReNameDB is OK");
		} else {
			Logs.i("MIDStatisticsLog", "ReNameDB is Fail");
		}

		return is_success;

	}

	/**
	 * Copies the database file byte for byte in 128-byte chunks to a new name in the same
	 * directory. The nested finally blocks close each stream even when a read or write throws.
	 * is_success becomes true only after the copy loop finishes, and any exception, such as a
	 * missing source file, gives false.
	 */
	public boolean BackUpDB(String oldDBname, String backUpDBname) {
		boolean is_success = false;

		File oldDBfile = context.getDatabasePath(oldDBname);
		String ResDBpath = oldDBfile.getAbsolutePath();

		String DestDBpath = context.getDatabasePath(backUpDBname)
				.getAbsolutePath();

		try {

			FileInputStream fileInput = new FileInputStream(ResDBpath);
			try {
				FileOutputStream fileoutput = new FileOutputStream(DestDBpath);
				BufferedOutputStream bs = new BufferedOutputStream(fileoutput);
				try {
					int n;
					byte[] b = new byte[128];
					while ((n = fileInput.read(b)) > 0) {
						bs.write(b, 0, n);
					}
				} finally {
					bs.close();
					fileoutput.close();
				}
			} finally {
				fileInput.close();
			}

			is_success = true;

		} catch (Exception e) {

			Logs.e("MIDStatisticsLog", "BackUpDB is Fail" + ", e == " + e);

		}

		return is_success;

	}

	/**
	 * This method does not catch, so SQL errors and a null handle reach the caller.
	 */
	public void OperateSQL(String sql) {
		sqliteDatabase.execSQL(sql);
	}

	/**
	 * "if exists" makes a missing table count as success; the result is false only when execSQL
	 * throws.
	 */
	public boolean DeleteTable(String tablename) {
		boolean is_success = true;

		try {

			sqliteDatabase.execSQL("drop table if exists " + tablename);

		} catch (Exception e) {
			Logs.e("MIDStatisticsLog", "DeleteTable is fail, e == " + e);
			is_success = false;
		}

		return is_success;
	}

	/**
	 * Takes a name in the app's database directory, not an external-storage path; DeleteDBFromSD
	 * handles paths.
	 */
	public boolean DeleteDB(String dbname) {

		boolean is_success = true;

		try {

			is_success = context.deleteDatabase(dbname);
			if (is_success) {
				Logs.i("MIDStatisticsLog", "DeleteDB is OK,name == " + dbname);
			} else {
				Logs.i("MIDStatisticsLog", "DeleteDB is fail,name == " + dbname);

			}

		} catch (Exception e) {
			Logs.e("MIDStatisticsLog", "DeleteDB is fail, e == " + e);
			is_success = false;
		}

		return is_success;

	}

	/**
	 * fullname is a full file path. A file that does not exist leaves is_success true, so the
	 * result means the file is absent afterwards, not that this call deleted it.
	 */
	public boolean DeleteDBFromSD(String fullname) {
		boolean is_success = true;

		if (fullname == null) {
			Logs.e("MIDStatisticsLog", "DeleteDBFromSD is fail,name == " + fullname);
			return false;
		}
		File file = new File(fullname);

		if (file.exists()) {
			is_success = file.delete();
		}

		if (is_success) {
			Logs.i("MIDStatisticsLog", "DeleteDBFromSD is OK,name == " + fullname);
		} else {
			Logs.i("MIDStatisticsLog", "DeleteDBFromSD is fail,name == " + fullname);

		}

		return is_success;
	}


}
