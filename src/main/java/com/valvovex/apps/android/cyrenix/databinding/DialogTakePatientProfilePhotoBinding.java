/*
 * Binds the dialog_take_patient_profile_photo layout, whose root is a ConstraintLayout, to typed
 * references for its five image buttons, a CameraView, a guideline, two image views, an
 * instruction text and a backdrop view. The inflate overloads inflate the layout and pass its root
 * to bind. bind finds all eleven children in field order before constructing the binding, and
 * throws naming the first id it cannot find. Binding only locates views; it starts nothing, so the
 * camera view is left exactly as inflated.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.otaliastudios.cameraview.CameraView;

public final class DialogTakePatientProfilePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAcceptPhoto;

  @NonNull
  public final ImageButton buttonCancel;

  @NonNull
  public final ImageButton buttonRetakePhoto;

  @NonNull
  public final ImageButton buttonSwitchCamera;

  @NonNull
  public final ImageButton buttonTakeSnapshot;

  /**
   * A CameraView from the otaliastudios library, found like any other child. bind only stores the
   * reference and does not open or start the camera, so that stays with the caller.
   */
  @NonNull
  public final CameraView cameraview;

  /**
   * Guideline is a ConstraintLayout helper but is still a View. findViewById locates it like the
   * others, and its absence fails bind the same way.
   */
  @NonNull
  public final Guideline guideline50;

  @NonNull
  public final ImageView imageviewOverlay;

  @NonNull
  public final ImageView imageviewPreview;

  @NonNull
  public final TextView textviewInstructions;

  /**
   * Declared as a plain View, so a view of any class at view_backdrop passes the implicit cast in
   * bind.
   */
  @NonNull
  public final View viewBackdrop;

  /**
   * Private, so only bind creates instances, after every one of the eleven lookups succeeded.
   */
  private DialogTakePatientProfilePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAcceptPhoto, @NonNull ImageButton buttonCancel,
      @NonNull ImageButton buttonRetakePhoto, @NonNull ImageButton buttonSwitchCamera,
      @NonNull ImageButton buttonTakeSnapshot, @NonNull CameraView cameraview,
      @NonNull Guideline guideline50, @NonNull ImageView imageviewOverlay,
      @NonNull ImageView imageviewPreview, @NonNull TextView textviewInstructions,
      @NonNull View viewBackdrop) {
    this.rootView = rootView;
    this.buttonAcceptPhoto = buttonAcceptPhoto;
    this.buttonCancel = buttonCancel;
    this.buttonRetakePhoto = buttonRetakePhoto;
    this.buttonSwitchCamera = buttonSwitchCamera;
    this.buttonTakeSnapshot = buttonTakeSnapshot;
    this.cameraview = cameraview;
    this.guideline50 = guideline50;
    this.imageviewOverlay = imageviewOverlay;
    this.imageviewPreview = imageviewPreview;
    this.textviewInstructions = textviewInstructions;
    this.viewBackdrop = viewBackdrop;
  }

  /**
   * Returns the ConstraintLayout root, not a LinearLayout as in the other dialog bindings, because
   * this layout's root is a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTakePatientProfilePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTakePatientProfilePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false. attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_take_patient_profile_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTakePatientProfilePhotoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups follow field order, from the five buttons through cameraview and guideline_50 to
    // view_backdrop. If cameraview were absent, the five button lookups succeed and the error
    // names id/cameraview.
    missingId: {
      id = R.id.button_accept_photo;
      ImageButton buttonAcceptPhoto = rootView.findViewById(id);
      if (buttonAcceptPhoto == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      ImageButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_retake_photo;
      ImageButton buttonRetakePhoto = rootView.findViewById(id);
      if (buttonRetakePhoto == null) {
        break missingId;
      }

      id = R.id.button_switch_camera;
      ImageButton buttonSwitchCamera = rootView.findViewById(id);
      if (buttonSwitchCamera == null) {
        break missingId;
      }

      id = R.id.button_take_snapshot;
      ImageButton buttonTakeSnapshot = rootView.findViewById(id);
      if (buttonTakeSnapshot == null) {
        break missingId;
      }

      id = R.id.cameraview;
      // The generic findViewById casts implicitly, so a view at this id that is not a CameraView
      // throws ClassCastException rather than reporting a missing id.
      CameraView cameraview = rootView.findViewById(id);
      if (cameraview == null) {
        break missingId;
      }

      id = R.id.guideline_50;
      Guideline guideline50 = rootView.findViewById(id);
      if (guideline50 == null) {
        break missingId;
      }

      id = R.id.imageview_overlay;
      ImageView imageviewOverlay = rootView.findViewById(id);
      if (imageviewOverlay == null) {
        break missingId;
      }

      id = R.id.imageview_preview;
      ImageView imageviewPreview = rootView.findViewById(id);
      if (imageviewPreview == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.view_backdrop;
      View viewBackdrop = rootView.findViewById(id);
      if (viewBackdrop == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException here even though all children exist.
      return new DialogTakePatientProfilePhotoBinding((ConstraintLayout) rootView,
          buttonAcceptPhoto, buttonCancel, buttonRetakePhoto, buttonSwitchCamera, buttonTakeSnapshot,
          cameraview, guideline50, imageviewOverlay, imageviewPreview, textviewInstructions,
          viewBackdrop);
    }
    // Reached only after a break, so id is the first absent id, shown in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
