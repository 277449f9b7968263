/*
 * Backs a dialog where the user edits a list of template parameters, and returns that list with
 * its values. The constructor subscribes to the dialog input and builds the parameter-and-value
 * list in one of two ways: by generating initial values from bare parameters, or by taking the
 * given entries. It wraps each entry in a ParameterData and publishes the rows and an all-valid
 * flag through two BehaviorSubjects. Each row exposes typed value streams for its widget and
 * consumers that write edits back. Every accepted edit runs updateParameters, which applies the
 * evaluator's after-set script, refreshes every row and re-publishes validity.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory;

import dagger.Lazy;

import io.reactivex.Observable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.velocity.VelocityContext;
import org.javatuples.Pair;

import static com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils.biPredicateOptionalsAreEqual;
import static com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils.signalNowAndWhen;
import static com.valvovex.apps.android.cyrenix.helpers.Constants.EMPTY_STRING_ARRAY;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.areCharSequencesEqual;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.areObjectsEqual;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.areStringsEqual;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.buildDateString;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.defaultString;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.defaultValue;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.isEmptyList;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.nullIfBlank;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.parseDateFromInput;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.readParcelInteger;
import static com.valvovex.apps.android.cyrenix.helpers.Utils.writeParcelInteger;

/**
 * The all-valid flag gates the positive action, and the positive result wraps the same working
 * list the rows edited, so it carries both user edits and any changes made by scripts.
 */
public class EditTemplateParametersDialogViewModel extends DialogViewModelBase<EditTemplateParametersDialogViewModel.Input,
    EditTemplateParametersDialogViewModel.Result, EditTemplateParametersDialogViewModel.Result>
{
    /**
     * Pairs an optional Input with the observer that receives this view model's outcome, and
     * reports this view model's class from getViewModelClass.
     */
    public static class InputAndObserver extends
        DialogInputAndViewModelObserver<Input, EditTemplateParametersDialogViewModel>
    {
        /**
         * Stateless factory that wraps each given input and observer in a new InputAndObserver.
         */
        public static final DialogInputAndViewModelObserverFactory<Input, Result, Result,
            EditTemplateParametersDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Result,
            Result, EditTemplateParametersDialogViewModel>()
        {
            @Override
            public DialogInputAndViewModelObserver<Input, EditTemplateParametersDialogViewModel>
                createDialogInputAndViewModelObserver(
                    Input input, DialogViewModelObserver<EditTemplateParametersDialogViewModel> resultObserver)
            {
                return new InputAndObserver(input, resultObserver);
            }
        };

        public InputAndObserver(
            @Nullable Input input, @NonNull DialogViewModelObserver<EditTemplateParametersDialogViewModel> resultObserver)
        {
            super(input, resultObserver);
        }

        @NonNull
        @Override
        public Class<EditTemplateParametersDialogViewModel> getViewModelClass()
        {
            return EditTemplateParametersDialogViewModel.class;
        }
    }

    /**
     * Parcelable dialog argument holding optional instructions, an optional accept-button string
     * resource and two lists. Each static factory fills at most one of the lists and leaves the
     * other null, and the view model checks which one is set to decide how to get values.
     */
    public static class Input implements Parcelable
    {
        /**
         * With this form, the evaluator generates initial values from the parameters once the
         * input arrives; a null acceptButtonResId later falls back to R.string.text_ok.
         */
        public static Input forParameterList(
            @Nullable String instructions, @Nullable Integer acceptButtonResId,
            @Nullable List<TemplateParameter> parameterList)
        {
            return new Input(instructions, acceptButtonResId, parameterList, null);
        }

        /**
         * Stores the entries returned by TemplateParameter.AndValue.copiesOf; with this form, the
         * view model takes the stored values as they are and generates no initial values.
         */
        public static Input forParameterAndValuesList(
            @Nullable String instructions, @Nullable Integer acceptButtonResId,
            @Nullable List<TemplateParameter.AndValue<?>> parameterAndValuesList)
        {
            return new Input(instructions, acceptButtonResId, null,
                TemplateParameter.AndValue.copiesOf(parameterAndValuesList));
        }

        private Input(
            @Nullable String instructions, @Nullable Integer acceptButtonResId,
            @Nullable List<TemplateParameter> parameterList,
            @Nullable List<TemplateParameter.AndValue<?>> parameterAndValueList)
        {
            this.instructions = instructions;
            this.acceptButtonResId = acceptButtonResId;
            this.parameterList = parameterList;
            this.parameterAndValueList = parameterAndValueList;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; if either order changes
         * alone, each field is read from the wrong position.
         */
        protected Input(Parcel in) {
            this.instructions = in.readString();
            this.acceptButtonResId = readParcelInteger(in);
            this.parameterList = in.createTypedArrayList(TemplateParameter.CREATOR);
            this.parameterAndValueList = in.createTypedArrayList(TemplateParameter.AndValue.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.instructions);
            // Written with writeParcelInteger so the nullable value can be read back by
            // readParcelInteger in the parcel constructor.
            writeParcelInteger(this.acceptButtonResId, dest);
            dest.writeTypedList(this.parameterList);
            dest.writeTypedList(this.parameterAndValueList);
        }

        private String instructions;
        private Integer acceptButtonResId;
        private List<TemplateParameter> parameterList;
        private List<TemplateParameter.AndValue<?>> parameterAndValueList;

        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel in) {
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };
    }

    /**
     * Positive outcome of the dialog; its list is the view model's working list, not a separate
     * snapshot.
     */
    public static class Result
    {
        private Result(@NonNull List<TemplateParameter.AndValue<?>> parameterAndValueList)
        {
            this.parameterAndValueList = parameterAndValueList;
        }

        public final List<TemplateParameter.AndValue<?>> parameterAndValueList;
    }

    /**
     * Widget kind a row should show; the _WITH_VALUES kinds mean the parameter has a non-empty
     * predefined value list to choose from.
     */
    public enum ParameterDataType
    {
        STRING, STRING_WITH_VALUES, NUMERIC, NUMERIC_WITH_VALUES, BOOLEAN, DATE
    }

    /**
     * One dialog row bound to the entry at index in the outer working list. Its value streams
     * re-read the shared entry each time refreshValueSignals fires, so a value that the after-set
     * script changes on behalf of another row still reaches this row's widget. As an inner class
     * it uses the outer evaluator, Velocity context, locale and lists.
     */
    public class ParameterData extends SimpleCompositeDisposableWrapper
    {
        private ParameterData(TemplateParameter.AndValue<?> parameterAndValue, int index)
        {
            this.parameterAndValue = parameterAndValue;
            this.parameter = parameterAndValue.parameter;
            // Literal predefined values take precedence over a script. A script runs only once,
            // here at construction, not on later updates. When neither is set the field stays
            // null.
            if (this.parameter.predefinedValues != null)
            {
                this.parameterPredefinedValues = this.parameter.predefinedValues;
            }
            else if (this.parameter.predefinedValuesScript != null)
            {
                this.parameterPredefinedValues =
                    templateParameterEvaluator.generatePredefinedValues(this.parameter, velocityContext);
            }
            this.index = index;
        }

        /**
         * Completing both subjects ends the row's value and error streams for their subscribers
         * when the row is disposed.
         */
        @Override
        protected void onDispose()
        {
            super.onDispose();
            this.refreshValueSignals.onComplete();
            this.refreshErrorSignals.onComplete();
        }

        /**
         * Maps the model type, together with whether predefined values exist, to a widget kind.
         * For example, a NUMERIC parameter with values ["1","2"] gives NUMERIC_WITH_VALUES, and
         * with none gives NUMERIC. A null type throws IllegalStateException.
         */
        public ParameterDataType getDataType()
        {
            if (this.parameter.type == null)
            {
                throw new IllegalStateException("parameter type is null");
            }

            ParameterDataType type = null;

            switch (this.parameter.type)
            {
                case STRING:
                    if (!isEmptyList(this.parameterPredefinedValues))
                    {
                        type = ParameterDataType.STRING_WITH_VALUES;
                    }
                    else
                    {
                        type = ParameterDataType.STRING;
                    }
                    break;

                case NUMERIC:
                    if (!isEmptyList(this.parameterPredefinedValues))
                    {
                        type = ParameterDataType.NUMERIC_WITH_VALUES;
                    }
                    else
                    {
                        type = ParameterDataType.NUMERIC;
                    }
                    break;

                case BOOLEAN:
                    type = ParameterDataType.BOOLEAN;
                    break;

                case DATE:
                    type = ParameterDataType.DATE;
                    break;
            }

            // Reached when the model type is a constant that the switch does not handle.
            if (type == null)
            {
                throw new IllegalStateException("unknown parameter type");
            }

            return type;
        }

        @Nullable
        public CharSequence getParameterName()
        {
            return this.parameter.name;
        }

        /**
         * Feeds a free-text field, so it stays empty unless the parameter is STRING or NUMERIC
         * without predefined values; valuesAndSelection covers the other case. Numbers are shown
         * through toPlainString, so 1E+3 appears as 1000. distinctUntilChanged drops repeats, so a
         * refresh that leaves this entry unchanged does not push the same text again.
         */
        @NonNull
        public Observable<Optional<? extends CharSequence>> numericOrStringValue()
        {
            if ((this.parameter.type != TemplateParameter.Type.STRING) &&
                (this.parameter.type != TemplateParameter.Type.NUMERIC))
            {
                return Observable.empty();
            }

            if (!isEmptyList(this.parameterPredefinedValues))
            {
                return Observable.empty();
            }

            return signalNowAndWhen(this.refreshValueSignals).map(new Function<Object, Optional<? extends
                CharSequence>>()
            {
                @Override
                public Optional<? extends CharSequence> apply(final Object signal)
                {
                    if (ParameterData.this.parameter.type == TemplateParameter.Type.STRING)
                    {
                        return Optional.fromNullable(((TemplateParameter.AndString)ParameterData.this.parameterAndValue).getValue());
                    }

                    final BigDecimal value = ((TemplateParameter.AndNumeric)ParameterData.this.parameterAndValue).getValue();
                    return Optional.fromNullable(value != null ? value.toPlainString() : null);
                }
            }).distinctUntilChanged(biPredicateOptionalsAreEqual());
        }

        /**
         * Empty stream for any type but BOOLEAN; otherwise the current flag, absent while the
         * value is unset.
         */
        @NonNull
        public Observable<Optional<Boolean>> booleanValue()
        {
            if (this.parameter.type != TemplateParameter.Type.BOOLEAN)
            {
                return Observable.empty();
            }

            return signalNowAndWhen(this.refreshValueSignals).map(new Function<Object, Optional<Boolean>>()
            {
                @Override
                public Optional<Boolean> apply(Object signal)
                {
                    return Optional.fromNullable(((TemplateParameter.AndBoolean)ParameterData.this.parameterAndValue).getValue());
                }
            }).distinctUntilChanged(biPredicateOptionalsAreEqual());
        }

        /**
         * Empty stream for any type but DATE; otherwise the stored date formatted by
         * buildDateString with the outer locale.
         */
        @NonNull
        public Observable<Optional<? extends CharSequence>> dateStringValue()
        {
            if (this.parameter.type != TemplateParameter.Type.DATE)
            {
                return Observable.empty();
            }

            return signalNowAndWhen(this.refreshValueSignals).map(new Function<Object, Optional<? extends CharSequence>>()
            {
                @Override
                public Optional<? extends CharSequence> apply(Object signal)
                {
                    return Optional.fromNullable(buildDateString(((TemplateParameter.AndDate)ParameterData.this.parameterAndValue).getValue(),
                        locale));
                }
            }).distinctUntilChanged(biPredicateOptionalsAreEqual());
        }

        /**
         * Feeds a choice widget for STRING or NUMERIC parameters that do have predefined values.
         * The values array is built once, so the comparator looks only at the selected string; a
         * refresh that leaves the selection alone is dropped. The selection is null while no value
         * is set.
         */
        @NonNull
        public Observable<Pair<String[], String>> valuesAndSelection()
        {
            if ((this.parameter.type != TemplateParameter.Type.STRING) &&
                (this.parameter.type != TemplateParameter.Type.NUMERIC))
            {
                return Observable.empty();
            }

            if (isEmptyList(this.parameterPredefinedValues))
            {
                return Observable.empty();
            }

            final String values[] = this.parameterPredefinedValues.toArray(EMPTY_STRING_ARRAY);
            return signalNowAndWhen(this.refreshValueSignals).map(new Function<Object, Pair<String[], String>>()
            {
                @Override
                public Pair<String[], String> apply(final Object signal)
                {
                    if (ParameterData.this.parameter.type == TemplateParameter.Type.STRING)
                    {
                        return Pair.with(values, ((TemplateParameter.AndString)ParameterData.this.parameterAndValue).getValue());
                    }

                    final BigDecimal value = ((TemplateParameter.AndNumeric)ParameterData.this.parameterAndValue).getValue();
                    return Pair.with(values, value != null ? value.toPlainString() : null);
                }
            }).distinctUntilChanged(new BiPredicate<Pair<String[], String>, Pair<String[], String>>()
            {
                @Override
                public boolean test(Pair<String[], String> pair1, Pair<String[], String> pair2) throws Exception
                {
                    return areStringsEqual(pair1.getValue1(), pair2.getValue1(), false, false, true);
                }
            });
        }

        /**
         * Applies to every type and is re-read each time refreshErrorSignals fires, so an error
         * caused by another row's edit can appear here.
         */
        @NonNull
        public Observable<Optional<? extends CharSequence>> errorMessage()
        {
            return signalNowAndWhen(this.refreshErrorSignals).map(new Function<Object, Optional<? extends CharSequence>>()
            {
                @Override
                public Optional<? extends CharSequence> apply(final Object signal)
                {
                    return Optional.fromNullable(ParameterData.this.parameterAndValue.getValidationFailureMessage());
                }
            }).distinctUntilChanged(biPredicateOptionalsAreEqual());
        }

        /**
         * Runs after each accepted edit. The after-set script for this row's index runs first
         * because it may change other entries; every row is then refreshed, since any of them may
         * have changed. Finally the all-valid flag is recomputed for the positive button.
         * Refreshing before the script would push values the script then overwrites.
         */
        private void updateParameters()
        {
            templateParameterEvaluator.applyAfterValueSetScript(parameterAndValueList, this.index, velocityContext);

            for (final ParameterData parameterData : parameterDataList.getValue())
            {
                parameterData.refreshValueSignals.onNext(RxUtils.SIGNAL);
                parameterData.refreshErrorSignals.onNext(RxUtils.SIGNAL);
            }

            parametersValidated.onNext(!templateParameterEvaluator.isAtLeastOneParameterValueFailedValidation(parameterAndValueList));
        }

        /**
         * Takes the raw text of a free-text field; blank text becomes null. For NUMERIC, "12.50"
         * becomes BigDecimal 12.50, and a value equal to the stored one returns early so
         * updateParameters runs only on real changes.
         */
        public final Consumer<? super CharSequence> consumeStringOrNumericValueChange = new Consumer<CharSequence>()
        {
            @Override
            public void accept(final CharSequence inputSequence)
            {
                if ((EditTemplateParametersDialogViewModel.ParameterData.this.parameter.type != TemplateParameter.Type.STRING) &&
                    (EditTemplateParametersDialogViewModel.ParameterData.this.parameter.type != TemplateParameter.Type.NUMERIC))
                {
                    return;
                }

                if (EditTemplateParametersDialogViewModel.ParameterData.this.parameter.type == TemplateParameter.Type.STRING)
                {
                    final TemplateParameter.AndString parameterAndString = (TemplateParameter.AndString)EditTemplateParametersDialogViewModel.ParameterData.this.parameterAndValue;
                    final String newValue = nullIfBlank(inputSequence);
                    if (areCharSequencesEqual(newValue, parameterAndString.getValue(), false, false, true))
                    {
                        // no change
                        return;
                    }
                    parameterAndString.setValue(newValue);
                    updateParameters();
                }
                else
                {
                    final TemplateParameter.AndNumeric parameterAndNumeric = (TemplateParameter.AndNumeric)EditTemplateParametersDialogViewModel.ParameterData.this.parameterAndValue;
                    final BigDecimal newValue;
                    try
                    {
                        // The untrimmed text is parsed, so text such as "-" typed midway, or " 5"
                        // with a leading space, throws and leaves the stored number as it was.
                        newValue = nullIfBlank(inputSequence) != null ? new BigDecimal(inputSequence.toString()) : null;
                    }
                    catch (final NumberFormatException ex)
                    {
                        // input that isn't a valid number leaves the value unchanged
                        return;
                    }
                    if (areObjectsEqual(newValue, parameterAndNumeric.getValue(), true))
                    {
                        return;
                    }
                    parameterAndNumeric.setValue(newValue);
                    updateParameters();
                }
            }
        };

        /**
         * Ignored for any type but BOOLEAN; an equal value returns early, otherwise the flag is
         * stored and updateParameters runs.
         */
        public final Consumer<? super Boolean> consumeBooleanValueChange = new Consumer<Boolean>()
        {
            @Override
            public void accept(final Boolean value)
            {
                if (EditTemplateParametersDialogViewModel.ParameterData.this.parameter.type != TemplateParameter.Type.BOOLEAN)
                {
                    return;
                }
                final TemplateParameter.AndBoolean parameterAndBoolean = (TemplateParameter.AndBoolean)EditTemplateParametersDialogViewModel.ParameterData.this.parameterAndValue;
                if (areObjectsEqual(value, parameterAndBoolean.getValue(), true))
                {
                    return;
                }

                parameterAndBoolean.setValue(value);
                updateParameters();
            }
        };

        /**
         * Parses typed date text with the outer locale; blank text clears the date, and an equal
         * date returns early without running updateParameters.
         */
        public final Consumer<? super CharSequence> consumeDateValueChange = new Consumer<CharSequence>()
        {
            @Override
            public void accept(final CharSequence value)
            {
                if (EditTemplateParametersDialogViewModel.ParameterData.this.parameter.type != TemplateParameter.Type.DATE)
                {
                    return;
                }
                final Date date = nullIfBlank(value) != null ? parseDateFromInput(value.toString(), locale) : null;
                final TemplateParameter.AndDate parameterAndDate = (TemplateParameter.AndDate)EditTemplateParametersDialogViewModel.ParameterData.this.parameterAndValue;
                if (areObjectsEqual(date, parameterAndDate.getValue(), true))
                {
                    return;
                }

                parameterAndDate.setValue(date);
                updateParameters();
            }
        };

        /**
         * Opens a date picker seeded with the row's current date; the argument is not used. The
         * subscription is added to this row's disposables, so it is dropped when the row is
         * disposed. A date emitted by the picker that equals the stored one is ignored, and any
         * other date is stored and triggers updateParameters like a typed edit.
         */
        public final Consumer<? super Object> consumeDatePickerRequests = new Consumer<Object>()
        {
            @Override
            public void accept(final Object view)
            {
                if (EditTemplateParametersDialogViewModel.ParameterData.this.parameter.type != TemplateParameter.Type.DATE)
                {
                    return;
                }

                final TemplateParameter.AndDate parameterAndDateValue = (TemplateParameter.AndDate)EditTemplateParametersDialogViewModel.ParameterData.this.parameterAndValue;
                addDisposable(viewModel().openDialogMaybeWithPositiveResult(
                    new DatePickerDialogViewModel.Input(parameterAndDateValue.getValue()), DatePickerDialogViewModel.InputAndObserver.FACTORY)
                    .subscribe(new Consumer<Date>()
                {
                    @Override
                    public void accept(final Date date)
                    {
                        if (areObjectsEqual(date, parameterAndDateValue.getValue(), true))
                        {
                            return;
                        }

                        parameterAndDateValue.setValue(date);
                        updateParameters();
                    }
                }));
            }
        };

        /**
         * Lets code inside the anonymous consumers reach the outer view model, where a bare this
         * would mean the consumer.
         */
        final EditTemplateParametersDialogViewModel viewModel()
        {
            return EditTemplateParametersDialogViewModel.this;
        }

        private final TemplateParameter.AndValue<?> parameterAndValue;
        private final TemplateParameter parameter;
        /**
         * Null when the parameter has neither literal values nor a values script.
         */
        private List<String> parameterPredefinedValues;
        /**
         * Position of this row's entry in the working list, passed to the after-set script.
         */
        private final int index;
        /**
         * Pushed by updateParameters on every row after any edit, so all value streams re-read
         * their entry.
         */
        private final PublishSubject<Object> refreshValueSignals = PublishSubject.create();
        private final PublishSubject<Object> refreshErrorSignals = PublishSubject.create();
    }

    /**
     * Read-only view of the row list. A new subscriber gets the latest list at once, because the
     * subject is a BehaviorSubject.
     */
    public Observable<List<ParameterData>> parameterDataList()
    {
        return this.parameterDataList.hide();
    }

    /**
     * The Velocity context is created once here and shared by every script run for this dialog:
     * initial values, predefined values and after-set scripts. The factory behind Lazy is fetched
     * at this point.
     */
    private EditTemplateParametersDialogViewModel(@NonNull CyreNixApplication app,
                                                  @NonNull TemplateParameter.Evaluator templateParameterEvaluator,
                                                  @NonNull Lazy<VelocityContextFactory> velocityContextFactory)
    {
        super(app);

        this.templateParameterEvaluator = templateParameterEvaluator;
        this.velocityContext = velocityContextFactory.get().createContext();

        addDisposable(input().subscribe(new Consumer<Input>()
        {
            @Override
            public void accept(final Input input)
            {
                // A bare parameter list takes precedence. If both lists are null,
                // parameterAndValueList becomes null and the size() call below throws
                // NullPointerException.
                if (input.parameterList != null)
                {
                    parameterAndValueList = templateParameterEvaluator.generateParametersAndValuesAndAssignInitialValues(
                        input.parameterList, velocityContext);
                }
                else
                {
                    parameterAndValueList = input.parameterAndValueList;
                }

                // Each row's index equals its entry's position in the working list, which
                // updateParameters passes to the after-set script.
                final List<ParameterData> parameterDataList = new ArrayList<>(parameterAndValueList.size());
                int index = 0;
                for (TemplateParameter.AndValue<?> andValue : parameterAndValueList)
                {
                    parameterDataList.add(new ParameterData(andValue, index++));
                }
                EditTemplateParametersDialogViewModel.this.parameterDataList.onNext(parameterDataList);

                // Validity is published right away, so the positive button has a state before any
                // edit.
                final boolean parametersValidated = !templateParameterEvaluator.isAtLeastOneParameterValueFailedValidation(
                    parameterAndValueList);
                EditTemplateParametersDialogViewModel.this.parametersValidated.onNext(parametersValidated);
            }
        }));
    }

    /**
     * Completing the subjects ends the row list and validity streams for their subscribers when
     * the view model is cleared.
     */
    @Override
    protected void onCleared()
    {
        super.onCleared();
        this.parameterDataList.onComplete();
        this.parametersValidated.onComplete();
    }

    /**
     * Null instructions become an empty message.
     */
    @NonNull
    @Override
    public Observable<? extends CharSequence> message()
    {
        return input().map(new Function<Input, CharSequence>()
        {
            @Override
            public CharSequence apply(Input input)
            {
                return defaultString(input.instructions, "");
            }
        });
    }

    /**
     * True only when no entry fails validation. A subscriber gets the latest flag, and nothing
     * until the input has been processed.
     */
    @NonNull
    @Override
    public Observable<Boolean> canDoPositiveAction()
    {
        return this.parametersValidated.hide();
    }

    @NonNull
    @Override
    public Observable<Integer> positiveButtonResId()
    {
        return input().map(new Function<Input, Integer>()
        {
            @Override
            public Integer apply(Input input)
            {
                return defaultValue(input.acceptButtonResId, R.string.text_ok);
            }
        });
    }

    /**
     * Returns the working list itself, with every edit and script change applied to it.
     */
    @Override
    protected Result createPositiveDialogResult()
    {
        return new Result(this.parameterAndValueList);
    }

    @NonNull
    @Override
    public Observable<Integer> neutralButtonResId()
    {
        return Observable.just(R.string.text_cancel);
    }

    private final TemplateParameter.Evaluator templateParameterEvaluator;
    private final VelocityContext velocityContext;
    /**
     * Null until the input arrives. After that it is the list that every row and the evaluator
     * read and mutate.
     */
    private List<TemplateParameter.AndValue<?>> parameterAndValueList;
    private BehaviorSubject<List<ParameterData>> parameterDataList = BehaviorSubject.create();
    private BehaviorSubject<Boolean> parametersValidated = BehaviorSubject.create();

    /**
     * Builds this view model from injected dependencies. Because create tests
     * modelClass.isAssignableFrom, a request for ViewModel.class also succeeds, while a request
     * for an unrelated subclass throws IllegalArgumentException.
     */
    public static class Factory implements ViewModelProvider.Factory
    {
        @Inject
        Factory(@NonNull CyreNixApplication app,
                @NonNull TemplateParameter.Evaluator templateParameterEvaluator,
                @NonNull Lazy<VelocityContextFactory> velocityContextFactory)
        {
            this.app = app;
            this.templateParameterEvaluator = templateParameterEvaluator;
            this.velocityContextFactory = velocityContextFactory;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass)
        {
            if (!modelClass.isAssignableFrom(EditTemplateParametersDialogViewModel.class))
            {
                throw new IllegalArgumentException("modelClass must be " + EditTemplateParametersDialogViewModel.class.getName());
            }
            return (T)new EditTemplateParametersDialogViewModel(this.app, this.templateParameterEvaluator,
                this.velocityContextFactory);
        }

        private final CyreNixApplication app;
        private final TemplateParameter.Evaluator templateParameterEvaluator;
        private final Lazy<VelocityContextFactory> velocityContextFactory;
    }
}
