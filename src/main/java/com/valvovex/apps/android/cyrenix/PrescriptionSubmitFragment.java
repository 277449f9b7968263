/*
 * Shows a confirmation screen that sums up an order (pharmacy, delivery address, prescriptions,
 * order lines, first promotion and free-text notes) and lets the user send it or go back to an
 * earlier step. The host activity must implement EventListener. It pushes order data in through
 * setOrderDetails, which redraws the screen through updateLayout, and it receives every tap as a
 * listener call. Sending sets submittingRequest and disables the send button until the host
 * reports success, failure, or a canceled sign-on or registration. Fields marked @InstanceState
 * are passed with the fragment to InstanceStateHelper on save and in onCreate, so onCreateView can
 * rebuild the layout from them after recreation.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.helpers.DeliveryMethod;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.SnapshotThumbnailContainerView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

public class PrescriptionSubmitFragment extends Fragment implements View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Set only in onAttach and never cleared here, so the null checks in onClick and
     * onEditorAction guard only against use before attachment.
     */
    private EventListener listener;
    /**
     * View references below are bound in onCreateView; updateLayout and updateSendButtonState
     * dereference them without null checks.
     */
    private View pharmacyView;
    private TextView pharmacyNameTextView;
    private TextView pharmacyAddressTextView;
    private TextView pharmacyAdditionalDetailsView;
    private View deliveryAddressView;
    private TextView deliveryAddressNameTextView;
    private TextView deliveryAddressTextView;
    private View prescriptionsView;
    private TextView prescriptionLabelTextView;
    private SnapshotThumbnailContainerView snapshotThumbnailContainerView;
    private TextView prescriptionsCountView;
    private View itemsView;
    private TextView itemsCountView;
    private View prescriptionsAndItemsDividerView;
    private View promotionDividerView;
    private TextView promotionTextView;
    private EditText notesEditText;
    private TextView doNotForgetReminderTextView;
    private Button sendButton;

    /**
     * True from a send tap until the host calls one of the four outcome callbacks;
     * updateSendButtonState mirrors it onto the send button.
     */
    @InstanceState
    private boolean submittingRequest;
    /**
     * Toggled only by onShowFragment and onHideFragment, which the host calls, and read back
     * through isShown().
     */
    @InstanceState
    private boolean isShown;
    @InstanceState(elementType = Prescription.class)
    private List<Prescription> prescriptions;
    @InstanceState(elementType = OrderLine.class)
    private List<OrderLine> orderLines;
    @InstanceState
    private DeliveryMethod deliveryMethod;
    @InstanceState
    private Entity deliveryAddress;
    @InstanceState
    private Resource pharmacy;
    /**
     * Supplied by the caller, unlike pharmacyLocation, which setOrderDetails derives from the
     * pharmacy; the two are passed as origin and destination for map directions.
     */
    @InstanceState
    private Location referenceLocation;
    @InstanceState
    private Location pharmacyLocation;
    @InstanceState
    private CollectionResource promotionCollection;

    public static PrescriptionSubmitFragment newInstance() {
        return new PrescriptionSubmitFragment();
    }

    /**
     * Fails fast with a RuntimeException naming the host when the context does not implement
     * EventListener, so a wrongly wired activity crashes at attach time rather than silently
     * ignoring taps.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof EventListener) {
            this.listener = (EventListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " + EventListener.class.getSimpleName());
        }
    }

    /**
     * onCreate runs before onCreateView, so the fields restored here are already set when
     * updateLayout first runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API client from the activity goes to the restore helper along with the bundle and
        // this fragment.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
    }

    /**
     * Inflates the layout, binds each view, and registers this fragment as click listener for the
     * tappable areas and buttons and as editor-action listener for the notes field. It then draws
     * the current state once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prescription_submit, container, false);

        this.pharmacyView = view.findViewById(R.id.layout_pharmacy);
        this.pharmacyView.setOnClickListener(this);
        this.pharmacyNameTextView = view.findViewById(R.id.textview_pharmacy_name);
        this.pharmacyAddressTextView = view.findViewById(R.id.textview_pharmacy_address);
        this.pharmacyAdditionalDetailsView = view.findViewById(R.id.textview_pharmacy_additionaldetails);

        this.deliveryAddressView = view.findViewById(R.id.layout_delivery_address);
        this.deliveryAddressView.setOnClickListener(this);
        this.deliveryAddressNameTextView = view.findViewById(R.id.textview_delivery_address_name);
        this.deliveryAddressTextView = view.findViewById(R.id.textview_delivery_address);

        // The call and directions buttons are not kept as fields; they are needed only for click
        // routing.
        view.findViewById(R.id.button_call_pharmacy).setOnClickListener(this);
        view.findViewById(R.id.button_get_directions).setOnClickListener(this);

        this.prescriptionsView = view.findViewById(R.id.layout_prescriptions);
        this.prescriptionsView.setOnClickListener(this);
        this.prescriptionLabelTextView = view.findViewById(R.id.textview_prescription_label);
        this.snapshotThumbnailContainerView = view.findViewById(R.id.thumbnail_container);
        this.prescriptionsCountView = view.findViewById(R.id.textview_prescriptions_count);

        this.itemsView = view.findViewById(R.id.layout_items);
        this.itemsView.setOnClickListener(this);
        this.itemsCountView = view.findViewById(R.id.textview_items_count);

        this.prescriptionsAndItemsDividerView = view.findViewById(R.id.divider_prescriptions_and_items);

        this.promotionTextView = view.findViewById(R.id.textview_promotion);
        this.promotionDividerView = view.findViewById(R.id.divider_below_promotion);

        this.notesEditText = view.findViewById(R.id.edittext_notes);
        this.notesEditText.setOnEditorActionListener(this);
        this.doNotForgetReminderTextView = view.findViewById(R.id.textview_do_not_forget_reminder);

        this.sendButton = view.findViewById(R.id.button_send_prescription);
        this.sendButton.setOnClickListener(this);
        // Run after sendButton is bound, so a fragment recreated mid-submission comes back with
        // the button disabled.
        updateSendButtonState();

        // Drawn last because updateLayout touches nearly every bound view; calling it earlier in
        // this method would hit unbound fields.
        updateLayout();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hands the bundle and this fragment to InstanceStateHelper, the counterpart of the restore
     * call in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        InstanceStateHelper.saveInstanceState(outState, this);
    }

    /**
     * Routes each tap by view id. Tapping a summary area sends two analytics events (the tap and
     * the resulting navigation) and then asks the host to return to the step that produced that
     * data. The prescriptions and items areas both lead back to request creation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_pharmacy:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_tap_area, R.string.ga_label_pharmacy, getActivity());
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_navigate, R.string.ga_label_back_to_select_pharmacy, getActivity());
                if (null != this.listener) {
                    this.listener.onRequestReturnToPharmacyChooser();
                }
                break;

            case R.id.button_call_pharmacy:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_tap_button, R.string.ga_label_call_pharmacy, getActivity());
                if (null != this.listener) {
                    this.listener.onRequestCallPharmacy();
                }
                break;

            case R.id.button_get_directions:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_tap_button, R.string.ga_label_map_pharmacy, getActivity());
                if (null != this.listener) {
                    this.listener.onRequestShowMapDirections(this.referenceLocation, this.pharmacyLocation);
                }
                break;

            case R.id.layout_delivery_address:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_tap_area, R.string.ga_label_delivery_address, getActivity());
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_navigate, R.string.ga_label_back_to_enter_address, getActivity());
                if (null != this.listener) {
                    this.listener.onRequestReturnToEditAddress();
                }
                break;

            case R.id.layout_prescriptions:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_tap_area, R.string.ga_label_prescription, getActivity());
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_navigate, R.string.ga_label_back_to_create_request, getActivity());
                if (null != this.listener) {
                    this.listener.onRequestReturnToCreateRequest();
                }
                break;

            case R.id.layout_items:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_tap_area, R.string.ga_label_items, getActivity());
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_navigate, R.string.ga_label_back_to_create_request, getActivity());
                if (null != this.listener) {
                    this.listener.onRequestReturnToCreateRequest();
                }
                break;

            // The send path here does not test submittingRequest; it relies on the send button
            // being disabled, since a disabled view delivers no clicks while a request is in
            // flight.
            case R.id.button_send_prescription:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_confirm_request,
                        R.string.ga_action_tap_button, R.string.ga_label_send_to_pharmacy, getActivity());
                // The keyboard is hidden before the host acts, so it does not stay over whatever
                // screen follows.
                Utils.hideSoftKeyboard(getView(), getContext());
                if (null != this.listener) {
                    // The flag is set and the button disabled before the listener call, so the
                    // button is already off if the host starts the request synchronously.
                    this.submittingRequest = true;
                    updateSendButtonState();
                    // The notes are read at send time and passed as a string; the host receives
                    // nothing else from this call and uses its own order state.
                    final String notes = Utils.getFieldValue(this.notesEditText);
                    this.listener.onRequestSendPrescription(notes);
                }
                break;
        }
    }

    /**
     * Handles only IME_ACTION_SEND from the notes field, which sends like the button but checks
     * submittingRequest itself, because the keyboard action is not blocked by the disabled button.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;

        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                Utils.hideSoftKeyboard(getView(), getContext());
                if (null != this.listener && !this.submittingRequest) {
                    this.submittingRequest = true;
                    updateSendButtonState();
                    final String notes = Utils.getFieldValue(this.notesEditText);
                    this.listener.onRequestSendPrescription(notes);
                }
                // Returns true for the send action even when nothing was sent, so the keyboard
                // does not apply its default behavior. Any other action returns false and is left
                // to the default.
                handled = true;
                break;
        }
        return (handled);
    }

    public boolean isShown() {
        return (this.isShown);
    }

    /**
     * Also hides the soft keyboard, so it does not stay over the next screen while the notes field
     * holds focus.
     */
    public void onHideFragment() {
        this.isShown = false;
        Utils.hideSoftKeyboard(getView(), getContext());
    }

    /**
     * The error is not inspected; any failure simply re-enables sending so the user can retry.
     */
    public void onPrescriptionSendFailure(IOException error) {
        this.submittingRequest = false;
        updateSendButtonState();
    }

    /**
     * Success and both cancel callbacks below end the submission the same way: clear the flag and
     * re-enable the send button.
     */
    public void onPrescriptionSendSuccess(Resource createdResource) {
        this.submittingRequest = false;
        updateSendButtonState();
    }

    public void onRegistrationCanceled() {
        this.submittingRequest = false;
        updateSendButtonState();
    }

    public void onShowFragment() {
        this.isShown = true;
    }

    public void onSignonCanceled() {
        this.submittingRequest = false;
        updateSendButtonState();
    }

    /**
     * Stores the whole order and redraws. It needs the views from onCreateView, so the host must
     * call it only after the fragment's view exists. pharmacyLocation is recomputed from the
     * pharmacy on every call rather than being taken from the caller.
     */
    public void setOrderDetails(List<Prescription> prescriptions, List<OrderLine> orderLines,
                                DeliveryMethod deliveryMethod, Entity deliveryAddress, Resource pharmacy, Location referenceLocation,
                                CollectionResource promotionCollection) {
        this.prescriptions = prescriptions;
        this.orderLines = orderLines;
        this.deliveryMethod = deliveryMethod;
        this.deliveryAddress = deliveryAddress;
        this.pharmacy = pharmacy;
        this.referenceLocation = referenceLocation;
        this.pharmacyLocation = PharmacyHelper.getLocation(pharmacy);
        this.promotionCollection = promotionCollection;
        updateLayout();
    }

    /**
     * The only place the send button's enabled state changes, so it always reflects
     * submittingRequest after each call.
     */
    private void updateSendButtonState() {
        this.sendButton.setEnabled(!this.submittingRequest);
    }

    /**
     * Rebuilds every section from the fields: each section shows when its data is present and
     * non-empty and is set to GONE otherwise. It can run repeatedly, with no other state to keep
     * in step.
     */
    private void updateLayout() {
        if (null != this.pharmacy) {
            this.pharmacyNameTextView.setText(this.pharmacy.getDataForProperty("name"));
            // The pharmacy's address comes from its nested "address" entity and is formatted by
            // the same helper as the delivery address.
            this.pharmacyAddressTextView.setText(UserHelper.makeAddressString(this.pharmacy.<Entity>getObjectForProperty("address"), true, getContext()));
            this.pharmacyView.setVisibility(View.VISIBLE);
            this.pharmacyAdditionalDetailsView.setText(PharmacyHelper.getAdditionalDetailsString(this.pharmacy, getContext()));
        } else {
            this.pharmacyView.setVisibility(View.GONE);
        }

        if (null != this.deliveryAddress) {
            this.deliveryAddressNameTextView.setText(this.deliveryAddress.getDataForProperty("name"));
            this.deliveryAddressTextView.setText(UserHelper.makeAddressString(this.deliveryAddress, true, getContext()));
            this.deliveryAddressView.setVisibility(View.VISIBLE);
        } else {
            // The texts are cleared as well as hidden, so a removed address leaves no stale text
            // in the hidden views.
            this.deliveryAddressNameTextView.setText(null);
            this.deliveryAddressTextView.setText(null);
            this.deliveryAddressView.setVisibility(View.GONE);
        }

        if (null != this.prescriptions && !this.prescriptions.isEmpty()) {
            this.prescriptionsView.setVisibility(View.VISIBLE);
            // With exactly one prescription, the singular label is shown. If it has a server
            // resource, the count text reads "1"; otherwise its first snapshot is shown as a
            // thumbnail along with its snapshot count, which requires that snapshot list to be
            // non-empty. With three prescriptions, for example, the plural label and a count of
            // "3" are shown and the thumbnails are hidden.
            if (1 == this.prescriptions.size()) { // display first prescription or single image
                this.prescriptionLabelTextView.setText(R.string.text_prescription);
                Prescription prescription = this.prescriptions.get(0);
                if (null != prescription.getResource()) {
                    this.snapshotThumbnailContainerView.setVisibility(View.GONE);
                    this.prescriptionsCountView.setVisibility(View.VISIBLE);
                    this.prescriptionsCountView.setText(String.valueOf(this.prescriptions.size()));
                } else {
                    List<Snapshot> snapshots = prescription.getSnapshots();
                    this.snapshotThumbnailContainerView.setThumbnailFromSnapshot(snapshots.get(0));
                    this.snapshotThumbnailContainerView.setThumbnailCount(snapshots.size());
                    this.snapshotThumbnailContainerView.setVisibility(View.VISIBLE);
                    this.prescriptionsCountView.setVisibility(View.GONE);
                }
            } else {
                this.prescriptionLabelTextView.setText(R.string.text_prescriptions);
                this.snapshotThumbnailContainerView.setVisibility(View.GONE);
                this.prescriptionsCountView.setVisibility(View.VISIBLE);
                this.prescriptionsCountView.setText(String.valueOf(this.prescriptions.size()));
            }

            // The divider between the two sections appears only when both prescriptions and order
            // lines are non-empty; with no prescriptions it is hidden in the else branch below.
            if (null != this.orderLines && !this.orderLines.isEmpty()) {
                this.prescriptionsAndItemsDividerView.setVisibility(View.VISIBLE);
            } else {
                this.prescriptionsAndItemsDividerView.setVisibility(View.GONE);
            }
        } else {
            this.prescriptionsView.setVisibility(View.GONE);
            this.prescriptionsAndItemsDividerView.setVisibility(View.GONE);
        }

        if (null != this.orderLines && !this.orderLines.isEmpty()) {
            this.itemsCountView.setText(String.valueOf(this.orderLines.size()));
            this.itemsView.setVisibility(View.VISIBLE);
        } else {
            this.itemsView.setVisibility(View.GONE);
        }

        // Only the first member's "description" is shown, however many promotions the collection
        // holds.
        if (null != this.promotionCollection && 0 < this.promotionCollection.getMemberCount()) {
            String promotionText = this.promotionCollection.getMemberAt(0).getDataForProperty("description");
            this.promotionTextView.setText(promotionText);
            this.promotionTextView.setVisibility(View.VISIBLE);
            this.promotionDividerView.setVisibility(View.VISIBLE);
        } else {
            this.promotionTextView.setVisibility(View.GONE);
            this.promotionDividerView.setVisibility(View.GONE);
        }

        // With a null delivery method, the reminder text and the button label keep whatever they
        // had from the layout or from a previous call.
        if (this.deliveryMethod != null) {
            switch (this.deliveryMethod) {
                case Mail:
                    // The reminder to bring the paper prescription appears only when there are
                    // prescriptions; an order of items alone hides it. The Mail and PickUpInStore
                    // branches differ only in the reminder and label strings.
                    if (null != this.prescriptions && !this.prescriptions.isEmpty()) {
                        this.doNotForgetReminderTextView.setText(R.string.text_do_not_forget_prescription_when_delivery);
                        this.doNotForgetReminderTextView.setVisibility(View.VISIBLE);
                    } else {
                        this.doNotForgetReminderTextView.setVisibility(View.GONE);
                    }
                    // The button label is built by inserting the delivery-method word into one
                    // shared format string.
                    this.sendButton.setText(getString(R.string.text_send_to_pharmacy_for_x, getString(R.string.text_delivery)));
                    break;

                case PickUpInStore:
                    if (null != this.prescriptions && !this.prescriptions.isEmpty()) {
                        this.doNotForgetReminderTextView.setText(R.string.text_do_not_forget_prescription_when_pickup);
                        this.doNotForgetReminderTextView.setVisibility(View.VISIBLE);
                    } else {
                        this.doNotForgetReminderTextView.setVisibility(View.GONE);
                    }
                    this.sendButton.setText(getString(R.string.text_send_to_pharmacy_for_x, getString(R.string.text_pickup)));
                    break;
            }
        }
    }

    /**
     * Callbacks the host activity must provide. The fragment calls them in response to taps and
     * leaves the navigation, calls, maps and the send request to the host.
     */
    public interface EventListener {
        void onRequestAddSnapshot();

        void onRequestCallPharmacy();

        void onRequestDisplayPharmacyInfo();

        void onRequestReturnToCreateRequest();

        void onRequestReturnToEditAddress();

        void onRequestReturnToPharmacyChooser();

        /**
         * The host should later call one of onPrescriptionSendSuccess, onPrescriptionSendFailure,
         * onSignonCanceled or onRegistrationCanceled; until then the send button stays disabled.
         */
        void onRequestSendPrescription(String notes);

        void onRequestShowMapDirections(Location origin, Location destination);
    }
}
