/*
 * Binds the layout_notes_three_custom layout, whose root is a CustomNoteView containing a divider
 * view and an EditText. Either inflate overload creates the tree without attaching it through the
 * inflater. bind then looks up the two IDs and casts the root. A missing ID throws a
 * NullPointerException with its resource name. LayoutNotesThreeContentBinding calls bind on an
 * included view instead of inflating this layout.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.CustomNoteView;

public final class LayoutNotesThreeCustomBinding implements ViewBinding {
  /**
   * Typed as CustomNoteView, so getRoot() gives callers that class without a cast. bind's cast
   * throws ClassCastException if the root has another type.
   */
  @NonNull
  private final CustomNoteView rootView;

  @NonNull
  public final View dividerVertical;

  @NonNull
  public final EditText edittext;

  private LayoutNotesThreeCustomBinding(@NonNull CustomNoteView rootView,
      @NonNull View dividerVertical, @NonNull EditText edittext) {
    this.rootView = rootView;
    this.dividerVertical = dividerVertical;
    this.edittext = edittext;
  }

  @Override
  @NonNull
  public CustomNoteView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesThreeCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesThreeCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notes_three_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesThreeCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_vertical;
      // Kept as a plain View, so any view type carrying this ID meets the check.
      View dividerVertical = rootView.findViewById(id);
      if (dividerVertical == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      // Both lookups have succeeded by this point, so only the cast of the root can still fail.
      return new LayoutNotesThreeCustomBinding((CustomNoteView) rootView, dividerVertical,
          edittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
