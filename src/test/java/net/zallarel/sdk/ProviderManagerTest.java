/*
 * Exercises ProviderManager's static provider list. It builds the list from a policy string, picks
 * the best provider of a type, lowers a poor provider's fail count, and copies updates into stored
 * entries. Single quotes in POLICY become double quotes before use. Tests that call
 * setupProviderInfo first initialise PrefStore, because its "extra" value decides whether provider
 * 3 is kept.
 */
package net.zallarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import net.zallarel.sdk.util.PrefStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProviderManagerTest extends SdkTestBase {

	static final String POLICY = "{'success_max':40,'fail_max':0,'provider_list':["
			+ "{'index':2,'type':2,'price':99,'success':1,'fail':1},{'index':3,'type':2,'price':10,'success':1,'fail':1}]}";

	static int[] indexes() {
		int[] result = new int[ProviderManager.providers.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((ProviderEntry) ProviderManager.providers.get(i)).getIndex();
		}
		return result;
	}

	@Test
	public void setupFromPolicyCarriesCountersOverAndKeepsProvider3OnlyWithAnActiveExtra() {
		PrefStore.init(RuntimeEnvironment.getApplication(), PrefStore.PREFS_NAME);
		// An empty policy gives the four default providers.
		ProviderManager.setupProviderInfo("");
		assertEquals(4, ProviderManager.providers.size());
		ProviderManager.getProvider(2).setSuccess(7);

		// Reloading keeps provider 2's success count of 7 but takes its price from the policy;
		// provider 3 is dropped while no "extra" is stored, and a fail_max of 0 yields a failMax
		// of 20.
		ProviderManager.setupProviderInfo(POLICY.replace('\'', '"'));
		assertEquals("[2]", java.util.Arrays.toString(indexes()));
		assertEquals(7, ProviderManager.getProvider(2).getSuccess());
		assertEquals(99, ProviderManager.getProvider(2).getPrice());
		assertEquals(40, ProviderManager.successMax);
		assertEquals(20, ProviderManager.failMax);

		// Provider 3 stays out while its extra says "off" and is kept once it says "on".
		PrefStore.getInstance().putString2("extra", "{\"inmobi\":{\"activate\":\"off\"}}");
		ProviderManager.setupProviderInfo(POLICY.replace('\'', '"'));
		assertEquals("[2]", java.util.Arrays.toString(indexes()));
		PrefStore.getInstance().putString2("extra", "{\"inmobi\":{\"activate\":\"on\"}}");
		ProviderManager.setupProviderInfo(POLICY.replace('\'', '"'));
		assertEquals("[2, 3]", java.util.Arrays.toString(indexes()));

		// Bad or empty policies keep the list that is there.
		ProviderManager.setupProviderInfo("{bad");
		ProviderManager.setupProviderInfo("");
		assertEquals("[2, 3]", java.util.Arrays.toString(indexes()));
	}

	@Test
	public void bestProviderIsChosenAmongTheRequestedTypeAndAPoorOneDecays() {
		// While the list is null, the result is an entry with index 0.
		assertEquals(0, ProviderManager.getBestProvider(0).getIndex());

		ProviderManager.initDefaultProviders();
		// Twenty draws are made, so a choice that varied between calls would surface.
		for (int i = 0; i < 20; i++) {
			assertEquals(2, ProviderManager.getBestProvider(2).getType());
		}

		ProviderEntry poor = ProviderManager.getProvider(1);
		// In both cases shown, one call lowers provider 1's fail count by one: 100 to 99, then 21
		// to 20.
		poor.setFail(100);
		ProviderManager.getBestProvider(0);
		assertEquals(99, poor.getFail());
		poor.setSuccess(1000);
		poor.setFail(21);
		ProviderManager.getBestProvider(0);
		assertEquals(20, poor.getFail());
	}

	@Test
	public void updateCopiesAllButCountAndUnknownIndexesGiveAFreshEntry() {
		// With no list set up, the update is refused with -1.
		assertEquals(-1, ProviderManager.updateProvider(new ProviderEntry()));
		ProviderManager.initDefaultProviders();

		ProviderEntry update = new ProviderEntry();
		update.setIndex(4);
		update.setPrice(7);
		update.setFail(5);
		update.setCount(9);
		update.setExtra("x");
		// The stored entry is a different object: price, fail and extra are copied, but count
		// stays 0. An unknown index such as 8 gives a fresh entry with index 0.
		assertEquals(1, ProviderManager.updateProvider(update));
		ProviderEntry stored = ProviderManager.getProvider(4);
		assertNotSame(update, stored);
		assertEquals(7, stored.getPrice());
		assertEquals(5, stored.getFail());
		assertEquals("x", stored.getExtra());
		assertEquals(0, stored.getCount());
		assertEquals(0, ProviderManager.getProvider(8).getIndex());
	}

	@Test
	public void defaultProviderJsonSetsUpTheDefaultProviders() {
		PrefStore.init(RuntimeEnvironment.getApplication(), PrefStore.PREFS_NAME);
		// Loading the default JSON resets successMax from 5 to 30 and sets up providers 1, 2 and
		// 4, with a price of 45 for provider 4.
		ProviderManager.successMax = 5;
		ProviderManager.setupProviderInfo(ProviderManager.makeupProviderInfo2JSON());

		assertEquals("[1, 2, 4]", java.util.Arrays.toString(indexes()));
		assertEquals(45, ProviderManager.getProvider(4).getPrice());
		assertEquals(30, ProviderManager.successMax);
	}
}
