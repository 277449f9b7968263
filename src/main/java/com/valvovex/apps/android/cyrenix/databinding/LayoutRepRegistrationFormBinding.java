/*
 * Binds the rep registration form layout, rooted in a RepRegistrationFormView, to fields for its
 * three TextInputEditText inputs, a TextView and a nested phone-number binding. inflate builds the
 * view tree and passes the root to bind. bind looks up each child by id in order and throws a
 * NullPointerException naming the first missing id. The rep_phone section is resolved to its view
 * first and then bound through LayoutPhoneNumberBinding.bind, so repPhone holds a binding, not a
 * view.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.RepRegistrationFormView;

public final class LayoutRepRegistrationFormBinding implements ViewBinding {
  @NonNull
  private final RepRegistrationFormView rootView;

  @NonNull
  public final TextInputEditText edittextRepEmail;

  @NonNull
  public final TextInputEditText edittextRepPassword;

  @NonNull
  public final TextInputEditText edittextRepUsername;

  /**
   * The included phone views are reached through this binding's own fields.
   */
  @NonNull
  public final LayoutPhoneNumberBinding repPhone;

  @NonNull
  public final TextView textviewInstructions;

  private LayoutRepRegistrationFormBinding(@NonNull RepRegistrationFormView rootView,
      @NonNull TextInputEditText edittextRepEmail,
      @NonNull TextInputEditText edittextRepPassword,
      @NonNull TextInputEditText edittextRepUsername, @NonNull LayoutPhoneNumberBinding repPhone,
      @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.edittextRepEmail = edittextRepEmail;
    this.edittextRepPassword = edittextRepPassword;
    this.edittextRepUsername = edittextRepUsername;
    this.repPhone = repPhone;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public RepRegistrationFormView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRepRegistrationFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRepRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, the root is added with addView,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_rep_registration_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRepRegistrationFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.edittext_rep_email;
      TextInputEditText edittextRepEmail = rootView.findViewById(id);
      if (edittextRepEmail == null) {
        break missingId;
      }

      id = R.id.edittext_rep_password;
      TextInputEditText edittextRepPassword = rootView.findViewById(id);
      if (edittextRepPassword == null) {
        break missingId;
      }

      id = R.id.edittext_rep_username;
      TextInputEditText edittextRepUsername = rootView.findViewById(id);
      if (edittextRepUsername == null) {
        break missingId;
      }

      id = R.id.rep_phone;
      // Looked up as a plain View, since only its subtree is passed on to the nested bind.
      View repPhone = rootView.findViewById(id);
      if (repPhone == null) {
        break missingId;
      }
      // An exception from the nested bind propagates from here, before textview_instructions is
      // checked.
      LayoutPhoneNumberBinding binding_repPhone = LayoutPhoneNumberBinding.bind(repPhone);

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      return new LayoutRepRegistrationFormBinding((RepRegistrationFormView) rootView,
          edittextRepEmail, edittextRepPassword, edittextRepUsername, binding_repPhone,
          textviewInstructions);
    }
    // id names the lookup that failed. With only textview_instructions absent, the message reports
    // that id after all earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
