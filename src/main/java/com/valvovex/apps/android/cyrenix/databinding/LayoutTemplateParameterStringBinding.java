/*
 * Wraps the string template parameter layout, a LinearLayout with a Material edit text, its
 * TextInputLayout and an error-message text view, in typed fields. The inflate overloads inflate
 * the layout resource and pass the root to bind. bind resolves the three children in order and
 * returns the binding only when every one exists. Otherwise it throws a NullPointerException whose
 * message names the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class LayoutTemplateParameterStringBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view handed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputLayout textinputlayout;

  @NonNull
  public final TextView textviewErrormessage;

  private LayoutTemplateParameterStringBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edittext, @NonNull TextInputLayout textinputlayout,
      @NonNull TextView textviewErrormessage) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.textinputlayout = textinputlayout;
    this.textviewErrormessage = textviewErrormessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemplateParameterStringBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateParameterStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root. addView then attaches it, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_template_parameter_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemplateParameterStringBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edittext;
      TextInputEditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.textinputlayout;
      TextInputLayout textinputlayout = rootView.findViewById(id);
      if (textinputlayout == null) {
        break missingId;
      }

      id = R.id.textview_errormessage;
      TextView textviewErrormessage = rootView.findViewById(id);
      if (textviewErrormessage == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new LayoutTemplateParameterStringBinding((LinearLayout) rootView, edittext,
          textinputlayout, textviewErrormessage);
    }
    // id holds the last id tried: for example R.id.textinputlayout when the edit text was found
    // but the input layout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
