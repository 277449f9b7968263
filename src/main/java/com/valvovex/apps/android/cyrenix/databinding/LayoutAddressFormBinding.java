/*
 * Binds the layout_address_form layout, whose root is an AddressFormView holding four
 * TextInputEditText fields, four TextInputLayout wrappers, two Spinners and a Guideline. bind
 * looks up these eleven children by id in a fixed order and constructs the binding only when all
 * are found; the first missing one is reported by resource name. The root is exposed twice,
 * through getRoot and through layoutAddressForm.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.AddressFormView;

public final class LayoutAddressFormBinding implements ViewBinding {
  @NonNull
  private final AddressFormView rootView;

  @NonNull
  public final TextInputEditText edittextAddressCity;

  @NonNull
  public final TextInputEditText edittextAddressPostalcode;

  @NonNull
  public final TextInputEditText edittextAddressStateprov;

  @NonNull
  public final TextInputEditText edittextAddressStreet;

  @NonNull
  public final Guideline guidelineVertical50pc;

  /**
   * Same object as rootView: bind fills it by casting the root itself rather than by a
   * findViewById lookup.
   */
  @NonNull
  public final AddressFormView layoutAddressForm;

  @NonNull
  public final Spinner spinnerAddressCountry;

  @NonNull
  public final Spinner spinnerAddressStateprov;

  @NonNull
  public final TextInputLayout textinputlayoutAddressCity;

  @NonNull
  public final TextInputLayout textinputlayoutAddressPostalcode;

  @NonNull
  public final TextInputLayout textinputlayoutAddressStateprov;

  @NonNull
  public final TextInputLayout textinputlayoutAddressStreet;

  private LayoutAddressFormBinding(@NonNull AddressFormView rootView,
      @NonNull TextInputEditText edittextAddressCity,
      @NonNull TextInputEditText edittextAddressPostalcode,
      @NonNull TextInputEditText edittextAddressStateprov,
      @NonNull TextInputEditText edittextAddressStreet, @NonNull Guideline guidelineVertical50pc,
      @NonNull AddressFormView layoutAddressForm, @NonNull Spinner spinnerAddressCountry,
      @NonNull Spinner spinnerAddressStateprov, @NonNull TextInputLayout textinputlayoutAddressCity,
      @NonNull TextInputLayout textinputlayoutAddressPostalcode,
      @NonNull TextInputLayout textinputlayoutAddressStateprov,
      @NonNull TextInputLayout textinputlayoutAddressStreet) {
    // Stores each reference once. All fields are final, so the binding cannot be pointed at other
    // views after construction.
    this.rootView = rootView;
    this.edittextAddressCity = edittextAddressCity;
    this.edittextAddressPostalcode = edittextAddressPostalcode;
    this.edittextAddressStateprov = edittextAddressStateprov;
    this.edittextAddressStreet = edittextAddressStreet;
    this.guidelineVertical50pc = guidelineVertical50pc;
    this.layoutAddressForm = layoutAddressForm;
    this.spinnerAddressCountry = spinnerAddressCountry;
    this.spinnerAddressStateprov = spinnerAddressStateprov;
    this.textinputlayoutAddressCity = textinputlayoutAddressCity;
    this.textinputlayoutAddressPostalcode = textinputlayoutAddressPostalcode;
    this.textinputlayoutAddressStateprov = textinputlayoutAddressStateprov;
    this.textinputlayoutAddressStreet = textinputlayoutAddressStreet;
  }

  @Override
  @NonNull
  public AddressFormView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddressFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only to build layout params keeps the form's sizing from the parent. Attachment
    // is left to the addView call below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_address_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddressFormBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared, and each one records its id first, so a
    // break leaves id on the first absent view. For example, if only spinner_address_country were
    // missing, the five lookups before it would succeed and id would end as
    // R.id.spinner_address_country.
    missingId: {
      id = R.id.edittext_address_city;
      TextInputEditText edittextAddressCity = rootView.findViewById(id);
      if (edittextAddressCity == null) {
        break missingId;
      }

      id = R.id.edittext_address_postalcode;
      TextInputEditText edittextAddressPostalcode = rootView.findViewById(id);
      if (edittextAddressPostalcode == null) {
        break missingId;
      }

      id = R.id.edittext_address_stateprov;
      TextInputEditText edittextAddressStateprov = rootView.findViewById(id);
      if (edittextAddressStateprov == null) {
        break missingId;
      }

      id = R.id.edittext_address_street;
      TextInputEditText edittextAddressStreet = rootView.findViewById(id);
      if (edittextAddressStreet == null) {
        break missingId;
      }

      // The Guideline is required like any other child even though it only positions siblings; its
      // absence also aborts the bind.
      id = R.id.guideline_vertical50pc;
      Guideline guidelineVertical50pc = rootView.findViewById(id);
      if (guidelineVertical50pc == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root is cast to AddressFormView directly. A
      // root of another type therefore throws ClassCastException at this point, before the
      // remaining lookups run.
      AddressFormView layoutAddressForm = (AddressFormView) rootView;

      id = R.id.spinner_address_country;
      Spinner spinnerAddressCountry = rootView.findViewById(id);
      if (spinnerAddressCountry == null) {
        break missingId;
      }

      id = R.id.spinner_address_stateprov;
      Spinner spinnerAddressStateprov = rootView.findViewById(id);
      if (spinnerAddressStateprov == null) {
        break missingId;
      }

      id = R.id.textinputlayout_address_city;
      TextInputLayout textinputlayoutAddressCity = rootView.findViewById(id);
      if (textinputlayoutAddressCity == null) {
        break missingId;
      }

      id = R.id.textinputlayout_address_postalcode;
      TextInputLayout textinputlayoutAddressPostalcode = rootView.findViewById(id);
      if (textinputlayoutAddressPostalcode == null) {
        break missingId;
      }

      id = R.id.textinputlayout_address_stateprov;
      TextInputLayout textinputlayoutAddressStateprov = rootView.findViewById(id);
      if (textinputlayoutAddressStateprov == null) {
        break missingId;
      }

      id = R.id.textinputlayout_address_street;
      TextInputLayout textinputlayoutAddressStreet = rootView.findViewById(id);
      if (textinputlayoutAddressStreet == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. rootView is cast a second time for the root
      // field, so rootView and layoutAddressForm end up as the same instance.
      return new LayoutAddressFormBinding((AddressFormView) rootView, edittextAddressCity,
          edittextAddressPostalcode, edittextAddressStateprov, edittextAddressStreet,
          guidelineVertical50pc, layoutAddressForm, spinnerAddressCountry, spinnerAddressStateprov,
          textinputlayoutAddressCity, textinputlayoutAddressPostalcode,
          textinputlayoutAddressStateprov, textinputlayoutAddressStreet);
    }
    // getResourceName yields the package:type/entry name of the missing id, and concat appends it
    // to the fixed prefix. The message then points at the exact layout element that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
