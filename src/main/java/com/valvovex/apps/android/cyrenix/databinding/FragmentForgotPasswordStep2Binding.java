package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

/**
 * A view binding class for the layout file {@code fragment_forgot_password_step2.xml}.
 *
 * <p>A view binding is a class that connects a layout file with a source code file. It provides
 * a convenience to write code that interacts with views. You can use the view binding class
 * instance to:
 *
 * <ul>
 *   <li>Reference views that have an ID attribute in the layout file.
 *   <li>Set value to the views.
 *   <li>Set listener to the views.
 * </ul>
 *
 * <p>Do not instantiate this class directly. You obtain the instance by invoking the {@code
 * inflate} or {@code bind} method.
 *
 * <p>Do not hold the instance of this binding class because some views may be destroyed during
 * layout transition. Instead, you can save the root view of the binding.
 */
public final class FragmentForgotPasswordStep2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSetPassword;

  @NonNull
  public final TextInputEditText edittextOtp;

  @NonNull
  public final TextInputEditText edittextPassword;

  @NonNull
  public final TextInputEditText edittextPasswordConfirm;

  @NonNull
  public final TextView textviewError;

  @NonNull
  public final TextView textviewOtpHint;

  private FragmentForgotPasswordStep2Binding(@NonNull ScrollView rootView,
      @NonNull Button buttonSetPassword, @NonNull TextInputEditText edittextOtp,
      @NonNull TextInputEditText edittextPassword,
      @NonNull TextInputEditText edittextPasswordConfirm, @NonNull TextView textviewError,
      @NonNull TextView textviewOtpHint) {
    this.rootView = rootView;
    this.buttonSetPassword = buttonSetPassword;
    this.edittextOtp = edittextOtp;
    this.edittextPassword = edittextPassword;
    this.edittextPasswordConfirm = edittextPasswordConfirm;
    this.textviewError = textviewError;
    this.textviewOtpHint = textviewOtpHint;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams. Use the three-argument
    // form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching happens below. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_forgot_password_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordStep2Binding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Views are checked in field order, and only the first missing ID reaches the error message.
    missingId: {
      Button buttonSetPassword = rootView.findViewById(R.id.button_set_password);
      if (buttonSetPassword == null) {
        id = R.id.button_set_password;
        break missingId;
      }

      // findViewById casts to the declared type. A view with this ID but a different type fails
      // here with ClassCastException, not with the missing-view error.
      TextInputEditText edittextOtp = rootView.findViewById(R.id.edittext_otp);
      if (edittextOtp == null) {
        id = R.id.edittext_otp;
        break missingId;
      }

      TextInputEditText edittextPassword = rootView.findViewById(R.id.edittext_password);
      if (edittextPassword == null) {
        id = R.id.edittext_password;
        break missingId;
      }

      TextInputEditText edittextPasswordConfirm = rootView.findViewById(R.id.edittext_password_confirm);
      if (edittextPasswordConfirm == null) {
        id = R.id.edittext_password_confirm;
        break missingId;
      }

      // The lookup searches only this rootView's tree, so another layout also using textview_error
      // does not interfere.
      TextView textviewError = rootView.findViewById(R.id.textview_error);
      if (textviewError == null) {
        id = R.id.textview_error;
        break missingId;
      }

      TextView textviewOtpHint = rootView.findViewById(R.id.textview_otp_hint);
      if (textviewOtpHint == null) {
        id = R.id.textview_otp_hint;
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScrollView.
      return new FragmentForgotPasswordStep2Binding((ScrollView) rootView, buttonSetPassword,
          edittextOtp, edittextPassword, edittextPasswordConfirm, textviewError, textviewOtpHint);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
