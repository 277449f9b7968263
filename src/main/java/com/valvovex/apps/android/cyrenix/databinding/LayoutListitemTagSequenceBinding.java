/*
 * Binds a tag sequence list item: a LinearLayout holding a tag text view and a stepper. The
 * stepper is exposed as its own LayoutSteppableNumberFieldBinding, not as a plain view. inflate
 * builds the layout and passes its root to bind. bind finds the stepper view, wraps it with the
 * nested binding's bind, and then looks up the tag text view. A missing id stops the lookup with a
 * NullPointerException that names it.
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

public final class LayoutListitemTagSequenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the stepper subtree; its views are reached through this field, not directly
   * from this class.
   */
  @NonNull
  public final LayoutSteppableNumberFieldBinding stepper;

  @NonNull
  public final TextView textviewTag;

  private LayoutListitemTagSequenceBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSteppableNumberFieldBinding stepper, @NonNull TextView textviewTag) {
    this.rootView = rootView;
    this.stepper = stepper;
    this.textviewTag = textviewTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemTagSequenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemTagSequenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the row root instead of the parent.
    View root = inflater.inflate(R.layout.layout_listitem_tag_sequence, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemTagSequenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stepper;
      // Fetched as a plain View because only the nested binding knows the stepper's inner
      // structure.
      View stepper = rootView.findViewById(id);
      if (stepper == null) {
        break missingId;
      }
      // The nested bind runs before textview_tag is looked up, so it always takes place first,
      // even when the tag view turns out to be missing.
      LayoutSteppableNumberFieldBinding binding_stepper = LayoutSteppableNumberFieldBinding.bind(stepper);

      id = R.id.textview_tag;
      TextView textviewTag = rootView.findViewById(id);
      if (textviewTag == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new LayoutListitemTagSequenceBinding((LinearLayout) rootView, binding_stepper,
          textviewTag);
    }
    // id is still R.id.stepper or R.id.textview_tag, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
