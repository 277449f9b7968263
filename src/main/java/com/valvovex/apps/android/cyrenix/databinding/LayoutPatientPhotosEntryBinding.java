/*
 * Binds a LinearLayout row that holds a RecyclerView of photos and a TextView, both required.
 * inflate loads the layout and passes it to bind, which fails with a NullPointerException naming
 * the first of the two ids it cannot find, or else returns a binding holding both.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientPhotosEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind sets no adapter on this RecyclerView, so it shows no items until the binding's owner
   * supplies one.
   */
  @NonNull
  public final RecyclerView layoutPhotosContainer;

  @NonNull
  public final TextView textviewPrincipalParticipant;

  private LayoutPatientPhotosEntryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView layoutPhotosContainer, @NonNull TextView textviewPrincipalParticipant) {
    this.rootView = rootView;
    this.layoutPhotosContainer = layoutPhotosContainer;
    this.textviewPrincipalParticipant = textviewPrincipalParticipant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientPhotosEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the row stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientPhotosEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the row is added to it
    // directly.
    View root = inflater.inflate(R.layout.layout_patient_photos_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientPhotosEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_photos_container;
      RecyclerView layoutPhotosContainer = rootView.findViewById(id);
      if (layoutPhotosContainer == null) {
        break missingId;
      }

      id = R.id.textview_principal_participant;
      TextView textviewPrincipalParticipant = rootView.findViewById(id);
      if (textviewPrincipalParticipant == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutPatientPhotosEntryBinding((LinearLayout) rootView, layoutPhotosContainer,
          textviewPrincipalParticipant);
    }
    // If only the text view is absent, the RecyclerView check has passed, and id holds
    // R.id.textview_principal_participant for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
