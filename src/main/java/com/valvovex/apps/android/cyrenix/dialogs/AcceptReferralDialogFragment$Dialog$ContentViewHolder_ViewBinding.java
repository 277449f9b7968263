/*
 * Looks up, by resource id in a source view, each of the twenty-one views that
 * AcceptReferralDialogFragment.Dialog.ContentViewHolder needs, and stores each in the holder's
 * matching field. The constructor fills every field in one pass. unbind nulls the same twenty-one
 * fields and detaches the holder. Each binding can be unbound only once. The field order matches
 * between the constructor and unbind, so a view added to the holder needs a line in both places.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public class AcceptReferralDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder being filled. unbind sets this to null, and unbind uses that null to detect a
     * second call.
     */
    private AcceptReferralDialogFragment.Dialog.ContentViewHolder target;

    /**
     * Called through ButterKnife.bind from the ContentViewHolder constructor. Once it returns,
     * every holder field refers to a view inside source.
     */
    public AcceptReferralDialogFragment$Dialog$ContentViewHolder_ViewBinding(AcceptReferralDialogFragment.Dialog.ContentViewHolder target,
                                                                                        View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // missing from source or its view is not of the given class. So a layout missing any of
        // these views fails here, not later at first use.
        target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions,
                "field 'instructionsTextView'", TextView.class);
        target.notesEditText = Utils.findRequiredViewAsType(source, R.id.edittext_acceptance_notes,
                "field 'notesEditText'", EditText.class);
        target.createNewEncounterCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_create_new_encounter,
                "field 'createNewEncounterCheckBox'", CheckBox.class);
        target.encounterTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_type,
                "field 'encounterTypeSpinner'", Spinner.class);
        target.encounterLocationListLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_list_label,
                "field 'encounterLocationListLabelTextView'", TextView.class);
        target.encounterLocationListSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_list,
                "field 'encounterLocationListSpinner'", Spinner.class);
        target.encounterLocation1LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_1,
                "field 'encounterLocation1LabelTextView'", TextView.class);
        target.encounterLocation1Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_1,
                "field 'encounterLocation1Spinner'", Spinner.class);
        target.encounterLocation1DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_1,
                "field 'encounterLocation1DetailTextInputLayout'", TextInputLayout.class);
        target.encounterLocation1DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_1,
                "field 'encounterLocation1DetailEditText'", EditText.class);
        target.encounterLocation1ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_add_location_1,
                "field 'encounterLocation1ImageButton'", ImageButton.class);
        target.encounterLocation2LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_2,
                "field 'encounterLocation2LabelTextView'", TextView.class);
        target.encounterLocation2Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_2,
                "field 'encounterLocation2Spinner'", Spinner.class);
        target.encounterLocation2DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_2,
                "field 'encounterLocation2DetailTextInputLayout'", TextInputLayout.class);
        target.encounterLocation2DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_2,
                "field 'encounterLocation2DetailEditText'", EditText.class);
        target.encounterLocation2ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_add_location_2,
                "field 'encounterLocation2ImageButton'", ImageButton.class);
        target.encounterLocation3LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_3,
                "field 'encounterLocation3LabelTextView'", TextView.class);
        target.encounterLocation3Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_3,
                "field 'encounterLocation3Spinner'", Spinner.class);
        target.encounterLocation3DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_3,
                "field 'encounterLocation3DetailTextInputLayout'", TextInputLayout.class);
        target.encounterLocation3DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_3,
                "field 'encounterLocation3DetailEditText'", EditText.class);
        // The third slot's button is bound to the delete-location id, while the first and second
        // slots use the add-location ids.
        target.encounterLocation3ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_delete_location_3,
                "field 'encounterLocation3ImageButton'", ImageButton.class);
    }

    /**
     * Releases the holder's references to the views so that the holder no longer keeps the view
     * hierarchy alive.
     */
    @Override
    public void unbind() {
        // The field is copied to a local so that it can be cleared before the holder's fields are
        // nulled through the local.
        final AcceptReferralDialogFragment.Dialog.ContentViewHolder target = this.target;
        // A second call finds the field already null and throws, instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the view fields, so any later call to unbind fails at the check
        // above.
        this.target = null;

        // Every view field bound in the constructor is reset here. After this, any use of the
        // holder's views gives a NullPointerException.
        target.instructionsTextView = null;
        target.notesEditText = null;
        target.createNewEncounterCheckBox = null;
        target.encounterTypeSpinner = null;
        target.encounterLocationListLabelTextView = null;
        target.encounterLocationListSpinner = null;
        target.encounterLocation1LabelTextView = null;
        target.encounterLocation1Spinner = null;
        target.encounterLocation1DetailTextInputLayout = null;
        target.encounterLocation1DetailEditText = null;
        target.encounterLocation1ImageButton = null;
        target.encounterLocation2LabelTextView = null;
        target.encounterLocation2Spinner = null;
        target.encounterLocation2DetailTextInputLayout = null;
        target.encounterLocation2DetailEditText = null;
        target.encounterLocation2ImageButton = null;
        target.encounterLocation3LabelTextView = null;
        target.encounterLocation3Spinner = null;
        target.encounterLocation3DetailTextInputLayout = null;
        target.encounterLocation3DetailEditText = null;
        target.encounterLocation3ImageButton = null;
    }
}
