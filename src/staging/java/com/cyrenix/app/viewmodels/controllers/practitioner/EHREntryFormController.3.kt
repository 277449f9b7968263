package com.cyrenix.app.viewmodels.controllers.practitioner

import android.net.Uri
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.common.models.EHRFormLayoutParameterComponent
import com.cyrenix.common.models.EHRFormLayoutParameterGroupComponent
import com.cyrenix.common.models.EHRFormLayoutTextComponent
import io.reactivex.disposables.CompositeDisposable

/*
 * Turns parameter, parameter group and text layout components into form
 * elements, and keeps track of which definitions and named values a form has
 * already used.
 */
class EHREntryFormController(private val _measurableParametersDataSource: MeasurableParametersDataSource) : ViewControllerBase() {

    /**
     * The lateinit fields must be assigned before any element is created, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _medicalBusinessUri: Uri

    private lateinit var _allDefinitionsByUri: Map<Uri, MeasurableParametersDataSource.Definition>
    private lateinit var _allDefinitionsByKey: Map<String, MeasurableParametersDataSource.Definition>

    /**
     * This holds every definition placed, whether whole or through a named value. Several named
     * values of one definition are stored once.
     */
    private val _activeDefinitionUris = mutableSetOf<Uri>()

    private val _formElementsByDefinitionUri = mutableMapOf<Uri, ParameterEntryFormElement>()
    private val _formElementsByDefinitionUriAndNamedValueUri = mutableMapOf<Pair<Uri, Uri>, ParameterEntryFormElement>()

    private lateinit var _allGroupsByUri: Map<Uri, MeasurableParametersDataSource.Group>
    private lateinit var _allGroupsByKey: Map<String, MeasurableParametersDataSource.Group>

    private val _formDisposables = CompositeDisposable()

    private fun createParameterFormElement(component: EHRFormLayoutParameterComponent, containerId: Int? = null): FormElement {
        val definition = when {
            // When both key and uri are given, only the key is used.
            component.key != null -> _allDefinitionsByKey[component.key] ?: return ErrorIndicatorFormElement("No parameter with key '${component.key}' found.")
            component.uri != null -> _allDefinitionsByUri[Uri.parse(component.uri)] ?: return ErrorIndicatorFormElement("No parameter with uri '${component.uri}' found.")
            else -> return ErrorIndicatorFormElement("Parameter element must specify either uri or key.")
        }
        val namedValue = if (component.valueUri != null) {
            // A valueUri is allowed only on multi-valued definitions. It is matched against each
            // named value's URI as a string.
            if (!definition.isMultiValued) return ErrorIndicatorFormElement("Parameter '${definition.key}' is not multi-valued, so valueUri must not be specified.")
            (definition.namedValues.find { it.uri.toString() == component.valueUri } as MeasurableParametersDataSource.NamedValue?) ?: return ErrorIndicatorFormElement("Parameter '${definition.key}' has no named value with URI '${component.valueUri}'.")
        } else null
        // A definition is used either whole or one named value at a time, never both in one form.
        // A named value is refused if the whole definition is already placed, or if that same pair
        // is already placed.
        if (namedValue != null) {
            if (definition.uri in _formElementsByDefinitionUri) return ErrorIndicatorFormElement("Parameter '${definition.key}' has already been used in full (i.e., without specifying an explicit named value) elsewhere in this form.")
            if ((definition.uri to namedValue.uri) in _formElementsByDefinitionUriAndNamedValueUri) return ErrorIndicatorFormElement("Parameter '${definition.key}' and named value '${namedValue.uri}' have already been used elsewhere in this form.")
        } else {
            // A whole use is refused if the definition is already placed whole, or if any of its
            // named values is already placed on its own.
            if (definition.uri in _formElementsByDefinitionUri) return ErrorIndicatorFormElement("Parameter '${definition.key}' has already been used elsewhere in this form.")
            if (definition.namedValueCount > 0 && definition.namedValues.any { (definition.uri to it.uri) in _formElementsByDefinitionUriAndNamedValueUri }) return ErrorIndicatorFormElement("Parameter '${definition.key}' has already had at least one of its named values used explicitly elsewhere in this form.")
        }

        val showLabel = component.showLabel ?: true
        val showSublabel = component.showSublabel ?: true
        val showValueLabels = component.showValueLabels ?: true
        val showIcon = component.showIcon ?: true
        val showSteppers = component.showSteppers ?: true
        // The label goes on top if any of label, sublabel or icon is shown there. The sublabel
        // counts only when the whole definition is shown. With no top label, the label goes at the
        // bottom instead.
        val showTopLabel = showLabel || (namedValue == null && definition.sublabelScript != null && showSublabel) || (definition.icon != null && showIcon)
        // A missing type returns an error before anything is recorded for this definition.
        val entry = when (definition.type ?: return ErrorIndicatorFormElement("Parameter with key '${component.key}' is missing a type (STRING, NUMERIC, etc.).")) {
            // A multi-valued definition gets a multi-value entry only when used whole. A named
            // value gets a single-value entry bound to that value.
            ParameterDefinition.Type.NUMERIC, ParameterDefinition.Type.INTEGER -> if (namedValue == null && definition.isMultiValued) MultiValueNumericEntry(definition, showLabel, showSublabel, showIcon = showIcon, showSteppers = showSteppers) else SingleValueNumericEntry(definition, namedValue, namedValue != null, showLabel, showSublabel, showIcon, showSteppers)
            ParameterDefinition.Type.STRING -> {
                // An empty predefined list counts as none, which leaves the display type null.
                val predefinedStrings = definition.predefinedStrings.takeIf { it.isNotEmpty() }?.toTypedArray()
                val predefinedStringsDisplayType = if (predefinedStrings != null) when (definition.predefinedStringsDisplayMode) {
                    null -> PredefinedStringsDisplayType.AUTO
                    ParameterDefinition.PredefinedStringsDisplayMode.AUTO -> PredefinedStringsDisplayType.AUTO
                    ParameterDefinition.PredefinedStringsDisplayMode.RADIOS -> PredefinedStringsDisplayType.RADIOSORCHECKS
                    ParameterDefinition.PredefinedStringsDisplayMode.SPINNERS -> PredefinedStringsDisplayType.DROPDOWN
                } else null
                when {
                    namedValue != null -> if (definition.isValuesAllowMultipleEntries) MultiEntryStringEntry(definition, namedValue, true, predefinedStrings, predefinedStringsDisplayType, showLabel, showIcon = showIcon) else SingleEntryStringEntry(definition, namedValue, true, predefinedStrings, predefinedStringsDisplayType, showLabel, showIcon = showIcon)
                    definition.isMultiValued -> if (definition.isValuesAllowMultipleEntries) MultiEntryMultiValueStringEntry(definition, predefinedStrings, predefinedStringsDisplayType, showLabel, showSublabel, showValueLabels, showIcon) else SingleEntryMultiValueStringEntry(definition, predefinedStrings, predefinedStringsDisplayType, showLabel, showSublabel, showValueLabels, showIcon)
                    else -> if (definition.isValuesAllowMultipleEntries) MultiEntryStringEntry(definition, predefinedStrings = predefinedStrings, predefinedStringsDisplayType = predefinedStringsDisplayType, showLabel = showLabel, showSublabel = showSublabel, showIcon = showIcon) else SingleEntryStringEntry(definition, predefinedStrings = predefinedStrings, predefinedStringsDisplayType = predefinedStringsDisplayType, showLabel = showLabel, showSublabel = showSublabel, showIcon = showIcon)
                }
            }
            ParameterDefinition.Type.BOOLEAN -> if (namedValue == null && definition.isMultiValued) MultiValueBooleanEntry(definition, showLabel, showSublabel, showIcon = showIcon) else SingleValueBooleanEntry(definition, namedValue, namedValue != null, showLabel, showSublabel, showIcon)
            ParameterDefinition.Type.DATE -> if (namedValue == null && definition.isMultiValued) MultiValueDateEntry(definition, showLabel, showSublabel, showIcon = showIcon) else SingleValueDateEntry(definition, namedValue, namedValue != null, showLabel, showSublabel, showIcon)
        }
        // Visibility triggers are resolved only when a visibility script is present, and are null
        // otherwise.
        val formElement = ParameterEntryFormElement(
            containerId = containerId,
            visibilityScript = component.visible,
            triggerVisibilityCheckOnParametersChanged = if (component.visible != null) resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged) else null,
            triggerVisibilityCheckOnSelectionChanged = if (component.visible != null) component.triggerVisibilityCheckOnSelection else null,
            entry = entry,
            showBottomLabel = !showTopLabel
        )
        // Elements are recorded only after every check has passed. Error elements are never
        // recorded, so a failed component does not block a later valid use of the same definition.
        if (namedValue != null)
            _formElementsByDefinitionUriAndNamedValueUri[definition.uri to namedValue.uri] = formElement
        else
            _formElementsByDefinitionUri[definition.uri] = formElement
        _activeDefinitionUris += definition.uri
        // The entry is disposed of together with the form's other disposables.
        _formDisposables.add(entry)
        return formElement
    }

    private fun createParameterFormElementsForGroupComponent(component: EHRFormLayoutParameterGroupComponent): List<FormElement> {
        val group = when {
            component.key != null -> _allGroupsByKey[component.key] ?: return listOf(ErrorIndicatorFormElement("No parameter group with key '${component.key}' found."))
            component.uri != null -> _allGroupsByUri[Uri.parse(component.uri)] ?: return listOf(ErrorIndicatorFormElement("No parameter group with uri '${component.uri}' found."))
            else -> return listOf(ErrorIndicatorFormElement("ParameterGroup element must specify either uri or key."))
        }
        // Group members are built by key with default settings and no container. Any member
        // already used elsewhere in the form becomes an error element. A group with null
        // definitions yields no elements.
        return _measurableParametersDataSource.getGroupDetails(group.uri, _medicalBusinessUri).definitions?.map { createParameterFormElement(EHRFormLayoutParameterComponent(it.key)) } ?: emptyList()
    }

    private fun createTextFormElement(component: EHRFormLayoutTextComponent, containerId: Int? = null): FormElement {
        val isScript = component.isScript ?: false
        // A justification that does not resolve returns an error element instead of a text
        // element.
        val textAlignment = resolveJustification(component.justify) ?: return ErrorIndicatorFormElement("Invalid justification value: ${component.justify}.")
        val selectable = component.selectable ?: false
        val formElement = TextFormElement(
            baseConfiguration = FormElementBaseConfiguration(
                component.scriptKey,
                component.visible,
                resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged),
                component.triggerVisibilityCheckOnSelection
            ),
            containerId = containerId,
            staticText = if (!isScript) component.text else null,
            scripty = if (isScript) component.text else null,
            triggerTextUpdateOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component.triggerTextUpdateOnParametersChanged),
            triggerTextUpdateOnSelectionChanged = component.triggerTextUpdateOnSelection == true,
            alignment = textAlignment,
            selectable = selectable
        )
        _formDisposables.add(formElement)
        return formElement
    }

    enum class Justification {
        LEFT,
        RIGHT,
        CENTER
    }

    /**
     * This is returned in place of a real element, so a bad layout component shows its message in
     * the form.
     */
    inner class ErrorIndicatorFormElement(val errorMessage: CharSequence) : FormElement(baseConfiguration = FormElementBaseConfiguration())

    enum class PredefinedStringsDisplayType {
        AUTO,
        DROPDOWN,
        RADIOSORCHECKS
    }
}
