package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.DeliveryMethod;
import com.valvovex.apps.android.cyrenix.helpers.DistanceHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.RecentPharmacyData;
import com.valvovex.apps.android.cyrenix.helpers.TravelDetail;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.ListItemView;
import com.valvovex.apps.android.cyrenix.views.PharmacyListView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.math.BigDecimal;
import java.net.URI;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PharmacyChooserFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraChangeListener,
GoogleMap.OnInfoWindowCloseListener, SlidingUpPanelLayout.PanelSlideListener, PharmacyListView.EventListener, PagingListView.PagingListAdapterProxy {
	public static final String TAG = "com.valvovex.apps.android.cyrenix.PharmacyChooserFragment";
	/**
	 * Argument keys written by newInstance; they are read back in onCreate, isSupportsRecentsList
	 * and getExcludePharmacyUris.
	 */
	public static final String ARG_SUPPORTRECENTSLIST = "com.valvovex.data.supportRecentsList";
	public static final String ARG_DELIVERYMETHOD = "com.valvovex.data.deliveryMethod";
	public static final String ARG_DELIVERYADDRESS = "com.valvovex.data.deliveryAddress";
	public static final String ARG_USERLOCATION = "com.valvovex.data.userLocation";
	public static final String ARG_EXCLUDEPHARMACYURIS = "com.valvovex.data.excludePharmacyURIs";
	public static final String ARG_ALLOWMAPDIRECTIONS = "com.valvovex.data.allowMapDirections";
	/**
	 * The MapView keeps its own state, which is nested under this key inside the fragment's saved
	 * bundle.
	 */
	private static final String BUNDLEKEY_MAPVIEWBUNDLE = "com.valvovex.data.mapViewBundle";

	/**
	 * Callbacks the hosting activity must implement, which onAttach enforces; each request is
	 * answered by the host calling one of the fragment's public setters or on-methods.
	 */
	public interface EventListener {
		public void onRequestCallPharmacy(Resource pharmacy);
		public void onRequestDisplayPharmacyInfo(Resource pharmacy);
		public void onRequestFetchPharmacyResults(Location searchCenter, Location searchAnchor, DeliveryMethod deliveryMethod, int radius, int formerRadius, DistanceHelper.DistanceUnit distanceUnit);
		public void onRequestAddressGeocoding(String address);
		public void onRequestShowMapDirections(Location startLocation, Location endLocation);
		public void onRequestShowPharmacyList(List<Resource> pharmacyList, Map<Uri, TravelDetail> travelDetailMap, DeliveryMethod deliveryMethod, Resource selectedPharmacy, Location origin, DistanceHelper.DistanceUnit distanceUnit);
		public void onRequestHidePharmacyList();
		public void onRequestUserLocation();
		public void onRequestTerminatePharmacyChooser(String debugMessage);
		public void onDeliveryAddressLocationResolved(Location deliveryAddressLocation);
		public void onPharmacySelected(Resource pharmacy);
		public void onRequestAskToResolveGooglePlayServices(int errorCode, int requestCode, int dialogMessageId, int activityCode);
	}
	/**
	 * Optional richer host: the recents drawer data, fetching a single pharmacy by URI, and the
	 * user-location fallback after failed geocoding are only used when the host implements this
	 * interface.
	 */
	public interface RequestFlowEventListener extends EventListener {
		public void onRequestRecentPharmacyData();
		public void onRequestFetchPharmacy(Uri pharmacyURI);
		@Override
		public void onRequestShowMapDirections(Location startLocation, Location endLocation);
	}

	/**
	 * Adapter for the recents drawer; it reads filteredRecentPharmacyDataList on every call, so
	 * replacing that field and then calling notifyDataSetChanged is enough to refresh the drawer.
	 */
	private class RecentPharmacyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return filteredRecentPharmacyDataList != null ? filteredRecentPharmacyDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return filteredRecentPharmacyDataList != null ? filteredRecentPharmacyDataList.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			// A recycled row is reused only when it is a ListItemView, and reset clears whatever
			// the previous row left on it.
			if (convertView != null && convertView instanceof ListItemView) {
				listItemView = (ListItemView)convertView;
			} else {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				listItemView = (ListItemView)inflater.inflate(R.layout.layout_listitem, parent, false);
			}
			listItemView.reset();
			RecentPharmacyData recentPharmacyData = (RecentPharmacyData)getItem(position);
			// The match goes through string forms, so it works whichever URI class each side
			// holds; the selected pharmacy gets the highlighted icon.
			if (selectedPharmacy != null && selectedPharmacy.getURI().toString().equals(recentPharmacyData.pharmacyURI.toString())) {
				listItemView.setIcon(R.drawable.ic_recent_selected);
			} else {
				listItemView.setIcon(R.drawable.ic_recent);
			}
			listItemView.setMainText(recentPharmacyData.name);
			listItemView.setSubText1(recentPharmacyData.address);
			return listItemView;
		}
	}

	/**
	 * Every field marked InstanceState is written by InstanceStateHelper in onSaveInstanceState
	 * and restored at the start of onCreate.
	 */
	@InstanceState
	private boolean allowMapDirections;
	/**
	 * Set when onShowFragment arrives before the fragment has an activity; onResume replays the
	 * call and clears the flag.
	 */
	@InstanceState
	private boolean callOnShowFragmentOnResume;

	@InstanceState
	private Entity deliveryAddress;

	@InstanceState
	private DeliveryMethod deliveryMethod;

	@InstanceState
	private DistanceHelper.DistanceUnit currentDistanceUnit;

	/**
	 * Index into getPharmacySearchRadii(); together with formerRadiusIndex (-1 meaning no inner
	 * ring) it tells the host which band of distance to fetch.
	 */
	@InstanceState
	private int currentRadiusIndex;

	/**
	 * Centre of the current search; it starts equal to searchAnchorLocation and moves to the
	 * camera target when the user pans past the current radius.
	 */
	@InstanceState
	private Location currentSearchCenter;

	private View listContainerView;

	private View mapContainerView;

	@InstanceState
	private boolean infoWindowShown;
	/**
	 * True when the next batch of results must be appended to pharmacyList (zoom-out or paging)
	 * rather than replace it.
	 */
	@InstanceState
	private boolean isAddToResults;
	@InstanceState
	private boolean isFetchingPharmacyResults;
	@InstanceState
	private boolean isFetchingRecentPharmacyData;
	@InstanceState
	private boolean isShown;
	@InstanceState
	private boolean launchingPharmacyList;
	@InstanceState
	private boolean listViewShown;
	/**
	 * Starts true so the first show triggers a fetch; it is set again whenever inputs change while
	 * hidden, and setPharmacyResults refetches if it was set during a request.
	 */
	@InstanceState
	private boolean requiresPharmacyFetch = true;
	/**
	 * True while a user-resolvable Play services problem waits for the host to resolve it.
	 */
	@InstanceState
	private boolean resolvingPlayServices;
	@InstanceState
	private boolean useMap;
	/**
	 * Set once the user declines the Play services resolution, so onCreateView will not ask again.
	 */
	@InstanceState
	private boolean useMapDenied;

	/**
	 * A recents item tapped while a fetch was in flight; setPharmacyResults resolves it once
	 * results arrive.
	 */
	@InstanceState
	private RecentPharmacyData pendingRecentPharmacyData;

	@InstanceState
	private int formerRadiusIndex;

	@InstanceState
	private Resource selectedPharmacy;

	/**
	 * Keyed by an android Uri parsed from each pharmacy's URI string, so lookups must use the same
	 * conversion.
	 */
	@InstanceState (keyType = Uri.class, valueType = TravelDetail.class)
	private Map<Uri, TravelDetail> travelDetailByPharmacyIdMap;
	@InstanceState (elementType = Resource.class)
	private List<Resource> pharmacyList;
	@InstanceState (elementType = Uri.class)
	private List<Uri> pharmacyExclusionUriList;
	@InstanceState (elementType = RecentPharmacyData.class)
	private List<RecentPharmacyData> filteredRecentPharmacyDataList;
	@InstanceState (elementType = RecentPharmacyData.class)
	private List<RecentPharmacyData> recentPharmacyDataList;
	/**
	 * The point distances are measured from and where the anchor marker is drawn: the geocoded
	 * delivery address if there is one, otherwise the user's location.
	 */
	@InstanceState
	private Location searchAnchorLocation;
	/**
	 * Id of the anchor marker, which onMarkerClick ignores.
	 */
	@InstanceState
	private String searchAnchorLocationMarkerId;
	/**
	 * Discount text of the selected marker, kept so its unselected icon can be regenerated when
	 * the selection moves away.
	 */
	@InstanceState
	private String selectedMapMarkerDiscountText;
	@InstanceState
	private String selectedMapMarkerId;
	@InstanceState
	private URI pharmacyURIForShownInfoWindow;

	private RecentPharmacyListAdapter recentPharmacyListAdapter;
	/**
	 * These four maps are keyed by marker ids, which belong to markers on the current GoogleMap
	 * only; clearMap empties them all together and refreshMap rebuilds them. Each icon array holds
	 * the plain icon at index 0 and the wide info-window icon at index 1.
	 */
	private Map<String, Resource> pharmacyForMapMarkerIdMap;
	private Map<URI, String> mapMarkerIdForPharmacyURIMap;
	private Map<String, Marker> mapMarkerByMarkerId;
	private Map<String, Bitmap[]> markerIconBitmapsByMarkerId;
	private GoogleMap map;
	private View mapMarkerIconView;
	private View mapInfoWindowView;
	@InstanceState
	private String openMapMarkerId;
	/**
	 * A zero-size UNSPECIFIED spec lets off-screen views measure at their natural size.
	 */
	private final int measureSpec;

	@InstanceState
	private Location userLocation;
	private TextView noPharmaciesMessageMapTextView;
	private ViewGroup noPharmaciesMessageViewGroup;
	/**
	 * These four layout values are derived from dimension resources in initializeMap.
	 */
	private float markerIconAnchorU;
	private int mapInfoWindowTranslationX;
	private float mapInfoWindowAnchorU;
	private int mapInfoWindowWidth;
	@InstanceState
	private Location deliveryAddressLocation;
	@InstanceState
	private boolean deliveryAddressLocationCannotBeDetermined;
	@InstanceState
	private boolean requireCameraPan;
	/**
	 * Set when the panel height is changed so that onPanelSlide can reposition the list button
	 * once the panel settles.
	 */
	private boolean isRecentsPanelHeightChanging;
	@InstanceState
	private boolean isNewSearch;

	private ListView recentsListView;
	private SlidingUpPanelLayout slidingUpPanelLayout;
	private ImageView drawerHandleView;
	private ProgressBar progressbar;
	private ImageButton showPharmacyListButton;
	private PharmacyListView pharmacyListView;

	private MapView mapView;


	private EventListener listener;

	/**
	 * The bookkeeping maps and the adapter are built here, not in onCreate, so they exist before
	 * any view or callback touches them; they are not part of saved state.
	 */
	public PharmacyChooserFragment() {
		pharmacyForMapMarkerIdMap = new HashMap<String, Resource>();
		mapMarkerIdForPharmacyURIMap = new HashMap<URI, String>();
		mapMarkerByMarkerId = new HashMap<String, Marker>();
		markerIconBitmapsByMarkerId = new HashMap<String, Bitmap[]>();
		recentPharmacyListAdapter = new RecentPharmacyListAdapter();
		measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	/**
	 * Only non-null values are put into the bundle; the delivery method is stored as its name and
	 * turned back into the enum with valueOf in onCreate.
	 */
	public static PharmacyChooserFragment newInstance(final boolean supportRecentsList, final DeliveryMethod deliveryMethod, final Entity deliveryAddress, final Location userLocation, final List<Uri> pharmacyExclusionUriList, final boolean allowMapDirections) {
		Bundle args = new Bundle();
		args.putBoolean(ARG_SUPPORTRECENTSLIST, supportRecentsList);
		if (deliveryMethod != null) {
			args.putString(ARG_DELIVERYMETHOD, deliveryMethod.toString());
		}
		if (deliveryAddress != null) {
			args.putSerializable(ARG_DELIVERYADDRESS, deliveryAddress);
		}
		if (userLocation != null) {
			args.putParcelable(ARG_USERLOCATION, userLocation);
		}
		if (pharmacyExclusionUriList != null) {
			// The list is converted to an ArrayList because a Bundle stores parcelable lists only
			// as ArrayList.
			args.putParcelableArrayList(ARG_EXCLUDEPHARMACYURIS, Utils.asArrayList(pharmacyExclusionUriList));
		}
		args.putBoolean(ARG_ALLOWMAPDIRECTIONS, allowMapDirections);
		PharmacyChooserFragment fragment = new PharmacyChooserFragment();
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * The host context must implement EventListener, otherwise attaching throws a
	 * RuntimeException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof EventListener) {
			listener = (EventListener)context;
		} else {
			throw new RuntimeException(context.toString() + " must implement " + EventListener.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state is restored first, and arguments are read only on a fresh creation, so
		// restored values are never overwritten by the original arguments.
		InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
		if (savedInstanceState == null && getArguments() != null) {
			if (getArguments().getString(ARG_DELIVERYMETHOD) != null) {
				deliveryMethod = DeliveryMethod.valueOf(getArguments().getString(ARG_DELIVERYMETHOD));
			}
			deliveryAddress = (Entity)getArguments().getSerializable(ARG_DELIVERYADDRESS);
			userLocation = (Location)getArguments().getParcelable(ARG_USERLOCATION);
			// When the key is absent, map directions default to allowed.
			allowMapDirections = getArguments().getBoolean(ARG_ALLOWMAPDIRECTIONS, true);
		}
		// The unit is recomputed on every creation because it follows the delivery address country
		// or the device locale.
		currentDistanceUnit = getDistanceUnit();
		// With no results and no request pending, the next fetch is a new search, which resets the
		// radius, the anchor and the camera.
		if (pharmacyList == null && isFetchingPharmacyResults == false) {
			isNewSearch = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pharmacy_chooser, container, false);
		slidingUpPanelLayout = (SlidingUpPanelLayout)view.findViewById(R.id.slidinguppanel);
		slidingUpPanelLayout.addPanelSlideListener(this);
		drawerHandleView = (ImageView)view.findViewById(R.id.icon_drawerhandle);
		mapContainerView = view.findViewById(R.id.map_container);
		listContainerView = view.findViewById(R.id.list_container);
		pharmacyListView = (PharmacyListView)view.findViewById(R.id.listview);
		pharmacyListView.setOnItemClickListener(this);
		pharmacyListView.setEventListener(this);
		pharmacyListView.setPagingListAdapterProxy(this);
		recentsListView = (ListView)view.findViewById(R.id.drawerlistview);
		recentsListView.setAdapter(recentPharmacyListAdapter);
		recentsListView.setOnItemClickListener(this);
		showPharmacyListButton = (ImageButton)view.findViewById(R.id.button_showpharmacylist);
		showPharmacyListButton.setOnClickListener(this);
		progressbar = (ProgressBar)view.findViewById(R.id.progressbar);

		mapView = (MapView)view.findViewById(R.id.mapview);
		boolean mapAvailable = false;
		// The map is used only when Play services reports SUCCESS; a user-resolvable error that
		// the user has not already declined marks a pending resolution, and anything else falls
		// back to the list.
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode) && !useMapDenied) {
				resolvingPlayServices = true;
			}
		} else {
			mapAvailable = true;
		}
		if (mapAvailable) {
			this.useMap = true;
			Bundle mapViewSavedInstanceState = null;
			if (savedInstanceState != null) {
				mapViewSavedInstanceState = savedInstanceState.getBundle(BUNDLEKEY_MAPVIEWBUNDLE);
			}
			// MapView needs its lifecycle forwarded, starting here with its nested bundle; the
			// later forwarding calls are guarded by useMap because otherwise the MapView was never
			// created.
			mapView.onCreate(mapViewSavedInstanceState);
			initializeMap(view, inflater);
			mapContainerView.setVisibility(View.VISIBLE);
			listContainerView.setVisibility(View.GONE);
		} else {
			this.useMap = false;
			mapContainerView.setVisibility(View.GONE);
			listContainerView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onResume() {
		if (useMap) {
			mapView.onResume();
		}
		super.onResume();
		// If a resolution was pending and Play services is now available, for example after the
		// user returns from installing it, the fragment switches to the map.
		if (resolvingPlayServices && Utils.isGooglePlayServicesAvailable(getContext())) {
			onPlayServicesResolved();
		}
		if (callOnShowFragmentOnResume) {
			callOnShowFragmentOnResume = false;
			onShowFragment();
		}
		// Re-show the recents drawer after a resume only when the chooser is visible, the full
		// list is not open and recent data is loaded.
		if (isSupportsRecentsList() && useMap) {
			if (isShown && listViewShown == false && filteredRecentPharmacyDataList != null) {
				showRecentPharmacyDrawerDelayed();
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (useMap) {
			mapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		InstanceStateHelper.saveInstanceState(outState, this);
		if (useMap) {
			Bundle mapViewSavedInstanceState = new Bundle();
			mapView.onSaveInstanceState(mapViewSavedInstanceState);
			outState.putBundle(BUNDLEKEY_MAPVIEWBUNDLE, mapViewSavedInstanceState);
		}
	}

	/**
	 * Dropping the listener lets posted runnables see null and skip their callback after detach;
	 * the GoogleMap reference is dropped as well.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
		map = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (useMap) {
			mapView.onDestroy();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (useMap) {
			mapView.onLowMemory();
		}
	}

	/**
	 * Runs on every camera move; it is skipped while hidden, while a fetch is in flight or before
	 * the first search has started. Two independent checks can each trigger one fetch: zooming out
	 * far enough to need a larger radius, and panning past the current radius.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		if (isShown && isFetchingPharmacyResults == false && isNewSearch == false) {
			boolean fetchNeeded = false;
			int radii[] = getPharmacySearchRadii();

			//First determine if the user has zoomed out to a level where we may need more results
			//We base this on the smallest calculated search diameter (as derived from screen height and width, which gives a radius we then mutliply by 2) to ensure that the search results satisfies
			//both dimensions
			VisibleRegion region = map.getProjection().getVisibleRegion();
			BigDecimal horizontalSearchDiameter = DistanceHelper.calculateDistanceTo(region.farLeft, region.farRight, currentDistanceUnit);
			// The vertical span is measured along the left edge of the visible region, from its
			// near corner to its far corner.
			BigDecimal verticalSearchDiameter = DistanceHelper.calculateDistanceTo(region.nearLeft, region.farLeft, currentDistanceUnit);
			BigDecimal searchDiameter = horizontalSearchDiameter;
			// The smaller span is used (a tie picks the vertical one), so the resulting radius
			// fits inside both screen dimensions.
			if (horizontalSearchDiameter.compareTo(verticalSearchDiameter) >= 0) {
				searchDiameter = verticalSearchDiameter;
			}
			BigDecimal searchRadius = searchDiameter.divide(Constants.TWO);
			// Scans down from the largest radius to the largest one that does not exceed the
			// visible half-span. With radii {1, 2, 5, 10, 25} and a visible region 12 by 8, the
			// radius is 4, the scan stops at index 1 (value 2), and if currentRadiusIndex was 0
			// the results widen from 1 to 2.
			int newRadiiIndex = radii.length - 1;
			while (newRadiiIndex >= 0) {
				if (BigDecimal.valueOf(radii[newRadiiIndex]).compareTo(searchRadius) > 0) {
					newRadiiIndex--;
				} else {
					break;
				}
			}
			// The index only grows here; zooming back in never shrinks the search.
			if (newRadiiIndex > currentRadiusIndex) {
				fetchNeeded = true;
				formerRadiusIndex = currentRadiusIndex;
				currentRadiusIndex = newRadiiIndex;
				isAddToResults = true;
				if (CyreNixApplication.loggingEnabled) {
					Log.v("cyrenix.log.submitReq", "user has zoomed out to enclose a radius of " + radii[currentRadiusIndex] + currentDistanceUnit.toString());
				}
			}

			//Then determine if the user has panned beyond the edge of the search area
			BigDecimal searchRadiusBigDecimal = BigDecimal.valueOf(radii[currentRadiusIndex]);
			BigDecimal panDistance = DistanceHelper.calculateDistanceTo(currentSearchCenter, position.target, currentDistanceUnit);
			if (panDistance.compareTo(searchRadiusBigDecimal) > 0) {
				fetchNeeded = true;
				// Panning out of range discards all results and restarts at the camera target;
				// formerRadiusIndex -1 makes the host fetch the whole disc, and isAddToResults
				// false replaces the list even if the zoom check had just set it.
				clearPharmacyData();
				currentSearchCenter = DistanceHelper.toLocation(position.target);
				formerRadiusIndex = -1;
				isAddToResults = false;
				if (CyreNixApplication.loggingEnabled) {
					Log.v("cyrenix.log.submitReq", "user has panned beyond the edge of the current search radius of " + radii[currentRadiusIndex] + currentDistanceUnit.toString());
				}
			}

			if (fetchNeeded) {
				fetchPharmacyResults();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_showpharmacylist:
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_tap_button, R.string.ga_label_open_list_view, getActivity());
			showListView(); 
			break;
		}
	}

	/**
	 * Returning a full view here replaces the whole info window, so getInfoContents is never used.
	 * The single mapInfoWindowView is refilled for each marker, which is why every row resets its
	 * own text and visibility.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		Resource pharmacy = pharmacyForMapMarkerIdMap.get(marker.getId());
		TextView textview;
		textview = (TextView)mapInfoWindowView.findViewById(R.id.textview_name);
		textview.setText(pharmacy.getDataForProperty("name"));
		textview = (TextView)mapInfoWindowView.findViewById(R.id.textview_address);
		textview.setText(UserHelper.makeAddressString(pharmacy.<Entity>getObjectForProperty("address"), true, getContext()));

		textview = (TextView)mapInfoWindowView.findViewById(R.id.textview_businesshours);
		String businessHours = PharmacyHelper.getBusinessHoursString(pharmacy, true, getContext());
		if (businessHours != null) {
			textview.setText(getResources().getString(R.string.text_business_hours_xxx, businessHours));
			textview.setVisibility(View.VISIBLE);
		} else {
			textview.setText(null);
			textview.setVisibility(View.GONE);
		}

		String discountPercentageString = PharmacyHelper.getOfferedDiscountString(pharmacy);
		textview = (TextView)mapInfoWindowView.findViewById(R.id.textview_discount);
		// The string "0%" means no discount, in which case the discount row is hidden.
		if ("0%".equals(discountPercentageString) == false) {
			textview.setText(getResources().getString(R.string.text_n_pc_off, discountPercentageString));
			textview.setVisibility(View.VISIBLE);
		} else {
			textview.setText(null);
			textview.setVisibility(View.GONE);
		}

		String additionalDetailsText = null;
		// Delivery charge and free-delivery threshold apply only to mail delivery, and each is
		// added only when it is greater than zero, separated by a space.
		if (DeliveryMethod.Mail.equals(deliveryMethod)) {
			StringBuilder sb = new StringBuilder();
			NumberFormat currencyFormat = LocalesHelper.getCurrencyFormat(PharmacyHelper.getAcceptedCurrency(pharmacy), getContext());
			BigDecimal deliveryCost = PharmacyHelper.getDeliveryCost(pharmacy);
			if (deliveryCost != null && deliveryCost.compareTo(BigDecimal.ZERO) > 0) {
				if (sb.length() > 0) sb.append(" ");
				sb.append(getResources().getString(R.string.text_n_delivery_charge_applies, currencyFormat.format(deliveryCost.doubleValue())));
			}
			BigDecimal freeDeliveryThreshold = PharmacyHelper.getFreeDeliveryThreshold(pharmacy);
			if (freeDeliveryThreshold != null && freeDeliveryThreshold.compareTo(BigDecimal.ZERO) > 0) {
				if (sb.length() > 0) sb.append(" ");
				sb.append(getResources().getString(R.string.text_orders_over_n_no_charge, currencyFormat.format(freeDeliveryThreshold.doubleValue())));
			}
			if (sb.length() > 0) {
				additionalDetailsText = sb.toString();
			}

		}
		textview = (TextView)mapInfoWindowView.findViewById(R.id.textview_additionaldetails);
		if (Utils.isNotBlank(additionalDetailsText)) {
			textview.setText(additionalDetailsText);
			textview.setVisibility(View.VISIBLE);
		} else {
			textview.setText(null);
			textview.setVisibility(View.GONE);
		}

		return mapInfoWindowView;
	}

	/**
	 * Paging hook for the list view: another page exists while a larger radius remains; with 5
	 * radii, index 3 reports true and index 4 reports false.
	 */
	@Override
	public boolean hasMorePages() {
		boolean result = false;
		int radii[] = getPharmacySearchRadii();
		if (currentRadiusIndex < radii.length - 1) {
			result = true;
		}
		return result;
	}

	/**
	 * Lets the list hold off asking for a page while a fetch is already in flight.
	 */
	@Override
	public boolean isPageRequestActive() {
		return isFetchingPharmacyResults;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * The host is told on a later pass of the main loop, and the runnable re-checks the listener
	 * because the fragment may detach before it runs.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		selectedPharmacy = pharmacyForMapMarkerIdMap.get(marker.getId());
		updateSelectedPharmacyOnMap();
		new Handler().post(new Runnable() { @Override public void run() {if (listener != null) {listener.onPharmacySelected(selectedPharmacy);}} });
	}

	/**
	 * Restores the plain icon and clears the open-window state so that refreshMap does not reopen
	 * this window.
	 */
	@Override
	public void onInfoWindowClose(Marker marker) {
		Resource pharmacy = pharmacyForMapMarkerIdMap.get(marker.getId());
		if (pharmacy != null) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_close_map_info_window, pharmacy.getURI().toString(), null, getActivity());
		}
		updateMarkerIconForHiddenInfoWindow(marker);
		openMapMarkerId = null;
		infoWindowShown = false;
		pharmacyURIForShownInfoWindow = null;
	}

	/**
	 * Handles taps on both the recents drawer and the full pharmacy list, told apart by the parent
	 * view.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == recentsListView) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_select_row, R.string.ga_label_recent_item, getActivity());
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			RecentPharmacyData recentPharmacyData = (RecentPharmacyData)parent.getItemAtPosition(position);
			boolean fetchPharmacy = false;
			// A tap while results are loading is parked; with no results the pharmacy is fetched
			// by URI; otherwise it is looked up in the current results and fetched only when it is
			// missing.
			if (isFetchingPharmacyResults) {
				this.pendingRecentPharmacyData = recentPharmacyData;
			} else if (pharmacyList == null || pharmacyList.isEmpty()) {
				fetchPharmacy = true;
			} else {
				Resource selectedPharmacy = null;
				for (Resource pharmacy : pharmacyList) {
					if (pharmacy.getURI().equals(recentPharmacyData.pharmacyURI)) {
						selectedPharmacy = pharmacy;
						break;
					}
				}
				if (selectedPharmacy != null) {
					this.onRecentPharmacySelected(selectedPharmacy);
				} else {
					fetchPharmacy = true;
				}
			}
			if (fetchPharmacy) {
				// Only a RequestFlowEventListener host can fetch a single pharmacy; the result
				// comes back through onPharmacyFetched.
				if (listener != null && listener instanceof RequestFlowEventListener) {
					((RequestFlowEventListener)listener).onRequestFetchPharmacy(recentPharmacyData.pharmacyURI);
				}
			}
		} else if (parent == pharmacyListView) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_select_row, R.string.ga_label_pharmacy_list_view, getActivity());
			// Highlights the tapped row in the list and reports the choice to the host.
			selectedPharmacy = (Resource)parent.getItemAtPosition(position);
			pharmacyListView.setSelectedPharmacy(selectedPharmacy);
			if (listener != null) {
				listener.onPharmacySelected(selectedPharmacy);
			}
		}
	}

	/**
	 * Tapping empty map closes any open info window, and onInfoWindowClose then resets the icon
	 * and state.
	 */
	@Override
	public void onMapClick(LatLng point) {
		if (openMapMarkerId != null) {
			Marker marker = mapMarkerByMarkerId.get(openMapMarkerId);
			if (marker != null) {
				marker.hideInfoWindow();
			}
		}
	}

	/**
	 * Arrives asynchronously after getMapAsync in initializeMap; refreshMap draws any results that
	 * arrived earlier, because setPharmacyResults skips drawing while the map is null.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;
		map.getUiSettings().setZoomControlsEnabled(false);
		this.map.setInfoWindowAdapter(this);
		this.map.setOnInfoWindowClickListener(this);
		this.map.setOnMarkerClickListener(this);
		this.map.setOnCameraChangeListener(this);
		this.map.setOnInfoWindowCloseListener(this);
		refreshMap();
	}

	/**
	 * Returning true consumes the event so the map does not centre or open the window itself; this
	 * method does both on its own terms.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getId().equals(searchAnchorLocationMarkerId)) {
			//We don't display an info window for the current location
			return true;
		}
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_open_map_info_window, pharmacyForMapMarkerIdMap.get(marker.getId()).getURI().toString(), null, getActivity());
		// Switch to the wide icon so the marker sits at the left of the info window rather than
		// beneath its middle.
		updateMarkerIconForShownInfoWindow(marker);
		//Set the bubble off to the side, not above the marker
		Projection projection = map.getProjection();
		Point markerPositionOnScreen = projection.toScreenLocation(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
		Point offSetMarkerPositionOnScreen = new Point(markerPositionOnScreen.x+mapInfoWindowTranslationX, markerPositionOnScreen.y);
		LatLng offSetMarkerPositionLatLng = projection.fromScreenLocation(offSetMarkerPositionOnScreen);
		marker.showInfoWindow();
		infoWindowShown = true;
		pharmacyURIForShownInfoWindow = pharmacyForMapMarkerIdMap.get(marker.getId()).getURI();
		// The camera animates to the offset point over 400 ms.
		map.animateCamera(CameraUpdateFactory.newLatLng(offSetMarkerPositionLatLng), 400, null);
		openMapMarkerId = marker.getId();
		return true;
	}

	/**
	 * After setRecentPharmacyViewHeight changes the panel height, the list button is lifted by the
	 * new height once the panel reports offset 0.
	 */
	@Override
	public void onPanelSlide(View view, float offset) {
		if (isRecentsPanelHeightChanging && offset==0) {
			isRecentsPanelHeightChanging = false;
			showPharmacyListButton.setTranslationY(slidingUpPanelLayout.getPanelHeight()*-1);
		}
	}

	/**
	 * Reaching COLLAPSED with launchingPharmacyList set completes the deferred request from
	 * showListView, so the list opens only after the drawer has finished closing.
	 */
	@Override
	public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
		switch (newState) {
		case COLLAPSED:
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_collapse_panel, R.string.ga_label_recent_items, getActivity());
			if (launchingPharmacyList && listener != null) {
				listener.onRequestShowPharmacyList(pharmacyList, travelDetailByPharmacyIdMap, deliveryMethod, selectedPharmacy, searchAnchorLocation, currentDistanceUnit);
			}
			launchingPharmacyList = false;
			drawerHandleView.setImageResource(R.drawable.ic_drawer_handle);
			break;
		case HIDDEN:
			// With the drawer hidden, the list button drops back to the bottom edge.
			showPharmacyListButton.setTranslationY(0);
			drawerHandleView.setImageResource(R.drawable.ic_drawer_handle);
			break;
		case EXPANDED:
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_expand_panel, R.string.ga_label_recent_items, getActivity());
			drawerHandleView.setImageResource(R.drawable.ic_drawer_handle_close);
			break;
		case ANCHORED:
		case DRAGGING:
		default:
			break;
		}
	}

	/**
	 * Widens to the next radius and appends the new band; it relies on hasMorePages having
	 * reported a larger radius.
	 */
	@Override
	public void requestNextPage() {
		formerRadiusIndex = currentRadiusIndex;
		currentRadiusIndex++;
		isAddToResults = true;
		fetchPharmacyResults();
	}

	/**
	 * A geocoding error follows the same path as an unknown address, with an extra analytics
	 * event.
	 */
	public void onAddressGeocodingError() {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_error, R.string.ga_label_address_geocoding, getActivity());
		onAddressGeocodingUnknown();
	}

	/**
	 * The flag stops initiateSearchLocationResolution from geocoding the address again; it shows a
	 * toast and moves on to the user location instead.
	 */
	public void onAddressGeocodingUnknown() {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_pharmacy, R.string.ga_action_operation_result, R.string.ga_label_address_geocoding_unknown, getActivity());
		deliveryAddressLocationCannotBeDetermined = true;
		progressbar.setVisibility(View.GONE);
		if (userLocation != null) {
			fetchPharmacyResults();
		} else {
			if (this.listener != null && this.listener instanceof RequestFlowEventListener) {
				progressbar.setVisibility(View.VISIBLE);
				((RequestFlowEventListener)listener).onRequestUserLocation();
			}
		}
	}

	/**
	 * The recent lists are cleared so they are fetched again on the next show; the view work is
	 * skipped when the fragment has no activity.
	 */
	public void onHideFragment() {
		isShown = false;
		recentPharmacyDataList = null;
		filteredRecentPharmacyDataList = null;
		if (getActivity() == null) {
			return;
		}
		if (useMap) {
			hideRecentPharmacyDrawer();
			if (listViewShown && listener != null) {
				listener.onRequestHidePharmacyList();
			}
		}
	}

	//This method is called when the list of recent pharmacies requested a specific pharmacy that wasn't in the results of a search,
	//and was instead fetched explicitly.
	public void onPharmacyFetched(Resource pharmacy) {
		onRecentPharmacySelected(pharmacy); //This method performs identically for fetched recent pharmacies and items from the list of recent pharmacies
	}

	/**
	 * Called by the host when the full list screen closes; the recents drawer comes back.
	 */
	public void onPharmacyListClosed() {
		showRecentPharmacyDrawer();
		listViewShown = false;
	}

	/**
	 * Records the selection first so that the redrawn drawer and map show it before the host is
	 * told.
	 */
	public void onPharmacyListPharmacyClicked(Resource pharmacy) {
		setSelectedPharmacy(pharmacy);
		onPharmacyListClosed();
		if (listener != null) {
			listener.onPharmacySelected(pharmacy);	
		}
	}

	/**
	 * The MapView was not created in onCreateView in this case, so it is created with no saved
	 * state and resumed at once; initializeMap then finds its views through getView.
	 */
	public void onPlayServicesResolved() {
		this.resolvingPlayServices = false;
		this.useMap = true;
		mapView.onCreate(null);
		mapView.onResume();
		initializeMap(null, null);
		mapContainerView.setVisibility(View.VISIBLE);
		listContainerView.setVisibility(View.GONE);
		if (isShown) {
			updateOnShow();
		}
	}

	@Override
	public void onRequestCallPharmacy(Resource pharmacy) {
		if (listener != null) {
			listener.onRequestCallPharmacy(pharmacy);
		}
	}

	/**
	 * Directions run from the search anchor to the pharmacy's location.
	 */
	@Override
	public void onRequestShowMap(Resource pharmacy) {
		if (listener != null && listener instanceof RequestFlowEventListener) {
			listener.onRequestShowMapDirections(searchAnchorLocation, PharmacyHelper.getLocation(pharmacy));
		}
	}

	/**
	 * Called by the host when the chooser becomes visible. A pending Play services problem is
	 * handed to the host first, and its outcome arrives through onPlayServicesResolved or
	 * onPlayServicesUnresolved.
	 */
	public void onShowFragment() {
		if (getActivity() == null) {
			callOnShowFragmentOnResume = true;
			return;
		}
		isShown = true;
		if (resolvingPlayServices) {
			if (listener != null) {
				listener.onRequestAskToResolveGooglePlayServices(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()), IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_PHARMACY_CHOOSER, R.string.text_install_gps_for_chooser_map, IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_CHOOSER_MAP);
			}
		} else {
			updateOnShow();
		}
	}

	/**
	 * The fragment stays on the list, and useMapDenied stops it from asking again.
	 */
	public void onPlayServicesUnresolved() {
		this.resolvingPlayServices = false;
		this.useMapDenied = true;
		updateOnShow();
	}

	/**
	 * The closing message differs depending on whether a delivery address could have been chosen
	 * instead.
	 */
	public void onUserLocationUnknown() {
		progressbar.setVisibility(View.GONE);
		if (listener != null) {
			if (deliveryAddress == null) {
				listener.onRequestTerminatePharmacyChooser(getString(R.string.text_unable_to_determine_location_choose_delivery));
			} else {
				listener.onRequestTerminatePharmacyChooser(getString(R.string.text_unable_to_determine_location));
			}
		}
	}

	public void setAllowMapDirections(boolean allow) {
		allowMapDirections = allow;
	}


	/**
	 * Answer to onRequestAddressGeocoding; results are fetched now if shown, otherwise on the next
	 * show.
	 */
	public void setDeliveryAddressGeocoding(Location geocodedLocation) {
		progressbar.setVisibility(View.GONE);
		this.deliveryAddressLocation = geocodedLocation;
		if (isShown) {
			fetchPharmacyResults();
		} else {
			requiresPharmacyFetch = true;
		}
		if (listener != null) {
			listener.onDeliveryAddressLocationResolved(geocodedLocation);
		}
	}

	/**
	 * Decides whether new delivery details need a fresh search; deliveryMethod must be non-null
	 * because equals is called on it. A changed method always refetches; for mail the address
	 * counts as changed when the old one was null, when only the new one is a Resource, when both
	 * are Resources with different URIs, or when the geocoding strings differ; for pick-up with
	 * the same method nothing is refetched.
	 */
	public void setDeliveryDetails(DeliveryMethod deliveryMethod, Entity deliveryAddress) {
		boolean isPharmacyFetchRequired = false;
		if (deliveryMethod.equals(this.deliveryMethod)) {
			if (this.deliveryMethod.equals(DeliveryMethod.Mail)) {
				String newAddressGeocodingString = UserHelper.makeAddressGeocodingString(deliveryAddress);
				if (this.deliveryAddress == null) {
					isPharmacyFetchRequired = true;
				} else if (deliveryAddress instanceof Resource) {
					if (this.deliveryAddress instanceof Resource == false) {
						isPharmacyFetchRequired = true;
					} else {
						if (((Resource)deliveryAddress).getURI().equals(((Resource)this.deliveryAddress).getURI()) == false) {
							isPharmacyFetchRequired = true;
						}
					}
				} else if (newAddressGeocodingString.equals(UserHelper.makeAddressGeocodingString(this.deliveryAddress)) == false) {
					isPharmacyFetchRequired = true;
				}
			}
		} else {
			isPharmacyFetchRequired = true;
		}
		this.deliveryMethod = deliveryMethod;
		this.deliveryAddress = deliveryAddress;
		if (isPharmacyFetchRequired) {
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.submitReq", "delivery details changed; pharmacy fetch required");
			}
			// Clearing also empties the map or list, and isNewSearch makes fetchPharmacyResults
			// reset the anchor, radius and camera.
			if (pharmacyList != null) {
				clearPharmacies();
			}
			// The old geocoded location no longer applies, and the failure flag is reset so the
			// new address gets geocoded.
			this.deliveryAddressLocation = null;
			this.deliveryAddressLocationCannotBeDetermined = false;
			isNewSearch = true;
			isAddToResults = false;
			if (isShown) {
				fetchPharmacyResults();
			} else {
				requiresPharmacyFetch = true;
			}
			// Recents are refiltered because which entries qualify depends on the delivery method.
			if (isSupportsRecentsList() && recentPharmacyDataList != null) {
				filteredRecentPharmacyDataList = filterRecentPharmacyData(recentPharmacyDataList);
				recentPharmacyListAdapter.notifyDataSetChanged();
			}
			// The empty-result message follows the new delivery method; other methods leave the
			// text as it was.
			if (noPharmaciesMessageMapTextView != null) {
				switch (this.deliveryMethod) {
				case Mail:
					noPharmaciesMessageMapTextView.setText(R.string.text_no_pharmacies_found_for_delivery);
					break;
				case PickUpInStore:
					noPharmaciesMessageMapTextView.setText(R.string.text_no_pharmacies_found_for_pickup);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Takes effect for the next results and the next recents filtering; current results are not
	 * refiltered.
	 */
	public void setPharmacyExclusionUriList(List<Uri> pharmacyExclusionUriList) {
		this.pharmacyExclusionUriList = pharmacyExclusionUriList;
	}



	/**
	 * Host callback with one batch of results. The batch is filtered and then appended or used as
	 * the new list; an empty batch below the largest radius widens the search and returns early,
	 * otherwise travel details are recorded, the list is sorted and redrawn, a parked recents tap
	 * is resolved, and a fetch deferred during the request is run.
	 */
	public void setPharmacyResults(CollectionResource collection, List<TravelDetail> travelDetails) {
		isFetchingPharmacyResults = false;
		List<Resource> pharmacies = filterExcludedPharmacies(Utils.asResourceList(collection.getMembers()));
		if (isAddToResults) {
			// Appending assumes an earlier batch already created the list.
			pharmacyList.addAll(pharmacies);
		} else {
			pharmacyList = new ArrayList<Resource>(pharmacies);
		}
		// Emptiness is judged on this batch alone, so an empty outer band also widens; with 5
		// radii and index 1 empty, the index becomes 2 and the band from radius 1 to radius 2 is
		// fetched.
		if (pharmacies.isEmpty()) {
			//No pharmacies were found at the search distance.
			//If it is not the maximum distance, then try again at the next furthest distance
			int radii[] = getPharmacySearchRadii();
			if (currentRadiusIndex < radii.length - 1) {
				formerRadiusIndex = currentRadiusIndex;
				currentRadiusIndex++;
				fetchPharmacyResults();
				if (CyreNixApplication.loggingEnabled) {
					Log.v("cyrenix.log.submitReq", "no pharmacies found at a " + radii[formerRadiusIndex] + currentDistanceUnit.toString() + " radius; trying a " + radii[currentRadiusIndex] + currentDistanceUnit.toString() + " radius");
				}
				// Returning here keeps the progress bar up and leaves isAddToResults as it was, so
				// the next batch is merged the same way.
				return;
			} else {
				if (CyreNixApplication.loggingEnabled) {
					Log.v("cyrenix.log.submitReq", "no pharmacies found at a " + radii[currentRadiusIndex] + currentDistanceUnit.toString() + " radius; this is the maximum radius");
				}
			}
		} else {
			if (travelDetails != null) {
				if (travelDetailByPharmacyIdMap == null) {
					travelDetailByPharmacyIdMap = new HashMap<Uri, TravelDetail>();
				}
				// travelDetails is paired by position with the members of the collection, so it
				// needs one entry per member in the same order.
				int i = 0;
				for (Entity pharmacyEntity : collection) {
					travelDetailByPharmacyIdMap.put(Uri.parse(((Resource)pharmacyEntity).getURI().toString()), travelDetails.get(i++));
				}
			}
			// The whole accumulated list is sorted, not only the new batch.
			PharmacyHelper.sortPharmacyListByAscendingDistanceFrom(pharmacyList, travelDetailByPharmacyIdMap, searchAnchorLocation, currentDistanceUnit);
		}
		// On the map path drawing waits for onMapReady when the map is not ready yet.
		if (useMap) {
			if (map != null) {
				refreshMap();
			}
		} else {
			refreshList();
		}
		progressbar.setVisibility(View.GONE);
		isNewSearch = false;
		isAddToResults = false;
		// Settles a recents tap that arrived during the request, now that the results can be
		// searched.
		if (pendingRecentPharmacyData != null) {
			boolean fetchPharmacy = false;
			Resource selectedPharmacy = findRecentPharmacyInPharmacyList(pendingRecentPharmacyData);
			if (selectedPharmacy != null) {
				onRecentPharmacySelected(selectedPharmacy);
			} else {
				fetchPharmacy = true;
			}
			if (fetchPharmacy) {
				if (listener != null && listener instanceof RequestFlowEventListener) {
					((RequestFlowEventListener)listener).onRequestFetchPharmacy(pendingRecentPharmacyData.pharmacyURI);
				}
			}
			pendingRecentPharmacyData = null;
		}
		// An input changed during the request, so the results are fetched again.
		if (requiresPharmacyFetch) {
			//Something changed during network communication. Fetch again.
			fetchPharmacyResults();
		}
	}

	/**
	 * Filtering switches on the delivery method, so it is done only once that is known; the drawer
	 * appears after a delay when visible and the list is closed.
	 */
	public void setRecentPharmacyData(List<RecentPharmacyData> recentPharmacyDataList) {
		isFetchingRecentPharmacyData = false;
		this.recentPharmacyDataList = recentPharmacyDataList;
		if (deliveryMethod != null) {
			this.filteredRecentPharmacyDataList = filterRecentPharmacyData(recentPharmacyDataList);
			this.recentPharmacyListAdapter.notifyDataSetChanged();
			if (isShown && listViewShown == false) {
				showRecentPharmacyDrawerDelayed();
			}
		}
	}

	/**
	 * Answer to onRequestUserLocation; results are fetched now if shown, otherwise on the next
	 * show.
	 */
	public void setUserLocation(Location userLocation) {
		progressbar.setVisibility(View.GONE);
		this.userLocation = userLocation;
		if (isShown) {
			fetchPharmacyResults();
		} else {
			requiresPharmacyFetch = true;
		}
	}

	/**
	 * Redraws at once only when shown with current results; otherwise updateOnShow applies the
	 * selection later.
	 */
	public void setSelectedPharmacy(Resource pharmacy) {
		selectedPharmacy = pharmacy;
		if (isSupportsRecentsList() && recentPharmacyDataList != null) {
			this.recentPharmacyListAdapter.notifyDataSetChanged();
		}
		if (isShown && requiresPharmacyFetch == false) {
			if (useMap) {
				updateSelectedPharmacyOnMap();
			} else {
				refreshList();
			}
		}
	}

	/**
	 * Latitude and longitude arrive as strings and are parsed with Double.parseDouble, which
	 * throws on non-numeric text. Each marker is recorded in both directions, by id and by
	 * pharmacy URI, together with its two icons.
	 */
	private void addPharmaciesToMap(List<Resource> pharmacies) {
		for (Resource pharmacy : pharmacies) {
			Entity geo = (Entity)pharmacy.getObjectForProperty("geo");
			boolean selected = pharmacy.equals(selectedPharmacy);
			boolean openNow = PharmacyHelper.isPharmacyOpenNow(pharmacy);
			String discountText = PharmacyHelper.getOfferedDiscountString(pharmacy);
			Bitmap[] markerIconBitmaps = generateMapMarkerIcons(discountText, openNow, selected);
			MarkerOptions markerOptions = new MarkerOptions()
			.position(new LatLng(Double.parseDouble((String)geo.getDataForProperty("latitude")), Double.parseDouble((String)geo.getDataForProperty("longitude"))))
			.icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmaps[0]))
			.anchor(0.5f, 0.5f);
			Marker mark = map.addMarker(markerOptions);
			pharmacyForMapMarkerIdMap.put(mark.getId(), pharmacy);
			mapMarkerIdForPharmacyURIMap.put(pharmacy.getURI(), mark.getId());
			mapMarkerByMarkerId.put(mark.getId(), mark);
			markerIconBitmapsByMarkerId.put(mark.getId(), markerIconBitmaps);
		}
	}

	/**
	 * map.clear removes every marker, including the anchor, and all id-keyed maps are cleared with
	 * it so no stale ids remain; refreshMap shows the empty message again when needed.
	 */
	private void clearMap() {
		noPharmaciesMessageViewGroup.setVisibility(View.GONE);
		pharmacyForMapMarkerIdMap.clear();
		mapMarkerIdForPharmacyURIMap.clear();
		mapMarkerByMarkerId.clear();
		if (map != null) {
			//If there aren't any pharmacies to clear, go ahead and do it anyway, because it includes the search anchor location
			map.clear();
		}
		markerIconBitmapsByMarkerId.clear();
	}

	/**
	 * Setting the list to null rather than empty marks that no search has returned yet, which
	 * refreshMap treats differently from an empty result.
	 */
	private void clearPharmacyData() {
		if (pharmacyList != null) {
			pharmacyList.clear();
			pharmacyList = null;
		}
		if (travelDetailByPharmacyIdMap != null) {
			travelDetailByPharmacyIdMap.clear();
			travelDetailByPharmacyIdMap = null;
		}
	}

	/**
	 * Clears the data and then the visible side in use, either the map or the list.
	 */
	private void clearPharmacies() {
		clearPharmacyData();
		if (useMap == true) {
			clearMap();
		} else {
			refreshList();
		}
	}

	/**
	 * Central entry for every search. It needs a location first: the geocoded location when there
	 * is a delivery address, otherwise the user's location; without it, resolution is started and
	 * the answering setters call back here. A new search resets the radius to the default index,
	 * picks the anchor and schedules one camera pan.
	 */
	private void fetchPharmacyResults() {
		boolean needToGetUserLocationBeforeSearching = false;
		if (deliveryAddress != null && deliveryAddressLocation == null) {
			needToGetUserLocationBeforeSearching = true;
		} else if (deliveryAddress == null && userLocation == null) {
			needToGetUserLocationBeforeSearching = true;
		}

		if (needToGetUserLocationBeforeSearching) {
			initiateSearchLocationResolution();
		} else {
			if (isNewSearch) {
				currentRadiusIndex = getResources().getInteger(R.integer.pharmacy_search_distance_default_index);
				formerRadiusIndex = -1;
				if (deliveryAddressLocation != null) {
					searchAnchorLocation = deliveryAddressLocation;
				} else {
					searchAnchorLocation = userLocation;
				}
				currentSearchCenter = searchAnchorLocation;
				currentDistanceUnit = getDistanceUnit();
				isAddToResults = false;
				isNewSearch = false;
				requireCameraPan = true;
			}
			isFetchingPharmacyResults = true;
			requiresPharmacyFetch = false;
			progressbar.setVisibility(View.VISIBLE);
			if (listener != null) {
				int radii[] = getPharmacySearchRadii();
				// A former index of -1 is sent as radius 0, so the host fetches the band between
				// the two radii; with radii {1, 2, 5}, former 0 and current 1, that is the band
				// from 1 to 2.
				listener.onRequestFetchPharmacyResults(currentSearchCenter, searchAnchorLocation, deliveryMethod, radii[currentRadiusIndex], (formerRadiusIndex == -1 ? 0 : radii[formerRadiusIndex]), currentDistanceUnit);
			}
		}
	}

	/**
	 * Exclusions combine the argument list with the list given through
	 * setPharmacyExclusionUriList. The input list is copied before removal, and when neither
	 * exclusion list exists the input itself is returned. Matching uses an android Uri parsed from
	 * each pharmacy's URI string.
	 */
	private List<Resource> filterExcludedPharmacies(List<Resource> pharmacyList) {
		List<Resource> filteredPharmacyList = pharmacyList;
		List<Uri> excludePharmacyUris = getExcludePharmacyUris();
		if (excludePharmacyUris == null) {
			excludePharmacyUris = pharmacyExclusionUriList;
		} else if (pharmacyExclusionUriList != null) {
			excludePharmacyUris.addAll(pharmacyExclusionUriList);
		}
		if (excludePharmacyUris != null) {
			filteredPharmacyList = new ArrayList<Resource>(pharmacyList);
			Iterator<Resource> pharmacyIt = filteredPharmacyList.listIterator();
			while (pharmacyIt.hasNext()) {
				Resource pharmacy = pharmacyIt.next();
				Uri pharmacyUri = Uri.parse(pharmacy.getURI().toString());
				if (excludePharmacyUris.contains(pharmacyUri)) {
					if (CyreNixApplication.loggingEnabled) {
						Log.v("cyrenix.log.submitReq", "excluded pharmacy " + pharmacyUri.toString() + " from search results");
					}
					pharmacyIt.remove();
				}
			}
		}
		return filteredPharmacyList;
	}

	/**
	 * Requires a non-null delivery method, since a switch on a null enum throws. An entry is kept
	 * only when its allowed delivery methods contain the identifier for the current method, and
	 * any other method value keeps nothing.
	 */
	private List<RecentPharmacyData> filterRecentPharmacyData(List<RecentPharmacyData> rpds) {
		//Remove RPDs which are in the pharmacy exclusion list, and those which don't support the current delivery method
		List<RecentPharmacyData> filteredRecentPharmacyData = new ArrayList<RecentPharmacyData>(rpds.size());
		for (RecentPharmacyData rpd : rpds) {
			if (pharmacyExclusionUriList != null && pharmacyExclusionUriList.contains(rpd.pharmacyURI)) {
				continue;
			}
			switch (this.deliveryMethod) {
			case Mail:
				if (Utils.isStringInStringArray("http://purl.org/goodrelations/v1#DeliveryModeMail", rpd.allowedDeliveryMethods)) {
					filteredRecentPharmacyData.add(rpd);
				}
				break;
			case PickUpInStore:
				if (Utils.isStringInStringArray("http://purl.org/goodrelations/v1#DeliveryModePickUp", rpd.allowedDeliveryMethods)) {
					filteredRecentPharmacyData.add(rpd);
				}
				break;
			}
		}
		return filteredRecentPharmacyData;
	}

	/**
	 * Matches by string form and needs pharmacyList to be non-null; it returns null when nothing
	 * matches.
	 */
	private Resource findRecentPharmacyInPharmacyList(RecentPharmacyData selectedRpd) {
		Resource selectedPharmacy = null;
		for (Resource pharmacy : pharmacyList) {
			if (pharmacy.getURI().toString().equals(selectedRpd.pharmacyURI.toString())) {
				selectedPharmacy = pharmacy;
				break;
			}
		}
		return selectedPharmacy;
	}

	/**
	 * Returns two bitmaps: index 0 is the marker alone, and index 1 is the same marker drawn at
	 * the left padding on a transparent bitmap as wide as the info window. Without a discount a
	 * drawable is decoded; with one, the shared template view is filled with the text and
	 * rendered. Being selected picks the selected art whether or not the pharmacy is open.
	 */
	private Bitmap[] generateMapMarkerIcons(String discountText, boolean isOpenNow, boolean isSelected) {
		Bitmap markerIconBitmap;
		int markerHeight;
		Bitmap[] bitmaps;

		if ("0%".equals(discountText)) {
			Resources resources = getResources();
			int resourceId;
			if (isOpenNow) {
				if (isSelected) {
					resourceId = R.drawable.map_marker2_rx_selected;
				} else {
					resourceId = R.drawable.map_marker2_rx_open;
				}
			} else {
				if (isSelected) {
					resourceId = R.drawable.map_marker2_rx_selected;
				} else {
					resourceId = R.drawable.map_marker2_rx;
				}
			}
			markerIconBitmap = BitmapFactory.decodeResource(resources, resourceId);
			markerHeight = markerIconBitmap.getHeight();
		} else {
			TextView markerTextView = (TextView)mapMarkerIconView.findViewById(R.id.text);
			markerTextView.setText(discountText);

			ImageView markerImageView = (ImageView)mapMarkerIconView.findViewById(R.id.icon);
			int resourceId;
			if (isOpenNow) {
				if (isSelected) {
					resourceId = R.drawable.map_marker2_blank_selected;
				} else {
					resourceId = R.drawable.map_marker2_blank_open;
				}
			} else {
				if (isSelected) {
					resourceId = R.drawable.map_marker2_blank_selected;
				} else {
					resourceId = R.drawable.map_marker2_blank;
				}
			}
			markerImageView.setImageResource(resourceId);

			//Build the icon to be shown on the map

			mapMarkerIconView.measure(measureSpec, measureSpec); 
			int markerWidth = mapMarkerIconView.getMeasuredWidth();
			markerHeight = mapMarkerIconView.getMeasuredHeight();
			mapMarkerIconView.layout(0, 0, markerWidth, markerHeight);		
			markerIconBitmap = Bitmap.createBitmap(markerWidth, markerHeight, Bitmap.Config.ARGB_8888);  
			markerIconBitmap.eraseColor(Color.TRANSPARENT);
			mapMarkerIconView.draw(new Canvas(markerIconBitmap));
		}

		//Build the icon shown when the info window is displayed above a given marker
		Bitmap markerInfoWindowIconBitmap = Bitmap.createBitmap(this.mapInfoWindowWidth, markerHeight, Bitmap.Config.ARGB_8888);
		markerInfoWindowIconBitmap.eraseColor(Color.TRANSPARENT);
		Canvas markerInfoWindowIconCanvas = new Canvas(markerInfoWindowIconBitmap);
		markerInfoWindowIconCanvas.drawBitmap(markerIconBitmap, getResources().getDimensionPixelSize(R.dimen.map_marker_left_padding), 0, null);
		bitmaps = new Bitmap[]{markerIconBitmap, markerInfoWindowIconBitmap};
		return bitmaps;
	}

	/**
	 * The unit follows the delivery address country when there is one, otherwise the device
	 * locale.
	 */
	private DistanceHelper.DistanceUnit getDistanceUnit() {
		DistanceHelper.DistanceUnit unit;
		if (deliveryAddress != null) {
			unit = LocalesHelper.getDistanceUnit(deliveryAddress.getDataForProperty("addressCountry"));
		} else {
			unit = LocalesHelper.getDistanceUnit(getContext());
		}
		return unit;
	}

	public List<Uri> getExcludePharmacyUris() {
		if (getArguments() == null) {
			return null;
		}
		return getArguments().getParcelableArrayList(ARG_EXCLUDEPHARMACYURIS);
	}

	/**
	 * Radii come from the delivery address country or the device's country, so a changed address
	 * can change what each index means; setDeliveryDetails starts a new search, which resets the
	 * index.
	 */
	private int[] getPharmacySearchRadii() {
		int radii[];
		String countryCode = null;
		if (deliveryAddress != null) {
			countryCode = (String)deliveryAddress.getDataForProperty("addressCountry");
		} else {
			countryCode = LocalesHelper.getCountryCode(getContext());
		}
		radii = LocalesHelper.getPharmacySearchRadii(countryCode, getContext());
		return radii;
	}

	/**
	 * The drawer is hidden by collapsing it and giving it zero peek height.
	 */
	private void hideRecentPharmacyDrawer() {
		slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		slidingUpPanelLayout.setPanelHeight(0);
	}

	/**
	 * Called from onCreateView with its view and inflater, or from onPlayServicesResolved with
	 * nulls, in which case the attached view and a fresh inflater are used. The marker and
	 * info-window layouts are inflated off-screen as reusable templates.
	 */
	private void initializeMap(View v, LayoutInflater inflater) {
		if (v == null) {
			v = getView();
		}
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}

		mapMarkerIconView = inflater.inflate(R.layout.layout_map_marker, null);
		mapInfoWindowView = inflater.inflate(R.layout.layout_map_marker_info_window, null);
		mapInfoWindowView.measure(measureSpec, measureSpec);
		mapInfoWindowWidth = mapInfoWindowView.getMeasuredWidth();
		noPharmaciesMessageViewGroup = (ViewGroup)v.findViewById(R.id.layout_map_no_pharmacies);
		noPharmaciesMessageMapTextView = (TextView)v.findViewById(R.id.textview_no_pharmacies_map);

		// Horizontal anchor of the marker inside the wide icon; with padding 10, marker width 40
		// and window width 300 it is (10 + 20) / 300 = 0.1.
		markerIconAnchorU = (getResources().getDimensionPixelSize(R.dimen.map_marker_left_padding) + (getResources().getDimensionPixelSize(R.dimen.map_marker_width)/2f))
				/ getResources().getDimensionPixelSize(R.dimen.map_info_window_width);
		mapInfoWindowTranslationX = getResources().getDimensionPixelSize(R.dimen.map_info_window_width)/2
				- getResources().getDimensionPixelSize(R.dimen.map_marker_left_padding)
				- getResources().getDimensionPixelSize(R.dimen.map_marker_width)/2;
		TypedValue anchorUValue = new TypedValue();
		// Read as a raw float value rather than converted to pixels, because it is used as an
		// anchor fraction.
		getResources().getValue(R.dimen.map_info_window_anchor_u, anchorUValue, true);
		mapInfoWindowAnchorU = anchorUValue.getFloat();

		// The map is delivered later through onMapReady.
		mapView.getMapAsync(this);
	}

	private boolean isSupportsRecentsList() {
		return getArguments() != null ? getArguments().getBoolean(ARG_SUPPORTRECENTSLIST, false) : false;
	}

	/**
	 * Shared by drawer taps, parked taps and explicitly fetched pharmacies.
	 */
	private void onRecentPharmacySelected(Resource selectedPharmacy) {
		this.selectedPharmacy = selectedPharmacy;
		if (listener != null) {
			listener.onPharmacySelected(selectedPharmacy);
		}
		updateSelectedPharmacyOnMap();
	}

	/**
	 * Also passes whether delivery is by mail and whether map directions are allowed.
	 */
	private void refreshList() {
		pharmacyListView.setPharmacyList(pharmacyList, travelDetailByPharmacyIdMap, selectedPharmacy, searchAnchorLocation, currentDistanceUnit, DeliveryMethod.Mail.equals(deliveryMethod), allowMapDirections);
	}

	/**
	 * Full redraw. The open info window is remembered by pharmacy URI because marker ids change
	 * after clearing; then the anchor and pharmacies are drawn, the window is reopened if its
	 * pharmacy is still present, and the camera pans once per new search.
	 */
	private void refreshMap() {
		boolean refreshOpenInfoWindow = infoWindowShown;
		URI refreshPharmacyURIForShownInfoWindow = pharmacyURIForShownInfoWindow;
		clearMap();
		// Null means no search has returned, so no message is shown; an empty list shows the
		// message but still draws the anchor.
		if (pharmacyList == null) {
			noPharmaciesMessageViewGroup.setVisibility(View.GONE);
			return;
		}
		if (pharmacyList.isEmpty()) {
			noPharmaciesMessageViewGroup.setVisibility(View.VISIBLE);
		}

		//Add an icon to indicate the search center
		LatLng searchAnchorLatLng = new LatLng(searchAnchorLocation.getLatitude(), searchAnchorLocation.getLongitude());
		MarkerOptions currentLocationMarkerOptions = new MarkerOptions().position(searchAnchorLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_current_location));
		Marker currentLocationMarker = map.addMarker(currentLocationMarkerOptions);
		searchAnchorLocationMarkerId = currentLocationMarker.getId();

		if (pharmacyList.isEmpty() == false) {
			addPharmaciesToMap(pharmacyList);
		}

		// If the remembered pharmacy is no longer drawn, the open-window state is cleared instead
		// of restored.
		if (refreshOpenInfoWindow) {
			String openMapMarkerId_new = null;
			Marker openMapMarker = null;
			boolean infoWindowShown_new = false;
			URI pharmacyURIForShownInfoWindow_new = null;
			openMapMarkerId_new = mapMarkerIdForPharmacyURIMap.get(refreshPharmacyURIForShownInfoWindow);
			if (openMapMarkerId_new != null) {
				openMapMarker = mapMarkerByMarkerId.get(openMapMarkerId_new);
			}
			if (openMapMarker != null) {
				updateMarkerIconForShownInfoWindow(openMapMarker);
				openMapMarker.showInfoWindow();
				infoWindowShown_new = true;
				pharmacyURIForShownInfoWindow_new = refreshPharmacyURIForShownInfoWindow;
			} else {
				openMapMarkerId_new = null;
			}
			openMapMarkerId = openMapMarkerId_new;
			infoWindowShown = infoWindowShown_new;
			pharmacyURIForShownInfoWindow = pharmacyURIForShownInfoWindow_new;
		}

		// The camera frames half of the radius one step below the current one (index 0 at least),
		// using four points due north, east, south and west; with radii {1, 2, 5, 10} and index 2,
		// it uses radius 2, so the box reaches 1 unit in each direction.
		if (requireCameraPan) {
			requireCameraPan = false;
			int radii[];
			int remappedCurrentRadiusIndex = currentRadiusIndex-1;
			if (remappedCurrentRadiusIndex < 0) {
				remappedCurrentRadiusIndex = 0;
			}
			radii = getPharmacySearchRadii();
			double halfRadius = radii[remappedCurrentRadiusIndex]/2d;

			LatLng currentSearchCenterLatLng = new LatLng(currentSearchCenter.getLatitude(), currentSearchCenter.getLongitude());
			LatLngBounds bounds = new LatLngBounds.Builder()
			.include(DistanceHelper.calculateLatLngAtDistanceFromLatLng(currentSearchCenterLatLng, halfRadius, currentDistanceUnit, 0d))
			.include(DistanceHelper.calculateLatLngAtDistanceFromLatLng(currentSearchCenterLatLng, halfRadius, currentDistanceUnit, 90d))
			.include(DistanceHelper.calculateLatLngAtDistanceFromLatLng(currentSearchCenterLatLng, halfRadius, currentDistanceUnit, 180d))
			.include(DistanceHelper.calculateLatLngAtDistanceFromLatLng(currentSearchCenterLatLng, halfRadius, currentDistanceUnit, 270d))
			.build();
			if (CyreNixApplication.loggingEnabled) {
				Log.v("cyrenix.log.submitReq", "zooming camera to a radius of " + halfRadius + currentDistanceUnit.getAbbreviation(this.getContext()));
			}
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, (int)getResources().getDimension(R.dimen.map_padding));
			map.animateCamera(cameraUpdate);
		}
	}

	/**
	 * When the drawer has items and is open or moving, it is closed first and
	 * launchingPharmacyList defers the list until onPanelStateChanged sees COLLAPSED; otherwise
	 * the list is requested at once.
	 */
	private void showListView() {
		if (filteredRecentPharmacyDataList != null && filteredRecentPharmacyDataList.isEmpty() == false && slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED) == false && slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.HIDDEN) == false) {
			hideRecentPharmacyDrawer();
			showPharmacyListButton.setTranslationY(0);
			launchingPharmacyList = true;
		} else {
			if (listener != null) {
				listener.onRequestShowPharmacyList(pharmacyList, travelDetailByPharmacyIdMap, deliveryMethod, selectedPharmacy, searchAnchorLocation, currentDistanceUnit);
			}
		}
		listViewShown = true;
	}

	/**
	 * Runs after a delay, so it returns early if the fragment has lost its activity by then.
	 */
	private void showRecentPharmacyDrawer() {
		if (getActivity() == null) {
			return;
		}
		slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		setRecentPharmacyViewHeight();
	}

	/**
	 * One shared runnable instance is posted for each delayed show.
	 */
	private Runnable showRecentPharmacyDrawerRunnable = new Runnable() {
		@Override
		public void run() {
			showRecentPharmacyDrawer();
		}
	};
	/**
	 * The drawer appears one second after the call, posted to the calling thread's looper.
	 */
	private void showRecentPharmacyDrawerDelayed() {
		new Handler().postDelayed(showRecentPharmacyDrawerRunnable, 1000L); //Delay showing the drawer
	}

	/**
	 * The peek height is twice the vertical padding plus the first one or two rows measured
	 * off-screen; with padding 8 and rows of 48 that is 16 + 96 = 112 px, and the list button is
	 * lifted by the same amount.
	 */
	private void setRecentPharmacyViewHeight() {
		int recentPharmacyDrawerHeight = 0;
		if (filteredRecentPharmacyDataList != null && filteredRecentPharmacyDataList.isEmpty() == false) {
			recentPharmacyDrawerHeight = getResources().getDimensionPixelSize(R.dimen.pullup_drawer_padding_topbottom)*2;
			View recentPharmacyRowView = (View)recentPharmacyListAdapter.getView(0, null, recentsListView);
			recentPharmacyRowView.measure(measureSpec, measureSpec); 
			recentPharmacyDrawerHeight += recentPharmacyRowView.getMeasuredHeight();
			if (filteredRecentPharmacyDataList.size() > 1) {
				recentPharmacyRowView = (View)recentPharmacyListAdapter.getView(1, null, recentsListView);
				recentPharmacyRowView.measure(measureSpec, measureSpec); 
				recentPharmacyDrawerHeight += recentPharmacyRowView.getMeasuredHeight();
			}
			isRecentsPanelHeightChanging = true;
			slidingUpPanelLayout.setPanelHeight(recentPharmacyDrawerHeight);
			showPharmacyListButton.setTranslationY(recentPharmacyDrawerHeight*-1);
		} else {
			slidingUpPanelLayout.setPanelHeight(0);
			showPharmacyListButton.setTranslationY(0);
		}
	}

	/**
	 * Back to the plain icon, centred on the marker position.
	 */
	private void updateMarkerIconForHiddenInfoWindow(Marker marker) {
		Bitmap[] markerIconBitmaps = markerIconBitmapsByMarkerId.get(marker.getId());
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmaps[0]));
		marker.setAnchor(0.5f, 0.5f);
	}

	/**
	 * Wide icon anchored at markerIconAnchorU so the marker stays put, with the window anchored at
	 * the configured fraction.
	 */
	private void updateMarkerIconForShownInfoWindow(Marker marker) {
		Bitmap[] markerIconBitmaps = markerIconBitmapsByMarkerId.get(marker.getId());
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmaps[1]));
		marker.setAnchor(markerIconAnchorU, 0.5f);
		marker.setInfoWindowAnchor(0.5f, mapInfoWindowAnchorU);
	}

	/**
	 * Tries in order: geocode the delivery address unless that already failed (a toast is shown
	 * then); else request the user's location when Play services is available; else close the
	 * chooser. Each successful request ends in a setter or an on-method that fetches again.
	 */
	private void initiateSearchLocationResolution() {
		if (listener == null) {
			return;
		}
		if (deliveryAddress != null) {
			if (deliveryAddressLocationCannotBeDetermined == false) {
				String addressString = UserHelper.makeAddressGeocodingString(this.deliveryAddress);
				progressbar.setVisibility(View.VISIBLE);
				listener.onRequestAddressGeocoding(addressString);
				return;
			} else {
				Toast.makeText(getContext(), R.string.text_unable_to_geocode_address_using_location, Toast.LENGTH_SHORT).show();
			}
		}
		if (userLocation == null) {
			if (Utils.isGooglePlayServicesAvailable(getContext())) {
				progressbar.setVisibility(View.VISIBLE);
				listener.onRequestUserLocation();
				return;
			} else {
				if (deliveryAddress == null) {
					listener.onRequestTerminatePharmacyChooser(getString(R.string.text_unable_to_determine_location_choose_delivery));
					return;
				}
			}
		}
		// Reached when the address cannot be geocoded and a user location is already held, or when
		// Play services is unavailable while a delivery address exists.
		listener.onRequestTerminatePharmacyChooser(getString(R.string.text_unable_to_determine_location));
	}

	/**
	 * Fetches if something changed while hidden, otherwise just reapplies the selection; recent
	 * data is requested only when the drawer is supported, the map is used and no request is
	 * already in flight.
	 */
	private void updateOnShow() {
		if (requiresPharmacyFetch) {
			fetchPharmacyResults();
		} else {
			if (useMap) {
				updateSelectedPharmacyOnMap();
			} else {
				refreshList();
			}
		}
		if (isSupportsRecentsList() && useMap && isFetchingRecentPharmacyData == false) {
			if (listener != null && listener instanceof RequestFlowEventListener) {
				isFetchingRecentPharmacyData = true;
				((RequestFlowEventListener)listener).onRequestRecentPharmacyData();
			}
		}
	}

	/**
	 * Compares marker ids for the old and new selection. The old marker gets unselected icons
	 * rebuilt from its stored discount text, the new one gets selected icons, and each keeps its
	 * wide variant if its info window is open. A pharmacy with no marker leaves nothing selected.
	 */
	private void updateSelectedPharmacyOnMap() {
		if (map == null) {
			return;
		}
		String newSelectedMapMarkerId = null;
		if (selectedPharmacy != null) {
			newSelectedMapMarkerId = mapMarkerIdForPharmacyURIMap.get(selectedPharmacy.getURI());
		}
		if (Utils.areStringsEqual(selectedMapMarkerId, newSelectedMapMarkerId, false, false, true) == false) {
			Marker marker;
			if (selectedMapMarkerId != null && selectedMapMarkerId.equals(newSelectedMapMarkerId) == false) {
				marker = mapMarkerByMarkerId.get(selectedMapMarkerId);
				if (marker != null) {
					Resource pharmacy = pharmacyForMapMarkerIdMap.get(marker.getId());
					boolean openNow = PharmacyHelper.isPharmacyOpenNow(pharmacy);
					Bitmap[] markerIconBitmaps = generateMapMarkerIcons(selectedMapMarkerDiscountText, openNow, false);
					markerIconBitmapsByMarkerId.put(marker.getId(), markerIconBitmaps);
					if (marker.getId().equals(openMapMarkerId)) {
						marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmaps[1]));
					} else {
						marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmaps[0]));
					}
				}
				selectedMapMarkerId = null;
				selectedMapMarkerDiscountText = null;
			}
			if (newSelectedMapMarkerId != null) {
				marker = mapMarkerByMarkerId.get(newSelectedMapMarkerId);
				if (marker != null) {
					boolean openNow = PharmacyHelper.isPharmacyOpenNow(selectedPharmacy);
					String discountText = PharmacyHelper.getOfferedDiscountString(selectedPharmacy);
					Bitmap[] markerIconBitmaps = generateMapMarkerIcons(discountText, openNow, true);
					markerIconBitmapsByMarkerId.put(marker.getId(), markerIconBitmaps);
					if (marker.getId().equals(openMapMarkerId)) {
						marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmaps[1]));
					} else {
						marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmaps[0]));
					}
					selectedMapMarkerId = marker.getId();
					selectedMapMarkerDiscountText = discountText;
				}
			}
		}
	}

}
