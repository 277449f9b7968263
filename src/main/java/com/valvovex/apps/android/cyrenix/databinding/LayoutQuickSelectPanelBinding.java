/*
 * Keeps direct references to the views of the quick-select panel layout, so callers don't need
 * repeated findViewById calls. Both inflate methods build the tree from the layout resource and
 * pass its root to bind. bind resolves the close button, list and title once, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.QuickSelectPanel;

public final class LayoutQuickSelectPanelBinding implements ViewBinding {
  @NonNull
  private final QuickSelectPanel rootView;

  @NonNull
  public final ImageButton buttonQuickSelectClose;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView textviewTitle;

  private LayoutQuickSelectPanelBinding(@NonNull QuickSelectPanel rootView,
      @NonNull ImageButton buttonQuickSelectClose, @NonNull ListView listview,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.buttonQuickSelectClose = buttonQuickSelectClose;
    this.listview = listview;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public QuickSelectPanel getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuickSelectPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickSelectPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and the view is added separately below. So
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_quick_select_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuickSelectPanelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_quick_select_close;
      ImageButton buttonQuickSelectClose = rootView.findViewById(id);
      if (buttonQuickSelectClose == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = rootView.findViewById(id);
      if (textviewTitle == null) {
        break missingId;
      }

      // The root must itself be a QuickSelectPanel, or this cast throws ClassCastException.
      return new LayoutQuickSelectPanelBinding((QuickSelectPanel) rootView, buttonQuickSelectClose,
          listview, textviewTitle);
    }
    // id still holds the lookup that failed. For example, if the button is found but the list is
    // not, id is R.id.listview, the message names that entry, and textview_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
