/*
 * When run, logs a third-party network timeout, reports NETWORK_TIMEOUT to the banner and then
 * destroys it, so the failure is reported before teardown.
 */
package net.zallarel.sdk;

import net.zallarel.sdk.core.AdError;
import net.zallarel.sdk.core.ToastLog;

class NetworkTimeoutTask implements Runnable {
	final CustomEventBanner banner;


	NetworkTimeoutTask(CustomEventBanner banner) {
		this.banner = banner;
	}

	public void run() {
		ToastLog.config("Third-party network timed out.");
		banner.onAdFailed(AdError.NETWORK_TIMEOUT);
		banner.destroy();
	}
}
