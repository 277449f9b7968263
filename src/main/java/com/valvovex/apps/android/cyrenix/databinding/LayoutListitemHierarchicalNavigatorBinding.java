/*
 * Binds one layout_listitem_hierarchical_navigator row: a RelativeLayout root with two
 * ImageButtons, a next button and one for showing an action panel, plus a label TextView. bind is
 * reached directly or through either inflate method. It looks each child up by id in a fixed order
 * and either returns a binding holding all three or throws naming the first that is missing.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemHierarchicalNavigatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final ImageButton buttonShowActionPanel;

  @NonNull
  public final TextView textviewLabel;

  private LayoutListitemHierarchicalNavigatorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonNext, @NonNull ImageButton buttonShowActionPanel,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonShowActionPanel = buttonShowActionPanel;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemHierarchicalNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the row root is inflated without parent-derived LayoutParams and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemHierarchicalNavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets inflate return the row root even when a parent is given; attaching is
    // done by hand afterwards.
    View root = inflater.inflate(R.layout.layout_listitem_hierarchical_navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemHierarchicalNavigatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_next;
      ImageButton buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_show_action_panel;
      ImageButton buttonShowActionPanel = rootView.findViewById(id);
      if (buttonShowActionPanel == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      return new LayoutListitemHierarchicalNavigatorBinding((RelativeLayout) rootView, buttonNext,
          buttonShowActionPanel, textviewLabel);
    }
    // getResourceName yields the full package:type/entry name of the failing id, which goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
