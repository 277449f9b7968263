/*
 * Binds the fragment_patient_messages layout, whose only checked child is the view under
 * layout_messaging, wrapped in a LayoutMessagingBinding. inflate hands the inflated root to bind,
 * which either builds the instance or throws a NullPointerException naming layout_messaging.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPatientMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding, not a view; apart from the root, it is the only reference this class keeps.
   */
  @NonNull
  public final LayoutMessagingBinding layoutMessaging;

  private FragmentPatientMessagesBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutMessagingBinding layoutMessaging) {
    this.rootView = rootView;
    this.layoutMessaging = layoutMessaging;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_patient_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientMessagesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.layout_messaging;
      // Typed as View because it is only checked for null and then passed on to
      // LayoutMessagingBinding.bind.
      View layoutMessaging = rootView.findViewById(id);
      if (layoutMessaging == null) {
        break missingId;
      }
      LayoutMessagingBinding binding_layoutMessaging = LayoutMessagingBinding.bind(layoutMessaging);

      // The root must be a FrameLayout, or this cast throws ClassCastException after the nested
      // binding has already been built.
      return new FragmentPatientMessagesBinding((FrameLayout) rootView, binding_layoutMessaging);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
