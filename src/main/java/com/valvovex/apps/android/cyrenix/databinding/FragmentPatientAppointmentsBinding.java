/*
 * Gives typed access to the fragment_patient_appointments layout. The layout has a
 * ConstraintLayout root, three image buttons, a WeekView calendar, a checkbox, a practitioner
 * spinner and label, and a loading overlay. inflate produces the view tree and calls bind, which
 * finds seven views by ID. For the overlay, bind finds its view and wraps it in a
 * LayoutLoadingoverlayAltBinding. The outer object therefore owns a nested binding rather than the
 * overlay view, and any exception from the nested bind propagates out of this bind unchanged.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alamkanak.weekview.WeekView;
import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPatientAppointmentsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton buttonFindActivePatientAppointment;

    @NonNull
    public final ImageButton buttonSelectDate;

    @NonNull
    public final ImageButton buttonToday;

    /**
     * findViewById's generic return is cast to WeekView on assignment in bind, so a view of
     * another type under this ID throws ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final WeekView calendar;

    @NonNull
    public final CheckBox checkboxShowAllPatients;

    /**
     * Holds a nested binding object, built in bind from the view found under R.id.loadingoverlay,
     * rather than that view itself.
     */
    @NonNull
    public final LayoutLoadingoverlayAltBinding loadingoverlay;

    @NonNull
    public final Spinner spinnerPractitioner;

    @NonNull
    public final TextView textviewPractitioner;

    private FragmentPatientAppointmentsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton buttonFindActivePatientAppointment, @NonNull ImageButton buttonSelectDate,
            @NonNull ImageButton buttonToday, @NonNull WeekView calendar, @NonNull CheckBox checkboxShowAllPatients,
            @NonNull LayoutLoadingoverlayAltBinding loadingoverlay, @NonNull Spinner spinnerPractitioner,
            @NonNull TextView textviewPractitioner) {
        this.rootView = rootView;
        this.buttonFindActivePatientAppointment = buttonFindActivePatientAppointment;
        this.buttonSelectDate = buttonSelectDate;
        this.buttonToday = buttonToday;
        this.calendar = calendar;
        this.checkboxShowAllPatients = checkboxShowAllPatients;
        this.loadingoverlay = loadingoverlay;
        this.spinnerPractitioner = spinnerPractitioner;
        this.textviewPractitioner = textviewPractitioner;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPatientAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPatientAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout params.
        // The manual addView runs only when attachToParent is true and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_patient_appointments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPatientAppointmentsBinding bind(@NonNull View rootView) {
        int id;
        // The order of checks decides which ID is reported. If both calendar and
        // spinner_practitioner are missing, the block breaks at calendar first, so only that ID
        // appears in the message.
        missingId: {
            id = R.id.button_find_active_patient_appointment;
            ImageButton buttonFindActivePatientAppointment = rootView.findViewById(id);
            if (buttonFindActivePatientAppointment == null) {
                break missingId;
            }

            id = R.id.button_select_date;
            ImageButton buttonSelectDate = rootView.findViewById(id);
            if (buttonSelectDate == null) {
                break missingId;
            }

            id = R.id.button_today;
            ImageButton buttonToday = rootView.findViewById(id);
            if (buttonToday == null) {
                break missingId;
            }

            id = R.id.calendar;
            WeekView calendar = rootView.findViewById(id);
            if (calendar == null) {
                break missingId;
            }

            id = R.id.checkbox_show_all_patients;
            CheckBox checkboxShowAllPatients = rootView.findViewById(id);
            if (checkboxShowAllPatients == null) {
                break missingId;
            }

            id = R.id.loadingoverlay;
            // This is fetched as a plain View because its handling is left to
            // LayoutLoadingoverlayAltBinding.bind. The null check here covers only this outer
            // view.
            View loadingoverlay = rootView.findViewById(id);
            if (loadingoverlay == null) {
                break missingId;
            }
            // This runs only after the null check, so the nested bind never receives null. If it
            // throws, the exception leaves this method before the last two lookups run.
            LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

            id = R.id.spinner_practitioner;
            Spinner spinnerPractitioner = rootView.findViewById(id);
            if (spinnerPractitioner == null) {
                break missingId;
            }

            id = R.id.textview_practitioner;
            TextView textviewPractitioner = rootView.findViewById(id);
            if (textviewPractitioner == null) {
                break missingId;
            }

            // The ConstraintLayout cast is the final step, so a root of another type passes every
            // lookup and then fails here.
            return new FragmentPatientAppointmentsBinding((ConstraintLayout) rootView, buttonFindActivePatientAppointment,
                    buttonSelectDate, buttonToday, calendar, checkboxShowAllPatients, binding_loadingoverlay,
                    spinnerPractitioner, textviewPractitioner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
