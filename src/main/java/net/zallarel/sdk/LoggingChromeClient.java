/*
 * Handles JavaScript alert, confirm, prompt and before-unload dialogs by logging the message with
 * ToastLog.config and confirming at once. Returning true tells the WebView the client handled the
 * dialog, so none is shown and the page goes on as if the user accepted.
 */
package net.zallarel.sdk;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.zallarel.sdk.core.ToastLog;

class LoggingChromeClient extends WebChromeClient {
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		ToastLog.config(message);
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		ToastLog.config(message);
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		ToastLog.config(message);
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		ToastLog.config(message);
		result.confirm();
		return true;
	}
}
