/*
 * Gives typed, direct references to the widgets of the layout_mp_parameter_settings layout, whose
 * root is a ScrollView, so callers do not repeat findViewById lookups. Every instance comes from
 * bind. bind is either called on an existing view, or reached through inflate, which builds the
 * view tree first and then hands its root to bind. bind looks up each required child id under that
 * root and throws a NullPointerException naming the first id it cannot find. It wraps seven
 * included sub-layouts in LayoutEdittextWidgetBinding objects and passes everything to the private
 * constructor. After construction no field changes and none is null.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Implementing ViewBinding makes getRoot the one member that generic binding code can rely on;
 * every other widget is reached through the public final fields below. Because the class is final
 * and its constructor private, bind is the only way to obtain an instance, and so every instance
 * has passed bind's null checks.
 */
public final class LayoutMpParameterSettingsBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot; it is the same object that was passed to bind,
     * cast to ScrollView, so it is the view to add to a parent or return from a fragment.
     */
    private final android.widget.ScrollView root;
    /**
     * This run of ImageButton fields, down to buttonVisibilityscriptCancel, holds plain
     * references. The binding attaches no click listeners, so whoever holds the binding must wire
     * up every handler.
     */
    public final android.widget.ImageButton buttonAddIcon;
    public final android.widget.ImageButton buttonAddPredefinedString;
    public final android.widget.ImageButton buttonAddTag;
    public final android.widget.ImageButton buttonClearIcon;
    public final android.widget.ImageButton buttonClearPredefinedString;
    public final android.widget.ImageButton buttonNamedValuesDec;
    public final android.widget.ImageButton buttonNamedValuesInc;
    public final android.widget.ImageButton buttonRoundingCountDec;
    public final android.widget.ImageButton buttonRoundingCountInc;
    public final android.widget.ImageButton buttonSublabelscriptAccept;
    public final android.widget.ImageButton buttonSublabelscriptCancel;
    public final android.widget.ImageButton buttonValuescriptAccept;
    public final android.widget.ImageButton buttonValuescriptCancel;
    public final android.widget.ImageButton buttonVisibilityscriptAccept;
    public final android.widget.ImageButton buttonVisibilityscriptCancel;
    /**
     * The binding neither reads nor sets the checked state of these five CheckBoxes; their initial
     * state comes from the layout resource and any later state comes from caller code.
     */
    public final android.widget.CheckBox checkboxApplyemptyscriptvalues;
    public final android.widget.CheckBox checkboxParameterCustomUom;
    public final android.widget.CheckBox checkboxScriptvaluesalwaysoverwrite;
    public final android.widget.CheckBox checkboxUsevaluescript;
    public final android.widget.CheckBox checkboxValuesAllowMultipleEntries;
    /**
     * These two are plain EditText widgets found directly by id, unlike the next seven fields,
     * which are nested binding objects rather than views.
     */
    public final android.widget.EditText edittextAddPredefinedString;
    public final android.widget.EditText edittextAddTag;
    /**
     * These seven fields hold nested bindings, not views. bind first finds each one by id as an
     * untyped View and then passes it to LayoutEdittextWidgetBinding.bind. The inner widgets of an
     * included layout are therefore reached through the nested object, for example through
     * edittextMinValue's own fields, and not through this class. That nested object is built from
     * the view that carries the id edittext_min_value.
     */
    public final com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextDefValue;
    public final com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextIncValue;
    public final com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextMaxValue;
    public final com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextMinValue;
    public final com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterAbbreviation;
    public final com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterCustomUom;
    public final com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterLabel;
    /**
     * Three more plain EditText fields, found directly by id in bind in the same way as the two
     * above.
     */
    public final android.widget.EditText edittextSublabelscript;
    public final android.widget.EditText edittextValuescript;
    public final android.widget.EditText edittextVisibilityscript;
    /**
     * Single ImageView field; the binding sets no drawable on it, so its image is whatever the
     * layout declares until caller code changes it.
     */
    public final android.widget.ImageView imageviewIcon;
    /**
     * Container fields: ten LinearLayouts plus one FlowLayout. Views that caller code adds to
     * these containers at run time get no field here, because only the ids looked up in bind are
     * bound.
     */
    public final android.widget.LinearLayout layoutAddPredefinedValue;
    /**
     * Typed as org.apmem.tools.layouts.FlowLayout, so the view carrying this id in the layout
     * resource must be that class or a subclass. Otherwise the generic findViewById result fails
     * its cast at the assignment in bind with a ClassCastException.
     */
    public final org.apmem.tools.layouts.FlowLayout layoutAlternateUomsContainer;
    public final android.widget.LinearLayout layoutMpParameterConstraintsNumeric;
    public final android.widget.LinearLayout layoutMpParameterConstraintsString;
    public final android.widget.LinearLayout layoutNamedValuesContainer;
    public final android.widget.LinearLayout layoutNumberOfNamedValues;
    public final android.widget.LinearLayout layoutParameterSettingsAlternateUnits;
    public final android.widget.LinearLayout layoutParameterSettingsRoundingPrefs;
    public final android.widget.LinearLayout layoutParameterStandardUomContainer;
    public final android.widget.LinearLayout layoutPredefinedValuesContainer;
    public final android.widget.LinearLayout layoutTags;
    /**
     * Eleven RadioButton fields. This class does not link them to one another, so whether checking
     * one clears another depends only on how they are nested in the layout resource.
     */
    public final android.widget.RadioButton radiobuttonAllowCustom;
    public final android.widget.RadioButton radiobuttonParameterTypeBoolean;
    public final android.widget.RadioButton radiobuttonParameterTypeDate;
    public final android.widget.RadioButton radiobuttonParameterTypeInteger;
    public final android.widget.RadioButton radiobuttonParameterTypeNumeric;
    public final android.widget.RadioButton radiobuttonParameterTypeString;
    public final android.widget.RadioButton radiobuttonPredefinedOnly;
    public final android.widget.RadioButton radiobuttonRoundingFixed;
    public final android.widget.RadioButton radiobuttonRoundingSigfigs;
    public final android.widget.RadioButton radiobuttonValuecountMultiple;
    public final android.widget.RadioButton radiobuttonValuecountSingle;
    /**
     * The only RadioGroup with a field; the binding installs no checked-change listener on it, so
     * reacting to a selection is left to the caller.
     */
    public final android.widget.RadioGroup radiogroupRounding;
    /**
     * The binding only locates these two Spinners; it sets no adapter, selection or listener on
     * them.
     */
    public final android.widget.Spinner spinnerParameterStandardUom;
    public final android.widget.Spinner spinnerPredefinedValuesDisplayAs;
    /**
     * Seven TextView fields, the last of the widget groups; their text is whatever the layout
     * resource supplies until caller code replaces it.
     */
    public final android.widget.TextView textviewHeadingVisibilityscript;
    public final android.widget.TextView textviewIconLabel;
    public final android.widget.TextView textviewNumberOfValues;
    public final android.widget.TextView textviewParameterSettingsNumberUom;
    public final android.widget.TextView textviewPredefinedValuesEmpty;
    public final android.widget.TextView textviewRoundingCount;
    public final android.widget.TextView textviewRoundingInstructions;

    /**
     * Private so that only bind can construct an instance. Parameters come in long runs of the
     * same type, such as fifteen ImageButtons in a row. The compiler therefore cannot catch two
     * arguments swapped within a run, and the argument order in bind must match this parameter
     * list exactly, or fields end up pointing at the wrong widgets.
     */
    private LayoutMpParameterSettingsBinding(
            android.widget.ScrollView rootView,
            android.widget.ImageButton buttonAddIcon,
            android.widget.ImageButton buttonAddPredefinedString,
            android.widget.ImageButton buttonAddTag,
            android.widget.ImageButton buttonClearIcon,
            android.widget.ImageButton buttonClearPredefinedString,
            android.widget.ImageButton buttonNamedValuesDec,
            android.widget.ImageButton buttonNamedValuesInc,
            android.widget.ImageButton buttonRoundingCountDec,
            android.widget.ImageButton buttonRoundingCountInc,
            android.widget.ImageButton buttonSublabelscriptAccept,
            android.widget.ImageButton buttonSublabelscriptCancel,
            android.widget.ImageButton buttonValuescriptAccept,
            android.widget.ImageButton buttonValuescriptCancel,
            android.widget.ImageButton buttonVisibilityscriptAccept,
            android.widget.ImageButton buttonVisibilityscriptCancel,
            android.widget.CheckBox checkboxApplyemptyscriptvalues,
            android.widget.CheckBox checkboxParameterCustomUom,
            android.widget.CheckBox checkboxScriptvaluesalwaysoverwrite,
            android.widget.CheckBox checkboxUsevaluescript,
            android.widget.CheckBox checkboxValuesAllowMultipleEntries,
            android.widget.EditText edittextAddPredefinedString,
            android.widget.EditText edittextAddTag,
            com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextDefValue,
            com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextIncValue,
            com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextMaxValue,
            com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextMinValue,
            com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterAbbreviation,
            com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterCustomUom,
            com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterLabel,
            android.widget.EditText edittextSublabelscript,
            android.widget.EditText edittextValuescript,
            android.widget.EditText edittextVisibilityscript,
            android.widget.ImageView imageviewIcon,
            android.widget.LinearLayout layoutAddPredefinedValue,
            org.apmem.tools.layouts.FlowLayout layoutAlternateUomsContainer,
            android.widget.LinearLayout layoutMpParameterConstraintsNumeric,
            android.widget.LinearLayout layoutMpParameterConstraintsString,
            android.widget.LinearLayout layoutNamedValuesContainer,
            android.widget.LinearLayout layoutNumberOfNamedValues,
            android.widget.LinearLayout layoutParameterSettingsAlternateUnits,
            android.widget.LinearLayout layoutParameterSettingsRoundingPrefs,
            android.widget.LinearLayout layoutParameterStandardUomContainer,
            android.widget.LinearLayout layoutPredefinedValuesContainer,
            android.widget.LinearLayout layoutTags,
            android.widget.RadioButton radiobuttonAllowCustom,
            android.widget.RadioButton radiobuttonParameterTypeBoolean,
            android.widget.RadioButton radiobuttonParameterTypeDate,
            android.widget.RadioButton radiobuttonParameterTypeInteger,
            android.widget.RadioButton radiobuttonParameterTypeNumeric,
            android.widget.RadioButton radiobuttonParameterTypeString,
            android.widget.RadioButton radiobuttonPredefinedOnly,
            android.widget.RadioButton radiobuttonRoundingFixed,
            android.widget.RadioButton radiobuttonRoundingSigfigs,
            android.widget.RadioButton radiobuttonValuecountMultiple,
            android.widget.RadioButton radiobuttonValuecountSingle,
            android.widget.RadioGroup radiogroupRounding,
            android.widget.Spinner spinnerParameterStandardUom,
            android.widget.Spinner spinnerPredefinedValuesDisplayAs,
            android.widget.TextView textviewHeadingVisibilityscript,
            android.widget.TextView textviewIconLabel,
            android.widget.TextView textviewNumberOfValues,
            android.widget.TextView textviewParameterSettingsNumberUom,
            android.widget.TextView textviewPredefinedValuesEmpty,
            android.widget.TextView textviewRoundingCount,
            android.widget.TextView textviewRoundingInstructions
    ) {
        // The root becomes the value getRoot returns; it is not looked up by id, because it is the
        // view bind was called with.
        this.root = rootView;
        // Each assignment copies the parameter of the same name into the field. When a view is
        // added to the layout, its field, its constructor parameter, this assignment, its lookup
        // in bind and its argument in the constructor call must all be added together.
        this.buttonAddIcon = buttonAddIcon;
        this.buttonAddPredefinedString = buttonAddPredefinedString;
        this.buttonAddTag = buttonAddTag;
        this.buttonClearIcon = buttonClearIcon;
        this.buttonClearPredefinedString = buttonClearPredefinedString;
        this.buttonNamedValuesDec = buttonNamedValuesDec;
        this.buttonNamedValuesInc = buttonNamedValuesInc;
        this.buttonRoundingCountDec = buttonRoundingCountDec;
        this.buttonRoundingCountInc = buttonRoundingCountInc;
        this.buttonSublabelscriptAccept = buttonSublabelscriptAccept;
        this.buttonSublabelscriptCancel = buttonSublabelscriptCancel;
        this.buttonValuescriptAccept = buttonValuescriptAccept;
        this.buttonValuescriptCancel = buttonValuescriptCancel;
        this.buttonVisibilityscriptAccept = buttonVisibilityscriptAccept;
        this.buttonVisibilityscriptCancel = buttonVisibilityscriptCancel;
        this.checkboxApplyemptyscriptvalues = checkboxApplyemptyscriptvalues;
        this.checkboxParameterCustomUom = checkboxParameterCustomUom;
        this.checkboxScriptvaluesalwaysoverwrite = checkboxScriptvaluesalwaysoverwrite;
        this.checkboxUsevaluescript = checkboxUsevaluescript;
        this.checkboxValuesAllowMultipleEntries = checkboxValuesAllowMultipleEntries;
        this.edittextAddPredefinedString = edittextAddPredefinedString;
        this.edittextAddTag = edittextAddTag;
        this.edittextDefValue = edittextDefValue;
        this.edittextIncValue = edittextIncValue;
        this.edittextMaxValue = edittextMaxValue;
        this.edittextMinValue = edittextMinValue;
        this.edittextParameterAbbreviation = edittextParameterAbbreviation;
        this.edittextParameterCustomUom = edittextParameterCustomUom;
        this.edittextParameterLabel = edittextParameterLabel;
        this.edittextSublabelscript = edittextSublabelscript;
        this.edittextValuescript = edittextValuescript;
        this.edittextVisibilityscript = edittextVisibilityscript;
        this.imageviewIcon = imageviewIcon;
        this.layoutAddPredefinedValue = layoutAddPredefinedValue;
        this.layoutAlternateUomsContainer = layoutAlternateUomsContainer;
        this.layoutMpParameterConstraintsNumeric = layoutMpParameterConstraintsNumeric;
        this.layoutMpParameterConstraintsString = layoutMpParameterConstraintsString;
        this.layoutNamedValuesContainer = layoutNamedValuesContainer;
        this.layoutNumberOfNamedValues = layoutNumberOfNamedValues;
        this.layoutParameterSettingsAlternateUnits = layoutParameterSettingsAlternateUnits;
        this.layoutParameterSettingsRoundingPrefs = layoutParameterSettingsRoundingPrefs;
        this.layoutParameterStandardUomContainer = layoutParameterStandardUomContainer;
        this.layoutPredefinedValuesContainer = layoutPredefinedValuesContainer;
        this.layoutTags = layoutTags;
        this.radiobuttonAllowCustom = radiobuttonAllowCustom;
        this.radiobuttonParameterTypeBoolean = radiobuttonParameterTypeBoolean;
        this.radiobuttonParameterTypeDate = radiobuttonParameterTypeDate;
        this.radiobuttonParameterTypeInteger = radiobuttonParameterTypeInteger;
        this.radiobuttonParameterTypeNumeric = radiobuttonParameterTypeNumeric;
        this.radiobuttonParameterTypeString = radiobuttonParameterTypeString;
        this.radiobuttonPredefinedOnly = radiobuttonPredefinedOnly;
        this.radiobuttonRoundingFixed = radiobuttonRoundingFixed;
        this.radiobuttonRoundingSigfigs = radiobuttonRoundingSigfigs;
        this.radiobuttonValuecountMultiple = radiobuttonValuecountMultiple;
        this.radiobuttonValuecountSingle = radiobuttonValuecountSingle;
        this.radiogroupRounding = radiogroupRounding;
        this.spinnerParameterStandardUom = spinnerParameterStandardUom;
        this.spinnerPredefinedValuesDisplayAs = spinnerPredefinedValuesDisplayAs;
        this.textviewHeadingVisibilityscript = textviewHeadingVisibilityscript;
        this.textviewIconLabel = textviewIconLabel;
        this.textviewNumberOfValues = textviewNumberOfValues;
        this.textviewParameterSettingsNumberUom = textviewParameterSettingsNumberUom;
        this.textviewPredefinedValuesEmpty = textviewPredefinedValuesEmpty;
        this.textviewRoundingCount = textviewRoundingCount;
        // Last of the assignments. Every field is final, so a new field without an assignment here
        // fails to compile instead of silently staying null.
        this.textviewRoundingInstructions = textviewRoundingInstructions;
    }

    /**
     * Overrides ViewBinding.getRoot with a narrower return type, ScrollView instead of View, so
     * callers get the scroll container without a cast. Code holding only a ViewBinding reference
     * still sees it as a View.
     */
    @Override
    public android.widget.ScrollView getRoot() { return root; }

    /**
     * Convenience overload for when no parent is known yet; it behaves exactly like
     * inflate(inflater, null, false).
     */
    public static LayoutMpParameterSettingsBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout parameters from, so the
        // layout_ attributes on the root element are not applied at this point; the caller sets or
        // receives layout parameters when it later adds the root to a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates layout_mp_parameter_settings and binds it. When parent is given, its layout
     * parameters are applied to the root even if attachToParent is false. For example,
     * inflate(inflater, container, true) inflates using the container's parameters, appends the
     * root as the container's last child, then binds and returns.
     */
    public static LayoutMpParameterSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, even when attachToParent is true. This way the
        // returned view is the layout's own root, ready for bind, and is never the parent, which
        // the inflater would return if it attached the view itself.
        View view = inflater.inflate(R.layout.layout_mp_parameter_settings, parent, false);
        // attachToParent true requires a non-null parent; inflate(inflater, null, true) reaches
        // parent.addView and throws a NullPointerException after the view has already been
        // inflated.
        if (attachToParent) {
            // addView with no index or parameters appends the root after any existing children and
            // keeps the layout parameters the inflater generated from the parent.
            parent.addView(view);
        }
        // bind runs after any attaching, so a missing required view throws after the root may
        // already be a child of parent; the caller would then have to remove it.
        return bind(view);
    }

    // Builds the exception reported when a required child view cannot be found.
    private static NullPointerException missingView(View view, int id) {
        // getResourceName returns the full name in package:type/entry form, for example
        // <package>:id/button_add_tag. It throws Resources.NotFoundException if the id is unknown
        // to the view's resources, and that would replace the intended NullPointerException.
        String resourceName = view.getResources().getResourceName(id);
        // Builds the exception and returns it instead of throwing it, so each caller writes throw
        // missingView(...). This lets the compiler see that control stops there, and the local
        // that was checked is definitely non-null afterward.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Looks up every required id under view, stops at the first missing one, and builds the
     * binding. The view must be the ScrollView root of this layout or of an equivalent tree.
     * Binding a subtree that lacks any of these ids fails, even if the missing widget is never
     * used.
     */
    public static LayoutMpParameterSettingsBinding bind(View view) {
        // findViewById searches view and its descendants depth-first. If two views share an id,
        // the first one found is bound, and that might not be the one a caller expects.
        android.widget.ImageButton buttonAddIcon = view.findViewById(R.id.button_add_icon);
        // Checks run in the order fields are declared, so when several ids are missing the
        // exception always names the earliest one in this list; a later lookup is not attempted.
        if (buttonAddIcon == null) throw missingView(view, R.id.button_add_icon);

        android.widget.ImageButton buttonAddPredefinedString = view.findViewById(R.id.button_add_predefined_string);
        if (buttonAddPredefinedString == null) throw missingView(view, R.id.button_add_predefined_string);

        android.widget.ImageButton buttonAddTag = view.findViewById(R.id.button_add_tag);
        if (buttonAddTag == null) throw missingView(view, R.id.button_add_tag);

        android.widget.ImageButton buttonClearIcon = view.findViewById(R.id.button_clear_icon);
        if (buttonClearIcon == null) throw missingView(view, R.id.button_clear_icon);

        android.widget.ImageButton buttonClearPredefinedString = view.findViewById(R.id.button_clear_predefined_string);
        if (buttonClearPredefinedString == null) throw missingView(view, R.id.button_clear_predefined_string);

        android.widget.ImageButton buttonNamedValuesDec = view.findViewById(R.id.button_named_values_dec);
        if (buttonNamedValuesDec == null) throw missingView(view, R.id.button_named_values_dec);

        android.widget.ImageButton buttonNamedValuesInc = view.findViewById(R.id.button_named_values_inc);
        if (buttonNamedValuesInc == null) throw missingView(view, R.id.button_named_values_inc);

        android.widget.ImageButton buttonRoundingCountDec = view.findViewById(R.id.button_rounding_count_dec);
        if (buttonRoundingCountDec == null) throw missingView(view, R.id.button_rounding_count_dec);

        android.widget.ImageButton buttonRoundingCountInc = view.findViewById(R.id.button_rounding_count_inc);
        if (buttonRoundingCountInc == null) throw missingView(view, R.id.button_rounding_count_inc);

        android.widget.ImageButton buttonSublabelscriptAccept = view.findViewById(R.id.button_sublabelscript_accept);
        if (buttonSublabelscriptAccept == null) throw missingView(view, R.id.button_sublabelscript_accept);

        android.widget.ImageButton buttonSublabelscriptCancel = view.findViewById(R.id.button_sublabelscript_cancel);
        if (buttonSublabelscriptCancel == null) throw missingView(view, R.id.button_sublabelscript_cancel);

        android.widget.ImageButton buttonValuescriptAccept = view.findViewById(R.id.button_valuescript_accept);
        if (buttonValuescriptAccept == null) throw missingView(view, R.id.button_valuescript_accept);

        android.widget.ImageButton buttonValuescriptCancel = view.findViewById(R.id.button_valuescript_cancel);
        if (buttonValuescriptCancel == null) throw missingView(view, R.id.button_valuescript_cancel);

        android.widget.ImageButton buttonVisibilityscriptAccept = view.findViewById(R.id.button_visibilityscript_accept);
        if (buttonVisibilityscriptAccept == null) throw missingView(view, R.id.button_visibilityscript_accept);

        android.widget.ImageButton buttonVisibilityscriptCancel = view.findViewById(R.id.button_visibilityscript_cancel);
        if (buttonVisibilityscriptCancel == null) throw missingView(view, R.id.button_visibilityscript_cancel);

        // Same pattern for the CheckBoxes: a lookup is typed by the local's declared type, so a
        // view of another class under this id throws a ClassCastException here rather than a
        // NullPointerException.
        android.widget.CheckBox checkboxApplyemptyscriptvalues = view.findViewById(R.id.checkbox_applyemptyscriptvalues);
        if (checkboxApplyemptyscriptvalues == null) throw missingView(view, R.id.checkbox_applyemptyscriptvalues);

        android.widget.CheckBox checkboxParameterCustomUom = view.findViewById(R.id.checkbox_parameter_custom_uom);
        if (checkboxParameterCustomUom == null) throw missingView(view, R.id.checkbox_parameter_custom_uom);

        android.widget.CheckBox checkboxScriptvaluesalwaysoverwrite = view.findViewById(R.id.checkbox_scriptvaluesalwaysoverwrite);
        if (checkboxScriptvaluesalwaysoverwrite == null) throw missingView(view, R.id.checkbox_scriptvaluesalwaysoverwrite);

        android.widget.CheckBox checkboxUsevaluescript = view.findViewById(R.id.checkbox_usevaluescript);
        if (checkboxUsevaluescript == null) throw missingView(view, R.id.checkbox_usevaluescript);

        android.widget.CheckBox checkboxValuesAllowMultipleEntries = view.findViewById(R.id.checkbox_values_allow_multiple_entries);
        if (checkboxValuesAllowMultipleEntries == null) throw missingView(view, R.id.checkbox_values_allow_multiple_entries);

        android.widget.EditText edittextAddPredefinedString = view.findViewById(R.id.edittext_add_predefined_string);
        if (edittextAddPredefinedString == null) throw missingView(view, R.id.edittext_add_predefined_string);

        android.widget.EditText edittextAddTag = view.findViewById(R.id.edittext_add_tag);
        if (edittextAddTag == null) throw missingView(view, R.id.edittext_add_tag);

        // Included layouts are found as untyped Views first, so only their presence is checked
        // here; the typed checks on their inner widgets happen inside
        // LayoutEdittextWidgetBinding.bind.
        View edittextDefValueRaw = view.findViewById(R.id.edittext_def_value);
        // The missing-view check has to come before the nested bind call, so that an absent
        // include is reported by its own id, edittext_def_value, and not as a failure inside the
        // nested binding.
        if (edittextDefValueRaw == null) throw missingView(view, R.id.edittext_def_value);
        // The nested binding is built immediately, so any error from inside the included layout
        // surfaces during this bind call before the outer constructor runs.
        com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextDefValue = com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding.bind(edittextDefValueRaw);

        View edittextIncValueRaw = view.findViewById(R.id.edittext_inc_value);
        if (edittextIncValueRaw == null) throw missingView(view, R.id.edittext_inc_value);
        com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextIncValue = com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding.bind(edittextIncValueRaw);

        View edittextMaxValueRaw = view.findViewById(R.id.edittext_max_value);
        if (edittextMaxValueRaw == null) throw missingView(view, R.id.edittext_max_value);
        com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextMaxValue = com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding.bind(edittextMaxValueRaw);

        View edittextMinValueRaw = view.findViewById(R.id.edittext_min_value);
        if (edittextMinValueRaw == null) throw missingView(view, R.id.edittext_min_value);
        com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextMinValue = com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding.bind(edittextMinValueRaw);

        View edittextParameterAbbreviationRaw = view.findViewById(R.id.edittext_parameter_abbreviation);
        if (edittextParameterAbbreviationRaw == null) throw missingView(view, R.id.edittext_parameter_abbreviation);
        com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterAbbreviation = com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding.bind(edittextParameterAbbreviationRaw);

        View edittextParameterCustomUomRaw = view.findViewById(R.id.edittext_parameter_custom_uom);
        if (edittextParameterCustomUomRaw == null) throw missingView(view, R.id.edittext_parameter_custom_uom);
        com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterCustomUom = com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding.bind(edittextParameterCustomUomRaw);

        View edittextParameterLabelRaw = view.findViewById(R.id.edittext_parameter_label);
        if (edittextParameterLabelRaw == null) throw missingView(view, R.id.edittext_parameter_label);
        // Last of the seven nested bindings; all of them are built before the remaining plain
        // widgets are looked up, following field declaration order.
        com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding edittextParameterLabel = com.valvovex.apps.android.cyrenix.databinding.LayoutEdittextWidgetBinding.bind(edittextParameterLabelRaw);

        android.widget.EditText edittextSublabelscript = view.findViewById(R.id.edittext_sublabelscript);
        if (edittextSublabelscript == null) throw missingView(view, R.id.edittext_sublabelscript);

        android.widget.EditText edittextValuescript = view.findViewById(R.id.edittext_valuescript);
        if (edittextValuescript == null) throw missingView(view, R.id.edittext_valuescript);

        android.widget.EditText edittextVisibilityscript = view.findViewById(R.id.edittext_visibilityscript);
        if (edittextVisibilityscript == null) throw missingView(view, R.id.edittext_visibilityscript);

        android.widget.ImageView imageviewIcon = view.findViewById(R.id.imageview_icon);
        if (imageviewIcon == null) throw missingView(view, R.id.imageview_icon);

        android.widget.LinearLayout layoutAddPredefinedValue = view.findViewById(R.id.layout_add_predefined_value);
        if (layoutAddPredefinedValue == null) throw missingView(view, R.id.layout_add_predefined_value);

        // A FlowLayout-typed lookup; if the layout declares a plain LinearLayout under this id,
        // the assignment throws a ClassCastException, because the generic return is cast to the
        // local's type.
        org.apmem.tools.layouts.FlowLayout layoutAlternateUomsContainer = view.findViewById(R.id.layout_alternate_uoms_container);
        if (layoutAlternateUomsContainer == null) throw missingView(view, R.id.layout_alternate_uoms_container);

        android.widget.LinearLayout layoutMpParameterConstraintsNumeric = view.findViewById(R.id.layout_mp_parameter_constraints_numeric);
        if (layoutMpParameterConstraintsNumeric == null) throw missingView(view, R.id.layout_mp_parameter_constraints_numeric);

        android.widget.LinearLayout layoutMpParameterConstraintsString = view.findViewById(R.id.layout_mp_parameter_constraints_string);
        if (layoutMpParameterConstraintsString == null) throw missingView(view, R.id.layout_mp_parameter_constraints_string);

        android.widget.LinearLayout layoutNamedValuesContainer = view.findViewById(R.id.layout_named_values_container);
        if (layoutNamedValuesContainer == null) throw missingView(view, R.id.layout_named_values_container);

        android.widget.LinearLayout layoutNumberOfNamedValues = view.findViewById(R.id.layout_number_of_named_values);
        if (layoutNumberOfNamedValues == null) throw missingView(view, R.id.layout_number_of_named_values);

        android.widget.LinearLayout layoutParameterSettingsAlternateUnits = view.findViewById(R.id.layout_parameter_settings_alternate_units);
        if (layoutParameterSettingsAlternateUnits == null) throw missingView(view, R.id.layout_parameter_settings_alternate_units);

        android.widget.LinearLayout layoutParameterSettingsRoundingPrefs = view.findViewById(R.id.layout_parameter_settings_rounding_prefs);
        if (layoutParameterSettingsRoundingPrefs == null) throw missingView(view, R.id.layout_parameter_settings_rounding_prefs);

        android.widget.LinearLayout layoutParameterStandardUomContainer = view.findViewById(R.id.layout_parameter_standard_uom_container);
        if (layoutParameterStandardUomContainer == null) throw missingView(view, R.id.layout_parameter_standard_uom_container);

        android.widget.LinearLayout layoutPredefinedValuesContainer = view.findViewById(R.id.layout_predefined_values_container);
        if (layoutPredefinedValuesContainer == null) throw missingView(view, R.id.layout_predefined_values_container);

        android.widget.LinearLayout layoutTags = view.findViewById(R.id.layout_tags);
        if (layoutTags == null) throw missingView(view, R.id.layout_tags);

        android.widget.RadioButton radiobuttonAllowCustom = view.findViewById(R.id.radiobutton_allow_custom);
        if (radiobuttonAllowCustom == null) throw missingView(view, R.id.radiobutton_allow_custom);

        android.widget.RadioButton radiobuttonParameterTypeBoolean = view.findViewById(R.id.radiobutton_parameter_type_boolean);
        if (radiobuttonParameterTypeBoolean == null) throw missingView(view, R.id.radiobutton_parameter_type_boolean);

        android.widget.RadioButton radiobuttonParameterTypeDate = view.findViewById(R.id.radiobutton_parameter_type_date);
        if (radiobuttonParameterTypeDate == null) throw missingView(view, R.id.radiobutton_parameter_type_date);

        android.widget.RadioButton radiobuttonParameterTypeInteger = view.findViewById(R.id.radiobutton_parameter_type_integer);
        if (radiobuttonParameterTypeInteger == null) throw missingView(view, R.id.radiobutton_parameter_type_integer);

        android.widget.RadioButton radiobuttonParameterTypeNumeric = view.findViewById(R.id.radiobutton_parameter_type_numeric);
        if (radiobuttonParameterTypeNumeric == null) throw missingView(view, R.id.radiobutton_parameter_type_numeric);

        android.widget.RadioButton radiobuttonParameterTypeString = view.findViewById(R.id.radiobutton_parameter_type_string);
        if (radiobuttonParameterTypeString == null) throw missingView(view, R.id.radiobutton_parameter_type_string);

        android.widget.RadioButton radiobuttonPredefinedOnly = view.findViewById(R.id.radiobutton_predefined_only);
        if (radiobuttonPredefinedOnly == null) throw missingView(view, R.id.radiobutton_predefined_only);

        android.widget.RadioButton radiobuttonRoundingFixed = view.findViewById(R.id.radiobutton_rounding_fixed);
        if (radiobuttonRoundingFixed == null) throw missingView(view, R.id.radiobutton_rounding_fixed);

        android.widget.RadioButton radiobuttonRoundingSigfigs = view.findViewById(R.id.radiobutton_rounding_sigfigs);
        if (radiobuttonRoundingSigfigs == null) throw missingView(view, R.id.radiobutton_rounding_sigfigs);

        android.widget.RadioButton radiobuttonValuecountMultiple = view.findViewById(R.id.radiobutton_valuecount_multiple);
        if (radiobuttonValuecountMultiple == null) throw missingView(view, R.id.radiobutton_valuecount_multiple);

        android.widget.RadioButton radiobuttonValuecountSingle = view.findViewById(R.id.radiobutton_valuecount_single);
        if (radiobuttonValuecountSingle == null) throw missingView(view, R.id.radiobutton_valuecount_single);

        // The RadioGroup is looked up independently of the RadioButtons above. Finding a button
        // does not depend on finding the group, and the reverse holds too.
        android.widget.RadioGroup radiogroupRounding = view.findViewById(R.id.radiogroup_rounding);
        if (radiogroupRounding == null) throw missingView(view, R.id.radiogroup_rounding);

        android.widget.Spinner spinnerParameterStandardUom = view.findViewById(R.id.spinner_parameter_standard_uom);
        if (spinnerParameterStandardUom == null) throw missingView(view, R.id.spinner_parameter_standard_uom);

        android.widget.Spinner spinnerPredefinedValuesDisplayAs = view.findViewById(R.id.spinner_predefined_values_display_as);
        if (spinnerPredefinedValuesDisplayAs == null) throw missingView(view, R.id.spinner_predefined_values_display_as);

        android.widget.TextView textviewHeadingVisibilityscript = view.findViewById(R.id.textview_heading_visibilityscript);
        if (textviewHeadingVisibilityscript == null) throw missingView(view, R.id.textview_heading_visibilityscript);

        android.widget.TextView textviewIconLabel = view.findViewById(R.id.textview_icon_label);
        if (textviewIconLabel == null) throw missingView(view, R.id.textview_icon_label);

        android.widget.TextView textviewNumberOfValues = view.findViewById(R.id.textview_number_of_values);
        if (textviewNumberOfValues == null) throw missingView(view, R.id.textview_number_of_values);

        android.widget.TextView textviewParameterSettingsNumberUom = view.findViewById(R.id.textview_parameter_settings_number_uom);
        if (textviewParameterSettingsNumberUom == null) throw missingView(view, R.id.textview_parameter_settings_number_uom);

        android.widget.TextView textviewPredefinedValuesEmpty = view.findViewById(R.id.textview_predefined_values_empty);
        if (textviewPredefinedValuesEmpty == null) throw missingView(view, R.id.textview_predefined_values_empty);

        android.widget.TextView textviewRoundingCount = view.findViewById(R.id.textview_rounding_count);
        if (textviewRoundingCount == null) throw missingView(view, R.id.textview_rounding_count);

        // Final lookup. Once this check passes, every local passed to the constructor below is
        // non-null, which is what lets the fields be used without null checks.
        android.widget.TextView textviewRoundingInstructions = view.findViewById(R.id.textview_rounding_instructions);
        if (textviewRoundingInstructions == null) throw missingView(view, R.id.textview_rounding_instructions);

        // The cast to ScrollView happens only after all lookups succeed, so binding a view of
        // another type reports any missing ids first. Only a tree that is complete but has the
        // wrong root type ends in a ClassCastException here.
        return new LayoutMpParameterSettingsBinding(
            (android.widget.ScrollView) view,
            buttonAddIcon,
            buttonAddPredefinedString,
            buttonAddTag,
            buttonClearIcon,
            buttonClearPredefinedString,
            buttonNamedValuesDec,
            buttonNamedValuesInc,
            buttonRoundingCountDec,
            buttonRoundingCountInc,
            buttonSublabelscriptAccept,
            buttonSublabelscriptCancel,
            buttonValuescriptAccept,
            buttonValuescriptCancel,
            buttonVisibilityscriptAccept,
            buttonVisibilityscriptCancel,
            checkboxApplyemptyscriptvalues,
            checkboxParameterCustomUom,
            checkboxScriptvaluesalwaysoverwrite,
            checkboxUsevaluescript,
            checkboxValuesAllowMultipleEntries,
            edittextAddPredefinedString,
            edittextAddTag,
            edittextDefValue,
            edittextIncValue,
            edittextMaxValue,
            edittextMinValue,
            edittextParameterAbbreviation,
            edittextParameterCustomUom,
            edittextParameterLabel,
            edittextSublabelscript,
            edittextValuescript,
            edittextVisibilityscript,
            imageviewIcon,
            layoutAddPredefinedValue,
            layoutAlternateUomsContainer,
            layoutMpParameterConstraintsNumeric,
            layoutMpParameterConstraintsString,
            layoutNamedValuesContainer,
            layoutNumberOfNamedValues,
            layoutParameterSettingsAlternateUnits,
            layoutParameterSettingsRoundingPrefs,
            layoutParameterStandardUomContainer,
            layoutPredefinedValuesContainer,
            layoutTags,
            radiobuttonAllowCustom,
            radiobuttonParameterTypeBoolean,
            radiobuttonParameterTypeDate,
            radiobuttonParameterTypeInteger,
            radiobuttonParameterTypeNumeric,
            radiobuttonParameterTypeString,
            radiobuttonPredefinedOnly,
            radiobuttonRoundingFixed,
            radiobuttonRoundingSigfigs,
            radiobuttonValuecountMultiple,
            radiobuttonValuecountSingle,
            radiogroupRounding,
            spinnerParameterStandardUom,
            spinnerPredefinedValuesDisplayAs,
            textviewHeadingVisibilityscript,
            textviewIconLabel,
            textviewNumberOfValues,
            textviewParameterSettingsNumberUom,
            textviewPredefinedValuesEmpty,
            textviewRoundingCount,
            textviewRoundingInstructions
        );
    }
}
