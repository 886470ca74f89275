package net.zallarel.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import net.zallarel.sdk.core.AdError;
import net.zallarel.sdk.core.AdSettings;
import net.zallarel.sdk.core.ToastLog;

/**
 * Hosts one ad: its AdRequestManager, the CustomEventBanner loading it and the web view it shows.
 */
public class AdContainer extends FrameLayout {

	private final AdRequestManager adInfo;
	private final Handler handler = new Handler();
	private CustomEventBanner banner;
	private boolean autoRefreshEnabled = true;
	AdWebView webView;

	private final Runnable refreshTask = new Runnable() {
		public void run() {
			if (autoRefreshEnabled) {
				adInfo.requestAd();
			}
		}
	};

	private final Runnable showTimeTask = new Runnable() {
		public void run() {
			RequestActivity.clean();
		}
	};

	public AdContainer(Context context) {
		super(context);
		adInfo = new AdRequestManager(this);
	}

	public AdRequestManager getAdInfo() {
		return adInfo;
	}

	/**
	 * Shows view at the bottom centre and keeps the ad web view it holds.
	 */
	public void setAdContentView(View view) {
		removeAllViews();
		webView = (AdWebView) view.findViewWithTag(AdWebView.HTML_WEB_VIEW_TAG);
		addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	void loadAd(String className, String json) {
		destroyBanner();
		banner = AdFactory.create(this, className, json);
		banner.startLoading();
	}

	/**
	 * Destroys the banner and drops the pending refresh and show-time tasks.
	 */
	void destroyBanner() {
		handler.removeCallbacksAndMessages(null);
		if (banner != null) {
			banner.destroy();
			banner = null;
		}
	}

	Map getRequestParams() {
		return new HashMap();
	}

	/**
	 * The last passive location, or null when there is none or it may not be read.
	 */
	Location getLocation() {
		try {
			LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
			return lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null: CustomEventBanner's default timeout applies.
	 */
	Integer getTimeoutSeconds() {
		return null;
	}

	boolean isAutoRefreshEnabled() {
		return autoRefreshEnabled;
	}

	void setAutoRefreshEnabled(boolean enabled) {
		autoRefreshEnabled = enabled;
	}

	void notifyAdLoaded() {
		AdController.setRequestStatus(AdController.SHOWN);
		if (AdSettings.refreshTime > 0 && autoRefreshEnabled) {
			handler.postDelayed(refreshTask, AdSettings.refreshTime);
		}
		if (AdSettings.showTime > 0) {
			handler.postDelayed(showTimeTask, AdSettings.showTime);
		}
	}

	void notifyAdFailed(AdError error) {
		ToastLog.warn("Ad failed: " + error);
		ProviderEntry provider = adInfo.getProvider();
		if (provider != null) {
			provider.setFail(provider.getFail() + 1);
		}
		RequestActivity.clean();
	}

	void trackImpression() {
		ProviderEntry provider = adInfo.getProvider();
		if (provider != null) {
			provider.setSuccess(Math.min(provider.getSuccess() + 1, ProviderManager.successMax));
		}
	}

	void notifyAdClicked() {
		ToastLog.config("Ad clicked.");
	}

	void notifyAdPaused() {
		ToastLog.config("Ad paused.");
	}

	void notifyAdResumed() {
		ToastLog.config("Ad resumed.");
	}
}
