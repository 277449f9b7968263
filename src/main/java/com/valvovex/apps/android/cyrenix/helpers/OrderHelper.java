/*
 * Static helpers that read order fields out of client Entity and Resource objects and turn them
 * into UI values and permission decisions. Most getters look up one named property and return null
 * when it is missing, parsing dates from epoch-millisecond strings and amounts into BigDecimal.
 * Status methods compare getOrderStatusURI with fixed status URIs: new and received mean pending,
 * processing means in progress, and complete, rejected and cancelled are final. Permission checks
 * combine the user's relation to the order (customer or pharmacy representative), the server's
 * PATCH or POST permission, and a pending status. The class holds no state and cannot be
 * instantiated.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderHelper
{
	/**
	 * Notes are allowed when the order's comment resource permits POST; the order must carry a
	 * comment resource, since the result is dereferenced directly.
	 */
	public static boolean canAddNotes(final Resource order)
	{
		Resource comment = (Resource) order.getObjectForProperty("comment");

		return comment.canPost();
	}

	/**
	 * True only when the user belongs to the order's pharmacy, the server allows PATCH on the
	 * order, and the status is OrderNew or OrderReceived; processing and final statuses give
	 * false.
	 */
	public static boolean canApproveOrRejectLines(
		final Resource order, final Resource authenticatedUser)
	{
		if (!isPharmacyRepresentativeForOrder(authenticatedUser, order)) return false;

		if (!order.canPatch()) return false;

		String orderStatusURI = getOrderStatusURI(order);
		if ("http://cyrenix.com/vocab#OrderNew".equals(orderStatusURI) ||
			"http://cyrenix.com/vocab#OrderReceived".equals(orderStatusURI))
		{
			return true;
		}

		return false;
	}

	/**
	 * Requires the same three conditions as canApproveOrRejectLines: pharmacy membership, PATCH
	 * permission and a pending status.
	 */
	public static boolean canApproveOrRejectPrescriptionLines(
		final Resource order, final Resource authenticatedUser)
	{
		if (!isPharmacyRepresentativeForOrder(authenticatedUser, order)) return false;

		if (!order.canPatch()) return false;

		String orderStatusURI = getOrderStatusURI(order);
		if ("http://cyrenix.com/vocab#OrderNew".equals(orderStatusURI) ||
			"http://cyrenix.com/vocab#OrderReceived".equals(orderStatusURI))
		{
			return true;
		}

		return false;
	}

	/**
	 * Rerouting needs a signed-in user who is not the order's customer, PATCH permission on the
	 * order, a pending status, and an appObjectOrder resource on the API entry point that accepts
	 * POST; the first failing check returns false.
	 */
	public static boolean canReroute(final Resource order, final APIClient apiClient)
	{
		final Resource authenticatedUser = apiClient.getAuthenticatedUser();
		if (authenticatedUser == null) return false;
		// The order's own customer can never reroute it.
		if (authenticatedUser.getURI().equals(getCustomer(order).getURI())) return false;

		if (!order.canPatch()) return false;

		String orderStatusURI = getOrderStatusURI(order);
		if (!("http://cyrenix.com/vocab#OrderNew".equals(orderStatusURI) ||
			"http://cyrenix.com/vocab#OrderReceived".equals(orderStatusURI)))
		{
			return false;
		}

		final Resource entrPoint = apiClient.getEntryPoint();

		// This permission is looked up on the API entry point, not on the order itself.
		Resource representation = (Resource) entrPoint.getObjectForProperty("cyrenix", "appObjectOrder");
		if (representation == null) return false;

		if (representation.canPost() == false) return false;

		return true;
	}

	public static Resource getCustomer(final Entity entity)
	{
		return (Resource) entity.getObjectForProperty("customer");
	}

	/**
	 * The string is parsed exactly, with no rounding or scale change; a missing value gives null
	 * and a non-numeric one throws NumberFormatException.
	 */
	public static BigDecimal getDiscount(final Entity order)
	{
		final String val = order.getDataForProperty("discount");

		return (val != null ? new BigDecimal(val) : null);
	}

	/**
	 * Falls back to the device locale's currency when the order names none.
	 */
	public static String getDiscountCurrency(final Entity order, final Context context)
	{
		final String val = order.getDataForProperty("discountCurrency");

		return (val != null ? val : LocalesHelper.getCurrencyCode(context));
	}

	/**
	 * Dates are stored as epoch milliseconds in string form, so "0" gives 1970-01-01T00:00:00Z.
	 */
	public static Date getOrderDate(final Entity order)
	{
		final String val = order.getDataForProperty("orderDate");

		return (val != null ? new Date(Long.parseLong(val)) : null);
	}

	/**
	 * The address sits under orderDelivery, so the result is null if either level is missing.
	 */
	public static Entity getOrderDeliveryAddress(final Entity order)
	{
		final Entity orderDelivery = order.getObjectForProperty("orderDelivery");
		if (orderDelivery == null) return null;

		return orderDelivery.getObjectForProperty("deliveryAddress");
	}

	public static URI getOrderDeliveryAddressURI(final Entity order)
	{
		final Entity orderDeliveryAddress = getOrderDeliveryAddress(order);
		// Only a Resource has a URI; an address that is a plain Entity yields null.
		if (orderDeliveryAddress == null || !(orderDeliveryAddress instanceof Resource))
			return null;

		return ((Resource) orderDeliveryAddress).getURI();
	}

	/**
	 * Unknown delivery mode URIs give null, the same as a missing one.
	 */
	public static DeliveryMethod getOrderDeliveryMethod(final Entity order)
	{
		final String deliveryMethodURI = getOrderDeliveryMethodURI(order);
		if (deliveryMethodURI == null) return null;

		switch (deliveryMethodURI)
		{
			case "http://purl.org/goodrelations/v1#DeliveryModeMail":
				return DeliveryMethod.Mail;
			case "http://purl.org/goodrelations/v1#DeliveryModePickUp":
				return DeliveryMethod.PickUpInStore;
			default:
				return null;
		}
	}

	public static Entity getOrderDeliveryMethodEntity(final Entity order)
	{
		return order.getObjectForProperty("orderDelivery");
	}

	public static String getOrderDeliveryMethodURI(final Entity order)
	{
		// The orderDelivery entity passed to PharmacyHelper may be null when the order has no
		// delivery data.
		return PharmacyHelper.getDeliveryMethodURI(getOrderDeliveryMethodEntity(order));
	}

	public static Date getOrderDeliveryTime(final Entity order)
	{
		final Entity orderDelivery = order.getObjectForProperty("orderDelivery");
		if (orderDelivery == null) return null;

		// The delivery time shown is the expectedArrivalFrom value of orderDelivery, in epoch
		// milliseconds.
		final String val = orderDelivery.getDataForProperty("expectedArrivalFrom");

		return (val != null ? new Date(Long.parseLong(val)) : null);
	}

	/**
	 * Follows partOfInvoice, then totalPaymentDue, then price, returning null at the first missing
	 * step.
	 */
	public static MonetaryAmount getOrderEstimatedTotal(final Entity order)
	{
		final Entity partOfInvoice = order.getObjectForProperty("partOfInvoice");
		if (partOfInvoice == null) return null;

		final Entity totalPaymentDue = partOfInvoice.getObjectForProperty("totalPaymentDue");
		if (totalPaymentDue == null) return null;

		final String val = totalPaymentDue.getDataForProperty("price");
		if (val == null) return null;

		// Rounded to two decimals with HALF_EVEN: "10.125" becomes 10.12 and "10.135" becomes
		// 10.14. The currency is passed on as found, possibly null.
		return new MonetaryAmount(new BigDecimal(val).setScale(2, RoundingMode.HALF_EVEN),
			totalPaymentDue.getDataForProperty("priceCurrency"));
	}

	public static Date getOrderLastUpdateDate(final Entity order)
	{
		final String val = order.getDataForProperty("dateModified");

		return (val != null ? new Date(Long.parseLong(val)) : null);
	}

	/**
	 * Returns null, not an empty list, when there is no orderedItem collection or it has no
	 * members. Each member must carry an orderedItem and an orderQuantity.
	 */
	public static List<OrderLine> getOrderLines(final Entity order)
	{
		final CollectionResource collection =
			(CollectionResource) order.getObjectForProperty("orderedItem");
		if (collection == null || collection.getMemberCount() <= 0) return null;

		final List<OrderLine> lines = new ArrayList<OrderLine>(collection.getMemberCount());
		for (Entity member: collection)
		{
			final Entity orderedItem = member.getObjectForProperty("orderedItem");

			// Parsing through BigDecimal accepts values such as "2.0"; intValue truncates, so
			// "2.7" gives 2.
			final int quantity = new BigDecimal(
				member.getDataForProperty("orderQuantity")).intValue();

			String sellerCanFulfill = member.getDataForProperty("cyrenix", "sellerCanFulfill");

			// Tri-state: null when the server has not set sellerCanFulfill, otherwise true only
			// for the text "true" in any letter case.
			Boolean accepted = null;

			if (sellerCanFulfill != null)
			{
				accepted = Boolean.valueOf(sellerCanFulfill);
			}

			// Items that are Resources are linked as products; other items keep only their name.
			if (orderedItem instanceof Resource)
			{
				lines.add(new OrderLine(null, (Resource) orderedItem, quantity,
					(Resource) member, accepted));
			}
			else
			{
				String name = orderedItem.getDataForProperty("name");

				lines.add(new OrderLine(name, null, quantity, (Resource) member, accepted));
			}
		}

		return lines;
	}

	public static String getOrderNumber(final Entity order)
	{
		return order.getDataForProperty("orderNumber");
	}

	public static Date getOrderPickupTime(final Entity order)
	{
		final String val = order.getDataForProperty("pickupTime");

		return (val != null ? new Date(Long.parseLong(val)) : null);
	}

	public static CollectionResource getOrderPrescriptions(Entity entity)
	{
		return (CollectionResource) entity.getObjectForProperty("cyrenix", "ordersItemsOn");
	}

	/**
	 * Pending and processing share one icon, rejected and cancelled another; other statuses return
	 * 0, meaning no drawable. The status must be non-null because switching on a String calls its
	 * hashCode.
	 */
	public static int getOrderStatusIcon(final Entity order)
	{
		final String statusURI = getOrderStatusURI(order);

		switch (statusURI)
		{
			case "http://schema.org/OrderProcessing":
			case "http://cyrenix.com/vocab#OrderNew":
			case "http://cyrenix.com/vocab#OrderReceived":
				return R.drawable.ic_order_processing;

			case "http://cyrenix.com/vocab#OrderRejected":
			case "http://schema.org/OrderCancelled":
				return R.drawable.ic_order_complete_red;

			case "http://cyrenix.com/vocab#OrderComplete":
				return R.drawable.ic_order_complete_green;

			default:
				return 0;
		}
	}

	/**
	 * For processing and complete orders the wording depends on the delivery mode and includes the
	 * date when known; only the ready-for-pickup text adds the time. Processing or complete orders
	 * with another delivery mode, and statuses not listed, return null.
	 */
	public static String getOrderStatusString(final Entity order, final Context context)
	{
		final String statusURI = getOrderStatusURI(order);

		switch (statusURI)
		{
			case "http://schema.org/OrderProcessing":
			{
				final String orderDeliveryMethod = getOrderDeliveryMethodURI(order);

				if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(orderDeliveryMethod))
				{
					final Date pickupTime = OrderHelper.getOrderPickupTime(order);

					if (pickupTime != null)
					{
						return context.getString(R.string.text_status_available_for_pickup_on,
							Utils.buildDateTimeString(pickupTime, false, context));
					}
					else
					{
						return context.getString(R.string.text_status_available_for_pickup);
					}
				}
				else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(orderDeliveryMethod))
				{
					final Date deliveryTime = OrderHelper.getOrderDeliveryTime(order);

					if (deliveryTime != null)
					{
						return context.getString(R.string.text_status_expected_delivery_on,
							Utils.buildDateString(deliveryTime, context));
					}
					else
					{
						return context.getString(R.string.text_status_expected_delivery);
					}
				}

				// Reached when the delivery mode is neither pickup nor mail; the method then
				// returns null.
				break;
			}
			case "http://cyrenix.com/vocab#OrderNew":
			case "http://cyrenix.com/vocab#OrderReceived":
				return context.getString(R.string.text_status_pending);

			case "http://cyrenix.com/vocab#OrderComplete":
			{
				final String orderDeliveryMethod = getOrderDeliveryMethodURI(order);

				if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(orderDeliveryMethod))
				{
					final Date pickupTime = OrderHelper.getOrderPickupTime(order);

					if (pickupTime != null)
					{
						return context.getString(R.string.text_status_pickedup_on,
							Utils.buildDateString(pickupTime, context));
					}
					else
					{
						return context.getString(R.string.text_status_pickedup);
					}
				}
				else if ("http://purl.org/goodrelations/v1#DeliveryModeMail".equals(orderDeliveryMethod))
				{
					final Date deliveryTime = OrderHelper.getOrderDeliveryTime(order);

					if (deliveryTime != null)
					{
						return context.getString(R.string.text_status_delivered_on,
							Utils.buildDateString(deliveryTime, context));
					}
					else
					{
						return context.getString(R.string.text_status_delivered);
					}
				}

				break;
			}
			case "http://cyrenix.com/vocab#OrderRejected":
				return context.getString(R.string.text_status_unable_to_fill);

			case "http://schema.org/OrderCancelled":
				return context.getString(R.string.text_status_canceled);
		}

		return null;
	}

	public static String getOrderStatusURI(final Entity order)
	{
		return order.getDataForProperty("orderStatus");
	}

	public static Resource getPharmacy(final Entity order)
	{
		return (Resource) order.getObjectForProperty("seller");
	}

	/**
	 * A missing status counts as neither cancelled nor rejected.
	 */
	public static boolean isCanceledOrRejected(final Entity order)
	{
		final String val = getOrderStatusURI(order);
		if (val == null) return false;

		return val.equals("http://schema.org/OrderCancelled") ||
			val.equals("http://cyrenix.com/vocab#OrderRejected");
	}

	public static boolean isCompleted(final Entity order)
	{
		final String val = getOrderStatusURI(order);
		if (val == null) return false;

		return val.equals("http://cyrenix.com/vocab#OrderComplete");
	}

	/**
	 * Both customers are compared by URI, not by object identity; the customer argument and the
	 * order's customer must be non-null.
	 */
	public static boolean isCustomerForOrder(Resource customer, Entity order)
	{
		Resource orderCustomer = getCustomer(order);
		return customer.getURI().equals(orderCustomer.getURI());
	}

	/**
	 * Open covers the pending and processing statuses; a missing status is not open.
	 */
	public static boolean isOpen(final Entity order)
	{
		final String val = getOrderStatusURI(order);
		if (val == null) return false;

		return val.equals("http://cyrenix.com/vocab#OrderNew") ||
			val.equals("http://cyrenix.com/vocab#OrderReceived") ||
			val.equals("http://schema.org/OrderProcessing");
	}

	/**
	 * Read from the additional properties, not the data properties; a missing value means false,
	 * and only the text "true" in any case means true.
	 */
	public static boolean isPartialPrescriptionFill(Entity entity)
	{
		String prop = entity.getAdditionalProperty("cyrenix", "partialFill");
		return prop != null ? Boolean.valueOf(prop) : false;
	}

	/**
	 * False when the user has no pharmacy; otherwise the user's pharmacy URI must equal that of
	 * the order's seller.
	 */
	public static boolean isPharmacyRepresentativeForOrder(
		final Resource pharmacistOrTech, final Entity order)
	{
		Resource pharmacy = getPharmacy(order);
		Resource techPharmacy = UserHelper.getPharmacy(pharmacistOrTech);
		return techPharmacy != null && techPharmacy.getURI().equals(pharmacy.getURI());
	}

	private OrderHelper()
	{
		// this should never be called
	}
}
