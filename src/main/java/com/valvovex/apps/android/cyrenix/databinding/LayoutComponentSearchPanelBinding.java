/*
 * Wraps the component search panel layout, whose root is a ComponentSearchPanel, and exposes the
 * quick-select close button and a PagingListView. inflate builds the tree, and bind locates the
 * two children by id, casts the root and returns a binding that just holds the references.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.cyrenix.app.ui.android.views.practitioner.ComponentSearchPanel;

public final class LayoutComponentSearchPanelBinding implements ViewBinding {
  @NonNull
  private final ComponentSearchPanel rootView;

  @NonNull
  public final ImageButton buttonQuickSelectClose;

  @NonNull
  public final PagingListView listview;

  private LayoutComponentSearchPanelBinding(@NonNull ComponentSearchPanel rootView,
      @NonNull ImageButton buttonQuickSelectClose, @NonNull PagingListView listview) {
    this.rootView = rootView;
    this.buttonQuickSelectClose = buttonQuickSelectClose;
    this.listview = listview;
  }

  @Override
  @NonNull
  public ComponentSearchPanel getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComponentSearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComponentSearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. It receives the view in the next step, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_component_search_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComponentSearchPanelBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    // The close button is checked before the list, so a layout lacking both reports
    // button_quick_select_close.
    missingId: {
      id = R.id.button_quick_select_close;
      ImageButton buttonQuickSelectClose = rootView.findViewById(id);
      if (buttonQuickSelectClose == null) {
        break missingId;
      }

      id = R.id.listview;
      // If the view with this id is not a PagingListView, the generic findViewById result fails
      // its cast at this assignment with ClassCastException.
      PagingListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      return new LayoutComponentSearchPanelBinding((ComponentSearchPanel) rootView,
          buttonQuickSelectClose, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
