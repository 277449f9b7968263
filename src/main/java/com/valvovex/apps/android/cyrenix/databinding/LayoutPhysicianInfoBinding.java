/*
 * Binds the physician details layout, whose seven bound children are all TextViews under a
 * RelativeLayout root. inflate builds R.layout.layout_physician_info and delegates to bind. bind
 * resolves each TextView by ID in a fixed order and constructs the binding only after all of them
 * are found. Any missing ID aborts with a NullPointerException naming that ID.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * All fields are final and assigned once from bind, so the references cannot be swapped after
 * binding.
 */
public final class LayoutPhysicianInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textviewPhysicianAddress;

  /**
   * The license value and its label are separate views, so code can set or hide them
   * independently; the phone-or-email pair below follows the same split.
   */
  @NonNull
  public final TextView textviewPhysicianLicense;

  @NonNull
  public final TextView textviewPhysicianLicenseLabel;

  @NonNull
  public final TextView textviewPhysicianName;

  /**
   * A separate lookup from textviewPhysicianPhoneOrEmail, so both IDs must exist in the layout or
   * bind throws.
   */
  @NonNull
  public final TextView textviewPhysicianPhone;

  @NonNull
  public final TextView textviewPhysicianPhoneOrEmail;

  @NonNull
  public final TextView textviewPhysicianPhoneOrEmailLabel;

  /**
   * Private and called only from bind, after every argument has passed its null check.
   */
  private LayoutPhysicianInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textviewPhysicianAddress, @NonNull TextView textviewPhysicianLicense,
      @NonNull TextView textviewPhysicianLicenseLabel, @NonNull TextView textviewPhysicianName,
      @NonNull TextView textviewPhysicianPhone, @NonNull TextView textviewPhysicianPhoneOrEmail,
      @NonNull TextView textviewPhysicianPhoneOrEmailLabel) {
    this.rootView = rootView;
    this.textviewPhysicianAddress = textviewPhysicianAddress;
    this.textviewPhysicianLicense = textviewPhysicianLicense;
    this.textviewPhysicianLicenseLabel = textviewPhysicianLicenseLabel;
    this.textviewPhysicianName = textviewPhysicianName;
    this.textviewPhysicianPhone = textviewPhysicianPhone;
    this.textviewPhysicianPhoneOrEmail = textviewPhysicianPhoneOrEmail;
    this.textviewPhysicianPhoneOrEmailLabel = textviewPhysicianPhoneOrEmailLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached and without layout params from a
   * container.
   */
  @NonNull
  public static LayoutPhysicianInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build matching layout params, while attaching is left to
   * addView. With attachToParent true, parent must be non-null.
   */
  @NonNull
  public static LayoutPhysicianInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_physician_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhysicianInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // The order of lookups decides which ID is reported when several are missing. For example, if
    // both the name and phone views were absent, the message would name textview_physician_name,
    // which is checked first.
    missingId: {
      id = R.id.textview_physician_address;
      TextView textviewPhysicianAddress = rootView.findViewById(id);
      if (textviewPhysicianAddress == null) {
        break missingId;
      }

      id = R.id.textview_physician_license;
      TextView textviewPhysicianLicense = rootView.findViewById(id);
      if (textviewPhysicianLicense == null) {
        break missingId;
      }

      id = R.id.textview_physician_license_label;
      TextView textviewPhysicianLicenseLabel = rootView.findViewById(id);
      if (textviewPhysicianLicenseLabel == null) {
        break missingId;
      }

      id = R.id.textview_physician_name;
      TextView textviewPhysicianName = rootView.findViewById(id);
      if (textviewPhysicianName == null) {
        break missingId;
      }

      id = R.id.textview_physician_phone;
      TextView textviewPhysicianPhone = rootView.findViewById(id);
      if (textviewPhysicianPhone == null) {
        break missingId;
      }

      id = R.id.textview_physician_phone_or_email;
      TextView textviewPhysicianPhoneOrEmail = rootView.findViewById(id);
      if (textviewPhysicianPhoneOrEmail == null) {
        break missingId;
      }

      id = R.id.textview_physician_phone_or_email_label;
      TextView textviewPhysicianPhoneOrEmailLabel = rootView.findViewById(id);
      if (textviewPhysicianPhoneOrEmailLabel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException instead
      // of the missing-view error.
      return new LayoutPhysicianInfoBinding((RelativeLayout) rootView, textviewPhysicianAddress,
          textviewPhysicianLicense, textviewPhysicianLicenseLabel, textviewPhysicianName,
          textviewPhysicianPhone, textviewPhysicianPhoneOrEmail, textviewPhysicianPhoneOrEmailLabel);
    }
    // Builds the message from the resource name of the first ID that failed, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
