/*
 * Connects one active-parameter row to an
 * ActiveParametersListAdapter.ActiveParameterListItemViewHolder: a label and two reorder buttons
 * become holder fields, and four buttons get debounced click listeners that call the holder's
 * handlers. Each clickable view is also kept here so unbind can detach its listener. unbind clears
 * the holder's fields and the listeners, and fails if called twice.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class EHRMetadataEditorActivity$ActiveParametersListAdapter$ActiveParameterListItemViewHolder_ViewBinding implements Unbinder {
  private EHRMetadataEditorActivity.ActiveParametersListAdapter.ActiveParameterListItemViewHolder target;

  private View view7f090156;

  private View view7f090155;

  private View view7f090173;

  private View view7f0900fc;

  /**
   * Any missing id or mismatched view type makes the lookup throw, so the layout must provide all
   * five views.
   */
  public EHRMetadataEditorActivity$ActiveParametersListAdapter$ActiveParameterListItemViewHolder_ViewBinding(final EHRMetadataEditorActivity.ActiveParametersListAdapter.ActiveParameterListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.textview_label, "field 'labelTextView'", TextView.class);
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
    // The settings button is looked up only to attach a listener; the holder gets no field for it,
    // so unbind has nothing to clear on the holder for it.
    view = Utils.findRequiredView(source, R.id.button_parameter_settings, "method 'onSettingsButtonClicked'");
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsButtonClicked();
      }
    });
    // The delete button is handled like the settings button: a listener but no holder field.
    view = Utils.findRequiredView(source, R.id.button_delete, "method 'onDeleteButtonClicked'");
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
    // Clearing this.target before touching the holder makes a repeated unbind throw instead of
    // clearing fields twice.
    EHRMetadataEditorActivity.ActiveParametersListAdapter.ActiveParameterListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.moveUpButton = null;
    target.moveDownButton = null;

    // The anonymous listeners hold the holder through the captured constructor parameter, so
    // removing them is what actually releases it from the views.
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
  }
}
