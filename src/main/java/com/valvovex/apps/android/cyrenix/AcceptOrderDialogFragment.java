package com.valvovex.apps.android.cyrenix;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Dialog for accepting an order. It collects an estimated total, a day and time slot, a fill type
 * and a comment.
 */
public class AcceptOrderDialogFragment extends ExtendedDialogFragment implements RadioGroup.OnCheckedChangeListener {

    public static final String TAG = AcceptOrderDialogFragment.class.getName();

    private static final String BUNDLEKEY_INPUT_DELIVERYMETHODURI = "com.valvovex.data.input.deliveryMethodURI";
    private static final String BUNDLEKEY_DATESARRAY = "com.valvovex.data.datesArray";
    private static final String BUNDLEKEY_TIMESARRAY = "com.valvovex.data.timesArray";
    private static final String BUNDLEKEY_SELECTEDDATE = "com.valvovex.data.selectedDate";
    private static final String BUNDLEKEY_SELECTEDTIME = "com.valvovex.data.selectedTime";

    private static final String BUNDLEKEY_OUTPUT_COMMENT = "com.valvovex.data.output.comment";
    private static final String BUNDLEKEY_OUTPUT_ESTIMATEDORDERTOTAL = "com.valvovex.data.output.estimatedOrderTotal";
    private static final String BUNDLEKEY_OUTPUT_ESTIMATEDORDERTOTALCURRENCY = "com.valvovex.data.output.estimatedOrderTotalCurrency";
    private static final String BUNDLEKEY_OUTPUT_PICKUPTIME = "com.valvovex.data.output.pickupTime";
    private static final String BUNDLEKEY_OUTPUT_ISPARTIALFILL = "com.valvovex.data.output.isPartialFill";

    private EditText commentEditText;
    private EditText estOrderTotalEditText;
    private TextView currencySymbolTextView;
    private NumberPicker datePicker;
    private NumberPicker timePicker;
    private RadioButton fillInFullRadio;
    private RadioButton partialFillRadio;
    private TextView partialFillMessageTextView;

    private long[] datesArray;
    private long[] timesArray;

    /**
     * Abbreviated month plus two-digit day, formatted in the default locale.
     */
    private static final DateFormat DATEFORMAT = new SimpleDateFormat("MMM dd");

    /**
     * Returns a new instance of this fragment for the given parameters.
     *
     * @param dialogCode the dialog code to set.
     * @param deliveryMethodURI The delivery method URI, used to choose the date/time prompt text
     * @return A new instance of fragment AcceptOrderDialogFragment.
     */
    public static AcceptOrderDialogFragment newInstance(int dialogCode, String deliveryMethodURI) {
        AcceptOrderDialogFragment fragment = new AcceptOrderDialogFragment();
        Bundle args = new Bundle();
        args.putInt("com.valvovex.data.dialogCode", dialogCode);
        args.putInt("com.valvovex.data.dialogTitleResId", R.string.text_accept_order_dialog_title);
        args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_accept);
        args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
        args.putString(BUNDLEKEY_INPUT_DELIVERYMETHODURI, deliveryMethodURI);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default constructor, do not instantiate directly, use {@link #newInstance(int, String)} instead.
     */
    public AcceptOrderDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the arrays instead of rebuilding them keeps the saved picker indices pointing
        // at the same days and slots.
        if (savedInstanceState != null) {
            datesArray = savedInstanceState.getLongArray(BUNDLEKEY_DATESARRAY);
            timesArray = savedInstanceState.getLongArray(BUNDLEKEY_TIMESARRAY);
        } else {
            datesArray = getDatesArray(new Date());
            timesArray = getTimesArray();
        }
    }

    @Override
    protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialogcontent_accept_order, null);

        Bundle dialogArgs = getArguments();
        String deliveryMethodURI = null;
        if (dialogArgs != null) {
            deliveryMethodURI = dialogArgs.getString(BUNDLEKEY_INPUT_DELIVERYMETHODURI);
        }
        // Only this exact URI gets the pickup wording. Null or any other value gets the delivery
        // wording.
        if ("http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(deliveryMethodURI)) {
            ((TextView) view.findViewById(R.id.textview_accept_datetime_prompt)).setText(R.string.text_customer_can_pickup_time);
        } else {
            ((TextView) view.findViewById(R.id.textview_accept_datetime_prompt)).setText(R.string.text_I_will_deliver_time);
        }

        TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                updatePositiveButtonState();
            }
        };

        fillInFullRadio = (RadioButton) view.findViewById(R.id.radio_fill_in_full);
        partialFillRadio = (RadioButton) view.findViewById(R.id.radio_fill_partial);

        currencySymbolTextView = (TextView) view.findViewById(R.id.textview_currencysymbol);
        currencySymbolTextView.setText(LocalesHelper.getCurrencySymbol(getContext()));

        estOrderTotalEditText = (EditText) view.findViewById(R.id.edittext_estimated_order_total);
        estOrderTotalEditText.addTextChangedListener(textWatcher);

        datePicker = (NumberPicker) view.findViewById(R.id.datepicker);
        datePicker.setMinValue(0);
        // Date picker values are indices into datesArray, so the range is 0 to length - 1 and at
        // least one day must be configured.
        datePicker.setMaxValue(datesArray.length - 1);
        datePicker.setDisplayedValues(getDisplayedDateValues(datesArray));
        datePicker.setWrapSelectorWheel(false);
        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Only moving onto or off today (index 0) changes the time range. All later days
                // share the full slot list.
                if ((oldVal == 0) || (newVal == 0)) {
                    updateTimePicker();
                }
            }
        });

        timePicker = (NumberPicker) view.findViewById(R.id.timepicker);
        // The minimum and the labels are set in updateTimePicker, which depends on the date
        // picker's current value.
        timePicker.setMaxValue(timesArray.length - 1);
        updateTimePicker();

        commentEditText = (EditText) view.findViewById(R.id.edittext_comment);
        RadioGroup fillTypeRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_filltype);
        fillTypeRadioGroup.setOnCheckedChangeListener(this);
        commentEditText.addTextChangedListener(textWatcher);
        partialFillMessageTextView = (TextView) view.findViewById(R.id.textview_partial_fill_message);

        // On first show the pickers go to the computed initial pickup time. On restore they return
        // to the saved indices, which match the restored arrays.
        if (savedInstanceState == null) {
            Date initialPickupTime = calculateInitialPickupTime();
            datePicker.setValue(locateDateValue(initialPickupTime, datesArray));
            updateTimePicker();
            timePicker.setValue(locateTimeValue(initialPickupTime, timesArray));
            partialFillMessageTextView.setVisibility(View.GONE);
        } else {
            RadioButton partialFillRadioButton = (RadioButton) view.findViewById(R.id.radio_fill_partial);
            if (partialFillRadioButton.isChecked()) {
                partialFillMessageTextView.setVisibility(View.VISIBLE);
            } else {
                partialFillMessageTextView.setVisibility(View.GONE);
            }
            // Set after updateTimePicker, so the index is applied against the minimum already in
            // place.
            datePicker.setValue(savedInstanceState.getInt(BUNDLEKEY_SELECTEDDATE));
            updateTimePicker();
            timePicker.setValue(savedInstanceState.getInt(BUNDLEKEY_SELECTEDTIME));
        }
        return view;
    }


    @Override
    protected Dialog createDialog(View dialogContentView, final Bundle savedInstanceState) {
        Dialog result = super.createDialog(dialogContentView, savedInstanceState);
        // Sets the initial Accept state once the base dialog is built, since no text change has
        // fired yet.
        updatePositiveButtonState();
        return result;
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it can later be reconstructed
     * in a new instance of its process is restarted. If a new instance of the fragment later needs
     * to be created, the data you place in the Bundle here will be available in the Bundle given to
     * onCreate(Bundle), onCreateView(LayoutInflater, ViewGroup, Bundle), and onActivityCreated(Bundle).
     *
     * This corresponds to Activity.onSaveInstanceState(Bundle) and most of the discussion there applies
     * here as well. Note however: this method may be called at any time before onDestroy(). There are
     * many situations where a fragment may be mostly torn down (such as when placed on the back stack
     * with no UI showing), but its state will not be saved until its owning activity actually needs to
     * save its state.
     *
     * @param    outState saved instance state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLongArray(BUNDLEKEY_DATESARRAY, datesArray);
        outState.putLongArray(BUNDLEKEY_TIMESARRAY, timesArray);
        outState.putInt(BUNDLEKEY_SELECTEDDATE, datePicker.getValue());
        outState.putInt(BUNDLEKEY_SELECTEDTIME, timePicker.getValue());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedRadioButtonId) {
        if (checkedRadioButtonId == R.id.radio_fill_partial) {
            partialFillMessageTextView.setVisibility(View.VISIBLE);
        } else {
            partialFillMessageTextView.setVisibility(View.GONE);
        }
        updatePositiveButtonState();
    }

    @Override
    protected Bundle createPositiveDialogDataBundle(View view) {
        Bundle dialogDataBundle = new Bundle();

        String commentStr = Utils.getFieldValue(commentEditText);
        if (commentStr != null) {
            dialogDataBundle.putString(BUNDLEKEY_OUTPUT_COMMENT, commentStr);
        }

        // Day start plus a time-of-day offset. For example, local midnight plus 34,200,000 ms
        // gives 09:30 that day.
        Date pickupDate = new Date(datesArray[datePicker.getValue()] + timesArray[timePicker.getValue()]);
        dialogDataBundle.putLong(BUNDLEKEY_OUTPUT_PICKUPTIME, pickupDate.getTime());

        String orderTotalStr = Utils.getFieldValue(estOrderTotalEditText);
        // The currency code is sent only alongside a total.
        if (orderTotalStr != null) {
            dialogDataBundle.putString(BUNDLEKEY_OUTPUT_ESTIMATEDORDERTOTAL, orderTotalStr);
            String currencyCode = LocalesHelper.getCurrencyCode(getContext());
            dialogDataBundle.putString(BUNDLEKEY_OUTPUT_ESTIMATEDORDERTOTALCURRENCY, currencyCode);
        }

        // With neither radio checked the flag is left out, and isPartialFill then reads false.
        if (fillInFullRadio.isChecked()) {
            dialogDataBundle.putBoolean(BUNDLEKEY_OUTPUT_ISPARTIALFILL, false);
        } else if (partialFillRadio.isChecked()) {
            dialogDataBundle.putBoolean(BUNDLEKEY_OUTPUT_ISPARTIALFILL, true);
        }
        return dialogDataBundle;
    }

    /**
     * Returns the comment from the given fragment result bundle or null if no such key exists in the bundle.
     * @param fragmentResultBundle The bundle provided by the fragment result.
     * @return The comment from the given fragment result bundle or null if no such key exists in the bundle.
     */
    public static String getComment(Bundle fragmentResultBundle) {
        return fragmentResultBundle.getString(BUNDLEKEY_OUTPUT_COMMENT);
    }

    /**
     * Returns the estimated order total from the given fragment result bundle or null if no such key exists in the bundle.
     * @return The estimated order total from the given fragment result bundle or null if no such key exists in the bundle.
     */
    public static BigDecimal getEstimatedOrderTotal(Bundle fragmentResultBundle) {
        // Throws NumberFormatException if the stored string is not a valid decimal.
        return (fragmentResultBundle.getString(BUNDLEKEY_OUTPUT_ESTIMATEDORDERTOTAL) != null) ? new BigDecimal(fragmentResultBundle.getString(BUNDLEKEY_OUTPUT_ESTIMATEDORDERTOTAL)) : null;
    }

    /**
     * @param fragmentResultBundle The result bundle.
     * @return the code for the ISO 4217 currency that should be used for the estimated order total.
     */
    public static String getEstimatedOrderTotalCurrency(Bundle fragmentResultBundle) {
        return fragmentResultBundle.getString(BUNDLEKEY_OUTPUT_ESTIMATEDORDERTOTALCURRENCY);
    }

    /**
     * @param fragmentResultBundle The result bundle.
     * @return the selected pickup time, or null if none is set.
     */
    public static Date getPickupTime(Bundle fragmentResultBundle) {
        long pickupTimeMillis = fragmentResultBundle.getLong(BUNDLEKEY_OUTPUT_PICKUPTIME, 0);
        // A missing key reads as 0, which maps to null.
        return (pickupTimeMillis > 0) ? new Date(pickupTimeMillis) : null;
    }

    /**
     * @param fragmentResultBundle The result bundle.
     * @return true if merchant is partially filling line item(s), false otherwise.
     */
    public static boolean isPartialFill(Bundle fragmentResultBundle) {
        return fragmentResultBundle.getBoolean(BUNDLEKEY_OUTPUT_ISPARTIALFILL);
    }

    /**
     * Computes the preselected pickup time, either some hours from now (rounded to the half hour)
     * or a fixed time of day some days from today, depending on the configured resources.
     */
    private Date calculateInitialPickupTime() {
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        int hoursFromNow = getResources().getInteger(R.integer.initial_pickup_time_hours_from_now);
        // A value of -1 selects the fixed days-from-today mode instead. In hours mode, 14:47 plus
        // 2 hours gives 16:30 and 14:12 gives 16:00. Seconds are left as they are, which
        // locateTimeValue ignores.
        if (hoursFromNow != -1) {
            int minuteOfTheHour = c.get(Calendar.MINUTE);
            c.add(Calendar.HOUR, hoursFromNow);
            if (minuteOfTheHour < 30) {
                c.set(Calendar.MINUTE, 0);
            } else {
                c.set(Calendar.MINUTE, 30);
            }
            now = c.getTime();
        } else {
            now = Utils.getNDaysFromDate(getResources().getInteger(R.integer.initial_pickup_time_days_from_today), now);
            c.setTime(now);
            c.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.initial_pickup_time_hour));
            c.set(Calendar.MINUTE, getResources().getInteger(R.integer.initial_pickup_time_minute));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            now = c.getTime();
        }
        return now;
    }

    /**
     * Returns the index of the first time option later than the current time of day, or 0 if there is none.
     */
    private int calculateTodayInitialTimeIndex() {
        long timeOfDayMillis = 0;
        Calendar calendar = Calendar.getInstance();
        // Time of day in ms from midnight, the same unit as timesArray. The largest term, 23 *
        // 3,600,000 = 82,800,000, fits in an int.
        timeOfDayMillis += calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;
        timeOfDayMillis += calendar.get(Calendar.MINUTE) * 60 * 1000;
        timeOfDayMillis += calendar.get(Calendar.SECOND) * 1000;
        int resultIndex = 0;
        // timesArray is ascending, so the first larger entry is the next open slot. When every
        // slot has passed, 0 is kept and today offers all slots.
        for (int i=0; i<timesArray.length; i++) {
            if (timesArray[i] > timeOfDayMillis) {
                resultIndex = i;
                break;
            }
        }
        return resultIndex;
    }

    /**
     * Returns pickup_time_max_days_out local midnights, starting from initialDate's day. Stepping
     * with Calendar.add instead of adding 86,400,000 keeps every entry at midnight across
     * daylight-saving changes and year ends.
     */
    private long[] getDatesArray(Date initialDate) {
        int maxDays = getResources().getInteger(R.integer.pickup_time_max_days_out);
        long[] result = new long[maxDays];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < maxDays; i++) {
            result[i] = calendar.getTime().getTime();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return result;
    }

    private String[] getDisplayedDateValues(long[] datesArray) {
        String[] result = new String[datesArray.length];
        Date internalDate = new Date();
        for (int i = 0; i < result.length; i++) {
            internalDate.setTime(datesArray[i]);
            result[i] = DATEFORMAT.format(internalDate);
        }
        return result;
    }

    /**
     * Formats the given times of day (milliseconds from midnight) in 24-hour or AM/PM form, as configured.
     */
    private String[] getDisplayedTimeValues(long[] timesArray) {
        String[] result = new String[timesArray.length];
        int disp24hr = getResources().getInteger(R.integer.pickup_time_display_24HR);
        boolean use24hrDisplay = (disp24hr == 1);
        for (int i = 0; i < result.length; i++) {
            // Example: 47,100,000 ms gives hour 13 and minute 5, shown as "13:05" or " 1:05 PM".
            // Single-digit hours get a leading space so labels line up. Midnight shows as 12 AM
            // and noon as 12 PM.
            int hourOfDay = (int) (timesArray[i] / (60 * 60 * 1000));
            int minutes = (int) ((timesArray[i] % (60 * 60 * 1000)) / (60 * 1000));
            String minutesAdj = ((minutes < 10) ? "0" : "") + String.valueOf(minutes);
            if (use24hrDisplay) {
                result[i] = ((hourOfDay < 10) ? " " : "") + String.valueOf(hourOfDay) + ":" + minutesAdj;
            } else {
                if (hourOfDay < 12) {
                    hourOfDay = (hourOfDay == 0) ? 12 : hourOfDay;
                    result[i] = ((hourOfDay < 10) ? " " : "") + String.valueOf(hourOfDay) + ":" + minutesAdj + " AM";
                } else {
                    hourOfDay -= 12;
                    hourOfDay = (hourOfDay == 0) ? 12 : hourOfDay;
                    result[i] = ((hourOfDay < 10) ? " " : "") + String.valueOf(hourOfDay) + ":" + minutesAdj + " PM";
                }
            }
        }
        return result;
    }

    /**
     * Builds the set of time selection options based on the integer resource values injected as config params into this class.
     * Each option is returned as the total milliseconds from midnight.
     */
    private long[] getTimesArray() {
        long earliestPosTime = getResources().getInteger(R.integer.pickup_time_earliest_ms);
        long latestPosTime = getResources().getInteger(R.integer.pickup_time_latest_ms);
        long interval = getResources().getInteger(R.integer.pickup_time_interval_ms);
        // Example: earliest 32,400,000 (09:00), latest 61,200,000 (17:00) and interval 1,800,000
        // (30 min) give 16 + 1 = 17 slots. The interval must be positive, since zero throws
        // ArithmeticException. If latest is not on the grid, the last slot falls before it.
        int positionsCount = (int) ((latestPosTime - earliestPosTime) / interval) + 1;
        long[] result = new long[positionsCount];
        long nextPosTime = earliestPosTime;
        int nextPosIndex = 0;
        // When latest is not before earliest, this writes exactly positionsCount entries in
        // ascending order.
        while (nextPosTime <= latestPosTime) {
            result[nextPosIndex] = nextPosTime;
            nextPosTime += interval;
            nextPosIndex++;
        }
        return result;
    }

    /**
     * @return The position of the given date within the given collection of dates represented in milliseconds.
     */
    private int locateDateValue(Date date, long[] dates) {
        // This and getDatesArray normalize to local midnight the same way, so an exact millisecond
        // match works. Returns -1 when the day is outside datesArray.
        Calendar physicalToLogicalEquivalentCalendar = Calendar.getInstance();
        physicalToLogicalEquivalentCalendar.setTime(date);
        physicalToLogicalEquivalentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        physicalToLogicalEquivalentCalendar.set(Calendar.MINUTE, 0);
        physicalToLogicalEquivalentCalendar.set(Calendar.SECOND, 0);
        physicalToLogicalEquivalentCalendar.set(Calendar.MILLISECOND, 0);
        long matchingValue = physicalToLogicalEquivalentCalendar.getTimeInMillis();
        int resultIndex = -1;
        for (int i=0; i<dates.length; i++) {
            if (dates[i] == matchingValue) {
                resultIndex = i;
                break;
            }
        }
        return resultIndex;
    }

    /**
     * @return The position of the given date's time of day within the given times in milliseconds from midnight, or -1.
     */
    private int locateTimeValue(Date date, long[] times) {
        Calendar physicalToLogicalEquivalentCalendar = Calendar.getInstance();
        physicalToLogicalEquivalentCalendar.setTime(date);
        // Seconds and milliseconds are ignored, so a match needs the time to land on a slot. For
        // example, 16:30 gives 59,400,000.
        long matchingValue = physicalToLogicalEquivalentCalendar.get(Calendar.HOUR_OF_DAY)*60*60*1000 + physicalToLogicalEquivalentCalendar.get(Calendar.MINUTE)*60*1000;
        int resultIndex = -1;
        for (int i=0; i<times.length; i++) {
            if (times[i] == matchingValue) {
                resultIndex = i;
                break;
            }
        }
        return resultIndex;
    }

    private void updatePositiveButtonState() {
        boolean positiveButtonEnabled = VelocityScriptUtils.isNumeric(Utils.getFieldValue(estOrderTotalEditText));
        // A partial fill also needs a comment before Accept is enabled.
        if (positiveButtonEnabled && partialFillRadio.isChecked()) {
            positiveButtonEnabled = (Utils.getFieldValue(commentEditText) != null);
        }
        setPositiveButtonEnabled(positiveButtonEnabled);
    }

    /**
     * Adjusts the time picker's range and labels to the selected date.
     */
    private void updateTimePicker() {
        if (datePicker.getValue() == 0) { //this is a valid value if and only if it is for today
            int initialTimeIndex = calculateTodayInitialTimeIndex();
            int currentPickerTimeValue = timePicker.getValue();
            // Keeps the selection at or after the first slot still open today.
            int adjValue = (currentPickerTimeValue < initialTimeIndex) ? initialTimeIndex : currentPickerTimeValue;
            // Picker values stay indices into the full timesArray, so value i always means
            // timesArray[i]. For today the minimum becomes the first open slot, and the labels are
            // the subset starting there.
            long[] timesSubset = Arrays.copyOfRange(timesArray, initialTimeIndex, timesArray.length);
            // Labels are looked up by value minus minimum. So when narrowing, the minimum is
            // raised before the shorter label list goes in, and the else branch installs the full
            // list before the minimum drops to 0. This keeps the labels at least as long as the
            // range at every step.
            timePicker.setMinValue(initialTimeIndex);
            timePicker.setDisplayedValues(getDisplayedTimeValues(timesSubset));
            timePicker.setValue(adjValue);
        } else {
            timePicker.setDisplayedValues(getDisplayedTimeValues(timesArray));
            timePicker.setMinValue(0);
        }
        timePicker.setWrapSelectorWheel(false);
    }

}
