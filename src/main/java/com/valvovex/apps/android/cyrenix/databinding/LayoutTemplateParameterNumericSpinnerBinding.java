/*
 * Wraps the numeric spinner template parameter layout, a LinearLayout holding a
 * CustomValueSpinner, an error-message text view and a label, in typed fields. inflate creates the
 * tree from the layout resource and passes the root to bind. bind resolves the spinner, error text
 * and label in that order and builds the binding only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public final class LayoutTemplateParameterNumericSpinnerBinding implements ViewBinding {
  /**
   * Same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomValueSpinner spinner;

  @NonNull
  public final TextView textviewErrormessage;

  @NonNull
  public final TextView textviewLabel;

  private LayoutTemplateParameterNumericSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomValueSpinner spinner, @NonNull TextView textviewErrormessage,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.textviewErrormessage = textviewErrormessage;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemplateParameterNumericSpinnerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateParameterNumericSpinnerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView so that root is the inflated layout and not the parent.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_template_parameter_numeric_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemplateParameterNumericSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.spinner;
      CustomValueSpinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textview_errormessage;
      TextView textviewErrormessage = rootView.findViewById(id);
      if (textviewErrormessage == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutTemplateParameterNumericSpinnerBinding((LinearLayout) rootView, spinner,
          textviewErrormessage, textviewLabel);
    }
    // id names the failed lookup: for example R.id.textview_label if the spinner and error text
    // were found but the label was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
