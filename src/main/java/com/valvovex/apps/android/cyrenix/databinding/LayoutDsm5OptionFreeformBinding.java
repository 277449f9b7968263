/*
 * Binds a LinearLayout row that pairs an included checkbox layout with an EditText inside a
 * TextInputLayout. The inflate methods build the row and pass it to bind. bind looks up each child
 * by id and wraps the checkbox view in its own CheckboxDsm5OptionBinding before building this
 * binding. Any missing id ends in a NullPointerException that names it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class LayoutDsm5OptionFreeformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding rather than a view; it is built from the view with id checkbox.
   */
  @NonNull
  public final CheckboxDsm5OptionBinding checkbox;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final TextInputLayout edittextLayout;

  private LayoutDsm5OptionFreeformBinding(@NonNull LinearLayout rootView,
      @NonNull CheckboxDsm5OptionBinding checkbox, @NonNull EditText edittext,
      @NonNull TextInputLayout edittextLayout) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.edittext = edittext;
    this.edittextLayout = edittextLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDsm5OptionFreeformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDsm5OptionFreeformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dsm5_option_freeform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDsm5OptionFreeformBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.checkbox;
      // Looked up as a plain View, because here it is only checked for presence; typed access
      // comes from the nested binding created next.
      View checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }
      // The nested bind runs before the edittext and edittext_layout lookups, so anything it
      // throws comes before a missing id further down is reported.
      CheckboxDsm5OptionBinding binding_checkbox = CheckboxDsm5OptionBinding.bind(checkbox);

      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.edittext_layout;
      TextInputLayout edittextLayout = rootView.findViewById(id);
      if (edittextLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after all the
      // lookups have succeeded.
      return new LayoutDsm5OptionFreeformBinding((LinearLayout) rootView, binding_checkbox,
          edittext, edittextLayout);
    }
    // Reached only through a break, and id then holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
