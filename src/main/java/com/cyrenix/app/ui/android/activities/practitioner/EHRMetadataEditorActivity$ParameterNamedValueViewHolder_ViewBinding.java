/*
 * Attaches a named-value parameter row to a ParameterNamedValueViewHolder: two EditTextWidget
 * fields for the label and abbreviation, plus move-up, move-down and delete buttons whose
 * debounced clicks call the matching holder methods. The constructor needs all five views to exist
 * with the right types, or the lookup throws. The three button references kept here let unbind
 * detach their listeners after it clears the holder's fields.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.EditTextWidget;

public class EHRMetadataEditorActivity$ParameterNamedValueViewHolder_ViewBinding implements Unbinder {
  private EHRMetadataEditorActivity.ParameterNamedValueViewHolder target;

  private View view7f090156;

  private View view7f090155;

  private View view7f0900fc;

  /**
   * The text widgets are only stored, with no listeners, so unbind has no listener of theirs to
   * remove.
   */
  public EHRMetadataEditorActivity$ParameterNamedValueViewHolder_ViewBinding(final EHRMetadataEditorActivity.ParameterNamedValueViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.labelEditText = Utils.findRequiredViewAsType(source, R.id.edittext_value_label, "field 'labelEditText'", EditTextWidget.class);
    target.abbreviationEditText = Utils.findRequiredViewAsType(source, R.id.edittext_value_abbr, "field 'abbreviationEditText'", EditTextWidget.class);
    // Found as a plain View first because the same view serves both the moveUpButton field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.button_moveup, "field 'moveUpButton' and method 'onMoveUpButtonClicked'");
    target.moveUpButton = Utils.castView(view, R.id.button_moveup, "field 'moveUpButton'", ImageButton.class);
    view7f090156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveUpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_movedown, "field 'moveDownButton' and method 'onMoveDownButtonClicked'");
    target.moveDownButton = Utils.castView(view, R.id.button_movedown, "field 'moveDownButton'", ImageButton.class);
    view7f090155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveDownButtonClicked();
      }
    });
    // Unlike the active-parameter row, this delete button is also exposed as a holder field.
    view = Utils.findRequiredView(source, R.id.button_delete, "field 'deleteButton' and method 'onDeleteButtonClicked'");
    target.deleteButton = Utils.castView(view, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target and then nulling this.target makes unbind usable once; a second call
    // throws IllegalStateException.
    EHRMetadataEditorActivity.ParameterNamedValueViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelEditText = null;
    target.abbreviationEditText = null;
    target.moveUpButton = null;
    target.moveDownButton = null;
    target.deleteButton = null;

    // Removing the click listeners drops the views' references to the holder captured by the
    // anonymous classes.
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
  }
}
