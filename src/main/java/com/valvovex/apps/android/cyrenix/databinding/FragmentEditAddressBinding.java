/*
 * Binds the edit-address layout, rooted in a SlidingUpPanelLayout, to typed fields. These cover
 * the save button, the address nickname field, the focusdummy LinearLayout, the scrolling form
 * container, and three included sub-layouts wrapped in their own bindings: the address form, the
 * phone number block and the pull-up drawer. The inflate overloads create
 * R.layout.fragment_edit_address and pass its root to bind. bind looks the IDs up in a fixed
 * order, binds each included subtree as soon as it is found, and finishes by treating the root as
 * the panel.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentEditAddressBinding implements ViewBinding {
  @NonNull
  private final SlidingUpPanelLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextInputEditText edittextAddressNickname;

  @NonNull
  public final LinearLayout focusdummy;

  /**
   * A nested binding for the form_address subtree; its inner views are fields of
   * LayoutAddressFormBinding, not of this class.
   */
  @NonNull
  public final LayoutAddressFormBinding formAddress;

  @NonNull
  public final ScrollView layoutAddressForm;

  @NonNull
  public final LayoutPhoneNumberBinding phone;

  @NonNull
  public final LayoutPullupdrawerBinding pullupdrawer;

  /**
   * The same object as the root, exposed again under its layout ID name.
   */
  @NonNull
  public final SlidingUpPanelLayout slidinguppanel;

  private FragmentEditAddressBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull Button buttonSave, @NonNull TextInputEditText edittextAddressNickname,
      @NonNull LinearLayout focusdummy, @NonNull LayoutAddressFormBinding formAddress,
      @NonNull ScrollView layoutAddressForm, @NonNull LayoutPhoneNumberBinding phone,
      @NonNull LayoutPullupdrawerBinding pullupdrawer,
      @NonNull SlidingUpPanelLayout slidinguppanel) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.edittextAddressNickname = edittextAddressNickname;
    this.focusdummy = focusdummy;
    this.formAddress = formAddress;
    this.layoutAddressForm = layoutAddressForm;
    this.phone = phone;
    this.pullupdrawer = pullupdrawer;
    this.slidinguppanel = slidinguppanel;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the already inflated panel is added to parent, which must then
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.edittext_address_nickname;
      TextInputEditText edittextAddressNickname = rootView.findViewById(id);
      if (edittextAddressNickname == null) {
        break missingId;
      }

      id = R.id.focusdummy;
      LinearLayout focusdummy = rootView.findViewById(id);
      if (focusdummy == null) {
        break missingId;
      }

      // Included layouts are found as plain Views and wrapped immediately by their binding's bind,
      // so the form_address binding is built before layout_address_form is even checked.
      id = R.id.form_address;
      View formAddress = rootView.findViewById(id);
      if (formAddress == null) {
        break missingId;
      }
      LayoutAddressFormBinding binding_formAddress = LayoutAddressFormBinding.bind(formAddress);

      id = R.id.layout_address_form;
      ScrollView layoutAddressForm = rootView.findViewById(id);
      if (layoutAddressForm == null) {
        break missingId;
      }

      id = R.id.phone;
      View phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }
      LayoutPhoneNumberBinding binding_phone = LayoutPhoneNumberBinding.bind(phone);

      // The drawer lookup comes last among the ID checks. For example, if only pullupdrawer is
      // absent, the two earlier nested bindings have already been built and are dropped when the
      // exception is thrown.
      id = R.id.pullupdrawer;
      View pullupdrawer = rootView.findViewById(id);
      if (pullupdrawer == null) {
        break missingId;
      }
      LayoutPullupdrawerBinding binding_pullupdrawer = LayoutPullupdrawerBinding.bind(pullupdrawer);

      // The root is cast only after every lookup succeeds, so a root of the wrong type is reported
      // as ClassCastException here rather than as a missing ID.
      SlidingUpPanelLayout slidinguppanel = (SlidingUpPanelLayout) rootView;

      return new FragmentEditAddressBinding((SlidingUpPanelLayout) rootView, buttonSave,
          edittextAddressNickname, focusdummy, binding_formAddress, layoutAddressForm,
          binding_phone, binding_pullupdrawer, slidinguppanel);
    }
    // id still names the failed lookup, so a missing phone include gives a message ending in
    // id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
