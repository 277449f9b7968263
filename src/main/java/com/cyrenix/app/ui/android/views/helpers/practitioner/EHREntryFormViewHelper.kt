/*
 * Builds an Android form UI from EHREntryFormController streams and keeps it in sync in both
 * directions. The helper class fills a tag checkbox group and a RecyclerView whose rows are the
 * controller's visible top-level elements, and rows are only listed while shownStream says the
 * helper is shown. The top-level functions bind one kind of entry each (boolean, date, numeric,
 * alternate units, several string layouts, grid, error) to its views. Each binder subscribes on
 * the main thread to entry.valueStream and writes to a widget only when the value differs, and it
 * sends widget events to entry.consumeValue. All subscriptions go into a CompositeDisposable from
 * the caller, and views that are rebuilt get an extra disposable bag kept in their view tag, which
 * is cleared on each rebind.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.AlertDialogFragment
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.DialogFragmentBase
import com.cyrenix.app.ui.android.views.practitioner.CustomValueSpinner
import com.cyrenix.app.ui.android.views.practitioner.SteppableNumberFieldView
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericValueConfiguration
import com.google.common.base.Optional
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment
import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.common.views.DateEntryView
import com.valvovex.apps.android.cyrenix.views.ViewHelperBase
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Has no public members; all wiring happens in init, and its subscriptions are registered through
 * the base-class helpers addDisposable and subscribeHelperMainThread.
 */
class EHREntryFormViewHelper(
        // Wiring
        recyclerView: RecyclerView,
        topView: View,
        tagsViewGroup: ViewGroup,
        controller: EHREntryFormController,
        // Items
        locale: Locale,
        shownStream: Observable<Boolean>,
        activity: FragmentActivity
) : ViewHelperBase(recyclerView.context) {

    init {
        val boundView = recyclerView
        val context = boundView.context
        // Inflating through a clone wrapped in the dialog theme gives every view created from
        // layoutContext.inflater that theme rather than the activity's.
        val inflater = LayoutInflater.from(context).cloneInContext(
                ContextThemeWrapper(context, R.style.Theme_CyreNix_Dialog)
        )
        // The no-argument Handler is bound to the looper of the thread running this constructor,
        // and bindBooleanEntry later observes clicks on that looper through layoutContext.handler.
        val uiHandler = Handler()


        //////////////////////////////////////////
        /*  Container element adapter setup. */
        val layoutContext = LayoutContext(
                activity,
                boundView.context,
                locale,
                topView,
                inflater,
                uiHandler,
                context.resources.getInteger(R.integer.mp_parameter_entry_boolean_inputs_per_row),
                context.resources.getInteger(R.integer.mp_parameter_entry_numeric_inputs_per_row),
                context.resources.getInteger(R.integer.mp_parameter_entry_string_spinner_inputs_per_row),
                context.resources.getInteger(R.integer.mp_parameter_entry_string_max_aggregate_label_length_for_radios),
                context.resources.getInteger(R.integer.mp_parameter_entry_string_radio_character_width),
                context.getString(R.string.text_custom),
                context.resources.getInteger(R.integer.mp_parameter_entry_date_inputs_per_row),
                context.resources.getString(R.string.text_specify_custom_value_radio),
                context.resources.getInteger(R.integer.mp_parameter_numeric_default_decimal_places),
                ResourcesCompat.getColor(context.resources, R.color.medium_teal_50pc, context.theme),
                ResourcesCompat.getColor(context.resources, android.R.color.transparent, context.theme)
        )

        // The subscriptions below capture this flag; while it is false the adapter's list stays
        // empty even when form elements arrive, and they are listed once shownStream emits true.
        var helperIsShown = false

        // Starts from an empty group so that only checkboxes created below are children, because
        // the loop further down casts every child to CheckBox.
        tagsViewGroup.removeAllViews()
        // Tag click subscriptions have their own bag, which is cleared whenever the tags are
        // rebuilt so removed checkboxes stop sending toggles; the bag itself is tied to the
        // helper's lifetime.
        val tagsDisposeBag = CompositeDisposable()
        addDisposable(tagsDisposeBag)
        subscribeHelperMainThread(controller.getTagsAndSelectionsStream(), Consumer { tagsAndSelections ->
            if (tagsAndSelections.tagsUpdated) {
                tagsDisposeBag.clear()
                tagsViewGroup.removeAllViews()

                // Will be visible below
                if (tagsAndSelections.tags.isEmpty()) {
                    tagsViewGroup.visibility = View.GONE
                } else {
                    for (tag in tagsAndSelections.tags) {
                        val formCheckBoxView = inflater.inflate(R.layout.checkbox_parameter_tag, tagsViewGroup, false) as CheckBox
                        tagsViewGroup.addView(formCheckBoxView)
                        formCheckBoxView.text = tag

                        // A click sends the tag's text to the controller as a toggle request; the
                        // box's shown state is then set by the loop below from selectedTags on the
                        // next emission.
                        tagsDisposeBag.add(RxView.clicks(formCheckBoxView).map({ _ -> tag }).subscribe(controller.consumeToggleTagRequest))
                    }
                    tagsViewGroup.visibility = View.VISIBLE
                }
            }
            // Runs on every emission, so check states always follow selectedTags; for example
            // selectedTags containing only "A" checks the box labelled A and unchecks all others.
            for (childView in tagsViewGroup.children) {
                val formCheckBoxView = childView as CheckBox
                formCheckBoxView.isChecked = tagsAndSelections.selectedTags.contains(formCheckBoxView.text)
            }
        })

        ////////////////////////////
        // Layout manager


        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)

            itemAnimator = DefaultItemAnimator()
            // When a recycled row still holds focus, focus moves to topView and the keyboard is
            // hidden before the holder is reused for another element.
            setRecyclerListener { holder ->

                // remove focus to trigger on blur to attached views
                val itemView = holder.itemView
                if (itemView.hasFocus()) {
                    itemView.clearFocus()
                    topView.requestFocus()
                    Utils.hideSoftKeyboard(topView, topView.context)
                }
            }
        }

        // This situation is nearly like having databinding
        val controllerItemList = ArrayList<EHREntryFormController.FormElement>()
        // controllerItemList holds every element the controller sent; rootItemList is the list
        // handed to the adapter and holds only the visible ones, and only while the helper is
        // shown.
        val rootItemList = ArrayList<EHREntryFormController.FormElement>()
        // Appends rather than replaces, so every caller clears rootItemList first; an element with
        // visible false gets no row.
        val loadRootItemsList = {
            rootItemList.addAll(controllerItemList.filter { item -> item.visible })
        }
        // The same rootItemList instance given here is edited in place below and followed by
        // notifyDataSetChanged, never swapped for a new list.
        val containerAdapter = EntryContainerAdapter(rootItemList, layoutContext)
        recyclerView.adapter = containerAdapter

        // TODO: May need to diff.
        subscribeHelperMainThread(controller.getFormElementsStream(),
                Consumer { items ->

                    controllerItemList.clear()
                    // Each emission replaces the whole element list, and every row is redrawn
                    // through notifyDataSetChanged.
                    controllerItemList.addAll(items)
                    rootItemList.clear()

                    if (helperIsShown) {
                        loadRootItemsList()
                    }

                    containerAdapter.notifyDataSetChanged()
                })

        // The signal carries no data; the visible subset is recomputed from the last
        // controllerItemList using each item's visible flag.
        subscribeHelperMainThread(controller.getTopLevelFormElementVisibilityChangeSignalsStream(), Consumer<Any?> { _ ->
            rootItemList.clear()
            if (helperIsShown) {
                loadRootItemsList()
            }
            containerAdapter.notifyDataSetChanged()
        })


        // Subscribed directly rather than through subscribeHelperMainThread, so it runs on the
        // thread shownStream emits on; emitting false empties rootItemList and the list shows no
        // rows.
        addDisposable(shownStream.subscribe(Consumer { shown ->
            helperIsShown = shown

            rootItemList.clear()
            if (shown) {
                loadRootItemsList()
            }
            containerAdapter.notifyDataSetChanged()
        }))

    }
}

internal fun <T> CompositeDisposable.addSubscription(stream: Observable<T>,
                                                     consumer: Consumer<in T>) {
    // Every binder subscribes through this, so widget updates and calls into the entry's consumers
    // run on the main thread wherever the stream emits.
    add(stream.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer))
}

/**
 * Decides whether a set of string options fits as a row of radio buttons. Each label counts its
 * length plus radioCharacterWidth, and a custom option adds the custom label's length plus one
 * more width. For example, with a width of 4, labels "Yes" and "No" and no custom option total
 * 3+4+2+4 = 13, which fits when the maximum is 13 or more.
 */
internal fun evaluateAggregateLabelLength(strings: Array<String>, allowCustom: Boolean, layoutContext: LayoutContext): Boolean {
    val totalWidth: Int = strings.asSequence().fold(0, { total, next -> total + next.length + layoutContext.radioCharacterWidth }) +
            if (allowCustom) (layoutContext.customValueRadioLabel.length + layoutContext.radioCharacterWidth) else 0
    return totalWidth <= layoutContext.stringMaxAggregateLabelLengthForRadios
}

/**
 * Reuses the bag stored in the container's tag when it is still live and clears it. Otherwise it
 * creates a new bag, stores it in the tag and adds it to compositeDisposable, so disposing that
 * also disposes this one. The tag must be null or a CompositeDisposable, or the cast throws.
 */
private fun getContainerDisposables(container: View,
                                    compositeDisposable: CompositeDisposable): CompositeDisposable {
    val containerDisposables = (container.tag as CompositeDisposable?)?.takeIf({ !it.isDisposed })?.apply { clear() }
            ?: CompositeDisposable().also { container.tag = it; compositeDisposable.add(it) }
    // A disposed CompositeDisposable disposes anything added to it at once, so the bag returned
    // must still be live for new bindings to work.
    check(!containerDisposables.isDisposed)
    return containerDisposables
}

internal fun bindBooleanEntry(view: View,
                              entry: EHREntryFormController.BooleanEntry,
                              layoutContext: LayoutContext,
                              compositeDisposable: CompositeDisposable) {

    // Binds a yes/no radio group whose value is true, false or unset.
    val booleanRadioGroup = view.findViewById<RadioGroup>(R.id.radiogroup_parameter_boolean)
    val booleanYesRadioButton = view.findViewById<RadioButton>(R.id.radiobutton_parameter_yes)
    val booleanNoRadioButton = view.findViewById<RadioButton>(R.id.radiobutton_parameter_no)

    // Buttons are changed only when they differ from the model value, so an echo of this view's
    // own click does not toggle the group again.
    compositeDisposable.addSubscription(entry.valueStream, Consumer<Optional<Boolean>>({
        val value = it.orNull()
        when (value) {
            // An absent value clears the group, and this happens only if one of the two buttons is
            // checked.
            null -> if (booleanYesRadioButton.isChecked || booleanNoRadioButton.isChecked) booleanRadioGroup.clearCheck()
            true -> if (!booleanYesRadioButton.isChecked) booleanYesRadioButton.isChecked = true
            else -> if (!booleanNoRadioButton.isChecked) booleanNoRadioButton.isChecked = true
        }
    }))

    // Holds the last value sent by a click so that a second click on the same button can become
    // null; only clicks on this view update it.
    var currentValue: Boolean? = null

    val observable: Observable<Optional<Boolean>> =
            RxView.clicks(booleanYesRadioButton).map({ booleanYesRadioButton })
                    .mergeWith(RxView.clicks(booleanNoRadioButton).map({ booleanNoRadioButton }))
                    .doOnNext({
                        // Each click moves focus to topView and hides the keyboard, so a text
                        // field elsewhere in the form loses focus before the answer is sent.
                        layoutContext.apply { topView.requestFocus(); Utils.hideSoftKeyboard(topView, topView.context) }
                    }).observeOn(AndroidSchedulers.from(layoutContext.handler.looper))
                    .map({
                        // Clicking the already selected answer again clears it.
                        val value = if (it === booleanYesRadioButton) {
                            // For example, with currentValue true a click on Yes gives null, and
                            // with null or false it gives true; No works the same way with false.
                            currentValue.let({ if (it == true) null else true })
                        } else {
                            currentValue.let({ if (it == false) null else false })
                        }
                        Optional.fromNullable(value)
                    })
                    .doOnNext({ currentValue = it.orNull() })
    // An absent Optional tells the controller that the answer was cleared.
    compositeDisposable.addSubscription(observable, entry.consumeValue)
}

internal fun bindDateEntry(view: View,
                           entry: EHREntryFormController.DateEntry,
                           layoutContext: LayoutContext,
                           compositeDisposable: CompositeDisposable) {
    // The locale is set before any date is bound, so the first value is shown in it.
    val dateEntryView = view.findViewById<DateEntryView>(R.id.dateentry).apply { setLocale(layoutContext.locale) }

    compositeDisposable.addSubscription(entry.valueStream, Consumer<Optional<Date>>({
        val date = it.orNull()
        // Only a differing date is written, so the view's own change coming back through
        // valueStream does not reset it.
        if (!Utils.areObjectsEqual(dateEntryView.date, date)) {
            dateEntryView.date = date
        }
    }))
    compositeDisposable.addSubscription(dateEntryView.dateChanges(), entry.consumeValue)
    // Picker dialogs the view asks for are shown on the activity from layoutContext.
    compositeDisposable.addSubscription(dateEntryView.showDatePickerDialogFragmentRequests(), Consumer<DatePickerDialogFragment>({ it.show(layoutContext.activity) }))
    // Only focus gains (true) are reported; focus losses are filtered out.
    compositeDisposable.addSubscription(dateEntryView.focusChanges().filter { it }, entry.consumeFocusGainedNotification)
}

internal fun bindNumericEntry(view: View,
                              entry: EHREntryFormController.NumericEntry,
                              numericEntryMixin: EHREntryFormController.NumericEntryMixin,
                              layoutContext: LayoutContext,
                              compositeDisposable: CompositeDisposable) {
    val parameterValueStepper = view.findViewById<SteppableNumberFieldView>(R.id.widget_number_field)

    // The stepper flag comes from the entry once per bind and is not tied to any stream.
    parameterValueStepper.showSteppers(entry.showSteppers)

    compositeDisposable.addSubscription(entry.valueStream, Consumer<Optional<BigDecimal>>({
        val value = it.orNull()
        if (parameterValueStepper.value != value) parameterValueStepper.setValue(value, false)
    }))
    // skipInitialValue drops the value the widget holds at subscription time, so binding alone
    // does not send the stepper's current value to the model.
    compositeDisposable.addSubscription(parameterValueStepper.valuesChanges().skipInitialValue(), entry.consumeValue)
    compositeDisposable.addSubscription(parameterValueStepper.focusChanges().filter { it }, entry.consumeFocusGainedNotification)
    // Applied again on every change of the active configuration, for example after an alternate
    // unit is chosen.
    compositeDisposable.addSubscription(entry.activeConfigurationStream, Consumer<Optional<NumericValueConfiguration>> {
        val configuration: NumericValueConfiguration? = it.orNull()
        parameterValueStepper.apply {
            // All limits are first reset to null, so no default, bound or step from the previous
            // configuration remains while the new ones are set.
            setDefaultValue(null)
            setMinimumValue(null)
            setMaximumValue(null)
            setStepValue(null)

            setDefaultValue(configuration?.defaultValue)
            setMinimumValue(configuration?.minimumValue)
            setMaximumValue(configuration?.maximumValue)
            setStepValue(configuration?.stepValue)
            // With no configuration, or no value in it, these fall back to the mixin's integerOnly
            // flag and the layout's default number of decimal places.
            setIntegerOnly(configuration?.integerOnly ?: numericEntryMixin.integerOnly)
            setDecimalPlaces(configuration?.decimalPlaces ?: layoutContext.defaultDecimalPlaces)
            // Significant figures are set only when the configuration has them; otherwise the
            // stepper keeps whatever it had before.
            configuration?.significantFigures?.toInt()?.let { setSignificantFigures(it) }
        }
    })
}

/**
 * Shows up to two alternate units: configuration index 0 is never shown here, and indexes 1 and 2
 * fill the two text views. For example, an array of size 2 shows only the first text view.
 */
internal fun bindNumericEntryAlternateUOMs(view: View, entry: EHREntryFormController.NumericEntryMixin, compositeDisposable: CompositeDisposable) {
    val altUOM1TextViewOptional: TextView? = view.findViewById(R.id.textview_altuom1)
    val altUOM2TextViewOptional: TextView? = view.findViewById(R.id.textview_altuom2)

    compositeDisposable.addSubscription(entry.valueConfigurationsStream, Consumer<Array<NumericValueConfiguration>> {
        // clear what we have
        altUOM1TextViewOptional?.let {
            it.text = null
            it.visibility = View.GONE
            it.tag = null
        }
        altUOM2TextViewOptional?.let {
            it.text = null
            it.visibility = View.GONE
            it.tag = null
        }

        // Assign again
        if (it.size >= 2) {
            val configuration = it[1]
            altUOM1TextViewOptional?.let { textView ->
                textView.text = configuration.uomDisplayText
                // The tag holds the configuration that a click on this view sends to the
                // controller.
                textView.tag = configuration
                textView.visibility = View.VISIBLE
            }
        }
        if (it.size >= 3) {
            val configuration = it[2]
            altUOM2TextViewOptional?.let { textView ->
                textView.text = configuration.uomDisplayText
                textView.tag = configuration
                textView.visibility = View.VISIBLE
            }
        }
    })

    // Either text view may be absent from the layout, and only the views present get a click
    // binding.
    for (textView in arrayOf(altUOM1TextViewOptional, altUOM2TextViewOptional)) {
        if (textView != null) {
            val observable = RxView.clicks(textView)
                    .filter({ textView.tag != null })
                    .map({ textView.tag as NumericValueConfiguration })
            compositeDisposable.addSubscription(observable, entry.consumeAlternateNumericValueConfiguration)
        }
    }
}

private fun bindStringEntryForMultiInputs(container: ViewGroup,
                                          entry: EHREntryFormController.MultiEntryStringEntry,
                                          @LayoutRes layoutResId: Int,
                                          layoutContext: LayoutContext,
                                          compositeDisposable: CompositeDisposable,
                                          extractStringEntryValues: (ViewGroup) -> Array<String?>,
                                          listenersBinder: (View, String?, Int, Array<String?>, CompositeDisposable) -> Unit) {

    // Inputs are rebuilt in place, so their subscriptions go into the container's reusable bag
    // rather than straight into compositeDisposable.
    val containerDisposables = getContainerDisposables(container, compositeDisposable)
    // Set by the last input's add button and reset by every new value from the stream, so an extra
    // empty input lasts only until the model sends new values.
    var includeEmptyInputField = false

    val emptyInputFieldTrigger: PublishSubject<Any> = PublishSubject.create<Any>()
    // Completes the trigger when the caller's bag is disposed, which ends the inner stream started
    // by switchMap.
    compositeDisposable.add(Disposables.fromRunnable { emptyInputFieldTrigger.onComplete() })

    // True for the first layout and after each add request, so the inputs are rebuilt even when
    // the values would match.
    var forceLayout = true

    // startWith lets each new value through at once, and each later trigger signal replays the
    // same values with forceLayout set; switchMap drops the previous value's trigger subscription
    // when a new value arrives.
    val observable = entry.valueStream.doOnNext({
        includeEmptyInputField = false
    }).switchMap({ values ->
        emptyInputFieldTrigger.doOnNext({ forceLayout = true }).startWith(RxUtils.SIGNAL)
                .map({ values })
    })
    compositeDisposable.addSubscription(observable, Consumer<Optional<Array<String>>> { optional ->
        val values: Array<String?> = optional.orNull() as Array<String?>? ?: arrayOf()
        // An empty trailing input is shown on request, or when there are no values at all.
        val shownValues: Array<String?> = if (includeEmptyInputField || values.isEmpty()) values + arrayOf<String?>(null) else values
        // Child 0 is the header; the inputs follow it.
        val inputCount = container.childCount - 1
        // Values typed into the inputs come back through the stream, so the inputs are only rebuilt when they differ.
        if (!forceLayout && shownValues.size == inputCount && shownValues.contentEquals(extractStringEntryValues(container))) {
            return@Consumer
        }
        forceLayout = false
        // Listeners of the previous inputs are dropped before rebinding, so each input keeps only
        // the listeners bound below.
        containerDisposables.clear()

        if (inputCount > shownValues.size) {
            // For example, with 4 inputs and 2 values this removes 2 views starting at child 3,
            // and children 1 and 2 are kept and rebound.
            container.removeViews(shownValues.size + 1, inputCount - shownValues.size)
        }
        // For example, with 1 input and 3 values this adds 2 inputs; nothing is added when there
        // are already enough.
        for (i in inputCount until shownValues.size) {
            container.addView(layoutContext.inflater.inflate(layoutResId, container, false))
        }

        // Every input's listener writes into this one shared copy at its own index, so an edit
        // sends the full list with only that slot changed.
        val valuesCopy = shownValues.copyOf()
        shownValues.forEachIndexed { index, value ->
            val singleView = container.getChildAt(index + 1)
            listenersBinder(singleView, value, index, valuesCopy, containerDisposables)

            val isLast = index == shownValues.size - 1
            val addOrDeleteButton: View? = singleView.findViewById(R.id.imagebutton_add_or_delete)
            if (addOrDeleteButton != null) {
                containerDisposables.addSubscription(RxView.clicks(addOrDeleteButton), Consumer<Any> {
                    // The last input's button adds an input, and any other input's button deletes
                    // its own input.
                    if (isLast) {
                        // Show one more, empty input.
                        includeEmptyInputField = true
                        emptyInputFieldTrigger.onNext(RxUtils.SIGNAL)
                    } else {
                        // Reads the current inputs rather than the model, so text that is still
                        // being debounced is kept; for example, inputs a, b, c and a delete at
                        // index 1 send [a, c].
                        val remaining = extractStringEntryValues(container).filterIndexed { i, _ -> i != index }
                        entry.consumeValue.accept(Optional.fromNullable(if (remaining.isEmpty()) null else remaining.toTypedArray() as Array<String>))
                    }
                })
            }
        }
    })
}

internal fun bindStringEntryForSingleEditText(container: ViewGroup,
                                              entry: EHREntryFormController.SingleEntryStringEntry,
                                              layoutContext: LayoutContext,
                                              compositeDisposable: CompositeDisposable) {
    val view: View
    // Counts the inputs after the header at child 0.
    val index = container.childCount - 1
    // Reuses child 1 when it exists and removes any extra inputs left by an earlier multi-input
    // binding; for example, 3 inputs give index 3 and remove children 2 and 3.
    if (index < 1) {
        view = layoutContext.inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_edittext_one, container, false)
        container.addView(view)
    } else {
        view = container.getChildAt(1)
        if (index >= 2) {
            container.removeViews(2, index - 1)
        }
    }

    val parameterValueEditText = view.findViewById<EditText>(R.id.edittext_parameter_value)
    val parameterValueTextView: TextView = parameterValueEditText

    // Seeded from the field, so a first model value equal to the existing text does not call
    // setText.
    var currentValue: String? = Utils.getFieldValue(parameterValueTextView)

    compositeDisposable.addSubscription(entry.valueStream, object : Consumer<Optional<String>> {
        override fun accept(value: Optional<String>?) {
            val strVal: String? = value?.orNull()
            // setText is called only when the model value differs from the last known text.
            if (currentValue != strVal) {
                currentValue = strVal
                parameterValueEditText.setText(strVal)
            }
        }
    })
    // Typing is debounced by 250 ms, so only the text after a pause is sent; currentValue records
    // it, so the same value coming back from the model does not call setText again.
    compositeDisposable.addSubscription(RxTextView.afterTextChangeEvents(parameterValueTextView).skipInitialValue()
            .debounce(250, TimeUnit.MILLISECONDS)
            .map({ Optional.fromNullable(Utils.getFieldValue(it.view())) })
            .doOnNext({ currentValue = it.orNull() }), entry.consumeValue)
    compositeDisposable.addSubscription(RxView.focusChanges(parameterValueEditText).filter { it }, entry.consumeFocusGainedNotification)
    // A single value has no add or delete action, so the button is hidden.
    view.findViewById<View>(R.id.imagebutton_add_or_delete).visibility = View.GONE
}

internal fun bindStringEntryForMultiEditText(container: ViewGroup,
                                             entry: EHREntryFormController.MultiEntryStringEntry,
                                             layoutContext: LayoutContext,
                                             compositeDisposable: CompositeDisposable) {
    bindStringEntryForMultiInputs(container = container,
            entry = entry,
            layoutResId = R.layout.layout_notes_mp_parameter_string_input_edittext_one,
            layoutContext = layoutContext,
            compositeDisposable = compositeDisposable,
            extractStringEntryValues = ::extractStringEntryEditTextValues,
            listenersBinder = { view: View, value: String?, index: Int, valuesCopy: Array<String?>, containerDisposables: CompositeDisposable ->
                val parameterValueEditText = view.findViewById<EditText>(R.id.edittext_parameter_value)
                parameterValueEditText.setText(value)

                val observable =
                        RxTextView.afterTextChangeEvents(parameterValueEditText).skipInitialValue()
                                .debounce(250, TimeUnit.MILLISECONDS)
                                .doOnNext(Consumer { Utils.addToStringArray(Utils.getFieldValue(it.view()), index, valuesCopy) })
                                .map({
                                    // When Utils.areAllElementsBlank reports the array as blank,
                                    // an absent value is sent; otherwise the shared array itself
                                    // is sent, with null slots included.
                                    Optional.fromNullable<Array<String>>(if (Utils.areAllElementsBlank(valuesCopy)) null else valuesCopy as Array<String>)
                                })
                containerDisposables.addSubscription(observable, entry.consumeValue)

                containerDisposables.addSubscription(RxView.focusChanges(parameterValueEditText)
                        .filter { it }, entry.consumeFocusGainedNotification)
            })
}

/**
 * Reads one value per input and skips the header at index 0. Empty text becomes null so that it
 * matches the null slot of an empty trailing input in the comparison made by
 * bindStringEntryForMultiInputs.
 */
internal fun extractStringEntryEditTextValues(container: ViewGroup): Array<String?> =
        container.children
                .filterIndexed { index, _ -> index > 0 }
                .map { it.findViewById<EditText>(R.id.edittext_parameter_value).text?.toString()?.takeIf { "" != it } }
                .toList()
                .toTypedArray()

internal fun bindStringEntryForSingleSpinner(container: ViewGroup,
                                             entry: EHREntryFormController.SingleEntryStringEntry,
                                             layoutContext: LayoutContext,
                                             compositeDisposable: CompositeDisposable) {
    val view: View
    // Same reuse rule as the single edit text: child 1 is reused, and any inputs after it are
    // removed.
    val index = container.childCount - 1
    if (index < 1) {
        view = layoutContext.inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_spinner_one, container, false)
        container.addView(view)
    } else {
        view = container.getChildAt(1)
        if (index >= 2) {
            container.removeViews(2, index - 1)
        }
    }
    val spinner = view.findViewById<CustomValueSpinner>(R.id.spinner_parameter_value)
    val editImageButton = view.findViewById<ImageButton>(R.id.imagebutton_edit)

    compositeDisposable.addSubscription(entry.valueStream, Consumer<Optional<String>> { optional ->
        val value = optional.orNull()
        if (spinner.selectedValue != value) {
            spinner.setValue(value)
        }
        // Applied on every emission, so the edit button follows allowsCustomValues each time the
        // value is bound.
        editImageButton.visibility = if (entry.allowsCustomValues) View.VISIBLE else View.GONE
    })
    // skipInitialValue keeps the binding from sending the spinner's existing selection to the
    // model.
    compositeDisposable.addSubscription(spinner.changes().skipInitialValue(), entry.consumeValue)
    // A dialog opened from the spinner itself sends its accepted text, and a canceled dialog
    // completes empty, so nothing reaches consumeValue.
    compositeDisposable.addSubscription(spinner.showCustomValueDialogRequests().flatMapMaybe { retrieveCustomValueFromDialog(spinner.selectedValue, entry.predefinedValues, layoutContext.activity) }, entry.consumeValue)
    if (entry.allowsCustomValues) {
        // The edit button opens the same dialog with the current selection, and it is wired only
        // when custom values are allowed.
        compositeDisposable.addSubscription(RxView.clicks(editImageButton).flatMapMaybe { retrieveCustomValueFromDialog(spinner.selectedValue, entry.predefinedValues, layoutContext.activity) }, entry.consumeValue)
    }
    view.findViewById<View>(R.id.imagebutton_add_or_delete).visibility = View.GONE
}

internal fun bindStringEntryForMultiSpinner(container: ViewGroup,
                                            entry: EHREntryFormController.MultiEntryStringEntry,
                                            layoutContext: LayoutContext,
                                            compositeDisposable: CompositeDisposable) {
    bindStringEntryForMultiInputs(container = container,
            entry = entry,
            layoutResId = R.layout.layout_notes_mp_parameter_string_input_spinner_one,
            layoutContext = layoutContext,
            compositeDisposable = compositeDisposable,
            extractStringEntryValues = ::extractStringEntrySpinnerValues,
            listenersBinder = { view: View, value: String?, index: Int, valuesCopy: Array<String?>, containerDisposables: CompositeDisposable ->
                val spinner = view.findViewById<CustomValueSpinner>(R.id.spinner_parameter_value)
                spinner.setValue(value)

                // Selections from the list and custom values from the dialog both update this input's value.
                val observable = spinner.changes().skipInitialValue()
                        .mergeWith(spinner.showCustomValueDialogRequests()
                                .flatMapMaybe { retrieveCustomValueFromDialog(spinner.selectedValue, entry.predefinedValues, layoutContext.activity) })
                        .doOnNext { Utils.addToStringArray(it.orNull(), index, valuesCopy) }
                        .map({
                            // When Utils.areAllElementsBlank reports the array as blank, an absent
                            // value is sent; otherwise the shared array with this input's slot
                            // updated is sent.
                            Optional.fromNullable<Array<String>>(if (Utils.areAllElementsBlank(valuesCopy)) null else valuesCopy as Array<String>)
                        })
                containerDisposables.addSubscription(observable, entry.consumeValue)
            })
}

/**
 * Reads each input's selected value directly, skipping the header at index 0.
 */
internal fun extractStringEntrySpinnerValues(container: ViewGroup): Array<String?> =
        container.children
                .filterIndexed { index, _ -> index > 0 }
                .map { it.findViewById<CustomValueSpinner>(R.id.spinner_parameter_value).selectedValue }
                .toList()
                .toTypedArray()

internal fun bindStringEntryForCheckBoxes(view: View,
                                          entry: EHREntryFormController.MultiEntryStringEntry,
                                          layoutContext: LayoutContext,
                                          compositeDisposable: CompositeDisposable) {
    // The checkboxes are built from predefinedValues on the first value of this binding; later
    // values only sync their checked states.
    val container = view.findViewById<ViewGroup>(R.id.layout_checkbox_container)
    val containerDisposables = getContainerDisposables(container, compositeDisposable)

    var forceLayout = true

    compositeDisposable.addSubscription(entry.valueStream, Consumer<Optional<Array<String>>> { optional ->
        val selectedValues: Array<String> = optional.orNull() ?: emptyArray()
        if (forceLayout) {
            forceLayout = false
            containerDisposables.clear()
            container.removeAllViews()
            for (label in entry.predefinedValues ?: emptyArray()) {
                val checkBox = CheckBox(container.context)
                checkBox.text = label
                container.addView(checkBox)
                // A click sends every checked label in container order, or absent when none is
                // checked; for example, labels A, B and C with A and C checked send [A, C].
                containerDisposables.addSubscription(RxView.clicks(checkBox).map({
                    val values = extractStringEntryCheckBoxValues(container)
                    Optional.fromNullable(if (values.isEmpty()) null else values)
                }), entry.consumeValue)
            }
        }
        for (child in container.children) {
            val checkBox = child as? CheckBox ?: continue
            // Boxes are matched to selected values by their label text, so a selected value that
            // is not among the predefined labels checks nothing.
            val shouldBeChecked = checkBox.text.toString() in selectedValues
            if (checkBox.isChecked != shouldBeChecked) checkBox.isChecked = shouldBeChecked
        }
    })
}

/**
 * Children that are not CheckBoxes are skipped, and labels come back in container order.
 */
internal fun extractStringEntryCheckBoxValues(container: ViewGroup): Array<String> =
        container.children
                .filter { (it as? CheckBox)?.isChecked ?: false }
                .map { (it as CheckBox).text.toString() }
                .toList()
                .toTypedArray()

internal fun bindStringEntryForRadioButtons(view: View, entry: EHREntryFormController.SingleEntryStringEntry, layoutContext: LayoutContext, compositeDisposable: CompositeDisposable) {
    // Buttons are built from predefinedValues on the first value of this binding, and their
    // checked states are then set by the loop below from the model value.
    val container = view.findViewById<ViewGroup>(R.id.layout_radiobuttons_container)
    val containerDisposables = getContainerDisposables(container, compositeDisposable)
    var forceLayout = true
    var currentValue: String? = null

    compositeDisposable.addSubscription(entry.valueStream, Consumer<Optional<String>> { optional ->
        val value = optional.orNull()
        if (forceLayout) {
            forceLayout = false
            containerDisposables.clear()
            container.removeAllViews()
            for (label in entry.predefinedValues ?: emptyArray()) {
                val radioButton = RadioButton(container.context)
                radioButton.text = label
                container.addView(radioButton)
                containerDisposables.addSubscription(RxView.clicks(radioButton).map({
                    // Clicking the selected button again clears the selection.
                    val newValue = if (currentValue == label) null else label
                    currentValue = newValue
                    Optional.fromNullable(newValue)
                }), entry.consumeValue)
            }
        }
        // Synced from the model on every emission, so the next click compares against the value
        // the controller holds.
        currentValue = value
        for (child in container.children) {
            val radioButton = child as? RadioButton ?: continue
            // At most the button whose text equals the value is checked, and all other buttons are
            // unchecked.
            val shouldBeChecked = radioButton.text.toString() == value
            if (radioButton.isChecked != shouldBeChecked) radioButton.isChecked = shouldBeChecked
        }
    })
}

/**
 * Shows the dialog on each subscription. It succeeds with the custom value when the dialog's text
 * is accepted, and completes empty when the dialog is canceled.
 */
internal fun retrieveCustomValueFromDialog(initialValue: String?, predefinedValues: Array<String>?, activity: FragmentActivity): Maybe<Optional<String>> {
    // Nothing runs until the Maybe is subscribed, so each flatMapMaybe call above opens its own
    // dialog.
    return Maybe.create<Optional<String>> { emitter ->
        val builder = CustomValueDialogFragment.Builder(R.id.dialogCode_customValue)
        builder.setInitialText(initialValue)
        // The predefined values go to the dialog as a list, or null when the entry has none.
        builder.setPredefinedValues(predefinedValues?.toList())
        (builder.build() as CustomValueDialogFragment)
                .setDelegate(DialogResultAdapter(emitter))
                .show(activity)
    }
}

/**
 * Binds values from a grid EHR entry form element to subviews of a grid view.
 *
 * @param view must be a [GridLayout]
 * @throws IllegalStateException if `view` is not a [GridLayout]
 * @see EHREntryFormController.GridFormElement
 */
fun bindGrid(view: View,
             entry: EHREntryFormController.GridFormElement,
             layoutContext: LayoutContext,
             compositeDisposable: CompositeDisposable
) {

    val grid = view as? GridLayout ?: throw IllegalStateException("bindGrid: view must be a GridLayout")

    // Will the grid be recreated from scratch?
    val isClear = (grid.tag as Int?).let { value -> (value == null || value != entry.id) }

    // The grid's tag holds the id of the element bound last. The same id reuses the existing
    // children, while a different id, or none, removes all children and inflates new ones.
    if (isClear) {
        grid.removeAllViews()
    }

    // Children are found by rowIndex * cellCount + columnIndex, so reuse needs every row to have
    // added its cells in order; for example, with 3 cells, row 1, column 2 is child 5.
    grid.columnCount = entry.cellCount
    grid.rowCount = entry.rows.size
    grid.tag = entry.id

    // Layout and bind views.
    var i = 0
    for (row in entry.rows) {
        // Rows and cells are numbered in the order they appear in the element.
        val rowIndex = i++
        var j = 0
        for (element in row.entries) {
            // Layout view.
            val type = EntryViewType.resolveForFormElement(element) { strs, allowCustom ->
                evaluateAggregateLabelLength(strs, allowCustom, layoutContext)
            }
            val columnIndex = j++
            val childView = if (!isClear)
                grid.getChildAt(rowIndex * entry.cellCount + columnIndex)
            else {
                layoutContext.inflater.inflate(type.layoutResId, grid, false).also {
                    // A width of 0 with column weight 1.0 shares the row's width evenly between
                    // cells; a height of -2 is WRAP_CONTENT.
                    val spec = GridLayout.LayoutParams(GridLayout.spec(rowIndex), GridLayout.spec(columnIndex, 1.0f)).apply {
                        width = 0
                        height = -2
                    }
                    it.layoutParams = spec
                    grid.addView(it)
                }
            }
            // Bind view.
            type.createViewHolder(childView, layoutContext, true).let {
                // The holder goes into compositeDisposable, so its bindings end when the caller
                // disposes it.
                compositeDisposable.add(it as Disposable)
                it.bindToFormElement(element)
                // Each cell follows its own element's visible stream, and a hidden cell is set to
                // GONE.
                it.subscribeTo(element.visibleStream, Consumer<Boolean> { isVisible -> childView.visibility = if (isVisible) View.VISIBLE else View.GONE })
            }
        }
    }
}

fun bindError(view: View, entry: EHREntryFormController.ErrorIndicatorFormElement, layoutContext: LayoutContext, compositeDisposable: CompositeDisposable) {
    // Each click on the view opens an alert that shows the element's error message as text.
    compositeDisposable.addSubscription(RxView.clicks(view), Consumer<Any> {
        AlertDialogFragment.Builder(R.id.dialogCode_errorAlert)
                .setDialogMessage(entry.errorMessage.toString())
                .build<AlertDialogFragment>().show(layoutContext.activity, AlertDialogFragment.TAG)
    })
}
