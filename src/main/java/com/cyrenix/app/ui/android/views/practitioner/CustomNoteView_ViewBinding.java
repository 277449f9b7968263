/*
 * Connects a CustomNoteView to its layout: sets its edit text and three button fields, forwards
 * text changes to afterEditTextChanged, and forwards button clicks to the revert, accept, and
 * accept-and-new handlers. The binding keeps its own references to the watcher and the clicked
 * views so unbind can detach them after the target's fields are nulled. unbind may be called only
 * once.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class CustomNoteView_ViewBinding implements Unbinder {
  private CustomNoteView target;

  private View editTextView;
  private TextWatcher editTextWatcher;
  private View revertButtonView;
  private View acceptButtonView;
  private View acceptAndNewButtonView;

  public CustomNoteView_ViewBinding(CustomNoteView target) {
    this(target, target);
  }

  public CustomNoteView_ViewBinding(final CustomNoteView target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.edittext, "field 'editText' and method 'afterEditTextChanged'");
    // The same view is first found as required and then cast; it is kept so the watcher can be
    // removed from it later.
    target.editText = Utils.castView(view1, R.id.edittext, "field 'editText'", EditText.class);
    editTextView = view1;
    // Only afterTextChanged is forwarded, so the target sees each edit once, after the text has
    // been updated.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterEditTextChanged(p0);
      }
    };
    ((TextView) view1).addTextChangedListener(editTextWatcher);
    view1 = Utils.findRequiredView(view, R.id.button_revert, "field 'revertButton' and method 'onRevertButtonClick'");
    target.revertButton = view1;
    revertButtonView = view1;
    // The debouncing listener drops a click that comes right after one already being handled, so a
    // double tap does not run the handler twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRevertButtonClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.button_accept, "field 'acceptButton' and method 'onAcceptButtonClick'");
    target.acceptButton = view1;
    acceptButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.button_accept_and_new, "field 'acceptAndNewButton' and method 'onAcceptAndNewButtonClick'");
    target.acceptAndNewButton = view1;
    acceptAndNewButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptAndNewButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomNoteView target = this.target;
    // Calling unbind twice throws instead of acting on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are nulled first; the watcher and click listeners are then removed
    // through the binding's own references, which stay valid after the target fields are cleared.
    target.editText = null;
    target.revertButton = null;
    target.acceptButton = null;
    target.acceptAndNewButton = null;

    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editTextView = null;
    revertButtonView.setOnClickListener(null);
    revertButtonView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    acceptAndNewButtonView.setOnClickListener(null);
    acceptAndNewButtonView = null;
  }
}
