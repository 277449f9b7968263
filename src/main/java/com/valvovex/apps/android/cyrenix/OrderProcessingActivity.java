/*
 * Abstract base activity that changes an order's state (receive, accept, reject, complete, cancel)
 * and updates which order or prescription lines the seller can fulfill. Subclasses supply the
 * order being worked on through three abstract getters. Each action builds an Entity, starting
 * from prepareOrderUpdateEntity, and hands it to performAPIClientService with UpdateOrderOperation
 * and an operation code. The result comes back through onAPIClientOperationSuccess or
 * onAPIClientOperationFailure, which send Google Analytics events and then call empty hooks that
 * subclasses override. The reject, cancel and accept flows first open a dialog whose positive
 * action is routed back by dialog code to the matching Bundle-based action.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.UpdateOrderOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every Bundle-based action, and also completeOrder and receiveOrder, read the working order from
 * the abstract getters at the moment of the call, so a subclass must be able to answer them
 * whenever a dialog or button can fire.
 */
public abstract class OrderProcessingActivity extends CyreNixActivity {

	@Override
	public void onDialogPositiveAction(int dialogCode, Bundle data) {
		// The codes here are the ones passed to newInstance by the open*Dialog methods, so each
		// dialog's output Bundle reaches the action that knows how to read it; any other code goes
		// to the superclass.
		switch (dialogCode) {
		case Constants.DIALOGCODE_ACCEPTORDER:
			acceptOrder(data);
			break;
		case Constants.DIALOGCODE_REJECTORDER:
			rejectOrder(data);
			break;
		case Constants.DIALOGCODE_CANCELORDER:
			cancelOrder(data);
			break;
		default:
			super.onDialogPositiveAction(dialogCode, data);
			break;
		}
	}
	
	@Override
	public void onAPIClientOperationSuccess(int operationCode, Bundle data) {
		
		Resource order;
		List<OrderLine> orderLines;
		
		// Order line updates
		if (operationCode == Constants.APICLIENT_OPERATION_CODE_UPDATE_ORDERLINES_ACCEPT_STATUS) {
			onUpdateOrderLineAcceptStatusesSuccess(UpdateOrderOperation.getOrder(data, this), UpdateOrderOperation.getOrderLines(data));
		}
		// Prescription Updates
		else if (operationCode == R.id.apiClientOperation_updatePrescriptionLinesAcceptStatus) {
			onUpdatePrescriptionLineAcceptStatusesSuccess(UpdateOrderOperation.getOrder(data, this), UpdateOrderOperation.getPrescriptions(data));
		}
		else {
			// Each status case sends its analytics events first and only then calls its
			// on...Success hook, so a subclass hook always runs after reporting.
			switch (operationCode) {
			
			case Constants.APICLIENT_OPERATION_CODE_RECEIVE_ORDER:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_update_status, R.string.ga_label_received, this);
				order = UpdateOrderOperation.getOrder(data, this);
				// Calculate how long it took the order to be received after being submitted
				Date orderDate = OrderHelper.getOrderDate(order);
				Date orderLastUpdateDate = OrderHelper.getOrderLastUpdateDate(order);
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_to_receive_request, 
						Utils.getTimeDiffMins(orderDate, orderLastUpdateDate), this);
				onReceiveOrderSuccess(order);
				break;
				
			case Constants.APICLIENT_OPERATION_CODE_ACCEPT_ORDER:
				order = UpdateOrderOperation.getOrder(data, this);
				orderLines = UpdateOrderOperation.getOrderLines(data);
				// The accept analytics are computed from the returned order itself (its
				// prescriptions and OrderHelper.getOrderLines), not from the orderLines read out
				// of the bundle, which go only to the hook.
				sendGoogleAnalyticsEventsForAccept(order);
				onAcceptOrderSuccess(order, orderLines);
				break;
				
			case Constants.APICLIENT_OPERATION_CODE_REJECT_ORDER:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_update_status, R.string.ga_label_rejected, this);
				order = UpdateOrderOperation.getOrder(data, this);
				// Calculate how long it took for the request to be rejected since it was submitted
				orderDate = OrderHelper.getOrderDate(order);
				orderLastUpdateDate = OrderHelper.getOrderLastUpdateDate(order);
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_to_reject_request_after_submission, 
						Utils.getTimeDiffMins(orderDate, orderLastUpdateDate), this);
				
				onRejectOrderSuccess(order);
				break;
				
			case Constants.APICLIENT_OPERATION_CODE_COMPLETE_ORDER:
				// Send an event to GA about who completed the request
				if (UserHelper.isCustomer(Utils.getAuthenticatedUser(this))) {
					GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_update_status, R.string.ga_label_completed_by_customer, this);
				}
				else if (UserHelper.isPharmacyRepresentative(Utils.getAuthenticatedUser(this))) {
					GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_update_status, R.string.ga_label_completed_by_pharmacy, this);
				}
				// A user who is neither a customer nor a pharmacy representative sends no
				// who-completed event but still gets the timing events below.
				order = UpdateOrderOperation.getOrder(data, this);
				orderLastUpdateDate = OrderHelper.getOrderLastUpdateDate(order);
				// Calculate how long it took for the request to be completed since it was delivered / picked up and since it was submitted
				Date deliveryDate;
				Date pickupDate;
				// Only Mail and PickUpInStore produce a delivery or pickup timing event; for any
				// other method control falls through to the submission timing.
				switch (OrderHelper.getOrderDeliveryMethod(order)) {
					case Mail:
						deliveryDate = OrderHelper.getOrderDeliveryTime(order);
						GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_to_complete_request_after_delivery, 
								Utils.getTimeDiffMins(deliveryDate, orderLastUpdateDate), this);
						break;
					case PickUpInStore:
						pickupDate = OrderHelper.getOrderPickupTime(order);
						GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_to_complete_request_after_pickup, 
								Utils.getTimeDiffMins(pickupDate, orderLastUpdateDate), this);
						break;
				}
				orderDate = OrderHelper.getOrderDate(order);
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_to_complete_request_after_submission, 
						Utils.getTimeDiffMins(orderDate, orderLastUpdateDate), this);
				
				onCompleteOrderSuccess(order);
				break;
				
			case Constants.APICLIENT_OPERATION_CODE_CANCEL_ORDER:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_update_status, R.string.ga_label_canceled, this);
				order = UpdateOrderOperation.getOrder(data, this);
				// Calculate how long it took for the request to be canceled since it was submitted
				orderDate = OrderHelper.getOrderDate(order);
				orderLastUpdateDate = OrderHelper.getOrderLastUpdateDate(order);
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_to_cancel_request, 
						Utils.getTimeDiffMins(orderDate, orderLastUpdateDate), this);
				
				onCancelOrderSuccess(order);
				break;
				
			default:
				super.onAPIClientOperationSuccess(operationCode, data);
				break;
			}
		}
	}
	
	@Override
	public void onAPIClientOperationFailure(int operationCode, IOException error, Entity data) {
		// The hooks run only for the two line-acceptance codes, but unlike on success the
		// superclass is called afterwards for every code, including these two.
		if (operationCode == Constants.APICLIENT_OPERATION_CODE_UPDATE_ORDERLINES_ACCEPT_STATUS) {
			onUpdateOrderLineAcceptStatusesFailure(data);
		}
		else if (operationCode == R.id.apiClientOperation_updatePrescriptionLinesAcceptStatus) {
			onUpdatePrescriptionLineAcceptStatusesFailure(data);
		}
		
		super.onAPIClientOperationFailure(operationCode, error, data);
	}
		
	
	/**
	 * acceptOrder(Bundle) falls back to the order's own delivery method when
	 * getWorkingOrderDeliveryMethodURI() returns null and the order is non-null.
	 */
	protected abstract Resource getWorkingOrder();
	protected abstract Uri getWorkingOrderURI();
	protected abstract String getWorkingOrderDeliveryMethodURI();
	
	/**
	 * Builds the accept request from caller-supplied values instead of the dialog bundle and
	 * targets the order's own URI. prescriptionPickupTime must be non-null for pickup and mail
	 * orders, and the invoice total is always written, so estimatedOrderTotal must be non-null
	 * here, unlike in the Bundle overload.
	 */
	protected void acceptOrder(Resource order, List<Prescription> orderPrescriptions, List<OrderLine> orderLines, String comment,
			boolean isExpectedPickupTimeTodayByDefault,
			boolean partialPrescriptionFill, Date prescriptionPickupTime, 
			BigDecimal estimatedOrderTotal, String estimatedOrderTotalCurrency) {
		Entity entity = prepareOrderUpdateEntity("http://schema.org/OrderProcessing", comment);
		String deliveryMethodURI = OrderHelper.getOrderDeliveryMethodURI(order);
		// The time is sent as epoch milliseconds: as pickupTime for pickup orders, or as
		// orderDelivery.expectedArrivalFrom for mail orders; any other delivery method sends no
		// time.
		if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(deliveryMethodURI)) {
			entity.setDataForProperty("pickupTime", String.valueOf(prescriptionPickupTime.getTime()));
		}
		else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(deliveryMethodURI)) {
			entity.newObjectForProperty("orderDelivery")
				.setDataForProperty("expectedArrivalFrom", String.valueOf(prescriptionPickupTime.getTime()));
		}
		if (partialPrescriptionFill) {
			// The flag is written only when true, so a full fill is expressed by leaving
			// partialFill out.
			entity.setAdditionalProperty("partialFill", "true");
		}
		
		// If OrderPrescriptions were specified, then add lines to be updated with acceptance status
		if (orderPrescriptions != null && !orderPrescriptions.isEmpty()) {
			// Only the first prescription is used. Each of its lines is re-sent with its position
			// and current sellerCanFulfill value; for example, lines numbered 1 and 2 give two
			// line objects under ordersItemsOn with positions "1" and "2".
			Resource prescription = orderPrescriptions.get(0).getResource();
			
			List<Entity> prescriptionLines = PrescriptionHelper.getLines(prescription);
			if (prescription != null && prescriptionLines != null) {
				Entity orderPrescription = prescription.withURIOnly();
				entity.addObjectForProperty("ordersItemsOn", orderPrescription);
				Entity line;
				for (int i = 0; i < prescriptionLines.size(); i++) {
					line = prescriptionLines.get(i);
					orderPrescription.newObjectForProperty("cyrenix", "line")
						.setDataForProperty("position", String.valueOf(PrescriptionHelper.getLineNo(line)))
						.setDataForProperty("cyrenix", "sellerCanFulfill", String.valueOf(PrescriptionHelper.getSellerCanFulfill(line)));
				}
			}
		}
		// This is assuming the Accepted property of the order lines has already been populated and is not-null
		if (orderLines != null && !orderLines.isEmpty()) {
			for (OrderLine orderLine : orderLines) {
				entity.addObjectForProperty("orderedItem", 
						orderLine.getResource().withURIOnly().setDataForProperty("sellerCanFulfill", orderLine.getAccepted().toString()));
			}
		}
		// The total goes under partOfInvoice.totalPaymentDue; BigDecimal.toString keeps the scale,
		// so 12.50 is sent as "12.50", with the currency alongside.
		entity.newObjectForProperty("partOfInvoice")
			.newObjectForProperty("totalPaymentDue")
			.setDataForProperty("price", estimatedOrderTotal.toString())
				.setDataForProperty("priceCurrency", estimatedOrderTotalCurrency);
		
		// The URI is parsed from the order's own URI, whereas the Bundle overload uses
		// getWorkingOrderURI().
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_ACCEPT_ORDER, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(order, Uri.parse(order.getURI().toString()), entity, null), R.string.text_processing);
	}
	
	/**
	 * Reads the values chosen in the accept dialog. The delivery-method URI comes from the
	 * subclass, or else from the working order; if both are null, no time property is written even
	 * when a pickup time was chosen.
	 */
	protected void acceptOrder(Bundle data) {
		Resource order = getWorkingOrder();
		Uri orderURI = getWorkingOrderURI();
		String deliveryMethodURI = getWorkingOrderDeliveryMethodURI();
		String comment = AcceptOrderDialogFragment.getComment(data);
		Entity entity = prepareOrderUpdateEntity("http://schema.org/OrderProcessing", comment);
		Date pickupTime = AcceptOrderDialogFragment.getPickupTime(data);
		// No time is sent when the dialog returned none; for example, a mail order with a chosen
		// time T sends orderDelivery.expectedArrivalFrom set to T.getTime().
		if (pickupTime != null) {
			if (order != null && deliveryMethodURI == null) {
				deliveryMethodURI = OrderHelper.getOrderDeliveryMethodURI(order);
			}
			if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(deliveryMethodURI)) {
				entity.setDataForProperty("pickupTime", String.valueOf(pickupTime.getTime()));
			}
			else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(deliveryMethodURI)) {
				entity.newObjectForProperty("orderDelivery")
					.setDataForProperty("expectedArrivalFrom", String.valueOf(pickupTime.getTime()));
			}
		}
		if (AcceptOrderDialogFragment.isPartialFill(data)) {
			entity.setAdditionalProperty("partialFill", "true");
		}
		BigDecimal orderTotal = AcceptOrderDialogFragment.getEstimatedOrderTotal(data);
		// The invoice block is added only when the dialog returned a total, so an accept without
		// an estimate carries no partOfInvoice.
		if (orderTotal != null) {
			entity.newObjectForProperty("partOfInvoice")
				.newObjectForProperty("totalPaymentDue")
				.setDataForProperty("price", orderTotal.toString())
					.setDataForProperty("priceCurrency",
							AcceptOrderDialogFragment.getEstimatedOrderTotalCurrency(data));
		}
		
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_ACCEPT_ORDER, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(order, orderURI, entity, null), R.string.text_processing);
	}
	
	
	
	protected void callCustomer(String customerPhoneNumber) {
		launchDialer(customerPhoneNumber);
	}
	
	protected void callPharmacy(String pharmacyPhoneNumber) {
		launchDialer(pharmacyPhoneNumber);
	}
	
	/**
	 * The email subject embeds the order's modify date formatted by Utils.buildDateString.
	 */
	protected void messageCustomer(String customerEmail, Date order_modifyDate) {
		String subject = getString(R.string.text_emailsubject_regarding_your_order, Utils.buildDateString(order_modifyDate, this));
		launchEmailer(customerEmail, subject);
	}

	/**
	 * Sends the OrderComplete status with no comment for the working order; the reply is handled
	 * by the COMPLETE_ORDER case.
	 */
	protected void completeOrder() {	
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_COMPLETE_ORDER, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(getWorkingOrder(), getWorkingOrderURI(), 
						prepareOrderUpdateEntity("http://cyrenix.com/vocab#OrderComplete", null), null), R.string.text_processing);
	}
	
	/**
	 * The cancel dialog does not require a comment, so getComment may return null, and then no
	 * comment object is added.
	 */
	protected void cancelOrder(Bundle data) {
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_CANCEL_ORDER, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(getWorkingOrder(), getWorkingOrderURI(), 
						prepareOrderUpdateEntity("http://schema.org/OrderCancelled", 
								CancelOrderDialogFragment.getComment(data)), null), R.string.text_processing);
	}
	
	protected void openAcceptOrderDialog() {
		// The delivery-method URI is passed to the accept dialog at creation time, before the user
		// has chosen anything.
		openDialog(AcceptOrderDialogFragment.newInstance(Constants.DIALOGCODE_ACCEPTORDER, getWorkingOrderDeliveryMethodURI()), AcceptOrderDialogFragment.TAG);
	}
	
	protected void openRejectOrderDialog() {
		// This dialog sets the comment-required flag, so a reject can only be confirmed with a
		// comment.
		openDialog(RejectOrderDialogFragment.newInstance(Constants.DIALOGCODE_REJECTORDER), RejectOrderDialogFragment.TAG);
	}
	
	protected void openCancelOrderDialog() {
		openDialog(CancelOrderDialogFragment.newInstance(Constants.DIALOGCODE_CANCELORDER), CancelOrderDialogFragment.TAG);
	}
	
	/**
	 * Every status request starts here with a new entity from the shared API client. orderStatus
	 * is always set, and comment.text is added only for a non-null comment.
	 */
	protected Entity prepareOrderUpdateEntity(String orderStatus, String comment) {
		APIClient apiClient = Utils.getAPIClient(this);
		Entity entity = apiClient.newEntity();
		entity.setDataForProperty("orderStatus", orderStatus);
		if (comment != null) {
			entity.newObjectForProperty("comment").setDataForProperty("text", comment);
		}
		return entity;
	}
	
	/**
	 * Empty hooks for subclasses to override; they are called only after the analytics for their
	 * operation code have been sent.
	 */
	protected void onUpdatePrescriptionLineAcceptStatusesSuccess(Resource order, List<Prescription> prescriptions) {}
	protected void onUpdatePrescriptionLineAcceptStatusesFailure(Entity errorData) {}
	
	protected void onUpdateOrderLineAcceptStatusesSuccess(Resource order, List<OrderLine> orderLines) {}
	protected void onUpdateOrderLineAcceptStatusesFailure(Entity errorData) {}
	
	protected void onReceiveOrderSuccess(Resource order) {}
	protected void onAcceptOrderSuccess(Resource order, List<OrderLine> orderLines) {}
	protected void onRejectOrderSuccess(Resource order) {}
	protected void onCompleteOrderSuccess(Resource order) {}
	protected void onCancelOrderSuccess(Resource order) {}
	
	
	protected void receiveOrder() {
		// Passes 0 as the last argument where the other actions pass R.string.text_processing.
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_RECEIVE_ORDER, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(getWorkingOrder(), getWorkingOrderURI(), 
						prepareOrderUpdateEntity("http://cyrenix.com/vocab#OrderReceived", null), null), 0);
	}
	
	/**
	 * Rejects the given order at its own URI instead of the working order; the comment goes
	 * through prepareOrderUpdateEntity as in the Bundle overload.
	 */
	protected void rejectOrder(Resource order, List<OrderLine> orderLines, String comment) {
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REJECT_ORDER, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(order, Uri.parse(order.getURI().toString()), 
						prepareOrderUpdateEntity("http://cyrenix.com/vocab#OrderRejected", comment), null), R.string.text_processing);
	}
	
	/**
	 * Uses the comment from the reject dialog; because that dialog requires a comment, this path
	 * normally carries one.
	 */
	protected void rejectOrder(Bundle data) {
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REJECT_ORDER, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(getWorkingOrder(), getWorkingOrderURI(), 
						prepareOrderUpdateEntity("http://cyrenix.com/vocab#OrderRejected", 
								RejectOrderDialogFragment.getComment(data)), null), R.string.text_processing);
	}
	
	/**
	 * Writes the same accepted flag onto every given line in a single request. orderLines must be
	 * non-null; an empty list sends an entity with no orderedItem entries. Null is passed for the
	 * URI where the status actions pass one.
	 */
	protected void updateOrderLineAcceptStatuses(Resource order, List<OrderLine> orderLines, boolean accepted) {
		APIClient apiClient = Utils.getAPIClient(this);
		Entity entity = apiClient.newEntity();
		for (OrderLine orderLine : orderLines) {
			// Each line resource is given the current API client before withURIOnly is called on
			// it.
			orderLine.getResource().setAPIClient(apiClient);
			entity.addObjectForProperty("orderedItem", 
					orderLine.getResource().withURIOnly().setDataForProperty("sellerCanFulfill", String.valueOf(accepted)));
		}
		
		performAPIClientService(Constants.APICLIENT_OPERATION_CODE_UPDATE_ORDERLINES_ACCEPT_STATUS, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(order, null, entity, null), R.string.text_processing);
	}
	
	protected void updatePrescriptionLineAcceptStatuses(Resource order, List<Prescription> orderPrescriptions, Resource prescription, Entity line,
			boolean accepted) {
		Entity entity = Utils.getAPIClient(this).newEntity();
		Entity orderPrescription = prescription.withURIOnly();
		entity.addObjectForProperty("ordersItemsOn", orderPrescription);
		
		// Update the given line, or all lines if none was given, skipping lines fulfilled by a pharmacy
		// other than the authenticated user's pharmacy
		List<Entity> prescriptionLines = line != null ? Collections.singletonList(line) : PrescriptionHelper.getLines(prescription);
		// The authenticated user must have a pharmacy. Its URI is compared with Uri.equals, so a
		// line with no fulfilled-by URI is included, while a line fulfilled by another pharmacy is
		// left out of the request.
		Uri userPharmacyURI = Uri.parse(UserHelper.getPharmacy(Utils.getAuthenticatedUser(this)).getURI().toString());
		Uri fulfilledByURI;
		for (Entity currentLine : prescriptionLines) {
			fulfilledByURI = PrescriptionHelper.getFulfilledByUri(currentLine);
			if (fulfilledByURI == null || fulfilledByURI.equals(userPharmacyURI)) {
				orderPrescription.newObjectForProperty("cyrenix", "line")
					.setDataForProperty("position", String.valueOf(PrescriptionHelper.getLineNo(currentLine)))
					.setDataForProperty("cyrenix", "sellerCanFulfill", String.valueOf(accepted));
			}
		}
		
		// orderPrescriptions goes into the operation input, and the success path reads the
		// prescriptions back with UpdateOrderOperation.getPrescriptions.
		performAPIClientService(R.id.apiClientOperation_updatePrescriptionLinesAcceptStatus, UpdateOrderOperation.class, 
				UpdateOrderOperation.prepareInput(order, null, entity, orderPrescriptions), R.string.text_processing);
	}
	
	/**
	 * Reports an accepted order: the fill type, line counts, time to acceptance and the expected
	 * wait until delivery or pickup.
	 */
	private void sendGoogleAnalyticsEventsForAccept(Resource order) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_update_status, R.string.ga_label_accepted, this);
		
		// Report whether the prescription is filled partially or fully
		CollectionResource orderPrescriptions = OrderHelper.getOrderPrescriptions(order);
		if (orderPrescriptions != null && orderPrescriptions.getMemberCount() > 0) {
			// Only the first prescription decides between the partial-fill and full-fill events.
			if (PrescriptionHelper.isPartiallyFilled((Resource) orderPrescriptions.getMemberAt(0))) {
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_accept_request, R.string.ga_label_partial_prescription_fill, this);
			}
			else {
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_accept_request, R.string.ga_label_full_prescription_fill, this);
			}
		}
		
		// Report how many order lines were accepted and rejected (lines without a status are not counted)
		List<OrderLine> orderLines = OrderHelper.getOrderLines(order);
		if (orderLines != null && !orderLines.isEmpty()) {
			int acceptedCount = 0;
			int rejectedCount = 0;
			for (OrderLine orderLine : orderLines) {
				// For example, lines flagged true, true, false and null give acceptedCount 2 and
				// rejectedCount 1, and a count of zero sends no event.
				if (orderLine.getAccepted() != null) {
					if (orderLine.getAccepted()) {
						acceptedCount++;
					}
					else {
						rejectedCount++;
					}
				}
			}
			if (acceptedCount > 0) {
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_accept_request, R.string.ga_label_accept_item_count, 
						Long.valueOf(acceptedCount), this);
			}
			if (rejectedCount > 0) {
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_accept_request, R.string.ga_label_reject_item_count, 
						Long.valueOf(rejectedCount), this);
			}
		}
		
		// Calculate how long it took for the request to be accepted since it was submitted
		Date orderDate = OrderHelper.getOrderDate(order);
		Date orderLastUpdateDate = OrderHelper.getOrderLastUpdateDate(order);
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_to_accept_request_after_submission, 
				Utils.getTimeDiffMins(orderDate, orderLastUpdateDate), this);
		
		// Calculate the expected time until delivery / pickup from submission and from acceptance
		switch (OrderHelper.getOrderDeliveryMethod(order)) {
			case Mail:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_from_submission_to_delivery, 
						Utils.getTimeDiffMins(OrderHelper.getOrderDate(order), OrderHelper.getOrderDeliveryTime(order)), this);
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_from_acceptance_to_delivery, 
						Utils.getTimeDiffMins(OrderHelper.getOrderLastUpdateDate(order), OrderHelper.getOrderDeliveryTime(order)), this);
				break;
			case PickUpInStore:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_from_submission_to_pickup, 
						Utils.getTimeDiffMins(OrderHelper.getOrderDate(order), OrderHelper.getOrderPickupTime(order)), this);
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_request, R.string.ga_action_statistics, R.string.ga_label_minutes_from_acceptance_to_pickup, 
						Utils.getTimeDiffMins(OrderHelper.getOrderLastUpdateDate(order), OrderHelper.getOrderPickupTime(order)), this);
				break;
		}
	}
	
	/**
	 * Reject dialog that requires a comment: its positive button stays disabled until the comment
	 * field passes Utils.checkRequiredFields.
	 */
	public static class RejectOrderDialogFragment extends ChangeOrderStateWithCommentsDialogFragment {
		
		/**
		 * The fully qualified class name serves as the fragment tag given to openDialog.
		 */
		public static final String TAG = RejectOrderDialogFragment.class.getName();

		public static RejectOrderDialogFragment newInstance(int dialogCode) {
			RejectOrderDialogFragment frag = new RejectOrderDialogFragment();
			
			Bundle args = new Bundle();
			args.putInt("com.valvovex.data.dialogCode", dialogCode);
			args.putInt("com.valvovex.data.dialogTitleResId", R.string.text_reject_order_dialog_title);
			args.putInt("com.valvovex.data.dialogMessageResId", R.string.text_reject_order_add_notes);
			args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_reject);
			args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
			// The flag is read from the arguments by createDialog and onEditorAction to gate
			// confirmation on a non-empty comment.
			args.putBoolean(ChangeOrderStateWithCommentsDialogFragment.BUNDLEKEY_COMMENT_REQUIRED, true);
			frag.setArguments(args);
			
			return frag;
		}
	}
	
	/**
	 * Cancel dialog with Yes/No buttons. It omits the comment-required flag, which is read with a
	 * default of false, so any comment is optional.
	 */
	public static class CancelOrderDialogFragment extends ChangeOrderStateWithCommentsDialogFragment {
		
		public static final String TAG = CancelOrderDialogFragment.class.getName();

		public static CancelOrderDialogFragment newInstance(int dialogCode) {
			CancelOrderDialogFragment frag = new CancelOrderDialogFragment();
			
			Bundle args = new Bundle();
			args.putInt("com.valvovex.data.dialogCode", dialogCode);
			args.putInt("com.valvovex.data.dialogTitleResId", R.string.text_cancel_order_dialog_title);
			args.putInt("com.valvovex.data.dialogMessageResId", R.string.text_cancel_order_are_you_sure);
			args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_yes);
			args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_no);
			frag.setArguments(args);
			
			return frag;
		}
	}
	
	/**
	 * Shared comment dialog for reject and cancel. It inflates the comment layout, optionally
	 * blocks confirmation until a comment is entered, lets the keyboard's send action confirm, and
	 * returns the comment under an output key that getComment reads.
	 */
	private static abstract class ChangeOrderStateWithCommentsDialogFragment extends ExtendedDialogFragment implements TextView.OnEditorActionListener {

		/**
		 * The input key is read from the fragment arguments; the output key is used only in the
		 * result bundle built by createPositiveDialogDataBundle.
		 */
		protected static final String BUNDLEKEY_COMMENT_REQUIRED = "com.valvovex.data.input.commentRequired";
		private static final String BUNDLEKEY_COMMENT = "com.valvovex.data.output.comment";
		
		/**
		 * Assigned in createDialog and read by onEditorAction and createPositiveDialogDataBundle.
		 */
		private EditText commentEditText;
		
		public static String getComment(Bundle outputData) {
			return outputData.getString(BUNDLEKEY_COMMENT);
		}
		
		@Override
		protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle args) {
			View dialogContentView = layoutInflater.inflate(R.layout.dialogcontent_order_comment, null);
			EditText commentEditText = (EditText) dialogContentView.findViewById(R.id.edittext_comment);
			// Registers this fragment as the editor-action listener, so onEditorAction sees the
			// keyboard's send action.
			commentEditText.setOnEditorActionListener(this);
			
			return dialogContentView;
		}
		
		@Override
		protected Dialog createDialog(View dialogContentView, Bundle args) {

			Dialog dlg = super.createDialog(dialogContentView, args);

			commentEditText = (EditText) dialogContentView.findViewById(R.id.edittext_comment);
			// When a comment is required, the positive button starts disabled and every text
			// change re-checks it, so clearing the field disables it again.
			if (getArguments().getBoolean(BUNDLEKEY_COMMENT_REQUIRED, false)) {
				// Disable positive button by default
				setPositiveButtonEnabled(false);
				// Wire up text change listener
				commentEditText.addTextChangedListener(new TextWatcherAdapter() {
					@Override
					public void afterTextChanged(Editable s) {
						boolean valid = Utils.checkRequiredFields(commentEditText);
						setPositiveButtonEnabled(valid);
					}
				});
			}
			
			return dlg;
		}
		
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			// The send action acts like the positive button. With a required but empty comment it
			// consumes the action and keeps the dialog open; otherwise it fires the positive
			// action and dismisses. Other actions return false so default handling runs.
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				if (getArguments().getBoolean(BUNDLEKEY_COMMENT_REQUIRED, false)
						&& !Utils.checkRequiredFields(commentEditText)) {
					return true;
				}
				onPositiveButtonClicked();
				dismiss();
				return true;
			}
			return false;
		}
		
		@Override
		protected Bundle createPositiveDialogDataBundle(View dialogContentView) {
			Bundle data = new Bundle();
			final String comment = Utils.getFieldValue(commentEditText);
			// A null field value leaves the key absent, so getComment returns null and
			// prepareOrderUpdateEntity adds no comment object.
			if (comment != null) {
				data.putString(BUNDLEKEY_COMMENT, comment);
			}
			return data;
		}
	}
}
