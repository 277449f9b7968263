/*
 * Binds the layout_participant_view_local resource, rooted in a ConstraintLayout, to two
 * ImageButtons with ids button_audio_onoff and button_video_onoff, a Group of indicators, a
 * network health ImageView and a VideoTextureView. The inflate overloads create the tree and defer
 * to bind. bind checks the five children in order. It either returns a fully filled binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.twilio.video.VideoTextureView;

public final class LayoutParticipantViewLocalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAudioOnoff;

  @NonNull
  public final ImageButton buttonVideoOnoff;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so setting it
   * through this field affects those views together rather than a single child.
   */
  @NonNull
  public final Group groupIndicators;

  @NonNull
  public final ImageView imageviewNetworkhealth;

  /**
   * Typed as VideoTextureView, so the view with id participant_video must be of that class.
   * Otherwise assigning the findViewById result throws a ClassCastException.
   */
  @NonNull
  public final VideoTextureView participantVideo;

  private LayoutParticipantViewLocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAudioOnoff, @NonNull ImageButton buttonVideoOnoff,
      @NonNull Group groupIndicators, @NonNull ImageView imageviewNetworkhealth,
      @NonNull VideoTextureView participantVideo) {
    this.rootView = rootView;
    this.buttonAudioOnoff = buttonAudioOnoff;
    this.buttonVideoOnoff = buttonVideoOnoff;
    this.groupIndicators = groupIndicators;
    this.imageviewNetworkhealth = imageviewNetworkhealth;
    this.participantVideo = participantVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParticipantViewLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParticipantViewLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and uses the parent only for layout parameters. Attaching is
    // left to addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_participant_view_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParticipantViewLocalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_audio_onoff;
      ImageButton buttonAudioOnoff = rootView.findViewById(id);
      if (buttonAudioOnoff == null) {
        break missingId;
      }

      id = R.id.button_video_onoff;
      ImageButton buttonVideoOnoff = rootView.findViewById(id);
      if (buttonVideoOnoff == null) {
        break missingId;
      }

      id = R.id.group_indicators;
      Group groupIndicators = rootView.findViewById(id);
      if (groupIndicators == null) {
        break missingId;
      }

      id = R.id.imageview_networkhealth;
      ImageView imageviewNetworkhealth = rootView.findViewById(id);
      if (imageviewNetworkhealth == null) {
        break missingId;
      }

      id = R.id.participant_video;
      VideoTextureView participantVideo = rootView.findViewById(id);
      if (participantVideo == null) {
        break missingId;
      }

      // All five children were found at this point, so the cast of the root to ConstraintLayout is
      // the last step that can fail.
      return new LayoutParticipantViewLocalBinding((ConstraintLayout) rootView, buttonAudioOnoff,
          buttonVideoOnoff, groupIndicators, imageviewNetworkhealth, participantVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
