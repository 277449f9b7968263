package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.VelocityContext;

/**
 * A parameter that is a part of a template.
 */
public class TemplateParameter implements Parcelable
{
	/**
	 * Type keys are written ahead of each AndValue's value in a parcel, and AndValue.CREATOR
	 * switches on them. Each key must stay distinct and unchanged so that writer and reader agree.
	 */
	private static final int TYPEKEY_STRING = 1;
	private static final int TYPEKEY_NUMERIC = 2;
	private static final int TYPEKEY_BOOLEAN = 3;
	private static final int TYPEKEY_DATE = 4;

	public static final Parcelable.Creator<TemplateParameter> CREATOR = new Parcelable.Creator<TemplateParameter>()
	{
		public TemplateParameter createFromParcel(Parcel in)
		{
			return new TemplateParameter(in);
		}

		public TemplateParameter[] newArray(int size)
		{
			return new TemplateParameter[size];
		}
	};

	/**
	 * One shared adapter is enough because it holds no state.
	 */
	public static final TypeAdapter TYPE_ADAPTER = new TypeAdapter();
	/**
	 * Describes the type of the parameter's allowed value.
	 */
	public enum Type
	{
		/** The parameter's allowed value is a String (or lack of one, which may be allowed if it's not required). */
		STRING,
		/** The parameter's allowed value is a numeric (or lack of one, which may be allowed if it's not required). */
		NUMERIC,
		/** The parameter's allowed value is a boolean (or lack of one, which may be allowed if it's not required). */
		BOOLEAN,
		/** The parameter's allowed value is a date (or lack of one, which may be allowed if it's not required). */
		DATE
	}


	/** Gets the type information for this class. */
	public static final java.lang.reflect.Type TYPE = new TypeToken<TemplateParameter>(){}.getType();

	/** Gets the type information for a list of this class. */
	public static final java.lang.reflect.Type TYPE_LIST = new TypeToken<List<TemplateParameter>>(){}.getType();

	private static final String TAG_LOGGING = TemplateParameter.class.getName();

	/**
	 * The parameter's friendly name, to be displayed to the user when prompting the user for a value.
	 */
	public final String name;

	/**
	 * The parameter's key, to be used to refer to the parameter in velocity scripts.
	 */
	public final String key;

	/**
	 * The parameter's type; this will dictate the type of the associated value.
	 */
	public final Type type;

	/**
	 * Whether the parameter is required to have a value.
	 */
	public final boolean required;

	/**
	 * The parameter's predefined values.  These may be prompted for when
	 * the user is chosing a value; the user may select one and the value will be filled in automaically.
	 * If predefinedValuesScript is supplied, it will be used instead to generate the most current set of
	 * predefined values that should be prompted for.  This should be null if there are no predefined
	 * values (although if predefinedValuesScript is non-null then it's not a requirement).
	 */
	public final List<String> predefinedValues;

	/**
	 * Similar to predefinedValues, except that it is a script used to dynamically generate the most
	 * current list of predefined values that may be prompted for.  This may be relevant if the list
	 * of permissible values is not static - for example, the values might be derived from values
	 * already entered.
	 * <p />The script must return a JSON array of values to be used.
	 */
	public final String predefinedValuesScript;

	/**
	 * If non-null, specifies a Velocity script that is executed to determine the initial value
	 * of the parameter.  An example may be of setting the parameter value to a timestamp, or to a
	 * value gleaned from other reference data.  (Useful for not prompting the user for a value.)
	 */
	public final String initialValueScript;

	/**
	 * If non-null, specifies a Velocity script that is executed to determine whether a value is valid.
	 * If the script output returns any text that is not whitespace, it's treated as being an invalid value.  A
	 * value is treated as valid if the script output is entirely whitespace.
	 */
	public final String validationScript;

	/**
	 * If non-null, this is a script that generates an appropriate invalid value message based upon the value in question.
	 * If the script output returns any text that is not whitespace, the output will be used as the invalid message;
	 * otherwise the unknown validation failure message is used.
	 */
	public final String invalidValueMessageScript;

	/**
	 * If non-null, specifies a Velocity script that will be executed after this parameter's value is set, and may
	 * alter other parameters' values however desired.  The script will be invoked with a "parameters" value
	 * set to a map keyed by each parameter's key with a value equal to the parameter's value (or null if it has none),
	 * and with "currentParameterValue" set to this parameter's value.
	 * <p />The result of the script is expected to be a JSON map keyed by parameter keys representing values to be
	 * set for those parameters (keys not matching any parameter are ignored).  If the script returns anything not
	 * empty and not null and not whitespace only and not valid JSON then it is treated as an error.
	 */
	public final String afterValueSetScript;


	/**
	 * Constructor.
	 *
	 * @param name - the name to be displayed to the user when prompting the user for a value
	 * @param key - the key to be used to refer to the parameter in velocity scripts
	 * @param type - the parameter's type
	 * @param required - whether a value is required
	 * @param predefinedValues - predefined values to prompt for when choosing a value (can be null)
	 * @param predefinedValuesScript - if non-null, ignores predefinedValues and is a script that generates the most current list of values
	 * @param initialValueScript - if non-null, a script that sets the initial value for the parameter instead of prompting
	 * @param validationScript - if non-null, a script that checks the value to determine if it should be considered valid
	 * @param invalidValueMessageScript - if non-null, a script that generates an invalid value message to be displayed
	 * @param afterValueSetScript - if non-null, a script to run to set other parameter values after this parameter's value is set
	 */
	private TemplateParameter(final String name, final String key, final Type type, final boolean required, final List<String> predefinedValues,
		final String predefinedValuesScript,
		final String initialValueScript, final String validationScript, final String invalidValueMessageScript,
		final String afterValueSetScript)
	{
		// Fields are stored as given. Instances come from Builder or from a parcel.
		super();
		this.name = name;
		this.key = key;
		this.type = type;
		this.required = required;
		this.predefinedValues = predefinedValues;
		this.predefinedValuesScript = predefinedValuesScript;
		this.initialValueScript = initialValueScript;
		this.validationScript = validationScript;
		this.invalidValueMessageScript = invalidValueMessageScript;
		this.afterValueSetScript = afterValueSetScript;
	}


	/**
	 * Fields must be read in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field on one side without the other misaligns every later read.
	 */
	protected TemplateParameter(final Parcel in)
	{
		name = in.readString();
		key = in.readString();
		type = Utils.readParcelEnum(in, Type.class);
		required = Utils.readParcelBoolean(in);
		// A list written as null by writeStringList comes back as null.
		predefinedValues = in.createStringArrayList();
		predefinedValuesScript = in.readString();
		initialValueScript = in.readString();
		validationScript = in.readString();
		invalidValueMessageScript = in.readString();
		afterValueSetScript = in.readString();
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final TemplateParameter that = (TemplateParameter) o;

		// All ten fields take part. hashCode must use the same set to stay consistent.
		if (required != that.required) return false;
		if (name != null ? !name.equals(that.name) : that.name != null) return false;
		if (key != null ? !key.equals(that.key) : that.key != null) return false;
		if (type != that.type) return false;
		// List equality is order-sensitive, so the same values in another order differ.
		if (predefinedValues != null ? !predefinedValues.equals(that.predefinedValues) : that.predefinedValues != null)
			return false;
		if (predefinedValuesScript != null ? !predefinedValuesScript.equals(that.predefinedValuesScript) : that.predefinedValuesScript != null)
			return false;
		if (initialValueScript != null ? !initialValueScript.equals(that.initialValueScript) : that.initialValueScript != null)
			return false;
		if (validationScript != null ? !validationScript.equals(that.validationScript) : that.validationScript != null)
			return false;
		if (invalidValueMessageScript != null ? !invalidValueMessageScript.equals(that.invalidValueMessageScript) : that.invalidValueMessageScript != null)
			return false;
		return afterValueSetScript != null ? afterValueSetScript.equals(that.afterValueSetScript) : that.afterValueSetScript == null;

	}


	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Enum hash codes are identity-based, so this hash can change between processes and must
		// not be persisted.
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (key != null ? key.hashCode() : 0);
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + (required ? 1 : 0);
		result = 31 * result + (predefinedValues != null ? predefinedValues.hashCode() : 0);
		result = 31 * result + (predefinedValuesScript != null ? predefinedValuesScript.hashCode() : 0);
		result = 31 * result + (initialValueScript != null ? initialValueScript.hashCode() : 0);
		result = 31 * result + (validationScript != null ? validationScript.hashCode() : 0);
		result = 31 * result + (invalidValueMessageScript != null ? invalidValueMessageScript.hashCode() : 0);
		result = 31 * result + (afterValueSetScript != null ? afterValueSetScript.hashCode() : 0);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Script text is printed in full.
		return "TemplateParameter{" +
			"name='" + name + '\'' +
			", key='" + key + '\'' +
			", type=" + type +
			", required=" + required +
			", predefinedValues=" + predefinedValues +
			", predefinedValuesScript=" + predefinedValuesScript +
			", initialValueScript='" + initialValueScript + '\'' +
			", validationScript='" + validationScript + '\'' +
			", invalidValueMessageScript='" + invalidValueMessageScript + '\'' +
			", afterValueSetScript='" + afterValueSetScript + '\'' +
			'}';
	}


	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		// This write order is the parcel layout read by the Parcel constructor. Keep both in step.
		dest.writeString(name);
		dest.writeString(key);
		Utils.writeParcelEnum(type, dest);
		Utils.writeParcelBoolean(required, dest);
		dest.writeStringList(predefinedValues);
		dest.writeString(predefinedValuesScript);
		dest.writeString(initialValueScript);
		dest.writeString(validationScript);
		dest.writeString(invalidValueMessageScript);
		dest.writeString(afterValueSetScript);
	}

	/**
	 * Builds a map, keyed by values' parameters' keys, containing the AndValues' raw
	 * java values as map values.  If there are no values or an empty list is provided,
	 * an empty (immutable) map is returned.
	 *
	 * @param andValues - the list of AndValues, which can be null/empty
	 * @return a map keyed by andValue.parameter.key with the corresponding values stored as the map values.
	 */
	public static Map<String, Object> buildContextValueMap(final List<AndValue<?>> andValues)
	{
		if (Utils.isEmptyList(andValues))
			return Collections.emptyMap();

		// If keys repeat, the later entry overwrites the earlier one. Null values are stored as
		// null.
		final Map<String, Object> parameterValueMap = new HashMap<String, Object>();
		for (final AndValue<?> andValue : andValues)
		{
			parameterValueMap.put(andValue.parameter.key, andValue.value);
		}
		return parameterValueMap;
	}

	/**
	 * Representation of a template parameter and the parameter's value.  One of these is
	 * created for every parameter in a template, and if and when a value is assigned, it is
	 * stored herein.
	 *
	 * @param <T> - the java type of the parameter's value
	 */
	public static abstract class AndValue<T> implements Parcelable
	{
		public static final Parcelable.Creator<AndValue<?>> CREATOR = new Parcelable.Creator<AndValue<?>>()
		{
			public AndValue<?> createFromParcel(final Parcel in)
			{
				// the type key written before the value decides which subclass to create
				final TemplateParameter parameter = in.readParcelable(TemplateParameter.class.getClassLoader());
				final int typeKey = in.readInt();
				final AndValue<?> andValue;
				switch(typeKey)
				{
					case TYPEKEY_STRING:
						andValue = new AndString(parameter, in.readString());
						break;
					case TYPEKEY_NUMERIC:
						andValue = new AndNumeric(parameter, Utils.readParcelBigDecimal(in));
						break;
					case TYPEKEY_BOOLEAN:
						andValue = new AndBoolean(parameter, Utils.readParcelBoolean(in));
						break;
					case TYPEKEY_DATE:
						andValue = new AndDate(parameter, Utils.readParcelDate(in));
						break;
					// This is reached only by a parcel not written by these classes, or one read
					// out of step.
					default: throw new IllegalStateException("unknown type key " + typeKey);
				}

				// validated and then the message follow the value, matching writeToParcel.
				andValue.validated = Utils.readParcelBoolean(in, true);
				andValue.validationFailureMessage = in.readString();
				return andValue;
			}

			public AndValue<?>[] newArray(int size)
			{
				return new AndValue[size];
			}
		};


		/**
		 * Gets a list of AndValues deep copies.  If the list is null then the result is null.
		 *
		 * @param andValues - the list of and values to copy (can be null)
		 * @return a list of copies of the supplied andValues
		 */
		public static List<AndValue<?>> copiesOf(final List<AndValue<?>> andValues)
		{
			// Null gives null. A null element in the list throws NullPointerException.
			if (andValues == null)
				return null;
			final List<AndValue<?>> copies = new ArrayList<AndValue<?>>(andValues.size());
			for (final AndValue<?> andValue : andValues)
			{
				// Each copy is a new AndValue, but the parameter and the value object are the same
				// references as in the original. A Date is mutable, so changes through it show in
				// both.
				copies.add(andValue.createCopy());
			}
			return copies;
		}

		/**
		 * Creates an AndValue for the specified parameter, with a null value.  The specific subclass
		 * will be returned based upon the parameter's type.
		 *
		 * @param parameter - the parameter defining the AndValue
		 * @return the AndValue that is appropriate for the parameter's type
		 */
		static AndValue<?> forParameter(final TemplateParameter parameter)
		{
			// A null type makes this switch throw NullPointerException, so parameters must have a
			// type before values are generated.
			switch(parameter.type)
			{
				case STRING: return new AndString(parameter, null);
				case NUMERIC: return new AndNumeric(parameter, null);
				case BOOLEAN: return new AndBoolean(parameter, null);
				case DATE: return new AndDate(parameter, null);
			}
			// This is reached only by a Type constant that has no case above. A caller would then
			// get null.
			return null;
		}

		/**
		 * The parameter this value is for.
		 */
		public final TemplateParameter parameter;

		/**
		 * The value of the parameter.  This will be of the appropriate
		 * java type for the parameter's type.
		 */
		T value;

		/**
		 * Whether the value is considered valid.
		 */
		boolean validated = true;

		/**
		 * A message describing why this parameter's value is not validated.
		 */
		String validationFailureMessage;

		/**
		 * Constructor, creating a new AndValue with the given parameter and value.
		 *
		 * @param parameter - the parameter the AndValue is for
		 * @param value - the value
		 */
		AndValue(final TemplateParameter parameter, final T value)
		{
			this.parameter = parameter;
			this.value = value;
		}

		/**
		 * This constructor is used by the subclass CREATORs and reads the same layout as
		 * AndValue.CREATOR: the parameter, the type key, the value, validated, then the message.
		 */
		AndValue(final Parcel in)
		{
			parameter = in.readParcelable(TemplateParameter.class.getClassLoader());

			// skip the type key; the subclass already knows its value type
			in.readInt();
			// readValueFromParcel runs inside the superclass constructor, before any subclass
			// constructor body. Implementations must not depend on subclass instance state.
			value = readValueFromParcel(in);

			validated = Utils.readParcelBoolean(in);
			validationFailureMessage = in.readString();
		}


		/* (non-Javadoc)
		 * @see android.os.Parcelable#describeContents()
		 */
		@Override
		public int describeContents()
		{
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(final Parcel dest, final int flags)
		{

			// The class loader passed on reading lets the parcel find TemplateParameter.
			dest.writeParcelable(parameter, flags);
			// Subclasses write their type key before the value. Both AndValue.CREATOR and the
			// AndValue(Parcel) constructor depend on that int coming right after the parameter.
			writeValueToParcel(value, dest, flags);
			Utils.writeParcelBoolean(validated, dest);
			dest.writeString(validationFailureMessage);
		}

		/**
		 * Reads the value of this AndValue from the given parcel and returns it.
		 *
		 * @param source - the parcel to read from
		 * @return the read value
		 */
		abstract T readValueFromParcel(Parcel source);

		/**
		 * Sets the value parsed from the given string to this AndValue's value.  If the string value
		 * can not be parsed as the desired type then the value will be null and invalidValueMessage
		 * will be set as the validation failure message and the value will not be considered valid (no
		 * exception will be thrown).
		 *
		 * @param value - the string value to set
		 * @param invalidValueMessage - what the validation failure message should be if the value is invalid/unparsable
		 */
		abstract void setValue(final String value, final String invalidValueMessage);

		/**
		 * Sets the value parsed from the given object to this AndValue's value.  If the value can not
		 * be parsed as the desired type then the value will be null and invalidValueMessage
		 * will be set as the validation failure message and the value will not be considered valid (no
		 * exception will be thrown).
		 *
		 * @param value - the value to set
		 * @param invalidValueMessage - what the validation failure message should be if the value is invalid/unparsable
		 */
		abstract void setValue(final Object value, final String invalidValueMessage);

		/**
		 * Writes the value of this AndValue onto the given parcel.
		 *
		 * @param value - the object to write as a value to the parcel
		 * @param dest - the parcel to write to
		 * @param flags - the flags for the parcel
		 */
		abstract void writeValueToParcel(T value, Parcel dest, int flags);

		/**
		 * Creates and returns a copy of this AndValue object.
		 *
		 * @param parameter - the parameter to embed within the copy
		 * @return a copy of this AndValue.
		 */
		abstract AndValue<T> copy(final TemplateParameter parameter);

		/**
		 * Creates a copy of this AndValue object.
		 *
		 * @return a copy of this AndValue.
		 */
		public final AndValue<T> createCopy()
		{
			// copy() carries only the parameter and the value. The validation state is copied here
			// so that the copy reports the same outcome.
			final AndValue<T> copy = copy(parameter);
			copy.validated = this.validated;
			copy.validationFailureMessage = this.validationFailureMessage;
			return copy;
		}

		/**
		 * Returns the value associated with the parameter.
		 *
		 * @return the value
		 */
		public T getValue()
		{
			return value;
		}

		/**
		 * Gets whether the value is considered valid.
		 *
		 * @return whether the value is considered valid
		 */
		public boolean isValidated()
		{
			return validated;
		}

		/**
		 * Gets a user-friendly message describing why the parameter's value
		 * is invalid.  This value may be null, even if the parameter's value is
		 * invalid (e.g. an unknown problem occurred and no message can be determined).
		 *
		 * @return the validation failure message, which may be null
		 */
		public String getValidationFailureMessage()
		{
			return validationFailureMessage;
		}

		/**
		 * Explicitly sets the value.  Use with caution: it is possible for an invalid value to be set.
		 *
		 * @param value - the value to set
		 */
		public void setValue(final T value)
		{
			// This leaves validated and validationFailureMessage untouched, so a previous verdict
			// stays until the next validation pass.
			this.value = value;
		}


		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString()
		{
			return "TemplateParameter." + getClass().getSimpleName() + "{" +
				"parameter=" + parameter +
				", value=" + value +
				", validated=" + validated +
				", validationFailureMessage='" + validationFailureMessage + '\'' +
				'}';
		}


	}

	/**
	 * An AndValue where the value is a String.
	 */
	public static class AndString extends AndValue<String>
	{
		public static final Parcelable.Creator<AndString> CREATOR = new Parcelable.Creator<AndString>()
		{
			public AndString createFromParcel(final Parcel in)
			{
				return new AndString(in);
			}

			public AndString[] newArray(int size)
			{
				return new AndString[size];
			}
		};

		/**
		 * Constructor.
		 *
		 * @param parameter - the parameter this and value belongs with
		 * @param value - the parameter's value
		 */
		public AndString(final TemplateParameter parameter, final String value)
		{
			super(parameter, value);
		}

		/**
		 * Constructor.
		 *
		 * @param in - the parcel
		 */
		private AndString(final Parcel in)
		{
			super(in);
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#readValueFromParcel(android.os.Parcel)
		 */
		@Override
		String readValueFromParcel(final Parcel source)
		{
			return source.readString();
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#setValue(java.lang.Object, java.lang.String)
		 */
		@Override
		void setValue(final Object value, final String invalidValueMessage)
		{
			if (value == null)
			{
				this.value = null;
			}
			else
			{
				this.value = value.toString();
			}
			// validationFailureMessage is left as it was. Only validateParametersAndValues clears
			// it. A string value is always accepted, so invalidValueMessage goes unused.
			validated = true;
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#setValue(java.lang.String, java.lang.String)
		 */
		@Override
		void setValue(final String value, final String invalidValueMessage)
		{
			this.value = value;
			this.validated = true;
		}


		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#writeValueToParcel(java.lang.Object, android.os.Parcel, int)
		 */
		@Override
		void writeValueToParcel(final String value, final Parcel dest, final int flags)
		{
			dest.writeInt(TYPEKEY_STRING);
			dest.writeString(value);
		}

		@Override
		AndString copy(final TemplateParameter parameter)
		{
			return new AndString(parameter, value);
		}

	}


	/**
	 * An AndValue where the value is a BigDecimal (and so is more universal than a numeric
	 * type).
	 */
	public static class AndNumeric extends AndValue<BigDecimal>
	{
		public static final Parcelable.Creator<AndNumeric> CREATOR = new Parcelable.Creator<AndNumeric>()
		{
			public AndNumeric createFromParcel(final Parcel in)
			{
				return new AndNumeric(in);
			}

			public AndNumeric[] newArray(int size)
			{
				return new AndNumeric[size];
			}
		};

		/**
		 * Constructor.
		 *
		 * @param parameter - the parameter this and value belongs with
		 * @param value - the parameter's value
		 */
		public AndNumeric(final TemplateParameter parameter, final BigDecimal value)
		{
			super(parameter, value);
		}

		/**
		 * Constructor.
		 *
		 * @param in - the parcel
		 */
		private AndNumeric(final Parcel in)
		{
			super(in);
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#readValueFromParcel(android.os.Parcel)
		 */
		@Override
		BigDecimal readValueFromParcel(final Parcel source)
		{
			return Utils.readParcelBigDecimal(source);
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#setValue(java.lang.Object, java.lang.String)
		 */
		@Override
		void setValue(final Object value, final String invalidValueMessage)
		{
			validated = true;
			if (value == null)
			{
				this.value = null;
			}
			else
			{
				if (value instanceof BigDecimal)
					this.value = ((BigDecimal)value).stripTrailingZeros();
				else if (value instanceof Number)
				{
					final Number numberValue = (Number)value;
					// Any other Number goes through double, so it carries double precision. For
					// example, Integer 3 becomes 3.0 and then 3, and Float 0.1f becomes
					// 0.10000000149011612.
					this.value = BigDecimal.valueOf(numberValue.doubleValue()).stripTrailingZeros();
				}
				else
				{
					setValue(value.toString(), invalidValueMessage);
				}
			}
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#setValue(java.lang.String, java.lang.String)
		 */
		@Override
		void setValue(final String value, final String invalidValueMessage)
		{
			validated = true;
			if (value == null)
			{
				this.value = null;
			}
			else
			{
				try
				{
					// The BigDecimal constructor accepts forms such as "1e3", giving 1E+3. It
					// rejects surrounding whitespace and text such as "abc", which land in the
					// catch below.
					this.value = new BigDecimal(value).stripTrailingZeros();
				}
				catch (final NumberFormatException ex)
				{
					this.value = null;
					validated = false;
					validationFailureMessage = invalidValueMessage;
				}
			}
		}



		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#writeValueToParcel(java.lang.Object, android.os.Parcel, int)
		 */
		@Override
		void writeValueToParcel(final BigDecimal value, final Parcel dest, final int flags)
		{
			dest.writeInt(TYPEKEY_NUMERIC);
			Utils.writeParcelBigDecimal(value, dest);
		}

		@Override
		AndNumeric copy(final TemplateParameter parameter)
		{
			return new AndNumeric(parameter, value);
		}

	}

	/**
	 * An AndValue where the value is a Boolean.
	 */
	public static class AndBoolean extends AndValue<Boolean>
	{
		public static final Parcelable.Creator<AndBoolean> CREATOR = new Parcelable.Creator<AndBoolean>()
		{
			public AndBoolean createFromParcel(final Parcel in)
			{
				return new AndBoolean(in);
			}

			public AndBoolean[] newArray(int size)
			{
				return new AndBoolean[size];
			}
		};


		/**
		 * Constructor.
		 *
		 * @param parameter - the parameter this and value belongs with
		 * @param value - the parameter's value
		 */
		public AndBoolean(final TemplateParameter parameter, final Boolean value)
		{
			super(parameter, value);
		}

		/**
		 * Constructor.
		 *
		 * @param in - the parcel
		 */
		private AndBoolean(final Parcel in)
		{
			super(in);
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#readValueFromParcel(android.os.Parcel)
		 */
		@Override
		Boolean readValueFromParcel(final Parcel source)
		{
			return Utils.readParcelBoolean(source);
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#setValue(java.lang.Object, java.lang.String)
		 */
		@Override
		void setValue(final Object value, final String invalidValueMessage)
		{
			validated = true;
			if (value == null)
			{
				this.value = null;
			}
			else
			{
				if (value instanceof Boolean)
				{
					this.value = (Boolean)value;
				}
				else
				{
					setValue(value.toString(), invalidValueMessage);
				}
			}
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#setValue(java.lang.String, java.lang.String)
		 */
		@Override
		void setValue(final String value, final String invalidValueMessage)
		{
			validated = true;
			if (value == null)
			{
				this.value = null;
			}
			else
			{
				// Boolean.valueOf gives true only for "true" in any letter case. Every other
				// string becomes false, so this path never marks a value invalid.
				this.value = Boolean.valueOf(value);
			}
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#writeValueToParcel(java.lang.Object, android.os.Parcel, int)
		 */
		@Override
		void writeValueToParcel(final Boolean value, final Parcel dest, final int flags)
		{
			dest.writeInt(TYPEKEY_BOOLEAN);
			Utils.writeParcelBoolean(value, dest);
		}

		@Override
		AndBoolean copy(final TemplateParameter parameter)
		{
			return new AndBoolean(parameter, value);
		}

	}

	/**
	 * An AndValue where the value is a Date.
	 */
	public static class AndDate extends AndValue<Date>
	{
		public static final Parcelable.Creator<AndDate> CREATOR = new Parcelable.Creator<AndDate>()
		{
			public AndDate createFromParcel(final Parcel in)
			{
				return new AndDate(in);
			}

			public AndDate[] newArray(int size)
			{
				return new AndDate[size];
			}
		};

		/**
		 * Constructor.
		 *
		 * @param parameter - the parameter this and value belongs with
		 * @param value - the parameter's value
		 */
		public AndDate(final TemplateParameter parameter, final Date value)
		{
			super(parameter, value);
		}

		/**
		 * Constructor.
		 *
		 * @param in - the parcel
		 */
		private AndDate(final Parcel in)
		{
			super(in);
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#readValueFromParcel(android.os.Parcel)
		 */
		@Override
		Date readValueFromParcel(final Parcel source)
		{
			return Utils.readParcelDate(source);
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#setValue(java.lang.Object, java.lang.String)
		 */
		@Override
		void setValue(final Object value, final String invalidValueMessage)
		{
			validated = true;
			if (value == null)
			{
				this.value = null;
			}
			else
			{
				if (value instanceof Date)
					this.value = (Date)value;
				else if (value instanceof Number)
					this.value = new Date(((Number)value).longValue());
				else
				{
					setValue(value.toString(), invalidValueMessage);
				}
			}
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#setValue(java.lang.String, java.lang.String)
		 */
		@Override
		void setValue(final String value, final String invalidValueMessage)
		{
			validated = true;
			if (value == null)
			{
				this.value = null;
			}
			else
			{
				// A string of digits such as "1234" is read as 1234 ms after the epoch. It is
				// never tried against the date format.
				try
				{
					// first try numeric millis
					this.value = new Date(Long.parseLong(value));
				}
				catch (final NumberFormatException eNum)
				{
					try
					{
						this.value = Utils.ISO_DATEFORMAT.parse(value);
					}
					catch (final ParseException ex)
					{
						this.value = null;
						validated = false;
						validationFailureMessage = invalidValueMessage;
					}
				}
			}
		}

		/* (non-Javadoc)
		 * @see com.valvovex.apps.android.cyrenix.common.models.TemplateParameter.AndValue#writeValueToParcel(java.lang.Object, android.os.Parcel, int)
		 */
		@Override
		void writeValueToParcel(final Date value, final Parcel dest, final int flags)
		{
			dest.writeInt(TYPEKEY_DATE);
			Utils.writeParcelDate(value, dest);
		}

		@Override
		AndDate copy(final TemplateParameter parameter)
		{
			return new AndDate(parameter, value);
		}

	}

	/**
	 * Builder for TemplateParameter instances.
	 */
	public static class Builder
	{
		private String name;
		private String key;
		private Type type;
		private boolean required;
		private List<String> predefinedValues;
		private String predefinedValuesScript;
		private String initialValueScript;
		private String validationScript;
		private String invalidValueMessageScript;
		private String afterValueSetScript;

		/**
		 * Constructor.
		 */
		public Builder()
		{}


		/**
		 * Creates a new TemplateParameter using the values set to this builder thus far.
		 *
		 * @return the TemplateParameter
		 */
		public TemplateParameter build()
		{
			// predefinedValues goes through Utils.unmodifiableListIfNotNull. A null list stays
			// null.
			return new TemplateParameter(name, key, type, required, Utils.unmodifiableListIfNotNull(predefinedValues),
				predefinedValuesScript,
				initialValueScript, validationScript, invalidValueMessageScript,
				afterValueSetScript);
		}

		/**
		 * Adds a predefined value to the list.
		 *
		 * @param value - the value to add
		 * @return the builder for chaining calls
		 */
		public Builder addPredefinedValue(final String value)
		{
			// The list is created on first add, so a builder that never adds keeps
			// predefinedValues null.
			if (predefinedValues == null)
				this.predefinedValues = new ArrayList<String>();
			predefinedValues.add(value);
			return this;
		}


		/**
		 * Sets the name of the parameter.
		 *
		 * @param name - the name to be displayed to the user when prompting the user for a value
		 * @return the builder for chaining calls
		 */
		public Builder setName(final String name)
		{
			this.name = name;
			return this;
		}

		/**
		 * Sets the key of the parameter.
		 *
		 * @param key - the parameter's key, to be used to refer to the parameter in velocity scripts
		 * @return the builder for chaining calls
		 */
		public Builder setKey(final String key)
		{
			this.key = key;
			return this;
		}

		/**
		 * Sets the parameter's type.
		 *
		 * @param type - the parameter's type; this will dictate the type of the associated value.
		 * @return the builder for chaining calls
		 */
		public Builder setType(final Type type)
		{
			this.type = type;
			return this;
		}

		/**
		 * Sets whether the parameter's value is required.
		 *
		 * @param required - whether the parameter must have a value assigned to it
		 * @return the builder for chaining calls
		 */
		public Builder setRequired(final boolean required)
		{
			this.required = required;
			return this;
		}

		/**
		 * Sets the predefined values list.
		 *
		 * @param predefinedValues - list of predefined values to offer when prompting for a value
		 * @return the builder for chaining calls
		 */
		public Builder setPredefinedValues(final List<String> predefinedValues)
		{
			// This keeps the caller's list itself. A later addPredefinedValue appends into that
			// same list and replaces nothing.
			this.predefinedValues = predefinedValues;
			return this;
		}

		/**
		 * Sets the script that generates the predefined values list (if set, predefinedValues is ignored).
		 *
		 * @param predefinedValuesScript - the script that dynamically determines what the predefined values are when prompting for a value
		 * @return the builder for chaining calls
		 */
		public Builder setPredefinedValuesScript(final String predefinedValuesScript)
		{
			this.predefinedValuesScript = predefinedValuesScript;
			return this;
		}

		/**
		 * Sets the script used to determine the initial value of the parameter (rather than prompting for one).
		 *
		 * @param initialValueScript - the script to use instead of prompting for a value
		 * @return the builder for chaining calls
		 */
		public Builder setInitialValueScript(final String initialValueScript)
		{
			this.initialValueScript = initialValueScript;
			return this;
		}

		/**
		 * Sets the script used to determine whether a value is valid.
		 *
		 * @param validationScript - the script to use to validate user-specified values
		 * @return the builder for chaining calls
		 */
		public Builder setValidationScript(final String validationScript)
		{
			this.validationScript = validationScript;
			return this;
		}

		/**
		 * Sets the script to use to generate the invalid value message to be displayed for a given value.
		 *
		 * @param invalidValueMessageScript - the script that generates an invalid message for a given invalid value
		 * @return the builder for chaining calls
		 */
		public Builder setInvalidValueMessageScript(final String invalidValueMessageScript)
		{
			this.invalidValueMessageScript = invalidValueMessageScript;
			return this;
		}

		/**
		 * Sets the script to execute after the parameter's value has been set.
		 *
		 * @param afterValueSetScript - the script for setting other parameter values as a result of this parameter's value being set
		 * @return the builder for chaining calls
		 */
		public Builder setAfterValueSetScript(final String afterValueSetScript)
		{
			this.afterValueSetScript = afterValueSetScript;
			return this;
		}

	}

	/**
	 * Evaluator for {@link TemplateParameter} instances, supplying logic for validating parameters' values.
	 */
	public static class Evaluator
	{
		private final String parameterRequiredMessage;
		private final String unknownValidationFailureMessage;
		private final String incorrectTypeFailureMessage;


		/**
		 * Constructor.
		 *
		 * @param parameterRequiredMessage - message to generate when the parameter is missing and required
		 * @param unknownValidationFailureMessage - message to generate when validation fails but no scripted validation failure message is produced
		 * @param incorrectTypeFailureMessage - message to generate when unable to derive a parameter's anticipated type from a value
		 */
		public Evaluator(final String parameterRequiredMessage, final String unknownValidationFailureMessage, final String incorrectTypeFailureMessage)
		{
			this.parameterRequiredMessage = parameterRequiredMessage;
			this.unknownValidationFailureMessage = unknownValidationFailureMessage;
			this.incorrectTypeFailureMessage = incorrectTypeFailureMessage;
		}

		/**
		 * For the given AndValue, execute the parameter's afterValueSetScript (if specified) to alter other parameters' values (if needed).
		 *
		 * @param parameterValues - the list of parameters and their values
		 * @param parameterSetIndex - the index within <code>parameterValues</code> that denotes the parameter whose value has been set
		 * @param context - the context used to evaluate scripts
		 */
		public void applyAfterValueSetScript(List<AndValue<?>> parameterValues, final int parameterSetIndex, final VelocityContext context)
		{
			// An index outside the list, or a null or empty list, returns without running any
			// script and without validating.
			if (Utils.isEmptyList(parameterValues) || (parameterSetIndex < 0) || (parameterSetIndex >= parameterValues.size()))
				return;

			// The finally block runs on every return inside this try, including a missing script,
			// blank output and unparsable JSON. In each case the full list still gets validated.
			// The range check above returns before the try, so nothing is validated in that case.
			try
			{
				final AndValue<?> setValue = parameterValues.get(parameterSetIndex);
				if (setValue.parameter.afterValueSetScript == null)
					return;

				final Map<String, Object> parameterValueMap = buildContextValueMap(parameterValues);
				// Wrapping the caller's context keeps "parameters" and "currentParameterValue" out
				// of it.
				final VelocityContext afterValueSetContext = new VelocityContext(context);
				afterValueSetContext.put("parameters", parameterValueMap);
				afterValueSetContext.put("currentParameterValue", setValue.value);

				// execute the script and examine the output
				final String afterValueSetValueJson = Utils.nullIfBlank(VelocityHelper.executeScript(setValue.parameter.afterValueSetScript, TAG_LOGGING, afterValueSetContext));
				// Blank output means no other values change. The finally block still validates the
				// full list.
				if (afterValueSetValueJson == null)
					return;

				final Map<String, Object> afterValueSetValues;
				try
				{
					// The output must be a JSON object. Anything else is logged, and the full list
					// is still validated.
					afterValueSetValues = Utils.GSON.fromJson(afterValueSetValueJson, Utils.TYPE_GENERICMAP);
				}
				catch (final JsonParseException e)
				{
					Log.w(TAG_LOGGING, "failed to recover afterValueSetScript value map - it must be a valid JSON object", e);
					return;
				}

				// If two parameters share a key, the later one wins here and the earlier cannot be
				// reached by the script.
				final Map<String, AndValue<?>> keyedAndValueMap = new HashMap<String, AndValue<?>>(parameterValues.size());
				for (final AndValue<?> andValue : parameterValues)
				{
					keyedAndValueMap.put(andValue.parameter.key, andValue);
				}

				// drop in the new values as necessary; from here on only these get validated
				final List<AndValue<?>> altered = new ArrayList<AndValue<?>>(parameterValues.size());
				// Rebinding the parameter changes what the finally block validates. Every return
				// above this point validates the whole original list. From here on, only the
				// values the script changed, plus the parameter that was set, are revalidated.
				parameterValues = altered;
				boolean setWasAltered = false;
				for (final String afterKey : afterValueSetValues.keySet())
				{
					// Keys the script returns that match no parameter are ignored.
					final AndValue<?> keyedValue = keyedAndValueMap.get(afterKey);
					if (keyedValue == null)
						continue; // if script has typo in name, just skip

					// The map values are typed Object, so the Object overload runs here. String
					// values reach the String overload through toString only in the numeric,
					// boolean and date subclasses.
					keyedValue.setValue(afterValueSetValues.get(afterKey), incorrectTypeFailureMessage);
					// A value that failed to convert is left out on purpose.
					// validateParametersAndValues resets validated and the failure message for
					// every value it is given, which would erase the incorrect-type message just
					// set.
					if (keyedValue.validated)
						altered.add(keyedValue);
					// This compares parameters with equals, not identity, so an equal
					// TemplateParameter under another key would also count as the set one. Keys
					// are meant to be unique, per validateParameters.
					if (keyedValue.parameter.equals(setValue.parameter))
						setWasAltered = true;
				}

				// also maintain the parameter that was actually set if it wasn't altered
				if (setWasAltered == false)
					altered.add(setValue);
			}
			finally
			{
				// now validate the parameter value list
				validateParametersAndValues(parameterValues, context);
			}
		}

		/**
		 * Generates a list of AndValue objects for the specified list of parameters.
		 *
		 * @param parameters - the list of parameters to generate AndValues for (null
		 *            returns null)
		 * @param context - the context to use to execute velocity scripts
		 * @return the list of AndValues for the parameters (null if parameters is null)
		 */
		public List<AndValue<?>> generateParametersAndValuesAndAssignInitialValues(final List<TemplateParameter> parameters, final VelocityContext context)
		{
			if (parameters == null)
				return null;

			final List<AndValue<?>> parameterValues = new ArrayList<AndValue<?>>(parameters.size());
			final List<AndValue<?>> validatedValues = new ArrayList<AndValue<?>>(parameters.size());
			for (final TemplateParameter parameter : parameters)
			{
				// One AndValue per parameter, starting with a null value.
				final AndValue<?> productValue = AndValue.forParameter(parameter);
				if (parameter.initialValueScript != null)
				{
					productValue.setValue(Utils.nullIfBlank(VelocityHelper.executeScript(parameter.initialValueScript, parameter.name, context)), incorrectTypeFailureMessage);
					// As in applyAfterValueSetScript, an initial value that failed to convert is
					// kept out of validation so that its incorrect-type message survives the reset
					// in validateParametersAndValues. It still appears in the returned list.
					if (productValue.validated)
						validatedValues.add(productValue);
				}
				else
				{
					// this may end up invalid but we'll deal with that later
					validatedValues.add(productValue);
				}

				// Every parameter gets an entry in input order, whether or not its initial value
				// was valid.
				parameterValues.add(productValue);
			}

			// now we can validate all values as a set
			validateParametersAndValues(validatedValues, context);

			return parameterValues;
		}

		/**
		 * Generates the list of predefined values for the specified parameter from its predefined values script.
		 *
		 * @param parameter - the parameter to generate predefined values for
		 * @param context - the velocity context to use to execute scripts
		 * @return the dynamically generated list, or null if there is no script or its output is blank or not a valid JSON array
		 */
		public List<String> generatePredefinedValues(final TemplateParameter parameter, final VelocityContext context)
		{
			if (parameter.predefinedValuesScript == null)
				return null;
			final String output = Utils.nullIfBlank(VelocityHelper.executeScript(parameter.predefinedValuesScript, parameter.name, context));
			if (output == null)
				return null;

			// The whole script output is logged at verbose level.
			Log.v(TAG_LOGGING, "predefinedValuesJSON for parameter '" + parameter.name + "': " + output);
			try
			{
				// Each element must be a JSON value readable as a String.
				return Utils.GSON.fromJson(output, Utils.TYPE_STRINGLIST);
			}
			catch (final JsonParseException e)
			{
				Log.w(TAG_LOGGING, "failed to recover afterValueSetScript value map for parameter '" + parameter.name + "' - it must be a JSON array of single values", e);
				return null;
			}
		}

		/**
		 * Determines whether at least one of the parameters failed validation.
		 *
		 * @param parameterValues - the list of parameters to examine for validation
		 * @return true if at least one value is invalid; false if all values are valid
		 */
		public boolean isAtLeastOneParameterValueFailedValidation(final List<AndValue<?>> parameterValues)
		{
			// The list must not be null. An empty list gives false.
			for (final AndValue<?> parameterValue : parameterValues)
			{
				if (!parameterValue.validated)
					return true;
			}
			return false;
		}


		/**
		 * Validates a list of parameters: every parameter needs a unique name and a unique key.
		 *
		 * @param parameters - the parameters to validate; this may be null or empty and any such specification is considered valid
		 * @throws IllegalArgumentException - thrown if the parameter set is invalid
		 */
		public void validateParameters(final List<TemplateParameter> parameters) throws IllegalArgumentException
		{
			if (Utils.isEmptyList(parameters))
				return;

			final Set<String> namesAlreadyProcessed = new HashSet<String>();
			final Set<String> keysAlreadyProcessed = new HashSet<String>();
			int index = 0;
			for (final TemplateParameter parameter : parameters)
			{
				// Positions in messages are 1-based, so the first parameter is "position 1".
				index++;
				if (Utils.isBlank(parameter.name))
					throw new IllegalArgumentException("Parameter at position " + index + " must have a name.");
				// Names and keys are compared exactly, case included. The name is checked before
				// the key.
				if (namesAlreadyProcessed.contains(parameter.name))
					throw new IllegalArgumentException("A parameter with name '" + parameter.name + "' has already been defined.  Please choose another name.");
				namesAlreadyProcessed.add(parameter.name);

				if (Utils.isBlank(parameter.key))
					throw new IllegalArgumentException("Parameter '" + parameter.name + "' must have a script key specified.");
				if (keysAlreadyProcessed.contains(parameter.key))
					throw new IllegalArgumentException("Parameter '" + parameter.name + "' specifies a script key that has already been used.  Please give it another key.");
				keysAlreadyProcessed.add(parameter.key);
			}
		}

		/**
		 * Validates the combined set of parameters and their values.
		 * <p />A parameter without a value fails validation if it is required; a parameter with a value and a
		 * validation script is checked by running that script.
		 *
		 * @param parameterValues - the tuple list of parameters and their values (can be null/empty)
		 * @param context - the context used by the Evaluator
		 */
		public void validateParametersAndValues(final List<AndValue<?>> parameterValues, final VelocityContext context)
		{
			if (Utils.isEmptyList(parameterValues))
				return;

			// get the values of all parameters for when validation scripts are executed
			final Map<String, Object> parameterValueMap = buildContextValueMap(parameterValues);

			// now validate whatever value has changed and all parameter values
			final VelocityContext validationScriptContext = new VelocityContext(context);
			// The map is built once, before the loop, so every validation script sees the values
			// as they stood on entry. A value's own validation does not change what later scripts
			// see.
			validationScriptContext.put("parameters", parameterValueMap);
			for (final AndValue<?> parameterValue : parameterValues)
			{
				final TemplateParameter parameter = parameterValue.parameter;
				// for a value change, we should start out optimistic
				parameterValue.validated = true;
				// This reset clears any earlier failure, including a type-conversion failure set
				// by setValue. Callers that want to keep such a failure must leave that value out
				// of the list.
				parameterValue.validationFailureMessage = null;

				// first catch required fields with no values
				if ((parameterValue.value == null) && parameter.required)
				{
					// A required parameter with no value skips its validation script.
					parameterValue.validated = false;
					parameterValue.validationFailureMessage = parameterRequiredMessage;
					continue;
				}

				// additionally, if there is a value then check its validity via script
				if ((parameterValue.value == null) || (parameter.validationScript == null))
					continue;

				validationScriptContext.put("currentParameterValue", parameterValue.value);
				// Any non-blank output counts as a failure. Blank or empty output means the value
				// is valid.
				final String validationResult = Utils.nullIfBlank(VelocityHelper.executeScript(parameter.validationScript, parameter.name, validationScriptContext));
				if (validationResult != null)
				{
					parameterValue.validated = false;
					// The failing output is exposed to the invalid-message script as
					// "validationResult".
					validationScriptContext.put("validationResult", validationResult);

					// it's invalid so grab the custom invalid value message if there is one (or null)
					if (parameter.invalidValueMessageScript != null)
					{
						final String scriptInvalidValueMessage = Utils.nullIfBlank(VelocityHelper.executeScript(parameter.invalidValueMessageScript, parameter.name, validationScriptContext));
						// Blank output from the message script falls back to the unknown-failure
						// message.
						parameterValue.validationFailureMessage = Utils.defaultString(scriptInvalidValueMessage, unknownValidationFailureMessage);
					}
					else
					{
						parameterValue.validationFailureMessage = unknownValidationFailureMessage;
					}
					// Both variables are removed so the next parameter's scripts never see this
					// one's state.
					validationScriptContext.remove("validationResult");
				}
				// This removal is not reached by the continue statements above, but those paths
				// never put the variable.
				validationScriptContext.remove("currentParameterValue");
			}
		}

	}

	/**
	 * Type adapter for {@link TemplateParameter} instances.
	 */
	public static class TypeAdapter extends com.google.gson.TypeAdapter<TemplateParameter>
	{


		/* (non-Javadoc)
		 * @see com.google.gson.TypeAdapter#read(com.google.gson.stream.JsonReader)
		 */
		@Override
		public TemplateParameter read(final JsonReader in) throws IOException
		{
			// All fields start at their Builder defaults, so a missing "required" reads as false.
			final Builder builder = new Builder();
			in.beginObject();
			while (in.hasNext())
			{
				final String name = in.nextName();
				switch (name)
				{
					case "name":
						builder.setName(in.nextString());
						break;
					case "key":
						builder.setKey(in.nextString());
						break;
					case "type":
						builder.setType(Utils.safeEnumLookup(Type.class, in.nextString()));
						break;
					case "required":
						// "required" must be a JSON boolean. The writer always writes it.
						builder.setRequired(in.nextBoolean());
						break;
					case "predefinedValues":
						in.beginArray();
						while (in.hasNext())
						{
							builder.addPredefinedValue(in.nextString());
						}
						in.endArray();
						break;
					case "predefinedValuesScript":
						builder.setPredefinedValuesScript(in.nextString());
						break;
					case "initialValueScript":
						builder.setInitialValueScript(in.nextString());
						break;
					case "validationScript":
						builder.setValidationScript(in.nextString());
						break;
					case "invalidValueMessageScript":
						builder.setInvalidValueMessageScript(in.nextString());
						break;
					case "afterValueSetScript":
						builder.setAfterValueSetScript(in.nextString());
						break;
					default:
						// Unknown names are skipped, so extra fields in the JSON do not break
						// reading.
						in.skipValue();
						break;
				}
			}
			in.endObject();
			return builder.build();
		}

		/* (non-Javadoc)
		 * @see com.google.gson.TypeAdapter#write(com.google.gson.stream.JsonWriter, java.lang.Object)
		 */
		@Override
		public void write(final JsonWriter out, final TemplateParameter value) throws IOException
		{
			// Null fields are omitted rather than written as JSON null. The reader calls
			// nextString, which would throw on a null token.
			out.beginObject();
			if (value.name != null)
				out.name("name").value(value.name);
			if (value.key != null)
				out.name("key").value(value.key);
			// Type does not override toString, so this writes the constant's name.
			if (value.type != null)
				out.name("type").value(value.type.toString());

			// 'required' is always written, even when false
			out.name("required").value(value.required);
			// An empty list is omitted here, so it reads back as null, not as an empty list.
			if (!Utils.isEmptyList(value.predefinedValues))
			{
				out.name("predefinedValues");
				out.beginArray();
				for (final String predefinedValue : value.predefinedValues)
				{
					out.value(predefinedValue);
				}
				out.endArray();
			}
			if (value.predefinedValuesScript != null)
			{
				out.name("predefinedValuesScript").value(value.predefinedValuesScript);
			}
			if (value.initialValueScript != null)
			{
				out.name("initialValueScript").value(value.initialValueScript);
			}
			if (value.validationScript != null)
			{
				out.name("validationScript").value(value.validationScript);
			}
			if (value.invalidValueMessageScript != null)
			{
				out.name("invalidValueMessageScript").value(value.invalidValueMessageScript);
			}
			if (value.afterValueSetScript != null)
			{
				out.name("afterValueSetScript").value(value.afterValueSetScript);
			}
			out.endObject();
		}

	}


}
