/*
 * Lets the user choose delivery or pickup, and offers their recent orders in a sliding-up drawer
 * under those two choices. The host context drives it through EventListener: onShowFragment asks
 * the host for recent order data and promotions, and setRecentOrderData and onPromotionsAvailable
 * take in the results. setRecentOrderData drops orders from excluded pharmacies, refreshes the
 * list, and while the fragment is shown sizes the drawer to fit up to two rows. isShown, the
 * exclusion list, the order list and promotionShowing are saved through InstanceStateHelper.
 * isResumed is not saved, and it limits promotion requests to the resumed period.
 * setPharmacyExclusionUriList only stores its list, so it must be called before setRecentOrderData
 * to affect filtering.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.RecentOrderData;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.ListItemView;
import com.valvovex.client.rest.CollectionResource;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeliveryMethodChooserFragment extends Fragment
                                           implements View.OnClickListener,
                                                      AdapterView.OnItemClickListener,
                                                      SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Callbacks the host context must implement, because onAttach throws otherwise. The two data
     * requests ask for what this fragment takes in through setRecentOrderData and
     * onPromotionsAvailable.
     */
    public interface EventListener {
        void onDeliverySelected();
        void onPickupSelected();
        void onRecentOrderSelected(RecentOrderData data);
        void onRequestRecentOrderData();
        void onRequestFetchAvailablePromotions();
        void onRequestShowDropdownMessage(String text,
                                          int delayMillis,
                                          boolean allowCancel,
                                          int autoDismissMillis);
    }

    /**
     * Reads recentOrderDataList live from the outer fragment, so anything that replaces the list
     * must call notifyDataSetChanged for the rows to update.
     */
    private class RecentOrderListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Caps the rows at the recent_order_data_history_max integer resource, and a null list
            // counts as zero. For example, 7 orders with a cap of 5 gives 5 rows.
            int count = Math.min(((recentOrderDataList == null) ? 0 : recentOrderDataList.size()),
                    getResources().getInteger(R.integer.recent_order_data_history_max));
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when the list is null; for an existing list, List.get throws on an
            // out-of-range position.
            return (recentOrderDataList != null) ? recentOrderDataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row still holds the values of the order it showed before, so reset clears
            // them before the new order's values are set.
            ListItemView view = (ListItemView)((convertView == null)
                    ? LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem, parent, false)
                    : convertView);
            view.reset();

            RecentOrderData data = (RecentOrderData)getItem(position);

            String recipientDescription = data.recipientDescription;
            String pharmacyDescription = data.pharmacyDescription;
            String recipientInfo;
            // Only the exact pickup delivery-mode URI produces the "pickup by" text. Any other
            // value, null included, produces the "delivery to" text.
            if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(data.deliveryMethodURI)) {
                recipientInfo = getString(R.string.text_pickup_by_x, recipientDescription);
            } else {
                recipientInfo = getString(R.string.text_delivery_to_x, recipientDescription);
            }

            view.setIcon(R.drawable.ic_recent);
            view.setMainText(recipientInfo);
            view.setSubText1(pharmacyDescription);

            return view;
        }
    }

    private ListView                recentOrderListView;
    private SlidingUpPanelLayout    slidingUpPanelLayout;
    private ImageView               drawerHandleView;
    private TextView                deliveryOrPickupText1;
    private TextView                deliveryOrPickupText2;

    /**
     * True from onShowFragment until onHideFragment. It gates drawer display and promotion
     * requests, and it is saved so that onResume can show the drawer again after recreation.
     */
    @InstanceState
    private boolean                 isShown;

    /**
     * Pharmacy URIs whose orders filterExcludedPharmacies removes; a null or empty list filters
     * nothing.
     */
    @InstanceState(elementType = Uri.class)
    private List<Uri>               pharmacyExclusionUriList;

    /**
     * Already filtered; null before any data arrives and after onHideFragment.
     */
    @InstanceState(elementType = RecentOrderData.class)
    private List<RecentOrderData>   recentOrderDataList;

    private RecentOrderListAdapter  listAdapter = new RecentOrderListAdapter();
    private DeliveryMethodChooserFragment.EventListener
                                    listener;

    /**
     * Set when a promotion message is requested, which makes checkAndShowPromotion skip further
     * fetches.
     */
    @InstanceState
    private boolean                 promotionShowing;

    /**
     * Not saved, so it starts false after recreation until onResume sets it.
     */
    private boolean                 isResumed;

    /**
     * Kept in a field so that every delayed post in showRecentsDrawerDelayed uses this one
     * runnable.
     */
    private Runnable                showRecentsDrawerRunnable = new Runnable() {
        @Override
        public void run() {
            showRecentsDrawer();
        }
    };

    public DeliveryMethodChooserFragment() {
    }

    
    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static DeliveryMethodChooserFragment newInstance() {
        DeliveryMethodChooserFragment fragment = new DeliveryMethodChooserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement EventListener fails at once, so every
        // later listener call can assume the interface.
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
        // Only a recreated fragment restores its annotated fields; a fresh one keeps the field
        // defaults.
        if (savedInstanceState != null) {
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deliverymethod_chooser, container, false);
        slidingUpPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.slidinguppanel);
        // The fragment listens for panel state changes so it can swap the handle icon and log
        // expand and collapse.
        slidingUpPanelLayout.addPanelSlideListener(this);

        drawerHandleView = (ImageView)view.findViewById(R.id.icon_drawerhandle);
        recentOrderListView = (ListView)view.findViewById(R.id.drawerlistview);
        recentOrderListView.setAdapter(listAdapter);
        recentOrderListView.setOnItemClickListener(this);

        view.findViewById(R.id.textview_delivery).setOnClickListener(this);
        view.findViewById(R.id.textview_pick_up).setOnClickListener(this);

        deliveryOrPickupText1 = (TextView)view.findViewById(R.id.textview_delivery_or_pickup_1);
        deliveryOrPickupText2 = (TextView)view.findViewById(R.id.textview_delivery_or_pickup_2);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is set before the isShown branch so that checkAndShowPromotion passes its
        // resumed test within this same call.
        isResumed = true;

        // Handles recreation or a return to the screen while the fragment is shown: the drawer
        // reappears after 1000 ms and promotions are checked again.
        if (isShown) {
            showRecentsDrawerDelayed();
            checkAndShowPromotion();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that taps after detach skip the listener through the null checks.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // Each button logs an analytics event before it notifies the listener; clicks from any
        // other view id are ignored.
        switch (view.getId()) {
            case R.id.textview_delivery:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_method,
                                                R.string.ga_action_tap_button,
                                                R.string.ga_label_delivery,
                                                getActivity());
                if (listener != null) {
                    listener.onDeliverySelected();
                }
                break;
            case R.id.textview_pick_up:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_method,
                                                R.string.ga_action_tap_button,
                                                R.string.ga_label_pick_up,
                                                getActivity());
                if (listener != null) {
                    listener.onPickupSelected();
                }
                break;
        }
   }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_method,
                R.string.ga_action_select_row,
                R.string.ga_label_recent_item,
                getActivity());
        // The tapped order is read through the adapter, and the drawer collapses before the
        // listener hears of the selection.
        RecentOrderData data = (RecentOrderData)parent.getItemAtPosition(position);
        minimizeRecentsDrawer();
        if (listener != null) {
            listener.onRecentOrderSelected(data);
        }
    }


    public boolean isShown() { return isShown; }

    /**
     * Collapses the drawer, sets its height to zero and drops the order list, so the next
     * onShowFragment waits for fresh data.
     */
    public void onHideFragment() {
        hideRecentsDrawer();
        recentOrderDataList = null;
        isShown = false;
   }


    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel,
                                    SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {
        // COLLAPSED and HIDDEN show the plain handle icon and EXPANDED shows the close icon; only
        // collapse and expand log an event, and other states change nothing.
        switch (newState) {
            case COLLAPSED:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_method,
                                                R.string.ga_action_collapse_panel,
                                                R.string.ga_label_recent_items,
                                                getActivity());
                drawerHandleView.setImageResource(R.drawable.ic_drawer_handle);
                break;
            case EXPANDED:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_select_method,
                                                R.string.ga_action_expand_panel,
                                                R.string.ga_label_recent_items,
                                                getActivity());
                drawerHandleView.setImageResource(R.drawable.ic_drawer_handle_close);
                break;
            case HIDDEN:
                drawerHandleView.setImageResource(R.drawable.ic_drawer_handle);
                break;
        }

    }

    public void onPromotionsAvailable(CollectionResource promotions) {
        // Null or empty collections are ignored, and only the first promotion's description
        // property is used.
        if (promotions != null && promotions.getMemberCount() > 0) {
            String promotionText = promotions.getMemberAt(0).getDataForProperty("description");
            if (listener != null) {
                // The flag is set only when a listener exists to show the message. The request
                // asks for a 1000 ms delay, user cancel allowed, and an auto-dismiss value of 0.
                promotionShowing = true;
                listener.onRequestShowDropdownMessage(promotionText,
                        1000,
                        true,
                        0);
            }
        }
    }

    public void onShowFragment() {
        // isShown is set before the requests so that a reply to setRecentOrderData, even one made
        // within this call, shows the drawer, and so that checkAndShowPromotion passes its shown
        // test.
        isShown = true;
        if (listener != null) {
            listener.onRequestRecentOrderData();
        }
        checkAndShowPromotion();
    }


    public void setPharmacyExclusionUriList(List<Uri> pharmacyExclusionUriList) {
        this.pharmacyExclusionUriList = pharmacyExclusionUriList;
    }

    public void setRecentOrderData(List<RecentOrderData> orderDataList) {
        // When the fragment is hidden, the data is stored and the list refreshed, but the drawer
        // is left as it is.
        recentOrderDataList = filterExcludedPharmacies(orderDataList);
        listAdapter.notifyDataSetChanged();
        if (isShown) {
            showRecentsDrawer();
        }
    }

    private void checkAndShowPromotion() {
        // All three conditions must hold: resumed, shown, and no promotion already requested.
        if (isResumed &&
                isShown &&
                !promotionShowing) {
            if (listener != null) {
                listener.onRequestFetchAvailablePromotions();
            }
        }
    }

    private List<RecentOrderData> filterExcludedPharmacies(List<RecentOrderData> orderDataList) {
        if (orderDataList != null &&
            pharmacyExclusionUriList != null && !pharmacyExclusionUriList.isEmpty()) {
          // Removes from a copy, so the caller's list is not changed. When no filtering applies,
          // the same list object is returned.
          orderDataList = new ArrayList<>(orderDataList);
          Iterator<RecentOrderData> iter = orderDataList.iterator();
          while (iter.hasNext()) {
              RecentOrderData data = iter.next();
              // Matching uses List.contains and therefore Uri.equals; a null pharmacyURI matches
              // only if the exclusion list holds null.
              if (pharmacyExclusionUriList.contains(data.pharmacyURI)) {
                  iter.remove();
              }
          }
        }

        return orderDataList;
    }

    private void hideRecentsDrawer() {
        minimizeRecentsDrawer();
        // A panel height of zero hides even the collapsed drawer strip.
        slidingUpPanelLayout.setPanelHeight(0);
    }

    private void minimizeRecentsDrawer() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    private void showRecentsDrawer() {
        // The runnable from showRecentsDrawerDelayed can fire after the fragment leaves its
        // activity; the return skips the sizing, which calls getResources.
        if (getActivity() == null) {
            return;
        }
        minimizeRecentsDrawer();
        updateRecentsPaneHeight();
    }

    private void showRecentsDrawerDelayed() {
        // The Handler is tied to the calling thread's looper, and it runs
        // showRecentsDrawerRunnable 1000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(showRecentsDrawerRunnable, 1000);
    }

    /**
     * INVISIBLE keeps the texts' space in the layout, where GONE would let the other views shift.
     */
    private void showOrHideDeliveryOrPickupText(boolean show) {
        if (show) {
            deliveryOrPickupText1.setVisibility(View.VISIBLE);
            deliveryOrPickupText2.setVisibility(View.VISIBLE);
        } else {
            deliveryOrPickupText1.setVisibility(View.INVISIBLE);
            deliveryOrPickupText2.setVisibility(View.INVISIBLE);
        }
   }

    private void updateRecentsPaneHeight() {
        // With no orders, the drawer gets zero height and the delivery-or-pickup prompt texts show
        // in its place.
        if (recentOrderDataList == null || recentOrderDataList.isEmpty()) {
            showOrHideDeliveryOrPickupText(true);
            slidingUpPanelLayout.setPanelHeight(0);
            minimizeRecentsDrawer();
            return;
        }

        showOrHideDeliveryOrPickupText(false);

        // The visible panel shows at most the first two recent orders plus padding.
        int height = getResources()
                        .getDimensionPixelSize(R.dimen.pullup_drawer_padding_topbottom) * 2;
        // Each row is built fresh, with a null convertView, and measured unconstrained, so its
        // height comes from its content alone. For example, 16 px padding gives 32 px, and two 72
        // px rows bring the total to 176 px.
        View view = listAdapter.getView(0, null, recentOrderListView);
        int widthSpec = ViewGroup.MeasureSpec.makeMeasureSpec(0, ViewGroup.MeasureSpec.UNSPECIFIED);
        int heightSpec = ViewGroup.MeasureSpec.makeMeasureSpec(0, ViewGroup.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        height += view.getMeasuredHeight();
        // A single order adds only its own row height, so the panel then shows the padding plus
        // one row.
        if (recentOrderDataList.size() > 1) {
            view = listAdapter.getView(1, null, recentOrderListView);
            view.measure(widthSpec, heightSpec);
            height += view.getMeasuredHeight();
        }
        slidingUpPanelLayout.setPanelHeight(height);
        // keep the drawer collapsed after resizing it
        minimizeRecentsDrawer();
    }

}
