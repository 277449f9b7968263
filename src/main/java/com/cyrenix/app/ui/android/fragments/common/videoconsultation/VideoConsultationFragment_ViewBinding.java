/*
 * Connects a VideoConsultationFragment's view fields to the views in an inflated layout, and later
 * clears them. The constructor looks up each id under source and casts the view to the field's
 * type. It also reads the animation duration integer from resources. unbind nulls the view fields
 * and the target reference, so the fragment no longer holds the views. Each binding may be unbound
 * only once.
 */
package com.cyrenix.app.ui.android.fragments.common.videoconsultation;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class VideoConsultationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private VideoConsultationFragment target;

  public VideoConsultationFragment_ViewBinding(VideoConsultationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is not found under source or
    // the view has another type, and the quoted field name goes into that message, so every id
    // listed here must exist in the inflated layout.
    target.sessionStatusTextView = Utils.findRequiredViewAsType(source, R.id.textview_session_status, "field 'sessionStatusTextView'", TextView.class);
    target.sessionStatusCenterTextView = Utils.findRequiredViewAsType(source, R.id.textview_session_status_center, "field 'sessionStatusCenterTextView'", TextView.class);
    target.resendInvitationButton = Utils.findRequiredViewAsType(source, R.id.button_resend_invitation, "field 'resendInvitationButton'", Button.class);
    target.shareInvitationLinkButton = Utils.findRequiredViewAsType(source, R.id.button_share_invitation_link, "field 'shareInvitationLinkButton'", ImageButton.class);
    target.shareOnWhatsAppButton = Utils.findRequiredViewAsType(source, R.id.button_share_on_whatsapp, "field 'shareOnWhatsAppButton'", ImageButton.class);
    target.remoteParticipantViewGroup = Utils.findRequiredViewAsType(source, R.id.layout_participant_view_remote, "field 'remoteParticipantViewGroup'", ConstraintLayout.class);
    target.localParticipantViewGroup = Utils.findRequiredViewAsType(source, R.id.layout_participant_view_local, "field 'localParticipantViewGroup'", ConstraintLayout.class);
    target.recordSessionCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_record_session, "field 'recordSessionCheckbox'", CheckBox.class);
    target.startConsultationButton = Utils.findRequiredViewAsType(source, R.id.button_consultation_start, "field 'startConsultationButton'", ImageButton.class);
    target.endConsultationButton = Utils.findRequiredViewAsType(source, R.id.button_consultation_end, "field 'endConsultationButton'", ImageButton.class);
    // Uses findRequiredView without a cast because the field is a plain View, so any view type
    // with this id is accepted.
    target.loadingConsultationView = Utils.findRequiredView(source, R.id.layout_consultation_loading, "field 'loadingConsultationView'");
    target.captureImageButton = Utils.findRequiredViewAsType(source, R.id.button_capture_image, "field 'captureImageButton'", ImageButton.class);
    target.capturePreviewImageView = Utils.findRequiredViewAsType(source, R.id.imageview_capture_preview, "field 'capturePreviewImageView'", ImageView.class);
    target.photoLabelEditText = Utils.findRequiredViewAsType(source, R.id.edittext_photo_label, "field 'photoLabelEditText'", EditText.class);
    target.rejectPhotoButton = Utils.findRequiredViewAsType(source, R.id.button_reject_photo, "field 'rejectPhotoButton'", ImageButton.class);
    target.acceptPhotoButton = Utils.findRequiredViewAsType(source, R.id.button_accept_photo, "field 'acceptPhotoButton'", ImageButton.class);
    target.minimizeButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_minimize, "field 'minimizeButton'", ImageButton.class);
    target.maximizeButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_maximize, "field 'maximizeButton'", ImageButton.class);
    target.splitScreenButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_splitscreen, "field 'splitScreenButton'", ImageButton.class);

    // The integer is read through the views' context, so that context's resource qualifiers apply.
    Context context = source.getContext();
    target.animationDuration = context.getResources().getInteger(R.integer.global_animation_duration);
  }

  @Override
  public void unbind() {
    VideoConsultationFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; animationDuration is a primitive and keeps its value.
    target.sessionStatusTextView = null;
    target.sessionStatusCenterTextView = null;
    target.resendInvitationButton = null;
    target.shareInvitationLinkButton = null;
    target.shareOnWhatsAppButton = null;
    target.remoteParticipantViewGroup = null;
    target.localParticipantViewGroup = null;
    target.recordSessionCheckbox = null;
    target.startConsultationButton = null;
    target.endConsultationButton = null;
    target.loadingConsultationView = null;
    target.captureImageButton = null;
    target.capturePreviewImageView = null;
    target.photoLabelEditText = null;
    target.rejectPhotoButton = null;
    target.acceptPhotoButton = null;
    target.minimizeButton = null;
    target.maximizeButton = null;
    target.splitScreenButton = null;
  }
}
