/*
 * Pauses and resumes a WebView, and installs LoggingChromeClient as its chrome client. From
 * Honeycomb on, the public onPause and onResume are called directly. On older versions, methods of
 * the same names are invoked through MethodInvoker after makeAccessible, and any exception there
 * is swallowed with no log.
 */
package net.zallarel.sdk;

import android.os.Build;
import android.webkit.WebView;

import net.zallarel.sdk.util.MethodInvoker;

public class WebViewCompat {
    public static void resumeWebView(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        } else {
            try {
                new MethodInvoker(webView, "onResume").makeAccessible().invoke();
            } catch (Exception e) {
            }
        }
    }

    public static void pauseWebView(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        } else {
            try {
                new MethodInvoker(webView, "onPause").makeAccessible().invoke();
            } catch (Exception e) {
            }
        }
    }
    
    public static void attachChromeClient(WebView webView) {
    	webView.setWebChromeClient(new LoggingChromeClient());
    }

}
