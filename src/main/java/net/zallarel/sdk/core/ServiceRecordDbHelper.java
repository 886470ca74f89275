/*
 * Opens the SQLite file zallarel.db and keeps one table keyed by ad key, with an update time and
 * extra text per row. The constructor opens a writable database at once, which lets
 * SQLiteOpenHelper run onUpgrade first, and then runs CREATE TABLE IF NOT EXISTS, so the table
 * exists whether the file is new, current or was just reset.
 */
package net.zallarel.sdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ServiceRecordDbHelper extends SQLiteOpenHelper {

    public static final String tag = ServiceRecordDbHelper.class.getSimpleName();
	public final static String databaseName = "zallarel.db";
	/**
	 * Raising this value, say from 1 to 2, makes the next open call onUpgrade, which drops the
	 * table and its rows; the constructor then recreates the table empty.
	 */
	public final static int databaseVersion = 1;
	private Context context = null;
	
	public final static String tableName = "tb_service_record";
	public final static String adKeyColumn = "ad_key";
	public final static String updateTimeColumn = "update_time";
	public final static String extraColumn = "extra";
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ServiceRecordDbHelper(Context context) {
		this(context, databaseName, null, databaseVersion);
	}

	public ServiceRecordDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
		try {
			// onCreate is empty, so this call is what creates the table on a fresh file.
			createTable();
		} catch (SQLiteException e) {
			e.printStackTrace(System.err);
		}
	}

	private void createTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(tableName);
		sb.append(" ( ");
		sb.append(adKeyColumn);
		sb.append(" TEXT, ");
		sb.append(updateTimeColumn);
		sb.append(" INTEGER, ");		
		sb.append(extraColumn);
		sb.append(" TEXT, ");
		// ad_key is the primary key, so a second row with the same ad_key is rejected.
		sb.append("PRIMARY KEY(");
		sb.append(adKeyColumn);
		sb.append("));");
		
		SQLiteDatabase db = getWritableDb();
		db.execSQL(sb.toString());
	}
	
	/**
	 * Returns null rather than throwing when SQLiteOpenHelper cannot open the database.
	 */
	public SQLiteDatabase getWritableDb() {
    	SQLiteDatabase db = null;
        if (db == null || !db.isOpen()) {
            try {
                db = getWritableDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace(System.err);
            }
        }
        return db;
    }
	
	/**
	 * Works like getWritableDb but goes through getReadableDatabase, and also returns null on
	 * failure.
	 */
	public SQLiteDatabase getReadableDb() {
    	SQLiteDatabase db = null;
        if (db == null || !db.isOpen()) {
            try {
                db = getReadableDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace(System.err);
            }
        }
        return db;
    }
	
	/**
	 * Drops the table of db, the database being opened when onUpgrade calls it, without recreating
	 * it; the helper's constructor creates it again. VACUUM runs only outside a transaction, since
	 * SQLite refuses it inside one (onUpgrade runs inside one). A VACUUM failure is not caught and
	 * reaches the caller.
	 */
	public void resetDatabase(SQLiteDatabase db) {
		try {
			String query = "DROP TABLE IF EXISTS " + tableName + ";";
			db.execSQL(query);
		} catch (SQLiteException e) {
			Log.e(tag, "데이터베이스(Talk)을 초기화 하였습니다.");
		}
		
		String vacuum = "VACUUM;";
		if (!db.inTransaction()) {
			db.execSQL(vacuum);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
    		resetDatabase(db);	
    	}
	}

}
