/*
 * Binds patient profile content that is inflated straight into a caller's container, not as its
 * own root, so the binding's root is that container. inflate adds the layout's views to parent and
 * binds parent. bind then finds the embedded new-encounter form and hands it to
 * LayoutPatientProfileBeginNewEncounterBinding.bind. A missing view inside the form therefore
 * surfaces from that nested call, with the form's own message.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientProfileContentBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was passed to inflate or bind, not a view
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LayoutPatientProfileBeginNewEncounterBinding layoutPatientProfileBeginNewEncounter;

  /**
   * Optional: it is looked up without an id check, so it is null when the loaded layout has no
   * scrollview_begin_new_encounter.
   */
  @Nullable
  public final NestedScrollView scrollviewBeginNewEncounter;

  @NonNull
  public final NestedScrollView scrollviewPatientProfile;

  @NonNull
  public final TextView textviewPatientProfileNewencounterHeading;

  private LayoutPatientProfileContentBinding(@NonNull View rootView,
      @NonNull LayoutPatientProfileBeginNewEncounterBinding layoutPatientProfileBeginNewEncounter,
      @Nullable NestedScrollView scrollviewBeginNewEncounter,
      @NonNull NestedScrollView scrollviewPatientProfile,
      @NonNull TextView textviewPatientProfileNewencounterHeading) {
    this.rootView = rootView;
    this.layoutPatientProfileBeginNewEncounter = layoutPatientProfileBeginNewEncounter;
    this.scrollviewBeginNewEncounter = scrollviewBeginNewEncounter;
    this.scrollviewPatientProfile = scrollviewPatientProfile;
    this.textviewPatientProfileNewencounterHeading = textviewPatientProfileNewencounterHeading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientProfileContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout's views are added directly to it and it becomes the
    // binding root. There is no detached overload.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_patient_profile_content, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPatientProfileContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_patient_profile_begin_new_encounter;
      View layoutPatientProfileBeginNewEncounter = rootView.findViewById(id);
      if (layoutPatientProfileBeginNewEncounter == null) {
        break missingId;
      }
      // This delegates checking of the form's children to the nested bind. If that call throws,
      // the remaining lookups here never run, and the message names the missing view inside the
      // form.
      LayoutPatientProfileBeginNewEncounterBinding binding_layoutPatientProfileBeginNewEncounter = LayoutPatientProfileBeginNewEncounterBinding.bind(layoutPatientProfileBeginNewEncounter);

      NestedScrollView scrollviewBeginNewEncounter = rootView.findViewById(R.id.scrollview_begin_new_encounter);

      id = R.id.scrollview_patient_profile;
      NestedScrollView scrollviewPatientProfile = rootView.findViewById(id);
      if (scrollviewPatientProfile == null) {
        break missingId;
      }

      id = R.id.textview_patient_profile_newencounter_heading;
      TextView textviewPatientProfileNewencounterHeading = rootView.findViewById(id);
      if (textviewPatientProfileNewencounterHeading == null) {
        break missingId;
      }

      // rootView is passed uncast, so any container view works as the root of this binding.
      return new LayoutPatientProfileContentBinding(rootView,
          binding_layoutPatientProfileBeginNewEncounter, scrollviewBeginNewEncounter,
          scrollviewPatientProfile, textviewPatientProfileNewencounterHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
