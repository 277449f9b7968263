/*
 * Binds the layout_order_filter_list_item resource, a RelativeLayout row, to two TextViews with
 * ids count and filter. inflate creates a row and passes it to bind, and bind alone can wrap a row
 * that already exists. count is looked up before filter, so when both are missing the error names
 * count.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutOrderFilterListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView filter;

  private LayoutOrderFilterListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView count, @NonNull TextView filter) {
    this.rootView = rootView;
    this.count = count;
    this.filter = filter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderFilterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderFilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the inflater from adding the row to the parent. Adding
    // it is left to addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.layout_order_filter_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderFilterListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.filter;
      TextView filter = rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      return new LayoutOrderFilterListItemBinding((RelativeLayout) rootView, count, filter);
    }
    // The message carries the full resource name from getResourceName, for example ending in
    // ':id/filter' when only filter is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
