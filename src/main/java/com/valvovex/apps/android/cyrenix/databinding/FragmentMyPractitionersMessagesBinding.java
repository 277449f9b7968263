package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * A view binding class for the layout file {@code fragment_my_practitioners_messages.xml}.
 *
 * <p>A view binding is a class that connects a layout file with a source code file. It provides
 * a convenience to write code that interacts with views. You can use the view binding class
 * instance to:
 *
 * <ul>
 *   <li>Reference views that have an ID attribute in the layout file.
 *   <li>Set value to the views.
 *   <li>Set listener to the views.
 * </ul>
 *
 * <p>Do not instantiate this class directly. You obtain the instance by invoking the {@code
 * inflate} or {@code bind} method.
 *
 * <p>Do not hold the instance of this binding class because some views may be destroyed during
 * layout transition. Instead, you can save the root view of the binding.
 */
public final class FragmentMyPractitionersMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  /**
   * Built from the included view with ID layout_messaging.
   */
  @NonNull
  public final LayoutMessagingBinding layoutMessaging;

  private FragmentMyPractitionersMessagesBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull LayoutMessagingBinding layoutMessaging) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.layoutMessaging = layoutMessaging;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPractitionersMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPractitionersMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_my_practitioners_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPractitionersMessagesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      ImageButton buttonClose = rootView.findViewById(R.id.button_close);
      if (buttonClose == null) {
        id = R.id.button_close;
        break missingId;
      }

      // The include is looked up as a plain View and then wrapped in its own binding.
      View layoutMessaging = rootView.findViewById(R.id.layout_messaging);
      if (layoutMessaging == null) {
        id = R.id.layout_messaging;
        break missingId;
      }
      // Only reached once layout_messaging exists. Any check on the views inside it belongs to
      // LayoutMessagingBinding.bind.
      LayoutMessagingBinding binding_layoutMessaging = LayoutMessagingBinding.bind(layoutMessaging);

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentMyPractitionersMessagesBinding((FrameLayout) rootView, buttonClose,
          binding_layoutMessaging);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
