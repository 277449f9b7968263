/*
 * Binds the registration layout, whose root is a RegistrationView, to final fields for its
 * buttons, text inputs, text views and a nested phone-number binding. inflate builds the tree from
 * the layout resource and hands the root to bind. bind resolves each child by id in declaration
 * order, stopping at the first one missing and throwing a NullPointerException that names it. The
 * phone block is found as a view and passed to LayoutPhoneNumberBinding.bind, and the resulting
 * binding is stored rather than the view. layoutRegister and getRoot refer to the same
 * RegistrationView instance.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.RegistrationView;

public final class LayoutRegisterBinding implements ViewBinding {
  @NonNull
  private final RegistrationView rootView;

  /**
   * Typed as the Facebook SDK LoginButton, so the view with this id must be that class, or the
   * lookup's implicit cast fails.
   */
  @NonNull
  public final LoginButton buttonFbRegister;

  @NonNull
  public final Button buttonFbRegisterAlternate;

  @NonNull
  public final Button buttonGpRegister;

  @NonNull
  public final Button buttonRegister;

  /**
   * Declared as a TextView, so any TextView or subclass with this id satisfies the lookup.
   */
  @NonNull
  public final TextView buttonSignon;

  @NonNull
  public final TextInputEditText edittextFirstname;

  @NonNull
  public final TextInputEditText edittextLastname;

  @NonNull
  public final TextInputEditText edittextPassword;

  @NonNull
  public final TextInputEditText edittextUsername;

  /**
   * Not looked up by id: bind fills it with the root view itself.
   */
  @NonNull
  public final RegistrationView layoutRegister;

  /**
   * A binding object rather than a view, so the phone views are reached through its own fields.
   */
  @NonNull
  public final LayoutPhoneNumberBinding phone;

  @NonNull
  public final TextView textviewRegistrationError;

  @NonNull
  public final TextView textviewSignonHint;

  private LayoutRegisterBinding(@NonNull RegistrationView rootView,
      @NonNull LoginButton buttonFbRegister, @NonNull Button buttonFbRegisterAlternate,
      @NonNull Button buttonGpRegister, @NonNull Button buttonRegister,
      @NonNull TextView buttonSignon, @NonNull TextInputEditText edittextFirstname,
      @NonNull TextInputEditText edittextLastname, @NonNull TextInputEditText edittextPassword,
      @NonNull TextInputEditText edittextUsername, @NonNull RegistrationView layoutRegister,
      @NonNull LayoutPhoneNumberBinding phone, @NonNull TextView textviewRegistrationError,
      @NonNull TextView textviewSignonHint) {
    this.rootView = rootView;
    this.buttonFbRegister = buttonFbRegister;
    this.buttonFbRegisterAlternate = buttonFbRegisterAlternate;
    this.buttonGpRegister = buttonGpRegister;
    this.buttonRegister = buttonRegister;
    this.buttonSignon = buttonSignon;
    this.edittextFirstname = edittextFirstname;
    this.edittextLastname = edittextLastname;
    this.edittextPassword = edittextPassword;
    this.edittextUsername = edittextUsername;
    this.layoutRegister = layoutRegister;
    this.phone = phone;
    this.textviewRegistrationError = textviewRegistrationError;
    this.textviewSignonHint = textviewSignonHint;
  }

  @Override
  @NonNull
  public RegistrationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters. attachToParent true adds
    // the root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_fb_register;
      LoginButton buttonFbRegister = rootView.findViewById(id);
      if (buttonFbRegister == null) {
        break missingId;
      }

      id = R.id.button_fb_register_alternate;
      Button buttonFbRegisterAlternate = rootView.findViewById(id);
      if (buttonFbRegisterAlternate == null) {
        break missingId;
      }

      id = R.id.button_gp_register;
      Button buttonGpRegister = rootView.findViewById(id);
      if (buttonGpRegister == null) {
        break missingId;
      }

      id = R.id.button_register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.button_signon;
      TextView buttonSignon = rootView.findViewById(id);
      if (buttonSignon == null) {
        break missingId;
      }

      id = R.id.edittext_firstname;
      TextInputEditText edittextFirstname = rootView.findViewById(id);
      if (edittextFirstname == null) {
        break missingId;
      }

      id = R.id.edittext_lastname;
      TextInputEditText edittextLastname = rootView.findViewById(id);
      if (edittextLastname == null) {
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

      // The root is cast before the remaining lookups. A root of another type therefore throws
      // ClassCastException even when every child exists.
      RegistrationView layoutRegister = (RegistrationView) rootView;

      id = R.id.phone;
      // Fetched as a plain View because only its subtree is needed for the nested bind call.
      View phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from this call, before
      // textview_registration_error and textview_signon_hint are checked.
      LayoutPhoneNumberBinding binding_phone = LayoutPhoneNumberBinding.bind(phone);

      id = R.id.textview_registration_error;
      TextView textviewRegistrationError = rootView.findViewById(id);
      if (textviewRegistrationError == null) {
        break missingId;
      }

      id = R.id.textview_signon_hint;
      TextView textviewSignonHint = rootView.findViewById(id);
      if (textviewSignonHint == null) {
        break missingId;
      }

      return new LayoutRegisterBinding((RegistrationView) rootView, buttonFbRegister,
          buttonFbRegisterAlternate, buttonGpRegister, buttonRegister, buttonSignon,
          edittextFirstname, edittextLastname, edittextPassword, edittextUsername, layoutRegister,
          binding_phone, textviewRegistrationError, textviewSignonHint);
    }
    // For example, if every view up to the phone block exists but textview_signon_hint does not,
    // id is R.id.textview_signon_hint and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
