/*
 * Holds typed references to the views of the fragment_patient_photos layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the layout and passes its root to
 * bind. bind looks up each required child by id, throws if any is absent, and otherwise fills the
 * final fields once, so every field of a returned object is non-null.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPatientPhotosBinding implements ViewBinding {
  /**
   * bind casts whatever root it is given to RelativeLayout, so a root of another type fails with
   * ClassCastException before any object is built.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonViewPhotos;

  @NonNull
  public final LinearLayout layoutPhotosEntryContainer;

  @NonNull
  public final TextView textviewPhotosNoEntries;

  private FragmentPatientPhotosBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonViewPhotos,
      @NonNull LinearLayout layoutPhotosEntryContainer, @NonNull TextView textviewPhotosNoEntries) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonViewPhotos = buttonViewPhotos;
    this.layoutPhotosEntryContainer = layoutPhotosEntryContainer;
    this.textviewPhotosNoEntries = textviewPhotosNoEntries;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater uses parent only to build the root's
    // layout parameters and the add happens on the next lines; attachToParent true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_patient_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientPhotosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss: if button_cancel is found but
    // button_view_photos is not, id still holds R.id.button_view_photos when the break leaves the
    // block.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_view_photos;
      Button buttonViewPhotos = rootView.findViewById(id);
      if (buttonViewPhotos == null) {
        break missingId;
      }

      id = R.id.layout_photos_entry_container;
      LinearLayout layoutPhotosEntryContainer = rootView.findViewById(id);
      if (layoutPhotosEntryContainer == null) {
        break missingId;
      }

      id = R.id.textview_photos_no_entries;
      TextView textviewPhotosNoEntries = rootView.findViewById(id);
      if (textviewPhotosNoEntries == null) {
        break missingId;
      }

      return new FragmentPatientPhotosBinding((RelativeLayout) rootView, buttonCancel,
          buttonViewPhotos, layoutPhotosEntryContainer, textviewPhotosNoEntries);
    }
    // Only reached through a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
