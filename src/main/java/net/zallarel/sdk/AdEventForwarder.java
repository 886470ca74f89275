/*
 * Turns AdViewCallback events from the web view client into AdCallback calls and skips them when
 * the listener is null. The names differ: onShown reports onAdClicked and onClosed reports
 * onAdResumed.
 */
package net.zallarel.sdk;

import net.zallarel.sdk.core.AdError;

class AdEventForwarder implements AdViewCallback {

	private final AdCallback listener;
	
	public AdEventForwarder(AdCallback listener) {
		this.listener = listener;
	}
	
	public void onShown() {
		if (listener != null) {
			listener.onAdClicked();
		}
	}
	
	public void onError(AdError error) {
		if (listener != null) {
			listener.onAdFailed(error);
		}
	}
	
	public void onReady(AdWebView2 webView) {
		if (listener != null) {
			listener.onAdLoaded(webView);
		}
	}
	
	public void onClosed() {
		if (listener != null) {
			listener.onAdResumed();
		}
	}
}
