/*
 * Binds the layout_participant_view_remote resource, rooted in a ConstraintLayout, to a Group of
 * indicators, four ImageViews (audio, network health, recording and video ids) and a
 * VideoTextureView. Unlike the local participant binding, it holds no ImageButtons, only
 * ImageViews. Both inflate overloads route through bind. bind checks the six children in a fixed
 * order and throws a NullPointerException naming the first absent id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.twilio.video.VideoTextureView;

public final class LayoutParticipantViewRemoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Group controls visibility for the views it references, so changing it shows or hides them
   * together.
   */
  @NonNull
  public final Group groupIndicators;

  @NonNull
  public final ImageView imageviewAudioOnoff;

  @NonNull
  public final ImageView imageviewNetworkhealth;

  @NonNull
  public final ImageView imageviewRecording;

  @NonNull
  public final ImageView imageviewVideoOnoff;

  @NonNull
  public final VideoTextureView participantVideo;

  private LayoutParticipantViewRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupIndicators, @NonNull ImageView imageviewAudioOnoff,
      @NonNull ImageView imageviewNetworkhealth, @NonNull ImageView imageviewRecording,
      @NonNull ImageView imageviewVideoOnoff, @NonNull VideoTextureView participantVideo) {
    this.rootView = rootView;
    this.groupIndicators = groupIndicators;
    this.imageviewAudioOnoff = imageviewAudioOnoff;
    this.imageviewNetworkhealth = imageviewNetworkhealth;
    this.imageviewRecording = imageviewRecording;
    this.imageviewVideoOnoff = imageviewVideoOnoff;
    this.participantVideo = participantVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParticipantViewRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParticipantViewRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout parameters during inflation. Attaching is done separately
    // by addView, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_participant_view_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParticipantViewRemoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // group_indicators is checked first, so a layout lacking both it and any ImageView reports
      // group_indicators.
      id = R.id.group_indicators;
      Group groupIndicators = rootView.findViewById(id);
      if (groupIndicators == null) {
        break missingId;
      }

      id = R.id.imageview_audio_onoff;
      ImageView imageviewAudioOnoff = rootView.findViewById(id);
      if (imageviewAudioOnoff == null) {
        break missingId;
      }

      id = R.id.imageview_networkhealth;
      ImageView imageviewNetworkhealth = rootView.findViewById(id);
      if (imageviewNetworkhealth == null) {
        break missingId;
      }

      id = R.id.imageview_recording;
      ImageView imageviewRecording = rootView.findViewById(id);
      if (imageviewRecording == null) {
        break missingId;
      }

      id = R.id.imageview_video_onoff;
      ImageView imageviewVideoOnoff = rootView.findViewById(id);
      if (imageviewVideoOnoff == null) {
        break missingId;
      }

      id = R.id.participant_video;
      // The generic findViewById casts to VideoTextureView on assignment, so a participant_video
      // of another class throws a ClassCastException before the null check is reached.
      VideoTextureView participantVideo = rootView.findViewById(id);
      if (participantVideo == null) {
        break missingId;
      }

      return new LayoutParticipantViewRemoteBinding((ConstraintLayout) rootView, groupIndicators,
          imageviewAudioOnoff, imageviewNetworkhealth, imageviewRecording, imageviewVideoOnoff,
          participantVideo);
    }
    // id still holds the last value assigned before the break. For a layout with every view except
    // imageview_recording, that lookup fails and the message ends with ':id/imageview_recording'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
