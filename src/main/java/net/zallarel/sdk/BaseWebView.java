package net.zallarel.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class BaseWebView extends WebView {

	public BaseWebView(Context context) {
		super(context);
	}

	/**
	 * Turns the hardware layer on or off.
	 */
	public void setIcsFeaturesEnabled(boolean enabled) {
		setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
	}

	/**
	 * Stops loading, takes the view out of its parent and destroys it.
	 */
	public void close() {
		stopLoading();
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		destroy();
	}
}
