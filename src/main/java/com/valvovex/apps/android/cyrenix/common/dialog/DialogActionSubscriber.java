package com.valvovex.apps.android.cyrenix.common.dialog;

import io.reactivex.Maybe;

/**
 * Interface for objects that react to actions performed by a dialog.  Any
 * object that can subscribe to a {@code Maybe} of the type {@code <T>} can
 * act as a subscriber.
 */
public interface DialogActionSubscriber<T> {
    /**
     * <p>
     * Uses the provided {@link Maybe} to determine what to do when the dialog
     * completes.
     * </p>
     *
     * @param dialog
     *        {@code Maybe} that will emit when the dialog completes.
     */
    void subscribeTo(Maybe<T> dialog);
}
