/*
 * Keeps typed references to the views of the fragment_register_pharmacy layout, whose root is a
 * ScrollView. Instances come from inflate, which builds the tree and passes it to bind, or from
 * bind on a tree the caller already has. bind resolves sixteen ids in a fixed order and wraps the
 * included address, rep and phone subtrees in their own binding objects as it reaches them. It
 * calls the private constructor only when all lookups succeed; otherwise it throws, naming the
 * first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

import net.simonvt.numberpicker.NumberPicker;

public final class FragmentRegisterPharmacyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final CheckBox checkboxAllowDelivery;

  @NonNull
  public final CheckBox checkboxAllowPickup;

  @NonNull
  public final CheckBox checkboxUseMyLocation;

  @NonNull
  public final TextInputEditText edittextDeliveryCost;

  @NonNull
  public final TextInputEditText edittextFreeDeliveryThreshold;

  @NonNull
  public final TextInputEditText edittextPharmacyName;

  @NonNull
  public final TextInputEditText edittextWebsite;

  /**
   * Not a view but the binding of an included subtree, built in bind by
   * LayoutAddressFormBinding.bind from the included root; layoutRepForm and phone are filled the
   * same way.
   */
  @NonNull
  public final LayoutAddressFormBinding formAddress;

  @NonNull
  public final LinearLayout layoutLicenseContainer;

  @NonNull
  public final LayoutRepRegistrationFormBinding layoutRepForm;

  @NonNull
  public final LinearLayout layoutSectionDeliveryCosts;

  /**
   * The NumberPicker imported from an external widget library, not android.widget.NumberPicker;
   * the layout must use that same class under this id or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NumberPicker numberpickerOfferedDiscount;

  @NonNull
  public final LayoutPhoneNumberBinding phone;

  @NonNull
  public final TextView textviewCurrencysymbol1;

  @NonNull
  public final TextView textviewCurrencysymbol2;

  /**
   * Private, so the only way in is bind, which has already null-checked every view passed here; it
   * just stores the references.
   */
  private FragmentRegisterPharmacyBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonRegister, @NonNull CheckBox checkboxAllowDelivery,
      @NonNull CheckBox checkboxAllowPickup, @NonNull CheckBox checkboxUseMyLocation,
      @NonNull TextInputEditText edittextDeliveryCost,
      @NonNull TextInputEditText edittextFreeDeliveryThreshold,
      @NonNull TextInputEditText edittextPharmacyName,
      @NonNull TextInputEditText edittextWebsite,
      @NonNull LayoutAddressFormBinding formAddress,
      @NonNull LinearLayout layoutLicenseContainer,
      @NonNull LayoutRepRegistrationFormBinding layoutRepForm,
      @NonNull LinearLayout layoutSectionDeliveryCosts,
      @NonNull NumberPicker numberpickerOfferedDiscount, @NonNull LayoutPhoneNumberBinding phone,
      @NonNull TextView textviewCurrencysymbol1, @NonNull TextView textviewCurrencysymbol2) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.checkboxAllowDelivery = checkboxAllowDelivery;
    this.checkboxAllowPickup = checkboxAllowPickup;
    this.checkboxUseMyLocation = checkboxUseMyLocation;
    this.edittextDeliveryCost = edittextDeliveryCost;
    this.edittextFreeDeliveryThreshold = edittextFreeDeliveryThreshold;
    this.edittextPharmacyName = edittextPharmacyName;
    this.edittextWebsite = edittextWebsite;
    this.formAddress = formAddress;
    this.layoutLicenseContainer = layoutLicenseContainer;
    this.layoutRepForm = layoutRepForm;
    this.layoutSectionDeliveryCosts = layoutSectionDeliveryCosts;
    this.numberpickerOfferedDiscount = numberpickerOfferedDiscount;
    this.phone = phone;
    this.textviewCurrencysymbol1 = textviewCurrencysymbol1;
    this.textviewCurrencysymbol2 = textviewCurrencysymbol2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout parameters from, so
   * layout_ attributes on the root element are dropped until some container adds the view with its
   * own parameters.
   */
  @NonNull
  public static FragmentRegisterPharmacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so the call returns the layout's own root, which bind
   * needs, rather than parent; parent still supplies layout parameters. When attachToParent is
   * true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentRegisterPharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_pharmacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate; the tree's root must itself be a
   * ScrollView, since the cast at the end throws ClassCastException otherwise.
   */
  @NonNull
  public static FragmentRegisterPharmacyBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the id of the failed
    // lookup.
    int id;
    // Each null result breaks out of this block and skips the constructor; because id is set just
    // before each lookup, it still names the failed one. Example: if checkbox_allow_pickup is
    // absent, the break leaves id equal to R.id.checkbox_allow_pickup, later lookups are never
    // tried, and only that id is reported.
    missingId: {
      // findViewById checks rootView and then its descendants at any depth; its generic return is
      // assigned to Button, so a view of another class under this id throws ClassCastException.
      id = R.id.button_register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.checkbox_allow_delivery;
      CheckBox checkboxAllowDelivery = rootView.findViewById(id);
      if (checkboxAllowDelivery == null) {
        break missingId;
      }

      id = R.id.checkbox_allow_pickup;
      CheckBox checkboxAllowPickup = rootView.findViewById(id);
      if (checkboxAllowPickup == null) {
        break missingId;
      }

      id = R.id.checkbox_use_my_location;
      CheckBox checkboxUseMyLocation = rootView.findViewById(id);
      if (checkboxUseMyLocation == null) {
        break missingId;
      }

      id = R.id.edittext_delivery_cost;
      TextInputEditText edittextDeliveryCost = rootView.findViewById(id);
      if (edittextDeliveryCost == null) {
        break missingId;
      }

      id = R.id.edittext_free_delivery_threshold;
      TextInputEditText edittextFreeDeliveryThreshold = rootView.findViewById(id);
      if (edittextFreeDeliveryThreshold == null) {
        break missingId;
      }

      id = R.id.edittext_pharmacy_name;
      TextInputEditText edittextPharmacyName = rootView.findViewById(id);
      if (edittextPharmacyName == null) {
        break missingId;
      }

      id = R.id.edittext_website;
      TextInputEditText edittextWebsite = rootView.findViewById(id);
      if (edittextWebsite == null) {
        break missingId;
      }

      id = R.id.form_address;
      View formAddress = rootView.findViewById(id);
      if (formAddress == null) {
        break missingId;
      }
      // Runs straight after the null check, so anything this nested bind throws leaves the method
      // before later ids are looked up.
      LayoutAddressFormBinding binding_formAddress = LayoutAddressFormBinding.bind(formAddress);

      id = R.id.layout_license_container;
      LinearLayout layoutLicenseContainer = rootView.findViewById(id);
      if (layoutLicenseContainer == null) {
        break missingId;
      }

      id = R.id.layout_rep_form;
      View layoutRepForm = rootView.findViewById(id);
      if (layoutRepForm == null) {
        break missingId;
      }
      LayoutRepRegistrationFormBinding binding_layoutRepForm = LayoutRepRegistrationFormBinding.bind(layoutRepForm);

      id = R.id.layout_section_delivery_costs;
      LinearLayout layoutSectionDeliveryCosts = rootView.findViewById(id);
      if (layoutSectionDeliveryCosts == null) {
        break missingId;
      }

      id = R.id.numberpicker_offered_discount;
      NumberPicker numberpickerOfferedDiscount = rootView.findViewById(id);
      if (numberpickerOfferedDiscount == null) {
        break missingId;
      }

      id = R.id.phone;
      View phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }
      LayoutPhoneNumberBinding binding_phone = LayoutPhoneNumberBinding.bind(phone);

      id = R.id.textview_currencysymbol1;
      TextView textviewCurrencysymbol1 = rootView.findViewById(id);
      if (textviewCurrencysymbol1 == null) {
        break missingId;
      }

      id = R.id.textview_currencysymbol2;
      TextView textviewCurrencysymbol2 = rootView.findViewById(id);
      if (textviewCurrencysymbol2 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the ScrollView cast happens only here,
      // after every lookup.
      return new FragmentRegisterPharmacyBinding((ScrollView) rootView, buttonRegister,
          checkboxAllowDelivery, checkboxAllowPickup, checkboxUseMyLocation, edittextDeliveryCost,
          edittextFreeDeliveryThreshold, edittextPharmacyName, edittextWebsite, binding_formAddress,
          layoutLicenseContainer, binding_layoutRepForm, layoutSectionDeliveryCosts,
          numberpickerOfferedDiscount, binding_phone, textviewCurrencysymbol1,
          textviewCurrencysymbol2);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message;
    // reusing the name missingId is legal because labels and local variables are separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
