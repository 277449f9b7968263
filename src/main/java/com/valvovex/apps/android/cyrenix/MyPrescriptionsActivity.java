/*
 * Hosts four fragments from one layout: a prescription list, a prescription detail view, a
 * snapshot viewer and a filter panel. Saved boolean flags decide what is on screen; each handler
 * changes a flag and then calls updateUI, which sets fragment visibility and header state from
 * those flags. Fragment requests arrive through listener callbacks and are served either from the
 * local MedicalBusinessDatabase or by starting an API client operation. Operation results come
 * back by operation ID in onAPIClientOperationSuccess and onAPIClientOperationFailure and are
 * routed to the fragment that asked. While a detail pane covers the list, list refreshes are
 * recorded in a flag and run when the list shows again.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.models.IImageSet;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedModel;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.db.MedicalBusinessDatabase;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.CancelPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.ClaimPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionsOperation;
import com.valvovex.apps.android.cyrenix.operations.MarkPrescriptionAsFilledOperation;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Displays the user's prescriptions.
 */
public class MyPrescriptionsActivity extends CyreNixActivity implements HeaderNewView.EventListener, MyPrescriptionsFragment.EventListener,
        PrescriptionDisplayFragment.EditModeEventListener, SnapshotDisplayFragment.EventListener,
        PrescriptionFilterPanelFragment.EventListener {


    //
    // Dialog tags
    private static String DIALOGTAG_CONFIRMCANCELPRESCRIPTION = "com.valvovex.tag.CONFIRMCANCELPRESCRIPTION";
    /**
     * Tag for the storage permission rationale dialog that onRequestDisplayPrescriptionDocument
     * opens.
     */
    private static String DIALOGTAG_SHOWWRITEEXTERNALSTORAGEREQUESTPERMISSIONRATIONALE = "com.valvovex.tag.DIALOGTAG_SHOWWRITEEXTERNALSTORAGEREQUESTPERMISSIONRATIONALE";

    //
    // Resources
    @BindInt(R.integer.offline_mode_pagesize)
    int offlineModePageSize;

    //
    // Views
    @BindView(R.id.header)
    HeaderNewView headerView;

    //
    // State
    @InstanceState
    private boolean displayFragmentShown;
    /**
     * Prescription whose document is waiting on the write-storage permission. It is set when the
     * rationale dialog opens, cleared on cancel, on the negative button or on denial, and consumed
     * on grant. It is saved state, so it survives recreation while the permission prompt is up.
     */
    @InstanceState
    private Resource pendingPrescriptionForDocumentDisplay;
    /**
     * Patient account read from the launching intent. When non-null, initFromIntent freezes the
     * patient filter to it, and updateUI puts the patient's full name in the list title and
     * enables back navigation.
     */
    @InstanceState
    private IPatientAccount prescribedFor;
    /**
     * Records that a list refresh was requested while the detail or snapshot pane covered the
     * list. Each path that closes a pane resets this flag before calling refresh, so a deferred
     * refresh runs once.
     */
    @InstanceState
    private boolean refreshMyPrescriptionsFragmentWhenShown;
    /**
     * Filter panel visibility. updateUI honours it only in the list branch, so the panel never
     * shows over the detail or snapshot pane.
     */
    @InstanceState
    private boolean prescriptionFilterPanelShown;
    /**
     * Snapshot pane visibility. updateUI checks it before displayFragmentShown, so snapshots
     * opened from a displayed prescription cover it. Closing the snapshots reveals the
     * still-flagged detail pane.
     */
    @InstanceState
    private boolean snapshotFragmentShown;
    //
    // Private
    private PrescriptionDisplayFragment prescriptionDisplayFragment;
    /**
     * Fragment references are looked up from the layout in every onCreate rather than saved. The
     * rest of the class calls them directly, so the layout must declare all four.
     */
    private MyPrescriptionsFragment myPrescriptionsFragment;
    private SnapshotDisplayFragment snapshotDisplayFragment;
    private PrescriptionFilterPanelFragment prescriptionFilterPanelFragment;
    // Set once the activity's intent has been processed, so it is handled only once.
    @InstanceState
    private boolean intentActionHandled;


    //////////////////////////////////////////////
    //
    // BaseActivity overrides
    //
    //////////////////////////////////////////////

    /**
     * Called when the activity is starting.
     * @param savedInstanceState Previously saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Without an authenticated user the activity finishes and returns before the content view
        // is set, so no views are bound and no fragments are looked up.
        if ( getAuthenticatedUserResource() == null ) {
            // There is no authenticated user, so we shouldn't be here.
            finish();
            return;
        }
        setContentView( R.layout.activity_my_prescriptions );
        // Binding must follow setContentView; it fills headerView and offlineModePageSize, which
        // the code below and the offline paging path use.
        ButterKnife.bind( this );

        // Initialize the header
        headerView.setEventListener(this);
        headerView.setNavBackEnabled( false );

        // Configure the header for offline mode.
        if ( UserHelper.canWorkOffline( getAuthenticatedUserResource() )) {
            headerView.setOnlineIndicatorEnabled( true );
            headerView.setOnlineIndicator( !isOffline(), false );
        } else {
            headerView.setOnlineIndicatorEnabled( false );
        }

        headerView.showOrderListPadding( true );

        // The fragments are declared in the layout, so findFragmentById finds them as soon as
        // setContentView has run.
        myPrescriptionsFragment = (MyPrescriptionsFragment)getSupportFragmentManager().findFragmentById( R.id.fragment_my_prescriptions );
        prescriptionDisplayFragment = (PrescriptionDisplayFragment)getSupportFragmentManager().findFragmentById( R.id.fragment_prescription_display );
        prescriptionDisplayFragment.setAllowInitiateOrder( true );
        prescriptionDisplayFragment.setShowAcceptOrRejectIfAnyAccepted( true );
        // Editing is offered only when checkWritePrescriptionAppInstalled reports the
        // write-prescription app as present.
        prescriptionDisplayFragment.setAllowEdit( checkWritePrescriptionAppInstalled( false ));
        snapshotDisplayFragment = (SnapshotDisplayFragment)getSupportFragmentManager().findFragmentById( R.id.fragment_display_snapshots );
        snapshotDisplayFragment.setAllowInitiateOrder( true );
        prescriptionFilterPanelFragment = (PrescriptionFilterPanelFragment)getSupportFragmentManager().findFragmentById( R.id.fragment_prescription_filter_panel );
        prescriptionFilterPanelFragment.setAllowPatientAccountSearch( false );
        // Applies the flags restored by @InstanceState, so after recreation the same pane, title
        // and back state reappear.
        updateUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here leaves intentActionHandled false, so the intent is processed on a later
        // resume instead.
        if (isRecreateRequested()) {
            return;
        }
        // intentActionHandled is saved state, so recreating the activity does not re-run
        // initFromIntent and reset the user's filter choices.
        if (getIntent() != null && intentActionHandled == false ) {
            intentActionHandled = true;
            initFromIntent(getIntent());
            updateUI();
        }
    }

    /**
     * Overrides back button operation to close the prescription filter panel or the snapshot display fragment
     * if either is showing.
     */
    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: filter panel, then snapshots, then the detail pane,
        // and only then the activity. Example: a prescription is open and its snapshots are
        // showing. The first back hides the snapshots and reveals the detail pane; the second back
        // returns to the list.
        if ( prescriptionFilterPanelShown ) {
            prescriptionFilterPanelShown = false;
            updateUI();
            myPrescriptionsFragment.onFilterPanelClosed();
            return;
        }
        if ( snapshotFragmentShown ) {
            snapshotFragmentShown = false;
            updateUI();
            // Runs the list refresh deferred by refreshPrescriptionsList while the snapshots
            // covered the list.
            if ( refreshMyPrescriptionsFragmentWhenShown ) {
                refreshMyPrescriptionsFragmentWhenShown = false;
                myPrescriptionsFragment.refresh();
            }
            return;
        }
        if ( displayFragmentShown ) {
            closeDisplayFragment();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDialogCanceled(int dialogCode) {
        switch ( dialogCode ) {
            // Cancelling the rationale dialog drops the pending prescription, so its document is
            // not displayed.
            case R.id.dialogCode_showWriteExternalStorageRequestPermissionRationale:
                pendingPrescriptionForDocumentDisplay = null;
                break;
            default:
                super.onDialogCanceled(dialogCode);
                break;
        }
    }

    @Override
    public void onDialogNegativeAction(int dialogCode, Bundle data) {
        switch ( dialogCode ) {
            case R.id.dialogCode_showWriteExternalStorageRequestPermissionRationale:
                pendingPrescriptionForDocumentDisplay = null;
                break;
            default:
                super.onDialogNegativeAction(dialogCode, data);
                break;
        }
    }

    /**
     * Dispatches positive dialog actions to the appropriate handlers.
     *
     * @param dialogCode The dialog which was confirmed.
     * @param data The bundle of associated data.
     */
    @Override
    public void onDialogPositiveAction(int dialogCode, Bundle data) {
        switch ( dialogCode ) {
            case R.id.dialogCode_confirmCancelPrescription:
                prescriptionDisplayFragment.onCancelPrescriptionConfirmed();
                break;
            case R.id.dialogCode_showWriteExternalStorageRequestPermissionRationale:
                // Accepting the rationale asks for the permission. The outcome comes back through
                // onWriteExternalStorageAccessGranted or onWriteExternalStorageAccessDenied, which
                // consume pendingPrescriptionForDocumentDisplay.
                requestWriteExternalStoragePermission();
                break;
            case R.id.dialogCode_signPrescriptionForSend:
                // The drawn signature is saved to a file keyed by the authenticated user's URI.
                // The listener then tells the detail fragment the signature was captured, or shows
                // an error that includes the exception message.
                Bitmap sigBitmap = SignatureDialogFragment.getSignatureBitmap( data );
                PreferencesHelper.saveSignatureBitmapFile( sigBitmap, app.getAuthenticatedUserUri(), this,
                        new PreferencesHelper.OnSignatureBitmapSavedListener() {
                            @Override
                            public void onSignatureBitmapSaved(Bitmap bitmap) {
                                prescriptionDisplayFragment.onSignatureCaptured();
                            }

                            @Override
                            public void onSignatureBitmapSaveFailed(Bitmap bitmap, IOException e) {
                                openErrorDialog( getString( R.string.text_error_store_signature, e.getMessage() ));
                            }
                        }
                );
                break;
            default:
                super.onDialogPositiveAction(dialogCode, data);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onResume, this path ignores intentActionHandled, so every new intent reapplies
        // its prescription URI and filter criteria.
        initFromIntent(intent);
        updateUI();
    }

    @Override
    protected boolean onIncomingPrescriptionNotificationReceived(Resource referring, Uri medicalBizURI, Resource prescTemplate) {
        // Refreshes the list now, or defers the refresh if a detail pane is covering it.
        refreshPrescriptionsList();
        return false;
    }

    @Override
    protected void onPrescriptionUpdateSuccess(Resource updatedPrescription) {
        prescriptionDisplayFragment.onPrescriptionSubmitted(updatedPrescription);
    }

    /**
     * Refreshes the list of prescriptions and, if shown, the displayed prescription.
     * @param prescription The new prescription
     * @param submitted Whether or not it was submitted.
     */
    @Override
    protected void onPrescriptionWritten(IPrescription prescription, boolean submitted) {
        super.onPrescriptionWritten(prescription, submitted);
        // The list is refreshed (or the refresh deferred), and the open prescription is reloaded
        // only when the detail pane is visible.
        refreshPrescriptionsList();
        if ( displayFragmentShown ) {
            prescriptionDisplayFragment.refresh();
        }
    }

    @Override
    public void onSnapshotDisplayFragmentBackClicked(SnapshotDisplayFragment fragment) {
        // Same close sequence as the snapshot branch of onBackPressed: hide the pane, then run any
        // deferred list refresh.
        snapshotFragmentShown = false;
        updateUI();
        if ( refreshMyPrescriptionsFragmentWhenShown ) {
            refreshMyPrescriptionsFragmentWhenShown = false;
            myPrescriptionsFragment.refresh();
        }
    }

    @Override
    protected void onSnapshotLoaded(Snapshot snapshot) {
        snapshotDisplayFragment.onSnapshotLoaded( snapshot );
    }

    @Override
    protected void onWriteExternalStorageAccessDenied() {
        pendingPrescriptionForDocumentDisplay = null;
    }

    @Override
    protected void onWriteExternalStorageAccessGranted() {
        // The pending prescription is copied and cleared before the fetch starts, so one grant
        // displays the document at most once.
        Resource prescriptionEntity = pendingPrescriptionForDocumentDisplay;
        pendingPrescriptionForDocumentDisplay = null;
        fetchAndDisplayPrescriptionDocument( new EntityBackedPrescription( prescriptionEntity ));
    }

    @Override
    protected boolean requiresSnapshotSupport() {
        return true;
    }

    @Override
    protected boolean supportsOfflineMode() {
        return true;
    }

    //////////////////////////////////////////////
    //
    // HeaderView.EventListener implementation
    //
    //////////////////////////////////////////////

    @Override
    public void onRequestOpenFilterPanel() {
        prescriptionFilterPanelShown = true;
        updateUI();
    }

    @Override
    public void onRequestInitiateNewOrder(Resource patientAccount, CollectionResource patientLocations) {
        // The detail pane is hidden before the order activity starts, so the list is showing when
        // the user comes back.
        displayFragmentShown = false;
        updateUI();
        // Start a new order for the patient account.
        startSubmitPrescriptionActivity( new Prescription( null, patientAccount, patientLocations ));
    }

    @Override
    public void onRequestShowConfirmCancelPrescription() {
        openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_confirmCancelPrescription, 0, null,
                R.string.text_cancel_prescription_confirm, null, R.string.text_ok, 0, R.string.text_cancel, true),
                DIALOGTAG_CONFIRMCANCELPRESCRIPTION );
    }

    @Override
    public void onRequestSubmitPrescription(Resource prescription) {
        updatePrescription(null, null, prescription, true);
    }

    @Override
    public void onRequestCaptureSignature() {
        openDialog( SignatureDialogFragment.newInstance( R.id.dialogCode_signPrescriptionForSend,
                        R.string.text_write_signature_to_send, false, false, false, false ),
                SignatureDialogFragment.TAG );
    }


    //////////////////////////////////////////////
    //
    // PrescriptionFilterPanelFragment.EventListener implementation
    //
    //////////////////////////////////////////////

    @Override
    public void onPrescriptionFilterPanelClose() {
        // The list fragment is told the panel closed after updateUI has hidden the panel.
        prescriptionFilterPanelShown = false;
        updateUI();
        myPrescriptionsFragment.onFilterPanelClosed();
    }

    @Override
    public void onPrescriptionFilterPanelRequestPatientSearch() {
        // NYI
    }

    @Override
    public void onPrescriptionFilterPanelFilterCriteriaChanged(Date fromDate, String[] statusURIs, IPatientAccount patientAccount) {
        // A null patient account becomes a null URI, which is handed to the list as the patient
        // filter.
        Uri patientAccountURI;
        if ( patientAccount != null ){
            patientAccountURI = patientAccount.getURI();
        } else {
            patientAccountURI = null;
        }
        myPrescriptionsFragment.setFilterCriteria( fromDate, statusURIs, patientAccountURI );
    }

    /**
     * Displays the snapshots of the given image set.
     * @param imageSet The image set.
     */
    @Override
    public void onRequestDisplaySnapshots(IImageSet imageSet ) {
        // Snapshots built from the image set are handed over with null prescription and orders and
        // a start index of 0. Compare the server path in onAPIClientOperationSuccess, which
        // supplies the entity and orders.
        snapshotFragmentShown = true;
        updateUI();
        List<Snapshot> snapshots = Snapshot.forImageSet( imageSet, this );
        snapshotDisplayFragment.setData( null, null, snapshots, 0, false );
    }

    @Override
    public void onRequestLoadSnapshot(Snapshot snapshot) {
        this.loadSnapshot( snapshot );
    }

    @Override
    public void onRequestDeleteSnapshot(Snapshot snapshot) {

    }

    @Override
    public void onRequestShareSnapshot(Snapshot snapshot) {

    }

    ///////////////////////////////////////////////////////
    // Fragment/view event listeners
    ///////////////////////////////////////////////////////

    /**
     * Closes the prescription display and returns to the list of prescriptions.
     */
    @Override
    public void onRequestReturnToMyPrescriptions(boolean refreshList) {
        // refreshList is stored in the deferred-refresh flag, and closeDisplayFragment consumes it
        // at once. With refreshList true the list reloads right after closing; with false the flag
        // is cleared without a refresh. Nothing happens if the detail pane is not shown.
        if ( displayFragmentShown ) {
            refreshMyPrescriptionsFragmentWhenShown = refreshList;
            closeDisplayFragment();
        }
    }

    @Override
    public void onPrescriptionUpdated(Resource prescriptionEntity) {
        // The updated entity goes to both the list and the detail fragment so neither keeps a
        // stale copy.
        myPrescriptionsFragment.onPrescriptionUpdated( prescriptionEntity );
        prescriptionDisplayFragment.onPrescriptionUpdated( new EntityBackedPrescription( prescriptionEntity ));
    }

    /**
     * Shows e-prescriptions in the prescription display, others in the snapshot display.
     * @param prescription The prescription.
     */
    @Override
    public void onRequestDisplayPrescription(IPrescription prescription) {
        // E-prescriptions open in the detail pane by URI. The URI goes through its string form to
        // produce an android.net.Uri. Other prescriptions open in the snapshot pane with their
        // underlying resource.
        if ( prescription.isEPrescription() ) {
            displayFragmentShown = true;
            updateUI();
            prescriptionDisplayFragment.setPrescriptionURI( Uri.parse( prescription.getURI().toString() ));
        } else {
            snapshotFragmentShown = true;
            updateUI();
            snapshotDisplayFragment.setPrescription( EntityBackedModel.recoverResource( prescription ));
        }
    }

    @Override
    public void onRequestFetchPrescription(Uri prescriptionURI) {
        // Offline employees read from the local database, which supplies the prescription only;
        // orders and the other arguments are null. Everyone else goes through
        // FetchPrescriptionOperation, and the result arrives in the fetchPrescription case of
        // onAPIClientOperationSuccess.
        if ( readsLocalPrescriptions() ) {
            IPrescription prescription = MedicalBusinessDatabase.instance().fetchPrescription( prescriptionURI );
            prescriptionDisplayFragment.onPrescriptionFetched( prescription, null, null, null );
        } else {
            // Passes 0 as the final argument here, whereas claim, mark-as-filled and cancel pass
            // R.string.text_processing.
            performAPIClientService( R.id.apiClientOperation_fetchPrescription, FetchPrescriptionOperation.class,
                    FetchPrescriptionOperation.prepareInput( prescriptionURI, true, false ), 0 );
        }
    }

    @Override
    public void onRequestFetchPrescriptionWithSnapshots(Uri prescriptionURI) {
        // No local branch here: the request goes to FetchPrescriptionOperation. The success and
        // failure results are routed to the snapshot fragment under the
        // fetchPrescriptionWithSnapshots ID.
        performAPIClientService(R.id.apiClientOperation_fetchPrescriptionWithSnapshots, FetchPrescriptionOperation.class,
                FetchPrescriptionOperation.prepareInput(prescriptionURI, true, true), 0 );
    }

    @Override
    public void onRequestFetchPrescriptions(Uri nextURI, Integer count, Integer offset, Integer pageSize,
                                            Date beginDate, String[] statusURIs, Uri patientAccountURI) {
        // Local reads page by offset and count; server reads page by nextURI. Each branch ignores
        // the other's parameters.
        if ( readsLocalPrescriptions() ) {
            Uri medicalBusinessURI = UserHelper.getMedicalBusinessURI( getAuthenticatedUserResource());
            // Compute parameters.
            if ( pageSize == null ) {
                // Missing paging values get defaults: page size from the offline_mode_pagesize
                // resource and offset 0. The database count query runs only when the caller
                // supplied no count.
                pageSize = offlineModePageSize;
            }
            if ( offset == null ) {
                offset = 0;
            }
            if ( count == null ) {
                count = MedicalBusinessDatabase.instance().countPrescriptions(
                        medicalBusinessURI, beginDate, statusURIs, patientAccountURI );
            }
            List<IPrescription> prescriptions = MedicalBusinessDatabase.instance().searchPrescriptions(
                    medicalBusinessURI, beginDate, statusURIs, patientAccountURI,
                    pageSize, offset, false );
            // The next offset is offered only while items remain. Example: with pageSize 20 and
            // count 55, offset 20 gives nextOffset 40, but offset 40 gives 60, which is not below
            // 55, so nextOffset is null.
            Integer nextOffset = ( (offset + pageSize < count )) ? offset + pageSize : null;
            // The local result has no nextURI. The server result in onAPIClientOperationSuccess
            // has the opposite shape: nextURI with null count, offset and page size.
            myPrescriptionsFragment.onPrescriptionsFetchSuccess( prescriptions, null, count, nextOffset, pageSize );
        } else {
            // Count, offset and pageSize are not passed on; the server's nextURI drives paging.
            performAPIClientService(R.id.apiClientOperation_fetchPrescriptions, FetchPrescriptionsOperation.class,
                    FetchPrescriptionsOperation.prepareInput( nextURI, beginDate, statusURIs, patientAccountURI,
                            false, false ), 0 );
        }
    }

    /**
     * Starts the operation that claims the given prescription.
     * @param claimedPrescription The prescription entity.
     */
    @Override
    public void onRequestClaimPrescription(Resource claimedPrescription) {
        performAPIClientService( R.id.apiClientOperation_claimPrescription, ClaimPrescriptionOperation.class,
                ClaimPrescriptionOperation.prepareInput( claimedPrescription ), R.string.text_processing );
    }

    /**
     * Starts the operation that marks the given prescription as filled.
     * @param claimedPrescription The prescription entity.
     */
    @Override
    public void onRequestMarkPrescriptionAsFilled(Resource claimedPrescription) {
        performAPIClientService(R.id.apiClientOperation_markPrescriptionAsFilled, MarkPrescriptionAsFilledOperation.class,
                MarkPrescriptionAsFilledOperation.prepareInput( claimedPrescription ), R.string.text_processing );
    }

    /**
     * Displays the document of the given prescription, first asking for storage permission if it is missing.
     * @param prescription The prescription.
     */
    @Override
    public void onRequestDisplayPrescriptionDocument( Resource prescription ) {
        // Without the permission, the prescription is parked in saved state and the rationale
        // dialog opens. OK requests the permission; cancel or the negative button drops the
        // prescription.
        if ( !checkWriteExternalStoragePermission() ) {
            pendingPrescriptionForDocumentDisplay = prescription;
            openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_showWriteExternalStorageRequestPermissionRationale, 0, null,
                            R.string.text_prescription_document_requires_storage, null, R.string.text_ok, R.string.text_cancel, 0, true),
                    DIALOGTAG_SHOWWRITEEXTERNALSTORAGEREQUESTPERMISSIONRATIONALE);

        } else {
            fetchAndDisplayPrescriptionDocument( new EntityBackedPrescription( prescription ));
        }
    }

    /**
     * Calls the phone dialer with the pharmacy phone (number)
     * @param pharmacy The pharmacy.
     */
    @Override
    public void onRequestCallPharmacy( IPharmacy pharmacy ) {
        String pharmacyPhone = PharmacyHelper.getPhoneForDialing( pharmacy, this );
        launchDialer( pharmacyPhone );
    }

    /**
     * Calls the phone dialer with the medical business phone (number)
     * @param medicalBusinessUser The user object for the medical business.
     */
    @Override
    public void onRequestCallMedicalBusiness(Resource medicalBusinessUser) {
        // A medical business with no telephone is ignored; the dialer does not open.
        PhoneNumber phoneNumber = UserHelper.getTelephone( medicalBusinessUser );
        if ( phoneNumber == null ) {
            return;
        }
        launchDialer( phoneNumber.format( true, false, this ));
    }


    /**
     * Called from PrescriptionDisplayFragment when it is ready to cancel the given prescription.
     * @param prescription The prescription.
     */
    @Override
    public void onRequestCancelPrescription(final IPrescription prescription) {
        // The local cancel reports through a listener, and the detail fragment hears about it only
        // on success. The server cancel converts the model to an entity, and its result is handled
        // in onAPIClientOperationSuccess.
        if ( readsLocalPrescriptions() ) {
            MedicalBusinessDatabase.instance().cancelPrescription(
                    UserHelper.getMedicalBusinessURI( getAuthenticatedUserResource() ),
                    prescription,
                    new DatabaseHelper.OnUpdateCompleteListenerAdapter() {
                        @Override
                        public void onUpdateComplete( boolean success ) {
                            if ( success ) {
                                prescriptionDisplayFragment.onPrescriptionCanceled( prescription );
                            }
                        }
                    } );
        } else {
            performAPIClientService(R.id.apiClientOperation_cancelPrescription, CancelPrescriptionOperation.class,
                    CancelPrescriptionOperation.prepareInput((Resource)prescription.toEntity( getAPIClient() ), false),
                    R.string.text_processing);
        }
    }

    @Override
    public void onRequestUpdatePrescriptionLineAcceptStatus(Resource prescription, List<Prescription> prescriptionLines,
                                                            Resource plocAccepted, Entity editedPrescriptionLine, boolean accept) {

    }

    @Override
    public void onRequestUpdateAllPrescriptionLineAcceptStatuses(Resource prescription, List<Prescription> prescriptionLines,
                                                                 Resource plocAccepted, boolean accept) {

    }

    //////////////////////////////////////////////
    //
    // SnapshotDisplayFragment.EventListener implementation
    //
    //////////////////////////////////////////////

    @Override
    public void onSnapshotZoomed() {

    }

    @Override
    public void onSnapshotUnzoomed() {

    }

    //////////////////////////////////////////////
    //
    // APIClientOperation-related methods from APIClientServiceSupport
    //
    //////////////////////////////////////////////

    /**
     * We process operations depending on the operation ID.
     * @param operationId The operation ID (resource ID)
     * @param ex The operation exception.
     * @param entity The associated entity, if any.
     */

    @Override
    public void onAPIClientOperationFailure(int operationId, IOException ex, Entity entity ) {

        // Only the two fetches listed here have screen-specific failure handling; every other
        // operation ID falls to the base class.
        switch ( operationId ) {
            case R.id.apiClientOperation_fetchPrescriptionWithSnapshots:
                snapshotDisplayFragment.onSnapshotsFetchFailure( ex, entity );
                break;
            case R.id.apiClientOperation_fetchPrescriptions:
                myPrescriptionsFragment.onPrescriptionsFetchFailure( ex, entity );
                break;
            default:
                super.onAPIClientOperationFailure( operationId, ex, entity );
                break;
        }
    }

    /*
     * This dispatches the operation ID based on the operation parameter ID, then defers to called method
     * to process the result itself.
     */
    @Override
    public void onAPIClientOperationSuccess(int operationId, Bundle result) {
        // nextURI stays null unless the fetched collection reports a next page, and a null nextURI
        // is what the list fragment receives when there is no next page.
        Uri nextURI = null;
        Resource preparedEntity;
        switch ( operationId ) {
            case R.id.apiClientOperation_cancelPrescription:
                preparedEntity = CancelPrescriptionOperation.getPrescription( result, this );
                IPrescription prescription = new EntityBackedPrescription( preparedEntity );
                // After a server cancel, the local copy is removed from the medical business's
                // database.
                MedicalBusinessDatabase.instance().removePrescription(
                        UserHelper.getMedicalBusinessURI( getAuthenticatedUserResource() ), prescription.getURI(), null );
                prescriptionDisplayFragment.onPrescriptionCanceled( prescription );
                break;
            case R.id.apiClientOperation_claimPrescription:
                preparedEntity = ClaimPrescriptionOperation.getPrescription( result, this );
                prescriptionDisplayFragment.onPrescriptionClaimed( preparedEntity );
                break;
            case R.id.apiClientOperation_fetchPrescription:
                preparedEntity = FetchPrescriptionOperation.getPrescription( result, this );
                EntityBackedPrescription prescription2 = new EntityBackedPrescription( preparedEntity );
                // Fetched prescriptions are cached locally only for medical business employees,
                // the same users readsLocalPrescriptions sends to the database when offline. The
                // update is asynchronous with a null listener.
                if ( UserHelper.isMedicalBusinessEmployee( getAuthenticatedUserResource() )) {
                    MedicalBusinessDatabase.instance().updatePrescriptionAsync(
                            UserHelper.getMedicalBusinessURI( getAuthenticatedUserResource()),
                            prescription2, this, null );
                }
                CollectionResource orders = FetchPrescriptionOperation.getOrders( result, this );
                prescriptionDisplayFragment.onPrescriptionFetched( prescription2, orders, null, null );
                break;
            case R.id.apiClientOperation_fetchPrescriptionWithSnapshots:
                preparedEntity = FetchPrescriptionOperation.getPrescription( result, this );
                orders = FetchPrescriptionOperation.getOrders( result, this );
                List<Snapshot> snapshots = FetchPrescriptionOperation.getSnapshots(result);
                // Passes null as the start index, where onRequestDisplaySnapshots passes 0.
                snapshotDisplayFragment.setData( preparedEntity, orders, snapshots, null, false );
                break;
            case R.id.apiClientOperation_fetchPrescriptions:
                CollectionViewResource prescriptions = FetchPrescriptionsOperation.getPrescriptions( result, this );
                // Server entities are wrapped as IPrescription models so the list fragment
                // receives the same type the local database path returns.
                ArrayList<IPrescription> models =
                        new ArrayList<IPrescription>( EntityBackedPrescription.prescriptionsForEntities(prescriptions.getMembers() ));
                if ( prescriptions.hasNext() ) {
                    nextURI = Utils.uriFromURI( prescriptions.getNextURI() );
                }
                myPrescriptionsFragment.onPrescriptionsFetchSuccess( models, nextURI, null, null, null );
                break;
            case R.id.apiClientOperation_markPrescriptionAsFilled:
                preparedEntity = MarkPrescriptionAsFilledOperation.getPrescription( result, this );
                prescriptionDisplayFragment.onMarkPrescriptionAsFilledSuccess( preparedEntity );
                break;
            default:
                super.onAPIClientOperationSuccess( operationId, result );
                break;
        }
    }



    /////////////////////////////////////////////////////
    //
    // Methods
    //
    /////////////////////////////////////////////////////


    /**
     * Offline, prescriptions come from the local database, which keeps them only for a medical business's employees
     * (see the fetch above); other users (patients, pharmacies) have none there and go to the server as online.
     */
    private boolean readsLocalPrescriptions() {
        return isOffline() && UserHelper.isMedicalBusinessEmployee( getAuthenticatedUserResource() );
    }

    private void closeDisplayFragment() {
        // onClosed is sent only if the pane was open. The flag reset, the UI update and any
        // deferred list refresh happen regardless.
        if ( displayFragmentShown ) {
            prescriptionDisplayFragment.onClosed();
        }
        displayFragmentShown = false;
        updateUI();
        if ( refreshMyPrescriptionsFragmentWhenShown ) {
            refreshMyPrescriptionsFragmentWhenShown = false;
            myPrescriptionsFragment.refresh();
        }
    }

    /**
     * Initializes the state of the Activity given the passed in Intent.
     * @param intent The intent
     */
    private void initFromIntent( Intent intent ) {
        // An intent carrying a data URI opens that prescription in the detail pane; the caller's
        // updateUI makes it visible.
        Uri prescriptionURI = ( intent != null ) ? intent.getData() : null;
        if ( prescriptionURI != null ) {
            prescriptionDisplayFragment.setPrescriptionURI( prescriptionURI );
            displayFragmentShown = true;
        }
        // True only when the intent asks for the patient queue; a null intent counts as false.
        boolean startWithPatientQueue = ( intent != null ) && intent.getBooleanExtra( "com.valvovex.extra.showPatientQueue", false );
        prescribedFor = intent.getParcelableExtra( "com.valvovex.extra.RESOURCE_PRESCRIBEDFOR" );
        // Filter criteria are reset first, so values from a previous intent do not carry over into
        // the branches below.
        prescriptionFilterPanelFragment.resetFilterCriteria();
        // A prescribed-for patient locks the patient filter and checks the same status boxes as
        // the default view, listing that patient's prescriptions under STATUSURIS_ALL.
        if ( prescribedFor != null ) {
            prescriptionFilterPanelFragment.setSelectedPatientAccount( prescribedFor );
            prescriptionFilterPanelFragment.setFreezePatientAccountFilter( true );
            // Show all statuses
            prescriptionFilterPanelFragment.setStatusCheckboxStatus( true, true, true, false );
            myPrescriptionsFragment.setFilterCriteria( null, PrescriptionFilterPanelFragment.STATUSURIS_ALL,
                    prescribedFor.getURI() );
        } else {
            prescriptionFilterPanelFragment.setSelectedPatientAccount( null );
            prescriptionFilterPanelFragment.setFreezePatientAccountFilter( false );
            // Patient queue mode checks only the first status box and filters the list by
            // STATUSURIS_N; otherwise the default status set and STATUSURIS_ALL are used.
            if ( startWithPatientQueue ) {
                prescriptionFilterPanelFragment.setStatusCheckboxStatus( true, false, false, false );
                myPrescriptionsFragment.setFilterCriteria( null, PrescriptionFilterPanelFragment.STATUSURIS_N, null );
            } else {
                prescriptionFilterPanelFragment.setStatusCheckboxStatus( true, true, true, false );
                myPrescriptionsFragment.setFilterCriteria( null, PrescriptionFilterPanelFragment.STATUSURIS_ALL,
                        null );
            }
        }
    }

    /**
     * Refreshes the displayed list of prescriptions, or defers the refresh until the list is shown again.
     */
    private void refreshPrescriptionsList() {
        // The list refreshes now only when it is visible. Otherwise the refresh is flagged, and
        // closing the snapshot or detail pane runs it.
        if ( !displayFragmentShown && !snapshotFragmentShown ) {
            myPrescriptionsFragment.refresh();
        } else {
            refreshMyPrescriptionsFragmentWhenShown = true;
        }
    }

    private void updateUI() {
        // The filter panel is hidden first and re-shown only at the end of the list branch when
        // its flag is set, so it cannot appear over a detail pane.
        prescriptionFilterPanelFragment.getView().setVisibility( View.GONE );
        // The snapshot flag is tested before the detail flag, so when both are set the snapshots
        // win and the detail pane stays hidden underneath.
        if ( snapshotFragmentShown ) {
            prescriptionDisplayFragment.getView().setVisibility( View.GONE );
            snapshotDisplayFragment.getView().setVisibility( View.VISIBLE );
            headerView.setTitle( R.string.title_fragment_edit_order_prescription_images );
            headerView.showOrderListPadding( false );
            headerView.setNavBackEnabled( true );

        } else if ( displayFragmentShown ) {
            prescriptionDisplayFragment.getView().setVisibility( View.VISIBLE );
            snapshotDisplayFragment.getView().setVisibility( View.GONE );
            headerView.setTitle( R.string.title_fragment_prescription_details );
            headerView.showOrderListPadding( false );
            headerView.setNavBackEnabled( true );
        } else {
            prescriptionDisplayFragment.getView().setVisibility( View.GONE );
            snapshotDisplayFragment.getView().setVisibility( View.GONE );
            // With a prescribed-for patient the list title names the patient and back navigation
            // is enabled; the plain list title has back disabled.
            if ( prescribedFor != null ) {
                headerView.setTitle(getString(R.string.title_activity_my_prescriptions_for_patient,
                        (prescribedFor.getPatient()).getFullName()));
                headerView.setNavBackEnabled( true );
            } else {
                headerView.setTitle(R.string.title_activity_my_prescriptions);
                headerView.setNavBackEnabled(false);
            }
            headerView.showOrderListPadding( true );
            if ( prescriptionFilterPanelShown ) {
                prescriptionFilterPanelFragment.getView().setVisibility( View.VISIBLE );
            }
        }
    }


}
