/*
 * Shows the signed-in user's orders as a paged list, filtered by one of several filters picked
 * from a panel; which filters exist depends on whether the user is a customer, a pharmacy
 * representative or an administrator. On start, the count for every filter is fetched first; when
 * the counts arrive, a filter is made active and its first page of orders is requested, and each
 * progress update from that request appends rows and stores the link to the next page, which
 * OrderListAdapter uses to load more. Edits made elsewhere (detail and submit screens, order
 * notifications, accept, reject, cancel and complete results) all pass through updateOrdersInList,
 * which adjusts every filter's count and merges the changes into the active list without
 * refetching. contextSelectedOrder holds the order a context-menu action works on until that
 * action succeeds or its dialog is dismissed.
 */
package com.valvovex.apps.android.cyrenix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderFilter;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.OrderListOrderData;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchOrderFilterCountsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchOrdersOperation;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.ListItemView;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Both list views share onItemClick, and the parent view tells them apart; the filter button,
 * new-order button and filter panel share onClick by view id.
 */
public class MyOrdersActivity extends OrderProcessingActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, HeaderNewView.EventListener {
	/**
	 * Built in the static block. A filter's position in its list is also its index in
	 * orderFilterCounts and the value held in activeOrderFilterIndex.
	 */
	private static final List<OrderFilter> CUSTOMERFILTERS;
	private static final List<OrderFilter> SRFILTERS;
	private static final List<OrderFilter> PHARMACYFILTERS;
	private View loadingOverlayView;
	private ListView myOrdersListView;
	private ImageView newOrderButton;
	private OrderFilterPanelAdapter orderFilterPanelAdapter;
	private ListView orderFilterListView;
	private View orderFilterPanelView;
	private OrderListAdapter orderListAdapter;
	private ImageView openFilterPanelButton;
	/**
	 * The order chosen from the context menu for accept, reject, cancel or complete;
	 * getWorkingOrderURI and getWorkingOrderDeliveryMethodURI read it, and it is cleared on
	 * success, on dialog cancel or on the dialog's negative action.
	 */
	@InstanceState
	private OrderListOrderData contextSelectedOrder;
	@InstanceState
	private boolean isFilterPanelOpen;
	/**
	 * Link to the next page, taken from the latest progress update; null means there are no more
	 * pages, and fetchOrders resets it before a new first page.
	 */
	@InstanceState
	private Uri nextOrdersURI;
	/**
	 * Overwritten by every orders progress update and drives the new-order button's visibility.
	 */
	@InstanceState
	private boolean canCreateOrder;
	/**
	 * Rows for the active filter only; null until the first page arrives and again after a filter
	 * change, and OrderListAdapter treats null as an empty list.
	 */
	@InstanceState(elementType = OrderListOrderData.class)
	private List<OrderListOrderData> myOrders;
	/**
	 * URIs handed to EditOrderActivity; appended page by page, and rebuilt from myOrders after
	 * each merge so both stay in the same order.
	 */
	@InstanceState(elementType = Uri.class)
	private List<Uri> orderURIList;
	/**
	 * One count per entry of orderFilters, at the same index; null until the counts request
	 * succeeds. Because it is saved with instance state, onStart can reuse it instead of fetching
	 * again.
	 */
	@InstanceState(elementType = Integer.class)
	private List<Integer> orderFilterCounts;
	/**
	 * Not saved with instance state; onCreate rebuilds it from the authenticated user each time.
	 */
	private List<OrderFilter> orderFilters;
	@InstanceState
	private int activeOrderFilterIndex;
	private SwipeRefreshLayout swipeRefreshLayout;
	private HeaderNewView headerView;

	public MyOrdersActivity() {
		super();
		// -1 makes onOrderFilterCountsFetched choose a starting filter and makes onRefresh fetch
		// counts rather than orders.
		activeOrderFilterIndex = -1;
	}

	@Override
	public void onAPIClientOperationFailure(int operationId, IOException error,
			Entity response) {
		// A failed orders request only hides the loading overlay; rows already loaded stay in the
		// list.
		switch (operationId) {
		case Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS:
			loadingOverlayView.setVisibility(View.GONE);
			break;

		default:
			super.onAPIClientOperationFailure(operationId, error, response);
			break;
		}
	}

	@Override
	public void onAPIClientOperationProgressUpdate(int operationId,
			String progressId, Bundle progressData) {
		switch (operationId) {
		case Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS:
			// An update is dropped when its filter id differs from the active index, so a page
			// requested before the user switched filters is never mixed into the new list; this
			// comparison needs each filter's id to equal its position, as the static block sets
			// them.
			int orderFilterId = FetchOrdersOperation
					.getOrderFilterId(progressData);

			if (orderFilterId != activeOrderFilterIndex)
				break;

			List<Uri> newOrderURIs = FetchOrdersOperation
					.getOrderURIList(progressData);

			// The first page becomes the list and later pages are appended; for example, pages of
			// 20 and then 15 URIs give a list of 35.
			if (newOrderURIs != null) {
				if (orderURIList == null)
					orderURIList = newOrderURIs;
				else
					orderURIList.addAll(newOrderURIs);
			}

			// Both values come from the newest update, so a page whose next link is null ends
			// paging.
			canCreateOrder = FetchOrdersOperation
					.isCanCreateOrder(progressData);
			nextOrdersURI = FetchOrdersOperation.getNextURI(progressData);

			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.order",
						"next orders URI: " + nextOrdersURI);
			}

			updateNewOrderButton();

			List<OrderListOrderData> newOrders = FetchOrdersOperation
					.getOrders(progressData);

			// The overlay is hidden only once some orders arrive; an update carrying none leaves
			// it up until the request succeeds or fails.
			if (newOrders != null) {
				if (myOrders == null)
					myOrders = newOrders;
				else
					myOrders.addAll(newOrders);

				refreshOrdersList();
				loadingOverlayView.setVisibility(View.GONE);
			}

			// The server's total replaces the active filter's stored count; orderFilterCounts is
			// present here because a filter only becomes active after the counts have arrived.
			updateActiveFilterCount(FetchOrdersOperation
					.getTotalCount(progressData));
			break;

		default:
			super.onAPIClientOperationProgressUpdate(operationId, progressId,
					progressData);
			break;
		}
	}

	@Override
	public void onAPIClientOperationSuccess(int operationId, Bundle resultData) {
		switch (operationId) {
		case Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS:
			// Success hides the overlay even when no progress update ever carried orders, as for a
			// filter with no results.
			loadingOverlayView.setVisibility(View.GONE);
			break;

		case Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_FILTER_COUNTS:
			// Stores the counts and continues the start-up chain, which makes a filter active and
			// fetches orders if none is active yet.
			orderFilterCounts = FetchOrderFilterCountsOperation
					.getFilterCounts(resultData);
			onOrderFilterCountsFetched();

			break;

		default:
			super.onAPIClientOperationSuccess(operationId, resultData);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_filter:
			openFilterPanel();
			break;

		case R.id.button_neworder:
			GoogleAnalyticsHelper.sendEvent(
					R.string.ga_category_my_orders,
					R.string.ga_action_tap_button,
					R.string.ga_label_add_request, this);
			startNewPrescriptionActivity();
			break;

		// The listener sits on the panel view itself, so a tap on it closes the panel; taps on
		// filter rows arrive through onItemClick instead.
		case R.id.filterpanel:
			closeFilterPanel();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a signed-in user the activity finishes, and the return keeps the view set-up
		// below from running.
		if (Utils.getAuthenticatedUser(this) == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_my_orders);

		headerView = (HeaderNewView) findViewById(R.id.header);
		initHeader(headerView, 0, null, null, false, null, true);

		Resource authenticatedUser = Utils.getAuthenticatedUser(this);

		// Must run before the adapters and the filter button are set up, since both read
		// orderFilters.
		initializeOrderFilters(authenticatedUser);

		UserHelper.isPharmacyRepresentative(authenticatedUser);

		orderListAdapter = new OrderListAdapter();
		myOrdersListView = (ListView) findViewById(R.id.drawerlistview);
		// The empty view shows whenever the adapter's count is 0, which includes the time while
		// myOrders is still null.
		myOrdersListView.setEmptyView(findViewById(R.id.textview_no_orders));
		myOrdersListView.setAdapter(orderListAdapter);
		myOrdersListView.setOnItemClickListener(this);
		// Long presses on order rows open the menu built in onCreateContextMenu.
		registerForContextMenu(myOrdersListView);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		swipeRefreshLayout.setOnRefreshListener(this);

		newOrderButton = (ImageView) findViewById(R.id.button_neworder);
		newOrderButton.setOnClickListener(this);
		loadingOverlayView = findViewById(R.id.loadingoverlay);

		openFilterPanelButton = (ImageView) findViewById(R.id.button_filter);
		openFilterPanelButton.setOnClickListener(this);

		// With only one filter there is nothing to choose, so the button is hidden; the customer
		// set, for instance, holds a single filter.
		if (orderFilters.size() > 1)
			openFilterPanelButton.setVisibility(View.VISIBLE);
		else
			openFilterPanelButton.setVisibility(View.GONE);

		orderFilterPanelView = findViewById(R.id.filterpanel);
		orderFilterPanelView.setOnClickListener(this);
		orderFilterListView = (ListView) findViewById(R.id.listview_filter);
		orderFilterPanelAdapter = new OrderFilterPanelAdapter();
		orderFilterListView.setAdapter(orderFilterPanelAdapter);
		orderFilterListView.setOnItemClickListener(this);

		// isFilterPanelOpen is saved state, so the panel reappears open after the activity is
		// recreated.
		if (isFilterPanelOpen)
			orderFilterPanelView.setVisibility(View.VISIBLE);
		else
			orderFilterPanelView.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// When isRecreateRequested reports true, no loading is started from this instance.
		if (isRecreateRequested())
			return;

		// Without counts, a counts request starts only if none is already running, avoiding a
		// duplicate; with restored counts, the completion step is rerun to redraw the panel, title
		// and list from saved state.
		if (orderFilterCounts == null) {
			if (!isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_FILTER_COUNTS))
				fetchOrderFilterCounts();
		} else {
			onOrderFilterCountsFetched();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		switch (view.getId()) {
		// Only the orders list has a context menu, and its entries depend on what the long-pressed
		// order allows.
		case R.id.drawerlistview: {
			AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
			OrderListOrderData order = (OrderListOrderData) ((AdapterView<?>) view)
					.getAdapter().getItem(adapterContextMenuInfo.position);

			populateContextMenuForOrder(menu, order);

			break;
		}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		OrderListOrderData order;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem
				.getMenuInfo();

		// The order is read back from the adapter behind the row's parent; an item whose row does
		// not belong to the orders list is left unhandled by returning false.
		if (menuInfo.targetView.getParent() != null
				&& menuInfo.targetView.getParent() instanceof AdapterView<?>
				&& ((AdapterView<?>) menuInfo.targetView.getParent()).getId() == R.id.drawerlistview) {
			order = (OrderListOrderData) ((AdapterView<?>) menuInfo.targetView
					.getParent()).getAdapter().getItem(menuInfo.position);
		} else {
			return false;
		}

		switch (menuItem.getItemId()) {
		case R.string.text_open_order:
			startEditOrderActivity(order);
			return true;

		// The order is stored before the dialog opens, because the follow-up action reads it
		// through getWorkingOrderURI and getWorkingOrderDeliveryMethodURI.
		case R.string.text_accept_order:
			contextSelectedOrder = order;
			openAcceptOrderDialog();
			return false;

		case R.string.text_reject_order:
			contextSelectedOrder = order;
			openRejectOrderDialog();
			return false;

		case R.string.text_cancel_order:
			contextSelectedOrder = order;
			openCancelOrderDialog();
			return false;

		case R.string.text_complete_order:
			contextSelectedOrder = order;
			completeOrder();
			return false;

		case R.string.text_send_message_to_customer:
			messageCustomer(order.customerEmail, order.submissionDate);
			return false;

		case R.string.text_call_pharmacy:
			callPharmacy(order.pharmacyPhone);
			return false;

		case R.string.text_call_customer:
			callCustomer(order.customerPhone);
			return false;

		default:
			return false;
		}
	}

	/**
	 * Lets a running instance receive updated orders and a message without a reload: the changes
	 * are merged into the current list and the message is shown as a long toast.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		ArrayList<OrderListOrderData> updatedOrderDatas = intent
				.getParcelableArrayListExtra("com.valvovex.extra.UPDATED_ORDER_DATA_LIST");

		if (updatedOrderDatas != null)
			updateOrdersInList(updatedOrderDatas);

		String toastMessage = intent
				.getStringExtra("com.valvovex.extra.MYORDERS_TOAST");

		if (toastMessage != null) {
			Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDialogCanceled(int dialogId) {
		// Dismissing any of the three order dialogs drops the selected order, so later
		// working-order queries return null; completing has no dialog and is not listed here.
		switch (dialogId) {
		case Constants.DIALOGCODE_ACCEPTORDER:
		case Constants.DIALOGCODE_REJECTORDER:
		case Constants.DIALOGCODE_CANCELORDER:
			contextSelectedOrder = null;
			break;

		default:
			super.onDialogCanceled(dialogId);
			break;
		}
	}

	@Override
	public void onDialogNegativeAction(int dialogId, Bundle resultData) {
		switch (dialogId) {
		case Constants.DIALOGCODE_ACCEPTORDER:
		case Constants.DIALOGCODE_REJECTORDER:
		case Constants.DIALOGCODE_CANCELORDER:
			contextSelectedOrder = null;
			break;

		default:
			super.onDialogNegativeAction(dialogId, resultData);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == myOrdersListView) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_my_orders,
					R.string.ga_action_select_row,
					R.string.ga_label_request, this);

			OrderListOrderData order = (OrderListOrderData) parent
					.getItemAtPosition(position);

			// Rows whose order cannot be fetched do not open; the tap is only recorded in
			// analytics.
			if (order.canGet)
				startEditOrderActivity(order);
		} else if (parent == orderFilterListView) {
			// The panel closes on any filter tap, including a tap on the filter that is already
			// active.
			closeFilterPanel();

			// Nothing is fetched for the same filter again, or before counts have made any filter
			// active.
			if (activeOrderFilterIndex == -1 || position == activeOrderFilterIndex)
				return;

			setActiveOrderFilterIndex(position);

			// The list is emptied at once, so the old filter's rows vanish while the new first
			// page loads.
			myOrders = null;
			orderURIList = null;
			orderListAdapter.notifyDataSetChanged();

			fetchOrders();
		}
	}

	@Override
	public void onRefresh() {
		// The swipe spinner is stopped at once; fetchOrders shows the loading overlay instead.
		swipeRefreshLayout.setRefreshing(false);

		// A refresh is ignored while either request runs, so two requests never fill the list at
		// the same time.
		if (isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS)
				|| isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_FILTER_COUNTS))
			return;

		// Before any filter is active, a refresh restarts the start-up chain through the counts;
		// otherwise only the active filter's first page is fetched again, and its count is updated
		// by the progress handler.
		if (activeOrderFilterIndex == -1) {
			fetchOrderFilterCounts();
			return;
		}

		fetchOrders();
	}

	/**
	 * Fades the panel out over 100 ms and hides it at the end; the listener is removed afterwards
	 * because a view's animator keeps it for later animations, and the fade-in in openFilterPanel
	 * would otherwise hide the panel again.
	 */
	private void closeFilterPanel() {
		orderFilterPanelView.animate().setDuration(100)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						orderFilterPanelView.setVisibility(View.GONE);
						orderFilterPanelView.animate().setListener(null);
					}
				}).alpha(0);

		// The flag changes at once rather than at the end of the fade, so state saved mid-fade
		// restores the panel as closed.
		isFilterPanelOpen = false;
	}

	/**
	 * One request covers every filter of the user's role; the result is read by position, so it
	 * must list counts in the same order as orderFilters.
	 */
	private void fetchOrderFilterCounts() {
		performAPIClientService(
				Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_FILTER_COUNTS,
				FetchOrderFilterCountsOperation.class,
				FetchOrderFilterCountsOperation.prepareInput(orderFilters), 0);
	}

	/**
	 * Starts over from the first page: rows, URIs and the next link are cleared and the overlay
	 * stays up until orders arrive or the request ends. A null link in prepareInput stands for the
	 * first page, whereas fetchNextPage passes the stored link.
	 */
	private void fetchOrders() {
		myOrders = null;
		orderURIList = null;
		orderListAdapter.notifyDataSetChanged();

		nextOrdersURI = null;

		loadingOverlayView.setVisibility(View.VISIBLE);

		GoogleAnalyticsHelper.sendEvent(
				R.string.ga_category_my_orders,
				R.string.ga_action_filter,
				orderFilters.get(activeOrderFilterIndex).titleResId, this);

		performAPIClientService(
				Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS,
				FetchOrdersOperation.class,
				FetchOrdersOperation.prepareInput(
						orderFilters.get(activeOrderFilterIndex),
						null,
						getResources().getInteger(R.integer.fetch_order_progress_count)),
				0);
	}

	/**
	 * Same request as fetchOrders but from the stored next link and without clearing anything; the
	 * progress handler appends the results. OrderListAdapter.requestNextPage calls it.
	 */
	private void fetchNextPage() {
		performAPIClientService(
				Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS,
				FetchOrdersOperation.class,
				FetchOrdersOperation.prepareInput(
						orderFilters.get(activeOrderFilterIndex),
						nextOrdersURI,
						getResources().getInteger(R.integer.fetch_order_progress_count)),
				0);
	}

	/**
	 * Linear search by URI equality, returning -1 when absent; myOrders must be non-null, which
	 * updateOrdersInList checks before calling.
	 */
	private int findIndexOfOrder(Uri orderURI) {
		for (int index = 0; index < myOrders.size(); ++index) {
			OrderListOrderData order = myOrders.get(index);

			if (order.orderURI.equals(orderURI)) {
				return index;
			}
		}

		return -1;
	}

	/**
	 * The order of checks decides the set when a user has more than one role: customer first, then
	 * pharmacy representative, then administrator.
	 */
	private void initializeOrderFilters(Resource user) {
		if (UserHelper.isCustomer(user))
			orderFilters = CUSTOMERFILTERS;
		else if (UserHelper.isPharmacyRepresentative(user))
			orderFilters = PHARMACYFILTERS;
		else if (UserHelper.isAdministrator(user))
			orderFilters = SRFILTERS;
	}

	private void onOrderFilterCountsFetched() {
		updateFiltersPanel();

		// While an orders request is running, the overlay stays up and the method stops here; that
		// request's progress handler finishes filling the list.
		if (!isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS)) {
			loadingOverlayView.setVisibility(View.GONE);
		} else {
			loadingOverlayView.setVisibility(View.VISIBLE);
			return;
		}

		// On first load, the first filter with a nonzero count becomes active; the loop stops one
		// short of the end, so the last filter is picked when all earlier counts are 0. For counts
		// [0, 0, 5, 12] index 2 is chosen; for [0, 0, 0, 0] index 3; with a single filter the loop
		// does not run and index 0 is chosen.
		if (activeOrderFilterIndex == -1) {
			int index;

			// pick the first filter with orders, falling back to the last one
			for (index = 0; index < orderFilterCounts.size() - 1; ++index) {
				if (orderFilterCounts.get(index) != 0)
					break;
			}

			setActiveOrderFilterIndex(index);

			fetchOrders();
		} else {
			// A filter is already active, as after recreation, so the button, title, list and
			// options menu are redrawn from saved state without fetching.
			updateNewOrderButton();
			updateListTitle();
			refreshOrdersList();
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * The panel is shown at alpha 0 before the 100 ms fade to 1, so it never flashes fully opaque
	 * first.
	 */
	private void openFilterPanel() {
		orderFilterPanelView.setVisibility(View.VISIBLE);
		orderFilterPanelView.setAlpha(0);
		orderFilterPanelView.animate().setDuration(100).alpha(1);

		isFilterPanelOpen = true;
	}

	/**
	 * Adds an entry only for each action the order allows, in a fixed order given by the
	 * incremented index; item ids are the string resource ids, which onContextItemSelected
	 * switches on.
	 */
	private void populateContextMenuForOrder(ContextMenu menu,
			OrderListOrderData order) {
		int menuItemIndex = 0;

		if (order.canGet) {
			menu.add(Menu.NONE, R.string.text_open_order, menuItemIndex++,
					getString(R.string.text_open_order));
		}

		if (order.canBeginProcessing) {
			menu.add(Menu.NONE, R.string.text_accept_order, menuItemIndex++,
					getString(R.string.text_accept_order));
		}

		if (order.canComplete) {
			menu.add(Menu.NONE, R.string.text_complete_order, menuItemIndex++,
					getString(R.string.text_complete_order));
		}

		if (order.canReject) {
			menu.add(Menu.NONE, R.string.text_reject_order, menuItemIndex++,
					getString(R.string.text_reject_order));
		}

		if (order.canCancel) {
			menu.add(Menu.NONE, R.string.text_cancel_order, menuItemIndex++,
					getString(R.string.text_cancel_order));
		}

		if (order.canCreateAdditionalOrder) {
			menu.add(Menu.NONE, R.string.text_place_additional_order,
					menuItemIndex++,
					getString(R.string.text_place_additional_order));
		}

		if (order.pharmacyPhone != null) {
			menu.add(Menu.NONE, R.string.text_call_pharmacy, menuItemIndex++,
					getString(R.string.text_call_pharmacy));
		}

		if (order.customerPhone != null) {
			menu.add(Menu.NONE, R.string.text_call_customer, menuItemIndex++,
					getString(R.string.text_call_customer));
		}

		if (order.customerEmail != null) {
			menu.add(Menu.NONE, R.string.text_send_message_to_customer,
					menuItemIndex++,
					getString(R.string.text_send_message_to_customer));
		}
	}

	private void refreshOrdersList() {
		orderListAdapter.notifyDataSetChanged();
	}

	/**
	 * The detail screen gets the order's URI and the URI list of every loaded row; its result
	 * comes back through processActivityResult under ACTIVITY_EDIT_ORDER.
	 */
	private void startEditOrderActivity(OrderListOrderData order) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_my_orders,
				R.string.ga_action_navigate,
				R.string.ga_label_view_detail, this);

		Intent i = new Intent(this, EditOrderActivity.class);

		i.setData(Uri.parse(order.orderURI.toString()));
		i.putParcelableArrayListExtra("com.valvovex.extra.ORDER_URI_LIST",
				Utils.asArrayList(orderURIList));
		startActivityForResult(i, IntentsAndBundles.ACTIVITY_EDIT_ORDER);
	}

	/**
	 * Its result comes back through processActivityResult under ACTIVITY_SUBMIT_PRESCRIPTION with
	 * the new order's row data.
	 */
	private void startNewPrescriptionActivity() {
		startActivityForResult(new Intent(this, SubmitPrescriptionActivity.class),
				IntentsAndBundles.ACTIVITY_SUBMIT_PRESCRIPTION);
	}

	/**
	 * After the index changes, the panel redraws its highlighted row and the header shows the new
	 * filter's title.
	 */
	private void setActiveOrderFilterIndex(int orderFilterIndex) {
		activeOrderFilterIndex = orderFilterIndex;

		updateFiltersPanel();
		updateListTitle();
	}

	/**
	 * Needs orderFilterCounts non-null and a filter active.
	 */
	private void updateActiveFilterCount(int newCount) {
		orderFilterCounts.set(activeOrderFilterIndex, newCount);

		updateFiltersPanel();
		updateListTitle();
	}

	private void updateFiltersPanel() {
		orderFilterPanelAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the header from the active filter's title, appending its count in parentheses when
	 * counts are known and the filter shows counts; for title "T" and count 3 the header reads "T
	 * (3)".
	 */
	private void updateListTitle() {
		OrderFilter activeOrderFilter = orderFilters
				.get(activeOrderFilterIndex);
		String newTitle = getString(activeOrderFilter.titleResId);

		if (orderFilterCounts != null && activeOrderFilter.showCount) {
			newTitle += " ("
					+ String.valueOf(orderFilterCounts
							.get(activeOrderFilterIndex)) + ")";
		}

		headerView.setTitle(newTitle);
	}

	private void updateNewOrderButton() {
		if (canCreateOrder)
			newOrderButton.setVisibility(View.VISIBLE);
		else
			newOrderButton.setVisibility(View.GONE);
	}

	/**
	 * Works in two passes. First, for every filter and every updated order, it compares whether
	 * the filter took the loaded version and whether it takes the new one, moving that filter's
	 * count by one; an order that was in filter A and is now in filter B gives A minus 1 and B
	 * plus 1. Then it merges the updates into the active list, re-sorts and rebuilds orderURIList.
	 */
	private void updateOrdersInList(List<OrderListOrderData> updatedOrders) {
		// With nothing loaded yet, neither counts nor rows change.
		if (myOrders == null)
			return;

		boolean updateFilterCount = false;
		int filterIndex = 0;

		for (OrderFilter filter : orderFilters) {
			for (OrderListOrderData updatedOrder : updatedOrders) {
				int index = findIndexOfOrder(updatedOrder.orderURI);

				// The old version is only known when the order is among the loaded rows; an order
				// not loaded counts as not included before.
				OrderListOrderData oldOrderData = index > -1 ? myOrders
						.get(index) : null;
				boolean includedBefore = oldOrderData != null
						&& filter.includesOrder(oldOrderData);
				boolean includedNow = filter.includesOrder(updatedOrder);

				if (includedBefore && !includedNow) {
					orderFilterCounts.set(filterIndex,
							orderFilterCounts.get(filterIndex) - 1);
					updateFilterCount = true;

					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.order",
								"filter count for filter \""
										+ getString(filter.nameResId)
										+ "\" reduced by one due to order "
										+ updatedOrder.orderURI);
					}
				} else if (!includedBefore && includedNow) {
					orderFilterCounts.set(filterIndex,
							orderFilterCounts.get(filterIndex) + 1);
					updateFilterCount = true;

					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.order",
								"filter count for filter \""
										+ getString(filter.nameResId)
										+ "\" increased by one due to order "
										+ updatedOrder.orderURI);
					}
				}
			}

			++filterIndex;
		}

		if (updateFilterCount) {
			updateListTitle();
			updateFiltersPanel();
		}

		// Second pass: a loaded order leaves the list if the active filter no longer takes it and
		// is replaced otherwise; an unloaded order is appended only if the active filter takes it.
		OrderFilter activeFilter = orderFilters.get(activeOrderFilterIndex);

		for (OrderListOrderData updatedOrder : updatedOrders) {
			int index = findIndexOfOrder(updatedOrder.orderURI);

			if (index > -1) {
				if (!activeFilter.includesOrder(updatedOrder)) {
					myOrders.remove(index);

					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.order",
								"order " + updatedOrder.orderURI
										+ " has been filtered out of the active list");
					}
				} else {
					myOrders.set(index, updatedOrder);

					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.order",
								"order " + updatedOrder.orderURI
										+ " has been replaced in the active list");
					}
				}
			} else {
				if (activeFilter.includesOrder(updatedOrder)) {
					myOrders.add(updatedOrder);

					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.order",
								"order " + updatedOrder.orderURI
										+ " has been added to the active list");
					}
				} else {
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.order",
								"order "
										+ updatedOrder.orderURI
										+ " has not been added to the active list due to filtering");
					}
				}
			}
		}

		// Replaced and appended rows may now be out of place, so the active filter's sort is
		// applied to the whole list.
		activeFilter.sortOrderList(myOrders);

		// Rebuilt from the rows so removals and re-sorting also reach the URI list given to the
		// detail screen.
		orderURIList = OrderListOrderData.buildURIList(myOrders);

		refreshOrdersList();
	}

	/**
	 * Answers with the order chosen from the context menu, or null when none is pending.
	 */
	@Override
	protected Uri getWorkingOrderURI() {
		return contextSelectedOrder != null ? contextSelectedOrder.orderURI
				: null;
	}

	@Override
	protected String getWorkingOrderDeliveryMethodURI() {
		return contextSelectedOrder != null ? contextSelectedOrder.deliveryMethodURI
				: null;
	}

	/**
	 * Each success handler turns the returned resource into a list row for the signed-in user,
	 * merges it, clears the pending order and shows a toast.
	 */
	@Override
	protected void onAcceptOrderSuccess(Resource acceptedOrder,
			List<OrderLine> orderLines) {
		updateOrdersInList(Collections.singletonList(OrderListOrderData
				.forOrderResource(acceptedOrder, Utils
						.getAuthenticatedUser(this), this)));

		contextSelectedOrder = null;
		Toast.makeText(this, getString(R.string.text_order_accepted),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCancelOrderSuccess(Resource canceledOrder) {
		updateOrdersInList(Collections.singletonList(OrderListOrderData
				.forOrderResource(canceledOrder, Utils
						.getAuthenticatedUser(this), this)));

		contextSelectedOrder = null;
		Toast.makeText(this, getString(R.string.text_order_canceled),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCompleteOrderSuccess(Resource completeOrder) {
		updateOrdersInList(Collections.singletonList(OrderListOrderData
				.forOrderResource(completeOrder, Utils
						.getAuthenticatedUser(this), this)));

		contextSelectedOrder = null;
		Toast.makeText(this, getString(R.string.text_order_complete),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Order notifications are merged into the list like any other change to an order.
	 */
	@Override
	protected boolean onIncomingOrderNotificationReceived(
			Resource notification, Uri notificationURI, Resource order) {
		updateOrdersInList(Collections.singletonList(OrderListOrderData
				.forOrderResource(order, Utils.getAuthenticatedUser(this), this)));

		return false;
	}

	@Override
	protected boolean onIncomingOrderCommentNotificationReceived(
			Resource notification, Uri notificationURI, Resource newOrderComment,
			Resource order) {

		updateOrdersInList(Collections.singletonList(OrderListOrderData
				.forOrderResource(order, Utils.getAuthenticatedUser(this), this)));

		return false;
	}

	@Override
	protected void onRejectOrderSuccess(Resource rejectedOrder) {
		updateOrdersInList(Collections.singletonList(OrderListOrderData
				.forOrderResource(rejectedOrder, Utils
						.getAuthenticatedUser(this), this)));

		contextSelectedOrder = null;
		Toast.makeText(this, getString(R.string.text_order_rejected),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * This screen keeps no full order resource, so it always answers null.
	 */
	@Override
	protected Resource getWorkingOrder() {
		return null;
	}

	@Override
	protected void processActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case IntentsAndBundles.ACTIVITY_SUBMIT_PRESCRIPTION:
			// A successful submission brings back a single new row, merged through
			// updateOrdersInList, and a message shown as a long toast.
			if (RESULT_OK == resultCode) {
				updateOrdersInList(Collections.singletonList((OrderListOrderData) data
						.getParcelableExtra("com.valvovex.extra.NEW_ORDER_DATA")));
				Toast.makeText(this,
						data.getStringExtra("com.valvovex.extra.MYORDERS_TOAST"),
						Toast.LENGTH_LONG).show();
			}
			break;

		case IntentsAndBundles.ACTIVITY_EDIT_ORDER: {
			// A successful edit may bring back several changed rows; when the extra is missing,
			// nothing is merged.
			if (RESULT_OK == resultCode) {
				ArrayList<OrderListOrderData> updatedOrderDatas = data
						.getParcelableArrayListExtra("com.valvovex.extra.UPDATED_ORDER_DATA_LIST");

				if (updatedOrderDatas != null)
					updateOrdersInList(updatedOrderDatas);
			}

			break;
		}

		default:
			super.processActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * One row per filter: the active row is drawn in the dark colour and the rest in the light
	 * one; the count appears only when counts are known and the filter shows counts.
	 */
	private class OrderFilterPanelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderFilters.size();
		}

		@Override
		public Object getItem(int position) {
			return orderFilters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_order_filter_list_item, parent, false);
			}

			TextView filterView = (TextView) convertView.findViewById(R.id.filter);
			TextView countView = (TextView) convertView.findViewById(R.id.count);
			OrderFilter filter = (OrderFilter) getItem(position);

			filterView.setText(filter.nameResId);

			if (position == activeOrderFilterIndex) {
				filterView.setTextColor(getResources().getColor(
						R.color.orderfilter_dark));
			} else {
				filterView.setTextColor(getResources().getColor(
						R.color.orderfilter_light));
			}

			if (orderFilterCounts != null && filter.showCount) {
				countView.setText(String.valueOf(orderFilterCounts
						.get(position)));
				countView.setVisibility(View.VISIBLE);

				if (position == activeOrderFilterIndex) {
					countView.setTextColor(getResources().getColor(
							R.color.orderfilter_dark));
				} else {
					countView.setTextColor(getResources().getColor(
							R.color.orderfilter_light));
				}
			} else {
				countView.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Also answers the paging list: more pages exist while nextOrdersURI is set, a page request
	 * runs fetchNextPage, and a request counts as active while the orders operation is running.
	 */
	private class OrderListAdapter extends BaseAdapter implements
			PagingListView.PagingListAdapter {
		@Override
		public int getCount() {
			return myOrders != null ? myOrders.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return myOrders != null ? myOrders.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView view = (ListItemView) convertView;

			if (view == null) {
				view = (ListItemView) getLayoutInflater().inflate(
						R.layout.layout_listitem, parent, false);
			}

			// Rows are recycled, so any text from a previous order is cleared first.
			view.reset();

			OrderListOrderData order = (OrderListOrderData) getItem(position);

			view.setIcon(order.statusIconId);
			view.setMainText(order.mainText);

			if (order.notificationCount > 0)
				view.showNotificationCount(order.notificationCount);
			else
				view.hideNotificationCount();

			// Every row except the last gets a divider.
			view.showDivider(position < myOrders.size() - 1);

			// With a pharmacy the pharmacy line goes first and the status second; without one the
			// status takes the first line. The bold span covers only the label and its colon: for
			// a label "Status:" of 7 characters, characters 0 to 6 are bold and the space and
			// value stay normal.
			if (order.pharmacyDescription != null) {
				final String prefix = getString(R.string.text_pharmacy) + ":";
				SpannableStringBuilder pharmacyText = new SpannableStringBuilder(
						prefix + " " + order.pharmacyDescription);
				pharmacyText.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				view.setSubText1(pharmacyText);
			}

			{
				final String prefix = getString(R.string.text_order_status) + ":";
				SpannableStringBuilder statusText = new SpannableStringBuilder(
						prefix + " " + order.statusDescription);
				statusText.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				if (order.pharmacyDescription != null) {
					view.setSubText2(statusText);
				} else {
					view.setSubText1(statusText);
				}
			}

			return view;
		}

		@Override
		public boolean hasMorePages() {
			return nextOrdersURI != null;
		}

		@Override
		public void requestNextPage() {
			fetchNextPage();
		}

		@Override
		public boolean isPageRequestActive() {
			return isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS);
		}
	}

	static {
		// Customers get a single filter, so the filter button stays hidden for them.
		CUSTOMERFILTERS = Collections.singletonList(new OrderFilter(0,
				R.string.text_filter_my_requests,
				R.string.text_filter_title_my_requests, true, null, null, null,
				0, false, OrderFilter.SortBy.LastModifiedDateDesc));

		// Four pharmacy filters with ids 0 to 3, matching their positions as the progress check
		// requires.
		PHARMACYFILTERS = Arrays
				.asList(new OrderFilter(
						0,
						R.string.text_filter_recent_activity,
						R.string.text_filter_title_recent_activity,
						true,
						null,
						null,
						null,
						0,
						true,
						OrderFilter.SortBy.LastModifiedDateDesc),

				new OrderFilter(
						1,
						R.string.text_filter_new,
						R.string.text_filter_title_new,
						true,
						new String[] { "http://cyrenix.com/vocab#OrderNew",
								"http://cyrenix.com/vocab#OrderReceived" },
						new String[] { "cyrenix:OrderNew",
								"cyrenix:OrderReceived" }, null,
						0, false, OrderFilter.SortBy.SubmissionDateAsc),

				new OrderFilter(
						2,
						R.string.text_filter_processing,
						R.string.text_filter_title_processing,
						true,
						new String[] { "http://schema.org/OrderProcessing" },
						new String[] { "OrderProcessing" },
						null, 0, false, OrderFilter.SortBy.SubmissionDateAsc),

				new OrderFilter(3, R.string.text_filter_all,
						R.string.text_filter_title_all, false, null, null,
						null, 0, false, OrderFilter.SortBy.LastModifiedDateDesc));

		// Five administrator filters with ids 0 to 4 matching their positions; the time
		// expressions take 60 * 60 = 3600 or 2 * (60 * 60) = 7200 seconds as their N, and only the
		// last filter is given a sort order.
		SRFILTERS = Arrays
				.asList(new OrderFilter(
						0,
						R.string.text_filter_unaccepted_new_requests,
						R.string.text_filter_title_unaccepted_new_requests,
						true,
						new String[] { "http://cyrenix.com/vocab#OrderNew",
								"http://cyrenix.com/vocab#OrderReceived" },
						new String[] { "cyrenix:OrderNew",
								"cyrenix:OrderReceived" },
						OrderFilter.TimeExpression.SubmissionDateSinceMoreThanNSecondsAgo,
						60 * 60, false, null),

				new OrderFilter(
						1,
						R.string.text_filter_unreceived_new_requests,
						R.string.text_filter_title_unreceived_new_requests,
						true,
						new String[] { "http://cyrenix.com/vocab#OrderNew" },
						new String[] { "cyrenix:OrderNew" },
						OrderFilter.TimeExpression.SubmissionDateSinceMoreThanNSecondsAgo,
						60 * 60, false, null),

				new OrderFilter(
						2,
						R.string.text_filter_incomplete_requests_past_delivery,
						R.string.text_filter_title_incomplete_requests_past_delivery,
						true,
						new String[] { "http://schema.org/OrderProcessing" },
						new String[] { "OrderProcessing" },
						OrderFilter.TimeExpression.DeliveryDateSinceMoreThanNSecondsAgo,
						0, false, null),

				new OrderFilter(
						3,
						R.string.text_filter_incomplete_requests_nearing_delivery,
						R.string.text_filter_title_incomplete_requests_nearing_delivery,
						true,
						new String[] { "http://schema.org/OrderProcessing" },
						new String[] { "OrderProcessing" },
						OrderFilter.TimeExpression.DeliveryDateInLessThanNSecondsFromNow,
						2 * (60 * 60), false, null),

				new OrderFilter(4, R.string.text_filter_all,
						R.string.text_filter_title_all, false, null, null,
						null, 0, false, OrderFilter.SortBy.LastModifiedDateDesc));
	}
}
