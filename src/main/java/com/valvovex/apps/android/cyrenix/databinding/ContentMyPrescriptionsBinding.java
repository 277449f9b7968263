/*
 * Binds the content_my_prescriptions layout, whose LinearLayout root holds a header section and a
 * FrameLayout found by id. Both inflate overloads end in bind, which looks up the two ids in order
 * and throws for the first one absent. Otherwise it stores the header as its own
 * LayoutHeaderNewBinding next to the raw FrameLayout.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentMyPrescriptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutHeaderNewBinding header;

  /**
   * Looked up by id here as a FrameLayout, unlike ContentMainBinding, whose layoutTop is the root
   * itself.
   */
  @NonNull
  public final FrameLayout layoutTop;

  private ContentMyPrescriptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutHeaderNewBinding header, @NonNull FrameLayout layoutTop) {
    this.rootView = rootView;
    this.header = header;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyPrescriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyPrescriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_my_prescriptions, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMyPrescriptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break skips the return below and leads to the throw; header is checked first, so when both
    // ids are absent, header is the one reported.
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      LayoutHeaderNewBinding binding_header = LayoutHeaderNewBinding.bind(header);

      id = R.id.layout_top;
      FrameLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ContentMyPrescriptionsBinding((LinearLayout) rootView, binding_header, layoutTop);
    }
    // Expands the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
