/*
 * Connects a BannerAdapter, created from a class name, to the AdContainer that hosts it. The
 * constructor builds the adapter by reflection, takes server parameters from JSON and request
 * parameters from the host. startLoading then posts a load timeout on a Handler and calls
 * loadBanner with this object as the AdCallback. The adapter's callbacks cancel the timeout and
 * report to the host; on a load, the ad view is wrapped in a row with close and info icons and set
 * as the host's content. destroy invalidates the adapter and sets a flag that makes every later
 * callback return early.
 */
package net.zallarel.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import net.zallarel.sdk.core.AdError;
import net.zallarel.sdk.core.ToastIcon;
import net.zallarel.sdk.core.ToastLog;
import net.zallarel.sdk.util.DensityUtils;
import net.zallarel.sdk.util.JsonMapParser;
import net.zallarel.sdk.util.StringUtils;

public class CustomEventBanner implements AdCallback {
    public final static String TAG = CustomEventBanner.class.getSimpleName();

    /**
     * Default value for how long to wait for a custom event to load. In milliseconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10000;

    /**
     * Created without a Looper argument, so it posts to the thread that constructs this banner,
     * and the timeout runnable runs there.
     */
    private final Handler handler = new Handler();
    private BannerAdapter customEvent;
    private Map requestParams;
    private Map serverParams;
    Context context;
    private AdContainer host;
    /**
     * Set only by destroy, and checked first in every callback and in startLoading.
     */
    private boolean destroyed;
    /**
     * Keeps the host's auto-refresh setting from onAdPaused so onAdResumed can restore it. A
     * resume with no earlier pause restores false.
     */
    private boolean autoRefreshWasEnabled;

    /**
     * Runs when the custom event takes too long to load.
     */
    private final Runnable timeoutRunnable;

    public CustomEventBanner(AdContainer host, String className, String json) {
        this.host = host;
        context = host.getContext();
        requestParams = new HashMap();
        serverParams = new HashMap();
        timeoutRunnable = new NetworkTimeoutTask(this);

        // Construct custom event from string
        ToastLog.config("Attempting to invoke custom event: " + className);
        // On failure the host is told ADAPTER_NOT_FOUND and the constructor returns early.
        // customEvent stays null, so a later startLoading does nothing.
        try {
            customEvent = ReflectiveFactory.instantiate(className);
        } catch (Exception exception) {
            ToastLog.config("Couldn't locate or instantiate custom event: " + className + ".");
            this.host.notifyAdFailed(AdError.ADAPTER_NOT_FOUND);
            return;
        }

        // Construct serverParams Map from json string
        try {
            // If parsing throws, serverParams stays the empty HashMap set above, so the adapter
            // still gets a non-null map.
            serverParams = JsonMapParser.parse(json);
        } catch (Exception exception) {
            ToastLog.config("Failed to create Map from JSON: " + json + exception.toString());
        }

        // Get requestParams Map ready to be passed to custom event
        requestParams = this.host.getRequestParams();
        // Location and ad configuration are put into the map returned by the host only when
        // present, under "location" and "Ad-Configuration".
        if (this.host.getLocation() != null) {
            requestParams.put("location", this.host.getLocation());
        }
        if (this.host.getAdInfo() != null) {
            requestParams.put("Ad-Configuration", this.host.getAdInfo().getConfiguration());
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Rotates about the centre and returns null for a null bitmap or when creation throws.
        // createBitmap with a matrix sizes the result to the rotated bounds, so 90 degrees on a
        // 200 x 100 bitmap gives 100 x 200.
        Bitmap rotatedBitmap = null;
        if (bitmap != null) {
            try {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix m = new Matrix();

                m.setRotate(degree, w / 2, h / 2);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
            } catch (Exception e) {
                e.printStackTrace();
                rotatedBitmap = null;
            }
        }
        return rotatedBitmap;
    }

    private View buildLayout(View customView, int adWidth, int adHeight) {
        // Size mapping: below -1 gives WRAP_CONTENT (-2), -1 gives MATCH_PARENT, 0 gives the 320 x
        // 48 dp default, and a positive value is converted from dp to pixels, once, here.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (adWidth < -1)
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (adWidth == -1)
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        else if (adWidth == 0)
            width = DensityUtils.dipToPx(context, 320);
        else {
            width = DensityUtils.dipToPx(context, adWidth);
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (adHeight < -1)
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (adHeight == -1)
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        else if (adHeight == 0)
            height = DensityUtils.dipToPx(context, 48);
        else {
            height = DensityUtils.dipToPx(context, adHeight);
        }

        // Only on a display at most 320 pixels wide, a width above 300 is capped at 300 pixels.
        // MATCH_PARENT and WRAP_CONTENT are negative, so they pass unchanged; a 320-pixel width
        // becomes 300.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels <= 320) {
            if (width > 300) {
                width = 300;
            }
        }
        // The outer row is horizontal and bottom-aligned. The ad view comes first, then a vertical
        // column 1 dp to its right holding the close icon (14 x 38 dp) above the info icon (14 x
        // 10 dp).
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.BOTTOM);
        layout.removeAllViews();
        // display ad

        customView.setTag(AdWebView.HTML_WEB_VIEW_TAG);
        customView.setId(111);

        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(width, height);
        adParams.gravity = Gravity.BOTTOM;
        layout.addView(customView, adParams);

        // Info和Close
        LinearLayout iconColumn = new LinearLayout(context);
        LinearLayout.LayoutParams iconColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconColumnParams.leftMargin = DensityUtils.dipToPx(context, 1);
        iconColumn.setLayoutParams(iconColumnParams);
        iconColumn.setOrientation(LinearLayout.VERTICAL);
        layout.addView(iconColumn);

        // close
        ImageView ivClose = new ImageView(context);
        ivClose.setImageDrawable(ToastIcon.TOAST_ICON_CLOSE_PART.toDrawable(context));
        iconColumn.addView(ivClose, new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 14), DensityUtils.dipToPx(context, 38)));
        ivClose.setOnClickListener(new CloseClickListener(this));
        // info
        ImageView ivInfo = new ImageView(context);
        ivInfo.setImageDrawable(ToastIcon.TOAST_ICON_INFO_PART.toDrawable(context));
        iconColumn.addView(ivInfo, new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 14), DensityUtils.dipToPx(context, 10)));
        ivInfo.setOnClickListener(new InfoClickListener(this));

        return layout;
    }

    /**
     * Cancels pending timeout runnable.
     */
    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    private int getTimeoutMs() {
        // A null or negative host timeout falls back to 10000 ms; any other value is seconds times
        // 1000. So 5 gives 5000, and 0 gives 0, which startLoading treats as no timeout.
        return host == null || host.getTimeoutSeconds() == null || host.getTimeoutSeconds() < 0 ? DEFAULT_TIMEOUT_MS : host.getTimeoutSeconds() * 1000;
    }

    @Override
    public void onAdPaused() {
        if (isDestroyed()) {
            return;
        }

        autoRefreshWasEnabled = host.isAutoRefreshEnabled();
        host.setAutoRefreshEnabled(false);
        host.notifyAdPaused();
    }

    @Override
    public void onAdLoaded(View bannerView) {
        if (isDestroyed()) {
            return;
        }

        // Cancelled first so the pending timeout does not run after the load has been reported.
        cancelTimeout();
        if (host != null) {
            // The host hears of the load before the layout is built. If building or setting the
            // view throws, the host then gets UNSPECIFIED after the load notice.
            host.notifyAdLoaded();

            try {
                int adWidth = 0;
                int adHeight = 0;

                // A size is read only when the server parameters contain Html-Response-Body.
                // Otherwise both stay 0, and buildLayout turns that into the 320 x 48 dp default.
                if (serverParams.containsKey("Html-Response-Body")) {
                    String aw = (String) serverParams.get("Ad-Width");
                    String ah = (String) serverParams.get("Ad-Height");
                    adWidth = StringUtils.parseInt(aw);
                    adHeight = StringUtils.parseInt(ah);
                }
                View layout = buildLayout(bannerView, adWidth, adHeight);
                host.setAdContentView(layout);
                // An impression is tracked here unless the built layout is itself an AdContainer.
                if (!(layout instanceof AdContainer)) {
                    host.trackImpression();
                }
            } catch (Exception e) {
                host.notifyAdFailed(AdError.UNSPECIFIED);
            }
        }

    }

    @Override
    public void onAdFailed(AdError error) {
        if (isDestroyed() || host == null) {
            return;
        }

        // A null error reaches the host as UNSPECIFIED.
        if (error == null) {
            error = AdError.UNSPECIFIED;
        }

        cancelTimeout();
        host.notifyAdFailed(error);
    }

    @Override
    public void onAdResumed() {
        if (isDestroyed()) {
            return;
        }

        host.setAutoRefreshEnabled(autoRefreshWasEnabled);
        host.notifyAdResumed();
    }

    @Override
    public void onAdClicked() {
        if (isDestroyed() || host == null) {
            return;
        }

        host.notifyAdClicked();
    }

    @Override
    public void onAdShown() {
        if (isDestroyed()) {
            return;
        }

    }

    @Override
    public void onAdDismissed() {
        if (isDestroyed()) {
            return;
        }

    }

    /**
     * Starts the load timeout and asks the custom event for a banner.
     */
    void startLoading() {
        if (isDestroyed() || customEvent == null) {
            return;
        }

        // Posted before loadBanner so that an adapter calling onAdLoaded or onAdFailed from inside
        // loadBanner still cancels it; posting afterwards would leave it pending. A result of 0
        // posts nothing.
        if (getTimeoutMs() > 0) {
            handler.postDelayed(timeoutRunnable, getTimeoutMs());
        }

        customEvent.loadBanner(context, this, requestParams, serverParams);
    }

    /**
     * Invalidates the custom event, drops its references and marks this banner as destroyed.
     */
    void destroy() {
        // The adapter is invalidated before the references are dropped. Afterwards context and
        // both maps are null, and every callback and startLoading stop at the destroyed check.
        if (customEvent != null) {
            customEvent.onInvalidate();
        }

        context = null;
        customEvent = null;
        requestParams = null;
        serverParams = null;
        destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
