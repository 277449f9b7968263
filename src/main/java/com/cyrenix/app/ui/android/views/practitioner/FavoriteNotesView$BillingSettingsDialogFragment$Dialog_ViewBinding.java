/*
 * Connects the billing-settings dialog's views to its fields and handlers. The constructor finds
 * each view by resource id under the source view and stores it in the matching dialog field. It
 * then attaches listeners that pass checkbox changes, cost-field edits and debounced button clicks
 * to the dialog's methods. The one-argument constructor uses the dialog window's decor view as
 * that source. unbind reverses all of this: it nulls the dialog's fields and detaches each
 * listener through view references kept here, and a second call throws.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class FavoriteNotesView$BillingSettingsDialogFragment$Dialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; set back to null by unbind, which is how a repeated unbind is detected.
   */
  private FavoriteNotesView.BillingSettingsDialogFragment.Dialog target;

  /**
   * These view references outlive the dialog's own fields, so unbind can still reach each view to
   * remove its listener after those fields are nulled.
   */
  private View billableCheckboxView;

  private View baseCostEditTextView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher baseCostTextWatcher;

  private View doneButtonView;

  private View cancelButtonView;

  @UiThread
  public FavoriteNotesView$BillingSettingsDialogFragment$Dialog_ViewBinding(
      FavoriteNotesView.BillingSettingsDialogFragment.Dialog target) {
    // Every lookup searches the dialog window's decor view, so the dialog's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteNotesView$BillingSettingsDialogFragment$Dialog_ViewBinding(
      final FavoriteNotesView.BillingSettingsDialogFragment.Dialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw; the quoted text names the
    // field in that error.
    target.favoriteNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_favoritename, "field 'favoriteNameTextView'", TextView.class);
    // The view is found once and then cast, so the same instance gets both the field assignment
    // and the listener.
    view = Utils.findRequiredView(source, R.id.checkbox_billable, "field 'billableCheckbox' and method 'onBillableCheckboxCheckedChanged'");
    target.billableCheckbox = Utils.castView(view, R.id.checkbox_billable, "field 'billableCheckbox'", CheckBox.class);
    billableCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state reaches the dialog; the button itself is dropped.
        target.onBillableCheckboxCheckedChanged(p1);
      }
    });
    target.baseCostLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_basecost_label, "field 'baseCostLabelTextView'", TextView.class);
    target.currencySymbolTextView = Utils.findRequiredViewAsType(source, R.id.textview_currencysymbol, "field 'currencySymbolTextView'", TextView.class);
    target.baseCostEditTextLayout = Utils.findRequiredView(source, R.id.edittext_basecost_layout, "field 'baseCostEditTextLayout'");
    view = Utils.findRequiredView(source, R.id.edittext_basecost, "field 'baseCostEditText' and method 'onNameEditTextChanged'");
    target.baseCostEditText = Utils.castView(view, R.id.edittext_basecost, "field 'baseCostEditText'", EditText.class);
    baseCostEditTextView = view;
    // Only afterTextChanged forwards, handing the dialog the field's Editable once each edit is
    // complete; the other two callbacks do nothing.
    baseCostTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onNameEditTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(baseCostTextWatcher);
    view = Utils.findRequiredView(source, R.id.button_done, "field 'doneButton' and method 'onDoneButtonClicked'");
    target.doneButton = Utils.castView(view, R.id.button_done, "field 'doneButton'", ImageButton.class);
    doneButtonView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap calls onDoneButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClicked();
      }
    });
    // The cancel button has no field on the dialog, only a handler, so this class is its sole
    // holder.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelButtonClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteNotesView.BillingSettingsDialogFragment.Dialog target = this.target;
    // Reached on a second unbind, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call fails at the check above.
    this.target = null;

    target.favoriteNameTextView = null;
    target.billableCheckbox = null;
    target.baseCostLabelTextView = null;
    target.currencySymbolTextView = null;
    target.baseCostEditTextLayout = null;
    target.baseCostEditText = null;
    target.doneButton = null;

    ((CompoundButton) billableCheckboxView).setOnCheckedChangeListener(null);
    billableCheckboxView = null;
    ((TextView) baseCostEditTextView).removeTextChangedListener(baseCostTextWatcher);
    baseCostTextWatcher = null;
    baseCostEditTextView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
