/*
 * Drives a patient screen that shows a list of patients next to a tabbed detail area, with an
 * optional video consultation pane and one overlay fragment added on demand. onCreate subscribes
 * the widgets to streams from the activity's view model. Each layout state becomes an animated
 * ConstraintSet change, while the filter, badge, tab and text streams update buttons directly.
 * Clicks, checkbox changes and debounced search text flow back into the view model's consumers.
 * assignFragmentViewModels stores the layout's fragments in fields and bindFragmentViewModels
 * connects their view models to the activity's, then forwards any intent action; the layout-state
 * callback reads those fields, so they must be assigned before it first runs. Back presses go
 * first to an open overlay fragment, otherwise to the view model.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindBool;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.MyPatientsActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MyPatientsActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.FragmentWithInputOutputBase;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.PatientAppointmentsFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientDashboardFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientEHRFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientInvoicesFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientMPReportFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientMessagesFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientPhotosFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientProfileFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientTimelineFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientsListFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;
import com.cyrenix.app.ui.android.fragments.common.videoconsultation.VideoConsultationFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPadFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPreviewFragment;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The base class is given Null as the input type and MyPatientsActivityViewModel as the view model
 * type, and the constructor passes that class on so the base class can create the view model
 * through getViewModelFactory.
 */
public class MyPatientsActivity extends CyreNixActivityWithVMSupport<Null, MyPatientsActivityViewModel> {
    /**
     * Tag of the overlay fragment in R.id.dynamic_fragment_container. Open requests remove any
     * fragment already under this tag before adding a new one, and close requests, onBackPressed
     * and onNavBackClicked all look the fragment up by it.
     */
    private static final String DYNAMICFRAGMENTTAG = "com.cyrenix.app.tag.DYNAMICFRAGMENTTAG";
    /**
     * Injected factory that getViewModelFactory hands to the base class for building the view
     * model.
     */
    @Inject
    MyPatientsActivityViewModel.Factory viewModelFactory;

    @BindView(R.id.header)
    HeaderNewView headerView;

    /**
     * Root ConstraintLayout that receives every ConstraintSet transition produced from the layout
     * state; most views below are addressed through it by id rather than changed directly.
     */
    @BindView(R.id.layout_masterdetail)
    ConstraintLayout masterDetailConstraintLayout;

    /**
     * Divider between list and detail; its begin or end offset is what moves when the list is
     * collapsed, shared or hidden.
     */
    @BindView(R.id.guideline_list_detail_divider)
    Guideline masterDetailDividerGuideline;

    /**
     * onCreate checks this for null before subscribing to its clicks, so the maximize button may
     * be absent from a layout.
     */
    @BindView(R.id.button_maximize_details)
    ImageButton collapseMasterButton;

    @BindView(R.id.button_add_patient)
    ImageButton addPatientButton;

    /**
     * The five filter buttons are all deselected and one is reselected on every patientListFilter
     * emission, and each click goes to its own view model consumer.
     */
    @BindView(R.id.button_patient_filter_active)
    ImageButton filterActivePatientsButton;

    @BindView(R.id.button_patient_with_open_referrals)
    ImageButton filterPatientsWithOpenReferralsButton;

    @BindView(R.id.button_patient_with_unread_messages)
    ImageButton filterPatientsWithUnreadMessagesButton;

    @BindView(R.id.button_patient_with_appointments)
    ImageButton filterPatientsWithAppointmentsButton;

    @BindView(R.id.button_patient_recently_seen)
    ImageButton filterRecentlySeenPatientsButton;

    /**
     * Badge counters for the filter buttons; each is fed a count stream through
     * RxUtils.textAndVisibility.
     */
    @BindView(R.id.textview_patient_filter_active_badge)
    TextView patientsfilterActiveBadgeTextView;
    @BindView(R.id.textview_patient_with_open_referrals_badge)
    TextView patientsWithOpenReferralsBadgeTextView;
    @BindView(R.id.textview_patient_with_unread_messages_badge)
    TextView patientsWithUnreadMessagesBadgeTextView;
    @BindView(R.id.textview_patient_with_appointments_badge)
    TextView patientsWithAppointmentsBadgeTextView;

    /**
     * Holds the IPD and OPD checkboxes. The layout state sets its visibility by id in the
     * ConstraintSet, while the filter stream sets the checked and enabled state of the boxes
     * themselves.
     */
    @BindView(R.id.group_checkbox_patient_search)
    Group patientSearchCheckBoxGroup;

    /**
     * Search field. Its debounced text feeds setPatientsListSearchTerm, and every filter change
     * clears it with setText(null), which is itself a text change that reaches the view model.
     */
    @BindView(R.id.edittext_patient_search)
    EditText patientSearchEditText;

    @BindView(R.id.checkbox_patient_search_ipd)
    CheckBox patientSearchIPDCheckBox;

    @BindView(R.id.checkbox_patient_search_opd)
    CheckBox patientSearchOPDCheckBox;

    /**
     * Two-way bound: showMyPatientsOnly sets its checked state, and user changes after the initial
     * value go back through consumePatientSearchShowMyPatientsOnlyCheckedChange.
     */
    @BindView(R.id.checkbox_patient_search_my_patients_only)
    CheckBox myPatientsOnlyCheckBox;

    /**
     * The detail tab buttons get their selection from updatePatientDetailTabsUI and their
     * enablement from detailTabsEnablement, and each click sets the matching DetailTab on the view
     * model.
     */
    @BindView(R.id.button_patient_detail_tab_dashboard)
    ImageButton detailTabDashboardButton;
    @BindView(R.id.button_patient_detail_tab_profile)
    ImageButton detailTabProfileButton;
    @BindView(R.id.button_patient_detail_tab_encounters)
    ImageButton detailTabEncountersButton;
    /**
     * Unlike the other tabs, the invoices tab is a TextView, so its label can come from the
     * invoiceTabText stream.
     */
    @BindView(R.id.textview_patient_detail_tab_invoices)
    TextView detailTabInvoicesButton;
    @BindView(R.id.textview_appointments_badge)
    TextView detailTabAppointmentsBadgeTextView;
    @BindView(R.id.textview_invoices_badge)
    TextView detailTabInvoicesBadgeTextView;
    @BindView(R.id.textview_messages_badge)
    TextView detailTabMessagesBadgeTextView;
    @BindView(R.id.button_patient_detail_tab_records)
    ImageButton detailTabRecordsButton;
    @BindView(R.id.button_patient_detail_tab_timeline)
    ImageButton detailTabTimelineButton;
    @BindView(R.id.button_patient_detail_tab_photos)
    ImageButton detailTabPhotosButton;
    @BindView(R.id.button_patient_detail_tab_chart)
    ImageButton detailTabChartButton;

    @BindView(R.id.button_patient_detail_tab_messages)
    ImageButton detailTabMessagesButton;

    /**
     * Quiet period for search text. With 300 here, keystrokes at 0, 100 and 200 ms yield a single
     * search term about 500 ms in, once no key has been typed for 300 ms.
     */
    @BindInt(R.integer.mypatients_patient_search_debounce_ms)
    int patientSearchDebounceMillis;

    /**
     * Picks where the detail tabs panel sits. When true, guideline_details_end reserves the panel
     * width and the panel slides on the X axis; when false, guideline_details_bottom reserves its
     * height and it slides on Y.
     */
    @BindBool(R.bool.my_patients_detail_tabs_hide_right)
    boolean myPatientsDetailTabsHideRight;

    /**
     * When false, the layout callback never shows list and detail together: only DetailCollapsed
     * shows the list, and every other status shows the detail.
     */
    @BindBool(R.bool.my_patients_support_split_view)
    boolean supportsSplitView;

    /**
     * Fragment fields are filled by assignFragmentViewModels; the nine detail fragments' view ids
     * are hidden or shown in the layout callback.
     */
    private PatientsListFragment patientsListFragment;

    private PatientDashboardFragment patientDashboardFragment;

    private PatientProfileFragment patientProfileFragment;

    private PatientAppointmentsFragment patientAppointmentsFragment;

    private PatientInvoicesFragment patientInvoicesFragment;

    private PatientEHRFragment patientEHRFragment;

    private PatientTimelineFragment patientTimelineFragment;

    private PatientPhotosFragment patientPhotosFragment;

    private PatientMPReportFragment patientMPReportFragment;

    private PatientMessagesFragment patientMessagesFragment;

    @BindView(R.id.layout_patient_detail_tabs)
    View detailTabsView;

    /**
     * Size of the detail tabs panel, used both as the reserved guideline offset and as the
     * off-screen translation when the panel is hidden.
     */
    @BindDimen(R.dimen.mypatients_detail_action_panel_width)
    int myPatientsDetailActionPanelWidth;

    @BindDimen(R.dimen.mypatients_detail_action_panel_height)
    int myPatientsDetailActionPanelHeight;

    /**
     * Host for VideoConsultationFragment. Its padding is set on the view itself rather than
     * through the ConstraintSet, so each video case must set it again.
     */
    @BindView(R.id.layout_video_consultation_container)
    View videoConsultationContainer;

    /**
     * Begin offsets for guideline_content_top, one per video consultation layout: Gone,
     * FullScreen, SplitScreen and Minimized.
     */
    @BindDimen(R.dimen.mypatients_video_consultation_splitscreen_guideline_content_top_begin)
    int videoConsultationSplitscreenGuidelineContentTop;

    @BindDimen(R.dimen.mypatients_video_consultation_fullscreen_guideline_content_top_begin)
    int videoConsultationFullscreenGuidelineContentTop;

    @BindDimen(R.dimen.mypatients_video_consultation_minimized_guideline_content_top_begin)
    int videoConsultationMinimizedGuidelineContentTop;

    @BindDimen(R.dimen.mypatients_video_consultation_gone_guideline_content_top_begin)
    int videoConsultationGoneGuidelineContentTop;

    /**
     * Offsets for guideline_video_consultation_bottom. The split-screen value is measured from the
     * begin or the end depending on videoConsultationSplitScreenBottomGuidelineIsBegin.
     */
    @BindDimen(R.dimen.mypatients_video_consultation_splitscreen_guideline_video_consultation_bottom)
    int videoConsultationSplitscreenGuidelineVideoConsultationBottom;

    @BindDimen(R.dimen.mypatients_video_consultation_fullscreen_guideline_video_consultation_bottom_end)
    int videoConsultationFullscreenGuidelineVideoConsultationBottom;

    @BindDimen(R.dimen.mypatients_video_consultation_minimized_guideline_video_consultation_bottom_begin)
    int videoConsultationMinimizedGuidelineVideoConsultationBottom;

    /**
     * Offsets for guideline_video_consultation_end. The split-screen value is a begin offset; the
     * fullscreen and minimized values are end offsets.
     */
    @BindDimen(R.dimen.mypatients_video_consultation_splitscreen_guideline_video_consultation_end_begin)
    int videoConsultationSplitscreenGuidelineVideoConsultationEnd;

    @BindDimen(R.dimen.mypatients_video_consultation_fullscreen_guideline_video_consultation_end_end)
    int videoConsultationFullscreenGuidelineVideoConsultationEnd;

    @BindDimen(R.dimen.mypatients_video_consultation_minimized_guideline_video_consultation_end_end)
    int videoConsultationMinimizedGuidelineVideoConsultationEnd;

    @BindBool(R.bool.mypatients_video_consultation_splitscreen_guideline_video_consultation_bottom_is_begin)
    boolean videoConsultationSplitScreenBottomGuidelineIsBegin;

    /**
     * Left and right padding given to the video container only in SplitScreen; every other case
     * resets it to zero.
     */
    @BindDimen(R.dimen.mypatients_video_consultation_splitscreen_horizontal_padding)
    int videoConsultationSplitscreenHorizontalPadding;

    /**
     * Duration passed to consumeAndApplyConstraintsTransition for each layout-state change.
     */
    @BindInt(R.integer.global_animation_duration)
    int animationDuration;

    @BindInt(R.integer.crossfade_duration)
    int crossfadeDuration;

    /**
     * Divider begin offsets for a collapsed list, for list and detail side by side, and for detail
     * beside a minimized video.
     */
    @BindDimen(R.dimen.guideline_mastercollapsed_begin)
    int guidelineMasterCollapsedBegin;

    @BindDimen(R.dimen.guideline_masterdetailshown_begin)
    int guidelineMasterDetailShownBegin;

    @BindDimen(R.dimen.guideline_detailwithvideoconsultationminimized_begin)
    int guidelineDetailWithVideoConsultationMinimizedBegin;

    /**
     * Bound to the same dimension resource as the field above. The split-view branch uses the
     * other field, and the Minimized video case uses this one.
     */
    @BindDimen(R.dimen.guideline_detailwithvideoconsultationminimized_begin)
    int detailWithVideoConsultationMinimizedGuidelineBegin;

    /**
     * End offset used when the detail is collapsed, so the divider is measured from the right edge
     * and the list takes the rest.
     */
    @BindDimen(R.dimen.guideline_detailhidden_end)
    int guidelineDetailHiddenEnd;

    /**
     * Overlay whose visibility follows isDetailLoading in each layout state.
     */
    @BindView(R.id.layout_loading_overlay)
    View loadingOverlayView;

    public MyPatientsActivity() {
        super(MyPatientsActivityViewModel.class);
    }

    /**
     * Returns the injected factory; the base class builds the view model with it.
     */
    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_patients;
    }

    /**
     * Tells the base class that this screen opts into offline mode.
     */
    @Override
    protected boolean supportsOfflineMode() {
        return true;
    }

    /**
     * Wires every view and fragment request to the view model; every subscription is made here,
     * once per instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before any subscription is made when the base class has asked for recreation, so
        // this instance leaves the view model's streams unwired.
        if (isRecreateRequested()) return;

        // Each LayoutState is turned into edits on a ConstraintSet and applied as an animated
        // transition. The steps run in order: derive the effective expansion status, place the
        // divider and list controls, place the video guidelines, toggle the loading overlay, show
        // one detail fragment, then place the tabs panel and add button. Later steps can override
        // guidelines and visibilities set by earlier ones.
        subscribeHelperMainThread(viewModel.observables.layoutState(),
                        RxUtils.<MyPatientsActivityViewModel.LayoutState>consumeAndApplyConstraintsTransition(masterDetailConstraintLayout, animationDuration, (state, set) -> {
                            MyPatientsActivityViewModel.MasterDetailExpansionStatus masterDetailExpansionStatus = state.getMasterDetailExpansionStatus();
                            MyPatientsActivityViewModel.VideoConsultationLayout vcLayout = state.getVideoConsultationLayout();
                            // Split-screen video overrides the requested expansion. For example,
                            // MasterCollapsed with SplitScreen becomes SplitView when
                            // supportsSplitView is true, and becomes MasterCollapsed, with the
                            // list hidden, when it is false.
                            if (vcLayout == MyPatientsActivityViewModel.VideoConsultationLayout.SplitScreen) {
                                if (supportsSplitView) {
                                    masterDetailExpansionStatus = MyPatientsActivityViewModel.MasterDetailExpansionStatus.SplitView;
                                } else {
                                    masterDetailExpansionStatus = MyPatientsActivityViewModel.MasterDetailExpansionStatus.MasterCollapsed;
                                }
                            }

                            // These two flags are updated by both switches and read only at the
                            // end. A minimalist detail hides the tabs panel, and a minimalist
                            // video layout hides the add patient button.
                            boolean videoConsultationShouldUseMinimalistUI = false;
                            boolean detailShouldUseMinimalistUI = false;
                            if (supportsSplitView) {
                                // switch on master/detail expansion status
                                switch (masterDetailExpansionStatus) {
                                    case SplitView:
                                        // Split view beside a minimized video moves the divider to
                                        // the minimized-video position and hides all list chrome;
                                        // the break skips the normal split layout below.
                                        if (vcLayout == MyPatientsActivityViewModel.VideoConsultationLayout.Minimized) {
                                            videoConsultationShouldUseMinimalistUI = true;
                                            detailShouldUseMinimalistUI = false;
                                            set.setGuidelineBegin(R.id.guideline_list_detail_divider, guidelineDetailWithVideoConsultationMinimizedBegin);
                                            set.setVisibility(R.id.button_maximize_details, View.GONE);
                                            set.setVisibility(R.id.group_patientsearch, View.GONE);
                                            set.setVisibility(R.id.group_checkbox_patient_search, View.GONE);
                                            set.setVisibility(R.id.checkbox_patient_search_my_patients_only, View.GONE);
                                            break;
                                        }
                                        // Normal split: divider at the shared position, search
                                        // visible, and the two checkbox controls shown only if the
                                        // state asks for them.
                                        set.setGuidelineBegin(R.id.guideline_list_detail_divider, guidelineMasterDetailShownBegin);
                                        set.setVisibility(R.id.button_maximize_details, View.VISIBLE);
                                        set.setVisibility(R.id.group_patientsearch, View.VISIBLE);
                                        set.setVisibility(R.id.group_checkbox_patient_search, state.isShowActiveEncountersIPDOPDFilters() ? View.VISIBLE : View.GONE);
                                        set.setVisibility(R.id.checkbox_patient_search_my_patients_only, state.isShowShowMyPatientsOnly() ? View.VISIBLE : View.GONE);
                                        break;
                                    // List collapsed: the divider moves to the collapsed position
                                    // and all list controls are hidden, leaving the detail full
                                    // width.
                                    case MasterCollapsed:
                                        videoConsultationShouldUseMinimalistUI = true;
                                        detailShouldUseMinimalistUI = false;
                                        set.setGuidelineBegin(R.id.guideline_list_detail_divider, guidelineMasterCollapsedBegin);
                                        set.setVisibility(R.id.button_maximize_details, View.GONE);
                                        set.setVisibility(R.id.group_patientsearch, View.GONE);
                                        set.setVisibility(R.id.group_checkbox_patient_search, View.GONE);
                                        set.setVisibility(R.id.checkbox_patient_search_my_patients_only, View.GONE);
                                        break;
                                    // Detail collapsed: the divider is set from the end instead of
                                    // the begin, so the list fills all but
                                    // guidelineDetailHiddenEnd, and the tabs panel is later hidden
                                    // through detailShouldUseMinimalistUI.
                                    case DetailCollapsed:
                                        videoConsultationShouldUseMinimalistUI = false;
                                        detailShouldUseMinimalistUI = true;
                                        set.setGuidelineEnd(R.id.guideline_list_detail_divider, guidelineDetailHiddenEnd);
                                        set.setVisibility(R.id.button_maximize_details, View.GONE);
                                        set.setVisibility(R.id.group_patientsearch, View.VISIBLE);
                                        set.setVisibility(R.id.group_checkbox_patient_search, state.isShowActiveEncountersIPDOPDFilters() ? View.VISIBLE : View.GONE);
                                        set.setVisibility(R.id.checkbox_patient_search_my_patients_only, state.isShowShowMyPatientsOnly() ? View.VISIBLE : View.GONE);
                                        break;
                                    // Any other status only marks the detail minimalist and leaves
                                    // the divider and list controls as they already are in the
                                    // set.
                                    default:
                                        detailShouldUseMinimalistUI = true;
                                        break;
                                }
                            } else {
                                // this mode doesn't support split view, so can only be either full master
                                // or full detail
                                if(masterDetailExpansionStatus != MyPatientsActivityViewModel.MasterDetailExpansionStatus.DetailCollapsed) {
                                    // The Details should be shown
                                    videoConsultationShouldUseMinimalistUI = true;
                                    detailShouldUseMinimalistUI = false;
                                    // The detail fills the screen in this branch, so the search
                                    // controls and checkboxes are hidden; the divider guideline is
                                    // not moved here.
                                    set.setVisibility(R.id.group_patient_search, View.GONE);
                                    set.setVisibility(R.id.group_checkbox_patient_search, View.GONE);
                                    set.setVisibility(R.id.checkbox_patient_search_my_patients_only, View.GONE);
                                } else {
                                    // The List should be shown
                                    videoConsultationShouldUseMinimalistUI = false;
                                    detailShouldUseMinimalistUI = true;
                                    // Only the list shows here, so search is visible and the
                                    // checkbox controls follow the state flags as in split view.
                                    set.setVisibility(R.id.group_patient_search, View.VISIBLE);
                                    set.setVisibility(R.id.group_checkbox_patient_search, state.isShowActiveEncountersIPDOPDFilters() ? View.VISIBLE : View.GONE);
                                    set.setVisibility(R.id.checkbox_patient_search_my_patients_only, state.isShowShowMyPatientsOnly() ? View.VISIBLE : View.GONE);
                                }
                            }

                            // switch on video consultation layout
                            switch (vcLayout) {
                                // No video: both video guidelines are reset to zero and the
                                // container is hidden. Padding is cleared on the view because an
                                // earlier SplitScreen state would otherwise leave its horizontal
                                // padding in place.
                                case Gone:
                                    set.setGuidelineBegin(R.id.guideline_video_consultation_bottom, 0);
                                    set.setGuidelineBegin(R.id.guideline_video_consultation_end, 0);
                                    set.setVisibility(R.id.layout_video_consultation_container, View.GONE);
                                    set.setGuidelineBegin(R.id.guideline_content_top, videoConsultationGoneGuidelineContentTop);
                                    videoConsultationContainer.setPadding(0, 0, 0, 0);
                                    break;
                                // Full screen video sets both flags, so the tabs panel and add
                                // button end up hidden whatever the expansion switch chose, and it
                                // hides the search group again.
                                case FullScreen:
                                    set.setGuidelineEnd(R.id.guideline_video_consultation_bottom, videoConsultationFullscreenGuidelineVideoConsultationBottom);
                                    set.setGuidelineEnd(R.id.guideline_video_consultation_end, videoConsultationFullscreenGuidelineVideoConsultationEnd);
                                    set.setGuidelineBegin(R.id.guideline_content_top, videoConsultationFullscreenGuidelineContentTop);
                                    set.setVisibility(R.id.group_patientsearch, View.GONE);
                                    set.setVisibility(R.id.layout_video_consultation_container, View.VISIBLE);
                                    videoConsultationContainer.setPadding(0, 0, 0, 0);
                                    detailShouldUseMinimalistUI = true;
                                    videoConsultationShouldUseMinimalistUI = true;
                                    break;
                                // Split screen video takes the bottom offset from the begin or the
                                // end per the boolean resource and pads the container
                                // horizontally; it leaves detailShouldUseMinimalistUI as the
                                // expansion switch set it.
                                case SplitScreen:
                                    if (videoConsultationSplitScreenBottomGuidelineIsBegin) {
                                        set.setGuidelineBegin(R.id.guideline_video_consultation_bottom, videoConsultationSplitscreenGuidelineVideoConsultationBottom);
                                    } else {
                                        set.setGuidelineEnd(R.id.guideline_video_consultation_bottom, videoConsultationSplitscreenGuidelineVideoConsultationBottom);
                                    }
                                    set.setGuidelineBegin(R.id.guideline_video_consultation_end, videoConsultationSplitscreenGuidelineVideoConsultationEnd);
                                    set.setGuidelineBegin(R.id.guideline_content_top, videoConsultationSplitscreenGuidelineContentTop);
                                    set.setVisibility(R.id.group_patientsearch, View.GONE);
                                    set.setVisibility(R.id.layout_video_consultation_container, View.VISIBLE);
                                    videoConsultationContainer.setPadding(videoConsultationSplitscreenHorizontalPadding, 0, videoConsultationSplitscreenHorizontalPadding, 0);
                                    videoConsultationShouldUseMinimalistUI = true;
                                    break;
                                // Minimized video also sets the divider, and because this runs
                                // after the expansion switch, its position wins over the
                                // collapsed, shared or hidden offset chosen there.
                                case Minimized:
                                    set.setGuidelineBegin(R.id.guideline_video_consultation_bottom, videoConsultationMinimizedGuidelineVideoConsultationBottom);
                                    set.setGuidelineEnd(R.id.guideline_video_consultation_end, videoConsultationMinimizedGuidelineVideoConsultationEnd);
                                    set.setGuidelineBegin(R.id.guideline_content_top, videoConsultationMinimizedGuidelineContentTop);
                                    set.setGuidelineBegin(R.id.guideline_list_detail_divider, detailWithVideoConsultationMinimizedGuidelineBegin);
                                    set.setVisibility(R.id.group_patientsearch, View.GONE);
                                    set.setVisibility(R.id.layout_video_consultation_container, View.VISIBLE);
                                    videoConsultationContainer.setPadding(0, 0, 0, 0);
                                    videoConsultationShouldUseMinimalistUI = true;
                                    break;
                            }


                            // The loading overlay is addressed through its view id so that it
                            // takes part in the same transition.
                            if (state.isDetailLoading()) {
                                set.setVisibility(loadingOverlayView.getId(), View.VISIBLE);
                            } else {
                                set.setVisibility(loadingOverlayView.getId(), View.GONE);
                            }

                            // All nine detail fragments are hidden first so that at most one, the
                            // selected tab, is made visible below; a fragment missing from the
                            // switch would simply stay hidden.
                            set.setVisibility(patientDashboardFragment.getId(), View.GONE);
                            set.setVisibility(patientProfileFragment.getId(), View.GONE);
                            set.setVisibility(patientAppointmentsFragment.getId(), View.GONE);
                            set.setVisibility(patientInvoicesFragment.getId(), View.GONE);
                            set.setVisibility(patientEHRFragment.getId(), View.GONE);
                            set.setVisibility(patientTimelineFragment.getId(), View.GONE);
                            set.setVisibility(patientPhotosFragment.getId(), View.GONE);
                            set.setVisibility(patientMPReportFragment.getId(), View.GONE);
                            set.setVisibility(patientMessagesFragment.getId(), View.GONE);
                            // The effective status, which may have been overridden above, decides
                            // this: a collapsed detail shows no fragment at all.
                            if (masterDetailExpansionStatus != MyPatientsActivityViewModel.MasterDetailExpansionStatus.DetailCollapsed) {
                                switch (state.getDetailTab()) {
                                    case Dashboard:
                                        set.setVisibility(patientDashboardFragment.getId(), View.VISIBLE);
                                        break;
                                    case Profile:
                                        set.setVisibility(patientProfileFragment.getId(), View.VISIBLE);
                                        break;
                                    case Encounters:
                                        set.setVisibility(patientAppointmentsFragment.getId(), View.VISIBLE);
                                        break;
                                    case Invoices:
                                        set.setVisibility(patientInvoicesFragment.getId(), View.VISIBLE);
                                        break;
                                    case Records:
                                        set.setVisibility(patientEHRFragment.getId(), View.VISIBLE);
                                        break;
                                    case Timeline:
                                        set.setVisibility(patientTimelineFragment.getId(), View.VISIBLE);
                                        break;
                                    case Photos:
                                        set.setVisibility(patientPhotosFragment.getId(), View.VISIBLE);
                                        break;
                                    case Chart:
                                        set.setVisibility(patientMPReportFragment.getId(), View.VISIBLE);
                                        break;
                                    case Messages:
                                        set.setVisibility(patientMessagesFragment.getId(), View.VISIBLE);
                                        break;
                                }
                            }

                            // The tabs panel shows only when the detail is not minimalist and the
                            // state asks for tabs; the guideline then reserves the panel size and
                            // its translation returns to 0. Otherwise the guideline drops to 0 and
                            // the panel is moved off by its own size, so the transition slides it
                            // out.
                            if (!detailShouldUseMinimalistUI && state.isShowDetailTabs()) {
                                if (myPatientsDetailTabsHideRight) {
                                    set.setGuidelineEnd(R.id.guideline_details_end, myPatientsDetailActionPanelWidth);
                                    set.setTranslationX(R.id.layout_patient_detail_tabs, 0);
                                } else {
                                    set.setGuidelineEnd(R.id.guideline_details_bottom, myPatientsDetailActionPanelHeight);
                                    set.setTranslationY(R.id.layout_patient_detail_tabs, 0);
                                }
                                set.setVisibility(R.id.layout_patient_detail_tabs, View.VISIBLE);
                            } else {
                                if (myPatientsDetailTabsHideRight) {
                                    set.setGuidelineEnd(R.id.guideline_details_end, 0);
                                    set.setTranslationX(R.id.layout_patient_detail_tabs, myPatientsDetailActionPanelWidth);
                                } else {
                                    set.setGuidelineEnd(R.id.guideline_details_bottom, 0);
                                    set.setTranslationY(R.id.layout_patient_detail_tabs, myPatientsDetailActionPanelHeight);
                                }
                                set.setVisibility(R.id.layout_patient_detail_tabs, View.GONE);
                            }

                            // Example: Gone video with SplitView leaves
                            // videoConsultationShouldUseMinimalistUI false, so the button follows
                            // isShowAddPatientButton, whereas MasterCollapsed or any shown video
                            // forces it hidden.
                            if (state.isShowAddPatientButton() && !videoConsultationShouldUseMinimalistUI) {
                                set.setVisibility(R.id.button_add_patient, View.VISIBLE);
                            } else {
                                set.setVisibility(R.id.button_add_patient, View.GONE);
                            }
                        })
        );

        // Tab selection comes from its own stream of detail tabs, and distinctUntilChanged means
        // the buttons are updated only when the selected tab actually changes, not on every layout
        // emission.
        subscribeHelperMainThread(viewModel.observables.layoutState()
                .map(MyPatientsActivityViewModel.LayoutState::getDetailTab)
                .distinctUntilChanged(),
                this::updatePatientDetailTabsUI
        );

        // Each of the nine tab buttons takes its enabled state from the matching flag of the same
        // enablement value.
        subscribeHelperMainThread(viewModel.observables.detailTabsEnablement(),
                enablement -> {
                    detailTabDashboardButton.setEnabled(enablement.isDashboardEnabled());
                    detailTabProfileButton.setEnabled(enablement.isProfileEnabled());
                    detailTabEncountersButton.setEnabled(enablement.isEncountersEnabled());
                    detailTabInvoicesButton.setEnabled(enablement.isInvoicesEnabled());
                    detailTabRecordsButton.setEnabled(enablement.isRecordsEnabled());
                    detailTabTimelineButton.setEnabled(enablement.isTimelineEnabled());
                    detailTabPhotosButton.setEnabled(enablement.isPhotosEnabled());
                    detailTabChartButton.setEnabled(enablement.isChartEnabled());
                    detailTabMessagesButton.setEnabled(enablement.isMessagesEnabled());
                }
        );

        // Invoices tab label; this button is a TextView, so it can show text.
        subscribeHelperMainThread(viewModel.observables.invoiceTabText(),
                        RxTextView.text(detailTabInvoicesButton)
        );

        // The header title and back-enabled state are driven by view model streams.
        initHeader(headerView, 0, viewModel.observables.headerTitle(), null, false,viewModel.observables.headerNavBackEnabled(), false);

        subscribeClicksHelper(RxView.clicks(addPatientButton), viewModel.consumers.initiateAddNewPatient);

        // Click handling for collapsing the list is set up only when the layout has this button.
        if(collapseMasterButton != null) {
            subscribeClicksHelper(RxView.clicks(collapseMasterButton), viewModel.consumers.collapsePatientsList);
        }

        // Every filter change deselects all five buttons, selects the matching one and clears the
        // search text. For the active variants, ActiveNoIPD leaves OPD checked but disabled and
        // IPD unchecked but enabled, so the one remaining checked box cannot be unchecked. The
        // checkbox subscriptions below listen for checked changes, so a change made here is also
        // reported to the view model.
        subscribeHelperMainThread(viewModel.observables.patientListFilter(),
                filter -> {
                    filterActivePatientsButton.setSelected(false);
                    filterPatientsWithAppointmentsButton.setSelected(false);
                    filterRecentlySeenPatientsButton.setSelected(false);
                    filterPatientsWithOpenReferralsButton.setSelected(false);
                    filterPatientsWithUnreadMessagesButton.setSelected(false);
                    switch (filter) {
                        case WithAppointments:
                            filterPatientsWithAppointmentsButton.setSelected(true);
                            patientSearchEditText.setText(null);
                            break;
                        case RecentlySeen:
                            filterRecentlySeenPatientsButton.setSelected(true);
                            patientSearchEditText.setText(null);
                            break;
                        case Active:
                        case ActiveNoIPD:
                        case ActiveNoOPD:
                            filterActivePatientsButton.setSelected(true);
                            patientSearchOPDCheckBox.setChecked(filter != PatientListViewController.PatientListFilter.ActiveNoOPD);
                            patientSearchOPDCheckBox.setEnabled(filter != PatientListViewController.PatientListFilter.ActiveNoIPD);
                            patientSearchIPDCheckBox.setChecked(filter != PatientListViewController.PatientListFilter.ActiveNoIPD);
                            patientSearchIPDCheckBox.setEnabled(filter != PatientListViewController.PatientListFilter.ActiveNoOPD);
                            patientSearchEditText.setText(null);
                            break;
                        case WithOpenReferrals:
                            filterPatientsWithOpenReferralsButton.setSelected(true);
                            patientSearchEditText.setText(null);
                            break;
                        case WithUnreadMessages:
                            filterPatientsWithUnreadMessagesButton.setSelected(true);
                            patientSearchEditText.setText(null);
                            break;
                    }
                }
        );

        // Enablement of these two filter buttons goes through Utils.setImageButtonEnabled rather
        // than setEnabled.
        subscribeHelperMainThread(viewModel.observables.patientListFilterWithAppointmentsEnabled(),
                        enabled -> Utils.setImageButtonEnabled(filterPatientsWithAppointmentsButton, enabled)
        );

        subscribeHelperMainThread(viewModel.observables.patientListFilterUnreadMessagesEnabled(),
                        enabled -> Utils.setImageButtonEnabled(filterPatientsWithUnreadMessagesButton, enabled)
        );

        // Each filter badge shows its count through RxUtils.textAndVisibility.
        subscribeHelperMainThread(viewModel.observables.patientListFilterActiveBadgeCount(),
                        RxUtils.textAndVisibility(patientsfilterActiveBadgeTextView, true)
        );

        subscribeHelperMainThread(viewModel.observables.patientListFilterWithAppointmentsBadgeCount(),
                        RxUtils.textAndVisibility(patientsWithAppointmentsBadgeTextView, true)
        );

        subscribeHelperMainThread(viewModel.observables.patientListFilterWithOpenReferralsBadgeCount(),
                        RxUtils.textAndVisibility(patientsWithOpenReferralsBadgeTextView, true)
        );

        subscribeHelperMainThread(viewModel.observables.patientListFilterUnreadMessagesBadgeCount(),
                        RxUtils.textAndVisibility(patientsWithUnreadMessagesBadgeTextView, true)
        );

        // Not forced onto the main thread: debounce without a scheduler emits on RxJava's
        // computation scheduler. textChanges also emits the current text on subscribe, so the
        // starting text is sent once after the debounce period.
        subscribeHelper(RxTextView.textChanges(patientSearchEditText)
                        .debounce(patientSearchDebounceMillis, TimeUnit.MILLISECONDS)
                        .map(RxUtils.FUNCTION_TEXTVIEW_TEXT_TO_STRING),
                        viewModel.consumers.setPatientsListSearchTerm
        );

        // Filter button clicks only notify the view model; the selection highlight changes when it
        // emits a new patientListFilter.
        subscribeClicksHelper(RxView.clicks(filterActivePatientsButton), viewModel.consumers.consumeFilterActivePatientsButtonClick);
        subscribeClicksHelper(RxView.clicks(filterPatientsWithAppointmentsButton), viewModel.consumers.consumeFilterPatientsWithAppointmentsButtonClick);
        subscribeClicksHelper(RxView.clicks(filterRecentlySeenPatientsButton), viewModel.consumers.consumeFilterPatientsRecentlySeenButtonClick);
        subscribeClicksHelper(RxView.clicks(filterPatientsWithOpenReferralsButton), viewModel.consumers.consumeFilterPatientsWithOpenReferralsButtonClick);
        subscribeClicksHelper(RxView.clicks(filterPatientsWithUnreadMessagesButton), viewModel.consumers.consumeFilterPatientsWithUnreadMessagesButtonClick);

        // checkedChanges emits the current state as soon as it is subscribed; skipInitialValue
        // keeps that starting value from being sent as if the user had changed it.
        subscribeHelper(RxCompoundButton.checkedChanges(patientSearchIPDCheckBox)
                .skipInitialValue(),
                        viewModel.consumers.consumePatientSearchIPDCheckboxCheckedChange
        );
        subscribeHelper(RxCompoundButton.checkedChanges(patientSearchOPDCheckBox)
                .skipInitialValue(),
                        viewModel.consumers.consumePatientSearchOPDCheckboxCheckedChange
        );

        // Distinct values only, so the checkbox is set again only when the view model's value
        // actually changes.
        subscribeHelperMainThreadDistinct(viewModel.observables.showMyPatientsOnly(),
                RxCompoundButton.checked(myPatientsOnlyCheckBox)
        );
        subscribeHelper(RxCompoundButton.checkedChanges(myPatientsOnlyCheckBox)
                .skipInitialValue(),
                viewModel.consumers.consumePatientSearchShowMyPatientsOnlyCheckedChange
        );

        // Tab clicks call setDetailTabSelection directly; the highlight and the visible fragment
        // then follow from the layout state.
        subscribeClicksHelper(RxView.clicks(detailTabDashboardButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Dashboard));
        subscribeClicksHelper(RxView.clicks(detailTabProfileButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Profile));
        subscribeClicksHelper(RxView.clicks(detailTabEncountersButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Encounters));

        // Badge updates are distinct so that repeated identical counts do not reset the text.
        subscribeHelperMainThreadDistinct(viewModel.observables.detailTabAppointmentsBadge(),
                        RxUtils.textAndVisibility (detailTabAppointmentsBadgeTextView)
        );

        subscribeClicksHelper(RxView.clicks(detailTabInvoicesButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Invoices));

        subscribeHelperMainThreadDistinct(viewModel.observables.detailTabInvoicesBadge(),
                        RxUtils.textAndVisibility (detailTabInvoicesBadgeTextView)
        );

        subscribeClicksHelper(RxView.clicks(detailTabRecordsButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Records));
        subscribeClicksHelper(RxView.clicks(detailTabTimelineButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Timeline));
        subscribeClicksHelper(RxView.clicks(detailTabPhotosButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Photos));
        subscribeClicksHelper(RxView.clicks(detailTabChartButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Chart));
        subscribeClicksHelper(RxView.clicks(detailTabMessagesButton), o -> viewModel.setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Messages));

        subscribeHelperMainThreadDistinct(viewModel.observables.detailTabMessagesBadge(),
                        RxUtils.textAndVisibility (detailTabMessagesBadgeTextView)
        );

        // Reads the split-screen permission resource once; Single.just emits it on subscribe, so
        // the consumer receives it right away.
        Single.just(getResources().getBoolean(R.bool.video_consultation_allow_splitscreen))
                .doOnSuccess(viewModel.consumers.consumeAllowVideoConsultationSplitScreen)
                .subscribe();

        // Fragment work is handed to doWhenResumed, because a fragment commit after the activity
        // state has been saved throws IllegalStateException.
        subscribeHelperMainThread(viewModel.observables
                .openVideoConsultationRequests(),
                request -> {
                    doWhenResumed(() -> {
                        // Any existing video fragment is removed before a new one is added, and
                        // both commits are queued in that order on the same manager.
                        VideoConsultationFragment fragment = (VideoConsultationFragment) getSupportFragmentManager().findFragmentByTag(VideoConsultationFragment.TAG);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }

                        // Builds the fragment from the request's input and adds it into the video
                        // container under its TAG.
                        VideoConsultationFragment vcPrescriptionPadFragment = VideoConsultationFragment.newInstance(request.input);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.layout_video_consultation_container, vcPrescriptionPadFragment, VideoConsultationFragment.TAG)
                                .commit();

                        // Once the new fragment's view model is available, it is passed to the
                        // receiver carried by the request.
                        vcPrescriptionPadFragment.viewModelWhenAvailable()
                                .subscribe(request.viewModelReceiver);
                    });
                });

        subscribeHelperMainThread(viewModel.observables
                .closeVideoConsultationRequests(),
                unit -> {
                    // Closing removes the fragment found under TAG and does nothing when none is
                    // present.
                    doWhenResumed(() -> {
                        VideoConsultationFragment fragment = (VideoConsultationFragment) getSupportFragmentManager().findFragmentByTag(VideoConsultationFragment.TAG);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    });
                }
        );

        subscribeHelperMainThread(viewModel.observables
                .openDynamicFragmentRequests(),
                request -> {
                    doWhenResumed(() -> {
                        // As with video, any previous overlay fragment is removed before the
                        // replacement is added under the same tag.
                        FragmentWithInputOutputBase fragment = (FragmentWithInputOutputBase) getSupportFragmentManager().findFragmentByTag(DYNAMICFRAGMENTTAG);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }

                        FragmentWithInputOutputBase dynamicFragment;
                        // The requested view model class picks the fragment type, and the input is
                        // cast to that type's Input; a mismatched input fails the cast. Any other
                        // class throws IllegalArgumentException inside the deferred callback.
                        if(NotesFragmentViewModel.class.equals(request.viewModelClass)) {
                            dynamicFragment = NotesFragment.newInstance((NotesFragmentViewModel.Input) request.input);
                        } else if(PrescriptionPadFragmentViewModel.class.equals(request.viewModelClass)) {
                            dynamicFragment = PrescriptionPadFragment.newInstance((PrescriptionPadFragmentViewModel.Input) request.input);
                        } else if(PrescriptionPreviewFragmentViewModel.class.equals(request.viewModelClass)) {
                            dynamicFragment = PrescriptionPreviewFragment.newInstance((PrescriptionPreviewFragmentViewModel.Input) request.input);
                        } else {
                            throw new IllegalArgumentException("unsupported view model class " + request.viewModelClass.getName());
                        }
                        // Added with a fade transition into the overlay container, under
                        // DYNAMICFRAGMENTTAG, so back handling and close requests can find it.
                        getSupportFragmentManager().beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .add(R.id.dynamic_fragment_container, dynamicFragment, DYNAMICFRAGMENTTAG)
                                .commit();

                        // The receiver is cast to a raw MaybeObserver and given the loaded view
                        // model; the subscription is registered to be disposed when the activity
                        // is destroyed.
                        addOnDestroyDisposable(dynamicFragment.viewModelWhenAvailable().subscribe(
                                        loadedViewModel -> ((io.reactivex.MaybeObserver) request.viewModelReceiver).onSuccess(loadedViewModel)
                                )
                        );
                    });
                });

        subscribeHelperMainThread(viewModel.observables
                .closeDynamicFragmentRequests(),
                unit -> {
                    // Removes the overlay with the same fade, and does nothing when none is
                    // present.
                    doWhenResumed(() -> {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DYNAMICFRAGMENTTAG);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction()
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                    .remove(fragment)
                                    .commit();
                        }
                    });
                }
        );
    }

    /**
     * An overlay of one of the three known types takes the back press. Otherwise handleBackRequest
     * decides: a false result means the view model did not consume it, so the default back
     * behaviour runs.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DYNAMICFRAGMENTTAG);
        if (fragment instanceof NotesFragment) {
            ((NotesFragment) fragment).onBackPressed();
        } else if (fragment instanceof PrescriptionPadFragment) {
            ((PrescriptionPadFragment) fragment).onBackPressed();
        }else if (fragment instanceof PrescriptionPreviewFragment) {
            ((PrescriptionPreviewFragment) fragment).onBackPressed();
        }else {
            // super inside the lambda refers to this activity's superclass, so the default is
            // reached only when the view model emits false.
            subscribeHelperMainThread(viewModel.handleBackRequest(), b -> {
                if (!b) {
                    super.onBackPressed();
                }
            });
        }
    }

    /**
     * Mirrors onBackPressed for the header back button: an overlay takes it first, then the view
     * model, then the base class handler.
     */
    @Override
    public void onNavBackClicked() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DYNAMICFRAGMENTTAG);
        if (fragment instanceof NotesFragment) {
            ((NotesFragment) fragment).onBackPressed();
        } else if (fragment instanceof PrescriptionPadFragment) {
            ((PrescriptionPadFragment) fragment).onBackPressed();
        }else if (fragment instanceof PrescriptionPreviewFragment) {
            ((PrescriptionPreviewFragment) fragment).onBackPressed();
        }else {
            subscribeHelperMainThread(viewModel.handleBackRequest(), b -> {
                if (!b) {
                    super.onNavBackClicked();
                }
            });
        }

    }



    /**
     * Clears all nine tab highlights and then selects the one matching the tab, so exactly one tab
     * button is selected after each call.
     */
    private void updatePatientDetailTabsUI(MyPatientsActivityViewModel.DetailTab selectedTab) {
        detailTabDashboardButton.setSelected(false);
        detailTabProfileButton.setSelected(false);
        detailTabEncountersButton.setSelected(false);
        detailTabInvoicesButton.setSelected(false);
        detailTabRecordsButton.setSelected(false);
        detailTabTimelineButton.setSelected(false);
        detailTabPhotosButton.setSelected(false);
        detailTabChartButton.setSelected(false);
        detailTabMessagesButton.setSelected(false);
        switch (selectedTab) {
            case Dashboard:
                detailTabDashboardButton.setSelected(true);
                break;
            case Profile:
                detailTabProfileButton.setSelected(true);
                break;
            case Encounters:
                detailTabEncountersButton.setSelected(true);
                break;
            case Invoices:
                detailTabInvoicesButton.setSelected(true);
                break;
            case Records:
                detailTabRecordsButton.setSelected(true);
                break;
            case Timeline:
                detailTabTimelineButton.setSelected(true);
                break;
            case Photos:
                detailTabPhotosButton.setSelected(true);
                break;
            case Chart:
                detailTabChartButton.setSelected(true);
                break;
            case Messages:
                detailTabMessagesButton.setSelected(true);
                break;
        }
    }

    /**
     * Looks up each fragment by its id in the layout and casts it to its class; a missing id
     * leaves the field null.
     */
    @Override
    protected void assignFragmentViewModels() {
        // Assign Fragments
        patientsListFragment = (PatientsListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patients_list);
        patientDashboardFragment = (PatientDashboardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_dashboard);
        patientProfileFragment = (PatientProfileFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_profile);
        patientAppointmentsFragment = (PatientAppointmentsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_appointments);
        patientInvoicesFragment = (PatientInvoicesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_invoices);
        patientEHRFragment = (PatientEHRFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_ehr);
        patientTimelineFragment = (PatientTimelineFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_timeline);
        patientPhotosFragment = (PatientPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_photos);
        patientMPReportFragment = (PatientMPReportFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_mp_report);
        patientMessagesFragment = (PatientMessagesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_patient_messages);
    }

    /**
     * Connects each layout fragment's view model to the activity view model; it needs
     * assignFragmentViewModels to have filled the fields first.
     */
    @Override
    protected void bindFragmentViewModels() {
        //Bind Fragment View Models
        viewModel.bindToPatientsListFragmentViewModel(patientsListFragment.getViewModel());
        viewModel.bindToDashboardFragmentViewModel(patientDashboardFragment.getViewModel());
        viewModel.bindToProfileFragmentViewModel(patientProfileFragment.getViewModel());
        viewModel.bindToAppointmentsFragmentViewModel(patientAppointmentsFragment.getViewModel());
        viewModel.bindToInvoicesFragmentViewModel(patientInvoicesFragment.getViewModel());
        viewModel.bindToEHRFragmentViewModel(patientEHRFragment.getViewModel());
        viewModel.bindToTimelineFragmentViewModel(patientTimelineFragment.getViewModel());
        viewModel.bindToPhotosFragmentViewModel(patientPhotosFragment.getViewModel());
        viewModel.bindToMPReportFragmentViewModel(patientMPReportFragment.getViewModel());
        viewModel.bindToMessagesFragmentViewModel(patientMessagesFragment.getViewModel());

        // The intent is acted on only when it carries an action. Its data and the patient account
        // URI extra may each be null and are passed on as they are.
        if (getIntent() != null && getIntent().getAction() != null) {
            Uri uri = getIntent().getData();
            Uri patientUri = getIntent().getParcelableExtra("com.valvovex.extra.PATIENTACCOUNT_URI");
            // performAction runs after all ten bindings, so the fragment view models are already
            // connected when the action is processed.
            viewModel.performAction(MyPatientsActivityRequest.Action.forIntentAction(getIntent().getAction()), uri, patientUri);
        }
    }
}
