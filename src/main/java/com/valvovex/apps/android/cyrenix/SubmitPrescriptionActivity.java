package com.valvovex.apps.android.cyrenix;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.CustomFragmentStatePagerAdapter;
import com.valvovex.apps.android.cyrenix.helpers.DeliveryMethod;
import com.valvovex.apps.android.cyrenix.helpers.DistanceHelper;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.OrderListOrderData;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.RecentOrderData;
import com.valvovex.apps.android.cyrenix.helpers.RecentPharmacyData;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.TravelDetail;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.DeleteAddressOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchAddressesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPharmacyOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPharmacyResultsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPromotionsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchResourcesForDeliveryMethodChooserOperation;
import com.valvovex.apps.android.cyrenix.operations.RegistrationOperation;
import com.valvovex.apps.android.cyrenix.operations.SendRequestOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdateRecentOrderDataOperation;
import com.valvovex.apps.android.cyrenix.views.AdvancePreventableViewPager;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements one listener interface per hosted fragment so that each fragment calls straight into
 * this activity; several of the callbacks below are empty because this flow does not use them.
 */
public class SubmitPrescriptionActivity extends CyreNixActivity
        implements ViewPager.OnPageChangeListener,
        CreateRequestFragment.EventListener, PrescriptionSnapshotFragment.EventListener, DeliveryMethodChooserFragment.EventListener,
        EditAddressFragment.EventListener, PharmacyChooserFragment.RequestFlowEventListener, PrescriptionSubmitFragment.EventListener,
        SnapshotDisplayFragment.EventListener, SnapshotNewToCyreNixFragment.OnAcceptNewToCyreNixListener, PharmacyListFragment.EventListener,
        ProductSearchFragment.EventListener, PrescriptionChooserFragment.EventListener, PrescriptionDisplayFragment.EventListener,
        DropdownMessageFragment.EventListener
{
    /**
     * Fragment tag for the single-button dialog raised when the pharmacy chooser ends the flow;
     * both its confirm and its dismiss paths lead back to the delivery method page.
     */
    private static final String DIALOGTAG_RETURNTODELIVERYMETHODCHOOSER
            = "com.valvovex.tag.RETURNTODELIVERYMETHODCHOOSER";

    /**
     * Index of the page the fragments were last told is showing. It changes only inside
     * onPageSelected while pageChangeInitiatedByUser is set, and it drives the hide/show calls,
     * promotion delivery and the analytics category.
     */
    @InstanceState private int activePageIndex;
    /**
     * Null until the user picks pickup or delivery or a recent order supplies a method;
     * updateAllowPagingTo and moveToNextPage treat null as a reason to stop at the method chooser.
     */
    @InstanceState private DeliveryMethod deliveryMethod;
    /**
     * Either a saved address (a Resource, which goes into the order by URI) or a plain Entity;
     * sendOrderAndFinish writes only the Resource case into the order's delivery object.
     */
    @InstanceState private Entity deliveryAddress;
    /**
     * Geocoded position of the delivery address, reported through
     * onDeliveryAddressLocationResolved; the submit page uses it in preference to userLocation. It
     * is cleared whenever the delivery method changes.
     */
    @InstanceState private Location deliveryAddressLocation;
    /**
     * Pharmacy that receives the order as its seller. It is cleared when the method changes or an
     * address change is flagged significant, which sends the flow back through the pharmacy
     * chooser.
     */
    @InstanceState private Resource selectedPharmacy;
    /**
     * Recent order picked on the method chooser. While it is non-null, the pharmacy and address
     * came from that order, so choosing pickup or delivery afterwards counts as a change and
     * resets them.
     */
    @InstanceState private RecentOrderData recentOrderData;
    /**
     * This flag and the three below mirror which overlay sits above the pager. The show methods
     * set them and the hide methods clear them, and onBackPressed and updateOptionsMenu check them
     * in the same order.
     */
    @InstanceState private boolean prescriptionSnapshotFragmentShown;
    @InstanceState private boolean choosePrescriptionFragmentShown;
    @InstanceState private boolean prescriptionDisplayFragmentShown;
    @InstanceState private boolean productSearchFragmentShown;
    /**
     * Pharmacies that already hold an order for one of the prescriptions, or null when there are
     * none. The list is rebuilt from prescriptions and handed to the method chooser and the
     * pharmacy chooser when their pages are shown.
     */
    @InstanceState( elementType = Uri.class ) private List<Uri> pharmacyExclusionUriList;
    /**
     * Set when a submit is attempted with no signed-on user; the sign-in and registration
     * callbacks check it and clear it to resume or abandon the send.
     */
    @InstanceState private boolean registerForSubmit;
    /**
     * Free text from the submit page; it is added to the order as a comment only when it is not
     * blank.
     */
    @InstanceState private String notes;
    /**
     * Promotion state: promotionsFetched becomes true after a fetch succeeds or fails,
     * fetchingPromotions is set while a request is in flight, and promotions holds the last
     * result, which may be null.
     */
    @InstanceState private boolean promotionsFetched;
    @InstanceState private CollectionResource promotions;
    @InstanceState private boolean fetchingPromotions;
    /**
     * Gate for onPageSelected: only page changes made while this is true update activePageIndex
     * and run the fragments' hide/show hooks. Dragging, onBackPressed and the goTo methods set it;
     * every onPageSelected clears it at the end.
     */
    @InstanceState private boolean pageChangeInitiatedByUser;
    /**
     * Order history for the signed-on user. It stays null until the history fetch started in
     * onCreate completes, and at that point any request parked by the flags below is answered.
     */
    @InstanceState( elementType = RecentOrderData.class ) private List<RecentOrderData> recentOrderDataList;
    @InstanceState( elementType = RecentPharmacyData.class ) private List<RecentPharmacyData> recentPharmacyDataList;
    /**
     * Records that a fragment asked for history or recent pharmacies before they had loaded, so
     * the fetch result can be forwarded when it arrives.
     */
    @InstanceState private boolean deliveryMethodRequestedOrderData;
    @InstanceState private boolean pharmacyChooserRequestedPharmacyData;
    /**
     * Last location received from the base activity. onRequestUserLocation reuses it instead of
     * asking again, and the submit page falls back to it when no delivery location is known.
     */
    @InstanceState private Location userLocation;

    /**
     * The pager and its adapter carry no InstanceState annotation; onCreate builds new ones on
     * every run.
     */
    private AdvancePreventableViewPager viewPager;
    private MyFragmentStatePagerAdapter pagerAdapter;
    /**
     * Items and prescriptions in the request. Both lists start empty on a new launch, and
     * updateAllowPagingTo keeps the user on the first page while both are empty.
     */
    @InstanceState( elementType = OrderLine.class ) private List<OrderLine> orderLines;
    @InstanceState( elementType = Prescription.class ) private List<Prescription> prescriptions;


    /**
     * Page-set switches: skipPharmacyChooser drops the pharmacy page and skipEditAddress drops the
     * address page. getFragmentCount and the index getters read them, so after either changes,
     * pagerAdapter.notifyDataSetChanged must be called to rebuild the pages.
     */
    @InstanceState private boolean skipPharmacyChooser;
    @InstanceState private boolean skipEditAddress = true;


    /**
     * Fragment tag for the confirm-cancel dialog; its answer comes back through the
     * DIALOGCODE_CANCELNEWORDER branches of the dialog callbacks.
     */
    private static String DIALOGTAG_CANCELNEWORDER = "com.valvovex.tag.CANCELNEWORDER";
    /**
     * True until the adapter first builds the create request page; that first build triggers the
     * page's initial show call and its screen analytics.
     */
    @InstanceState private boolean isFirstLaunch = true;

    //
    // Activity overrides
    //

    @Override
    protected boolean requiresUserLocationSupport()
    {
        // This flow consumes user location in the pharmacy chooser callbacks below, so it answers
        // true when asked whether location support is required.
        return true;
    }

    @Override
    protected boolean requiresSnapshotSupport()
    {
        return true;
    }

    /**
     * A fresh launch seeds the lists, takes an optional prescription from the launching intent,
     * clears temporary snapshots and chooses the starting page set; a restart skips that block and
     * only rebuilds the views. The layout, toolbar and pager are set up in both cases, and
     * updateAllowPagingTo runs last because it needs both the pager and the lists.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if( savedInstanceState == null )
        {
            prescriptions = new ArrayList<Prescription>();
            orderLines = new ArrayList<OrderLine>();

            if( getIntent() != null )
            {
                // A prescription passed in by the caller is preloaded into the request and given
                // an API client, and its existing orders are then used to exclude pharmacies.
                final Prescription prescription = getIntent().getParcelableExtra( "com.valvovex.extra.PRESCRIPTION" );
                if( prescription != null )
                {
                    prescription.supplyAPIClient( Utils.getAPIClient( this ) );
                    prescriptions.add( prescription );
                    buildPharmacyExclusionListFromPrescriptions();
                }
            }

            // clear any temporary snapshot data from previous runs
            Snapshot.clearTemp( this );

            // start fetching the order history if there is a signed-on user
            if( Utils.getAuthenticatedUser( this ) == null )
            {
                // Anonymous users start with four pages (create, method, pharmacy, submit),
                // because skipEditAddress starts true and only the pharmacy page stays; for a
                // signed-on user getFragmentCount gives 5 - 1 - 1 = 3.
                skipPharmacyChooser = false;
            }
            else
            {
                // Starts the asynchronous history fetch; its result arrives in
                // onAPIClientOperationSuccess under the order history code.
                updateOrderHistory();

                // signed-on users skip the pharmacy chooser by default
                skipPharmacyChooser = true;
            }

            activePageIndex = 0;
        }

        setContentView( R.layout.activity_submit_prescription );

        final Toolbar toolbar = (Toolbar)findViewById( R.id.toolbar );
        if( toolbar != null )
        {
            setSupportActionBar( toolbar );
            if( getSupportActionBar() != null )
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            }
        }

        // The adapter must exist before the pager receives it, and the pager must exist before
        // updateAllowPagingTo sets its forward limit.
        pagerAdapter = new MyFragmentStatePagerAdapter( getSupportFragmentManager() );

        viewPager = (AdvancePreventableViewPager)findViewById( R.id.viewpager_activity_submit_prescription );
        viewPager.setAdapter( pagerAdapter );
        // Registering the activity as the page listener is how page changes reach onPageSelected
        // and onPageScrollStateChanged.
        viewPager.addOnPageChangeListener( this );

        updateAllowPagingTo();
    }

    //
    // Private methods
    //
    private void updateOrderHistory()
    {
        // Sends the locally cached history, recent pharmacies and last-checked date for the
        // signed-on user to UpdateRecentOrderDataOperation; the success branch saves the returned
        // data back to preferences. The last argument is 0, as for the other background fetches
        // here, while user-visible loads pass a text resource.
        final Resource user = Utils.getAuthenticatedUser( this );
        performAPIClientService(
                Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_HISTORY, UpdateRecentOrderDataOperation.class,
                UpdateRecentOrderDataOperation.prepareInput(
                        PreferencesHelper.getRecentOrderDataList( user, this ),
                        PreferencesHelper.getRecentPharmacyDataList( user, this ),
                        PreferencesHelper.getRecentOrderDataLastCheckedDate( user, this ) ), 0 );
    }

    //
    // ViewPager.OnPageChangeListener overrides
    //

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {
        // no-op
    }

    /**
     * Runs the fragments' visibility hooks in two steps: the page at the old activePageIndex gets
     * onHideFragment, then activePageIndex moves to position and the new page is loaded with the
     * activity's current state before onShowFragment. A page fragment may not be instantiated,
     * hence the null checks. When the flag is false, only the flag reset and menu refresh at the
     * end run.
     */
    @Override
    public void onPageSelected( int position )
    {
        if( pageChangeInitiatedByUser )
        {
            // All five lookups happen before activePageIndex changes, so both the old and the new
            // page can be reached; a skipped page's index is -1 and never matches a position.
            final CreateRequestFragment createRequestFragment = getCreateRequestFragment();
            final DeliveryMethodChooserFragment deliveryMethodChooserFragment = getDeliveryMethodChooserFragment();
            final EditAddressFragment editAddressFragment = getEditAddressFragment();
            final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
            final PrescriptionSubmitFragment prescriptionSubmitFragment = getPrescriptionSubmitFragment();

            // hide any showing message
            hideDropdownMessage();

            if( activePageIndex == getCreateRequestFragmentPagerIndex() )
            {
                if( createRequestFragment != null )
                {
                    createRequestFragment.onHideFragment();
                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "create request fragment hidden" );
                }
            }
            else if( activePageIndex == getDeliveryMethodChooserFragmentPagerIndex() )
            {
                if( deliveryMethodChooserFragment != null )
                {
                    deliveryMethodChooserFragment.onHideFragment();
                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "delivery method chooser fragment hidden" );
                }
            }
            else if( activePageIndex == getEditAddressFragmentPagerIndex() )
            {
                if( editAddressFragment != null )
                {
                    editAddressFragment.onHideFragment();
                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "edit address fragment hidden" );
                }
            }
            else if( activePageIndex == getPharmacyChooserFragmentPagerIndex() )
            {
                if( pharmacyChooserFragment != null )
                {
                    pharmacyChooserFragment.onHideFragment();
                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "pharmacy chooser fragment hidden" );
                }
            }
            else if( activePageIndex == getPrescriptionSubmitFragmentPagerIndex() )
            {
                if( prescriptionSubmitFragment != null )
                {
                    prescriptionSubmitFragment.onHideFragment();
                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "request submit fragment hidden" );
                }
            }

            activePageIndex = position;

            if( activePageIndex == getCreateRequestFragmentPagerIndex() )
            {
                if( createRequestFragment != null )
                {
                    createRequestFragment.onShowFragment();
                    // analytics
                    GoogleAnalyticsHelper.onFragmentResumed( createRequestFragment );

                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "prescription snapshot fragment shown" );
                }
            }
            else if( activePageIndex == getDeliveryMethodChooserFragmentPagerIndex() )
            {
                if( deliveryMethodChooserFragment != null )
                {
                    // State is pushed immediately before onShowFragment so the page renders the
                    // values chosen on earlier pages rather than those it was created with.
                    deliveryMethodChooserFragment.setPharmacyExclusionUriList( pharmacyExclusionUriList );
                    deliveryMethodChooserFragment.onShowFragment();
                    // analytics
                    GoogleAnalyticsHelper.onFragmentResumed( deliveryMethodChooserFragment );

                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "delivery method chooser fragment shown" );
                }
            }
            else if( activePageIndex == getEditAddressFragmentPagerIndex() )
            {
                if( editAddressFragment != null )
                {
                    editAddressFragment.setAddress( deliveryAddress );
                    editAddressFragment.onShowFragment();
                    // analytics
                    GoogleAnalyticsHelper.onFragmentResumed( editAddressFragment );

                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "edit address fragment shown" );
                }
            }
            else if( activePageIndex == getPharmacyChooserFragmentPagerIndex() )
            {
                if( pharmacyChooserFragment != null )
                {
                    pharmacyChooserFragment.setDeliveryDetails( deliveryMethod, deliveryAddress );
                    pharmacyChooserFragment.setSelectedPharmacy( selectedPharmacy );
                    pharmacyChooserFragment.setPharmacyExclusionUriList( pharmacyExclusionUriList );
                    pharmacyChooserFragment.onShowFragment();
                    // analytics
                    GoogleAnalyticsHelper.onFragmentResumed( pharmacyChooserFragment );

                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "pharmacy chooser fragment shown" );
                }
            }
            else if( activePageIndex == getPrescriptionSubmitFragmentPagerIndex() )
            {
                if( prescriptionSubmitFragment != null )
                {
                    // The submit page receives the whole order. Its location falls back to
                    // userLocation when no delivery address location has been resolved.
                    prescriptionSubmitFragment.setOrderDetails(
                            prescriptions,
                            orderLines,
                            deliveryMethod,
                            deliveryAddress,
                            selectedPharmacy,
                            deliveryAddressLocation != null ? deliveryAddressLocation : userLocation,
                            promotions );
                    prescriptionSubmitFragment.onShowFragment();
                    // analytics
                    GoogleAnalyticsHelper.onFragmentResumed( prescriptionSubmitFragment );

                    if( CyreNixApplication.loggingEnabled )
                        Log.d( "cyrenix.log.submitReq", "request submit fragment shown" );
                }
            }
        }

        // Resetting after every selection keeps a later setCurrentItem from inheriting a stale
        // flag; invalidating the menu lets updateOptionsMenu retitle the toolbar for the new page.
        pageChangeInitiatedByUser = false;
        supportInvalidateOptionsMenu();
    }

    /**
     * SCROLL_STATE_SETTLING leaves the flag unchanged, so only the start of a drag and the final
     * idle state touch it.
     */
    @Override
    public void onPageScrollStateChanged( int state )
    {
        // dragging means the user is changing the page; idle resets the flag
        if( state == ViewPager.SCROLL_STATE_DRAGGING )
            pageChangeInitiatedByUser = true;
        else if( state == ViewPager.SCROLL_STATE_IDLE )
            pageChangeInitiatedByUser = false;
    }

    //
    // CyreNixActivity overrides
    //

    @Override
    public void onAPIClientOperationSuccess( int operationId, Bundle result )
    {
        // Each operation code routes its result to the fragment that uses it or to a state update;
        // any code not listed falls through to the base activity.
        switch( operationId )
        {
            case Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_HISTORY:
                // History results are cached in memory, saved per user and then handed to any
                // fragment whose earlier request was parked. The pending flags are cleared even
                // when that fragment is gone, because the cached lists answer later requests
                // directly.
                recentOrderDataList = UpdateRecentOrderDataOperation.getRecentOrderDataList( result );
                recentPharmacyDataList = UpdateRecentOrderDataOperation.getRecentPharmacyDataList( result );
                final Date lastCheckedDate = UpdateRecentOrderDataOperation.getLastCheckedTime( result );

                // save the data to the local cache for this user
                PreferencesHelper.saveRecentOrderDataList( recentOrderDataList, recentPharmacyDataList,
                        lastCheckedDate, Utils.getAuthenticatedUser( this ), this );

                // send the data to the requesting fragment, if any
                if( deliveryMethodRequestedOrderData )
                {
                    final DeliveryMethodChooserFragment deliveryMethodChooserFragment = getDeliveryMethodChooserFragment();
                    if( deliveryMethodChooserFragment != null )
                        deliveryMethodChooserFragment.setRecentOrderData( recentOrderDataList );
                    deliveryMethodRequestedOrderData = false;
                }

                // send the recent pharmacy data to the pharmacy chooser, if it asked for it
                if( pharmacyChooserRequestedPharmacyData )
                {
                    final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
                    if( pharmacyChooserFragment != null )
                        pharmacyChooserFragment.setRecentPharmacyData( recentPharmacyDataList );
                    pharmacyChooserRequestedPharmacyData = false;
                }

                break;

            // One prescription with its orders goes to the prescription chooser overlay; the list
            // and count variants below use the same operation class and go to the chooser and the
            // create request page.
            case R.id.apiClientOperation_fetchPrescription:
                final Resource prescription = FetchPrescriptionOperation.getPrescription( result, this );
                final CollectionResource orders = FetchPrescriptionOperation.getOrders( result, this );
                final PrescriptionChooserFragment prescriptionChooserFragment = getChoosePrescriptionFragment();
                prescriptionChooserFragment.onPrescriptionFetched( prescription, orders );
                break;

            case R.id.apiClientOperation_fetchPrescriptions:
                final CollectionViewResource openPrescriptions = FetchPrescriptionsOperation.getPrescriptions( result, this );
                getChoosePrescriptionFragment().setOpenPrescriptions( openPrescriptions );
                break;

            case R.id.apiClientOperation_fetchPrescriptionsCount:
                final int prescriptionsCount = FetchPrescriptionsOperation.getPrescriptionsCount( result );
                final CreateRequestFragment createRequestFragment = getCreateRequestFragment();
                if( createRequestFragment != null )
                    createRequestFragment.setOpenPrescriptionsCount( prescriptionsCount );
                break;

            // Fetching and deleting addresses both answer with the refreshed address collection,
            // so both branches feed onAddressesFetched.
            case Constants.APICLIENT_OPERATION_CODE_FETCH_ADDRESSES:
                final EditAddressFragment fetchAddressEditAddressFragment = getEditAddressFragment();
                if( fetchAddressEditAddressFragment != null )
                {
                    fetchAddressEditAddressFragment.onAddressesFetched(
                            FetchAddressesOperation.getAddressCollection( result, this ) );
                }
                break;

            case Constants.APICLIENT_OPERATION_CODE_DELETE_ADDRESS:
                final EditAddressFragment deleteAddressEditAddressFragment = getEditAddressFragment();
                if( deleteAddressEditAddressFragment != null )
                {
                    deleteAddressEditAddressFragment.onAddressesFetched(
                            DeleteAddressOperation.getAddressCollection( result, this ) );
                }
                break;

            // Pharmacy search results arrive together with per-pharmacy travel details, and both
            // go to the chooser in one call.
            case Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES:
                final PharmacyChooserFragment pcFragment1 = getPharmacyChooserFragment();
                if( pcFragment1 != null )
                {
                    pcFragment1.setPharmacyResults(
                            FetchPharmacyResultsOperation.getPharmacyCollection( result, this ),
                            FetchPharmacyResultsOperation.getTravelDetails( result ) );
                }

                break;

            case Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_PROMOTIONS:
                onPromotionsFetched( FetchPromotionsOperation.getPromotions( result, this ) );
                break;

            // Completes the recent-order path started by onRecentOrderSelected: the fetched
            // pharmacy and address become the order's pharmacy and address.
            case Constants.APICLIENT_OPERATION_CODE_FETCH_RESOURCES_FOR_DELIVERY_METHOD_CHOOSER:
                onResourcesFetchedForDeliveryMethodChooser(
                        FetchResourcesForDeliveryMethodChooserOperation.getPharmacy( result, this ),
                        FetchResourcesForDeliveryMethodChooserOperation.getDeliveryAddress( result, this ) );
                break;

            case Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACY:
                final PharmacyChooserFragment pcFragment2 = getPharmacyChooserFragment();
                if( pcFragment2 != null )
                    pcFragment2.onPharmacyFetched( FetchPharmacyOperation.getPharmacy( result, this ) );
                break;

            case Constants.APICLIENT_OPERATION_CODE_SUBMIT_REQUEST:
                // A successful send is logged and reported to the submit page, and then the
                // activity returns the new order to its caller and finishes.
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_submit_request,
                        R.string.ga_action_operation_result,
                        R.string.ga_label_send_to_pharmacy_success,
                        this );
                final Resource newOrder = SendRequestOperation.getNewOrder( result, this );
                final PrescriptionSubmitFragment prescriptionSubmitFragment = getPrescriptionSubmitFragment();
                if( prescriptionSubmitFragment != null )
                {
                    prescriptionSubmitFragment.onPrescriptionSendSuccess( newOrder );
                }
                returnToMyOrders( newOrder );
                break;

            default:
                super.onAPIClientOperationSuccess( operationId, result );
                break;
        }
    }

    /**
     * Only promotion and submit failures are handled here; every other code goes to the base
     * activity.
     */
    @Override
    public void onAPIClientOperationFailure(
            int operationId, IOException exception, Entity errorEntity )
    {
        switch( operationId )
        {
            case Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_PROMOTIONS:
                // Marking promotions as fetched after a failure stops fetchPromotions from
                // retrying; later requests are answered with whatever promotions already holds.
                fetchingPromotions = false;
                promotionsFetched = true;

                // the user is not alerted when the promotions cannot be fetched
                if( CyreNixApplication.loggingEnabled )
                {
                    Log.e( "cyrenix.log.submitReq", "failed to retrieve order promotions: " + Utils.getErrorMessage( errorEntity, this ), exception );
                }
                break;

            case Constants.APICLIENT_OPERATION_CODE_SUBMIT_REQUEST:
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_submit_request,
                        R.string.ga_action_operation_result,
                        R.string.ga_label_send_to_pharmacy_failure,
                        this );
                // The submit page is told about the failed send so it can react; the activity
                // stays open and the order state is kept.
                final PrescriptionSubmitFragment prescriptionSubmitFragment = getPrescriptionSubmitFragment();
                if( prescriptionSubmitFragment != null )
                    prescriptionSubmitFragment.onPrescriptionSendFailure( exception );
                break;

            default:
                super.onAPIClientOperationFailure( operationId, exception, errorEntity );
                break;
        }
    }

    /**
     * A cancelled Play Services prompt maps the request code to a chooser call: the chooser code
     * reports Play Services as unresolved, and the location code reports the user location as
     * unknown.
     */
    @Override
    protected void onEnablePlayServicesRequestCanceled( int requestCode )
    {
        if( requestCode == IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_PHARMACY_CHOOSER )
        {
            final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
            if( pharmacyChooserFragment != null )
                pharmacyChooserFragment.onPlayServicesUnresolved();
        }
        else if( requestCode == IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_LOCATION )
        {
            final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
            if( pharmacyChooserFragment != null )
                pharmacyChooserFragment.onUserLocationUnknown();
        }
        else super.onEnablePlayServicesRequestCanceled( requestCode );
    }

    /**
     * Kept identical to the cancel handler, so a denial and a dismissal leave the pharmacy chooser
     * in the same state.
     */
    @Override
    protected void onEnablePlayServicesRequestDenied( int requestCode )
    {
        if( requestCode == IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_PHARMACY_CHOOSER )
        {
            final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
            if( pharmacyChooserFragment != null )
                pharmacyChooserFragment.onPlayServicesUnresolved();
        }
        else if( requestCode == IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_LOCATION )
        {
            final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
            if( pharmacyChooserFragment != null )
                pharmacyChooserFragment.onUserLocationUnknown();
        }
        else super.onEnablePlayServicesRequestDenied( requestCode );
    }

    /**
     * The location is cached before it is forwarded, so a pharmacy chooser created later can be
     * answered from onRequestUserLocation and the submit page can fall back to it.
     */
    @Override
    protected void onUserLocationReceived( Location location )
    {
        super.onUserLocationReceived( location );
        userLocation = location;
        final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
        if( pharmacyChooserFragment != null )
            pharmacyChooserFragment.setUserLocation( location );
    }

    @Override
    protected void onUserLocationUnknown()
    {
        super.onUserLocationUnknown();
        final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
        if( pharmacyChooserFragment != null )
            pharmacyChooserFragment.onUserLocationUnknown();
    }

    /**
     * Geocoding for a typed address reports to the pharmacy chooser; only the success case carries
     * a Location, and the two failure cases below pass none.
     */
    @Override
    protected void onAddressGeocodingReceived( Location location )
    {
        final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
        if( pharmacyChooserFragment != null )
            pharmacyChooserFragment.setDeliveryAddressGeocoding( location );
    }

    @Override
    protected void onAddressGeocodingUnknown()
    {
        final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
        if( pharmacyChooserFragment != null )
            pharmacyChooserFragment.onAddressGeocodingUnknown();
    }

    @Override
    protected void onAddressGeocodingError( IOException exception )
    {
        final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
        if( pharmacyChooserFragment != null )
            pharmacyChooserFragment.onAddressGeocodingError();
    }

    /**
     * Permission results go to the snapshot overlay together with the toast text to show; when
     * that overlay has been removed they are dropped.
     */
    @Override
    protected void onCameraPermissionDenied()
    {
        final PrescriptionSnapshotFragment prescriptionSnapshotFragment = getPrescriptionSnapshotFragment();
        if( prescriptionSnapshotFragment != null )
            prescriptionSnapshotFragment.onCameraPermissionDenied( R.string.text_cyrenix_requires_camera_toast );
    }

    @Override
    protected void onCameraAndStoragePermissionsGranted()
    {
        final PrescriptionSnapshotFragment prescriptionSnapshotFragment = getPrescriptionSnapshotFragment();
        if( prescriptionSnapshotFragment != null )
            prescriptionSnapshotFragment.onCameraAndOrStoragePermissionsGranted();
    }

    @Override
    protected void onStoragePermissionDenied()
    {
        final PrescriptionSnapshotFragment prescriptionSnapshotFragment = getPrescriptionSnapshotFragment();
        if( prescriptionSnapshotFragment != null )
            prescriptionSnapshotFragment.onStoragePermissionDenied( R.string.text_cyrenix_requires_storage_toast );
    }

    /**
     * After the base class handles the registration graph response, the registration-aware
     * fragment is closed with a null argument.
     */
    @Override
    protected void onFacebookGraphResponseForRegistration( JSONObject object )
    {
        super.onFacebookGraphResponseForRegistration( object );
        closeRegistrationAwareFragment( null );
    }

    @Override
    protected void onProductSearchFailure( IOException exception, Entity errorEntity )
    {
        final ProductSearchFragment productSearchFragment = getProductSearchFragment();
        if( productSearchFragment != null )
            productSearchFragment.onProductSearchFailure( errorEntity );
    }

    @Override
    protected void onProductSearchResults( CollectionResource results )
    {
        final ProductSearchFragment productSearchFragment = getProductSearchFragment();
        if( productSearchFragment != null )
            productSearchFragment.onProductSearchResults( results );
    }

    @Override
    protected Bundle prepareRegistrationOperationInput( RegistrationInput registrationInput )
    {
        return RegistrationOperation.prepareInput( registrationInput, true );
    }
    
    /**
     * Sign-on and registration outcomes resume or abandon a pending submit: the completions clear
     * registerForSubmit and call sendOrderAndFinish again, which now finds a user, and the
     * cancellations clear it and tell the submit page.
     */
    @Override
    protected void onSignonCanceled()
    {
        super.onSignonCanceled();
        if( registerForSubmit )
        {
            registerForSubmit = false;
            final PrescriptionSubmitFragment prescriptionSubmitFragment = getPrescriptionSubmitFragment();
            if( prescriptionSubmitFragment != null )
            {
                prescriptionSubmitFragment.onSignonCanceled();
            }
        }
    }

    @Override
    protected void onSignInComplete( Resource resource, boolean newUserRegistered, Intent terminateSignonIntent )
    {
        // The flag is cleared before resending, so if no user is found, sendOrderAndFinish can set
        // it again and reopen registration.
        super.onSignInComplete( resource, newUserRegistered, terminateSignonIntent );
        if( registerForSubmit )
        {
            registerForSubmit = false;
            sendOrderAndFinish();
        }
    }

    @Override
    protected void onRegistrationSuccess( Resource user )
    {
        super.onRegistrationSuccess( user );
        if( registerForSubmit )
        {
            registerForSubmit = false;
            sendOrderAndFinish();
        }
    }

    @Override
    protected void onRegistrationCanceled()
    {
        super.onRegistrationCanceled();
        if( registerForSubmit )
        {
            registerForSubmit = false;
            final PrescriptionSubmitFragment prescriptionSubmitFragment = getPrescriptionSubmitFragment();
            if( prescriptionSubmitFragment != null )
            {
                prescriptionSubmitFragment.onRegistrationCanceled();
            }
        }
    }

    /**
     * Only the chooser map resolution result is handled here: RESULT_OK counts as resolved and any
     * other code as unresolved. The base class still receives every result afterwards.
     */
    @Override
    protected void processActivityResult( int requestCode, int resultCode, Intent data )
    {
        if( requestCode == IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_CHOOSER_MAP )
        {
            PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
            if( pharmacyChooserFragment != null )
            {
                if( RESULT_OK == resultCode )
                    pharmacyChooserFragment.onPlayServicesResolved();
                else
                    pharmacyChooserFragment.onPlayServicesUnresolved();
            }
        }
        super.processActivityResult( requestCode, resultCode, data );
    }

    /**
     * Overlay titles take priority over page titles; otherwise the title follows the pager's
     * current item. The computed index getters are used, so a skipped page (-1) never matches.
     */
    @Override
    protected void updateOptionsMenu( Menu menu )
    {
        menu.findItem( R.id.menuitem_cancel ).setVisible( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        if( choosePrescriptionFragmentShown )
            setTitle( R.string.title_fragment_choose_prescription );
        else if( prescriptionDisplayFragmentShown )
            setTitle( R.string.title_fragment_prescription_details );
        else if( prescriptionSnapshotFragmentShown )
            setTitle( R.string.title_fragment_take_picture );
        else if( productSearchFragmentShown )
            setTitle( R.string.title_fragment_product_search );
        else
        {
            final int pageIndex = viewPager.getCurrentItem();
            if( pageIndex == getCreateRequestFragmentPagerIndex() )
                setTitle( R.string.title_fragment_create_request );
            else if( pageIndex == getDeliveryMethodChooserFragmentPagerIndex() )
                setTitle( R.string.title_fragment_delivery_method_chooser );
            else if( pageIndex == getEditAddressFragmentPagerIndex() )
                setTitle( R.string.title_fragment_enter_address );
            else if( pageIndex == getPharmacyChooserFragmentPagerIndex() )
                setTitle( R.string.title_fragment_pharmacy_chooser );
            else if( pageIndex == getPrescriptionSubmitFragmentPagerIndex() )
                setTitle( R.string.title_fragment_prescription_submit );
        }
    }

    /**
     * Hides the cancel item and the up arrow, reversing what updateOptionsMenu shows.
     */
    @Override
    protected void clearOptionsMenu( Menu menu )
    {
        menu.findItem( R.id.menuitem_cancel ).setVisible( false );
        getSupportActionBar().setDisplayHomeAsUpEnabled( false );
    }

    @Override
    public boolean onCreateOptionsMenu( final Menu menu )
    {
        // Inflates the menu that holds the cancel item used by updateOptionsMenu and
        // onOptionsItemSelected.
        getMenuInflater().inflate( R.menu.menu_with_cancel, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item )
    {
        // "back" arrow icon = activity back
        // cancel icon = cancel new order
        final int itemId = item.getItemId();
        switch( itemId )
        {
            case android.R.id.home:
                onBackPressed();
                break;

            // The analytics category follows what is on screen: the snapshot or product search
            // overlay when one is open, otherwise the category for activePageIndex. Nothing is
            // cancelled until the dialog is confirmed.
            case R.id.menuitem_cancel:
                GoogleAnalyticsHelper.sendEvent(
                        ( prescriptionSnapshotFragmentShown ? R.string.ga_category_take_a_picture :
                                productSearchFragmentShown ? R.string.ga_category_add_items :
                                getGACategoryForActiveFragment() ),
                        R.string.ga_action_tap_button,
                        R.string.ga_label_cancel_request,
                        this );
                openConfirmCancelDialog();
                break;

            default:
                return super.onOptionsItemSelected( item );
        }

        return true;
    }

    /**
     * Back closes the topmost overlay first by asking the create request page to close it, and
     * returns early when that page exists. On the first page it asks the user to confirm
     * cancelling. Anywhere else it steps back one page without undoing choices; for example, in
     * pickup mode with four pages, back from submit (3) goes to the pharmacy chooser (2).
     */
    @Override
    public void onBackPressed()
    {


        if( choosePrescriptionFragmentShown )
        {
            // close the prescription chooser and return to the create request page
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_prescription_chooser,
                    R.string.ga_action_navigate,
                    R.string.ga_label_back_to_create_request,
                    this );
            final CreateRequestFragment requestFragment = getCreateRequestFragment();
            if( requestFragment != null )
            {
                requestFragment.onChoosePrescriptionFragmentCloseRequested( true );
                return;
            }
        }
        else if( prescriptionDisplayFragmentShown )
        {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_prescription_display,
                    R.string.ga_action_navigate,
                    R.string.ga_label_back_to_create_request,
                    this );
            final CreateRequestFragment requestFragment = getCreateRequestFragment();
            if( requestFragment != null )
            {
                requestFragment.onPrescriptionDisplayFragmentCloseRequested( true );
                return;
            }
        }
        else if( prescriptionSnapshotFragmentShown )
        {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_take_a_picture,
                    R.string.ga_action_navigate,
                    R.string.ga_label_back_to_create_request,
                    this );
            final CreateRequestFragment requestFragment = getCreateRequestFragment();
            if( requestFragment != null )
            {
                requestFragment.onSnapshotFragmentCloseRequested();
                return;
            }
        }
        else if( productSearchFragmentShown )
        {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_add_items,
                    R.string.ga_action_navigate,
                    R.string.ga_label_back_to_create_request,
                    this );
            final CreateRequestFragment requestFragment = getCreateRequestFragment();
            if( requestFragment != null )
            {
                requestFragment.onProductSearchFragmentCloseRequested( true );
                return;
            }
        }

        final int pageIndex = viewPager.getCurrentItem();
        if( pageIndex == getCreateRequestFragmentPagerIndex() )
        {
            // on the first page, back asks the user to confirm cancelling the request
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_create_request,
                    R.string.ga_action_navigate,
                    R.string.ga_label_cancel,
                    this );
            openConfirmCancelDialog();
            return;
        }

        // don't commit to any changes here yet, just page backward
        pageChangeInitiatedByUser = true;
        // Each analytics label names the page being returned to, and that page depends on the
        // current page set.
        if( pageIndex == getDeliveryMethodChooserFragmentPagerIndex() )
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_select_method,
                    R.string.ga_action_navigate,
                    R.string.ga_label_back_to_create_request,
                    this );
        else if( pageIndex == getEditAddressFragmentPagerIndex() )
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_enter_address,
                    R.string.ga_action_navigate,
                    R.string.ga_label_back_to_select_method,
                    this );
        else if( pageIndex == getPharmacyChooserFragmentPagerIndex() )
        {
            // Mail orders include the address page, so the page before the pharmacy chooser is
            // address entry.
            if( deliveryMethod == DeliveryMethod.Mail )
            {
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_select_pharmacy,
                        R.string.ga_action_navigate,
                        R.string.ga_label_back_to_enter_address,
                        this );
            }
            else
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_select_pharmacy,
                        R.string.ga_action_navigate,
                        R.string.ga_label_back_to_select_method,
                        this );
        }
        else if( pageIndex == getPrescriptionSubmitFragmentPagerIndex() )
        {
            // A recent order skips both the address and pharmacy pages, so the page before submit
            // is the method chooser.
            if( recentOrderData != null )
            {
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_confirm_request,
                        R.string.ga_action_navigate,
                        R.string.ga_label_back_to_select_method,
                        this );
            }
            else
            {
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_confirm_request,
                        R.string.ga_action_navigate,
                        R.string.ga_label_back_to_select_pharmacy,
                        this );
            }

        }
        // With the flag set above, onPageSelected runs the hide/show hooks for this move as it
        // does for a swipe.
        viewPager.setCurrentItem( pageIndex - 1 );
    }

    //
    // Fragment event listener overrides
    //
    @Override
    public void onDeliverySelected()
    {
        // Delivery needs both the address page and the pharmacy page, so both skip flags are
        // cleared, giving five pages; the adapter is rebuilt only when a flag actually changes.
        // The branches then decide whether earlier choices must be reset. For example, after
        // pickup with a pharmacy chosen, the address, location and pharmacy are cleared, so
        // moveToNextPage lands on the address page at index 2; choosing delivery again keeps them.
        if( skipPharmacyChooser || skipEditAddress )
        {
            skipPharmacyChooser = false;
            skipEditAddress = false;
            pagerAdapter.notifyDataSetChanged();
        }

        // if a recent order was chosen, this is a change
        if( recentOrderData != null )
        {
            deliveryMethod = DeliveryMethod.Mail;
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_select_delivery_method,
                    R.string.ga_label_delivery,
                    this );
            deliveryAddress = null;
            deliveryAddressLocation = null;
            selectedPharmacy = null;
            recentOrderData = null;

            if( CyreNixApplication.loggingEnabled )
                Log.v( "cyrenix.log.submitReq", "onDeliverySelected(): recent order -> delivery" );
        }
        // if the selected delivery method was unset or a different method, this is a change.
        else if( !DeliveryMethod.Mail.equals( deliveryMethod ) )
        {
            if( CyreNixApplication.loggingEnabled )
            {
                if( deliveryMethod == null )
                    Log.v( "cyrenix.log.submitReq", "onDeliverySelected(): null -> delivery" );
                else
                    Log.v( "cyrenix.log.submitReq", "onDeliverySelected(): pickup -> delivery" );
            }

            deliveryMethod = DeliveryMethod.Mail;
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_select_delivery_method,
                    R.string.ga_label_delivery,
                    this );
            deliveryAddress = null;
            deliveryAddressLocation = null;
            selectedPharmacy = null;
        }
        // this is not a change
        else
        {
            if( CyreNixApplication.loggingEnabled )
                Log.v( "cyrenix.log.submitReq", "onDeliverySelected(): no change" );
        }

        // in either case, the next page must be shown
        moveToNextPage();
    }

    @Override
    public void onPickupSelected()
    {
        // Pickup shows the pharmacy chooser but not the address page, giving four pages with the
        // chooser at index 2. The reset rules mirror onDeliverySelected; for example, choosing
        // pickup a second time keeps the chosen pharmacy, so moveToNextPage goes straight to
        // submit at index 3.
        if( skipPharmacyChooser || !skipEditAddress )
        {
            skipPharmacyChooser = false;
            skipEditAddress = true;
            pagerAdapter.notifyDataSetChanged();
        }

        // if a recent order was chosen, this is a change
        if( recentOrderData != null )
        {
            deliveryMethod = DeliveryMethod.PickUpInStore;
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_select_delivery_method,
                    R.string.ga_label_pick_up,
                    this );
            deliveryAddress = null;
            deliveryAddressLocation = null;
            selectedPharmacy = null;
            recentOrderData = null;

            if( CyreNixApplication.loggingEnabled )
                Log.v( "cyrenix.log.submitReq", "onPickupSelected(): recent order -> pickup" );
        }
        // if the selected delivery method was unset or a different method, this is a change.
        else if( !DeliveryMethod.PickUpInStore.equals( deliveryMethod ) )
        {
            if( CyreNixApplication.loggingEnabled )
            {
                if( deliveryMethod == null )
                    Log.v( "cyrenix.log.submitReq", "onPickupSelected(): null -> pickup" );
                else
                    Log.v( "cyrenix.log.submitReq", "onPickupSelected(): delivery -> pickup" );
            }

            deliveryMethod = DeliveryMethod.PickUpInStore;
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_select_delivery_method,
                    R.string.ga_label_pick_up,
                    this );
            deliveryAddress = null;
            deliveryAddressLocation = null;
            selectedPharmacy = null;
        }
        // this is not a change
        else
        {
            if( CyreNixApplication.loggingEnabled )
                Log.v( "cyrenix.log.submitReq", "onPickupSelected(): no change" );
        }

        // in either case, the next page must be shown
        moveToNextPage();
    }

    @Override
    public void onRequestInitiateNewOrder( Resource prescription, CollectionResource orders )
    {
        // no-op
    }

    @Override
    public void onRequestSwitchToTakeSnapshots()
    {
        // The switch is delegated back to the create request page, which handles it.
        getCreateRequestFragment().onSwitchToTakeSnapshotsRequested();
    }

    @Override
    public void onRequestOpenPrescriptionDisplayFragment( Resource prescription, CollectionResource orders )
    {
        showPrescriptionDisplayFragment( prescription, orders );
    }

    @Override
    public void onRequestShowDropdownMessage( String message, int type, boolean dismissible, int autoDismissTimeoutSeconds )
    {
        // The message overlay is added above the pager in layout_top under
        // DropdownMessageFragment.TAG, the tag that hideDropdownMessage later looks up.
        final DropdownMessageFragment fragment = DropdownMessageFragment.newInstance( message, type, dismissible, autoDismissTimeoutSeconds );
        getSupportFragmentManager().beginTransaction()
                .add( R.id.layout_top, fragment, DropdownMessageFragment.TAG )
                .commit();
    }

    @Override
    public void onRequestOpenSnapshotFragment( final Snapshot snapshot, final int index )
    {
        showPrescriptionSnapshotFragment( snapshot, index );
    }

    @Override
    public void onRequestUpdateSnapshotFragment( final Snapshot snapshot, final int index )
    {
        final PrescriptionSnapshotFragment prescriptionSnapshotFragment = getPrescriptionSnapshotFragment();
        if( prescriptionSnapshotFragment != null )
            prescriptionSnapshotFragment.updateSnapshotThumbnailArea( snapshot, index );
    }

    @Override
    public void onRequestShowPrescriptionSnapshotNewToCyreNix()
    {
        showNewToCyreNixFragment();
    }

    @Override
    public void onRequestHidePrescriptionSnapshotNewToCyreNix()
    {
        removeSnapshotNewToCyreNixFragment();
    }

    @Override
    public void onRequestSavePrescriptionSnapshotNewToCyreNixSeen()
    {
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_submit_request,
                R.string.ga_action_navigate,
                R.string.ga_label_close_new_to_cyrenix,
                this );
        PreferencesHelper.savePrescriptionSnapshotNewToCyreNixSeen( this );
    }

    @Override
    public void onSnapshotAccepted( Snapshot snapshot )
    {
        // Accepted snapshots go to the create request page with false;
        // onSnapshotAcceptedWithContinue passes true for the same call.
        final CreateRequestFragment fragment = getCreateRequestFragment();
        if( fragment != null )
            fragment.onSnapshotAccepted( snapshot, false );
    }

    /**
     * The notes are kept in a field so that a send resumed after sign-in or registration, which
     * calls sendOrderAndFinish without arguments, still includes them.
     */
    @Override
    public void onRequestSendPrescription( String notes )
    {
        this.notes = notes;
        sendOrderAndFinish();
    }

    @Override
    public void onRequestFetchPrescription( Uri uri )
    {
        // Loads one prescription with a loading text; the result reaches the prescription chooser
        // overlay through the fetchPrescription branch.
        performAPIClientService( R.id.apiClientOperation_fetchPrescription, FetchPrescriptionOperation.class,
                FetchPrescriptionOperation.prepareInput( uri, true, false ), R.string.text_loading );
    }

    @Override
    public void onRequestFetchOpenPrescriptions()
    {
        // The list and count requests use the same operation and differ only in the last
        // prepareInput flag (false for the list, true for the count); their operation ids tell the
        // results apart.
        performAPIClientService( R.id.apiClientOperation_fetchPrescriptions, FetchPrescriptionsOperation.class,
                FetchPrescriptionsOperation.prepareInput( null, null, null, null, true, false ), 0 );
    }

    @Override
    public void onRequestFetchOpenPrescriptionsCount()
    {
        performAPIClientService( R.id.apiClientOperation_fetchPrescriptionsCount, FetchPrescriptionsOperation.class,
                FetchPrescriptionsOperation.prepareInput( null, null, null, null, true, true ), 0 );
    }

    @Override
    public void onRequestFetchPrescriptionWithSnapshots( Uri uri )
    {
        // no-op
    }

    @Override
    public void onRequestHideDropdownMessage()
    {
        hideDropdownMessage();
    }

    @Override
    public void onRequestDisplayPharmacyInfo( Resource pharmacy )
    {
        // no-op
    }

    @Override
    public void onRequestAddSnapshot()
    {
        // no-op
    }

    @Override
    public void onFinishedWithCreateRequestFragment()
    {
        // Leaving the first page uses the same next-step logic as every other choice in the flow.
        moveToNextPage();
    }

    @Override
    public void onRequestProductSearch( String query )
    {
        searchProducts( query );
    }

    @Override
    public void onOrderLinesAccepted( List<OrderLine> orderLines )
    {
        // Items accepted in the product search overlay are passed to the create request page,
        // which holds the request being built.
        final CreateRequestFragment createRequestFragment = getCreateRequestFragment();
        if( createRequestFragment != null )
            createRequestFragment.onAddOrderLines( orderLines );
    }

    @Override
    public void onFinishedWithProductSearchFragment( boolean changed )
    {
        // Closing the product search logs the navigation and lets the create request page close
        // the overlay, passing on whether items changed.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_add_items,
                R.string.ga_action_navigate,
                R.string.ga_label_back_to_create_request,
                this );
        final CreateRequestFragment createRequestFragment = getCreateRequestFragment();
        if( createRequestFragment != null )
            createRequestFragment.onProductSearchFragmentCloseRequested( changed );
    }

    //
    // PrescriptionSnapshotFragment.EventListener overrides
    //

    @Override
    public void onRequestCameraAndOrStoragePermissions( boolean requestCamera, boolean requestStorageWrite )
    {
        // Asks the base activity for the permissions along with their explanation texts; the
        // results come back through onCameraAndStoragePermissionsGranted or the denial callbacks
        // above.
        requestCameraAndOrStoragePermissions( requestCamera, R.string.text_cyrenix_requires_camera,
                requestStorageWrite, R.string.text_cyrenix_requires_storage );
    }

    @Override
    public void onSnapshotThumbnailClicked()
    {
        // Tapping the thumbnail and finishing the snapshot overlay both hand its closing to the
        // create request page; finalSnapshotCount is not read.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_take_a_picture,
                R.string.ga_action_navigate,
                R.string.ga_label_back_to_create_request,
                this );
        final CreateRequestFragment createRequestFragment = getCreateRequestFragment();
        if( createRequestFragment != null )
            createRequestFragment.onSnapshotFragmentCloseRequested();
    }

    @Override
    public void onFinishedWithSnapshotFragment( int finalSnapshotCount )
    {
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_take_a_picture,
                R.string.ga_action_navigate,
                R.string.ga_label_back_to_create_request,
                this );
        final CreateRequestFragment createRequestFragment = getCreateRequestFragment();
        if( createRequestFragment != null )
            createRequestFragment.onSnapshotFragmentCloseRequested();
    }

    @Override
    public void onSnapshotAcceptedWithContinue( Snapshot snapshot )
    {
        final CreateRequestFragment fragment = getCreateRequestFragment();
        if( fragment != null )
            fragment.onSnapshotAccepted( snapshot, true );
    }

    @Override
    public void onSnapshotZoomed()
    {
        // no-op
    }

    @Override
    public void onSnapshotUnzoomed()
    {
        // no-op
    }

    //
    // Other Events
    //
    @Override
    public void onRequestDeleteSnapshot( Snapshot snapshot )
    {
        // no-op
    }

    @Override
    public void onRequestShareSnapshot( Snapshot snapshot )
    {
        // no-op
    }

    @Override
    public void onRequestLoadSnapshot( Snapshot snapshot )
    {
        // no-op
    }

    @Override
    public void onRequestShowPharmacyList( List<Resource> pharmacies, Map<Uri, TravelDetail> details, DeliveryMethod deliveryMethod,
            Resource pharmacy, Location deliveryLocation, DistanceHelper.DistanceUnit distanceUnit )
    {
        // The list is shown as an overlay above the pager; a pharmacy tap or a close removes it
        // through hidePharmacyList before the chooser is told.
        final PharmacyListFragment pharmacyListFragment
                = PharmacyListFragment.newInstance( pharmacies, details, deliveryMethod,
                pharmacy, deliveryLocation, distanceUnit, true );
        getSupportFragmentManager().beginTransaction()
                .add( R.id.layout_top, pharmacyListFragment, PharmacyListFragment.TAG ).commit();
    }

    @Override
    public void onRequestHidePharmacyList()
    {
        hidePharmacyList();
    }


    //
    // Fragment tools
    //

    // one page each for create request, delivery method, address, pharmacy chooser and submit
    private int getFragmentCount()
    {
        // Counts down from the full five-page flow. Examples: delivery, with no skips, gives 5;
        // pickup, with the address page skipped, gives 4; a signed-on start or a recent order,
        // with both skipped, gives 3.
        int count = 5;
        if( skipEditAddress )
            count--;
        if( skipPharmacyChooser )
            count--;

        return count;
    }

    private int getCreateRequestFragmentPagerIndex()
    {
        // The first two pages never move; only the later indices depend on the skip flags.
        return 0;
    }

    private int getDeliveryMethodChooserFragmentPagerIndex()
    {
        return 1;
    }

    private int getEditAddressFragmentPagerIndex()
    {
        // -1 marks a page that is not in the pager; callers compare it with a real position (0 or
        // more), so it never matches.
        if( skipEditAddress )
            return -1;

        return 2;
    }

    private int getPharmacyChooserFragmentPagerIndex()
    {
        if( skipPharmacyChooser )
            return -1;

        // Without the address page, the pharmacy chooser moves up from index 3 to 2.
        if( skipEditAddress )
            return 2;

        return 3;
    }

    private int getPrescriptionSubmitFragmentPagerIndex()
    {
        // Submit is the last page: index 4, 3 or 2, depending on the skip flags.
        return getFragmentCount() - 1;
    }

    private CreateRequestFragment getCreateRequestFragment()
    {
        // Page fragments are found through the adapter by class rather than by tag; callers check
        // the result for null because that page may not be instantiated.
        return (CreateRequestFragment)pagerAdapter.getFragmentForClass( CreateRequestFragment.class );
    }

    private DeliveryMethodChooserFragment getDeliveryMethodChooserFragment()
    {
        return (DeliveryMethodChooserFragment)pagerAdapter.getFragmentForClass( DeliveryMethodChooserFragment.class );
    }

    private EditAddressFragment getEditAddressFragment()
    {
        return (EditAddressFragment)pagerAdapter.getFragmentForClass( EditAddressFragment.class );
    }

    private PharmacyChooserFragment getPharmacyChooserFragment()
    {
        return (PharmacyChooserFragment)pagerAdapter.getFragmentForClass( PharmacyChooserFragment.class );
    }

    private PrescriptionSubmitFragment getPrescriptionSubmitFragment()
    {
        return (PrescriptionSubmitFragment)pagerAdapter.getFragmentForClass( PrescriptionSubmitFragment.class );
    }


    //
    // Activity tools
    //

    private void buildPharmacyExclusionListFromPrescriptions()
    {
        // Collects each pharmacy that already has an order for any of the prescriptions, without
        // duplicates, and leaves the list null when no orders exist. For example, two
        // prescriptions each ordered once at the same pharmacy give a one-element list. With no
        // prescriptions it returns without touching pharmacyExclusionUriList.
        if( prescriptions == null || prescriptions.isEmpty() )
            return;

        pharmacyExclusionUriList = null;

        for( Prescription prescription : prescriptions )
        {
            if(    prescription.getOrdersCollection() != null )
            {
                for( Entity entity : prescription.getOrdersCollection().getMembers() )
                {
                    // The pharmacy URI is turned into an android Uri so that contains() can
                    // compare it with earlier entries.
                    final Uri pharmacyUri = Uri.parse( OrderHelper.getPharmacy(entity).getURI().toString() );
                    if( pharmacyExclusionUriList == null )
                        pharmacyExclusionUriList = new ArrayList<Uri>();
                    if( !pharmacyExclusionUriList.contains( pharmacyUri ) )
                    {
                        pharmacyExclusionUriList.add( pharmacyUri );
                        if( CyreNixApplication.loggingEnabled )
                            Log.v( "cyrenix.log.submitReq", "buildPharmacyExclusionListFromPrescriptions(): pharmacy "
                                    + pharmacyUri.toString() + " excluded because prescription "
                                    + prescription.getResource().getURI().toString() + " already has an order placed with it" );
                    }
                }
            }
        }
    }

    private void allowPagingTo( int pageIndex )
    {
        // Caps how far forward the pager may move; the limit is logged when logging is enabled.
        viewPager.setPreventAdvancePastItem( pageIndex );

        if( CyreNixApplication.loggingEnabled )
        {
            Log.d( "cyrenix.log.submitReq", "paging allowed to page " + pageIndex );
        }
    }

    /**
     * Sets the forward limit to the first step still missing data, checked in flow order: items,
     * method, address (mail only), pharmacy, then submit. For example, with pickup chosen, no
     * pharmacy and four pages, the limit is the chooser at index 2, so the user cannot swipe to
     * submit at 3. It reads prescriptions and orderLines, which must not be null.
     */
    private void updateAllowPagingTo()
    {
        // nothing to order yet: stay on the create request page
        if(    prescriptions.isEmpty() && orderLines.isEmpty() )
        {
            allowPagingTo( getCreateRequestFragmentPagerIndex() );
        }
        // move straight to the select delivery method page
        else if( deliveryMethod == null )
        {
            allowPagingTo( getDeliveryMethodChooserFragmentPagerIndex() );
        }
        // for mail orders move to enter shipping now
        else if( DeliveryMethod.Mail.equals( deliveryMethod ) && deliveryAddress == null )
        {
            allowPagingTo( getEditAddressFragmentPagerIndex() );
        }
        // choose pharmacy now
        else if( selectedPharmacy == null )
        {
            allowPagingTo( getPharmacyChooserFragmentPagerIndex() );
        }
        // go to the submit page for this prescription
        else
        {
            allowPagingTo( getPrescriptionSubmitFragmentPagerIndex() );
        }
    }

    /**
     * Raises the paging limit first so that it reflects the state just changed, then jumps to the
     * first incomplete step in the same order as updateAllowPagingTo, without the empty-items
     * check. For example, a mail order with an address and a pharmacy goes to submit at index 4.
     */
    private void moveToNextPage()
    {
        updateAllowPagingTo();
        if( deliveryMethod != null )
        {
            // delivery method set but delivery address not set: get the address now
            if( deliveryMethod.equals( DeliveryMethod.Mail ) && deliveryAddress == null )
            {
                goToEditAddress();
            }
            else if( selectedPharmacy == null )
            {
                goToPharmacyChooser();
            }
            else
            {
                goToPrescriptionSubmit();
            }
        }
        else
        {
            goToDeliveryMethodChooser();
        }
    }

    /**
     * With no signed-on user the send is deferred: registerForSubmit is set and registration
     * opens, and the sign-in or registration callbacks call back in. With a user, it builds the
     * order entity from the prescriptions, order lines, pharmacy, delivery method and notes, then
     * starts the submit operation. The activity finishes later, in returnToMyOrders, once the
     * submit succeeds.
     */
    private void sendOrderAndFinish()
    {
        if( Utils.getAuthenticatedUser( this ) == null )
        {
            registerForSubmit = true;
            openRegistrationDialog( R.string.text_register_to_send );
        }
        else
        {
            final Entity bag = Utils.getAPIClient( this ).newEntity();

            for( Prescription prescription : prescriptions )
            {
                // A prescription without a server resource still adds an empty ordersItemsOn
                // object; one with a resource is referenced by its URI only.
                if( prescription.getResource() == null )
                {
                    bag.newObjectForProperty( "ordersItemsOn" );
                }
                else
                {
                    bag.addObjectForProperty(
                            "ordersItemsOn", prescription.getResource().withURIOnly() );
                }
            }

            for( OrderLine orderLine : orderLines )
            {
                // Each line becomes an orderedItem with its quantity as a string (a quantity of 2
                // is sent as "2"), plus either a URI reference to an identified product or a
                // nested object holding only the typed name.
                final Entity entity = bag.newObjectForProperty( "orderedItem" )
                        .setDataForProperty( "orderQuantity", String.valueOf( orderLine.getQuantity() ) );
                if( orderLine.getIdentifiedProduct() != null )
                    entity.addObjectForProperty( "orderedItem", orderLine.getIdentifiedProduct().withURIOnly() );
                else
                    entity.newObjectForProperty( "orderedItem" )
                            .setDataForProperty( "name", orderLine.getName() );
            }

            // The chosen pharmacy becomes the order's seller and is referenced by URI.
            bag.setObjectForProperty( "seller", selectedPharmacy.withURIOnly() );

            switch( deliveryMethod )
            {
                case PickUpInStore:
                    bag.newObjectForProperty( "orderDelivery" )
                            .setDataForProperty( "hasDeliveryMethod", "gr:DeliveryModePickUp" );
                    break;

                case Mail:
                    final Entity delivery = bag.newObjectForProperty( "orderDelivery" )
                            .setDataForProperty( "hasDeliveryMethod", "gr:DeliveryModeMail" );
                    // Only a saved address (a Resource) is linked here by URI; deliveryAddress is
                    // also passed to SendRequestOperation below, alongside the order entity.
                    if( deliveryAddress instanceof Resource )
                        delivery.setObjectForProperty( "deliveryAddress", ( ( Resource )deliveryAddress ).withURIOnly() );
                    break;

                default:
                    break;
            }

            // Blank notes add neither a comment object nor the notes event.
            if( Utils.isNotBlank( notes ) )
            {
                bag.newObjectForProperty( "comment" )
                        .setDataForProperty( "text", notes );
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_submit_request,
                        R.string.ga_action_add_notes,
                        this );
            }

            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_operation,
                    R.string.ga_label_send_to_pharmacy,
                    this );

            // The order entity, the address and the prescriptions go to the send operation with a
            // sending text; the result returns under the submit request code.
            performAPIClientService(
                    Constants.APICLIENT_OPERATION_CODE_SUBMIT_REQUEST, SendRequestOperation.class,
                    SendRequestOperation.prepareInput( bag, deliveryAddress, prescriptions ),
                    R.string.text_sending_request );
        }
    }

    private void sendSnapshots( final Resource resource )
    {
        // no-op
    }

    //
    // RequestFlowEventListener overrides
    //
    @Override
    public void onRequestUserLocation()
    {
        // Answers from the cached location when one is known; otherwise it asks the base activity,
        // whose answer arrives in onUserLocationReceived or onUserLocationUnknown.
        if( userLocation == null )
            requestUserLocation();
        else
        {
            final PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
            if( pharmacyChooserFragment != null )
                pharmacyChooserFragment.setUserLocation( userLocation );
        }
    }

    @Override
    public void onRequestFetchPharmacyResults( Location geoAddress, Location geoDeliveryAddress,
            final DeliveryMethod deliveryMethod, final int limit, final int distance,
            final DistanceHelper.DistanceUnit distanceUnit )
    {
        // The deliveryMethod parameter shadows the field. It becomes two booleans, one for mail
        // and one for pickup, so a null method sets both to false.
        performAPIClientService( Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES, FetchPharmacyResultsOperation.class,
                FetchPharmacyResultsOperation.prepareInput(
                        geoAddress, geoDeliveryAddress, limit, distance, distanceUnit, 0,
                        DeliveryMethod.Mail.equals(deliveryMethod),
                        DeliveryMethod.PickUpInStore.equals(deliveryMethod) ), 0 );
    }

    @Override
    public void onRequestFetchPharmacy( Uri pharmacyUri )
    {
        performAPIClientService( Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACY, FetchPharmacyOperation.class,
                FetchPharmacyOperation.prepareInput( pharmacyUri ), R.string.text_loading );
    }

    @Override
    public void onRequestReturnToPharmacyChooser()
    {
        goToPharmacyChooser();
    }

    @Override
    public void onRequestReturnToEditAddress()
    {
        goToEditAddress();
    }

    @Override
    public void onRequestCloseChoosePrescriptionFragment()
    {
        hideChoosePrescriptionFragment();
    }

    @Override
    public void onRequestClosePrescriptionDisplayFragment()
    {
        hidePrescriptionDisplayFragment();
    }

    @Override
    public void onRequestCloseSnapshotFragment()
    {
        hidePrescriptionSnapshotFragment();
    }

    @Override
    public void onRequestCloseProductSearchFragment()
    {
        hideProductSearchFragment();
    }

    @Override
    public void onRequestTerminatePharmacyChooser( String message )
    {
        // The chooser's message is shown in a single-button dialog, and either outcome leads back
        // to the method chooser.
        openReturnToDeliveryMethodChooserConfirmDialog( message );
    }

    @Override
    public void onOrderLinesUpdated( List<OrderLine> orderLines )
    {
        // After the list is replaced, the paging limit is recomputed, because an empty request
        // holds the user on the first page.
        this.orderLines = Utils.cloneList( orderLines, OrderLine.class );
        updateAllowPagingTo();
    }

    @Override
    public void onPrescriptionListUpdated( List<Prescription> prescriptions )
    {
        // Prescriptions also drive the pharmacy exclusions, so the exclusion list is rebuilt
        // before the paging limit is updated.
        this.prescriptions = Utils.cloneList( prescriptions, Prescription.class );
        buildPharmacyExclusionListFromPrescriptions();
        updateAllowPagingTo();
    }

    @Override
    public void onRequestAddressGeocoding( String address )
    {
        requestAddressGeocoding( address );
    }

    @Override
    public void onRequestOpenChoosePrescriptionFragment()
    {
        showChoosePrescriptionFragment();
    }

    @Override
    public void onRequestOpenProductSearchFragment()
    {
        showProductSearchFragment();
    }

    @Override
    public void onRequestReturnToCreateRequest()
    {
        goToCreateRequest();
    }

    @Override
    public void onPharmacySelected( Resource pharmacy )
    {
        // Logs the pharmacy URI as the event label and then advances; with the method and any
        // needed address already set, this lands on the submit page.
        selectedPharmacy = pharmacy;
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_submit_request,
                R.string.ga_action_select_pharmacy,
                selectedPharmacy.getURI().toString(),
                null,
                this );
        moveToNextPage();
    }

    @Override
    public void onPharmacyListPharmacyClicked( Resource pharmacy )
    {
        hidePharmacyList();

        final PharmacyChooserFragment fragment = getPharmacyChooserFragment();
        if( fragment != null )
            fragment.onPharmacyListPharmacyClicked( pharmacy );
    }

    @Override
    public void onPharmacyListClosed()
    {
        hidePharmacyList();

        final PharmacyChooserFragment fragment = getPharmacyChooserFragment();
        if( fragment != null )
            fragment.onPharmacyListClosed();
    }

    @Override
    public void onDeliveryAddressLocationResolved( Location location )
    {
        // The location is only stored here; it reaches the submit page the next time that page is
        // shown.
        deliveryAddressLocation = location;
    }

    /**
     * The address is always stored, but analytics run only when changed is true. A significant
     * change clears the pharmacy, so moveToNextPage sends the user back through the pharmacy
     * chooser, while a minor edit with a pharmacy already chosen goes straight to submit.
     */
    @Override
    public void onAddressSelected( Entity address, boolean changed, boolean significantChange )
    {
        if( CyreNixApplication.loggingEnabled )
            Log.v( "cyrenix.log.submitReq", "onAddressSelected(): isUpdated: " + changed
                  + ", isSignificantUpdate: " + significantChange + ", address: " + address );

        deliveryAddress = address;

        if( changed )
        {
            if( address instanceof Resource )
            {
                GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_select_address,
                    ( (Resource )address ).getURI().toString(),
                    null,
                    this );
            }
            else
            {
                GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_add_new_address,
                    this );
            }
        }

        // if this was a significant change to the delivery address, clear the selected pharmacy
        if( significantChange )
        {
            selectedPharmacy = null;
        }
        moveToNextPage();
    }

    @Override
    public void onRequestDeleteAddress( Resource address, CollectionResource con )
    {
        // The address and its collection go to the delete operation, with a processing text; the
        // refreshed collection comes back to the address page.
        performAPIClientService( Constants.APICLIENT_OPERATION_CODE_DELETE_ADDRESS, DeleteAddressOperation.class,
                DeleteAddressOperation.prepareInput( address, con ), R.string.text_processing );
    }

    @Override
    public void onRequestFetchAddresses()
    {
        // Fetching the user's addresses needs no input bundle, so null is passed.
        performAPIClientService( Constants.APICLIENT_OPERATION_CODE_FETCH_ADDRESSES, FetchAddressesOperation.class, null, 0 );
    }

    @Override
    public void onRequestFetchAvailablePromotions()
    {
        fetchPromotions();
    }

    /**
     * Dismissing the cancel-order dialog is logged as a "no". Dismissing the pharmacy chooser's
     * message dialog still returns to the method chooser, as pressing its OK button does.
     */
    @Override
    public void onDialogCanceled( int dialogId )
    {
        if( dialogId == Constants.DIALOGCODE_CANCELNEWORDER )
        {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_tap_button,
                    R.string.ga_label_cancel_request_no,
                    this );
        }
        else if( dialogId == Constants.DIALOGCODE_RETURNTODELIVERYMETHODCHOOSER )
        {
            goToDeliveryMethodChooser();
        }
        else super.onDialogCanceled( dialogId );
    }

    /**
     * Confirming the cancel ends the activity with RESULT_CANCELED and no data; any other dialog
     * goes to the base activity.
     */
    @Override
    public void onDialogPositiveAction( int dialogId, Bundle extra )
    {
        if( dialogId == Constants.DIALOGCODE_CANCELNEWORDER )
        {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_tap_button,
                    R.string.ga_label_cancel_request_yes,
                    this );

            setResult( RESULT_CANCELED );
            finish();
        }
        else if( dialogId == Constants.DIALOGCODE_RETURNTODELIVERYMETHODCHOOSER )
        {
            goToDeliveryMethodChooser();
        }
        else super.onDialogPositiveAction( dialogId, extra );
    }

    @Override
    public void onDialogNegativeAction( int dialogId, Bundle extra )
    {
        // Declining the cancel logs a "no" and leaves the flow as it was.
        if( dialogId == Constants.DIALOGCODE_CANCELNEWORDER )
        {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_tap_button,
                    R.string.ga_label_cancel_request_no,
                    this );
        }
        else super.onDialogNegativeAction( dialogId, extra );
    }

    private void openConfirmCancelDialog()
    {
        // A yes/no confirmation; the answer arrives in onDialogPositiveAction or
        // onDialogNegativeAction under DIALOGCODE_CANCELNEWORDER.
        openDialog( ExtendedDialogFragment.newInstance(
                Constants.DIALOGCODE_CANCELNEWORDER,
                R.string.text_cancel_submit_prescription,
                null,
                R.string.text_cancel_submit_prescription_are_you_sure,
                null,
                R.string.text_yes,
                R.string.text_no,
                0,
                true ),
                DIALOGTAG_CANCELNEWORDER );
    }

    private void openReturnToDeliveryMethodChooserConfirmDialog( String message )
    {
        // The body is the given message string rather than a text resource, with OK as the only
        // labelled button; both outcomes are handled in the dialog callbacks under
        // DIALOGCODE_RETURNTODELIVERYMETHODCHOOSER.
        openDialog( ExtendedDialogFragment.newInstance(
                Constants.DIALOGCODE_RETURNTODELIVERYMETHODCHOOSER,
                0,
                null,
                0,
                message,
                R.string.text_ok,
                0,
                0,
                true ),
                DIALOGTAG_RETURNTODELIVERYMETHODCHOOSER );
    }


    //
    // Fragment event listener overrides
    //
    @Override
    public void onPrescriptionSelected( Resource prescription, CollectionResource orders )
    {
        final CreateRequestFragment fragment = getCreateRequestFragment();
        fragment.onPrescriptionSelected( prescription, orders );
    }

    //
    // Activity tools
    //


    private void goToCreateRequest()
    {
        // Each goTo method sets pageChangeInitiatedByUser before setCurrentItem, so onPageSelected
        // runs the hide/show hooks for moves made in code as well as for swipes.
        pageChangeInitiatedByUser = true;
        viewPager.setCurrentItem( getCreateRequestFragmentPagerIndex() );

    }


    private void goToDeliveryMethodChooser()
    {
        pageChangeInitiatedByUser = true;
        viewPager.setCurrentItem( getDeliveryMethodChooserFragmentPagerIndex() );
    }

    @Override
    public void onRequestShowMapDirections(Location userLocation, Location pharmacyLocation){
        startMapDirectionsActivity(userLocation,pharmacyLocation);
    }

    /**
     * When the address page is not in the pager, getEditAddressFragmentPagerIndex would return -1,
     * so this falls back to the method chooser.
     */
    private void goToEditAddress()
    {
        pageChangeInitiatedByUser = true;
        if( skipEditAddress )
            viewPager.setCurrentItem( getDeliveryMethodChooserFragmentPagerIndex() );
        else
            viewPager.setCurrentItem( getEditAddressFragmentPagerIndex() );
    }

    /**
     * Same fallback as goToEditAddress: while the chooser is skipped its index is -1, so the
     * method chooser is shown instead.
     */
    private void goToPharmacyChooser()
    {
        pageChangeInitiatedByUser = true;
        if( skipPharmacyChooser )
            viewPager.setCurrentItem( getDeliveryMethodChooserFragmentPagerIndex() );
        else
            viewPager.setCurrentItem( getPharmacyChooserFragmentPagerIndex() );
    }

    private void goToPrescriptionSubmit()
    {
        pageChangeInitiatedByUser = true;
        viewPager.setCurrentItem( getPrescriptionSubmitFragmentPagerIndex() );
    }

    //
    // Pager adapter
    //

    private class MyFragmentStatePagerAdapter extends CustomFragmentStatePagerAdapter
    {

        /**
         * Builds the page fragments from the activity's current index getters and state; getCount
         * follows getFragmentCount.
         */
        public MyFragmentStatePagerAdapter( FragmentManager fm )
        {
            super( fm );
        }

        /**
         * Matches the position against each index getter in turn, so the same position yields a
         * different fragment depending on the skip flags. For example, position 2 is the address
         * page with five pages, the pharmacy chooser with four in pickup mode, and submit with
         * three. It returns null when no getter matches.
         */
        @Override
        public Fragment getItem( int position )
        {
            if( position == getCreateRequestFragmentPagerIndex() )
            {
                final CreateRequestFragment createRequestFragment = CreateRequestFragment.newInstance( prescriptions, orderLines );
                // Only the first build of the create request page is shown and logged here; later
                // rebuilds after notifyDataSetChanged are not announced.
                if( isFirstLaunch )
                {
                    isFirstLaunch = false;
                    createRequestFragment.onShowFragment();
                    //analytics
                    GoogleAnalyticsHelper.sendScreen( createRequestFragment.getClass().getSimpleName(), SubmitPrescriptionActivity.this );
                }
                return createRequestFragment;
            }

            if( position == getDeliveryMethodChooserFragmentPagerIndex() )
                return DeliveryMethodChooserFragment.newInstance();

            // The create request and address pages are seeded with the activity's state when they
            // are created; the other pages receive theirs when shown in onPageSelected.
            if( position == getEditAddressFragmentPagerIndex() )
                return EditAddressFragment.newInstance( deliveryAddress );

            if( position == getPharmacyChooserFragmentPagerIndex() )
                return PharmacyChooserFragment.newInstance( true, null, null, null, null, true );

            if( position == getPrescriptionSubmitFragmentPagerIndex() )
                return PrescriptionSubmitFragment.newInstance();

            return null;
        }

        @Override
        public int getCount()
        {
            return getFragmentCount();
        }

        @Override
        public int getItemPosition( Object object )
        {
            // forces the pager to recreate its fragments when the set of pages changes
            return POSITION_NONE;
        }
    }

    /**
     * Handles three states: already fetched replays the stored result; a fetch in flight does
     * nothing, since onPromotionsFetched delivers its result; otherwise a single request is
     * started for order promotions in the device's country.
     */
    private void fetchPromotions()
    {
        // if we've fetched them, send them up
        if( promotionsFetched )
        {
            onPromotionsFetched( promotions );
        }
        else if( !fetchingPromotions )
        {
            fetchingPromotions = true;

            final String locale = LocalesHelper.getCountryCode( this );
            performAPIClientService(
                    Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_PROMOTIONS, FetchPromotionsOperation.class,
                    FetchPromotionsOperation.prepareInput( "order", locale ), 0 );
        }
    }

    /**
     * Stores the result and marks it fetched, then hands it only to the create request page or the
     * method chooser, whichever activePageIndex names; the submit page gets promotions through
     * setOrderDetails when shown. For example, 3 members log the promotions-available event with
     * value 3, while null or empty logs nothing.
     */
    private void onPromotionsFetched( CollectionResource promotions )
    {
        // if any promotions are available, log that event
        if( promotions != null && promotions.getMemberCount() > 0 )
        {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_submit_request,
                    R.string.ga_action_operation_result,
                    R.string.ga_label_promotions_available,
                    Long.valueOf( promotions.getMemberCount() ),
                    this );
        }

        this.promotions = promotions;
        promotionsFetched = true;
        // offload to the current fragment, whichever it is
        if( activePageIndex == getCreateRequestFragmentPagerIndex() )
        {
            final CreateRequestFragment createRequest = getCreateRequestFragment();
            if( createRequest != null )
                createRequest.onPromotionsAvailable( this.promotions );
        }
        else if( activePageIndex == getDeliveryMethodChooserFragmentPagerIndex() )
        {
            final DeliveryMethodChooserFragment deliveryMethodChooser = getDeliveryMethodChooserFragment();
            if( deliveryMethodChooser != null )
                deliveryMethodChooser.onPromotionsAvailable( this.promotions );
        }
    }

    //
    // Block fragment tools
    //

    private void showNewToCyreNixFragment()
    {
        // Overlays all go into layout_top under their class TAG, which is how the lookup helpers
        // below find them again.
        getSupportFragmentManager().beginTransaction()
                .add( R.id.layout_top, SnapshotNewToCyreNixFragment.newInstance(), SnapshotNewToCyreNixFragment.TAG )
                .commit();
    }

    private void removeSnapshotNewToCyreNixFragment()
    {
        final SnapshotNewToCyreNixFragment fragment = getSnapshotNewToCyreNixFragment();
        if( fragment != null )
            getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
    }

    private SnapshotNewToCyreNixFragment getSnapshotNewToCyreNixFragment()
    {
        return (SnapshotNewToCyreNixFragment)getSupportFragmentManager().findFragmentByTag( SnapshotNewToCyreNixFragment.TAG );
    }

    private void showPrescriptionSnapshotFragment( final Snapshot snapshot, final int index )
    {
        // Adding the overlay sets its flag and refreshes the menu, so back navigation and the
        // title switch to it.
        final PrescriptionSnapshotFragment fragment = PrescriptionSnapshotFragment.newInstance( snapshot, index, true );
        getSupportFragmentManager().beginTransaction()
                .add( R.id.layout_top, fragment, PrescriptionSnapshotFragment.TAG )
                .commit();
        prescriptionSnapshotFragmentShown = true;
        supportInvalidateOptionsMenu();
    }

    private void hidePrescriptionSnapshotFragment()
    {
        // The flag is cleared even if the fragment is not found, so back navigation and the title
        // return to the underlying pager page.
        final PrescriptionSnapshotFragment fragment = getPrescriptionSnapshotFragment();
        if( fragment != null )
            getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
        prescriptionSnapshotFragmentShown = false;
        supportInvalidateOptionsMenu();
    }

    private PrescriptionSnapshotFragment getPrescriptionSnapshotFragment()
    {
        return (PrescriptionSnapshotFragment)getSupportFragmentManager()
                .findFragmentByTag( PrescriptionSnapshotFragment.TAG );
    }

    @Override
    public void onRequestProcessSnapshot( final Snapshot snapshot )
    {
        processSnapshot( snapshot );
    }

    @Override
    protected void onSnapshotProcessed( Snapshot snapshot )
    {
        final CreateRequestFragment fragment = getCreateRequestFragment();
        if( fragment != null )
            fragment.onSnapshotProcessed( snapshot );
    }

    @Override
    public void onCameraUnavailable()
    {
        final CreateRequestFragment fragment = getCreateRequestFragment();
        if( fragment != null )
            fragment.onCameraUnavailable();
    }



    private void showProductSearchFragment()
    {
        getSupportFragmentManager().beginTransaction()
                .add( R.id.layout_top, ProductSearchFragment.newInstance(), ProductSearchFragment.TAG )
                .commit();
        productSearchFragmentShown = true;
        supportInvalidateOptionsMenu();
    }

    private void hideProductSearchFragment()
    {
        final ProductSearchFragment fragment = getProductSearchFragment();
        if( fragment != null )
            getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
        productSearchFragmentShown = false;
        supportInvalidateOptionsMenu();
    }

    private ProductSearchFragment getProductSearchFragment()
    {
        return (ProductSearchFragment)getSupportFragmentManager().findFragmentByTag( ProductSearchFragment.TAG );
    }



    private void showChoosePrescriptionFragment()
    {
        getSupportFragmentManager().beginTransaction()
                .add( R.id.layout_top, PrescriptionChooserFragment.newInstance(), PrescriptionChooserFragment.TAG )
                .commit();
        choosePrescriptionFragmentShown = true;
        supportInvalidateOptionsMenu();
    }

    private void hideChoosePrescriptionFragment()
    {
        final PrescriptionChooserFragment fragment = getChoosePrescriptionFragment();
        if( fragment != null )
            getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
        choosePrescriptionFragmentShown = false;
        supportInvalidateOptionsMenu();
    }

    private PrescriptionChooserFragment getChoosePrescriptionFragment()
    {
        return (PrescriptionChooserFragment)getSupportFragmentManager()
                .findFragmentByTag( PrescriptionChooserFragment.TAG );
    }

    private void showPrescriptionDisplayFragment( Resource prescription, CollectionResource orders )
    {
        // Wraps the resource in EntityBackedPrescription for the display overlay; the other
        // arguments are fixed for this screen.
        final PrescriptionDisplayFragment fragment = PrescriptionDisplayFragment.newInstance(
                null, null, null, new EntityBackedPrescription( prescription ), orders, false, true, false, false , false );
        getSupportFragmentManager().beginTransaction()
                .add( R.id.layout_top, fragment, PrescriptionDisplayFragment.TAG )
                .commit();
        prescriptionDisplayFragmentShown = true;
        supportInvalidateOptionsMenu();
    }

    private void hidePrescriptionDisplayFragment()
    {
        final PrescriptionDisplayFragment fragment = getPrescriptionDisplayFragment();
        if( fragment != null )
            getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
        prescriptionDisplayFragmentShown = false;
        supportInvalidateOptionsMenu();
    }

    private PrescriptionDisplayFragment getPrescriptionDisplayFragment()
    {
        return (PrescriptionDisplayFragment)getSupportFragmentManager()
                .findFragmentByTag( PrescriptionDisplayFragment.TAG );
    }

    private void removePrescriptionSnapshotFragment()
    {
        final PrescriptionSnapshotFragment fragment = getPrescriptionSnapshotFragment();
        if( fragment != null )
            getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
    }

    private void returnToMyOrders( Resource order )
    {
        // Hands the new order, plus a toast text naming the chosen pharmacy, back to the caller,
        // then finishes with RESULT_OK.
        final Intent returnIntent = new Intent();
        returnIntent.putExtra( "com.valvovex.extra.NEW_ORDER_DATA",
                OrderListOrderData.forOrderResource( order, Utils.getAuthenticatedUser( this ), this ) );
        returnIntent.putExtra( "com.valvovex.extra.MYORDERS_TOAST",
               getString( R.string.text_order_sent_toast, selectedPharmacy.getDataForProperty( "name" ) ) );
        setResult( RESULT_OK, returnIntent );
        finish();
    }

    //
    // Recent order tools
    //
    private void onResourcesFetchedForDeliveryMethodChooser( final Resource pharmacy, final Resource deliveryAddress )
    {
        // a recent order skips both the address and the pharmacy chooser pages
        if( !skipPharmacyChooser || !skipEditAddress )
        {
            // Both flags are set and the pager is rebuilt, giving three pages with submit at index
            // 2.
            skipPharmacyChooser = true;
            skipEditAddress = true;
            pagerAdapter.notifyDataSetChanged();
        }

        selectedPharmacy = pharmacy;
        if( pharmacy != null )
        {
            GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_submit_request,
                R.string.ga_action_select_pharmacy,
                pharmacy.getURI().toString(),
                null,
                this );
        }

        // The stored delivery method URI selects the enum value; a URI that matches neither string
        // leaves deliveryMethod unchanged.
        if( recentOrderData.deliveryMethodURI.equals( "http://purl.org/goodrelations/v1#DeliveryModePickUp" ) )
        {
            deliveryMethod = DeliveryMethod.PickUpInStore;
            GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_submit_request,
                R.string.ga_action_select_delivery_method,
                R.string.ga_label_pick_up,
                this );
        }
        else if( recentOrderData.deliveryMethodURI.equals( "http://purl.org/goodrelations/v1#DeliveryModeMail" ) )
        {
            deliveryMethod = DeliveryMethod.Mail;
            GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_submit_request,
                R.string.ga_action_select_delivery_method,
                R.string.ga_label_delivery,
                this );
        }
        this.deliveryAddress = deliveryAddress;
        if( deliveryAddress != null )
        {
            GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_submit_request,
                R.string.ga_action_select_address,
                deliveryAddress.getURI().toString(),
                null,
                this );
        }
        // With a pharmacy loaded, moveToNextPage goes directly to the submit page.
        moveToNextPage();
    }

    //
    // DeliveryMethodChooserFragment.EventListener overrides
    //
    @Override
    public void onRequestRecentOrderData()
    {
        // Answers at once when it can: with an empty list for anonymous users, or with the cached
        // list once the history fetch has completed. Otherwise the request is parked in
        // deliveryMethodRequestedOrderData and answered from onAPIClientOperationSuccess.
        final DeliveryMethodChooserFragment deliveryMethodChooser = getDeliveryMethodChooserFragment();
        if( deliveryMethodChooser != null )
        {
            if( Utils.getAuthenticatedUser( this ) == null )
            {
                deliveryMethodChooser.setRecentOrderData( Collections.<RecentOrderData>emptyList() );
            }
            else if( recentOrderDataList != null )
            {
                deliveryMethodChooser.setRecentOrderData( recentOrderDataList );
            }
            else
            {
                deliveryMethodRequestedOrderData = true;
            }
        }
    }

    @Override
    public void onRecentOrderSelected( RecentOrderData orderData )
    {
        // The selection is kept so that onResourcesFetchedForDeliveryMethodChooser can read its
        // delivery method URI once the pharmacy and address resources have loaded.
        this.recentOrderData = orderData;
        performAPIClientService(
                Constants.APICLIENT_OPERATION_CODE_FETCH_RESOURCES_FOR_DELIVERY_METHOD_CHOOSER, FetchResourcesForDeliveryMethodChooserOperation.class,
                FetchResourcesForDeliveryMethodChooserOperation.prepareInput(
                        recentOrderData.pharmacyURI, this.recentOrderData.deliveryAddressURI ), R.string.text_loading );
    }

    //
    // PharmacyChooserFragment.RequestFlowEventListener overrides
    //
    @Override
    public void onRequestRecentPharmacyData()
    {
        // Follows the same parked-request pattern as onRequestRecentOrderData, but for recent
        // pharmacies.
        final PharmacyChooserFragment pcFragment = getPharmacyChooserFragment();
        if( pcFragment != null )
        {
            if( Utils.getAuthenticatedUser( this ) == null )
            {
                pcFragment.setRecentPharmacyData( Collections.<RecentPharmacyData>emptyList() );
            }
            else if( recentPharmacyDataList != null )
            {
                pcFragment.setRecentPharmacyData( recentPharmacyDataList );
            }
            else
            {
                pharmacyChooserRequestedPharmacyData = true;
            }
        }
    }

    @Override
    public void onRequestCallPharmacy( final Resource pharmacy )
    {
        launchDialer( PharmacyHelper.getPhoneForDialing( pharmacy, this ) );
    }

    /**
     * The no-argument variants here and below act on the currently selected pharmacy.
     */
    @Override
    public void onRequestCallPharmacy()
    {
        onRequestCallPharmacy( selectedPharmacy );
    }

    @Override
    public void onRequestCallPharmacy( final IPharmacy pharmacy )
    {
        launchDialer( PharmacyHelper.getPhoneForDialing( pharmacy, this ) );
    }

    @Override
    public void onRequestDisplayPharmacyInfo()
    {
        onRequestDisplayPharmacyInfo( selectedPharmacy );
    }


    @Override
    public void onRequestCallMedicalBusiness( Resource prescribingOrProcuring )
    {
        // Does nothing when no phone number is found; otherwise it dials the formatted number.
        final PhoneNumber phone = UserHelper.getTelephone( prescribingOrProcuring );
        if( phone == null )
            return;
        launchDialer( phone.format( true, false, this ) );
    }

    @Override
    public void onRequestDisplayPrescriptionDocument( Resource prescription )
    {
        fetchAndDisplayPrescriptionDocument( new EntityBackedPrescription( prescription ) );
    }

    //
    // SnapshotDisplayFragment.EventListener overrides
    //
    @Override
    public void onSnapshotDisplayFragmentBackClicked( SnapshotDisplayFragment fragment )
    {
        // The display overlay is removed first, and then the snapshot overlay beneath it is told
        // that the display has closed.
        closeSnapshotDisplayFragment();

        final PrescriptionSnapshotFragment prescriptionSnapshotFragment = getPrescriptionSnapshotFragment();
        if( prescriptionSnapshotFragment != null )
            prescriptionSnapshotFragment.onSnapshotDisplayClosed();
    }

    private void closeSnapshotDisplayFragment()
    {
        final SnapshotDisplayFragment fragment = getSnapshotDisplayFragment();
        if( fragment != null )
            getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
    }

    private SnapshotDisplayFragment getSnapshotDisplayFragment()
    {
        return (SnapshotDisplayFragment)getSupportFragmentManager().findFragmentByTag( SnapshotDisplayFragment.TAG );
    }

    //
    // SnapshotNewToCyreNixFragment.OnAcceptNewToCyreNixListener overrides
    //
    @Override
    public void onAcceptNewToCyreNix()
    {
        final PrescriptionSnapshotFragment fragment = getPrescriptionSnapshotFragment();
        if( fragment != null )
            fragment.onNewToCyreNixAccepted();
    }

    //
    // DropdownMessageFragment.EventListener overrides
    //
    @Override
    public void onDropdownMessageDismissed()
    {
        hideDropdownMessage();
    }

    /**
     * Removes the message overlay if present; onPageSelected calls it so a message does not carry
     * over to the next page.
     */
    private void hideDropdownMessage()
    {
        final DropdownMessageFragment dropdownMessageFragment = (DropdownMessageFragment )getSupportFragmentManager()
                .findFragmentByTag( DropdownMessageFragment.TAG );
        if( dropdownMessageFragment != null )
            getSupportFragmentManager().beginTransaction().remove( dropdownMessageFragment ).commit();
    }

    private void hidePharmacyList()
    {
        final Fragment pharmacyListFragment = getSupportFragmentManager().findFragmentByTag( PharmacyListFragment.TAG );
        if( pharmacyListFragment != null )
            getSupportFragmentManager().beginTransaction().remove( pharmacyListFragment ).commit();
    }

    //
    // Analytics tools
    //
    private int getGACategoryForActiveFragment()
    {
        // Maps activePageIndex back to an analytics category using the same index getters as the
        // pager; 0 means no page matched.
        if( activePageIndex == getCreateRequestFragmentPagerIndex() )
            return R.string.ga_category_create_request;
        if( activePageIndex == getDeliveryMethodChooserFragmentPagerIndex() )
            return R.string.ga_category_select_method;
        if( activePageIndex == getEditAddressFragmentPagerIndex() )
            return R.string.ga_category_enter_address;
        if( activePageIndex == getPharmacyChooserFragmentPagerIndex() )
            return R.string.ga_category_select_pharmacy;
        if( activePageIndex == getPrescriptionSubmitFragmentPagerIndex() )
            return R.string.ga_category_confirm_request;

        return 0;
    }
}
