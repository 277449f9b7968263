/*
 * Holds typed references to the views of the VIP patient dashboard layout, so callers reach them
 * without repeated lookups. Callers either use one of the inflate overloads, which both end in
 * bind, or pass an already inflated root straight to bind. bind looks up each required view ID
 * under the root in a fixed sequence. It wraps the four EHR entry containers and their four
 * dividers in their own nested bindings, then hands everything to the private constructor. If any
 * lookup returns null, no instance is made and a NullPointerException naming the missing resource
 * is thrown.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Instances are created only by bind, and every field is final, so the references never change
 * after construction; the class keeps no other state and never changes what the views show.
 */
public final class LayoutPatientDashboardVipBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as LinearLayout because bind casts the
   * supplied root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field, the four add buttons are non-null in any instance, because bind
   * refuses to build one when a lookup fails.
   */
  @NonNull
  public final ImageButton buttonAddEvaluations;

  @NonNull
  public final ImageButton buttonAddObservations;

  @NonNull
  public final ImageButton buttonAddRequest;

  @NonNull
  public final ImageButton buttonAddTreatments;

  /**
   * FlowLayout comes from the org.apmem layouts library rather than the Android framework, so the
   * layout must use that class under this ID for the typed lookup to succeed.
   */
  @NonNull
  public final FlowLayout layoutAddDocumentsContainer;

  /**
   * Held as a nested binding rather than a View: bind passes the found view to
   * LayoutEhrEntriesContainerBinding.bind, and the container's own view is reached through that
   * binding's getRoot.
   */
  @NonNull
  public final LayoutEhrEntriesContainerBinding layoutAdministrativeContainer;

  /**
   * Each of the four divider fields is a LayoutEhrEntriesContainerDividerBinding built the same
   * way from its own view ID, and each is paired by name with the container binding of the same
   * section.
   */
  @NonNull
  public final LayoutEhrEntriesContainerDividerBinding layoutAdministrativeContainerDivider;

  @NonNull
  public final LayoutEhrEntriesContainerBinding layoutEvaluationsContainer;

  @NonNull
  public final LayoutEhrEntriesContainerDividerBinding layoutEvaluationsContainerDivider;

  @NonNull
  public final LayoutEhrEntriesContainerBinding layoutObservationsContainer;

  @NonNull
  public final LayoutEhrEntriesContainerDividerBinding layoutObservationsContainerDivider;

  /**
   * Nothing here sets an adapter or layout manager on either RecyclerView field, so the caller
   * must attach them before any items can show.
   */
  @NonNull
  public final RecyclerView layoutPhotosContainer;

  /**
   * The quick-entry FlowLayout is looked up separately from the quick-entry TextView fields below;
   * bind requires both the container and each of those text views to be present.
   */
  @NonNull
  public final FlowLayout layoutQuickentryContainer;

  @NonNull
  public final LayoutEhrEntriesContainerBinding layoutTreatmentsContainer;

  @NonNull
  public final LayoutEhrEntriesContainerDividerBinding layoutTreatmentsContainerDivider;

  @NonNull
  public final LinearLayout layoutVipAdministrativeHeading;

  @NonNull
  public final RecyclerView layoutVipDocumentsContainer;

  @NonNull
  public final LinearLayout layoutVipEvaluationsHeading;

  @NonNull
  public final LinearLayout layoutVipInvoicesContainer;

  @NonNull
  public final LinearLayout layoutVipInvoicesControls;

  @NonNull
  public final LinearLayout layoutVipInvoicesHeading;

  @NonNull
  public final LinearLayout layoutVipObservationsHeading;

  @NonNull
  public final LinearLayout layoutVipPrescriptionsContainer;

  @NonNull
  public final LinearLayout layoutVipRequestsContainer;

  @NonNull
  public final LinearLayout layoutVipRequestsHeading;

  @NonNull
  public final LinearLayout layoutVipTreatmentsHeading;

  /**
   * Declared as ImageButton even though its name and ID start with textview; the field type, not
   * the name, decides the cast in bind.
   */
  @NonNull
  public final ImageButton textviewAddAdministrative;

  @NonNull
  public final TextView textviewCreateInvoice;

  @NonNull
  public final TextView textviewQuickentryAddPhotos;

  @NonNull
  public final TextView textviewQuickentryAddPrescrptions;

  @NonNull
  public final TextView textviewQuickentryApplyPreset;

  @NonNull
  public final TextView textviewQuickentryBrowseGallery;

  @NonNull
  public final TextView textviewQuickentryEditEhr;

  @NonNull
  public final TextView textviewQuickentryRequestLabs;

  @NonNull
  public final TextView textviewVipDocumentsHeading;

  @NonNull
  public final TextView textviewVipInvoicesHeadingIcon;

  @NonNull
  public final TextView textviewVipQuickentry;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so it just stores each
   * reference and performs no checks of its own.
   */
  private LayoutPatientDashboardVipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAddEvaluations, @NonNull ImageButton buttonAddObservations,
      @NonNull ImageButton buttonAddRequest, @NonNull ImageButton buttonAddTreatments,
      @NonNull FlowLayout layoutAddDocumentsContainer,
      @NonNull LayoutEhrEntriesContainerBinding layoutAdministrativeContainer,
      @NonNull LayoutEhrEntriesContainerDividerBinding layoutAdministrativeContainerDivider,
      @NonNull LayoutEhrEntriesContainerBinding layoutEvaluationsContainer,
      @NonNull LayoutEhrEntriesContainerDividerBinding layoutEvaluationsContainerDivider,
      @NonNull LayoutEhrEntriesContainerBinding layoutObservationsContainer,
      @NonNull LayoutEhrEntriesContainerDividerBinding layoutObservationsContainerDivider,
      @NonNull RecyclerView layoutPhotosContainer, @NonNull FlowLayout layoutQuickentryContainer,
      @NonNull LayoutEhrEntriesContainerBinding layoutTreatmentsContainer,
      @NonNull LayoutEhrEntriesContainerDividerBinding layoutTreatmentsContainerDivider,
      @NonNull LinearLayout layoutVipAdministrativeHeading,
      @NonNull RecyclerView layoutVipDocumentsContainer,
      @NonNull LinearLayout layoutVipEvaluationsHeading,
      @NonNull LinearLayout layoutVipInvoicesContainer,
      @NonNull LinearLayout layoutVipInvoicesControls,
      @NonNull LinearLayout layoutVipInvoicesHeading,
      @NonNull LinearLayout layoutVipObservationsHeading,
      @NonNull LinearLayout layoutVipPrescriptionsContainer,
      @NonNull LinearLayout layoutVipRequestsContainer,
      @NonNull LinearLayout layoutVipRequestsHeading,
      @NonNull LinearLayout layoutVipTreatmentsHeading,
      @NonNull ImageButton textviewAddAdministrative, @NonNull TextView textviewCreateInvoice,
      @NonNull TextView textviewQuickentryAddPhotos,
      @NonNull TextView textviewQuickentryAddPrescrptions,
      @NonNull TextView textviewQuickentryApplyPreset,
      @NonNull TextView textviewQuickentryBrowseGallery,
      @NonNull TextView textviewQuickentryEditEhr,
      @NonNull TextView textviewQuickentryRequestLabs,
      @NonNull TextView textviewVipDocumentsHeading,
      @NonNull TextView textviewVipInvoicesHeadingIcon, @NonNull TextView textviewVipQuickentry) {
    this.rootView = rootView;
    this.buttonAddEvaluations = buttonAddEvaluations;
    this.buttonAddObservations = buttonAddObservations;
    this.buttonAddRequest = buttonAddRequest;
    this.buttonAddTreatments = buttonAddTreatments;
    this.layoutAddDocumentsContainer = layoutAddDocumentsContainer;
    this.layoutAdministrativeContainer = layoutAdministrativeContainer;
    this.layoutAdministrativeContainerDivider = layoutAdministrativeContainerDivider;
    this.layoutEvaluationsContainer = layoutEvaluationsContainer;
    this.layoutEvaluationsContainerDivider = layoutEvaluationsContainerDivider;
    this.layoutObservationsContainer = layoutObservationsContainer;
    this.layoutObservationsContainerDivider = layoutObservationsContainerDivider;
    this.layoutPhotosContainer = layoutPhotosContainer;
    this.layoutQuickentryContainer = layoutQuickentryContainer;
    this.layoutTreatmentsContainer = layoutTreatmentsContainer;
    this.layoutTreatmentsContainerDivider = layoutTreatmentsContainerDivider;
    this.layoutVipAdministrativeHeading = layoutVipAdministrativeHeading;
    this.layoutVipDocumentsContainer = layoutVipDocumentsContainer;
    this.layoutVipEvaluationsHeading = layoutVipEvaluationsHeading;
    this.layoutVipInvoicesContainer = layoutVipInvoicesContainer;
    this.layoutVipInvoicesControls = layoutVipInvoicesControls;
    this.layoutVipInvoicesHeading = layoutVipInvoicesHeading;
    this.layoutVipObservationsHeading = layoutVipObservationsHeading;
    this.layoutVipPrescriptionsContainer = layoutVipPrescriptionsContainer;
    this.layoutVipRequestsContainer = layoutVipRequestsContainer;
    this.layoutVipRequestsHeading = layoutVipRequestsHeading;
    this.layoutVipTreatmentsHeading = layoutVipTreatmentsHeading;
    this.textviewAddAdministrative = textviewAddAdministrative;
    this.textviewCreateInvoice = textviewCreateInvoice;
    this.textviewQuickentryAddPhotos = textviewQuickentryAddPhotos;
    this.textviewQuickentryAddPrescrptions = textviewQuickentryAddPrescrptions;
    this.textviewQuickentryApplyPreset = textviewQuickentryApplyPreset;
    this.textviewQuickentryBrowseGallery = textviewQuickentryBrowseGallery;
    this.textviewQuickentryEditEhr = textviewQuickentryEditEhr;
    this.textviewQuickentryRequestLabs = textviewQuickentryRequestLabs;
    this.textviewVipDocumentsHeading = textviewVipDocumentsHeading;
    this.textviewVipInvoicesHeadingIcon = textviewVipInvoicesHeadingIcon;
    this.textviewVipQuickentry = textviewVipQuickentry;
  }

  /**
   * Returns the same view that was passed to bind, which after inflate is the freshly inflated
   * layout root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater creates no LayoutParams for the root and the layout_
   * attributes of its XML root are dropped; the caller attaches the root itself.
   */
  @NonNull
  public static LayoutPatientDashboardVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it directly.
   */
  @NonNull
  public static LayoutPatientDashboardVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams suited to that parent, while passing
    // false keeps inflate returning the layout's own root instead of parent, which is the view
    // bind must search.
    View root = inflater.inflate(R.layout.layout_patient_dashboard_vip, parent, false);
    // addView(root) without explicit params keeps the LayoutParams the inflater already set on
    // root, so attaching here still uses the parent's parameter type.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing ID throws after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Any view whose subtree holds the required IDs can be passed, not only one from inflate;
   * findViewById searches the root and all its descendants, and the root itself must be a
   * LinearLayout for the final cast.
   */
  @NonNull
  public static LayoutPatientDashboardVipBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each lookup sets id first and breaks out on null, so the first missing view in this sequence
    // ends the scan and views already found are discarded. Example: if button_add_request and
    // textview_create_invoice were both absent, the scan stops at button_add_request and only that
    // name is reported.
    missingId: {
      id = R.id.button_add_evaluations;
      ImageButton buttonAddEvaluations = rootView.findViewById(id);
      if (buttonAddEvaluations == null) {
        break missingId;
      }

      id = R.id.button_add_observations;
      ImageButton buttonAddObservations = rootView.findViewById(id);
      if (buttonAddObservations == null) {
        break missingId;
      }

      id = R.id.button_add_request;
      ImageButton buttonAddRequest = rootView.findViewById(id);
      if (buttonAddRequest == null) {
        break missingId;
      }

      id = R.id.button_add_treatments;
      ImageButton buttonAddTreatments = rootView.findViewById(id);
      if (buttonAddTreatments == null) {
        break missingId;
      }

      id = R.id.layout_add_documents_container;
      FlowLayout layoutAddDocumentsContainer = rootView.findViewById(id);
      if (layoutAddDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.layout_administrative_container;
      // Looked up as a plain View because it is only handed to the nested binding's bind and never
      // stored itself.
      View layoutAdministrativeContainer = rootView.findViewById(id);
      if (layoutAdministrativeContainer == null) {
        break missingId;
      }
      // Called right after its own null check and before the later lookups, so any exception it
      // throws comes before the remaining IDs of this layout are checked.
      LayoutEhrEntriesContainerBinding binding_layoutAdministrativeContainer = LayoutEhrEntriesContainerBinding.bind(layoutAdministrativeContainer);

      id = R.id.layout_administrative_container_divider;
      View layoutAdministrativeContainerDivider = rootView.findViewById(id);
      if (layoutAdministrativeContainerDivider == null) {
        break missingId;
      }
      LayoutEhrEntriesContainerDividerBinding binding_layoutAdministrativeContainerDivider = LayoutEhrEntriesContainerDividerBinding.bind(layoutAdministrativeContainerDivider);

      id = R.id.layout_evaluations_container;
      View layoutEvaluationsContainer = rootView.findViewById(id);
      if (layoutEvaluationsContainer == null) {
        break missingId;
      }
      LayoutEhrEntriesContainerBinding binding_layoutEvaluationsContainer = LayoutEhrEntriesContainerBinding.bind(layoutEvaluationsContainer);

      id = R.id.layout_evaluations_container_divider;
      View layoutEvaluationsContainerDivider = rootView.findViewById(id);
      if (layoutEvaluationsContainerDivider == null) {
        break missingId;
      }
      LayoutEhrEntriesContainerDividerBinding binding_layoutEvaluationsContainerDivider = LayoutEhrEntriesContainerDividerBinding.bind(layoutEvaluationsContainerDivider);

      id = R.id.layout_observations_container;
      View layoutObservationsContainer = rootView.findViewById(id);
      if (layoutObservationsContainer == null) {
        break missingId;
      }
      LayoutEhrEntriesContainerBinding binding_layoutObservationsContainer = LayoutEhrEntriesContainerBinding.bind(layoutObservationsContainer);

      id = R.id.layout_observations_container_divider;
      View layoutObservationsContainerDivider = rootView.findViewById(id);
      if (layoutObservationsContainerDivider == null) {
        break missingId;
      }
      LayoutEhrEntriesContainerDividerBinding binding_layoutObservationsContainerDivider = LayoutEhrEntriesContainerDividerBinding.bind(layoutObservationsContainerDivider);

      id = R.id.layout_photos_container;
      RecyclerView layoutPhotosContainer = rootView.findViewById(id);
      if (layoutPhotosContainer == null) {
        break missingId;
      }

      // Checked after the photos RecyclerView and before the treatments container, so a layout
      // missing both reports layout_photos_container.
      id = R.id.layout_quickentry_container;
      FlowLayout layoutQuickentryContainer = rootView.findViewById(id);
      if (layoutQuickentryContainer == null) {
        break missingId;
      }

      id = R.id.layout_treatments_container;
      View layoutTreatmentsContainer = rootView.findViewById(id);
      if (layoutTreatmentsContainer == null) {
        break missingId;
      }
      LayoutEhrEntriesContainerBinding binding_layoutTreatmentsContainer = LayoutEhrEntriesContainerBinding.bind(layoutTreatmentsContainer);

      id = R.id.layout_treatments_container_divider;
      View layoutTreatmentsContainerDivider = rootView.findViewById(id);
      if (layoutTreatmentsContainerDivider == null) {
        break missingId;
      }
      LayoutEhrEntriesContainerDividerBinding binding_layoutTreatmentsContainerDivider = LayoutEhrEntriesContainerDividerBinding.bind(layoutTreatmentsContainerDivider);

      id = R.id.layout_vip_administrative_heading;
      LinearLayout layoutVipAdministrativeHeading = rootView.findViewById(id);
      if (layoutVipAdministrativeHeading == null) {
        break missingId;
      }

      id = R.id.layout_vip_documents_container;
      RecyclerView layoutVipDocumentsContainer = rootView.findViewById(id);
      if (layoutVipDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.layout_vip_evaluations_heading;
      LinearLayout layoutVipEvaluationsHeading = rootView.findViewById(id);
      if (layoutVipEvaluationsHeading == null) {
        break missingId;
      }

      id = R.id.layout_vip_invoices_container;
      LinearLayout layoutVipInvoicesContainer = rootView.findViewById(id);
      if (layoutVipInvoicesContainer == null) {
        break missingId;
      }

      id = R.id.layout_vip_invoices_controls;
      LinearLayout layoutVipInvoicesControls = rootView.findViewById(id);
      if (layoutVipInvoicesControls == null) {
        break missingId;
      }

      id = R.id.layout_vip_invoices_heading;
      LinearLayout layoutVipInvoicesHeading = rootView.findViewById(id);
      if (layoutVipInvoicesHeading == null) {
        break missingId;
      }

      id = R.id.layout_vip_observations_heading;
      LinearLayout layoutVipObservationsHeading = rootView.findViewById(id);
      if (layoutVipObservationsHeading == null) {
        break missingId;
      }

      id = R.id.layout_vip_prescriptions_container;
      LinearLayout layoutVipPrescriptionsContainer = rootView.findViewById(id);
      if (layoutVipPrescriptionsContainer == null) {
        break missingId;
      }

      id = R.id.layout_vip_requests_container;
      LinearLayout layoutVipRequestsContainer = rootView.findViewById(id);
      if (layoutVipRequestsContainer == null) {
        break missingId;
      }

      id = R.id.layout_vip_requests_heading;
      LinearLayout layoutVipRequestsHeading = rootView.findViewById(id);
      if (layoutVipRequestsHeading == null) {
        break missingId;
      }

      id = R.id.layout_vip_treatments_heading;
      LinearLayout layoutVipTreatmentsHeading = rootView.findViewById(id);
      if (layoutVipTreatmentsHeading == null) {
        break missingId;
      }

      id = R.id.textview_add_administrative;
      // The generic findViewById result is cast to ImageButton on assignment, so a layout that
      // gives this ID a different widget class throws ClassCastException here rather than reaching
      // the null check.
      ImageButton textviewAddAdministrative = rootView.findViewById(id);
      if (textviewAddAdministrative == null) {
        break missingId;
      }

      id = R.id.textview_create_invoice;
      TextView textviewCreateInvoice = rootView.findViewById(id);
      if (textviewCreateInvoice == null) {
        break missingId;
      }

      id = R.id.textview_quickentry_add_photos;
      TextView textviewQuickentryAddPhotos = rootView.findViewById(id);
      if (textviewQuickentryAddPhotos == null) {
        break missingId;
      }

      id = R.id.textview_quickentry_add_prescrptions;
      TextView textviewQuickentryAddPrescrptions = rootView.findViewById(id);
      if (textviewQuickentryAddPrescrptions == null) {
        break missingId;
      }

      id = R.id.textview_quickentry_apply_preset;
      TextView textviewQuickentryApplyPreset = rootView.findViewById(id);
      if (textviewQuickentryApplyPreset == null) {
        break missingId;
      }

      id = R.id.textview_quickentry_browse_gallery;
      TextView textviewQuickentryBrowseGallery = rootView.findViewById(id);
      if (textviewQuickentryBrowseGallery == null) {
        break missingId;
      }

      id = R.id.textview_quickentry_edit_ehr;
      TextView textviewQuickentryEditEhr = rootView.findViewById(id);
      if (textviewQuickentryEditEhr == null) {
        break missingId;
      }

      id = R.id.textview_quickentry_request_labs;
      TextView textviewQuickentryRequestLabs = rootView.findViewById(id);
      if (textviewQuickentryRequestLabs == null) {
        break missingId;
      }

      id = R.id.textview_vip_documents_heading;
      TextView textviewVipDocumentsHeading = rootView.findViewById(id);
      if (textviewVipDocumentsHeading == null) {
        break missingId;
      }

      id = R.id.textview_vip_invoices_heading_icon;
      TextView textviewVipInvoicesHeadingIcon = rootView.findViewById(id);
      if (textviewVipInvoicesHeadingIcon == null) {
        break missingId;
      }

      // The last lookup in the sequence; a failure here is reported only when every earlier ID was
      // found.
      id = R.id.textview_vip_quickentry;
      TextView textviewVipQuickentry = rootView.findViewById(id);
      if (textviewVipQuickentry == null) {
        break missingId;
      }

      // Reaching this point means all lookups succeeded; nested bindings are passed in place of
      // their views, and the cast throws ClassCastException if the supplied root is not a
      // LinearLayout.
      return new LayoutPatientDashboardVipBinding((LinearLayout) rootView, buttonAddEvaluations,
          buttonAddObservations, buttonAddRequest, buttonAddTreatments,
          layoutAddDocumentsContainer, binding_layoutAdministrativeContainer,
          binding_layoutAdministrativeContainerDivider, binding_layoutEvaluationsContainer,
          binding_layoutEvaluationsContainerDivider, binding_layoutObservationsContainer,
          binding_layoutObservationsContainerDivider, layoutPhotosContainer,
          layoutQuickentryContainer, binding_layoutTreatmentsContainer,
          binding_layoutTreatmentsContainerDivider, layoutVipAdministrativeHeading,
          layoutVipDocumentsContainer, layoutVipEvaluationsHeading, layoutVipInvoicesContainer,
          layoutVipInvoicesControls, layoutVipInvoicesHeading, layoutVipObservationsHeading,
          layoutVipPrescriptionsContainer, layoutVipRequestsContainer, layoutVipRequestsHeading,
          layoutVipTreatmentsHeading, textviewAddAdministrative, textviewCreateInvoice,
          textviewQuickentryAddPhotos, textviewQuickentryAddPrescrptions,
          textviewQuickentryApplyPreset, textviewQuickentryBrowseGallery,
          textviewQuickentryEditEhr, textviewQuickentryRequestLabs, textviewVipDocumentsHeading,
          textviewVipInvoicesHeadingIcon, textviewVipQuickentry);
    }
    // getResourceName turns the stored numeric ID into its full resource name, in the form
    // package:type/entry, so the message names the XML ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although no null was dereferenced, so callers that want to
    // handle a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
