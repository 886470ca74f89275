package net.zallarel.sdk;

import android.content.Context;

import java.util.Map;

/**
 * {@code BannerAdapter} is an abstract class used to request a banner ad. {@code BannerAdapter}
 * subclasses implement network-specific code to handle ad requests in a standardized manner.
 *
 * {@code BannerAdapter} subclasses are instantiated by reflection from their class name.
 */

public abstract class BannerAdapter {

    /**
     * This method is invoked when a Banner is required from the custom event.
     * @param context An Android {@link Context}
     * @param adController Used to inform the SDK about events in the ad lifecycle.
     * @param localExtras Additional parameters of the request, such as the location.
     * @param serverParameters Implementation-specific parameters such as IDs used to specify the ad to serve via this custom event.
     */
    protected abstract void loadBanner(Context context, AdCallback adController, Map localExtras, Map serverParameters);

    /** Called when the banner is destroyed; cleans up the resources of the {@code BannerAdapter} subclass. */
    protected abstract void onInvalidate();

}
