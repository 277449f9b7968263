package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.db.mp.MeasurableParametersDataSource.NamedValue
import com.cyrenix.common.models.EHRForm
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import javax.inject.Inject
import javax.inject.Singleton

// This file holds one part of EHREntryFormController: its string and multi-value entry types,
// the tags-and-selections holder and the factory that creates the controller.
// Members used here but declared in other parts:
//   private constructor EHREntryFormController(injectables: ViewModelCommonInjectables, measurableParametersDataSource: MeasurableParametersDataSource, contextDataSingle: Single<ContextData>, formStream: Observable<Optional<EHRForm>>)
//   private val _measurableParameters: MeasurableParameters
//   class ContextData
//   abstract inner class Entry
//   abstract inner class MultiValueEntry : Entry
class EHREntryFormController private constructor(
    injectables: ViewModelCommonInjectables,
    private val measurableParametersDataSource: MeasurableParametersDataSource,
    contextDataSingle: Single<ContextData>,
    formStream: Observable<Optional<EHRForm>>
) : ViewControllerBase(injectables) {
  /**
   * One factory instance is shared, and each newInstance call builds a separate controller around
   * the given streams.
   */
  @Singleton
  class Factory @Inject constructor(
      private val injectables: ViewModelCommonInjectables,
      private val measurableParametersDataSource: MeasurableParametersDataSource
  ){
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

  enum class PredefinedStringsDisplayType {
    AUTO,
    DROPDOWN,
    RADIOSORCHECKS
  }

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
    /**
     * Read once when the entry is built; later changes to the definition do not update it.
     */
    val allowsCustomValues = definition.isAllowCustom
  }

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
     * Created once per entry and bound to this entry, its definition and namedValue.
     */
    val consumeValue: Consumer<Optional<String>> = SingleEntryConsumeValue<Entry>(this, definition, namedValue)

    /**
     * Re-reads the value on every update signal, so each emission shows the parameters at that
     * moment. A null result becomes Optional.absent().
     */
    fun getValueStream(): Observable<Optional<String>> = updateValueSignals.map {
      Optional.fromNullable(get_currentValue())
    }

    /**
     * With no namedValue this reads the parameter's single value. Otherwise it reads the value
     * whose uri matches namedValue.uri. The result is null if the parameter is not defined, no uri
     * matches, or the matched value has no string.
     */
    internal fun get_currentValue() = if(namedValue != null){
      _measurableParameters.getDefinedParameter(definition)?.values?.find { it.uri == namedValue.uri }?.stringValue
    }
    else{
      _measurableParameters.getDefinedParameter(definition)?.value?.stringValue
    }
  }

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

    /**
     * Builds one child entry per named value. Children leave isIsolatedNamedValue false, never
     * show an icon, and share this entry's predefined values and display type.
     */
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
   * tagsUpdated is false unless a caller sets it.
   */
  data class TagsAndSelections(
      val tags: List<String>,
      val selectedTags: List<String>,
      val tagsUpdated: Boolean = false
  )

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
    val consumeValue: Consumer<Optional<Array<String>>> = MultiEntryConsumeValue<Entry>(this, definition, namedValue)
    /**
     * Each signal maps to the current array, or to absent when the lookup yields null.
     */
    fun getValueStream(): Observable<Optional<Array<String>>> = updateValueSignals.map {
      Optional.fromNullable(get_currentValue())
    }

    /**
     * Same lookup as the single-string entry, but it returns the string array. A null at any step
     * gives null.
     */
    internal fun get_currentValue() = if(namedValue != null){
      _measurableParameters.getDefinedParameter(definition)?.values?.find { it.uri == namedValue.uri }?.stringValues
    }
    else{
      _measurableParameters.getDefinedParameter(definition)?.value?.stringValues
    }
  }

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

    /**
     * Works like the single-string variant, except that each child holds an array of strings.
     */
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
