/*
 * Shows one prescription (patient, date written, status, lines, photo attachments, prescriber and
 * filling pharmacy) and offers the signed-in user the one next step they may take on it, plus
 * cancel and view-document actions. Apart from opening the document, which runs in the nested
 * ViewModel, every fetch or change is asked of the host activity through EventListener or
 * EditModeEventListener. The host answers through the public on... callbacks, most of which store
 * the new state and call populateUI. State lives in @InstanceState fields, first filled from the
 * newInstance arguments; populateUI redraws everything and ends with updateActionButtons and
 * updateActionPanel, which read that same state.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IImageSet;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedModel;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.MedicalBusinessDatabase;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.PrescriptionDocumentModel;
import com.valvovex.apps.android.cyrenix.views.PrescriptionLinesView;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PrescriptionDisplayFragment
        extends FragmentBase<PrescriptionDisplayFragment.ViewModel>
        implements PrescriptionLinesView.EventListener {
    /**
     * Requests any host must handle; they cover reading, viewing the document and placing calls,
     * so a host that only implements this interface gets a read-only screen.
     */
    public static interface EventListener {
        public void onRequestFetchPrescription(Uri prescriptionURI);

        public void onRequestDisplayPrescriptionDocument(Resource document);

        public void onRequestCallPharmacy(IPharmacy pharmacy);
        public void onRequestCallMedicalBusiness(Resource medicalBusiness);
    }

    /**
     * Extra requests for a host that lets the user act on the prescription; every call site checks
     * for this type with instanceof, except onSignatureCaptured.
     */
    public static interface EditModeEventListener extends EventListener {
        public void onRequestReturnToMyPrescriptions(boolean orderUpdated);

        public void onRequestShowConfirmCancelPrescription();
        public void onRequestCancelPrescription(IPrescription prescription);

        /**
         * Called with the current order and prescription list so the host can send them back
         * through onPrescriptionLinesApprovalStatusUpdateSuccess or
         * onPrescriptionLinesApprovalStatusUpdateFailure.
         */
        public void onRequestUpdatePrescriptionLineAcceptStatus(Resource order, List<Prescription> prescriptions, Resource prescriptionResource, Entity prescriptionLine, boolean setIsAccepted);
        public void onRequestUpdateAllPrescriptionLineAcceptStatuses(Resource order, List<Prescription> prescriptions, Resource prescriptionResource, boolean setIsAccepted);

        public void onRequestInitiateNewOrder(Resource prescription, CollectionResource prescriptionOrders);

        public void onRequestClaimPrescription(Resource prescriptionEntity);
        public void onRequestMarkPrescriptionAsFilled(Resource prescriptionEntity);

        public void onPrescriptionUpdated(Resource prescriptionEntity);

        public void onRequestCaptureSignature();
        public void onRequestSubmitPrescription(Resource prescriptionEntity);

        public void onRequestDisplaySnapshots(IImageSet imageSet);
    }

    /**
     * Bundle keys for the newInstance arguments; onCreate reads them back only when no saved state
     * exists.
     */
    private static final String ARG_ORDER = "com.valvovex.data.order";
    private static final String ARG_PRESCRIPTIONS = "com.valvovex.data.prescriptions";
    private static final String ARG_PRESCRIPTION_URI = "com.valvovex.data.prescriptionURI";
    private static final String ARG_PRESCRIPTION = "com.valvovex.data.prescription";
    private static final String ARG_PRESCRIPTIONORDERS = "com.valvovex.data.prescriptionOrders";
    private static final String ARG_SHOWACCEPTORREJECT = "com.valvovex.data.showAcceptOrReject";
    private static final String ARG_SHOWACCEPTORREJECTIFANYACCEPTED = "com.valvovex.data.showAcceptOrRejectIfAnyAccepted";
    private static final String ARG_ALLOWACCEPTORREJECT = "com.valvovex.data.allowAcceptOrReject";
    private static final String ARG_ALLOWEDIT = "com.valvovex.data.allowEdit";
    private static final String ARG_ALLOWINITIATEORDER = "com.valvovex.data.allowInitiateOrder";

    /**
     * Fragment tag derived from the class name, for finding this fragment in a fragment manager.
     */
    public static final String TAG = PrescriptionDisplayFragment.class.getCanonicalName();

    /**
     * Packs every argument into the bundle; order and prescriptionOrders travel as Serializable
     * and are rebuilt against the API client in onCreate, while the prescription model and URI
     * travel as Parcelables.
     */
    public static PrescriptionDisplayFragment newInstance(Resource order, List<Prescription> prescriptions, Uri prescriptionURI, IPrescription prescription, CollectionResource prescriptionOrders, boolean showAcceptOrReject, boolean showAcceptOrRejectIfAnyAccepted, boolean allowAcceptOrReject, boolean allowInitiateOrder, boolean allowEdit) {
        PrescriptionDisplayFragment fragment = new PrescriptionDisplayFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        // putParcelableArrayList needs an ArrayList, so any other List type is copied into one; a
        // null list is stored as null.
        args.putParcelableArrayList(ARG_PRESCRIPTIONS, prescriptions != null ? new ArrayList<Prescription>(prescriptions) : null);
        args.putParcelable(ARG_PRESCRIPTION_URI, prescriptionURI);
        args.putParcelable(ARG_PRESCRIPTION, prescription);
        args.putSerializable(ARG_PRESCRIPTIONORDERS, prescriptionOrders);
        args.putBoolean(ARG_SHOWACCEPTORREJECT, showAcceptOrReject);
        args.putBoolean(ARG_ALLOWACCEPTORREJECT, allowAcceptOrReject);
        args.putBoolean(ARG_SHOWACCEPTORREJECTIFANYACCEPTED, showAcceptOrRejectIfAnyAccepted);
        args.putBoolean(ARG_ALLOWINITIATEORDER, allowInitiateOrder);
        args.putBoolean(ARG_ALLOWEDIT, allowEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject CyreNixApplication app;
    @Inject ViewModel.Factory viewModelFactory;
    @Inject PatientService patientService;

    /**
     * The attached host; null between onDetach and the next onAttach, which is why the request
     * methods below test it before use.
     */
    private PrescriptionDisplayFragment.EventListener listener;

    @BindView(R.id.loadingoverlay) View loadingOverlayView;

    @BindView(R.id.content) View contentView;

    @BindView(R.id.label_patient_name) TextView patientNameLabel;
    @BindView(R.id.textview_patient_name) TextView patientNameTextView;
    @BindView(R.id.label_patient_address) TextView patientAddressLabel;
    @BindView(R.id.textview_patient_address) TextView patientAddressTextView;
    @BindView(R.id.label_patient_dobage) TextView patientDOBAgeLabel;
    @BindView(R.id.textview_patient_dobage) TextView patientDOBAgeTextView;
    @BindView(R.id.label_patient_gender) TextView patientGenderLabel;
    @BindView(R.id.textview_patient_gender) TextView patientGenderTextView;

    @BindView(R.id.label_date_written) TextView dateWrittenLabel;
    @BindView(R.id.textview_date_written) TextView dateWrittenTextView;
    @BindView(R.id.textview_status) TextView statusTextView;

    /**
     * The three accept/reject flags are passed through to PrescriptionLinesView in populateUI,
     * where showAcceptOrRejectIfAnyAccepted can force showing but never hide.
     */
    @InstanceState private boolean showAcceptOrReject;
    @InstanceState private boolean showAcceptOrRejectIfAnyAccepted;
    @InstanceState private boolean allowAcceptOrReject;
    @BindView(R.id.radiogroup_acceptorrejectall) RadioGroup prescriptionLinesAcceptOrRejectAllRadioGroup;
    @BindView(R.id.layout_prescription_lines) PrescriptionLinesView prescriptionLinesView;

    @BindView(R.id.layout_photoattachments) View photoAttachmentsView;
    @BindView(R.id.textview_attachments_count) TextView attachmentsCountTextView;
    @BindView(R.id.divider_photoattachments) View photoAttachmentsDivider;

    @BindView(R.id.divider_below_lines) View dividerBelowLinesView;

    @BindView(R.id.layout_prescriber) View prescriberLayoutView;
    @BindView(R.id.textview_prescriber_name) TextView prescriberNameTextView;
    @BindView(R.id.textview_prescriber_business_name) TextView prescriberBusinessNameTextView;
    @BindView(R.id.textview_prescriber_address) TextView prescriberAddressTextView;
    @BindView(R.id.textview_prescriber_licno) TextView prescriberLicenseNoTextView;
    @BindView(R.id.button_call_prescriber) ImageButton callPrescriberImageButton;

    @BindView(R.id.layout_pharmacy) View pharmacyLayoutView;
    @BindView(R.id.textview_pharmacy_name) TextView pharmacyNameTextView;
    @BindView(R.id.textview_pharmacy_address) TextView pharmacyAddressTextView;

    @BindView(R.id.layout_action_panel) View actionPanelView;
    @BindView(R.id.button_view) ImageButton viewDocumentButton;
    @BindView(R.id.button_action) Button actionButton;
    @BindView(R.id.button_action_secondary) Button secondaryActionButton;

    /**
     * order, prescription (the raw resource) and prescriptionModel (the typed view of it) must
     * describe the same prescription; every callback that changes one resets the others together.
     */
    @InstanceState private Resource order;
    @InstanceState private Resource prescription;
    @InstanceState(elementType=Prescription.class)
    private List<Prescription> prescriptions;
    @InstanceState private CollectionResource prescriptionOrders;
    @InstanceState private boolean allowInitiateOrder;
    @InstanceState private Uri prescriptionURI;
    @InstanceState private IPrescription prescriptionModel;
    /**
     * True from fetchPrescription until onPrescriptionFetched, so onResume does not send a second
     * fetch while one is pending.
     */
    @InstanceState private boolean fetchingPrescription;
    @InstanceState private boolean allowEdit;

    public PrescriptionDisplayFragment() {
        super(ViewModel.class);
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_prescription_display;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement EventListener, so later code can rely on
        // listener being set while attached.
        if (!(context instanceof PrescriptionDisplayFragment.EventListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement " + PrescriptionDisplayFragment.EventListener.class.getSimpleName());
        }
        listener = (PrescriptionDisplayFragment.EventListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments; after a configuration change the
        // arguments still hold the first values, which callbacks may have replaced since.
        if( savedInstanceState != null ) {
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
        } else if( getArguments() != null ) {
            APIClient client = Utils.getAPIClient(getActivity());
            this.order = (Resource)Utils.getEntityForKey(getArguments(), ARG_ORDER, client);
            this.prescriptions = getArguments().getParcelableArrayList(ARG_PRESCRIPTIONS);
            this.prescriptionURI = getArguments().getParcelable(ARG_PRESCRIPTION_URI);
            this.prescriptionModel = getArguments().getParcelable(ARG_PRESCRIPTION);
            // A full model from the arguments overrides the URI argument, so the fragment can draw
            // at once and fetches nothing in onResume.
            if (prescriptionModel != null) {
                this.prescription = EntityBackedModel.recoverResource(prescriptionModel);
                this.prescriptionURI = prescriptionModel.getURI();
            }
            this.prescriptionOrders = (CollectionResource)Utils.getEntityForKey(getArguments(), ARG_PRESCRIPTIONORDERS, client);
            // Missing booleans default to false, so any argument bundle not built by newInstance
            // leaves every action hidden or disabled.
            this.showAcceptOrReject = getArguments().getBoolean(ARG_SHOWACCEPTORREJECT, false);
            this.showAcceptOrRejectIfAnyAccepted = getArguments().getBoolean(ARG_SHOWACCEPTORREJECTIFANYACCEPTED, false);
            this.allowAcceptOrReject = getArguments().getBoolean(ARG_ALLOWACCEPTORREJECT, false);
            this.allowInitiateOrder = getArguments().getBoolean(ARG_ALLOWINITIATEORDER, false);
            this.allowEdit = getArguments().getBoolean(ARG_ALLOWEDIT, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The lines view sends accept/reject requests back here, to be passed on to an
        // EditModeEventListener host.
        prescriptionLinesView.setEventListener(this);

        // Without a model the content stays hidden until onPrescriptionFetched runs populateUI,
        // which makes it visible again.
        if( prescriptionModel != null ) {
            populateUI();
        } else {
            contentView.setVisibility(View.GONE);
        }

        // Run even without a model so the action buttons start hidden rather than in their layout
        // defaults.
        updateActionButtons();

        // Each Boolean from the view model fades the loading overlay in (true) or out (false) on
        // the main thread.
        subscribeHelperMainThread(viewModel.loadingSignals(), RxUtils.fadeInOrOutView(loadingOverlayView));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When a recreate is pending the fragment is about to be rebuilt, so starting a fetch here
        // would be wasted.
        if( Utils.isRecreateRequested(getActivity()) ) {
            return;
        }

        // Fetches only when there is something to fetch (a URI but no model) and no request is
        // already out.
        if( this.prescriptionModel == null && this.prescriptionURI != null && !this.fetchingPrescription ) {
            fetchPrescription();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Called after the user confirms in the dialog the host shows for
     * onRequestShowConfirmCancelPrescription.
     */
    public void onCancelPrescriptionConfirmed() {
        if( listener != null && listener instanceof EditModeEventListener) {
            ((EditModeEventListener)listener).onRequestCancelPrescription(prescriptionModel);
        }
    }

    /**
     * Stops any document download in progress; disposing also sends false to the loading signals,
     * which hides the overlay.
     */
    public void onClosed() {
        viewModel.cancelPDFLoading();
    }

    public void onMarkPrescriptionAsFilledSuccess(Resource prescription) {
        if( listener != null && listener instanceof EditModeEventListener) {
            ((EditModeEventListener)listener).onPrescriptionUpdated(prescription);
        }
    }

    /**
     * The failed line is not used; the whole lines view is redrawn.
     */
    public void onPrescriptionLinesApprovalStatusUpdateFailure(Entity prescriptionLine) {
        prescriptionLinesView.refresh();
    }

    /**
     * Replaces the order and list with the host's, then looks for the entry whose resource URI
     * equals the shown prescription's URI, rebuilds model, resource and URI from it and redraws;
     * the loop stops at the first match. If nothing matches, the new order and list are kept but
     * the screen is not redrawn until a later populateUI. Requires prescription to be non-null.
     */
    public void onPrescriptionLinesApprovalStatusUpdateSuccess(Resource order, List<Prescription> prescriptions) {
        this.order = order;
        this.prescriptions = prescriptions;
        for(Prescription prescription : this.prescriptions ) {
            Resource prescriptionEntity = prescription.getResource();
            if( prescriptionEntity != null && prescriptionEntity.getURI().equals(this.prescription.getURI()) ) {
                this.prescriptionModel = new EntityBackedPrescription(prescriptionEntity);
                this.prescription = prescriptionEntity;
                // Converted through its string form because the resource URI type is not
                // android.net.Uri.
                this.prescriptionURI = Uri.parse(prescriptionEntity.getURI().toString());
                populateUI();
                break;
            }
        }
    }

    public void onPrescriptionCanceled(IPrescription prescription) {
        this.prescriptionModel = prescription;
        this.prescription = EntityBackedModel.recoverResource(prescription);
        populateUI();

        String toastString;
        // Each link of the chain can be null, so the toast falls back to the nameless wording
        // unless a patient full name exists.
        if (this.prescriptionModel.getPrescribedFor() != null && this.prescriptionModel.getPrescribedFor().getPatient() != null && this.prescriptionModel.getPrescribedFor().getPatient().getFullName() != null) {
            toastString = getString(R.string.text_prescription_canceled_with_name_toast, this.prescriptionModel.getPrescribedFor().getPatient().getFullName());
        } else {
            toastString = getString(R.string.text_prescription_canceled_toast);
        }
        Toast.makeText(getContext(), toastString, Toast.LENGTH_LONG).show();

        // true tells the host the list it returns to has changed.
        if( listener != null && listener instanceof EditModeEventListener ) {
            ((EditModeEventListener)listener).onRequestReturnToMyPrescriptions(true);
        }
    }

    public void onPrescriptionClaimed(Resource prescription) {
        this.prescriptionModel = new EntityBackedPrescription(prescription);
        this.prescription = prescription;
        populateUI();

        String toastString = getString(R.string.text_prescription_claimed_toast);
        Toast.makeText(getContext(), toastString, Toast.LENGTH_LONG).show();
    }

    public void onPrescriptionSubmitted(Resource prescription) {
        this.prescriptionModel = new EntityBackedPrescription(prescription);
        // Offline, the local medical-business database is not updated here; online, the submitted
        // prescription is written there under the authenticated user's medical business.
        if( !Utils.isOfflineMode(getActivity()) ) {
            // update database
            MedicalBusinessDatabase.instance().updatePrescription(UserHelper.getMedicalBusinessURI(Utils.getAuthenticatedUser(getActivity())), this.prescriptionModel, true, getContext(), null);
        }
        this.prescription = prescription;
        populateUI();

        // The patient name for the toast comes from the new resource, not from the model built
        // from it above.
        String toastString = getString(R.string.text_prescription_submitted_toast, UserHelper.makeFullnameString((IPerson) PrescriptionHelper.getPatient(prescription)));
        Toast.makeText(getContext(), toastString, Toast.LENGTH_LONG).show();

        if( listener != null && listener instanceof EditModeEventListener ) {
            ((EditModeEventListener)listener).onRequestReturnToMyPrescriptions(true);
        }
    }

    /**
     * Unlike the other callbacks, no toast and no navigation; the screen is only redrawn.
     */
    public void onPrescriptionUpdated(IPrescription prescription) {
        this.prescriptionModel = prescription;
        this.prescription = EntityBackedModel.recoverResource(prescription);
        populateUI();
    }

    /**
     * PrescriptionLinesView.EventListener callback; forwarded only when the host supports editing,
     * otherwise the request is dropped.
     */
    @Override
    public void onRequestUpdateAllPrescriptionLineAcceptStatuses(Resource order, List<Prescription> prescriptions, Resource prescriptionEntity, boolean approved) {
        if( listener != null && listener instanceof EditModeEventListener) {
            ((EditModeEventListener)listener).onRequestUpdateAllPrescriptionLineAcceptStatuses(order, prescriptions, prescriptionEntity, approved);
        }
    }

    @Override
    public void onRequestUpdatePrescriptionLineAcceptStatus(Resource order, List<Prescription> prescriptions, Resource prescription, Entity prescriptionLine, boolean approved) {
        if( listener != null && listener instanceof EditModeEventListener) {
            ((EditModeEventListener)listener).onRequestUpdatePrescriptionLineAcceptStatus(order, prescriptions, prescription, prescriptionLine, approved);
        }
    }

    /**
     * Refetches even when a model is present; nothing happens while no listener is attached.
     */
    public void refresh() {
        fetchPrescription();
    }

    /**
     * These setters only store the flag; the buttons change at the next populateUI or
     * onCreateView.
     */
    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public void setAllowInitiateOrder(boolean allowInitiateOrder) {
        this.allowInitiateOrder = allowInitiateOrder;
    }

    public void setShowAcceptOrRejectIfAnyAccepted(boolean showAcceptOrRejectIfAnyAccepted) {
        this.showAcceptOrRejectIfAnyAccepted = showAcceptOrRejectIfAnyAccepted;
    }

    /**
     * The host's answer to onRequestFetchPrescription; stores every piece, redraws, then clears
     * the in-flight flag and hides the overlay that fetchPrescription showed.
     */
    public void onPrescriptionFetched(IPrescription prescription, CollectionResource prescriptionOrders, Resource order, List<Prescription> prescriptions) {
        this.prescriptionModel = prescription;
        this.prescription = EntityBackedModel.recoverResource(prescription);
        this.prescriptionOrders = prescriptionOrders;
        this.order = order;
        this.prescriptions = prescriptions;
        this.prescriptionURI = Uri.parse(prescription.getURI().toString());

        populateUI();

        this.fetchingPrescription = false;
        loadingOverlayView.setVisibility(View.GONE);
    }

    /**
     * Second half of submitting: the action button asked the host to capture a signature, and once
     * it is captured the submit patch goes to the host. The listener is cast without a check, so
     * the host must be an EditModeEventListener and attached.
     */
    public void onSignatureCaptured() {
        PrescriptionDisplayFragment.EditModeEventListener editModeEventListener = (PrescriptionDisplayFragment.EditModeEventListener) listener;
        editModeEventListener.onRequestSubmitPrescription(createSubmitPatch());
    }

    /**
     * Fetches only when the URI really changes; passing the current URI again does nothing, and a
     * null URI is stored and then fetched if it differs.
     */
    public void setPrescriptionURI(Uri prescriptionURI) {
        if( this.prescriptionURI == null || !this.prescriptionURI.equals(prescriptionURI) ) {
            this.prescriptionURI = prescriptionURI;
            fetchPrescription();
        }
    }

    private Resource createSubmitPatch() {
        // Builds, from withURIOnly(), a resource holding only the URI and one fillStatus value in
        // the cyrenix vocabulary, so the submit request carries just that field.
        return (Resource) prescription.withURIOnly().setDataForProperty("cyrenix", "fillStatus", "http://cyrenix.com/vocab#PrescriptionUnfilled");
    }

    private void fetchPrescription() {
        // With no listener the call is dropped and the flag stays false, so onResume can try again
        // later.
        if( listener != null ) {
            loadingOverlayView.setVisibility(View.VISIBLE);
            // The action panel stays hidden while loading; populateUI brings it back through
            // updateActionPanel.
            actionPanelView.setVisibility(View.GONE);
            this.fetchingPrescription = true;
            listener.onRequestFetchPrescription(prescriptionURI);
        }
    }

    /**
     * Needs a non-null prescriptionModel; each section is either filled or hidden explicitly, so
     * redrawing after a state change leaves nothing from the previous prescription.
     */
    private void populateUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        Resource authenticatedUser = Utils.getAuthenticatedUser(getActivity());

        Date dateWritten = prescriptionModel.getDateWritten();
        if( dateWritten != null ) {
            dateWrittenTextView.setText(Utils.buildDateTimeString(dateWritten, false, getContext()));
        } else {
            dateWrittenTextView.setText(null);
        }
        // Filled, PartiallyFilled and New have their own text; every other status, and null, shows
        // as unfilled.
        if (prescriptionModel.getStatus() == IPrescription.Status.Filled) {
            statusTextView.setText(R.string.text_status_filled);
        } else if (prescriptionModel.getStatus() == IPrescription.Status.PartiallyFilled) {
            statusTextView.setText(R.string.text_status_partially_filled);
        } else if (prescriptionModel.getStatus() == IPrescription.Status.New) {
            statusTextView.setText(R.string.text_status_new);
        } else {
            statusTextView.setText(R.string.text_status_unfilled);
        }

        IPatientAccount pa = prescriptionModel.getPrescribedFor();
        if( pa != null ) {
            IPatient patient = pa.getPatient();
            String patientName = pa.getPatient().getName();
            // Prescribers and their assistants also see the record number, e.g. name "Name" and
            // record "12345" give "Name (12345)"; a blank record number adds nothing.
            if (patientName != null && UserHelper.isPrescriberOrPrescriberAssistant(authenticatedUser)) {
                String recordNumber = pa.getRecordNumber();
                if (Utils.isNotBlank(recordNumber)) {
                    patientName += " (" + recordNumber + ")";
                }
            }
            Utils.updateLabelAndField(patientNameLabel, patientNameTextView, patientName);
            String address = patient.getAddress() != null ? patient.getAddress().getDescription() : null;
            Utils.updateLabelAndField(patientAddressLabel, patientAddressTextView, address);
            String dobAge = Utils.buildDateString(patient.getBirthdate(), getContext());
            Utils.updateLabelAndField(patientDOBAgeLabel, patientDOBAgeTextView, dobAge);
            String gender = patient.getGender() != null ? patient.getGender().toString() : null;
            Utils.updateLabelAndField(patientGenderLabel, patientGenderTextView, gender);
        } else {
            patientNameLabel.setVisibility(View.GONE);
            patientNameTextView.setVisibility(View.GONE);
            patientAddressLabel.setVisibility(View.GONE);
            patientAddressTextView.setVisibility(View.GONE);
            patientDOBAgeLabel.setVisibility(View.GONE);
            patientDOBAgeTextView.setVisibility(View.GONE);
            patientGenderLabel.setVisibility(View.GONE);
            patientGenderTextView.setVisibility(View.GONE);
        }

        // A local copy so the field keeps its passed value: with showAcceptOrRejectIfAnyAccepted
        // set and at least one accepted line it becomes true, otherwise the passed value stays.
        boolean showAcceptOrReject = this.showAcceptOrReject;
        if( this.showAcceptOrRejectIfAnyAccepted ) {
            if( PrescriptionHelper.isAnyLineAccepted(prescriptionModel.getLines()) ) {
                showAcceptOrReject = true;
            }
        }

        prescriptionLinesView.setOrderAndPrescription(order, prescriptions, prescriptionModel, showAcceptOrReject, allowAcceptOrReject);

        IImageSet snapshots = prescriptionModel.getImageSet();
        // The attachment count shows only for a non-empty image set, and its divider only when
        // there are lines above it to separate.
        if (snapshots != null && !snapshots.isEmpty()) {
            attachmentsCountTextView.setText(String.valueOf(snapshots.getCount()));
            photoAttachmentsView.setVisibility(View.VISIBLE);
            if (!prescriptionModel.getLines().isEmpty()) {
                photoAttachmentsDivider.setVisibility(View.VISIBLE);
            } else {
                photoAttachmentsDivider.setVisibility(View.GONE);
            }
        } else {
            photoAttachmentsView.setVisibility(View.GONE);
            photoAttachmentsDivider.setVisibility(View.GONE);
        }

        // The prescriber block is meant for users who are not prescribers themselves; the divider
        // below the lines is tied to that block.
        if( !UserHelper.isPrescriberOrPrescriberAssistant(authenticatedUser) ) {
            Entity prescriber = PrescriptionHelper.getPrescriber(prescription);
            Resource medicalBusiness = (Resource) PrescriptionHelper.getMedicalBusiness(prescription);
            if( medicalBusiness != null ) {
                // For a business of type "Physician" the business name stands in for the
                // prescriber's name and the separate business line is hidden.
                if( "Physician".equals(medicalBusiness.getType()) ) {
                    prescriberNameTextView.setText(UserHelper.getName(medicalBusiness));
                    prescriberBusinessNameTextView.setVisibility(View.GONE);
                } else {
                    prescriberNameTextView.setText(UserHelper.makeFullnameString(prescriber));
                    prescriberBusinessNameTextView.setText(UserHelper.getName(medicalBusiness));
                    prescriberBusinessNameTextView.setVisibility(View.VISIBLE);
                }

                Entity businessAddress = UserHelper.getAddress(medicalBusiness);
                if (businessAddress != null) {
                    prescriberAddressTextView.setText(UserHelper.makeAddressString(businessAddress, false, getContext()));
                    prescriberAddressTextView.setVisibility(View.VISIBLE);
                } else {
                    prescriberAddressTextView.setText(null);
                    prescriberAddressTextView.setVisibility(View.GONE);
                }

                Entity license = UserHelper.getLicense(medicalBusiness);
                String licenseNumber = UserHelper.getLicenseNumber(license);
                if( licenseNumber != null ) {
                    prescriberLicenseNoTextView.setText(getString(R.string.text_lic_nnn, licenseNumber));
                    prescriberLicenseNoTextView.setVisibility(View.VISIBLE);
                } else {
                    prescriberLicenseNoTextView.setText(null);
                    prescriberLicenseNoTextView.setVisibility(View.GONE);
                }

                // The call button appears only when the business has a telephone, since
                // onCallPrescriberClicked passes that business to the host.
                if( UserHelper.getTelephone(medicalBusiness) != null ) {
                    callPrescriberImageButton.setVisibility(View.VISIBLE);
                } else {
                    callPrescriberImageButton.setVisibility(View.GONE);
                }
            } else {
                prescriberNameTextView.setText(UserHelper.makeFullnameString(prescriber));
                prescriberNameTextView.setVisibility(View.VISIBLE);

                prescriberBusinessNameTextView.setVisibility(View.GONE);
                prescriberAddressTextView.setVisibility(View.GONE);
                prescriberLicenseNoTextView.setVisibility(View.GONE);
                callPrescriberImageButton.setVisibility(View.GONE);
            }
            prescriberLayoutView.setVisibility(View.VISIBLE);
            dividerBelowLinesView.setVisibility(View.VISIBLE);
        } else {
            prescriberLayoutView.setVisibility(View.GONE);
            dividerBelowLinesView.setVisibility(View.GONE);
        }
        // Pharmacy representatives do not see the pharmacy block; for others it needs both a
        // fulfilling pharmacy and its name.
        if( !UserHelper.isPharmacyRepresentative(authenticatedUser) ) {
            IPharmacy fulfilledBy = prescriptionModel.getFulfilledBy();
            String name = null;
            if (fulfilledBy != null) {
                name = fulfilledBy.getName();
            }
            if (fulfilledBy != null && name != null) {
                pharmacyNameTextView.setText(name);
                String address = UserHelper.makeAddressString(fulfilledBy.getAddress(), true, getContext());
                pharmacyAddressTextView.setText(address);
                pharmacyLayoutView.setVisibility(View.VISIBLE);
            } else {
                pharmacyLayoutView.setVisibility(View.GONE);
            }
        } else {
            pharmacyLayoutView.setVisibility(View.GONE);
        }

        updateActionButtons();
        updateActionPanel();

        // Shown last so the content appears only after every field is set.
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks at most one main action by priority and shows the cancel action separately; a text id
     * of 0 means no main button, since resource ids are positive.
     */
    private void updateActionButtons() {
        Resource authenticatedUser = Utils.getAuthenticatedUser(getActivity());
        boolean offlineMode = Utils.isOfflineMode(getActivity());

        int buttonTextResId = 0;

        if (prescriptionModel != null) {
            if( !offlineMode ) {
                // When the user may start an order from here, this branch wins even if no button
                // results: a filled prescription or an open order shows nothing, and claim, fill
                // and submit are not checked.
                if (prescriptionOrders != null && allowInitiateOrder && UserHelper.canCreateOrders(authenticatedUser)) {
                    // user can initiate an order
                    if (!(prescriptionModel.getStatus() == IPrescription.Status.Filled || PrescriptionHelper.hasOpenOrder(prescriptionOrders))) {
                        buttonTextResId = R.string.text_initiate_request;
                    }
                } else if (PrescriptionHelper.canClaim(prescription, authenticatedUser)) {
                    buttonTextResId = R.string.text_action_I_will_fill;
                } else if (PrescriptionHelper.canMarkAsFilled(prescription, authenticatedUser)) {
                    buttonTextResId = R.string.text_action_I_have_filled;
                } else if (PrescriptionHelper.canSubmit(prescription, authenticatedUser)) {
                    // A prescription the user may submit shows "submit" once isComplete(true)
                    // holds, otherwise "complete"; both lead to signature capture.
                    if (prescriptionModel.isComplete(true)) {
                        buttonTextResId = R.string.text_submit_prescription;
                    } else {
                        buttonTextResId = R.string.text_complete_prescription;
                    }
                }
            } else {
                // user is offline
                if( UserHelper.isPrescriber(authenticatedUser) && prescriptionModel.getStatus() == IPrescription.Status.New && prescriptionModel.isComplete(true) ) {
                    buttonTextResId = R.string.text_complete_prescription;
                }
            }
        }
        if (buttonTextResId > 0) {
            actionButton.setText(buttonTextResId);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        // Cancel is decided on its own and can show next to any main action.
        if (prescriptionModel != null && PrescriptionHelper.canCancel(prescriptionModel, authenticatedUser, offlineMode)) {
            secondaryActionButton.setText(R.string.text_cancel_prescription);
            secondaryActionButton.setVisibility(View.VISIBLE);
        } else {
            secondaryActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * The panel is shown only for the view-document button, which needs online mode and a
     * document; with no model both stay hidden.
     */
    private void updateActionPanel() {
        boolean showPanel = false;
        if( prescriptionModel != null ) {
            if( !Utils.isOfflineMode(getActivity()) && prescriptionModel.hasDocument() ) {
                viewDocumentButton.setVisibility(View.VISIBLE);
                showPanel = true;
            } else {
                viewDocumentButton.setVisibility(View.GONE);
            }
        } else {
            viewDocumentButton.setVisibility(View.GONE);
        }

        if( showPanel ) {
            actionPanelView.setVisibility(View.VISIBLE);
        } else {
            actionPanelView.setVisibility(View.GONE);
        }
    }

    //region UI Events

    @SuppressWarnings("unused")
    @OnClick(R.id.layout_photoattachments) void onPhotoAttachmentsViewClicked() {
        // The image set comes from the current model, so this assumes one is loaded; the click is
        // ignored for read-only hosts.
        if(listener != null && listener instanceof EditModeEventListener) {
            ((EditModeEventListener)listener).onRequestDisplaySnapshots(prescriptionModel.getImageSet());
        }
    }

    /**
     * Asks the host to call the pharmacy that filled the prescription; the value passed may be
     * null.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.button_call_pharmacy) void onCallPharmacyButtonClicked() {
        if( listener != null ) {
            IPharmacy pharmacy = prescriptionModel.getFulfilledBy();
            listener.onRequestCallPharmacy(pharmacy);
        }
    }

    /**
     * Chooses the request by comparing the button's displayed text with the strings set in
     * updateActionButtons, so those strings must stay distinct and the button text is the only
     * record of the chosen action.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.button_action) void onActionButtonClicked() {
        if( listener != null && listener instanceof EditModeEventListener) {
            Resource authenticatedUser = Utils.getAuthenticatedUser(getActivity());
            if( actionButton.getText().equals(getString(R.string.text_initiate_request)) ) {
                ((EditModeEventListener)listener).onRequestInitiateNewOrder(prescription, prescriptionOrders);
            } else if( actionButton.getText().equals(getString(R.string.text_action_I_will_fill)) ) {
                ((EditModeEventListener)listener).onRequestClaimPrescription(prescription);
            } else if( actionButton.getText().equals(getString(R.string.text_action_I_have_filled)) ) {
                ((EditModeEventListener)listener).onRequestMarkPrescriptionAsFilled(prescription);
            } else if( actionButton.getText().equals(getString(R.string.text_submit_prescription))
                    || actionButton.getText().equals(getString(R.string.text_complete_prescription)) ) {
                ((EditModeEventListener)listener).onRequestCaptureSignature();
            }
        }
    }

    /**
     * Like the main button, dispatches by displayed text; cancel only opens the host's
     * confirmation, and onCancelPrescriptionConfirmed follows.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.button_action_secondary) void onSecondaryActionButtonClicked() {
        if( listener != null && listener instanceof EditModeEventListener) {
            if( secondaryActionButton.getText().equals(getString(R.string.text_cancel_prescription)) ) {
                ((EditModeEventListener)listener).onRequestShowConfirmCancelPrescription();
            }
        }
    }

    /**
     * Pushes the current model synchronously into the view model's consumer, which starts the
     * document download.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.button_view) void onViewDocumentButtonClicked() {
        Observable.just(prescriptionModel).subscribe(viewModel.consumeViewPrescriptionPDFRequest);
    }

    /**
     * Passes the prescription's medical business, the same one whose telephone decided the
     * button's visibility.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.button_call_prescriber) void onCallPrescriberClicked() {
        if( listener != null ) {
            Resource medicalBusiness = (Resource) PrescriptionHelper.getMedicalBusiness(prescription);
            listener.onRequestCallMedicalBusiness(medicalBusiness);
        }
    }

    //endregion

    public static class ViewModel extends ViewModelBase {
        /**
         * Loads and shows the prescription document and reports loading through loadingSignals,
         * which the fragment turns into the overlay.
         */
        private final PatientService patientService;

        /**
         * Kept private and exposed with hide() so the fragment can observe but not emit.
         */
        private final PublishSubject<Boolean> loadingSignalSubject = PublishSubject.create();
        public Observable<Boolean> loadingSignals() {
            return loadingSignalSubject.hide();
        }
        /**
         * The download in progress, or null when none; both terminate and dispose reset it.
         */
        private Disposable loadingPDFDisposable;

        public void cancelPDFLoading() {
            if (loadingPDFDisposable != null) {
                loadingPDFDisposable.dispose();
            }
        }

        private ViewModel(ViewModelCommonInjectables injectables) {
            super(injectables);
            this.patientService = injectables.patientService;
            registerSubject(loadingSignalSubject);
        }
        
        /**
         * Copies the prescription's document, names the copy with the file name
         * PrescriptionDocumentModel builds, and opens it with loading reported on the subject.
         */
        public final Consumer<IPrescription> consumeViewPrescriptionPDFRequest = new Consumer<IPrescription>() {
            @Override
            public void accept(IPrescription prescription) {
                IPatientAccountDocument.Default pad = IPatientAccountDocument.Default.CopyHelpers.copyOf(prescription.getDocument());
                pad.setName(new PrescriptionDocumentModel(prescription).createDocumentFileName(null, app));
                // doAfterTerminate clears the handle after success or error; doOnDispose, hit
                // through cancelPDFLoading, also sends false because the load ends without
                // finishing.
                loadingPDFDisposable = viewPatientAccountDocument(pad, patientService, loadingSignalSubject)
                        .doAfterTerminate(() -> { loadingPDFDisposable = null; })
                        .doOnDispose(() -> { loadingPDFDisposable = null; loadingSignalSubject.onNext(false); })
                        .subscribe();
                // Also tracked by the base class, which can dispose it with the view model's other
                // work.
                addDisposable(loadingPDFDisposable);
            }
        };
        
        /**
         * Makes the private ViewModel constructor reachable from ViewModelProvider with the shared
         * injectables.
         */
        public static class Factory implements ViewModelProvider.Factory {
            private final ViewModelCommonInjectables injectables;
            @Inject public Factory(ViewModelCommonInjectables injectables) {
                this.injectables = injectables;
            }
            @SuppressWarnings("unchecked")
            @Override
            public <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass) {
                // Accepts a request for ViewModel or any of its supertypes and refuses any other
                // class.
                if (!modelClass.isAssignableFrom(ViewModel.class)) {
                    throw new IllegalArgumentException("modelClass must be " + ViewModel.class.getName());
                }
                return (T) new ViewModel(injectables);
            }
        }
    }
}
