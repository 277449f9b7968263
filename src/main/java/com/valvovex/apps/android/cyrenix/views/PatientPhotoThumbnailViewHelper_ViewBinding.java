/*
 * Assigns the eight view fields of PatientPhotoThumbnailViewHelper from the given root view and
 * reads its animation duration from resources; unbind later clears the view fields. Each lookup is
 * required, so a layout lacking one of these ids fails binding with an exception instead of
 * leaving a null field.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientPhotoThumbnailViewHelper_ViewBinding implements Unbinder {
  private PatientPhotoThumbnailViewHelper target;

  public PatientPhotoThumbnailViewHelper_ViewBinding(PatientPhotoThumbnailViewHelper target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.selectCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select, "field 'selectCheckBox'", CheckBox.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.textview_label, "field 'labelTextView'", TextView.class);
    target.labelEditText = Utils.findRequiredViewAsType(source, R.id.edittext_label, "field 'labelEditText'", EditText.class);
    target.editLabelButton = Utils.findRequiredViewAsType(source, R.id.button_edit_label, "field 'editLabelButton'", ImageButton.class);
    target.acceptLabelChangeButton = Utils.findRequiredViewAsType(source, R.id.button_accept, "field 'acceptLabelChangeButton'", ImageButton.class);
    target.rejectLabelChangeButton = Utils.findRequiredViewAsType(source, R.id.button_reject, "field 'rejectLabelChangeButton'", ImageButton.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The duration comes from the source view's resources, so it follows that context's
    // configuration; because it is a primitive, unbind does not reset it.
    target.animationDuration = res.getInteger(R.integer.global_animation_duration);
  }

  @Override
  public void unbind() {
    PatientPhotoThumbnailViewHelper target = this.target;
    // Clearing target first makes any second unbind throw, so a binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the helper no longer holds the layout's views after
    // unbinding.
    target.imageView = null;
    target.selectCheckBox = null;
    target.deleteButton = null;
    target.labelTextView = null;
    target.labelEditText = null;
    target.editLabelButton = null;
    target.acceptLabelChangeButton = null;
    target.rejectLabelChangeButton = null;
  }
}
