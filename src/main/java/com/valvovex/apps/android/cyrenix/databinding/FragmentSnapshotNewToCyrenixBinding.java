/*
 * Binds the fragment_snapshot_new_to_cyrenix layout, rooted at a RelativeLayout, to one button and
 * two TextViews. inflate creates the tree with LayoutInflater and hands it to bind, which resolves
 * button_got_it, textview_newtosnaprx and textview_newtosnaprx2 in that order before calling the
 * private constructor.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Typed view references for fragment_snapshot_new_to_cyrenix. All three children must be present or
 * bind throws.
 */
public final class FragmentSnapshotNewToCyrenixBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonGotIt;

  @NonNull
  public final TextView textviewNewtosnaprx;

  @NonNull
  public final TextView textviewNewtosnaprx2;

  /**
   * Called only from bind, with views it has already checked for null.
   */
  private FragmentSnapshotNewToCyrenixBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonGotIt, @NonNull TextView textviewNewtosnaprx,
      @NonNull TextView textviewNewtosnaprx2) {
    this.rootView = rootView;
    this.buttonGotIt = buttonGotIt;
    this.textviewNewtosnaprx = textviewNewtosnaprx;
    this.textviewNewtosnaprx2 = textviewNewtosnaprx2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSnapshotNewToCyrenixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only shapes the root's layout parameters unless attachToParent is true; then
   * addView attaches the root, and a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentSnapshotNewToCyrenixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_snapshot_new_to_cyrenix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnapshotNewToCyrenixBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first absent id: if both TextViews are missing, only textview_newtosnaprx is
    // reported, because its lookup runs first.
    missingId: {
      id = R.id.button_got_it;
      Button buttonGotIt = rootView.findViewById(id);
      if (buttonGotIt == null) {
        break missingId;
      }

      id = R.id.textview_newtosnaprx;
      TextView textviewNewtosnaprx = rootView.findViewById(id);
      if (textviewNewtosnaprx == null) {
        break missingId;
      }

      id = R.id.textview_newtosnaprx2;
      TextView textviewNewtosnaprx2 = rootView.findViewById(id);
      if (textviewNewtosnaprx2 == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all three lookups have succeeded.
      return new FragmentSnapshotNewToCyrenixBinding((RelativeLayout) rootView, buttonGotIt,
          textviewNewtosnaprx, textviewNewtosnaprx2);
    }
    // getResourceName yields the full package:id/entry name of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
