/*
 * Tests that ToastLog output is filtered by ToastConfig's mode and level, that ResultHandler sends
 * messages to onSuccess or onError, and that WebViewCompat pauses and resumes a web view and
 * answers its JavaScript dialogs. ToastConfig is set through static calls, so after each test it
 * is put back to NORMAL mode and level 6 for the tests that follow.
 */
package net.zallarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import net.zallarel.sdk.core.DisplayMode;
import net.zallarel.sdk.core.ResultHandler;
import net.zallarel.sdk.core.ToastConfig;
import net.zallarel.sdk.core.ToastLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Logging, ResultHandler and WebViewCompat. */
public class CoreTest extends SdkTestBase {

	@After
	public void resetLogging() {
		ToastConfig.setMode(DisplayMode.NORMAL);
		ToastConfig.setLevel(6);
	}

	/**
	 * Writes each ToastLog entry as its priority and message, then clears the log, so each call
	 * sees only what was logged since the call before.
	 */
	static List<String> logs() {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ToastLog")) {
			logs.add(item.type + " " + item.msg);
		}
		ShadowLog.clear();
		return logs;
	}

	@Test
	public void toastLogReachesAndroidLogAsToastConfigAllows() {
		ShadowLog.clear();
		ToastLog.error("e", new IllegalStateException("why"));
		ToastLog.warn("w");
		ToastLog.info("i");
		ToastLog.config("c");
		ToastLog.debug("d");
		List<String> logs = logs();
		// In NORMAL mode at level 6, an error carries the exception's stack trace, and config and
		// debug messages both come out at DEBUG priority.
		assertTrue(logs.get(0).startsWith(Log.ERROR + " e\njava.lang.IllegalStateException: why\n\tat "));
		assertEquals("[" + Log.WARN + " w, " + Log.INFO + " i, " + Log.DEBUG + " c, " + Log.DEBUG + " d]",
				logs.subList(1, 5).toString());

		// In TRUNCATED mode the stack trace is dropped, and level 1 passes only error and warn.
		ToastConfig.setMode(DisplayMode.TRUNCATED);
		ToastConfig.setLevel(1);
		ToastLog.error("e", new IllegalStateException("why"));
		ToastLog.warn("w");
		ToastLog.info("i");
		assertEquals("[" + Log.ERROR + " e, " + Log.WARN + " w]", logs().toString());

		// Level -3 passes only errors, while DISABLED mode suppresses even those.
		ToastConfig.setLevel(-3);
		ToastLog.warn("w");
		ToastLog.error("e");
		assertEquals("[" + Log.ERROR + " e]", logs().toString());

		ToastConfig.setMode(DisplayMode.DISABLED);
		ToastLog.error("e");
		assertTrue(logs().isEmpty());
	}

	static class RecordingHandler extends ResultHandler {
		/**
		 * Records each callback as one string, so the test can check the order and the arguments
		 * together.
		 */
		final List<String> calls = new ArrayList<String>();

		protected void onSuccess(int resultCode, int returnCode, JSONObject payload) {
			calls.add("success " + resultCode + " " + returnCode + " " + payload);
		}

		protected void onError(int resultCode, int returnCode, JSONObject payload) {
			calls.add("error " + resultCode + " " + returnCode + " " + payload);
		}
	}

	@Test
	public void resultHandlerDispatchesErrorsAndSuccesses() throws Exception {
		RecordingHandler handler = new RecordingHandler();
		// sendError gives onError the result code 7, return code 10101 and a payload holding both
		// the return code and the message; with a null handler the call does not throw and nothing
		// is recorded.
		ResultHandler.sendError(handler, 7, "bad");
		ResultHandler.sendError(null, 7, "bad");
		// A what of 1 reaches onSuccess with arg1 and arg2; a payload that is not a JSONObject
		// arrives as null. A what of 2 reaches neither callback, so the loop's idle() produces
		// three calls in all.
		handler.sendMessage(Message.obtain(handler, 1, 3, 4, new JSONObject("{\"ok\":true}")));
		handler.sendMessage(Message.obtain(handler, 1, 5, 6, "not json"));
		handler.sendMessage(Message.obtain(handler, 2, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, handler.calls.size());
		assertTrue(handler.calls.get(0).startsWith("error 7 10101 {"));
		assertEquals(new JSONObject("{\"returnCode\":10101,\"error\":\"bad\"}").toString(),
				handler.calls.get(0).substring("error 7 10101 ".length()));
		assertEquals("success 3 4 {\"ok\":true}", handler.calls.get(1));
		assertEquals("success 5 6 null", handler.calls.get(2));
	}

	@Test
	public void webViewCompatPausesResumesAndConfirmsEveryJsDialog() {
		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		WebViewCompat.pauseWebView(webView);
		assertTrue(shadowOf(webView).wasOnPauseCalled());
		assertFalse(shadowOf(webView).wasOnResumeCalled());
		WebViewCompat.resumeWebView(webView);
		assertTrue(shadowOf(webView).wasOnResumeCalled());

		WebViewCompat.attachChromeClient(webView);
		WebChromeClient client = shadowOf(webView).getWebChromeClient();
		List<Boolean> answers = new ArrayList<Boolean>();
		JsResult.ResultReceiver receiver = result -> answers.add(result.getResult());
		ShadowLog.clear();
		// Each dialog kind is confirmed with true, returns true, and is logged at priority 3,
		// which is Log.DEBUG.
		assertTrue(client.onJsAlert(webView, "u", "alert", new JsResult(receiver)));
		assertTrue(client.onJsConfirm(webView, "u", "confirm", new JsResult(receiver)));
		assertTrue(client.onJsBeforeUnload(webView, "u", "unload", new JsResult(receiver)));
		assertTrue(client.onJsPrompt(webView, "u", "prompt", "", new JsPromptResult(receiver)));
		assertEquals("[true, true, true, true]", answers.toString());
		assertEquals("[3 alert, 3 confirm, 3 unload, 3 prompt]", logs().toString());
	}
}
