/*
 * Holds typed references to the views of the sign-on layout, whose root is a SignonView. Callers
 * reach the username and password fields, the sign-on, register and login buttons and the error
 * text through it, with no lookups of their own. An instance comes from inflate, which inflates
 * layout_signon and hands the root to bind, or from calling bind on a tree that is already
 * inflated. bind looks up fifteen child views in a fixed order and throws on the first one that is
 * absent, so it never returns a partial binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.SignonView;

public final class LayoutSignonBinding implements ViewBinding {
  /**
   * Same object as layoutSignon; getRoot returns it typed as SignonView, so callers need no cast.
   */
  @NonNull
  private final SignonView rootView;

  @NonNull
  public final LoginButton buttonFbLogin;

  @NonNull
  public final Button buttonFbLoginAlternate;

  @NonNull
  public final Button buttonGpLogin;

  @NonNull
  public final Button buttonRegister;

  /**
   * Typed TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView buttonRegister2;

  @NonNull
  public final Button buttonSignon;

  @NonNull
  public final TextInputEditText edittextPassword;

  @NonNull
  public final TextInputEditText edittextUsername;

  @NonNull
  public final LinearLayout layoutRegister1;

  @NonNull
  public final LinearLayout layoutRegister2;

  /**
   * Not a child lookup: bind sets this to the root view itself, so it and getRoot() refer to one
   * object.
   */
  @NonNull
  public final SignonView layoutSignon;

  @NonNull
  public final LinearLayout layoutTpLogin;

  @NonNull
  public final TextView textviewForgotPasswordLink;

  @NonNull
  public final TextView textviewOr;

  @NonNull
  public final TextView textviewRegisterHint;

  @NonNull
  public final TextView textviewSignonError;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private LayoutSignonBinding(@NonNull SignonView rootView, @NonNull LoginButton buttonFbLogin,
      @NonNull Button buttonFbLoginAlternate, @NonNull Button buttonGpLogin,
      @NonNull Button buttonRegister, @NonNull TextView buttonRegister2, @NonNull Button buttonSignon,
      @NonNull TextInputEditText edittextPassword, @NonNull TextInputEditText edittextUsername,
      @NonNull LinearLayout layoutRegister1, @NonNull LinearLayout layoutRegister2,
      @NonNull SignonView layoutSignon, @NonNull LinearLayout layoutTpLogin,
      @NonNull TextView textviewForgotPasswordLink, @NonNull TextView textviewOr,
      @NonNull TextView textviewRegisterHint, @NonNull TextView textviewSignonError) {
    this.rootView = rootView;
    this.buttonFbLogin = buttonFbLogin;
    this.buttonFbLoginAlternate = buttonFbLoginAlternate;
    this.buttonGpLogin = buttonGpLogin;
    this.buttonRegister = buttonRegister;
    this.buttonRegister2 = buttonRegister2;
    this.buttonSignon = buttonSignon;
    this.edittextPassword = edittextPassword;
    this.edittextUsername = edittextUsername;
    this.layoutRegister1 = layoutRegister1;
    this.layoutRegister2 = layoutRegister2;
    this.layoutSignon = layoutSignon;
    this.layoutTpLogin = layoutTpLogin;
    this.textviewForgotPasswordLink = textviewForgotPasswordLink;
    this.textviewOr = textviewOr;
    this.textviewRegisterHint = textviewRegisterHint;
    this.textviewSignonError = textviewSignonError;
  }

  @Override
  @NonNull
  public SignonView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived LayoutParams and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching is done below, after inflation.
    View root = inflater.inflate(R.layout.layout_signon, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order. If both button_fb_login and button_gp_login were absent, id
      // would still hold button_fb_login when the block exits, so only that name reaches the
      // message.
      id = R.id.button_fb_login;
      // findViewById checks rootView and then its descendants and returns null when no view has
      // the id. Assigning the result to a typed local casts it, so a view of another type under
      // this id throws ClassCastException.
      LoginButton buttonFbLogin = rootView.findViewById(id);
      if (buttonFbLogin == null) {
        break missingId;
      }

      id = R.id.button_fb_login_alternate;
      Button buttonFbLoginAlternate = rootView.findViewById(id);
      if (buttonFbLoginAlternate == null) {
        break missingId;
      }

      id = R.id.button_gp_login;
      Button buttonGpLogin = rootView.findViewById(id);
      if (buttonGpLogin == null) {
        break missingId;
      }

      id = R.id.button_register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.button_register_2;
      TextView buttonRegister2 = rootView.findViewById(id);
      if (buttonRegister2 == null) {
        break missingId;
      }

      id = R.id.button_signon;
      Button buttonSignon = rootView.findViewById(id);
      if (buttonSignon == null) {
        break missingId;
      }

      id = R.id.edittext_password;
      TextInputEditText edittextPassword = rootView.findViewById(id);
      if (edittextPassword == null) {
        break missingId;
      }

      id = R.id.edittext_username;
      TextInputEditText edittextUsername = rootView.findViewById(id);
      if (edittextUsername == null) {
        break missingId;
      }

      id = R.id.layout_register_1;
      LinearLayout layoutRegister1 = rootView.findViewById(id);
      if (layoutRegister1 == null) {
        break missingId;
      }

      id = R.id.layout_register_2;
      LinearLayout layoutRegister2 = rootView.findViewById(id);
      if (layoutRegister2 == null) {
        break missingId;
      }

      // There is no id check here: the root must itself be a SignonView, or this cast throws
      // ClassCastException before the remaining lookups run.
      SignonView layoutSignon = (SignonView) rootView;

      id = R.id.layout_tp_login;
      LinearLayout layoutTpLogin = rootView.findViewById(id);
      if (layoutTpLogin == null) {
        break missingId;
      }

      id = R.id.textview_forgot_password_link;
      TextView textviewForgotPasswordLink = rootView.findViewById(id);
      if (textviewForgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.textview_or;
      TextView textviewOr = rootView.findViewById(id);
      if (textviewOr == null) {
        break missingId;
      }

      id = R.id.textview_register_hint;
      TextView textviewRegisterHint = rootView.findViewById(id);
      if (textviewRegisterHint == null) {
        break missingId;
      }

      id = R.id.textview_signon_error;
      TextView textviewSignonError = rootView.findViewById(id);
      if (textviewSignonError == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the root is cast again for the
      // rootView field.
      return new LayoutSignonBinding((SignonView) rootView, buttonFbLogin, buttonFbLoginAlternate,
          buttonGpLogin, buttonRegister, buttonRegister2, buttonSignon, edittextPassword,
          edittextUsername, layoutRegister1, layoutRegister2, layoutSignon, layoutTpLogin,
          textviewForgotPasswordLink, textviewOr, textviewRegisterHint, textviewSignonError);
    }
    // Runs only after a break. getResourceName turns the int id into its full package:type/entry
    // name for the message, and throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
