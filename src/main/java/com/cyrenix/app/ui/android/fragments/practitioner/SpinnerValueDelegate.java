/*
 * Passes text accepted in the custom-value dialog to a CustomValueSpinner in a string parameter
 * entry. The value goes to the spinner itself, not to the holder. Cancel is not overridden, so
 * DelegateAdapter's handling applies.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment;
import com.cyrenix.app.ui.android.views.practitioner.CustomValueSpinner;

class SpinnerValueDelegate extends CustomValueDialogFragment.DelegateAdapter {
    final NotesMeasurableParametersFragment.StringParameterEntryViewHolder.SpinnerInputHolder holder;
    final CustomValueSpinner spinner;

    SpinnerValueDelegate(NotesMeasurableParametersFragment.StringParameterEntryViewHolder.SpinnerInputHolder holder, CustomValueSpinner spinner) {
        this.holder = holder;
        this.spinner = spinner;
    }

    @Override
    public void onCustomValueDialogFragmentTextAccepted(CustomValueDialogFragment dialog, String value) {
        // The first argument is null and both flags are true; the accepted text goes in as the
        // second argument.
        spinner.setValues(null, value, true, true);
    }
}
