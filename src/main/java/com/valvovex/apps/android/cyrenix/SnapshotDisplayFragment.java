/*
 * Shows a list of snapshots as swipeable pages in a ViewPager, with controls for back,
 * previous/next, delete, share, page count, date taken and an initiate-order action. Its state
 * comes from three places: the newInstance arguments, saved instance state through
 * InstanceStateHelper, or the host calling setData and setPrescription. When only a prescription
 * is known, the fragment asks the host for its snapshots through EventListener and shows a loading
 * overlay until setData or onSnapshotsFetchFailure arrives. User actions and content loads go out
 * through EventListener, and results return through updateSnapshot, onSnapshotLoaded and
 * onSnapshotDeleted. After each change, refreshUI recomputes every control from the current page
 * and flags. Zooming an image locks the pager so drags pan the image instead of changing pages.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.views.LockableViewPager;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.PanZoomImageView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnapshotDisplayFragment
        extends Fragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener, PanZoomImageView.OnZoomListener {

        /*****************************************************
         * Constants
         ****************************************************/
        public static final String TAG =
                SnapshotDisplayFragment.class.getName();
        /*****************************************************
         * Statics
         ****************************************************/
        /**
         * We need to pass a list of pages to load into the data
         */
        private static final String ARG_SNAPSHOTS =
                "com.valvovex.data.snapshots";
        /**
         * Initial snapshot to display first
         */
        private static final String ARG_INITIALSNAPSHOT =
                "com.valvovex.data.initialsnapshot";
        /**
         * Whether the delete button may be shown
         */
        private static final String ARG_ALLOWDELETENEW =
                "com.valvovex.data.allowDeleteNew";
        /**
         * Shows the share button
         */
        private static final String ARG_ALLOWSHARE =
                "com.valvovex.data.allowShare";
        /**
         * Back button should be displayed
         */
        private static final String ARG_ALLOWBACK =
                "com.valvovex.data.allowBack";
        /**
         * Should we display the date the snapshot was taken?
         */
        private static final String ARG_SHOWDATETAKEN =
                "com.valvovex.data.showDateTaken";

        /**
         * Constructs and returns a new instance of SnapshotDisplayFragment with the provided
         * parameters.
         */
        public static SnapshotDisplayFragment newInstance(List<Snapshot> snapshots,
                                                          Integer initialSnapshot,
                                                          boolean allowBack,
                                                          boolean allowDeleteNew,
                                                          boolean allowShare,
                                                          boolean showDateTaken) {
                SnapshotDisplayFragment sdf = new SnapshotDisplayFragment();
                Bundle b = new Bundle();

                // putParcelableArrayList needs an ArrayList, so the list is converted first.
                b.putParcelableArrayList(ARG_SNAPSHOTS, Utils.asArrayList(snapshots));
                // The key is written only for a non-null index. onCreate reads it with getInt,
                // which yields 0 for a missing key, so a null index shows the first page.
                if (initialSnapshot != null)
                        b.putInt(ARG_INITIALSNAPSHOT, initialSnapshot);

                b.putBoolean(ARG_ALLOWBACK, allowBack);
                b.putBoolean(ARG_ALLOWDELETENEW, allowDeleteNew);
                b.putBoolean(ARG_ALLOWSHARE, allowShare);
                b.putBoolean(ARG_SHOWDATETAKEN, showDateTaken);

                sdf.setArguments(b);
                return sdf;
        }

        /**
         * Created with the fragment, before any view exists. It reads the snapshots field
         * directly, so any change to that list needs notifyDataSetChanged.
         */
        private MyPagerAdapter adapter = new MyPagerAdapter();

        /**
         * List of loaded snapshots
         */
        @InstanceState(elementType = Snapshot.class)
        private List<Snapshot> snapshots;
        @InstanceState
        private boolean allowDeleteNew;
        @InstanceState
        private boolean allowShare;
        @InstanceState
        private boolean allowBack;
        /**
         * Not part of the arguments. Only setAllowInitiateOrder sets it, and updateActionButton
         * shows nothing while it is false.
         */
        @InstanceState
        private boolean allowInitiateOrder;
        @InstanceState
        private boolean showDateTaken;
        /**
         * Index of the page to select. Null means no page is chosen; setDataInternal clamps any
         * other value into the list's range.
         */
        @InstanceState
        private Integer initialSnapshot;
        /**
         * True from fetchSnapshots until onSnapshotsFetchFailure. While true, onResume does not
         * send a second request.
         */
        @InstanceState
        private boolean fetchingSnapshots;

        /**
         * Its URI is what fetchSnapshots requests and what setPrescription compares to decide
         * whether anything changed.
         */
        @InstanceState
        private Resource prescription;
        @InstanceState
        private CollectionResource prescriptionOrders;

        private LockableViewPager pager;

        private EventListener listener;

        private Button actionButton;
        private ImageButton backButton;
        private ImageButton shareButton;
        private ImageView nextButton;
        private ImageView prevButton;
        private ImageView deleteButton;
        private TextView pageCountText;
        private TextView snapshotStatusTextView;
        private View loadingOverlayView;

        /**
         * Fragment constructor.
         */
        public SnapshotDisplayFragment() {
        }

        //region --Operations

        @Override
        public void onAttach(Context context) {
                super.onAttach(context);

                // The host context must implement EventListener, otherwise attaching fails at once
                // with a RuntimeException.
                if (context instanceof EventListener) {
                        listener = (EventListener) context;
                } else {
                        throw new RuntimeException(context.toString()
                                + " must implement "
                                + EventListener.class.getSimpleName());
                }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                // Saved state takes precedence over the arguments, so state changed after creation
                // is not reset to the original arguments.
                super.onCreate(savedInstanceState);

                //Restore our instance state
                if (savedInstanceState != null)
                        InstanceStateHelper.restoreInstanceState(savedInstanceState,
                                SnapshotDisplayFragment.this,
                                Utils.getAPIClient(getActivity()));
                else if (getArguments() != null) {
                        //Otherwise, check if we are given our data in our arguments and set it if we are
                        setDataInternal(getArguments().<Snapshot>getParcelableArrayList(ARG_SNAPSHOTS),
                                getArguments().getInt(ARG_INITIALSNAPSHOT),
                                getArguments().getBoolean(ARG_ALLOWDELETENEW));

                        // Each flag defaults to false when its key is absent.
                        allowShare = getArguments().getBoolean(ARG_ALLOWSHARE, false);
                        allowBack = getArguments().getBoolean(ARG_ALLOWBACK, false);
                        showDateTaken = getArguments().getBoolean(ARG_SHOWDATETAKEN, false);
                }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Inflate the layout for this fragment
                View v = inflater.inflate(R.layout.fragment_display_snapshots, container, false);

                // Every view reference is assigned here. refreshUI, setData and fetchSnapshots
                // dereference them, so those must not run before onCreateView.
                backButton = v.findViewById(R.id.button_back);
                backButton.setOnClickListener(this);

                pager = v.findViewById(R.id.pager);
                pager.setAdapter(adapter);
                pager.addOnPageChangeListener(this);

                // Called after setAdapter, so the pager already knows the page count when the
                // initial page is selected.
                if (initialSnapshot != null) {
                        pager.setCurrentItem(initialSnapshot);
                }

                deleteButton = v.findViewById(R.id.button_delete);
                deleteButton.setOnClickListener(this);
                prevButton = v.findViewById(R.id.icon_prev);
                prevButton.setOnClickListener(this);
                nextButton = v.findViewById(R.id.icon_next);
                nextButton.setOnClickListener(this);
                pageCountText = v.findViewById(R.id.textview_imagecount);

                actionButton = v.findViewById(R.id.button_action);
                actionButton.setOnClickListener(this);

                snapshotStatusTextView = v.findViewById(R.id.textview_snapshotstatus);
                shareButton = v.findViewById(R.id.button_sharephoto);
                shareButton.setOnClickListener(this);

                loadingOverlayView = v.findViewById(R.id.loadingoverlay);

                //Refresh our UI
                refreshUI();

                return v;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);

                //Save our instance state
                InstanceStateHelper.saveInstanceState(outState, SnapshotDisplayFragment.this);
        }

        @Override
        public void onResume() {
                super.onResume();

                // Retries a fetch when a prescription is known but its snapshots are not, for
                // example when setPrescription ran while no listener was attached and
                // fetchSnapshots therefore did nothing.
                if (snapshots == null && !fetchingSnapshots && prescription != null) {
                        fetchSnapshots();
                }
        }

        @Override
        public void onDetach() {
                super.onDetach();
                // Clears the host reference; every use of listener checks for null, so callbacks
                // after detach are dropped.
                listener = null;
        }

        //endregion

        //region --Listener callbacks

        @Override
        public void onClick(View view) {
                switch (view.getId()) {
                        case R.id.button_back: {
                                if (listener != null)
                                        listener.onSnapshotDisplayFragmentBackClicked(SnapshotDisplayFragment.this);
                        }
                        break;

                        case R.id.button_delete: {
                                // Pager positions map one-to-one onto the snapshots list, so the
                                // current item is the index of the shown snapshot.
                                int position = pager.getCurrentItem();
                                if (listener != null)
                                        listener.onRequestDeleteSnapshot(snapshots.get(position));
                        }
                        break;

                        case R.id.button_sharephoto: {
                                if (listener == null) break;

                                int position = pager.getCurrentItem();
                                listener.onRequestShareSnapshot(snapshots.get(position));
                        }
                        break;

                        case R.id.icon_prev: {
                                // Wraps around: with 3 snapshots, pressing previous on page 0 goes
                                // to page 2.
                                if (pager.getCurrentItem() == 0) {
                                        pager.setCurrentItem(snapshots.size()-1, true);
                                } else {
                                        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                                }
                                refreshUI();
                        }
                        break;

                        case R.id.icon_next: {
                                // Wraps around the other way: with 3 snapshots, pressing next on
                                // page 2 goes back to page 0.
                                if (pager.getCurrentItem() == snapshots.size()-1) {
                                        pager.setCurrentItem(0, true);
                                } else {
                                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                                }
                                refreshUI();
                        }
                        break;

                        case R.id.button_action: {
                                if (listener != null)
                                        listener.onRequestInitiateNewOrder(prescription,
                                                prescriptionOrders);
                        }
                        break;

                        default: break;
                }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
                // The page at position i may not be instantiated yet, in which case the map
                // returns null. An existing page is reset to scale 1 so a newly shown image starts
                // unzoomed.
                if ((View)adapter.getItemByPosition(i) != null) {
                        ((PanZoomImageView) ((View) adapter.getItemByPosition(i)).findViewById(R.id.image_snapshot)).zoomTo(1, 0);
                }
                refreshUI();

                // Selecting a page clears any lock left by a zoom on the previous page.
                pager.setLocked(false);
        }
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onZoomed(PanZoomImageView v) {
                // While the image is zoomed, horizontal drags should pan it, so paging is locked
                // until onUnzoomed or a new page selection.
                pager.setLocked(true);

                if (listener != null) {
                        listener.onSnapshotZoomed();
                }
        }

        @Override
        public void onUnzoomed(PanZoomImageView v) {
                pager.setLocked(false);

                if (listener != null) {
                        listener.onSnapshotUnzoomed();
                }
        }

        //endregion

        //region --REST callbacks

        /**
         * Replaces the given snapshot in the list and refreshes its page if it is shown.
         * @param snapshot
         */
        public void updateSnapshot(Snapshot snapshot) {
                // Replaces the matching entry in the list. indexOf then relies on Snapshot
                // equality to find where it sits.
                Utils.replaceSnapshot(snapshot, snapshots);

                int index = snapshots.indexOf(snapshot);
                // Null when that page is not currently instantiated. The page then picks up the
                // new snapshot when the adapter creates it, and only the controls are refreshed
                // now.
                View page = (View)adapter.getItemByPosition(index);
                if (page != null) {
                        boolean isCurrent = index == pager.getCurrentItem();
                        updateImage(page, snapshot, isCurrent);
                }

                refreshUI();
        }

        public void onSnapshotDeleted(Snapshot snapshot) {
                // An index of -1 means the snapshot is not in the list, and the call is ignored.
                int index = snapshots.indexOf(snapshot);
                if (index != -1) {
                        snapshots.remove(index);
                        // Because getItemPosition returns POSITION_NONE, this rebuilds every page
                        // from the shortened list.
                        adapter.notifyDataSetChanged();
                        // Moves back one page, so deleting index 2 shows index 1. After deleting
                        // index 0 with more than one snapshot left, the pager goes to index 1.
                        if (index > 0) {
                                pager.setCurrentItem(index - 1);
                        } else if (snapshots.size() > 1) {
                                pager.setCurrentItem(1);
                        }
                        refreshUI();
                }
        }

        public void onSnapshotsFetchFailure(IOException e, Entity entity) {
                // Clearing the flag lets onResume retry. The snapshots stay null, so the controls
                // stay hidden.
                fetchingSnapshots = false;
                loadingOverlayView.setVisibility(View.GONE);
        }

        public void onSnapshotLoaded(Snapshot snapshot) {
                int index = snapshots.indexOf(snapshot);
                if (index != -1) {
                        // The list entry found by equality is swapped for the loaded one. The
                        // rebuilt page then shows its bitmap through updateImage.
                        snapshots.set(index, snapshot);
                        adapter.notifyDataSetChanged();
                        refreshUI();
                }
        }

        //endregion

        //region --Accessors

        public void setAllowBack(boolean allowBack) {
                this.allowBack = allowBack;
        }

        public void setAllowInitiateOrder(boolean allowInitiateOrder) {
                this.allowInitiateOrder = allowInitiateOrder;
        }

        public void setAllowShare(boolean allowShare) {
                this.allowShare = allowShare;
        }

        public void setData(Resource prescription,
                            CollectionResource prescriptionOrders,
                            List<Snapshot> snapshots,
                            Integer initialSnapshot,
                            boolean allowDeleteNew) {
                // Hides the overlay that fetchSnapshots showed. This dereferences
                // loadingOverlayView, so setData needs the view to exist.
                loadingOverlayView.setVisibility(View.GONE);
                this.prescription = prescription;
                this.prescriptionOrders = prescriptionOrders;
                // setDataInternal clamps the index and moves the pager when it exists. The adapter
                // and controls are refreshed afterwards either way.
                setDataInternal(snapshots, initialSnapshot, allowDeleteNew);
                adapter.notifyDataSetChanged();
                refreshUI();
        }

        public void setPrescription(Resource prescription) {
                // if prescription was not set or a different one is set
                if (this.prescription == null
                        || !this.prescription.getURI().equals(prescription.getURI())) {
                        this.prescription = prescription;
                        // Clearing the list empties the pager's count until setData delivers the
                        // new snapshots.
                        this.snapshots = null;
                        this.initialSnapshot = -1;
                        // then fetch its snapshots
                        fetchSnapshots();
                }
        }

        public void setShowDateTaken(boolean showDateTaken) {
                this.showDateTaken = showDateTaken;
        }

        //endregion

        private void fetchSnapshots() {
                if (listener != null) {
                        loadingOverlayView.setVisibility(View.VISIBLE);
                        // The request carries only the prescription's URI, converted to an android
                        // Uri. The overlay stays visible until setData or onSnapshotsFetchFailure
                        // hides it.
                        listener.onRequestFetchPrescriptionWithSnapshots(Uri.parse(prescription.getURI().toString()));
                        fetchingSnapshots = true;
                }
        }

        /**
         * Derives every control's visibility from the current page and the flags. It uses the view
         * references, so it only works after onCreateView.
         */
        private void refreshUI() {
                //Back button
                if (allowBack) backButton.setVisibility(View.VISIBLE);
                else backButton.setVisibility(View.GONE);

                //Prev/next
                int currentPage = pager.getCurrentItem();
                if (snapshots != null && !snapshots.isEmpty()) {
                        //Prev button
                        prevButton.setVisibility(currentPage > 0 ? View.VISIBLE : View.INVISIBLE);

                        //Next button
                        nextButton.setVisibility(snapshots.size() > 1 && currentPage < snapshots.size()-1 ? View.VISIBLE : View.INVISIBLE);

                        //Delete
                        Snapshot snapshot = snapshots.get(currentPage);
                        // Delete and share are offered only for a loaded snapshot, that is, one
                        // whose content is available.
                        if (snapshot.isLoaded() && allowDeleteNew) deleteButton.setVisibility(View.VISIBLE);
                        else deleteButton.setVisibility(View.GONE);

                        //Share
                        if (snapshot.isLoaded() && allowShare) shareButton.setVisibility(View.VISIBLE);
                        else shareButton.setVisibility(View.GONE);

                        //Status (date taken)
                        if (showDateTaken && snapshot.getDateCreated() != null) {
                                snapshotStatusTextView.setText(
                                        getString(R.string.text_date_taken_d, Utils.buildDateTimeString(snapshot.getDateCreated(), false, getContext())));
                                snapshotStatusTextView.setVisibility(View.VISIBLE);
                        } else {
                                snapshotStatusTextView.setVisibility(View.GONE);
                        }
                } else {
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.INVISIBLE);
                        deleteButton.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                        snapshotStatusTextView.setVisibility(View.GONE);
                }

                updateActionButton();

                //Page count(image count)
                updatePageCount();
        }

        /**
         * Clamps the index into range. With 3 snapshots, 5 becomes 2 and -1 becomes 0. A null or
         * empty list makes it null.
         */
        private void setDataInternal(List<Snapshot> snapshots, Integer initialSnapshot, boolean allowDeleteNew) {
                this.snapshots = snapshots;
                this.initialSnapshot = initialSnapshot;
                this.allowDeleteNew = allowDeleteNew;

                if (this.initialSnapshot != null) {
                        if (this.initialSnapshot < 0) this.initialSnapshot = 0;

                        if (this.snapshots == null || this.snapshots.isEmpty()) this.initialSnapshot = null;
                        else if (this.initialSnapshot >= this.snapshots.size()) this.initialSnapshot = this.snapshots.size() - 1;
                }

                // pager is null before onCreateView. In that case onCreateView applies the stored
                // index itself after setting the adapter.
                if (pager != null && this.initialSnapshot != null) {
                        adapter.notifyDataSetChanged();
                        pager.setCurrentItem(this.initialSnapshot);
                }
        }

        /**
         * If the prescription is allowed to initiate orders, not already filled, and doesn't have
         * an open order, we should show an action button allowing the customer to do so.
         */
        private void updateActionButton() {
                //Determine what text to display if any
                int textId = 0;
                // The button needs both resources. It shows only when ordering is allowed, the
                // prescription is not filled, and no open order exists.
                if (prescription != null && prescriptionOrders != null) {
                        if (!allowInitiateOrder) {
                                //Do nothing.
                        } else if (PrescriptionHelper.isFilled(prescription)) {
                                //Do nothing.
                        } else if (PrescriptionHelper.hasOpenOrder(prescriptionOrders)) {
                                //Do nothing.
                        } else {
                                textId = R.string.text_initiate_request;
                        }
                }

                //Update the button
                if (textId > 0) {
                        actionButton.setText(textId);
                        actionButton.setVisibility(View.VISIBLE);
                } else {
                        actionButton.setVisibility(View.GONE);
                }
        }

        private void updateImage(View page, Snapshot snapshot, boolean fullRefresh) {
                //Update the image
                PanZoomImageView iv = (PanZoomImageView)page.findViewById(R.id.image_snapshot);
                // Resets the display type on every update, so a rebound page starts fit to screen.
                iv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                ProgressBar pb = (ProgressBar)page.findViewById(R.id.progressbar);
                // Only a loaded page gets the zoom listener. A blank page therefore never locks
                // the pager.
                if (snapshot.isLoaded()) {
                        iv.setImageBitmap(snapshot.getContentBitmap());
                        iv.setOnZoomListener(this);
                        pb.setVisibility(View.GONE);
                } else {
                        // A load is requested only when the snapshot has a URI. onSnapshotLoaded
                        // and updateSnapshot are the methods that rebind the page once content
                        // arrives.
                        if (listener != null && snapshot.getURI() != null) listener.onRequestLoadSnapshot(snapshot);
                        iv.setImageBitmap(null);
                        iv.setOnZoomListener(null);
                        pb.setVisibility(View.VISIBLE);
                }
        }

        private void updatePageCount() {
                int size = snapshots != null ? snapshots.size() : 0;
                if (size > 0) {
                        // Shown one-based: page index 0 of 3 snapshots gives 1 and 3 to
                        // text_n_of_n.
                        pageCountText.setText(getString(R.string.text_n_of_n, pager.getCurrentItem()+1, size));
                        pageCountText.setVisibility(View.VISIBLE);
                } else {
                        pageCountText.setVisibility(View.INVISIBLE);
                }
        }

        /**
         * Pager adapter for paging through snapshots
         */
        private class MyPagerAdapter extends PagerAdapter {

                /**
                 * Maps positions to their inflated page views. Entries are added in
                 * instantiateItem and removed in destroyItem, so only pages the ViewPager
                 * currently holds are present.
                 */
                private Map<Integer, Object> itemByPositionMap = new HashMap<Integer, Object>();

                @Override
                public int getCount() {
                        return snapshots != null ? snapshots.size() : 0;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                        // The page view itself is the object the pager tracks for each position.
                        return object == view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View)object);
                        itemByPositionMap.remove(position);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                        //Inflate the view
                        View view = LayoutInflater
                                .from(SnapshotDisplayFragment.this.getContext())
                                .inflate(R.layout.layout_snapshot_display, container, false);

                        //Add to the container
                        container.addView(view);

                        itemByPositionMap.put(position, view);

                        //Get the associated snapshot
                        Snapshot s = snapshots.get(position);
                        // Binding an unloaded snapshot sends a load request, so creating a page is
                        // what starts loading its content.
                        updateImage(view, s, false);

                        return view;
                }

                public Object getItemByPosition(int position) {
                        return itemByPositionMap.get(position);
                }

                @Override
                public int getItemPosition(Object object) {
                        // Reports every page as gone, so notifyDataSetChanged destroys and
                        // recreates all pages and removals or replacements appear.
                        return POSITION_NONE;
                }
        }

        /**
         * To communicate with the Activity
         */
        public interface EventListener {
                /**
                 * Called when the user clicks the back button.
                 */
                void onSnapshotDisplayFragmentBackClicked(SnapshotDisplayFragment source);

                void onRequestDeleteSnapshot(Snapshot snapshot);

                void onRequestShareSnapshot(Snapshot snapshot);

                /**
                 * Called when the content of a snapshot that is not loaded yet needs to be loaded.
                 */
                void onRequestLoadSnapshot(Snapshot snapshot);

                /**
                 * Sent by fetchSnapshots. setData and onSnapshotsFetchFailure are the methods that
                 * end the loading state this starts.
                 */
                void onRequestFetchPrescriptionWithSnapshots(Uri prescriptionURI);

                /**
                 * Called when the user clicks the InitiateNewOrder button to send an initiate request
                 * for the provided prescription.
                 */
                void onRequestInitiateNewOrder(Resource prescription, CollectionResource prescriptionOrders);

                /**
                 * Sent after the pager is locked for a zoomed image. onSnapshotUnzoomed follows
                 * after it is unlocked.
                 */
                void onSnapshotZoomed();
                void onSnapshotUnzoomed();
        }
}
