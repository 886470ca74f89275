/*
 * Counts horizontal back-and-forth drags reported through onScroll, using a state machine over
 * SwipeState. Each leg must travel threshold pixels from its anchor before a turn the other way is
 * accepted, and each completed leftward leg adds a step. A drag whose y moves more than MIN_SLOP
 * from the start marks the gesture FAILED. FAILED and FINISHED hold until reset, which finishSwipe
 * also calls.
 */
package net.zallarel.sdk;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detects repeated horizontal back-and-forth swipes; after MAX_STEPS full
 * cycles the state becomes FINISHED and the swipe action can be run.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int MAX_STEPS = 4;
    private static final float MAX_THRESHOLD = 100;
    private static final float MIN_SLOP = 50;

    private View view;
    private AdConfig config;

    private SwipeAction swipeAction;
    private int stepCount;
    private SwipeState state = SwipeState.UNSET;

    private float threshold = MAX_THRESHOLD;

    /**
     * anchorX is where the current leg began, and lastX is the previous event's x, used to detect
     * a turn. leftDone and rightDone record which threshold the current leg has crossed, and each
     * clears the other so one leg is never counted twice.
     */
    private float anchorX;
    private boolean leftDone;
    private float lastX;
    private boolean rightDone;

    SwipeGestureListener(View view, AdConfig config) {
        // Without a laid-out view the threshold stays 100; otherwise it is a third of the width
        // capped at 100, so width 240 gives 80 and width 600 gives 100.
        if (view != null && view.getWidth() > 0) {
            this.threshold = Math.min(MAX_THRESHOLD, view.getWidth() / 3.0F);
        }
        this.view = view;
        this.config = config;
    }

    private void checkRightStart(final float x) {
        if (x > anchorX) {
            state = SwipeState.GOING_RIGHT;
        }
    }

    private boolean exceedsVerticalSlop(final float startY, final float endY) {
        return Math.abs(endY - startY) > MIN_SLOP;
    }

    private void tryGoLeft(final float x) {
        if (passedRightThreshold(x) && isLeftOf(x)) {
            state = SwipeState.GOING_LEFT;
            anchorX = x;
        }
    }

    private void tryGoRight(final float x) {
        if (passedLeftThreshold(x) && isRightOf(x)) {
            state = SwipeState.GOING_RIGHT;
            anchorX = x;
        }
    }

    /**
     * Once rightDone is set it stays true until a left threshold is crossed, so later events in
     * the same leg return true without checking distance again.
     */
    private boolean passedRightThreshold(final float x) {
        if (!rightDone) {
            if (x >= anchorX + threshold) {
                leftDone = false;
                rightDone = true;
            } else {
                return false;
            }
        }
        return true;
    }

    // A completed leftward leg closes one cycle and counts as a step.
    private boolean passedLeftThreshold(final float x) {
        if (!leftDone) {
            if (x <= anchorX - threshold) {
                rightDone = false;
                leftDone = true;
                advanceStep();
            } else {
                return false;
            }
        }
        return true;
    }

    private boolean isRightOf(final float x) {
        return x > lastX;
    }

    private boolean isLeftOf(final float x) {
        return x < lastX;
    }

    private void advanceStep() {
        stepCount++;
        if (stepCount >= MAX_STEPS) {
            state = SwipeState.FINISHED;
        }
    }

    /**
     * Runs the action only when FINISHED, then always resets. reset() leaves anchorX and lastX as
     * they were; the next gesture sets them.
     */
    void finishSwipe() {
        if (state == SwipeState.FINISHED) {
            swipeAction = new SwipeAction(view.getContext(), view, config);
            swipeAction.execute();
        }
        reset();
    }

    void reset() {
        stepCount = 0;
        state = SwipeState.UNSET;
        leftDone = false;
        rightDone = false;
    }

    int getStepCount() {
        return stepCount;
    }

    float getThreshold() {
        return threshold;
    }

    SwipeState getState() {
        return state;
    }

    SwipeAction getSwipeAction() {
        return swipeAction;
    }

    @Override
    public boolean onScroll(final MotionEvent startEvent, final MotionEvent endEvent, final float distanceX, final float distanceY) {
        // When FINISHED, returns early, so neither state nor lastX changes until finishSwipe or
        // reset.
        if (state == SwipeState.FINISHED) {
            return super.onScroll(startEvent, endEvent, distanceX, distanceY);
        }

        if (exceedsVerticalSlop(startEvent.getY(), endEvent.getY())) {
            state = SwipeState.FAILED;
            return super.onScroll(startEvent, endEvent, distanceX, distanceY);
        }

        // Trace with threshold 80 and a drag starting at x=10: an end x of 20 sets GOING_RIGHT
        // with anchor 10; reaching 90 crosses the right threshold; moving back to 85 turns to
        // GOING_LEFT with anchor 85; reaching 5 crosses the left threshold and makes step 1;
        // moving right again turns back to GOING_RIGHT.
        switch (state) {
            case UNSET:
                anchorX = startEvent.getX();
                checkRightStart(endEvent.getX());
                break;

            case GOING_RIGHT:
                tryGoLeft(endEvent.getX());
                break;

            case GOING_LEFT:
                tryGoRight(endEvent.getX());
                break;

            // FAILED lands here and stays until reset, while lastX below still updates.
            default:
                break;
        }

        lastX = endEvent.getX();
        return super.onScroll(startEvent, endEvent, distanceX, distanceY);
    }
}
