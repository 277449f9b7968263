/*
 * Holds typed references to the views of the prescription display layout, which has a FrameLayout
 * root: buttons, patient, prescriber and pharmacy text fields, section layouts, a
 * PrescriptionLinesView, a loading overlay and a nested accept-or-reject-all binding. The two
 * inflate methods create the view tree from R.layout.fragment_prescription_display and hand it to
 * bind, the only caller of the private constructor. bind looks each id up in turn, stops at the
 * first one that is absent and throws a NullPointerException carrying that id's resource name, so
 * a returned binding has all its fields non-null.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PrescriptionLinesView;

public final class FragmentPrescriptionDisplayBinding implements ViewBinding {
  /**
   * The inflated FrameLayout; kept private and exposed through getRoot so callers receive it with
   * its concrete type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final Button buttonActionSecondary;

  @NonNull
  public final ImageButton buttonCallPharmacy;

  @NonNull
  public final ImageButton buttonCallPrescriber;

  @NonNull
  public final ImageButton buttonView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final View dividerBelowLines;

  @NonNull
  public final View dividerPhotoattachments;

  @NonNull
  public final TextView labelDateWritten;

  @NonNull
  public final TextView labelPatientAddress;

  @NonNull
  public final TextView labelPatientDobage;

  @NonNull
  public final TextView labelPatientGender;

  @NonNull
  public final TextView labelPatientName;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final LinearLayout layoutActionPanel;

  @NonNull
  public final LinearLayout layoutPharmacy;

  @NonNull
  public final LinearLayout layoutPhotoattachments;

  @NonNull
  public final LinearLayout layoutPrescriber;

  /**
   * Typed as the app's PrescriptionLinesView, so the view with this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PrescriptionLinesView layoutPrescriptionLines;

  /**
   * Held as a plain View, so bind requires only that a view with this id exists, whatever its
   * class.
   */
  @NonNull
  public final View loadingoverlay;

  /**
   * Not a view but a child binding, built by
   * RadiogroupAcceptOrRejectAllPrescriptionLinesBinding.bind from the view with id
   * radiogroup_acceptorrejectall; that view's contents are reached through it.
   */
  @NonNull
  public final RadiogroupAcceptOrRejectAllPrescriptionLinesBinding radiogroupAcceptorrejectall;

  @NonNull
  public final TextView textviewAttachmentsCount;

  @NonNull
  public final TextView textviewDateWritten;

  @NonNull
  public final TextView textviewPatientAddress;

  @NonNull
  public final TextView textviewPatientDobage;

  @NonNull
  public final TextView textviewPatientGender;

  @NonNull
  public final TextView textviewPatientName;

  @NonNull
  public final TextView textviewPharmacyAddress;

  @NonNull
  public final TextView textviewPharmacyName;

  @NonNull
  public final TextView textviewPrescriberAddress;

  @NonNull
  public final TextView textviewPrescriberBusinessName;

  @NonNull
  public final TextView textviewPrescriberLicno;

  @NonNull
  public final TextView textviewPrescriberName;

  @NonNull
  public final TextView textviewStatus;

  /**
   * Takes its arguments in the same order as the fields are declared; bind's call must keep that
   * order, because many parameters share a type and a swap would still compile.
   */
  private FragmentPrescriptionDisplayBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonAction, @NonNull Button buttonActionSecondary,
      @NonNull ImageButton buttonCallPharmacy, @NonNull ImageButton buttonCallPrescriber,
      @NonNull ImageButton buttonView, @NonNull LinearLayout content,
      @NonNull View dividerBelowLines, @NonNull View dividerPhotoattachments,
      @NonNull TextView labelDateWritten, @NonNull TextView labelPatientAddress,
      @NonNull TextView labelPatientDobage, @NonNull TextView labelPatientGender,
      @NonNull TextView labelPatientName, @NonNull TextView labelStatus,
      @NonNull LinearLayout layoutActionPanel, @NonNull LinearLayout layoutPharmacy,
      @NonNull LinearLayout layoutPhotoattachments, @NonNull LinearLayout layoutPrescriber,
      @NonNull PrescriptionLinesView layoutPrescriptionLines, @NonNull View loadingoverlay,
      @NonNull RadiogroupAcceptOrRejectAllPrescriptionLinesBinding radiogroupAcceptorrejectall,
      @NonNull TextView textviewAttachmentsCount, @NonNull TextView textviewDateWritten,
      @NonNull TextView textviewPatientAddress, @NonNull TextView textviewPatientDobage,
      @NonNull TextView textviewPatientGender, @NonNull TextView textviewPatientName,
      @NonNull TextView textviewPharmacyAddress, @NonNull TextView textviewPharmacyName,
      @NonNull TextView textviewPrescriberAddress, @NonNull TextView textviewPrescriberBusinessName,
      @NonNull TextView textviewPrescriberLicno, @NonNull TextView textviewPrescriberName,
      @NonNull TextView textviewStatus) {
    // Plain assignment with no checks of its own, since bind has already tested each lookup for
    // null before calling.
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonActionSecondary = buttonActionSecondary;
    this.buttonCallPharmacy = buttonCallPharmacy;
    this.buttonCallPrescriber = buttonCallPrescriber;
    this.buttonView = buttonView;
    this.content = content;
    this.dividerBelowLines = dividerBelowLines;
    this.dividerPhotoattachments = dividerPhotoattachments;
    this.labelDateWritten = labelDateWritten;
    this.labelPatientAddress = labelPatientAddress;
    this.labelPatientDobage = labelPatientDobage;
    this.labelPatientGender = labelPatientGender;
    this.labelPatientName = labelPatientName;
    this.labelStatus = labelStatus;
    this.layoutActionPanel = layoutActionPanel;
    this.layoutPharmacy = layoutPharmacy;
    this.layoutPhotoattachments = layoutPhotoattachments;
    this.layoutPrescriber = layoutPrescriber;
    this.layoutPrescriptionLines = layoutPrescriptionLines;
    this.loadingoverlay = loadingoverlay;
    this.radiogroupAcceptorrejectall = radiogroupAcceptorrejectall;
    this.textviewAttachmentsCount = textviewAttachmentsCount;
    this.textviewDateWritten = textviewDateWritten;
    this.textviewPatientAddress = textviewPatientAddress;
    this.textviewPatientDobage = textviewPatientDobage;
    this.textviewPatientGender = textviewPatientGender;
    this.textviewPatientName = textviewPatientName;
    this.textviewPharmacyAddress = textviewPharmacyAddress;
    this.textviewPharmacyName = textviewPharmacyName;
    this.textviewPrescriberAddress = textviewPrescriberAddress;
    this.textviewPrescriberBusinessName = textviewPrescriberBusinessName;
    this.textviewPrescriberLicno = textviewPrescriberLicno;
    this.textviewPrescriberName = textviewPrescriberName;
    this.textviewStatus = textviewStatus;
  }

  /**
   * Returns the same FrameLayout that bind received, typed more narrowly than the View declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from XML are not turned into layout params until
   * the view is added to a container.
   */
  @NonNull
  public static FragmentPrescriptionDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false and attaching is done below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_prescription_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if bind throws, the new root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPrescriptionDisplayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Ids are checked one at a time in the order of the fields; id is reassigned before each
      // lookup so that, after a break, it still holds the id that was not found.
      id = R.id.button_action;
      // findViewById searches rootView and its descendants, and its return type is inferred from
      // the variable, so a view with this id but another class throws ClassCastException here
      // instead of reaching the error path.
      Button buttonAction = rootView.findViewById(id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.button_action_secondary;
      Button buttonActionSecondary = rootView.findViewById(id);
      if (buttonActionSecondary == null) {
        break missingId;
      }

      id = R.id.button_call_pharmacy;
      ImageButton buttonCallPharmacy = rootView.findViewById(id);
      if (buttonCallPharmacy == null) {
        break missingId;
      }

      id = R.id.button_call_prescriber;
      ImageButton buttonCallPrescriber = rootView.findViewById(id);
      if (buttonCallPrescriber == null) {
        break missingId;
      }

      id = R.id.button_view;
      ImageButton buttonView = rootView.findViewById(id);
      if (buttonView == null) {
        break missingId;
      }

      // content is one of several LinearLayout fields; each is matched by its own id, never by
      // type.
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider_below_lines;
      View dividerBelowLines = rootView.findViewById(id);
      if (dividerBelowLines == null) {
        break missingId;
      }

      id = R.id.divider_photoattachments;
      View dividerPhotoattachments = rootView.findViewById(id);
      if (dividerPhotoattachments == null) {
        break missingId;
      }

      id = R.id.label_date_written;
      TextView labelDateWritten = rootView.findViewById(id);
      if (labelDateWritten == null) {
        break missingId;
      }

      id = R.id.label_patient_address;
      TextView labelPatientAddress = rootView.findViewById(id);
      if (labelPatientAddress == null) {
        break missingId;
      }

      id = R.id.label_patient_dobage;
      TextView labelPatientDobage = rootView.findViewById(id);
      if (labelPatientDobage == null) {
        break missingId;
      }

      id = R.id.label_patient_gender;
      TextView labelPatientGender = rootView.findViewById(id);
      if (labelPatientGender == null) {
        break missingId;
      }

      id = R.id.label_patient_name;
      TextView labelPatientName = rootView.findViewById(id);
      if (labelPatientName == null) {
        break missingId;
      }

      id = R.id.label_status;
      TextView labelStatus = rootView.findViewById(id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.layout_action_panel;
      LinearLayout layoutActionPanel = rootView.findViewById(id);
      if (layoutActionPanel == null) {
        break missingId;
      }

      id = R.id.layout_pharmacy;
      LinearLayout layoutPharmacy = rootView.findViewById(id);
      if (layoutPharmacy == null) {
        break missingId;
      }

      id = R.id.layout_photoattachments;
      LinearLayout layoutPhotoattachments = rootView.findViewById(id);
      if (layoutPhotoattachments == null) {
        break missingId;
      }

      id = R.id.layout_prescriber;
      LinearLayout layoutPrescriber = rootView.findViewById(id);
      if (layoutPrescriber == null) {
        break missingId;
      }

      // The lookups follow id order rather than screen order; adding a view means adding its
      // field, constructor parameter, lookup and constructor argument together.
      id = R.id.layout_prescription_lines;
      PrescriptionLinesView layoutPrescriptionLines = rootView.findViewById(id);
      if (layoutPrescriptionLines == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }

      id = R.id.radiogroup_acceptorrejectall;
      // Looked up as a plain View because it is only handed on to the child binding.
      View radiogroupAcceptorrejectall = rootView.findViewById(id);
      if (radiogroupAcceptorrejectall == null) {
        break missingId;
      }
      // Built only after the null check above, so the child bind is never given null; anything
      // needed inside that view is resolved by that class, not here.
      RadiogroupAcceptOrRejectAllPrescriptionLinesBinding binding_radiogroupAcceptorrejectall = RadiogroupAcceptOrRejectAllPrescriptionLinesBinding.bind(radiogroupAcceptorrejectall);

      id = R.id.textview_attachments_count;
      TextView textviewAttachmentsCount = rootView.findViewById(id);
      if (textviewAttachmentsCount == null) {
        break missingId;
      }

      id = R.id.textview_date_written;
      TextView textviewDateWritten = rootView.findViewById(id);
      if (textviewDateWritten == null) {
        break missingId;
      }

      id = R.id.textview_patient_address;
      TextView textviewPatientAddress = rootView.findViewById(id);
      if (textviewPatientAddress == null) {
        break missingId;
      }

      id = R.id.textview_patient_dobage;
      TextView textviewPatientDobage = rootView.findViewById(id);
      if (textviewPatientDobage == null) {
        break missingId;
      }

      id = R.id.textview_patient_gender;
      TextView textviewPatientGender = rootView.findViewById(id);
      if (textviewPatientGender == null) {
        break missingId;
      }

      id = R.id.textview_patient_name;
      TextView textviewPatientName = rootView.findViewById(id);
      if (textviewPatientName == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_address;
      TextView textviewPharmacyAddress = rootView.findViewById(id);
      if (textviewPharmacyAddress == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_name;
      TextView textviewPharmacyName = rootView.findViewById(id);
      if (textviewPharmacyName == null) {
        break missingId;
      }

      id = R.id.textview_prescriber_address;
      TextView textviewPrescriberAddress = rootView.findViewById(id);
      if (textviewPrescriberAddress == null) {
        break missingId;
      }

      id = R.id.textview_prescriber_business_name;
      TextView textviewPrescriberBusinessName = rootView.findViewById(id);
      if (textviewPrescriberBusinessName == null) {
        break missingId;
      }

      id = R.id.textview_prescriber_licno;
      TextView textviewPrescriberLicno = rootView.findViewById(id);
      if (textviewPrescriberLicno == null) {
        break missingId;
      }

      id = R.id.textview_prescriber_name;
      TextView textviewPrescriberName = rootView.findViewById(id);
      if (textviewPrescriberName == null) {
        break missingId;
      }

      // Last lookup; passing this check means every id above was found.
      id = R.id.textview_status;
      TextView textviewStatus = rootView.findViewById(id);
      if (textviewStatus == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose top element is another type fails here
      // with ClassCastException, after every lookup has already succeeded.
      return new FragmentPrescriptionDisplayBinding((FrameLayout) rootView, buttonAction,
          buttonActionSecondary, buttonCallPharmacy, buttonCallPrescriber, buttonView, content,
          dividerBelowLines, dividerPhotoattachments, labelDateWritten, labelPatientAddress,
          labelPatientDobage, labelPatientGender, labelPatientName, labelStatus, layoutActionPanel,
          layoutPharmacy, layoutPhotoattachments, layoutPrescriber, layoutPrescriptionLines,
          loadingoverlay, binding_radiogroupAcceptorrejectall, textviewAttachmentsCount,
          textviewDateWritten, textviewPatientAddress, textviewPatientDobage, textviewPatientGender,
          textviewPatientName, textviewPharmacyAddress, textviewPharmacyName,
          textviewPrescriberAddress, textviewPrescriberBusinessName, textviewPrescriberLicno,
          textviewPrescriberName, textviewStatus);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
