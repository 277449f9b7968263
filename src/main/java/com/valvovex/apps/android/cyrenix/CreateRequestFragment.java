/*
 * Builds a request from prescriptions and order lines, and drives the screens used to add them by
 * asking the host activity, through EventListener, to open, close and update other fragments. Each
 * open request sets a matching active flag, so the add buttons are ignored while a chooser, camera
 * or search screen is on top. Each close callback clears its flag, refreshes the layout and
 * re-evaluates the promotion banner. Snapshots go through onSnapshotAccepted, then the host
 * processes them and reports back through onSnapshotProcessed. Fields marked @InstanceState are
 * saved and restored through InstanceStateHelper, and every change to either list is pushed back
 * to the host.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.ProductHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.ListItem2View;
import com.valvovex.apps.android.cyrenix.views.QuantitySpinnerView;
import com.valvovex.apps.android.cyrenix.views.SnapshotThumbnailContainerView;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the quantity listener of every order-line row, so spinner changes in the items
 * list arrive at onQuantityChanged and onQuantityZeroed, with the row position read from the view
 * tag.
 */
public class CreateRequestFragment extends Fragment implements QuantitySpinnerView.OnQuantityChangeListener {

    /**
     * Argument keys written by newInstance and read in onCreate only when there is no saved state.
     */
    private static final String ARG_PRESCRIPTIONS = "com.valvovex.data.prescriptions";
    private static final String ARG_ORDERLINES = "com.valvovex.data.orderLines";

    /* UI Elements */
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    /**
     * This view and layoutEmpty are toggled against each other at the end of every updateLayout
     * call, so exactly one of them is visible.
     */
    @BindView(R.id.layout_notempty)
    View layoutNotEmpty;

    @BindView(R.id.button_add_a_prescription)
    ImageButton addPrescriptionButton;
    @BindView(R.id.textview_add_a_prescription)
    TextView addPrescriptionTextView;

    /**
     * Set to GONE in onCreateView; the first prescription is shown through the detail item or the
     * thumbnail container below instead.
     */
    @BindView(R.id.listview_prescriptions)
    ListView prescriptionsListView;

    /**
     * Shown by updateLayout when the first prescription has a server resource; tapping it opens
     * the display fragment for e-prescriptions.
     */
    @BindView(R.id.prescription_listitem)
    ListItem2View prescriptionDetailListItemView;

    /**
     * Shown when the first prescription is a local one with snapshots; it displays the newest
     * snapshot and the count, and tapping it reopens the camera for more.
     */
    @BindView(R.id.thumbnail_container)
    SnapshotThumbnailContainerView snapshotThumbnailContainerView;

    @BindView(R.id.listview_items)
    ListView itemsListView;

    @BindView(R.id.textview_prescriptions_heading)
    TextView prescriptionsHeadingTextView;

    @BindView(R.id.textview_items_heading)
    TextView itemsHeadingTextView;
    /* End UI Elements */

    @InstanceState(elementType = Prescription.class)
    private List<Prescription> prescriptions;

    /**
     * Changed in place by onAddOrderLines and removeOrderLine; the items adapter reads it
     * directly, so updateLayout must run after each change to call notifyDataSetChanged.
     */
    @InstanceState(elementType = OrderLine.class)
    private List<OrderLine> orderLines;

    /**
     * Boxed so that null means unknown rather than zero: onAddPrescriptionClick ignores taps until
     * setOpenPrescriptionsCount fills it, and onResume starts a fetch while it is null.
     */
    @InstanceState
    private Integer openPrescriptionsCount;

    /**
     * Index into prescriptions of the prescription receiving snapshots; it is set before the
     * camera opens and reset to -1 when the camera closes, so it is only meaningful during a
     * capture.
     */
    @InstanceState
    private int activePrescription;

    /**
     * Running counter combined with activePrescription into each snapshot id; it is incremented on
     * every accepted snapshot and never reset in this class, so each snapshot uses a new counter
     * value.
     */
    @InstanceState
    private int snapshotCount;

    /**
     * Not saved in instance state; it follows onResume and onPause and gates
     * checkAndShowPromotion.
     */
    private boolean isResumed;

    /**
     * Set by the host through onShowFragment and onHideFragment; it must also be true before a
     * promotion is requested.
     */
    @InstanceState
    private boolean isShown;

    /**
     * The four active flags record which child screen this fragment asked the host to open; the
     * add handlers check the product search, snapshot and chooser flags so that a second screen is
     * not opened on top.
     */
    @InstanceState
    private boolean isDisplayPrescriptionFragmentActive;

    @InstanceState
    private boolean isSnapshotFragmentActive;

    @InstanceState
    private boolean isChoosePrescriptionFragmentActive;

    @InstanceState
    private boolean isProductSearchFragmentActive;

    /**
     * Stored by onSnapshotAccepted so that onSnapshotProcessed knows whether to close the camera
     * once the host has finished processing.
     */
    @InstanceState
    private boolean closeSnapshotFragmentAfterProcessingSnapshot;

    /**
     * True while a promotion dropdown is on screen; hidePromotionIfShowing clears it and asks the
     * host to hide the message.
     */
    @InstanceState
    private boolean promotionShowing;

    /**
     * Set by updateLayout whenever both lists are empty and cleared otherwise;
     * onPromotionsAvailable drops results that arrive while it is false, for example after the
     * user added an item in the meantime.
     */
    @InstanceState
    private boolean shouldShowPromotion;

    /**
     * Keeps onResume from sending a second count request while one is pending;
     * setOpenPrescriptionsCount clears it.
     */
    @InstanceState
    private boolean fetchingOpenPrescriptionsCount;

    /**
     * Host activity, set in onAttach and cleared in onDetach, which is why most callers check it
     * for null before use.
     */
    private EventListener listener;
    private PrescriptionListAdapter prescriptionsListAdapter;
    /**
     * Created in onCreateView; its rows read orderLines directly.
     */
    private OrderLinesListAdapter itemsListAdapter;


    /**
     * Stores both lists as parcelable array lists in the arguments; onCreate reads them only when
     * there is no saved state, so after recreation the lists come from instance state.
     */
    public static CreateRequestFragment newInstance(List<Prescription> prescriptions, List<OrderLine> orderLines) {
        CreateRequestFragment fragment = new CreateRequestFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PRESCRIPTIONS, Utils.asArrayList(prescriptions));
        args.putParcelableArrayList(ARG_ORDERLINES, Utils.asArrayList(orderLines));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails at once with a RuntimeException when the host does not implement EventListener,
     * because every navigation step is delegated to it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof EventListener)) {
            this.listener = (EventListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " + EventListener.class.getSimpleName());
        }
    }

    /**
     * Saved state takes precedence over arguments, so a recreated fragment keeps the user's edits
     * rather than the initial lists. Afterwards each prescription from either source is given the
     * API client, and a missing list becomes an empty list, so the rest of the class never sees a
     * null list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APIClient apiClient = Utils.getAPIClient(getActivity());
        if (savedInstanceState != null) {
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, apiClient);
        } else {
            if (getArguments() != null) {
                this.prescriptions = getArguments().getParcelableArrayList(ARG_PRESCRIPTIONS);
                this.orderLines = getArguments().getParcelableArrayList(ARG_ORDERLINES);
            }
        }
        if (this.prescriptions != null) {
            for (Prescription prescription: this.prescriptions) {
                prescription.supplyAPIClient(apiClient);
            }
        } else {
            this.prescriptions = new ArrayList<>();
        }
        if (this.orderLines == null) {
            this.orderLines = new ArrayList<>();
        }
    }

    /**
     * Binds views and installs the order-line adapter, then runs a full updateLayout so the panels
     * match the restored or initial lists; updateLayout uses both the bound views and the adapter,
     * so it must stay after them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_request, container, false);
        ButterKnife.bind(this, view);
        prescriptionsHeadingTextView.setText(R.string.text_prescription);
        view.findViewById(R.id.listview_prescriptions).setVisibility(View.GONE);
        itemsListAdapter = new OrderLinesListAdapter();
        itemsListView.setAdapter(itemsListAdapter);
        updateLayout(true, true);
        return view;
    }


    /**
     * When the activity is about to be recreated, the method returns before marking the fragment
     * resumed, so this instance requests no promotion and starts no count fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isRecreateRequested(getActivity())) {
            return;
        }
        isResumed = true;
        checkAndShowPromotion();
        // The count is fetched only when it is unknown and no request is already outstanding.
        if ((this.openPrescriptionsCount == null) && (!this.fetchingOpenPrescriptionsCount)) {
            fetchOpenPrescriptionsCount();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    /**
     * Clearing isResumed stops checkAndShowPromotion from requesting promotions while the fragment
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * OnQuantityChangeListener override method.
     */
    @Override
    public void onQuantityChanged(QuantitySpinnerView view, int newValue) {
        // OrderLinesListAdapter.getView stores the row position on the spinner, and the bounds
        // check ignores a tag whose row no longer exists. A positive quantity is logged as the
        // product URI, or the free-text name, followed by the quantity in brackets, e.g. a name
        // with quantity 3 gives "name (3)". A quantity of zero is handled by onQuantityZeroed. The
        // host is notified even when no line was updated.
        Integer position = (Integer) view.getTag(R.id.listview_item_tag);
        if ((position != null) && (position < this.orderLines.size())) {
            OrderLine orderLine = this.orderLines.get(position);
            orderLine.setQuantity(newValue);
            if (newValue > 0) {
                if (orderLine.getIdentifiedProduct() != null) {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_submit_request,
                                                    R.string.ga_action_update_item_quantity,
                                                    orderLine.getIdentifiedProduct().getURI().toString() +
                                                        " (" + newValue + ")",
                                                    (Long) null,
                                                    getActivity());
                }
                else {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_submit_request,
                                                    R.string.ga_action_update_item_quantity,
                                                    orderLine.getName() + " (" + newValue + ")",
                                                    (Long) null,
                                                    getActivity());
                }
            }
        }

        if (this.listener != null) {
            this.listener.onOrderLinesUpdated(this.orderLines);
        }
    }


    /**
     * OnQuantityChangeListener override method.
     */
    @Override
    public void onQuantityZeroed(QuantitySpinnerView view) {
        // Zeroing removes the whole line instead of keeping it with quantity zero; removeOrderLine
        // logs the removal with quantity 0 and refreshes the list.
        Integer position = (Integer) view.getTag(R.id.listview_item_tag);
        if (position != null) {
            removeOrderLine(position);
        }
    }


    /**
     * Reflects the host's show and hide calls, not the visibility of the view.
     */
    public boolean isShown() {
        return this.isShown;
    }


    /**
     * Logs the error and tells the user a camera is required, then runs the normal close path, so
     * an active prescription that still has no snapshots is removed.
     */
    public void onCameraUnavailable() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_take_a_picture,
                                        R.string.ga_action_error,
                                        R.string.ga_label_camera_unavailable,
                                        getActivity());
        Toast.makeText(getContext(), R.string.text_cyrenix_requires_camera_toast,
                       Toast.LENGTH_LONG).show();
        onSnapshotFragmentCloseRequested();
    }

    /**
     * Appends the new lines in order and logs one add-item event per line, labelled by the product
     * URI when the product is identified and by the name otherwise. updateLayout refreshes only
     * the item views here, but it also switches to the non-empty panel and clears
     * shouldShowPromotion, so a promotion arriving later is ignored.
     */
    public void onAddOrderLines(List<OrderLine> newOrderLines) {
        this.orderLines.addAll(newOrderLines);
        for (OrderLine orderLine: newOrderLines) {
            if (orderLine.getIdentifiedProduct() != null) {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_submit_request,
                                                R.string.ga_action_add_item,
                                                orderLine.getIdentifiedProduct().getURI().toString(),
                                                (Long) null,
                                                getActivity());
            }
            else {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_submit_request,
                                                R.string.ga_action_add_item,
                                                orderLine.getName(),
                                                (Long) null,
                                                getActivity());
            }
        }
        updateLayout(false, true);
        if (this.listener != null) {
            this.listener.onOrderLinesUpdated(this.orderLines);
        }
    }

    /**
     * When a prescription was selected, the prescription views are not refreshed here because
     * onPrescriptionSelected refreshes them itself. The chooser flag is cleared after asking the
     * host to close the chooser, and then the promotion state is re-evaluated.
     */
    public void onChoosePrescriptionFragmentCloseRequested(boolean prescriptionSelected) {
        updateLayout(!prescriptionSelected, false);
        if (listener != null) {
            listener.onRequestCloseChoosePrescriptionFragment();
        }
        this.isChoosePrescriptionFragmentActive = false;
        showPromotionIfEmptyRequest();
    }

    /**
     * When prescriptionNotUsed is true the prescription views are left as they are; otherwise they
     * are refreshed before the display fragment is closed.
     */
    public void onPrescriptionDisplayFragmentCloseRequested(boolean prescriptionNotUsed) {
        updateLayout(!prescriptionNotUsed, false);
        if (listener != null) {
            listener.onRequestClosePrescriptionDisplayFragment();
        }
        this.isDisplayPrescriptionFragmentActive = false;
        showPromotionIfEmptyRequest();
    }

    public void onHideFragment() {
        this.isShown = false;
    }

    /**
     * Replaces any existing prescriptions with a single one backed by the selected server resource
     * and its orders. Its name is null, and the detail item shown by updateLayout is filled from
     * the resource instead. The chooser is closed here and its flag cleared, and any promotion is
     * hidden because the request is no longer empty.
     */
    public void onPrescriptionSelected(Resource prescription, CollectionResource prescriptionOrders) {
        this.prescriptions.clear();
        this.prescriptions.add(new Prescription(null, prescription, prescriptionOrders));
        updateLayout(true, false);
        if (listener != null) {
            listener.onRequestCloseChoosePrescriptionFragment();
            this.isChoosePrescriptionFragmentActive = false;
            listener.onPrescriptionListUpdated(this.prescriptions);
        }
        hidePromotionIfShowing();
    }

    /**
     * When orderLinesUnchanged is false, updateLayout refreshes the item heading and list; this
     * path never refreshes the prescription views.
     */
    public void onProductSearchFragmentCloseRequested(boolean orderLinesUnchanged) {
        updateLayout(false, !orderLinesUnchanged);
        if (listener != null) {
            listener.onRequestCloseProductSearchFragment();
        }
        this.isProductSearchFragmentActive = false;
        showPromotionIfEmptyRequest();
    }

    /**
     * Does nothing unless a promotion is still wanted. Only the first member's "description"
     * property is shown, and promotionShowing is set only when a host exists to show it; a null or
     * empty collection leaves everything unchanged.
     */
    public void onPromotionsAvailable(CollectionResource promotions) {
        if (!this.shouldShowPromotion) {
            return;
        }
        if ((promotions != null) && (promotions.getMemberCount() > 0)) {
            Resource promotion = promotions.getMemberAt(0);
            String description = promotion.getDataForProperty("description");
            if (this.listener != null) {
                this.promotionShowing = true;
                listener.onRequestShowDropdownMessage(description, 1000, true, 0);
            }
        }
    }

    /**
     * Closes the chooser and opens the camera: an empty request starts a new local prescription,
     * while a non-empty one adds snapshots to the first prescription. The second path passes the
     * last snapshot to the camera, so that prescription must already have at least one.
     */
    public void onSwitchToTakeSnapshotsRequested() {
        if (listener != null) {
            listener.onRequestCloseChoosePrescriptionFragment();
            this.isChoosePrescriptionFragmentActive = false;
            if (this.prescriptions.isEmpty()) {
                initiateNewPrescription();
            } else {
                initiateAddAdditionalSnapshots();
            }
        }
    }

    /**
     * Becoming visible may trigger a promotion request if the request is still empty.
     */
    public void onShowFragment() {
        this.isShown = true;
        checkAndShowPromotion();
    }

    /**
     * Requires activePrescription to index an existing prescription, as set by
     * initiateNewPrescription or initiateAddAdditionalSnapshots. The id combines that index with
     * the post-incremented counter, e.g. index 0 and counter 4 call createId(0, 4) and leave the
     * counter at 5. The host then gets the updated list, the camera is updated with the new
     * snapshot count and processing is requested; the close-after flag is stored only when a host
     * exists.
     */
    public void onSnapshotAccepted(Snapshot snapshot, boolean closeAfterProcessingSnapshot) {
        Prescription activePrescription = getActivePrescription();
        int newSnapshotId = Snapshot.createId(this.activePrescription, this.snapshotCount++);
        snapshot.setId(newSnapshotId);
        activePrescription.addSnapshot(snapshot);
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_submit_request,
                                        R.string.ga_action_add_prescription_snapshot,
                                        getActivity());
        if (this.listener != null) {
            this.listener.onPrescriptionListUpdated(this.prescriptions);
            this.listener.onRequestUpdateSnapshotFragment(snapshot, activePrescription.getSnapshots().size());
            this.listener.onRequestProcessSnapshot(snapshot);
            this.closeSnapshotFragmentAfterProcessingSnapshot = closeAfterProcessingSnapshot;
        }
    }

    /**
     * A prescription that ended with no snapshots is removed by index, e.g. one created by
     * initiateNewPrescription and abandoned before any picture was taken. Afterwards
     * activePrescription is -1, so getActivePrescription must not be called until a new capture
     * sets it again.
     */
    public void onSnapshotFragmentCloseRequested() {
        Prescription activePrescription = getActivePrescription();
        if (activePrescription.getSnapshots().size() == 0) {
            this.prescriptions.remove(this.activePrescription);
            this.listener.onPrescriptionListUpdated(this.prescriptions);
        }
        updateLayout(true, false);
        this.activePrescription = -1;
        this.closeSnapshotFragmentAfterProcessingSnapshot = false;
        if (listener != null) {
            listener.onRequestCloseSnapshotFragment();
        }
        this.isSnapshotFragmentActive = false;
        showPromotionIfEmptyRequest();
    }

    /**
     * The prescription is looked up by the number the snapshot carries rather than by
     * activePrescription, because processing can finish after the camera has closed and reset that
     * index to -1. If the capture asked to close afterwards, the normal close path runs; otherwise
     * the main layout is refreshed only when the camera is no longer active.
     */
    public void onSnapshotProcessed(Snapshot snapshot) {
        int prescriptionNumber = snapshot.getPrescriptionNumber();
        Prescription prescription = this.prescriptions.get(prescriptionNumber);
        if (prescription != null) {
            prescription.updateSnapshot(snapshot);
            if (this.listener != null) {
                this.listener.onRequestUpdateSnapshotFragment(snapshot, prescription.getSnapshots().size());
                this.listener.onPrescriptionListUpdated(this.prescriptions);
            }
            if (this.closeSnapshotFragmentAfterProcessingSnapshot) {
                onSnapshotFragmentCloseRequested();
            } else {
                if (!this.isSnapshotFragmentActive) {
                    updateLayout(true, false);
                }
            }
        }
    }

    /**
     * Called by the host with the fetched count, or directly with 0 when the user is not signed
     * in; it re-enables the add-prescription text that fetchOpenPrescriptionsCount disabled.
     */
    public void setOpenPrescriptionsCount(int openPrescriptionsCount) {
        this.openPrescriptionsCount = openPrescriptionsCount;
        this.fetchingOpenPrescriptionsCount = false;
        this.addPrescriptionTextView.setEnabled(true);
    }


    /**
     * Show a promotion if there is not a prescription and no order lines.
     */
    private void checkAndShowPromotion() {
        // This only asks the host to fetch promotions; the message appears later in
        // onPromotionsAvailable, which checks shouldShowPromotion again. The fragment must also be
        // resumed and shown, with no promotion already on screen.
        if (this.isResumed && this.isShown && !this.promotionShowing &&
                (this.prescriptions.size() == 0) && (this.orderLines.size() == 0)) {
            this.shouldShowPromotion = true;
            if (this.listener != null) {
                this.listener.onRequestFetchAvailablePromotions();
            }
        }
    }

    private void fetchOpenPrescriptionsCount() {
        if (Utils.getAuthenticatedUser(getActivity()) == null) {
            // If not authenticated, set count to zero.
            setOpenPrescriptionsCount(0);
        } else {
            // While the request is pending, the add-prescription text is disabled. Without a host
            // nothing is sent and the count stays null, so the next onResume tries again.
            if (this.listener != null) {
                this.addPrescriptionTextView.setEnabled(false);
                this.listener.onRequestFetchOpenPrescriptionsCount();
                this.fetchingOpenPrescriptionsCount = true;
            }
        }
    }

    /**
     * List.get rejects the -1 left after the camera closes, so this may only be called while a
     * capture is in progress.
     */
    private Prescription getActivePrescription() {
        return this.prescriptions.get(activePrescription);
    }

    /**
     * Clearing shouldShowPromotion first makes onPromotionsAvailable ignore any promotions result
     * that is still in flight.
     */
    private void hidePromotionIfShowing() {
        this.shouldShowPromotion = false;
        if (this.promotionShowing) {
            this.promotionShowing = false;
            listener.onRequestHideDropdownMessage();
        }
    }

    /**
     * Formats the localized name with a 1-based number; used for new prescriptions and by
     * renamePrescriptions.
     */
    private String makePrescriptionName(int number) {
        return this.getString(R.string.text_prescription_name, number);
    }

    /**
     * Always targets the first prescription and passes its newest snapshot and its snapshot count
     * to the camera.
     */
    private void initiateAddAdditionalSnapshots() {
        if (this.listener != null) {
            Prescription activePrescription = this.prescriptions.get(0);
            this.activePrescription = 0;
            List<Snapshot> snapshots = activePrescription.getSnapshots();
            listener.onRequestOpenSnapshotFragment(snapshots.get(snapshots.size() - 1), snapshots.size());
        }
    }

    private void initiateChoosePrescription() {
        if (this.listener != null) {
            listener.onRequestOpenChoosePrescriptionFragment();
            this.isChoosePrescriptionFragmentActive = true;
        }
    }

    private void initiateDisplayPrescription(Resource prescription, CollectionResource prescriptionOrders) {
        if (listener != null) {
            listener.onRequestOpenPrescriptionDisplayFragment(prescription, prescriptionOrders);
            isDisplayPrescriptionFragmentActive = true;
        }
    }

    /**
     * The name uses the next 1-based number, e.g. an empty list gives number 1 and sets
     * activePrescription to 0. The camera opens with no previous snapshot and a count of 0.
     */
    private void initiateNewPrescription() {
        if (listener != null) {
            Prescription newPrescription = new Prescription(makePrescriptionName(this.prescriptions.size() + 1), null, null);
            this.prescriptions.add(newPrescription);
            this.activePrescription = this.prescriptions.size() - 1;
            listener.onPrescriptionListUpdated(this.prescriptions);
            listener.onRequestOpenSnapshotFragment(null, 0);
            this.isSnapshotFragmentActive = true;
        }
    }

    private void initiateProductSearch() {
        if (listener != null) {
            listener.onRequestOpenProductSearchFragment();
            isProductSearchFragmentActive = true;
        }
    }

    /**
     * Logs the removal as a quantity update to 0, refreshes the list and heading, and may request
     * a promotion if the request is now empty.
     */
    private void removeOrderLine(int position) {
        OrderLine orderLine = this.orderLines.get(position);
        if (orderLine != null) {
            this.orderLines.remove(position);
            if (orderLine.getIdentifiedProduct() != null) {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_submit_request,
                                                R.string.ga_action_update_item_quantity,
                                                orderLine.getIdentifiedProduct().getURI().toString() + " (0)",
                                                (Long) null,
                                                getActivity());
            }
            else {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_submit_request,
                                                R.string.ga_action_update_item_quantity,
                                                orderLine.getName() + " (0)",
                                                (Long) null,
                                                getActivity());
            }
            updateLayout(false, true);
            if (this.listener != null) {
                this.listener.onOrderLinesUpdated(this.orderLines);
            }
            checkAndShowPromotion();
        }
    }

    /**
     * Reached from the delete button of a prescriptions row. Snapshots are cleared before the
     * prescription is dropped, then the rest are renumbered so names stay 1 to n, e.g. removing
     * the second of three gives the former third number 2.
     */
    private void removePrescription(int position) {
        Prescription prescription = this.prescriptions.get(position);
        if (prescription != null) {
            prescription.clearSnapshots();
            this.prescriptions.remove(position);
            renamePrescriptions();
            updateLayout(true, false);
            if (this.listener != null) {
                this.listener.onPrescriptionListUpdated(this.prescriptions);
            }
            checkAndShowPromotion();
        }
    }

    private void renamePrescriptions() {
        int i = 1;
        for (Prescription prescription: this.prescriptions) {
            prescription.setName(makePrescriptionName(i));
            i++;
        }
    }

    /**
     * Used by the close callbacks: an empty request may get a promotion, and any other request
     * hides one.
     */
    private void showPromotionIfEmptyRequest() {
        if (prescriptions.isEmpty() && orderLines.isEmpty()) {
            checkAndShowPromotion();
        } else {
            hidePromotionIfShowing();
        }
    }

    /**
     * Refreshes only the parts flagged as changed, while the empty/non-empty panel switch and
     * shouldShowPromotion are recomputed on every call. Only the first prescription is shown: a
     * server-backed one through the detail item, a local one through the thumbnail container,
     * which stays hidden until it has a snapshot. The add-prescription button is visible only when
     * there are no prescriptions.
     */
    private void updateLayout(boolean prescriptionHasChanged, boolean orderLinesHaveChanged) {
        if (prescriptionHasChanged) {
            if (!this.prescriptions.isEmpty()) {
                Prescription prescription = this.prescriptions.get(0);
                if (prescription.getResource() != null) {
                    PrescriptionHelper.populateListItem2View(this.prescriptionDetailListItemView, new EntityBackedPrescription(prescription.getResource()), prescription.getResource(),
                                                             Utils.getAuthenticatedUser(getActivity()),
                                                             getContext());
                    this.prescriptionDetailListItemView.setVisibility(View.VISIBLE);
                    this.snapshotThumbnailContainerView.setVisibility(View.GONE);
                } else {
                    List<Snapshot> snapshots = this.prescriptions.get(0).getSnapshots();
                    if (snapshots.size() > 0) {
                        this.snapshotThumbnailContainerView.setThumbnailFromSnapshot(snapshots.get(snapshots.size() - 1));
                        this.snapshotThumbnailContainerView.setThumbnailCount(snapshots.size());
                        this.snapshotThumbnailContainerView.setVisibility(View.VISIBLE);
                    } else {
                        this.snapshotThumbnailContainerView.setVisibility(View.GONE);
                    }
                    this.prescriptionDetailListItemView.setVisibility(View.GONE);
                }
                this.addPrescriptionButton.setVisibility(View.GONE);
            } else {
                this.snapshotThumbnailContainerView.setVisibility(View.GONE);
                this.prescriptionDetailListItemView.setVisibility(View.GONE);
                this.addPrescriptionButton.setVisibility(View.VISIBLE);
            }
        }
        if (orderLinesHaveChanged) {
            // The heading carries the item count, e.g. two lines format text_items_n with 2.
            this.itemsHeadingTextView.setText(getString(R.string.text_items_n, this.orderLines.size()));
            this.itemsListAdapter.notifyDataSetChanged();
        }

        if (this.prescriptions.isEmpty() && this.orderLines.isEmpty()) {
            this.layoutEmpty.setVisibility(View.VISIBLE);
            this.layoutNotEmpty.setVisibility(View.GONE);
            this.shouldShowPromotion = true;
        } else {
            this.layoutEmpty.setVisibility(View.GONE);
            this.layoutNotEmpty.setVisibility(View.VISIBLE);
            this.shouldShowPromotion = false;
        }
    }

    /**
     * Taps on item rows do nothing; quantity changes arrive through each row's spinner instead.
     */
    @OnItemClick(R.id.listview_items)
    void onItemsListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Makes the tapped prescription active and opens the camera with its newest snapshot, which
     * requires it to have at least one.
     */
    @OnItemClick(R.id.listview_prescriptions)
    void onPrescriptionsItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            Prescription prescription = (Prescription) this.prescriptionsListAdapter.getItem(position);
            this.activePrescription = position;
            List<Snapshot> snapshots = prescription.getSnapshots();
            listener.onRequestOpenSnapshotFragment(snapshots.get(snapshots.size() - 1), snapshots.size());
        }
    }

    /**
     * Only a first prescription that is an e-prescription opens the display fragment; other taps
     * do nothing.
     */
    @OnClick(R.id.prescription_listitem)
    void onPrescriptionDetailListItemViewClick() {
        if (this.listener != null) {
            if (!this.prescriptions.isEmpty()) {
                Prescription prescription = this.prescriptions.get(0);
                if (PrescriptionHelper.isEPrescription(prescription.getResource())) {
                    initiateDisplayPrescription(prescription.getResource(), prescription.getOrdersCollection());
                }
            }
        }
    }

    @OnClick({R.id.textview_add_a_prescription, R.id.button_add_a_prescription})
    void onAddPrescriptionClick(View button) {
        // Taps are ignored until the open-prescriptions count is known. The analytics label
        // differs by which of the two views was tapped. With open prescriptions the user picks
        // one; otherwise a new local prescription is photographed. Nothing opens while another
        // child screen is active.
        if (this.openPrescriptionsCount == null) {
            // Open prescription count not known yet, do nothing.
            return;
        }
        if (button.getId() == R.id.textview_add_a_prescription) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_create_request,
                                            R.string.ga_action_tap_button,
                                            R.string.ga_label_add_a_prescription_empty,
                                            getActivity());
        } else {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_create_request,
                                            R.string.ga_action_tap_button,
                                            R.string.ga_label_add_a_prescription,
                                            getActivity());
        }
        if (!this.isProductSearchFragmentActive && !this.isSnapshotFragmentActive && !this.isChoosePrescriptionFragmentActive) {
            if (openPrescriptionsCount > 0) {
                initiateChoosePrescription();
            } else {
                initiateNewPrescription();
            }
        }
    }

    /**
     * Follows the same pattern as adding a prescription, except that it does not wait for the
     * open-prescriptions count.
     */
    @OnClick({R.id.textview_add_items, R.id.button_add_items})
    void onAddItemsClick(View button) {
        if (button.getId() == R.id.textview_add_items) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_create_request,
                                            R.string.ga_action_tap_button,
                                            R.string.ga_label_add_items_empty,
                                            getActivity());
        } else {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_create_request,
                                            R.string.ga_action_tap_button,
                                            R.string.ga_label_add_items,
                                            getActivity());
        }
        if (!this.isProductSearchFragmentActive && !this.isSnapshotFragmentActive && !this.isChoosePrescriptionFragmentActive) {
            initiateProductSearch();
        }
    }

    /**
     * Finishing requires at least one order line or prescription; on an empty request the tap is
     * logged and ignored.
     */
    @OnClick(R.id.button_done)
    void onDoneButtonClick() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_create_request,
                                        R.string.ga_action_tap_button,
                                        R.string.ga_label_done_adding,
                                        getActivity());
        if (this.listener != null && !(this.orderLines.isEmpty() && this.prescriptions.isEmpty())) {
            listener.onFinishedWithCreateRequestFragment();
        }
    }

    /**
     * Reopens the camera for the first prescription; updateLayout shows this container only when
     * that prescription is local and has snapshots.
     */
    @OnClick(R.id.thumbnail_container)
    void onThumbnailContainerClick() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_create_request,
                                        R.string.ga_action_tap_button,
                                        R.string.ga_label_thumbnail,
                                        getActivity());
        initiateAddAdditionalSnapshots();
    }


    /**
     * Implemented by the host activity. The fragment does not swap fragments itself: every open,
     * close, fetch and dropdown goes through these calls, and the results come back through the
     * fragment's public callback methods.
     */
    public interface EventListener {

        void onFinishedWithCreateRequestFragment();

        void onOrderLinesUpdated(List<OrderLine> orderLines);

        void onPrescriptionListUpdated(List<Prescription> prescriptions);

        void onRequestCloseChoosePrescriptionFragment();

        void onRequestClosePrescriptionDisplayFragment();

        void onRequestCloseProductSearchFragment();

        void onRequestCloseSnapshotFragment();

        void onRequestFetchAvailablePromotions();

        void onRequestFetchOpenPrescriptionsCount();

        void onRequestHideDropdownMessage();

        void onRequestOpenChoosePrescriptionFragment();

        void onRequestOpenPrescriptionDisplayFragment(Resource prescription, CollectionResource prescriptionOrders);

        void onRequestOpenProductSearchFragment();

        /**
         * Receives the newest snapshot to show, or null together with a count of 0 for a new
         * prescription.
         */
        void onRequestOpenSnapshotFragment(Snapshot snapshot, int snapshotCount);

        void onRequestProcessSnapshot(Snapshot snapshot);

        void onRequestShowDropdownMessage(String message, int duration, boolean temporary, int color);

        void onRequestUpdateSnapshotFragment(Snapshot snapshot, int snapshotCount);

    }


    /**
     * Adapter for prescriptions list.
     */
    private class PrescriptionListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return CreateRequestFragment.this.prescriptions.size();
        }

        @Override
        public Object getItem(int position) {
            return CreateRequestFragment.this.prescriptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given. Every prescription must have at least one
         * snapshot, because the newest one becomes the thumbnail. The delete button carries the
         * row position in its tag, which onClick reads to remove that prescription.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            if (convertView != null) {
                rowView = convertView;
            } else {
                rowView = LayoutInflater.from(CreateRequestFragment.this.getContext()).inflate(R.layout.layout_listitem_createrequest_prescription, parent, false);
            }
            Prescription prescription = (Prescription) getItem(position);
            List<Snapshot> snapshots = prescription.getSnapshots();
            ((TextView) rowView.findViewById(R.id.maintext)).setText(prescription.getName());
            SnapshotThumbnailContainerView thumbnailContainer = (SnapshotThumbnailContainerView) rowView.findViewById(R.id.thumbnail_container);
            thumbnailContainer.setThumbnailFromSnapshot(snapshots.get(snapshots.size() - 1));
            thumbnailContainer.setThumbnailCount(snapshots.size());
            rowView.findViewById(R.id.imagebutton_delete_prescription).setTag(R.id.listview_item_tag, position);
            rowView.findViewById(R.id.imagebutton_delete_prescription).setOnClickListener(this);
            return rowView;
        }


        @Override
        public void onClick(View view) {
            Integer position = (Integer) view.getTag(R.id.listview_item_tag);
            if (position != null) {
                removePrescription(position);
            }
        }
    }


    /**
     * Adapter for order lines list.
     */
    private class OrderLinesListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CreateRequestFragment.this.orderLines.size();
        }

        @Override
        public Object getItem(int position) {
            return CreateRequestFragment.this.orderLines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given. Identified products show the product and
         * manufacturer names, and free-text lines show their name with an empty description. The
         * spinner's position tag is set on every bind because recycled rows move, and
         * onQuantityChanged and onQuantityZeroed rely on it to find the line.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            if (convertView != null) {
                rowView = convertView;
            } else {
                rowView = LayoutInflater.from(CreateRequestFragment.this.getContext()).inflate(R.layout.layout_listitem_orderline, parent, false);
            }
            OrderLine orderLine = (OrderLine) getItem(position);
            if (orderLine.getIdentifiedProduct() != null) {
                ((TextView) rowView.findViewById(R.id.textview_name)).setText(ProductHelper.getName(orderLine.getIdentifiedProduct()));
                ((TextView) rowView.findViewById(R.id.textview_description)).setText(ProductHelper.getManufacturerName(orderLine.getIdentifiedProduct()));
            }
            else if (orderLine.getName() != null) {
                ((TextView) rowView.findViewById(R.id.textview_name)).setText(orderLine.getName());
                ((TextView) rowView.findViewById(R.id.textview_description)).setText(null);
            }
            QuantitySpinnerView quantitySpinner = (QuantitySpinnerView) rowView.findViewById(R.id.spinner_quantity);
            quantitySpinner.setTag(R.id.listview_item_tag, position);
            quantitySpinner.setAllowDelete(true);
            quantitySpinner.setQuantity(orderLine.getQuantity());
            quantitySpinner.setOnQuantityChangeListener(CreateRequestFragment.this);
            return rowView;
        }
    }


}
