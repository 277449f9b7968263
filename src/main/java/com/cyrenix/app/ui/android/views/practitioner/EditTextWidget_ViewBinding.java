/*
 * Connects EditTextWidget's annotated fields and handler methods to its inflated children. The
 * constructor finds each child by ID under source and fails if one is missing or has the wrong
 * type. It then assigns the child to the widget's field and attaches listeners that forward to the
 * widget's handlers. The bound views are kept so that unbind can clear the widget's fields and
 * detach those listeners.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public class EditTextWidget_ViewBinding implements Unbinder {
  private EditTextWidget target;

  private View editTextBoundView;
  private View editButtonBoundView;
  private View acceptButtonBoundView;
  private View cancelButtonBoundView;

  public EditTextWidget_ViewBinding(EditTextWidget target) {
    // The one-argument form searches the widget's own children.
    this(target, target);
  }

  public EditTextWidget_ViewBinding(final EditTextWidget target, View source) {
    this.target = target;

    View view;
    target.editTextLayout = Utils.findRequiredViewAsType(source, R.id.edittextlayout, "field 'editTextLayout'", TextInputLayout.class);
    // One lookup serves both the field and its two listeners, and the description names all of
    // them for the error message.
    view = Utils.findRequiredView(source, R.id.edittext, "field 'editText', method 'onEditTextEditorAction', and method 'onEditTextFocusChanged'");
    target.editText = Utils.castView(view, R.id.edittext, "field 'editText'", EditText.class);
    editTextBoundView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action ID is forwarded, and the handler's boolean tells the TextView whether
        // the action was consumed.
        return target.onEditTextEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditTextFocusChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_edit, "field 'editButton' and method 'onEditButtonClicked'");
    target.editButton = Utils.castView(view, R.id.button_edit, "field 'editButton'", ImageButton.class);
    editButtonBoundView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, which keeps a
    // double tap from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_accept, "field 'acceptButton' and method 'onAcceptButtonClicked'");
    target.acceptButton = Utils.castView(view, R.id.button_accept, "field 'acceptButton'", ImageButton.class);
    acceptButtonBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.button_cancel, "field 'cancelButton'", ImageButton.class);
    cancelButtonBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditTextWidget target = this.target;
    // Because target is cleared on the first call, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextLayout = null;
    target.editText = null;
    target.editButton = null;
    target.acceptButton = null;
    target.cancelButton = null;

    ((TextView) editTextBoundView).setOnEditorActionListener(null);
    // Detaching the listeners stops these views from holding the widget through the anonymous
    // listener objects.
    editTextBoundView.setOnFocusChangeListener(null);
    editTextBoundView = null;
    editButtonBoundView.setOnClickListener(null);
    editButtonBoundView = null;
    acceptButtonBoundView.setOnClickListener(null);
    acceptButtonBoundView = null;
    cancelButtonBoundView.setOnClickListener(null);
    cancelButtonBoundView = null;
  }
}
