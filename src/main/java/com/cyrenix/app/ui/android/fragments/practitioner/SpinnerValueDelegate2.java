/*
 * Sends text accepted in the custom-value dialog to the CustomValueSpinner of a string parameter
 * entry. The spinner gets the value through the same setValues call with the same arguments as in
 * SpinnerValueDelegate. Because cancel is not overridden, DelegateAdapter's handling applies.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment;
import com.cyrenix.app.ui.android.views.practitioner.CustomValueSpinner;

class SpinnerValueDelegate2 extends CustomValueDialogFragment.DelegateAdapter {
    final NotesMeasurableParametersFragment.StringParameterEntryViewHolder.SpinnerInputHolder holder;
    final CustomValueSpinner spinner;

    SpinnerValueDelegate2(NotesMeasurableParametersFragment.StringParameterEntryViewHolder.SpinnerInputHolder holder,
                          CustomValueSpinner spinner) {
        this.holder = holder;
        this.spinner = spinner;
    }

    @Override
    public void onCustomValueDialogFragmentTextAccepted(CustomValueDialogFragment dialog,
                                                        String value) {
        // Null is passed first and true for both flags, with the accepted text as the second
        // argument.
        spinner.setValues(null, value, true, true);
    }
}
