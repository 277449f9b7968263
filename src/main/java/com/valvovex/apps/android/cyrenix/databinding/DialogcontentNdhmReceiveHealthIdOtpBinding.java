/*
 * Exposes the root ConstraintLayout and nine child views of the
 * dialogcontent_ndhm_receive_health_id_otp layout: three TextInputEditText fields, three
 * TextInputLayout fields and three TextView fields. inflate produces the tree and hands the root
 * to bind, which is also callable directly on an already inflated tree. bind resolves each id in
 * turn and constructs the binding only after all nine succeed; the first absent id aborts with a
 * NullPointerException naming it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentNdhmReceiveHealthIdOtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each edittext field has a textinputlayout field with the same suffix, but both are looked up
   * separately by their own ids, so neither is derived from the other.
   */
  @NonNull
  public final TextInputEditText edittextNdhmConsentpin;

  @NonNull
  public final TextInputEditText edittextNdhmPassword;

  @NonNull
  public final TextInputEditText edittextOtp;

  @NonNull
  public final TextInputLayout textinputlayoutNdhmConsentpin;

  @NonNull
  public final TextInputLayout textinputlayoutNdhmPassword;

  @NonNull
  public final TextInputLayout textinputlayoutOtp;

  @NonNull
  public final TextView textviewError;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewInstructions2;

  /**
   * Private and called only from bind, which passes the nine children in the same order its
   * lookups run.
   */
  private DialogcontentNdhmReceiveHealthIdOtpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edittextNdhmConsentpin,
      @NonNull TextInputEditText edittextNdhmPassword, @NonNull TextInputEditText edittextOtp,
      @NonNull TextInputLayout textinputlayoutNdhmConsentpin,
      @NonNull TextInputLayout textinputlayoutNdhmPassword,
      @NonNull TextInputLayout textinputlayoutOtp, @NonNull TextView textviewError,
      @NonNull TextView textviewInstructions, @NonNull TextView textviewInstructions2) {
    this.rootView = rootView;
    this.edittextNdhmConsentpin = edittextNdhmConsentpin;
    this.edittextNdhmPassword = edittextNdhmPassword;
    this.edittextOtp = edittextOtp;
    this.textinputlayoutNdhmConsentpin = textinputlayoutNdhmConsentpin;
    this.textinputlayoutNdhmPassword = textinputlayoutNdhmPassword;
    this.textinputlayoutOtp = textinputlayoutOtp;
    this.textviewError = textviewError;
    this.textviewInstructions = textviewInstructions;
    this.textviewInstructions2 = textviewInstructions2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentNdhmReceiveHealthIdOtpBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentNdhmReceiveHealthIdOtpBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false third argument keeps the inflater from attaching the root even when parent is
    // given; parent then only informs the root's layout params, and attaching happens below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialogcontent_ndhm_receive_health_id_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentNdhmReceiveHealthIdOtpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The edit texts are resolved before their layouts; with both edittext_otp and
      // textinputlayout_otp missing, the message names edittext_otp.
      id = R.id.edittext_ndhm_consentpin;
      TextInputEditText edittextNdhmConsentpin = rootView.findViewById(id);
      if (edittextNdhmConsentpin == null) {
        break missingId;
      }

      id = R.id.edittext_ndhm_password;
      TextInputEditText edittextNdhmPassword = rootView.findViewById(id);
      if (edittextNdhmPassword == null) {
        break missingId;
      }

      id = R.id.edittext_otp;
      TextInputEditText edittextOtp = rootView.findViewById(id);
      if (edittextOtp == null) {
        break missingId;
      }

      id = R.id.textinputlayout_ndhm_consentpin;
      TextInputLayout textinputlayoutNdhmConsentpin = rootView.findViewById(id);
      if (textinputlayoutNdhmConsentpin == null) {
        break missingId;
      }

      id = R.id.textinputlayout_ndhm_password;
      TextInputLayout textinputlayoutNdhmPassword = rootView.findViewById(id);
      if (textinputlayoutNdhmPassword == null) {
        break missingId;
      }

      id = R.id.textinputlayout_otp;
      TextInputLayout textinputlayoutOtp = rootView.findViewById(id);
      if (textinputlayoutOtp == null) {
        break missingId;
      }

      // A view that has one of these ids but a class other than the declared type throws
      // ClassCastException at the typed assignment rather than reaching the missing-id branch.
      id = R.id.textview_error;
      TextView textviewError = rootView.findViewById(id);
      if (textviewError == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.textview_instructions2;
      TextView textviewInstructions2 = rootView.findViewById(id);
      if (textviewInstructions2 == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the root passed to bind to be that class or a
      // subclass.
      return new DialogcontentNdhmReceiveHealthIdOtpBinding((ConstraintLayout) rootView,
          edittextNdhmConsentpin, edittextNdhmPassword, edittextOtp, textinputlayoutNdhmConsentpin,
          textinputlayoutNdhmPassword, textinputlayoutOtp, textviewError, textviewInstructions,
          textviewInstructions2);
    }
    // getResourceName turns the numeric id of the first missing view back into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
