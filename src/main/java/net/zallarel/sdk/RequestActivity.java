package net.zallarel.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Translucent activity that holds the ad that is up. The manifest declares it.
 */
public class RequestActivity extends Activity {

	private static RequestActivity current;
	private AdContainer container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		container = new AdContainer(this);
		setContentView(container);
		AdRequestManager.adView = container;
		container.getAdInfo().requestAd();
	}

	/**
	 * Takes the ad down: finishes the current activity and lets the controller request again.
	 */
	public static void clean() {
		if (current != null) {
			current.finish();
			current = null;
		}
		AdRequestManager.adView = null;
		AdController.setRequestStatus(AdController.IDLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (container.webView != null) {
			WebViewCompat.pauseWebView(container.webView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (container.webView != null) {
			WebViewCompat.resumeWebView(container.webView);
		}
	}

	@Override
	protected void onDestroy() {
		container.destroyBanner();
		if (AdRequestManager.adView == container) {
			// Destroyed some other way than clean(), e.g. by Back: the ad is down all the same.
			clean();
		}
		super.onDestroy();
	}
}
