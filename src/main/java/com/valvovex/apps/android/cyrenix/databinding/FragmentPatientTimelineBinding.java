/*
 * Binds the fragment_patient_timeline layout to typed fields for a refresh image button, an entry
 * container, a scroll view and two text views. The inflate overloads build the hierarchy from that
 * layout and pass its root to bind. bind looks up the five children in order, throws a
 * NullPointerException naming the first id it cannot find, and otherwise builds the object with
 * the root cast to FrameLayout.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPatientTimelineBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout without checking, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton imagebuttonRefresh;

  @NonNull
  public final LinearLayout layoutTimelineEntryContainer;

  /**
   * Bound from the id scrollview; like every field here it is set once in the constructor and
   * never reassigned.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView textviewTimelineEntryMore;

  @NonNull
  public final TextView textviewTimelineNoEntries;

  private FragmentPatientTimelineBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton imagebuttonRefresh,
      @NonNull LinearLayout layoutTimelineEntryContainer, @NonNull ScrollView scrollview,
      @NonNull TextView textviewTimelineEntryMore, @NonNull TextView textviewTimelineNoEntries) {
    this.rootView = rootView;
    this.imagebuttonRefresh = imagebuttonRefresh;
    this.layoutTimelineEntryContainer = layoutTimelineEntryContainer;
    this.scrollview = scrollview;
    this.textviewTimelineEntryMore = textviewTimelineEntryMore;
    this.textviewTimelineNoEntries = textviewTimelineNoEntries;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout parameters without adding
    // the view; the add below happens only on request, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_patient_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientTimelineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block is the only way to reach the throw below; a complete set
    // of views returns from inside the block.
    missingId: {
      id = R.id.imagebutton_refresh;
      ImageButton imagebuttonRefresh = rootView.findViewById(id);
      if (imagebuttonRefresh == null) {
        break missingId;
      }

      id = R.id.layout_timeline_entry_container;
      LinearLayout layoutTimelineEntryContainer = rootView.findViewById(id);
      if (layoutTimelineEntryContainer == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      // Both timeline text views are looked up separately, so a layout missing only
      // textview_timeline_no_entries still gets through the first four checks and then reports
      // that id.
      id = R.id.textview_timeline_entry_more;
      TextView textviewTimelineEntryMore = rootView.findViewById(id);
      if (textviewTimelineEntryMore == null) {
        break missingId;
      }

      id = R.id.textview_timeline_no_entries;
      TextView textviewTimelineNoEntries = rootView.findViewById(id);
      if (textviewTimelineNoEntries == null) {
        break missingId;
      }

      return new FragmentPatientTimelineBinding((FrameLayout) rootView, imagebuttonRefresh,
          layoutTimelineEntryContainer, scrollview, textviewTimelineEntryMore,
          textviewTimelineNoEntries);
    }
    // id holds the last value set before the break, which is the id of the view findViewById could
    // not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
