/*
 * Static helper that answers provideInput for the given InputProvider by calling that provider's
 * own provideInput and returning the result.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

public final class PrescriptionPreviewFragment$InputProvider$_CC {
     public static Object $default$provideInput(
            PrescriptionPreviewFragment.InputProvider inputProvider) {
        return inputProvider.provideInput();
    }
}
