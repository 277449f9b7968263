/*
 * Binds the alphabetical EHR entry layout, whose root is a LinearLayout with an author and a data
 * text view. inflate passes the inflated root to bind, which looks up both IDs and throws a
 * NullPointerException naming the first missing one.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientEhrEntryAlphabeticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewAuthor;

  @NonNull
  public final TextView textviewData;

  private LayoutPatientEhrEntryAlphabeticalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewAuthor, @NonNull TextView textviewData) {
    this.rootView = rootView;
    this.textviewAuthor = textviewAuthor;
    this.textviewData = textviewData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrEntryAlphabeticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrEntryAlphabeticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned, not parent, because attachment is off here; addView
    // follows only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_patient_ehr_entry_alphabetical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrEntryAlphabeticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The author ID is checked first, so if both views are missing the message names
      // textview_author.
      id = R.id.textview_author;
      TextView textviewAuthor = rootView.findViewById(id);
      if (textviewAuthor == null) {
        break missingId;
      }

      id = R.id.textview_data;
      TextView textviewData = rootView.findViewById(id);
      if (textviewData == null) {
        break missingId;
      }

      // Both lookups have succeeded here; the cast requires the supplied root to be a
      // LinearLayout.
      return new LayoutPatientEhrEntryAlphabeticalBinding((LinearLayout) rootView,
          textviewAuthor, textviewData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
