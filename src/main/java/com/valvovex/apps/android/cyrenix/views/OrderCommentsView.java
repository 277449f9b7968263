/*
 * Shows an order's comments as a chat-style list, with a text field for writing new ones.
 * setOrderComments and setAuthenticatedUser supply the data, and both recompute whether the viewer
 * is a third party to the order, meaning neither its pharmacy representative nor its customer.
 * Each row is drawn as outgoing (the viewer's side) or incoming (the pharmacy's side). The
 * keyboard's send action hands trimmed, non-blank text to the listener but does not empty the
 * field; clearCommentArea does that and hides the keyboard.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Resource;

import java.net.URI;
import java.util.Date;
import java.util.List;

public class OrderCommentsView extends LinearLayout implements TextView.OnEditorActionListener
{
	public OrderCommentsView(Context context)
	{
		super(context);
	}

	public OrderCommentsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public OrderCommentsView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		if (isInEditMode())
		{
			return;
		}

		commentsListView = (ListView) findViewById(R.id.listview_notes);
		listAdapter = new CommentsListAdapter();
		commentsListView.setAdapter(listAdapter);

		commentText = (EditText) findViewById(R.id.edittext_comment);
		// The input field stays hidden until setCanAddComments(true).
		commentText.setVisibility(GONE);
		commentText.setOnEditorActionListener(this);

		// Takes focus in clearCommentArea so that the text field gives it up.
		dummyView = findViewById(R.id.dummy);
	}

	public void clearCommentArea()
	{
		commentText.setText(null);

		final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for this view's window before focus moves.
		imm.hideSoftInputFromWindow(getWindowToken(), 0);

		dummyView.requestFocus();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Send is consumed whether or not a listener is set or the text is blank, so the editor
		// takes no default action for it; other actions return false and are left to the system.
		if (actionId == EditorInfo.IME_ACTION_SEND)
		{
			if (listener != null)
			{
				String commentText = this.commentText.getText().toString().trim();
				if (!Utils.isBlank(commentText))
				{
					listener.onCommentSendClicked(commentText);
				}
			}

			return true;
		}

		return false;
	}

	public void scrollToLatest()
	{
		// Posted so the selection is made after the list has laid out rows for the latest data;
		// selecting the last index brings the final row into view.
		commentsListView.post(new Runnable()
		{
			@Override
			public void run()
			{
				commentsListView.setSelection(commentsListView.getCount() - 1);
			}
		});
	}

	public void setAuthenticatedUser(Resource authenticatedPerson)
	{
		this.authenticatedUser = authenticatedPerson;
		updateIsThirdPartyViewer();
	}

	public void setCanAddComments(boolean canAddComments)
	{
		if (canAddComments)
		{
			commentText.setVisibility(VISIBLE);
		}
		else
		{
			commentText.setVisibility(GONE);
		}
	}

	public void setOnCommentSendClickListener(OnCommentSendClickListener listener)
	{
		this.listener = listener;
	}

	public void setOrderComments(Resource order, List<Resource> orderComments)
	{
		this.order = order;
		this.orderComments = orderComments;
		updateIsThirdPartyViewer();
		listAdapter.notifyDataSetChanged();
	}

	private void updateIsThirdPartyViewer()
	{
		// Reset first, so that with either the order or the user missing the viewer counts as a
		// party to the order.
		thirdPartyViewer = false;
		if (order != null && authenticatedUser != null)
		{
			thirdPartyViewer =
					(!OrderHelper.isPharmacyRepresentativeForOrder(authenticatedUser, order)) &&
							(!OrderHelper.isCustomerForOrder(authenticatedUser, order));
		}
	}

	private EditText commentText;
	private ListView commentsListView;
	private View dummyView;
	private Resource authenticatedUser;
	private List<Resource> orderComments;
	private Resource order;
	private CommentsListAdapter listAdapter;
	private OnCommentSendClickListener listener;
	private boolean thirdPartyViewer;

	public interface OnCommentSendClickListener
	{
		public void onCommentSendClicked(String commentText);
	}

	private class CommentsListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// A null comments list counts as empty, so the list can be drawn before
			// setOrderComments.
			return orderComments != null ? orderComments.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return orderComments != null ? orderComments.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rootView = convertView;

			if (rootView == null)
			{
				rootView = LayoutInflater.from(getContext()).inflate(
						R.layout.layout_listitem_order_comment, parent, false);
			}

			final Resource commentRes = (Resource) getItem(position);

			// Each comment needs an author resource and a dateCreated holding epoch milliseconds
			// as decimal text, or Long.valueOf or the cast fails; the authenticated user must be
			// set before any row is drawn.
			final URI authorUri = ((Resource) commentRes.getObjectForProperty("author")).getURI();
			final URI authenticatedUserUri = authenticatedUser.getURI();
			final Date dateCreated = new Date(Long.valueOf(
					commentRes.getDataForProperty("dateCreated")).longValue());

			// Own comments, and the customer's comments when seen by a third party, are shown as outgoing
			if (authorUri.equals(authenticatedUserUri)
					|| (thirdPartyViewer && authorUri.equals(OrderHelper.getCustomer(order).getURI())))
			{
				rootView.findViewById(R.id.layout_incoming_comment).setVisibility(GONE);
				rootView.findViewById(R.id.layout_outgoing_comment).setVisibility(VISIBLE);
				final TextView commentTextTV = (TextView) rootView.findViewById(R.id.textview_outgoing_comment);
				commentTextTV.setText(commentRes.getDataForProperty("text"));
				// The author reads as "you" for the viewer's own comments; otherwise it is the
				// customer's full name, which this branch reaches only for a third-party viewer.
				final String authorText = authorUri.equals(authenticatedUserUri) ? getResources().getString(R.string.text_you) :
						UserHelper.makeFullnameString(OrderHelper.getCustomer(order));
				final TextView commentInfoTV =
						(TextView) rootView.findViewById(R.id.textview_outgoing_comment_info);
				commentInfoTV.setText(authorText + ", " +
						Utils.buildDateTimeString(dateCreated, false, getContext()));
			}
			else
			{
				rootView.findViewById(R.id.layout_outgoing_comment).setVisibility(GONE);
				rootView.findViewById(R.id.layout_incoming_comment).setVisibility(VISIBLE);
				final TextView commentText =
						(TextView) rootView.findViewById(R.id.textview_incoming_comment);
				commentText.setText(commentRes.getDataForProperty("text"));

				// Every incoming comment is credited to the order's pharmacy, whoever wrote it.
				final String pharmacyName =
						PharmacyHelper.getPharmacyName(OrderHelper.getPharmacy(order));
				final String dateAndNameString =
						Utils.buildDateTimeString(dateCreated, false, getContext()) + ", "
								+ pharmacyName;
				final TextView commentInfoTV = (TextView) rootView.findViewById(
						R.id.textview_incoming_comment_info);
				commentInfoTV.setText(dateAndNameString);

				// The notification marker appears only on incoming comments that carry a non-empty
				// cyrenix notification list.
				final List<?> cyrenixNotifications = commentRes.getObjectsForProperty("cyrenix", "notification");
				if (cyrenixNotifications != null && !cyrenixNotifications.isEmpty())
				{
					rootView.findViewById(R.id.textview_incoming_comment_notification).setVisibility(VISIBLE);
				}
				else
				{
					rootView.findViewById(R.id.textview_incoming_comment_notification).setVisibility(GONE);
				}
			}

			return rootView;
		}
	}
}
