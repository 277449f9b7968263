/*
 * Lists pharmacies in a paging list, with an optional case-insensitive name filter and one
 * highlighted, selected pharmacy. setPharmacyList stores the full list and the per-row display
 * options and resets the filtered list to it. setFilter narrows filteredPharmacyList, which is
 * what the inner adapter counts and binds. Each row is a PharmacyListItemView that gets its
 * pharmacy, its travel detail looked up by URI, and whether it is selected. Button taps in a row
 * come back through the adapter to this view's listener. The adapter is created in
 * onFinishInflate, so setFilter needs the view to be inflated first.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.valvovex.apps.android.cyrenix.helpers.DistanceHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.TravelDetail;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PharmacyListView extends PagingListView {

    public interface EventListener {
        void onRequestCallPharmacy(Resource pharmacy);
        void onRequestShowMap(Resource pharmacy);
    }

    private EventListener listener;

    /**
     * The unfiltered source. filteredPharmacyList is either this same list or a new list holding
     * the matching subset.
     */
    private List<Resource> pharmacyList;
    /**
     * Keyed by the android Uri parsed from each pharmacy's URI string.
     */
    private Map<Uri, TravelDetail> travelDetailByPharmacyId;
    private Location referenceLocation;
    private DistanceHelper.DistanceUnit distanceUnit;

    private String filter;
    private List<Resource> filteredPharmacyList;

    private boolean showDeliveryCosts;
    private boolean allowMapDirections;

    private Resource selectedPharmacy;

    /**
     * Returned to the adapter base class through getAdapterProxy; it stays null until
     * setPagingListAdapterProxy is called.
     */
    private PagingListAdapterProxy adapterProxy;

    private PharmacyListAdapter pharmacyListAdapter;

    public PharmacyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PharmacyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PharmacyListView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pharmacyListAdapter = new PharmacyListAdapter();
        this.setAdapter(pharmacyListAdapter);
    }

    public void setPharmacyList(
        List<Resource> pharmacyList,
        Map<Uri, TravelDetail> travelDetailByPharmacyId,
        Resource selectedPharmacy,
        Location referenceLocation,
        DistanceHelper.DistanceUnit distanceUnit,
        boolean showDeliveryCosts,
        boolean allowMapDirections
    ) {
        this.pharmacyList = pharmacyList;
        // A new list drops the effect of any earlier filter, though the filter string field is
        // kept; the next setFilter call applies the filter again.
        filteredPharmacyList = pharmacyList;
        this.travelDetailByPharmacyId = travelDetailByPharmacyId;
        this.selectedPharmacy = selectedPharmacy;
        this.referenceLocation = referenceLocation;
        this.distanceUnit = distanceUnit;
        this.showDeliveryCosts = showDeliveryCosts;
        this.allowMapDirections = allowMapDirections;

        ((BaseAdapter)getAdapter()).notifyDataSetChanged();
    }

    public void setEventListener(EventListener eventListener) {
        listener = eventListener;
    }

    public void setFilter(String filter) {
        this.filter = filter;

        // A blank filter shows the whole list, without copying it.
        if (Utils.isBlank(filter)) {
            filteredPharmacyList = pharmacyList;
        } else {
            updateFilteredPharmacyList();
        }

        pharmacyListAdapter.notifyDataSetChanged();
    }

    public void setPagingListAdapterProxy(PagingListAdapterProxy proxy) {
        adapterProxy = proxy;
    }

    public void setSelectedPharmacy(Resource pharmacy) {
        selectedPharmacy = pharmacy;
        ((BaseAdapter)getAdapter()).notifyDataSetChanged();
    }

    private void updateFilteredPharmacyList() {
        // Always a fresh list, so when the source is null the filtered list is empty rather than
        // null, and getCount returns 0.
        filteredPharmacyList = new ArrayList<Resource>();

        if (pharmacyList == null)
            return;

        // The filter is matched as plain text, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE);

        for (Resource pharmacy : pharmacyList) {
            String name = PharmacyHelper.getPharmacyName(pharmacy);

            // find matches anywhere in the name, ignoring case. For example, the filter "med" or
            // "MED" matches "HomeMed Pharmacy".
            if (pattern.matcher(name).find())
                filteredPharmacyList.add(pharmacy);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Inner classes
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private class PharmacyListAdapter extends ProxyAwareBaseAdapter implements PharmacyListItemView.EventListener {

        @Override
        public int getCount() {
            return (filteredPharmacyList != null ? filteredPharmacyList.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return (filteredPharmacyList != null ? filteredPharmacyList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PharmacyListItemView view;

            // Reuses recycled rows. setPharmacy overwrites all row state, so a reused row shows
            // nothing left over from before.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(PharmacyListView.this.getContext());

                view = (PharmacyListItemView)inflater.inflate(R.layout.layout_listitem_pharmacy, parent, false);
            } else {
                view = (PharmacyListItemView)convertView;
            }

            Resource pharmacy = (Resource)getItem(position);

            // Selection is compared by URI, not by object identity, so a different Resource
            // instance with the same URI is still highlighted.
            boolean isPharmacySelected = (selectedPharmacy != null && pharmacy.getURI().equals(selectedPharmacy.getURI()));

            TravelDetail travelDetail = null;
            if (travelDetailByPharmacyId != null) {
                // Converts the URI through its string form to get an android Uri matching the map
                // keys. A pharmacy with no entry gets null.
                travelDetail = travelDetailByPharmacyId.get(Uri.parse(pharmacy.getURI().toString()));
            }

            view.setPharmacy(
                pharmacy,
                referenceLocation,
                travelDetail,
                distanceUnit,
                showDeliveryCosts,
                allowMapDirections,
                isPharmacySelected
            );

            // The adapter is set as the listener on every bind, so taps from any row go to this
            // view's listener.
            view.setEventListener(this);

            return view;
        }

        @Override
        protected PagingListAdapterProxy getAdapterProxy() {
            return adapterProxy;
        }

        @Override
        public void onCallClicked(Resource pharmacy) {
            // Taps are dropped while no listener is set.
            if (listener != null)
                listener.onRequestCallPharmacy(pharmacy);
        }

        @Override
        public void onMapClicked(Resource pharmacy) {
            if (listener != null)
                listener.onRequestShowMap(pharmacy);
        }
    }
}
