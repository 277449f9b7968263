/*
 * Binds the pharmacy license layout, whose root is a PharmacyLicenseView, to typed fields for its
 * two image-source buttons and the license number and expiration text fields. It also binds the
 * number field's wrapper, the license image and the license type label. Both inflate overloads end
 * in bind, which looks up every child by id in a fixed order and throws on the first one missing,
 * so a constructed binding never has an unset field. The one-argument inflate inflates with no
 * parent and no attachment.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PharmacyLicenseView;

public final class LayoutPharmacyLicenseBinding implements ViewBinding {
  /**
   * Typed as PharmacyLicenseView because bind casts the root to that class. Binding any other root
   * view fails with a ClassCastException after all child lookups succeed.
   */
  @NonNull
  private final PharmacyLicenseView rootView;

  @NonNull
  public final Button buttonLicenseImageChooseFile;

  @NonNull
  public final Button buttonLicenseImageTakePhoto;

  @NonNull
  public final TextInputEditText edittextLicenseExpiration;

  @NonNull
  public final TextInputEditText edittextLicenseNo;

  @NonNull
  public final TextInputLayout edittextLicenseNoWrapper;

  @NonNull
  public final ImageView imageLicense;

  @NonNull
  public final TextView textviewLicenseType;

  private LayoutPharmacyLicenseBinding(@NonNull PharmacyLicenseView rootView,
      @NonNull Button buttonLicenseImageChooseFile, @NonNull Button buttonLicenseImageTakePhoto,
      @NonNull TextInputEditText edittextLicenseExpiration,
      @NonNull TextInputEditText edittextLicenseNo,
      @NonNull TextInputLayout edittextLicenseNoWrapper, @NonNull ImageView imageLicense,
      @NonNull TextView textviewLicenseType) {
    this.rootView = rootView;
    this.buttonLicenseImageChooseFile = buttonLicenseImageChooseFile;
    this.buttonLicenseImageTakePhoto = buttonLicenseImageTakePhoto;
    this.edittextLicenseExpiration = edittextLicenseExpiration;
    this.edittextLicenseNo = edittextLicenseNo;
    this.edittextLicenseNoWrapper = edittextLicenseNoWrapper;
    this.imageLicense = imageLicense;
    this.textviewLicenseType = textviewLicenseType;
  }

  @Override
  @NonNull
  public PharmacyLicenseView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPharmacyLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPharmacyLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent supplies layout parameters without the view being added yet.
    // The add happens only when attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.layout_pharmacy_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPharmacyLicenseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out here with id left at the failing id. For example, a layout
    // lacking the expiration field stops after both buttons pass and reports
    // edittext_license_expiration.
    missingId: {
      id = R.id.button_license_image_choose_file;
      Button buttonLicenseImageChooseFile = rootView.findViewById(id);
      if (buttonLicenseImageChooseFile == null) {
        break missingId;
      }

      id = R.id.button_license_image_take_photo;
      Button buttonLicenseImageTakePhoto = rootView.findViewById(id);
      if (buttonLicenseImageTakePhoto == null) {
        break missingId;
      }

      id = R.id.edittext_license_expiration;
      TextInputEditText edittextLicenseExpiration = rootView.findViewById(id);
      if (edittextLicenseExpiration == null) {
        break missingId;
      }

      id = R.id.edittext_license_no;
      TextInputEditText edittextLicenseNo = rootView.findViewById(id);
      if (edittextLicenseNo == null) {
        break missingId;
      }

      id = R.id.edittext_license_no_wrapper;
      TextInputLayout edittextLicenseNoWrapper = rootView.findViewById(id);
      if (edittextLicenseNoWrapper == null) {
        break missingId;
      }

      id = R.id.image_license;
      ImageView imageLicense = rootView.findViewById(id);
      if (imageLicense == null) {
        break missingId;
      }

      id = R.id.textview_license_type;
      TextView textviewLicenseType = rootView.findViewById(id);
      if (textviewLicenseType == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a missing child is reported by id
      // before a wrong root type can surface.
      return new LayoutPharmacyLicenseBinding((PharmacyLicenseView) rootView,
          buttonLicenseImageChooseFile, buttonLicenseImageTakePhoto, edittextLicenseExpiration,
          edittextLicenseNo, edittextLicenseNoWrapper, imageLicense, textviewLicenseType);
    }
    // The id is resolved to its resource name so the exception identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
