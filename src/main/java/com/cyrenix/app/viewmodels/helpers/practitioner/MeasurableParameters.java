/*
 * Holds measured parameters, each tied to a database definition, on top of an inherited set of
 * default parameters, and reports each change to registered delegates. Every public mutator
 * creates a ParameterChangeSet, passes it through the private add, update and remove routines, and
 * hands it to notifyDelegates once the whole operation is done. When value scripts are enabled,
 * each change also runs the Velocity templates of the other script-bearing definitions, and their
 * output is parsed and written back with scripts turned off, so script results never start another
 * round. A map by definition URI and an ordered list hold the same Parameter objects, and the
 * whole state round-trips through a Parcel.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource.Definition;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource.NamedValue;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource.ValueDef;

import io.reactivex.functions.Predicate;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.TYPE_GENERICARRAY;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.TYPE_GENERICMAP;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.areArraysEquals;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.areObjectsEqual;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.areStringsEqual;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.defaultValue;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.emptyListIfNull;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.emptyMapIfNull;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.emptySetIfNull;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isBlank;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isBlankArray;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isEmptyList;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isEmptySet;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.newListIfNull;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.newMapIfNull;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.removeNullsFromArray;

/**
 * Defined parameters live in this subclass, while default parameters and their parcel form come
 * from the superclass, whose state is written first and read first.
 */
public class MeasurableParameters extends
        com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters
{

    private final static String TAG_LOGGING = MeasurableParameters.class.getName();

    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must match the
     * write order in writeToParcel.
     */
    public static final Parcelable.Creator<MeasurableParameters> CREATOR = new Parcelable.Creator<MeasurableParameters>()
    {
        @Override
        public MeasurableParameters createFromParcel(final Parcel in)
        {
            return new MeasurableParameters(in);
        }

        @Override
        public MeasurableParameters[] newArray(final int size)
        {
            return new MeasurableParameters[size];
        }
    };

    /**
     * Lookup by definition URI, holding the same Parameter objects as definedParameters; every add
     * and removal path below updates both, and the Parcel constructor rebuilds this map from the
     * list because the map itself is not parcelled.
     */
    private final Map<Uri, Parameter>        parametersByDefinitionUri = new HashMap<>();
    /**
     * Keeps insertion order, so getParameters and toString list parameters in the order they first
     * received a value.
     */
    private final List<Parameter>            definedParameters;
    /**
     * Only read, written and cleared here; in a parcel a null date is written as 0.
     */
    private       Date                       date;
    /**
     * Created on the first registration; while it is null, notifyDelegates returns at once and
     * changes are recorded but reported to nobody.
     */
    private List<Delegate>                  delegates;
    /**
     * Gates all script work: the public script method, every add, update and remove path, and
     * setValueDefinition check it before running scripts.
     */
    private       boolean                    valueScriptsEnabled;
    private       VelocityContext            velocityContext;
    /**
     * Holds only definitions whose value script is non-null, as filtered by enableValueScripts;
     * velocityContext is the base context, which is wrapped in a new context before each run so
     * per-run variables never land in it.
     */
    private       Set<? extends ParameterDefinition> valueScriptDefinitions;
    /**
     * Created once, on the first enableValueScripts call with scripted definitions, and used to
     * parse multi-valued script output as JSON.
     */
    private       Gson                       gson;

    public MeasurableParameters()
    {
        definedParameters = new ArrayList<>();
    }

    /**
     * Reads in the order writeToParcel writes: superclass state, the typed list of parameters,
     * then the date as epoch milliseconds. A stored 0 stands for a null date, and any time that is
     * not positive leaves date null.
     */
    protected MeasurableParameters(final Parcel in)
    {
        super(in);
        definedParameters = in.createTypedArrayList(Parameter.CREATOR);
        final long time = in.readLong();
        if (time > 0)
            date = new Date(time);
        for (final Parameter definedParameter : definedParameters)
            parametersByDefinitionUri.put(definedParameter.getDefinition().getUri(), definedParameter);
    }

    /**
     * Sets one value of a definition, creating the parameter when needed; a value that is null
     * after normalisation clears it instead. All resulting adds, updates and removes, including
     * those that scripts cause, reach delegates in one notification. Returns null only when there
     * was no parameter and the value was null.
     */
    @SuppressWarnings("ConstantConditions")
    public Parameter addOrUpdateDefinedParameter(final Definition definition,
                                                 final ValueDef valueDef,
                                                 final Object value,
                                                 final NamedValue namedValue)
    {
        final ParameterChangeSet changes = new ParameterChangeSet();
        final Parameter parameter = addOrUpdateDefinedParameterInternal(definition, valueDef, value, namedValue, true, changes);
        notifyDelegates(changes);
        return parameter;
    }

    /**
     * Runs the script of one definition against a wrapper of the base context, without the
     * affected-parameter variables that applyValueScripts adds. Does nothing when scripts are off
     * or the definition is not in the script set.
     */
    public void applyValueScriptForDefinition(final Definition definition)
    {
        if (!valueScriptsEnabled ||
            isEmptySet(valueScriptDefinitions) ||
            !valueScriptDefinitions.contains(definition))
            return;

        final VelocityContext localVelocityContext = new VelocityContext(velocityContext);
        final MeasurableParameters.ParameterChangeSet changes = new MeasurableParameters.ParameterChangeSet();
        applyValueScriptForDefinition(definition, localVelocityContext, changes);
        notifyDelegates(changes);
    }

    /**
     * Removes every defined parameter through an always-true predicate, while inherited default
     * parameters are left alone. The date is reset only after notification, so delegates still see
     * the old date while they handle the removals.
     */
    public void clear()
    {
        final ParameterChangeSet changes = new ParameterChangeSet();
        removeMultipleParameters(p -> true, changes);
        notifyDelegates(changes);
        date = null;
    }

    /**
     * After this, the flag is false and the script set and context are null, so every script path
     * above and below is skipped until enableValueScripts is called again.
     */
    public void disableValueScripts()
    {
        valueScriptsEnabled = false;
        if (valueScriptDefinitions != null)
        {
            valueScriptDefinitions.clear();
            valueScriptDefinitions = null;
        }
        velocityContext = null;
    }

    /**
     * A null or empty collection turns scripts off entirely. Otherwise the definitions with a
     * non-null script are copied into a new set, so the caller's collection is not the one that
     * disableValueScripts later clears.
     */
    public void enableValueScripts(final Collection<? extends ParameterDefinition> definitions,
                                   final VelocityContext context)
    {
        if (definitions == null || definitions.isEmpty())
        {
            disableValueScripts();
            return;
        }
        valueScriptsEnabled = true;
        final Set<ParameterDefinition> set = new HashSet<>();
        for (final ParameterDefinition definition : definitions)
        {
            if (definition.getValueScript() == null)
                continue;
            set.add(definition);
        }
        if (set.isEmpty())
            return;
        valueScriptDefinitions = set;
        velocityContext = context;
        if (gson == null)
            gson = new Gson();
    }

    @Override
    public Date getDate()
    {
        return date;
    }

    @Override
    public void setDate(final Date date)
    {
        this.date = date;
    }

    /**
     * Linear search by definition URI over the list; it gives the same result as the URI map and
     * returns null when no value is stored for that definition.
     */
    public Parameter getDefinedParameter(final Definition definition)
    {
        for (final Parameter p : definedParameters)
        {
            if (p.definition.getUri().equals(definition.getUri()))
                return p;
        }
        return null;
    }

    /**
     * Read-only view backed by the live list, so later adds and removals show through it.
     */
    public List<Parameter> getDefinedParameters()
    {
        return Collections.unmodifiableList(definedParameters);
    }

    @Override
    public List<IMeasurableParameters.Parameter> getParameters()
    {
        final List<IMeasurableParameters.Parameter> all = new ArrayList<>(definedParameters);
        all.addAll(defaultParameters);
        return all;
    }

    @Override
    public boolean isEmpty()
    {
        return super.isEmpty() && definedParameters.isEmpty();
    }

    /**
     * Duplicates, judged by equals, are ignored, so one delegate is not called twice for the same
     * event.
     */
    public void registerDelegate(final Delegate delegate)
    {
        if (delegates == null)
            delegates = new ArrayList<>();
        if (!delegates.contains(delegate))
            delegates.add(delegate);
    }

    /**
     * Clears one named value of a multi-valued definition, or every value when value is null or
     * not one of the definition's named values, because indexOf then gives -1.
     */
    public void removeDefinedParameter(final Definition definition,
                                       final NamedValue value)
    {
        final ParameterChangeSet changes = new ParameterChangeSet();
        removeDefinedParameterInternal(definition, value, true, changes);
        notifyDelegates(changes);
    }

    /**
     * The loop only confirms that a parameter with the same definition URI is stored, then removes
     * all of its values. With no match the change set stays empty, and notifyDelegates calls
     * nothing.
     */
    public void removeParameter(final Parameter parameter)
    {
        final List<MeasurableParameters.Parameter> copy = new ArrayList<>(definedParameters);
        final ParameterChangeSet changes = new ParameterChangeSet();
        for (final Parameter current : copy)
        {
            if (current.getDefinition().getUri().equals(parameter.getDefinition().getUri()))
            {
                removeDefinedParameterInternal(parameter.getDefinition(), null, true, changes);
                break;
            }
        }
        notifyDelegates(changes);
    }

    /**
     * Matching goes through Group.equals, which compares group URIs, so wrappers built separately
     * from the same database group match.
     */
    public void removeParametersForGroup(final Group group)
    {
        final ParameterChangeSet changes = new ParameterChangeSet();
        removeMultipleParameters(p -> p.getGroup().equals(group), changes);
        notifyDelegates(changes);
    }

    /**
     * A checked exception thrown by the matcher counts as a match, while a runtime exception
     * propagates (see removeMultipleParameters).
     */
    public void removeParametersMatching(final Predicate<Parameter> matcher)
    {
        final ParameterChangeSet changes = new ParameterChangeSet();
        removeMultipleParameters(matcher, changes);
        notifyDelegates(changes);
    }

    /**
     * Removes a parameter only when all three hold: it is in the group, carries none of the tags,
     * and has no value. A parameter in another group, with any of the tags, or with a value stays.
     */
    public void retainOnlyParametersWithValuesOrInGroupForTags(final Group group, final List<String> tags)
    {
        final ParameterChangeSet changes = new ParameterChangeSet();
        removeMultipleParameters(p -> p.getGroup().equals(group) && !p.hasAnyTagIn(tags) && p.isEmpty(), changes);
        notifyDelegates(changes);
    }

    /**
     * Switches the unit of a stored numeric or integer parameter and converts its stored numbers
     * to the new unit. A null valueDef means the definition's active value definition. A value
     * definition the definition does not own, a missing parameter or an unchanged value definition
     * makes it return with no change and no notification.
     */
    public void setValueDefinition(final Definition definition,
                                   final ValueDef valueDef)
    {
        if (definition.getType() != ParameterDefinition.Type.INTEGER &&
            definition.getType() != ParameterDefinition.Type.NUMERIC)
            return;

        if (definition.getPrimaryValueDefinition() == null)
            return;

        final ValueDef useValueDef = defaultValue(valueDef, (ValueDef) definition.getActiveValueDefinition());
        if (!definition.ownsValueDefinition(useValueDef))
            return;

        final Parameter parameter = parametersByDefinitionUri.get(definition.getUri());
        if (parameter == null)
            return;

        if (useValueDef.equals(parameter.valueDefinition))
            return;

        final ParameterChangeSet changes = new ParameterChangeSet();
        parameter.valueDefinition = useValueDef;

        final UnitCode targetCode = useValueDef.getUOMCode();
        if (definition.isMultiValued())
        {
            // Collects the named values whose entries were actually converted. The value index
            // matches the definition's named-value index because Parameter creates one slot per
            // named value, in that order.
            final List<NamedValue> converted = new ArrayList<>(definition.getNamedValueCount());
            int valueIndex = -1;
            for (final DefaultValue value : parameter.getValues())
            {
                valueIndex++;
                if (value.isEmpty())
                    continue;

                if (value.getNumericValueUOM() == null)
                    continue;

                // A null conversion result skips the entry and leaves its old number and unit.
                // Otherwise the result is rounded half up to one decimal, so a converted 37.05
                // becomes 37.1 and 98.64 becomes 98.6, and it is stored with the target unit code.
                final BigDecimal numericValue = value.getNumericValueUOM().convert(value.getNumericValue(), targetCode);
                if (numericValue == null)
                    continue;

                // not using setNumericValue(Value, NamedValue)
                // because values are not actually changing; units may be
                value.setNumericValue(numericValue.setScale(1, BigDecimal.ROUND_HALF_UP), targetCode);
                @SuppressWarnings("ConstantConditions")
                final NamedValue namedValue = (NamedValue) definition.getNamedValue(valueIndex);
                converted.add(namedValue);
            }
            // Each converted named value gets both an update event and a value-definition event;
            // the extra event with a null named value records the parameter-level change of unit.
            for (final NamedValue namedValue : converted)
            {
                changes.addUpdate(parameter, namedValue);
                changes.addValueDefinitionChange(parameter, namedValue, useValueDef);
            }
            changes.addValueDefinitionChange(parameter, null, useValueDef);
            // Scripts see only the converted named values as affected, and applyValueScripts skips
            // this definition's own script.
            if (valueScriptsEnabled)
            {
                applyValueScripts(Collections.singletonList(definition),
                                  Collections.singletonMap(definition.getKey(), converted),
                                  changes);
            }
        }
        else
        {
            // In the single-valued case, an empty slot, a value with no unit or a failed
            // conversion ends the method before any event is recorded.
            final DefaultValue value = parameter.getValue();
            if (value.isEmpty())
                return;

            if (value.getNumericValueUOM() == null)
                return;

            final BigDecimal numericValue = value.getNumericValueUOM().convert(value.getNumericValue(), targetCode);
            if (numericValue == null)
                return;

            // not using setNumericValue(Value, NamedValue)
            // because values are not actually changing; units may be
            value.setNumericValue(numericValue.setScale(1, BigDecimal.ROUND_HALF_UP), targetCode);
            changes.addUpdate(parameter, null);
            changes.addValueDefinitionChange(parameter, null, useValueDef);

            if (valueScriptsEnabled)
                applyValueScripts(Collections.singletonList(definition), Collections.emptyMap(), changes);
        }

        notifyDelegates(changes);
    }

    @Override
    public String toString()
    {
        return "MeasurableParameters{" +
               "definedParameters=" + definedParameters +
               '}';
    }

    /**
     * Does nothing when no delegate was ever registered.
     */
    public void unregisterDelegate(final Delegate delegate)
    {
        if (delegates != null)
            delegates.remove(delegate);
    }

    /**
     * The order must match the Parcel constructor: superclass, defined parameters, then the date
     * in milliseconds or 0 for null. The URI map is rebuilt on read, and Parameter groups are
     * recreated lazily.
     */
    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(definedParameters);
        dest.writeLong(date != null ? date.getTime() : 0);
    }

    /**
     * Shared by the public setters and by script results. It first normalises value to the Java
     * type of the definition's type, then either updates a slot of the stored parameter or fills a
     * new Parameter. An add or update is recorded only when the stored value actually changes, and
     * other definitions' scripts run only when applyScripts is true. Script output always passes
     * false, so a script write never triggers another script round.
     */
    private Parameter addOrUpdateDefinedParameterInternal(final Definition definition,
                                                          final ValueDef valueDef,
                                                          Object value,
                                                          final NamedValue namedValue,
                                                          final boolean applyScripts,
                                                          final ParameterChangeSet changes)
    {
        // The slot to write: the named value's position for a multi-valued definition, else -1,
        // which means the slot returned by getValue, slot 0. A named value that is not in the
        // definition also gives -1 and so writes slot 0.
        final int updateIndex = definition.isMultiValued() && namedValue != null ? definition.getNamedValues().indexOf(namedValue) : -1;
        Parameter parameter = parametersByDefinitionUri.get(definition.getUri());
        if (value != null)
        {
            // Normalisation: where the type asks for it, strings and numbers become typed values.
            // A value that cannot be converted keeps its original type and is rejected by the type
            // checks further down.
            switch (definition.getType())
            {
                case STRING:
                    // Null entries are dropped from string arrays, and an array that isBlankArray
                    // reports blank becomes null, which clears the stored value below. Any other
                    // non-string object is turned into text with toString.
                    if (value instanceof String[])
                    {
                        value = removeNullsFromArray((String[]) value);
                        if (isBlankArray((String[]) value))
                            value = null;
                    } else if (!(value instanceof String))
                        value = value.toString();
                    break;
                case INTEGER:
                case NUMERIC:
                    // BigDecimal is kept and BigInteger converts exactly. Other Numbers go through
                    // doubleValue, so Integer 5 becomes 5.0 and a Long above 2^53 can lose digits.
                    // A string is parsed, so "12.5" becomes 12.5, while an unparsable "abc" stays
                    // a String.
                    if (value instanceof BigDecimal)
                        break;
                    else if (value instanceof BigInteger)
                    {
                        value = new BigDecimal((BigInteger) value);
                        break;
                    } else if (value instanceof Number)
                    {
                        value = BigDecimal.valueOf(((Number) value).doubleValue());
                        break;
                    } else if (value instanceof String)
                    {
                        try
                        {
                            value = new BigDecimal((String) value);
                        } catch (final NumberFormatException _discard)
                        { }
                    }
                    break;
                case BOOLEAN:
                    // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or
                    // "1" become false.
                    if (value instanceof String)
                        value = Boolean.valueOf((String) value);
                    break;
                case DATE:
                    // Strings must hold epoch milliseconds, so "0" gives the epoch instant; other
                    // text, such as an ISO date, stays a String and is rejected later. Numbers are
                    // truncated to long.
                    if (value instanceof String)
                    {
                        try
                        {
                            value = new Date(Long.parseLong((String) value));
                        } catch (final NumberFormatException _discard)
                        {}
                    } else if (value instanceof Number)
                        value = new Date(((Number) value).longValue());
                    break;
            }
        }

        // For a stored parameter, a null value means clear: the remove routine records the events
        // and runs the scripts, and nothing else is written.
        if (parameter != null)
        {

            boolean useValue;
            if (value == null)
            {
                removeDefinedParameterInternal(definition, namedValue, applyScripts, changes);
                useValue = false;
            } else
            {
                useValue = true;
            }
            if (useValue)
            {
                Object oldValue;
                boolean valuesAreDifferent = false;

                // The old value is read before writing, so the step below can tell a first value
                // in an empty slot, which is an add, from a replacement, which is an update.
                if (updateIndex > -1)
                {
                    final DefaultValue defaultValue = parameter.values.get(updateIndex);
                    oldValue = defaultValue.getValue();
                } else
                {
                    final DefaultValue defaultValue = parameter.getValue();
                    oldValue = defaultValue.getValue();
                }

                switch (definition.getType())
                {
                    case STRING:
                        // Array handling applies to a string array, or to a single string when the
                        // definition allows multiple entries, in which case the string is wrapped
                        // in a one-element array.
                        if (value instanceof String[] ||
                            (value instanceof String && definition.isValuesAllowMultipleEntries()))
                        {
                            final String[] stringValueArray;
                            if (value instanceof String)
                                stringValueArray = new String[]{(String) value};
                            else
                                stringValueArray = (String[]) value;

                            if (!definition.isValuesAllowMultipleEntries() && stringValueArray.length > 0)
                            {
                                // a single entry is allowed: continue with the first one as a plain string
                                value = stringValueArray[0];
                            } else
                            {
                                //noinspection ConstantConditions
                                final String[] stringOldValueArray = oldValue instanceof String[] ? (String[]) oldValue : oldValue instanceof String ? new String[]{(String) oldValue} : null;

                                // The old value is wrapped the same way, so a stored single string
                                // is compared against the new array; it is null when nothing is
                                // stored.
                                valuesAreDifferent = !areArraysEquals(stringOldValueArray, stringValueArray, true, false);

                                if (valuesAreDifferent)
                                {
                                    @SuppressWarnings("ToArrayCallWithZeroLengthArrayArgument")
                                    final String[] copy = Arrays.copyOf(stringValueArray, stringValueArray.length);
                                    if (updateIndex > -1)
                                    {
                                        final DefaultValue defaultValue = parameter.values.get(updateIndex);
                                        defaultValue.setStringValues(copy, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                                    } else
                                    {
                                        final DefaultValue defaultValue = parameter.getValue();
                                        defaultValue.setStringValues(copy);
                                    }
                                }
                                break; // breaks the switch(); ick
                            }
                        }
                        // Reached with a plain String, either passed in or taken from a one-entry
                        // array; anything else leaves valuesAreDifferent false, so nothing is
                        // written or recorded.
                        if (!(value instanceof String))
                            break; // breaks the switch(); ick

                        valuesAreDifferent = !areStringsEqual((String) value, (String) oldValue, false, false, true);

                        if (valuesAreDifferent)
                        {
                            if (updateIndex > -1)
                            {
                                final DefaultValue defaultValue = parameter.values.get(updateIndex);
                                defaultValue.setStringValue((String) value, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                            } else
                            {
                                final DefaultValue defaultValue = parameter.getValue();
                                defaultValue.setStringValue((String) value);
                            }
                        }

                        break;
                    case INTEGER:
                    case NUMERIC:
                        if (!(value instanceof BigDecimal))
                        {
                            break; // breaks the switch(); ick
                        }

                        // The valueDef argument is not consulted for a stored parameter: its
                        // stored value definition, or the definition's active one when none is
                        // stored, fixes the unit.
                        valuesAreDifferent = !areObjectsEqual((BigDecimal) value, (BigDecimal) oldValue, true);
                        if (valuesAreDifferent)
                        {
                            if (parameter.valueDefinition == null)
                                parameter.valueDefinition = (ValueDef) definition.getActiveValueDefinition();

                            UnitCode activeCode;
                            if (parameter.valueDefinition != null)
                                activeCode = parameter.valueDefinition.getUOMCode();
                            else
                                activeCode = UnitCode.C62; // the number of one. default.

                            if (updateIndex > -1)
                            {
                                final DefaultValue defaultValue = parameter.values.get(updateIndex);
                                defaultValue.setNumericValue((BigDecimal) value, activeCode, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                            } else
                            {
                                final DefaultValue defaultValue = parameter.getValue();
                                defaultValue.setNumericValue((BigDecimal) value, activeCode);
                            }
                        }

                        break;
                    case BOOLEAN:
                        if (!(value instanceof Boolean))
                        {
                            break; // breaks the switch(); ick
                        }

                        valuesAreDifferent = !areObjectsEqual((Boolean) value, (Boolean) oldValue, true);
                        if (valuesAreDifferent)
                        {
                            if (updateIndex > -1)
                            {
                                final DefaultValue defaultValue = parameter.values.get(updateIndex);
                                defaultValue.setBooleanValue((Boolean) value, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                            } else
                            {
                                final DefaultValue defaultValue = parameter.getValue();
                                defaultValue.setBooleanValue((Boolean) value);
                            }
                        }

                        break;
                    case DATE:
                        if (!(value instanceof Date))
                        {
                            break; // breaks the switch(); ick
                        }

                        valuesAreDifferent = !areObjectsEqual((Date) value, (Date) oldValue, true);
                        if (valuesAreDifferent)
                        {
                            if (updateIndex > -1)
                            {
                                final DefaultValue defaultValue = parameter.values.get(updateIndex);
                                defaultValue.setDateValue((Date) value, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                            } else
                            {
                                final DefaultValue defaultValue = parameter.getValue();
                                defaultValue.setDateValue((Date) value);
                            }
                        }

                        break;
                    default:
                        valuesAreDifferent = false;
                }

                // Nothing is recorded when the value is unchanged, so setting the same value twice
                // notifies delegates only the first time.
                if (valuesAreDifferent)
                {
                    if (oldValue != null) // could be an indexed value or a whole definition
                        changes.addUpdate(parameter, namedValue);
                    else
                        changes.addAdd(parameter, namedValue);

                    // Scripts receive this definition and, when a named value was written, its
                    // definition key mapped to a one-element list holding that named value.
                    if (applyScripts && valueScriptsEnabled)
                        applyValueScripts(Collections.singletonList(definition), namedValue != null ? Collections.singletonMap(definition.getKey(), Collections.singletonList(namedValue)) : Collections.emptyMap(), changes);
                }
            }
        } else
        {
            // With no stored parameter, a null value does nothing. Otherwise a fresh Parameter
            // with empty slots is filled, and it joins the list and the map only if the typed
            // write succeeds, that is, if useValue is still true.
            boolean useValue;
            if (value == null)
                useValue = false;
            else
                useValue = true;

            if (useValue)
            {
                parameter = new Parameter(definition);

                switch (definition.getType())
                {
                    case STRING:
                        if (value instanceof String[] ||
                            (value instanceof String && definition.isValuesAllowMultipleEntries()))
                        {
                            final String[] stringValueArray;
                            if (value instanceof String)
                                stringValueArray = new String[]{(String) value};
                            else
                                stringValueArray = (String[]) value;

                            if (!definition.isValuesAllowMultipleEntries() && stringValueArray.length > 0)
                            {
                                // a single entry is allowed: continue with the first one as a plain string
                                value = stringValueArray[0];
                            } else
                            {
                                @SuppressWarnings("ToArrayCallWithZeroLengthArrayArgument")
                                final String[] copy = Arrays.copyOf(stringValueArray, stringValueArray.length);
                                if (updateIndex > -1)
                                {
                                    final DefaultValue defaultValue = parameter.values.get(updateIndex);
                                    defaultValue.setStringValues(copy, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                                } else
                                {
                                    final DefaultValue defaultValue = parameter.getValue();
                                    defaultValue.setStringValues(copy);
                                }
                                break; // breaks the switch(); ick
                            }
                        }
                        // A value of the wrong type after normalisation, such as an unparsable
                        // numeric string, clears useValue, so the fresh Parameter is never stored.
                        if (!(value instanceof String))
                        {
                            useValue = false;
                            break; // breaks the switch(); ick
                        }

                        if (updateIndex > -1)
                        {
                            final DefaultValue defaultValue = parameter.values.get(updateIndex);
                            defaultValue.setStringValue((String) value, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                        } else
                        {
                            final DefaultValue defaultValue = parameter.getValue();
                            defaultValue.setStringValue((String) value);
                        }
                        break;
                    case INTEGER:
                    case NUMERIC:
                        if (!(value instanceof BigDecimal))
                        {
                            useValue = false;
                            break; // breaks the switch(); ick
                        }

                        // For a new parameter the caller's valueDef is used, falling back to the
                        // definition's active one; after that the stored value definition fixes
                        // the unit of later writes.
                        parameter.valueDefinition = defaultValue(valueDef, (ValueDef) definition.getActiveValueDefinition());
                        UnitCode activeCode;
                        if (parameter.valueDefinition != null)
                            activeCode = parameter.valueDefinition.getUOMCode();
                        else
                            activeCode = UnitCode.C62; // the number of one

                        if (updateIndex > -1)
                        {
                            final DefaultValue defaultValue = parameter.values.get(updateIndex);
                            defaultValue.setNumericValue((BigDecimal) value, activeCode, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                        } else
                        {
                            final DefaultValue defaultValue = parameter.getValue();
                            defaultValue.setNumericValue((BigDecimal) value, activeCode);
                        }
                        break;
                    case BOOLEAN:
                        if (!(value instanceof Boolean))
                        {
                            useValue = false;
                            break; // breaks the switch(); ick
                        }

                        if (updateIndex > -1)
                        {
                            final DefaultValue defaultValue = parameter.values.get(updateIndex);
                            defaultValue.setBooleanValue((Boolean) value, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                        } else
                        {
                            final DefaultValue defaultValue = parameter.getValue();
                            defaultValue.setBooleanValue((Boolean) value);
                        }
                        break;
                    case DATE:
                        if (!(value instanceof Date))
                        {
                            useValue = false;
                            break; // breaks the switch(); ick
                        }

                        if (updateIndex > -1)
                        {
                            final DefaultValue defaultValue = parameter.values.get(updateIndex);
                            defaultValue.setDateValue((Date) value, namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation());
                        } else
                        {
                            final DefaultValue defaultValue = parameter.getValue();
                            defaultValue.setDateValue((Date) value);
                        }
                        break;
                    default:
                        useValue = false;
                }
            }
            // The list and the map are updated together, and a new parameter is always recorded as
            // an add, also when only one named value was set.
            if (useValue)
            {
                definedParameters.add(parameter);
                parametersByDefinitionUri.put(definition.getUri(), parameter);
                changes.addAdd(parameter, namedValue);
                if (applyScripts && valueScriptsEnabled)
                {
                    applyValueScripts(Collections.singletonList(definition),
                                      namedValue != null
                                      ? Collections.singletonMap(definition.getKey(),
                                                                 Collections.singletonList(namedValue))
                                      : Collections.emptyMap(),
                                      changes);
                }
            }
        }

        return parameter;
    }

    private void applyValueScriptForDefinition(final Definition definition,
                                               final VelocityContext context,
                                               final MeasurableParameters.ParameterChangeSet changes)
    {
        // existing values are kept unless script values always overwrite them
        if (!definition.isScriptValuesAlwaysOverwrite())
        {
            final Parameter existing = getDefinedParameter(definition);
            if (existing != null && !existing.isEmpty())
                return;
        }

        // Renders the definition's template with the given context. A false result or a runtime
        // exception is logged and leaves the stored values as they are.
        final StringWriter sw = new StringWriter();
        try
        {
            if (!Velocity.evaluate(context, sw, "cyrenix.log.velocity", definition.getValueScript()))
            {
                Log.w(TAG_LOGGING, "failed to evaluate value script for definition '" + definition.getKey() + "'");
                return;
            }
        } catch (final RuntimeException e)
        {
            Log.w(TAG_LOGGING, "failed to evaluate value script for definition '" + definition.getKey() + "'", e);
            return;
        }

        // The output is trimmed. Blank output clears the stored value only when the definition
        // says empty script results apply; otherwise the value is kept.
        final String script = sw.toString().trim();
        if (isBlank(script))
        {
            if (definition.isApplyEmptyScriptValues())
                removeDefinedParameterInternal(definition, null, false, changes);
            return;
        }

        // Multi-valued output is first read as a JSON object keyed by named-value key, such as
        // {"k1": 120, "k2": 80}, and then as a JSON array matched by position, where [120, 80]
        // sets named values 0 and 1. Parse failures fall through, and output that is neither form
        // is stored whole as a single value with no named value.
        if (definition.isMultiValued())
        {
            try
            {
                final Map<String, Object> mapped = gson.fromJson(script, TYPE_GENERICMAP);
                for (final String key : mapped.keySet())
                {
                    final NamedValue namedValue = (NamedValue) definition.getNamedValue(key);
                    // A key with no matching named value ends the method, and values already
                    // written for keys handled earlier stay written.
                    if (namedValue == null)
                        return;
                    // Passing false keeps script output from starting another script round, and
                    // the null valueDef lets the stored or active value definition decide the
                    // unit.
                    addOrUpdateDefinedParameterInternal(definition, null, mapped.get(key), namedValue, false, changes);
                }
                return;
            } catch (final JsonParseException _discard)
            { }
            try
            {
                final List<Object> list = gson.fromJson(script, TYPE_GENERICARRAY);
                for (int i = 0; i < list.size(); i++)
                {
                    final NamedValue namedValue = (NamedValue) definition.getNamedValue(i);
                    // A null named value at position i ends the method, and the earlier positions
                    // stay written.
                    if (namedValue == null)
                        return;
                    addOrUpdateDefinedParameterInternal(definition, null, list.get(i), namedValue, false, changes);
                }
                return;
            } catch (final JsonParseException _discard)
            { }
        }

        // Single-valued output, or multi-valued output that is not JSON, is stored as text and
        // then normalised by the definition's type, so "120" becomes a number for a numeric
        // definition.
        addOrUpdateDefinedParameterInternal(definition, null, script, null, false, changes);
    }

    /**
     * Runs the scripts of every script definition except the ones just changed, so a change does
     * not re-run the changed definition's own script. The per-run context exposes
     * parametersAffected and namedValuesAffected, plus parameterAffected and namedValueAffected
     * when exactly one definition and exactly one named value changed.
     */
    private void applyValueScripts(final List<ParameterDefinition> definitionsUpdated,
                                   final Map<String, List<? extends ParameterNamedValue>> valuesUpdated,
                                   final MeasurableParameters.ParameterChangeSet changes)
    {
        if (isEmptySet(valueScriptDefinitions))
            return;

        // A Velocity context built over another stores new keys in the outer context, so these
        // per-run variables never reach the base context that later runs share.
        final VelocityContext localVelocityContext = new VelocityContext(velocityContext);

        localVelocityContext.put("parametersAffected", definitionsUpdated);
        localVelocityContext.put("namedValuesAffected", valuesUpdated);
        if (definitionsUpdated.size() == 1)
        {
            localVelocityContext.put("parameterAffected", definitionsUpdated.get(0));
            final List<? extends ParameterNamedValue> values = valuesUpdated.get(definitionsUpdated.get(0).getKey());
            if (!isEmptyList(values) && values.size() == 1)
            {
                localVelocityContext.put("namedValueAffected", values.get(0));
            }
        }

        // The raw cast is needed because the field's element type is ParameterDefinition; each
        // element is expected to be a Definition, or the loop throws ClassCastException.
        for (final Definition definition : (Set<Definition>) (Set) valueScriptDefinitions)
        {
            if (definitionsUpdated.contains(definition))
                continue;

            applyValueScriptForDefinition(definition, localVelocityContext, changes);
        }
    }

    /**
     * Each delegate receives, in turn, every add, update, remove and value-definition event, and
     * then the whole set once if anything changed. The events are in HashSets, so their order
     * within each kind is not defined.
     */
    private void notifyDelegates(final ParameterChangeSet changes)
    {
        if (delegates == null)
            return;

        for (final Delegate delegate : delegates)
        {
            if (changes.adds != null)
            {
                for (final ParameterAddedEvent eachAdd : changes.adds)
                    delegate.onMeasurableParameterAdded(eachAdd, this);
            }
            if (changes.updates != null)
            {
                for (final ParameterUpdatedEvent eachUpdate : changes.updates)
                    delegate.onMeasurableParameterChanged(eachUpdate, this);
            }
            if (changes.removes != null)
            {
                for (final ParameterRemovedEvent eachRemove : changes.removes)
                    delegate.onMeasurableParameterRemoved(eachRemove, this);
            }
            if (changes.definitionChangedEvents != null)
            {
                //noinspection Duplicates
                for (final ParameterValueDefinitionChangedEvent eachChange : changes.definitionChangedEvents)
                    delegate.onMeasurableParameterValueDefinitionChanged(eachChange, this);
            }
            if (changes.hasAtLeastOneChange())
                delegate.onMeasurableParametersChanged(changes, this);
        }
    }

    /**
     * Three cases: a named value of a multi-valued definition clears that one slot; a multi-valued
     * definition with no matching named value clears every filled slot; otherwise the single slot
     * is cleared. Only slots that held a value count and produce remove events. Returns whether
     * anything was cleared.
     */
    private boolean removeDefinedParameterInternal(final Definition definition,
                                                   final NamedValue value,
                                                   final boolean applyScripts,
                                                   final ParameterChangeSet changes)
    {
        boolean removed = false;
        final int removeAtIndex = definition.isMultiValued() && value != null ? definition.getNamedValues().indexOf(value) : -1;

        final Parameter parameter = parametersByDefinitionUri.get(definition.getUri());
        if (parameter != null)
        {
            List<NamedValue> scriptNamedValues = null;
            Parameter scriptNewParameter = null;
            if (removeAtIndex > -1)
            {
                final DefaultValue defaultValue = parameter.values.get(removeAtIndex);
                if (!defaultValue.isEmpty())
                {
                    removed = true;
                    defaultValue.clear();

                    if (valueScriptsEnabled)
                    {
                        scriptNamedValues = new ArrayList<>();
                        scriptNamedValues.add(value);
                    }
                    // The remove event carries the parameter only when other named values still
                    // hold values, so a listener can tell a partial removal from the whole
                    // parameter disappearing.
                    if (!parameter.isEmpty())
                        scriptNewParameter = parameter;
                    changes.addRemove(definition, value, scriptNewParameter);
                }
            } else if (definition.isMultiValued())
            {
                // The slot is found by the named value's position, which matches the values list
                // because Parameter creates one slot per named value.
                for (final ParameterNamedValue namedValue : definition.getNamedValues())
                {
                    final int index = definition.getNamedValues().indexOf(namedValue);
                    final DefaultValue defaultValue = parameter.values.get(index);
                    if (defaultValue.isEmpty())
                        continue;

                    removed = true;
                    defaultValue.clear();

                    if (valueScriptsEnabled)
                    {
                        scriptNamedValues = newListIfNull(scriptNamedValues);
                        //noinspection ConstantConditions
                        scriptNamedValues.add((NamedValue) namedValue);
                    }
                    changes.addRemove(definition, (NamedValue) namedValue, null);
                }
            } else
            {
                final DefaultValue defaultValue = parameter.getValue();
                if (!defaultValue.isEmpty())
                {
                    removed = true;
                    defaultValue.clear();
                    changes.addRemove(definition, null, null);
                }
            }

            // A parameter left with no values is dropped from both the map and the list, so
            // getDefinedParameter and the URI map stop returning it.
            if (parameter.isEmpty())
            {
                parametersByDefinitionUri.remove(definition.getUri());
                definedParameters.remove(parameter);
            }

            // Scripts run only when something was cleared and the caller did not defer them, as
            // removeMultipleParameters and the script path do by passing false.
            if (removed && applyScripts && valueScriptsEnabled)
            {
                applyValueScripts(Collections.singletonList(definition), scriptNamedValues != null ? Collections.singletonMap(definition.getKey(), scriptNamedValues) : Collections.emptyMap(), changes);
            }
        }
        return removed;
    }

    /**
     * Iterates a copy because each removal can take the parameter out of definedParameters.
     * Scripts are deferred: each removal passes false, and one run at the end sees all cleared
     * definitions, with every named value of the multi-valued ones listed.
     */
    private void removeMultipleParameters(final Predicate<? super Parameter> matcher,
                                          final ParameterChangeSet changes)
    {
        final List<MeasurableParameters.Parameter> copy = new ArrayList<>(definedParameters);
        List<ParameterDefinition> scriptDefinitions = null;
        Map<String, List<? extends ParameterNamedValue>> scriptValues = null;
        boolean atLeastOneRemove = false;
        for (final Parameter current : copy)
        {
            boolean match;
            try
            {
                // io.reactivex Predicate.test declares Exception, so checked exceptions must be
                // caught; they count as a match, and runtime exceptions are rethrown.
                match = matcher.test(current);
            }
            catch (final Exception e)
            {
                if (e instanceof RuntimeException)
                    throw (RuntimeException) e;
                match = true;
            }

            if (!match)
                continue;

            final boolean removed = removeDefinedParameterInternal(current.getDefinition(), null, false, changes);
            if (!removed)
                continue;

            if (!atLeastOneRemove && removed)
                atLeastOneRemove = removed;

            if (valueScriptsEnabled)
            {
                final ParameterDefinition definition = current.getDefinition();
                scriptDefinitions = newListIfNull(scriptDefinitions);
                //noinspection ConstantConditions
                scriptDefinitions.add(definition);

                if (definition.isMultiValued())
                {
                    scriptValues = newMapIfNull(scriptValues);
                    //noinspection ConstantConditions
                    scriptValues.put(definition.getKey(), definition.getNamedValues());
                }
            }
        }
        if (atLeastOneRemove && valueScriptsEnabled)
            applyValueScripts(emptyListIfNull(scriptDefinitions),
                              emptyMapIfNull(scriptValues),
                              changes);
    }

    /**
     * Converts any IMeasurableParameters into this class by matching each source parameter to a
     * database definition in the groups of a medical business.
     */
    public static class CopyHelpers
    {
        /**
         * Returns null for a null source. Each source parameter is found through its group key and
         * its own key. Its non-empty values are written through addOrUpdateDefinedParameter, so
         * delegates and scripts play no part, because the new instance has neither.
         */
        public static MeasurableParameters copyOf(final IMeasurableParameters source,
                                                  final Uri medicalBusinessUri,
                                                  final MeasurableParametersDataSource dataSource)
        {
            if (source == null) return null;
            final MeasurableParameters destination = new MeasurableParameters();
            destination.setDate(source.getDate());
            final Map<String, MeasurableParametersDataSource.Group> groupMap = new HashMap<>();
            for (final IMeasurableParameters.Parameter sourceParameter : source)
            {
                boolean processedSourceParam = false;
                final IMeasurableParameters.Group sourceGroup = sourceParameter.getGroup();
                if (sourceGroup != null)
                {
                    // Groups are resolved by key through the data source, and a group that was
                    // found is reused for the other parameters of the same group.
                    MeasurableParametersDataSource.Group group = groupMap.get(sourceGroup.getKey());
                    if (group == null)
                    {
                        group = dataSource.getGroupDetailsForMedicalBusinessByNameOrDisplayName(sourceGroup.getKey(), medicalBusinessUri);
                        groupMap.put(sourceGroup.getKey(), group);
                    }
                    if (group != null)
                    {
                        final Definition definition = (Definition) group.getDefinitionForKey(sourceParameter.getKey());
                        if (definition != null)
                        {
                            final List<? extends IMeasurableParameters.Value> sourceValues = sourceParameter.getValues();
                            if (sourceValues != null && !sourceValues.isEmpty())
                            {
                                for (final IMeasurableParameters.Value sourceValue : sourceValues)
                                {
                                    if (sourceValue.isEmpty())
                                        continue;
                                    //noinspection ConstantConditions
                                    ValueDef namedValueValueDef = (ValueDef) definition.getValueDefinitionForUOM(sourceParameter.getUnitCode());
                                    // The source unit picks the matching value definition, so a
                                    // new parameter stores the number in its source unit without
                                    // conversion; an unknown unit falls back to the active value
                                    // definition.
                                    if (namedValueValueDef == null)
                                        namedValueValueDef = (ValueDef) definition.getActiveValueDefinition();
                                    // The named value is found from the source value; when it is
                                    // null, the write targets the single slot.
                                    final NamedValue namedValue = (NamedValue) definition.getNamedValueForValue(sourceValue);
                                    destination.addOrUpdateDefinedParameter(definition, namedValueValueDef, sourceValue.getValue(), namedValue);
                                }
                            }
                            // A matched definition counts as processed even when every source
                            // value is empty, so such a parameter is not copied at all.
                            processedSourceParam = true;
                        }
                    }
                }
                // Parameters with no group, no resolvable group or no matching definition are kept
                // as copies of the source default parameters.
                if (!processedSourceParam)
                {

                    destination.addDefaultParameter(DefaultParameter.CopyHelpers.copyOf(sourceParameter, true));
                }
            }
            return destination;
        }

        /**
         * Keeps the order of the source list, and a null source entry gives a null entry.
         */
        public static List<MeasurableParameters> copiesOf(final List<? extends IMeasurableParameters> sourceList,
                                                          final Uri medicalBusinessUri,
                                                          final MeasurableParametersDataSource dataSource)
        {
            final List<MeasurableParameters> copies = new ArrayList<>(sourceList.size());
            for (final IMeasurableParameters source : sourceList)
            {
                copies.add(copyOf(source, medicalBusinessUri, dataSource));
            }
            return copies;
        }
    }

    /**
     * Implements every callback as a no-op, so a delegate can extend it and override only the
     * events it needs.
     */
    public static class DelegateAdapter implements Delegate
    {
        @Override
        public void onMeasurableParameterAdded(final ParameterAddedEvent added, final MeasurableParameters sender)
        { }

        @Override
        public void onMeasurableParameterChanged(final ParameterUpdatedEvent updated, final MeasurableParameters sender)
        {}

        @Override
        public void onMeasurableParameterRemoved(final ParameterRemovedEvent removed, final MeasurableParameters sender)
        { }

        @Override
        public void onMeasurableParameterValueDefinitionChanged(final ParameterValueDefinitionChangedEvent changed, final MeasurableParameters sender)
        {}

        @Override
        public void onMeasurableParametersChanged(final ParameterChangeSet changes, final MeasurableParameters sender)
        {}
    }

    /**
     * Wraps a database group. Its identity is the group URI, which equals, hashCode and the URI
     * lookups use, while the key is the group's name and the label its display name.
     */
    public static class Group implements IMeasurableParameters.Group, Parcelable
    {
        private Group(final MeasurableParametersDataSource.Group group)
        {
            dbGroup = group;
        }

        public static Group forDatabaseGroup(final MeasurableParametersDataSource.Group group)
        {
            return new Group(group);
        }

        private MeasurableParametersDataSource.Group dbGroup;

        /**
         * Linear scans that return the first match in list order, or null or false when nothing
         * matches.
         */
        public static Group findGroupForKeyInGroupList(final List<Group> groupList,
                                                       final String key)
        {
            for (final Group g : groupList)
            {
                if (g.getKey().equals(key))
                    return g;
            }
            return null;
        }

        public static Group findGroupForUriInGroupList(final List<Group> groupList,
                                                       final Uri uri)
        {
            for (final Group g : groupList)
            {
                if (g.getUri().equals(uri))
                    return g;
            }
            return null;
        }

        public static boolean groupListContainsGroupForKey(final List<Group> groupList,
                                                           final String key)
        {
            for (final Group g : groupList)
            {
                if (g.getKey().equals(key))
                    return true;
            }
            return false;
        }

        public static boolean groupListContainsGroupForUri(final List<Group> groupList,
                                                           final Uri uri)
        {
            for (final Group g : groupList)
            {
                if (g.getUri().equals(uri))
                    return true;
            }
            return false;
        }
        
        /**
         * Loads the group's definitions on first use, then looks the definition up by URI.
         */
        public boolean containsDefinition(final Definition definition,
                                          final MeasurableParametersDataSource dataSource,
                                          final Uri medicalTenantUri)
        {
            ensureDefinitionsAreLoaded(dataSource, medicalTenantUri);
            return dbGroup.getDefinition(definition.getUri()) != null;
        }

        /**
         * A group fetched without its definitions has getDefinitions null and is replaced by the
         * full details from the data source, so getDatabaseGroup can return a different object
         * afterwards.
         */
        public void ensureDefinitionsAreLoaded(final MeasurableParametersDataSource dataSource,
                                               final Uri medicalTenantUri)
        {
            if (dbGroup.getDefinitions() != null)
                return;

            dbGroup = dataSource.getGroupDetails(dbGroup.getUri(), medicalTenantUri);
        }

        private Group(final Parcel in)
        {
            dbGroup = in.readParcelable(MeasurableParametersDataSource.Group.class.getClassLoader());
        }

        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
                return true;

            // Accepts Group and its subclasses; two wrappers with the same URI are equal even if
            // only one has loaded its definitions.
            if (o == null || !Group.class.isAssignableFrom(o.getClass()))
                return false;

            final Group group = (Group) o;

            return getUri().equals(group.getUri());
        }

        @Override
        public int hashCode()
        {
            return getUri().hashCode();
        }

        public MeasurableParametersDataSource.Group getDatabaseGroup()
        {
            return dbGroup;
        }

        @Override
        public Uri getUri()
        {
            return dbGroup.getUri();
        }

        @Override
        public Uri getTypeUri()
        {
            return dbGroup.getTypeUri();
        }

        @Override
        public Uri getStandardUri()
        {
            return dbGroup.getDefaultTypeUri();
        }

        @Override
        public String getKey()
        {
            return dbGroup.getName();
        }

        @Override
        public String getLabel()
        {
            return dbGroup.getDisplayName();
        }

        @Override
        public String toString()
        {
            return "Group{" +
                   "key='" + getKey() + '\'' +
                   ", label='" + getLabel() + '\'' +
                   '}';
        }

        @SuppressWarnings("SameReturnValue")
        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest,
                                  final int flags)
        {
            dest.writeParcelable(dbGroup, flags);
        }

        public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>()
        {
            @Override
            public Group createFromParcel(final Parcel in)
            {
                return new Group(in);
            }

            @Override
            public Group[] newArray(final int size)
            {
                return new Group[size];
            }
        };

        /**
         * Wraps each database group in order, without loading definitions.
         */
        public static List<Group> forDatabaseGroups(final List<MeasurableParametersDataSource.Group> dbGroups)
        {
            final List<Group> groups = new ArrayList<>(dbGroups.size());
            for (final MeasurableParametersDataSource.Group dbGroup : dbGroups)
            {
                groups.add(new Group(dbGroup));
            }
            return groups;
        }
    }

    /**
     * Holds the values of one definition: one DefaultValue slot per named value for a multi-valued
     * definition, otherwise a single slot, all created empty. valueDefinition selects the unit for
     * numeric values and stays null until a numeric value is written or a unit is set.
     */
    public static class Parameter implements IMeasurableParameters.Parameter, Parcelable
    {
        public final MeasurableParametersDataSource.Definition definition;
        private MeasurableParametersDataSource.ValueDef valueDefinition;

        private Parameter(final Definition definition)
        {
            this.definition = definition;
            values = new ArrayList<>();
            ensureEmptyValues();
        }

        /**
         * Built lazily from the definition's group. It is not parcelled, so it is rebuilt after
         * unparcelling.
         */
        private MeasurableParameters.Group group;

        private final List<DefaultValue>       values;

        /**
         * Reads in writeToParcel order: definition, value definition, values. ensureEmptyValues is
         * not called, so the number of slots comes from the parcel.
         */
        protected Parameter(final Parcel in)
        {
            definition = in.readParcelable(MeasurableParametersDataSource.Definition.class.getClassLoader());
            valueDefinition = in.readParcelable(MeasurableParametersDataSource.ValueDef.class.getClassLoader());
            values = in.createTypedArrayList(DefaultValue.CREATOR);
        }

        @SuppressWarnings("SameReturnValue")
        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public Uri getUri()
        {
            return definition.getUri();
        }

        @Override
        public Uri getStandardUri()
        {
            return definition.getStandardUri();
        }

        @Override
        public String getAbbreviation()
        {
            return definition.getAbbreviation();
        }

        public Definition getDefinition()
        {
            return definition;
        }

        @Override
        public String getDisplayString()
        {
            return null;
        }

        @Override
        public String getKey()
        {
            return definition.getKey();
        }

        @Override
        public String getLabel()
        {
            return definition.getLabel();
        }

        public ValueDef getValueDefinition()
        {
            return valueDefinition;
        }

        @Override
        public List<String> getTags()
        {
            return definition.getTags();
        }

        /**
         * Uses the stored value definition first, then the definition's active one, else returns
         * null.
         */
        @Override
        public UnitCode getUnitCode()
        {
            if (valueDefinition != null)
                return valueDefinition.getUOMCode();
            if (definition != null)
            {
                final ValueDef valueDef = (ValueDef) definition.getActiveValueDefinition();
                if (valueDef != null)
                    return valueDef.getUOMCode();
            }
            return null;
        }

        /**
         * Uses the same fallbacks as getUnitCode, with the definition's own UOM display string as
         * the last step before null.
         */
        @Override
        public String getUnitLabel()
        {
            if (valueDefinition != null)
                return valueDefinition.getUOMDescription();
            if (definition != null)
            {
                final ValueDef valueDef = (ValueDef) definition.getActiveValueDefinition();
                if (valueDef != null)
                    return valueDef.getUOMDescription();
                return definition.getUOMDisplayString();
            }
            return null;
        }

        @Override
        public boolean isMultiValued()
        {
            return false;
        }

        @Override
        public Integer getSequence()
        {
            return definition.getSequence();
        }


        /**
         * The first slot; for a multi-valued definition it belongs to the first named value.
         */
        @Override
        public DefaultValue getValue()
        {
            return values != null ? values.get(0) : null;
        }

        /**
         * Returns null for an index out of range instead of throwing.
         */
        public DefaultValue getValue(final int index)
        {
            return values != null && index >= 0 && index < values.size() ? values.get(index) : null;
        }

        @Override
        public List<DefaultValue> getValues()
        {
            return values;
        }

        /**
         * The first slot whose abbreviation equals the argument; a null argument matches no slot,
         * because a slot's abbreviation is checked for null first.
         */
        @Override
        public DefaultValue getValueForAbbreviation(final String abbreviation)
        {
            if (values == null)
                return null;
            for (final DefaultValue value : values)
            {
                if (value.getAbbreviation() != null && value.getAbbreviation().equals(abbreviation))
                    return value;
            }
            return null;
        }

        @Override
        public DefaultValue getValueForName(final String name)
        {
            if (values == null)
                return null;
            for (final DefaultValue value : values)
            {
                if (value.getName() != null && value.getName().equals(name))
                    return value;
            }
            return null;
        }

        /**
         * Lazily wraps the definition's database group, and the same wrapper is returned from then
         * on.
         */
        @Override
        public Group getGroup()
        {
            if (group == null)
                group = new Group((MeasurableParametersDataSource.Group) definition.getGroup());
            return group;
        }

        /**
         * Hashes by definition key, while equals stays identity-based, so equal objects always
         * share a hash.
         */
        @Override
        public int hashCode()
        {
            return getKey().hashCode();
        }

        @Override
        public boolean hasAllTagsIn(final List<String> tags)
        {
            return definition.hasAllTagsIn(tags);
        }

        @Override
        public boolean hasAnyTagIn(final List<String> tags)
        {
            return definition.hasAnyTagIn(tags);
        }

        @Override
        public boolean hasTag(final String tag)
        {
            return definition.hasTag(tag);
        }

        /**
         * Empty when every slot is empty or there are no slots.
         */
        @Override
        public boolean isEmpty()
        {
            if (values != null && !values.isEmpty()) {
                for(DefaultValue val : values){
                    if(!val.isEmpty())
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString()
        {
            return "Parameter{" +
                   "definition=" + definition +
                   ", valueDefinition=" + valueDefinition +
                   ", values=" + values +
                   ", group=" + group +
                   '}';
        }

        /**
         * Both always throw: a Parameter's group comes only from its definition.
         */
        @Override
        public Parameter withNoGroup()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Parameter withGroup(final IMeasurableParameters.Group group)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeToParcel(final Parcel dest,
                                  final int flags)
        {
            dest.writeParcelable(definition, flags);
            dest.writeParcelable(valueDefinition, flags);
            dest.writeTypedList(values);
        }

        public static final Parcelable.Creator<Parameter> CREATOR = new Parcelable.Creator<Parameter>()
        {
            @Override
            public Parameter createFromParcel(final Parcel in)
            {
                return new Parameter(in);
            }

            @Override
            public Parameter[] newArray(final int size)
            {
                return new Parameter[size];
            }
        };

        /**
         * The number of slots follows the definition, so three named values give three empty
         * slots; writes use the named value's index into this list.
         */
        private void ensureEmptyValues()
        {
            if (definition.isMultiValued())
            {
                final int valuesSize = definition.getNamedValues().size();
                for (int i = 0; i < valuesSize; i++)
                {
                    values.add(new DefaultValue());
                }
            } else
            {
                values.add(new DefaultValue());
            }
        }
    }

    /**
     * Identified by definition URI and named-value URI (null for the whole parameter), so a change
     * set keeps one add per slot even when the same add is recorded twice.
     */
    public static class ParameterAddedEvent
    {
        public final Parameter       parameter;
        public final NamedValue namedValue;

        public ParameterAddedEvent(final Parameter parameter,
                                   final NamedValue namedValue)
        {
            this.parameter = parameter;
            this.namedValue = namedValue;
        }

        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
                return true;

            if (!(o instanceof ParameterAddedEvent))
                return false;

            final ParameterAddedEvent that = (ParameterAddedEvent) o;

            if (!parameter.definition.getUri().equals(that.parameter.definition.getUri()))
                return false;

            final Uri namedValueUri = namedValue != null ? namedValue.getUri() : null;
            final Uri thatNamedValueUri = that.namedValue != null ? that.namedValue.getUri() : null;
            return namedValueUri != null ? namedValueUri.equals(thatNamedValueUri) : thatNamedValueUri == null;
        }

        @Override
        public int hashCode()
        {
            int result = parameter.definition.getUri().hashCode();
            result = 31 * result + (namedValue != null ? namedValue.getUri().hashCode() : 0);
            return result;
        }
    }

    /**
     * Collects the events of one public operation. Each set stays null until its first event,
     * which is how hasAtLeastOneChange tells that nothing changed.
     */
    public static class ParameterChangeSet
    {
        private Set<ParameterAddedEvent>             adds                 = null;
        private Set<ParameterUpdatedEvent>           updates              = null;
        private Set<ParameterRemovedEvent>           removes              = null;
        private Set<ParameterValueDefinitionChangedEvent> definitionChangedEvents = null;

        void addAdd(final Parameter parameter,
                    final NamedValue namedValue)
        {
            if (adds == null)
                adds = new HashSet<>();
            adds.add(new ParameterAddedEvent(parameter, namedValue));
        }

        void addRemove(final Definition definition,
                       final NamedValue namedValue,
                       final Parameter parameter)
        {
            if (removes == null)
                removes = new HashSet<>();
            removes.add(new ParameterRemovedEvent(definition, namedValue, parameter));
        }

        void addUpdate(final Parameter parameter,
                       final NamedValue namedValue)
        {
            if (updates == null)
                updates = new HashSet<>();
            updates.add(new ParameterUpdatedEvent(parameter, namedValue));
        }

        void addValueDefinitionChange(final Parameter parameter,
                                      final NamedValue namedValue,
                                      final ValueDef valueDef)
        {
            if (definitionChangedEvents == null)
                definitionChangedEvents = new HashSet<>();
            definitionChangedEvents.add(new ParameterValueDefinitionChangedEvent(parameter, namedValue, valueDef));
        }

        /**
         * These getters return an empty set when no event of that kind was recorded, so callers
         * need no null checks.
         */
        public Set<ParameterAddedEvent> getAdds()
        {
            return emptySetIfNull(adds);
        }

        public Set<ParameterRemovedEvent> getRemoves()
        {
            return emptySetIfNull(removes);
        }

        public Set<ParameterUpdatedEvent> getUpdates()
        {
            return emptySetIfNull(updates);
        }

        public Set<ParameterValueDefinitionChangedEvent> getValueDefinitionChanges()
        {
            return emptySetIfNull(definitionChangedEvents);
        }

        boolean hasAtLeastOneChange()
        {
            return adds != null ||
                   updates != null ||
                   removes != null ||
                   definitionChangedEvents != null;
        }
    }

    /**
     * Carries the definition because the parameter may already be gone; parameter is set only when
     * one named value was cleared and the parameter still holds other values.
     */
    public static class ParameterRemovedEvent
    {
        public final Definition       definition;
        public final NamedValue namedValue;
        public final Parameter  parameter;

        public ParameterRemovedEvent(final Definition definition,
                                     final NamedValue namedValue,
                                     final Parameter parameter)
        {

            this.definition = definition;
            this.namedValue = namedValue;
            this.parameter = parameter;
        }

        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
                return true;

            if (!(o instanceof ParameterRemovedEvent))
                return false;

            final ParameterRemovedEvent that = (ParameterRemovedEvent) o;

            if (!definition.getUri().equals(that.definition.getUri()))
                return false;

            final Uri namedValueUri = namedValue != null ? namedValue.getUri() : null;
            final Uri thatNamedValueUri = that.namedValue != null ? that.namedValue.getUri() : null;
            return namedValueUri != null ? namedValueUri.equals(thatNamedValueUri) : thatNamedValueUri == null;
        }

        @Override
        public int hashCode()
        {
            int result = definition.getUri().hashCode();
            result = 31 * result + (namedValue != null ? namedValue.getUri().hashCode() : 0);
            return result;
        }
    }

    /**
     * Uses the same identity as the add event, so repeated updates to one slot in a single
     * operation collapse into one event.
     */
    public static class ParameterUpdatedEvent
    {
        public final Parameter       parameter;
        public final NamedValue namedValue;

        public ParameterUpdatedEvent(final Parameter parameter,
                                     final NamedValue namedValue)
        {
            this.parameter = parameter;
            this.namedValue = namedValue;
        }

        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
                return true;

            if (!(o instanceof ParameterUpdatedEvent))
                return false;

            final ParameterUpdatedEvent that = (ParameterUpdatedEvent) o;

            if (!parameter.definition.getUri().equals(that.parameter.definition.getUri()))
                return false;

            final Uri namedValueUri = namedValue != null ? namedValue.getUri() : null;
            final Uri thatNamedValueUri = that.namedValue != null ? that.namedValue.getUri() : null;
            return namedValueUri != null ? namedValueUri.equals(thatNamedValueUri) : thatNamedValueUri == null;
        }

        @Override
        public int hashCode()
        {
            int result = parameter.definition.getUri().hashCode();
            result = 31 * result + (namedValue != null ? namedValue.getUri().hashCode() : 0);
            return result;
        }
    }

    /**
     * Also keyed by the value definition, so switching one slot to two different units in the same
     * set gives two events.
     */
    public static class ParameterValueDefinitionChangedEvent
    {
        public final Parameter parameter;
        public final NamedValue namedValue;
        public final ValueDef valueDef;

        public ParameterValueDefinitionChangedEvent(final Parameter parameter,
                                                    final NamedValue namedValue,
                                                    final ValueDef valueDef)
        {
            this.parameter = parameter;
            this.namedValue = namedValue;
            this.valueDef = valueDef;
        }

        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
                return true;

            if (!(o instanceof ParameterValueDefinitionChangedEvent))
                return false;

            final ParameterValueDefinitionChangedEvent that = (ParameterValueDefinitionChangedEvent) o;

            if (!parameter.definition.getUri().equals(that.parameter.definition.getUri()))
                return false;

            final Uri namedValueUri = namedValue != null ? namedValue.getUri() : null;
            final Uri thatNamedValueUri = that.namedValue != null ? that.namedValue.getUri() : null;
            if (namedValueUri != null ? !namedValueUri.equals(thatNamedValueUri) : thatNamedValueUri != null)
                return false;

            return valueDef.equals(that.valueDef);
        }

        @Override
        public int hashCode()
        {
            int result = parameter.definition.getUri().hashCode();
            result = 31 * result + (namedValue != null ? namedValue.getUri().hashCode() : 0);
            result = 31 * result + valueDef.hashCode();
            return result;
        }
    }

    /**
     * Called by notifyDelegates: the per-event methods first, then onMeasurableParametersChanged
     * with the whole set, each with the sending instance.
     */
    public interface Delegate
    {
        void onMeasurableParameterAdded(final ParameterAddedEvent added,
                                        final MeasurableParameters sender);

        void onMeasurableParameterChanged(final ParameterUpdatedEvent updated,
                                          final MeasurableParameters sender);

        void onMeasurableParameterRemoved(final ParameterRemovedEvent removed,
                                          final MeasurableParameters sender);

        void onMeasurableParameterValueDefinitionChanged(final ParameterValueDefinitionChangedEvent changed,
                                                         final MeasurableParameters sender);

        void onMeasurableParametersChanged(final ParameterChangeSet changes,
                                           final MeasurableParameters sender);

    }
}
