/*
 * Binds the pharmacy list content layout, rooted at a RelativeLayout, to its hide button, the
 * PharmacyListView, the filter text field and the no-pharmacies text. inflate always builds the
 * view unattached, adds it to parent only on request, and then hands the root to bind. bind
 * resolves the four children by id and throws on the first one that is absent, naming that id.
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

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PharmacyListView;

public final class LayoutPharmacyListContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonHidepharmacylist;

  @NonNull
  public final PharmacyListView drawerlistview;

  @NonNull
  public final TextInputEditText edittextFilter;

  @NonNull
  public final TextView textviewNoPharmacies;

  private LayoutPharmacyListContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonHidepharmacylist, @NonNull PharmacyListView drawerlistview,
      @NonNull TextInputEditText edittextFilter, @NonNull TextView textviewNoPharmacies) {
    this.rootView = rootView;
    this.buttonHidepharmacylist = buttonHidepharmacylist;
    this.drawerlistview = drawerlistview;
    this.edittextFilter = edittextFilter;
    this.textviewNoPharmacies = textviewNoPharmacies;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPharmacyListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPharmacyListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. attachToParent then decides
    // whether parent.addView runs, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pharmacy_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPharmacyListContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The four lookups run in declaration order. The break leaves id set to the one that returned
    // null, for example R.id.drawerlistview when only the hide button was found.
    missingId: {
      id = R.id.button_hidepharmacylist;
      ImageButton buttonHidepharmacylist = rootView.findViewById(id);
      if (buttonHidepharmacylist == null) {
        break missingId;
      }

      id = R.id.drawerlistview;
      PharmacyListView drawerlistview = rootView.findViewById(id);
      if (drawerlistview == null) {
        break missingId;
      }

      id = R.id.edittext_filter;
      TextInputEditText edittextFilter = rootView.findViewById(id);
      if (edittextFilter == null) {
        break missingId;
      }

      id = R.id.textview_no_pharmacies;
      TextView textviewNoPharmacies = rootView.findViewById(id);
      if (textviewNoPharmacies == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another type throws
      // ClassCastException once every child has been found.
      return new LayoutPharmacyListContentBinding((RelativeLayout) rootView,
          buttonHidepharmacylist, drawerlistview, edittextFilter, textviewNoPharmacies);
    }
    // Resolving the id to its resource name gives the exception message a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
