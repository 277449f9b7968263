/*
 * Binds the fragment_patient_invoices layout: inflate feeds the inflated root to bind, which finds
 * a container, a scroll view, two text views and an included view under it, and wraps the included
 * view in LayoutLoadingoverlayAltBinding. Any id not found ends in a NullPointerException naming
 * it; otherwise the private constructor stores every reference in final fields.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPatientInvoicesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutInvoicesContainer;

  /**
   * Holds the nested binding object rather than a raw view; bind builds it from the view found
   * under loadingoverlay.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  @NonNull
  public final ScrollView scrollviewMaincontent;

  @NonNull
  public final TextView textviewInvoicesNoEntries;

  @NonNull
  public final TextView textviewInvoicesStatus;

  private FragmentPatientInvoicesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutInvoicesContainer,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlay,
      @NonNull ScrollView scrollviewMaincontent, @NonNull TextView textviewInvoicesNoEntries,
      @NonNull TextView textviewInvoicesStatus) {
    this.rootView = rootView;
    this.layoutInvoicesContainer = layoutInvoicesContainer;
    this.loadingoverlay = loadingoverlay;
    this.scrollviewMaincontent = scrollviewMaincontent;
    this.textviewInvoicesNoEntries = textviewInvoicesNoEntries;
    this.textviewInvoicesStatus = textviewInvoicesStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientInvoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built. Attaching happens through addView
    // when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_patient_invoices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientInvoicesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.layout_invoices_container;
      LinearLayout layoutInvoicesContainer = rootView.findViewById(id);
      if (layoutInvoicesContainer == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      // Looked up as a plain View, because here only its presence is checked before it is handed
      // to LayoutLoadingoverlayAltBinding.bind.
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it runs even when a later id in this
      // block turns out to be missing.
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.scrollview_maincontent;
      ScrollView scrollviewMaincontent = rootView.findViewById(id);
      if (scrollviewMaincontent == null) {
        break missingId;
      }

      id = R.id.textview_invoices_no_entries;
      TextView textviewInvoicesNoEntries = rootView.findViewById(id);
      if (textviewInvoicesNoEntries == null) {
        break missingId;
      }

      id = R.id.textview_invoices_status;
      TextView textviewInvoicesStatus = rootView.findViewById(id);
      if (textviewInvoicesStatus == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a root of another type throws ClassCastException only
      // after all five ids have been found.
      return new FragmentPatientInvoicesBinding((FrameLayout) rootView,
          layoutInvoicesContainer, binding_loadingoverlay, scrollviewMaincontent,
          textviewInvoicesNoEntries, textviewInvoicesStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
