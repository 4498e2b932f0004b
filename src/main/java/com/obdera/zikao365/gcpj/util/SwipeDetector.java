package com.obdera.zikao365.gcpj.util;

import android.view.MotionEvent;

/**
 * Tells a swipe from the touch events a screen dispatches: a move of at least MIN_DISTANCE dip
 * between the press and the release, mostly in one direction.
 */
public class SwipeDetector {

	/** shortest swipe, in dip */
	public static final int MIN_DISTANCE = 100;

	/**
	 * Static state: one touch is followed at a time, across all screens.
	 */
	private static float downX;
	private static float downY;
	private static boolean pressed;

	/** What a screen does on each swipe; it overrides the ones it reacts to. */
	public interface SwipeCallback {
		default void swipeUpToDown() {
		}

		default void swipeLeftToRight() {
		}

		default void swipeRightToLeft() {
		}

		default void swipeDownToUp() {
		}
	}

	/**
	 * Follows the press and release of a touch; on the release of a swipe it calls the callback
	 * and returns true (the event is consumed), else false.
	 */
	public static boolean handleSwipe(MotionEvent event, SwipeCallback callback) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			pressed = true;
			return false;
		case MotionEvent.ACTION_UP:
			// A release with no tracked press, for example after a cancel, is never a swipe.
			if (!pressed) {
				return false;
			}
			pressed = false;
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// MIN_DISTANCE in pixels: at density 3.0, 100 dip is 300 px.
			float min = MIN_DISTANCE * ScreenUtils.scale;
			// The larger axis decides the direction; a tie counts as horizontal.
			if (Math.abs(dx) >= Math.abs(dy)) {
				if (dx >= min) {
					callback.swipeLeftToRight();
					return true;
				} else if (-dx >= min) {
					callback.swipeRightToLeft();
					return true;
				}
			} else {
				if (dy >= min) {
					callback.swipeUpToDown();
					return true;
				} else if (-dy >= min) {
					callback.swipeDownToUp();
					return true;
				}
			}
			// Shorter moves return false and leave the event to the screen.
			return false;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			return false;
		default:
			return false;
		}
	}
}
