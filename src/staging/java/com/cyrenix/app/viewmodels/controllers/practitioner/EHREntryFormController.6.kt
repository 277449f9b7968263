package com.cyrenix.app.viewmodels.controllers.practitioner

import android.graphics.Bitmap
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class EHREntryFormController : ViewControllerBase() {

    @Suppress("SpellCheckingInspection")
    enum class PredefinedStringsDisplayType {
        AUTO, //Choose display type automatically
        DROPDOWN, //Show predefined strings in a dropdown
        RADIOSORCHECKS //Show predefined strings as a list of radio buttons or checks
    }

    /**
     * PublishSubjects keep no value, so a subscriber only sees signals sent after it subscribes;
     * streams built on them start with RxUtils.SIGNAL to get a first value.
     */
    private val _parametersUpdatedSubject = PublishSubject.create<Any>()
    private val _selectedFormElementChangedSubject = PublishSubject.create<Any>()

    inner class ParameterEntryFormElement

    /**
     * The trigger arguments are used only when an explicit visibilityScript is passed; otherwise
     * the definition's script is used with null triggers.
     */
    internal constructor(

        containerId: Int?,
        visibilityScript: String? = null,
        triggerVisibilityCheckOnParametersChanged: Array<String>? = null,
        triggerVisibilityCheckOnSelection: Boolean? = null,

        val entry: Entry,
        val labelsAndIconHidden: Boolean = false

    ) : FormElement (
        configuration = FormElementBaseConfiguration (
            visibilityScript = visibilityScript ?: entry.definition.visibilityScript,
            triggerVisibilityCheckOnParametersChanged = if (visibilityScript != null) triggerVisibilityCheckOnParametersChanged else null,
            triggerVisibilityCheckOnSelection = if (visibilityScript != null) triggerVisibilityCheckOnSelection else null,
            tags = entry.definition.tags.toTypedArray()
        ),
        containerId = containerId
    )

    inner class TextFormElement

    internal constructor(

        config: FormElementBaseConfiguration,
        containerId: Int?,

        private val _initialValue: String?,
        private val _valueScript: String?,
        _triggerTextUpdateOnParametersChanged: Array<String>? = null,
        _triggerTextUpdateOnSelection: Boolean = false,

        val justification: Justification,

        selectable: Boolean,
        private val _selectableImpl: SelectableImpl = SelectableImpl(selectable)

    ) : FormElement (
        configuration = config,
        containerId = containerId
    ), Selectable by _selectableImpl {

        init {
            //Finish initializing the selectable implementation passing
            // the this-reference to it
            _selectableImpl.setActualFormElement(this@TextFormElement)
        }

        private val _textSubject = _valueScript?.let { BehaviorSubject.create<Optional<CharSequence>>() }
        // Declared after _textSubject and the init block because initializers run in source order:
        // the subscription below calls computeText() and _textSubject!! during construction, so
        // the subject must already exist and the selectable implementation must already hold this
        // element.
        private val _textDisposable = _valueScript?.let {

            var watcher = whenScriptShouldExecuteOnParametersChanged(
                triggerVisibilityCheckOnParametersChanged = _triggerTextUpdateOnParametersChanged
            )
            if (_triggerTextUpdateOnSelection) {
                watcher = watcher.mergeWith(_selectedFormElementChangedSubject)
            }
            // The leading signal computes the text once at construction, so the BehaviorSubject
            // always has a value to replay; distinctUntilChanged drops recomputations that give
            // the same text.
            watcher.startWith(RxUtils.SIGNAL)
                .map { computeText() }
                .distinctUntilChanged()
                .subscribe(_textSubject!!::onNext)
        }

        // Without a value script the text is fixed: one emission of _initialValue, absent when it
        // is null.
        val textStream: Observable<Optional<CharSequence>> get() {

            return _textSubject?.hide()
                ?: Observable.just(Optional.fromNullable(_initialValue as CharSequence?))
        }

        // The subscription is stopped before the subject completes, so no recomputation can follow
        // completion.
        override fun onDispose() {
            super.onDispose()
            _textDisposable?.dispose()
            _textSubject?.onComplete()
            _selectableImpl.dispose()
        }
    }

    enum class Justification {
        LEFT, RIGHT, CENTER
    }

    interface Selectable {

        val selectedStream: Observable<Boolean>
        val selectable: Boolean

        val consumeSelectionRequest: Consumer<Any>
        val consumeDeselectionRequest: Consumer<Any>
    }

    inner class ImageFormElement

    internal constructor(

        config: FormElementBaseConfiguration,
        containerId: Int?,

        val imageBytes: ByteArray,

        val justification: Justification,

        selectable: Boolean,
        private val _selectableImpl: SelectableImpl = SelectableImpl(selectable)

    ) : FormElement (
        configuration = config,
        containerId = containerId
    ), Selectable by _selectableImpl {

        init {
            //Finish initializing the selectable implementation passing
            // the this-reference to it
            _selectableImpl.setActualFormElement(this@ImageFormElement)
        }

        override fun onDispose() {
            super.onDispose()
            _selectableImpl.dispose()
        }
    }

    inner class DividerFormElement (

        config: FormElementBaseConfiguration

    ) : FormElement (configuration = config)

    inner class ErrorIndicatorFormElement (

        val errorMessage: CharSequence

    ) : FormElement (configuration = FormElementBaseConfiguration())

    inner class GridRow

    internal constructor (

        val entries: Array<FormElement>
    ) {
        val cellCount get() = entries.size
    }

    inner class GridFormElement

    internal constructor (

        id: Int,
        config: FormElementBaseConfiguration,

        val rows: Array<GridRow>,
        val cellCount: Int,

        internal val allElements: List<FormElement>

    ) : FormElement (
        id = id,
        configuration = config
    ) {
        val rowCount get() = rows.size
    }

    abstract inner class Entry

    internal constructor (

        internal val definition: MeasurableParametersDataSource.Definition,
        internal val namedValue: MeasurableParametersDataSource.NamedValue? = null,

        private val _isIsolatedNamedValue: Boolean = false,
        internal val showLabel: Boolean = true,
        showSublabel: Boolean = true,
        private val _showIcon: Boolean = true

    ) : SimpleDisposable() {

        // Null when the icon is hidden, even if the definition has one.
        val icon: Bitmap? get() = if (_showIcon) definition.icon
                         else null

        // Any entry gaining focus signals the shared subject that text elements with
        // _triggerTextUpdateOnSelection listen to.
        val consumeFocusGainedNotification = Consumer<Any> {
            _selectedFormElementChangedSubject.onNext(RxUtils.SIGNAL)
        }

        // With an isolated named value the label joins both parts, e.g. "Pressure" and "Systolic"
        // give "Pressure: Systolic". The label is absent when showLabel is false.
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

        // Only a whole-parameter entry with a sublabel script gets a live sublabel; all others get
        // an absent one.
        private val _sublabelSubject = if (showSublabel) {
                if (namedValue == null
                    && definition.sublabelScript != null)
                {
                    //The entry for the parameter as a whole defines a
                    // sublabel script, so the sublabel is recomputed
                    // whenever the parameters are updated

                     BehaviorSubject.create<Optional<CharSequence>>().apply {

                         // This subscription is owned by the controller, not the entry, so it runs
                         // until the controller is disposed; after the entry completes the
                         // subject, further onNext calls are ignored.
                         _parametersUpdatedSubject
                             .startWith(RxUtils.SIGNAL)
                             .map { computeSublabel(this@Entry) }
                             .subscribe(this::onNext)
                             .also { this@EHREntryFormController.addDisposable(it) }
                     }
                }
                else null
        }
        else null
        val sublabelStream get() =
            _sublabelSubject?.hide()
                ?: Observable.just(Optional.absent<CharSequence>())

        override fun onDispose() {
            _sublabelSubject?.onComplete()
        }

        // Named-value entries refresh only on changes to their own value, others on any change to
        // the parameter; the leading signal loads the current value immediately.
        protected val updateValueSignals: Observable<Any> get() {

            val signals: Observable<Any> =
                namedValue?.let { namedValue ->

                        whenParameterNamedValueAddedUpdatedOrRemoved(
                            definition = definition,
                            namedValue = namedValue
                        )
                    }
                ?: whenParameterAddedUpdatedOrRemoved(definition = definition)

            return signals
                .startWith(RxUtils.SIGNAL)
        }
    }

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
        // Lazy because createEntryForNamedValue is abstract: calling it from this constructor
        // would run subclass code before the subclass's own properties are initialized. Entries
        // come out in reverse order of definition.namedValues.
        val namedValueEntries by lazy {

            definition.namedValues.reversed()
                .map { createEntryForNamedValue(it, showNamedValueLabels) }
                .toTypedArray()
        }

        protected abstract fun createEntryForNamedValue (

            namedValue: MeasurableParametersDataSource.NamedValue,
            showLabel: Boolean

        ): Entry
    }
}
