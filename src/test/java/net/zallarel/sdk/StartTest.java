/*
 * Drives the SDK's start call against the stub server and checks what it fetches, stores and
 * applies. A first start requests the policy, saves the host's ad key, package and activity class,
 * and clamps each policy value into AdSettings. A start with a recently requested stored policy
 * applies it without a request. A null activity starts nothing.
 */
package net.zallarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obsavan.toastplugin.ToastManager;

import net.zallarel.sdk.core.AdSettings;
import net.zallarel.sdk.util.PrefStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends SdkTestBase {

	@Test
	public void startFetchesClampsAndStoresThePolicy() throws Exception {
		// Almost every value here is out of range, so each assertion below shows a bound:
		// fg_period 100 becomes 500, bg_period -1 becomes 5000, close_cool_time 5 is stored as
		// 60000 and show_time 1 becomes 20000.
		serve("{'tag':'ad_policy_entry','toast_enabled':1,'fg_period':100,'bg_period':-1,'close_cool_time':5,"
				+ "'click_cool_time':0,'refresh_time':-1,'show_time':1}", AD);
		startFromHost();

		assertEquals("GET /topolicy/policy?v=5&priority=0&adkey=YOUR_TOAST_AD_KEY", server.requests.get(0));
		assertEquals("YOUR_TOAST_AD_KEY", prefs().getString(PrefStore.KEY_AD_KEY, null));
		assertEquals(activity.getPackageName(), prefs().getString(PrefStore.KEY_PACKAGE_NAME, null));
		assertEquals(Activity.class.getName(), prefs().getString(PrefStore.KEY_CLASS_NAME, null));
		// Clamped to the policy's bounds, applied and stored.
		assertEquals(500, AdSettings.fgPeriod);
		assertEquals(5000, AdSettings.bgPeriod);
		assertEquals(60000, prefs().getInt("close_cool_time", 0));
		assertEquals(0, AdSettings.clickCoolTime);
		assertEquals(25000, AdSettings.refreshTime);
		assertEquals(20000, AdSettings.showTime);
		assertEquals(1, AdSettings.toastEnabled);
	}

	@Test
	public void storedPolicyIsAppliedAndNotFetchedAgainWithinADay() throws Exception {
		serve(POLICY, AD);
		// The stored fg_period of 9000 comes back as 5000, so stored values are clamped as well; a
		// request time one second old keeps a new policy fetch from being made.
		prefs().edit().putInt("fg_period", 9000).putInt("req_cool_time", 2000)
				.putLong(PrefStore.KEY_POLICY_REQUESTED_TIME, System.currentTimeMillis() - 1000).commit();
		ToastManager.getInstance().StartZallaRel(Robolectric.buildActivity(Activity.class).setup().get());
		Thread.sleep(300);

		assertEquals(5000, AdSettings.fgPeriod);
		assertEquals(2000, AdSettings.reqCoolTime);
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void nullActivityStartsNothing() throws Exception {
		serve(POLICY, AD);
		ToastManager.getInstance().StartZallaRel(null);
		Thread.sleep(300);

		// With a null activity, PrefStore is never set up and no request goes out.
		assertNull(PrefStore.getInstance());
		assertTrue(server.requests.isEmpty());
	}
}
