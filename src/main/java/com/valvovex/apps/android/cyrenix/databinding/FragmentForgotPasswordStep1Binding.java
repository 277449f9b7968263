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
 * A view binding class for the layout file {@code fragment_forgot_password_step1.xml}.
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
public final class FragmentForgotPasswordStep1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final TextInputEditText edittextAddressPostalcode;

  @NonNull
  public final TextInputEditText edittextAddressStreetnumber;

  @NonNull
  public final TextInputEditText edittextLastname;

  @NonNull
  public final TextInputEditText edittextUsername;

  /**
   * Built from the included view with ID phone. Its own views are resolved by
   * LayoutPhoneNumberBinding.bind.
   */
  @NonNull
  public final LayoutPhoneNumberBinding phone;

  @NonNull
  public final TextView textviewError;

  private FragmentForgotPasswordStep1Binding(@NonNull ScrollView rootView,
      @NonNull Button buttonNext, @NonNull TextInputEditText edittextAddressPostalcode,
      @NonNull TextInputEditText edittextAddressStreetnumber,
      @NonNull TextInputEditText edittextLastname, @NonNull TextInputEditText edittextUsername,
      @NonNull LayoutPhoneNumberBinding phone, @NonNull TextView textviewError) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.edittextAddressPostalcode = edittextAddressPostalcode;
    this.edittextAddressStreetnumber = edittextAddressStreetnumber;
    this.edittextLastname = edittextLastname;
    this.edittextUsername = edittextUsername;
    this.phone = phone;
    this.textviewError = textviewError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams. Use the three-argument
    // form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching happens below. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_forgot_password_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordStep1Binding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Views are checked in field order, and only the first missing ID is reported. Once that one
    // is added, the next missing one shows up.
    missingId: {
      Button buttonNext = rootView.findViewById(R.id.button_next);
      if (buttonNext == null) {
        id = R.id.button_next;
        break missingId;
      }

      // findViewById casts to the declared type. A view with this ID but a different type fails
      // here with ClassCastException, not with the missing-view error.
      TextInputEditText edittextAddressPostalcode = rootView.findViewById(R.id.edittext_address_postalcode);
      if (edittextAddressPostalcode == null) {
        id = R.id.edittext_address_postalcode;
        break missingId;
      }

      TextInputEditText edittextAddressStreetnumber = rootView.findViewById(R.id.edittext_address_streetnumber);
      if (edittextAddressStreetnumber == null) {
        id = R.id.edittext_address_streetnumber;
        break missingId;
      }

      TextInputEditText edittextLastname = rootView.findViewById(R.id.edittext_lastname);
      if (edittextLastname == null) {
        id = R.id.edittext_lastname;
        break missingId;
      }

      TextInputEditText edittextUsername = rootView.findViewById(R.id.edittext_username);
      if (edittextUsername == null) {
        id = R.id.edittext_username;
        break missingId;
      }

      // The include is looked up as a plain View and then wrapped in its own binding.
      View phone = rootView.findViewById(R.id.phone);
      if (phone == null) {
        id = R.id.phone;
        break missingId;
      }
      // This runs before textview_error is checked, so any failure inside
      // LayoutPhoneNumberBinding.bind surfaces ahead of that check.
      LayoutPhoneNumberBinding binding_phone = LayoutPhoneNumberBinding.bind(phone);

      TextView textviewError = rootView.findViewById(R.id.textview_error);
      if (textviewError == null) {
        id = R.id.textview_error;
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScrollView.
      return new FragmentForgotPasswordStep1Binding((ScrollView) rootView, buttonNext,
          edittextAddressPostalcode, edittextAddressStreetnumber, edittextLastname, edittextUsername,
          binding_phone, textviewError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
