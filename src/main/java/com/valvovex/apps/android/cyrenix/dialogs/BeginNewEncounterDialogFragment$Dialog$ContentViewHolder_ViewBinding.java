/*
 * Binds the new-encounter dialog's view holder to its inflated layout and later releases it. The
 * constructor looks up each view by resource id in the source view and stores it in the matching
 * holder field. It then reads the shared animation duration from resources. unbind reverses this
 * by clearing every view field. ButterKnife.bind finds this class by the holder's binary name plus
 * the _ViewBinding suffix, so the class name must keep that form. unbind can succeed once per
 * instance.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public class BeginNewEncounterDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private BeginNewEncounterDialogFragment.Dialog.ContentViewHolder target;

  /**
   * Runs inside ButterKnife.bind when ContentViewHolder is constructed, with source being the
   * inflated ConstraintLayout. Every lookup is required. A missing id, or a view of another class,
   * stops construction with an exception whose message names the field from the quoted string. A
   * layout edit that drops or retypes any of these views therefore fails here, when the dialog
   * content is built, not later when the field is used.
   */
  public BeginNewEncounterDialogFragment$Dialog$ContentViewHolder_ViewBinding(BeginNewEncounterDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    // Ids and field names must match the @BindView annotations in ContentViewHolder. The third
    // location row binds the delete button id, while rows one and two bind add button ids into
    // fields of the same shape.
    target.encounterTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_type, "field 'encounterTypeSpinner'", Spinner.class);
    target.encounterLocationListLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_list_label, "field 'encounterLocationListLabelTextView'", TextView.class);
    target.encounterLocationListSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_list, "field 'encounterLocationListSpinner'", Spinner.class);
    target.encounterLocation1LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_1, "field 'encounterLocation1LabelTextView'", TextView.class);
    target.encounterLocation1Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_1, "field 'encounterLocation1Spinner'", Spinner.class);
    target.encounterLocation1DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_1, "field 'encounterLocation1DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation1DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_1, "field 'encounterLocation1DetailEditText'", EditText.class);
    target.encounterLocation1ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_add_location_1, "field 'encounterLocation1ImageButton'", ImageButton.class);
    target.encounterLocation2LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_2, "field 'encounterLocation2LabelTextView'", TextView.class);
    target.encounterLocation2Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_2, "field 'encounterLocation2Spinner'", Spinner.class);
    target.encounterLocation2DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_2, "field 'encounterLocation2DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation2DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_2, "field 'encounterLocation2DetailEditText'", EditText.class);
    target.encounterLocation2ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_add_location_2, "field 'encounterLocation2ImageButton'", ImageButton.class);
    target.encounterLocation3LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_3, "field 'encounterLocation3LabelTextView'", TextView.class);
    target.encounterLocation3Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_3, "field 'encounterLocation3Spinner'", Spinner.class);
    target.encounterLocation3DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_3, "field 'encounterLocation3DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation3DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_3, "field 'encounterLocation3DetailEditText'", EditText.class);
    target.encounterLocation3ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_delete_location_3, "field 'encounterLocation3ImageButton'", ImageButton.class);
    target.encounterDepartmentSpinnerLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_department_label, "field 'encounterDepartmentSpinnerLabelTextView'", TextView.class);
    // The department and reason fields are looked up as CustomValueSpinner rather than plain
    // Spinner, because the dialog calls setValues, changes and consumers on them. A plain Spinner
    // under either id fails this lookup.
    target.encounterDepartmentSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_department, "field 'encounterDepartmentSpinner'", CustomValueSpinner.class);
    target.encounterDepartmentTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_department, "field 'encounterDepartmentTextInputLayout'", TextInputLayout.class);
    target.encounterDepartmentEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_department, "field 'encounterDepartmentEditText'", EditText.class);
    target.encounterReasonLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_reason_label, "field 'encounterReasonLabelTextView'", TextView.class);
    target.encounterReasonSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_reason, "field 'encounterReasonSpinner'", CustomValueSpinner.class);
    target.encounterReferredByEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_referred_by, "field 'encounterReferredByEditText'", EditText.class);
    target.encounterBroughtByEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_brought_by, "field 'encounterBroughtByEditText'", EditText.class);
    target.encounterStartNotesTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_start_notes, "field 'encounterStartNotesTextInputLayout'", TextInputLayout.class);
    target.encounterStartNotesEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_start_notes, "field 'encounterStartNotesEditText'", EditText.class);
    target.encounterPrescriberLabel = Utils.findRequiredViewAsType(source, R.id.textview_prescriber_label, "field 'encounterPrescriberLabel'", TextView.class);
    target.encounterPrescriberSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_prescriber, "field 'encounterPrescriberSpinner'", Spinner.class);
    // The @BindInt field is filled from the source view's resources, not by a view lookup, so it
    // holds the configured value as soon as the constructor returns.
    target.animationDuration = source.getContext().getResources().getInteger(R.integer.global_animation_duration);
  }

  /**
   * Clears the stored target first, then every view field, so the holder stops referencing the
   * layout's views. The int animationDuration keeps its value, since only the view references are
   * nulled. A second call finds target already null and throws IllegalStateException without
   * touching the holder.
   */
  @Override
  public void unbind() {
    BeginNewEncounterDialogFragment.Dialog.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.encounterDepartmentSpinnerLabelTextView = null;
    target.encounterDepartmentSpinner = null;
    target.encounterDepartmentTextInputLayout = null;
    target.encounterDepartmentEditText = null;
    target.encounterReasonLabelTextView = null;
    target.encounterReasonSpinner = null;
    target.encounterReferredByEditText = null;
    target.encounterBroughtByEditText = null;
    target.encounterStartNotesTextInputLayout = null;
    target.encounterStartNotesEditText = null;
    target.encounterPrescriberLabel = null;
    target.encounterPrescriberSpinner = null;
  }
}
