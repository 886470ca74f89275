/*
 * Content provider over the table kept by ServiceRecordDbHelper. onCreate opens one writable
 * database that every later call shares; delete, insert, query and update act on that table
 * whatever URI they are given, and use the URI only for change notifications. Failures are logged,
 * not thrown: callers get 0 rows, a null URI or a null cursor instead.
 */
package net.zallarel.sdk.core;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.sql.SQLException;

public class ServiceRecordProvider extends ContentProvider {

    public static final String tag = ServiceRecordProvider.class.getSimpleName();
	public static final String authority = "net.zallarel.provider";
	public static final String contentPath = "zallarel_record";
	private static final int pathStateCode = 1;
	public static final Uri contentUri = Uri.parse("content://" + contentPath);
	/**
	 * Set once in onCreate; if opening failed it stays null and each operation ends in its catch
	 * block.
	 */
	private SQLiteDatabase database;
	
	private static final UriMatcher uriMatcher;
	static { 
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH); 
		uriMatcher.addURI(contentPath, "path_state", pathStateCode);
	}
	
	public static UriMatcher getUriMatcher() {
		return uriMatcher;
	}
	
	SQLiteOpenHelper dbHelper;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int affectedRows = 0;
		try {
			affectedRows = database.delete(ServiceRecordDbHelper.tableName,
					selection, selectionArgs);
			// Observers of the given URI are notified only after the delete ran without throwing.
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
		return affectedRows;
	}

	@Override
	public String getType(Uri uri) {
		// Same MIME type for every URI.
		return "vnd.android.cursor.item/vnd.zallarel.word";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri rowUri = null;
		try {
			long id = database.insert(ServiceRecordDbHelper.tableName, "",
					values);
			// SQLiteDatabase.insert returns -1 on failure, for example on a duplicate ad_key; the
			// exception thrown here is caught just below, so the caller sees a null URI.
			if (id > 0) {
				// For row id 7 on a uri ending in /zallarel_record, the result ends in
				// /zallarel_record/7.
				rowUri = ContentUris.withAppendedId(uri, id);
				getContext().getContentResolver().notifyChange(rowUri, null);
			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
		return rowUri;
	}

	@Override
	public boolean onCreate() {
		boolean result = false;
		try {
			ServiceRecordDbHelper dbHelper = new ServiceRecordDbHelper(getContext());
			database = dbHelper.getWritableDb();
			if (database != null) {
				// The provider reports success only when a database handle was obtained.
				result = true;
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
			sqlBuilder.setTables(ServiceRecordDbHelper.tableName);
			cursor = sqlBuilder.query(database, projection, selection, 
						selectionArgs, null, null, sortOrder);
			// Lets the cursor be told to reload when notifyChange is later called for this URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int affectedRows = 0;
		try {
			affectedRows = database.update(ServiceRecordDbHelper.tableName, values,
					selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
		return affectedRows;
	}
}
