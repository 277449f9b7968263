/*
 * Shows pharmacies in a filterable list inside a sliding-up panel and passes the user's actions on
 * to the hosting activity. newInstance packs the list, travel details, delivery method, selected
 * pharmacy, reference location, distance unit and directions flag into the arguments; onCreate
 * unpacks them, and onCreateView hands them to PharmacyListView. Row taps, call and map requests,
 * and the panel collapsing are forwarded to the host's EventListener, which onAttach requires and
 * onDetach clears. The panel expands itself on its first layout, and the firstLoad flag goes
 * through the InstanceStateHelper save and restore calls.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableListOfSerializableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.DeliveryMethod;
import com.valvovex.apps.android.cyrenix.helpers.DistanceHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.TravelDetail;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.PharmacyListView;
import com.valvovex.client.rest.Resource;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PharmacyListFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        View.OnLayoutChangeListener,
        SlidingUpPanelLayout.PanelSlideListener,
        PharmacyListView.EventListener {

    public static final String TAG = PharmacyListFragment.class.getName();

    private static final String ARG_PHARMACYLIST = "com.valvovex.data.pharmacyList";

    private static final String ARG_SELECTEDPHARMACY = "com.valvovex.data.selectedPharmacy";

    private static final String ARG_TRAVELDETAILSMAP = "com.valvovex.data.travelDetailsMap";

    private static final String ARG_REFERENCELOCATION = "com.valvovex.data.referenceLocation";

    private static final String ARG_DELIVERYMETHOD = "com.valvovex.data.deliveryMethod";

    private static final String ARG_DISTANCEUNIT = "com.valvovex.data.distanceUnit";

    private static final String ARG_ALLOWMAPDIRECTIONS = "com.valvovex.data.allowMapDirections";

    /**
     * Set to false once the first layout has expanded the panel. Because it is saved and restored
     * with the instance state, a recreated fragment does not force the panel open a second time.
     */
    @InstanceState
    private boolean firstLoad = true;

    private List<Resource> pharmacyList;

    /**
     * Keyed by each TravelDetail's uri. It stays null when the caller passed no travel details.
     */
    private Map<Uri, TravelDetail> travelDetailByPharmacyId;

    private Resource selectedPharmacy;

    private Location referenceLocation;

    private DistanceHelper.DistanceUnit distanceUnit;

    private SlidingUpPanelLayout slidingUpPanelLayout;

    private EditText filterEditText;

    private PharmacyListView pharmacyListView;

    private TextView noPharmaciesMessageListTextView;

    private DeliveryMethod deliveryMethod;

    private ImageButton hidePharmacyListButton;

    private EventListener listener;

    /**
     * deliveryMethod and distanceUnit are stored through toString and read back with valueOf in
     * onCreate, so neither may be null, and each must print as its constant name. The fragment
     * must be built here, because onCreate reads these arguments without a null check.
     */
    public static PharmacyListFragment newInstance(List<Resource> pharmacyList,
                                                   Map<Uri, TravelDetail> travelDetailByPharmacyId,
                                                   DeliveryMethod deliveryMethod,
                                                   Resource selectedPharm,
                                                   Location referenceLocation,
                                                   DistanceHelper.DistanceUnit distanceUnit,
                                                   boolean allowLinkToDirectionsMap) {
        PharmacyListFragment fragment = new PharmacyListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHARMACYLIST, new ParcelableListOfSerializableWrapper<>(pharmacyList));
        if (travelDetailByPharmacyId != null) {
            // Only the map's values are stored. onCreate rebuilds the keys from each
            // TravelDetail.uri, so any key that differs from its value's uri is not kept.
            args.putParcelableArrayList(ARG_TRAVELDETAILSMAP, new ArrayList<>(travelDetailByPharmacyId.values()));
        }
        args.putString(ARG_DELIVERYMETHOD, deliveryMethod.toString());
        args.putSerializable(ARG_SELECTEDPHARMACY, selectedPharm);
        args.putParcelable(ARG_REFERENCELOCATION, referenceLocation);
        args.putString(ARG_DISTANCEUNIT, distanceUnit.toString());
        args.putBoolean(ARG_ALLOWMAPDIRECTIONS, allowLinkToDirectionsMap);
        fragment.setArguments(args);
        return fragment;
    }

    public PharmacyListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement EventListener makes attachment fail at once with a
        // RuntimeException, instead of failing later when a callback fires.
        if (context instanceof EventListener) {
            listener = (EventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + EventListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the annotated fields, such as firstLoad, from the saved state. Everything else
        // is rebuilt from the arguments below on each creation.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));

        // getArguments() is null when the fragment was not made through newInstance, and this line
        // would then throw a NullPointerException.
        pharmacyList = ((ParcelableListOfSerializableWrapper) getArguments().getParcelable(ARG_PHARMACYLIST)).getList();
        List<TravelDetail> travelDetailList = getArguments().getParcelableArrayList(ARG_TRAVELDETAILSMAP);
        if (travelDetailList != null) {
            travelDetailByPharmacyId = new HashMap<>();
            for (TravelDetail t : travelDetailList) {
                // When two details share a uri, the later one in the list replaces the earlier
                // one.
                travelDetailByPharmacyId.put(t.uri, t);
            }
        }
        deliveryMethod = DeliveryMethod.valueOf(getArguments().getString(ARG_DELIVERYMETHOD));
        selectedPharmacy = (Resource) getArguments().getSerializable(ARG_SELECTEDPHARMACY);
        referenceLocation = getArguments().getParcelable(ARG_REFERENCELOCATION);
        distanceUnit = DistanceHelper.DistanceUnit.valueOf(getArguments().getString(ARG_DISTANCEUNIT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        slidingUpPanelLayout = (SlidingUpPanelLayout) inflater.inflate(R.layout.fragment_pharmacy_list, container, false);

        slidingUpPanelLayout.addPanelSlideListener(this);
        slidingUpPanelLayout.addOnLayoutChangeListener(this);

        noPharmaciesMessageListTextView = (TextView) slidingUpPanelLayout.findViewById(R.id.textview_no_pharmacies);
        // Any other delivery method keeps the message text set in the layout.
        switch (deliveryMethod) {
            case Mail:
                noPharmaciesMessageListTextView.setText(R.string.text_no_pharmacies_found_for_delivery);
                break;
            case PickUpInStore:
                noPharmaciesMessageListTextView.setText(R.string.text_no_pharmacies_found_for_pickup);
                break;
            default:
                break;
        }

        filterEditText = (EditText) slidingUpPanelLayout.findViewById(R.id.edittext_filter);
        filterEditText.addTextChangedListener(filterTextWatcher);

        pharmacyListView = (PharmacyListView) slidingUpPanelLayout.findViewById(R.id.drawerlistview);
        pharmacyListView.setEmptyView(noPharmaciesMessageListTextView);
        // The second-to-last flag is true only for Mail delivery. The directions flag defaults to
        // true when the argument is absent.
        pharmacyListView.setPharmacyList(pharmacyList,
                travelDetailByPharmacyId,
                selectedPharmacy,
                referenceLocation,
                distanceUnit,
                DeliveryMethod.Mail.equals(deliveryMethod),
                getArguments().getBoolean(ARG_ALLOWMAPDIRECTIONS, true));

        pharmacyListView.setOnItemClickListener(this);
        pharmacyListView.setEventListener(this);

        // Reapply any existing filter text
        if (Utils.getFieldValue(filterEditText) != null) {
            pharmacyListView.setFilter(Utils.getFieldValue(filterEditText));
        }

        hidePharmacyListButton = (ImageButton) slidingUpPanelLayout.findViewById(R.id.button_hidepharmacylist);
        hidePharmacyListButton.setOnClickListener(this);

        return slidingUpPanelLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsHelper.onFragmentResumed(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is null, which is why every forwarding callback below checks
        // it first.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // The hide button is the only view that registers this fragment as its click listener.
        if (v.getId() == R.id.button_hidepharmacylist) {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_select_pharmacy,
                    R.string.ga_action_tap_button,
                    R.string.ga_label_close_list_view,
                    getActivity());

            Utils.hideSoftKeyboard(getView(), getContext());
            // The library reports this collapse to onPanelStateChanged, which then tells the host
            // the list was closed.
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_select_pharmacy,
                R.string.ga_action_select_row,
                R.string.ga_label_pharmacy_list_view,
                getActivity());

        Utils.hideSoftKeyboard(getView(), getContext());

        // The row's item comes from the adapter through the parent view. It is kept in the field
        // and marked in the list before the host is told.
        selectedPharmacy = (Resource) parent.getItemAtPosition(position);
        pharmacyListView.setSelectedPharmacy(selectedPharmacy);

        if (listener != null) {
            listener.onPharmacyListPharmacyClicked(selectedPharmacy);
        }
    }

    /**
     * Left empty. Only the panel's final states matter here, and they are handled in
     * onPanelStateChanged.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onLayoutChange(View v,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        // Layout changes happen many times. The firstLoad check limits the automatic expansion to
        // the first one after a fresh start.
        if (v == slidingUpPanelLayout && firstLoad) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            firstLoad = false;
        }
    }

    @Override
    public void onPanelStateChanged(
            View panel,
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        // Only COLLAPSED is reported. Expanding, anchoring and every other state are ignored.
        switch (newState) {
            case COLLAPSED:
                if (listener != null) {
                    listener.onPharmacyListClosed();
                }
                break;
        }
    }

    @Override
    public void onRequestCallPharmacy(Resource pharmacy) {
        // The soft keyboard is hidden before the host acts, so it does not stay over whatever the
        // call or map request brings up.
        Utils.hideSoftKeyboard(getView(), getContext());
        if (listener != null) {
            listener.onRequestCallPharmacy(pharmacy);
        }
    }

    @Override
    public void onRequestShowMap(Resource pharmacy) {
        Utils.hideSoftKeyboard(getView(), getContext());
        if (listener != null) {
            // The origin is the reference location given at creation, which may be null. The
            // destination is derived from the pharmacy resource by PharmacyHelper.
            listener.onRequestShowMapDirections(referenceLocation, PharmacyHelper.getLocation(pharmacy));
        }
    }

    /**
     * Created with the fragment and attached to the filter field in onCreateView. On every edit it
     * refilters the list with the field's current value, read through Utils rather than from s.
     */
    private TextWatcher filterTextWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            pharmacyListView.setFilter(Utils.getFieldValue(filterEditText));
        }
    };

    /**
     * The hosting activity must implement this. The fragment calls it only while attached.
     */
    public interface EventListener {
        void onPharmacyListPharmacyClicked(Resource selectedPharmacy);

        void onPharmacyListClosed();

        void onRequestCallPharmacy(Resource pharmacy);

        /**
         * Receives the start and end points for directions rather than the pharmacy itself.
         */
        void onRequestShowMapDirections(Location referenceLocation, Location pharmacyDestination);
    }
}
