/*
 * Binds the layout_order_filter_list resource, a FrameLayout holding one ListView, to a typed
 * field so callers avoid manual lookups. The inflate overloads create the view and hand it to
 * bind. bind fails with a NullPointerException naming listview_filter when that child is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutOrderFilterListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listviewFilter;

  private LayoutOrderFilterListBinding(@NonNull FrameLayout rootView,
      @NonNull ListView listviewFilter) {
    this.rootView = rootView;
    this.listviewFilter = listviewFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters at this point. The explicit addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderFilterListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.listview_filter;
      ListView listviewFilter = rootView.findViewById(id);
      if (listviewFilter == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws a ClassCastException after the
      // ListView check has already passed.
      return new LayoutOrderFilterListBinding((FrameLayout) rootView, listviewFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
