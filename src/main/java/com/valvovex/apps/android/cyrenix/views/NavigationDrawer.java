/*
 * Shows a navigation drawer: a header describing the signed-in user and their pharmacy or medical
 * business, a sign-in/out label, a work-offline/online toggle and a list of app actions.
 * onFinishInflate binds the child views and backs the action list with an adapter over the actions
 * list, which addAction and removeActions change. updateDrawer fills the header and sets both
 * labels from the application's authenticated user and the API client's connection state. Clicks
 * become EventListener calls by comparing each label's current text with string resources, so
 * updateDrawer must have set the labels for a click to report the intended event.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawer extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener
{
	public NavigationDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NavigationDrawer(Context context)
	{
		super(context);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// In the layout editor no children are looked up and no listeners are set, so every field
		// stays null there.
		if (isInEditMode())
		{
			return;
		}

		// Created here, so actions can be added only once inflation has finished.
		actions = new ArrayList<>();

		pharmacyNameTextView = (TextView) findViewById(R.id.textview_pharmacy_name);
		pharmacyAddressTextView = (TextView) findViewById(R.id.textview_pharmacy_address);
		signedInAsTextView = (TextView) findViewById(R.id.textview_signedinas);
		fullnameTextView = (TextView) findViewById(R.id.textview_fullname);
		workOnOfflineTextView = (TextView) findViewById(R.id.textview_workonoffline);
		workOnOfflineTextView.setOnClickListener(this);
		signInOutTextView = (TextView) findViewById(R.id.textview_signinout);
		signInOutTextView.setOnClickListener(this);

		listAdapter = new ActionListAdapter();
		listView = (ListView) findViewById(R.id.drawerlistview);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// With no listener set, label clicks are ignored.
		if (listener == null)
		{
			return;
		}

		switch (v.getId())
		{
			// The event is picked from the label text that updateDrawer set: with no user it reads
			// sign in, or the offline sign-in text when disconnected; with a user it reads sign
			// out.
			case R.id.textview_signinout:
				// Only the sign-in string or the offline sign-in string reports sign-in. Any other
				// label reports sign-out.
				if (signInOutTextView.getText().toString().equals(getContext().getString(R.string.text_nav_sign_in))
						|| signInOutTextView.getText().toString().equals(
								getContext().getString(R.string.text_nav_sign_in_offline)))
				{
					listener.onNavigationSignInClicked();
				}
				else
				{
					listener.onNavigationSignOutClicked();
				}
				break;
			case R.id.textview_workonoffline:
				// The label reads work online only when updateDrawer saw the application in
				// explicit offline mode; any other text, including before updateDrawer has run,
				// reports work offline.
				if (workOnOfflineTextView.getText().toString().equals(
						getContext().getString(R.string.text_nav_work_online)))
				{
					listener.onNavigationWorkOnlineClicked();
				}
				else
				{
					listener.onNavigationWorkOfflineClicked();
				}
				break;
			default:
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		if (listener == null)
		{
			return;
		}

		// getItem returns the Action at this position in the actions list, and only its actionId
		// reaches the listener.
		Action action = (Action) adapterView.getItemAtPosition(position);
		listener.onNavigationDrawerActionClicked(action.actionId);
	}

	/**
	 * Appends in call order, so rows appear in the order added; a repeated actionId gives a second
	 * row that reports the same id.
	 */
	public void addAction(int actionId, int textId, int iconId)
	{
		actions.add(new Action(actionId, textId, iconId));
		refreshActionList();
	}

	public void removeActions()
	{
		actions.clear();
		refreshActionList();
	}

	/**
	 * Must run after inflation and again whenever the user or connection changes, since nothing
	 * here observes them. Working offline means the client reports no connection, whether or not
	 * the user chose it.
	 */
	public void updateDrawer(CyreNixApplication app, APIClientService clientService)
	{
		IPerson userRes = app.getAuthenticatedUser();
		boolean workingOffline = (!clientService.isConnected());

		if (userRes != null)
		{
			final String fullname = userRes.getOrConstructFullName();
			fullnameTextView.setText(fullname);
			fullnameTextView.setVisibility(VISIBLE);
			if (workingOffline)
			{
				signedInAsTextView.setText(getContext().getString(
						R.string.text_nav_working_offline_as, userRes.getSignonId()));
			}
			else
			{
				// Three provider URIs are recognised; any other leaves the signed-in text from an
				// earlier call in place.
				switch (userRes.getAccountProviderURI().toString())
				{
					case "http://cyrenix.com":
						signedInAsTextView.setText(getContext().getString(R.string.text_nav_signed_in_as,
								userRes.getSignonId()));
						break;
					case "http://www.facebook.com":
						signedInAsTextView.setText(getContext().getString(R.string.text_nav_signed_in_with,
								getContext().getString(R.string.text_facebook)));
						break;
					case "http://www.google.com":
						signedInAsTextView.setText(getContext().getString(R.string.text_nav_signed_in_with,
								getContext().getString(R.string.text_googleplus)));
						break;
				}
			}
			signedInAsTextView.setVisibility(VISIBLE);

			// Both stay null when the user is neither kind of representative, or a pharmacy
			// representative has no pharmacy, which hides both header lines.
			String pharmacyName = null;
			String pharmacyAddress = null;
			if (IPerson.Helpers.isPharmacyRepresentative(userRes))
			{
				final IPharmacy ph = userRes.getPharmacy();
				if (ph != null)
				{
					pharmacyName = ph.getName();
					pharmacyAddress = UserHelper.makeAddressString(ph.getAddress(), true, getContext());
				}
			}
			else if (IPerson.Helpers.isMedicalUser(userRes))
			{
				final IMedicalBusiness medBusiness = userRes.getMedicalBusiness();
				pharmacyName = medBusiness.getName();
				pharmacyAddress = UserHelper.makeAddressString(medBusiness.<com.valvovex.apps.android.cyrenix.common.models.IPostalAddress>getAddress(), true,
						getContext());
			}
			// Both lines are shown if either value is present, so a name with a null address still
			// shows an empty address line.
			if (pharmacyName == null && pharmacyAddress == null)
			{
				pharmacyNameTextView.setVisibility(GONE);
				pharmacyAddressTextView.setVisibility(GONE);
			}
			else
			{
				pharmacyNameTextView.setText(pharmacyName);
				pharmacyAddressTextView.setText(pharmacyAddress);
				pharmacyNameTextView.setVisibility(VISIBLE);
				pharmacyAddressTextView.setVisibility(VISIBLE);
			}
		}
		else
		{
			// With no user every header line is hidden and its text cleared.
			pharmacyNameTextView.setVisibility(GONE);
			pharmacyAddressTextView.setVisibility(GONE);
			signedInAsTextView.setText(null);
			fullnameTextView.setText(null);
			fullnameTextView.setVisibility(GONE);
			signedInAsTextView.setVisibility(GONE);
		}

		if (userRes != null)
		{
			signInOutTextView.setText(getContext().getString(R.string.text_nav_sign_out));
			// Only medical users get the toggle, and its label names the mode a click would switch
			// to.
			if (IPerson.Helpers.isMedicalUser(userRes))
			{
				if (app.isExplicitWorkOffline())
				{
					workOnOfflineTextView.setText(getContext().getString(R.string.text_nav_work_online));
				}
				else
				{
					workOnOfflineTextView.setText(getContext().getString(R.string.text_nav_work_offline));
				}
				workOnOfflineTextView.setVisibility(VISIBLE);
			}
			else
			{
				workOnOfflineTextView.setVisibility(GONE);
			}
		}
		else
		{
			// Signed-out users get the offline sign-in label when disconnected; onClick maps both
			// sign-in labels to the same event.
			if (workingOffline)
			{
				signInOutTextView.setText(getContext().getString(R.string.text_nav_sign_in_offline));
			}
			else
			{
				signInOutTextView.setText(getContext().getString(R.string.text_nav_sign_in));
			}
			workOnOfflineTextView.setVisibility(GONE);
		}

		signInOutTextView.setVisibility(VISIBLE);
	}

	public void setEventListener(EventListener listener)
	{
		this.listener = listener;
	}

	/**
	 * The adapter reads actions directly, so this notify is what makes a change appear in the
	 * list.
	 */
	private void refreshActionList()
	{
		listAdapter.notifyDataSetChanged();
	}

	private List<Action> actions;
	private TextView pharmacyNameTextView;
	private TextView pharmacyAddressTextView;
	private TextView signedInAsTextView;
	private TextView fullnameTextView;
	private TextView workOnOfflineTextView;
	private TextView signInOutTextView;
	private ListView listView;
	private ActionListAdapter listAdapter;
	private EventListener listener;

	public interface EventListener
	{
		public void onNavigationWorkOfflineClicked();
		public void onNavigationWorkOnlineClicked();
		public void onNavigationSignInClicked();
		public void onNavigationSignOutClicked();
		public void onNavigationDrawerActionClicked(int actionId);
	}

	/**
	 * One row of the action list: the id reported on click and the string resource shown as its
	 * label.
	 */
	private class Action
	{
		Action(int actionId, int textId, int iconId)
		{
			this.actionId = actionId;
			this.textId = textId;
			this.iconId = iconId;
		}

		final int actionId;
		final int textId;
		final int iconId;
	}

	private class ActionListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return actions.size();
		}

		@Override
		public Object getItem(int position)
		{
			return actions.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * Inflates the action row layout only when no recycled view is passed in; the label is the
		 * only part of the row set here.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rootView = convertView;

			if (rootView == null)
			{
				rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_navdrawer_action,
						parent, false);
			}

			Action action = (Action) getItem(position);

			TextView textTV = (TextView) rootView.findViewById(R.id.label);
			textTV.setText(action.textId);

			return rootView;
		}
	}
}
