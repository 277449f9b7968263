/*
 * Binds the six preview views of a PrescriptionLinePreviewViewHolder by id, each required and
 * type-checked, and clears them again on unbind. ButterKnife.bind in the holder's constructor
 * finds this class from the holder's class name, so the ids here pair with the holder's @BindView
 * annotations. unbind works only once, and a later call throws because the target reference is
 * already null.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PrescriptionLinePreviewViewHolder_ViewBinding implements Unbinder {
    private PrescriptionLinePreviewViewHolder target;

    public PrescriptionLinePreviewViewHolder_ViewBinding(PrescriptionLinePreviewViewHolder target, View source) {
        this.target = target;

        target.lineNumberTextView = Utils.findRequiredViewAsType(source, R.id.textview_linenumber, "field 'lineNumberTextView'", TextView.class);
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.textview_label, "field 'labelTextView'", TextView.class);
        target.inscriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_inscription, "field 'inscriptionTextView'", TextView.class);
        target.signaturaTextView = Utils.findRequiredViewAsType(source, R.id.textview_signatura, "field 'signaturaTextView'", TextView.class);
        target.subscriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_subscription, "field 'subscriptionTextView'", TextView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.button_action, "field 'actionButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PrescriptionLinePreviewViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views and their context be garbage-collected while the
        // holder itself is still referenced.
        target.lineNumberTextView = null;
        target.labelTextView = null;
        target.inscriptionTextView = null;
        target.signaturaTextView = null;
        target.subscriptionTextView = null;
        target.actionButton = null;
    }
}
