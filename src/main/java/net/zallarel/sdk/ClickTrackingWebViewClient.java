package net.zallarel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zallarel.sdk.core.AdError;
import net.zallarel.sdk.core.AdSettings;
import net.zallarel.sdk.core.BrowserListLoader;
import net.zallarel.sdk.core.ToastLog;
import net.zallarel.sdk.util.PackageChecker;

/**
 * Reports the ad's first load and turns navigations that follow a tap into clicks, opened outside
 * the ad in a browser of the policy's browser list.
 */
class ClickTrackingWebViewClient extends WebViewClient {

	/** Elapsed realtime of the last click, shared by all ads; 0 before the first. */
	private static long lastClickTime;

	private final AdViewCallback callback;
	private final AdWebView view;
	private final String url;
	private final String clickUrl;
	private boolean loaded;

	ClickTrackingWebViewClient(AdViewCallback callback, AdWebView view, String url, String clickUrl) {
		this.callback = callback;
		this.view = view;
		this.url = url;
		this.clickUrl = clickUrl;
	}

	@Override
	public void onPageFinished(WebView webView, String pageUrl) {
		if (!loaded) {
			loaded = true;
			callback.onReady(view);
		}
	}

	/**
	 * Never lets the ad navigate itself. A navigation after a tap, once clickCoolTime has passed
	 * since the last click, opens the click URL (or the navigated one when there is none).
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String target) {
		long now = SystemClock.elapsedRealtime();
		if (view.isPageLoaded() && (lastClickTime == 0 || now - lastClickTime >= AdSettings.clickCoolTime)) {
			lastClickTime = now;
			open(url != null && url.length() > 0 ? url : target);
			view.resetReady();
			callback.onShown();
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
		if (clickUrl != null && clickUrl.length() > 0 && pageUrl != null && pageUrl.startsWith(clickUrl)) {
			webView.stopLoading();
			open(pageUrl);
		}
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		callback.onError(AdError.UNSPECIFIED);
	}

	/**
	 * Opens target in the first active browser of the list that is installed, else in whatever
	 * handles it.
	 */
	private void open(String target) {
		Context context = view.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (Object item : BrowserListLoader.getBrowsers()) {
			BrowserEntry browser = (BrowserEntry) item;
			if (browser.getState() == BrowserEntry.STATE_ACTIVE
					&& PackageChecker.isInstalled(context, browser.getPackageName())) {
				intent.setClassName(browser.getPackageName(), browser.getClassName());
				break;
			}
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ToastLog.warn("Could not open " + target, e);
		}
	}
}
