/*
 * Reacts to the custom-value dialog opened from a check box in a string parameter entry, adding
 * the typed text as one more value of that parameter. An accepted value is appended to the
 * holder's current values, written back through the holder, and the holder's views are rebuilt
 * from the model. Both accept and cancel leave the check box unchecked.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.widget.CheckBox;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment;

class CheckBoxValueDelegate extends CustomValueDialogFragment.DelegateAdapter {

    final NotesMeasurableParametersFragment.StringParameterEntryViewHolder.CheckBoxInputHolder holder;
    final CheckBox checkBox;

    CheckBoxValueDelegate(NotesMeasurableParametersFragment.StringParameterEntryViewHolder.CheckBoxInputHolder holder,
                          CheckBox checkBox) {
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public void onCustomValueDialogFragmentTextAccepted(
            CustomValueDialogFragment dialog,
            String value) {

        // The check box is cleared first and on every accept, even a null one, so it is never left
        // ticked; a null value changes nothing else.
        checkBox.setChecked(false);

        if(null != value) {
            String[] parameterValues = holder.stringHolder
                    .getParameterStringValues(holder.namedValueIndex);

            // The array grows by one slot and the new text goes last: current values {"a", "b"}
            // with value "x" become {"a", "b", "x"}.
            String[] updatedParameterValues =
                    new String[parameterValues.length + 1];

            System.arraycopy(parameterValues, 0, updatedParameterValues, 0,
                    parameterValues.length);

            updatedParameterValues[updatedParameterValues.length - 1] = value;

            holder.addOrUpdateParameter(updatedParameterValues);

            // Listeners are detached while the views are refreshed, so the view changes made from
            // the model are not taken as new user input and written back.
            holder.unbindListeners();
            holder.refreshFromModel();
            holder.bindListeners();
        }
    }

    @Override
    public void onDialogCanceled(int requestCode) {
        checkBox.setChecked(false);
    }
}
