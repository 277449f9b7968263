/*
 * Binds a predefined-string parameter row to a ParameterPredefinedStringViewHolder: one
 * EditTextWidget for the label and move-up, move-down and delete buttons. The buttons become
 * holder fields and get debounced click listeners that call the holder's handlers. References to
 * the three buttons stay here so unbind can detach those listeners once it has nulled the holder's
 * four fields.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.EditTextWidget;

public class EHRMetadataEditorActivity$ParameterPredefinedStringViewHolder_ViewBinding implements Unbinder {
  private EHRMetadataEditorActivity.ParameterPredefinedStringViewHolder target;

  private View view7f090156;

  private View view7f090155;

  private View view7f0900fc;

  public EHRMetadataEditorActivity$ParameterPredefinedStringViewHolder_ViewBinding(final EHRMetadataEditorActivity.ParameterPredefinedStringViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Lookups throw when the id is absent or the view is not the expected type, so the layout must
    // supply all four views.
    target.labelEditText = Utils.findRequiredViewAsType(source, R.id.edittext_stringlabel, "field 'labelEditText'", EditTextWidget.class);
    view = Utils.findRequiredView(source, R.id.button_moveup, "field 'moveUpButton' and method 'onMoveUpButtonClicked'");
    target.moveUpButton = Utils.castView(view, R.id.button_moveup, "field 'moveUpButton'", ImageButton.class);
    view7f090156 = view;
    // Debouncing keeps quick repeated taps from reordering the row twice in a row.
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
    // Nulling this.target first turns a repeated unbind into an IllegalStateException.
    EHRMetadataEditorActivity.ParameterPredefinedStringViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelEditText = null;
    target.moveUpButton = null;
    target.moveDownButton = null;
    target.deleteButton = null;

    // The listeners reference the holder through the captured parameter, so they are cleared in
    // addition to the holder's fields.
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
  }
}
