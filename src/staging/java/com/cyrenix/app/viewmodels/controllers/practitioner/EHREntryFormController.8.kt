package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal

class EHREntryFormController : ViewControllerBase() {

  private val _defaultDecimalPlaces: Int

  //region Definition Interfaces
  interface NumericEntryMixin {
    val valueConfigurationsStream: Observable<Array<NumericValueConfiguration>>
    val integerOnly: Boolean
    val consumeAlternateNumericValueConfiguration: Consumer<NumericValueConfiguration>
    /**
     * This picks the first configuration, normally the primary one. An empty array gives absent.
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

    // Writes a present value back to the measurable parameters
    val consumeValue: Consumer<Optional<BigDecimal>> = object : Consumer<Optional<BigDecimal>> {
      // An absent value is ignored, so it never clears a stored value.
      override fun accept(t: Optional<BigDecimal>) {
        if (!t.isPresent)
          return

        // The update subscription is tracked so it is released when the entry is disposed.
        addDisposable(
            if (namedValue == null)
              _measurableParameters.updateValue(app, definition, t.get())
            else
              _measurableParameters.updateValue(app, definition, namedValue, t.get()))
      }
    }

    /**
     * Precedence: the named value's default, then the defined parameter's value definition, then
     * the definition's primary value.
     */
    val defaultValue: BigDecimal?
      get() {
        val value = namedValue?.defaultValue
            ?: _measurableParameters.getDefinedParameter(definition)?.valueDefinition?.defaultValue
        return value ?: definition.primaryValueDefinition?.defaultValue
      }

    /**
     * The current value is re-read on every update signal and emits absent when nothing is stored.
     */
    val valueStream: Observable<Optional<BigDecimal>>
      get() = updateValueSignals
          .map { Optional.fromNullable(_currentValue) }

    internal val _currentValue: BigDecimal?
      get() {
        val value: BigDecimal?

        if (namedValue != null) {
          // The named value is matched by uri, taking the first match. The result is null if the
          // parameter is undefined or nothing matches.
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

    abstract val activeConfigurationStream : Observable<Optional<NumericValueConfiguration>>
  }

  /**
   * The mixin also supplies the abstract activeConfigurationStream required by NumericEntry.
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

    /**
     * The mixin is disposed after the base cleanup runs.
     */
    override fun onDispose() {
      super.onDispose()
      _mixin.dispose()
    }
  }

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

            // Every named-value entry follows the parent's configuration stream, so all of them
            // share one active configuration.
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
      private val definition: MeasurableParametersDataSource.Definition)
    : NumericEntryMixin {

    private var _activeNumericValueConfiguration: NumericValueConfiguration? = null
    private var _alternateNumericValueConfiguration1: NumericValueConfiguration? = null
    private var _alternateNumericValueConfiguration2: NumericValueConfiguration? = null

    override val integerOnly = definition.type == ParameterDefinition.Type.INTEGER

    override val consumeAlternateNumericValueConfiguration: Consumer<NumericValueConfiguration> =
        object : Consumer<NumericValueConfiguration> {
          override fun accept(t: NumericValueConfiguration) {
            _activeNumericValueConfiguration = t
          }
        }

    private val _valueConfigurations: Array<NumericValueConfiguration>

    private val _valueConfigurationsSubject : BehaviorSubject<Array<NumericValueConfiguration>>?
    private val _valueConfigurationsDisposable : Disposable ?

    init {
      // Null value definitions are dropped but order is kept, so index 0 is the primary definition
      // when one exists. With none defined the array is empty.
      _valueConfigurations =
          listOfNotNull(
              definition.primaryValueDefinition,
              definition.alternateValueDefinition1,
              definition.alternateValueDefinition2).map(
            fun (vDef : MeasurableParametersDataSource.ValueDef) : NumericValueConfiguration {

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

              return NumericValueConfiguration(
                  integerOnly,
                  vDef.defaultValue,
                  vDef.minValue,
                  vDef.maxValue,
                  vDef.incrementValue,
                  dpCount,
                  rounding,
                  (vDef.UOMDescription ?: vDef.UOMCode ?.primarySymbol) ?.run
                      { app.getString(R.string.text_mp_use_altuom, this) },
                  vDef)
            }).toTypedArray()

      // Without configurations no subject is kept, so the stream is a single empty array that then
      // completes.
      if (_valueConfigurations.isEmpty()) {
        _valueConfigurationsSubject = null
        _valueConfigurationsDisposable = null
      }
      else {
        val subject = BehaviorSubject.create<Array<NumericValueConfiguration>>()

        _valueConfigurationsSubject = subject

        // startWith makes the configurations available before any definition change. Later changes
        // re-emit the same array built above; it is not rebuilt.
        _valueConfigurationsDisposable =
            (
              whenParameterValueDefinitionChanged(definition)
            ) .startWith(RxUtils.SIGNAL)
            .map { _valueConfigurations }
            .subscribe(subject::onNext)
      }
    }

    override val valueConfigurationsStream: Observable<Array<NumericValueConfiguration>>
      get() = _valueConfigurationsSubject ?.hide()
          ?: Observable.just(arrayOf<NumericValueConfiguration>())

    /**
     * Completing the subject ends downstream subscribers before the upstream subscription is
     * dropped. Both calls are no-ops when there are no configurations.
     */
    internal fun dispose() {
      _valueConfigurationsSubject ?.onComplete()
      _valueConfigurationsDisposable ?.dispose()
    }

    private val _activeValueDefinition : MeasurableParametersDataSource.ValueDef?
      get() = _measurableParameters.getDefinedParameter(definition) ?.valueDefinition
  }

  //endregion
}
