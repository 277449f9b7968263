/*
 * Binds the fragment_patient_profile layout, whose root is a ConstraintLayout, to typed fields for
 * its barriers, image buttons, buttons, check boxes and bottom divider. inflate creates the
 * hierarchy and always defers to bind. bind resolves eleven children by id in a fixed order and
 * aborts with a NullPointerException naming the first one it cannot find. The root itself is
 * exposed twice, once through getRoot and once as the public layoutTop field, so both refer to the
 * same object.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPatientProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as layoutTop, because bind stores the one cast
   * root in both fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three Barrier fields are constraint helpers from the ConstraintLayout library; bind
   * requires them to exist like any other child, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierAcquireButtons;

  @NonNull
  public final Barrier barrierActionbuttons;

  @NonNull
  public final Barrier barrierActions;

  @NonNull
  public final ImageButton buttonAcquireFromNetwork;

  @NonNull
  public final ImageButton buttonAcquirePatient;

  @NonNull
  public final ImageButton buttonNdhmHealthId;

  @NonNull
  public final Button buttonRevert;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final CheckBox checkboxCreateNewEncounter;

  @NonNull
  public final CheckBox checkboxPatientProfileAdvancedView;

  @NonNull
  public final View dividerBottom;

  /**
   * Not found by id: bind casts the root to ConstraintLayout and assigns it here, so changes made
   * through layoutTop act on the whole layout.
   */
  @NonNull
  public final ConstraintLayout layoutTop;

  private FragmentPatientProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierAcquireButtons, @NonNull Barrier barrierActionbuttons,
      @NonNull Barrier barrierActions, @NonNull ImageButton buttonAcquireFromNetwork,
      @NonNull ImageButton buttonAcquirePatient, @NonNull ImageButton buttonNdhmHealthId,
      @NonNull Button buttonRevert, @NonNull Button buttonUpdate,
      @NonNull CheckBox checkboxCreateNewEncounter,
      @NonNull CheckBox checkboxPatientProfileAdvancedView, @NonNull View dividerBottom,
      @NonNull ConstraintLayout layoutTop) {
    this.rootView = rootView;
    this.barrierAcquireButtons = barrierAcquireButtons;
    this.barrierActionbuttons = barrierActionbuttons;
    this.barrierActions = barrierActions;
    this.buttonAcquireFromNetwork = buttonAcquireFromNetwork;
    this.buttonAcquirePatient = buttonAcquirePatient;
    this.buttonNdhmHealthId = buttonNdhmHealthId;
    this.buttonRevert = buttonRevert;
    this.buttonUpdate = buttonUpdate;
    this.checkboxCreateNewEncounter = checkboxCreateNewEncounter;
    this.checkboxPatientProfileAdvancedView = checkboxPatientProfileAdvancedView;
    this.dividerBottom = dividerBottom;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; the root is added to it below
    // only if attachToParent is true, and a null parent with true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_patient_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each of the eleven lookups sets id before calling findViewById, so whichever lookup returns
    // null first decides the message: a layout missing both button_revert and button_update
    // reports button_revert.
    missingId: {
      id = R.id.barrier_acquire_buttons;
      Barrier barrierAcquireButtons = rootView.findViewById(id);
      if (barrierAcquireButtons == null) {
        break missingId;
      }

      id = R.id.barrier_actionbuttons;
      Barrier barrierActionbuttons = rootView.findViewById(id);
      if (barrierActionbuttons == null) {
        break missingId;
      }

      id = R.id.barrier_actions;
      Barrier barrierActions = rootView.findViewById(id);
      if (barrierActions == null) {
        break missingId;
      }

      id = R.id.button_acquire_from_network;
      ImageButton buttonAcquireFromNetwork = rootView.findViewById(id);
      if (buttonAcquireFromNetwork == null) {
        break missingId;
      }

      id = R.id.button_acquire_patient;
      ImageButton buttonAcquirePatient = rootView.findViewById(id);
      if (buttonAcquirePatient == null) {
        break missingId;
      }

      id = R.id.button_ndhm_health_id;
      ImageButton buttonNdhmHealthId = rootView.findViewById(id);
      if (buttonNdhmHealthId == null) {
        break missingId;
      }

      id = R.id.button_revert;
      Button buttonRevert = rootView.findViewById(id);
      if (buttonRevert == null) {
        break missingId;
      }

      id = R.id.button_update;
      Button buttonUpdate = rootView.findViewById(id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.checkbox_create_new_encounter;
      CheckBox checkboxCreateNewEncounter = rootView.findViewById(id);
      if (checkboxCreateNewEncounter == null) {
        break missingId;
      }

      id = R.id.checkbox_patient_profile_advanced_view;
      CheckBox checkboxPatientProfileAdvancedView = rootView.findViewById(id);
      if (checkboxPatientProfileAdvancedView == null) {
        break missingId;
      }

      // divider_bottom is typed as a plain View, so any widget class with that id satisfies the
      // lookup.
      id = R.id.divider_bottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      // No lookup and no null check for the root; if the root is not a ConstraintLayout this cast
      // throws ClassCastException rather than the missing-view exception.
      ConstraintLayout layoutTop = (ConstraintLayout) rootView;

      return new FragmentPatientProfileBinding((ConstraintLayout) rootView,
          barrierAcquireButtons, barrierActionbuttons, barrierActions, buttonAcquireFromNetwork,
          buttonAcquirePatient, buttonNdhmHealthId, buttonRevert, buttonUpdate,
          checkboxCreateNewEncounter, checkboxPatientProfileAdvancedView, dividerBottom, layoutTop);
    }
    // Reached only via break missingId with id still set to the failed lookup; getResourceName
    // resolves it against the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
