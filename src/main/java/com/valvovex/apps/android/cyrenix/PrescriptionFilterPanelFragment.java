/*
 * Holds a filter panel for a prescription list, with a timeframe spinner, three status checkboxes
 * and an optional patient selector. The hosting Context must implement EventListener. Each
 * criteria change goes through notifyListenerOnCriteriaChanged, which reads the current from date,
 * status URIs and patient and hands all three to the listener. suppressListeners is the shared
 * guard: it is raised while views are set up or changed in code and cleared in onResume, so
 * checkbox and spinner changes notify only outside those windows. Fields marked InstanceState are
 * saved and restored through InstanceStateHelper across recreation.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrescriptionFilterPanelFragment extends Fragment
{
    public static final String TAG = "com.valvovex.apps.android.cyrenix.PrescriptionFilterPanelFragment";
    /**
     * fromDate and statusURIs may arrive null in the criteria callback, as the matching getters
     * below show.
     */
    public interface EventListener
    {
        void onPrescriptionFilterPanelClose();
        void onPrescriptionFilterPanelFilterCriteriaChanged(Date fromDate, String[] statusURIs, IPatientAccount patientAccount);
        void onPrescriptionFilterPanelRequestPatientSearch();
    }

    public static final String[] STATUSURIS_N = new String[] {
            "http://cyrenix.com/vocab#PrescriptionNew"
    };
    /**
     * Same four URIs, in the same order, that getFilterCriteriaStatusURIs returns when all three
     * checkboxes are checked.
     */
    public static final String[] STATUSURIS_ALL = new String[] {
            "http://cyrenix.com/vocab#PrescriptionNew",
            "http://cyrenix.com/vocab#PrescriptionUnfilled",
            "http://cyrenix.com/vocab#PrescriptionPartiallyFilled",
            "http://cyrenix.com/vocab#PrescriptionFilled"
    };

    @BindView(R.id.checkbox_filled)
    /* default */ CheckBox filledCheckBox;
    @BindView(R.id.checkbox_new)
    /* default */ CheckBox newCheckBox;
    @BindView(R.id.checkbox_unfilled)
    /* default */ CheckBox unfilledCheckBox;
    @BindView(R.id.button_clear_patient)
    /* default */ ImageButton clearPatientImageButton;
    @BindView(R.id.edittext_patient)
    /* default */ EditText patientEditText;
    @BindView(R.id.layout_patient)
    /* default */ View patientView;
    @BindView(R.id.spinner_timeframe)
    /* default */ Spinner timeframeSpinner;

    /**
     * These four fields survive recreation through onSaveInstanceState and onCreate, independently
     * of the views.
     */
    @InstanceState
    /* default */ boolean allowPatientAccountSearch;
    @InstanceState
    /* default */ boolean freezePatientAccountFilter;
    @InstanceState
    /* default */ IPatientAccount selectedPatientAccount;
    @InstanceState
    /* default */ int selectedTimeframe;

    /* default */ boolean suppressListeners;

    /**
     * Set in onAttach and cleared in onDetach; every notification path checks it for null, so
     * callbacks stop once the panel is detached.
     */
    private EventListener listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Fails at attach time if the host cannot receive the panel's events, with a message
        // naming the context.
        if (!(context instanceof EventListener))
        {
            throw new RuntimeException(context.toString() + " must implement " + EventListener.class.getSimpleName());
        }
        listener = (EventListener)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the InstanceState fields before the view exists, so updatePatientUI in
        // onCreateView already sees the saved patient and flags.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View cv = inflater.inflate(R.layout.fragment_prescription_filter_panel, container, false);
        ButterKnife.bind(this, cv);

        // Bind the timeframes spinner.
        String[] timeframeDisplays = getResources().getStringArray(R.array.array_prescription_timeframes);
        // The ArrayList copy gives the adapter a resizable list; the fixed-size list from
        // Arrays.asList would throw if the adapter were ever added to or cleared.
        ArrayList<String> timeframeDisplayslist = new ArrayList<>(Arrays.asList(timeframeDisplays));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(timeframeSpinner.getContext(), android.R.layout.simple_spinner_item, timeframeDisplayslist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeframeSpinner.setAdapter(adapter);

        // Stays true until onResume, so checkbox callbacks fired while the framework restores view
        // state do not reach the listener.
        suppressListeners = true;
        updatePatientUI();

        return cv;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        suppressListeners = false;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        listener = null;
    }

    /**
     * Looks up N in the timeframe_days int array at the spinner's selected position, so that array
     * must line up index for index with the display array. For N = 7, at any time today, the
     * result is 00:00:00.000 seven days before today. A value of 0 or less yields null.
     */
    public Date getFilterCriteriaFromDate()
    {
        Date fromDate = null;

        int filterCriteriaNumberOfDays = getResources().getIntArray(R.array.array_prescription_timeframe_days)[timeframeSpinner.getSelectedItemPosition()];
        if (filterCriteriaNumberOfDays > 0)
        {
            Calendar c = Calendar.getInstance();
            // Clearing the time fields first makes the window whole days, independent of the time
            // of day the filter is read.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.DAY_OF_YEAR, -filterCriteriaNumberOfDays);
            fromDate = c.getTime();
        }

        return fromDate;
    }

    public IPatientAccount getFilterCriteriaSelectedPatient()
    {
        return selectedPatientAccount;
    }

    /**
     * Returns a String[] of status URIs based on what statuses are currently selected, or null
     * if nothing is currently selected.
     */
    public String[] getFilterCriteriaStatusURIs()
    {
        // PartiallyFilled is added when either unfilled or filled is checked, so three boxes can
        // produce up to four entries. With only filled checked the result is PartiallyFilled then
        // Filled; with only new checked it is just New. The checkbox handlers re-check the last
        // box a user unchecks, so the null result comes from setStatusCheckboxStatus with all
        // three false.
        List<String> results = new ArrayList<>();

        if (newCheckBox.isChecked()) results.add("http://cyrenix.com/vocab#PrescriptionNew");
        if (unfilledCheckBox.isChecked()) results.add("http://cyrenix.com/vocab#PrescriptionUnfilled");
        if (unfilledCheckBox.isChecked() || filledCheckBox.isChecked()) results.add("http://cyrenix.com/vocab#PrescriptionPartiallyFilled");
        if (filledCheckBox.isChecked()) results.add("http://cyrenix.com/vocab#PrescriptionFilled");

        if (results.size() > 0)
        {
            return results.toArray(new String[results.size()]);
        }
        else
        {
            return null;
        }
    }

    /**
     * Bound to two view ids; a click on either asks the listener to close the panel.
     */
    @OnClick({2131297667, 2131296487})
    /* default */ void onCloseAreaClicked()
    {
        if (listener != null) listener.onPrescriptionFilterPanelClose();
    }

    @OnCheckedChanged(R.id.checkbox_new)
    /* default */ void onNewCheckboxCheckedChanged(boolean isChecked)
    {
        if (suppressListeners) return;

        // Notifies while at least one status stays checked; unchecking the last checked box
        // re-checks it instead, so the user cannot clear all three.
        if (isChecked || unfilledCheckBox.isChecked() || filledCheckBox.isChecked())
        {
            notifyListenerOnCriteriaChanged();
        }
        else
        {
            // The re-check fires this handler again; raising suppressListeners makes that call
            // return at once, and resetting it to false is correct because this branch is reached
            // only when it was false.
            suppressListeners = true;
            newCheckBox.setChecked(true);
            suppressListeners = false;
        }
    }

    @OnCheckedChanged(R.id.checkbox_filled)
    /* default */ void onFilledCheckboxCheckedChanged(boolean isChecked)
    {
        if (suppressListeners) return;

        // Same last-box rule as the New checkbox, applied to Filled.
        if (isChecked || newCheckBox.isChecked() || unfilledCheckBox.isChecked())
        {
            notifyListenerOnCriteriaChanged();
        }
        else
        {
            suppressListeners = true;
            filledCheckBox.setChecked(true);
            suppressListeners = false;
        }
    }

    /* default */ void onTimeframeSpinnerItemSelected(int selectedItemPosition)
    {
        if (suppressListeners) return;
        // Selecting the already-current position is ignored, so a repeated selection callback
        // sends no duplicate notification.
        if (selectedItemPosition != selectedTimeframe)
        {
            selectedTimeframe = selectedItemPosition;
            notifyListenerOnCriteriaChanged();
        }
    }

    @OnCheckedChanged(R.id.checkbox_unfilled)
    /* default */ void onUnfilledCheckboxCheckedChanged(boolean isChecked)
    {
        if (suppressListeners) return;

        if (isChecked || newCheckBox.isChecked() || filledCheckBox.isChecked())
        {
            notifyListenerOnCriteriaChanged();
        }
        else
        {
            suppressListeners = true;
            unfilledCheckBox.setChecked(true);
            suppressListeners = false;
        }
    }

    @OnClick(R.id.edittext_patient)
    /* default */ void onPatientEditTextClicked()
    {
        // Only asks the host to start a patient search; the selection itself changes when
        // setSelectedPatientAccount is called.
        if (listener != null) listener.onPrescriptionFilterPanelRequestPatientSearch();
    }

    @OnClick(R.id.button_clear_patient)
    /* default */ void onClearPatientButtonClicked()
    {
        // Passing null clears the patient, refreshes the row and still notifies the listener.
        setSelectedPatientAccount(null);
    }

    public void resetFilterCriteria()
    {
        // Keeps the caller's suppression state instead of forcing it off, so a reset during setup
        // before onResume leaves listeners muted. No notification is sent; a caller that wants one
        // must trigger it.
        boolean suppressListenersState = suppressListeners;
        suppressListeners = true;
        // Set alongside the spinner, so a later selection callback for position 0 counts as no
        // change.
        selectedTimeframe = 0;
        timeframeSpinner.setSelection(0);
        newCheckBox.setChecked(true);
        filledCheckBox.setChecked(true);
        unfilledCheckBox.setChecked(true);
        suppressListeners = suppressListenersState;
    }

    public void setAllowPatientAccountSearch(boolean allowPatientAccountSearch)
    {
        this.allowPatientAccountSearch = allowPatientAccountSearch;
        // Needs the views bound by onCreateView, since updatePatientUI touches them at once; the
        // same holds for the other two setters.
        updatePatientUI();
    }

    public void setFreezePatientAccountFilter(boolean freezePatientAccountFilter)
    {
        this.freezePatientAccountFilter = freezePatientAccountFilter;
        updatePatientUI();
    }

    public void setSelectedPatientAccount(IPatientAccount selectedPatientAccount)
    {
        // Notifies regardless of suppressListeners, unlike the checkbox and spinner handlers.
        this.selectedPatientAccount = selectedPatientAccount;
        updatePatientUI();
        notifyListenerOnCriteriaChanged();
    }

    /**
     * Load the state of the status checkboxes directly.  You can specify whether to notify the
     * listener of the changed state or not.
     */
    public void setStatusCheckboxStatus(boolean newChecked, boolean unfilledChecked, boolean filledChecked, boolean notify)
    {
        // Raising suppression stops the last-box rule from re-checking a box the caller wants
        // cleared. Unlike resetFilterCriteria, this leaves suppressListeners false afterward,
        // whatever it was before.
        suppressListeners = true;
        newCheckBox.setChecked(newChecked);
        unfilledCheckBox.setChecked(unfilledChecked);
        filledCheckBox.setChecked(filledChecked);
        suppressListeners = false;

        if (notify) notifyListenerOnCriteriaChanged();
    }

    private void updatePatientUI()
    {
        // The patient row shows only when search is allowed and the filter is not frozen; a frozen
        // filter keeps selectedPatientAccount but hides the controls that change it.
        if (!allowPatientAccountSearch || freezePatientAccountFilter)
        {
            patientView.setVisibility(View.GONE);
        }
        else
        {
            patientView.setVisibility(View.VISIBLE);
        }

        // The clear button is enabled only when there is a patient to clear.
        if (selectedPatientAccount != null)
        {
            patientEditText.setText(selectedPatientAccount.getPatient().getFullName());
            Utils.enableImageButton(clearPatientImageButton);
        }
        else
        {
            patientEditText.setText(null);
            Utils.disableImageButton(clearPatientImageButton);
        }
    }

    private void notifyListenerOnCriteriaChanged()
    {
        // Drops the change when no listener is attached, for example after onDetach.
        if (listener == null) return;

        // All three values are read fresh at call time, so the listener always receives the full
        // current criteria rather than only the part that changed.
        Date fromDate = getFilterCriteriaFromDate();
        String[] statusURIs = getFilterCriteriaStatusURIs();
        IPatientAccount patientAccount = getFilterCriteriaSelectedPatient();

        listener.onPrescriptionFilterPanelFilterCriteriaChanged(fromDate, statusURIs, patientAccount);
    }
}
