package com.toastchip.sdk.chip.view;

import android.content.Context;

import java.util.Map;

import net.zallarel.sdk.AdCallback;
import net.zallarel.sdk.AdConfig;
import net.zallarel.sdk.AdWebView;
import net.zallarel.sdk.AdWebViewFactory;
import net.zallarel.sdk.BannerAdapter;
import net.zallarel.sdk.WebViewCompat;
import net.zallarel.sdk.core.AdError;
import net.zallarel.sdk.util.MethodInvoker;

/**
 * The banner adapter for HTML ads (AdViewType.HTML_BANNER): loads the server's markup into an ad
 * web view.
 */
public class ToastWebViewLoader extends BannerAdapter {

	private AdWebView webView;

	@Override
	protected void loadBanner(Context context, AdCallback callback, Map localExtras, Map serverParameters) {
		String html = (String) serverParameters.get("Html-Response-Body");
		String clickthroughUrl = (String) serverParameters.get("Clickthrough-Url");
		AdConfig config = (AdConfig) localExtras.get("Ad-Configuration");

		if (html == null || html.length() < 1) {
			callback.onAdFailed(AdError.NO_FILL);
			return;
		}

		webView = AdWebViewFactory.create(context, callback, false, null, clickthroughUrl, config);
		WebViewCompat.attachChromeClient(webView);
		try {
			// loadHtml is package-private in AdWebView2.
			new MethodInvoker(webView, "loadHtml").addParam(String.class, html).makeAccessible().invoke();
		} catch (Exception e) {
			callback.onAdFailed(AdError.UNSPECIFIED);
		}
	}

	@Override
	protected void onInvalidate() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}
}
