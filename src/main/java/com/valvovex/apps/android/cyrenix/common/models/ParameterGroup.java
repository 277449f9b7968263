/*
 * Defines a named group of parameter definitions, with a default implementation that can be built,
 * copied, compared and passed between Android components through a Parcel. Default keeps every
 * field nullable and fills them only through its constructors, its Builder or the Parcel
 * constructor. The Parcel constructor must read values in exactly the order writeToParcel writes
 * them. Key lookups walk the definition list one entry at a time. Equality and hashing depend on
 * the uri alone, so two groups with the same uri but different contents collide in sets and maps.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Read-only view of a parameter group; every implementation must also be Parcelable so groups can
 * be handed across Android component boundaries.
 */
public interface ParameterGroup extends Parcelable {
    Uri getUri();

    String getName();

    Uri getDefaultTypeUri();

    List<? extends ParameterDefinition> getDefinitions();

    ParameterDefinition getDefinitionForKey(String key);

    boolean containsDefinitionForKey(String key);

    String getDisplayName();

    IEHRCompositionEntry.Category getEHREntryCategory();

    Uri getTypeUri();

    boolean isInactive();

    class Default implements ParameterGroup {
        /**
         * Android uses this creator to rebuild instances from a Parcel; it delegates to the Parcel
         * constructor, so the field order there must stay in step with writeToParcel.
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
        protected String name;
        protected String displayName;
        protected Boolean inactive;
        protected Uri typeUri;
        protected Uri defaultTypeUri;
        protected IEHRCompositionEntry.Category entryCategory;
        /**
         * May be null, in which case the lookup methods report nothing found and getDefinitions
         * returns null; the list reference is stored as given, not copied.
         */
        protected List<? extends ParameterDefinition.Default> definitions;

        /**
         * All convenience constructors funnel into the eight-argument one, leaving the omitted
         * fields null.
         */
        protected Default() {
            this(null, null, null);
        }

        protected Default(Uri uri) {
            this(uri, null, null);
        }

        protected Default(Uri uri, String name, String displayName) {
            this(uri, name, displayName, null, null, null, null, null);
        }

        protected Default(Uri uri, String name, String displayName, Boolean inactive, Uri typeUri, Uri defaultTypeUri, IEHRCompositionEntry.Category entryCategory, List<? extends ParameterDefinition.Default> definitions) {
            this.uri = uri;
            this.name = name;
            this.displayName = displayName;
            this.inactive = inactive;
            this.typeUri = typeUri;
            this.defaultTypeUri = defaultTypeUri;
            this.entryCategory = entryCategory;
            this.definitions = definitions;
        }

        /**
         * Reads in the order writeToParcel wrote: uri, name, displayName, inactive, typeUri,
         * defaultTypeUri, entryCategory, then the definition list; swapping any two reads would
         * misalign every later field.
         */
        protected Default(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            name = in.readString();
            displayName = in.readString();
            inactive = Utils.readParcelBoolean(in);
            typeUri = in.readParcelable(Uri.class.getClassLoader());
            defaultTypeUri = in.readParcelable(Uri.class.getClassLoader());
            entryCategory = Utils.readParcelEnum(in, IEHRCompositionEntry.Category.class);
            // Goes through the overridable reader so a subclass can unparcel a list of a more
            // specific definition type.
            List<? extends ParameterDefinition.Default> defs = readDefinitionListFromParcel(in);
            definitions = defs;
            // Each unparceled definition gets its group field pointed back at this instance, so
            // definitions rebuilt from a Parcel refer to the group that now holds them.
            if (definitions != null) {
                for (ParameterDefinition def : definitions) {
                    ((ParameterDefinition.Default) def).group = this;
                }
            }
        }

        /**
         * Copies the scalar fields of any ParameterGroup but passes null for definitions, so the
         * copy starts with no definition list; isInactive returns a primitive, so the copy's
         * inactive is never null.
         */
        public Default(ParameterGroup group) {
            this(group.getUri(), group.getName(), group.getDisplayName(), group.isInactive(), group.getTypeUri(), group.getDefaultTypeUri(), group.getEHREntryCategory(), null);
        }

        /**
         * Hook for subclasses; the default reads a typed list with the definition CREATOR,
         * matching writeTypedList in writeToParcel.
         */
        protected List<? extends ParameterDefinition.Default> readDefinitionListFromParcel(Parcel in) {
            return in.createTypedArrayList(ParameterDefinition.Default.CREATOR);
        }

        /**
         * Describe the kinds of special objects contained in this Parcelable
         * instance's marshaled representation. For example, if the object will
         * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
         * the return value of this method must include the
         * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
         *
         * @return a bitmask indicating the set of special object types marshaled
         * by this Parcelable object instance.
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
            // This write order is the wire format that the Parcel constructor reads back; the
            // flags are passed down to each nested Parcelable.
            dest.writeParcelable(uri, flags);
            dest.writeString(name);
            dest.writeString(displayName);
            Utils.writeParcelBoolean(inactive, dest);
            dest.writeParcelable(typeUri, flags);
            dest.writeParcelable(defaultTypeUri, flags);
            Utils.writeParcelEnum(entryCategory, dest);
            // writeTypedList writes each definition through its own writeToParcel; a null list is
            // written as a null marker, which createTypedArrayList reads back as null.
            dest.writeTypedList(definitions);
        }

        @Override
        public boolean containsDefinitionForKey(String key) {
            // Linear scan comparing the key against each definition's key; returns false for a
            // null or empty list, and since the argument is the receiver of equals, a definition
            // with a null key never matches.
            if (definitions != null && !definitions.isEmpty()) {
                for (ParameterDefinition en : definitions) {
                    if (key.equals(en.getKey())) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // getClass rather than instanceof means a subclass instance never equals a plain
            // Default, even when the uris match.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Default aDefault = (Default) o;

            // Only the uri is compared, so name, display name and definitions play no part in
            // equality, matching hashCode.
            return uri.equals(aDefault.uri);

        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Uri getDefaultTypeUri() {
            return defaultTypeUri;
        }

        @Override
        public List<? extends ParameterDefinition> getDefinitions() {
            // Returns a read-only view over the stored list, not a copy: callers can't modify it
            // through the view but do see later changes to the underlying list; null stays null.
            return definitions != null ? Collections.unmodifiableList(definitions) : null;
        }

        @Override
        public ParameterDefinition getDefinitionForKey(String key) {
            // Returns the first definition whose key equals the argument, so if two definitions
            // share a key the later one is never found; returns null when the list is null, empty
            // or has no match.
            if (definitions != null && !definitions.isEmpty()) {
                for (ParameterDefinition def : definitions) {
                    if (key.equals(def.getKey())) {
                        return def;
                    }
                }
            }

            return null;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public IEHRCompositionEntry.Category getEHREntryCategory() {
            return entryCategory;
        }

        @Override
        public Uri getTypeUri() {
            return typeUri;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public int hashCode() {
            return uri.hashCode();
        }

        @Override
        public boolean isInactive() {
            // Turns the nullable field into a primitive, with false passed to Utils.defaultValue
            // as the fallback.
            return Utils.defaultValue(inactive, false);
        }

        @Override
        public String toString() {
            return "Default{" +
                    "uri=" + uri +
                    ", name='" + name + '\'' +
                    ", displayName='" + displayName + '\'' +
                    ", typeUri=" + typeUri +
                    ", defaultTypeUri=" + defaultTypeUri +
                    ", entryCategory=" + entryCategory +
                    ", definitions=" + definitions +
                    ", inactive=" + inactive +
                    '}';
        }

        /**
         * Mutable builder whose fields all start null; build can be called repeatedly, and each
         * call creates a new Default that shares the builder's current definitions list reference.
         */
        public static class Builder {
            private Uri uri;
            private String name;
            private String displayName;
            private Boolean inactive;
            private Uri typeUri;
            private Uri defaultTypeUri;
            private IEHRCompositionEntry.Category entryCategory;
            private List<? extends ParameterDefinition.Default> definitions;


            public Default build() {
                return new Default(uri, name, displayName, inactive, typeUri, defaultTypeUri, entryCategory, definitions);
            }

            public Builder setUri(Uri uri) {
                this.uri = uri;
                return this;
            }

            public Uri getUri() {
                return uri;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setDisplayName(String displayName) {
                this.displayName = displayName;
                return this;
            }

            public Builder setInactive(Boolean inactive) {
                this.inactive = inactive;
                return this;
            }

            public Builder setTypeUri(Uri typeUri) {
                this.typeUri = typeUri;
                return this;
            }

            public Builder setDefaultTypeUri(Uri defaultTypeUri) {
                this.defaultTypeUri = defaultTypeUri;
                return this;
            }

            public Builder setEntryCategory(IEHRCompositionEntry.Category category) {
                this.entryCategory = category;
                return this;
            }

            public Builder setDefinitions(List<? extends ParameterDefinition.Default> definitions) {
                this.definitions = definitions;
                return this;
            }
        }
    }
}
