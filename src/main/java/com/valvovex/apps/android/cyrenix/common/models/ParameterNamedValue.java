/*
 * Describes a labelled value with an abbreviation and an optional numeric default, identified by a
 * uri. Its default implementation travels either through an Android Parcel or through a Gson
 * streaming JSON object. The Parcel constructor must read fields in the order writeToParcel writes
 * them: uri, label, abbreviation, default value. write and forJson form a matching JSON pair keyed
 * by uri, label, abbreviation and def, and absent keys come back as null. Unlike the group type,
 * equality here takes in every field.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.io.IOException;
import java.math.BigDecimal;

public interface ParameterNamedValue extends Parcelable {

    Uri getUri();

    String getLabel();

    String getAbbreviation();

    BigDecimal getDefaultValue();

    class Default implements ParameterNamedValue {
        /**
         * Android rebuilds values from a Parcel through this creator, which delegates to the
         * Parcel constructor.
         */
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

        protected Uri uri;

        protected String label;

        protected String abbreviation;

        protected BigDecimal defaultValue;

        public Default(Uri uri, String label, String abbreviation, BigDecimal defaultValue) {
            this.uri = uri;
            this.label = label;
            this.abbreviation = abbreviation;
            this.defaultValue = defaultValue;
        }

        /**
         * Copies another implementation through its getters; field references are shared, which is
         * enough because Uri, String and BigDecimal are immutable.
         */
        public Default(ParameterNamedValue value) {
            this(value.getUri(), value.getLabel(), value.getAbbreviation(), value.getDefaultValue());
        }

        /**
         * The BigDecimal goes through Utils helpers on both sides, so readParcelBigDecimal here
         * and writeParcelBigDecimal in writeToParcel must use the same encoding.
         */
        protected Default(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            label = in.readString();
            abbreviation = in.readString();
            defaultValue = Utils.readParcelBigDecimal(in);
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
            dest.writeParcelable(uri, flags);
            dest.writeString(label);
            dest.writeString(abbreviation);
            Utils.writeParcelBigDecimal(defaultValue, dest);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof accepts any ParameterNamedValue implementation, and the other object is
            // read only through its getters.
            if (!(o instanceof ParameterNamedValue)) {
                return false;
            }

            ParameterNamedValue that = (ParameterNamedValue) o;

            if (!uri.equals(that.getUri())) {
                return false;
            }
            if (label != null ? !label.equals(that.getLabel()) : that.getLabel() != null) {
                return false;
            }
            if (abbreviation != null ? !abbreviation.equals(that.getAbbreviation()) : that.getAbbreviation() != null) {
                return false;
            }
            // BigDecimal.equals is scale-sensitive, so a default of 1.5 does not equal one of 1.50
            // even though the two are numerically the same.
            return defaultValue != null ? defaultValue.equals(that.getDefaultValue()) : that.getDefaultValue() == null;
        }

        @Override
        public int hashCode() {
            // Combines the same four fields as equals in a multiply-by-31 chain, with null fields
            // contributing 0, so equal values hash alike.
            int result = uri.hashCode();
            result = 31 * result + (label != null ? label.hashCode() : 0);
            result = 31 * result + (abbreviation != null ? abbreviation.hashCode() : 0);
            result = 31 * result + (defaultValue != null ? defaultValue.hashCode() : 0);
            return result;
        }

        @Override
        public String getAbbreviation() {
            return abbreviation;
        }

        @Override
        public BigDecimal getDefaultValue() {
            return defaultValue;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "uri=" + uri +
                    ", label='" + label + '\'' +
                    ", abbreviation='" + abbreviation + '\'' +
                    ", defaultValue=" + defaultValue +
                    '}';
        }

        protected void write(JsonWriter jsonWriter) throws IOException {
            jsonWriter.beginObject();
            // The uri is always written, so it must be non-null here; the other three keys are
            // emitted only when their field is set.
            jsonWriter.name("uri").value(uri.toString());

            if (label != null) {
                jsonWriter.name("label").value(label);
            }

            if (abbreviation != null) {
                jsonWriter.name("abbreviation").value(abbreviation);
            }

            if (defaultValue != null) {
                // Written as its string form so the scale survives: 2.50 goes out as "2.50" and
                // forJson reads it back with scale 2, which keeps equals true after a round trip.
                jsonWriter.name("def").value(defaultValue.toString());
            }

            jsonWriter.endObject();
        }

        /**
         * Reads one JSON object written by write; keys may arrive in any order, a key seen twice
         * keeps its last value, and any other key is passed over with skipValue, so extra fields
         * are tolerated.
         */
        protected static Default forJson(JsonReader jsonReader) throws IOException {
            Uri uri = null;
            String label = null;
            String abbreviation = null;
            BigDecimal defaultValue = null;

            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                switch (name) {
                    case "uri":
                        // If the uri key is absent, the resulting Default has a null uri.
                        uri = Uri.parse(jsonReader.nextString());
                        break;
                    case "label":
                        label = jsonReader.nextString();
                        break;
                    case "abbreviation":
                        abbreviation = jsonReader.nextString();
                        break;
                    case "def":
                        defaultValue = new BigDecimal(jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }

            jsonReader.endObject();

            return new Default(uri, label, abbreviation, defaultValue);
        }

        /**
         * Builder fields all start null, so calling build without setUri yields a value with a
         * null uri.
         */
        public static class Builder {
            private Uri uri;
            private String label;
            private String abbreviation;
            private BigDecimal defaultValue;

            public ParameterNamedValue.Default build() {
                return new ParameterNamedValue.Default(uri, label, abbreviation, defaultValue);
            }

            public ParameterNamedValue.Default.Builder setUri(Uri uri) {
                this.uri = uri;
                return this;
            }

            public Uri getUri() {
                return uri;
            }

            public ParameterNamedValue.Default.Builder setLabel(String label) {
                this.label = label;
                return this;
            }

            public ParameterNamedValue.Default.Builder setAbbreviation(String abbreviation) {
                this.abbreviation = abbreviation;
                return this;
            }

            public ParameterNamedValue.Default.Builder setDefaultValue(BigDecimal defaultValue) {
                this.defaultValue = defaultValue;
                return this;
            }
        }
    }
}
