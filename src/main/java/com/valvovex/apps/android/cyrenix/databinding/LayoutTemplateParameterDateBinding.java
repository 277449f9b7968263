/*
 * Wraps the date template parameter layout, a LinearLayout holding a calendar button, a Material
 * text field with its input layout, and an error-message text view. inflate creates the tree from
 * the layout resource and hands the root to bind. bind resolves the four children in a fixed order
 * and builds the binding only if all exist. Otherwise it throws a NullPointerException naming the
 * first missing id, so when several are absent only the earliest in that order is reported.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class LayoutTemplateParameterDateBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is the LinearLayout cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonCalendar;

  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputLayout textinputlayout;

  @NonNull
  public final TextView textviewErrormessage;

  private LayoutTemplateParameterDateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonCalendar, @NonNull TextInputEditText edittext,
      @NonNull TextInputLayout textinputlayout, @NonNull TextView textviewErrormessage) {
    this.rootView = rootView;
    this.buttonCalendar = buttonCalendar;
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
  public static LayoutTemplateParameterDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attachment, so the root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateParameterDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. The optional addView then
    // attaches it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_template_parameter_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemplateParameterDateBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this order: calendar button, edit text, input layout, error text.
      id = R.id.button_calendar;
      ImageButton buttonCalendar = rootView.findViewById(id);
      if (buttonCalendar == null) {
        break missingId;
      }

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

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new LayoutTemplateParameterDateBinding((LinearLayout) rootView, buttonCalendar,
          edittext, textinputlayout, textviewErrormessage);
    }
    // Holds the id of the lookup that broke out: for example R.id.textinputlayout when the button
    // and edit text exist but the input layout does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
