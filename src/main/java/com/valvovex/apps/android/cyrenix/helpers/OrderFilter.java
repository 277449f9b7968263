/*
 * Describes one order list filter: which status URIs an order must have, an optional time window
 * measured from now, whether only orders with notifications count, and a sort choice. The same
 * settings serve three uses: buildFetchOrdersQueryMap turns them into request parameters,
 * includesOrder tests an already fetched OrderListOrderData locally, and sortOrderList sorts a
 * list with an inner comparator that reads the enclosing filter's fields. All fields are final and
 * set once, by the public constructor or from a Parcel, and the Parcel constructor must read
 * values in exactly the order writeToParcel writes them.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFilter implements Parcelable
{
	/**
	 * Each constant pairs a date of the order with a comparison against timeValue seconds;
	 * includesOrder and the comparator switch on it, and its constant name is what goes into the
	 * query map and the Parcel.
	 */
	public enum TimeExpression
	{
		SubmissionDateSinceMoreThanNSecondsAgo,
		DeliveryDateInLessThanNSecondsFromNow,
		DeliveryDateSinceMoreThanNSecondsAgo
	}

	/**
	 * Consulted by the comparator only when timeExpression is null; its constant name is also sent
	 * as the sortBy query value.
	 */
	public enum SortBy
	{
		SubmissionDateAsc,
		SubmissionDateDesc,
		LastModifiedDateAsc,
		LastModifiedDateDesc
	}

	/**
	 * Android looks up this static field by name to rebuild filters from a Parcel; it delegates to
	 * the Parcel constructor.
	 */
	public final static Parcelable.Creator<OrderFilter> CREATOR
		= new Parcelable.Creator<OrderFilter>()
	{
		// creates an object (of type OrderFilter) from the Parcel received as parameter
		public OrderFilter createFromParcel(Parcel in)
		{
			return new OrderFilter(in);
		}

		// creates an array (of type OrderFilter[]) from the received size
		public OrderFilter[] newArray(int size)
		{
			return new OrderFilter[size];
		}
	};

	public final int id;

	public final int nameResId;

	public final int titleResId;

	public final boolean showCount;

	/**
	 * Statuses for local matching in includesOrder; when null or empty, includesOrder skips both
	 * the status test and the time test.
	 */
	public final String[] statusURIs;

	/**
	 * Statuses sent to the server as orderStatus; this array, not statusURIs, is the one that
	 * reaches the query map.
	 */
	public final String[] statusURIsForQuery;

	public final TimeExpression timeExpression;

	/**
	 * A number of seconds, read only when timeExpression is set.
	 */
	public final int timeValue;

	public final boolean withNotificationsOnly;

	public final SortBy sortBy;

	public OrderFilter(int id, int nameResId, int titleResId, boolean showCount,
		final String[] statusURIs, final String[] statusURIsForQuery,
		TimeExpression timeExpression, int timeValue,
		boolean withNotificationsOnly, SortBy sortBy)
	{
		this.id = id;
		this.nameResId = nameResId;
		this.titleResId = titleResId;
		this.showCount = showCount;
		// Arrays are stored as given, not copied, so later changes to them by the caller show
		// through this filter.
		this.statusURIs = statusURIs;
		this.statusURIsForQuery = statusURIsForQuery;
		this.timeExpression = timeExpression;
		this.timeValue = timeValue;
		this.withNotificationsOnly = withNotificationsOnly;
		this.sortBy = sortBy;
	}

	protected OrderFilter(Parcel in)
	{
		String val;

		id = in.readInt();
		nameResId = in.readInt();
		titleResId = in.readInt();

		// Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
		showCount = (in.readByte() != 0);

		statusURIs = in.createStringArray();

		statusURIsForQuery = in.createStringArray();

		val = in.readString();
		// Enums are written by constant name, so valueOf throws IllegalArgumentException if a
		// written name no longer exists; null is written for an unset value and read back as null.
		timeExpression = (val != null ? TimeExpression.valueOf(val) : null);

		timeValue = in.readInt();

		withNotificationsOnly = (in.readByte() != 0);

		val = in.readString();
		sortBy = (val != null ? SortBy.valueOf(val) : null);
	}

	/**
	 * Only options that are set get a key, so a filter with nothing set yields an empty map.
	 * Values are strings except orderStatus, a List view over the array, and countOnly, a Boolean.
	 * Example: DeliveryDateInLessThanNSecondsFromNow with timeValue 3600 adds timeExpression set
	 * to that constant name and timeValue set to the string "3600".
	 */
	public Map<String, Object> buildFetchOrdersQueryMap(boolean countOnly)
	{
		Map<String, Object> queryParams = new HashMap<String, Object>();

		if (withNotificationsOnly)
			queryParams.put("withNotificationsOnly", "true");

		if (statusURIsForQuery != null && statusURIsForQuery.length > 0)
			queryParams.put("orderStatus", Arrays.asList(statusURIsForQuery));

		if (timeExpression != null)
		{
			queryParams.put("timeExpression", timeExpression.toString());
			queryParams.put("timeValue", String.valueOf(timeValue));
		}

		if (sortBy != null)
			queryParams.put("sortBy", sortBy.toString());

		// The key is left out rather than set to false when a count is not requested.
		if (countOnly)
			queryParams.put("countOnly", countOnly);

		return queryParams;
	}

	/**
	 * The notification check always applies; the time window and the status membership check run
	 * only when statusURIs is non-empty. For either delivery expression, an order with no delivery
	 * date is excluded.
	 */
	public boolean includesOrder(OrderListOrderData orderListOrder)
	{
		if (withNotificationsOnly && orderListOrder.notificationCount == 0)
			return false;

		if (statusURIs != null && statusURIs.length != 0)
		{
			if (timeExpression != null)
			{
				long nowMS = (new Date()).getTime();

				// The 1000L literal widens to long before multiplying, so 86400 seconds gives
				// 86,400,000 ms without int overflow.
				long timeValueMS = (timeValue * 1000L);

				switch (timeExpression)
				{
					case SubmissionDateSinceMoreThanNSecondsAgo:
					{
						// Keeps only orders submitted strictly more than timeValue seconds ago:
						// with timeValue 3600, an order submitted exactly 3,600,000 ms ago is
						// excluded, one submitted 3,600,001 ms ago is kept.
						if ((nowMS - orderListOrder.submissionDate.getTime()) <= timeValueMS)
							return false;
						break;
					}
					case DeliveryDateInLessThanNSecondsFromNow:
					{
						if (orderListOrder.deliveryDate == null)
							return false;
						// Keeps only deliveries due in strictly less than timeValue seconds; a
						// delivery date already past gives a negative difference and is kept.
						if (((orderListOrder.deliveryDate.getTime() - nowMS)) >= timeValueMS)
							return false;
						break;
					}
					case DeliveryDateSinceMoreThanNSecondsAgo:
					{
						if (orderListOrder.deliveryDate == null)
							return false;
						// Keeps only deliveries dated strictly more than timeValue seconds in the
						// past; future dates give a negative difference and are excluded.
						if ((nowMS - orderListOrder.deliveryDate.getTime()) <= timeValueMS)
							return false;
						break;
					}
				}
			}

			// Runs after the time test, so an order must pass both to be included.
			if (!Utils.isStringInStringArray(orderListOrder.statusURI, statusURIs))
				return false;
		}

		return true;
	}

	/**
	 * Sorts the caller's list in place; a fresh comparator per call fixes one "now" for the whole
	 * sort, so every comparison uses the same reference time.
	 */
	public void sortOrderList(List<OrderListOrderData> orderListOrders)
	{
		Collections.sort(orderListOrders, new OrderFilter.OrderListOrderDataComparator());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	// parcel part
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeInt(nameResId);
		dest.writeInt(titleResId);

		dest.writeByte((byte) (showCount ? 1 : 0));

		dest.writeStringArray(statusURIs);

		dest.writeStringArray(statusURIsForQuery);

		dest.writeString(timeExpression != null ? timeExpression.toString() : null);

		dest.writeInt(timeValue);

		dest.writeByte((byte) (withNotificationsOnly ? 1 : 0));

		dest.writeString(sortBy != null ? sortBy.toString() : null);
	}

	/**
	 * Non-static inner class so it can read the filter's timeExpression and sortBy. timeExpression
	 * takes precedence over sortBy; with neither set, every pair compares equal, and the stable
	 * Collections.sort keeps the input order.
	 */
	private class OrderListOrderDataComparator
		implements Comparator<OrderListOrderData>
	{
		private final long nowMS;

		public OrderListOrderDataComparator()
		{
			nowMS = (new Date()).getTime();
		}

		public int compare(OrderListOrderData lho, OrderListOrderData rho)
		{
			if (timeExpression != null)
			{
				switch (timeExpression)
				{
					case SubmissionDateSinceMoreThanNSecondsAgo:
					{
						long lhTimeMS = nowMS - lho.submissionDate.getTime();
						long rhTimeMS = nowMS - rho.submissionDate.getTime();

						// Arguments are reversed so the larger elapsed time sorts first: an order
						// submitted 10 s ago precedes one submitted 5 s ago, oldest first.
						return Long.compare(rhTimeMS, lhTimeMS);
					}
					case DeliveryDateInLessThanNSecondsFromNow:
					{
						long lhTimeMS = lho.deliveryDate.getTime() - nowMS;
						long rhTimeMS = rho.deliveryDate.getTime() - nowMS;

						// Smaller time until delivery sorts first, so the soonest delivery leads.
						return Long.compare(lhTimeMS, rhTimeMS);
					}
					case DeliveryDateSinceMoreThanNSecondsAgo:
					{
						long lhTimeMS = nowMS - lho.deliveryDate.getTime();
						long rhTimeMS = nowMS - rho.deliveryDate.getTime();

						// Reversed like the submission case, so the delivery furthest in the past
						// leads.
						return Long.compare(rhTimeMS, lhTimeMS);
					}
				}
			}
			else if (sortBy != null)
			{
				switch (sortBy)
				{
					case SubmissionDateAsc:
						return lho.submissionDate.compareTo(rho.submissionDate);
					case SubmissionDateDesc:
						return rho.submissionDate.compareTo(lho.submissionDate);
					case LastModifiedDateAsc:
						return lho.lastUpdateDate.compareTo(rho.lastUpdateDate);
					case LastModifiedDateDesc:
						return rho.lastUpdateDate.compareTo(lho.lastUpdateDate);
				}
			}

			// Reached when neither timeExpression nor sortBy is set.
			return 0;
		}
	}
}
