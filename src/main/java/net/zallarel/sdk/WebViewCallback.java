package net.zallarel.sdk;

/**
 * Tap state of an ad web view. onPageReady means the user tapped the ad; isPageLoaded tells a
 * click-through after that tap apart from a redirect the page started on its own.
 */
public interface WebViewCallback {

	public void onPageReady();
	public void resetReady();
	public boolean isPageLoaded();
}
