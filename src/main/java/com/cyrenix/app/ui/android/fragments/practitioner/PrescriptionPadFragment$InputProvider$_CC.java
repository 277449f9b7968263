/*
 * Static helper that forwards to the given InputProvider's provideInput and returns its result.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

public final class PrescriptionPadFragment$InputProvider$_CC {
    public static Object $default$provideInput(PrescriptionPadFragment.InputProvider instance) {
        return instance.provideInput();
    }
}
