/*
 * Shows one order's details and action buttons. The order is loaded and changed through the
 * hosting activity, and the fragment reacts to results the host pushes back. The fragment never
 * does network work itself: it asks the EventListener host to fetch, accept, reject, acknowledge
 * or open sub-screens. The host later calls the public on... methods with the patched order. Most
 * of those callbacks go through setOrder, which refreshes orderURI and the comment list, and then
 * redraw every view through populateLayout. Fields marked @InstanceState are saved and restored
 * through InstanceStateHelper, while view references are rebound in onCreateView. Notification
 * acknowledgment requests carry in-flight flags, so a second request is not sent while one is
 * pending.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own View.OnClickListener, so every section and button tap is dispatched by view id
 * in the single onClick switch.
 */
public class EditOrderFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Callbacks the attaching Context must implement, or onAttach throws. Each request leaves
	 * through here, and its outcome comes back through this fragment's public methods, such as
	 * onOrderFetched or onRejectOrderSuccess.
	 */
	public interface EventListener
	{
		void onAcceptOrderClicked(Resource order, List<Prescription> prescriptions, List<OrderLine> orderLines);
		void onCancelOrderClicked(Resource order);
		void onCommentAdded(Resource orderComment);
		void onCompleteOrderClicked(Resource order);
		void onEditOrderCallCustomerClicked(Resource order);
		void onEditOrderCallPharmacyClicked(Resource order);
		void onEditOrderEmailClicked(Resource order);
		void onOrderUpdated(Resource order);
		void onRejectOrderClicked(Resource order);
		void onRequestAcknowledgeOrderCommentNotifications(Resource order);
		void onRequestAcknowledgeOrderNotifications(Resource order);
		void onRequestDisplayComments(Resource order, List<Resource> orderComments, boolean canSendComment);
		void onRequestDisplayOrderLines(Resource order, List<OrderLine> orderLines);
		void onRequestDisplayPrescription(Resource order, List<Prescription> prescriptions, Resource prescription, int position, boolean canApproveAndReject);
		void onRequestDisplaySnapshots(List<Snapshot> snapshots, int position, boolean editable);
		/**
		 * onStart passes null for detailsOrder when it requests the initial load.
		 */
		void onRequestFetchOrderDetails(Uri orderURI, Resource detailsOrder);
		void onRequestReceiveOrder(Resource order);
		void onRequestShowMapDirectionsToAddress(String locationQuery);
		void onRequestShowMapDirectionsToLocation(Location location);
		void onRerouteOrderClicked(Resource order);
		void onSendComment(String comment, Resource order);
	}

	public static final String TAG = "com.valvovex.apps.android.cyrenix.EditOrderFragment";

	/**
	 * Action codes stored in actionPrimary and actionSecondary by updateActionButtons and run by
	 * performAction. They are saved as plain ints in instance state, so renumbering them changes
	 * what a restored fragment runs.
	 */
	private static final int ACTION_INITIATE_ACCEPT = 1;
	private static final int ACTION_REJECT = 2;
	private static final int ACTION_CANCEL = 3;
	private static final int ACTION_COMPLETE = 4;
	private static final int ACTION_REROUTE = 5;

	/**
	 * Argument keys written by newInstance. The reload timestamp is compared in onCreate against
	 * the saved reloadTimestamp to decide whether to refetch.
	 */
	private static final String ARG_FIRSTPAGE = "com.valvovex.data.firstPage";
	private static final String ARG_ORDERURI = "com.valvovex.data.orderUri";
	private static final String ARG_RELOADTIMESTAMP = "com.valvovex.data.forceReload";
	private static final String ARG_SHOWMESSAGES = "com.valvovex.data.showMessages";
	
	/**
	 * Pattern for the full weekday name in the default locale. buildDayAtTimeString uses it for
	 * dates within the coming week.
	 */
	private static final DateFormat DAYOFWEEK_FORMAT = new SimpleDateFormat("EEEE");

	/**
	 * Action run by both primary buttons. It stays 0 until updateActionButtons sets it, and
	 * performAction has no case for 0, so an early tap does nothing.
	 */
	@InstanceState
	private int actionPrimary;
	/**
	 * Action run by both secondary buttons, set the same way as actionPrimary.
	 */
	@InstanceState
	private int actionSecondary;
	private ImageButton callCustomerImageButton;
	private ImageButton callPharmacyImageButton;
	private TextView customerAddressTextView;
	private TextView customerHintTextView;
	private View customerSectionView;
	private TextView customerTextView;
	private TextView deliveryMethodTextView;
	private ImageButton directionsToDeliveryAddressImageButton;
	private ImageButton directionsToPharmacyImageButton;
	private TextView estCostHintTextView;
	private TextView estCostTextView;
	@InstanceState
	private boolean fetchingOrder;
	private TextView itemsCountTextView;
	private View itemsSectionDividerView;
	private View itemsSectionView;
	/**
	 * The host, set in onAttach and cleared in onDetach. Every outgoing call checks it for null,
	 * so results that arrive while detached are not forwarded.
	 */
	private EventListener listener;
	private View loadingOverlayView;
	private TextView messagesCountTextView;
	private TextView messagesNotificationCountTextView;
	private View messagesSectionDividerView;
	private View messagesSectionView;
	/**
	 * Null until the first fetch completes. onCreate resets it to null when the arguments carry a
	 * newer reload timestamp, which makes onStart fetch again.
	 */
	@InstanceState
	private Resource order;
	/**
	 * Set when a comment-notification acknowledgment is requested, and cleared in
	 * onOrderCommentNotificationsAcknowledged.
	 */
	@InstanceState
	private boolean orderCommentNotificationAcknowledgmentRequested;
	/**
	 * Sum of notifications attached to all comments, computed by calculateNotificationCounts and
	 * shown as the messages badge.
	 */
	@InstanceState
	private int orderCommentNotificationCount;
	@InstanceState(elementType = Resource.class)
	private List<Resource> orderComments;
	/**
	 * Set by openOrderComments and cleared by onOrderCommentsFragmentHidden. While true, incoming
	 * comment notifications are acknowledged at once.
	 */
	@InstanceState
	private boolean orderCommentsFragmentShowing;
	private View orderDiscountSectionDividerView;
	private TextView orderDiscountTextView;
	@InstanceState(elementType = OrderLine.class)
	private List<OrderLine> orderLines;
	@InstanceState
	private boolean orderNotificationAcknowledgmentRequested;
	/**
	 * Number of notifications about this order itself, shown as the badge next to the status.
	 */
	@InstanceState
	private int orderNotificationCount;
	private TextView orderNumberTextView;
	private TextView orderStatusNotificationCountTextView;
	private TextView orderStatusSubTextView;
	private TextView orderStatusTextView;
	private TextView orderSubmissionDateTextView;
	@InstanceState
	private Uri orderURI;
	private TextView pharmacyAddressTextView;
	private View pharmacySectionView;
	private TextView pharmacyTextView;
	private TextView prescriptionImagesCountTextView;
	private TextView prescriptionImagesLabelTextView;
	private View prescriptionImagesSectionDividerView;
	private View prescriptionImagesSectionView;
	@InstanceState(elementType = Prescription.class)
	private List<Prescription> prescriptions;
	private Button primaryActionButton1;
	private Button primaryActionButton2;
	private Button secondaryActionButton1;
	private Button secondaryActionButton2;
	@InstanceState
	private boolean shown;
	/**
	 * Makes the showMessages argument open the comments only once, even across later fetches or
	 * recreation.
	 */
	@InstanceState
	private boolean showMessagesActionHandled;
	/**
	 * Last reload timestamp applied. It is saved so that a recreated fragment with the same
	 * arguments keeps its restored order instead of refetching.
	 */
	@InstanceState
	private long reloadTimestamp;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of EditOrderFragment.
	 */
	public static EditOrderFragment newInstance(Uri orderUri, long reloadTimestamp, boolean firstPage, boolean showMessages)
	{
		EditOrderFragment teal = new EditOrderFragment();

		Bundle args = new Bundle();

		// The order URI is the only identity the fragment receives; firstPage marks it shown at
		// creation, and showMessages opens the comments after the first fetch.
		args.putParcelable(ARG_ORDERURI, orderUri);
		args.putLong(ARG_RELOADTIMESTAMP, reloadTimestamp);
		args.putBoolean(ARG_FIRSTPAGE, firstPage);
		args.putBoolean(ARG_SHOWMESSAGES, showMessages);

		teal.setArguments(args);

		return teal;
	}

	/**
	 * Starting at 0 means any positive reload timestamp in the arguments counts as newer, which is
	 * harmless on first creation because order is still null.
	 */
	public EditOrderFragment()
	{
		// Required empty public constructor
		reloadTimestamp = 0;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Fails at attach time with the host's class name, rather than later at the first
		// callback.
		if (context instanceof EventListener)
		{
			listener = (EventListener)context;
		}
		else
		{
			throw new RuntimeException(context.toString() + " must implement " + EventListener.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Restored state wins over the arguments, so a fragment whose order was rerouted keeps the
		// new orderURI after recreation.
		if (savedInstanceState != null)
		{
			InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
		}
		else if (getArguments() != null)
		{
			orderURI = getArguments().getParcelable(ARG_ORDERURI);
			// At this point order is still null, so setShown only records the flag and logs.
			setShown(getArguments().getBoolean(ARG_FIRSTPAGE, false));
		}

		// a newer reload timestamp forces the order to be fetched again
		if (getArguments() != null)
		{
			long timestamp = getArguments().getLong(ARG_RELOADTIMESTAMP, 0);

			// Example: saved reloadTimestamp 100 and argument 250 clear the order and store 250,
			// so onStart fetches again. A later recreation with the same 250 leaves the restored
			// order in place.
			if (timestamp > reloadTimestamp)
			{
				order = null;
				reloadTimestamp = timestamp;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only binds views and click targets. Nothing is drawn here, because populateLayout runs
		// from onStart or from a host callback once an order exists.
		View view = inflater.inflate(R.layout.fragment_edit_order, container, false);

		loadingOverlayView = view.findViewById(R.id.loadingoverlay);
		orderNumberTextView = (TextView)view.findViewById(R.id.textview_order_number);
		deliveryMethodTextView = (TextView)view.findViewById(R.id.textview_order_delivery_method);
		orderSubmissionDateTextView = (TextView)view.findViewById(R.id.textview_order_submission_date);
		estCostHintTextView = (TextView)view.findViewById(R.id.textview_estcost_hint);
		estCostTextView = (TextView)view.findViewById(R.id.textview_estcost);
		orderStatusTextView = (TextView)view.findViewById(R.id.textview_order_status);
		orderStatusNotificationCountTextView = (TextView)view.findViewById(R.id.textview_status_notification_count);
		orderStatusSubTextView = (TextView)view.findViewById(R.id.textview_order_status_sub);
		orderDiscountTextView = (TextView)view.findViewById(R.id.textview_discount);
		orderDiscountSectionDividerView = view.findViewById(R.id.divider_below_discount);
		prescriptionImagesSectionView = view.findViewById(R.id.section_prescription_images);
		prescriptionImagesSectionView.setOnClickListener(this);
		prescriptionImagesCountTextView = (TextView)view.findViewById(R.id.textview_prescription_images_count);
		prescriptionImagesSectionDividerView = view.findViewById(R.id.divider_below_prescription_images);
		itemsSectionView = view.findViewById(R.id.section_items);
		itemsSectionView.setOnClickListener(this);
		itemsCountTextView = (TextView)view.findViewById(R.id.textview_items_count);
		itemsSectionDividerView = view.findViewById(R.id.divider_below_items);
		messagesSectionView = view.findViewById(R.id.section_messages);
		messagesSectionView.setOnClickListener(this);
		messagesCountTextView = (TextView)view.findViewById(R.id.textview_messages_count);
		messagesNotificationCountTextView = (TextView)view.findViewById(R.id.textview_messages_notification_count);
		messagesSectionDividerView = view.findViewById(R.id.divider_below_messages);
		pharmacySectionView = view.findViewById(R.id.section_pharmacy_details);
		prescriptionImagesLabelTextView = (TextView)view.findViewById(R.id.textview_prescription_images_label);
		pharmacyTextView = (TextView)view.findViewById(R.id.textview_pharmacy);
		pharmacyAddressTextView = (TextView)view.findViewById(R.id.textview_pharmacy_address);
		directionsToPharmacyImageButton = (ImageButton)view.findViewById(R.id.button_get_directions);
		directionsToPharmacyImageButton.setOnClickListener(this);
		callPharmacyImageButton = (ImageButton)view.findViewById(R.id.button_call_pharmacy);
		callPharmacyImageButton.setOnClickListener(this);
		customerSectionView = view.findViewById(R.id.section_customer_details);
		customerHintTextView = (TextView)view.findViewById(R.id.textview_customer_hint);
		customerTextView = (TextView)view.findViewById(R.id.textview_customer);
		customerAddressTextView = (TextView)view.findViewById(R.id.textview_customer_address);
		directionsToDeliveryAddressImageButton = (ImageButton)view.findViewById(R.id.button_get_directions_to_address);
		directionsToDeliveryAddressImageButton.setOnClickListener(this);
		callCustomerImageButton = (ImageButton)view.findViewById(R.id.button_call_customer);
		callCustomerImageButton.setOnClickListener(this);

		primaryActionButton1 = (Button)view.findViewById(R.id.button_primary);
		primaryActionButton1.setOnClickListener(this);
		primaryActionButton2 = (Button)view.findViewById(R.id.button_primary2);
		primaryActionButton2.setOnClickListener(this);
		secondaryActionButton1 = (Button)view.findViewById(R.id.button_secondary);
		secondaryActionButton1.setOnClickListener(this);
		secondaryActionButton2 = (Button)view.findViewById(R.id.button_secondary2);
		secondaryActionButton2.setOnClickListener(this);

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Returns early without fetching or drawing when Utils.isRecreateRequested reports true.
		if (Utils.isRecreateRequested(getActivity()))
		{
			return;
		}

		if (order == null)
		{
			// The fetching flag stops a repeat request if onStart runs again before
			// onOrderFetched, which is also what hides the overlay.
			if (!fetchingOrder && listener != null)
			{
				fetchingOrder = true;
				loadingOverlayView.setVisibility(View.VISIBLE);
				listener.onRequestFetchOrderDetails(orderURI, null);
			}
		}
		else
		{
			// An order kept across stop and start, or restored from state, is redrawn into the
			// freshly bound views.
			populateLayout();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (Utils.isRecreateRequested(getActivity()))
		{
			return;
		}

		GoogleAnalyticsHelper.onFragmentResumed(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// clear the flag so a restored fragment fetches the order again
		if (order == null && fetchingOrder)
		{
			fetchingOrder = false;
		}

		// Runs after the flag adjustment above, so the cleared value is the one written into the
		// bundle.
		InstanceStateHelper.saveInstanceState(outState, this);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		listener = null;
	}

	@Override
	public void onClick(View view)
	{
		// Call and directions taps send an analytics event before checking the listener, so the
		// event is recorded even when the tap is not forwarded.
		switch (view.getId())
		{
			case R.id.button_call_customer:
			{
				GoogleAnalyticsHelper.sendEvent(
					R.string.ga_category_request,
					R.string.ga_action_tap_button,
					R.string.ga_label_call_customer,
					getActivity()
				);

				if (listener != null)
				{
					listener.onEditOrderCallCustomerClicked(order);
				}

				break;
			}
			case R.id.button_call_pharmacy:
			{
				GoogleAnalyticsHelper.sendEvent(
					R.string.ga_category_request,
					R.string.ga_action_tap_button,
					R.string.ga_label_call_pharmacy,
					getActivity()
				);

				if (listener != null)
				{
					listener.onEditOrderCallPharmacyClicked(order);
				}

				break;
			}
			case R.id.button_get_directions:
			{
				GoogleAnalyticsHelper.sendEvent(
					R.string.ga_category_request,
					R.string.ga_action_tap_button,
					R.string.ga_label_map_pharmacy,
					getActivity()
				);

				if (listener != null)
				{
					// The host receives the pharmacy's Location, whereas the customer's directions
					// below are sent as an address string.
					Resource pharmacy = OrderHelper.getPharmacy(order);
					Location location = PharmacyHelper.getLocation(pharmacy);

					listener.onRequestShowMapDirectionsToLocation(location);
				}

				break;
			}
			case R.id.button_get_directions_to_address:
			{
				GoogleAnalyticsHelper.sendEvent(
					R.string.ga_category_request,
					R.string.ga_action_tap_button,
					R.string.ga_label_map_customer,
					getActivity()
				);

				if (listener != null)
				{
					Entity address = OrderHelper.getOrderDeliveryAddress(order);

					listener.onRequestShowMapDirectionsToAddress(
						UserHelper.makeAddressString(address, false, getContext())
					);
				}

				break;
			}
			// Both buttons of a pair run the same stored action; updateActionButtons hides
			// button_primary2 and button_secondary2 and never shows them.
			case R.id.button_primary:
			case R.id.button_primary2:
			{
				performAction(actionPrimary);
				break;
			}
			case R.id.button_secondary:
			case R.id.button_secondary2:
			{
				performAction(actionSecondary);
				break;
			}
			case R.id.section_items:
			{
				// Tapping the items section does nothing when there are no lines, matching
				// updateItemsLink, which then hides the section.
				if (orderLines != null && !orderLines.isEmpty())
				{
					openOrderLines();
				}

				break;
			}
			case R.id.section_messages:
			{
				// The && binds tighter than the ||, so the thread opens either when comments exist
				// or when notes can be added, letting an empty thread be opened to write the first
				// message.
				if (orderComments != null && !orderComments.isEmpty() || OrderHelper.canAddNotes(order))
				{
					openOrderComments();
				}

				break;
			}
			case R.id.section_prescription_images:
			{
				// Only a single prescription is opened from here; with none or several,
				// updatePrescriptionLink hides this section. E-prescriptions open the prescription
				// display, and others open their images when at least one snapshot exists.
				if (prescriptions != null && prescriptions.size() == 1)
				{
					Prescription prescription = prescriptions.get(0);

					if (PrescriptionHelper.isEPrescription(prescription.getResource()))
					{
						if (prescription.getResource() != null)
						{
							openPrescriptionDisplay(0);
						}
					}
					else if (!prescription.getSnapshots().isEmpty())
					{
						openSnapshotDisplay(0);
					}
				}

				break;
			}
		}
	}

	public Uri getOrderUri()
	{
		return orderURI;
	}

	public Resource getOrder()
	{
		return order;
	}

	/**
	 * Called by the host after an accept succeeds. The host's order lines replace the local list,
	 * but notification counts are not recalculated here.
	 */
	public void onAcceptOrderSuccess(Resource patchedOrder, List<OrderLine> currentOrderLines)
	{
		Toast.makeText(
			getContext(),
			getString(R.string.text_order_accepted),
			Toast.LENGTH_SHORT
		).show();

		setOrder(patchedOrder);

		this.orderLines = currentOrderLines;

		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(patchedOrder);
		}
	}

	public void onAcceptOrderFragmentHidden()
	{
		// do nothing
	}

	public void onCancelOrderSuccess(Resource patchedOrder)
	{
		Toast.makeText(
			getContext(),
			getString(R.string.text_order_canceled),
			Toast.LENGTH_SHORT
		).show();

		setOrder(patchedOrder);

		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(patchedOrder);
		}
	}

	/**
	 * The new comment is appended locally and only the messages link is redrawn. The order itself
	 * is unchanged, so onOrderUpdated receives the same order as before.
	 */
	public void onCommentSendComplete(Resource orderComment)
	{
		if (orderComments == null)
		{
			orderComments = new ArrayList<>();
		}

		orderComments.add(orderComment);

		updateMessagesLink();

		if (listener != null)
		{
			listener.onOrderUpdated(order);
			listener.onCommentAdded(orderComment);
		}
	}

	public void onCompleteOrderSuccess(Resource patchedOrder)
	{
		Toast.makeText(
			getContext(),
			getString(R.string.text_order_complete),
			Toast.LENGTH_SHORT
		).show();

		setOrder(patchedOrder);

		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(patchedOrder);
		}
	}

	/**
	 * Host entry point for a refreshed order after a push notification. It returns shown so the
	 * host knows whether the user saw the update in this page.
	 */
	public boolean onIncomingOrderNotificationReceived(Resource fetchedOrder)
	{
		if (CyreNixApplication.loggingEnabled)
		{
			Log.d("cyrenix.log.order", "incoming order notification received for order " + orderURI);
		}

		if (shown)
		{
			// The name is read from the order held before setOrder below, because
			// buildCounterPartyName reads this.order.
			String name = buildCounterPartyName();

			if (name != null)
			{
				Toast.makeText(
					getContext(),
					getString(R.string.text_x_has_just_updated_request, name),
					Toast.LENGTH_LONG
				).show();
			}
		}

		setOrder(fetchedOrder);

		// Lines are re-derived from the fetched order here, while prescriptions are left as they
		// were.
		orderLines = OrderHelper.getOrderLines(fetchedOrder);

		calculateNotificationCounts();
		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(fetchedOrder);
		}

		// Acknowledges at once only when visible, using the counts just recalculated; otherwise
		// the badge stays until setShown(true) runs.
		if (shown)
		{
			tryOrderNotificationAcknowledgment();
		}

		return shown;
	}

	/**
	 * Comment counterpart of onIncomingOrderNotificationReceived. Its notifications are
	 * acknowledged only if the comments screen is open; otherwise the messages badge keeps
	 * counting them.
	 */
	public boolean onIncomingOrderCommentNotificationReceived(Resource orderComment, Resource fetchedOrder)
	{
		if (CyreNixApplication.loggingEnabled)
		{
			Log.d("cyrenix.log.order", "incoming order comment notification received for order " + orderURI);
		}

		if (shown)
		{
			String name = buildCounterPartyName();

			Toast.makeText(
				getContext(),
				getString(R.string.text_x_has_just_added_a_message, name),
				Toast.LENGTH_LONG
			).show();
		}

		setOrder(fetchedOrder);

		calculateNotificationCounts();
		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(order);
			listener.onCommentAdded(orderComment);
		}

		if (orderCommentsFragmentShowing)
		{
			tryOrderCommentNotificationAcknowledgment();
		}

		return shown;
	}

	public void onOrderCommentNotificationsAcknowledged(Resource patchedOrder)
	{
		if (CyreNixApplication.loggingEnabled)
		{
			Log.d("cyrenix.log.order", "order comment notifications acknowledged for order " + orderURI);
		}

		// Cleared before the recount so a later notification can trigger a new acknowledgment
		// request.
		orderCommentNotificationAcknowledgmentRequested = false;

		setOrder(patchedOrder);

		calculateNotificationCounts();
		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(patchedOrder);
		}
	}

	public void onOrderCommentsFragmentHidden()
	{
		// After the comments screen closes, any pending order-level notifications get their
		// acknowledgment attempt.
		orderCommentsFragmentShowing = false;

		tryOrderNotificationAcknowledgment();
	}

	public void onOrderFetched(Resource fetchedOrder, List<Prescription> currentPrescriptions, List<OrderLine> currentOrderLines)
	{
		fetchingOrder = false;

		// setOrder must run before calculateNotificationCounts, because the comment count reads
		// the orderComments list that setOrder rebuilds.
		setOrder(fetchedOrder);

		prescriptions = currentPrescriptions;
		orderLines = currentOrderLines;

		calculateNotificationCounts();
		populateLayout();

		loadingOverlayView.setVisibility(View.GONE);

		// The visible page finishes the load by acknowledging notifications and asking to mark the
		// order received. A hidden page defers both until setShown(true).
		if (shown)
		{
			tryOrderNotificationAcknowledgment();
			tryMarkOrderAsReceived();

			if (!showMessagesActionHandled)
			{
				// Read from the arguments, not from saved state, so it applies after recreation
				// too unless showMessagesActionHandled was already saved as true.
				boolean showMessages = getArguments().getBoolean(ARG_SHOWMESSAGES, false);

				if (showMessages)
				{
					showMessagesActionHandled = true;
					openOrderComments();
				}
			}
		}
	}

	public void onOrderLinesFragmentHidden()
	{
		// do nothing
	}

	/**
	 * Updates state only: nothing is redrawn and the host is not notified.
	 */
	public void onOrderLinesUpdated(Resource patchedOrder, List<OrderLine> currentOrderLines)
	{
		setOrder(patchedOrder);

		this.orderLines = currentOrderLines;
	}

	public void onOrderNotificationsAcknowledged(Resource patchedOrder)
	{
		if (CyreNixApplication.loggingEnabled)
		{
			Log.d("cyrenix.log.order", "order notifications acknowledged for order " + orderURI);
		}

		// Clears the in-flight flag so later order notifications can be acknowledged. The counts
		// are not recomputed here, but the status badge is redrawn from the current count.
		orderNotificationAcknowledgmentRequested = false;

		setOrder(patchedOrder);

		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(patchedOrder);
		}
	}

	public void onOrderRerouted(Resource newOrder)
	{
		// setOrder switches orderURI to the new order, so the log line and any later fetch use the
		// rerouted order's URI.
		setOrder(newOrder);

		if (CyreNixApplication.loggingEnabled)
		{
			Log.d("cyrenix.log.order", "order rerouted; new order is " + orderURI.toString());
		}

		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(newOrder);
		}
	}

	public void onOrderPrescriptionsUpdated(Resource patchedOrder, List<Prescription> patchedPrescriptions)
	{
		setOrder(patchedOrder);

		this.prescriptions = patchedPrescriptions;

		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(patchedOrder);
		}
	}

	public void onPharmacyChooserClosed()
	{
		// do nothing
	}

	public void onPrescriptionDisplayFragmentHidden()
	{
		// do nothing
	}

	/**
	 * Result of the request sent by tryMarkOrderAsReceived; it shows no toast, unlike the
	 * user-initiated actions.
	 */
	public void onReceiveOrderSuccess(Resource patchedOrder)
	{
		setOrder(patchedOrder);

		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(patchedOrder);
		}
	}

	public void onRejectOrderSuccess(Resource patchedOrder)
	{
		Toast.makeText(
			getContext(),
			getString(R.string.text_order_rejected),
			Toast.LENGTH_SHORT
		).show();

		setOrder(patchedOrder);

		populateLayout();

		if (listener != null)
		{
			listener.onOrderUpdated(patchedOrder);
		}
	}

	/**
	 * Used by the comments screen; the sent comment returns through onCommentSendComplete.
	 */
	public void onSendComment(String comment)
	{
		if (listener != null)
		{
			listener.onSendComment(comment, order);
		}
	}

	public void onShapshotDisplayFragmentHidden()
	{
		tryOrderNotificationAcknowledgment();
	}

	/**
	 * The host calls this as pages change. On showing with a loaded order, it recounts and
	 * refreshes only the two badges before requesting acknowledgment and receipt; without an
	 * order, onOrderFetched does this later because shown is already true.
	 */
	public void setShown(boolean isShown)
	{
		if (isShown)
		{
			shown = true;

			// only possible once the order has been loaded
			if (order != null)
			{
				calculateNotificationCounts();
				updateOrderNotificationsBadge();
				updateMessagesLink();
				tryOrderNotificationAcknowledgment();
				tryMarkOrderAsReceived();
			}

			if (CyreNixApplication.loggingEnabled)
			{
				Log.d("cyrenix.log.order", "fragment shown for order " + orderURI);
			}
		}
		else
		{
			shown = false;

			if (CyreNixApplication.loggingEnabled)
			{
				Log.d("cyrenix.log.order", "fragment hidden for order " + orderURI);
			}
		}
	}

	public void updateSnapshot(Snapshot patchedSnapshot)
	{
		// The snapshot's prescription number is used as an index into prescriptions. Example: with
		// two prescriptions, index 2 is ignored silently. The change is stored only, with no
		// redraw.
		int index = patchedSnapshot.getPrescriptionNumber();

		if (prescriptions != null && prescriptions.size() > index)
		{
			Prescription prescription = prescriptions.get(index);

			if (prescription.getSnapshots() == null)
			{
				prescription.addSnapshot(patchedSnapshot);
			}
			else
			{
				prescription.updateSnapshot(patchedSnapshot);
			}
		}
	}

	/**
	 * Returns the other party's display name: the seller's name for a customer, the customer's
	 * full name for a pharmacy representative, and null for any other user.
	 */
	private String buildCounterPartyName()
	{
		String name = null;

		Resource user = Utils.getAuthenticatedUser(getActivity());

		if (UserHelper.isCustomer(user))
		{
			// to the customer, the counterparty is the pharmacy
			Resource seller = (Resource)order.getObjectForProperty("seller");

			name = seller.getDataForProperty("name");
		}
		else if (UserHelper.isPharmacyRepresentative(user))
		{
			// to the pharmacy, the counterparty is the customer
			Resource customer = (Resource)order.getObjectForProperty("customer");

			name = UserHelper.makeFullnameString(customer);
		}

		return name;
	}

	/**
	 * Example, with now Monday morning: a Monday date gives today, Tuesday gives tomorrow,
	 * Thursday gives the weekday name, and anything from next Monday morning on gives a short
	 * locale date. Past days other than today fall before the cutoff, so they also get a weekday
	 * name.
	 */
	private String buildDayAtTimeString(Date dateTime)
	{
		String relativeDate;

		Calendar calendar = Calendar.getInstance();

		// check if it's the current day
		if (Utils.isSameDay(calendar.getTime(), dateTime))
		{
			relativeDate = getString(R.string.text_today);
		}
		else
		{
			// The first shift moves one day ahead for the tomorrow check. The second adds six
			// more, so the cutoff sits at now plus seven days.
			calendar.add(Calendar.DATE, 1);

			if (Utils.isSameDay(calendar.getTime(), dateTime))
			{
				relativeDate = getString(R.string.text_tomorrow);
			}
			else
			{
				calendar.add(Calendar.DATE, 6);

				if (calendar.getTime().after(dateTime))
				{
					relativeDate = getString(R.string.text_on_day, DAYOFWEEK_FORMAT.format(dateTime));
				}
				else
				{
					relativeDate = android.text.format.DateFormat.getDateFormat(getContext()).format(dateTime);
				}
			}
		}

		return getString(R.string.text_day_at_time, relativeDate, android.text.format.DateFormat.getTimeFormat(getContext()).format(dateTime));
	}

	/**
	 * Recomputes both badge counts from scratch and needs a non-null order. Example: three order
	 * notifications, one of them about another resource, give orderNotificationCount 2.
	 */
	private void calculateNotificationCounts()
	{
		orderNotificationCount = 0;

		List<Entity> notifications = order.getObjectsForProperty("cyrenix", "notification");

		if (notifications != null && !notifications.isEmpty())
		{
			for (Entity entity : notifications)
			{
				Resource resource = (Resource)entity;
				Resource about = (Resource)resource.getObjectForProperty("about");

				// count only notifications not about some other resource
				if (about == null || about.getURI().equals(order.getURI()))
				{
					++orderNotificationCount;
				}
			}
		}

		orderCommentNotificationCount = 0;

		if (orderComments != null)
		{
			for (Resource orderComment : orderComments)
			{
				List<Entity> commentNotifications = orderComment.getObjectsForProperty("cyrenix", "notification");

				if (commentNotifications != null && !commentNotifications.isEmpty())
				{
					// Each comment contributes its whole notification list, so two comments with 1
					// and 3 notifications give 4.
					orderCommentNotificationCount += commentNotifications.size();
				}
			}
		}
	}

	private void openOrderComments()
	{
		if (listener != null)
		{
			// The comment notifications are acknowledged as the thread is displayed, and the
			// showing flag then lets later incoming comments be acknowledged at once.
			listener.onRequestDisplayComments(order, orderComments, OrderHelper.canAddNotes(order));

			tryOrderCommentNotificationAcknowledgment();

			orderCommentsFragmentShowing = true;
		}
	}

	private void openOrderLines()
	{
		if (listener != null)
		{
			listener.onRequestDisplayOrderLines(order, orderLines);
		}
	}

	private void openSnapshotDisplay(int position)
	{
		if (listener != null)
		{
			// Always opens at the first snapshot, read-only, whatever position is passed.
			listener.onRequestDisplaySnapshots(prescriptions.get(position).getSnapshots(), 0, false);
		}
	}

	private void openPrescriptionDisplay(int position)
	{
		if (listener != null)
		{
			// The position selects which prescription resource is passed, but the display always
			// starts at index 0. Approve and reject rights are evaluated for the signed-in user.
			listener.onRequestDisplayPrescription(
				order,
				prescriptions,
				prescriptions.get(position).getResource(),
				0,
				OrderHelper.canApproveOrRejectPrescriptionLines(order, Utils.getAuthenticatedUser(getActivity()))
			);
		}
	}

	private void performAction(int action)
	{
		if (listener != null)
		{
			// Codes with no case, including 0 before updateActionButtons has run, do nothing.
			switch (action)
			{
				case ACTION_CANCEL:
				{
					listener.onCancelOrderClicked(order);
					break;
				}
				case ACTION_COMPLETE:
				{
					listener.onCompleteOrderClicked(order);
					break;
				}
				case ACTION_INITIATE_ACCEPT:
				{
					// The accept flow receives the order lines after they pass through
					// Utils.cloneList, and the resulting lines come back through
					// onAcceptOrderSuccess.
					listener.onAcceptOrderClicked(
						order,
						prescriptions,
						Utils.cloneList(orderLines, OrderLine.class)
					);

					break;
				}
				case ACTION_REJECT:
				{
					listener.onRejectOrderClicked(order);
					break;
				}
				case ACTION_REROUTE:
				{
					listener.onRerouteOrderClicked(order);
					break;
				}
			}
		}
	}

	private void populateCustomer()
	{
		Entity deliveryAddress = OrderHelper.getOrderDeliveryAddress(order);

		// A customer viewing their own order sees their delivery address here, while anyone else
		// sees the customer's name, address and call button.
		if (OrderHelper.isCustomerForOrder(Utils.getAuthenticatedUser(getActivity()), order))
		{
			// hide call/directions buttons; if there is no delivery address,
			// hide the section; otherwise, show the delivery address
			callCustomerImageButton.setVisibility(View.GONE);
			directionsToDeliveryAddressImageButton.setVisibility(View.GONE);

			if (deliveryAddress != null)
			{
				customerHintTextView.setText(R.string.text_delivery_address);
				customerTextView.setText(deliveryAddress.getDataForProperty("name"));
				customerAddressTextView.setText(
					UserHelper.makeAddressString(deliveryAddress, true, getContext())
				);

				customerSectionView.setVisibility(View.VISIBLE);
			}
			else
			{
				customerSectionView.setVisibility(View.GONE);
			}
		}
		else
		{
			Resource customer = OrderHelper.getCustomer(order);

			customerHintTextView.setText(R.string.text_customer);
			customerTextView.setText(UserHelper.makeFullnameString(customer));

			if (deliveryAddress != null)
			{
				customerAddressTextView.setText(
					UserHelper.makeAddressString(deliveryAddress, true, getContext())
				);
				customerAddressTextView.setVisibility(View.VISIBLE);
				directionsToDeliveryAddressImageButton.setVisibility(View.VISIBLE);
			}
			else
			{
				customerAddressTextView.setVisibility(View.GONE);
				directionsToDeliveryAddressImageButton.setVisibility(View.GONE);
			}

			callCustomerImageButton.setVisibility(View.VISIBLE);

			customerSectionView.setVisibility(View.VISIBLE);
		}
	}

	private void populateLayout()
	{
		// Needs a non-null order and bound views. populateOrderDetails runs populateOrderStatus,
		// which may overwrite the delivery method text, and the action buttons are decided last.
		populateOrderDetails();
		populatePharmacy();
		populateCustomer();
		updateOrderNotificationsBadge();
		updatePrescriptionLink();
		updateItemsLink();
		updateMessagesLink();
		updateActionButtons();
	}

	private void populateOrderDetails()
	{
		Date orderDate = OrderHelper.getOrderDate(order);
		String deliveryMethod = OrderHelper.getOrderDeliveryMethodURI(order);

		orderNumberTextView.setText(OrderHelper.getOrderNumber(order));

		// Delivery methods other than pickup and mail leave the text view as it was.
		if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(deliveryMethod))
		{
			deliveryMethodTextView.setText(R.string.text_pickup);
		}
		else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(deliveryMethod))
		{
			deliveryMethodTextView.setText(R.string.text_delivery);
		}

		MonetaryAmount estTotal = OrderHelper.getOrderEstimatedTotal(order);

		if (estTotal != null)
		{
			estCostHintTextView.setVisibility(View.VISIBLE);
			estCostTextView.setText(
				LocalesHelper.getCurrencyFormat(estTotal.currency, getContext()).format(estTotal.value.doubleValue())
			);
			estCostTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			estCostHintTextView.setVisibility(View.GONE);
			estCostTextView.setVisibility(View.GONE);
		}

		populateOrderStatus();

		// Submission time uses the device's locale date and time formats joined by a space.
		String dateTimeString = android.text.format.DateFormat.getDateFormat(getContext()).format(orderDate) + " " +
				android.text.format.DateFormat.getTimeFormat(getContext()).format(orderDate);

		orderSubmissionDateTextView.setText(dateTimeString);

		// discount
		BigDecimal discount = OrderHelper.getDiscount(order);

		// The discount is hidden for canceled or rejected orders, and a completed order gets the
		// completed wording.
		if (discount != null && !OrderHelper.isCanceledOrRejected(order))
		{
			String discountCurrency = OrderHelper.getDiscountCurrency(order, getContext());
			String discountString = getString(
				OrderHelper.isCompleted(order) ? R.string.text_eligible_discount_complete : R.string.text_eligible_discount,
				LocalesHelper.getCurrencyFormat(discountCurrency, getContext()).format(discount.doubleValue())
			);

			orderDiscountTextView.setText(discountString);
			orderDiscountTextView.setVisibility(View.VISIBLE);
			orderDiscountSectionDividerView.setVisibility(View.VISIBLE);
		}
		else
		{
			orderDiscountTextView.setVisibility(View.GONE);
			orderDiscountSectionDividerView.setVisibility(View.GONE);
		}
	}

	private void populateOrderStatus()
	{
		String status = OrderHelper.getOrderStatusURI(order);
		String deliveryMethod = OrderHelper.getOrderDeliveryMethodURI(order);
		Date dateTime;

		// A status URI matching no case leaves both status views unchanged from the previous draw.
		switch (status)
		{
			case "http://cyrenix.com/vocab#OrderNew":
			case "http://cyrenix.com/vocab#OrderReceived":
			{
				orderStatusTextView.setText(R.string.text_status_pending);
				orderStatusSubTextView.setVisibility(View.GONE);
				break;
			}
			case "http://schema.org/OrderProcessing":
			{
				// While processing, a known pickup or delivery time turns the status into an
				// availability or expected-delivery line with a relative day. Without a time, the
				// status reads filling.
				if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(deliveryMethod))
				{
					deliveryMethodTextView.setText(R.string.text_pickup);

					dateTime = OrderHelper.getOrderPickupTime(order);

					if (dateTime != null)
					{
						// show pickup date
						orderStatusTextView.setText(R.string.text_status_available_for_pickup);
						orderStatusSubTextView.setText(buildDayAtTimeString(dateTime));
						orderStatusSubTextView.setVisibility(View.VISIBLE);
					}
					else
					{
						// show filling
						orderStatusTextView.setText(R.string.text_status_filling);
						orderStatusSubTextView.setVisibility(View.GONE);
					}
				}
				else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(deliveryMethod))
				{
					dateTime = OrderHelper.getOrderDeliveryTime(order);

					if (dateTime != null)
					{
						// show delivery date
						orderStatusTextView.setText(R.string.text_status_expected_delivery);
						orderStatusSubTextView.setText(buildDayAtTimeString(dateTime));
						orderStatusSubTextView.setVisibility(View.VISIBLE);
					}
					else
					{
						// show filling
						orderStatusTextView.setText(R.string.text_status_filling);
						orderStatusSubTextView.setVisibility(View.GONE);
					}
				}
				else
				{
					// show filling
					orderStatusTextView.setText(R.string.text_status_filling);
					orderStatusSubTextView.setVisibility(View.GONE);
				}

				break;
			}
			case "http://cyrenix.com/vocab#OrderComplete":
			{
				// For a completed order with another delivery method, the status text is left
				// unchanged.
				if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(deliveryMethod))
				{
					orderStatusTextView.setText(R.string.text_status_pickedup);
				}
				else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(deliveryMethod))
				{
					orderStatusTextView.setText(R.string.text_status_delivered);
				}

				orderStatusSubTextView.setVisibility(View.GONE);
				break;
			}
			case "http://cyrenix.com/vocab#OrderRejected":
			{
				orderStatusTextView.setText(R.string.text_status_unable_to_fill);
				orderStatusSubTextView.setVisibility(View.GONE);
				break;
			}
			case "http://schema.org/OrderCancelled":
			{
				orderStatusTextView.setText(R.string.text_status_canceled);
				orderStatusSubTextView.setVisibility(View.GONE);
				break;
			}
		}
	}

	private void populatePharmacy()
	{
		// The pharmacy section is hidden from the representative of this order's own pharmacy, who
		// is that party.
		if (!OrderHelper.isPharmacyRepresentativeForOrder(Utils.getAuthenticatedUser(getActivity()), order))
		{
			Resource pharmacy = OrderHelper.getPharmacy(order);

			pharmacyTextView.setText(PharmacyHelper.getPharmacyName(pharmacy));

			Entity pharmacyAddress = PharmacyHelper.getAddress(pharmacy);

			pharmacyAddressTextView.setText(
				UserHelper.makeAddressString(pharmacyAddress, false, getContext())
			);

			pharmacySectionView.setVisibility(View.VISIBLE);
		}
		else
		{
			pharmacySectionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects a non-null order. The comment list is replaced only when the order carries a comment
	 * collection; otherwise the previous list stays.
	 */
	private void setOrder(Resource order)
	{
		this.order = order;
		// The URI is re-parsed from its string form into an android.net.Uri.
		this.orderURI = Uri.parse(order.getURI().toString());

		// create collection of comments
		CollectionResource comments = (CollectionResource)this.order.getObjectForProperty("comment");

		if (comments != null)
		{
			orderComments = new ArrayList<>(comments.getMemberCount());

			for (Entity comment : comments.getMembers())
			{
				orderComments.add((Resource)comment);
			}
		}
	}

	private void tryMarkOrderAsReceived()
	{
		// only do this if we are a pharmacy
		if (order != null && listener != null &&
				UserHelper.isPharmacyRepresentative(Utils.getAuthenticatedUser(getActivity())))
		{
			String orderStatus = OrderHelper.getOrderStatusURI(order);

			// Only a new order that the client may patch is marked received; the host's success
			// returns through onReceiveOrderSuccess.
			if (orderStatus.equals("http://cyrenix.com/vocab#OrderNew") && order.canPatch())
			{
				listener.onRequestReceiveOrder(order);
			}
		}
	}

	private void tryOrderCommentNotificationAcknowledgment()
	{
		// make sure we aren't already in the process of acknowledging the notifications,
		// and that there actually are some notifications to ack
		if (order != null && !orderCommentNotificationAcknowledgmentRequested &&
				orderCommentNotificationCount > 0)
		{
			if (listener != null)
			{
				orderCommentNotificationAcknowledgmentRequested = true;
				listener.onRequestAcknowledgeOrderCommentNotifications(order);

				if (CyreNixApplication.loggingEnabled)
				{
					Log.d("cyrenix.log.order", "requesting order comment notification acknowledgments for order " + orderURI);
				}
			}
		}
	}

	private void tryOrderNotificationAcknowledgment()
	{
		// make sure we aren't already in the process of acknowledging the notifications,
		// and that there actually are some notifications to ack
		if (order != null && !orderNotificationAcknowledgmentRequested &&
			orderNotificationCount > 0)
		{
			if (listener != null)
			{
				orderNotificationAcknowledgmentRequested = true;
				listener.onRequestAcknowledgeOrderNotifications(order);

				if (CyreNixApplication.loggingEnabled)
				{
					Log.d("cyrenix.log.order", "requesting order notification acknowledgments for order " + orderURI);
				}
			}
		}
	}

	private void updateActionButtons()
	{
		APIClient client = Utils.getAPIClient(getActivity());

		// Every button starts hidden, so each redraw shows only what the current checks allow.
		// Action codes for hidden buttons keep their previous values.
		primaryActionButton1.setVisibility(View.GONE);
		primaryActionButton2.setVisibility(View.GONE);
		secondaryActionButton1.setVisibility(View.GONE);
		secondaryActionButton2.setVisibility(View.GONE);

		Resource user = Utils.getAuthenticatedUser(getActivity());

		boolean canBeginProcess = UserHelper.canBeginProcessOrder(order, user);
		boolean canReject = UserHelper.canRejectOrder(order, user);

		// Beginning the process takes the primary button. Reject takes the secondary one only when
		// the process cannot be begun.
		if (canBeginProcess)
		{
			primaryActionButton1.setText(R.string.text_action_initiate_accept_request);
			primaryActionButton1.setVisibility(View.VISIBLE);

			actionPrimary = ACTION_INITIATE_ACCEPT;
		}
		else if (canReject)
		{
			secondaryActionButton1.setText(R.string.text_action_reject_request);
			secondaryActionButton1.setVisibility(View.VISIBLE);

			actionSecondary = ACTION_REJECT;
		}

		// Reroute or cancel takes the secondary button whenever allowed, replacing a reject set
		// above. Example: when reject and reroute are both allowed, the secondary button ends as
		// reroute.
		if (OrderHelper.canReroute(order, client))
		{
			secondaryActionButton1.setText(R.string.text_action_reroute_request);
			secondaryActionButton1.setVisibility(View.VISIBLE);

			actionSecondary = ACTION_REROUTE;
		}
		else if (UserHelper.canCancelOrder(order, user))
		{
			secondaryActionButton1.setText(R.string.text_action_cancel_request);
			secondaryActionButton1.setVisibility(View.VISIBLE);

			actionSecondary = ACTION_CANCEL;
		}

		// Completion takes the primary button, and the label depends on delivery method and role.
		// For other roles or methods the label is not set here.
		if (UserHelper.canCompleteOrder(order))
		{
			String deliveryMethod = OrderHelper.getOrderDeliveryMethodURI(order);

			if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(deliveryMethod))
			{
				if (UserHelper.isCustomer(user))
				{
					primaryActionButton1.setText(R.string.text_action_I_have_pickedup);
				}
				else if (UserHelper.isPharmacyRepresentative(user) || UserHelper.isAdministrator(user))
				{
					primaryActionButton1.setText(R.string.text_action_customer_has_pickedup);
				}
			}
			else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(deliveryMethod))
			{
				if (UserHelper.isCustomer(user))
				{
					primaryActionButton1.setText(R.string.text_action_I_have_received);
				}
				else if (UserHelper.isPharmacyRepresentative(user) || UserHelper.isAdministrator(user))
				{
					primaryActionButton1.setText(R.string.text_action_I_have_delivered);
				}
			}

			primaryActionButton1.setVisibility(View.VISIBLE);

			actionPrimary = ACTION_COMPLETE;
		}
	}

	private void updateItemsLink()
	{
		// The items count is the number of order lines, and the section disappears when there are
		// none.
		if (orderLines != null && !orderLines.isEmpty())
		{
			itemsCountTextView.setText(String.valueOf(orderLines.size()));
			itemsSectionView.setVisibility(View.VISIBLE);
			itemsSectionDividerView.setVisibility(View.VISIBLE);
		}
		else
		{
			itemsSectionView.setVisibility(View.GONE);
			itemsSectionDividerView.setVisibility(View.GONE);
		}
	}

	private void updateMessagesLink()
	{
		// Zero is shown when there are no comments, and the section itself always stays visible so
		// notes can be added.
		int messageCount = (orderComments != null && !orderComments.isEmpty() ? orderComments.size() : 0);

		messagesCountTextView.setText(String.valueOf(messageCount));

		if (orderCommentNotificationCount > 0)
		{
			messagesNotificationCountTextView.setText(String.valueOf(orderCommentNotificationCount));
			messagesNotificationCountTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			messagesNotificationCountTextView.setVisibility(View.GONE);
		}

		messagesSectionView.setVisibility(View.VISIBLE);
		messagesSectionDividerView.setVisibility(View.VISIBLE);
	}

	private void updateOrderNotificationsBadge()
	{
		// The badge appears only for a positive count and shows the number itself.
		if (orderNotificationCount > 0)
		{
			orderStatusNotificationCountTextView.setText(String.valueOf(orderNotificationCount));
			orderStatusNotificationCountTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			orderStatusNotificationCountTextView.setVisibility(View.GONE);
		}
	}

	private void updatePrescriptionLink()
	{
		// update prescription views
		if (prescriptions == null || prescriptions.isEmpty())
		{
			prescriptionImagesSectionView.setVisibility(View.GONE);
			prescriptionImagesSectionDividerView.setVisibility(View.GONE);
		}
		else if (prescriptions.size() == 1)
		{
			Prescription prescription = prescriptions.get(0);

			if (PrescriptionHelper.isEPrescription(prescription.getResource()))
			{
				prescriptionImagesLabelTextView.setText(R.string.text_prescription);
				prescriptionImagesCountTextView.setVisibility(View.GONE);
			}
			else
			{
				prescriptionImagesLabelTextView.setText(
					R.string.text_prescription_images
				);

				prescriptionImagesCountTextView.setText(
					String.valueOf(prescription.getSnapshots().size())
				);

				prescriptionImagesCountTextView.setVisibility(View.VISIBLE);
			}

			prescriptionImagesSectionView.setVisibility(View.VISIBLE);
			prescriptionImagesSectionDividerView.setVisibility(View.VISIBLE);
		}
		else
		{
			prescriptionImagesSectionView.setVisibility(View.GONE);
			prescriptionImagesSectionDividerView.setVisibility(View.GONE);
		}
	}
}
