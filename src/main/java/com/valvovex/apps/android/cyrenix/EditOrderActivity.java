/*
 * Drives an order-detail screen that pages through one or more orders, one EditOrderFragment per
 * order URI, and stacks overlay screens (accept, comments, lines, prescription, snapshots,
 * pharmacy chooser) on top of the pager. Requests from fragments become API operations or
 * inherited order actions, and their results return through onAPIClientOperationSuccess and the
 * on…Success callbacks. Each result is routed to the fragment holding that order, looked up by
 * URI. If that page fragment is gone, the URI is marked dirty so a later getItem passes a dirty
 * time, and the change is recorded in updatedOrders. That list is handed back to the caller on
 * back or up navigation. The *Showing flags decide which overlay the back key closes and which
 * title the header shows, so each open and close must keep its flag in step.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.DeliveryMethod;
import com.valvovex.apps.android.cyrenix.helpers.DistanceHelper;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.OrderListOrderData;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.TravelDetail;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.AcknowledgeOrderCommentNotificationsOperation;
import com.valvovex.apps.android.cyrenix.operations.AcknowledgeOrderNotificationsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchOrderOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPharmacyResultsOperation;
import com.valvovex.apps.android.cyrenix.operations.RerouteOrderOperation;
import com.valvovex.apps.android.cyrenix.operations.SubmitCommentOperation;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.PrescriptionLinesView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditOrderActivity extends OrderProcessingActivity 
		implements ExtendedDialogFragment.EventListener, 
				PrescriptionDisplayFragment.EventListener, 
				SnapshotDisplayFragment.EventListener, 
				EditOrderFragment.EventListener, 
				ViewPager.OnPageChangeListener, 
				OrderCommentsFragment.EventListener, 
				OrderLinesFragment.EventListener, 
				PharmacyChooserFragment.EventListener, 
				PharmacyListFragment.EventListener, 
				HeaderNewView.EventListener, 
				AcceptOrderFragment.EventListener, 
				PrescriptionLinesView.EventListener {
	/**
	 * Adapter whose pages map one-to-one onto orderURIs. It is also the lookup point for live
	 * EditOrderFragments by order URI.
	 */
	private EditOrderFragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;			
	
	/**
	 * Header whose title and subtitle are rewritten by updatePageTitle whenever the active page or
	 * overlay changes.
	 */
	private HeaderNewView headerView;
	/**
	 * Position in orderURIs of the page treated as active. getActiveEditOrderFragment,
	 * getWorkingOrder and the header title all read it, so it must be updated before those are
	 * called after a page change.
	 */
	@InstanceState
	private int activeOrderIndex;
	/**
	 * Order URIs shown by the pager, in page order. A reroute replaces a canceled order's URI in
	 * place, so page positions stay stable.
	 */
	@InstanceState(elementType = Uri.class)
	private List<Uri> orderURIs;
	/**
	 * URIs of orders changed while their page fragment did not exist. Duplicates are suppressed by
	 * addDirtyOrderURI, and getItem removes an entry when it recreates that page.
	 */
	@InstanceState(elementType = Uri.class)
	private List<Uri> dirtyOrderURIs;
	/**
	 * Sent snapshots that arrived while their order was still being fetched. They are merged into
	 * the fetched prescriptions by applyWaitingSnapshots and then dropped.
	 */
	@InstanceState(elementType = Snapshot.class)
	private List<Snapshot> snapshotsWaitingForOrderLoadFinish;
	/**
	 * Summary data for every order changed in this session, one entry per order URI. It is
	 * returned to the calling screen as the UPDATED_ORDER_DATA_LIST extra.
	 */
	@InstanceState(elementType = OrderListOrderData.class)
	private List<OrderListOrderData> updatedOrders;
	/**
	 * One flag per overlay screen, set when its fragment is added and cleared when it is closed.
	 * onBackPressed and updatePageTitle check them in a fixed order, so the first set flag wins.
	 */
	@InstanceState
	private boolean acceptOrderFragmentShowing;
	@InstanceState
	private boolean orderCommentsFragmentShowing;
	@InstanceState
	private boolean orderLinesFragmentShowing;
	@InstanceState
	private boolean pharmacyChooserShowing;
	@InstanceState
	private boolean	prescriptionDisplayFragmentShowing;
	@InstanceState
	private boolean	snapshotDisplayFragmentShowing;
	/**
	 * True until the adapter creates its first page. It tells only that first EditOrderFragment
	 * that it is the initial page.
	 */
	@InstanceState
	private boolean firstPage = true;
	/**
	 * Set when the activity was started with the view-messages action. showMessagesActionProcessed
	 * then ensures only one created page is told to open its messages.
	 */
	@InstanceState
	private boolean showMessagesActionQueued;
	@InstanceState
	private boolean showMessagesActionProcessed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class runs first, before the intent is read or views are set up.
		super.onCreate(savedInstanceState);
		
		// Only a fresh start reads the intent. On re-creation the intent is not consulted for
		// orderURIs or activeOrderIndex.
		if (savedInstanceState == null) {
			Intent thisIntent = getIntent();
			if (thisIntent != null) {
				Uri requestedOrderURI = thisIntent.getData();
				// With a list extra, the active index is the data URI's position in it. For
				// example, data B with list [A, B, C] gives index 1. Without the extra, the data
				// URI alone becomes a one-page list at index 0.
				orderURIs = thisIntent.getParcelableArrayListExtra("com.valvovex.extra.ORDER_URI_LIST");
				if (orderURIs == null) {
					orderURIs = Arrays.asList(requestedOrderURI);
					activeOrderIndex = 0;
				} else {
					activeOrderIndex = orderURIs.indexOf(requestedOrderURI);
				}
			}
		}
		if (CyreNixApplication.loggingEnabled) {
			Log.d("cyrenix.log.order", "EditOrderActivity.onCreate(); orderURIs = " + orderURIs);
		}
		
		setContentView(R.layout.activity_edit_order);
		
		headerView = (HeaderNewView) findViewById(R.id.header);
		// The header is built with a neutral setup here. updatePageTitle fills in the real title a
		// few lines later.
		initHeader(headerView, 0, null, null, true, null, false);
		pagerAdapter = new EditOrderFragmentPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		viewPager.setAdapter(pagerAdapter);
		// The activity listens for page changes so it can move the active index and the shown
		// state between fragments.
		viewPager.addOnPageChangeListener(this);
		updatePageTitle();
		
		// Queue showing the messages when started with the view-messages action
		if (getIntent() != null 
				&& getIntent().getAction() != null
				&& !showMessagesActionQueued) {
			if (getIntent().getAction().equals("com.valvovex.intent.action.VIEW_MESSAGES")) {
				showMessagesActionQueued = true;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so the pager lands on the active index, including one set before a
		// re-creation.
		viewPager.setCurrentItem(activeOrderIndex);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation goes through getParentActivityIntent below, which attaches the
			// updated-order list.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Intent getParentActivityIntent() {
		// The base parent intent is extended rather than replaced. A fresh Intent is created only
		// when there is no parent and updated orders need to be carried.
		Intent parentIntent = super.getParentActivityIntent();
		
		if (updatedOrders != null) {
			if (parentIntent == null) {
				parentIntent = new Intent();
			}
			parentIntent.putParcelableArrayListExtra("com.valvovex.extra.UPDATED_ORDER_DATA_LIST", Utils.asArrayList(updatedOrders));
		}
		
		return parentIntent;
	}
	
	@Override
	public void onBackPressed() {
		// The active page fragment is fetched once. Every branch below notifies it after clearing
		// a flag.
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		
		// The accept-screen check stands apart from the else-if chain below, so a back press with
		// the accept screen open also runs the first matching branch of that chain.
		if (acceptOrderFragmentShowing) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_back_to_detail, this);
			if (currentFragment != null) {
				acceptOrderFragmentShowing = false;
				updatePageTitle();
				currentFragment.onAcceptOrderFragmentHidden();
			}
		}
		
		// Only the first set flag in this chain is handled, so one back press closes one overlay.
		// Each flag is cleared only when the active fragment exists to be notified.
		if (orderCommentsFragmentShowing) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_back_to_detail, this);
			if (currentFragment != null) {
				orderCommentsFragmentShowing = false;
				updatePageTitle();
				currentFragment.onOrderCommentsFragmentHidden();
			}
		} else if (orderLinesFragmentShowing) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_back_to_detail, this);
			if (currentFragment != null) {
				orderLinesFragmentShowing = false;
				updatePageTitle();
				currentFragment.onOrderLinesFragmentHidden();
			}
		} else if (prescriptionDisplayFragmentShowing) {
			// The prescription overlay is closed through hideSnapshotDisplayFragment, which clears
			// prescriptionDisplayFragmentShowing and notifies the page.
			hideSnapshotDisplayFragment();
		} else if (snapshotDisplayFragmentShowing) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_back_to_detail, this);
			if (currentFragment != null) {
				snapshotDisplayFragmentShowing = false;
				updatePageTitle();
				currentFragment.onShapshotDisplayFragmentHidden();
			}
		} else if (pharmacyChooserShowing) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_back_to_detail, this);
			// The pharmacy list is removed explicitly because it is added without a back-stack
			// entry.
			hidePharmacyList();
			if (currentFragment != null) {
				pharmacyChooserShowing = false;
				updatePageTitle();
				currentFragment.onPharmacyChooserClosed();
			}
		} else {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_back_to_my_requests, this);
			// With no overlay open, the screen is leaving. The changed-order list is set as the
			// result only if some order changed.
			if (updatedOrders != null) {
				Intent data = new Intent();
				data.putParcelableArrayListExtra("com.valvovex.extra.UPDATED_ORDER_DATA_LIST", Utils.asArrayList(updatedOrders));
				setResult(RESULT_OK, data);
			}
		}
		
		// super.onBackPressed always runs last. It pops the top overlay from the back stack or
		// finishes the activity.
		super.onBackPressed();
	}
	
	@Override
	protected void onAddressGeocodingError(IOException e) {
		// The three geocoding callbacks forward to the pharmacy chooser only when it is present,
		// since it is the only consumer of geocoded addresses here.
		PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
		if (pharmacyChooserFragment != null) {
			pharmacyChooserFragment.onAddressGeocodingError();
		}
	}

	@Override
	protected void onAddressGeocodingReceived(Location location) {
		PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
		if (pharmacyChooserFragment != null) {
			pharmacyChooserFragment.setDeliveryAddressGeocoding(location);
		}
	}

	@Override
	protected void onAddressGeocodingUnknown() {
		PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
		if (pharmacyChooserFragment != null) {
			pharmacyChooserFragment.onAddressGeocodingUnknown();
		}
	}

	@Override
	public void onAPIClientOperationSuccess(int operationId, Bundle operationStatus) {
		switch (operationId) {
		// Pharmacy results go to the chooser, together with the travel details from the same
		// operation status.
		case Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES:
			PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
			if (pharmacyChooserFragment != null) {
				pharmacyChooserFragment.setPharmacyResults(FetchPharmacyResultsOperation.getPharmacyCollection(operationStatus, this),
						FetchPharmacyResultsOperation.getTravelDetails(operationStatus));
			}
			break;
		case Constants.APICLIENT_OPERATION_CODE_SUBMIT_COMMENT:
			// The new comment goes to the active page, which is where onSendComment started the
			// request.
			Resource sentComment = SubmitCommentOperation.getNewComment(operationStatus, this);
			EditOrderFragment currentFragment = getActiveEditOrderFragment();
			if (currentFragment != null) {
				currentFragment.onCommentSendComplete(sentComment);
			}
			break;
		case Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER:
			Uri receivedOrderURI = FetchOrderOperation.getOrderURI(operationStatus);
			// The page position is used only for logging. Delivery goes by URI, because the page
			// at that position may no longer hold this order.
			int fragmentIndex = orderURIs.indexOf(receivedOrderURI);
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.order", "received order data for order URI " + receivedOrderURI.toString() + 
						" at position " + fragmentIndex);
			}
			
			Resource order = FetchOrderOperation.getOrder(operationStatus, this);
			List<Prescription> prescriptions = FetchOrderOperation.getPrescriptions(operationStatus);						
			// Queued snapshots must be merged into the prescriptions before the fragment receives
			// them. Otherwise a snapshot sent during the fetch would not appear.
			applyWaitingSnapshots(receivedOrderURI, prescriptions);
			
			EditOrderFragment orderFragment = pagerAdapter.getEditOrderFragment(receivedOrderURI);
			if (orderFragment != null) {
				orderFragment.onOrderFetched(order, prescriptions, FetchOrderOperation.getLines(operationStatus));
				if (CyreNixApplication.loggingEnabled) {
					Log.d("cyrenix.log.order", "order data supplied to edit order fragment at position " + 
							fragmentIndex);
				}
			} else if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.order", "edit order fragment at position " + fragmentIndex 
							+ " has been destroyed and is unable to receive order data");
			} 
			// The title is refreshed because the fetched order may now supply the order number.
			updatePageTitle();
			break;
		case Constants.APICLIENT_OPERATION_CODE_REROUTE_ORDER:
			Resource canceledOrder = RerouteOrderOperation.getCanceledOrder(operationStatus, this);
			Resource newOrder = RerouteOrderOperation.getNewOrder(operationStatus, this);
			// Operation results carry java.net.URI values. They are converted through their string
			// form to android Uri so they compare equal with orderURIs entries.
			Uri newOrderURI = Uri.parse(newOrder.getURI().toString());
			Uri canceledOrderURI = Uri.parse(canceledOrder.getURI().toString());
			// The fragment is looked up by the canceled order's URI, because that is the URI its
			// page was created with.
			EditOrderFragment currFragment = pagerAdapter.getEditOrderFragment(canceledOrderURI);
			if (currFragment != null) {
				currFragment.onOrderRerouted(newOrder);
			} else {
				// With no live page, the new order is marked dirty and recorded. With a live page,
				// that fragment is told about the new order instead.
				addDirtyOrderURI(newOrderURI);
				onOrderUpdated(newOrder);
			}
			
			int idx = orderURIs.indexOf(canceledOrderURI);
			if (idx != -1) {
				// The page keeps its position but now points at the new order, so later lookups
				// and page re-creation use the new URI.
				orderURIs.set(idx, newOrderURI);
			}
			
			// The canceled order is recorded in every case, so the calling list can update its
			// row.
			onOrderUpdated(canceledOrder);
			Toast.makeText(this, getString(R.string.text_order_successfully_rerouted, PharmacyHelper.getPharmacyName(OrderHelper.getPharmacy(newOrder))),
					Toast.LENGTH_LONG).show();
			break;
		case Constants.APICLIENT_OPERATION_CODE_ACKNOWLEDGE_ORDER_NOTIFICATIONS:
			Resource updatedOrder = AcknowledgeOrderNotificationsOperation.getOrder(operationStatus, this);
			// Notifications covered by the acknowledgement are cleared before the order is routed
			// to its page or recorded as dirty.
			Utils.clearNotifications(AcknowledgeOrderNotificationsOperation.getNotifications(operationStatus, this), this);
			Uri updatedOrderURI = Uri.parse(updatedOrder.getURI().toString());
			EditOrderFragment updOrderFragment = pagerAdapter.getEditOrderFragment(updatedOrderURI);
			if (updOrderFragment != null) {
				updOrderFragment.onOrderNotificationsAcknowledged(updatedOrder);
			} else {
				addDirtyOrderURI(updatedOrderURI);
				onOrderUpdated(updatedOrder);
			}
			break;
		case Constants.APICLIENT_OPERATION_CODE_ACKNOWLEDGE_ORDER_COMMENT_NOTIFICATIONS:
			Resource orderWithComments = AcknowledgeOrderCommentNotificationsOperation.getOrder(operationStatus, this);
			// Same routing as the order-notification case, for the comment-notification
			// acknowledgement.
			Utils.clearNotifications(AcknowledgeOrderNotificationsOperation.getNotifications(operationStatus, this), this);
			Uri updatedOrderWithCommentsURI = Uri.parse(orderWithComments.getURI().toString());
			EditOrderFragment updOrderWithCommentsFragment = pagerAdapter.getEditOrderFragment(updatedOrderWithCommentsURI);
			if (updOrderWithCommentsFragment != null) {
				updOrderWithCommentsFragment.onOrderCommentNotificationsAcknowledged(orderWithComments);
			} else {
				addDirtyOrderURI(updatedOrderWithCommentsURI);
				onOrderUpdated(orderWithComments);
			}
			break;
		default:
			// Operation codes not handled here fall through to the base activity.
			super.onAPIClientOperationSuccess(operationId, operationStatus);
			break;
		}
	}

	@Override
	protected void onAcceptOrderSuccess(Resource order, List<OrderLine> prescriptionRequestLines) {
		// The accept screen is told first. The page fragment, or the dirty and updated records
		// when no page exists, is updated second.
		AcceptOrderFragment acceptOrderFragment = getAcceptOrderFragment();
		if (acceptOrderFragment != null) {
			acceptOrderFragment.onAcceptOrderSuccess();
		}
		
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		if (currentFragment != null) {
			currentFragment.onAcceptOrderSuccess(order, prescriptionRequestLines);
		} else {
			addDirtyOrderURI(Uri.parse(order.getURI().toString()));
			onOrderUpdated(order);
		}
	}
	
	@Override
	protected void onCancelOrderSuccess(Resource order) {
		// Cancel, complete and receive results go only to the active page. Unlike accept and
		// reject, nothing is recorded when that page is absent.
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		if (currentFragment != null) {
			currentFragment.onCancelOrderSuccess(order);
		}
	}
	
	@Override
	protected void onCompleteOrderSuccess(Resource order) {
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		if (currentFragment != null) {
			currentFragment.onCompleteOrderSuccess(order);
		}
	}

	@Override
	protected boolean onIncomingOrderNotificationReceived(Resource notification, Uri notificationOrderUri, Resource orderResource) {
		// Notifications for orders outside this pager are ignored and return false.
		if (orderURIs.contains(notificationOrderUri)) {
			EditOrderFragment incomingOrderFragment = pagerAdapter.getEditOrderFragment(notificationOrderUri);
			if (incomingOrderFragment != null) {
				boolean clearNotificationsNow = incomingOrderFragment.onIncomingOrderNotificationReceived(orderResource);
				// An open lines screen of the active order is refreshed with the lines of the
				// incoming order.
				OrderLinesFragment orderLinesFragment = getOrderLineFragment();
				// The lines overlay is refreshed only when the notified order is the active one,
				// since that overlay always belongs to the active page.
				if (orderLinesFragment != null && notificationOrderUri.equals(orderURIs.get(activeOrderIndex))) {
					orderLinesFragment.setData(orderResource, OrderHelper.getOrderLines(orderResource));
				}
				// The page fragment decides whether the notification is cleared now. When no
				// fragment exists the order is only marked dirty, and false is returned.
				return clearNotificationsNow;
			} else {
				addDirtyOrderURI(notificationOrderUri);
				onOrderUpdated(orderResource);
			}
		}
		
		return false;
	}
	
	@Override
	protected boolean onIncomingOrderCommentNotificationReceived(Resource notification, Uri notificationOrderUri, Resource orderResource, Resource orderWithCommentsResource) {
		if (orderURIs.contains(notificationOrderUri)) {
			EditOrderFragment commentNotificationFragment = pagerAdapter.getEditOrderFragment(notificationOrderUri);
			if (commentNotificationFragment != null) {
				return commentNotificationFragment.onIncomingOrderCommentNotificationReceived(orderResource, orderWithCommentsResource);
			} else {
				addDirtyOrderURI(notificationOrderUri);
				onOrderUpdated(orderWithCommentsResource);
			}
		}
		
		return false;
	}
	
	@Override
	protected void onRejectOrderSuccess(Resource order) {
		// Mirrors onAcceptOrderSuccess: the accept screen is told first, then the active page, or
		// the dirty and updated records when no page exists.
		AcceptOrderFragment acceptOrderFragment = getAcceptOrderFragment();
		if (acceptOrderFragment != null) {
			acceptOrderFragment.onRejectOrderSuccess();
		}
		
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		if (currentFragment != null) {
			currentFragment.onRejectOrderSuccess(order);
		} else {
			addDirtyOrderURI(Uri.parse(order.getURI().toString()));
			onOrderUpdated(order);
		}
	}
	
	@Override
	protected void onReceiveOrderSuccess(Resource order) {
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		if (currentFragment != null) {
			currentFragment.onReceiveOrderSuccess(order);
		}
	}

	@Override
	protected void onUpdateOrderLineAcceptStatusesSuccess(Resource order, List<OrderLine> updatedLines) {
		// The lines overlay is updated first. The page is then found by the returned order's URI
		// rather than the active index.
		OrderLinesFragment orderLineFragment = getOrderLineFragment();
		if (orderLineFragment != null) {
			orderLineFragment.onOrderLineApprovalStatusUpdateSuccess(order, updatedLines);
		}
		
		Uri orderUri = Uri.parse(order.getURI().toString());
		EditOrderFragment orderFragment = pagerAdapter.getEditOrderFragment(orderUri);
		if (orderFragment != null) {
			orderFragment.onOrderLinesUpdated(order, updatedLines);
		} else {
			addDirtyOrderURI(orderUri);
			onOrderUpdated(order);
		}
	}

	@Override
	protected void onUpdateOrderLineAcceptStatusesFailure(Entity order) {
		OrderLinesFragment orderLineFragment = getOrderLineFragment();
		if (orderLineFragment != null) {
			orderLineFragment.onOrderLineApprovalStatusUpdateFailure();
		}
	}
	
	@Override
	protected void onUpdatePrescriptionLineAcceptStatusesFailure(Entity order) {
		// Failures only reach the prescription overlay. The page fragment is left unchanged.
		PrescriptionDisplayFragment f = getPrescriptionDisplayFragment();
		if (f != null) {
			f.onPrescriptionLinesApprovalStatusUpdateFailure(order);
		}
	}

	@Override
	protected void onUpdatePrescriptionLineAcceptStatusesSuccess(Resource order, List<Prescription> updatedPrescriptions) {
		// The prescription overlay is updated first, then the owning page by URI. If the page is
		// gone, the order is marked dirty and recorded.
		PrescriptionDisplayFragment f = getPrescriptionDisplayFragment();
		if (f != null) {
			f.onPrescriptionLinesApprovalStatusUpdateSuccess(order, updatedPrescriptions);
		}
		
		Uri orderUri = Uri.parse(order.getURI().toString());
		EditOrderFragment orderFragment = pagerAdapter.getEditOrderFragment(orderUri);
		if (orderFragment != null) {
			orderFragment.onOrderPrescriptionsUpdated(order, updatedPrescriptions);
		} else {
			addDirtyOrderURI(orderUri);
			onOrderUpdated(order);
		}
	}
	
	@Override
	protected void onSnapshotLoaded(Snapshot snapshot) {
		// A loaded snapshot goes to its order's page if it exists, and also to any open snapshot
		// viewer, which may be nested inside the accept screen.
		Uri orderUri = snapshot.getOrderURI();
		EditOrderFragment fragment = pagerAdapter.getEditOrderFragment(orderUri);
		
		if (fragment != null) {
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.order", "fragment for order URI " + orderUri + " has received loaded snapshot " + snapshot.getId());
			}
			fragment.updateSnapshot(snapshot);
		} else if (CyreNixApplication.loggingEnabled) {
			Log.d("cyrenix.log.order", "fragment for order URI " + orderUri + " has been destroyed/stored and is unable to receive loaded snapshot " + snapshot.getId());
		}
		
		SnapshotDisplayFragment snapshotDisplayFragment = getSnapshotDisplayFragment();
		if (snapshotDisplayFragment != null) {
			snapshotDisplayFragment.onSnapshotLoaded(snapshot);
		}
	}
	
	@Override
	protected void onSnapshotSendComplete(Snapshot snapshot, Resource order) {
		Uri orderUri = snapshot.getOrderURI();
		EditOrderFragment fragment = pagerAdapter.getEditOrderFragment(orderUri);
		
		if (fragment != null) {
			// A page whose order is still null while an order fetch runs cannot take the snapshot
			// yet, so it is queued for applyWaitingSnapshots. A null order with no fetch running
			// delivers at once.
			if (fragment.getOrder() == null && isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER)) {
				if (snapshotsWaitingForOrderLoadFinish == null) {
					snapshotsWaitingForOrderLoadFinish = new ArrayList<Snapshot>();
				}
				
				snapshotsWaitingForOrderLoadFinish.add(snapshot);
				if (CyreNixApplication.loggingEnabled) {
					Log.d("cyrenix.log.order", "order for order URI " + orderUri 
							+ " has not finished loading and its fragment is unable to receive sent snapshot "
							+ snapshot.getId());
				}
			} else {
				if (CyreNixApplication.loggingEnabled) {
					Log.d("cyrenix.log.order", "fragment for order URI " + orderUri + " has received loaded snapshot " + snapshot.getId());
				}
				fragment.updateSnapshot(snapshot);
			}
		} else {
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.order", "fragment for order URI " + orderUri 
						+ " has been destroyed/stored and is unable to receive sent snapshot " 
						+ snapshot.getId());
			}
			// With no page, the order is only marked dirty, so a recreated page starts with a
			// dirty time. The snapshot itself is not kept.
			addDirtyOrderURI(orderUri);
		}
	}
	
	/**
	 * Moves queued snapshots for one order into its freshly fetched prescriptions. The snapshot's
	 * prescription number is used as a list index.
	 */
	private void applyWaitingSnapshots(Uri orderUri, List<Prescription> orderPrescriptions) {
		if (snapshotsWaitingForOrderLoadFinish != null) {
			Iterator<Snapshot> it = snapshotsWaitingForOrderLoadFinish.iterator();
			Snapshot snap;
			while (it.hasNext()) {
				snap = it.next();
				if (orderUri.equals(snap.getOrderURI())) {
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.order", "waiting sent snapshot " + snap.getId() + " is being applied to order " + orderUri);
					}
					int prescriptionNumber = snap.getPrescriptionNumber();
					// The index must be in range: prescription number 2 needs at least three
					// prescriptions. Out-of-range snapshots are not applied.
					if (orderPrescriptions != null && orderPrescriptions.size() > prescriptionNumber) {
						Prescription prescription = orderPrescriptions.get(prescriptionNumber);
						// updateSnapshot is used when the prescription already has a snapshot
						// list, and addSnapshot otherwise.
						if (prescription.getSnapshots() != null) {
							prescription.updateSnapshot(snap);
						} else {
							prescription.addSnapshot(snap);
						}
					}
					// The entry is removed through the iterator, whether or not it was applied, so
					// each queued snapshot is handled once.
					it.remove();
				}
			}
		}
	}
	
	@Override
	protected Resource getWorkingOrder() {
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		if (currentFragment != null) {
			return currentFragment.getOrder();
		}
		
		return null;
	}
	
	@Override
	protected Uri getWorkingOrderURI() {
		Resource order = getWorkingOrder();
		if (order != null) {
			return Uri.parse(order.getURI().toString());
		}
		
		return null;
	}
	
	@Override
	protected String getWorkingOrderDeliveryMethodURI() {
		Resource order = getWorkingOrder();
		if (order != null) {
			return OrderHelper.getOrderDeliveryMethodURI(order);
		}
		
		return null;
	}

	@Override
	protected boolean requiresSnapshotSupport() {
		// Both capabilities are switched on for the base activity, which supports snapshots and
		// the user location used for directions.
		return true;
	}

	@Override
	protected boolean requiresUserLocationSupport() {
		return true;
	}
	
	@Override
	public void onRequestInitiateNewOrder(Resource pharmacy, CollectionResource prescriptions) {
	}

	@Override
	public void onSnapshotZoomed() {
	}

	@Override
	public void onSnapshotUnzoomed() {
	}

	@Override
	public void onDeliveryAddressLocationResolved(Location location) {
		// unused
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// unused
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// unused
	}

	@Override
	public void onPageSelected(int position) {
		// The direction is found by comparing the new position with the old index before the index
		// is overwritten. Staying on the same position sends no event.
		if (position < activeOrderIndex) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_previous_request, this);
		} else if (position > activeOrderIndex) {
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_next_request, this);
		}
		
		// The old page is hidden before the index moves, and the new page is shown after it,
		// because getActiveEditOrderFragment resolves through activeOrderIndex.
		EditOrderFragment prevFragment = getActiveEditOrderFragment();
		if (prevFragment != null) {
			prevFragment.setShown(false);
		}
		activeOrderIndex = position;
				
		updatePageTitle();
		
		EditOrderFragment currFragment = getActiveEditOrderFragment();
		if (currFragment != null) {
			currFragment.setShown(true);
		}
	}

	@Override
	public void onRequestDisplayOrderLines(Resource order, List<OrderLine> orderLines) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_items, this);
		openOrderLinesFragment(order, orderLines);
		updatePageTitle();
	}

	@Override
	public void onRequestDisplayComments(Resource order, List<Resource> comments, boolean readOnly) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_messages, this);
		openOrderCommentsFragment(order, comments, readOnly);
		updatePageTitle();
	}

	@Override
	public void onRequestFetchPrescription(Uri prescriptionUri) {
		// unused
	}

	@Override
	public void onRequestFetchPrescriptionWithSnapshots(Uri prescriptionUri) {
		// unused
	}

	@Override
	public void onRequestDisplaySnapshots(List<Snapshot> snapshots,
			int selectedPosition, boolean readOnly) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_prescription_images, this);
		openSnapshotDisplayFragment(snapshots, selectedPosition, readOnly);
		updatePageTitle();
	}
	
	@Override
	public void onRequestDisplayPrescription(Resource order,
			List<Prescription> prescriptions,
			Resource selectedPrescriptionResource,
			int selectedPrescriptionPosition, boolean readOnly) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_prescription, this);
		openPrescriptionDisplayFragment(order, prescriptions, selectedPrescriptionResource, readOnly);
		updatePageTitle();
	}

	@Override
	public void onRequestDisplayPrescriptionDocument(Resource prescription) {
		// The raw prescription resource is wrapped in EntityBackedPrescription before the
		// inherited fetch-and-display call.
		fetchAndDisplayPrescriptionDocument(new EntityBackedPrescription(prescription));
	}

	@Override
	public void onRequestDisplayPharmacyInfo(Resource pharmacy) {
		// unused
	}

	@Override
	public void onRequestUserLocation() {
		// unused
	}

	@Override
	public void onRequestShowMapDirections(Location origin, Location destination) {
		// unused
	}

	@Override
	public void onRequestShowMapDirectionsToAddress(String address) {
		startMapDirectionsActivityFromCurrentLocationToAddress(address);
	}

	@Override
	public void onRequestShowMapDirectionsToLocation(Location destination) {
		startMapDirectionsActivityFromCurrentLocationToLocation(destination);
	}

	@Override
	public void onRequestFetchOrderDetails(Uri orderURI, Resource orderResource) {
		// The fetch result comes back under the fetch-order code in onAPIClientOperationSuccess
		// and is routed by URI.
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER, FetchOrderOperation.class, 
				FetchOrderOperation.prepareInput(orderResource, orderURI), 0);
	}

	@Override
	public void onRequestAcceptOrder(Resource order, List<Prescription> prescriptions, List<OrderLine> prescriptionRequestLines,
			String customerEmail, boolean sendEmail, boolean sendText, Date expectedDeliveryDate, BigDecimal orderTotal, String acceptNotes) {
		acceptOrder(order, prescriptions, prescriptionRequestLines, customerEmail, sendEmail, sendText, expectedDeliveryDate, orderTotal, acceptNotes);
	}

	@Override
	public void onRequestRejectOrder(Resource order,
			List<OrderLine> prescriptionRequestLines, String rejectNotes) {
		rejectOrder(order, prescriptionRequestLines, rejectNotes);		
	}
	
	@Override
	public void onRequestReceiveOrder(Resource order) {
		// The order argument is not passed on; receiveOrder takes no arguments.
		receiveOrder();
	}

	@Override
	public void onRequestCallPharmacy(Resource pharmacy) {
		// Pharmacy calls go through callPharmacy, while medical-business calls go straight to
		// launchDialer. Both take the number from PharmacyHelper.getPhoneForDialing.
		String phoneNumber = PharmacyHelper.getPhoneForDialing(pharmacy, this);
		callPharmacy(phoneNumber);
	}

	@Override
	public void onRequestCallMedicalBusiness(Resource medicalBusiness) {
		String phoneNumber = PharmacyHelper.getPhoneForDialing(medicalBusiness, this);
		launchDialer(phoneNumber);
	}

	@Override
	public void onRequestCallPharmacy(IPharmacy pharmacy) {
		String phoneNumber = PharmacyHelper.getPhoneForDialing(pharmacy, this);
		callPharmacy(phoneNumber);
	}

	@Override
	public void onSendComment(String commentText, Resource order) {
		// Without an active page nothing is sent. The comment collection comes from the active
		// page's order rather than the passed order.
		EditOrderFragment orderFragment = getActiveEditOrderFragment();
		if (orderFragment == null) {
			return;
		}		
		
		Resource orderResource = orderFragment.getOrder();
		CollectionResource comments = (CollectionResource) orderResource.getObjectForProperty("comment");
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_update, R.string.ga_label_add_message, this);
		// Passing R.string.text_processing here, where fetches pass 0, appears to select a
		// progress text for the operation.
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_SUBMIT_COMMENT, SubmitCommentOperation.class, 
				SubmitCommentOperation.prepareInput(commentText, comments), R.string.text_processing);
	}

	@Override
	public void onSendComment(String commentText) {
		// The single-argument form hands the text to the active page, which owns the comment flow.
		EditOrderFragment orderFragment = getActiveEditOrderFragment();
		if (orderFragment != null) {
			orderFragment.onSendComment(commentText);
		}
	}

	@Override
	public void onRequestUpdateAllPrescriptionLineAcceptStatuses(
			Resource order, List<Prescription> prescriptions,
			Resource selectedPrescription, boolean accepted) {
		// A null line means every line of the selected prescription. The single-line form below
		// passes the tapped line.
		updatePrescriptionLineAcceptStatuses(order, prescriptions, selectedPrescription, null, accepted);
	}

	@Override
	public void onRequestUpdatePrescriptionLineAcceptStatus(
			Resource order, List<Prescription> prescriptions,
			Resource selectedPrescription, Entity prescriptionLine,
			boolean accepted) {
		updatePrescriptionLineAcceptStatuses(order, prescriptions, selectedPrescription, prescriptionLine, accepted);	
	}

	@Override
	public void onRequestUpdateLinesApprovalStatus(Resource order,
			List<OrderLine> updatedLines, boolean apporved) {
		// While the accept screen is open, the new approval is applied only to the lines held by
		// its lines overlay, matched by resource URI, and pushed back into that overlay. Otherwise
		// the inherited update is called with the passed lines and the apporved value.
		if (acceptOrderFragmentShowing) {
			// TODO: This doesn't affect the order yet
			
			OrderLinesFragment linesFragment = getOrderLineFragment();
			if (linesFragment != null) {
				List<OrderLine> currOrderLines = linesFragment.getOrderLines();
				
				for (OrderLine orderLine : updatedLines) {
					for (OrderLine currLine : currOrderLines) {
						// The inner loop stops at the first line with the same URI. Updated lines
						// with no match leave the current list unchanged.
						if (currLine.getResource().getURI().equals(orderLine.getResource().getURI())) {
							currLine.setAccepted(apporved);
							break;
						}
					}
				}
				
				linesFragment.onOrderLineApprovalStatusUpdateSuccess(order, currOrderLines);
			}
		} else {
			updateOrderLineAcceptStatuses(order, updatedLines, apporved);
		}
	}

	@Override
	public void onPharmacySelected(Resource selectedPharmacy) {
		// The chooser is closed and the list hidden before the page is notified. The reroute
		// request is sent after that, even when no active page exists.
		closePharmacyChooser();
		hidePharmacyList();
		
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		if (currentFragment != null) {
			pharmacyChooserShowing = false;
			updatePageTitle();
			currentFragment.onPharmacyChooserClosed();
		}
		rerouteOrderTo(selectedPharmacy);
	}

	@Override
	public void onRequestFetchPharmacyResults(Location pharmacyRefLocation,
			Location deliveryAddressLocation, DeliveryMethod deliveryMethod,
			int minPharmacyResults, int maxPharmacyResults,
			DistanceHelper.DistanceUnit distanceUnit) {
		// The delivery method becomes two booleans: Mail gives true, false; PickUpInStore gives
		// false, true; any other method gives false, false.
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES, FetchPharmacyResultsOperation.class, 
				FetchPharmacyResultsOperation.prepareInput(pharmacyRefLocation, deliveryAddressLocation, minPharmacyResults, maxPharmacyResults, distanceUnit, 
						0, DeliveryMethod.Mail.equals(deliveryMethod), DeliveryMethod.PickUpInStore.equals(deliveryMethod)), 
				0);		
	}

	@Override
	public void onRequestTerminateAcceptOrderFragment() {
		// Back handling closes the accept screen, because acceptOrderFragmentShowing is checked
		// first, and then pops it. The title is refreshed again afterwards.
		onBackPressed();
		updatePageTitle();
	}
	
	private void openAcceptOrderFragment(Resource order, List<Prescription> prescriptions, List<OrderLine> orderLines) {
		// Every open… helper adds its fragment over the pager in R.id.layout_top with a back-stack
		// entry, then sets the matching flag. The back press that pops it must clear that flag.
		AcceptOrderFragment f = AcceptOrderFragment.newInstance(order, prescriptions, orderLines);
 		getSupportFragmentManager().beginTransaction().add(R.id.layout_top, f, AcceptOrderFragment.TAG).addToBackStack(null).commit();
 		acceptOrderFragmentShowing = true;
	}

	private void openOrderCommentsFragment(Resource order, List<Resource> comments, boolean readOnly) {
		OrderCommentsFragment ocf = OrderCommentsFragment.newInstance(order, comments, readOnly);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_top, ocf, OrderCommentsFragment.TAG).addToBackStack(null).commit();
		orderCommentsFragmentShowing = true;
	}
	
	private void openOrderLinesFragment(Resource order, List<OrderLine> orderLines) {
		OrderLinesFragment olf = OrderLinesFragment.newInstance(order, orderLines, R.layout.fragment_order_lines);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_top, olf, OrderLinesFragment.TAG).addToBackStack(null).commit();
		orderLinesFragmentShowing = true;
	}
	
	private void openPharmacyChooser(Resource order) {
		// The chooser starts from the order's delivery method, delivery address, the current
		// pharmacy's location, and a one-element list holding that pharmacy's URI.
		Resource orderPharmacy = OrderHelper.getPharmacy(order);
		PharmacyChooserFragment pharmacyChooserFragment = PharmacyChooserFragment.newInstance(
				false, 
				OrderHelper.getOrderDeliveryMethod(order), 
				OrderHelper.getOrderDeliveryAddress(order), 
				PharmacyHelper.getLocation(orderPharmacy), 
				Arrays.asList(Uri.parse(orderPharmacy.getURI().toString())),
				false);
		// onShowFragment is called on the new instance before the transaction adds it.
		pharmacyChooserFragment.onShowFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.layout_top, pharmacyChooserFragment, PharmacyChooserFragment.TAG).addToBackStack(null).commit();
		pharmacyChooserShowing = true;
	}
	
	private void openSnapshotDisplayFragment(List<Snapshot> snapshots, int selectedPosition, boolean readOnly) {
		SnapshotDisplayFragment f = SnapshotDisplayFragment.newInstance(snapshots, selectedPosition, false, readOnly, false, false);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_top, f, SnapshotDisplayFragment.TAG).addToBackStack(null).commit();
		snapshotDisplayFragmentShowing = true;
	}
	
	private void openPrescriptionDisplayFragment(Resource order, List<Prescription> prescriptions, Resource selectedPrescription, boolean readOnly) {
		// The selected prescription resource is wrapped as an EntityBackedPrescription before the
		// overlay is created.
		PrescriptionDisplayFragment f = PrescriptionDisplayFragment.newInstance(order, prescriptions, null, new EntityBackedPrescription(selectedPrescription), null, true, false, readOnly, false, false);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_top, f, PrescriptionDisplayFragment.TAG).addToBackStack(null).commit();
		prescriptionDisplayFragmentShowing = true;
	}
	
	@Override
	public void onRequestTerminatePharmacyChooser(String errorMessage) {
		// The chooser reports its own error text, which is shown before the chooser is closed.
		Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		closePharmacyChooser();
	}

	private void closePharmacyChooser() {
		// onHideFragment runs before removal. The chooser is removed with a plain transaction
		// rather than a back-stack pop.
		PharmacyChooserFragment f = getPharmacyChooserFragment();
		if (f != null) {
			f.onHideFragment();
			getSupportFragmentManager().beginTransaction().remove(f).commit();
		}	
	}
	
	@Override
	public void onRequestHidePharmacyList() {
		hidePharmacyList();
	}
	
	@Override
	public void onRequestShowPharmacyList(List<Resource> pharmacies, Map<Uri, TravelDetail> travelDetails, DeliveryMethod deliveryMethod, 
			Resource selectedPharmacy, Location unknownAddressLocation, DistanceHelper.DistanceUnit distanceUnit) {
		// The list is added without a back-stack entry. hidePharmacyList, called from the chooser
		// flows and back handling, is what removes it.
		PharmacyListFragment f = PharmacyListFragment.newInstance(
				pharmacies, 
				travelDetails, 
				deliveryMethod, 
				selectedPharmacy, 
				unknownAddressLocation, 
				distanceUnit, 
				false);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_top, f, PharmacyListFragment.TAG).commit();
	}
	private void hidePharmacyList() {
		// A missing list is a no-op, so callers can hide it without checking whether it is shown.
		Fragment f = getSupportFragmentManager().findFragmentByTag(PharmacyListFragment.TAG);
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commit();
		}
	}
	
	@Override
	public void onPharmacyListPharmacyClicked(Resource pharmacy) {
		hidePharmacyList();
		PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
		if (pharmacyChooserFragment != null) {
			pharmacyChooserFragment.onPharmacyListPharmacyClicked(pharmacy);
		}
	}
	
	@Override
	public void onPharmacyListClosed() {
		hidePharmacyList();
		PharmacyChooserFragment pharmacyChooserFragment = getPharmacyChooserFragment();
		if (pharmacyChooserFragment != null) {
			pharmacyChooserFragment.onPharmacyListClosed();
		}
	}
	
	/**
	 * The tag lookups return null when no fragment with that tag is attached. Every caller checks
	 * for null.
	 */
	private PharmacyChooserFragment getPharmacyChooserFragment() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(PharmacyChooserFragment.TAG);
		return (PharmacyChooserFragment) f;
	}
	
	private AcceptOrderFragment getAcceptOrderFragment() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(AcceptOrderFragment.TAG);
		return (AcceptOrderFragment) f;
	}
	
	private PrescriptionDisplayFragment getPrescriptionDisplayFragment() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(PrescriptionDisplayFragment.TAG);
		return (PrescriptionDisplayFragment) f;
	}
	
	private SnapshotDisplayFragment getSnapshotDisplayFragment() {
		// While the accept screen is open, its nested viewer is preferred. The top-level tag
		// lookup is the fallback, including when the accept screen itself is not found.
		if (acceptOrderFragmentShowing) {
			AcceptOrderFragment aof = getAcceptOrderFragment();
			if (aof != null) {
				return aof.getSnapshotDisplayFragment();
			}
		}
		
		Fragment f = getSupportFragmentManager().findFragmentByTag(SnapshotDisplayFragment.TAG);
		return (SnapshotDisplayFragment) f;
	}
	
	private OrderLinesFragment getOrderLineFragment() {
		// Same preference as getSnapshotDisplayFragment: the accept screen's nested lines overlay
		// first, then the top-level one.
		if (acceptOrderFragmentShowing) {
			AcceptOrderFragment aof = getAcceptOrderFragment();
			if (aof != null) {
				return aof.getOrderLinesFragment();
			}
		}
		
		Fragment f = getSupportFragmentManager().findFragmentByTag(OrderLinesFragment.TAG);
		return (OrderLinesFragment) f;
	}
	
	private EditOrderFragment getActiveEditOrderFragment() {
		// Resolves the active position to its URI and then to a live fragment, so the result is
		// null when that page has been destroyed.
		return pagerAdapter.getEditOrderFragment(activeOrderIndex);
	}
	
	/**
	 * Builds a new order entity for the selected pharmacy from the working order's customer,
	 * delivery, prescriptions and lines. The reroute operation receives it together with the
	 * current order.
	 */
	private void rerouteOrderTo(Resource selectedPharmacy) {
		Resource currentOrder = getWorkingOrder();
		Entity newOrderEntity = Utils.getAPIClient(this).newEntity();
		// The customer and the new seller are sent as URI-only references.
		newOrderEntity.setObjectForProperty("customer", OrderHelper.getCustomer(currentOrder).withURIOnly());
		newOrderEntity.setObjectForProperty("seller", selectedPharmacy.withURIOnly());
		
		DeliveryMethod deliveryMethod = OrderHelper.getOrderDeliveryMethod(currentOrder);
		// Mail orders carry the delivery address when one exists, and pick-up orders carry only
		// the method. Any other method adds no orderDelivery object.
		switch (deliveryMethod) {
		case Mail:
			Entity deliveryDetail = newOrderEntity.newObjectForProperty("orderDelivery")
							.setDataForProperty("hasDeliveryMethod", "gr:DeliveryModeMail");

			Resource deliveryAddress = (Resource) OrderHelper.getOrderDeliveryAddress(currentOrder);
			if (deliveryAddress != null) {
				deliveryDetail.setObjectForProperty("deliveryAddress", deliveryAddress.withURIOnly());
			}
			break;
		case PickUpInStore:
			newOrderEntity.newObjectForProperty("orderDelivery")
							.setDataForProperty("hasDeliveryMethod", "gr:DeliveryModePickUp");
			break;
		default:
			break;
		}

		// Prescriptions are read from the cyrenix ordersItemsOn property and re-attached as
		// URI-only references.
		List<Resource> prescriptions = currentOrder.getObjectsForProperty("cyrenix", "ordersItemsOn");
		if (prescriptions != null && !prescriptions.isEmpty()) {
			for (Resource selectedPrescription : prescriptions) {
				newOrderEntity.addObjectForProperty("ordersItemsOn", selectedPrescription.withURIOnly());
			}
		}
		
		List<OrderLine> orderLines = OrderHelper.getOrderLines(currentOrder);
		if (orderLines != null && !orderLines.isEmpty()) {
			for (OrderLine line : orderLines) {
				// Each line keeps its quantity as a string. A line with an identified product
				// references that product; otherwise a new item is created holding only the line's
				// name.
				Entity orderedLine = newOrderEntity.newObjectForProperty("orderedItem")
						.setDataForProperty("orderQuantity", String.valueOf(line.getQuantity()));
				if (line.getIdentifiedProduct() != null) {
					orderedLine.addObjectForProperty("orderedItem", line.getIdentifiedProduct().withURIOnly());
				} else {
					Entity identifiedProduct = orderedLine.newObjectForProperty("orderedItem");
					identifiedProduct.setDataForProperty("name", line.getName());
				}
			}
		}
		
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REROUTE_ORDER, RerouteOrderOperation.class, 
				RerouteOrderOperation.prepareInput(currentOrder, newOrderEntity), R.string.text_processing);
	}
	
	/**
	 * The list is created lazily and each URI is kept at most once. Marking the same order twice
	 * before its page is recreated still yields a single entry.
	 */
	private void addDirtyOrderURI(Uri orderURI) {
		if (dirtyOrderURIs == null) {
			dirtyOrderURIs = new ArrayList<Uri>();
		}
		if (!dirtyOrderURIs.contains(orderURI)) {
			dirtyOrderURIs.add(orderURI);
		}
	}
	
	@Override
	public void onSnapshotDisplayFragmentBackClicked(SnapshotDisplayFragment fragment) {
		// The viewer's own back button takes the same path as the back key for the prescription
		// overlay.
		hideSnapshotDisplayFragment();
	}
	
	private void hideSnapshotDisplayFragment() {
		// Only prescriptionDisplayFragmentShowing is cleared here, and only when the active page
		// exists to be told.
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_back_to_detail, this);
		EditOrderFragment currentFragment = getActiveEditOrderFragment();
		if (currentFragment != null) {
			prescriptionDisplayFragmentShowing = false;
			updatePageTitle();
			currentFragment.onPrescriptionDisplayFragmentHidden();
		}		
	}
	
	@Override
	public void onRequestAddressGeocoding(String address) {
		requestAddressGeocoding(address);
	}

	@Override
	public void onRequestLoadSnapshot(Snapshot snapshot) {
		loadSnapshot(snapshot);
	}

	@Override
	public void onRequestDeleteSnapshot(Snapshot snapshot) {
	}

	@Override
	public void onRequestShareSnapshot(Snapshot snapshot) {
	}

	private void updatePageTitle() {
		// The order number in the subtitle comes from the working order, so it can be missing
		// while the active page has not loaded.
		Resource activeOrder = getWorkingOrder();
		
		// The flags are checked in the same order as in onBackPressed, so the header names the
		// overlay a back press would close.
		if (acceptOrderFragmentShowing) {
			headerView.setTitle(R.string.title_fragment_edit_order_accept_order);
			headerView.setSubTitle(getString(R.string.text_order_number_n, OrderHelper.getOrderNumber(activeOrder)));
		} else if (orderCommentsFragmentShowing) {
			headerView.setTitle(R.string.title_fragment_edit_order_comments);
			headerView.setSubTitle(getString(R.string.text_order_number_n, OrderHelper.getOrderNumber(activeOrder)));
		} else if (orderLinesFragmentShowing) {
			headerView.setTitle(R.string.title_fragment_edit_order_lines);
			headerView.setSubTitle(getString(R.string.text_order_number_n, OrderHelper.getOrderNumber(activeOrder)));
		} else if (prescriptionDisplayFragmentShowing) {
			headerView.setTitle(R.string.title_fragment_edit_order_prescription);
			headerView.setSubTitle(getString(R.string.text_order_number_n, OrderHelper.getOrderNumber(activeOrder)));
		} else if (snapshotDisplayFragmentShowing) {
			headerView.setTitle(R.string.title_fragment_edit_order_prescription_images);
			headerView.setSubTitle(getString(R.string.text_order_number_n, OrderHelper.getOrderNumber(activeOrder)));
		} else if (pharmacyChooserShowing) {
			headerView.setTitle(R.string.title_fragment_edit_order_pharmacy_chooser);
			headerView.setSubTitle(getString(R.string.text_order_number_n, OrderHelper.getOrderNumber(activeOrder)));
		} else if (activeOrder != null) {
			// With no overlay, the title shows the order number and the page position. For
			// example, index 1 of three URIs gives page 2 of 3.
			headerView.setTitle(getString(R.string.title_fragment_edit_order, 
					OrderHelper.getOrderNumber(activeOrder), 
					activeOrderIndex + 1, 
					orderURIs.size()));
			headerView.setSubTitle(null);
		} else {
			// Before the order is loaded, the title falls back to the position alone.
			headerView.setTitle(getString(R.string.title_fragment_edit_order_unknown, activeOrderIndex + 1, orderURIs.size()));
			headerView.setSubTitle(null);
		}
	}
	
	/**
	 * Creates an EditOrderFragment for each URI on demand. As a FragmentStatePagerAdapter it
	 * destroys pages away from the current one, which is why lookups here can return null.
	 */
	private class EditOrderFragmentPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The manager is kept so getEditOrderFragment can search its fragments.
		 */
		private FragmentManager fragmentManager;
		
		public EditOrderFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The URI is read before the base call, only so the log line can name the order.
			Uri orderURI = orderURIs.get(position);
			super.destroyItem(container, position, object);
			
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.order", "destroyed/saved fragment at position " + position + " for order URI " + orderURI.toString());
			}
		}

		@Override
		public Fragment getItem(int position) {
			Uri orderURI = orderURIs.get(position);
			// A page recreated for a dirty order gets the current time as its dirty time, and the
			// entry is removed. Clean pages get 0.
			long dirtySinceTime = 0;
			if (dirtyOrderURIs != null) {
				if (dirtyOrderURIs.contains(orderURI)) {
					dirtySinceTime = (new Date()).getTime();
					dirtyOrderURIs.remove(orderURI);
				}
			}
						
			// The show-messages flag is true only for the first page created after the action was
			// queued. Later pages get false because showMessagesActionProcessed is then set.
			Fragment fragment = EditOrderFragment.newInstance(orderURI, dirtySinceTime, firstPage, showMessagesActionQueued && !showMessagesActionProcessed);
			if (showMessagesActionQueued) {
				showMessagesActionProcessed = true;
			}
			// Cleared after the first page is built, so only that fragment is told it is the first
			// page.
			firstPage = false;
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.order", "created/restored fragment at position " + position + " for order URI " + orderURI);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows orderURIs. Reroutes replace entries in place, so the count
			// does not change.
			return orderURIs.size();
		}
		
		public EditOrderFragment getEditOrderFragment(int position) {
			// Positional lookup goes through the URI now stored at that position, so after a
			// reroute it finds the fragment holding the new URI.
			return getEditOrderFragment(orderURIs.get(position));
		}
		
		public EditOrderFragment getEditOrderFragment(URI uri) {
			// java.net.URI is converted through its string form so it compares with the android
			// Uri the fragments report.
			return getEditOrderFragment(Uri.parse(uri.toString()));
		}
		
		public EditOrderFragment getEditOrderFragment(Uri uri) {
			// Scans the attached fragments for an EditOrderFragment reporting this exact URI.
			// Returns null when the page has been destroyed or has no URI yet.
			List<Fragment> fragments = fragmentManager.getFragments();
			if (fragments != null && !fragments.isEmpty()) {
				for (Fragment f : fragments) {
					if (f instanceof EditOrderFragment) {
						EditOrderFragment ef = (EditOrderFragment) f;
						if (ef.getOrderUri() != null && ef.getOrderUri().equals(uri)) {
							return ef;
						}
					}
				}
			}
			
			return null;
		}
	}

	@Override
	public void onRejectOrderClicked(Resource order) {
		// Reject and cancel open the inherited dialogs, and complete calls completeOrder directly.
		// All three ignore the order argument.
		openRejectOrderDialog();
	}

	@Override
	public void onAcceptOrderClicked(Resource order, List<Prescription> prescriptions, List<OrderLine> prescriptionRequestLines) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_navigate, R.string.ga_label_respond_to_request, this);
		// Opening the accept screen sets acceptOrderFragmentShowing before the title refresh, so
		// the header switches to the accept title.
		openAcceptOrderFragment(order, prescriptions, prescriptionRequestLines);
		updatePageTitle();
	}

	@Override
	public void onCancelOrderClicked(Resource order) {
		openCancelOrderDialog();
	}

	@Override
	public void onCompleteOrderClicked(Resource order) {
		completeOrder();
	}

	@Override
	public void onRerouteOrderClicked(Resource order) {
		// The chooser is seeded from this order. Picking a pharmacy later triggers rerouteOrderTo
		// through onPharmacySelected.
		openPharmacyChooser(order);
		updatePageTitle();
	}

	@Override
	public void onCommentAdded(Resource comment) {
		FragmentManager fm = getSupportFragmentManager();
		// A new comment is appended only when the comments overlay is attached.
		OrderCommentsFragment f = (OrderCommentsFragment) fm.findFragmentByTag(OrderCommentsFragment.TAG);
		if (f != null) {
			f.addComment(comment);
		}
	}

	@Override
	public void onAllLinesAnswered(Resource order, List<OrderLine> updatedLines) {
		// This is forwarded only while the accept screen is open, because that screen is the one
		// that acts on all lines being answered.
		if (acceptOrderFragmentShowing) {
			AcceptOrderFragment f = getAcceptOrderFragment();
			if (f != null) {
				f.onAllLinesAnswered();
			}
		}
	}

	@Override
	public void onRequestAcknowledgeOrderNotifications(Resource orderResource) {
		// Results of both acknowledgement requests return through onAPIClientOperationSuccess
		// under their own codes.
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_ACKNOWLEDGE_ORDER_NOTIFICATIONS, AcknowledgeOrderNotificationsOperation.class,
				AcknowledgeOrderNotificationsOperation.prepareInput(orderResource), 0);
	}
	
	@Override
	public void onRequestAcknowledgeOrderCommentNotifications(Resource orderResource) {
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_ACKNOWLEDGE_ORDER_COMMENT_NOTIFICATIONS, AcknowledgeOrderCommentNotificationsOperation.class,
				AcknowledgeOrderCommentNotificationsOperation.prepareInput(orderResource), 0);
	}

	@Override
	public void onEditOrderCallCustomerClicked(Resource order) {
		// The customer's number is formatted before dialing, and nothing happens when the customer
		// has no telephone.
		PhoneNumber telephone = UserHelper.getTelephone(order.getObjectForProperty("customer"));
		if (telephone != null) {
			callCustomer(telephone.format(true, false, this));
		}
	}

	@Override
	public void onEditOrderCallPharmacyClicked(Resource order) {
		IPharmacy pharmacy = (IPharmacy) order.getObjectForProperty("seller");
		String phoneNumber = PharmacyHelper.getPhoneForDialing(pharmacy, this);
		callPharmacy(phoneNumber);
	}

	@Override
	public void onEditOrderEmailClicked(Resource order) {
		// The email address is read from the customer's email property and sent along with the
		// order date.
		Entity customerResource = (Entity) order.getObjectForProperty("customer");		
		String emailAddress = (String) customerResource.getDataForProperty("email");
		Date requestDate = OrderHelper.getOrderDate(order);
		messageCustomer(emailAddress, requestDate);
	}

	@Override
	public void onOrderUpdated(Resource order) {
		// The list is created lazily. The first update in a session turns the returned result from
		// absent into a list.
		if (updatedOrders == null) {
			updatedOrders = new ArrayList<OrderListOrderData>();
		}

		int idx = -1;
		// Entries are matched by URI string, and the loop stops at the first match. Recording
		// order A twice replaces its entry, so [A, B] stays two entries with A refreshed.
		for (int i=0; idx == -1 && i < updatedOrders.size(); i++) {
			if (updatedOrders.get(i).orderURI.toString().equals(order.getURI().toString())) {
				idx = i;
			}
		}
		
		// The summary is rebuilt from the order for the authenticated user on every call, then
		// appended or put in place of the matched entry.
		OrderListOrderData orderData = OrderListOrderData.forOrderResource(order, Utils.getAuthenticatedUser(this), this);
		if (idx == -1) {
			updatedOrders.add(orderData);
		} else {
			updatedOrders.set(idx, orderData);
		}
	}

	
}
