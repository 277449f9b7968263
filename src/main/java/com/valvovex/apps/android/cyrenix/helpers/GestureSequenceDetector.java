/*
 * Recognises a fixed sequence of touch gestures (swipes in eight directions, single taps and long
 * presses) fed from an Android GestureDetector, and notifies a listener once the whole sequence
 * has been entered in order. onScroll accumulates finger displacement, onFling classifies it
 * against thresholds of 20% of the screen size, and onGestureDetected advances or resets a
 * progress index into the expected sequence. Once the sequence completes, the detector latches and
 * ignores every further gesture.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.graphics.Point;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureSequenceDetector implements GestureDetector.OnGestureListener {

	
	// region Members

	private final float horizontalThreshold;
	private final float verticalThreshold;
	private final Gesture[] desiredSequence;

	// endregion


	// region Properties

	private float scrollX = 0;
	private float scrollY = 0;
	private int sequenceProgress = 0;

	// endregion


	// region Events

	private OnSequenceDetectedListener listener;
	private boolean sequenceDetected;

	// endregion


	// region Constructor

	public GestureSequenceDetector(Gesture[] desiredSequence, Point screenSize) {
		// On a 1080×1920 screen the thresholds are 216 and 384 pixels.
		this.horizontalThreshold = screenSize.x * 0.20f;
		this.verticalThreshold = screenSize.y * 0.20f;
		this.desiredSequence = desiredSequence;
	}

	// endregion


	// region Methods

	public void setOnSequenceDetectedListener(OnSequenceDetectedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, final float velocityY) {
		// Diagonals need both axes beyond their thresholds. Example with thresholds 216 and 384: a
		// drag 300 px left and 100 px down gives scrollX -300 and scrollY 100, which yields
		// SWIPE_R_TO_L.
		if (scrollX < 0 - this.horizontalThreshold) {
			if (scrollY < 0 - this.verticalThreshold) {
				this.onGestureDetected(Gesture.SWIPE_BR_TO_TL);
			} else if (scrollY > this.verticalThreshold) {
				this.onGestureDetected(Gesture.SWIPE_TR_TO_BL);
			} else {
				this.onGestureDetected(Gesture.SWIPE_R_TO_L);
			}
		} else if (scrollX > this.horizontalThreshold) {
			if (scrollY < 0 - this.verticalThreshold) {
				this.onGestureDetected(Gesture.SWIPE_BL_TO_TR);
			} else if (scrollY > this.verticalThreshold) {
				this.onGestureDetected(Gesture.SWIPE_TL_TO_BR);
			} else {
				this.onGestureDetected(Gesture.SWIPE_L_TO_R);
			}
		} else {
			// Reached only when horizontal movement stays within its threshold; direction is then
			// chosen by the sign of scrollY alone, with zero counting as top to bottom.
			if (scrollY < 0) {
				this.onGestureDetected(Gesture.SWIPE_B_TO_T);
			} else {
				this.onGestureDetected(Gesture.SWIPE_T_TO_B);
			}
		}
		
		// Totals are cleared here and in onDown, so a scroll that ends without a fling does not
		// carry into the next one.
		scrollX = 0;
		scrollY = 0;
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		scrollX = 0;
		scrollY = 0;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		this.onGestureDetected(Gesture.LONG_PRESS);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// GestureDetector reports each distance as previous minus current position, so subtracting
		// accumulates displacement: positive scrollX means rightward and positive scrollY means
		// downward.
		scrollX -= distanceX;
		scrollY -= distanceY;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		this.onGestureDetected(Gesture.SINGLE_TAP);
		return false;
	}

	private void onGestureDetected(Gesture gesture) {
        // desiredSequence must be non-empty, since the first comparison reads index zero.
        if (this.sequenceDetected)
            return;

        Log.v("cyrenix.log.general", "gesture detected: " + gesture.toString());
		if (gesture.equals(this.desiredSequence[this.sequenceProgress])) {
			if (++this.sequenceProgress == this.desiredSequence.length) {
				this.sequenceDetected = true;

				Log.v("cyrenix.log.general", "all gestures detected");
			} else {
				Log.v("cyrenix.log.general", "advancing sequence progress; next gesture expected: " + this.desiredSequence[this.sequenceProgress].toString());
			}
		} else {
			// A mismatch restarts the sequence from its first gesture.
			this.sequenceProgress = 0;
			Log.v("cyrenix.log.general", "resetting sequence progress");
		}

		// Fires only if a listener is set when the final gesture matches; since sequenceDetected
		// is already latched, a listener set afterwards is never called.
		if (this.listener != null && this.sequenceProgress == this.desiredSequence.length) {
			this.sequenceDetected = true;
			this.listener.onGestureSequenceDetected();
		}
	}

	// endregion


	// region Inner classes

	public interface OnSequenceDetectedListener {
		void onGestureSequenceDetected();
	}

	public enum Gesture {
		SWIPE_T_TO_B,
		SWIPE_TR_TO_BL,
		SWIPE_R_TO_L,
		SWIPE_BR_TO_TL,
		SWIPE_B_TO_T,
		SWIPE_BL_TO_TR,
		SWIPE_L_TO_R,
		SWIPE_TL_TO_BR,
		SINGLE_TAP,
		LONG_PRESS;

        public static Gesture[] fromStrings(String[] values) {
            Gesture[] gestures;

            gestures = new Gesture[values.length];
            for (int i = 0; i < values.length; i++) {
                // valueOf is case-sensitive and throws IllegalArgumentException for an unknown
                // name.
                gestures[i] = Gesture.valueOf(values[i]);
            }

            return gestures;
        }
	}

	// endregion

}
