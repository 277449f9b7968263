/*
 * Builds and drives an electronic health record entry form: it turns a form's layout components
 * into form element objects, feeds them parameter values and Velocity script results as RxJava
 * streams, and tracks element visibility, selection and tags. Context data arrives through a
 * Single and fills the definition and group lookup tables, the base Velocity context and the
 * MeasurableParameters instance; the form stream should only emit after that, because building
 * elements reads those lateinit tables. Each form emission rebuilds every element in
 * initializeForm and then signals _formInitializedSubject, which the element, tag and visibility
 * streams hang off. Parameter changes reach the entries through a delegate that republishes them
 * on subjects, and each entry filters them down to its own definition or named value. Tag toggles
 * change the selected set and are saved one after another through the data source.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.db.mp.MeasurableParametersDataSource.NamedValue
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import com.cyrenix.common.models.EHRForm
import com.cyrenix.common.models.EHRFormLayoutDividerComponent
import com.cyrenix.common.models.EHRFormLayoutEmptyComponent
import com.cyrenix.common.models.EHRFormLayoutGridComponent
import com.cyrenix.common.models.EHRFormLayoutImageComponent
import com.cyrenix.common.models.EHRFormLayoutParameterComponent
import com.cyrenix.common.models.EHRFormLayoutParameterGroupComponent
import com.cyrenix.common.models.EHRFormLayoutTextComponent
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.common.models.IPatient
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.io.StringWriter
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import org.apache.velocity.VelocityContext
import org.apache.velocity.app.Velocity

/**
 * Controller behind the EHR entry form. It wires the measurable parameters,
 * the form tags and the form element streams together.
 */
/*
 * Turns parameter, parameter group and text layout components into form
 * elements, and keeps track of which definitions and named values a form has
 * already used.
 */
class EHREntryFormController private constructor(
        injectables: ViewModelCommonInjectables,
        private val _measurableParametersDataSource: MeasurableParametersDataSource,
        contextDataSingle: Single<ContextData>,
        formStream: Observable<Optional<EHRForm>>
) : ViewControllerBase(injectables.app) {

    /**
     * Root Velocity context shared by all scripts; when a form is loaded, a per-form context
     * holding its macros is layered on top of it, and script runs add one more throwaway layer.
     */
    private val _baseVelocityContext: VelocityContext

    /**
     * The lookup tables below stay lateinit until context data arrives; reading them earlier
     * throws UninitializedPropertyAccessException. Their maps come from associateBy, so on
     * duplicate keys or URIs the last item wins.
     */
    private lateinit var _allGroups: List<MeasurableParametersDataSource.Group>
    private lateinit var _allGroupsByKey: Map<String, MeasurableParametersDataSource.Group>
    private lateinit var _allGroupsByUri: Map<Uri, MeasurableParametersDataSource.Group>
    private lateinit var _allDefinitions: List<MeasurableParametersDataSource.Definition>

    private lateinit var _allDefinitionsByKey: Map<String, MeasurableParametersDataSource.Definition>
    private lateinit var _allDefinitionsByUri: Map<Uri, MeasurableParametersDataSource.Definition>

    /**
     * Replaced when context data arrives; the previous instance is unhooked from the delegate and
     * has its value scripts disabled first.
     */
    internal lateinit var _measurableParameters: MeasurableParameters
    private var _patientAccount: IPatientAccount? = null
    private var _encounter: IPatientEncounter? = null
    private var _form: EHRForm? = null
    private var _medicalBusinessUri: Uri? = null
    private var _userUri: Uri? = null
    private var _initialTags: List<String>? = null

    /**
     * Replaced wholesale, never edited piecemeal: initializeForm fills it by running visibility
     * scripts, and the visibility pipeline in init clears and refills it. FormElement.visible
     * reads it.
     */
    internal val _visibleFormElementIdPairs = mutableSetOf<Pair<Int, Int?>>()

    /**
     * Tags offered by the current form, read from the data source for the definitions the form
     * uses; empty while tags are disabled.
     */
    private val _availableParameterTags = mutableListOf<String>()
    /**
     * Always narrowed to a subset of the available tags after form initialization; toggleTag edits
     * it in place, and the selectedTags Velocity object forwards to this same set.
     */
    internal val _selectedParameterTags = mutableSetOf<String>()

    /**
     * Copied from the form's tagsEnabled flag in initializeForm; while false, toggleTag ignores
     * every request.
     */
    private var _tagsEnabled = false

    private val _defaultDecimalPlaces: Int

    /**
     * A BehaviorSubject so late subscribers get the latest form initialization signal at once; the
     * element, tag and visibility streams all start from it.
     */
    private val _formInitializedSubject = BehaviorSubject.create<Any>()
    /**
     * Fired only after _visibleFormElementIdPairs has been refilled, so listeners always read the
     * new set.
     */
    private val _visibleFormElementIdsUpdatedSubject = PublishSubject.create<Any>()
    internal val _selectedTagsUpdatedSubject = PublishSubject.create<Any>()

    /**
     * Each request pairs the form URI with the selected tags; they are drained in order by
     * concatMapCompletable in init.
     */
    private val _saveTagRequestsSubject = PublishSubject.create<Pair<Uri, Set<String>>>()

    /**
     * Fired once per context data delivery, after the new MeasurableParameters instance is wired
     * in.
     */
    private val _parametersSetSubject = PublishSubject.create<Any>()
    /**
     * The add, update and remove subjects are merged and filtered by the when... helpers below to
     * give each entry its own refresh signals.
     */
    private val _parameterAddedEventsSubject = PublishSubject.create<MeasurableParameters.ParameterAddedEvent>()
    private val _parameterUpdatedEventsSubject = PublishSubject.create<MeasurableParameters.ParameterUpdatedEvent>()
    private val _parameterRemovedEventsSubject = PublishSubject.create<MeasurableParameters.ParameterRemovedEvent>()
    private val _parameterValueDefinitionChangedEventsSubject = PublishSubject.create<MeasurableParameters.ParameterValueDefinitionChangedEvent>()
    internal val _parameterChangeSetsSubject = PublishSubject.create<MeasurableParameters.ParameterChangeSet>()

    /**
     * Coarse signal: fires on context data and after every change set, and drives sublabel scripts
     * and scripts without a trigger list.
     */
    private val _parametersUpdatedSubject = PublishSubject.create<Any>()

    /**
     * Fired by updateSelection and by entry focus notifications; each SelectableImpl recomputes
     * its selected flag from it.
     */
    internal val _selectedFormElementChangedSubject = PublishSubject.create<Any>()

    /**
     * One delegate object is kept so the same instance can be unregistered from an old
     * MeasurableParameters before a new one is registered.
     */
    private val _measurableParametersDelegate: MeasurableParameters.Delegate

    init {
        // The objects put here are visible to every script, since later contexts are chained onto
        // this one.
        _baseVelocityContext = VelocityContext()
        VelocityHelper.addCommonContextObjects(_baseVelocityContext, VelocityScriptUtils::class.java)
        _baseVelocityContext.put("context", injectables.app)
        _baseVelocityContext.put("currentUser", injectables.app.authenticatedUser)
        _baseVelocityContext.put("currentUserUri", injectables.app.authenticatedUserUri)
        _baseVelocityContext.put("currentMedicalBusiness", injectables.app.authenticatedUserMedicalBusiness)
        _baseVelocityContext.put("currentMedicalBusinessUri", injectables.app.authenticatedUserMedicalBusinessUri)
        // Scripts get a read-only view of the selected tags.
        _baseVelocityContext.put("selectedTags", object : Collection<String> by _selectedParameterTags {})

        // Fallback decimal places for numeric entries whose definition gives no rounding digit
        // count.
        _defaultDecimalPlaces = injectables.app.resources.getInteger(R.integer.mp_parameter_numeric_default_decimal_places)

        // Forwards MeasurableParameters callbacks onto the matching subjects; a whole change set
        // additionally fires the coarse updated signal.
        _measurableParametersDelegate = object : MeasurableParameters.Delegate {
            override fun onMeasurableParametersChanged(changeSet: MeasurableParameters.ParameterChangeSet, parameters: MeasurableParameters) {
                _parameterChangeSetsSubject.onNext(changeSet)
                _parametersUpdatedSubject.onNext(RxUtils.SIGNAL)
            }

            override fun onMeasurableParameterAdded(event: MeasurableParameters.ParameterAddedEvent, parameters: MeasurableParameters) {
                _parameterAddedEventsSubject.onNext(event)
            }

            override fun onMeasurableParameterChanged(event: MeasurableParameters.ParameterUpdatedEvent, parameters: MeasurableParameters) {
                _parameterUpdatedEventsSubject.onNext(event)
            }

            override fun onMeasurableParameterValueDefinitionChanged(event: MeasurableParameters.ParameterValueDefinitionChangedEvent, parameters: MeasurableParameters) {
                _parameterValueDefinitionChangedEventsSubject.onNext(event)
            }

            override fun onMeasurableParameterRemoved(event: MeasurableParameters.ParameterRemovedEvent, parameters: MeasurableParameters) {
                _parameterRemovedEventsSubject.onNext(event)
            }
        }

        // When the controller is disposed, its subjects are completed so subscribers see
        // completion rather than an open stream.
        addDisposable(Disposables.fromRunnable {
            _formInitializedSubject.onComplete()
            _visibleFormElementIdsUpdatedSubject.onComplete()
            _selectedTagsUpdatedSubject.onComplete()
            _selectedTagsUpdatedSubject.onComplete()

            _saveTagRequestsSubject.onComplete()

            _parametersSetSubject.onComplete()
            _parameterAddedEventsSubject.onComplete()
            _parameterUpdatedEventsSubject.onComplete()
            _parameterRemovedEventsSubject.onComplete()
            _parameterValueDefinitionChangedEventsSubject.onComplete()
            _parameterChangeSetsSubject.onComplete()
            _parametersUpdatedSubject.onComplete()

            _selectedFormElementChangedSubject.onComplete()
        })

        // Handle when context data is available.
        addDisposable(contextDataSingle.subscribe { contextData: ContextData ->
            val oldMeasurableParameters = if (this::_measurableParameters.isInitialized) _measurableParameters else null
            // Unhooking the old instance stops it from pushing events into this controller and
            // from running value scripts against the old context.
            if (oldMeasurableParameters != null) {
                oldMeasurableParameters.unregisterDelegate(_measurableParametersDelegate)
                oldMeasurableParameters.disableValueScripts()
            }
            // Without parameters in the context data a fresh empty MeasurableParameters is used,
            // so later reads return null values instead of failing.
            val newMeasurableParameters = contextData.measurableParameters ?: MeasurableParameters()
            _measurableParameters = newMeasurableParameters
            _patientAccount = contextData.patientAccount
            _encounter = contextData.encounter
            _initialTags = contextData.initialTags
            // Missing URIs fall back to the authenticated user's medical business and user.
            _medicalBusinessUri = contextData.medicalBusinessUri ?: authenticatedUserMedicalBusinessUri
            _userUri = contextData.userUri ?: authenticatedUserUri
            // All later lookups (parameter components, images using useIconFrom, value scripts)
            // depend on this definition list.
            _allDefinitions = _measurableParametersDataSource.getAllDefinitionsForMedicalBusiness(_medicalBusinessUri,
                    false, true)
            _allDefinitionsByKey = _allDefinitions.associateBy { it.key }
            _allDefinitionsByUri = _allDefinitions.associateBy { it.uri }
            _allGroups = _measurableParametersDataSource.getGroupsForMedicalBusiness(_medicalBusinessUri)
            _allGroupsByKey = _allGroups.associateBy { it.name }
            _allGroupsByUri = _allGroups.associateBy { it.uri }

            _baseVelocityContext.run {
                put("measurableParameters", newMeasurableParameters)
                put("mp", newMeasurableParameters)
                // Each definition and group is registered twice, under its URI string and under
                // its key or name, so scripts can look it up either way; LinkedHashMap keeps the
                // source order.
                val definitions: MutableMap<String, ParameterDefinitionDelegate> = LinkedHashMap()
                for (definition in _allDefinitions) {
                    val item = ParameterDefinitionDelegate(definition)
                    definitions[item.uri.toString()] = item
                    definitions[item.key] = item
                }
                put("definitions", definitions)

                val groups: MutableMap<String, ParameterGroupDelegate> = LinkedHashMap()
                for (group in _allGroups) {
                    val item = ParameterGroupDelegate(group)
                    groups[item.uri.toString()] = item
                    groups[item.name] = item
                }
                put("groups", groups)

                // Stale account, patient or encounter objects from an earlier context are removed,
                // so scripts never see values that no longer apply.
                val account = contextData.patientAccount
                if (account != null) {
                    put("account", account)
                    val patient: IPatient? = account.getPatient()
                    if (patient != null) {
                        put("patient", patient)
                    } else {
                        remove("patient")
                    }
                } else {
                    remove("account")
                    remove("patient")
                }

                val encounter = contextData.encounter
                if (encounter != null) {
                    put("encounter", encounter)
                } else {
                    remove("encounter")
                }
            }

            // Value scripts start against the base context here; initializeForm swaps them to the
            // form context when a form is loaded.
            newMeasurableParameters.registerDelegate(_measurableParametersDelegate)
            newMeasurableParameters.enableValueScripts(_allDefinitions, _baseVelocityContext)

            // Both signals go out only after the delegate and value scripts are set, so listeners
            // read a fully wired instance.
            _parametersSetSubject.onNext(RxUtils.SIGNAL)
            _parametersUpdatedSubject.onNext(RxUtils.SIGNAL)
        })

        // Handle when form is available/changed.
        addDisposable(formStream.flatMapSingle { form ->
            if (form.isPresent && _patientAccount != null) {
                // Saved tags are fetched only with a form and a known patient account; a failed
                // fetch yields an empty list, which initializeForm treats like having no saved
                // tags.
                _measurableParametersDataSource.fetchEHRFormTags(form.get().uri, _userUri, _patientAccount!!.uri)
                .onErrorReturnItem(emptyList())
                .map { Pair(form, it) }
            } else {
                // Without a form or account the tags are null, so initializeForm keeps or applies
                // only the initial tags.
                Single.just(Pair(form, null))
            }
        }.subscribe { (form, tags) ->
            _form = form.orNull()
            // Runs the full rebuild for every emission, including an absent form, which leaves an
            // empty element list.
            initializeForm(tags)
        })

        // This disposable section is responsible for updating "visible" form elements
        // when certain parameter and/or value changes happened/are available.
        addDisposable(_formInitializedSubject.map {
            // Flattens the elements into (element, containing grid id) pairs: a grid yields itself
            // with null and each of its cells with the grid's id, as in initializeForm.
            _formElements.flatMap { element ->
                if (element is GridFormElement) {
                    (listOf(Pair(element, null)) + element.allElements.map { Pair(it, element.id) })
                }
                else {
                    // switchMap drops the pending evaluation when a newer form initialization
                    // arrives; results judged equal by SetsEqualPredicate are dropped before the
                    // shared set is touched.
                    listOf(Pair(element, null))
                }
            }
        }.switchMap(FormElementPairsFunction(this))
                .distinctUntilChanged(SetsEqualPredicate).doOnNext {
            // Clearing and refilling keeps the same set instance, which FormElement.visible and
            // the top-level signal stream read directly.
            _visibleFormElementIdPairs.run {
                clear()
                addAll(it)
            }

            // Signalled after the refill so every visibleStream reads the new set.
            _visibleFormElementIdsUpdatedSubject.onNext(RxUtils.SIGNAL)
        }.subscribe())

        // Save tag requests one after another.
        _saveTagRequestsSubject.concatMapCompletable { (entityUri, tags) ->
            _measurableParametersDataSource.saveEHRFormTags(entityUri, _userUri, _patientAccount!!.uri, tags.toList())
                .onErrorComplete()
        }.subscribe()
    }

    /**
     * A grid takes its id before its cells are created, so its id is lower than every cell's; for
     * a grid with id 5 and three cells, the cells get 6, 7 and 8.
     */
    inner class GridFormElement(id: Int,
                                config: FormElementBaseConfiguration,
                                val rows: Array<GridRow>,
                                val cellCount: Int,
                                internal val allElements: List<FormElement>) : FormElement(id, config) {

        /**
         * Row count comes from the rows array; every row already holds cellCount entries because
         * short rows are padded.
         */
        val rowCount: Int
            get() = rows.size
    }

    /**
     * Parsed from the layout's justify attribute by resolveJustification.
     */
    enum class Justification {
        LEFT, RIGHT, CENTER
    }

    // Meta elements

    // Shown in place of a component that could not be turned into a form element.
    inner class ErrorIndicatorFormElement(val errorMessage: CharSequence) : FormElement(
        config = FormElementBaseConfiguration()
    )

    // Layout elements
    inner class GridRow(val entries: Array<FormElement>) {

        /**
         * Equals the grid's cellCount once padding has been applied.
         */
        val cellCount: Int get() = entries.size
    }

    /**
     * Carries only the visibility configuration; it has no content of its own.
     */
    inner class DividerFormElement(config: FormElementBaseConfiguration) : FormElement(config = config)

    /**
     * Fills empty or missing grid cells; it records the containing grid id so visibility lookups
     * match the (id, grid id) pair.
     */
    inner class PlaceholderFormElement(
        config: FormElementBaseConfiguration,
        containerId: Int?
    ) : FormElement(
            config = config,
            _containerId = containerId
    )

    /**
     * The divider's visibility script and triggers come straight from the component.
     */
    private fun createDividerFormElement(
        component: EHRFormLayoutDividerComponent,
    ): DividerFormElement {
        val element = DividerFormElement(
            config = FormElementBaseConfiguration(
                scriptKey = component.scriptKey,
                visibilityScript = component.visible,
                triggerVisibilityCheckOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged),
                triggerVisibilityCheckOnSelection = component.triggerVisibilityCheckOnSelection
            )
        )
        /**
         * Registering the element in _formDisposables ties its lifetime to the current form: the
         * next initializeForm disposes it.
         */
        _formDisposables.add(element)
        return element
    }

    @Throws(IOException::class)
    private fun createGridFormElement(
        component: EHRFormLayoutGridComponent,
    ): GridFormElement {
        // The grid's id is reserved first; each cell then takes the next ids as it is constructed.
        val nextId = getNextFormElementId()
        // component.rows must not be empty: maxOf throws NoSuchElementException on an empty list.
        // The widest row sets the column count for every row.
        val cellCount = component.rows.maxOf { it.cells.size }

        // Collects every cell, including padding, in row order; the visibility code uses it to
        // pair each cell with the grid id.
        val allElements = ArrayList<FormElement>()
        val rows = component.rows
            .map { row ->
                row.cells
                    .map { cell ->
                        when (cell) {
                            is EHRFormLayoutEmptyComponent -> createPlaceholderFormElement(cell, nextId)
                            is EHRFormLayoutImageComponent -> createImageFormElement(cell, nextId)
                            is EHRFormLayoutTextComponent -> createTextFormElement(cell, nextId)
                            is EHRFormLayoutParameterComponent -> createParameterFormElement(cell, nextId)
                            else -> ErrorIndicatorFormElement("Grid cells do not support components of type '${cell::class.simpleName}'.")
                        }
                    }
                    // Pad short rows with placeholders up to the widest row
                    .let { cells ->
                        if (cells.size != cellCount)
                            // Example: rows of 3, 1 and 2 cells give cellCount 3, so the second
                            // row gets 2 placeholders and the third gets 1.
                            cells + (0 until cellCount - cells.size)
                                .map { createPlaceholderFormElement(null, nextId) }
                        else
                            cells
                    }
                    .also {
                        // Cells are recorded as each row is built, so allElements follows
                        // row-major order.
                        it.forEach(allElements::add)
                    }
                    .toTypedArray()
                    .let { GridRow(it) }
            }
            .toTypedArray()
        // The id reserved above is passed explicitly so constructing the grid does not consume
        // another id.
        val element = GridFormElement(
            id = nextId,
            config = FormElementBaseConfiguration(
                scriptKey = component.scriptKey,
                visibilityScript = component.visible,
                triggerVisibilityCheckOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged),
                triggerVisibilityCheckOnSelection = component.triggerVisibilityCheckOnSelection
            ),
            rows = rows,
            cellCount = cellCount,
            allElements = allElements
        )
        // Only the grid itself is added here; its cells were registered by their own create
        // functions.
        _formDisposables.add(element)
        return element
    }

    @Throws(IOException::class)
    private fun createImageFormElement(
        component: EHRFormLayoutImageComponent,
        containerId: Int? = null
    ): FormElement {
        // An inline data URI takes precedence; if one is given but cannot be decoded, an error
        // element is returned rather than falling back to useIconFrom.
        val imageBytes = component.dataURI?.let { dataURI ->
            val recovered = try {
                // Decoding can fail by throwing IOException or by returning null; both lead to an
                // error element with the matching message.
                Utils.recoverBytesFromDataURI(dataURI)
            } catch (e: IOException) {
                return ErrorIndicatorFormElement("Image data could not be recovered from the data URI: ${e.message}.")
            }
            recovered
                ?: return ErrorIndicatorFormElement("Image data could not be recovered from the data URI.")
        }
            ?: component.useIconFrom?.let { key ->
                val definition = _allDefinitionsByKey[key]
                    ?: _allDefinitionsByUri[key.let(Uri::parse)]
                    ?: return ErrorIndicatorFormElement("Image \"useIconFrom\" attribute does not refer to a known parameter definition.")
                // useIconFrom is looked up first as a definition key, then parsed as a URI; a
                // definition without an icon yields an error element.
                val icon = definition.icon
                    ?: return ErrorIndicatorFormElement("Image \"useIconFrom\" parameter does not have an icon.")
                // The icon is re-encoded as PNG, a lossless format, so the element always holds
                // encoded bytes whatever the source.
                Utils.compressBitmapToByteArray(icon, Bitmap.CompressFormat.PNG, 100)
            }
            ?: return ErrorIndicatorFormElement("Image element requires either a data URI (as text content) or a \"useIconFrom\" attribute.")

        // An unrecognised justify value becomes an error element instead of a silent default; a
        // missing value means LEFT.
        val justification = resolveJustification(component.justify)
            ?: return ErrorIndicatorFormElement("Invalid justification value: ${component.justify}.")
        // Images are not selectable unless the layout asks for it.
        val selectable = component.selectable ?: false

        // The ImageFormElement constructor also builds its SelectableImpl, which subscribes to
        // selection changes right away.
        val element = ImageFormElement(
            config = FormElementBaseConfiguration(
                scriptKey = component.scriptKey,
                visibilityScript = component.visible,
                triggerVisibilityCheckOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged),
                triggerVisibilityCheckOnSelection = component.triggerVisibilityCheckOnSelection
            ),
            containerId = containerId,
            imageBytes = imageBytes,
            justification = justification,
            selectable = selectable
        )
        // Disposing the element through the form's composite also disposes its selection
        // subscription.
        _formDisposables.add(element)
        return element
    }

    /**
     * With a null component, as used for grid padding, every configuration field is null, so the
     * placeholder has no visibility script and counts as visible.
     */
    private fun createPlaceholderFormElement(
        component: EHRFormLayoutEmptyComponent? = null,
        containerId: Int
    ): PlaceholderFormElement {
        // The resolved trigger array is null whenever the component or its trigger attribute is
        // absent.
        val element = PlaceholderFormElement(
            config = FormElementBaseConfiguration(
                scriptKey = component?.scriptKey,
                visibilityScript = component?.visible,
                triggerVisibilityCheckOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component?.triggerVisibilityCheckOnParametersChanged),
                triggerVisibilityCheckOnSelection = component?.triggerVisibilityCheckOnSelection
            ),
            containerId = containerId,
        )
        // Placeholders are disposed with the rest of the form.
        _formDisposables.add(element)
        return element
    }

    /**
     * Emits a bare signal only when the set of visible element ids changes; sets that differ only
     * in the container part of a pair compare equal. Example: {(1,null),(6,5)} to {(1,null),(7,5)}
     * emits, because 6 and 7 differ.
     */
    fun getTopLevelFormElementVisibilityChangeSignalsStream(): Observable<Any> =
        _visibleFormElementIdsUpdatedSubject
            .map { _visibleFormElementIdPairs.toSet() }
            .distinctUntilChanged { p0: Set<Pair<Int, Int?>>, p1: Set<Pair<Int, Int?>> ->
                p0.map { it.first }.toSet() == p1.map { it.first }.toSet()
            }
            .map { RxUtils.SIGNAL }

    /**
     * The BehaviorSubject replays the latest initialization, so a new subscriber gets a copy of
     * the current element list at once.
     */
    fun getFormElementsStream(): Observable<List<FormElement>> =
        _formInitializedSubject
            .map { _formElements.toList() }

    /**
     * The available tags are re-read on each form initialization; the first emission for them is
     * flagged as updated.
     */
    fun getTagsAndSelectionsStream(): Observable<TagsAndSelections> =
        _formInitializedSubject
            .map { _availableParameterTags.toList() }
            .switchMap(TagsAndSelectionsFunction(this))

    /**
     * Holds every element and entry built for the current form; clear() at the start of
     * initializeForm disposes them all while keeping the composite usable.
     */
    private val _formDisposables = CompositeDisposable()

    // Consumers
    val consumeToggleTagRequest = Consumer(::toggleTag)
    /**
     * Passes the controller itself to ClearFormRequestConsumer.
     */
    val consumeClearFormRequest: Consumer<Any> = ClearFormRequestConsumer(this)

    /**
     * URIs of every definition placed on the current form; initializeForm asks the data source for
     * the tags of exactly these definitions.
     */
    internal val _activeDefinitionUris = mutableSetOf<Uri>()

    /**
     * Records definitions used in full; together with the next map it enforces that a definition
     * is placed either whole or per named value, never both.
     */
    private val _formElementsByDefinitionUri = mutableMapOf<Uri, ParameterEntryFormElement>()

    /**
     * Keyed by (definition URI, named value URI); each named value may appear once per form.
     */
    private val _formElementsByDefinitionUriAndNamedValueUri: MutableMap<Pair<Uri, Uri?>, ParameterEntryFormElement> = mutableMapOf()

    /**
     * Turns a parameter component into an entry element, or into an error element when the
     * reference is invalid or would break the per-form uniqueness rules.
     */
    private fun createParameterFormElement(component: EHRFormLayoutParameterComponent, containerId: Int? = null): FormElement {
        // A key takes precedence over a URI: if a key is given but unknown, an error is returned
        // even when the URI would match.
        val definition = when {
            component.key != null -> _allDefinitionsByKey[component.key] ?: return ErrorIndicatorFormElement("No parameter with key '${component.key}' found.")
            component.uri != null -> _allDefinitionsByUri[Uri.parse(component.uri)] ?: return ErrorIndicatorFormElement("No parameter with uri '${component.uri}' found.")
            else -> return ErrorIndicatorFormElement("Parameter element must specify either uri or key.")
        }
        // A named value may only be picked from a multi-valued definition, and it is matched by
        // comparing URI strings with the component's valueUri.
        val namedValue = if (component.valueUri != null) {
            if (!definition.isMultiValued) return ErrorIndicatorFormElement("Parameter '${definition.key}' is not multi-valued, so valueUri must not be specified.")
            (definition.namedValues.find { it.uri.toString() == component.valueUri } as MeasurableParametersDataSource.NamedValue?) ?: return ErrorIndicatorFormElement("Parameter '${definition.key}' has no named value with URI '${component.valueUri}'.")
        } else null
        // Example: if the whole parameter "bp" was placed earlier, a later "bp" with a named value
        // is rejected; if a named value of "bp" came first, a later whole "bp" is rejected.
        if (namedValue != null) {
            if (definition.uri in _formElementsByDefinitionUri) return ErrorIndicatorFormElement("Parameter '${definition.key}' has already been used in full (i.e., without specifying an explicit named value) elsewhere in this form.")
            if ((definition.uri to namedValue.uri) in _formElementsByDefinitionUriAndNamedValueUri) return ErrorIndicatorFormElement("Parameter '${definition.key}' and named value '${namedValue.uri}' have already been used elsewhere in this form.")
        } else {
            if (definition.uri in _formElementsByDefinitionUri) return ErrorIndicatorFormElement("Parameter '${definition.key}' has already been used elsewhere in this form.")
            if (definition.namedValueCount > 0 && definition.namedValues.any { (definition.uri to it.uri) in _formElementsByDefinitionUriAndNamedValueUri }) return ErrorIndicatorFormElement("Parameter '${definition.key}' has already had at least one of its named values used explicitly elsewhere in this form.")
        }

        // Every display flag defaults to true when the layout omits it.
        val showLabel = component.showLabel ?: true
        val showSublabel = component.showSublabel ?: true
        val showValueLabels = component.showValueLabels ?: true
        val showIcon = component.showIcon ?: true
        val showSteppers = component.showSteppers ?: true
        // The top label row is needed if the label, a whole-parameter sublabel script or an icon
        // would show. Example: showLabel false, no sublabel script and no icon gives false, so
        // labelsAndIconHidden becomes true.
        val showTopLabel = showLabel || (namedValue == null && definition.sublabelScript != null && showSublabel) || (definition.icon != null && showIcon)
        // A definition without a type yields an error element; otherwise the type picks the entry
        // class.
        val entry = when (definition.type ?: return ErrorIndicatorFormElement("Parameter with key '${component.key}' is missing a type (STRING, NUMERIC, etc.).")) {
            // A whole multi-valued numeric or integer parameter gets one entry per named value;
            // otherwise a single entry is built, flagged as isolated when it stands for one named
            // value.
            ParameterDefinition.Type.NUMERIC, ParameterDefinition.Type.INTEGER -> if (namedValue == null && definition.isMultiValued) MultiValueNumericEntry(definition, showLabel, showSublabel, showIcon = showIcon, showSteppers = showSteppers) else SingleValueNumericEntry(definition, namedValue, namedValue != null, showLabel, showSublabel, showIcon, showSteppers)
            ParameterDefinition.Type.STRING -> {
                // An empty list of predefined strings counts as none, and then no display type is
                // set either.
                val predefinedStrings = definition.predefinedStrings.takeIf { it.isNotEmpty() }?.toTypedArray()
                val predefinedStringsDisplayType = if (predefinedStrings != null) when (definition.predefinedStringsDisplayMode) {
                    null -> PredefinedStringsDisplayType.AUTO
                    ParameterDefinition.PredefinedStringsDisplayMode.AUTO -> PredefinedStringsDisplayType.AUTO
                    ParameterDefinition.PredefinedStringsDisplayMode.RADIOS -> PredefinedStringsDisplayType.RADIOSORCHECKS
                    ParameterDefinition.PredefinedStringsDisplayMode.SPINNERS -> PredefinedStringsDisplayType.DROPDOWN
                } else null
                // Named-value strings, whole multi-valued strings and plain strings each have a
                // multi-entry or single-entry variant, chosen by isValuesAllowMultipleEntries.
                when {
                    namedValue != null -> if (definition.isValuesAllowMultipleEntries) MultiEntryStringEntry(definition, namedValue, true, predefinedStrings, predefinedStringsDisplayType, showLabel, showIcon = showIcon) else SingleEntryStringEntry(definition, namedValue, true, predefinedStrings, predefinedStringsDisplayType, showLabel, showIcon = showIcon)
                    definition.isMultiValued -> if (definition.isValuesAllowMultipleEntries) MultiEntryMultiValueStringEntry(definition, predefinedStrings, predefinedStringsDisplayType, showLabel, showSublabel, showValueLabels, showIcon) else SingleEntryMultiValueStringEntry(definition, predefinedStrings, predefinedStringsDisplayType, showLabel, showSublabel, showValueLabels, showIcon)
                    else -> if (definition.isValuesAllowMultipleEntries) MultiEntryStringEntry(definition, predefinedValues = predefinedStrings, predefinedValueDisplayType = predefinedStringsDisplayType, showLabel = showLabel, showSublabel = showSublabel, showIcon = showIcon) else SingleEntryStringEntry(definition, predefinedValues = predefinedStrings, predefinedValueDisplayType = predefinedStringsDisplayType, showLabel = showLabel, showSublabel = showSublabel, showIcon = showIcon)
                }
            }
            ParameterDefinition.Type.BOOLEAN -> if (namedValue == null && definition.isMultiValued) MultiValueBooleanEntry(definition, showLabel, showSublabel, showIcon = showIcon) else SingleValueBooleanEntry(definition, namedValue, namedValue != null, showLabel, showSublabel, showIcon)
            ParameterDefinition.Type.DATE -> if (namedValue == null && definition.isMultiValued) MultiValueDateEntry(definition, showLabel, showSublabel, showIcon = showIcon) else SingleValueDateEntry(definition, namedValue, namedValue != null, showLabel, showSublabel, showIcon)
        }
        // Visibility triggers are kept only when the component has its own visibility script;
        // otherwise ParameterEntryFormElement falls back to the definition's script without
        // triggers.
        val formElement = ParameterEntryFormElement(
            containerId = containerId,
            visibilityScript = component.visible,
            triggerVisibilityCheckOnParametersChanged = if (component.visible != null) resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged) else null,
            triggerVisibilityCheckOnSelection = if (component.visible != null) component.triggerVisibilityCheckOnSelection else null,
            entry = entry,
            labelsAndIconHidden = !showTopLabel
        )
        // Recording the use here is what lets later components of the same form be checked against
        // it.
        if (namedValue != null)
            _formElementsByDefinitionUriAndNamedValueUri[definition.uri to namedValue.uri] = formElement
        else
            _formElementsByDefinitionUri[definition.uri] = formElement
        // Only definitions that produced a real entry are added, so tags are looked up for
        // parameters actually on the form.
        _activeDefinitionUris += definition.uri
        // The entry, which holds the subscriptions, is what gets disposed with the form.
        _formDisposables.add(entry)
        return formElement
    }

    /**
     * Expands a group into one parameter element per definition in the group, in the order the
     * data source returns them.
     */
    private fun createParameterFormElementsForGroupComponent(component: EHRFormLayoutParameterGroupComponent): List<FormElement> {
        // As with parameters, a key takes precedence over a URI, and an unknown reference becomes
        // a single error element.
        val group = when {
            component.key != null -> _allGroupsByKey[component.key] ?: return listOf(ErrorIndicatorFormElement("No parameter group with key '${component.key}' found."))
            component.uri != null -> _allGroupsByUri[Uri.parse(component.uri)] ?: return listOf(ErrorIndicatorFormElement("No parameter group with uri '${component.uri}' found."))
            else -> return listOf(ErrorIndicatorFormElement("ParameterGroup element must specify either uri or key."))
        }
        // Each definition is placed by key, so the uniqueness checks apply: a definition already
        // used elsewhere in the form becomes an error element in the group's output. Group details
        // without definitions give an empty list.
        return _measurableParametersDataSource.getGroupDetails(group.uri, _medicalBusinessUri).definitions?.map { createParameterFormElement(EHRFormLayoutParameterComponent(it.key)) } ?: emptyList()
    }

    private fun createTextFormElement(component: EHRFormLayoutTextComponent, containerId: Int? = null): FormElement {
        // The component's text is either shown as is or, when isScript is true, used as a Velocity
        // script whose output becomes the text.
        val isScript = component.isScript ?: false
        // An unrecognised justify value becomes an error element, as for images.
        val textAlignment = resolveJustification(component.justify) ?: return ErrorIndicatorFormElement("Invalid justification value: ${component.justify}.")
        val selectable = component.selectable ?: false
        // Text updates have their own trigger list and selection flag, separate from the
        // visibility triggers; the selection flag counts only when explicitly true.
        val formElement = TextFormElement(
            config = FormElementBaseConfiguration(
                component.scriptKey,
                component.visible,
                resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged),
                component.triggerVisibilityCheckOnSelection
            ),
            containerId = containerId,
            _initialValue = if (!isScript) component.text else null,
            _valueScript = if (isScript) component.text else null,
            _triggerTextUpdateOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component.triggerTextUpdateOnParametersChanged),
            _triggerTextUpdateOnSelection = component.triggerTextUpdateOnSelection == true,
            justification = textAlignment,
            selectable = selectable
        )
        // Disposing the element ends its script subscription and its selection subscription.
        _formDisposables.add(formElement)
        return formElement
    }

    /**
     * Chosen in createParameterFormElement from the definition's predefined strings display mode;
     * a null mode maps to AUTO.
     */
    @Suppress("SpellCheckingInspection")
    enum class PredefinedStringsDisplayType {
        AUTO, //Choose display type automatically
        DROPDOWN, //Show predefined strings in a dropdown
        RADIOSORCHECKS //Show predefined strings as a list of radio buttons or checks
    }

    /**
     * Copied from tagsAllowMultiSelect; while false, selecting a tag first clears the other
     * selections.
     */
    private var _allowMultipleTagSelections = false

    /**
     * At most one element is selected at a time; initializeForm resets it to null for each new
     * form.
     */
    internal var _selectedFormElement: SelectableImpl? = null

    /**
     * Never reset by initializeForm, so ids keep rising across form reloads and stay unique within
     * one controller.
     */
    private var _nextId = 1

    /**
     * Copied from the form's tagsApplyAnyMatch flag in initializeForm.
     */
    internal var _applyTagsDisjointly = false

    /**
     * Null when no form is loaded; scripts run through executeTextValueScript then chain onto an
     * empty parent.
     */
    private var _formVelocityContext: VelocityContext? = null

    /**
     * Runs a Velocity script and returns its output, or null when evaluation fails, throws a
     * RuntimeException or produces only blank text.
     */
    internal fun executeTextValueScript(
            script: String,
            definitionKey: String? = null,
            purpose: String = "text",
            contextInitializer: ((VelocityContext) -> Unit)? = null): String? {

        // Output is buffered so a failed evaluation never leaks partial text to the caller.
        val scriptWriter = StringWriter()

        try {
            // A fresh child context per call means anything the script or contextInitializer sets
            // is dropped afterwards, while reads fall through to the form and base contexts.
            val velocityContext = VelocityContext(_formVelocityContext)
            contextInitializer?.invoke(velocityContext)

            if (!Velocity.evaluate(
                            velocityContext, scriptWriter, "cyrenix.log.velocity", script)) {
                // The definition key, when given, is added to the warning so the failing script
                // can be located.
                Log.w(TAG_LOGGING, "failed to evaluate $purpose script"
                        + (definitionKey?.let { " for definition '$it'" } ?: ""))
                return null
            }
        } catch (e: RuntimeException) {
            Log.w(TAG_LOGGING, "failed to evaluate $purpose script" +
                    (definitionKey?.let { " for definition '$it'" } ?: ""), e)
            return null
        }

        // Blank output is treated as no value.
        return Utils.nullIfBlank(scriptWriter.toString())
    }

    /**
     * Only output equal to "true", ignoring case, gives true; any other text, blank output or a
     * failed script gives false, so a broken visibility script hides its element.
     */
    internal fun executeBooleanValueScript(
            script: String,
            definitionKey: String? = null,
            purpose: String): Boolean {
        return executeTextValueScript(script, definitionKey, purpose).toBoolean()
    }

    /**
     * startWith makes each new subscriber get the current selected state at once, before any
     * selection change.
     */
    private fun formElementSelectionStream(element: SelectableImpl)
            = _selectedFormElementChangedSubject.startWith(RxUtils.SIGNAL).map {
        _selectedFormElement == element
    }!!

    /**
     * Post-increment: the first id handed out is 1, then 2, and so on.
     */
    private fun getNextFormElementId() = _nextId++

    private fun initializeForm(tags: List<String>? = null) {

        // Disposes every element and entry of the previous form before the new ones are built.
        _formDisposables.clear()

        // Resetting these maps lets the duplicate-use checks start fresh for the new form.
        _activeDefinitionUris.clear()
        _formElementsByDefinitionUri.clear()
        _formElementsByDefinitionUriAndNamedValueUri.clear()

        if (_form != null) {
            // The form context chains onto the base context, so macros defined by the form's macro
            // script are available to this form's scripts only.
            _formVelocityContext = VelocityContext(_baseVelocityContext).apply {

                _form?.macros?.let {
                    VelocityHelper.executeScript(it, "form macros", this)
                }
            }

            // Value scripts are disabled and re-enabled so they run against the context matching
            // the form now loaded.
            with(_measurableParameters) {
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

        // Group components expand into several elements; component types not listed here are
        // dropped without an error element.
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

        // Without a form, all three tag flags fall back to false.
        _tagsEnabled = _form?.tagsEnabled ?: false

        _allowMultipleTagSelections = _form?.tagsAllowMultiSelect ?: false

        _applyTagsDisjointly = _form?.tagsApplyAnyMatch ?: false

        _availableParameterTags.clear()

        if (_tagsEnabled) {
            // Available tags depend on the definitions the new form uses, which is why elements
            // are built before this step.
            _availableParameterTags.addAll(_measurableParametersDataSource.getTagsForDefinitions(_activeDefinitionUris))

            // Initial tags from the context data win unless the user has already toggled a tag;
            // otherwise fetched tags replace the selection only when non-empty, so an empty or
            // failed fetch keeps the current selection.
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

            // Drops selections that this form does not offer. Example: selected {a, x} with
            // available [a, b] leaves {a}.
            _selectedParameterTags.retainAll(_availableParameterTags)

            if (null != _form) {
                // In single-select mode only the first tag in insertion order survives;
                // mutableSetOf keeps insertion order, so {b, c} becomes {b}.
                if (!_form!!.tagsAllowMultiSelect && _selectedParameterTags.size > 1) {
                    val firstSelectedTag = _selectedParameterTags.first()

                    _selectedParameterTags.clear()

                    _selectedParameterTags.add(firstSelectedTag)
                }
            }
        } else {
            // With tags disabled the selection is emptied, so no stale tags carry over to a form
            // without tags.
            _selectedParameterTags.clear()
        }

        // Pairs of (element id, id of the containing grid or null)
        with(_visibleFormElementIdPairs) {
            // The initial visibility is computed synchronously here so elements read a correct
            // visible value before the reactive pipeline in init delivers its first result.
            clear()

            // Grid cells are paired with the grid's id, matching the pairs built by the pipeline
            // in init and the container check in FormElement.visible.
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

                // Elements without a visibility script are visible; others are visible only when
                // their script prints true.
                val visibilityScript = it.first.config.visibilityScript ?: return@filter true

                executeBooleanValueScript(visibilityScript, purpose = "visibility")

            }.map { Pair(it.first.id, it.second) }.let {
                addAll(it)
            }
        }

        // A selection from the previous form refers to disposed elements, so it is cleared.
        _selectedFormElement = null

        // Fired last, once elements, tags and visibility are all in place, so every derived stream
        // sees a consistent form.
        _formInitializedSubject.onNext(RxUtils.SIGNAL)
    }

    /**
     * Assigned on every initializeForm; streams that read it only run after
     * _formInitializedSubject has emitted, which happens after the assignment.
     */
    private lateinit var _formElements: List<FormElement>
    /**
     * Set once the user toggles a tag; from then on initial tags from the context data no longer
     * overwrite the selection on a form reload.
     */
    private var _tagsChanged = false

    /**
     * Case-insensitive: "Center" gives CENTER, a missing value gives LEFT, and any other text
     * gives null, which callers turn into an error element.
     */
    private fun resolveJustification(justification: String?) = when (justification?.lowercase()) {
        null -> Justification.LEFT
        "left" -> Justification.LEFT
        "right" -> Justification.RIGHT
        "center" -> Justification.CENTER
        else -> null
    }

    /**
     * Splits a trigger list on semicolons, commas and spaces, so "weight;height" gives ["weight",
     * "height"]; a null attribute stays null, which means any parameter update triggers the
     * script.
     */
    private fun resolveTriggerVisibilityCheckOnParametersChanged(
            triggerVisibilityCheckOnParametersChanged: String?) =
            triggerVisibilityCheckOnParametersChanged?.split(";", ",", " ")?.toTypedArray()

    /**
     * Selects the given element or, with deselect, clears the selection only if that element is
     * the one selected. Example: with A selected, a deselect request from B changes nothing.
     */
    internal fun updateSelection(selectable: SelectableImpl? = null, deselect: Boolean = false) {
        if (deselect && _selectedFormElement != selectable)
            return

        _selectedFormElement = when (deselect) {
            true -> null
            else -> selectable
        }

        // The selected element's scriptKey is exposed to form scripts as selectedFormElement;
        // without a selection or a scriptKey the variable is removed.
        val varName = _selectedFormElement?.actualFormElement?.config?.scriptKey

        when (varName) {
            null ->
                _formVelocityContext?.remove("selectedFormElement")
            else -> {

                _formVelocityContext?.put("selectedFormElement", varName)
            }
        }

        // Fired even when the selection did not change, so every SelectableImpl re-checks and
        // scripts triggered on selection re-run.
        _selectedFormElementChangedSubject.onNext(RxUtils.SIGNAL)
    }

    /**
     * Flips one tag. Example with single selection: selected {a}, toggling b gives {b}, toggling b
     * again gives {}. Requests are ignored while tags are disabled or the tag is not offered by
     * the form.
     */
    private fun toggleTag(tagName: String) {

        if (_tagsEnabled && _availableParameterTags.contains(tagName)) {
            if (_selectedParameterTags.contains(tagName)) {
                _selectedParameterTags.remove(tagName)
            } else {
                if (!_allowMultipleTagSelections)
                    _selectedParameterTags.clear()

                _selectedParameterTags.add(tagName)
            }

            // Listeners are told before the save is queued, so the UI does not wait for the save.
            _selectedTagsUpdatedSubject.onNext(RxUtils.SIGNAL)

            _tagsChanged = true

            // Saving needs both the form URI and a patient account; without either the change
            // stays local.
            if (_patientAccount != null && _form != null)
                _saveTagRequestsSubject.onNext(_form!!.uri to _selectedParameterTags)
        }
    }

    /**
     * Null URIs fall back to the authenticated user's values, and null parameters to an empty
     * MeasurableParameters.
     */
    data class ContextData(
        val medicalBusinessUri: Uri? = null,
        val userUri: Uri? = null,
        val measurableParameters: MeasurableParameters? = null,
        val patientAccount: IPatientAccount? = null,
        val encounter: IPatientEncounter? = null,
        val initialTags: List<String>? = null
    )

    /**
     * Implemented through SelectableImpl by delegation, so text and image elements share one
     * selection behaviour.
     */
    interface Selectable {

        val selectedStream: Observable<Boolean>
        val consumeSelectionRequest: Consumer<Any>
        val consumeDeselectionRequest: Consumer<Any>
        val selectable: Boolean
    }

    /**
     * Created before its owning element, which fills in actualFormElement from its init block;
     * updateSelection reads that field, so it is set before any selection can happen.
     */
    inner class SelectableImpl(override val selectable: Boolean) : Selectable {

        /**
         * Exposes the outer controller to helper classes.
         */
        internal val controller get() = this@EHREntryFormController

        override val consumeSelectionRequest: Consumer<Any> = SelectableSelectionRequestConsumer(this)
        override val consumeDeselectionRequest: Consumer<Any> = SelectableDeselectionRequestConsumer(this)
        private val _selectedSubject: BehaviorSubject<Boolean>?
        private val _selectedDisposable: Disposable?

        internal lateinit var actualFormElement: FormElement

        init {
            // Only selectable elements subscribe to selection changes; others report false forever
            // and hold no subscription.
            if (selectable) {
                _selectedSubject = BehaviorSubject.createDefault(false)
                // Compares against this SelectableImpl, not against the element, so the comparison
                // works before actualFormElement is set.
                val selectedStream = formElementSelectionStream(this)
                _selectedDisposable = selectedStream
                        .distinctUntilChanged()
                        .subscribe(SelectableRelay(_selectedSubject))
            }
            else {
                _selectedSubject = null
                _selectedDisposable = null
            }
        }

        /**
         * hide() keeps callers from pushing values into the subject.
         */
        override val selectedStream: Observable<Boolean>
            get() = _selectedSubject?.hide() ?: Observable.just(false)

        /**
         * Ends the subscription first, then completes the subject so view subscribers finish.
         */
        internal fun dispose() {
            _selectedDisposable?.dispose()
            _selectedSubject?.onComplete()
        }
    }

    /**
     * The default id argument takes a fresh id from the controller at construction, so each
     * element built consumes one id, including error and placeholder elements.
     */
    open inner class FormElement(
        val id: Int = getNextFormElementId(),
        internal val config: FormElementBaseConfiguration,
        private val _containerId: Int? = null
    ) : SimpleDisposable() {

        /**
         * Exposes the outer controller to helper classes.
         */
        internal val controller get() = this@EHREntryFormController

        // Nothing to release by default; elements holding subscriptions override this.
        override fun onDispose() {}

        /**
         * Re-evaluated on form initialization and on each visibility update; the BehaviorSubject
         * makes a new subscriber get a value right away once a form exists.
         */
        val visibleStream: Observable<Boolean>
            get() {
                val updateStream = Observable.merge(
                        _formInitializedSubject,
                        _visibleFormElementIdsUpdatedSubject
                )
                return updateStream.map(FormElementVisibleMapper(this)).distinctUntilChanged()
            }

        /**
         * Matches both id and container. Example: cell 7 in grid 5 is visible only if the pair (7,
         * 5) is present; a top-level element needs (id, null).
         */
        val visible: Boolean
            get() {
                return _visibleFormElementIdPairs
                        .filter { it.second == _containerId }
                        .map { it.first }
                        .contains(id)
            }

        /**
         * Elements compare equal when they have the same class and id; this matters because ids
         * are unique per controller.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FormElement

            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            return id
        }
    }

    /**
     * The tags field is filled only by ParameterEntryFormElement, from the definition's tags.
     */
    class FormElementBaseConfiguration(
        val scriptKey: String? = null,
        val visibilityScript: String? = null,
        val triggerVisibilityCheckOnParametersChanged: Array<String>? = null,
        val triggerVisibilityCheckOnSelection: Boolean? = null,
        val tags: Array<String>? = null
    )

    /**
     * Merges the add, update and remove event streams, keeps only events that DefinitionUriMatches
     * accepts for this definition, and turns them into plain signals.
     */
    private fun whenParameterAddedUpdatedOrRemoved(definition: MeasurableParametersDataSource.Definition): Observable<Any> {
        return Observable.merge(
                _parameterAddedEventsSubject
                        .map(ParameterAddedDefinition),
                _parameterUpdatedEventsSubject
                        .map(ParameterUpdatedDefinition),
                _parameterRemovedEventsSubject
                        .map(ParameterRemovedDefinition)
        ).filter(DefinitionUriMatches(definition)).map(DefinitionChangedSignal)
    }

    /**
     * Same merge as above, but filtered by DefinitionKeyOrUriInList against a trigger list of keys
     * or URIs.
     */
    private fun whenParameterInListAddedUpdatedOrRemoved(arrayOfKeysOrUris: Array<String>): Observable<Any> {
        return Observable.merge(
                _parameterAddedEventsSubject
                        .map(ParameterInListAddedDefinition),
                _parameterUpdatedEventsSubject
                        .map(ParameterInListUpdatedDefinition),
                _parameterRemovedEventsSubject
                        .map(ParameterInListRemovedDefinition)
        ).filter(DefinitionKeyOrUriInList(arrayOfKeysOrUris)).map(DefinitionInListChangedSignal)
    }

    /**
     * Narrows the merged events to one named value of one definition, for entries showing a single
     * named value.
     */
    private fun whenParameterNamedValueAddedUpdatedOrRemoved(definition: MeasurableParametersDataSource.Definition,
                                                             namedValue: MeasurableParametersDataSource.NamedValue): Observable<Any> {
        return Observable.merge(
                _parameterAddedEventsSubject
                        .map(ParameterAddedNamedValuePair),
                _parameterUpdatedEventsSubject
                        .map(ParameterUpdatedNamedValuePair),
                _parameterRemovedEventsSubject
                        .map(ParameterRemovedNamedValuePair)
        ).filter(NamedValuePairMatches(definition, namedValue)).map(NamedValuePairChangedSignal)
    }

    /**
     * Feeds the numeric mixin, whose value configurations are re-emitted when this definition's
     * value definition changes.
     */
    private fun whenParameterValueDefinitionChanged(definition: MeasurableParametersDataSource.Definition): Observable<Any> {
        return _parameterValueDefinitionChangedEventsSubject
                .filter(ValueDefinitionChangeMatches(definition)).map(ValueDefinitionChangedSignal)
    }

    // Without a trigger list, any parameter update triggers the script.
    private fun whenScriptShouldExecuteOnParametersChanged(triggerVisibilityCheckOnParametersChanged: Array<String>?): Observable<Any> {
        // An empty array counts the same as no list.
        return if ((triggerVisibilityCheckOnParametersChanged?.size ?: 0) > 0) {
            whenParameterInListAddedUpdatedOrRemoved(triggerVisibilityCheckOnParametersChanged!!)
        } else {
            _parametersUpdatedSubject
        }
    }

    /**
     * Wraps an Entry as a form element. Without its own visibility script it falls back to the
     * definition's script and drops the triggers passed in; tags come from the definition.
     */
    inner class ParameterEntryFormElement

    internal constructor(

        containerId: Int?,
        visibilityScript: String? = null,
        triggerVisibilityCheckOnParametersChanged: Array<String>? = null,
        triggerVisibilityCheckOnSelection: Boolean? = null,

        val entry: Entry,
        val labelsAndIconHidden: Boolean = false

    ) : FormElement (
        config = FormElementBaseConfiguration (
            visibilityScript = visibilityScript ?: entry.definition.visibilityScript,
            triggerVisibilityCheckOnParametersChanged = if (visibilityScript != null) triggerVisibilityCheckOnParametersChanged else null,
            triggerVisibilityCheckOnSelection = if (visibilityScript != null) triggerVisibilityCheckOnSelection else null,
            tags = entry.definition.tags.toTypedArray()
        ),
        _containerId = containerId
    )

    /**
     * Shows fixed text or, when _valueScript is set, the script's output refreshed on its
     * triggers.
     */
    inner class TextFormElement

    internal constructor(

        config: FormElementBaseConfiguration,
        containerId: Int?,

        private val _initialValue: String?,
        internal val _valueScript: String?,
        _triggerTextUpdateOnParametersChanged: Array<String>? = null,
        _triggerTextUpdateOnSelection: Boolean = false,

        val justification: Justification,

        selectable: Boolean,
        private val _selectableImpl: SelectableImpl = SelectableImpl(selectable)

    ) : FormElement (
        config = config,
        _containerId = containerId
    ), Selectable by _selectableImpl {

        init {
            //Finish initializing the selectable implementation passing
            // the this-reference to it
            _selectableImpl.actualFormElement = this@TextFormElement
        }

        // Only scripted text needs a subject; fixed text is served by textStream directly.
        private val _textSubject = _valueScript?.let { BehaviorSubject.create<Optional<CharSequence>>() }

        // Declared after _textSubject and the init block because initializers run in source order:
        // the subscription below runs the value script and reads _textSubject!! during construction, so
        // the subject must already exist and the selectable implementation must already hold this
        // element.
        private val _textDisposable = _valueScript?.let {

            // Parameter triggers default to every parameter update when no trigger list is given;
            // selection changes are added only when asked for.
            var watcher = whenScriptShouldExecuteOnParametersChanged(
                triggerVisibilityCheckOnParametersChanged = _triggerTextUpdateOnParametersChanged
            )
            if (_triggerTextUpdateOnSelection) {
                watcher = watcher.mergeWith(_selectedFormElementChangedSubject)
            }
            // startWith runs the script once at construction, and distinctUntilChanged stops equal
            // results from re-emitting.
            watcher.startWith(RxUtils.SIGNAL)
                .map(TextFormElementScriptFunction(this))
                .distinctUntilChanged()
                .subscribe(_textSubject!!::onNext)
        }

        // Fixed text is wrapped in an Optional; a null initial value gives an absent one.
        val textStream: Observable<Optional<CharSequence>> get() {

            return _textSubject?.hide()
                ?: Observable.just(Optional.fromNullable(_initialValue as CharSequence?))
        }

        // The script subscription is ended before the subject is completed, so no value arrives
        // after completion.
        override fun onDispose() {
            super.onDispose()
            _textDisposable?.dispose()
            _textSubject?.onComplete()
            _selectableImpl.dispose()
        }
    }

    /**
     * Holds encoded image bytes; like text elements, it can be selectable through its
     * SelectableImpl.
     */
    inner class ImageFormElement

    internal constructor(

        config: FormElementBaseConfiguration,
        containerId: Int?,

        val imageBytes: ByteArray,

        val justification: Justification,

        selectable: Boolean,
        private val _selectableImpl: SelectableImpl = SelectableImpl(selectable)

    ) : FormElement (
        config = config,
        _containerId = containerId
    ), Selectable by _selectableImpl {

        // Lets the SelectableImpl reach this element for updateSelection's scriptKey lookup.
        init {
            //Finish initializing the selectable implementation passing
            // the this-reference to it
            _selectableImpl.actualFormElement = this@ImageFormElement
        }

        // Ends the selection subscription along with the element.
        override fun onDispose() {
            super.onDispose()
            _selectableImpl.dispose()
        }
    }

    /**
     * Base for all parameter entries; it binds one definition, and optionally one of its named
     * values, to label, icon, sublabel and value-refresh streams.
     */
    abstract inner class Entry

    internal constructor (

        internal val definition: MeasurableParametersDataSource.Definition,
        internal val namedValue: MeasurableParametersDataSource.NamedValue? = null,

        private val _isIsolatedNamedValue: Boolean = false,
        internal val showLabel: Boolean = true,
        showSublabel: Boolean = true,
        private val _showIcon: Boolean = true

    ) : SimpleDisposable() {

        internal val controller get() = this@EHREntryFormController

        // The icon is hidden when _showIcon is false; child entries of multi-valued entries are
        // built with it off.
        val icon: Bitmap? get() = if (_showIcon) definition.icon
                         else null

        // Emits the selection signal without changing the selection, so scripts triggered on
        // selection re-run when the entry gains focus.
        val consumeFocusGainedNotification = Consumer<Any> {
            _selectedFormElementChangedSubject.onNext(RxUtils.SIGNAL)
        }

        // Example: definition "Blood pressure" and named value "Systolic" give "Blood pressure:
        // Systolic" for an isolated entry and "Systolic" inside a multi-valued entry; showLabel
        // false gives an absent label.
        val labelStream: Observable<Optional<CharSequence>> get() = Observable.just(Optional.fromNullable<CharSequence>(
            if (!showLabel) null
            else if (namedValue != null) {

                    //Not a single-value parameter...

                    if (_isIsolatedNamedValue) {
                        (definition.label + ": " + namedValue.label)
                    }
                    else {
                        namedValue.label
                    }
                }
            else {
                definition.label
            }))

        // A sublabel subject exists only for whole-parameter entries whose definition has a
        // sublabel script and whose sublabel is shown.
        private val _sublabelSubject = if (showSublabel) {
                if (namedValue == null
                    && definition.sublabelScript != null)
                {
                    //The entry for the parameter as a whole defines a
                    // sublabel script, so the sublabel is recomputed
                    // whenever the parameters are updated

                     BehaviorSubject.create<Optional<CharSequence>>().apply {

                         // Recomputed on every coarse parameter update; startWith computes it once
                         // at construction. The subscription is registered with the controller's
                         // disposables.
                         _parametersUpdatedSubject
                             .startWith(RxUtils.SIGNAL)
                             .map(SublabelMapper(this@Entry))
                             .subscribe(this::onNext)
                             .also { this@EHREntryFormController.addDisposable(it) }
                     }
                }
                else null
        }
        else null
        // Entries without a sublabel script report an absent sublabel once.
        val sublabelStream get() =
            _sublabelSubject?.hide()
                ?: Observable.just(Optional.absent<CharSequence>())

        // Completes the sublabel subject so its subscribers finish when the entry is disposed.
        override fun onDispose() {
            _sublabelSubject?.onComplete()
        }

        // Entries bound to a named value refresh only on events for that named value; others
        // refresh on events for the whole definition.
        protected val updateValueSignals: Observable<Any> get() {

            val signals: Observable<Any> =
                namedValue?.let { namedValue ->

                        whenParameterNamedValueAddedUpdatedOrRemoved(
                            definition = definition,
                            namedValue = namedValue
                        )
                    }
                ?: whenParameterAddedUpdatedOrRemoved(definition = definition)

            // startWith makes each value stream read the current value as soon as it is
            // subscribed.
            return signals
                .startWith(RxUtils.SIGNAL)
        }
    }

    /**
     * Stands for a multi-valued parameter as a whole and builds one child entry per named value.
     */
    abstract inner class MultiValueEntry

    public constructor (

        definition: MeasurableParametersDataSource.Definition,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showNamedValueLabels: Boolean = true,
        showIcon: Boolean = true

    ) : Entry (
        definition = definition,
        showLabel = showLabel,
        showSublabel = showSublabel,
        _showIcon = showIcon
    ) {

        // Lazy, so children are built on first access; they appear in the reverse of the
        // definition's named value order.
        val namedValueEntries by lazy {

            definition.namedValues.reversed()
                .map { createEntryForNamedValue(it as MeasurableParametersDataSource.NamedValue, showNamedValueLabels) }
                .toTypedArray()
        }

        // Subclasses choose the child entry type; each shown here turns the child's icon off.
        internal abstract fun createEntryForNamedValue (

            namedValue: MeasurableParametersDataSource.NamedValue,
            showLabel: Boolean

        ): Entry
    }

    /**
     * One way of entering a numeric value, derived from a value definition; decimalPlaces and
     * significantFigures are never both set.
     */
    data class NumericValueConfiguration(
        val integerOnly: Boolean,
        val defaultValue: BigDecimal?,
        val minimumValue: BigDecimal?,
        val maximumValue: BigDecimal?,
        val stepValue: BigDecimal?,
        val decimalPlaces: Int?,
        val significantFigures: Int?,
        val uomDisplayText: CharSequence?,
        internal val valueDefinition: MeasurableParametersDataSource.ValueDef,
    )

    /**
     * Reads and writes a boolean value, either the parameter's single value or one named value.
     */
    open inner class BooleanEntry(
        definition: MeasurableParametersDataSource.Definition,
        namedValue: MeasurableParametersDataSource.NamedValue? = null,
        isIsolatedNamedValue: Boolean = false,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showIcon: Boolean = true,
    ) : Entry(definition, namedValue, isIsolatedNamedValue, showLabel, showSublabel, showIcon) {

        /**
         * An absent Optional is written as null. The write goes to the named value when
         * one is given, otherwise to the parameter itself.
         */
        val consumeValue: Consumer<Optional<Boolean>> = BooleanValueConsumer(this, definition, namedValue)

        /**
         * Each refresh signal re-reads the current value, so the stream always reflects
         * MeasurableParameters.
         */
        val valueStream: Observable<Optional<Boolean>> get() =
            updateValueSignals.map { Optional.fromNullable(_currentValue) }

        // A named value reads its own entry from the parameter's values; otherwise the parameter's single value is used.
        internal val _currentValue: Boolean?
            get() =
                if (namedValue != null) {
                    // A parameter not yet defined, or a named value without a stored entry, reads
                    // as null.
                    _measurableParameters.getDefinedParameter(definition)
                        ?.values
                        ?.find { it.uri == namedValue.uri }
                        ?.booleanValue
                } else {
                    _measurableParameters.getDefinedParameter(definition)?.value?.booleanValue
                }
    }

    /**
     * Boolean entry for a single-valued parameter or one isolated named value.
     */
    inner class SingleValueBooleanEntry(
        definition: MeasurableParametersDataSource.Definition,
        namedValue: MeasurableParametersDataSource.NamedValue? = null,
        isIsolatedNamedValue: Boolean = false,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showIcon: Boolean = true,
    ) : BooleanEntry(definition, namedValue, isIsolatedNamedValue, showLabel, showSublabel, showIcon)

    /**
     * Whole multi-valued boolean parameter; each named value becomes a BooleanEntry without an
     * icon.
     */
    inner class MultiValueBooleanEntry(
        definition: MeasurableParametersDataSource.Definition,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showNamedValueLabels: Boolean = true,
        showIcon: Boolean = true,
    ) : MultiValueEntry(definition, showLabel, showSublabel, showNamedValueLabels, showIcon) {

        override fun createEntryForNamedValue(
            namedValue: MeasurableParametersDataSource.NamedValue,
            showLabel: Boolean,
        ): Entry = BooleanEntry(definition, namedValue, showLabel = showLabel, showIcon = false)
    }

    /**
     * Reads and writes a date value, either the parameter's single value or one named value.
     */
    open inner class DateEntry(
        definition: MeasurableParametersDataSource.Definition,
        namedValue: MeasurableParametersDataSource.NamedValue? = null,
        isIsolatedNamedValue: Boolean = false,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showIcon: Boolean = true,
    ) : Entry(definition, namedValue, isIsolatedNamedValue, showLabel, showSublabel, showIcon) {

        /**
         * As with the boolean entry, an absent Optional is written as null.
         */
        val consumeValue: Consumer<Optional<Date>> = DateValueConsumer(this, definition, namedValue)

        /**
         * Each refresh signal re-reads the current date.
         */
        val valueStream: Observable<Optional<Date>> get() =
            updateValueSignals.map { Optional.fromNullable(_currentValue) }

        // A named value reads its own entry from the parameter's values; otherwise the parameter's single value is used.
        internal val _currentValue: Date?
            get() =
                if (namedValue != null) {
                    // A parameter not yet defined, or a named value without a stored entry, reads
                    // as null.
                    _measurableParameters.getDefinedParameter(definition)
                        ?.values
                        ?.find { it.uri == namedValue.uri }
                        ?.dateValue
                } else {
                    _measurableParameters.getDefinedParameter(definition)?.value?.dateValue
                }
    }

    /**
     * Date entry for a single-valued parameter or one isolated named value.
     */
    inner class SingleValueDateEntry(
        definition: MeasurableParametersDataSource.Definition,
        namedValue: MeasurableParametersDataSource.NamedValue? = null,
        isIsolatedNamedValue: Boolean = false,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showIcon: Boolean = true,
    ) : DateEntry(definition, namedValue, isIsolatedNamedValue, showLabel, showSublabel, showIcon)

    /**
     * Whole multi-valued date parameter; each named value becomes a DateEntry without an icon.
     */
    inner class MultiValueDateEntry(
        definition: MeasurableParametersDataSource.Definition,
        showLabel: Boolean = true,
        showSublabel: Boolean = true,
        showNamedValueLabels: Boolean = true,
        showIcon: Boolean = true,
    ) : MultiValueEntry(definition, showLabel, showSublabel, showNamedValueLabels, showIcon) {

        override fun createEntryForNamedValue(
            namedValue: MeasurableParametersDataSource.NamedValue,
            showLabel: Boolean,
        ): Entry = DateEntry(definition, namedValue, showLabel = showLabel, showIcon = false)
    }

    //region Definition Interfaces
    interface NumericEntryMixin {

        /**
         * Numeric entries delegate this interface to a NumericEntryMixinImpl built from their
         * definition.
         */
        val valueConfigurationsStream: Observable<Array<NumericValueConfiguration>>
        val integerOnly: Boolean
        val consumeAlternateNumericValueConfiguration: Consumer<NumericValueConfiguration>

        /**
         * The first configuration, built from the primary value definition when it exists, is
         * treated as active; an empty array yields an absent Optional.
         */
        val activeConfigurationStream: Observable<Optional<NumericValueConfiguration>>
            get() = this.valueConfigurationsStream.map { x ->
                if (x.isNotEmpty()) Optional.of(x[0])
                else Optional.absent<NumericValueConfiguration>()
            }
    }

    //endregion
    //region Entry Definitions
    abstract inner class NumericEntry (
            definition: MeasurableParametersDataSource.Definition,
            namedValue: MeasurableParametersDataSource.NamedValue? = null,
            isIsolatedNamedValue: Boolean = false,
            showLabel: Boolean = true,
            showSublabel: Boolean = true,
            showIcon: Boolean = true,
            val showSteppers: Boolean = true)
        : Entry (
            definition,
            namedValue,
            isIsolatedNamedValue,
            showLabel,
            showSublabel,
            showIcon) {

        // Writes a changed value back to the measurable parameters; absent clears it
        val consumeValue: Consumer<Optional<BigDecimal>> = NumericEntryConsumeValueConsumer(this, definition, namedValue)

        /**
         * Precedence: the named value's default, then the default of the parameter's current value
         * definition, then the primary value definition's default. Example: no named value default
         * and an undefined parameter fall through to the primary default.
         */
        val defaultValue: BigDecimal?
            get() {
                val value = namedValue?.defaultValue
                        ?: _measurableParameters.getDefinedParameter(definition)?.valueDefinition?.defaultValue
                return value ?: definition.primaryValueDefinition?.defaultValue
            }

        /**
         * Each refresh signal re-reads the current value.
         */
        val valueStream: Observable<Optional<BigDecimal>>
            get() = updateValueSignals
                    .map { Optional.fromNullable(_currentValue) }

        /**
         * For a named value the parameter's values are searched by URI; otherwise the single value
         * is used. An undefined parameter reads as null.
         */
        internal val _currentValue: BigDecimal?
            get() {
                val value: BigDecimal?

                if (namedValue != null) {
                    val values =
                            _measurableParameters.getDefinedParameter(definition)?.values ?.firstOrNull { x -> x.uri == namedValue.uri }

                    value = values?.numericValue
                }
                else {
                    value = _measurableParameters
                            .getDefinedParameter(definition)
                            ?.value?.numericValue
                }

                return value
            }

        /**
         * Single-valued entries get this from their mixin; children of a multi-valued entry borrow
         * the parent's stream.
         */
        abstract val activeConfigurationStream : Observable<Optional<NumericValueConfiguration>>
    }

    /**
     * Each entry builds its own mixin from its definition by default and disposes it with itself.
     */
    inner class SingleValueNumericEntry (
            definition: MeasurableParametersDataSource.Definition,
            namedValue: MeasurableParametersDataSource.NamedValue? = null,
            isIsolatedNamedValue: Boolean = false,
            showLabel: Boolean = true,
            showSublabel: Boolean = true,
            showIcon: Boolean = true,
            showSteppers: Boolean = true,
            private val _mixin: NumericEntryMixinImpl = NumericEntryMixinImpl(definition))
        : NumericEntry (
            definition,
            namedValue,
            isIsolatedNamedValue,
            showLabel,
            showSublabel,
            showIcon,
            showSteppers), NumericEntryMixin by _mixin {

        override fun onDispose() {
            super.onDispose()
            _mixin.dispose()
        }
    }

    /**
     * The mixin belongs to the parent, and every child entry shares its configuration stream.
     */
    inner class MultiValueNumericEntry (
            definition: MeasurableParametersDataSource.Definition,
            showLabel: Boolean = true,
            showSublabel: Boolean = true,
            showNamedValueLabels: Boolean = true,
            showIcon: Boolean = true,
            private val showSteppers: Boolean = true,
            private val _mixin: NumericEntryMixinImpl = NumericEntryMixinImpl(definition))
        : MultiValueEntry (
            definition,
            showLabel,
            showSublabel,
            showNamedValueLabels,
            showIcon),
            NumericEntryMixin by _mixin {

        /**
         * Child entries are anonymous NumericEntry objects without icons that reuse the parent's
         * steppers setting.
         */
        override fun createEntryForNamedValue(
                namedValue: MeasurableParametersDataSource.NamedValue,
                showLabel: Boolean)
                : Entry
                    = object : NumericEntry(
                            definition,
                            namedValue,
                            showLabel = showLabel,
                            showIcon = false,
                            showSteppers = showSteppers) {

                        override val activeConfigurationStream: Observable<Optional<NumericValueConfiguration>>
                            get() = this@MultiValueNumericEntry.activeConfigurationStream
                    }

        override fun onDispose() {
            super.onDispose()
            _mixin.dispose()
        }
    }

    //endregion
    //region Implementation
    inner class NumericEntryMixinImpl (
            internal val definition: MeasurableParametersDataSource.Definition)
        : NumericEntryMixin {

        /**
         * Exposes the outer controller to helper classes.
         */
        internal val controller get() = this@EHREntryFormController

        /**
         * The consumer below stores into the active configuration; the two alternate fields are
         * not assigned anywhere in this class.
         */
        internal var _activeNumericValueConfiguration: NumericValueConfiguration? = null
        internal var _alternateNumericValueConfiguration1: NumericValueConfiguration? = null
        internal var _alternateNumericValueConfiguration2: NumericValueConfiguration? = null

        /**
         * INTEGER definitions are integer-only; NUMERIC ones allow decimals.
         */
        override val integerOnly = definition.type == ParameterDefinition.Type.INTEGER

        override val consumeAlternateNumericValueConfiguration: Consumer<NumericValueConfiguration> =
                object : Consumer<NumericValueConfiguration> {
                    override fun accept(t: NumericValueConfiguration) {
                        _activeNumericValueConfiguration = t
                    }
                }

        internal val _valueConfigurations: Array<NumericValueConfiguration>

        private val _valueConfigurationsSubject : BehaviorSubject<Array<NumericValueConfiguration>>?
        private val _valueConfigurationsDisposable : Disposable ?

        init {
            // Up to three configurations are built, in the order primary, alternate 1, alternate
            // 2, skipping missing value definitions.
            _valueConfigurations =
                    listOfNotNull(
                            definition.primaryValueDefinition,
                            definition.alternateValueDefinition1,
                            definition.alternateValueDefinition2).map { MeasurableParametersDataSource.ValueDef(it) }.map(
                        fun (vDef : MeasurableParametersDataSource.ValueDef) : NumericValueConfiguration {

                            // Integer-only definitions leave both rounding fields null. With
                            // SIGFIGS and a digit count, the count becomes the significant
                            // figures; with SIGFIGS and no count, the default decimal places
                            // apply; otherwise the count or the default gives the decimal places.
                            var dpCount : Int? = null
                            var rounding : Int? = null

                            // Significant figures use the digit count as rounding; otherwise it is the decimal places count
                            if (!integerOnly) {
                                if (definition.roundingPreference == ParameterDefinition.RoundingPreference.SIGFIGS) {
                                    if (definition.roundingDigitCount != null)
                                        rounding = definition.roundingDigitCount
                                    else
                                        dpCount = _defaultDecimalPlaces
                                }
                                else
                                    dpCount = definition.roundingDigitCount ?: _defaultDecimalPlaces
                            }

                            // The unit text prefers the unit description over the unit code's
                            // primary symbol and is formatted through a string resource; without
                            // either it is null.
                            return NumericValueConfiguration(
                                    integerOnly,
                                    vDef.defaultValue,
                                    vDef.minValue,
                                    vDef.maxValue,
                                    vDef.incrementValue,
                                    dpCount,
                                    rounding,
                                    (vDef.uomDescription ?: vDef.uomCode ?.primarySymbol) ?.run
                                            { app.getString(R.string.text_mp_use_altuom, this) },
                                    vDef)
                        }).toTypedArray()

            // Without configurations no subject is created, and valueConfigurationsStream emits
            // one empty array.
            if (_valueConfigurations.isEmpty()) {
                _valueConfigurationsSubject = null
                _valueConfigurationsDisposable = null
            }
            else {
                val subject = BehaviorSubject.create<Array<NumericValueConfiguration>>()

                _valueConfigurationsSubject = subject

                // Each value definition change re-emits the array built above; startWith provides
                // the first emission at construction.
                _valueConfigurationsDisposable =
                        (
                            whenParameterValueDefinitionChanged(definition)
                        ) .startWith(RxUtils.SIGNAL)
                        .map { _valueConfigurations }
                        .subscribe(subject::onNext)
            }
        }

        /**
         * hide() keeps callers from pushing configurations into the subject.
         */
        override val valueConfigurationsStream: Observable<Array<NumericValueConfiguration>>
            get() = _valueConfigurationsSubject ?.hide()
                    ?: Observable.just(arrayOf<NumericValueConfiguration>())

        /**
         * Completes the subject and ends its subscription; called from the owning entry's
         * onDispose.
         */
        internal fun dispose() {
            _valueConfigurationsSubject ?.onComplete()
            _valueConfigurationsDisposable ?.dispose()
        }

        /**
         * Reads the value definition currently active on the stored parameter, or null when the
         * parameter is not defined.
         */
        internal val _activeValueDefinition : MeasurableParametersDataSource.ValueDef?
            get() = _measurableParameters.getDefinedParameter(definition) ?.valueDefinition
    }

    /**
     * Injected once; every call to newInstance builds a separate controller sharing the same
     * injectables and data source.
     */
    @Singleton
    class Factory @Inject constructor(
            private val injectables: ViewModelCommonInjectables,
            private val measurableParametersDataSource: MeasurableParametersDataSource
    ){

        /**
         * The context data Single should deliver before the form stream emits, since building
         * elements reads the lookup tables it fills.
         */
        fun newInstance(
                contextDataSingle: Single<ContextData>,
                formStream: Observable<Optional<EHRForm>>
        ) = EHREntryFormController(
                injectables,
                measurableParametersDataSource,
                contextDataSingle,
                formStream
        )
    }

    /**
     * Shared base for string entries; predefined values and their display type come from the
     * definition, and allowsCustomValues mirrors its custom-value flag.
     */
    abstract inner class StringEntry(
            definition: MeasurableParametersDataSource.Definition,
            namedValue: NamedValue? = null,
            isIsolatedNamedValue: Boolean = false,
            val predefinedValues: Array<String>? = null,
            val predefinedValueDisplayType: PredefinedStringsDisplayType? = null,
            showLabel: Boolean = true,
            showSublabel: Boolean = true,
            showIcon: Boolean = true
    ): Entry(
            definition,
            namedValue,
            isIsolatedNamedValue,
            showLabel,
            showSublabel,
            showIcon
    ){

        val allowsCustomValues = definition.isAllowCustom
    }

    /**
     * Holds one string, for the parameter's single value or for one named value.
     */
    inner class SingleEntryStringEntry(
            definition: MeasurableParametersDataSource.Definition,
            namedValue: NamedValue? = null,
            isIsolatedNamedValue: Boolean = false,
            predefinedValues: Array<String>? = null,
            predefinedValueDisplayType: PredefinedStringsDisplayType? = null,
            showLabel: Boolean = true,
            showSublabel: Boolean = true,
            showIcon: Boolean = true
    ) : StringEntry(
            definition,
            namedValue,
            isIsolatedNamedValue,
            predefinedValues,
            predefinedValueDisplayType,
            showLabel,
            showSublabel,
            showIcon
    ) {

        /**
         * Writes go to the named value when one is given, otherwise to the parameter itself.
         */
        val consumeValue: Consumer<Optional<String>> = SingleEntryStringConsumeValueConsumer(this, definition, namedValue)

        /**
         * Each refresh signal re-reads the stored string.
         */
        val valueStream: Observable<Optional<String>> get() = updateValueSignals.map {
            Optional.fromNullable(_currentValue)
        }

        /**
         * A parameter not yet defined, or a named value without a stored entry, reads as null.
         */
        internal val _currentValue get() = if(namedValue != null){
            _measurableParameters.getDefinedParameter(definition)?.values?.find { it.uri == namedValue.uri }?.stringValue
        }
        else{
            _measurableParameters.getDefinedParameter(definition)?.value?.stringValue
        }
    }

    /**
     * Whole multi-valued string parameter whose named values each hold one string; children reuse
     * its predefined values without icons.
     */
    inner class SingleEntryMultiValueStringEntry(
            definition: MeasurableParametersDataSource.Definition,
            val predefinedValues: Array<String>? = null,
            val predefinedValueDisplayType: PredefinedStringsDisplayType? = null,
            showLabel: Boolean = true,
            showSublabel: Boolean = true,
            showNamedValueLabels: Boolean = true,
            showIcon: Boolean = true
    ) : MultiValueEntry(
            definition,
            showLabel,
            showSublabel,
            showNamedValueLabels,
            showIcon
    ){

        val allowsCustomValues = definition.isAllowCustom

        override fun createEntryForNamedValue(namedValue: NamedValue, showLabel: Boolean): Entry = SingleEntryStringEntry(
                definition,
                namedValue,
                predefinedValues = predefinedValues,
                predefinedValueDisplayType = predefinedValueDisplayType,
                showLabel = showLabel,
                showIcon = false
        )
    }

    /**
     * Emitted by getTagsAndSelectionsStream; tagsUpdated marks emissions whose tag list was
     * refreshed.
     */
    data class TagsAndSelections(
            val tags: List<String>,
            val selectedTags: List<String>,
            val tagsUpdated: Boolean = false
    )

    /**
     * Holds several strings, for the parameter's single value or for one named value.
     */
    inner class MultiEntryStringEntry(
            definition: MeasurableParametersDataSource.Definition,
            namedValue: NamedValue? = null,
            isIsolatedNamedValue: Boolean = false,
            predefinedValues: Array<String>? = null,
            predefinedValueDisplayType: PredefinedStringsDisplayType? = null,
            showLabel: Boolean = true,
            showSublabel: Boolean = true,
            showIcon: Boolean = true
    ) : StringEntry(
            definition,
            namedValue,
            isIsolatedNamedValue,
            predefinedValues,
            predefinedValueDisplayType,
            showLabel,
            showSublabel,
            showIcon
    ) {

        /**
         * Writes go to the named value when one is given, otherwise to the parameter itself.
         */
        val consumeValue: Consumer<Optional<Array<String>>> = MultiEntryStringValueConsumer(this, definition, namedValue)

        /**
         * Each refresh signal re-reads the stored string array.
         */
        val valueStream: Observable<Optional<Array<String>>> get() = updateValueSignals.map {
            Optional.fromNullable(_currentValue)
        }

        /**
         * A parameter not yet defined, or a named value without a stored entry, reads as null.
         */
        internal val _currentValue get() = if(namedValue != null){
            _measurableParameters.getDefinedParameter(definition)?.values?.find { it.uri == namedValue.uri }?.stringValues
        }
        else{
            _measurableParameters.getDefinedParameter(definition)?.value?.stringValues
        }
    }

    /**
     * Whole multi-valued string parameter whose named values each hold several strings; children
     * are MultiEntryStringEntry objects without icons.
     */
    inner class MultiEntryMultiValueStringEntry(
            definition: MeasurableParametersDataSource.Definition,
            val predefinedValues: Array<String>? = null,
            val predefinedValueDisplayType: PredefinedStringsDisplayType? = null,
            showLabel: Boolean = true,
            showSublabel: Boolean = true,
            showNamedValueLabels: Boolean = true,
            showIcon: Boolean = true
    ) : MultiValueEntry(
            definition,
            showLabel,
            showSublabel,
            showNamedValueLabels,
            showIcon
    ){

        val allowsCustomValues = definition.isAllowCustom

        override fun createEntryForNamedValue(namedValue: NamedValue, showLabel: Boolean): Entry = MultiEntryStringEntry(
                definition,
                namedValue,
                predefinedValues = predefinedValues,
                predefinedValueDisplayType = predefinedValueDisplayType,
                showLabel = showLabel,
                showIcon = false
        )
    }
}
