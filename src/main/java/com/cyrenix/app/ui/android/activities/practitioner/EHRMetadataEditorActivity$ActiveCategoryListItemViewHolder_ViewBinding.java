/*
 * Binds the views of one active-category list row to fields of an
 * EHRMetadataEditorActivity.ActiveCategoryListItemViewHolder and routes their events to its
 * handler methods, through ButterKnife's Unbinder contract. The constructor finds each view inside
 * source by resource id, casts it to the declared widget type and stores it on the holder. For the
 * interactive views it also keeps a private reference here and installs a listener. unbind
 * reverses both steps, clearing the holder's fields and detaching every listener, and works once
 * per binding.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class EHRMetadataEditorActivity$ActiveCategoryListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private EHRMetadataEditorActivity.ActiveCategoryListItemViewHolder target;

  /**
   * Keeps the label EditText so unbind can remove its focus listener; the other View fields below
   * serve the same purpose for the button they are assigned from.
   */
  private View view7f09033a;

  private View view7f09011b;

  private View view7f0900a0;

  private View view7f0900d3;

  private View view7f0900da;

  private View view7f090156;

  private View view7f090155;

  private View view7f0900f7;

  /**
   * Each lookup throws if source lacks the id or the view has another type, so the row layout must
   * contain all ten views; the quoted descriptions only feed those error messages.
   */
  public EHRMetadataEditorActivity$ActiveCategoryListItemViewHolder_ViewBinding(final EHRMetadataEditorActivity.ActiveCategoryListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field 'iconImageView'", ImageView.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.textview_categorylabel, "field 'labelTextView'", TextView.class);
    // The label edit text is both a holder field and an event source, so it is found once as a
    // plain View, then cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.edittext_categorylabel, "field 'labelEditText' and method 'onEditTextFocusChange'");
    target.labelEditText = Utils.castView(view, R.id.edittext_categorylabel, "field 'labelEditText'", EditText.class);
    view7f09033a = view;
    // Focus changes are not debounced, and only the hasFocus flag reaches the holder: leaving the
    // field calls onEditTextFocusChange(false).
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditTextFocusChange(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_edit, "field 'editButton' and method 'onEditButtonClicked'");
    target.editButton = Utils.castView(view, R.id.button_edit, "field 'editButton'", ImageButton.class);
    view7f09011b = view;
    // ButterKnife's DebouncingOnClickListener filters out repeated clicks in quick succession, so
    // a fast double tap does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_accept, "field 'acceptButton' and method 'onAcceptButtonClicked'");
    target.acceptButton = Utils.castView(view, R.id.button_accept, "field 'acceptButton'", ImageButton.class);
    view7f0900a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.button_cancel, "field 'cancelButton'", ImageButton.class);
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_category_settings, "field 'categorySettingsButton' and method 'onSettingsButtonClicked'");
    target.categorySettingsButton = Utils.castView(view, R.id.button_category_settings, "field 'categorySettingsButton'", ImageButton.class);
    view7f0900da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsButtonClicked();
      }
    });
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
    // Clicks on the deactivate button are dispatched to onDeleteButtonClicked.
    view = Utils.findRequiredView(source, R.id.button_deactivate, "field 'deactivateButton' and method 'onDeleteButtonClicked'");
    target.deactivateButton = Utils.castView(view, R.id.button_deactivate, "field 'deactivateButton'", ImageButton.class);
    view7f0900f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local before clearing this.target keeps the holder reachable for nulling
    // below, while any later unbind call hits the IllegalStateException.
    EHRMetadataEditorActivity.ActiveCategoryListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.labelTextView = null;
    target.labelEditText = null;
    target.editButton = null;
    target.acceptButton = null;
    target.cancelButton = null;
    target.categorySettingsButton = null;
    target.moveUpButton = null;
    target.moveDownButton = null;
    target.deactivateButton = null;

    // The listeners captured the holder through the final constructor parameter, not through
    // this.target, so the views would keep it reachable until the listeners are removed here.
    view7f09033a.setOnFocusChangeListener(null);
    view7f09033a = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f0900a0.setOnClickListener(null);
    view7f0900a0 = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f0900da.setOnClickListener(null);
    view7f0900da = null;
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f0900f7.setOnClickListener(null);
    view7f0900f7 = null;
  }
}
