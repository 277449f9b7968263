/*
 * Binds the prescription snapshot screen's layout to typed references: a back button and two
 * nested panel bindings, one for the camera controls and one for the confirmation panel. Either
 * inflate overload loads the layout and hands its root to bind. bind looks up each required view
 * under that root and throws if one is absent, so every public field of a returned instance is
 * non-null. The fields are final and set once, and the nested panels reach their own children
 * through their own binding classes.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPrescriptionSnapshotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton buttonBack;

  @NonNull
  public final LayoutSnapshotControlsBinding layoutCameraControls;

  @NonNull
  public final LayoutSnapshotConfirmationBinding layoutConfirmationPanel;

  /**
   * Private, so instances come only from bind, which has already checked that each argument
   * exists.
   */
  private FragmentPrescriptionSnapshotBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton buttonBack,
      @NonNull LayoutSnapshotControlsBinding layoutCameraControls,
      @NonNull LayoutSnapshotConfirmationBinding layoutConfirmationPanel) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.layoutCameraControls = layoutCameraControls;
    this.layoutConfirmationPanel = layoutConfirmationPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrescriptionSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionSnapshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attaching is requested, because inflating with attach true would
    // return the parent rather than the layout root; the root is added by hand below instead. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_prescription_snapshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrescriptionSnapshotBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_back;
      AppCompatImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.layout_camera_controls;
      View layoutCameraControls = rootView.findViewById(id);
      if (layoutCameraControls == null) {
        break missingId;
      }
      // Only the panel's binding is kept, not the raw sub-view, and it is built before this
      // instance exists.
      LayoutSnapshotControlsBinding binding_layoutCameraControls = LayoutSnapshotControlsBinding.bind(layoutCameraControls);

      id = R.id.layout_confirmation_panel;
      View layoutConfirmationPanel = rootView.findViewById(id);
      if (layoutConfirmationPanel == null) {
        break missingId;
      }
      LayoutSnapshotConfirmationBinding binding_layoutConfirmationPanel = LayoutSnapshotConfirmationBinding.bind(layoutConfirmationPanel);

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentPrescriptionSnapshotBinding((ConstraintLayout) rootView, buttonBack,
          binding_layoutCameraControls, binding_layoutConfirmationPanel);
    }
    // Reached only by a break: if button_back is found but layout_camera_controls is not, id still
    // holds R.id.layout_camera_controls, and that full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
