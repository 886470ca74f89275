/*
 * A web view subclass whose load step sets touch interception from trackClicks and installs a
 * ClickTrackingWebViewClient that reports through an AdEventForwarder wrapping the listener.
 */
package net.zallarel.sdk;

import android.content.Context;

public class AdWebView extends AdWebView2 {

	public static final String EXTRA_AD_CLICK_DATA = "net.zallarel.sdk.intent.extra.AD_CLICK_DATA";
	public static final String HTML_WEB_VIEW_TAG = "HtmlWebView";
	
	public AdWebView(Context context, AdConfig config) {
		super(context, config);
	}
	
	public void load(AdCallback listener, boolean trackClicks, String clickUrl, String url) {
		super.setTouchInterception(trackClicks);
		setWebViewClient(new ClickTrackingWebViewClient(new AdEventForwarder(listener), this, url, clickUrl));
	}
}
