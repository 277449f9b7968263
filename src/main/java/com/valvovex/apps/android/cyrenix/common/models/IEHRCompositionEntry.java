/*
 * Models one entry of an electronic health record composition, along with the helpers used to
 * sort, build, copy and read such entries. The interface carries a Gson instance creator, two
 * entry-date comparators, the `Category` enum and a `Default` implementation. `Default`
 * round-trips through a `Parcel` and copies itself deeply from any implementation. Setting the raw
 * content derives notes and measurable parameters from it and rewrites the content to match. The
 * entry becomes an API `Entity` with its linked author, composition, encounter and business as
 * child objects. `RxFunctions` lifts each getter into an `Optional`-to-`Optional` mapper for
 * reactive pipelines.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.google.gson.InstanceCreator;
import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public interface IEHRCompositionEntry extends IModel {
    /**
     * Gson calls this when it must deserialize into the interface type, so every such entry is
     * built as a `Default`.
     */
    InstanceCreator<IEHRCompositionEntry> INSTANCE_CREATOR = new InstanceCreator<IEHRCompositionEntry>() {
        public IEHRCompositionEntry createInstance(Type type) {
            return new Default();
        }
    };
    /**
     * Sorts ascending by entry date with null dates last, and two null dates count as equal. For
     * example, entries with dates [null, 5 Jan, 2 Jan] sort to [2 Jan, 5 Jan, null].
     */
    Comparator<IEHRCompositionEntry> COMPARATOR_SORTBYENTRYDATE = new Comparator<IEHRCompositionEntry>() {
        @Override
        public int compare(IEHRCompositionEntry o1, IEHRCompositionEntry o2) {
            // A null left date ranks after a non-null right date (result 1), or ties with another
            // null (result 0).
            if (o1.getEntryDate() == null) {
                return (o2.getEntryDate() != null) ? 1 : 0;
            }
            if (o2.getEntryDate() == null) {
                return -1;
            }
            return o1.getEntryDate().compareTo(o2.getEntryDate());
        }
    };
    /**
     * Swaps the arguments of the ascending comparator rather than negating its result. Entries run
     * newest first, and null dates now come first: a null left side against a dated right side
     * gives -1.
     */
    Comparator<IEHRCompositionEntry> COMPARATOR_SORTBYENTRYDATEDESC = new Comparator<IEHRCompositionEntry>() {
        @Override
        public int compare(IEHRCompositionEntry lhs, IEHRCompositionEntry rhs) {
            return COMPARATOR_SORTBYENTRYDATE.compare(rhs, lhs);
        }
    };

    // ---------- INTERFACE ----------
    Category getCategory();

    IEHRComposition getComposition();

    IPerson getAuthor();

    String getContent();

    IMeasurableParameters getMeasurableParameters();

    Date getEntryDate();

    IPatientEncounter getEncounter();

    IMedicalBusiness getMedicalBusiness();

    INotes getNotes();

    boolean hasContent();

    /**
     * Each constant pairs a full vocabulary URI and a compact prefixed form with the colour and
     * 18dp/24dp icon resources the UI shows for that category.
     */
    enum Category {
        Observation("http://cyrenix.com/vocab#Observation", "cyrenix:Observation", R.color.ehr_observation, R.drawable.icon_ehr_observations_18dp, R.drawable.icon_ehr_observations_24dp),
        Evaluation("http://cyrenix.com/vocab#Evaluation", "cyrenix:Evaluation", R.color.ehr_evaluation, R.drawable.icon_ehr_evaluations_18dp, R.drawable.icon_ehr_evaluations_24dp),
        Instruction("http://cyrenix.com/vocab#Instruction", "cyrenix:Instruction", R.color.ehr_instruction, R.drawable.icon_ehr_instructions_18dp, R.drawable.icon_ehr_instructions_24dp),
        Action("http://cyrenix.com/vocab#Action", "cyrenix:Action", R.color.ehr_action, R.drawable.icon_ehr_actions_18dp, R.drawable.icon_ehr_actions_24dp),
        AdministrativeEvent("http://cyrenix.com/vocab#AdministrativeEvent", "cyrenix:AdministrativeEvent", R.color.ehr_administrative_event, R.drawable.icon_ehr_administrativeevents_18dp, R.drawable.icon_ehr_administrativeevents_24dp);

        public final String fullUri;
        public final String compactUri;
        public final int colorResId;
        public final int iconDrawable18ResId;
        public final int iconDrawable24ResId;

        Category(final String fullUri, final String compactUri, final int colorResId, final int iconDrawable18ResId, final int iconDrawable24ResId) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
            this.colorResId = colorResId;
            this.iconDrawable18ResId = iconDrawable18ResId;
            this.iconDrawable24ResId = iconDrawable24ResId;
        }

        /**
         * Converts the `Uri` to its string form and defers to the string overload, so both
         * overloads accept the same full or compact spellings.
         */
        public static Category fromUri(final Uri uri) {
            if (uri == null) {
                return null;
            }
            return fromUri(uri.toString());
        }

        /**
         * Scans the constants in declaration order, accepting either the full or the compact URI.
         * It returns null for a null input or for any string that matches neither form exactly,
         * since `equals` is case-sensitive.
         */
        public static Category fromUri(final String uri) {
            if (uri == null) {
                return null;
            }
            for (final Category category : values()) {
                if (category.fullUri.equals(uri)) {
                    return category;
                }
                if (category.compactUri.equals(uri)) {
                    return category;
                }
            }
            return null;
        }

        /**
         * Always yields the full form, even for a category that was looked up by its compact URI.
         */
        public Uri toUri() {
            return Uri.parse(fullUri);
        }

        /**
         * True only for `Action` and `AdministrativeEvent`. `isBillable` below uses exactly the
         * same test.
         */
        public boolean isQuantifiable() {
            return (this == Action || this == AdministrativeEvent);
        }

        public boolean isBillable() {
            return (this == Action || this == AdministrativeEvent);
        }
    }

    /**
     * Concrete entry model. Callers should treat `content` together with `notes` and
     * `measurableParameters` as one unit: the content setters keep them in step, and the other two
     * are rebuilt or cleared whenever content changes.
     */
    class Default extends IModel.Default implements IEHRCompositionEntry {
        /**
         * Android uses this creator to rebuild a `Default` from a `Parcel`. It delegates to the
         * protected parcel constructor.
         */
        public static final Parcelable.Creator<com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry.Default> CREATOR = new Parcelable.Creator<com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry.Default>() {
            public com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry.Default createFromParcel(android.os.Parcel in) {
                return new com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry.Default(in);
            }

            public com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry.Default[] newArray(int size) {
                return new com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry.Default[size];
            }
        };
        // ---------- FIELDS ----------
        protected Category category;
        protected Date entryDate;
        protected IPerson.Default author;
        protected IEHRComposition.Default composition;
        protected IPatientEncounter.Default encounter;
        protected IMedicalBusiness.Default medicalBusiness;
        protected String content;

        // ---------- HELPERS ----------
        protected transient Notes notes;
        protected transient MeasurableParameters measurableParameters;

        // ---------- CONSTRUCTORS ----------
        public Default() {
        }

        /**
         * Reads fields in exactly the order `writeToParcel` writes them, after the superclass
         * fields. Adding or reordering a field on one side without the other corrupts every later
         * read.
         */
        protected Default(final Parcel parcel) {
            super(parcel);
            this.category = Utils.readParcelEnum(parcel, Category.class);
            this.entryDate = Utils.readParcelDate(parcel);
            this.author = parcel.readParcelable(IPerson.Default.class.getClassLoader());
            this.composition = parcel.readParcelable(IEHRComposition.Default.class.getClassLoader());
            this.encounter = parcel.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            this.medicalBusiness = parcel.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
            this.content = parcel.readString();
            this.notes = parcel.readParcelable(Notes.class.getClassLoader());
            this.measurableParameters = parcel.readParcelable(MeasurableParameters.class.getClassLoader());
        }


        /**
         * Deep-copies the linked objects through their `CopyHelpers`. It assigns `composition` and
         * `content` directly: going through `setComposition` or `setContent` would re-run content
         * derivation and overwrite the notes and parameters copied just after.
         */
        public void copyFrom(final IEHRCompositionEntry source) {
            super.copyFrom(source);
            this.setCategory(source.getCategory());
            this.setEntryDate(source.getEntryDate());
            this.setAuthor(IPerson.Default.CopyHelpers.copyOf(source.getAuthor()));
            this.composition = IEHRComposition.Default.CopyHelpers.copyOf(source.getComposition());
            this.setEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(source.getEncounter()));
            this.setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf(source.getMedicalBusiness()));
            this.content = source.getContent();
            this.notes = Notes.CopyHelpers.copyOf(source.getNotes());
            // The `true` flag is passed to the parameter copy helper, whose meaning is set in that
            // helper.
            this.measurableParameters = MeasurableParameters.CopyHelpers.copyOf(source.getMeasurableParameters(), true);
        }

        /**
         * The order here defines the parcel layout that the parcel constructor reads back. Null
         * linked objects and content are written as-is and come back as null.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            Utils.writeParcelEnum(this.category, dest);
            Utils.writeParcelDate(this.entryDate, dest);
            dest.writeParcelable(this.author, flags);
            dest.writeParcelable(this.composition, flags);
            dest.writeParcelable(this.encounter, flags);
            dest.writeParcelable(this.medicalBusiness, flags);
            dest.writeString(this.content);
            dest.writeParcelable(notes, flags);
            dest.writeParcelable(measurableParameters, flags);
        }

        @Override
        public void clear() {
            super.clear();
            this.category = null;
            this.entryDate = null;
            this.author = null;
            this.composition = null;
            this.encounter = null;
            this.medicalBusiness = null;
            this.content = null;
            this.notes = null;
            this.measurableParameters = null;
        }

        // ---------- GETTERS ----------
        public Category getCategory() {
            return this.category;
        }

        public IEHRComposition getComposition() {
            return this.composition;
        }

        public IPerson.Default getAuthor() {
            return this.author;
        }

        public String getContent() {
            return this.content;
        }

        public Date getEntryDate() {
            return this.entryDate;
        }

        public IPatientEncounter.Default getEncounter() {
            return this.encounter;
        }

        public IMedicalBusiness.Default getMedicalBusiness() {
            return this.medicalBusiness;
        }

        public Notes getNotes() {
            return this.notes;
        }

        public MeasurableParameters getMeasurableParameters() {
            return this.measurableParameters;
        }

        /**
         * Counts only derived notes or measurable parameters. A non-null `content` string with
         * neither of them derived from it reports false.
         */
        public boolean hasContent() {
            return (this.notes != null && this.notes.getNoteCount() > 0) ||
                    (this.measurableParameters != null && this.measurableParameters.getCount() > 0);
        }

        // ---------- SETTERS ----------
        public IEHRCompositionEntry.Default setCategory(final Category category) {
            this.category = category;
            return this;
        }

        /**
         * Re-applies the current content after storing the composition, so the derivation helpers,
         * which receive `this`, run again with the new composition in place.
         */
        public IEHRCompositionEntry.Default setComposition(final IEHRComposition.Default composition) {
            this.composition = composition;
            this.setContent(this.content);
            return this;
        }

        public IEHRCompositionEntry.Default setAuthor(final IPerson.Default author) {
            this.author = author;
            return this;
        }

        /**
         * A null content clears both derived helpers together with it. Otherwise both helpers are
         * recovered from the original argument, not from the rewritten field.
         */
        public IEHRCompositionEntry.Default setContent(final String content) {
            if (content == null) {
                this.content = null;
                this.notes = null;
                this.measurableParameters = null;
                return this;
            }
            this.content = content;
            // When notes are recovered, the stored content becomes the JSON list of the notes that
            // have no categories.
            this.notes = EHRHelper.recoverNotesFromEHREntryContent(this, content);
            if (this.notes != null) {
                this.content = Notes.GSON.toJson(this.notes.getNotesWithNoCategories(), Note.LISTTYPE);
            }
            // If parameters are also recovered, this rewrite replaces the notes JSON. Content ends
            // as the ungrouped parameter list, while `notes` keeps its recovered value.
            this.measurableParameters = EHRHelper.recoverMeasurableParametersFromEHREntryContent(this, content);
            if (this.measurableParameters != null) {
                this.content = MeasurableParameters.GSON.toJson(this.measurableParameters.getParametersWithNoGroups(), MeasurableParameters.DefaultParameter.LISTTYPE);
            }
            return this;
        }

        public IEHRCompositionEntry.Default setEntryDate(final Date entryDate) {
            this.entryDate = entryDate;
            return this;
        }

        public IEHRCompositionEntry.Default setEncounter(final IPatientEncounter.Default encounter) {
            this.encounter = encounter;
            return this;
        }

        public IEHRCompositionEntry.Default setMedicalBusiness(final IMedicalBusiness.Default medicalBusiness) {
            this.medicalBusiness = medicalBusiness;
            return this;
        }

        /**
         * A non-empty notes object replaces the field and sets content to the JSON of all its
         * notes. A null or empty argument clears everything through `setContent(null)` only when
         * no parameters exist; otherwise every field stays as it was.
         */
        public IEHRCompositionEntry.Default setNotes(final Notes notes) {
            if (notes != null && notes.getNoteCount() > 0) {
                this.notes = notes;
                this.content = Notes.GSON.toJson(notes.getNotes(), Note.LISTTYPE);
            } else if (this.measurableParameters == null) {
                this.setContent(null);
            }
            return this;
        }

        /**
         * Mirrors `setNotes`: non-empty parameters replace the field and set content to the JSON
         * of the ungrouped parameters. A null or empty argument clears everything only when
         * `notes` is null, and otherwise leaves all fields unchanged.
         */
        public IEHRCompositionEntry.Default setMeasurableParameters(final MeasurableParameters parameters) {
            if (parameters != null && parameters.getCount() > 0) {
                this.measurableParameters = parameters;
                this.content = MeasurableParameters.GSON.toJson(this.measurableParameters.getParametersWithNoGroups(), MeasurableParameters.DefaultParameter.LISTTYPE);
            } else if (this.notes == null) {
                this.setContent(null);
            }
            return this;
        }

        // ---------- ENTITY ----------
        @Override
        protected <T extends Entity> T toEntity(final APIClient client, final boolean checkDurty, final boolean processChildrenWithURI, final boolean ignoreURI, final boolean innerToJSON) {
            // Starts from the superclass entity and adds this entry's properties. Each one is
            // added only when its value is non-null, so unset fields are left out rather than sent
            // as null.
            final T entity = super.toEntity(client, checkDurty, processChildrenWithURI, ignoreURI, innerToJSON);
            if (this.category != null) {
                // The category travels as its full URI, never the compact form, so
                // `Category.fromUri` can read it back either way.
                entity.setDataForProperty("additionalType", this.category.fullUri);
            }
            if (this.entryDate != null) {
                // Sent as the epoch-millisecond count in decimal text. For example, a date 1500 ms
                // after the epoch is written as "1500".
                entity.setDataForProperty("dateCreated", String.valueOf(this.entryDate.getTime()));
            }
            if (this.author != null) {
                // Linked objects are converted with the same client and nested as child objects
                // rather than flattened into this entity.
                entity.addObjectForProperty("author", this.author.toEntity(client));
            }
            entity.setDataForPropertyIfNotNull("text", this.getContent());
            if (this.composition != null) {
                entity.addObjectForProperty("isPartOf", this.composition.toEntity(client));
            }
            if (this.encounter != null) {
                // Encounter and medical business go under the "cyrenix" prefix; author and isPartOf
                // are written without one.
                entity.addObjectForProperty("cyrenix", "encounter", this.encounter.toEntity(client));
            }
            if (this.medicalBusiness != null) {
                entity.addObjectForProperty("cyrenix", "medicalBusiness", this.medicalBusiness.toEntity(client));
            }
            return entity;
        }

        // ---------- OTHERS ----------
        @Override
        public String toString() {
            // Also prints the inherited `uri`, `clientUUID` and `ETag` fields alongside this
            // entry's own.
            return "Default{" +
                    "category=" + category +
                    ", entryDate=" + entryDate +
                    ", author=" + author +
                    ", composition=" + composition +
                    ", encounter=" + encounter +
                    ", medicalBusiness=" + medicalBusiness +
                    ", content='" + content + '\'' +
                    ", notes=" + notes +
                    ", measurableParameters=" + measurableParameters +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    '}';
        }

        /**
         * Static helpers for turning any `IEHRCompositionEntry` into the concrete `Default` type.
         * Every method here returns null for a null input.
         */
        public static class CopyHelpers {

            /**
             * Returns the same object when it is already a `Default`, so the result may share
             * state with the argument. Only other implementations are copied.
             */
            public static IEHRCompositionEntry.Default asDefault(final IEHRCompositionEntry instance) {
                if (instance == null) {
                    return null;
                }
                if (instance instanceof IEHRCompositionEntry.Default) {
                    return (IEHRCompositionEntry.Default) instance;
                }
                return CopyHelpers.copyOf(instance);
            }

            /**
             * Keeps the list size and order, and null elements stay null. Elements that are
             * already `Default` are shared, not copied.
             */
            public static List<IEHRCompositionEntry.Default> asDefault(final List<? extends IEHRCompositionEntry> source) {
                if (source == null) {
                    return null;
                }
                final List<IEHRCompositionEntry.Default> result = new ArrayList<>(source.size());
                for (final IEHRCompositionEntry instance : source) {
                    result.add(CopyHelpers.asDefault(instance));
                }
                return result;
            }

            /**
             * Prescription lines are handed to their own copy helper instead of being flattened
             * into a plain `Default`. Every other implementation is copied field by field through
             * `copyFrom`.
             */
            public static IEHRCompositionEntry.Default copyOf(final IEHRCompositionEntry instance) {
                if (instance == null) {
                    return null;
                }
                if (instance instanceof IPrescriptionLine) {
                    return IPrescriptionLine.Default.CopyHelpers.copyOf((IPrescriptionLine) instance);
                }
                final IEHRCompositionEntry.Default result = new IEHRCompositionEntry.Default();
                result.copyFrom(instance);
                return result;
            }

            /**
             * Unlike the list form of `asDefault`, this copies every element, including those that
             * are already `Default`.
             */
            public static List<IEHRCompositionEntry.Default> copiesOf(final List<? extends IEHRCompositionEntry> source) {
                if (source == null) {
                    return null;
                }
                final List<IEHRCompositionEntry.Default> result = new ArrayList<>(source.size());
                for (final IEHRCompositionEntry instance : source) {
                    result.add(CopyHelpers.copyOf(instance));
                }
                return result;
            }

            /**
             * Builds a fresh entry that holds only the source's URI, with every other field left
             * at its initial null.
             */
            public static IEHRCompositionEntry.Default withURIOnly(final IEHRCompositionEntry instance) {
                if (instance == null) {
                    return null;
                }

                final IEHRCompositionEntry.Default result = new IEHRCompositionEntry.Default();
                result.setURI(instance.getURI());
                return result;
            }

        }
    }

    /**
     * Each function maps an optional entry to an optional field value. An absent entry and a
     * present entry with a null field both give `Optional.absent()`, so downstream steps never see
     * null.
     */
    interface RxFunctions {
        Function<Optional<? extends IEHRCompositionEntry>, Optional<Category>> getCategory = new Function<Optional<? extends IEHRCompositionEntry>, Optional<Category>>() {
            public Optional<Category> apply(final Optional<? extends IEHRCompositionEntry> optional) throws Exception {
                return (optional.isPresent()) ? Optional.fromNullable(optional.get().getCategory()) : Optional.<Category>absent();
            }
        };
        Function<Optional<? extends IEHRCompositionEntry>, Optional<Date>> getEntryDate = new Function<Optional<? extends IEHRCompositionEntry>, Optional<Date>>() {
            public Optional<Date> apply(final Optional<? extends IEHRCompositionEntry> optional) throws Exception {
                return (optional.isPresent()) ? Optional.fromNullable(optional.get().getEntryDate()) : Optional.<Date>absent();
            }
        };
        Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends IPerson>> getAuthor = new Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends IPerson>>() {
            public Optional<? extends IPerson> apply(final Optional<? extends IEHRCompositionEntry> optional) throws Exception {
                return (optional.isPresent()) ? Optional.fromNullable(optional.get().getAuthor()) : Optional.<IPerson>absent();
            }
        };
        Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends IEHRComposition>> getComposition = new Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends IEHRComposition>>() {
            public Optional<? extends IEHRComposition> apply(final Optional<? extends IEHRCompositionEntry> optional) throws Exception {
                return (optional.isPresent()) ? Optional.fromNullable(optional.get().getComposition()) : Optional.<IEHRComposition>absent();
            }
        };
        Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends IPatientEncounter>> getEncounter = new Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends IPatientEncounter>>() {
            public Optional<? extends IPatientEncounter> apply(final Optional<? extends IEHRCompositionEntry> optional) throws Exception {
                return (optional.isPresent()) ? Optional.fromNullable(optional.get().getEncounter()) : Optional.<IPatientEncounter>absent();
            }
        };
        /**
         * This one declares no checked exception, unlike the other functions here, and its result
         * type is the exact `IMedicalBusiness` rather than a wildcard.
         */
        Function<Optional<? extends IEHRCompositionEntry>, Optional<IMedicalBusiness>> getMedicalBusiness = new Function<Optional<? extends IEHRCompositionEntry>, Optional<IMedicalBusiness>>() {
            public Optional<IMedicalBusiness> apply(final Optional<? extends IEHRCompositionEntry> optional) {
                return (optional.isPresent()) ? Optional.fromNullable(optional.get().getMedicalBusiness()) : Optional.<IMedicalBusiness>absent();
            }
        };
        Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends INotes>> getNotes = new Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends INotes>>() {
            public Optional<? extends INotes> apply(final Optional<? extends IEHRCompositionEntry> optional) throws Exception {
                return (optional.isPresent()) ? Optional.fromNullable(optional.get().getNotes()) : Optional.<INotes>absent();
            }
        };
        Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends IMeasurableParameters>> getMeasurableParameters = new Function<Optional<? extends IEHRCompositionEntry>, Optional<? extends IMeasurableParameters>>() {
            public Optional<? extends IMeasurableParameters> apply(final Optional<? extends IEHRCompositionEntry> optional) throws Exception {
                return (optional.isPresent()) ? Optional.fromNullable(optional.get().getMeasurableParameters()) : Optional.<IMeasurableParameters>absent();
            }
        };
    }
}
