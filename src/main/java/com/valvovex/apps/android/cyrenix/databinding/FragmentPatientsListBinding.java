/*
 * Wraps the fragment_patients_list layout, whose FrameLayout root holds one required child,
 * layout_patients_list. That child is passed to LayoutPatientsListBinding.bind, and the resulting
 * binding, not the raw view, is kept as the only public field.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPatientsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutPatientsListBinding layoutPatientsList;

  private FragmentPatientsListBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutPatientsListBinding layoutPatientsList) {
    this.rootView = rootView;
    this.layoutPatientsList = layoutPatientsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_patients_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientsListBinding bind(@NonNull View rootView) {
    // A missing view is reported by its resource name.
    int id;
    missingId: {
      // Unlike the other bind methods, this one sets id only on failure, which still satisfies
      // definite assignment because the throw is reachable only through that branch.
      View layoutPatientsList = rootView.findViewById(R.id.layout_patients_list);
      if (layoutPatientsList == null) {
        id = R.id.layout_patients_list;
        break missingId;
      }
      // Only a non-null view reaches the nested bind; its result becomes the layoutPatientsList
      // field.
      LayoutPatientsListBinding binding_layoutPatientsList = LayoutPatientsListBinding.bind(layoutPatientsList);

      return new FragmentPatientsListBinding((FrameLayout) rootView, binding_layoutPatientsList);
    }
    // Resolves R.id.layout_patients_list to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
