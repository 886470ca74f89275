/*
 * Robolectric tests that drive the whole ad cycle. The host starts the SDK, a controller tick
 * launches RequestActivity, and that activity requests an ad from the local server, loads it into
 * an AdWebView and shows it with close and info icons. The helpers read private state by
 * reflection: the banner's adapter and web view, and AdController's static requestStatus. idleFor
 * moves the main looper's clock so that ticks, timeouts, refresh and show times fall due. Each
 * test starts from showAd or launchRequestActivity, then checks how taps, swipes, failures and
 * lifecycle events take the ad down or lead to the next request.
 */
package net.zallarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import net.zallarel.sdk.core.AdSettings;
import net.zallarel.sdk.util.PrefStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class AdCycleTest extends SdkTestBase {

	/** Never answers, so the banner times out. */
	public static class SilentAdapter extends BannerAdapter {
		/**
		 * Never calls the callback, so only CustomEventBanner's own timer can end the load; the
		 * silent-adapter test relies on this to time the failure to the millisecond.
		 */
		protected void loadBanner(Context context, AdCallback callback, Map localExtras, Map serverParameters) {
		}

		protected void onInvalidate() {
		}
	}

	/**
	 * Both are null until launchRequestActivity starts a RequestActivity, and are replaced each
	 * time it does.
	 */
	ActivityController<RequestActivity> requestController;
	RequestActivity requestActivity;

	/**
	 * Moves the looper's virtual clock forward by ms and runs every task that falls due, so
	 * delayed ticks and timeouts happen without real waiting.
	 */
	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * getDeclaredField searches only the object's own runtime class, so a field inherited from a
	 * superclass throws NoSuchFieldException.
	 */
	static Object field(Object target, String name) throws Exception {
		java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/**
	 * Robolectric removes the intent it returns, so each call sees only activities started since
	 * the previous call; null means nothing new was started.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
	}

	/** Lets the controller tick and launches the RequestActivity it starts, as Android would. */
	boolean launchRequestActivity() {
		// Advancing 6000 ms gives a pending controller tick the chance to run. Returning false
		// when nothing was started lets tests assert that no request happened. The started
		// activity must be RequestActivity, and setup() takes it through create, start and resume.
		idleFor(6000);
		Intent intent = nextStarted();
		if (intent == null) {
			return false;
		}
		assertEquals(RequestActivity.class.getName(), intent.getComponent().getClassName());
		requestController = Robolectric.buildActivity(RequestActivity.class, intent).setup();
		requestActivity = requestController.get();
		return true;
	}

	static Object status() throws Exception {
		// The field is static, so it is read with a null target; tests compare the value with
		// AdController.SHOWN, IDLE and CLICKED.
		java.lang.reflect.Field f = AdController.class.getDeclaredField("requestStatus");
		f.setAccessible(true);
		return f.get(null);
	}

	AdWebView loadingWebView() throws Exception {
		// Follows adView, then banner, then customEvent, then webView, and returns null while the
		// banner or its adapter does not exist yet, so waitFor can poll it.
		Object banner = field(AdRequestManager.adView, "banner");
		Object adapter = banner == null ? null : field(banner, "customEvent");
		return adapter == null ? null : (AdWebView) field(adapter, "webView");
	}

	/** The markup the web view was given, which must reach it whole, whatever characters it holds. */
	static String markup(AdWebView webView) {
		ShadowWebView.LoadData loaded = shadowOf(webView).getLastLoadData();
		// The SDK hands the markup over in base64; decoding it as UTF-8 gives back the exact text,
		// and the tests compare only its end.
		assertEquals("base64", loaded.encoding);
		return new String(Base64.decode(loaded.data, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/** Starts the SDK and shows the stand-in's ad, once its page has finished. */
	AdWebView showAd(String policy) throws Exception {
		serve(policy, AD);
		startFromHost();
		assertTrue(launchRequestActivity());
		waitFor(() -> loadingWebView() != null);
		AdWebView webView = loadingWebView();
		// Robolectric's web view never reports a finished page, so the test fires onPageFinished
		// itself; the 100 ms idle then runs the steps the SDK posts to show the ad.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
		idleFor(100);
		return webView;
	}

	@Test
	public void adIsRequestedLoadedAndShownWithCloseAndInfoIcons() throws Exception {
		AdWebView webView = showAd(POLICY);

		// With ads disabled only one request is made, so the first request fetches the policy and
		// index 1 is the ad request: a POST whose JSON body holds the key, the external IP from
		// the policy and the chosen provider's index.
		String request = server.requests.get(1);
		assertTrue(request, request.startsWith("POST /tofactory/ads {"));
		for (String part : new String[] {"\"tag\":\"ad_req_entry\"", "\"v\":2", "\"adkey\":\"YOUR_TOAST_AD_KEY\"",
				"\"ip\":\"198.51.100.7\"", "\"ptype\":" + AdRequestManager.adView.getAdInfo().getProvider().getIndex()}) {
			assertTrue(part, request.contains(part));
		}
		assertTrue(markup(webView).endsWith("<b>ad</b>"));
		assertEquals("com.example.advertised", AdRequestManager.adView.getAdInfo().getConfiguration().getPackageName());

		// The container's first child is a LinearLayout holding the web view and then a group with
		// the two icons; the width of 300 comes from the ad's "w".
		LinearLayout layout = (LinearLayout) AdRequestManager.adView.getChildAt(0);
		assertEquals(webView, layout.getChildAt(0));
		assertEquals(webView, AdRequestManager.adView.webView);
		assertEquals(300, webView.getLayoutParams().width);
		ViewGroup icons = (ViewGroup) layout.getChildAt(1);
		assertTrue(icons.getChildAt(0) instanceof ImageView && icons.getChildAt(1) instanceof ImageView);
		assertEquals(2, AdRequestManager.adView.getAdInfo().getProvider().getSuccess());
		assertEquals(AdController.SHOWN, status());
	}

	@Test
	public void noRequestWhenDisabledOrApiLevelTooLow() throws Exception {
		serve(POLICY.replace("'toast_enabled':1", "'toast_enabled':0"), AD);
		startFromHost();
		assertFalse(launchRequestActivity());

		// Setting AdSettings directly skips the policy. Ads are switched back on, but an andVer of
		// 99 is above the running API level, so still only the policy request is made.
		AdSettings.toastEnabled = 1;
		AdSettings.andVer = 99;
		assertFalse(launchRequestActivity());
		assertEquals(1, server.requests.size());
	}

	@Test
	public void failedAnswersCleanUpAndTheNextTickRequestsAgainAfterTheCoolTime() throws Exception {
		// A result of 1 makes the ad request fail with NO_FILL, which finishes the activity,
		// clears adView and raises the provider's fail count.
		serve(POLICY, AD.replace("'result':0", "'result':1"));
		startFromHost();
		assertTrue(launchRequestActivity());
		AdContainer container = (AdContainer) ((ViewGroup) requestActivity.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> AdRequestManager.adView == null);
		assertTrue(requestActivity.isFinishing());
		assertTrue(logged("Ad failed: NO_FILL"));
		assertEquals(2, container.getAdInfo().getProvider().getFail());

		// Half a second after the failure nothing is started. After 6000 ms more the controller
		// asks again; this answer succeeds but carries empty markup and also ends with adView
		// cleared, which makes three requests in all.
		idleFor(500);
		assertNull(nextStarted());
		answerAds(AD.replace("<b>ad</b>", ""));
		assertTrue(launchRequestActivity());
		waitFor(() -> AdRequestManager.adView == null);
		assertEquals(3, server.requests.size());
	}

	@Test
	public void unknownAdapterAndSilentAdapterFail() throws Exception {
		showAd(POLICY);
		// An adapter class name that cannot be found fails at once and removes the container.
		AdRequestManager.adView.loadAd("com.example.NoSuchAdapter", "{}");
		assertTrue(logged("Ad failed: ADAPTER_NOT_FOUND"));
		assertNull(AdRequestManager.adView);

		assertTrue(launchRequestActivity());
		waitFor(() -> loadingWebView() != null);
		AdRequestManager.adView.loadAd(SilentAdapter.class.getName(), "{}");
		// One millisecond before DEFAULT_TIMEOUT_MS nothing is logged, and at that exact time the
		// timeout fires and finishes the activity.
		idleFor(CustomEventBanner.DEFAULT_TIMEOUT_MS - 1);
		assertFalse(logged("NETWORK_TIMEOUT"));
		idleFor(1);
		assertTrue(logged("Ad failed: NETWORK_TIMEOUT"));
		assertTrue(requestActivity.isFinishing());
	}

	@Test
	public void refreshRequestsAgainUnlessPausedAndShowTimeTakesTheAdDown() throws Exception {
		showAd(POLICY.replace("'refresh_time':0,'show_time':0", "'refresh_time':10000,'show_time':20000"));
		AdContainer container = AdRequestManager.adView;
		// After refresh_time (10000 ms) a third request loads a new web view, and its finished
		// page makes it the container's webView.
		idleFor(10000);
		waitFor(() -> loadingWebView() != null && server.requests.size() == 3);
		AdWebView refreshed = loadingWebView();
		shadowOf(refreshed).getWebViewClient().onPageFinished(refreshed, "about:blank");
		assertEquals(refreshed, container.webView);

		CustomEventBanner banner = (CustomEventBanner) field(container, "banner");
		// While the banner is paused, a further 10000 ms brings no new request; resuming turns
		// auto refresh back on.
		banner.onAdPaused();
		idleFor(10000);
		assertEquals(3, server.requests.size());
		banner.onAdResumed();
		assertTrue(container.isAutoRefreshEnabled());

		// By the last 10000 ms the 20000 ms show time has run out, so the container is removed and
		// the activity finishes.
		idleFor(10000);
		assertNull(AdRequestManager.adView);
		assertTrue(requestActivity.isFinishing());
	}

	@Test
	public void closeIconTakesTheAdDownUntilTheCloseCoolTimeHasPassed() throws Exception {
		AdWebView webView = showAd(POLICY);
		ViewGroup icons = (ViewGroup) ((ViewGroup) AdRequestManager.adView.getChildAt(0)).getChildAt(1);
		icons.getChildAt(0).performClick();

		assertNull(webView.getParent());
		assertTrue(requestActivity.isFinishing());
		// The close icon stores the close time. With close_cool_time at 60000, the 10000 ms that
		// follow start nothing.
		assertTrue(PrefStore.getInstance().getLong2(PrefStore.KEY_CLOSED_TIME) > 0);
		idleFor(10000);
		assertNull(nextStarted());
		// The close time is wall-clock time, which the looper's clock does not move.
		prefs().edit().putLong(PrefStore.KEY_CLOSED_TIME, System.currentTimeMillis() - 60000).commit();
		assertTrue(launchRequestActivity());
	}

	@Test
	public void backTakesTheAdDownAndTheNextTickRequestsAgainAfterTheReqCoolTime() throws Exception {
		showAd(POLICY);
		requestController.pause().stop().destroy();

		// Destroying the activity removes the ad and resets the status to IDLE, but records no
		// close time, so only req_cool_time governs the next request.
		assertNull(AdRequestManager.adView);
		assertEquals(AdController.IDLE, status());
		assertEquals(0, PrefStore.getInstance().getLong2(PrefStore.KEY_CLOSED_TIME));
		idleFor(500);
		assertNull(nextStarted());
		assertTrue(launchRequestActivity());
	}

	@Test
	public void infoIconShowsTheInfoTextInALongToast() throws Exception {
		showAd(POLICY);
		ViewGroup icons = (ViewGroup) ((ViewGroup) AdRequestManager.adView.getChildAt(0)).getChildAt(1);
		// The second icon is the info icon.
		icons.getChildAt(1).performClick();

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There are lots of apps which are integrated with Toast AD."));
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	static void touch(View view, int action, float x, float y) {
		// Builds an event with zero down and event times and no meta state, then dispatches it
		// straight to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_UP, 10, 10);
	}

	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package with the shadow package manager, so package queries such as
		// PackageChecker.isInstalled find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void aNavigationAfterATapOpensTheClickUrlOncePerClickCoolTime() throws Exception {
		AdWebView webView = showAd(POLICY);
		android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
		// A navigation with no tap before it is still intercepted, yet opens nothing and logs no
		// click, even after onAdShown.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://landing.example/"));
		((CustomEventBanner) field(AdRequestManager.adView, "banner")).onAdShown();
		assertNull(nextStarted());
		assertFalse(logged("Ad clicked."));

		// A tap followed by a navigation opens the ad's click URL as a plain ACTION_VIEW with no
		// component.
		tap(webView);
		client.shouldOverrideUrlLoading(webView, "http://landing.example/");
		Intent click = nextStarted();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertEquals("http://store.example/details?id=com.example.advertised", click.getDataString());
		assertNull(click.getComponent());
		assertTrue(logged("Ad clicked."));

		install("com.example.browser");
		// With the browser from the policy's browser_list installed, a click 6000 ms after the
		// first is within click_cool_time (10000 ms) and opens nothing. At 12000 ms the click
		// opens that browser's class.
		idleFor(6000);
		tap(webView);
		client.shouldOverrideUrlLoading(webView, "http://landing.example/");
		assertNull(nextStarted());

		idleFor(6000);
		tap(webView);
		client.shouldOverrideUrlLoading(webView, "http://landing.example/");
		assertEquals("com.example.browser.Main", nextStarted().getComponent().getClassName());
	}

	@Test
	public void aTapOnAnAdForAnInstalledAppTakesItDown() throws Exception {
		AdWebView webView = showAd(POLICY);
		// The advertised package is the one taken from the click URL, so a tap while it is
		// installed ends the ad with status CLICKED.
		install("com.example.advertised");
		tap(webView);

		assertNull(AdRequestManager.adView);
		assertTrue(requestActivity.isFinishing());
		assertEquals(AdController.CLICKED, status());
	}

	@Test
	public void fourSwipesBackAndForthThenLiftingSendTheReport() throws Exception {
		AdWebView webView = showAd(POLICY);
		// Robolectric's web view ignores layout; a device lays this one out at its 300 x 50.
		webView.setRight(300);
		webView.setBottom(50);
		// xs holds four rounds of moves out to 150 and back to 30, all at y=20 inside the 300 x 50
		// view; lifting at the end opens a chooser for a report.
		float[] xs = {60, 150, 140, 30, 40, 150, 140, 30, 40, 150, 140, 30, 40, 150, 140, 30};
		touch(webView, MotionEvent.ACTION_DOWN, 10, 20);
		for (float x : xs) {
			touch(webView, MotionEvent.ACTION_MOVE, x, 20);
		}
		touch(webView, MotionEvent.ACTION_UP, 30, 20);

		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent report = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, report.getAction());
		assertTrue(report.getStringExtra(Intent.EXTRA_SUBJECT).contains("3.2.1"));
		assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("Package: com.example.advertised"));

		touch(webView, MotionEvent.ACTION_DOWN, 10, 20);
		for (float x : xs) {
			touch(webView, MotionEvent.ACTION_MOVE, x, 20);
		}
		// The same swipes followed by a move to y=120, below the 50-pixel-high view, send no
		// report.
		touch(webView, MotionEvent.ACTION_MOVE, 30, 120);
		touch(webView, MotionEvent.ACTION_UP, 30, 120);
		assertNull(nextStarted());
	}
}
