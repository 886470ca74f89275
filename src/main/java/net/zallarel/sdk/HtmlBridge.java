package net.zallarel.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import net.zallarel.sdk.core.AdSettings;

/**
 * Receives the ad web view's touch events from MoveTouchListener. Swipes go to the detector's
 * SwipeGestureListener; lifting the finger counts as a tap.
 */
class HtmlBridge extends GestureDetector {

	private final AdWebView2 view;
	private final SwipeGestureListener swipeListener;
	private WebViewCallback callback;
	/** Elapsed realtime of the last tap that counted; 0 before the first. */
	private long lastTapTime;

	HtmlBridge(Context context, AdWebView2 view, AdConfig config) {
		this(context, view, new SwipeGestureListener(view, config));
	}

	private HtmlBridge(Context context, AdWebView2 view, SwipeGestureListener swipeListener) {
		super(context, swipeListener);
		this.view = view;
		this.swipeListener = swipeListener;
	}

	void setCallback(WebViewCallback callback) {
		this.callback = callback;
	}

	void handleTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onTouchEvent(event);
				break;

			case MotionEvent.ACTION_MOVE:
				if (isInsideView(event)) {
					onTouchEvent(event);
				} else {
					swipeListener.reset();
				}
				break;

			case MotionEvent.ACTION_UP:
				// A tap counts only once touchCoolTime has passed since the last one that counted.
				long now = SystemClock.elapsedRealtime();
				if (callback != null && (lastTapTime == 0 || now - lastTapTime >= AdSettings.touchCoolTime)) {
					lastTapTime = now;
					callback.onPageReady();
				}
				swipeListener.finishSwipe();
				break;

			default:
				break;
		}
	}

	private boolean isInsideView(MotionEvent event) {
		return event.getX() >= 0 && event.getX() <= view.getWidth()
				&& event.getY() >= 0 && event.getY() <= view.getHeight();
	}
}
