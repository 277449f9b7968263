/*
 * Wraps the template-builder spinner item layout, a LinearLayout holding a check image and a
 * label, in typed fields. inflate creates the views from the layout resource and passes the root
 * to bind. bind resolves the children by id and throws a NullPointerException naming the first
 * missing one.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * layoutTemplateBuilderSpinnerItem and the private rootView are the same LinearLayout, because
 * bind passes the one cast root for both.
 */
public final class LayoutTemplateBuilderSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout layoutTemplateBuilderSpinnerItem;

  private LayoutTemplateBuilderSpinnerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCheck, @NonNull TextView label,
      @NonNull LinearLayout layoutTemplateBuilderSpinnerItem) {
    this.rootView = rootView;
    this.imageCheck = imageCheck;
    this.label = label;
    this.layoutTemplateBuilderSpinnerItem = layoutTemplateBuilderSpinnerItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemplateBuilderSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateBuilderSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params and the view is attached by hand, so bind receives
    // the item root and not the parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_template_builder_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemplateBuilderSpinnerItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_check;
      ImageView imageCheck = rootView.findViewById(id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The root itself is this item, so no lookup is needed. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout layoutTemplateBuilderSpinnerItem = (LinearLayout) rootView;

      return new LayoutTemplateBuilderSpinnerItemBinding((LinearLayout) rootView, imageCheck, label,
          layoutTemplateBuilderSpinnerItem);
    }
    // id is R.id.image_check or R.id.label, whichever was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
