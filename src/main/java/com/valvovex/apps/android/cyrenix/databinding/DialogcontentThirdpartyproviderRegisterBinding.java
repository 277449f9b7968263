/*
 * Binds the third-party provider registration dialog: a LinearLayout root with two register
 * buttons, first- and last-name inputs, a registration error text, a title and an included
 * phone-number layout. bind resolves seven ids in order and throws with the resource name of the
 * first missing one. The phone entry is passed through LayoutPhoneNumberBinding.bind and kept as
 * that nested binding, so the included layout's views are reached through phone, not directly.
 * Both inflate overloads end in bind.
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

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentThirdpartyproviderRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonFbRegister;

  @NonNull
  public final Button buttonGpRegister;

  @NonNull
  public final TextInputEditText edittextFirstname;

  @NonNull
  public final TextInputEditText edittextLastname;

  /**
   * A nested binding built from the view with id R.id.phone, not the view itself.
   */
  @NonNull
  public final LayoutPhoneNumberBinding phone;

  @NonNull
  public final TextView textviewRegistrationError;

  @NonNull
  public final TextView title;

  private DialogcontentThirdpartyproviderRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonFbRegister, @NonNull Button buttonGpRegister,
      @NonNull TextInputEditText edittextFirstname, @NonNull TextInputEditText edittextLastname,
      @NonNull LayoutPhoneNumberBinding phone, @NonNull TextView textviewRegistrationError,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonFbRegister = buttonFbRegister;
    this.buttonGpRegister = buttonGpRegister;
    this.edittextFirstname = edittextFirstname;
    this.edittextLastname = edittextLastname;
    this.phone = phone;
    this.textviewRegistrationError = textviewRegistrationError;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentThirdpartyproviderRegisterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentThirdpartyproviderRegisterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, so the inflated root is what bind receives;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialogcontent_thirdpartyprovider_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentThirdpartyproviderRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.button_fb_register;
      Button buttonFbRegister = rootView.findViewById(id);
      if (buttonFbRegister == null) {
        break missingId;
      }

      id = R.id.button_gp_register;
      Button buttonGpRegister = rootView.findViewById(id);
      if (buttonGpRegister == null) {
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

      id = R.id.phone;
      // Fetched as a plain View, because it is only passed on to the nested binding.
      View phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }
      // This nested bind runs before the last two lookups, so if it throws, its exception escapes
      // unchanged and textview_registration_error and title are never checked.
      LayoutPhoneNumberBinding binding_phone = LayoutPhoneNumberBinding.bind(phone);

      id = R.id.textview_registration_error;
      TextView textviewRegistrationError = rootView.findViewById(id);
      if (textviewRegistrationError == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type fails here even after all seven
      // views were found.
      return new DialogcontentThirdpartyproviderRegisterBinding((LinearLayout) rootView,
          buttonFbRegister, buttonGpRegister, edittextFirstname, edittextLastname, binding_phone,
          textviewRegistrationError, title);
    }
    // For example, if both name inputs exist but phone is null, id is R.id.phone here, so the
    // message names phone and LayoutPhoneNumberBinding.bind is never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
