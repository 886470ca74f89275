/*
 * Events an ad web view reports: shown, error, ready with the view itself, and closed.
 */
package net.zallarel.sdk;

import net.zallarel.sdk.core.AdError;

public interface AdViewCallback {

	public void onShown();
	public void onError(AdError error);
	public void onReady(AdWebView2 adWebView);
	public void onClosed();
}
