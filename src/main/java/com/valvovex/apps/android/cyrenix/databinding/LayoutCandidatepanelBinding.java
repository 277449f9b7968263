/*
 * Wraps the candidate panel layout, rooted at a CandidatePanel, and exposes its close button, the
 * FlowLayout holding the items and the ScrollView around them. The inflate overloads create the
 * tree and pass it to bind. bind looks up the three children, casts the root and builds a binding
 * whose fields never change afterwards.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.CandidatePanel;

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutCandidatepanelBinding implements ViewBinding {
  @NonNull
  private final CandidatePanel rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final FlowLayout candidatePanelItems;

  @NonNull
  public final ScrollView scrollview;

  private LayoutCandidatepanelBinding(@NonNull CandidatePanel rootView,
      @NonNull ImageButton buttonClose, @NonNull FlowLayout candidatePanelItems,
      @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.candidatePanelItems = candidatePanelItems;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public CandidatePanel getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCandidatepanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no container-derived layout params, and the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCandidatepanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_candidatepanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCandidatepanelBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    // A failed lookup breaks out of the block with id still set to that child. The code after the
    // block turns it into a NullPointerException naming the resource: with only the scroll view
    // absent, the name ends in id/scrollview.
    missingId: {
      id = R.id.button_close;
      ImageButton buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.candidate_panel_items;
      FlowLayout candidatePanelItems = rootView.findViewById(id);
      if (candidatePanelItems == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; a root of another type fails here with
      // ClassCastException.
      return new LayoutCandidatepanelBinding((CandidatePanel) rootView, buttonClose,
          candidatePanelItems, scrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
