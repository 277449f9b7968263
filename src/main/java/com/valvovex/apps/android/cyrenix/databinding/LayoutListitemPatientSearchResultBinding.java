/*
 * Holds typed references to the 27 views of a patient search result row under a ConstraintLayout
 * root. These include constraint helpers (two barriers, a flow, two guidelines), six image views
 * and sixteen text views. Inflating leads into bind, which looks up each view by id in declaration
 * order. Twenty-three of the views are required, and the first one absent ends the lookup with a
 * NullPointerException naming it. The other four (barrierTopPortion, guidelineVertical and both
 * encounter-location text views) are stored exactly as found, possibly null, so callers must check
 * them before use.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemPatientSearchResultBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierPatientName;

  /**
   * May be null: bind stores whatever findViewById returned for this id without checking, so it is
   * null when the hierarchy holds no such view.
   */
  @Nullable
  public final Barrier barrierTopPortion;

  @NonNull
  public final Flow flowPatientName;

  /**
   * Like barrierTopPortion, bind does not check it, so it is null when absent from the inflated
   * hierarchy.
   */
  @Nullable
  public final Guideline guidelineVertical;

  @NonNull
  public final Guideline guidelineVerticalPhotoEnd;

  @NonNull
  public final ImageView imageviewMessagesWaiting;

  @NonNull
  public final ImageView imageviewNdhmVerifiedIndicator;

  @NonNull
  public final ImageView imageviewNewPatientIndicator;

  @NonNull
  public final ImageView imageviewPatientPhoto;

  @NonNull
  public final ImageView imageviewPatientPhotoOverlay;

  @NonNull
  public final ImageView imageviewVideoConsultation;

  @NonNull
  public final TextView notificationBadgeMessages;

  @NonNull
  public final TextView textviewCompletedrequests;

  /**
   * Null when the inflated hierarchy lacks this id, so test it before setting text.
   */
  @Nullable
  public final TextView textviewEncounterLocation;

  /**
   * Looked up separately from textviewEncounterLocation, and bind checks neither, so either, both
   * or neither may be null.
   */
  @Nullable
  public final TextView textviewEncounterLocation1;

  @NonNull
  public final TextView textviewEncounterPrincipalParticipant;

  @NonNull
  public final TextView textviewEncounterStartTime;

  @NonNull
  public final TextView textviewMedicalBusiness;

  @NonNull
  public final TextView textviewOpenappointments;

  @NonNull
  public final TextView textviewOpenreferrals;

  @NonNull
  public final TextView textviewOpenrequests;

  @NonNull
  public final TextView textviewPatientAgeAndGender;

  @NonNull
  public final TextView textviewPatientFirstName;

  @NonNull
  public final TextView textviewPatientLastName;

  @NonNull
  public final TextView textviewPatientMiddleName;

  @NonNull
  public final TextView textviewPatientPhone;

  @NonNull
  public final TextView textviewPatientRecordNumber;

  private LayoutListitemPatientSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierPatientName, @Nullable Barrier barrierTopPortion,
      @NonNull Flow flowPatientName, @Nullable Guideline guidelineVertical,
      @NonNull Guideline guidelineVerticalPhotoEnd, @NonNull ImageView imageviewMessagesWaiting,
      @NonNull ImageView imageviewNdhmVerifiedIndicator,
      @NonNull ImageView imageviewNewPatientIndicator, @NonNull ImageView imageviewPatientPhoto,
      @NonNull ImageView imageviewPatientPhotoOverlay,
      @NonNull ImageView imageviewVideoConsultation,
      @NonNull TextView notificationBadgeMessages, @NonNull TextView textviewCompletedrequests,
      @Nullable TextView textviewEncounterLocation, @Nullable TextView textviewEncounterLocation1,
      @NonNull TextView textviewEncounterPrincipalParticipant,
      @NonNull TextView textviewEncounterStartTime, @NonNull TextView textviewMedicalBusiness,
      @NonNull TextView textviewOpenappointments, @NonNull TextView textviewOpenreferrals,
      @NonNull TextView textviewOpenrequests, @NonNull TextView textviewPatientAgeAndGender,
      @NonNull TextView textviewPatientFirstName, @NonNull TextView textviewPatientLastName,
      @NonNull TextView textviewPatientMiddleName, @NonNull TextView textviewPatientPhone,
      @NonNull TextView textviewPatientRecordNumber) {
    this.rootView = rootView;
    this.barrierPatientName = barrierPatientName;
    this.barrierTopPortion = barrierTopPortion;
    this.flowPatientName = flowPatientName;
    this.guidelineVertical = guidelineVertical;
    this.guidelineVerticalPhotoEnd = guidelineVerticalPhotoEnd;
    this.imageviewMessagesWaiting = imageviewMessagesWaiting;
    this.imageviewNdhmVerifiedIndicator = imageviewNdhmVerifiedIndicator;
    this.imageviewNewPatientIndicator = imageviewNewPatientIndicator;
    this.imageviewPatientPhoto = imageviewPatientPhoto;
    this.imageviewPatientPhotoOverlay = imageviewPatientPhotoOverlay;
    this.imageviewVideoConsultation = imageviewVideoConsultation;
    this.notificationBadgeMessages = notificationBadgeMessages;
    this.textviewCompletedrequests = textviewCompletedrequests;
    this.textviewEncounterLocation = textviewEncounterLocation;
    this.textviewEncounterLocation1 = textviewEncounterLocation1;
    this.textviewEncounterPrincipalParticipant = textviewEncounterPrincipalParticipant;
    this.textviewEncounterStartTime = textviewEncounterStartTime;
    this.textviewMedicalBusiness = textviewMedicalBusiness;
    this.textviewOpenappointments = textviewOpenappointments;
    this.textviewOpenreferrals = textviewOpenreferrals;
    this.textviewOpenrequests = textviewOpenrequests;
    this.textviewPatientAgeAndGender = textviewPatientAgeAndGender;
    this.textviewPatientFirstName = textviewPatientFirstName;
    this.textviewPatientLastName = textviewPatientLastName;
    this.textviewPatientMiddleName = textviewPatientMiddleName;
    this.textviewPatientPhone = textviewPatientPhone;
    this.textviewPatientRecordNumber = textviewPatientRecordNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemPatientSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes do not become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPatientSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_listitem_patient_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemPatientSearchResultBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below;
    // optional views may stay null.
    int id;
    missingId: {
      // Required lookups follow declaration order. If barrier_patient_name and several text views
      // were all missing, only barrier_patient_name would be reported.
      id = R.id.barrier_patient_name;
      Barrier barrierPatientName = rootView.findViewById(id);
      if (barrierPatientName == null) {
        break missingId;
      }

      // Optional, with no null check. The next lookup overwrites id before any break, so the error
      // message can never name barrier_top_portion.
      id = R.id.barrier_top_portion;
      Barrier barrierTopPortion = rootView.findViewById(id);

      id = R.id.flow_patient_name;
      Flow flowPatientName = rootView.findViewById(id);
      if (flowPatientName == null) {
        break missingId;
      }

      // Optional like barrierTopPortion. The following required lookup resets id, so a missing
      // guideline_vertical_photo_end is still reported under its own name.
      id = R.id.guideline_vertical;
      Guideline guidelineVertical = rootView.findViewById(id);

      id = R.id.guideline_vertical_photo_end;
      Guideline guidelineVerticalPhotoEnd = rootView.findViewById(id);
      if (guidelineVerticalPhotoEnd == null) {
        break missingId;
      }

      // Each of the six image views from here on is required; the first one not found stops the
      // lookup.
      id = R.id.imageview_messages_waiting;
      ImageView imageviewMessagesWaiting = rootView.findViewById(id);
      if (imageviewMessagesWaiting == null) {
        break missingId;
      }

      id = R.id.imageview_ndhm_verified_indicator;
      ImageView imageviewNdhmVerifiedIndicator = rootView.findViewById(id);
      if (imageviewNdhmVerifiedIndicator == null) {
        break missingId;
      }

      id = R.id.imageview_new_patient_indicator;
      ImageView imageviewNewPatientIndicator = rootView.findViewById(id);
      if (imageviewNewPatientIndicator == null) {
        break missingId;
      }

      id = R.id.imageview_patient_photo;
      ImageView imageviewPatientPhoto = rootView.findViewById(id);
      if (imageviewPatientPhoto == null) {
        break missingId;
      }

      id = R.id.imageview_patient_photo_overlay;
      ImageView imageviewPatientPhotoOverlay = rootView.findViewById(id);
      if (imageviewPatientPhotoOverlay == null) {
        break missingId;
      }

      id = R.id.imageview_video_consultation;
      ImageView imageviewVideoConsultation = rootView.findViewById(id);
      if (imageviewVideoConsultation == null) {
        break missingId;
      }

      id = R.id.notification_badge_messages;
      TextView notificationBadgeMessages = rootView.findViewById(id);
      if (notificationBadgeMessages == null) {
        break missingId;
      }

      id = R.id.textview_completedrequests;
      TextView textviewCompletedrequests = rootView.findViewById(id);
      if (textviewCompletedrequests == null) {
        break missingId;
      }

      // Two optional lookups in a row leave id at textview_encounter_location1. id is reset to
      // textview_encounter_principal_participant before that view's check, so the reported id is
      // always a required one.
      id = R.id.textview_encounter_location;
      TextView textviewEncounterLocation = rootView.findViewById(id);

      id = R.id.textview_encounter_location1;
      TextView textviewEncounterLocation1 = rootView.findViewById(id);

      // From here to the end, every text view is required again and is checked in declaration
      // order.
      id = R.id.textview_encounter_principal_participant;
      TextView textviewEncounterPrincipalParticipant = rootView.findViewById(id);
      if (textviewEncounterPrincipalParticipant == null) {
        break missingId;
      }

      id = R.id.textview_encounter_start_time;
      TextView textviewEncounterStartTime = rootView.findViewById(id);
      if (textviewEncounterStartTime == null) {
        break missingId;
      }

      id = R.id.textview_medical_business;
      TextView textviewMedicalBusiness = rootView.findViewById(id);
      if (textviewMedicalBusiness == null) {
        break missingId;
      }

      id = R.id.textview_openappointments;
      TextView textviewOpenappointments = rootView.findViewById(id);
      if (textviewOpenappointments == null) {
        break missingId;
      }

      id = R.id.textview_openreferrals;
      TextView textviewOpenreferrals = rootView.findViewById(id);
      if (textviewOpenreferrals == null) {
        break missingId;
      }

      id = R.id.textview_openrequests;
      TextView textviewOpenrequests = rootView.findViewById(id);
      if (textviewOpenrequests == null) {
        break missingId;
      }

      id = R.id.textview_patient_age_and_gender;
      TextView textviewPatientAgeAndGender = rootView.findViewById(id);
      if (textviewPatientAgeAndGender == null) {
        break missingId;
      }

      id = R.id.textview_patient_first_name;
      TextView textviewPatientFirstName = rootView.findViewById(id);
      if (textviewPatientFirstName == null) {
        break missingId;
      }

      id = R.id.textview_patient_last_name;
      TextView textviewPatientLastName = rootView.findViewById(id);
      if (textviewPatientLastName == null) {
        break missingId;
      }

      id = R.id.textview_patient_middle_name;
      TextView textviewPatientMiddleName = rootView.findViewById(id);
      if (textviewPatientMiddleName == null) {
        break missingId;
      }

      id = R.id.textview_patient_phone;
      TextView textviewPatientPhone = rootView.findViewById(id);
      if (textviewPatientPhone == null) {
        break missingId;
      }

      id = R.id.textview_patient_record_number;
      TextView textviewPatientRecordNumber = rootView.findViewById(id);
      if (textviewPatientRecordNumber == null) {
        break missingId;
      }

      // Every required reference is non-null here, and the four optional ones pass through
      // unchanged, possibly null.
      return new LayoutListitemPatientSearchResultBinding((ConstraintLayout) rootView,
          barrierPatientName, barrierTopPortion, flowPatientName, guidelineVertical,
          guidelineVerticalPhotoEnd, imageviewMessagesWaiting, imageviewNdhmVerifiedIndicator,
          imageviewNewPatientIndicator, imageviewPatientPhoto, imageviewPatientPhotoOverlay,
          imageviewVideoConsultation, notificationBadgeMessages, textviewCompletedrequests,
          textviewEncounterLocation, textviewEncounterLocation1,
          textviewEncounterPrincipalParticipant, textviewEncounterStartTime,
          textviewMedicalBusiness, textviewOpenappointments, textviewOpenreferrals,
          textviewOpenrequests, textviewPatientAgeAndGender, textviewPatientFirstName,
          textviewPatientLastName, textviewPatientMiddleName, textviewPatientPhone,
          textviewPatientRecordNumber);
    }
    // id holds the first required id whose lookup failed; for example, R.id.flow_patient_name if
    // only the flow was missing. Its package:id/name form ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
