/*
 * Binds a SignonView to its inflated children using Butterknife. The constructor looks up each
 * required view by id, stores it in the target's fields, and attaches debounced click listeners
 * and text watchers that call the target's handler methods. The binding also keeps its own
 * reference to every view that received a listener, so unbind can detach exactly those listeners
 * after the target's fields are cleared. The constructor runs once on a built hierarchy, and
 * unbind may follow only once, because a second call throws.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.valvovex.apps.android.cyrenix.R;

public class SignonView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the marker that the bindings have already been
   * cleared.
   */
  private SignonView target;

  /**
   * These fields repeat the views that carry listeners, because unbind nulls the target's fields
   * before it detaches the listeners.
   */
  private View fbLoginButtonView;
  private View fbLoginButtonAlternateView;
  private View gpLoginButtonView;
  private View signOnButtonView;
  private View registerLink1View;
  private View registerLink2View;
  /**
   * The watcher instances are kept because removeTextChangedListener needs the same object that
   * was added, not an equal one.
   */
  private TextWatcher usernameTextWatcher;
  private View usernameFieldView;
  private TextWatcher passwordTextWatcher;
  private View passwordFieldView;
  private View forgotPasswordLinkView;

  /**
   * Passes the target as the lookup root, so the SignonView itself must already contain every id
   * that is looked up below.
   */
  public SignonView_ViewBinding(SignonView target) {
    this(target, target);
  }

  public SignonView_ViewBinding(final SignonView target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException, naming the quoted field, when the id is
    // absent, so a layout without any of these ids fails here at bind time rather than later on a
    // null field.
    target.tpLoginView = Utils.findRequiredView(source, R.id.layout_tp_login, "field 'tpLoginView'");
    View view;
    view = Utils.findRequiredView(source, R.id.button_fb_login, "field 'fbLoginButton' and method 'onFacebookLoginButtonClicked'");
    // castView fails at bind time if the view under this id is not a LoginButton.
    target.fbLoginButton = Utils.castView(view, R.id.button_fb_login, "field 'fbLoginButton'", LoginButton.class);
    fbLoginButtonView = view;
    // Debouncing drops a repeat tap that arrives before the first one has been handled, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_fb_login_alternate, "field 'fbLoginButtonAlternate' and method 'onFacebookAlternateLoginButtonClicked'");
    target.fbLoginButtonAlternate = Utils.castView(view, R.id.button_fb_login_alternate, "field 'fbLoginButtonAlternate'", Button.class);
    fbLoginButtonAlternateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookAlternateLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_gp_login, "field 'gpLoginButton' and method 'onGooglePlusLoginButtonClicked'");
    target.gpLoginButton = Utils.castView(view, R.id.button_gp_login, "field 'gpLoginButton'", Button.class);
    gpLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGooglePlusLoginButtonClicked();
      }
    });
    target.orTextView = Utils.findRequiredViewAsType(source, R.id.textview_or, "field 'orTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_signon, "field 'signOnButton' and method 'onSignOnButtonClicked'");
    target.signOnButton = Utils.castView(view, R.id.button_signon, "field 'signOnButton'", Button.class);
    signOnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOnButtonClicked();
      }
    });
    // Both register views call the same onRegisterLinkViewClicked, so the handler cannot tell
    // which link was tapped.
    view = Utils.findRequiredView(source, R.id.layout_register_1, "field 'registerLinkView1' and method 'onRegisterLinkViewClicked'");
    // No cast is needed because registerLinkView1 is assigned as a plain View.
    target.registerLinkView1 = view;
    registerLink1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterLinkViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_register_2, "field 'registerLinkView2' and method 'onRegisterLinkViewClicked'");
    target.registerLinkView2 = view;
    registerLink2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterLinkViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edittext_username, "field 'usernameField' and method 'afterUsernamePasswordEditTextChanged'");
    target.usernameField = Utils.castView(view, R.id.edittext_username, "field 'usernameField'", EditText.class);
    usernameFieldView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are deliberately empty.
    usernameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The username and password watchers call the same method. Only the Editable passed here
        // shows which field changed.
        target.afterUsernamePasswordEditTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(usernameTextWatcher);
    view = Utils.findRequiredView(source, R.id.edittext_password, "field 'passwordField' and method 'afterUsernamePasswordEditTextChanged'");
    target.passwordField = Utils.castView(view, R.id.edittext_password, "field 'passwordField'", EditText.class);
    passwordFieldView = view;
    // A separate watcher instance is needed so that each field can later be detached on its own.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterUsernamePasswordEditTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    // The error text has no listener, so the binding keeps no extra reference to it.
    target.signonErrorText = Utils.findRequiredViewAsType(source, R.id.textview_signon_error, "field 'signonErrorText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_forgot_password_link, "field 'forgotPasswordLinkTextView' and method 'onForgotPasswordLinkClicked'");
    target.forgotPasswordLinkTextView = Utils.castView(view, R.id.textview_forgot_password_link, "field 'forgotPasswordLinkTextView'", TextView.class);
    forgotPasswordLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordLinkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignonView target = this.target;
    // Reading the field into a local before clearing it makes a second unbind call reach this
    // check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the target's references to the views. After unbind, SignonView code that touches
    // these fields sees null.
    target.tpLoginView = null;
    target.fbLoginButton = null;
    target.fbLoginButtonAlternate = null;
    target.gpLoginButton = null;
    target.orTextView = null;
    target.signOnButton = null;
    target.registerLinkView1 = null;
    target.registerLinkView2 = null;
    target.usernameField = null;
    target.passwordField = null;
    target.signonErrorText = null;
    target.forgotPasswordLinkTextView = null;

    // Listeners are detached through the binding's own copies, since the target's fields were
    // nulled just above.
    fbLoginButtonView.setOnClickListener(null);
    fbLoginButtonView = null;
    fbLoginButtonAlternateView.setOnClickListener(null);
    fbLoginButtonAlternateView = null;
    gpLoginButtonView.setOnClickListener(null);
    gpLoginButtonView = null;
    signOnButtonView.setOnClickListener(null);
    signOnButtonView = null;
    registerLink1View.setOnClickListener(null);
    registerLink1View = null;
    registerLink2View.setOnClickListener(null);
    registerLink2View = null;
    ((TextView) usernameFieldView).removeTextChangedListener(usernameTextWatcher);
    // The watcher is dropped only after removal, because removal needs this same instance.
    usernameTextWatcher = null;
    usernameFieldView = null;
    ((TextView) passwordFieldView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordFieldView = null;
    forgotPasswordLinkView.setOnClickListener(null);
    forgotPasswordLinkView = null;
  }
}
