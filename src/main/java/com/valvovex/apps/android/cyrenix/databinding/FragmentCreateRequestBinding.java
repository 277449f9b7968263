/*
 * Holds typed references to the views of the create-request fragment layout, so callers reach them
 * as fields instead of repeated lookups. Either inflate overload creates
 * R.layout.fragment_create_request and hands its root to bind. bind looks up each of the five
 * required IDs, and the private constructor stores them together with the root. Callers may also
 * call bind directly on a root inflated elsewhere, and every field is final and set once.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentCreateRequestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutNotempty;

  @NonNull
  public final TextView textviewAddAPrescription;

  @NonNull
  public final TextView textviewAddItems;

  private FragmentCreateRequestBinding(@NonNull FrameLayout rootView, @NonNull Button buttonDone,
      @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutNotempty,
      @NonNull TextView textviewAddAPrescription, @NonNull TextView textviewAddItems) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.layoutEmpty = layoutEmpty;
    this.layoutNotempty = layoutNotempty;
    this.textviewAddAPrescription = textviewAddAPrescription;
    this.textviewAddItems = textviewAddItems;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no layout parameters from a
    // parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false lets the inflater build layout
    // parameters suited to parent while still returning the layout's own root, which bind needs;
    // attaching is done separately below. When attachToParent is true, parent is dereferenced and
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_create_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateRequestBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just
    // searched, so the throw below names the first missing view. For example, if button_done is
    // found but layout_empty is not, the message ends with the resource name for id/layout_empty.
    missingId: {
      id = R.id.button_done;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_notempty;
      LinearLayout layoutNotempty = rootView.findViewById(id);
      if (layoutNotempty == null) {
        break missingId;
      }

      id = R.id.textview_add_a_prescription;
      TextView textviewAddAPrescription = rootView.findViewById(id);
      if (textviewAddAPrescription == null) {
        break missingId;
      }

      id = R.id.textview_add_items;
      TextView textviewAddItems = rootView.findViewById(id);
      if (textviewAddItems == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type fails here with
      // ClassCastException, even after all five lookups succeeded.
      return new FragmentCreateRequestBinding((FrameLayout) rootView, buttonDone, layoutEmpty,
          layoutNotempty, textviewAddAPrescription, textviewAddItems);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the layout
    // ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
