/*
 * Checks the JSON round trips of the entry types: BrowserEntry alone and in lists, AdRequestEntry,
 * AdResponseEntry, AdPolicyEntry with AdPolicyExtra, AdRecordEntry and ProviderEntry. Each test
 * writes an entry with toJson, reads it back with fromJson and compares the fields. It then gives
 * null, empty or malformed input to show that reading returns null or an empty list instead of
 * throwing, and which defaults missing keys get.
 */
package net.zallarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

public class EntriesTest extends SdkTestBase {

	@Test
	public void browserEntriesAndListsRoundTripWithoutFlags() {
		BrowserEntry entry = new BrowserEntry();
		entry.setState(BrowserEntry.STATE_ACTIVE);
		entry.setPackageName("com.example.browser");
		entry.setClassName(null);
		// Flags are not written, so the copy reads 0, and the null class name comes back as "".
		entry.setFlags(4);
		ArrayList list = new ArrayList();
		list.add(entry);

		ArrayList back = BrowserEntry.listFromJson(BrowserEntry.toJsonArray(list).toString());
		BrowserEntry copy = (BrowserEntry) back.get(0);
		assertEquals(BrowserEntry.STATE_ACTIVE, copy.getState());
		assertEquals("com.example.browser", copy.getPackageName());
		assertEquals("", copy.getClassName());
		assertEquals(0, copy.getFlags());
		assertEquals(copy.getPackageName(), BrowserEntry.fromJson(BrowserEntry.toJson(entry).toString()).getPackageName());

		// An empty list writes as null, and a JSON array is not accepted where a single entry is
		// expected.
		assertNull(BrowserEntry.toJsonArray(new ArrayList()));
		assertNull(BrowserEntry.fromJson("[]"));
		// Text that is not JSON gives an empty list, and in "[{}, 5]" only the object becomes an
		// entry.
		assertEquals(0, BrowserEntry.listFromJson("init_browser_list").size());
		assertEquals(1, BrowserEntry.listFromJson("[{}, 5]").size());
	}

	@Test
	public void adRequestAndResponseEntriesRoundTripTheirKeys() {
		AdRequestEntry request = new AdRequestEntry();
		// The version is set as a string but read as an int, a non-numeric ptype reads as 0, a
		// null model as "", and an unset tag comes back as "tag".
		request.setVersion("2");
		request.setAdKey("key");
		request.setPtype("x");
		request.setModel(null);
		AdRequestEntry requestCopy = AdRequestEntry.fromJson(AdRequestEntry.toJson(request).toString());
		assertEquals("tag", requestCopy.getTag());
		assertEquals(2, requestCopy.getVersion());
		assertEquals("key", requestCopy.getAdKey());
		assertEquals(0, requestCopy.getPtype());
		assertEquals("", requestCopy.getModel());
		// length() counts keys, so a request always writes 21 of them, even with fields left
		// unset.
		assertEquals(21, AdRequestEntry.toJson(request).length());
		assertEquals(2, AdRequestEntry.fromJson("{\"v\":\"2\"}").getVersion());

		// Numeric fields given as strings still parse, such as a width of "320"; an absent result
		// means RESULT_SUCCESS.
		AdResponseEntry response = AdResponseEntry.fromJson("{\"adm\":\"<b>\",\"w\":\"320\",\"price\":\"9\"}");
		assertEquals(AdResponseEntry.RESULT_SUCCESS, response.getResult());
		assertEquals("<b>", response.getAdm());
		assertEquals(320, response.getWidth());
		assertEquals("", response.getPrice());
		response.setResult(AdResponseEntry.RESULT_ERROR);
		assertEquals(AdResponseEntry.RESULT_ERROR, AdResponseEntry.fromJson(AdResponseEntry.toJson(response).toString()).getResult());

		assertNull(AdRequestEntry.toJson(null));
		assertNull(AdRequestEntry.fromJson(""));
		assertNull(AdResponseEntry.fromJson("not json"));
	}

	@Test
	public void policyEntriesCarryProviderInfoAndExtraAsObjects() {
		AdPolicyEntry policy = new AdPolicyEntry();
		policy.setToastEnabled(1);
		policy.setProviderInfo("{\"success_max\":40}");
		policy.setExtra("{\"inmobi\":{\"activate\":\"off\"}}");
		String json = AdPolicyEntry.toJson(policy).toString();
		// The provider info and extra are set as strings but written as nested JSON objects, which
		// is why optJSONObject finds success_max.
		assertEquals(40, AdPolicyEntry.toJson(policy).optJSONObject(AdPolicyEntry.KEY_PROVIDER_INFO).optInt("success_max"));

		AdPolicyEntry copy = AdPolicyEntry.fromJson(json);
		// The tag is written as ENTRY_TYPE even though it was never set, an unset fgPeriod reads
		// back as INVALID_VALUE, and "{}" gives an empty tag.
		assertEquals(AdPolicyEntry.ENTRY_TYPE, copy.getTag());
		assertEquals(1, copy.getToastEnabled());
		assertEquals(AdPolicyEntry.INVALID_VALUE, copy.getFgPeriod());
		assertEquals("off", AdPolicyExtra.fromJson(copy.getExtra()).getActivate());
		assertEquals("", AdPolicyEntry.fromJson("{}").getTag());
		assertNull(AdPolicyEntry.fromJson(null));

		AdPolicyExtra extra = new AdPolicyExtra();
		extra.setId("id");
		extra.setLegacy("legacy");
		AdPolicyExtra extraCopy = AdPolicyExtra.fromJson(AdPolicyExtra.toJson(extra).toString());
		assertEquals("id", extraCopy.getId());
		// A new extra starts with activate "on", which survives the round trip; reading "{}" gives
		// "" instead.
		assertEquals("on", extraCopy.getActivate());
		assertEquals("legacy", extraCopy.getLegacy());
		assertEquals("", AdPolicyExtra.fromJson("{}").getActivate());
		assertNull(AdPolicyExtra.fromJson("{bad"));
	}

	@Test
	public void recordAndProviderEntriesRoundTrip() {
		AdRecordEntry record = new AdRecordEntry();
		record.setVersion(AdRecordEntry.CURRENT_VERSION);
		record.setRkey("r");
		record.setDate(1234567890123L);
		AdRecordEntry recordCopy = AdRecordEntry.fromJson(AdRecordEntry.toJson(record).toString());
		// CURRENT_VERSION is 3, and the date keeps its full long value, beyond the range of an
		// int.
		assertEquals(3, recordCopy.getVersion());
		assertEquals("r", recordCopy.getRkey());
		assertEquals(1234567890123L, recordCopy.getDate());
		assertNull(AdRecordEntry.fromJson("["));

		ProviderEntry provider = new ProviderEntry();
		provider.setIndex(3);
		// 5000000000 exceeds an int, so fail and blocktime are shown to be carried as longs.
		provider.setFail(5000000000L);
		provider.setBlocktime(5000000000L);
		ProviderEntry providerCopy = ProviderEntry.fromJson(ProviderEntry.toJson(provider).toString());
		assertEquals(3, providerCopy.getIndex());
		assertEquals(5000000000L, providerCopy.getFail());
		assertEquals(5000000000L, providerCopy.getBlocktime());
		assertEquals(0, ProviderEntry.fromJson("{}").getSuccess());
		assertNull(ProviderEntry.toJson(null));
		assertNull(ProviderEntry.fromJson("x"));
	}
}
