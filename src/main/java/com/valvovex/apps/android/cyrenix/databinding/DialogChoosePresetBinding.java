/*
 * Binds the dialog_choose_preset layout, a FrameLayout root holding a FlowLayout container, a
 * search holder frame, a nested prescription section and two heading TextViews. inflate creates
 * the tree and hands it to bind. bind resolves the children in a fixed order and wraps the
 * prescription view in its own binding as soon as that view is found. It throws
 * NullPointerException naming the first ID it cannot find, so a returned binding has every field
 * set.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class DialogChoosePresetBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FlowLayout layoutEhrEntriesContainer;

    @NonNull
    public final FrameLayout layoutEncounterPresetSearchHolder;

    /**
     * A nested binding rather than a raw view: its children are reached through it.
     */
    @NonNull
    public final LayoutPatientEhrPrescriptionBinding layoutPrescriptions;

    @NonNull
    public final TextView textviewEhrEntriesHeading;

    @NonNull
    public final TextView textviewPrescriptionsHeading;

    /**
     * Only bind calls this, after each lookup has returned non-null.
     */
    private DialogChoosePresetBinding(@NonNull FrameLayout rootView,
            @NonNull FlowLayout layoutEhrEntriesContainer, @NonNull FrameLayout layoutEncounterPresetSearchHolder,
            @NonNull LayoutPatientEhrPrescriptionBinding layoutPrescriptions,
            @NonNull TextView textviewEhrEntriesHeading, @NonNull TextView textviewPrescriptionsHeading) {
        this.rootView = rootView;
        this.layoutEhrEntriesContainer = layoutEhrEntriesContainer;
        this.layoutEncounterPresetSearchHolder = layoutEncounterPresetSearchHolder;
        this.layoutPrescriptions = layoutPrescriptions;
        this.textviewEhrEntriesHeading = textviewEhrEntriesHeading;
        this.textviewPrescriptionsHeading = textviewPrescriptionsHeading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChoosePresetBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: the caller decides later where getRoot() is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChoosePresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, supplies layout params; the explicit addView below attaches only on
        // request and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_choose_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChoosePresetBinding bind(@NonNull View rootView) {
        // Reset before each lookup; if a break occurs it holds the ID that came back null.
        int id;
        missingId: {
            // The order here decides which ID is reported: if both headings were absent, the
            // message would name textview_ehr_entries_heading because it is checked first.
            id = R.id.layout_ehr_entries_container;
            FlowLayout layoutEhrEntriesContainer = rootView.findViewById(id);
            if (layoutEhrEntriesContainer == null) {
                break missingId;
            }

            id = R.id.layout_encounter_preset_search_holder;
            FrameLayout layoutEncounterPresetSearchHolder = rootView.findViewById(id);
            if (layoutEncounterPresetSearchHolder == null) {
                break missingId;
            }

            id = R.id.layout_prescriptions;
            View layoutPrescriptions = rootView.findViewById(id);
            if (layoutPrescriptions == null) {
                break missingId;
            }
            // Built before the heading lookups, so if a heading is then missing this nested
            // binding is created and dropped along with the exception.
            LayoutPatientEhrPrescriptionBinding bindlayoutPrescriptions = LayoutPatientEhrPrescriptionBinding.bind(layoutPrescriptions);

            id = R.id.textview_ehr_entries_heading;
            TextView textviewEhrEntriesHeading = rootView.findViewById(id);
            if (textviewEhrEntriesHeading == null) {
                break missingId;
            }

            id = R.id.textview_prescriptions_heading;
            TextView textviewPrescriptionsHeading = rootView.findViewById(id);
            if (textviewPrescriptionsHeading == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, after all children are found.
            return new DialogChoosePresetBinding((FrameLayout) rootView, layoutEhrEntriesContainer,
                    layoutEncounterPresetSearchHolder, bindlayoutPrescriptions, textviewEhrEntriesHeading,
                    textviewPrescriptionsHeading);
        }
        // The message ends in the full resource name, for example
        // "<package>:id/layout_prescriptions" when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
