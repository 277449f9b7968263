/*
 * Wraps the root LinearLayout of the dialogcontent_not_registered_for_notifications layout
 * together with its single checkbox. inflate builds the tree and passes its root to bind, which
 * can also bind an already inflated tree; bind constructs the object only once the checkbox id
 * resolves.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentNotRegisteredForNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxRememberMyDecision;

  private DialogcontentNotRegisteredForNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxRememberMyDecision) {
    this.rootView = rootView;
    this.checkboxRememberMyDecision = checkboxRememberMyDecision;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentNotRegisteredForNotificationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so the returned root belongs to no view
    // hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentNotRegisteredForNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_not_registered_for_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentNotRegisteredForNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // With a single lookup, a missing checkbox_remember_my_decision id is the only way to reach
      // the exception below.
      id = R.id.checkbox_remember_my_decision;
      CheckBox checkboxRememberMyDecision = rootView.findViewById(id);
      if (checkboxRememberMyDecision == null) {
        break missingId;
      }

      // The root must be a LinearLayout or subclass, or this cast throws ClassCastException.
      return new DialogcontentNotRegisteredForNotificationsBinding((LinearLayout) rootView,
          checkboxRememberMyDecision);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
