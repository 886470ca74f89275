/*
 * Creates an AdWebView and runs its load setup before returning it, so callers get a view already
 * wired to the click-tracking client. The static create delegates to the protected instance, which
 * can be replaced to supply other views.
 */
package net.zallarel.sdk;

import android.content.Context;

public class AdWebViewFactory {
	
	protected static AdWebViewFactory instance = new AdWebViewFactory();
	
	public static AdWebView create(Context context, AdCallback callback, boolean trackClicks, String clickUrl, String url, AdConfig config) {
		return instance.createAdWebView(context, callback, trackClicks, clickUrl, url, config);
	}
	
	public AdWebView createAdWebView(Context context, AdCallback callback, boolean trackClicks, String clickUrl, String url, AdConfig config) {
		AdWebView internalWebView = new AdWebView(context, config);
		internalWebView.load(callback, trackClicks, clickUrl, url);
		return internalWebView;
	}
}
