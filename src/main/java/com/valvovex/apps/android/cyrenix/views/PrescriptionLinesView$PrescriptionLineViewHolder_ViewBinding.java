/*
 * Wires one prescription line row to its holder. The constructor looks up six views inside the
 * given row view by ID: the inscription, signatura and subscription text views, and the
 * accept/reject radio group and its two buttons. It stores them on the holder's package-visible
 * fields, and unbind later detaches them. The binding keeps its holder reference only until unbind
 * runs, so it can be unbound once.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PrescriptionLinesView$PrescriptionLineViewHolder_ViewBinding implements Unbinder {
  private PrescriptionLinesView.PrescriptionLineViewHolder target;

  public PrescriptionLinesView$PrescriptionLineViewHolder_ViewBinding(PrescriptionLinesView.PrescriptionLineViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist in source with the named type; the string names the
    // holder field in the failure message.
    target.inscriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_inscription, "field 'inscriptionTextView'", TextView.class);
    target.signaturaTextView = Utils.findRequiredViewAsType(source, R.id.textview_signatura, "field 'signaturaTextView'", TextView.class);
    target.subscriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_subscription, "field 'subscriptionTextView'", TextView.class);
    target.acceptOrRejectRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_acceptorreject, "field 'acceptOrRejectRadioGroup'", RadioGroup.class);
    target.acceptRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_accept, "field 'acceptRadioButton'", RadioButton.class);
    target.rejectRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_reject, "field 'rejectRadioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    PrescriptionLinesView.PrescriptionLineViewHolder target = this.target;
    // A second unbind finds the reference already cleared and throws, rather than silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inscriptionTextView = null;
    target.signaturaTextView = null;
    target.subscriptionTextView = null;
    target.acceptOrRejectRadioGroup = null;
    target.acceptRadioButton = null;
    target.rejectRadioButton = null;
  }
}
