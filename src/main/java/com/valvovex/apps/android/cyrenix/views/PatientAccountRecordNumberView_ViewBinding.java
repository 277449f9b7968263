/*
 * Binds the four annotated view fields of PatientAccountRecordNumberView. The constructor looks up
 * each field's view by id under the source view and assigns it, and unbind clears the fields
 * again. ButterKnife's findRequiredViewAsType fails with an exception naming the field when a view
 * is missing or has the wrong type, so the layout must contain all four ids.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientAccountRecordNumberView_ViewBinding implements Unbinder {
    private PatientAccountRecordNumberView target;

    public PatientAccountRecordNumberView_ViewBinding(PatientAccountRecordNumberView target) {
        // Uses the target view itself as the root to search.
        this(target, target);
    }

    public PatientAccountRecordNumberView_ViewBinding(PatientAccountRecordNumberView target, View source) {
        this.target = target;

        target.recordNumberValidationGroup = Utils.findRequiredViewAsType(source, R.id.group_patient_validator, "field 'recordNumberValidationGroup'", Group.class);
        target.recordNumberEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_record_no, "field 'recordNumberEditText'", EditText.class);
        target.recordNumberValidatedImageView = Utils.findRequiredViewAsType(source, R.id.imageview_patient_record_no_validated, "field 'recordNumberValidatedImageView'", ImageView.class);
        target.recordNumberValidatingProgressBar = Utils.findRequiredViewAsType(source, R.id.imageview_patient_validation_progress, "field 'recordNumberValidatingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PatientAccountRecordNumberView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer holds the view.
        this.target = null;

        target.recordNumberValidationGroup = null;
        target.recordNumberEditText = null;
        target.recordNumberValidatedImageView = null;
        target.recordNumberValidatingProgressBar = null;
    }
}
