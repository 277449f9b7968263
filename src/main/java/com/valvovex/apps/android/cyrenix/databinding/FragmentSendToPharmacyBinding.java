/*
 * Gives typed access to the fragment_send_to_pharmacy views: a search button, two lists and an
 * empty-list label per list, under a FrameLayout root. inflate builds the tree and passes it to
 * bind, which looks up five ids in turn and either returns a filled instance or throws with the
 * resource name of the first id it could not find.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentSendToPharmacyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonSearch;

  /**
   * The same FrameLayout object as rootView; bind fills it by casting the root, with no lookup.
   */
  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final ListView listviewFavorites;

  @NonNull
  public final ListView listviewHistory;

  @NonNull
  public final TextView textviewEmptyListFavorites;

  @NonNull
  public final TextView textviewEmptyListHistory;

  private FragmentSendToPharmacyBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonSearch, @NonNull FrameLayout layoutContainer,
      @NonNull ListView listviewFavorites, @NonNull ListView listviewHistory,
      @NonNull TextView textviewEmptyListFavorites, @NonNull TextView textviewEmptyListHistory) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.layoutContainer = layoutContainer;
    this.listviewFavorites = listviewFavorites;
    this.listviewHistory = listviewHistory;
    this.textviewEmptyListFavorites = textviewEmptyListFavorites;
    this.textviewEmptyListHistory = textviewEmptyListHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendToPharmacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendToPharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so this returns the new root for
    // bind rather than parent; the addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_send_to_pharmacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendToPharmacyBinding bind(@NonNull View rootView) {
    // Set before every lookup so that after a break it holds the id that was missing.
    int id;
    missingId: {
      id = R.id.button_search;
      ImageButton buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
        break missingId;
      }

      // No findViewById and no null check here: the container is the root itself, so the only way
      // this can fail is a ClassCastException when the root is not a FrameLayout.
      FrameLayout layoutContainer = (FrameLayout) rootView;

      id = R.id.listview_favorites;
      ListView listviewFavorites = rootView.findViewById(id);
      if (listviewFavorites == null) {
        break missingId;
      }

      id = R.id.listview_history;
      ListView listviewHistory = rootView.findViewById(id);
      if (listviewHistory == null) {
        break missingId;
      }

      id = R.id.textview_empty_list_favorites;
      TextView textviewEmptyListFavorites = rootView.findViewById(id);
      if (textviewEmptyListFavorites == null) {
        break missingId;
      }

      id = R.id.textview_empty_list_history;
      TextView textviewEmptyListHistory = rootView.findViewById(id);
      if (textviewEmptyListHistory == null) {
        break missingId;
      }

      return new FragmentSendToPharmacyBinding((FrameLayout) rootView, buttonSearch, layoutContainer,
          listviewFavorites, listviewHistory, textviewEmptyListFavorites,
          textviewEmptyListHistory);
    }
    // The name has the form package:id/entry, e.g. ending in id/listview_history when that list is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
