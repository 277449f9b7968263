/*
 * Copies the views of the transfer-patient dialog layout onto the fields of ContentViewHolder, and
 * clears those fields again on unbind. The constructor looks up every view by resource id in the
 * inflated root and casts it to the field's type. Every lookup is required, so a missing id or a
 * view of the wrong type stops construction with an error that names the quoted field. The
 * instance keeps its target only until unbind runs. unbind may succeed only once per binding.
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

public class TransferPatientDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. It stays non-null from construction until unbind,
   * and null afterwards is how a repeated unbind is detected.
   */
  private TransferPatientDialogFragment.Dialog.ContentViewHolder target;

  /**
   * source is the root view searched for every id, normally the ConstraintLayout passed to
   * ContentViewHolder; target receives the found views.
   */
  public TransferPatientDialogFragment$Dialog$ContentViewHolder_ViewBinding(
      TransferPatientDialogFragment.Dialog.ContentViewHolder target, View source) {
    // Stored before any lookup, so unbind can later reach the same holder.
    this.target = target;

    // Each quoted string is only the field name used in the failure message; each id must match
    // the @BindView id on the same field in ContentViewHolder.
    target.transferToDepartmentSpinnerLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_to_department_label, "field 'transferToDepartmentSpinnerLabelTextView'", TextView.class);
    // Cast to CustomValueSpinner, the type the holder declares, so the layout must use that widget
    // for this id and not a plain Spinner.
    target.transferToDepartmentSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_to_department, "field 'transferToDepartmentSpinner'", CustomValueSpinner.class);
    target.transferToDepartmentTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_to_department, "field 'transferToDepartmentTextInputLayout'", TextInputLayout.class);
    target.transferToDepartmentEditText = Utils.findRequiredViewAsType(source, R.id.edittext_to_department, "field 'transferToDepartmentEditText'", EditText.class);
    // The location list label and spinner and the three location rows are handed on together to
    // EncounterLocationsViewHelper by the dialog.
    target.locationListLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_to_location_list_label, "field 'locationListLabelTextView'", TextView.class);
    target.locationListSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_to_location_list, "field 'locationListSpinner'", Spinner.class);
    target.location1LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_to_location_label_1, "field 'location1LabelTextView'", TextView.class);
    target.location1Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_to_location_1, "field 'location1Spinner'", Spinner.class);
    target.location1DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_to_location_detail_1, "field 'location1DetailTextInputLayout'", TextInputLayout.class);
    target.location1DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_to_location_detail_1, "field 'location1DetailEditText'", EditText.class);
    // Rows 1 and 2 bind their image buttons to add-location ids, while row 3 below binds to a
    // delete-location id.
    target.location1ImageButton = Utils.findRequiredViewAsType(source, R.id.button_add_location_1, "field 'location1ImageButton'", ImageButton.class);
    target.location2LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_to_location_label_2, "field 'location2LabelTextView'", TextView.class);
    target.location2Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_to_location_2, "field 'location2Spinner'", Spinner.class);
    target.location2DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_to_location_detail_2, "field 'location2DetailTextInputLayout'", TextInputLayout.class);
    target.location2DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_to_location_detail_2, "field 'location2DetailEditText'", EditText.class);
    target.location2ImageButton = Utils.findRequiredViewAsType(source, R.id.button_add_location_2, "field 'location2ImageButton'", ImageButton.class);
    target.location3LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_to_location_label_3, "field 'location3LabelTextView'", TextView.class);
    target.location3Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_to_location_3, "field 'location3Spinner'", Spinner.class);
    target.location3DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_to_location_detail_3, "field 'location3DetailTextInputLayout'", TextInputLayout.class);
    target.location3DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_to_location_detail_3, "field 'location3DetailEditText'", EditText.class);
    target.location3ImageButton = Utils.findRequiredViewAsType(source, R.id.button_delete_location_3, "field 'location3ImageButton'", ImageButton.class);
    // The transfer reason field is bound both as its TextInputLayout and as the inner EditText,
    // which is what the dialog reads and writes.
    target.transferReasonTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_transfer_reason, "field 'transferReasonTextInputLayout'", TextInputLayout.class);
    target.transferReasonEditText = Utils.findRequiredViewAsType(source, R.id.edittext_transfer_reason, "field 'transferReasonEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    TransferPatientDialogFragment.Dialog.ContentViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first; the local copy is then used to null each of the
    // same 23 fields set by the constructor.
    this.target = null;

    target.transferToDepartmentSpinnerLabelTextView = null;
    target.transferToDepartmentSpinner = null;
    target.transferToDepartmentTextInputLayout = null;
    target.transferToDepartmentEditText = null;
    target.locationListLabelTextView = null;
    target.locationListSpinner = null;
    target.location1LabelTextView = null;
    target.location1Spinner = null;
    target.location1DetailTextInputLayout = null;
    target.location1DetailEditText = null;
    target.location1ImageButton = null;
    target.location2LabelTextView = null;
    target.location2Spinner = null;
    target.location2DetailTextInputLayout = null;
    target.location2DetailEditText = null;
    target.location2ImageButton = null;
    target.location3LabelTextView = null;
    target.location3Spinner = null;
    target.location3DetailTextInputLayout = null;
    target.location3DetailEditText = null;
    target.location3ImageButton = null;
    target.transferReasonTextInputLayout = null;
    target.transferReasonEditText = null;
  }
}
