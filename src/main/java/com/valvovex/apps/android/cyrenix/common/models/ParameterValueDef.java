/*
 * Describes the allowed numeric form of a parameter value: a pattern, a minimum, a maximum, a
 * default and an increment, plus a unit of measure given as a UnitCode, a description and a scale.
 * The default implementation carries all eight fields as nullable values and moves them through an
 * Android Parcel, a Gson streaming JSON object or a Builder. The Parcel methods handle every field
 * as a string in one fixed order. The JSON pair uses short keys and reads absent keys back as
 * null. Equality and hashing cover all eight fields.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;

import java.io.IOException;
import java.math.BigDecimal;

public interface ParameterValueDef extends Parcelable {

    String getPattern();

    BigDecimal getMinValue();

    BigDecimal getMaxValue();

    BigDecimal getDefaultValue();

    BigDecimal getIncrementValue();

    UnitCode getUOMCode();

    String getUOMDescription();

    BigDecimal getUOMScale();


    /**
     * All fields are plain references set by a constructor; outside the Builder, nothing sets them
     * after construction.
     */
    class Default implements ParameterValueDef {
        public static final Parcelable.Creator<Default> CREATOR = new Parcelable.Creator<Default>() {
            @Override
            public Default createFromParcel(Parcel source) {
                return new Default(source);
            }

            @Override
            public Default[] newArray(int size) {
                return new Default[size];
            }
        };

        protected String pattern;

        protected BigDecimal minValue;

        protected BigDecimal maxValue;

        protected BigDecimal defaultValue;

        protected BigDecimal incrementValue;

        /**
         * Compared by reference in equals and carried as its toString text in both the Parcel and
         * JSON forms.
         */
        protected UnitCode uomCode;

        protected String uomDescription;

        protected BigDecimal uomScale;

        /**
         * Stores the arguments as given; nothing here checks that min is below max or that the
         * default lies within the range, so callers must supply consistent values.
         */
        public Default(String pattern, BigDecimal minValue, BigDecimal maxValue, BigDecimal defaultValue, BigDecimal incrementValue, UnitCode uomCode, String uomDescription, BigDecimal uomScale) {
            this.pattern = pattern;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
            this.incrementValue = incrementValue;
            this.uomCode = uomCode;
            this.uomDescription = uomDescription;
            this.uomScale = uomScale;
        }

        /**
         * Copies any ParameterValueDef through its getters, in the same argument order as the main
         * constructor.
         */
        public Default(ParameterValueDef valueDef) {
            this(valueDef.getPattern(), valueDef.getMinValue(), valueDef.getMaxValue(), valueDef.getDefaultValue(),
                    valueDef.getIncrementValue(), valueDef.getUOMCode(), valueDef.getUOMDescription(), valueDef.getUOMScale());
        }

        /**
         * Reads eight strings in the order writeToParcel wrote them: pattern, min, max, default,
         * increment, unit code, unit description, unit scale. A null string stands for a null
         * field, and each non-null number string is parsed back with its original scale.
         */
        protected Default(Parcel in) {
            pattern = in.readString();
            String bd = in.readString();
            minValue = (bd != null) ? new BigDecimal(bd) : null;
            bd = in.readString();
            maxValue = (bd != null) ? new BigDecimal(bd) : null;
            bd = in.readString();
            defaultValue = (bd != null) ? new BigDecimal(bd) : null;
            bd = in.readString();
            incrementValue = (bd != null) ? new BigDecimal(bd) : null;
            String uom = in.readString();
            // The unit code travels as its toString text and is rebuilt with valueOf, so the round
            // trip works only while toString returns a name that valueOf accepts.
            uomCode = (uom != null) ? UnitCode.valueOf(uom) : null;
            uomDescription = in.readString();
            bd = in.readString();
            uomScale = (bd != null) ? new BigDecimal(bd) : null;
        }

        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation
         *
         * @return a bitmask indicating the set of special object types marshalled
         * by the Parcelable.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each BigDecimal is written as toString text or null; for example, an increment of
            // 0.10 goes out as "0.10" and comes back as 0.10 with scale 2, not as 0.1.
            dest.writeString(pattern);
            dest.writeString((minValue != null) ? minValue.toString() : null);
            dest.writeString((maxValue != null) ? maxValue.toString() : null);
            dest.writeString((defaultValue != null) ? defaultValue.toString() : null);
            dest.writeString((incrementValue != null) ? incrementValue.toString() : null);
            dest.writeString((uomCode != null) ? uomCode.toString() : null);
            dest.writeString(uomDescription);
            dest.writeString((uomScale != null) ? uomScale.toString() : null);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // getClass rather than instanceof, so subclasses and other ParameterValueDef
            // implementations never equal a Default.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Default aDefault = (Default) o;

            if (pattern != null ? !pattern.equals(aDefault.pattern) : aDefault.pattern != null) {
                return false;
            }
            // BigDecimal.equals compares scale as well as value, so a min of 5 and a min of 5.0
            // make two definitions unequal.
            if (minValue != null ? !minValue.equals(aDefault.minValue) : aDefault.minValue != null) {
                return false;
            }
            if (maxValue != null ? !maxValue.equals(aDefault.maxValue) : aDefault.maxValue != null) {
                return false;
            }
            if (defaultValue != null ? !defaultValue.equals(aDefault.defaultValue) : aDefault.defaultValue != null) {
                return false;
            }
            if (incrementValue != null ? !incrementValue.equals(aDefault.incrementValue) : aDefault.incrementValue != null) {
                return false;
            }
            if (uomCode != aDefault.uomCode) {
                return false;
            }
            if (uomDescription != null ? !uomDescription.equals(aDefault.uomDescription) : aDefault.uomDescription != null) {
                return false;
            }
            return uomScale != null ? uomScale.equals(aDefault.uomScale) : aDefault.uomScale == null;

        }

        @Override
        public BigDecimal getDefaultValue() {
            return defaultValue;
        }

        @Override
        public BigDecimal getMaxValue() {
            return maxValue;
        }

        @Override
        public BigDecimal getIncrementValue() {
            return incrementValue;
        }

        @Override
        public BigDecimal getMinValue() {
            return minValue;
        }

        @Override
        public String getPattern() {
            return pattern;
        }

        @Override
        public UnitCode getUOMCode() {
            return uomCode;
        }

        @Override
        public String getUOMDescription() {
            return uomDescription;
        }

        @Override
        public BigDecimal getUOMScale() {
            return uomScale;
        }

        @Override
        public int hashCode() {
            // Folds the same eight fields as equals into a multiply-by-31 chain, with null fields
            // adding 0, so equal definitions hash alike; this stays consistent with equals
            // treating 5 and 5.0 as different.
            int result = pattern != null ? pattern.hashCode() : 0;
            result = 31 * result + (minValue != null ? minValue.hashCode() : 0);
            result = 31 * result + (maxValue != null ? maxValue.hashCode() : 0);
            result = 31 * result + (defaultValue != null ? defaultValue.hashCode() : 0);
            result = 31 * result + (incrementValue != null ? incrementValue.hashCode() : 0);
            result = 31 * result + (uomCode != null ? uomCode.hashCode() : 0);
            result = 31 * result + (uomDescription != null ? uomDescription.hashCode() : 0);
            result = 31 * result + (uomScale != null ? uomScale.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "pattern='" + pattern + '\'' +
                    ", minValue=" + minValue +
                    ", maxValue=" + maxValue +
                    ", defaultValue=" + defaultValue +
                    ", incrementValue=" + incrementValue +
                    ", uomCode=" + uomCode +
                    ", uomDescription='" + uomDescription + '\'' +
                    ", uomScale=" + uomScale +
                    '}';
        }

        /**
         * Only non-null fields are written, under short keys (pattern, min, max, def, inc, uom,
         * uomDesc, uomScale). Numbers are written as strings so forJson can rebuild them with the same
         * scale.
         */
        protected void write(JsonWriter jsonWriter) throws IOException {
            jsonWriter.beginObject();

            if (pattern != null) {
                jsonWriter.name("pattern").value(pattern);
            }

            if (minValue != null) {
                jsonWriter.name("min").value(minValue.toString());
            }

            if (maxValue != null) {
                jsonWriter.name("max").value(maxValue.toString());
            }

            if (defaultValue != null) {
                jsonWriter.name("def").value(defaultValue.toString());
            }

            if (incrementValue != null) {
                jsonWriter.name("inc").value(incrementValue.toString());
            }

            if (uomCode != null) {
                jsonWriter.name("uom").value(uomCode.toString());
            }

            if (uomDescription != null) {
                jsonWriter.name("uomDesc").value(uomDescription);
            }

            if (uomScale != null) {
                jsonWriter.name("uomScale").value(uomScale.toString());
            }

            jsonWriter.endObject();
        }

        /**
         * Reads one JSON object produced by write: keys may come in any order, a repeated key
         * keeps its last value, unknown keys are skipped, and any key left out leaves its field
         * null in the result.
         */
        protected static Default forJson(JsonReader jsonReader) throws IOException {
            String pattern = null;
            BigDecimal minValue = null;
            BigDecimal maxValue = null;
            BigDecimal defaultValue = null;
            BigDecimal increment = null;
            UnitCode uom = null;
            String uomDesc = null;
            BigDecimal uomScale = null;

            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                switch (name) {
                    case "pattern":
                        pattern = jsonReader.nextString();
                        break;
                    case "min":
                        // Each number is parsed from its string form, so "0.25" becomes 0.25 with
                        // scale 2, the same value write emitted; a string that is not a decimal
                        // number makes the BigDecimal constructor throw NumberFormatException.
                        minValue = new BigDecimal(jsonReader.nextString());
                        break;
                    case "max":
                        maxValue = new BigDecimal(jsonReader.nextString());
                        break;
                    case "def":
                        defaultValue = new BigDecimal(jsonReader.nextString());
                        break;
                    case "inc":
                        increment = new BigDecimal(jsonReader.nextString());
                        break;
                    case "uom":
                        // The unit is looked up by name with valueOf, mirroring the toString text
                        // that write emits under this key.
                        uom = UnitCode.valueOf(jsonReader.nextString());
                        break;
                    case "uomDesc":
                        uomDesc = jsonReader.nextString();
                        break;
                    case "uomScale":
                        uomScale = new BigDecimal(jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }

            jsonReader.endObject();

            // The argument order matches the main constructor: pattern, min, max, default,
            // increment, unit code, unit description, unit scale.
            return new Default(pattern, minValue, maxValue, defaultValue, increment, uom, uomDesc, uomScale);
        }

        /**
         * Fluent builder whose fields start null; any field left unset stays null in the built
         * definition, and each build call creates a fresh Default from the current settings.
         */
        public static class Builder {
            private String pattern;
            private BigDecimal minValue;
            private BigDecimal maxValue;
            private BigDecimal defaultValue;
            private BigDecimal incrementValue;
            private UnitCode uomCode;
            private String uomDescription;
            private BigDecimal uomScale;

            public Default build() {
                return new Default(pattern, minValue, maxValue, defaultValue, incrementValue, uomCode, uomDescription, uomScale);
            }

            public Builder setPattern(String pattern) {
                this.pattern = pattern;
                return this;
            }

            public Builder setMinValue(BigDecimal minValue) {
                this.minValue = minValue;
                return this;
            }

            public Builder setMaxValue(BigDecimal maxValue) {
                this.maxValue = maxValue;
                return this;
            }

            public Builder setDefaultValue(BigDecimal defaultValue) {
                this.defaultValue = defaultValue;
                return this;
            }

            public Builder setIncrementValue(BigDecimal incrementValue) {
                this.incrementValue = incrementValue;
                return this;
            }

            public Builder setUomCode(UnitCode uomCode) {
                this.uomCode = uomCode;

                return this;
            }

            public Builder setUomDescription(String uomDescription) {
                this.uomDescription = uomDescription;

                return this;
            }

            public Builder setUomScale(BigDecimal uomScale) {
                this.uomScale = uomScale;

                return this;
            }
        }
    }
}
