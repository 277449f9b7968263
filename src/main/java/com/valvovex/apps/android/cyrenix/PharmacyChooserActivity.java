/*
 * Hosts a pharmacy chooser fragment and carries its requests out to the platform and the API
 * layer. onCreate reads delivery method, delivery address, user location and a map-directions flag
 * from the launching intent and hands them to the fragment. Fetch requests go out through
 * performAPIClientService under one request code, and onAPIClientOperationSuccess matches that
 * code to pass the pharmacy results back to the fragment. A pharmacy list fragment is added on top
 * and removed again by tag. Choosing a pharmacy puts it into the result intent and finishes the
 * activity.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.DeliveryMethod;
import com.valvovex.apps.android.cyrenix.helpers.DistanceHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.TravelDetail;
import com.valvovex.apps.android.cyrenix.operations.FetchPharmacyResultsOperation;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.List;
import java.util.Map;

public class PharmacyChooserActivity extends CyreNixActivity implements PharmacyChooserFragment.EventListener, PharmacyListFragment.EventListener {
    /**
     * Looked up from the inflated layout in onCreate; it stays null if onCreate returns early at
     * the recreate check, and the callbacks below use it without a null check.
     */
    private PharmacyChooserFragment pharmacyChooserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class has asked for a recreate, layout inflation and extra parsing are
        // skipped; onResumeFragments makes the same check.
        if (isRecreateRequested()) {
            return;
        }

        setContentView(R.layout.activity_pharmacy_chooser);

        // The layout must hold a PharmacyChooserFragment at this id, or the cast throws
        // ClassCastException.
        pharmacyChooserFragment =
                (PharmacyChooserFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_pharmacy_chooser);

        if (getIntent() != null) {
            // Defaults are pickup in store, no address and no location; each is replaced only when
            // its extra is present.
            DeliveryMethod deliveryMethod = DeliveryMethod.PickUpInStore;
            Location userLocation = null;
            Entity deliveryAddress = null;

            if (getIntent().hasExtra("com.valvovex.extra.deliveryMethod")) {
                // valueOf needs the exact constant name: any other string throws
                // IllegalArgumentException, and a null extra value throws NullPointerException.
                deliveryMethod =
                        DeliveryMethod.valueOf(getIntent().getStringExtra("com.valvovex.extra.deliveryMethod"));
            }

            if (getIntent().hasExtra("com.valvovex.extra.deliveryAddress")) {
                deliveryAddress =
                        getEntityForKey(getIntent(), "com.valvovex.extra.deliveryAddress");
            }

            if (getIntent().hasExtra("com.valvovex.extra.USER_LOCATION")) {
                userLocation = getIntent().getParcelableExtra("com.valvovex.extra.USER_LOCATION");
            }

            if (getIntent().hasExtra("com.valvovex.extra.allowMapDirections")) {
                // Called only when the extra exists, so without it the fragment keeps whatever
                // default it has.
                pharmacyChooserFragment.setAllowMapDirections(getIntent().getBooleanExtra("com.valvovex.extra.allowMapDirections", false));
            }

            // Delivery details are set before the location, and the location may still be null
            // here; a later onUserLocationReceived supplies it.
            pharmacyChooserFragment.setDeliveryDetails(deliveryMethod, deliveryAddress);
            pharmacyChooserFragment.setUserLocation(userLocation);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (isRecreateRequested()) {
            return;
        }

        // Runs on every resume, not just the first, so the fragment can refresh its state each
        // time the activity returns to the foreground.
        pharmacyChooserFragment.onShowFragment();
    }

    @Override
    public void onDeliveryAddressLocationResolved(Location deliveryAddressLocation) {
    }

    @Override
    public void onPharmacyListPharmacyClicked(Resource pharmacy) {
        // The list overlay is removed before the click is forwarded, so the fragment handles the
        // click with the list already gone.
        hidePharmacyList();

        pharmacyChooserFragment.onPharmacyListPharmacyClicked(pharmacy);
    }

    @Override
    public void onPharmacyListClosed() {
        hidePharmacyList();

        pharmacyChooserFragment.onPharmacyListClosed();
    }

    @Override
    public void onPharmacySelected(Resource pharmacy) {
        final Intent data = new Intent();
        // The result carries the pharmacy both as the intent's data URI and as an entity under the
        // extra key, so the caller can read either one.
        data.setData(Uri.parse(pharmacy.getURI().toString()));
        putEntityForKey(data, "com.valvovex.extra.RESOURCE_PRESCRIPTION", pharmacy);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestAddressGeocoding(String address) {
        requestAddressGeocoding(address);
    }

    @Override
    public void onRequestCallPharmacy(Resource pharmacy) {
        launchDialer(PharmacyHelper.getPhoneForDialing(pharmacy, this));
    }

    @Override
    public void onRequestDisplayPharmacyInfo(Resource pharmacy) {
    }

    @Override
    public void onRequestFetchPharmacyResults(Location userLocation, Location deliveryAddressLocation, DeliveryMethod deliveryMethod, int requestPageIndex, int pageSize, DistanceHelper.DistanceUnit distanceUnit) {
        // The request code is the link to the matching case in onAPIClientOperationSuccess. The
        // mail flag is true only for Mail, and the pickup flag is true only for PickUpInStore, so
        // any other delivery method sends both as false.
        performAPIClientService(
                Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES,
                FetchPharmacyResultsOperation.class,
                FetchPharmacyResultsOperation.prepareInput(
                        userLocation, deliveryAddressLocation, requestPageIndex, pageSize, distanceUnit, 0, DeliveryMethod.Mail.equals(deliveryMethod), DeliveryMethod.PickUpInStore.equals(deliveryMethod)),
                0);
    }

    @Override
    public void onRequestHidePharmacyList() {
        // Removal is by tag and does nothing when no list is showing; hidePharmacyList below does
        // the same.
        final Fragment pharmacyListFragment = getSupportFragmentManager().findFragmentByTag(PharmacyListFragment.TAG);
        if (pharmacyListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(pharmacyListFragment).commit();
        }
    }

    @Override
    public void onRequestShowMapDirections(Location userLocation, Location deliveryAddressLocation) {
        startMapDirectionsActivity(userLocation, deliveryAddressLocation);
    }

    @Override
    public void onRequestShowPharmacyList(List<Resource> pharmacies, Map<Uri, TravelDetail> travelDetailsMap, DeliveryMethod deliveryMethod, Resource selectedPharmacy, Location userLocation, DistanceHelper.DistanceUnit distanceUnit) {
        final PharmacyListFragment pharmacyListFragment = PharmacyListFragment.newInstance(pharmacies, travelDetailsMap, deliveryMethod, selectedPharmacy, userLocation, distanceUnit, false);
        // Added under PharmacyListFragment.TAG into the top layout, which is the tag both removal
        // paths search for.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_top, pharmacyListFragment, PharmacyListFragment.TAG).commit();
    }

    @Override
    public void onRequestTerminatePharmacyChooser(String errorMessage) {
    }

    @Override
    public void onRequestUserLocation() {
        requestUserLocation();
    }

    @Override
    public void onAPIClientOperationSuccess(int requestCode, Bundle results) {
        // Only the pharmacy-fetch code is handled here; every other request code falls through to
        // the base class.
        switch (requestCode) {
            case Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES:
                final CollectionResource pharmaciesCollection =
                        FetchPharmacyResultsOperation.getPharmacyCollection(results, this);
                final List<TravelDetail> travelDetails =
                        FetchPharmacyResultsOperation.getTravelDetails(results);

                // Collection and travel details are read from the same results bundle and passed
                // together in one call.
                pharmacyChooserFragment.setPharmacyResults(pharmaciesCollection, travelDetails);

                break;
            default:
                super.onAPIClientOperationSuccess(requestCode, results);
                break;
        }
    }

    @Override
    protected void onUserLocationReceived(Location location) {
        super.onUserLocationReceived(location);

        // The base class handles the location first, then the fragment gets it, which can replace
        // the null passed in onCreate.
        pharmacyChooserFragment.setUserLocation(location);
    }

    @Override
    protected void onUserLocationUnknown() {
        super.onUserLocationUnknown();

        pharmacyChooserFragment.onUserLocationUnknown();
    }

    /**
     * Returning true makes the base class provide user-location support, which requestUserLocation
     * and the two location callbacks above rely on.
     */
    @Override
    protected boolean requiresUserLocationSupport() {
        return true;
    }

    @Override
    protected boolean supportsOfflineMode() {
        return true;
    }

    /**
     * Same tag lookup as onRequestHidePharmacyList; called before forwarding list clicks and
     * list-close events.
     */
    private void hidePharmacyList() {
        final Fragment pharmacyListFragment = getSupportFragmentManager().findFragmentByTag(PharmacyListFragment.TAG);
        if (pharmacyListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(pharmacyListFragment).commit();
        }
    }
}
