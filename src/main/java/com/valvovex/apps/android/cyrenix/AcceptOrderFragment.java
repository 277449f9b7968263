/*
 * Shows a received order with its prescriptions and order lines and lets the seller either accept
 * it, giving a pickup or delivery time and an estimated total, or reject it with a comment. The
 * host activity supplies the data through newInstance arguments, must implement EventListener, and
 * receives the answer through onRequestAcceptOrder or onRequestRejectOrder. A day list and a
 * time-slot list are built once in onCreate from integer resources and kept across recreation with
 * the order and prescriptions. They drive two NumberPickers whose values are combined into a
 * pickup Date on accept. Changes to the fill-type radio, the total and comment fields, and
 * prescription line answers all lead to updateActionButtonsAndMessageInstructions, which decides
 * which buttons are enabled and which instruction text shows.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.PrescriptionLinesView;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class AcceptOrderFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PrescriptionLinesView.EventListener {
	public static final String TAG = AcceptOrderFragment.class.getName();
	private static final String BUNDLEKEY_SELECTEDTIME = "com.valvovex.data.selectedTime";
	private static final String BUNDLEKEY_SELECTEDDATE = "com.valvovex.data.selectedDate";
	private static final String ARG_ORDER = "com.valvovex.data.order";
	private static final String ARG_ORDERLINES = "com.valvovex.data.orderLines";
	private static final String ARG_PRESCRIPTIONS = "com.valvovex.data.prescriptions";
	/**
	 * Uses the default locale at class load and is shared by every instance; it formats picker day
	 * labels such as "Mar 05".
	 */
	private static final DateFormat DATEFORMAT = new SimpleDateFormat("MMM dd");

	/**
	 * Set to the host activity in onAttach and cleared in onDetach, so every call through it is
	 * guarded by a null check.
	 */
	private EventListener listener;

	@InstanceState
	private Resource order;
	@InstanceState(elementType = Prescription.class)
	private List<Prescription> prescriptions;

	private ScrollView scrollView;
	private SnapshotDisplayFragment snapshotDisplayFragment;
	private PrescriptionLinesView prescriptionLinesView;
	private OrderLinesFragment orderLinesFragment;

	private EditText estOrderTotalEditText;
	@InstanceState
	private long[] datesArray;
	private NumberPicker datePicker;
	@InstanceState
	private long[] timesArray;
	private NumberPicker timePicker;
	private EditText commentEditText;
	private RadioGroup fillTypeRadio;
	private RadioButton fillNoneRadioButton;
	private RadioButton fillInFullRadioButton;
	private RadioButton fillPartiallyRadioButton;
	private TextView messageInstructionsTextView;
	private Button acceptButton;
	private Button rejectButton;


	/**
	 * The order is stored as a Serializable and both lists as parcelable ArrayLists; onCreate and
	 * onCreateView read them back only when there is no saved state.
	 */
	public static AcceptOrderFragment newInstance(Resource order, List<Prescription> prescriptions, List<OrderLine> orderLines) {
		AcceptOrderFragment fragment = new AcceptOrderFragment();
		Bundle args = new Bundle();

		args.putSerializable(ARG_ORDER, order);
		args.putParcelableArrayList(ARG_PRESCRIPTIONS, Utils.asArrayList(prescriptions));  // putParcelableArrayList() requires an ArrayList
		args.putParcelableArrayList(ARG_ORDERLINES, Utils.asArrayList(orderLines));
		fragment.setArguments(args);
		return fragment;
	}

	public interface EventListener {
		void onRequestTerminateAcceptOrderFragment();

		void onRequestAcceptOrder(Resource order, List<Prescription> prescriptions, List<OrderLine> orderLines, String comment, boolean answerMeansAvailable, boolean answerMeansFillAll, Date selectedPickupTime, BigDecimal total, String currencyUnit);

		void onRequestRejectOrder(Resource order, List<OrderLine> orderLines, String comment);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails fast when the host cannot receive the fragment's events.
		if ((context instanceof EventListener) == false) {
			throw new RuntimeException(context.toString()
				+ " must implement " + EventListener.class.getSimpleName());
		}

		this.listener = (EventListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the annotated fields, including the day and slot arrays, come back through
		// InstanceStateHelper, so the day list stays anchored to the original creation day rather
		// than being rebuilt for the current date.
		if (savedInstanceState != null) {
			InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
		} else {
			if (getArguments() != null) {
				order = (Resource) getArguments().getSerializable(ARG_ORDER);
				prescriptions = (List) getArguments().getParcelableArrayList(ARG_PRESCRIPTIONS);
			}

			// Arrays are built here, before onCreateView, because the pickers are sized from their
			// lengths.
			datesArray = getDatesArray(new Date());
			timesArray = getTimesArray();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_accept_order, container, false);

		// view references
		scrollView = (ScrollView) mainView.findViewById(R.id.scrollview);
		snapshotDisplayFragment = (SnapshotDisplayFragment) getChildFragmentManager().findFragmentById(R.id.fragment_snapshot_display);
		prescriptionLinesView = (PrescriptionLinesView) mainView.findViewById(R.id.layout_prescription_lines);
		orderLinesFragment = (OrderLinesFragment) getChildFragmentManager().findFragmentById(R.id.fragment_order_lines);

		// attach prescription/prescription lines data
		if (prescriptions != null && !prescriptions.isEmpty()) {
			Prescription prescription = prescriptions.get(0);
			if (PrescriptionHelper.isEPrescription(prescription.getResource())) {
				mainView.findViewById(R.id.textview_i_can).setVisibility(View.GONE);
				mainView.findViewById(R.id.radiogroup_filltype).setVisibility(View.GONE);
				prescriptionLinesView.setOrderAndPrescription(order, prescriptions, new EntityBackedPrescription(prescription.getResource()), true, true);
				prescriptionLinesView.setEventListener(this);
				snapshotDisplayFragment.getView().setVisibility(View.GONE);
			} else {
				mainView.findViewById(R.id.textview_i_can).setVisibility(View.VISIBLE);
				mainView.findViewById(R.id.radiogroup_filltype).setVisibility(View.VISIBLE);
				snapshotDisplayFragment.setData(null, null, prescription.getSnapshots(), null, false);
				mainView.findViewById(R.id.section_prescription).setVisibility(View.VISIBLE);
				mainView.findViewById(R.id.radio_fill_none).setVisibility(View.GONE);
				prescriptionLinesView.setVisibility(View.GONE);
			}

		} else {
			mainView.findViewById(R.id.section_prescription).setVisibility(View.GONE);
		}

		// attach order line data
		if (savedInstanceState == null && getArguments() != null) {
			List<OrderLine> orderLines = getArguments().getParcelableArrayList(ARG_ORDERLINES);
			if (orderLines != null && !orderLines.isEmpty()) {
				orderLinesFragment.setData(order, orderLines);
			}
		}
		List<OrderLine> orderLines = getOrderLines();
		if (orderLines != null && !orderLines.isEmpty()) {
			mainView.findViewById(R.id.section_items).setVisibility(View.VISIBLE);
			// With order lines present the "none" fill choice is also hidden, whatever the
			// prescription type.
			mainView.findViewById(R.id.radio_fill_none).setVisibility(View.GONE);
		} else {
			mainView.findViewById(R.id.section_items).setVisibility(View.GONE);
		}

		// currency symbol
		TextView currencySymbolTextView = (TextView) mainView.findViewById(R.id.textview_currencysymbol);
		currencySymbolTextView.setText(LocalesHelper.getCurrencySymbol(getContext()));
		estOrderTotalEditText = (EditText) mainView.findViewById(R.id.edittext_estimated_order_total);
		// The same watcher is attached to the comment field below, so typing in either field
		// re-evaluates the buttons.
		estOrderTotalEditText.addTextChangedListener(editFieldTextWatcher);

		// Controls
		datePicker = (NumberPicker) mainView.findViewById(R.id.datepicker);
		datePicker.setMinValue(0);
		datePicker.setMaxValue(datesArray.length - 1);
		datePicker.setDisplayedValues(getDisplayedDateValues(datesArray));
		datePicker.setWrapSelectorWheel(false);
		// Picker values are indices into datesArray; wrapping is off so the list runs from today
		// forwards only.
		datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Only moves onto or off index 0 (today) change the allowed time range, so only
				// those trigger a rebuild of the time picker.
				if (oldVal == 0 || newVal == 0) {
					// the selector wheel needs updating
					updateTimePicker();
				}
			}
		});
		timePicker = (NumberPicker) mainView.findViewById(R.id.timepicker);
		// The maximum is set before updateTimePicker, which then sets the minimum and labels for
		// the selected day.
		timePicker.setMaxValue(timesArray.length - 1);
		updateTimePicker();

		commentEditText = (EditText) mainView.findViewById(R.id.edittext_comment);
		fillTypeRadio = (RadioGroup) mainView.findViewById(R.id.radiogroup_filltype);
		fillNoneRadioButton = (RadioButton) mainView.findViewById(R.id.radio_fill_none);
		fillInFullRadioButton = (RadioButton) mainView.findViewById(R.id.radio_fill_in_full);
		fillPartiallyRadioButton = (RadioButton) mainView.findViewById(R.id.radio_fill_partial);
		fillTypeRadio.setOnCheckedChangeListener(this);
		commentEditText.addTextChangedListener(editFieldTextWatcher);
		messageInstructionsTextView = (TextView) mainView.findViewById(R.id.textview_message_instructions);

		// Only the two listed delivery methods change the prompt; any other method keeps the
		// layout's own text.
		switch (OrderHelper.getOrderDeliveryMethod(order)) {
			case PickUpInStore:
				TextView pickupTimePromptTextView = (TextView) mainView.findViewById(R.id.textview_accept_datetime_prompt);
				pickupTimePromptTextView.setText(R.string.text_customer_can_pickup_time);
				break;
			case Mail:
				TextView deliveryTimePromptTextView = (TextView) mainView.findViewById(R.id.textview_accept_datetime_prompt);
				deliveryTimePromptTextView.setText(R.string.text_I_will_deliver_time);
				break;
		}

		acceptButton = (Button) mainView.findViewById(R.id.button_accept);
		acceptButton.setOnClickListener(this);
		rejectButton = (Button) mainView.findViewById(R.id.button_reject);
		rejectButton.setOnClickListener(this);


		// The date is set before updateTimePicker and the time after it, so the time picker's
		// minimum and labels already match the chosen day when its value is set.
		if (savedInstanceState == null) {
			Date initialPickupDate = calculateInitialPickupTime();
			int initialDateValue = locateDateValue(initialPickupDate, datesArray);
			datePicker.setValue(initialDateValue);
			updateTimePicker();
			int initialTimeValue = locateTimeValue(initialPickupDate, timesArray);
			timePicker.setValue(initialTimeValue);
			// Starts with no fill type chosen, which disables accept for a non-electronic
			// prescription until the seller picks one.
			fillTypeRadio.clearCheck();
		} else {
			// Restores by the same order of steps as first creation, using the indices saved in
			// onSaveInstanceState.
			datePicker.setValue(savedInstanceState.getInt(BUNDLEKEY_SELECTEDDATE));
			updateTimePicker();
			timePicker.setValue(savedInstanceState.getInt(BUNDLEKEY_SELECTEDTIME));
		}

		updateActionButtonsAndMessageInstructions();

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		GoogleAnalyticsHelper.onFragmentResumed(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		InstanceStateHelper.saveInstanceState(outState, this);
		// Picker positions are not annotated fields, so they are saved under their own keys.
		outState.putInt(BUNDLEKEY_SELECTEDDATE, datePicker.getValue());
		outState.putInt(BUNDLEKEY_SELECTEDTIME, timePicker.getValue());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		updateActionButtonsAndMessageInstructions();
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
			case R.id.button_accept:
				Utils.hideSoftKeyboard(getView(), getContext());
				if (listener != null) {
					boolean hasPrescriptions = (prescriptions != null && !prescriptions.isEmpty());
					boolean answerMeansAvailable = false;
					boolean answerMeansFillAll = false;
					// Works because updateTimePicker raises the time picker's minimum instead of
					// renumbering it, so its value is always an index into the full timesArray;
					// for example, value 5 with slots from 8:00 every 30 minutes adds 10:30 to the
					// chosen midnight.
					Date selectedPickupTime = new Date(datesArray[datePicker.getValue()] + timesArray[timePicker.getValue()]);
					// This relies on accept being enabled only when the total field returns
					// text that parses as a number. new BigDecimal throws on null or on text that is not a number.
					BigDecimal estimatedTotal = new BigDecimal(Utils.getFieldValue(estOrderTotalEditText));
					// Without prescriptions both answer flags stay false.
					if (hasPrescriptions) {
						if (PrescriptionHelper.isEPrescription(prescriptions.get(0).getResource())) {
							answerMeansAvailable = !prescriptionLinesView.isAllLinesRejected();
							answerMeansFillAll = !prescriptionLinesView.isAllLinesAccepted();
						} else {
							// Reads the fill-type radio only for a prescription that is not
							// electronic, matching the layout chosen in onCreateView.
							answerMeansAvailable = fillTypeRadio.getCheckedRadioButtonId() != R.id.radio_fill_none;
							answerMeansFillAll = fillTypeRadio.getCheckedRadioButtonId() == R.id.radio_fill_partial;
						}
					}

					// The currency code is taken from the device locale, the same source as the
					// symbol shown beside the total.
					listener.onRequestAcceptOrder(order, prescriptions, getOrderLines(), Utils.getFieldValue(commentEditText), answerMeansAvailable, answerMeansFillAll, selectedPickupTime, estimatedTotal, LocalesHelper.getCurrencyCode(getContext()));
				}
				break;
			case R.id.button_reject:
				Utils.hideSoftKeyboard(getView(), getContext());
				if (listener != null) {
					listener.onRequestRejectOrder(order, getOrderLines(), Utils.getFieldValue(commentEditText));
				}
				break;
		}
	}

	public OrderLinesFragment getOrderLinesFragment() {
		return orderLinesFragment;
	}

	public SnapshotDisplayFragment getSnapshotDisplayFragment() {
		return snapshotDisplayFragment;
	}

	/**
	 * Both success callbacks close the fragment by asking the host to remove it.
	 */
	public void onAcceptOrderSuccess() {
		if (listener != null) {
			listener.onRequestTerminateAcceptOrderFragment();
		}
	}

	/**
	 * Called when every line has an answer, so the buttons and message are recomputed.
	 */
	public void onAllLinesAnswered() {
		updateActionButtonsAndMessageInstructions();
	}

	public void onRejectOrderSuccess() {
		if (listener != null) {
			listener.onRequestTerminateAcceptOrderFragment();
		}
	}

	@Override
	public void onRequestUpdateAllPrescriptionLineAcceptStatuses(Resource order, List<Prescription> prescriptions, Resource prescriptionResource, boolean sellerCanFulfill) {
		// The signed-in user's pharmacy URI identifies which lines this seller may answer.
		Uri myPharmacyUri = Uri.parse(UserHelper.getPharmacy(Utils.getAuthenticatedUser(getActivity())).getURI().toString());
		// Marks every line that has no fulfiller or is fulfilled by this pharmacy, first in the
		// resource passed by the view and then in the fragment's own first prescription, so both
		// copies agree; lines fulfilled by another pharmacy keep their existing value.
		for (Entity prescriptionLineEntity : PrescriptionHelper.getLines(prescriptionResource)) {
			Uri fulfilledByUri = PrescriptionHelper.getFulfilledByUri(prescriptionLineEntity);
			if (fulfilledByUri == null || fulfilledByUri.equals(myPharmacyUri)) {
				// The flag is stored as the string "true" or "false".
				prescriptionLineEntity.setDataForProperty("cyrenix", "sellerCanFulfill", String.valueOf(sellerCanFulfill));   // flag line as being answered
			}
		}

		for (Entity prescriptionLineEntity : PrescriptionHelper.getLines(prescriptions.get(0).getResource())) {
			Uri fulfilledByUri = PrescriptionHelper.getFulfilledByUri(prescriptionLineEntity);
			if (fulfilledByUri == null || fulfilledByUri.equals(myPharmacyUri)) {
				prescriptionLineEntity.setDataForProperty("cyrenix", "sellerCanFulfill", String.valueOf(sellerCanFulfill));   // flag line as being answered
			}
		}

		// Rebinds the view so it shows the new answers, then re-evaluates the buttons, which
		// depend on whether all lines are answered or rejected.
		prescriptionLinesView.setOrderAndPrescription(order, prescriptions, new EntityBackedPrescription(prescriptionResource), true, true);
		updateActionButtonsAndMessageInstructions();
	}

	@Override
	public void onRequestUpdatePrescriptionLineAcceptStatus(Resource order, List<Prescription> prescriptions, Resource prescriptionResource, Entity prescriptionLineEntity, boolean sellerCanFulfill) {
		// Matches the answered line by line number and updates only the first match in each of the
		// two copies.
		for (Entity updatablePrescriptionLine : PrescriptionHelper.getLines(prescriptionResource)) {
			if (PrescriptionHelper.getLineNo(updatablePrescriptionLine).equals(PrescriptionHelper.getLineNo(prescriptionLineEntity))) {
				updatablePrescriptionLine.setDataForProperty("cyrenix", "sellerCanFulfill", String.valueOf(sellerCanFulfill));   // flag line as being answered
				break;
			}
		}

		for (Entity updatablePrescriptionLine : PrescriptionHelper.getLines(prescriptions.get(0).getResource())) {
			if (PrescriptionHelper.getLineNo(updatablePrescriptionLine).equals(PrescriptionHelper.getLineNo(prescriptionLineEntity))) {
				updatablePrescriptionLine.setDataForProperty("cyrenix", "sellerCanFulfill", String.valueOf(sellerCanFulfill));   // flag line as being answered
				break;
			}
		}

		prescriptionLinesView.setOrderAndPrescription(order, prescriptions, new EntityBackedPrescription(prescriptionResource), true, true);
		updateActionButtonsAndMessageInstructions();
	}

	public void onSnapshotUnzoomed() {
		// Lets the scroll view take vertical drags again once the snapshot is back at normal size.
		scrollView.requestDisallowInterceptTouchEvent(false);
	}

	public void onSnapshotZoomed() {
		// While a snapshot is zoomed the scroll view must not steal its touch gestures, so
		// interception is turned off.
		scrollView.requestDisallowInterceptTouchEvent(true);
	}

	private TextWatcher editFieldTextWatcher = new TextWatcherAdapter() {
		@Override
		public void afterTextChanged(Editable s) {
			updateActionButtonsAndMessageInstructions();
		}
	};

	/**
	 * The hours setting of -1 selects the fixed day, hour and minute settings; otherwise the time
	 * is now plus that many hours, with minutes floored to :00 or :30, so at 14:47 with 2 hours it
	 * gives 16:30.
	 */
	private Date calculateInitialPickupTime() {
		Date now = new Date();
		Calendar nowCalendar = Calendar.getInstance();
		int initialPickupTimeHoursFromNow = getResources().getInteger(R.integer.initial_pickup_time_hours_from_now);
		if (initialPickupTimeHoursFromNow != -1) {
			int proposedPickupMinutes = nowCalendar.get(Calendar.MINUTE);
			nowCalendar.add(Calendar.HOUR_OF_DAY, initialPickupTimeHoursFromNow);
			// round down to the nearest half hour
			if (proposedPickupMinutes < 30) {
				nowCalendar.set(Calendar.MINUTE, 0);
			} else {
				nowCalendar.set(Calendar.MINUTE, 30);
			}
		} else {
			int initialPickupTimeDaysFromToday = getResources().getInteger(R.integer.initial_pickup_time_days_from_today);
			nowCalendar.setTime(Utils.getNDaysFromDate(initialPickupTimeDaysFromToday, now));
			int initialPickupTimeHour = getResources().getInteger(R.integer.initial_pickup_time_hour);
			nowCalendar.set(Calendar.HOUR_OF_DAY, initialPickupTimeHour);
			int initialPickupTimeMinute = getResources().getInteger(R.integer.initial_pickup_time_minute);
			nowCalendar.set(Calendar.MINUTE, initialPickupTimeMinute);
			// Seconds and milliseconds are cleared only in this branch; locateTimeValue reads just
			// hour and minute, so both branches can match a slot.
			nowCalendar.set(Calendar.SECOND, 0);
			nowCalendar.set(Calendar.MILLISECOND, 0);
		}

		return nowCalendar.getTime();
	}

	/**
	 * Returns the first slot strictly later than the current time of day, so at exactly 10:30:00
	 * with half-hour slots the result is the 11:00 slot.
	 */
	private int calculateTodayInitialTimeIndex() {
		Calendar todayCalendar = Calendar.getInstance();
		// Milliseconds since local midnight, built from the calendar fields in the same units as
		// timesArray.
		long nextAvailableMilliseconds = 3600000 * todayCalendar.get(Calendar.HOUR_OF_DAY) + 60000 * todayCalendar.get(Calendar.MINUTE) + 1000 * todayCalendar.get(Calendar.SECOND);
		for (int i = 0; i < timesArray.length; i++) {
			if (timesArray[i] > nextAvailableMilliseconds) {
				return i;
			}
		}

		// If today already past the last time, then return the first index.
		return 0;
	}

	private long[] getDatesArray(Date seedDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(seedDate);
		// Truncating to midnight makes each entry comparable with locateDateValue and lets a slot
		// offset be added to it.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		// The resource gives the number of days offered, with today counting as the first.
		int dateCount = getResources().getInteger(R.integer.pickup_time_max_days_out);
		long[] datesArray = new long[dateCount];
		for (int i = 0; i < dateCount; i++) {
			datesArray[i] = cal.getTime().getTime();
			// Steps by calendar day rather than adding a fixed 24 hours, so each entry stays on
			// local midnight.
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}

		return datesArray;
	}

	private String[] getDisplayedDateValues(long[] datesArray) {
		String[] displayedValues = new String[datesArray.length];
		// One Date object is reused for every entry to format each timestamp.
		Date date = new Date();
		for (int i = 0; i < displayedValues.length; i++) {
			date.setTime(datesArray[i]);
			displayedValues[i] = DATEFORMAT.format(date);
		}
		return displayedValues;
	}

	/**
	 * Splits each offset into hours and minutes; in 24-hour mode 9:30 becomes " 9:30", otherwise
	 * 13:05 becomes " 1:05 PM" and 0:00 becomes "12:00 AM", with a leading space padding
	 * single-digit hours.
	 */
	private String[] getDisplayedTimeValues(long[] timesArray) {
		String[] displayedValues = new String[timesArray.length];

		// The resource value 1 selects 24-hour display; any other value selects 12-hour.
		boolean is24Hour = (getResources().getInteger(R.integer.pickup_time_display_24HR) == 1);
		for (int i = 0; i < displayedValues.length; i++) {
			int hours = (int) (timesArray[i] / 3600000);
			int minutes = (int) (timesArray[i] % 3600000 / 60000);
			String minutesPrefix = minutes < 10 ? "0" : "";
			String minutesDigitsString = minutesPrefix + String.valueOf(minutes);
			if (is24Hour) {
				String hoursPrefix = hours < 10 ? " " : "";
				displayedValues[i] = hoursPrefix + String.valueOf(hours) + ":" + minutesDigitsString;
			} else {
				String timeSuffix = "";
				if (hours < 12) {
					timeSuffix = " AM";
					if (hours == 0) {
						hours = 12;
					}
				} else {
					timeSuffix = " PM";
					hours -= 12;
					if (hours == 0) {
						hours = 12;
					}
				}

				String hoursPrefix = hours < 10 ? " " : "";
				displayedValues[i] = hoursPrefix + String.valueOf(hours) + ":" + minutesDigitsString + timeSuffix;
			}
		}

		return displayedValues;
	}

	/**
	 * The child fragment owns the order lines, so each read reflects its current answers.
	 */
	private List<OrderLine> getOrderLines() {
		return orderLinesFragment.getOrderLines();
	}

	private long[] getTimesArray() {
		long earliestTimeMilliseconds = getResources().getInteger(R.integer.pickup_time_earliest_ms);
		long latestTimeMilliseconds = getResources().getInteger(R.integer.pickup_time_latest_ms);
		long intervalMilliseconds = getResources().getInteger(R.integer.pickup_time_interval_ms);
		// The length is floor((latest - earliest) / interval) + 1, which equals the number of loop
		// steps that stay at or below latest; for 8:00 to 20:00 every 30 minutes that is 25 slots.
		long[] timesArray = new long[(int) ((latestTimeMilliseconds - earliestTimeMilliseconds) / intervalMilliseconds) + 1];
		int timesArrayIndex = 0;
		while (earliestTimeMilliseconds <= latestTimeMilliseconds) {
			timesArray[timesArrayIndex] = earliestTimeMilliseconds;
			timesArrayIndex++;
			earliestTimeMilliseconds += intervalMilliseconds;
		}

		return timesArray;
	}

	/**
	 * Returns the index of the day holding the given date, or -1 when it lies outside the offered
	 * days.
	 */
	private int locateDateValue(Date seedDate, long[] datesArray) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(seedDate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		long calculatedMilliseconds = cal.getTimeInMillis();
		for (int i = 0; i < datesArray.length; i++) {
			if (datesArray[i] == calculatedMilliseconds) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Matches only on hour and minute, so the date must fall exactly on a slot boundary; otherwise
	 * -1 is returned.
	 */
	private int locateTimeValue(Date seedDate, long[] timesArray) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(seedDate);
		long calculatedMilliseconds = cal.get(Calendar.HOUR_OF_DAY) * 3600000 + cal.get(Calendar.MINUTE) * 60000;
		for (int i = 0; i < timesArray.length; i++) {
			if (timesArray[i] == calculatedMilliseconds) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Accept starts enabled only when the total field holds a number, and each branch below can
	 * only disable it or choose the message; reject depends only on the comment.
	 */
	private void updateActionButtonsAndMessageInstructions() {
		boolean hasOrderLines = (getOrderLines() != null && !getOrderLines().isEmpty());
		boolean hasPrescriptions = (prescriptions != null && !prescriptions.isEmpty());
		// Treats a non-null field value as the comment having text.
		boolean commentContainsText = (Utils.getFieldValue(commentEditText) != null);
		boolean enableAcceptButton = VelocityScriptUtils.isNumeric(Utils.getFieldValue(estOrderTotalEditText));
		int messageResourceId = R.string.text_accept_order_message_everything_rejected;

		if (hasOrderLines) {
			boolean allLinesRejected = orderLinesFragment.isAllLinesRejected();
			boolean allLinesAnswered = orderLinesFragment.isAllLinesAnswered();

			// With order lines present, an e-prescription needs every prescription line answered,
			// and accept stays disabled when both the prescription lines and the order lines are
			// all rejected.
			if (hasPrescriptions) {
				if (PrescriptionHelper.isEPrescription(prescriptions.get(0).getResource())) {
					if (prescriptionLinesView.isAllLinesAnswered()) {
						if (prescriptionLinesView.isAllLinesRejected() && allLinesRejected) {
							enableAcceptButton = false;
							messageResourceId = R.string.text_accept_order_message_everything_rejected;
						} else {
							messageResourceId = R.string.text_accept_order_message_default;
						}
					} else {
						enableAcceptButton = false;
						messageResourceId = R.string.text_accept_order_message_default;
					}
				} else {
					// For other prescriptions the chosen fill type decides: full fill needs every
					// order line answered, none is blocked when every order line is rejected, and
					// partial fill also requires a comment.
					switch (fillTypeRadio.getCheckedRadioButtonId()) {
						case R.id.radio_fill_in_full:
							if (!allLinesAnswered) {
								enableAcceptButton = false;
								messageResourceId = R.string.text_accept_order_message_default;
							} else {
								messageResourceId = R.string.text_accept_order_message_default;
							}
							break;
						case R.id.radio_fill_none:
							if (allLinesRejected) {
								enableAcceptButton = false;
								messageResourceId = R.string.text_accept_order_message_everything_rejected;
							} else {
								messageResourceId = R.string.text_accept_order_message_default;
							}
							break;
						case R.id.radio_fill_partial:
							if (!commentContainsText) {
								enableAcceptButton = false;
							}
							if (!allLinesAnswered) {
								enableAcceptButton = false;
							}
							messageResourceId = R.string.text_accept_order_message_partial_fill;
							break;
						// No fill type chosen keeps accept disabled.
						default:
							enableAcceptButton = false;
							messageResourceId = R.string.text_accept_order_message_default;
					}
				}
			} else {
				// Order lines alone: accept is disabled when every line is rejected or when any
				// line is still unanswered.
				if (allLinesRejected) {
					enableAcceptButton = false;
					messageResourceId = R.string.text_accept_order_message_everything_rejected;
				} else {
					if (!allLinesAnswered) {
						enableAcceptButton = false;
					}
					messageResourceId = R.string.text_accept_order_message_default;
				}
			}
		} else {
			// Without order lines the same e-prescription rules apply to the prescription lines
			// alone, and the radio choices need no order line answers.
			if (hasPrescriptions) {
				if (PrescriptionHelper.isEPrescription(prescriptions.get(0).getResource())) {
					if (prescriptionLinesView.isAllLinesAnswered()) {
						if (prescriptionLinesView.isAllLinesRejected()) {
							enableAcceptButton = false;
							messageResourceId = R.string.text_accept_order_message_everything_rejected;
						} else {
							messageResourceId = R.string.text_accept_order_message_default;
						}
					} else {
						enableAcceptButton = false;
						messageResourceId = R.string.text_accept_order_message_default;
					}
				} else {
					switch (fillTypeRadio.getCheckedRadioButtonId()) {
						case R.id.radio_fill_none:
						case R.id.radio_fill_in_full:
							messageResourceId = R.string.text_accept_order_message_default;
							break;
						case R.id.radio_fill_partial:
							if (!commentContainsText) {
								enableAcceptButton = false;
							}
							messageResourceId = R.string.text_accept_order_message_partial_fill;
							break;
						default:
							enableAcceptButton = false;
							messageResourceId = R.string.text_accept_order_message_default;
					}
				}
			} else {
				messageResourceId = R.string.text_accept_order_message_default;
			}
		}

		// Once a comment exists, the default instruction is hidden by setting the id to 0, while
		// the rejection and partial-fill messages stay visible.
		boolean enableRejectButton = commentContainsText;
		if (enableRejectButton && messageResourceId == R.string.text_accept_order_message_default) {
			messageResourceId = 0;
		}

		acceptButton.setEnabled(enableAcceptButton);
		rejectButton.setEnabled(enableRejectButton);
		if (messageResourceId != 0) {
			messageInstructionsTextView.setText(messageResourceId);
			messageInstructionsTextView.setVisibility(View.VISIBLE);
		} else {
			messageInstructionsTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * For today the minimum becomes the first slot still ahead, and an earlier selection is moved
	 * up to it; labels are copied from that index so each label lines up with its full-array
	 * index.
	 */
	private void updateTimePicker() {
		if (datePicker.getValue() == 0) {
			int todayInitialTimeIndex = calculateTodayInitialTimeIndex();
			int originalTimesPickerValue = timePicker.getValue();
			// For example, with slots from 8:00 every 30 minutes, at 10:10 the minimum becomes
			// index 5 (10:30), and a previous value of 2 is raised to 5.
			int restoredValue =  (originalTimesPickerValue < todayInitialTimeIndex) ? todayInitialTimeIndex : originalTimesPickerValue;
			long[] todayLongTimes = Arrays.copyOfRange(timesArray, todayInitialTimeIndex, timesArray.length);
			timePicker.setMinValue(todayInitialTimeIndex);
			timePicker.setDisplayedValues(getDisplayedTimeValues(todayLongTimes));
			timePicker.setValue(restoredValue);
		} else {
			// Labels are set before the minimum is lowered to 0, so at no step is the label array
			// shorter than the picker's current range.
			timePicker.setDisplayedValues(getDisplayedTimeValues(timesArray));
			timePicker.setMinValue(0);
		}

		timePicker.setWrapSelectorWheel(false);
	}
}
