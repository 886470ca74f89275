/*
 * Before each test, the static fields, policy defaults, provider list, current container and
 * browser list are cleared, so no state leaks from an earlier test; after each test the server is
 * stopped if one was started. serve writes the policy and the ad answer to temporary files that
 * AdServerStub reads, and answerAds rewrites the ad file so a later request in the same test gets
 * a new answer. startFromHost and waitFor tie the server's background replies to the main looper.
 */
package net.zallarel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obsavan.toastplugin.ToastManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import net.zallarel.sdk.core.BrowserListLoader;
import net.zallarel.sdk.util.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServerStub;

/** Resets the SDK's process-wide state, which Robolectric keeps between tests, and runs the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	/**
	 * The JSON is written with single quotes for readability and turned into double quotes before
	 * it is served. refresh_time and show_time are 0 here, and tests replace them to test refresh
	 * and show time.
	 */
	static final String POLICY = "{'tag':'ad_policy_entry','toast_enabled':1,'fg_period':1000,'req_cool_time':7000,"
			+ "'close_cool_time':60000,'click_cool_time':10000,'refresh_time':0,'show_time':0,'external_ip':'198.51.100.7',"
			+ "'browser_list':[{'state':1,'package':'com.example.browser','class':'com.example.browser.Main'}]}";
	static final String AD = "{'tag':'ad_resp_entry','result':0,'adm':'<b>ad</b>','w':300,'h':50,"
			+ "'click':'http://store.example/details?id=com.example.advertised'}";

	AdServerStub server;
	File adFile;
	Activity activity;

	@Before
	public void resetSdk() throws Exception {
		// PrefStore's singleton is nulled, and AdController's and ClickTrackingWebViewClient's
		// times are zeroed, so cool times from an earlier test cannot block this one.
		setStatic(PrefStore.class, "instance_", null);
		setStatic(AdController.class, "lastStartTime", 0L);
		setStatic(AdController.class, "requestStatus", 0);
		setStatic(ClickTrackingWebViewClient.class, "lastClickTime", 0L);
		PolicyManager.resetDefaults();
		ProviderManager.providers = null;
		AdRequestManager.adView = null;
		BrowserListLoader.load("");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	static void setStatic(Class c, String name, Object value) throws Exception {
		// Sets a static field of any visibility; the null target is what makes it static access.
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	void serve(String policy, String ad) throws Exception {
		File p = File.createTempFile("policy", ".json");
		adFile = File.createTempFile("ads", ".json");
		// The policy file is written once per serve; only the ad file is rewritten later, through
		// answerAds.
		Files.write(p.toPath(), policy.replace('\'', '"').getBytes("UTF-8"));
		answerAds(ad);
		server = new AdServerStub(p.toPath(), adFile.toPath());
	}

	void answerAds(String ad) throws Exception {
		Files.write(adFile.toPath(), ad.replace('\'', '"').getBytes("UTF-8"));
	}

	static SharedPreferences prefs() {
		// This is the same preferences file the SDK writes, so tests can read it or backdate
		// values in it directly.
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getPackageName() + "." + PrefStore.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Starts the SDK from the host as Unity does, and waits for the policy to be stored. */
	void startFromHost() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ToastManager.getInstance().StartZallaRel(activity);
		// Waits without running the looper, so the controller's first tick comes after the policy.
		for (int i = 0; i < 500 && !prefs().contains("extra"); i++) {
			Thread.sleep(10);
		}
	}

	/** Runs the main looper until the condition holds; background requests answer through it. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds of a 10 ms sleep followed by idle(), which runs tasks already due
		// without moving the virtual clock; a last check then fails the test with an
		// AssertionError.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.call()) {
			throw new AssertionError("condition not reached");
		}
	}
}
