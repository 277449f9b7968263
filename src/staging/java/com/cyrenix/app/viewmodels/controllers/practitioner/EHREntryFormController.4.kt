package com.cyrenix.app.viewmodels.controllers.practitioner

import android.net.Uri
import android.util.Log
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import com.cyrenix.common.models.EHRForm
import com.cyrenix.common.models.EHRFormLayoutDividerComponent
import com.cyrenix.common.models.EHRFormLayoutGridComponent
import com.cyrenix.common.models.EHRFormLayoutImageComponent
import com.cyrenix.common.models.EHRFormLayoutParameterComponent
import com.cyrenix.common.models.EHRFormLayoutParameterGroupComponent
import com.cyrenix.common.models.EHRFormLayoutTextComponent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.StringWriter
import org.apache.velocity.VelocityContext
import org.apache.velocity.app.Velocity

class EHREntryFormController : ViewControllerBase() {

    internal val _activeDefinitionUris = mutableSetOf<Uri>()

    internal lateinit var _measurableParameters: MeasurableParameters

    private var _allowMultipleTagSelections = false

    private val _formElementsByDefinitionUri: MutableMap<Uri, ParameterEntryFormElement> = mutableMapOf()

    private val _formElementsByDefinitionUriAndNamedValueUri: MutableMap<Pair<Uri, Uri?>, ParameterEntryFormElement> = mutableMapOf()
    private val _formDisposables = CompositeDisposable()

    internal var _selectedFormElement: SelectableImpl? = null

    private var _nextId = 1

    private var _initialTags: List<String>? = null

    private var _form: EHRForm? = null

    internal var _applyTagsDisjointly = false

    private var _formVelocityContext: VelocityContext? = null

    internal fun executeTextValueScript(
            script: String,
            definitionKey: String? = null,
            purpose: String = "text",
            contextInitializer: ((VelocityContext) -> Unit)? = null): String? {

        val scriptWriter = StringWriter()

        try {
            // Scripts get a child context, so variables set by contextInitializer stay out of the
            // form context while form and base values are still visible.
            val velocityContext = VelocityContext(_formVelocityContext)
            contextInitializer?.invoke(velocityContext)

            // A false result from evaluate and a thrown RuntimeException are handled alike: both
            // log and yield null.
            if (!Velocity.evaluate(
                            velocityContext, scriptWriter, "cyrenix.log.velocity", script)) {
                Log.w(TAG_LOGGING, "failed to evaluate $purpose script"
                        + (definitionKey?.let { " for definition '$it'" } ?: ""))
                return null
            }
        } catch (e: RuntimeException) {
            Log.w(TAG_LOGGING, "failed to evaluate $purpose script" +
                    (definitionKey?.let { " for definition '$it'" } ?: ""), e)
            return null
        }

        // Blank output counts as no result and returns null.
        return Utils.nullIfBlank(scriptWriter.toString())
    }

    private fun executeBooleanValueScript(
            script: String,
            definitionKey: String? = null,
            purpose: String): Boolean {
        // Null, blank or any text other than "true" (case ignored) gives false, so a visibility
        // script that fails hides its element.
        return executeTextValueScript(script, definitionKey, purpose).toBoolean()
    }

    private fun formElementSelectionStream(element: SelectableImpl)
            = _selectedFormElementChangedSubject.startWith(RxUtils.SIGNAL).map {
        _selectedFormElement == element
    }!!

    private fun getNextFormElementId() = _nextId++

    private fun initializeForm(tags: List<String>? = null) {

        // Subscriptions from the previous form's elements are dropped before the elements are
        // rebuilt.
        _formDisposables.clear()

        // These lookups are emptied before the layout is rebuilt; the tag query below reads
        // _activeDefinitionUris only after the rebuild.
        _activeDefinitionUris.clear()
        _formElementsByDefinitionUri.clear()
        _formElementsByDefinitionUriAndNamedValueUri.clear()

        if (_form != null) {
            // Form macros run into this context, so every form script can use them, and base
            // values are still reached through the parent.
            _formVelocityContext = VelocityContext(_baseVelocityContext).apply {

                _form?.macros?.let {
                    VelocityHelper.executeScript(it, "form macros", this)
                }
            }

            with(_measurableParameters) {
                // Value scripts are disabled first so the definitions are re-enabled against the
                // new context only.
                disableValueScripts()
                enableValueScripts(_allDefinitions, _formVelocityContext!!)
            }
        } else {
            _formVelocityContext = null

            with(_measurableParameters) {
                disableValueScripts()
                enableValueScripts(_allDefinitions, _baseVelocityContext)
            }
        }

        // A missing form or layout gives an empty list; unknown component types add no element.
        _formElements = _form?.layout?.components?.flatMap {
            when (it) {
                is EHRFormLayoutDividerComponent ->
                    listOf(createDividerFormElement(it))
                is EHRFormLayoutImageComponent ->
                    listOf(createImageFormElement(it))
                is EHRFormLayoutTextComponent ->
                    listOf(createTextFormElement(it))
                is EHRFormLayoutParameterComponent ->
                    listOf(createParameterFormElement(it))
                is EHRFormLayoutParameterGroupComponent ->
                    createParameterFormElementsForGroupComponent(it)
                is EHRFormLayoutGridComponent ->
                    listOf(createGridFormElement(it))
                else -> listOf()
            }
        }.orEmpty()

        _tagsEnabled = _form?.tagsEnabled ?: false

        _allowMultipleTagSelections = _form?.tagsAllowMultiSelect ?: false

        _applyTagsDisjointly = _form?.tagsApplyAnyMatch ?: false

        _availableParameterTags.clear()

        if (_tagsEnabled) {
            _availableParameterTags.addAll(_measurableParametersDataSource.getTagsForDefinitions(_activeDefinitionUris))

            // Initial tags win unless the user has toggled tags. Otherwise a non-empty tags
            // argument replaces the selection, and an empty one keeps it.
            if (null != _initialTags) {
                if (!_tagsChanged) {
                    _selectedParameterTags.clear()
                    _selectedParameterTags.addAll(_initialTags!!)
                }
            } else {
                if (!tags.isNullOrEmpty()) {
                    _selectedParameterTags.clear()

                    _selectedParameterTags.addAll(tags!!)
                }
            }

            // Tags not offered for the current definitions are dropped.
            _selectedParameterTags.retainAll(_availableParameterTags)

            if (null != _form) {
                // In single-select mode only the first tag in set order is kept, e.g. {"a", "b"}
                // becomes {"a"}.
                if (!_form!!.tagsAllowMultiSelect && _selectedParameterTags.size > 1) {
                    val firstSelectedTag = _selectedParameterTags.first()

                    _selectedParameterTags.clear()

                    _selectedParameterTags.add(firstSelectedTag)
                }
            }
        } else {
            _selectedParameterTags.clear()
        }

        // Pairs of (element id, id of the containing grid or null)
        with(_visibleFormElementIdPairs) {
            clear()

            val formElements = _formElements.flatMap {

                when (it) {
                    is GridFormElement ->
                        listOf<Pair<FormElement, Int?>>(it to null) +
                                it.allElements.map { element -> Pair(element, it.id) }
                    else ->
                        listOf<Pair<FormElement, Int?>>(it to null)
                }
            }

            formElements.filter {

                // An element without a visibility script is always visible.
                val visibilityScript = it.first.config.visibilityScript ?: return@filter true

                executeBooleanValueScript(visibilityScript, purpose = "visibility")

            }.map { Pair(it.first.id, it.second) }.let {
                addAll(it)
            }
        }

        // The old selection belongs to discarded elements, so it is cleared.
        _selectedFormElement = null

        // A BehaviorSubject replays this signal to subscribers that arrive later.
        _formInitializedSubject.onNext(RxUtils.SIGNAL)
    }

    private val _baseVelocityContext: VelocityContext

    private val _measurableParametersDataSource: MeasurableParametersDataSource

    internal val _visibleFormElementIdPairs: MutableSet<Pair<Int, Int?>>

    private lateinit var _formElements: List<FormElement>

    private lateinit var _allDefinitions: List<MeasurableParametersDataSource.Definition>

    private var _patientAccount: IPatientAccount? = null
    private var _tagsChanged = false

    private val _availableParameterTags: MutableList<String>

    internal val _selectedParameterTags: MutableSet<String>

    private var _tagsEnabled = false

    private val _formInitializedSubject: BehaviorSubject<Any>
    internal val _selectedTagsUpdatedSubject: PublishSubject<Any>
    private val _saveTagRequestsSubject: PublishSubject<Pair<Uri, Set<String>>>

    internal inner class GridFormElement(
            id: Int,
            config: FormElementBaseConfiguration,
            val rows: Array<GridRow>,
            val cellCount: Int,
            internal val allElements: List<FormElement>)
        : FormElement(id, config) {

        val rowCount: Int
            get() = rows.size
    }

    internal val _selectedFormElementChangedSubject: PublishSubject<Any>

    enum class Justification {
        LEFT, RIGHT, CENTER
    }

    /**
     * A missing value means LEFT; an unrecognized value gives null.
     */
    private fun resolveJustification(justification: String?) = when (justification?.toLowerCase()) {
        null -> Justification.LEFT
        "left" -> Justification.LEFT
        "right" -> Justification.RIGHT
        "center" -> Justification.CENTER
        else -> null
    }

    /**
     * Separators are ';', ',' and ' '. Adjacent ones leave empty entries, so "a, b" gives ["a",
     * "", "b"].
     */
    private fun resolveTriggerVisibilityCheckOnParametersChanged(
            triggerVisibilityCheckOnParametersChanged: String?) =
            triggerVisibilityCheckOnParametersChanged?.split(";", ",", " ")?.toTypedArray()

    internal fun updateSelection(selectable: SelectableImpl? = null, deselect: Boolean = false) {
        // A deselect is ignored unless it targets the current selection.
        if (deselect && _selectedFormElement != selectable)
            return

        _selectedFormElement = when (deselect) {
            true -> null
            else -> selectable
        }

        // The selected element's scriptKey is exposed to scripts as selectedFormElement and
        // removed when there is no key.
        val varName = _selectedFormElement?.actualFormElement?.config?.scriptKey

        when (varName) {
            null ->
                _formVelocityContext?.remove("selectedFormElement")
            else -> {

                _formVelocityContext?.put("selectedFormElement", varName)
            }
        }

        // This is emitted only after the script context is updated, so observers see the new
        // state.
        _selectedFormElementChangedSubject.onNext(RxUtils.SIGNAL)
    }

    private fun toggleTag(tagName: String) {

        // Toggles are ignored when tags are off or the tag is not offered.
        if (_tagsEnabled && _availableParameterTags.contains(tagName)) {
            if (_selectedParameterTags.contains(tagName)) {
                _selectedParameterTags.remove(tagName)
            } else {
                if (!_allowMultipleTagSelections)
                    _selectedParameterTags.clear()

                _selectedParameterTags.add(tagName)
            }

            _selectedTagsUpdatedSubject.onNext(RxUtils.SIGNAL)

            // This stops a later form rebuild from restoring the initial tags.
            _tagsChanged = true

            if (_patientAccount != null && _form != null)
                _saveTagRequestsSubject.onNext(_form!!.uri to _selectedParameterTags)
        }
    }
}
