/*
 * Wraps one layout_listitem_ehrentrycategory row, a LinearLayout holding an icon ImageButton and a
 * label TextView. The inflate methods inflate the resource and pass the root to bind. bind looks
 * up both children by id and stores them for direct access, or throws NullPointerException naming
 * the first one that is absent.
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

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemEhrentrycategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonIcon;

  @NonNull
  public final TextView textviewLabel;

  private LayoutListitemEhrentrycategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonIcon, @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.buttonIcon = buttonIcon;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemEhrentrycategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemEhrentrycategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_listitem_ehrentrycategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemEhrentrycategoryBinding bind(@NonNull View rootView) {
    int id;
    // If button_icon is found but textview_label is not, id has already been reassigned to
    // R.id.textview_label, so the break leads to a message naming that label id.
    missingId: {
      id = R.id.button_icon;
      ImageButton buttonIcon = rootView.findViewById(id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another view type makes this cast throw
      // ClassCastException.
      return new LayoutListitemEhrentrycategoryBinding((LinearLayout) rootView, buttonIcon,
          textviewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
