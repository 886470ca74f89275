package net.zallarel.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that forwards every touch event of the ad web view to its bridge.
 */
class MoveTouchListener implements View.OnTouchListener {

    /** The web view whose bridge receives the touch events. */
    final AdWebView2 target;

    private final boolean blockMove;

    /**
     * The base constructor for the touch listener.
     * @param target The parent {@link AdWebView2}.
     * @param blockMove When false, move events are consumed by this listener.
     */
    MoveTouchListener(AdWebView2 target, boolean blockMove) {
        this.target = target;
        this.blockMove = blockMove;
    }

    /**
     * The overridden touch event handler.
     * @param v The view on which the event has been fired.
     * @param event The actual motion event that has been detected.
     * @return true if the event has been consumed, false otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        target.bridge.handleTouchEvent(event);
        // Every event reaches the bridge first. Returning true for ACTION_MOVE when blockMove is
        // false stops the web view's own touch handling for moves; all other actions still reach
        // the view.
        return (event.getAction() == MotionEvent.ACTION_MOVE) && !blockMove;
    }
}
