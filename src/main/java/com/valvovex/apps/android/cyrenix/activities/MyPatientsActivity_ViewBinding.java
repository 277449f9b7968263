/*
 * Connects a MyPatientsActivity to its layout and resources using ButterKnife. The constructor
 * looks up each view by id under a root view and stores it in an activity field, then reads
 * booleans, pixel dimensions and integers from the resources of that root's context. unbind clears
 * every view field and the stored target, so the activity stops referencing its views. A binding
 * can be released only once: a second unbind throws. Values read from resources are primitives and
 * stay on the activity after unbind.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

/**
 * Implements ButterKnife's Unbinder. The caller keeps this object as the handle for releasing the
 * views later.
 */
public class MyPatientsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks the binding as already cleared.
   */
  private MyPatientsActivity target;

  /**
   * Uses the window's decor view as the root, so every lookup searches the whole window. The
   * activity's content view must already be set; otherwise a required lookup finds nothing and
   * throws.
   */
  public MyPatientsActivity_ViewBinding(MyPatientsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The view lookups come first and the resource reads after. Any failing lookup throws before the
   * resource fields are set.
   */
  public MyPatientsActivity_ViewBinding(MyPatientsActivity target, View source) {
    this.target = target;

    // The findRequired variants throw when no view with that id exists under source. The AsType
    // forms also cast to the given class, so a layout that declares a different widget type fails
    // here. The quoted string only names the field in the error message.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", HeaderNewView.class);
    target.masterDetailConstraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_masterdetail, "field 'masterDetailConstraintLayout'", ConstraintLayout.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.loadingOverlayView = Utils.findRequiredView(source, R.id.layout_loading_overlay, "field 'loadingOverlayView'");
    // One of only two optional lookups in this constructor. When the loaded layout lacks the id,
    // the field becomes null, so code touching collapseMasterButton or
    // masterDetailDividerGuideline must check for null first.
    target.collapseMasterButton = Utils.findOptionalViewAsType(source, R.id.button_maximize_details, "field 'collapseMasterButton'", ImageButton.class);
    target.masterDetailDividerGuideline = Utils.findOptionalViewAsType(source, R.id.guideline_list_detail_divider, "field 'masterDetailDividerGuideline'", Guideline.class);
    target.filterActivePatientsButton = Utils.findRequiredViewAsType(source, R.id.button_patient_filter_active, "field 'filterActivePatientsButton'", ImageButton.class);
    target.patientsfilterActiveBadgeTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_filter_active_badge, "field 'patientsfilterActiveBadgeTextView'", TextView.class);
    target.filterPatientsWithAppointmentsButton = Utils.findRequiredViewAsType(source, R.id.button_patient_with_appointments, "field 'filterPatientsWithAppointmentsButton'", ImageButton.class);
    target.patientsWithAppointmentsBadgeTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_with_appointments_badge, "field 'patientsWithAppointmentsBadgeTextView'", TextView.class);
    target.filterRecentlySeenPatientsButton = Utils.findRequiredViewAsType(source, R.id.button_patient_recently_seen, "field 'filterRecentlySeenPatientsButton'", ImageButton.class);
    target.filterPatientsWithOpenReferralsButton = Utils.findRequiredViewAsType(source, R.id.button_patient_with_open_referrals, "field 'filterPatientsWithOpenReferralsButton'", ImageButton.class);
    target.patientsWithOpenReferralsBadgeTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_with_open_referrals_badge, "field 'patientsWithOpenReferralsBadgeTextView'", TextView.class);
    target.filterPatientsWithUnreadMessagesButton = Utils.findRequiredViewAsType(source, R.id.button_patient_with_unread_messages, "field 'filterPatientsWithUnreadMessagesButton'", ImageButton.class);
    target.patientsWithUnreadMessagesBadgeTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_with_unread_messages_badge, "field 'patientsWithUnreadMessagesBadgeTextView'", TextView.class);
    target.patientSearchEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_search, "field 'patientSearchEditText'", EditText.class);
    target.patientSearchIPDCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_patient_search_ipd, "field 'patientSearchIPDCheckBox'", CheckBox.class);
    target.patientSearchOPDCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_patient_search_opd, "field 'patientSearchOPDCheckBox'", CheckBox.class);
    // A ConstraintLayout Group, which applies visibility changes to the IPD and OPD checkboxes it
    // references together.
    target.patientSearchCheckBoxGroup = Utils.findRequiredViewAsType(source, R.id.group_checkbox_patient_search, "field 'patientSearchCheckBoxGroup'", Group.class);
    target.myPatientsOnlyCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_patient_search_my_patients_only, "field 'myPatientsOnlyCheckBox'", CheckBox.class);
    target.addPatientButton = Utils.findRequiredViewAsType(source, R.id.button_add_patient, "field 'addPatientButton'", ImageButton.class);
    target.detailTabsView = Utils.findRequiredView(source, R.id.layout_patient_detail_tabs, "field 'detailTabsView'");
    target.detailTabDashboardButton = Utils.findRequiredViewAsType(source, R.id.button_patient_detail_tab_dashboard, "field 'detailTabDashboardButton'", ImageButton.class);
    target.detailTabProfileButton = Utils.findRequiredViewAsType(source, R.id.button_patient_detail_tab_profile, "field 'detailTabProfileButton'", ImageButton.class);
    target.detailTabEncountersButton = Utils.findRequiredViewAsType(source, R.id.button_patient_detail_tab_encounters, "field 'detailTabEncountersButton'", ImageButton.class);
    target.detailTabAppointmentsBadgeTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointments_badge, "field 'detailTabAppointmentsBadgeTextView'", TextView.class);
    // Unlike the other detail tab buttons, the invoices tab is a TextView. Code that handles the
    // tabs together must use a shared supertype such as View.
    target.detailTabInvoicesButton = Utils.findRequiredViewAsType(source, R.id.textview_patient_detail_tab_invoices, "field 'detailTabInvoicesButton'", TextView.class);
    target.detailTabInvoicesBadgeTextView = Utils.findRequiredViewAsType(source, R.id.textview_invoices_badge, "field 'detailTabInvoicesBadgeTextView'", TextView.class);
    target.detailTabRecordsButton = Utils.findRequiredViewAsType(source, R.id.button_patient_detail_tab_records, "field 'detailTabRecordsButton'", ImageButton.class);
    target.detailTabTimelineButton = Utils.findRequiredViewAsType(source, R.id.button_patient_detail_tab_timeline, "field 'detailTabTimelineButton'", ImageButton.class);
    target.detailTabPhotosButton = Utils.findRequiredViewAsType(source, R.id.button_patient_detail_tab_photos, "field 'detailTabPhotosButton'", ImageButton.class);
    target.detailTabChartButton = Utils.findRequiredViewAsType(source, R.id.button_patient_detail_tab_chart, "field 'detailTabChartButton'", ImageButton.class);
    target.detailTabMessagesButton = Utils.findRequiredViewAsType(source, R.id.button_patient_detail_tab_messages, "field 'detailTabMessagesButton'", ImageButton.class);
    target.detailTabMessagesBadgeTextView = Utils.findRequiredViewAsType(source, R.id.textview_messages_badge, "field 'detailTabMessagesBadgeTextView'", TextView.class);
    target.videoConsultationContainer = Utils.findRequiredView(source, R.id.layout_video_consultation_container, "field 'videoConsultationContainer'");
    // Resources come from the root view's context, so values resolve against the current
    // configuration. Flags such as supportsSplitView can therefore differ between resource
    // qualifiers, for example screen width or orientation.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Three layout-mode flags. Changing which layout variants set them changes behaviour without
    // any code change.
    target.supportsSplitView = res.getBoolean(R.bool.my_patients_support_split_view);
    target.myPatientsDetailTabsHideRight = res.getBoolean(R.bool.my_patients_detail_tabs_hide_right);
    target.videoConsultationSplitScreenBottomGuidelineIsBegin = res.getBoolean(R.bool.mypatients_video_consultation_splitscreen_guideline_video_consultation_bottom_is_begin);
    // getDimensionPixelSize converts the dimension to whole pixels. For example, 48dp on a
    // density-2.0 screen gives 96, and a nonzero dimension never rounds down to 0.
    target.guidelineMasterCollapsedBegin = res.getDimensionPixelSize(R.dimen.guideline_mastercollapsed_begin);
    target.guidelineMasterDetailShownBegin = res.getDimensionPixelSize(R.dimen.guideline_masterdetailshown_begin);
    target.guidelineDetailWithVideoConsultationMinimizedBegin = res.getDimensionPixelSize(R.dimen.guideline_detailwithvideoconsultationminimized_begin);
    target.guidelineDetailHiddenEnd = res.getDimensionPixelSize(R.dimen.guideline_detailhidden_end);
    target.myPatientsDetailActionPanelWidth = res.getDimensionPixelSize(R.dimen.mypatients_detail_action_panel_width);
    target.myPatientsDetailActionPanelHeight = res.getDimensionPixelSize(R.dimen.mypatients_detail_action_panel_height);
    target.videoConsultationSplitscreenHorizontalPadding = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_splitscreen_horizontal_padding);
    // Reads the same dimension resource as guidelineDetailWithVideoConsultationMinimizedBegin, so
    // these two fields start with equal values.
    target.detailWithVideoConsultationMinimizedGuidelineBegin = res.getDimensionPixelSize(R.dimen.guideline_detailwithvideoconsultationminimized_begin);
    // The video consultation guideline positions come in sets for minimized, split-screen,
    // fullscreen and gone modes. Each set is a fixed pixel offset read once here, so a
    // configuration change needs a new binding to pick up new values.
    target.videoConsultationMinimizedGuidelineVideoConsultationBottom = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_minimized_guideline_video_consultation_bottom_begin);
    target.videoConsultationMinimizedGuidelineVideoConsultationEnd = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_minimized_guideline_video_consultation_end_end);
    target.videoConsultationMinimizedGuidelineContentTop = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_minimized_guideline_content_top_begin);
    target.videoConsultationSplitscreenGuidelineVideoConsultationBottom = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_splitscreen_guideline_video_consultation_bottom);
    target.videoConsultationSplitscreenGuidelineVideoConsultationEnd = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_splitscreen_guideline_video_consultation_end_begin);
    target.videoConsultationSplitscreenGuidelineContentTop = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_splitscreen_guideline_content_top_begin);
    target.videoConsultationFullscreenGuidelineVideoConsultationBottom = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_fullscreen_guideline_video_consultation_bottom_end);
    target.videoConsultationFullscreenGuidelineVideoConsultationEnd = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_fullscreen_guideline_video_consultation_end_end);
    target.videoConsultationFullscreenGuidelineContentTop = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_fullscreen_guideline_content_top_begin);
    target.videoConsultationGoneGuidelineContentTop = res.getDimensionPixelSize(R.dimen.mypatients_video_consultation_gone_guideline_content_top_begin);
    // getInteger returns the raw integer with no density scaling, unlike the dimension reads
    // above.
    target.animationDuration = res.getInteger(R.integer.global_animation_duration);
    target.crossfadeDuration = res.getInteger(R.integer.crossfade_duration);
    // The patient search debounce interval, in milliseconds as its resource name states.
    target.patientSearchDebounceMillis = res.getInteger(R.integer.mypatients_patient_search_debounce_ms);
  }

  /**
   * Only the view fields are set to null. The booleans and integers read from resources stay on
   * the activity.
   */
  @Override
  public void unbind() {
    MyPatientsActivity target = this.target;
    // A second call, or a call after clearing, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before it clears the fields, through a local copy of
    // target.
    this.target = null;

    target.headerView = null;
    target.masterDetailConstraintLayout = null;
    target.loadingOverlayView = null;
    target.collapseMasterButton = null;
    target.masterDetailDividerGuideline = null;
    target.filterActivePatientsButton = null;
    target.patientsfilterActiveBadgeTextView = null;
    target.filterPatientsWithAppointmentsButton = null;
    target.patientsWithAppointmentsBadgeTextView = null;
    target.filterRecentlySeenPatientsButton = null;
    target.filterPatientsWithOpenReferralsButton = null;
    target.patientsWithOpenReferralsBadgeTextView = null;
    target.filterPatientsWithUnreadMessagesButton = null;
    target.patientsWithUnreadMessagesBadgeTextView = null;
    target.patientSearchEditText = null;
    target.patientSearchIPDCheckBox = null;
    target.patientSearchOPDCheckBox = null;
    target.patientSearchCheckBoxGroup = null;
    target.myPatientsOnlyCheckBox = null;
    target.addPatientButton = null;
    target.detailTabsView = null;
    target.detailTabDashboardButton = null;
    target.detailTabProfileButton = null;
    target.detailTabEncountersButton = null;
    target.detailTabAppointmentsBadgeTextView = null;
    target.detailTabInvoicesButton = null;
    target.detailTabInvoicesBadgeTextView = null;
    target.detailTabRecordsButton = null;
    target.detailTabTimelineButton = null;
    target.detailTabPhotosButton = null;
    target.detailTabChartButton = null;
    target.detailTabMessagesButton = null;
    target.detailTabMessagesBadgeTextView = null;
    target.videoConsultationContainer = null;
  }
}
