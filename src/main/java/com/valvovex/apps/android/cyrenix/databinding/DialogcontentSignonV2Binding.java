/*
 * Binds a second sign-on dialog layout that embeds another layout and an instructions label. bind
 * finds the embedded layout's view by id and wraps it in a LayoutSignonBinding, giving callers
 * nested typed access through layoutSignon. It then finds the TextView. The first id not found is
 * named in the exception.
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

public final class DialogcontentSignonV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a binding object rather than a view, built in bind from the view found under
   * layout_signon.
   */
  @NonNull
  public final LayoutSignonBinding layoutSignon;

  @NonNull
  public final TextView textviewInstructions;

  private DialogcontentSignonV2Binding(@NonNull LinearLayout rootView,
      @NonNull LayoutSignonBinding layoutSignon, @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.layoutSignon = layoutSignon;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentSignonV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentSignonV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_signon_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentSignonV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_signon;
      // Looked up as a plain View because its type is left to LayoutSignonBinding.bind rather than
      // being fixed here.
      View layoutSignon = rootView.findViewById(id);
      if (layoutSignon == null) {
        break missingId;
      }
      // The nested bind runs before textview_instructions is checked, so any exception it throws
      // surfaces first, even if the label is also missing.
      LayoutSignonBinding binding_layoutSignon = LayoutSignonBinding.bind(layoutSignon);

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new DialogcontentSignonV2Binding((LinearLayout) rootView, binding_layoutSignon,
          textviewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
