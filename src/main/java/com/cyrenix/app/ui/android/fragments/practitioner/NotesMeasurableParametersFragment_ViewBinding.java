/*
 * Binds a NotesMeasurableParametersFragment to its inflated layout. The constructor looks up four
 * required views and stores them on the fragment. It wires the clear-all button to the fragment's
 * click method and copies layout settings from resources: one flag, seven integers and one string.
 * unbind reverses only the view side, nulling the view fields and detaching the click listener. It
 * can run once per binding instance.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class NotesMeasurableParametersFragment_ViewBinding implements Unbinder {
    private NotesMeasurableParametersFragment target;

    private View view7f0900e0;

    public NotesMeasurableParametersFragment_ViewBinding(final NotesMeasurableParametersFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and its last argument
        // names the field or method in that error message.
        target.topView = Utils.findRequiredView(source, R.id.layout_top, "field 'topView'");
        target.tagsContainer = Utils.findRequiredView(source, R.id.layout_tags_container, "field 'tagsContainer'");
        target.filterByTagsContainer = Utils.findRequiredViewAsType(source, R.id.layout_filter_by_tags, "field 'filterByTagsContainer'", ViewGroup.class);
        target.parameterEntryContainer = Utils.findRequiredViewAsType(source, R.id.layout_parameter_entry_container, "field 'parameterEntryContainer'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_clear_all, "method 'onClearAllButtonClicked'");
        // The button is kept in a field so unbind can remove its click listener later.
        view7f0900e0 = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // burst of taps calls onClearAllButtonClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClearAllButtonClicked();
            }
        });

        // The resource values are read once, here, from the context of the bound view. They are
        // plain values, so unbind leaves them on the fragment.
        Resources resources = source.getContext().getResources();
        target.alwaysShowParametersWithData = resources.getBoolean(R.bool.mp_parameter_always_show_parameters_with_data);
        target.booleanInputsPerRow = resources.getInteger(R.integer.mp_parameter_entry_boolean_inputs_per_row);
        target.numericInputsPerRow = resources.getInteger(R.integer.mp_parameter_entry_numeric_inputs_per_row);
        target.stringSpinnerInputsPerRow = resources.getInteger(R.integer.mp_parameter_entry_string_spinner_inputs_per_row);
        target.stringMaxAggregateLabelLengthForRadios = resources.getInteger(R.integer.mp_parameter_entry_string_max_aggregate_label_length_for_radios);
        target.radioCharacterWidth = resources.getInteger(R.integer.mp_parameter_entry_string_radio_character_width);
        target.dateInputsPerRow = resources.getInteger(R.integer.mp_parameter_entry_date_inputs_per_row);
        target.defaultDecimalPlaces = resources.getInteger(R.integer.mp_parameter_numeric_default_decimal_places);
        target.customValueRadioLabel = resources.getString(R.string.text_specify_custom_value_radio);
    }

    @Override
    public void unbind() {
        NotesMeasurableParametersFragment target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topView = null;
        target.tagsContainer = null;
        target.filterByTagsContainer = null;
        target.parameterEntryContainer = null;

        view7f0900e0.setOnClickListener(null);
        view7f0900e0 = null;
    }
}
