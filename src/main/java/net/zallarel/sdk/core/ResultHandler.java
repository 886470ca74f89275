/*
 * Handler base class that turns messages into callbacks: what 0 goes to onError and what 1 to
 * onSuccess, with arg1 as the result code, arg2 as the return code and obj as the JSONObject
 * payload. sendError builds such an error message and posts it to the given handler, so the
 * callback runs on that handler's looper thread.
 */
package net.zallarel.sdk.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

public abstract class ResultHandler extends Handler {
    public static final String tag = ResultHandler.class.getSimpleName();
    public static void sendError(ResultHandler parent, int resultCode, String error) {
		if (parent != null) {
			try {
				JSONObject json = new JSONObject();
				int returnCode = 10101;
				json.put("returnCode", returnCode);
				json.put("error", error);
				Message msg = Message.obtain(parent, 0, resultCode, returnCode, json);
				parent.sendMessage(msg);
			} catch (Exception e) {
				Log.e(tag, "makeupExceptionHandler()");
			}
		}
	}
	
	protected void onStart() {
	}
	
	protected abstract void onSuccess(int resultCode, int returnCode, JSONObject payload);
	protected abstract void onError(int resultCode, int returnCode, JSONObject payload);
    
	@Override
    public void handleMessage(Message msg) {
		int resultCode = msg.arg1;
		int returnCode = msg.arg2;
		JSONObject result = null;
		// A payload that is not a JSONObject reaches the callback as null, and any other what
		// value is ignored.
		if (msg.obj instanceof JSONObject) {
			result = (JSONObject) msg.obj;
		}
		switch (msg.what) {
		case 0:
			onError(resultCode, returnCode, result);
			break;
		case 1:
			onSuccess(resultCode, returnCode, result);
			break;
		}
	}

	
}
