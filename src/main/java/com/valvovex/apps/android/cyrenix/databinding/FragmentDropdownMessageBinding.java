/*
 * Binds the dropdown message layout, whose LinearLayout root is also exposed as layoutMessage, and
 * the single TextView inside it. inflate creates R.layout.fragment_dropdown_message and passes the
 * root to bind, which needs only textview_message to be present.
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

public final class FragmentDropdownMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as the private root; bind casts rootView once for each of the
   * two fields.
   */
  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final TextView textviewMessage;

  private FragmentDropdownMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMessage, @NonNull TextView textviewMessage) {
    this.rootView = rootView;
    this.layoutMessage = layoutMessage;
    this.textviewMessage = textviewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDropdownMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDropdownMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be supplied, because it is dereferenced for
    // addView.
    View root = inflater.inflate(R.layout.fragment_dropdown_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDropdownMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is needed for the root, so id is first assigned just below. The only possible
      // break therefore always reports textview_message, and a root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout layoutMessage = (LinearLayout) rootView;

      id = R.id.textview_message;
      TextView textviewMessage = rootView.findViewById(id);
      if (textviewMessage == null) {
        break missingId;
      }

      return new FragmentDropdownMessageBinding((LinearLayout) rootView, layoutMessage,
          textviewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
