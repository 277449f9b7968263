/*
 * Android fragment where the user types a delivery address (nickname, postal form, optional phone)
 * or picks one of their saved addresses from a sliding-up drawer. The host activity must implement
 * EventListener. In onStart a logged-in user triggers onRequestFetchAddresses, and the host
 * answers through onAddressesFetched, which fills the drawer's adapter and may show the drawer.
 * Both the save button (completeEditAddress) and a drawer pick (proceedWithSelectedAddress) end in
 * listener.onAddressSelected. Drawer visibility depends on isShown, set by the host through
 * onShowFragment and onHideFragment, and on suppressAddressDrawer, set by soft-keyboard callbacks.
 * Fields marked @InstanceState are saved and restored through InstanceStateHelper.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.CountryStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.helpers.EditTextValidator;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.SoftKeyboardDisplayChangeListener;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.AddressFormView;
import com.valvovex.apps.android.cyrenix.views.ListItemView;
import com.valvovex.apps.android.cyrenix.views.PhoneNumberView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The fragment registers itself as the listener for clicks, drawer rows, panel state, form edits,
 * keyboard changes and phone readiness, so all UI events arrive as methods below.
 */
public class EditAddressFragment extends Fragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, SlidingUpPanelLayout.PanelSlideListener, AddressFormView.OnAddressChangeListener, SoftKeyboardDisplayChangeListener, PhoneNumberView.OnPhoneNumberReadyChangeListener {

	/**
	 * Callbacks to the host activity; onAttach rejects any host that does not implement this
	 * interface.
	 */
	public interface EventListener {

		/**
		 * A drawer pick passes the same value for both flags. The save path can pass true then
		 * false, for a nickname-only or postal-code-only change.
		 */
		void onAddressSelected(Entity address, boolean didAddressChange, boolean didAddressChangeUseToCallerInfo);
		void onRequestFetchAddresses();
		void onRequestDeleteAddress(Resource address, CollectionResource collectionHeldIn);

	}

	public static final String TAG = "com.valvovex.apps.android.cyrenix.EditAddressFragment";

	/**
	 * Bundle key under which newInstance stores the optional starting address.
	 */
	private static final String ARG_ADDRESS = "com.valvovex.data.resource.Address";

	/**
	 * A null address leaves the bundle empty, so onCreate reads null and
	 * updateStateAndCountryCodes falls back to the device locale's country.
	 */
	public static EditAddressFragment newInstance(Entity address) {
		EditAddressFragment fragment = new EditAddressFragment();

		Bundle args = new Bundle();
		if (address != null) {
			args.putSerializable(ARG_ADDRESS, address);
		}
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * One shared runnable, so every delayed show posted by showAddressDrawerDelayed runs the same
	 * showAddressDrawer call.
	 */
	private Runnable showAddressDrawerRunnable = new Runnable() {
		@Override
		public void run() {
			showAddressDrawer();
		}
	};

	/**
	 * Set by onShowFragment and cleared by onHideFragment; onResume and onAddressesFetched show
	 * the drawer only while it is true.
	 */
	@InstanceState
	private boolean isShown;

	private EventListener listener;

	/**
	 * The address currently in the form. completeEditAddress replaces it with a new entity when
	 * the form differs from it, and a context-menu edit replaces it with the chosen list item.
	 */
	@InstanceState
	private Entity addressEntity;

	/**
	 * Null until the host delivers the fetched addresses; the adapter counts it as zero rows while
	 * null.
	 */
	@InstanceState
	private CollectionResource addressCollection;

	/**
	 * Keeps onStart from issuing a second fetch request while one is pending; cleared in
	 * onAddressesFetched.
	 */
	@InstanceState
	private boolean isFetchingAddresses;

	/**
	 * Country and region codes are kept here as well as in the form: onAddressChanged mirrors them
	 * from the form, and onCreateView pushes them back into the form after recreation.
	 */
	@InstanceState
	private String countryCode;

	@InstanceState
	private String stateCode;

	/**
	 * A drawer pick made while the panel is expanded is parked here, then acted on once
	 * onPanelStateChanged reports COLLAPSED.
	 */
	@InstanceState
	private Resource proceedWithAddressOnPanelCollapse;

	/**
	 * True while the soft keyboard is shown; blocks every automatic drawer show.
	 */
	@InstanceState
	private boolean suppressAddressDrawer;



	private View view;
	private View focusDummy;
	private EditText nicknameEditText;
	private AddressFormView addressFormView;
	private PhoneNumberView phoneView;
	private ImageView drawerHandleView;
	private Button saveButton;
	private ListView listView;
	private SlidingUpPanelLayout slidingUpPanelLayout;
	private MyListAdapter listAdapter;


	/**
	 * Throws at attach time if the host lacks EventListener, so later listener calls need only a
	 * null check for the detached case.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		if (!(activity instanceof EventListener)) {
			throw new RuntimeException(activity.toString() + " must implement " + EventListener.class.getSimpleName());
		}
		listener = (EventListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation, the annotated fields come back from the bundle. On a fresh start they
		// come from the argument address, and getContext is available here because the fragment is
		// already attached.
		if (savedInstanceState != null) {
			InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));

		} else {
			if (getArguments() != null) {
				addressEntity = (Entity) getArguments().getSerializable(ARG_ADDRESS);
				updateStateAndCountryCodes();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_edit_address, container, false);

		// The preferred country restricts both the address form and the phone field.
		String country = PreferencesHelper.getCountry(CyreNixApplication.instance().getEnvironments(), getContext());

		view.findViewById(R.id.layout_address_form).setOnClickListener(this);
		focusDummy = view.findViewById(R.id.focusdummy);

		nicknameEditText = (EditText) view.findViewById(R.id.edittext_address_nickname);
		nicknameEditText.addTextChangedListener(new MyTextChangedListener(nicknameEditText));


		addressFormView = (AddressFormView) view.findViewById(R.id.form_address);
		addressFormView.setRestrictToCountry(country);
		addressFormView.setOnAddressChangeListener(this);
		// On a fresh start the form's default country seeds countryCode. On recreation the
		// restored codes are written back into the form.
		if (savedInstanceState == null) {
			countryCode = addressFormView.getAddressCountryCode();
		} else {
			addressFormView.setCountryAndStateCodes(countryCode, stateCode);
		}

		phoneView = (PhoneNumberView) view.findViewById(R.id.phone);
		phoneView.setRestrictToCountry(country);
		phoneView.setHint(R.string.text_address_phone_prompt);
		phoneView.setOnPhoneNumberReadyChangeListener(this);

		saveButton = (Button) view.findViewById(R.id.button_save);
		saveButton.setOnClickListener(this);
		// Must run after the nickname, form, phone and save button views are assigned, because
		// updateSaveButtonState reads all four.
		updateSaveButtonState();

		slidingUpPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.slidinguppanel);
		slidingUpPanelLayout.addPanelSlideListener(this);

		drawerHandleView = (ImageView) view.findViewById(R.id.icon_drawerhandle);

		listAdapter = new MyListAdapter();

		listView = (ListView) view.findViewById(R.id.drawerlistview);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		// Enables the long-press menu on drawer rows, handled by onCreateContextMenu and
		// onContextItemSelected.
		registerForContextMenu(listView);


		// Only a fresh start with an argument address fills the fields; on recreation the fields
		// are not refilled here.
		if (savedInstanceState == null && addressEntity != null) {
			populateLayout();
		}
		if (savedInstanceState == null && Utils.getAuthenticatedUser(getActivity()) == null) {			// only focus the nickname field when not logged in
			nicknameEditText.requestFocus();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Skips the fetch when the activity is about to be recreated, since the new instance's
		// onStart will decide again.
		if (Utils.isRecreateRequested(getActivity())) {
			return;
		}

		// Fetches once per fragment: only for a logged-in user, with no request pending and no
		// collection yet.
		if (Utils.getAuthenticatedUser(getActivity()) != null && !isFetchingAddresses && addressCollection == null && listener != null) {
			isFetchingAddresses = true;
			listener.onRequestFetchAddresses();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Delayed rather than immediate, through showAddressDrawerDelayed.
		if (isShown && !suppressAddressDrawer && addressCollection != null && addressCollection.getMemberCount() > 0) {
			showAddressDrawerDelayed();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		InstanceStateHelper.saveInstanceState(outState, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int viewid = v.getId();

		// Only drawer rows get a menu; the row's Resource decides which items appear.
		if (viewid == R.id.drawerlistview) {
			AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Resource address = (Resource) ((AdapterView<?>) v).getAdapter().getItem(adapterMenuInfo.position);

			populateContextMenuForAddress(menu, address);

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu item ids are string resource ids, as added in populateContextMenuForAddress. The
		// target view's parent must be the drawer list before its adapter is used.
		AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		if (adapterMenuInfo.targetView.getParent() != null && adapterMenuInfo.targetView.getParent() instanceof AdapterView
				&& ((AdapterView<?>) adapterMenuInfo.targetView.getParent()).getId() == R.id.drawerlistview) {
			Resource address = (Resource) ((AdapterView<?>) adapterMenuInfo.targetView.getParent()).getAdapter().getItem(adapterMenuInfo.position);

			switch (item.getItemId()) {
			case R.string.text_edit_address:
				// Edit loads the row into the form: codes first, because populateLayout reads
				// stateCode and countryCode.
				addressEntity = address;
				updateStateAndCountryCodes();
				populateLayout();
				nicknameEditText.requestFocus();

				break;

			case R.string.text_select_address:
				// Same deferral as onItemClick: collapse first and proceed when the panel reports
				// COLLAPSED.
				if (slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
					proceedWithAddressOnPanelCollapse = address;
					minimizeAddressDrawer();
				} else {
					proceedWithSelectedAddress(address);
				}

				break;

			case R.string.text_delete_address:
				if (listener != null) {
					listener.onRequestDeleteAddress(address, addressCollection);
				}

				break;

			default:
				return false;
			}
		}

		return true;
	}

	@Override
	public void onAddressChanged(AddressFormView view, IPostalAddress address) {
		// Keeps the code fields in step with the form so that completeEditAddress and save-state
		// checks see the latest region and country.
		stateCode = address.getRegion();
		countryCode = address.getCountryCode();
		updateSaveButtonState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_address_form:
			// Tapping the form background moves focus to a dummy view, taking it off the text
			// fields.
			focusDummy.requestFocus();
			break;

		case R.id.button_save:
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_enter_address, R.string.ga_action_tap_button, R.string.ga_label_deliver_to_this_address, getActivity());

			completeEditAddress();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_enter_address, R.string.ga_action_select_row, R.string.ga_label_recent_item, getActivity());

		Resource address = (Resource) parent.getItemAtPosition(position);

		// An expanded panel collapses first; the pick runs later from onPanelStateChanged.
		if (slidingUpPanelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
			proceedWithAddressOnPanelCollapse = (Resource) parent.getItemAtPosition(position);
			minimizeAddressDrawer();
		} else {
			proceedWithSelectedAddress(address);
		}
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	@Override
	public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
		switch(newState) {
		case EXPANDED:
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_enter_address, R.string.ga_action_expand_panel, R.string.ga_label_recent_items, getActivity());
			drawerHandleView.setImageResource(R.drawable.ic_drawer_handle_close);
			break;

		case COLLAPSED:
			// Collapse swaps the handle icon and runs any parked pick. The field is cleared before
			// proceeding, so a later collapse cannot select the same address again.
			GoogleAnalyticsHelper.sendEvent(R.string.ga_category_enter_address, R.string.ga_action_collapse_panel, R.string.ga_label_recent_items, getActivity());
			drawerHandleView.setImageResource(R.drawable.ic_drawer_handle);

			if (proceedWithAddressOnPanelCollapse != null) {
				Resource address = proceedWithAddressOnPanelCollapse;
				proceedWithAddressOnPanelCollapse = null;
				proceedWithSelectedAddress(address);
			}
			break;

		case HIDDEN:
			drawerHandleView.setImageResource(R.drawable.ic_drawer_handle);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPhoneNumberReadyChange(boolean isReady, PhoneNumber phoneNumber) {
		updateSaveButtonState();
	}

	@Override
	public void onSoftKeyboardShown() {
		// Hiding sets panel height 0, so no drawer peeks above the keyboard.
		suppressAddressDrawer = true;
		hideAddressDrawer();
	}

	@Override
	public void onSoftKeyboardHidden() {
		suppressAddressDrawer = false;
		// showAddressDrawer itself leaves the height at 0 when there are no addresses.
		showAddressDrawer();
	}

	/**
	 * Decides whether the form is a change, in order: nickname, then
	 * street/locality/region/country, then postal code. For example, an edit to both nickname and
	 * street hits the nickname branch and gives (true, false). A street edit alone gives (true,
	 * true), and a postal-code edit alone gives (true, false). With no existing entity the result
	 * is (true, true); with no difference it is (false, false), and the unchanged entity is
	 * passed.
	 */
	public void completeEditAddress() {
		Utils.hideSoftKeyboard(getView(), getContext());

		boolean addressChanged;
		boolean didAddressChangeUseToCallerInfo;

		String resolvedState;
		// Countries that use state codes keep the code; others get the code converted through
		// CountryStateHelper before it is stored or compared.
		if (CountryStateHelper.isCountryUsesStateCodes(countryCode, getContext())) {
			resolvedState = stateCode;
		} else {
			resolvedState = CountryStateHelper.getStateForStateCode(stateCode, countryCode, getContext());
		}

		if (addressEntity != null) {
			// The nickname is compared first, so any nickname difference builds a fresh entity
			// from every field.
			if (!Utils.areStringsEqual(addressEntity.getDataForProperty("name"), Utils.getFieldValue(nicknameEditText), false, true, true)) {
				// a nickname change alone yields a new address, but not a caller info change
				addressEntity = Utils.getAPIClient(getActivity()).newEntity()
						.setDataForProperty("name", Utils.getFieldValue(nicknameEditText))
						.setDataForProperty("streetAddress", addressFormView.getAddressStreet())
						.setDataForProperty("addressLocality", addressFormView.getAddressCity())
						.setDataForProperty("addressRegion", resolvedState)
						.setDataForProperty("addressCountry", countryCode)
						.setDataForProperty("postalCode", addressFormView.getAddressPostalCode())
						.setDataForProperty("telephone", phoneView.getPhoneNumberString());
				addressChanged = true;
				didAddressChangeUseToCallerInfo = false;

			} else if (!Utils.areStringsEqual(addressEntity.getDataForProperty("streetAddress"), addressFormView.getAddressStreet(), false, true, true) ||
					!Utils.areStringsEqual(addressEntity.getDataForProperty("addressLocality"), addressFormView.getAddressCity(), false, true, true) ||
					!Utils.areStringsEqual(addressEntity.getDataForProperty("addressRegion"), resolvedState, false, true, true) ||
					!Utils.areStringsEqual(addressEntity.getDataForProperty("addressCountry"), countryCode, false, true, true)) {

				// Street, locality, region or country differs, the only branch on an existing
				// entity that flags a caller-info change.
				addressEntity = Utils.getAPIClient(getActivity()).newEntity()
						.setDataForProperty("name", Utils.getFieldValue(nicknameEditText))
						.setDataForProperty("streetAddress", addressFormView.getAddressStreet())
						.setDataForProperty("addressLocality", addressFormView.getAddressCity())
						.setDataForProperty("addressRegion", resolvedState)
						.setDataForProperty("addressCountry", countryCode)
						.setDataForProperty("postalCode", addressFormView.getAddressPostalCode())
						.setDataForProperty("telephone", phoneView.getPhoneNumberString());
				addressChanged = true;
				didAddressChangeUseToCallerInfo = true;

			} else if (!Utils.areStringsEqual(addressEntity.getDataForProperty("postalCode"), addressFormView.getAddressPostalCode(), false, true, true)) {
				// Only the postal code differs: a new entity, but no caller-info change.
				addressEntity = Utils.getAPIClient(getActivity()).newEntity()
						.setDataForProperty("name", Utils.getFieldValue(nicknameEditText))
						.setDataForProperty("streetAddress", addressFormView.getAddressStreet())
						.setDataForProperty("addressLocality", addressFormView.getAddressCity())
						.setDataForProperty("addressRegion", resolvedState)
						.setDataForProperty("addressCountry", countryCode)
						.setDataForProperty("postalCode", addressFormView.getAddressPostalCode())
						.setDataForProperty("telephone", phoneView.getPhoneNumberString());
				addressChanged = true;
				didAddressChangeUseToCallerInfo = false;
			} else {
				// Telephone is not compared, so a phone-only edit keeps the original entity and
				// reports no change.
				addressChanged = false;
				didAddressChangeUseToCallerInfo = false;
			}
		} else {
			// No starting address: every field builds a new entity, flagged as a full change.
			addressEntity = Utils.getAPIClient(getActivity()).newEntity()
					.setDataForProperty("name", Utils.getFieldValue(nicknameEditText))
					.setDataForProperty("streetAddress", addressFormView.getAddressStreet())
					.setDataForProperty("addressLocality", addressFormView.getAddressCity())
					.setDataForProperty("addressRegion", resolvedState)
					.setDataForProperty("addressCountry", countryCode)
					.setDataForProperty("postalCode", addressFormView.getAddressPostalCode())
					.setDataForProperty("telephone", phoneView.getPhoneNumberString());
			addressChanged = true;
			didAddressChangeUseToCallerInfo = true;
		}

		// After detach there is no listener, and the result is dropped.
		if (listener != null) {
			listener.onAddressSelected(addressEntity, addressChanged, didAddressChangeUseToCallerInfo);
		}
	}

	/**
	 * Host reply to onRequestFetchAddresses; addresses must be non-null, since getMemberCount is
	 * called on it directly.
	 */
	public void onAddressesFetched(CollectionResource addresses) {
		isFetchingAddresses = false;

		addressCollection = addresses;
		refreshAddressesList();

		if (isShown && !suppressAddressDrawer && addressCollection.getMemberCount() > 0) {
			showAddressDrawer();
		}
	}

	public void onHideFragment() {
		// Hides the keyboard and drawer before clearing isShown, so no drawer stays over a hidden
		// fragment.
		Utils.hideSoftKeyboard(getView(), getContext());

		hideAddressDrawer();

		isShown = false;
	}

	public void onShowFragment() {
		isShown = true;

		// No drawer for logged-out users, while a fetch is pending, while the keyboard is up, or
		// when the list is empty.
		if (Utils.getAuthenticatedUser(getActivity()) == null || isFetchingAddresses || suppressAddressDrawer
				|| addressCollection == null || addressCollection.getMemberCount() <= 0) {
			return;
		}

		showAddressDrawerDelayed();
	}

	/**
	 * Requires the view to exist, because populateLayout writes to the form widgets.
	 */
	public void setAddress(Entity address) {
		this.addressEntity = address;
		updateStateAndCountryCodes();
		populateLayout();
	}

	private void hideAddressDrawer() {
		if (CyreNixApplication.loggingEnabled) {
			Log.v("cyrenix.log.submitReq", "hideAddressDrawer()");
		}

		// Collapse first, then height 0, so the panel does not stay expanded with a zero peek
		// height.
		minimizeAddressDrawer();

		slidingUpPanelLayout.setPanelHeight(0);
	}

	private boolean isSelectedAddressAChange(Resource address) {
		// A pick counts as a change unless the current entity is a Resource with the same URI. An
		// entity that is not a Resource always counts as a change.
		return addressEntity == null || !(addressEntity instanceof Resource) || !((Resource) addressEntity).getURI().equals(address.getURI());
	}

	private void minimizeAddressDrawer() {
		slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
	}


	private void populateContextMenuForAddress(ContextMenu menu, Resource address) {
		// The incrementing order puts edit, then select, then delete. Select is always offered;
		// edit needs get or put permission, and delete needs delete permission.
		int order = 0;

		if (address.canGet() || address.canPut()) {
			menu.add(0, R.string.text_edit_address, order++, R.string.text_edit_address);
		}
		menu.add(0, R.string.text_select_address, order++, R.string.text_select_address);

		if (address.canDelete()) {
			menu.add(0, R.string.text_delete_address, order++, R.string.text_delete_address);
		}
	}

	private void populateLayout() {
		if (addressEntity != null) {
			nicknameEditText.setText(addressEntity.getDataForProperty("name"));
			// Region and country come from the code fields rather than the entity, so
			// updateStateAndCountryCodes must run before this.
			addressFormView.setAddress(
					addressEntity.getDataForProperty("streetAddress"), addressEntity.getDataForProperty("addressLocality"),
					stateCode, countryCode, addressEntity.getDataForProperty("postalCode"));
			PhoneNumber phoneNumber = PhoneNumber.parseStandard(addressEntity.getDataForProperty("telephone"));
			// An unparsable or absent phone leaves the number unset and only presets the phone
			// field's country.
			if (phoneNumber != null) {
				phoneView.setPhoneNumber(phoneNumber);
			} else {
				phoneView.setCountryCode(countryCode);
			}
		} else {
			nicknameEditText.setText(null);
			addressFormView.clearAddress();
			phoneView.setPhoneNumber(null);
		}
	}

	private void proceedWithSelectedAddress(Resource address) {
		if (listener != null) {
			// The same value serves both flags, because picking a different saved address is
			// treated as a caller-info change too.
			boolean didAddressChange = isSelectedAddressAChange(address);

			if (CyreNixApplication.loggingEnabled) {
				Log.v("cyrenix.log.submitReq", "address " + address.getURI().toString() + " selected from history list; " + (didAddressChange ? "this constitutes an address change" : "no change"));
			}

			listener.onAddressSelected(address, didAddressChange, didAddressChange);
		}
	}

	private void refreshAddressesList() {
		listAdapter.notifyDataSetChanged();
	}

	private void showAddressDrawer() {
		if (getActivity() == null) {
			return;
		}

		if (CyreNixApplication.loggingEnabled) {
			Log.v("cyrenix.log.submitReq", "showAddressDrawer()");
		}

		// Reset to 0 first, so an empty or missing collection leaves no stale peek height.
		slidingUpPanelLayout.setPanelHeight(0);

		if (addressCollection == null || addressCollection.getMemberCount() <= 0) {
			return;
		}

		// panel height shows at most the first two addresses plus padding
		int height = getResources().getDimensionPixelSize(R.dimen.pullup_drawer_padding_topbottom) * 2;
		View view;
		int measureSpec;

		// Fresh row views (convertView null) measured with UNSPECIFIED specs give their natural
		// height, independent of the list's current layout.
		view = listAdapter.getView(0, null, listView);
		measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(measureSpec, measureSpec);
		height += view.getMeasuredHeight();

		if (addressCollection.getMemberCount() > 1) {
			view = listAdapter.getView(1, null, listView);
			measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(measureSpec, measureSpec);
			height += view.getMeasuredHeight();
		}

		slidingUpPanelLayout.setPanelHeight(height);
	}

	private void showAddressDrawerDelayed() {
		// Waits 1000 ms on a Handler bound to the calling thread's looper; showAddressDrawer then
		// returns early if the fragment has lost its activity.
		new Handler().postDelayed(showAddressDrawerRunnable, 1000);
	}

	private void updateStateAndCountryCodes() {
		if (addressEntity != null) {
			// Region is resolved against the entity's country; with no entity the locale country
			// is used and the region is cleared.
			countryCode = addressEntity.getDataForProperty("addressCountry");
			stateCode = CountryStateHelper.resolveStateForStateCode(countryCode, addressEntity.getDataForProperty("addressRegion"), getContext());
		} else {
			countryCode = LocalesHelper.getCountryCode(getContext());
			stateCode = null;
		}
	}

	private void updateSaveButtonState() {
		// Save needs a nickname, a complete postal form and a phone that passes
		// isPhoneNumberReadyOptional.
		boolean enabled = Utils.checkRequiredField(nicknameEditText) && addressFormView.isAddressFormComplete() && phoneView.isPhoneNumberReadyOptional();
		saveButton.setEnabled(enabled);
	}

	/**
	 * Reads addressCollection on every call, so refreshAddressesList only needs
	 * notifyDataSetChanged after the field is replaced.
	 */
	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return  (addressCollection != null ? addressCollection.getMemberCount() : 0);
		}

		@Override
		public Object getItem(int position) {
			return  (addressCollection != null ? addressCollection.getMemberAt(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			Resource address;

			if (convertView == null) {
				listItemView = (ListItemView) LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem, parent, false);
			} else {
				listItemView = (ListItemView) convertView;
			}

			// Recycled rows are reset before filling, so nothing from a previous address stays on
			// them.
			listItemView.reset();

			address = (Resource) getItem(position);

			listItemView.setIcon(R.drawable.ic_recent);
			listItemView.setMainText(address.getDataForProperty("name"));
			listItemView.setSubText1(UserHelper.makeAddressString(address, false, getContext()));

			return listItemView;
		}

	}

	/**
	 * Adds a save-button recheck on every nickname edit, after the base validator's own
	 * afterTextChanged.
	 */
	private class MyTextChangedListener extends EditTextValidator.EditTextClearErrorOnTextChangeValidator {

		public MyTextChangedListener(EditText editText) {
			super(editText);
		}

		@Override
		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			updateSaveButtonState();
		}

	}
}
