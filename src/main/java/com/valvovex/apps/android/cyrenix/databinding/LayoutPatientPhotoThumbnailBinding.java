/*
 * Binds the photo thumbnail layout. Its ConstraintLayout root holds accept, reject, delete and
 * label-editing buttons, a selection checkbox, a label in editable and display form, image,
 * offline and error icons, a progress bar and two plain views. inflate loads the layout and passes
 * the root to bind. bind finds all thirteen children in field order, treats each as required, and
 * throws naming the first that is absent. The binding keeps only references, so state such as
 * visibility, text or checked status lives in the views themselves and must be read from them.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientPhotoThumbnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAccept;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonEditLabel;

  @NonNull
  public final ImageButton buttonReject;

  @NonNull
  public final CheckBox checkboxSelect;

  @NonNull
  public final EditText edittextLabel;

  @NonNull
  public final ImageView error;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageOffline;

  /**
   * Typed only as View, so any widget with id panel_actions satisfies bind. Callers that need a
   * specific widget type must cast it themselves.
   */
  @NonNull
  public final View panelActions;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView textviewLabel;

  @NonNull
  public final View viewImagebackground;

  /**
   * Private, so callers obtain instances only through bind, where each argument has already passed
   * its null check.
   */
  private LayoutPatientPhotoThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAccept, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonEditLabel, @NonNull ImageButton buttonReject,
      @NonNull CheckBox checkboxSelect, @NonNull EditText edittextLabel, @NonNull ImageView error,
      @NonNull ImageView image, @NonNull ImageView imageOffline, @NonNull View panelActions,
      @NonNull ProgressBar progressbar, @NonNull TextView textviewLabel,
      @NonNull View viewImagebackground) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonDelete = buttonDelete;
    this.buttonEditLabel = buttonEditLabel;
    this.buttonReject = buttonReject;
    this.checkboxSelect = checkboxSelect;
    this.edittextLabel = edittextLabel;
    this.error = error;
    this.image = image;
    this.imageOffline = imageOffline;
    this.panelActions = panelActions;
    this.progressbar = progressbar;
    this.textviewLabel = textviewLabel;
    this.viewImagebackground = viewImagebackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientPhotoThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root lacks parent-derived layout params and stays detached until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientPhotoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. If attachToParent is true, parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_patient_photo_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientPhotoThumbnailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in field order, starting with button_accept. When several views are missing,
    // only the earliest one is reported.
    missingId: {
      // id is assigned before each lookup so that a break leaves the failing id behind. Dropping
      // one of these assignments would make the message name the previously checked view instead.
      id = R.id.button_accept;
      ImageButton buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_edit_label;
      ImageButton buttonEditLabel = rootView.findViewById(id);
      if (buttonEditLabel == null) {
        break missingId;
      }

      id = R.id.button_reject;
      ImageButton buttonReject = rootView.findViewById(id);
      if (buttonReject == null) {
        break missingId;
      }

      id = R.id.checkbox_select;
      CheckBox checkboxSelect = rootView.findViewById(id);
      if (checkboxSelect == null) {
        break missingId;
      }

      id = R.id.edittext_label;
      EditText edittextLabel = rootView.findViewById(id);
      if (edittextLabel == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_offline;
      ImageView imageOffline = rootView.findViewById(id);
      if (imageOffline == null) {
        break missingId;
      }

      id = R.id.panel_actions;
      View panelActions = rootView.findViewById(id);
      if (panelActions == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      id = R.id.view_imagebackground;
      View viewImagebackground = rootView.findViewById(id);
      if (viewImagebackground == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // only after all thirteen children were found.
      return new LayoutPatientPhotoThumbnailBinding((ConstraintLayout) rootView, buttonAccept,
          buttonDelete, buttonEditLabel, buttonReject, checkboxSelect, edittextLabel, error, image,
          imageOffline, panelActions, progressbar, textviewLabel, viewImagebackground);
    }
    // Example: a layout that has everything except progressbar passes the first ten checks, from
    // button_accept through panel_actions. It then breaks with id equal to R.id.progressbar, so
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
