/*
 * Fills a PrescriptionsViewHolder's clone button, PDF button and line container from the given
 * view by id, and sets them to null on unbind so the holder keeps no views. A missing or mistyped
 * view makes the constructor throw, with the quoted field name in the error.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientTimelineFragment$PrescriptionsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs.
   */
  private PatientTimelineFragment.PrescriptionsViewHolder target;

  public PatientTimelineFragment$PrescriptionsViewHolder_ViewBinding(
      PatientTimelineFragment.PrescriptionsViewHolder target, View source) {
    this.target = target;

    target.cloneButton = Utils.findRequiredViewAsType(source, R.id.button_prescriptions_clone, "field 'cloneButton'", ImageButton.class);
    target.pdfButton = Utils.findRequiredViewAsType(source, R.id.button_prescriptions_pdf, "field 'pdfButton'", ImageButton.class);
    target.prescriptionsContainer = Utils.findRequiredViewAsType(source, R.id.layout_prescriptions_content, "field 'prescriptionsContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PatientTimelineFragment.PrescriptionsViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cloneButton = null;
    target.pdfButton = null;
    target.prescriptionsContainer = null;
  }
}
