/*
 * Wraps the boolean template parameter layout, a LinearLayout with a checkbox and an error-message
 * text view, in typed fields. The inflate overloads build the tree from the layout resource and
 * delegate to bind. bind resolves both children by id and either returns the binding or throws a
 * NullPointerException naming the missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutTemplateParameterBooleanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView textviewErrormessage;

  private LayoutTemplateParameterBooleanBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView textviewErrormessage) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textviewErrormessage = textviewErrormessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemplateParameterBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateParameterBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that root is the inflated layout. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_template_parameter_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemplateParameterBooleanBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.textview_errormessage;
      TextView textviewErrormessage = rootView.findViewById(id);
      if (textviewErrormessage == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast requires the root to be a LinearLayout.
      return new LayoutTemplateParameterBooleanBinding((LinearLayout) rootView, checkbox,
          textviewErrormessage);
    }
    // If the checkbox is found but the error text is not, id is R.id.textview_errormessage and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
