/*
 * Tests the record content provider through the app's ContentResolver at its content URI, and
 * ServiceRecordDbHelper's upgrade. The first test inserts, updates, queries and deletes one record
 * selected by ad_key. The second opens the same database file at a higher version.
 */
package net.zallarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import net.zallarel.sdk.core.ServiceRecordDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServiceRecordProviderTest extends SdkTestBase {

	@Test
	public void recordsAreInsertedQueriedUpdatedAndDeletedThroughTheResolver() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse("content://net.zallarel.provider/zallarel_record");
		ContentValues values = new ContentValues();
		values.put(ServiceRecordDbHelper.adKeyColumn, "key-1");
		values.put(ServiceRecordDbHelper.updateTimeColumn, 100L);
		values.put(ServiceRecordDbHelper.extraColumn, "first");

		// The first insert returns the URI with row id 1, and a second insert of the same values
		// returns null.
		assertEquals(uri + "/1", String.valueOf(resolver.insert(uri, values)));
		assertNull(resolver.insert(uri, values));

		values.put(ServiceRecordDbHelper.extraColumn, "second");
		String[] key = {"key-1"};
		// Update and delete both report the rows they changed: deleting the same key a second time
		// returns 0.
		assertEquals(1, resolver.update(uri, values, "ad_key = ?", key));
		try (Cursor cursor = resolver.query(uri, null, "ad_key = ?", key, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("second", cursor.getString(cursor.getColumnIndex(ServiceRecordDbHelper.extraColumn)));
			assertEquals(1, cursor.getCount());
		}

		assertEquals(1, resolver.delete(uri, "ad_key = ?", key));
		assertEquals(0, resolver.delete(uri, "ad_key = ?", key));
		// The type is the item MIME type, even for the table URI.
		assertEquals("vnd.android.cursor.item/vnd.zallarel.word", resolver.getType(uri));
	}

	@Test
	public void aRaisedVersionOpensTheDatabaseWithItsRecordsDiscarded() {
		ServiceRecordDbHelper first = new ServiceRecordDbHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null, 1);
		ContentValues values = new ContentValues();
		values.put(ServiceRecordDbHelper.adKeyColumn, "key-1");
		first.getWritableDb().insert(ServiceRecordDbHelper.tableName, null, values);
		first.close();

		// Opening "upgrade.db" at version 2 reports that version and finds none of the rows
		// written at version 1.
		ServiceRecordDbHelper raised = new ServiceRecordDbHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null, 2);
		assertEquals(2, raised.getWritableDb().getVersion());
		assertEquals(0, DatabaseUtils.queryNumEntries(raised.getReadableDb(), ServiceRecordDbHelper.tableName));
	}
}
