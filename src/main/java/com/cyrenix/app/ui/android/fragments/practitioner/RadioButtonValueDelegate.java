/*
 * Handles the custom-value dialog opened from a radio button in a string parameter's radio group.
 * Accepted text becomes the button's label and the parameter's value, and the group's checked
 * state is then updated from the holder. On cancel the radio button is unchecked.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.widget.RadioButton;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment;

class RadioButtonValueDelegate extends CustomValueDialogFragment.DelegateAdapter {
    final NotesMeasurableParametersFragment.StringParameterEntryViewHolder.RadioGroupInputHolder holder;
    final RadioButton radioButton;

    RadioButtonValueDelegate(NotesMeasurableParametersFragment.StringParameterEntryViewHolder.RadioGroupInputHolder holder,
                             RadioButton radioButton) {
        this.holder = holder;
        this.radioButton = radioButton;
    }

    @Override
    public void onCustomValueDialogFragmentTextAccepted(CustomValueDialogFragment dialog,
                                                        String value) {
        // Only a non-null value is trimmed; a null value is still passed to setText and to the
        // holder.
        if(null != value) {
            value = value.trim();
        }
        radioButton.setText(value);
        // The parameter is stored before updateCheckedState runs, so the checked state reflects
        // the new value.
        holder.addOrUpdateParameter(value);
        holder.updateCheckedState();
    }

    @Override
    public void onDialogCanceled(int requestCode) {
        radioButton.setChecked(false);
    }
}
