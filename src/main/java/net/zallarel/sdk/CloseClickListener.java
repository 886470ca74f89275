/*
 * Handles a tap on the close control. It closes the ad web view held by AdRequestManager when
 * there is one, records the close time with AdController, then clears RequestActivity. Any
 * exception is only logged.
 */
package net.zallarel.sdk;

import android.util.Log;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final CustomEventBanner banner;


	CloseClickListener(CustomEventBanner banner) {
		this.banner = banner;
	}

	public void onClick(View v) {
		try {
			if (AdRequestManager.adView != null && AdRequestManager.adView.webView != null)
				AdRequestManager.adView.webView.close();
			
        	AdController.recordCloseTime();
        	RequestActivity.clean();
		}
		catch (Exception e) {
			Log.e(CustomEventBanner.TAG, "makeupCustomViewH() : closeImage.onClick()");
		}
	}
}
