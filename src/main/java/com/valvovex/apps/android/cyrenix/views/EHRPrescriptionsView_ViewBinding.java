/*
 * Binds EHRPrescriptionsView's annotated fields to its child views and row icons in ButterKnife's
 * Unbinder form, and clears them again on unbind. The constructor looks up each view by id and
 * loads both drawables from the source view's context. unbind nulls the view fields once and
 * rejects any second call.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class EHRPrescriptionsView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind; null marks the bindings as already cleared.
     */
    private EHRPrescriptionsView target;

    /**
     * Uses the view itself as the lookup source, so every id must be in its own hierarchy.
     */
    public EHRPrescriptionsView_ViewBinding(EHRPrescriptionsView target) {
        this(target, target);
    }

    public EHRPrescriptionsView_ViewBinding(EHRPrescriptionsView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the stated type, and the
        // quoted field description goes into that error message.
        target.headingTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriptions_heading, "field 'headingTextView'", TextView.class);
        target.inpatientUseCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_inpatient_use, "field 'inpatientUseCheckBox'", CheckBox.class);
        target.cloneButton = Utils.findRequiredViewAsType(source, R.id.button_prescriptions_clone, "field 'cloneButton'", ImageButton.class);
        target.pdfButton = Utils.findRequiredViewAsType(source, R.id.button_prescriptions_pdf, "field 'pdfButton'", ImageButton.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.button_prescriptions_share, "field 'shareButton'", ImageButton.class);
        target.previewButton = Utils.findRequiredViewAsType(source, R.id.button_prescriptions_preview, "field 'previewButton'", ImageButton.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.button_prescriptions_cancel, "field 'cancelButton'", ImageButton.class);
        target.editButton = Utils.findRequiredViewAsType(source, R.id.button_prescriptions_edit, "field 'editButton'", ImageButton.class);

        target.prescriptionsContainer = Utils.findRequiredViewAsType(source, R.id.layout_prescriptions_content, "field 'prescriptionsContainer'", ViewGroup.class);

        target.selectedPharmacyTextView = Utils.findRequiredViewAsType(source, R.id.textview_selected_pharmacy, "field 'selectedPharmacyTextView'", TextView.class);
        target.selectPharmacyButton = Utils.findRequiredViewAsType(source, R.id.button_select_pharmacy, "field 'selectPharmacyButton'", ImageButton.class);
        target.prescriptionsSentOrCanceledTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriptions_sent_or_canceled, "field 'prescriptionsSentOrCanceledTextView'", TextView.class);
        target.printPrescriptionsButton = Utils.findRequiredViewAsType(source, R.id.button_print_prescription, "field 'printPrescriptionsButton'", Button.class);
        target.sendPrescriptionsButton = Utils.findRequiredViewAsType(source, R.id.button_send_prescription, "field 'sendPrescriptionsButton'", Button.class);

        // Both drawables are resolved through ContextCompat from the source view's context.
        Context context = source.getContext();
        target.collapsedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_chevron_right_black_18dp);
        target.expandedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_expand_more_black_18dp);
    }

    @Override
    public void unbind() {
        EHRPrescriptionsView target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled; collapsedDrawable and expandedDrawable keep their
        // values after unbind.
        target.headingTextView = null;
        target.inpatientUseCheckBox = null;
        target.cloneButton = null;
        target.pdfButton = null;
        target.shareButton = null;
        target.previewButton = null;
        target.cancelButton = null;
        target.editButton = null;

        target.prescriptionsContainer = null;
        target.selectedPharmacyTextView = null;
        target.selectPharmacyButton = null;
        target.prescriptionsSentOrCanceledTextView = null;
        target.printPrescriptionsButton = null;
        target.sendPrescriptionsButton = null;
    }
}
