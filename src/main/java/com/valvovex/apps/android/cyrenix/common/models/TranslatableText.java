/*
 * Stores one text in several languages as a map from language tag to string, marks one tag as the
 * default, and picks the text to show for a Locale. It converts to and from JSON through the
 * shared PrescriptionsMetadataAsset.GSON and its nested TypeAdapter. The adapter writes a flat
 * object whose "lang" key holds the default tag and whose other keys are translations. It is also
 * Parcelable, and CopyHelpers make independent copies of single values and of lists.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TranslatableText implements Parcelable {

    /**
     * Gson type tokens for one value and for a list of values.
     */
    public static final Type TYPE = new TypeToken<TranslatableText>(){}.getType();
    public static final Type TYPE_LIST = new TypeToken<List<TranslatableText>>(){}.getType();
    public static final TypeAdapter TYPE_ADAPTER = new TypeAdapter();

    private Map<String, String> translations = new HashMap<>();
    private String defaultLanguageTag;

    public TranslatableText(String value, String languageTag) {
        translations.put(languageTag, value);
        this.defaultLanguageTag = languageTag;
    }

    /**
     * Copies the entries into this object's own map, so later changes to either object's
     * translations do not affect the other.
     */
    public TranslatableText(TranslatableText original) {
        this.translations.putAll(original.translations);
        this.defaultLanguageTag = original.defaultLanguageTag;
    }

    // for json deserialization
    private TranslatableText() {};

    public void addTranslation(String value, String languageTag) {
        translations.put(languageTag, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TranslatableText that = (TranslatableText) o;
        if (!translations.equals(that.translations)) return false;
        // Equality needs a non-null default tag, and two values with the same translations but
        // different default tags are unequal.
        return defaultLanguageTag.equals(that.defaultLanguageTag);
    }

    @Override
    public int hashCode() {
        int result = translations.hashCode();
        result = 31 * result + defaultLanguageTag.hashCode();
        return result;
    }

    public String getDefaultTranslation() {
        return translations.get(defaultLanguageTag);
    }

    public String getTranslation(String languageTag) {
        return translations.get(languageTag);
    }

    /**
     * Throws for the default tag so that getDefaultTranslation keeps an entry to find; removing a
     * tag that has no translation changes nothing.
     */
    public void removeTranslation(String languageTag) {
        if (defaultLanguageTag.equals(languageTag)) {
            throw new IllegalArgumentException("cannot remove translation for the default language");
        } else {
            translations.remove(languageTag);
        }
    }

    // attempts to resolve the appropriate text to display for this object considering the current user's
    // Locale
    public String resolveText(Locale locale){
        if (translations.isEmpty()){
            return null;
        }
        else {
            // The lookup key is Locale.toString(), which uses underscores, so Locale.US gives
            // "en_US". That only matches a translation stored under exactly that key; otherwise
            // the default tag's text is used.
            String td = translations.get(Utils.defaultValue(locale, Locale.getDefault()).toString());
            if (td != null){
                return td;
            }
            if (defaultLanguageTag != null){
                return translations.get(defaultLanguageTag);
            }
            else {
                // Reached only when the default tag is null, for example after reading JSON with
                // no "lang" key. HashMap order is unspecified, so which translation comes back is
                // not fixed.
                return translations.values().iterator().next();
            }
        }
    }

    public String toJson() {
        return PrescriptionsMetadataAsset.GSON.toJson(this, TYPE);
    }

    public static TranslatableText fromJson(String json) {
        return PrescriptionsMetadataAsset.GSON.fromJson(json, TYPE);
    }

    @Override
    public String toString() {
        return "TranslatableText{" +
                "translations=" + translations +
                ", defaultLanguageTag='" + defaultLanguageTag + '\'' +
                '}';
    }

    public static class TypeAdapter extends com.google.gson.TypeAdapter<TranslatableText> {

        @Override
        public void write(JsonWriter out, TranslatableText value) throws IOException {
            out.beginObject();
            // The default tag goes under the reserved key "lang", which read uses to tell it apart
            // from the translations.
            out.name("lang").value(value.defaultLanguageTag);
            for (Map.Entry<String, String> translation : value.translations.entrySet()) {
                out.name(translation.getKey()).value(translation.getValue());
            }
            out.endObject();
        }

        @Override
        public TranslatableText read(JsonReader in) throws IOException {
            // Builds through the private no-argument constructor, so defaultLanguageTag stays null
            // unless a "lang" key is present, and key order in the JSON does not matter.
            TranslatableText result = new TranslatableText();
            in.beginObject();
            while (in.hasNext()) {
                String key = in.nextName();
                if ("lang".equals(key)) {
                    result.defaultLanguageTag = in.nextString();
                } else {
                    result.translations.put(key, in.nextString());
                }
            }
            in.endObject();
            return result;
        }

    }

    /**
     * Reads the default tag, then a count, then that many key-value pairs, matching writeToParcel;
     * a count of 0 leaves the map empty.
     */
    private TranslatableText(Parcel in) {
        defaultLanguageTag = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; ++i) {
            translations.put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultLanguageTag);
        dest.writeInt(translations.size());
        for (Map.Entry<String, String> translation : translations.entrySet()){
            dest.writeString(translation.getKey());
            dest.writeString(translation.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TranslatableText> CREATOR = new Creator<TranslatableText>() {
        @Override
        public TranslatableText createFromParcel(Parcel in) {
            return new TranslatableText(in);
        }

        @Override
        public TranslatableText[] newArray(int size) {
            return new TranslatableText[size];
        }
    };

    public static class CopyHelpers {

        /**
         * A null original gives null, and in copiesOf a null element stays null in the result
         * list.
         */
        public static TranslatableText copyOf(TranslatableText original) {
            return original == null ? null : new TranslatableText(original);
        }

        public static List<TranslatableText> copiesOf(List<? extends TranslatableText> originals){
            if (originals == null) return null;
            List<TranslatableText> result = new ArrayList<>(originals.size());
            for (TranslatableText original : originals) {
                result.add(copyOf(original));
            }
            return result;
        }
    }

}
