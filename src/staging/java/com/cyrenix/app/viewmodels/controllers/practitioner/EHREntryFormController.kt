package com.cyrenix.app.viewmodels.controllers.practitioner

import android.net.Uri
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.common.models.IPatient
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import com.cyrenix.common.models.EHRForm
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.apache.velocity.VelocityContext

/**
 * Controller behind the EHR entry form. It wires the measurable parameters,
 * the form tags and the form element streams together.
 */
class EHREntryFormController private constructor(
        injectables: ViewModelCommonInjectables,
        private val _measurableParametersDataSource: MeasurableParametersDataSource,
        contextDataSingle: Single<ContextData>,
        formStream: Observable<Optional<EHRForm>>
) : ViewControllerBase(injectables.app) {

    /**
     * Shared by all value scripts. Entries that depend on context data are replaced each time new
     * context data arrives.
     */
    private val _baseVelocityContext: VelocityContext

    private lateinit var _allGroups: List<MeasurableParametersDataSource.Group>
    private lateinit var _allGroupsByKey: Map<String, MeasurableParametersDataSource.Group>
    private lateinit var _allGroupsByUri: Map<Uri, MeasurableParametersDataSource.Group>
    private lateinit var _allDefinitions: List<MeasurableParametersDataSource.Definition>
    private lateinit var _allDefinitionsByKey: Map<String, MeasurableParametersDataSource.Definition>
    private lateinit var _allDefinitionsByUri: Map<Uri, MeasurableParametersDataSource.Definition>

    private var _measurableParameters: MeasurableParameters? = null
    private var _patientAccount: IPatientAccount? = null
    private var _encounter: IPatientEncounter? = null
    private var _form: EHRForm? = null
    private var _medicalBusinessUri: Uri? = null
    private var _userUri: Uri? = null
    private var _initialTags: List<String>? = null

    /**
     * Each pair holds an element id and, for grid children, the id of the enclosing grid.
     */
    private val _visibleFormElementIdPairs = mutableSetOf<Pair<Int, Int>>()

    private val _availableParameterTags = mutableListOf<String>()
    private val _selectedParameterTags = mutableSetOf<String>()
    private var _tagsEnabled = true

    private val _defaultDecimalPlaces: Int

    private val _formInitializedSubject = BehaviorSubject.create<Any>()
    private val _visibleFormElementIdsUpdatedSubject = PublishSubject.create<Any>()
    private val _selectedTagsUpdatedSubject = PublishSubject.create<Any>()

    private val _saveTagRequestsSubject = PublishSubject.create<Pair<Uri, Set<String>>>()

    private val _parametersSetSubject = PublishSubject.create<Any>()
    private val _parameterAddedEventsSubject = PublishSubject.create<MeasurableParameters.ParameterAddedEvent>()
    private val _parameterUpdatedEventsSubject = PublishSubject.create<MeasurableParameters.ParameterUpdatedEvent>()
    private val _parameterRemovedEventsSubject = PublishSubject.create<MeasurableParameters.ParameterRemovedEvent>()
    private val _parameterValueDefinitionChangedEventsSubject = PublishSubject.create<MeasurableParameters.ParameterValueDefinitionChangedEvent>()
    private val _parameterChangeSetsSubject = PublishSubject.create<MeasurableParameters.ParameterChangeSet>()
    private val _parametersUpdatedSubject = PublishSubject.create<Any>()

    private val _selectedFormElementChangedSubject = PublishSubject.create<Any>()

    private val _measurableParametersDelegate: MeasurableParameters.Delegate

    init {
        _baseVelocityContext = VelocityContext()
        VelocityHelper.addCommonContextObjects(_baseVelocityContext, VelocityScriptUtils::class.java)
        _baseVelocityContext.put("context", injectables.app)
        _baseVelocityContext.put("currentUser", injectables.app.authenticatedUser)
        _baseVelocityContext.put("currentUserUri", injectables.app.authenticatedUserUri)
        _baseVelocityContext.put("currentMedicalBusiness", injectables.app.authenticatedUserMedicalBusiness)
        _baseVelocityContext.put("currentMedicalBusinessUri", injectables.app.authenticatedUserMedicalBusinessUri)
        // Scripts get a read-only view of the selected tags.
        _baseVelocityContext.put("selectedTags", object : Collection<String> by _selectedParameterTags {})

        // Read once from resources. Used where a numeric parameter defines no decimal places of
        // its own.
        _defaultDecimalPlaces = injectables.app.resources.getInteger(R.integer.mp_parameter_numeric_default_decimal_places)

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

        // Disposing completes every subject, so downstream subscribers get onComplete rather than
        // silently receiving nothing.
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
            val oldMeasurableParameters = _measurableParameters
            // Before switching instances, the old parameters stop reporting to this controller and
            // stop running value scripts, so a replaced instance can no longer push events into
            // the subjects below.
            if (oldMeasurableParameters != null) {
                oldMeasurableParameters.unregisterDelegate(_measurableParametersDelegate)
                oldMeasurableParameters.disableValueScripts()
            }
            // Without supplied parameters the form starts from an empty instance, so
            // `_measurableParameters` is non-null after the first context data arrives.
            val newMeasurableParameters = contextData.measurableParameters ?: MeasurableParameters()
            _measurableParameters = newMeasurableParameters
            _patientAccount = contextData.patientAccount
            _encounter = contextData.encounter
            _initialTags = contextData.initialTags
            // Falls back to the authenticated user's medical business and user when context data
            // gives none.
            _medicalBusinessUri = contextData.medicalBusinessUri ?: authenticatedUserMedicalBusinessUri
            _userUri = contextData.userUri ?: authenticatedUserUri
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
                // Each definition is stored under both its URI string and its key, so scripts can
                // look it up either way. If a key equals another entry's URI string, the later
                // entry wins.
                val definitions: MutableMap<String, DefinitionItem> = LinkedHashMap()
                for (definition in _allDefinitions) {
                    val item = DefinitionItem(definition)
                    definitions[item.uri.toString()] = item
                    definitions[item.key] = item
                }
                put("definitions", definitions)

                val groups: MutableMap<String, GroupItem> = LinkedHashMap()
                for (group in _allGroups) {
                    val item = GroupItem(group)
                    groups[item.uri.toString()] = item
                    groups[item.name] = item
                }
                put("groups", groups)

                val account = contextData.patientAccount
                // Entries are removed, not left as they were, because this context is reused. A
                // previous account, patient or encounter would otherwise stay visible to scripts.
                if (account != null) {
                    put("account", account)
                    val patient: IPatient? = account.patient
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

            // The delegate is registered before value scripts are enabled, and both use the
            // definitions loaded above.
            newMeasurableParameters.registerDelegate(_measurableParametersDelegate)
            newMeasurableParameters.enableValueScripts(_allDefinitions, _baseVelocityContext)

            // `_parametersSetSubject` means the instance was replaced. `_parametersUpdatedSubject`
            // is also signalled so listeners that only refresh values update too.
            _parametersSetSubject.onNext(RxUtils.SIGNAL)
            _parametersUpdatedSubject.onNext(RxUtils.SIGNAL)
        })

        // Handle when form is available/changed.
        addDisposable(formStream.flatMapSingle { form ->
            if (form.isPresent && _patientAccount != null) {
                // A failed tag fetch becomes an empty list, so the form still initializes and the
                // stream keeps running. Tags are null when there is no form or no account yet. The
                // account is read when the form arrives, so a form that comes before context data
                // gets null tags.
                _measurableParametersDataSource.fetchEHRFormTags(form.get().uri, _userUri, _patientAccount!!.uri)
                .onErrorReturnItem(emptyList())
                .map { Pair(form, it) }
            } else {
                Single.just(Pair(form, null))
            }
        }.subscribe { (form, tags) ->
            _form = form.orNull()
            initializeForm(tags)
        })

        // This disposable section is responsible for updating "visible" form elements
        // when certain parameter and/or value changes happened/are available.
        addDisposable(_formInitializedSubject.map {
            // Grid children are flattened next to their grid. Each element is paired with the id
            // of its parent grid, and top-level elements get null.
            _formElements.flatMap { element ->
                if (element is GridFormElement) {
                    (listOf(Pair(element, null)) + element.allElements.map { Pair(it, element.id) })
                }
                else {
                    listOf(Pair(element, null))
                }
            }
        }.switchMap(VisibleElementsMapper(this))
                .distinctUntilChanged(VisibleIdPairsComparator).doOnNext {
            // The set is refilled in place, so holders of this set see the new contents.
            _visibleFormElementIdPairs.run {
                clear()
                addAll(it)
            }

            _visibleFormElementIdsUpdatedSubject.onNext(RxUtils.SIGNAL)
        }.subscribe())

        // Save tag requests one after another.
        _saveTagRequestsSubject.concatMapCompletable { (entityUri, tags) ->
            _measurableParametersDataSource.saveEHRFormTags(entityUri, _userUri, _patientAccount!!.uri, tags.toList())
        }.subscribe()
    }

    /**
     * `allElements` holds the grid's cells flattened. The visibility stream pairs each of them
     * with this grid's id.
     */
    inner class GridFormElement(id: Int,
                                config: FormElementBaseConfiguration,
                                val rows: Array<GridRow>,
                                val cellCount: Int,
                                internal val allElements: List<FormElement>) : FormElement(id, config) {
        /**
         * Derived from `rows`, so it always matches the array. `cellCount` is stored separately.
         */
        val rowCount: Int
            get() = rows.size
    }

}
