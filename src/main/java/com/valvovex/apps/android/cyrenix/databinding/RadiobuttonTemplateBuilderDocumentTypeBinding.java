/*
 * Wraps a layout made only of a RadioButton root; inflate builds it and optionally adds it to a
 * parent, and bind turns it into a binding after checking it is not null.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class RadiobuttonTemplateBuilderDocumentTypeBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private RadiobuttonTemplateBuilderDocumentTypeBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RadiobuttonTemplateBuilderDocumentTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadiobuttonTemplateBuilderDocumentTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the button parent-based layout parameters
    // without attaching it; the addView below attaches it when asked.
    View root = inflater.inflate(R.layout.radiobutton_template_builder_document_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadiobuttonTemplateBuilderDocumentTypeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with a ClassCastException if the view passed in is not a RadioButton.
    return new RadiobuttonTemplateBuilderDocumentTypeBinding((RadioButton) rootView);
  }
}
