/*
 * Gathers the views of the content_my_practitioners layout into one object with a ConstraintLayout
 * root. A caller inflates the layout with either inflate overload or passes an existing tree to
 * bind. bind looks up each id in order and throws for the first one absent; only when all are
 * present does it call the private constructor. The header and the loading overlay are each stored
 * as their own binding object, built from the view found under their id, and the rest are stored
 * as the views themselves.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentMyPractitionersBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonConnectWithPractitioner;

  @NonNull
  public final FragmentContainerView containerFragmentMessages;

  @NonNull
  public final LayoutHeaderNewBinding header;

  /**
   * A binding wrapper, not a View, so the overlay's own views are reached through it.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView textviewError;

  @NonNull
  public final TextView textviewNoPractitioners;

  /**
   * Private, so bind is the only place instances are made, and every argument reaching it is
   * already non-null.
   */
  private ContentMyPractitionersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonConnectWithPractitioner,
      @NonNull FragmentContainerView containerFragmentMessages, @NonNull LayoutHeaderNewBinding header,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlay, @NonNull RecyclerView recyclerview,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull TextView textviewError,
      @NonNull TextView textviewNoPractitioners) {
    this.rootView = rootView;
    this.buttonConnectWithPractitioner = buttonConnectWithPractitioner;
    this.containerFragmentMessages = containerFragmentMessages;
    this.header = header;
    this.loadingoverlay = loadingoverlay;
    this.recyclerview = recyclerview;
    this.swiperefresh = swiperefresh;
    this.textviewError = textviewError;
    this.textviewNoPractitioners = textviewNoPractitioners;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyPractitionersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyPractitionersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root, which bind needs; a parent given here
    // only supplies layout params.
    View root = inflater.inflate(R.layout.content_my_practitioners, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if the root is
   * not a ConstraintLayout.
   */
  @NonNull
  public static ContentMyPractitionersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Exits from this labelled block skip the return and fall through to the throw below.
    missingId: {
      // The first id checked, so if it is absent together with any later id, this one is reported.
      id = R.id.button_connect_with_practitioner;
      ImageButton buttonConnectWithPractitioner = rootView.findViewById(id);
      if (buttonConnectWithPractitioner == null) {
        break missingId;
      }

      id = R.id.container_fragment_messages;
      FragmentContainerView containerFragmentMessages = rootView.findViewById(id);
      if (containerFragmentMessages == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Wraps the header view in its own binding only after the null check, so bind is never
      // handed null.
      LayoutHeaderNewBinding binding_header = LayoutHeaderNewBinding.bind(header);

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      // Same pattern for the overlay: the raw view is looked up by id, then only the binding built
      // from it is kept.
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.textview_error;
      TextView textviewError = rootView.findViewById(id);
      if (textviewError == null) {
        break missingId;
      }

      id = R.id.textview_no_practitioners;
      TextView textviewNoPractitioners = rootView.findViewById(id);
      if (textviewNoPractitioners == null) {
        break missingId;
      }

      // Reached only once every lookup has succeeded; the root cast happens here.
      return new ContentMyPractitionersBinding((ConstraintLayout) rootView,
          buttonConnectWithPractitioner, containerFragmentMessages, binding_header,
          binding_loadingoverlay, recyclerview, swiperefresh, textviewError, textviewNoPractitioners
          );
    }
    // Turns the integer id of the failed lookup into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
