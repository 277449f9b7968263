/*
 * Binds the pull-up drawer layout: a LinearLayout root holding a ListView and an ImageView handle.
 * inflate builds R.layout.layout_pullupdrawer and passes the root to bind. bind requires both
 * children before constructing the binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPullupdrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView drawerlistview;

  @NonNull
  public final ImageView iconDrawerhandle;

  private LayoutPullupdrawerBinding(@NonNull LinearLayout rootView,
      @NonNull ListView drawerlistview, @NonNull ImageView iconDrawerhandle) {
    this.rootView = rootView;
    this.drawerlistview = drawerlistview;
    this.iconDrawerhandle = iconDrawerhandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPullupdrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens through addView rather than the inflater, and only when attachToParent is
   * true; that case needs a non-null parent.
   */
  @NonNull
  public static LayoutPullupdrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pullupdrawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPullupdrawerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // drawerlistview is checked first, so if both views are missing, the reported ID is
    // drawerlistview, not icon_drawerhandle.
    missingId: {
      id = R.id.drawerlistview;
      ListView drawerlistview = rootView.findViewById(id);
      if (drawerlistview == null) {
        break missingId;
      }

      id = R.id.icon_drawerhandle;
      ImageView iconDrawerhandle = rootView.findViewById(id);
      if (iconDrawerhandle == null) {
        break missingId;
      }

      // Reached only with both children found; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new LayoutPullupdrawerBinding((LinearLayout) rootView, drawerlistview,
          iconDrawerhandle);
    }
    // The name comes from whichever ID the break left in id, so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
