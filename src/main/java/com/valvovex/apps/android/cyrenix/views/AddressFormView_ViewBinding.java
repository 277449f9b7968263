/*
 * Fills the address form view's fields from a source view, then clears them on unbind. The
 * constructor looks up each child view by id and expected type, raising an error that names the
 * field if one is missing or of the wrong type. It also reads the state/province prompt from the
 * source context's resources. unbind() may be called once: it forgets the target and nulls all ten
 * view fields, and a second call throws.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public class AddressFormView_ViewBinding implements Unbinder {
  private AddressFormView target;

  public AddressFormView_ViewBinding(AddressFormView target) {
    // The target is used as its own source, so the ids are looked up among the target's own
    // children.
    this(target, target);
  }

  public AddressFormView_ViewBinding(AddressFormView target, View source) {
    this.target = target;

    target.addressStreetTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_address_street, "field 'addressStreetTextInputLayout'", TextInputLayout.class);
    target.addressStreetEditText = Utils.findRequiredViewAsType(source, R.id.edittext_address_street, "field 'addressStreetEditText'", EditText.class);
    target.addressCityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_address_city, "field 'addressCityTextInputLayout'", TextInputLayout.class);
    target.addressCityEditText = Utils.findRequiredViewAsType(source, R.id.edittext_address_city, "field 'addressCityEditText'", EditText.class);
    target.addressStateProvSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_address_stateprov, "field 'addressStateProvSpinner'", Spinner.class);
    target.addressStateProvTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_address_stateprov, "field 'addressStateProvTextInputLayout'", TextInputLayout.class);
    target.addressStateProvEditText = Utils.findRequiredViewAsType(source, R.id.edittext_address_stateprov, "field 'addressStateProvEditText'", EditText.class);
    target.addressCountrySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_address_country, "field 'addressCountrySpinner'", Spinner.class);
    target.addressPostalCodeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_address_postalcode, "field 'addressPostalCodeTextInputLayout'", TextInputLayout.class);
    target.addressPostalCodeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_address_postalcode, "field 'addressPostalCodeEditText'", EditText.class);
    Context context = source.getContext();
    // The string comes from the source view's context resources rather than the target's.
    target.stateProvSelectString = context.getResources().getString(R.string.text_address_stateprov_select);
  }

  @Override
  public void unbind() {
    AddressFormView target = this.target;
    // The target reference doubles as the bound flag, so a repeated unbind fails loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled here; stateProvSelectString keeps its value.
    target.addressStreetTextInputLayout = null;
    target.addressStreetEditText = null;
    target.addressCityTextInputLayout = null;
    target.addressCityEditText = null;
    target.addressStateProvSpinner = null;
    target.addressStateProvTextInputLayout = null;
    target.addressStateProvEditText = null;
    target.addressCountrySpinner = null;
    target.addressPostalCodeTextInputLayout = null;
    target.addressPostalCodeEditText = null;
  }
}
