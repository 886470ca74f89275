/*
 * Handles a tap on the info control by showing a long Toast that describes the ad network, using
 * the banner's context. Any exception thrown while building or showing it is only logged.
 */
package net.zallarel.sdk;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class InfoClickListener implements View.OnClickListener {
	final CustomEventBanner banner;


	InfoClickListener(CustomEventBanner banner) {
		this.banner = banner;
	}

	public void onClick(View v) {
		try {
			String info 
				= "There are lots of apps which are integrated with Toast AD. " 
				+ "To provide various kinds of ads such as text ad, banner ad, video ad on mobile web is function of mobile app.";
			
			Toast.makeText(banner.context, info, Toast.LENGTH_LONG).show();
		}
		catch (Exception e) {
			Log.e(CustomEventBanner.TAG, "makeupCustomViewH() : infoImage.onClick()");
		}
	}
}
