/*
 * Maps each kind of form element in the practitioner entry form to a layout resource id and a
 * factory for its EntryViewHolder. resolveForFormElement picks a constant from a FormElement. It
 * checks the element's runtime type and, for parameter entries, the entry's type, whether labels
 * and icon are hidden, and how predefined strings should be shown. The chosen constant supplies
 * layoutResId, and createViewHolder wraps an existing View. For multi-value inputs,
 * createViewHolder also sets the column count from LayoutContext unless the view sits in a grid
 * cell. Element or entry types with no matching branch end in IllegalStateException rather than a
 * default view.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.*

enum class EntryViewType {

    // Like PLACEHOLDER, this constant uses neither layoutContext nor isGridCell; its holder is
    // built from the view alone.
    DIVIDER {
        override val layoutResId: Int
            get() = R.layout.layout_horizontal_divider_with_margin
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            // The same view is passed as both constructor arguments, following the pattern most
            // constants use.
            return DividerViewHolder(view, view)
        }
    },
    ERROR {
        // Chosen for ErrorIndicatorFormElement; its holder receives the layout context but not the
        // grid-cell flag.
        override val layoutResId: Int
            get() = R.layout.imageview_notes_mp_parameter_error
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ErrorViewHolder(view, layoutContext, view)
        }
    },
    GRID {
        // The grid holder gets no isGridCell flag. Grid cells are signalled by the caller passing
        // true to createViewHolder for the nested entries, not to the grid itself.
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_grid
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return GridViewHolder(view, layoutContext, view)
        }
    },
    IMAGE {
        override val layoutResId: Int
            get() = R.layout.imageview_notes_mp_image
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ImageViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_BOOLEAN {
        // The single boolean entry has two layouts: the labelled one here and the input-only one
        // under PARAMETER_BOOLEAN_NOLABEL. resolveForFormElement switches between them on
        // labelsAndIconHidden.
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_boolean_single
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterBooleanViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_BOOLEAN_NOLABEL {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_boolean_input
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterBooleanNoLabelViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_BOOLEAN_MULTI {
        // Only the multi-value boolean entry has a single layout; resolveForFormElement never
        // picks a no-label variant for it.
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_boolean
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            // inside a grid cell each input gets its own row
            val columns = if (isGridCell) 1 else layoutContext.booleanInputsPerRow
            // Example: with booleanInputsPerRow = 3, a top-level entry gets 3 columns and the same
            // entry inside a grid gets 1. The holder's arguments start with layoutContext, then
            // view and isGridCell, unlike the numeric multi holder, which starts with view.
            return ParameterBooleanMultiViewHolder(layoutContext, view, isGridCell, view, layoutContext, columns)
        }
    },
    PARAMETER_DATE {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_date_single
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterDateViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_DATE_NOLABEL {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_date_input
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterDateNoLabelViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_DATE_MULTI {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_date
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            // Same rule as the boolean multi type but reads dateInputsPerRow. If dateInputsPerRow
            // is 2, a top-level date list lays out two inputs per row; in a grid cell it gets one.
            val columns = if (isGridCell) 1 else layoutContext.dateInputsPerRow
            return ParameterDateMultiViewHolder(layoutContext, view, isGridCell, view, layoutContext, columns)
        }
    },
    PARAMETER_NUMERIC {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_numeric_single
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterNumericViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_NUMERIC_NOLABEL {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_numeric_input
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterNumericNoLabelViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_NUMERIC_MULTI {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_numeric
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            // Columns come from numericInputsPerRow, forced to 1 in a grid cell. This holder takes
            // view as its first argument where the boolean, date and string multi holders take
            // layoutContext, so the two orders must not be swapped when editing.
            val columns = if (isGridCell) 1 else layoutContext.numericInputsPerRow
            return ParameterNumericMultiViewHolder(view, layoutContext, isGridCell, view, layoutContext, columns)
        }
    },
    PARAMETER_STRING_TEXT {
        // The four labelled/no-label pairs for single string entries differ by the input widget
        // their layout holds: edit text, checkboxes, radio group or spinner. The choice between
        // them is made in resolveForFormElement.
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string_single_edittext
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterStringTextViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_STRING_TEXT_NOLABEL {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string_input_edittext
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterStringTextNolabelViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_STRING_CHECKS {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string_single_checkbox
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterStringChecksViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_STRING_CHECKS_NOLABEL {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string_input_checkbox
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterStringChecksNoLabelViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_STRING_RADIOS {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string_single_radiogroup
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterStringRadiosViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_STRING_RADIOS_NOLABEL {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string_input_radiogroup
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterStringRadiosNolabelViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_STRING_SPINNER {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string_single_spinner
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return ParameterStringSpinnerViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_STRING_SPINNER_NOLABEL {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string_input_spinner
        override fun createViewHolder(
            view: View, layoutContext: LayoutContext, isGridCell: Boolean
        ): EntryViewHolder {
            return ParameterStringSpinnerNolabelViewHolder(view, layoutContext, view)
        }
    },
    PARAMETER_STRING_TEXT_MULTI {
        // All four string multi-value types share the layout_notes_mp_parameter_string layout, so
        // a layout id alone cannot tell them apart; they differ only in the holder created.
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            // Outside a grid cell the column count is stringSpinnerInputsPerRow, the same count
            // the spinner multi type reads.
            val columns = if (isGridCell) 1 else layoutContext.stringSpinnerInputsPerRow
            return ParameterStringTextMultiViewHolder(layoutContext, view, isGridCell, view, layoutContext, columns)
        }
    },
    PARAMETER_STRING_CHECKS_MULTI {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            // Columns are fixed at 1 whatever isGridCell is, and the flag is not passed on, so
            // checkbox lists always stack one per row.
            return ParameterStringChecksMultiViewHolder(layoutContext, view, view, layoutContext, 1)
        }
    },
    PARAMETER_STRING_RADIOS_MULTI {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            // Like the checks multi type, radio lists always get one column and the holder never
            // learns whether it is inside a grid.
            return ParameterStringRadiosMultiViewHolder(layoutContext, view, view, layoutContext, 1)
        }
    },
    PARAMETER_STRING_SPINNER_MULTI {
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_string
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            val columns = if (isGridCell) 1 else layoutContext.stringSpinnerInputsPerRow
            // Uses the same column rule as the text multi type: stringSpinnerInputsPerRow at top
            // level, 1 inside a grid cell.
            return ParameterStringSpinnerMultiViewHolder(layoutContext, view, isGridCell, view, layoutContext, columns)
        }
    },
    PLACEHOLDER {
        // Selected for PlaceholderFormElement and built from the view alone; nothing from
        // layoutContext reaches it.
        override val layoutResId: Int
            get() = R.layout.layout_notes_mp_parameter_grid_placeholder
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return PlaceholderEntryViewHolder(view, view)
        }
    },
    TEXT {
        // Plain text elements; the holder gets the layout context but not the grid flag.
        override val layoutResId: Int
            get() = R.layout.textview_notes_mp_text
        override fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder {
            return TextEntryViewHolder(view, layoutContext, view)
        }
    },
    ;

    // Each constant overrides this with a getter returning a generated R.layout id. Several
    // constants share one id, so the mapping from type to layout is not one-to-one.
    abstract val layoutResId: Int
    // Receives an already built View plus the shared LayoutContext. isGridCell only changes the
    // result for the multi-value types that compute a column count; every other constant ignores
    // it.
    abstract fun createViewHolder(view: View, layoutContext: LayoutContext, isGridCell: Boolean): EntryViewHolder

    companion object {
        /**
         * The evaluator is called only when a string entry's display type is AUTO. It gets the
         * predefined values and allowsCustomValues: true selects radio buttons or checkboxes,
         * false selects a spinner. Example: a SingleEntryStringEntry with predefined values, type
         * AUTO, labelsAndIconHidden true and an evaluator returning false resolves to
         * PARAMETER_STRING_SPINNER_NOLABEL.
         */
        fun resolveForFormElement(
            element: FormElement, aggregateLabelLengthEvaluator: (
                Array<String>,
                allowsCustomValues: Boolean,
            ) -> Boolean,
        ): EntryViewType {
            // The first matching type check wins. Any FormElement not covered here reaches the
            // final else and throws, so a new element class needs both a branch and a constant.
            return when (element) {
                is DividerFormElement -> DIVIDER
                is ErrorIndicatorFormElement -> ERROR
                is ImageFormElement -> IMAGE
                is GridFormElement -> GRID
                is ParameterEntryFormElement -> element.entry.let {
                    // For parameter elements the choice rests on the wrapped entry's class.
                    // labelsAndIconHidden is read from the element, not the entry, and only
                    // single-value kinds have no-label variants.
                    when (it) {
                        is SingleValueBooleanEntry ->
                            if (element.labelsAndIconHidden) PARAMETER_BOOLEAN_NOLABEL else PARAMETER_BOOLEAN

                        is MultiValueBooleanEntry -> PARAMETER_BOOLEAN_MULTI

                        is SingleValueDateEntry ->
                            if (element.labelsAndIconHidden) PARAMETER_DATE_NOLABEL else PARAMETER_DATE

                        is MultiValueDateEntry -> PARAMETER_DATE_MULTI

                        is SingleValueNumericEntry ->
                            if (element.labelsAndIconHidden) PARAMETER_NUMERIC_NOLABEL else PARAMETER_NUMERIC

                        is MultiValueNumericEntry -> PARAMETER_NUMERIC_MULTI

                        is SingleEntryStringEntry ->
                            if (it.predefinedValues == null) {
                                // A null predefinedValues means free text, whatever the display
                                // type says; the display type is checked only once a list exists.
                                if (element.labelsAndIconHidden) PARAMETER_STRING_TEXT_NOLABEL else PARAMETER_STRING_TEXT
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.DROPDOWN) {
                                // DROPDOWN always yields a spinner, even when the evaluator would
                                // have favoured radio buttons.
                                if (element.labelsAndIconHidden) PARAMETER_STRING_SPINNER_NOLABEL else PARAMETER_STRING_SPINNER
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.RADIOSORCHECKS) {
                                if (element.labelsAndIconHidden) PARAMETER_STRING_RADIOS_NOLABEL else PARAMETER_STRING_RADIOS
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.AUTO) {
                                // Reached only after the null check above, so the evaluator always
                                // receives a non-null array.
                                if (aggregateLabelLengthEvaluator(it.predefinedValues, it.allowsCustomValues)) {
                                    if (element.labelsAndIconHidden) PARAMETER_STRING_RADIOS_NOLABEL else PARAMETER_STRING_RADIOS
                                } else {
                                    if (element.labelsAndIconHidden) PARAMETER_STRING_SPINNER_NOLABEL else PARAMETER_STRING_SPINNER
                                }
                            } else {
                                // Reached when predefined values exist but the display type is
                                // none of DROPDOWN, RADIOSORCHECKS or AUTO.
                                throw IllegalStateException("unable to determine view type for SingleEntryStringEntry parameter")
                            }

                        is MultiEntryStringEntry -> {
                            // Mirrors the single-entry string rules. The one difference is that
                            // RADIOSORCHECKS and a true AUTO result select checkbox layouts
                            // instead of a radio group.
                            if (it.predefinedValues == null) {
                                if (element.labelsAndIconHidden) PARAMETER_STRING_TEXT_NOLABEL else PARAMETER_STRING_TEXT
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.DROPDOWN) {
                                if (element.labelsAndIconHidden) PARAMETER_STRING_SPINNER_NOLABEL else PARAMETER_STRING_SPINNER
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.RADIOSORCHECKS) {
                                if (element.labelsAndIconHidden) PARAMETER_STRING_CHECKS_NOLABEL else PARAMETER_STRING_CHECKS
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.AUTO) {
                                // A true result here means checkboxes, where the same result for
                                // SingleEntryStringEntry means radio buttons.
                                if (aggregateLabelLengthEvaluator(it.predefinedValues, it.allowsCustomValues)) {
                                    if (element.labelsAndIconHidden) PARAMETER_STRING_CHECKS_NOLABEL else PARAMETER_STRING_CHECKS
                                } else {
                                    if (element.labelsAndIconHidden) PARAMETER_STRING_SPINNER_NOLABEL else PARAMETER_STRING_SPINNER
                                }
                            } else {
                                // Same failure as the single-entry case: a predefined list with an
                                // unhandled display type.
                                throw IllegalStateException("unable to determine view type for MultiEntryStringEntry parameter")
                            }
                        }

                        is SingleEntryMultiValueStringEntry ->
                            if (it.predefinedValues == null) {
                                // Multi-value string entries ignore labelsAndIconHidden entirely;
                                // each outcome has just one constant.
                                PARAMETER_STRING_TEXT_MULTI
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.DROPDOWN) {
                                PARAMETER_STRING_SPINNER_MULTI
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.RADIOSORCHECKS) {
                                // Single-entry multi-value strings use radio groups, while
                                // MultiEntryMultiValueStringEntry below uses checks for the same
                                // display type.
                                PARAMETER_STRING_RADIOS_MULTI
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.AUTO) {
                                // As above, the evaluator runs only for AUTO and sees a non-null
                                // predefinedValues.
                                if (aggregateLabelLengthEvaluator(it.predefinedValues, it.allowsCustomValues)) {
                                    PARAMETER_STRING_RADIOS_MULTI
                                } else {
                                    PARAMETER_STRING_SPINNER_MULTI
                                }
                            } else {
                                // Thrown for a predefined list whose display type matched none of
                                // the three handled values.
                                throw IllegalStateException("unable to determine view type for SingleEntryMultiValueStringEntry parameter")
                            }

                        is MultiEntryMultiValueStringEntry ->
                            if (it.predefinedValues == null) {
                                PARAMETER_STRING_TEXT_MULTI
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.DROPDOWN) {
                                PARAMETER_STRING_SPINNER_MULTI
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.RADIOSORCHECKS) {
                                // Here RADIOSORCHECKS resolves to checkboxes, matching the
                                // single-value MultiEntryStringEntry rule.
                                PARAMETER_STRING_CHECKS_MULTI
                            } else if (it.predefinedValueDisplayType == PredefinedStringsDisplayType.AUTO) {
                                if (aggregateLabelLengthEvaluator(it.predefinedValues, it.allowsCustomValues)) {
                                    // A true evaluator result gives checkboxes, a false one gives
                                    // the spinner multi type.
                                    PARAMETER_STRING_CHECKS_MULTI
                                } else {
                                    PARAMETER_STRING_SPINNER_MULTI
                                }
                            } else {
                                // Same unhandled-display-type failure as the other string
                                // branches.
                                throw IllegalStateException("unable to determine view type for MultiEntryMultiValueStringEntry parameter")
                            }

                        else -> throw IllegalStateException("unknown parameter form element entry type: ${it::class.simpleName}")
                    }
                }

                is PlaceholderFormElement -> PLACEHOLDER
                is TextFormElement -> TEXT

                else -> throw IllegalStateException("unknown form element type: ${element::class.simpleName}")
            }
        }
    }
}
