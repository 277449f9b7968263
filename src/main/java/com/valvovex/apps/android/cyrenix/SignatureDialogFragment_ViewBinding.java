/*
 * ButterKnife binding for SignatureDialogFragment. The constructor looks up every view by id in
 * the given tree, assigns the fragment's fields, and routes checkbox changes and button clicks to
 * the fragment's handler methods. unbind undoes all of this once: it nulls the fields and detaches
 * every listener.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureDialogFragment_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and that null value marks the bindings as already cleared.
   */
  private SignatureDialogFragment target;

  /**
   * These view references are kept only so unbind can detach the listeners it installed.
   */
  private View includeInCenterContentView;

  private View showOnFirstPageOnlyView;

  private View showOnLastPageOnlyView;

  private View clearButtonView;

  private View cancelButtonView;

  private View doneButtonView;

  @UiThread
  public SignatureDialogFragment_ViewBinding(SignatureDialogFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at bind time. The quoted description names
    // the field in the error message.
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    target.extraSpace = Utils.findRequiredViewAsType(source, R.id.space_extra, "field 'extraSpace'", Space.class);
    // A single lookup serves both the field and its listener, which is why the description names
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.checkbox_include_in_center_content, "field 'includeInCenterContentCheckBox' and method 'onIncludeInCenterContentCheckBoxCheckedChanged'");
    target.includeInCenterContentCheckBox = Utils.castView(view, R.id.checkbox_include_in_center_content, "field 'includeInCenterContentCheckBox'", CheckBox.class);
    includeInCenterContentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // A CompoundButton listener fires on programmatic setChecked as well as on user taps. This
      // is what lets the fragment's exclusivity handlers run while the dialog is being set up.
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onIncludeInCenterContentCheckBoxCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_show_on_first_page_only, "field 'showOnFirstPageOnlyCheckBox' and method 'onShowOnFirstPageOnlyCheckBoxCheckedChanged'");
    target.showOnFirstPageOnlyCheckBox = Utils.castView(view, R.id.checkbox_show_on_first_page_only, "field 'showOnFirstPageOnlyCheckBox'", CheckBox.class);
    showOnFirstPageOnlyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onShowOnFirstPageOnlyCheckBoxCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_show_on_last_page_only, "field 'showOnLastPageOnlyCheckBox' and method 'onShowOnLastPageOnlyCheckBoxCheckedChanged'");
    target.showOnLastPageOnlyCheckBox = Utils.castView(view, R.id.checkbox_show_on_last_page_only, "field 'showOnLastPageOnlyCheckBox'", CheckBox.class);
    showOnLastPageOnlyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onShowOnLastPageOnlyCheckBoxCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear, "method 'onClearButtonClick'");
    clearButtonView = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelButtonClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_done, "method 'onDoneButtonClick'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureDialogFragment target = this.target;
    // A second unbind call fails here and does not null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fragment fields nulled, any later use fails with a NullPointerException and does
    // not act on detached views.
    target.signaturePad = null;
    target.extraSpace = null;
    target.includeInCenterContentCheckBox = null;
    target.showOnFirstPageOnlyCheckBox = null;
    target.showOnLastPageOnlyCheckBox = null;

    ((CompoundButton) includeInCenterContentView).setOnCheckedChangeListener(null);
    includeInCenterContentView = null;
    ((CompoundButton) showOnFirstPageOnlyView).setOnCheckedChangeListener(null);
    showOnFirstPageOnlyView = null;
    ((CompoundButton) showOnLastPageOnlyView).setOnCheckedChangeListener(null);
    showOnLastPageOnlyView = null;
    // Removing the click listeners stops stale views from calling back into the fragment after
    // unbind.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
