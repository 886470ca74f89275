package net.zallarel.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.util.List;

import net.zallarel.sdk.core.AdSettings;
import net.zallarel.sdk.util.PrefStore;

/**
 * Drives the ad cycle: a tick on the main looper starts RequestActivity whenever the policy and the
 * cool times allow, then comes again after fgPeriod in the foreground or bgPeriod otherwise.
 */
public class AdController {

	public static final int IDLE = 0;
	public static final int REQUESTED = 1;
	public static final int SHOWN = 2;
	public static final int CLICKED = 3;

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Context context;
	private static int requestStatus = IDLE;
	/** Elapsed realtime of the last start of RequestActivity; 0 before the first. */
	private static long lastStartTime;

	private static final Runnable tick = new Runnable() {
		public void run() {
			if (canRequest()) {
				requestStatus = REQUESTED;
				lastStartTime = SystemClock.elapsedRealtime();
				Intent intent = new Intent(context, RequestActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			handler.postDelayed(this, isForeground() ? AdSettings.fgPeriod : AdSettings.bgPeriod);
		}
	};

	/**
	 * Starting again replaces the pending tick, so there is only ever one cycle.
	 */
	public static void start(Context context) {
		AdController.context = context.getApplicationContext();
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	public static void setRequestStatus(int status) {
		requestStatus = status;
	}

	/**
	 * Stores when the user closed an ad; closeCoolTime counts from there.
	 */
	public static void recordCloseTime() {
		PrefStore.getInstance().putLong2(PrefStore.KEY_CLOSED_TIME, System.currentTimeMillis());
	}

	private static boolean canRequest() {
		long sinceStart = SystemClock.elapsedRealtime() - lastStartTime;
		long closedTime = PrefStore.getInstance().getLong2(PrefStore.KEY_CLOSED_TIME);
		return AdSettings.toastEnabled == 1
				&& Build.VERSION.SDK_INT >= AdSettings.andVer
				&& AdRequestManager.adView == null
				&& requestStatus != REQUESTED
				&& (lastStartTime == 0 || sinceStart >= AdSettings.reqCoolTime)
				&& (closedTime == 0 || System.currentTimeMillis() - closedTime >= AdSettings.closeCoolTime);
	}

	private static boolean isForeground() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == Process.myPid()) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
