/*
 * Wraps a GestureDetector whose fling handler measures the displacement between the gesture's
 * first and last events and picks the larger axis. It calls one of four empty hooks when both
 * distance and speed on that axis pass their thresholds. onTouch passes every event to the
 * detector and returns its answer. Subclasses override only the hooks they need.
 */
package com.norvelin.chashmeoghab.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a fling into onSwipeTop/Bottom/Left/Right, which callers override.
 */
public class Swipe implements View.OnTouchListener {
    /**
     * Distances are in pixels and velocities in pixels per second. For example, a fling with
     * dx=150, dy=-40 and velocityX=800 calls onSwipeRight.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;

    public Swipe(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the rest of the gesture reach this listener.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without a start event no displacement can be measured, so the fling is ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // When the horizontal axis wins but is too short or slow, for example dx=-80 and
                // dy=20, the vertical branch isn't tried and false is returned.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                        if (dx > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        return true;
                    }
                } else if (Math.abs(dy) > SWIPE_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY) {
                    if (dy > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Because onDown returns true, the down event reports as consumed and the view keeps
        // receiving the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
