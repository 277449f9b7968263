/*
 * Provides typed, final references to the views of fragment_video_consultation, whose root is a
 * ConstraintLayout: session and invitation buttons, photo-capture controls, status texts, and two
 * nested participant-view bindings. inflate produces the tree and delegates to bind, which checks
 * twenty-two ids one at a time. As it reaches the two participant subtrees, bind wraps each in its
 * own binding, and it constructs the instance only when every lookup succeeds. The first absent id
 * ends bind with an exception naming it; layoutTop is taken from the root itself.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class FragmentVideoConsultationBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAcceptPhoto;

  @NonNull
  public final ImageButton buttonCaptureImage;

  @NonNull
  public final ImageButton buttonConsultationEnd;

  @NonNull
  public final ImageButton buttonConsultationStart;

  @NonNull
  public final ImageButton buttonRejectPhoto;

  /**
   * A plain Button among ImageButtons; each field's type must match the view class the layout uses
   * under that id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button buttonResendInvitation;

  @NonNull
  public final ImageButton buttonShareInvitationLink;

  @NonNull
  public final ImageButton buttonShareOnWhatsapp;

  @NonNull
  public final CheckBox checkboxRecordSession;

  /**
   * Typed as plain View, so bind only requires that the id exists, whatever widget class it is.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final TextInputEditText edittextPhotoLabel;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references; it sits in
   * the view tree, so findViewById finds it like any widget.
   */
  @NonNull
  public final Group groupPhotoCapture;

  @NonNull
  public final ImageButton imagebuttonMaximize;

  @NonNull
  public final ImageButton imagebuttonMinimize;

  @NonNull
  public final ImageButton imagebuttonSplitscreen;

  @NonNull
  public final ImageView imageviewCapturePreview;

  @NonNull
  public final FrameLayout layoutConsultationLoading;

  /**
   * Holds the binding that LayoutParticipantViewLocalBinding.bind builds from the included
   * subtree's root view during this class's bind; layoutParticipantViewRemote is filled the same
   * way.
   */
  @NonNull
  public final LayoutParticipantViewLocalBinding layoutParticipantViewLocal;

  @NonNull
  public final LayoutParticipantViewRemoteBinding layoutParticipantViewRemote;

  /**
   * Same object as rootView; bind fills it by a cast instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final TextInputLayout textinputlayoutPhotoLabel;

  @NonNull
  public final TextView textviewSessionStatus;

  @NonNull
  public final TextView textviewSessionStatusCenter;

  /**
   * Stores twenty-four references unchanged; bind is the only caller and reaches it only after
   * every lookup has succeeded.
   */
  private FragmentVideoConsultationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAcceptPhoto, @NonNull ImageButton buttonCaptureImage,
      @NonNull ImageButton buttonConsultationEnd, @NonNull ImageButton buttonConsultationStart,
      @NonNull ImageButton buttonRejectPhoto, @NonNull Button buttonResendInvitation,
      @NonNull ImageButton buttonShareInvitationLink, @NonNull ImageButton buttonShareOnWhatsapp,
      @NonNull CheckBox checkboxRecordSession, @NonNull View dividerBottom,
      @NonNull TextInputEditText edittextPhotoLabel, @NonNull Group groupPhotoCapture,
      @NonNull ImageButton imagebuttonMaximize, @NonNull ImageButton imagebuttonMinimize,
      @NonNull ImageButton imagebuttonSplitscreen, @NonNull ImageView imageviewCapturePreview,
      @NonNull FrameLayout layoutConsultationLoading,
      @NonNull LayoutParticipantViewLocalBinding layoutParticipantViewLocal,
      @NonNull LayoutParticipantViewRemoteBinding layoutParticipantViewRemote,
      @NonNull ConstraintLayout layoutTop, @NonNull TextInputLayout textinputlayoutPhotoLabel,
      @NonNull TextView textviewSessionStatus, @NonNull TextView textviewSessionStatusCenter) {
    this.rootView = rootView;
    this.buttonAcceptPhoto = buttonAcceptPhoto;
    this.buttonCaptureImage = buttonCaptureImage;
    this.buttonConsultationEnd = buttonConsultationEnd;
    this.buttonConsultationStart = buttonConsultationStart;
    this.buttonRejectPhoto = buttonRejectPhoto;
    this.buttonResendInvitation = buttonResendInvitation;
    this.buttonShareInvitationLink = buttonShareInvitationLink;
    this.buttonShareOnWhatsapp = buttonShareOnWhatsapp;
    this.checkboxRecordSession = checkboxRecordSession;
    this.dividerBottom = dividerBottom;
    this.edittextPhotoLabel = edittextPhotoLabel;
    this.groupPhotoCapture = groupPhotoCapture;
    this.imagebuttonMaximize = imagebuttonMaximize;
    this.imagebuttonMinimize = imagebuttonMinimize;
    this.imagebuttonSplitscreen = imagebuttonSplitscreen;
    this.imageviewCapturePreview = imageviewCapturePreview;
    this.layoutConsultationLoading = layoutConsultationLoading;
    this.layoutParticipantViewLocal = layoutParticipantViewLocal;
    this.layoutParticipantViewRemote = layoutParticipantViewRemote;
    this.layoutTop = layoutTop;
    this.textinputlayoutPhotoLabel = textinputlayoutPhotoLabel;
    this.textviewSessionStatus = textviewSessionStatus;
    this.textviewSessionStatusCenter = textviewSessionStatusCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root's layout_ attributes are
   * dropped until some container supplies parameters.
   */
  @NonNull
  public static FragmentVideoConsultationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the root's XML layout parameters be built for
   * parent while leaving attachment to the addView below, which requires a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentVideoConsultationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_consultation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws with the tree already added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout; lookups search the root and all
   * descendants, so nesting depth inside the layout does not matter.
   */
  @NonNull
  public static FragmentVideoConsultationBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the exception path below can name the one that failed.
    int id;
    // Any null result breaks out here; e.g. a missing checkbox_record_session leaves id at
    // R.id.checkbox_record_session, skips the thirteen lookups after it, and becomes the reported
    // name.
    missingId: {
      id = R.id.button_accept_photo;
      ImageButton buttonAcceptPhoto = rootView.findViewById(id);
      if (buttonAcceptPhoto == null) {
        break missingId;
      }

      id = R.id.button_capture_image;
      ImageButton buttonCaptureImage = rootView.findViewById(id);
      if (buttonCaptureImage == null) {
        break missingId;
      }

      id = R.id.button_consultation_end;
      ImageButton buttonConsultationEnd = rootView.findViewById(id);
      if (buttonConsultationEnd == null) {
        break missingId;
      }

      id = R.id.button_consultation_start;
      ImageButton buttonConsultationStart = rootView.findViewById(id);
      if (buttonConsultationStart == null) {
        break missingId;
      }

      id = R.id.button_reject_photo;
      ImageButton buttonRejectPhoto = rootView.findViewById(id);
      if (buttonRejectPhoto == null) {
        break missingId;
      }

      id = R.id.button_resend_invitation;
      Button buttonResendInvitation = rootView.findViewById(id);
      if (buttonResendInvitation == null) {
        break missingId;
      }

      id = R.id.button_share_invitation_link;
      ImageButton buttonShareInvitationLink = rootView.findViewById(id);
      if (buttonShareInvitationLink == null) {
        break missingId;
      }

      id = R.id.button_share_on_whatsapp;
      ImageButton buttonShareOnWhatsapp = rootView.findViewById(id);
      if (buttonShareOnWhatsapp == null) {
        break missingId;
      }

      id = R.id.checkbox_record_session;
      CheckBox checkboxRecordSession = rootView.findViewById(id);
      if (checkboxRecordSession == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      // Any View subclass satisfies this assignment, so only absence can make it fail.
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.edittext_photo_label;
      TextInputEditText edittextPhotoLabel = rootView.findViewById(id);
      if (edittextPhotoLabel == null) {
        break missingId;
      }

      id = R.id.group_photo_capture;
      Group groupPhotoCapture = rootView.findViewById(id);
      if (groupPhotoCapture == null) {
        break missingId;
      }

      id = R.id.imagebutton_maximize;
      ImageButton imagebuttonMaximize = rootView.findViewById(id);
      if (imagebuttonMaximize == null) {
        break missingId;
      }

      id = R.id.imagebutton_minimize;
      ImageButton imagebuttonMinimize = rootView.findViewById(id);
      if (imagebuttonMinimize == null) {
        break missingId;
      }

      id = R.id.imagebutton_splitscreen;
      ImageButton imagebuttonSplitscreen = rootView.findViewById(id);
      if (imagebuttonSplitscreen == null) {
        break missingId;
      }

      id = R.id.imageview_capture_preview;
      ImageView imageviewCapturePreview = rootView.findViewById(id);
      if (imageviewCapturePreview == null) {
        break missingId;
      }

      id = R.id.layout_consultation_loading;
      FrameLayout layoutConsultationLoading = rootView.findViewById(id);
      if (layoutConsultationLoading == null) {
        break missingId;
      }

      id = R.id.layout_participant_view_local;
      // The included local participant layout's root, fetched as a plain View; the nested bind
      // below runs only once it is known to be non-null.
      View layoutParticipantViewLocal = rootView.findViewById(id);
      if (layoutParticipantViewLocal == null) {
        break missingId;
      }
      // Whatever this nested bind throws propagates out of this method before
      // layout_participant_view_remote is looked up.
      LayoutParticipantViewLocalBinding binding_layoutParticipantViewLocal = LayoutParticipantViewLocalBinding.bind(layoutParticipantViewLocal);

      id = R.id.layout_participant_view_remote;
      View layoutParticipantViewRemote = rootView.findViewById(id);
      if (layoutParticipantViewRemote == null) {
        break missingId;
      }
      LayoutParticipantViewRemoteBinding binding_layoutParticipantViewRemote = LayoutParticipantViewRemoteBinding.bind(layoutParticipantViewRemote);

      // This cast happens mid-way through the lookups: a root that is not a ConstraintLayout
      // throws ClassCastException here, before the last three ids are checked.
      ConstraintLayout layoutTop = (ConstraintLayout) rootView;

      // Looked up independently of edittext_photo_label; both ids must be present, however the
      // layout nests them.
      id = R.id.textinputlayout_photo_label;
      TextInputLayout textinputlayoutPhotoLabel = rootView.findViewById(id);
      if (textinputlayoutPhotoLabel == null) {
        break missingId;
      }

      id = R.id.textview_session_status;
      TextView textviewSessionStatus = rootView.findViewById(id);
      if (textviewSessionStatus == null) {
        break missingId;
      }

      id = R.id.textview_session_status_center;
      TextView textviewSessionStatusCenter = rootView.findViewById(id);
      if (textviewSessionStatusCenter == null) {
        break missingId;
      }

      // rootView and layoutTop receive the same ConstraintLayout here.
      return new FragmentVideoConsultationBinding((ConstraintLayout) rootView, buttonAcceptPhoto,
          buttonCaptureImage, buttonConsultationEnd, buttonConsultationStart, buttonRejectPhoto,
          buttonResendInvitation, buttonShareInvitationLink, buttonShareOnWhatsapp,
          checkboxRecordSession, dividerBottom, edittextPhotoLabel, groupPhotoCapture,
          imagebuttonMaximize, imagebuttonMinimize, imagebuttonSplitscreen, imageviewCapturePreview,
          layoutConsultationLoading, binding_layoutParticipantViewLocal,
          binding_layoutParticipantViewRemote, layoutTop, textinputlayoutPhotoLabel,
          textviewSessionStatus, textviewSessionStatusCenter);
    }
    // getResourceName gives the full package:id/entry name; it throws Resources.NotFoundException
    // if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
