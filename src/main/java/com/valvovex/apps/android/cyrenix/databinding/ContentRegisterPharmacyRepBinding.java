/*
 * Binds the pharmacy representative registration layout, a ScrollView holding a register button
 * and an included representative form. inflate creates the view tree and passes its root to bind.
 * bind resolves the button, then the form, whose own binding resolves its children, and throws
 * naming the first id that is not found.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentRegisterPharmacyRepBinding implements ViewBinding {
  /**
   * Same ScrollView as layoutTop, since both come from casting the root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonRegister;

  /**
   * Same nested binding type as the employee screen's form, bound here to the layout_rep_form
   * include.
   */
  @NonNull
  public final LayoutRepRegistrationFormBinding layoutRepForm;

  @NonNull
  public final ScrollView layoutTop;

  private ContentRegisterPharmacyRepBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonRegister, @NonNull LayoutRepRegistrationFormBinding layoutRepForm,
      @NonNull ScrollView layoutTop) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.layoutRepForm = layoutRepForm;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRegisterPharmacyRepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegisterPharmacyRepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; attaching, if requested, is done by hand below and needs parent
    // non-null.
    View root = inflater.inflate(R.layout.content_register_pharmacy_rep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRegisterPharmacyRepBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Both lookups share one failure path; the id of whichever failed is reported below.
    missingId: {
      id = R.id.button_register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.layout_rep_form;
      View layoutRepForm = rootView.findViewById(id);
      if (layoutRepForm == null) {
        break missingId;
      }
      // The nested bind checks the form's own children and may throw before this method returns.
      LayoutRepRegistrationFormBinding binding_layoutRepForm = LayoutRepRegistrationFormBinding.bind(layoutRepForm);

      // Throws ClassCastException if the layout's top view is not a ScrollView.
      ScrollView layoutTop = (ScrollView) rootView;

      return new ContentRegisterPharmacyRepBinding((ScrollView) rootView, buttonRegister,
          binding_layoutRepForm, layoutTop);
    }
    // Resolves the failed id to its full resource name for the message, e.g.
    // "<package>:id/layout_rep_form" when the form include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
