package net.zallarel.sdk;

import android.app.Activity;

import net.zallarel.sdk.util.PrefStore;

/**
 * Entry point that the host's plug-in creates on the UI thread with the game's activity.
 */
public class ToastMain {

	private final Activity activity;

	public ToastMain(Activity activity, String adKey) {
		this.activity = activity;

		PrefStore.init(activity, PrefStore.PREFS_NAME);
		PrefStore.getInstance().putString2(PrefStore.KEY_AD_KEY, adKey);
		PrefStore.getInstance().putString2(PrefStore.KEY_PACKAGE_NAME, activity.getPackageName());
		PrefStore.getInstance().putString2(PrefStore.KEY_CLASS_NAME, activity.getClass().getName());
	}

	/**
	 * Applies the stored policy, fetches a new one when due and starts the ad cycle.
	 */
	public void startService() {
		PolicyManager.readPolicy2();
		PolicyManager.requestPolicyIfDue();
		AdController.start(activity);
	}
}
