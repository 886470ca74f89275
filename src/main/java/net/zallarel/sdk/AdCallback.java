package net.zallarel.sdk;

import android.view.View;

import net.zallarel.sdk.core.AdError;

/**
 * {@code AdCallback} is an interface used to communicate between custom events and the SDK.
 * <p>
 * {@link CustomEventBanner#startLoading()} calls {@code loadBanner()} on the custom event, passing along
 * the request and server parameters and an implementation of this interface.
 * Once the custom event successfully receives or fails to receive an ad, it should call {@code onAdLoaded()}
 * or {@code onAdFailed()}.
 *
 * @see BannerAdapter
 */

public interface AdCallback {

    /**
     * This method should be called when an ad has been loaded.
     * @param view The view to display as an ad.
     */
    public void onAdLoaded(View view);

    /**
     * This method should be called when loading an ad has failed.
     * @param error The reason the ad load operation failed.
     */
    public void onAdFailed(AdError error);

    /** This method should be called when an ad is clicked. */
    public void onAdClicked();

    /**
     * Call when the ad has been shown.
     */
    public void onAdShown();

    /**
     * Call when the ad has been dismissed.
     */
    public void onAdDismissed();

    /**
     * Call when the ad is paused. Pair it with onAdResumed(), which restores the auto-refresh
     * setting saved here.
     */
    public void onAdPaused();

    public void onAdResumed();

}
