/*
 * Shows ad HTML in a transparent web view with JavaScript on and scrollbars and zoom off,
 * registered as callback of an HtmlBridge built around this view. pageLoaded is set by onPageReady
 * and cleared by resetReady. loadHtml chooses between base64 data and a base-URL load by
 * SdkEnvironment mode.
 */
package net.zallarel.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import net.zallarel.sdk.core.SdkEnvironment;
import net.zallarel.sdk.core.ToastLog;
import net.zallarel.sdk.util.AndroidVersion;
import net.zallarel.sdk.util.PackageChecker;

public class AdWebView2 extends BaseWebView implements WebViewCallback {

    private Context context;
    private AdConfig config;
    private boolean pageLoaded;
    final HtmlBridge bridge;

    public AdWebView2(final Context context, final AdConfig config) {
        super(context);
        this.context = context;
        this.config = config;

        disableScrollbars();

        getSettings().setJavaScriptEnabled(true);

        // The bridge receives this view and the config given here; setConfig later replaces only
        // this class's field, not the bridge's.
        this.bridge = new HtmlBridge(context, this, config);
        bridge.setCallback(this);

        if (AndroidVersion.current().isAtLeast(AndroidVersion.ICE_CREAM_SANDWICH)) {
            setIcsFeaturesEnabled(true);
        }

        setBackgroundColor(Color.TRANSPARENT);
    }

    private void disableScrollbars() {
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        getSettings().setSupportZoom(false);
    }

    @Override
    public void onPageReady() {
        pageLoaded = true;

        final String packageName = config.getPackageName();

        // Requires a non-null config. When its package name is non-empty and that package is
        // installed, RequestActivity.clean() runs and the request status is set to CLICKED as soon
        // as the page is ready.
        if (packageName != null && !packageName.equals("") && PackageChecker.isInstalled(context, packageName)) {
            RequestActivity.clean();
            AdController.setRequestStatus(AdController.CLICKED);
        }
    }

    void loadHtml(String html) {
        // In every mode but 9, non-empty html gets a margin and padding reset prepended, and empty
        // html loads unchanged; html must be non-null since isEmpty is called on it.
        if (SdkEnvironment.getMode() != 9) {
            html = !html.isEmpty()
                    ? "<style type='text/css'> body {margin: 0; padding: 0;} </style>" + html : html;
            // Base64, since loadData reads other data as URL-encoded, where '#', '%' and '?' end or
            // change the markup.
            this.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                    "text/html; charset=utf-8", "base64");
        } else {
            this.loadDataWithBaseURL("http://" + SdkEnvironment.getMode() + "/", html, "text/html", "utf-8", null);
        }
    }

    public void setConfig(final AdConfig config) {
        this.config = config;
    }

    public void setTouchInterception(boolean enabled) {
        attachTouchListener(enabled);
    }

    @Override
    public void resetReady() {
        pageLoaded = false;
    }

    /**
     * Each call installs a new MoveTouchListener, replacing any earlier one.
     */
    void attachTouchListener(boolean enabled) {
        setOnTouchListener(new MoveTouchListener(this, enabled));
    }

    @Override
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    // Only javascript: URLs are passed on to the web view.
    @Override
    public void loadUrl(final String url) {
        // Every non-null URL is logged, even ones then dropped, while null is ignored without
        // logging.
        if (url != null) {
            ToastLog.config("loadUrl : " + url);
            if (url.startsWith("javascript:")) {
                super.loadUrl(url);
            }
        }
    }
}
