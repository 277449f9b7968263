/*
 * Declares the data source contract for measurable parameters, categories, definitions and note
 * favorites, together with the editable model types built on it. The nested models (CategorySpace,
 * NoteCategory, Group, Definition, NoteFavorite) hold in-memory state and expose Edit objects that
 * push each change through Helpers.instance.implementation(), the Implementation backend of the
 * registered data source. The reactive edits change local fields only after the backend's
 * Single<Boolean> reports true. The synchronous Definition and Group edits change local state
 * first and then call void backend methods. CategorySpace keeps a master list of wrapped
 * categories, derives active and inactive lists from it, merges in standard categories from the
 * default space and signals observers after edits. Helpers.instance must be assigned before Edit
 * methods reach the backend, since they dereference it without a check; only updateCategoryLists
 * tests it for null.
 */
package com.cyrenix.app.db.mp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.ParameterGroup;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;
import com.valvovex.apps.android.cyrenix.common.models.ParameterValueDef;
import com.valvovex.apps.android.cyrenix.common.models.SemanticSpecifier;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.javatuples.Pair;

/**
 * The nested model types reach an implementation only through the static Helpers.instance field,
 * so that one instance decides which backend each Edit writes to and which default category space
 * updateCategoryLists merges in.
 */
public interface MeasurableParametersDataSource {
    //----------------------------------------------------------------------------------------------
    // Category Data
    //----------------------------------------------------------------------------------------------
    Single<List<EHRMetadataAsset.Category>> getAllCategoriesForSerialization(Uri medicalBusinessUri);

    /**
     * Takes the active categories as asset model objects and reports progress as a stream of
     * DatabasesSynchronizer events; getAllCategoriesForSerialization produces lists of the same
     * element type.
     */
    Observable<DatabasesSynchronizer.Event> syncCategories(List<EHRMetadataAsset.Category> activeCategories, Uri medicalBusinessUri);

    /**
     * Source of the standard categories. updateCategoryLists adds the ones a space lacks to that
     * space's inactive list, and activateCategory copies key, label and EHR categories from it
     * when it creates a local category.
     */
    CategorySpace getDefaultCategorySpace();

    boolean isStandardCategory(Uri groupUri);

    /**
     * Returned asynchronously, unlike getDefaultCategorySpace, which updateCategoryLists calls
     * synchronously inside its loop.
     */
    Single<CategorySpace> getCategorySpaceForMedicalBusiness(Uri medicalBusinessUri);

    /**
     * Holds one medical business's categories as CategoryWrapper objects in a master list whose
     * order is the display sequence, and derives from it the active and inactive lists that
     * readers use. Changes go through the Edit object, which calls the backend first and then
     * updates the master list and recomputes the derived lists.
     */
    public static class CategorySpace implements Parcelable {
        //------------------------------------------------------------------------------------------
        // Data
        //------------------------------------------------------------------------------------------
        public final Uri medicalBusinessUri;
        /**
         * Emits RxUtils.SIGNAL whenever updateCategoryLists runs with notify set. A PublishSubject
         * keeps no history, so a subscriber only sees refreshes that happen after it subscribes;
         * it is not parcelled, so a restored space starts with a fresh subject and no subscribers.
         */
        private final PublishSubject<Object> categoriesUpdatedSignalsSubject = PublishSubject.create();
        /**
         * Master list in sequence order, holding only categories that exist in this space, active
         * or inactive. Standard categories merged from the default space go only into the inactive
         * list and never into this one, and this is the only list that is parcelled.
         */
        private final List<CategoryWrapper> categories;
        /**
         * Non-inactive entries in master-list order. Each updateCategoryLists call replaces it
         * with a new list object, although moveDownCategory and moveUpCategory also swap entries
         * in it in place.
         */
        private List<CategoryWrapper> activeCategories;
        /**
         * Inactive local entries plus standard categories whose key is absent from this space,
         * sorted by label.
         */
        private List<CategoryWrapper> inactiveCategories;

        //------------------------------------------------------------------------------------------
        // Interfaces
        //------------------------------------------------------------------------------------------
        private final Edit edit = new Edit();

        //------------------------------------------------------------------------------------------
        public CategorySpace(Uri medicalBusinessUri) {
            // Runs updateCategoryLists without notifying so that the derived lists are non-null
            // from the start. For a space other than the default one, and with Helpers.instance
            // set, this already lists every standard category as inactive, because the master list
            // is still empty.
            this.medicalBusinessUri = medicalBusinessUri;
            this.categories = new ArrayList<>();
            this.updateCategoryLists(false);
        }

        //------------------------------------------------------------------------------------------
        private CategorySpace(Parcel in) {
            // Reads in the order writeToParcel wrote: the URI, then the typed wrapper list. The
            // derived lists are rebuilt rather than read, so they reflect the default space as it
            // is at restore time.
            this.medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
            this.categories = in.createTypedArrayList(CategoryWrapper.CREATOR);
            this.updateCategoryLists(false);
        }

        //------------------------------------------------------------------------------------------
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the URI and the master list; the derived lists are recomputed on the
            // reading side and the signal subject is not carried over.
            dest.writeParcelable(this.medicalBusinessUri, flags);
            dest.writeTypedList(this.categories);
        }

        //------------------------------------------------------------------------------------------
        // Listening
        //----------------------------------------------------------------------------------------------
        public Observable<Object> categoriesChanged() {
            // hide() hands out a plain Observable, so callers can subscribe but cannot cast it
            // back to the subject and push signals of their own.
            return this.categoriesUpdatedSignalsSubject.hide();
        }

        //------------------------------------------------------------------------------------------
        // Read-Only Interfaces
        //------------------------------------------------------------------------------------------
        // Basic
        public boolean contains(final Uri categoryUri) {
            // Matches either the local category URI or its standard (default type) URI, but not
            // its type URI as getCategory(Uri) does. Only master-list entries are searched, so a
            // standard category that appears only in the inactive list is not found. categoryUri
            // must be non-null because equals is called on it.
            for (CategoryWrapper wrappedCategory : this.categories) {
                if (categoryUri.equals(wrappedCategory.getUri()) || categoryUri.equals(wrappedCategory.getStandardUri())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Exact, case-sensitive label match over the master list; as with contains, standard
         * categories that appear only in the inactive list are ignored.
         */
        public boolean containsCategoryWithLabel(final String label) {
            for (CategoryWrapper wrappedCategory : this.categories) {
                if (wrappedCategory.getLabel().equals(label)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The same Edit instance is returned on every call; it is an inner class, so its methods
         * act on this space's lists.
         */
        public Edit edit() {
            return this.edit;
        }

        /**
         * Returns a read-only view of the list object that is current at call time.
         * updateCategoryLists assigns new list objects, so a view kept across a refresh keeps
         * showing the older list.
         */
        public List<CategoryWrapper> getActiveCategories() {
            return Collections.unmodifiableList(this.activeCategories);
        }

        /**
         * Read-only view of the master list itself, so later additions, removals and swaps on it
         * show through.
         */
        public List<CategoryWrapper> getAllCategories() {
            return Collections.unmodifiableList(this.categories);
        }

        /**
         * Filters the active list by EHR entry category. A call with [Observation] returns every
         * active group plus each active note category whose entry category is Observation; a call
         * without Observation returns only the matching note categories.
         */
        public List<CategoryWrapper> getCategoriesForEHREntryCategories(IEHRCompositionEntry.Category[] entryCategoriesToMatch) {
            List<CategoryWrapper> matchingCategories = new ArrayList<>();
            for (CategoryWrapper wrappedCategory : getActiveCategories()) {
                if (wrappedCategory.isGroup()) {
                    // Groups do not consult their own entry category here; they match exactly when
                    // Observation is in the requested array.
                    if (Utils.indexOf(IEHRCompositionEntry.Category.Observation, entryCategoriesToMatch) != -1) {
                        matchingCategories.add(wrappedCategory);
                    }
                } else {
                    // Non-group wrappers are read through asNoteCategory; Utils.indexOf yields -1
                    // when the value is not in the array.
                    NoteCategory noteCategory = wrappedCategory.asNoteCategory();
                    if (Utils.indexOf(noteCategory.ehrEntryCategory, entryCategoriesToMatch) != -1) {
                        matchingCategories.add(wrappedCategory);
                    }
                }
            }
            return matchingCategories;
        }

        /**
         * Counts master-list entries only. Merged standard categories in the inactive list are not
         * included, so this can be smaller than the active size plus the inactive size.
         */
        public int getCategoryCount() {
            return this.categories.size();
        }

        /**
         * Indexes the master list; an out-of-range index such as -1 or getCategoryCount() yields
         * null instead of an exception.
         */
        public CategoryWrapper getCategory(int index) {
            if (index < 0 || index >= this.categories.size()) {
                return null;
            } else {
                return this.categories.get(index);
            }
        }

        /**
         * Returns the first master-list entry whose URI, type URI or standard URI equals the
         * argument, or null. activateCategory and deactivateCategory start from this wider lookup.
         */
        public CategoryWrapper getCategory(final Uri categoryUri) {
            for (CategoryWrapper wrappedCategory : this.categories) {
                if (categoryUri.equals(wrappedCategory.getUri()) || categoryUri.equals(wrappedCategory.getTypeUri())
                    || categoryUri.equals(wrappedCategory.getStandardUri())) {
                    return wrappedCategory;
                }
            }
            return null;
        }

        /**
         * Returns the first master-list entry whose key equals the argument, or null; a wrapped
         * group's key is its name.
         */
        public CategoryWrapper getCategoryForKey(String key) {
            for (CategoryWrapper wrappedCategory : this.categories) {
                if (wrappedCategory.getKey().equals(key)) {
                    return wrappedCategory;
                }
            }
            return null;
        }

        /**
         * Returns the first master-list entry whose label equals the argument, or null; a wrapped
         * group's label is its display name.
         */
        public CategoryWrapper getCategoryForLabel(String label) {
            for (CategoryWrapper wrappedCategory : this.categories) {
                if (wrappedCategory.getLabel().equals(label)) {
                    return wrappedCategory;
                }
            }
            return null;
        }

        /**
         * Returns null both when no category matches and when the match is a group.
         */
        public NoteCategory getNoteCategory(final Uri categoryUri) {
            CategoryWrapper wrappedCategory = this.getCategory(categoryUri);
            return wrappedCategory != null ? wrappedCategory.asNoteCategory() : null;
        }

        /**
         * Returns null both when no category matches and when the match is a note category.
         */
        public Group getGroup(final Uri categoryUri) {
            CategoryWrapper wrappedCategory = this.getCategory(categoryUri);
            return wrappedCategory != null ? wrappedCategory.asGroup() : null;
        }

        /**
         * Can include standard categories from the default space whose key this space lacks, so
         * callers may get wrappers that are not in getAllCategories.
         */
        public List<CategoryWrapper> getInactiveCategories() {
            return Collections.unmodifiableList(this.inactiveCategories);
        }

        /**
         * Gives the position of the first active entry matching by URI or standard URI. The
         * counter is incremented before each test, so for active [A, B, C] a search for B gives 1.
         * With no match the loop runs out and returns the last index, 2, and an empty list gives
         * -1; the move methods reject both of these end values.
         */
        public int indexOfActiveCategory(Uri categoryUri) {
            int index = -1;
            for (CategoryWrapper wrappedCategory : this.activeCategories) {
                index++;
                if (categoryUri.equals(wrappedCategory.getUri()) || categoryUri.equals(wrappedCategory.getStandardUri())) {
                    break;
                }
            }
            return index;
        }

        //----------------------------------------------------------------------------------------
        // String Representation
        //----------------------------------------------------------------------------------------
        @Override
        public String toString() {
            // Shows the medical business URI and the master list only, not the derived lists.
            return "CategorySpace{" +
                   "medicalBusinessUri=" + medicalBusinessUri +
                   ", categories=" + categories +
                   '}';
        }

        //----------------------------------------------------------------------------------------
        // Library Writer Interfaces
        //----------------------------------------------------------------------------------------
        public CategoryWrapper addGroup(final Group group) {
            // Appends to the master list with no backend call, no duplicate check and no refresh.
            // The new entry is in neither derived list until updateCategoryLists runs, which the
            // Edit methods do right after.
            CategoryWrapper wrappedGroup = new CategoryWrapper(group);
            this.categories.add(wrappedGroup);
            return wrappedGroup;
        }

        /**
         * Same contract as addGroup, for a note category.
         */
        public CategoryWrapper addNoteCategory(final NoteCategory noteCategory) {
            CategoryWrapper wrappedNoteCategory = new CategoryWrapper(noteCategory);
            this.categories.add(wrappedNoteCategory);
            return wrappedNoteCategory;
        }

        /**
         * Rebuilds both derived lists from the master list, assigns them, then optionally signals
         * subscribers. Local entries split by their inactive flag in master order; standard
         * categories with a missing key join the inactive list, which is then sorted by label.
         * Example: master [Vitals active, Labs inactive] with standard keys vitals, labs,
         * allergies gives active [Vitals] and inactive [Allergies, Labs].
         */
        public void updateCategoryLists(boolean notify) {
            List<CategoryWrapper> newActive = new ArrayList<>();
            List<CategoryWrapper> newInactive = new ArrayList<>();
            Set<String> keys = new HashSet<>();
            for (CategoryWrapper wrappedCategory : categories) {
                if (wrappedCategory.isInactive()) {
                    newInactive.add(wrappedCategory);
                } else {
                    newActive.add(wrappedCategory);
                }
                // Keys of all local entries, active or inactive, so a standard category already
                // present here in either state is not listed a second time.
                keys.add(wrappedCategory.getKey());
            }
            // standard categories not yet present in this space are listed as inactive
            if (!this.medicalBusinessUri.toString().equals(Helpers.DEFAULT) && Helpers.instance != null) {
                // The merge is skipped for the default space itself, recognised by its URI string
                // equalling Helpers.DEFAULT, and whenever Helpers.instance is not set; in those
                // cases the inactive list holds only local entries.
                CategorySpace standardCategorySpace = Helpers.instance.getDefaultCategorySpace();
                for (CategoryWrapper standardCategory : standardCategorySpace.categories) {
                    // Matching is by key only, not by URI. The standard wrapper object itself is
                    // added, so the inactive list holds the same object the default space holds.
                    if (!keys.contains(standardCategory.getKey())) {
                        newInactive.add(standardCategory);
                    }
                }
            }
            // Sorting uses CategoryWrapper.compareTo, that is, labels. The active list is not
            // sorted, so it keeps the master-list sequence that the move methods manage.
            Collections.sort(newInactive);
            // re-assign the category lists
            this.activeCategories = newActive;
            this.inactiveCategories = newInactive;
            // Both lists are assigned before the signal goes out, so a subscriber that reads them
            // in its callback sees the new state.
            if (notify) {
                // notify to observers ...
                this.categoriesUpdatedSignalsSubject.onNext(RxUtils.SIGNAL);
            }
        }

        //------------------------------------------------------------------------------------------
        // Category Wrapper
        //------------------------------------------------------------------------------------------
        public static class CategoryWrapper implements Parcelable, Comparable<CategoryWrapper> {
            //--------------------------------------------------------------------------------------
            // Data
            //--------------------------------------------------------------------------------------
            private final Object object;

            //--------------------------------------------------------------------------------------
            private CategoryWrapper(NoteCategory noteCategory) {
                // The wrapped object is a NoteCategory or a Group, fixed by which private
                // constructor ran; wrappers are created only by addGroup, addNoteCategory and the
                // parcel CREATOR.
                this.object = noteCategory;
            }

            private CategoryWrapper(Group group) {
                this.object = group;
            }

            private CategoryWrapper(Parcel in) {
                // A leading boolean tells which type follows, mirroring writeToParcel, so that the
                // matching class loader is used for the nested parcelable.
                if (Utils.readParcelBoolean(in)) {
                    this.object = in.readParcelable(Group.class.getClassLoader());
                } else {
                    this.object = in.readParcelable(NoteCategory.class.getClassLoader());
                }
            }

            //--------------------------------------------------------------------------------------
            public Group asGroup() {
                // Returns null instead of throwing when the wrapper holds a note category, so
                // callers check isGroup first or handle null.
                return this.isGroup() ? (Group)this.object : null;
            }

            public NoteCategory asNoteCategory() {
                return this.isNoteCategory() ? (NoteCategory)this.object : null;
            }

            //--------------------------------------------------------------------------------------
            @Override
            public int compareTo(CategoryWrapper other) {
                // Orders by label, which for groups is the display name; updateCategoryLists sorts
                // the inactive list this way. String.compareTo is case-sensitive, so "apple" sorts
                // after "Zinc".
                return this.getLabel().compareTo(other.getLabel());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the type flag first and the object second, the order the Parcel
                // constructor reads back.
                Utils.writeParcelBoolean(this.isGroup(), dest);
                if (this.isGroup()) {
                    dest.writeParcelable((Group)this.object, flags);
                } else {
                    dest.writeParcelable((NoteCategory)this.object, flags);
                }
            }

            //------------------------------------------------------------------------------------------
            // Equality
            //------------------------------------------------------------------------------------------
            @Override
            public boolean equals(Object other) {
                // Two wrappers are equal when their wrapped URIs are equal, whatever the wrapped
                // type. CategorySpace.Edit depends on this when it removes and re-adds a wrapper
                // in the master list and when the move methods look up positions with indexOf.
                if (!(other instanceof CategoryWrapper)) {
                    return false;
                } else {
                    return this.getUri().equals(((CategoryWrapper)other).getUri());
                }
            }

            @Override
            public int hashCode() {
                return this.object.hashCode();
            }

            //--------------------------------------------------------------------------------------
            // Passthrough to wrapped category
            //--------------------------------------------------------------------------------------
            /**
             * Returns the IEHRCompositionEntry.type, if any, for this category.
             * @return The type or null.
             */
            public IEHRCompositionEntry.Category getEHREntryCategory() {
                if (this.isGroup()) {
                    return this.asGroup().getEHREntryCategory();
                } else if (this.isNoteCategory()) {
                    return this.asNoteCategory().getEHREntryCategory();
                } else {
                    return null;
                }
            }

            /**
             * Returns the IEHRCompositionType.category for this category.
             * @return The category.
             */
            public IEHRCompositionType.Category getEHRTypeCategory() {
                // Groups report the Event composition type unconditionally; note categories report
                // their stored value.
                if (this.isGroup()) {
                    return IEHRCompositionType.Category.Event;
                } else if (this.isNoteCategory()) {
                    return this.asNoteCategory().getEHRTypeCategory();
                } else {
                    return null;
                }
            }

            public Uri getUri() {
                // Local URI of the wrapped category; equals, contains and getCategory compare
                // against it.
                if (this.isGroup()) {
                    return this.asGroup().getUri();
                } else if (this.isNoteCategory()) {
                    return this.asNoteCategory().getUri();
                } else {
                    return null;
                }
            }

            public Uri getStandardUri() {
                // Maps to the wrapped object's default type URI, which contains, getCategory and
                // indexOfActiveCategory accept as an alternative identifier.
                if (this.isGroup()) {
                    return this.asGroup().getDefaultTypeUri();
                } else if (this.isNoteCategory()) {
                    return this.asNoteCategory().getDefaultTypeUri();
                } else {
                    return null;
                }
            }

            public Uri getTypeUri() {
                // Only getCategory(Uri) matches on this URI.
                if (this.isGroup()) {
                    return this.asGroup().getTypeUri();
                } else if (this.isNoteCategory()) {
                    return this.asNoteCategory().getTypeUri();
                } else {
                    return null;
                }
            }

            public String getKey() {
                // For groups the key is the group name; updateCategoryLists compares these keys to
                // decide which standard categories a space is missing.
                if (this.isGroup()) {
                    return this.asGroup().getName();
                } else if (this.isNoteCategory()) {
                    return this.asNoteCategory().getKey();
                } else {
                    return null;
                }
            }

            public String getLabel() {
                // For groups the label is the display name; compareTo, containsCategoryWithLabel
                // and getCategoryForLabel all go through this.
                if (this.isGroup()) {
                    return this.asGroup().getDisplayName();
                } else if (this.isNoteCategory()) {
                    return this.asNoteCategory().getLabel();
                } else {
                    return null;
                }
            }

            public boolean isGroup() {
                return this.object instanceof Group;
            }

            public boolean isInactive() {
                // Anything that is not a group is treated as a note category here.
                if (this.isGroup()) {
                    return this.asGroup().isInactive();
                } else {
                    return this.asNoteCategory().isInactive();
                }
            }

            public boolean isNoteCategory() {
                return this.object instanceof NoteCategory;
            }

            //--------------------------------------------------------------------------------------
            // String Representation
            //--------------------------------------------------------------------------------------
            @Override
            public String toString() {
                // Delegates to the wrapped object's own text, so output shows the category's
                // fields rather than the wrapper.
                if (this.isGroup()) {
                    return this.asGroup().toString();
                } else if (this.isNoteCategory()) {
                    return this.asNoteCategory().toString();
                } else {
                    return "CategoryWrapper{" +
                           "object=" + object +
                           '}';
                }
            }

            //--------------------------------------------------------------------------------------
            // Parcelable Creator
            //--------------------------------------------------------------------------------------
            public static final Parcelable.Creator<CategoryWrapper> CREATOR = new Parcelable.Creator<CategoryWrapper>() {
                @Override
                public CategoryWrapper createFromParcel(Parcel source) {
                    return new CategoryWrapper(source);
                }

                @Override
                public CategoryWrapper[] newArray(int size) {
                    return new CategoryWrapper[size];
                }
            };
        }

        //------------------------------------------------------------------------------------------
        // Interfaces
        //------------------------------------------------------------------------------------------
        public class Edit {
            /**
             * Private, so the only Edit is the one each CategorySpace creates for itself.
             */
            private Edit() {

            }

            public Single<Group> addCustomMPCategory(String key, String label) {
                // Creates a custom group on the backend, with a null standard URI. Only when the
                // Single succeeds is the group appended and the lists refreshed with a signal, so
                // a failed creation leaves the space untouched and the error reaches the
                // subscriber. Nothing happens until the Single is subscribed.
                return Helpers.instance.implementation().createGroup(null, key, label, CategorySpace.this.medicalBusinessUri)
                    .doOnSuccess(newGroup -> {
                        CategorySpace.this.addGroup(newGroup);
                        CategorySpace.this.updateCategoryLists(true);
                    });
            }

            public Single<NoteCategory> addCustomNoteCategory(String key,
                                                              String label,
                                                              IEHRCompositionType.Category ehrTypeCategory,
                                                              IEHRCompositionEntry.Category ehrEntryCategory) {
                // Same flow as addCustomMPCategory for a note category, passing the given
                // composition type and entry categories through to the backend.
                return Helpers.instance.implementation().createNoteCategory(null,
                                                                            key,
                                                                            label,
                                                                            ehrTypeCategory,
                                                                            ehrEntryCategory,
                                                                            CategorySpace.this.medicalBusinessUri)
                    .doOnSuccess(newNoteCategory -> {
                        CategorySpace.this.addNoteCategory(newNoteCategory);
                        CategorySpace.this.updateCategoryLists(true);
                    });
            }

            public Maybe<CategoryWrapper> activateCategory(Uri categoryTypeUri) {
                // Handles three cases. A local entry found by URI, type URI or standard URI is
                // reactivated. An entry known only to the default space is created locally from
                // the standard one. Anything else yields an empty Maybe with no backend call.
                CategoryWrapper wrappedCategory = CategorySpace.this.getCategory(categoryTypeUri);
                if (wrappedCategory == null) {
                    // Unknown to the default space as well, so there is nothing to activate.
                    if (!Helpers.instance.getDefaultCategorySpace().contains(categoryTypeUri)) {
                        return Maybe.empty();
                    }
                    // The standard wrapper supplies key, label and, for note categories, the EHR
                    // categories; the requested URI is passed as the new category's standard URI.
                    CategoryWrapper standardCategoryWrapper = Helpers.instance.getDefaultCategorySpace().getCategory(categoryTypeUri);
                    if (standardCategoryWrapper.isGroup()) {
                        return Helpers.instance.implementation().createGroup(categoryTypeUri,
                                                                             standardCategoryWrapper.getKey(),
                                                                             standardCategoryWrapper.getLabel(),
                                                                             CategorySpace.this.medicalBusinessUri)
                            .flatMapMaybe(newGroup -> {
                                // The new wrapper is appended to the master list, so after the
                                // refresh it is the last active category.
                                CategoryWrapper newWrappedCategory = CategorySpace.this.addGroup(newGroup);
                                CategorySpace.this.updateCategoryLists(true);
                                return Maybe.just(newWrappedCategory);
                            });
                    } else {
                        return Helpers.instance.implementation().createNoteCategory(categoryTypeUri,
                                                                                    standardCategoryWrapper.getKey(),
                                                                                    standardCategoryWrapper.getLabel(),
                                                                                    standardCategoryWrapper.asNoteCategory().getEHRTypeCategory(),
                                                                                    standardCategoryWrapper.asNoteCategory().getEHREntryCategory(),
                                                                                    CategorySpace.this.medicalBusinessUri)
                            .flatMapMaybe(newNoteCategory -> {
                                CategoryWrapper newWrappedCategory = CategorySpace.this.addNoteCategory(newNoteCategory);
                                CategorySpace.this.updateCategoryLists(true);
                                return Maybe.just(newWrappedCategory);
                            });
                    }
                } else {
                    // For a local entry the backend call depends on the wrapped type: a group is
                    // activated by its URI and medical business, a note category by the object
                    // itself.
                    return (wrappedCategory.isGroup() ?
                                Helpers.instance.implementation().activateGroup(wrappedCategory.getUri(),
                                                                                CategorySpace.this.medicalBusinessUri) :
                                Helpers.instance.implementation().activateNoteCategory(wrappedCategory.asNoteCategory()))
                        .flatMapMaybe(updated -> {
                            // The local flag is flipped only when the backend reports a change;
                            // otherwise no list changes and no signal is sent.
                            if (updated) {
                                if (wrappedCategory.isGroup()) {
                                    wrappedCategory.asGroup().setInactive(false);
                                } else {
                                    wrappedCategory.asNoteCategory().inactive = false;
                                }
                                // update the position in the list
                                CategorySpace.this.categories.remove(wrappedCategory);
                                // The removal relies on URI-based equals, and re-adding appends at
                                // the end, so a reactivated category becomes the last entry of the
                                // active list.
                                CategorySpace.this.categories.add(wrappedCategory);
                                CategorySpace.this.updateCategoryLists(true);
                            }
                            // The wrapper is emitted whether or not the backend changed anything,
                            // so a non-empty result does not show that the category was inactive
                            // before.
                            return Maybe.just(wrappedCategory);
                        });
                }
            }

            public Completable deactivateCategory(Uri categoryUri) {
                // Looked up with getCategory, so a match on the type URI also counts here.
                final CategoryWrapper wrappedCategory = CategorySpace.this.getCategory(categoryUri);
                // Missing or already inactive categories complete at once without a backend call.
                if (wrappedCategory == null || wrappedCategory.isInactive()) {
                    return Completable.complete();
                } else {
                    return (wrappedCategory.isGroup() ?
                        Helpers.instance.implementation().deactivateGroup(wrappedCategory.getUri(),
                                                                          CategorySpace.this.medicalBusinessUri) :
                        Helpers.instance.implementation().deactivateNoteCategory(wrappedCategory.asNoteCategory()))
                        .doOnSuccess(updated -> {
                            // The wrapper stays in the master list; updateCategoryLists then
                            // places it in the inactive list, sorted by label.
                            if (updated) {
                                // update the status of the  category
                                if (wrappedCategory.isGroup()) {
                                    wrappedCategory.asGroup().setInactive(true);
                                } else {
                                    wrappedCategory.asNoteCategory().inactive = true;
                                }
                                CategorySpace.this.updateCategoryLists(true);
                            }
                        })
                        .toCompletable();
                }
            }

            public Completable moveDownCategory(Uri categoryUri) {
                // Moves an active category one place later. The backend swap runs first and the
                // local lists change only if it reports success, so local order does not change
                // ahead of the stored order. Categories not in the master list complete at once.
                if (!CategorySpace.this.contains(categoryUri)) {
                    return Completable.complete();
                }
                int index = CategorySpace.this.indexOfActiveCategory(categoryUri);
                // Rejects the last active index and the end values of indexOfActiveCategory. With
                // active [A, B, C], A gives 0 and proceeds, while C gives 2, which is not below 2;
                // an inactive category also gives 2. An empty active list gives -1, and -1 >= -1
                // returns too.
                if (index >= CategorySpace.this.activeCategories.size() - 1) {
                    return Completable.complete();
                }
                final CategoryWrapper wrappedCategory1 = CategorySpace.this.activeCategories.get(index);
                final CategoryWrapper wrappedCategory2 = CategorySpace.this.activeCategories.get(index + 1);
                return Helpers.instance.implementation().swapCategorySequences(CategorySpace.this, wrappedCategory1, wrappedCategory2)
                    .flatMapCompletable(swapped -> {
                        if (swapped) {
                            // Both the active list and the master list are swapped. The
                            // master-list swap is what lasts, because updateCategoryLists rebuilds
                            // the active list from the master list right after; master positions
                            // are found with URI-based indexOf.
                            Utils.swap(index, index + 1, CategorySpace.this.activeCategories);
                            Utils.swap(CategorySpace.this.categories.indexOf(wrappedCategory1),
                                CategorySpace.this.categories.indexOf(wrappedCategory2),
                                CategorySpace.this.categories);
                            CategorySpace.this.updateCategoryLists(true);
                        }
                        return Completable.complete();
                    });
            }

            public Completable moveUpCategory(Uri categoryUri) {
                // Mirror of moveDownCategory toward the front, with the same backend-first order.
                if (!CategorySpace.this.contains(categoryUri)) {
                    return Completable.complete();
                }
                int index = CategorySpace.this.indexOfActiveCategory(categoryUri);
                // Index 0 is already first, and -1 comes from an empty active list.
                if (index <= 0) {
                    return Completable.complete();
                }
                final CategoryWrapper wrappedCategory1 = CategorySpace.this.activeCategories.get(index);
                // indexOfActiveCategory returns the last index when nothing matches, so this check
                // stops an inactive category's request from moving the last active category up.
                if (!categoryUri.equals(wrappedCategory1.getUri()) && !categoryUri.equals(wrappedCategory1.getStandardUri())) {
                    return Completable.complete();
                }
                final CategoryWrapper wrappedCategory2 = CategorySpace.this.activeCategories.get(index - 1);
                // The entry before the matched one is its swap partner.
                return Helpers.instance.implementation().swapCategorySequences(CategorySpace.this, wrappedCategory1, wrappedCategory2)
                    .flatMapCompletable(swapped -> {
                        if (swapped) {
                            Utils.swap(index, index - 1, CategorySpace.this.activeCategories);
                            Utils.swap(CategorySpace.this.categories.indexOf(wrappedCategory1),
                                       CategorySpace.this.categories.indexOf(wrappedCategory2),
                                       CategorySpace.this.categories);
                            CategorySpace.this.updateCategoryLists(true);
                        }
                        return Completable.complete();
                    });
            }
        }

        //------------------------------------------------------------------------------------------
        // Parcelable Creator
        //------------------------------------------------------------------------------------------
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CategorySpace> CREATOR = new Creator<CategorySpace>() {
            @Override
            public CategorySpace createFromParcel(Parcel source) {
                return new CategorySpace(source);
            }

            @Override
            public CategorySpace[] newArray(int size) {
                return new CategorySpace[size];
            }
        };
    }


    //----------------------------------------------------------------------------------------------
    // Category
    //----------------------------------------------------------------------------------------------
    public static class NoteCategory implements Parcelable {
        //------------------------------------------------------------------------------------------
        // Data
        //------------------------------------------------------------------------------------------
        public final Uri uri;
        /**
         * Type URI of this category; within a space, only getCategory(Uri) matches on it.
         */
        public final Uri typeUri;
        /**
         * URI of the standard category this one is based on; the wrapper exposes it as the
         * standard URI.
         */
        public final Uri defaultTypeUri;
        public final Uri medicalBusinessUri;
        /**
         * Non-final so that Edit and CategorySpace.Edit can change label and inactive state after
         * the backend confirms a change.
         */
        protected String key;
        protected String label;
        protected boolean inactive;
        protected IEHRCompositionType.Category ehrTypeCategory;
        protected IEHRCompositionEntry.Category ehrEntryCategory;
        /**
         * May be null; getSNOMEDConceptIds turns null into an empty list, and Edit replaces it
         * with a copy.
         */
        private List<String> snomedConceptIds;

        //------------------------------------------------------------------------------------------
        // Interfaces
        //------------------------------------------------------------------------------------------
        private final Edit edit = new Edit();

        //------------------------------------------------------------------------------------------
        public NoteCategory(Uri uri,
                            String key,
                            String label,
                            boolean inactive,
                            Uri typeUri,
                            Uri defaultTypeUri,
                            IEHRCompositionType.Category ehrTypeCategory,
                            IEHRCompositionEntry.Category ehrEntryCategory,
                            List<String> snomedConceptIds,
                            Uri medicalBusinessUri) {
            // Keeps the passed concept list object itself; the library constructor makes a copy
            // before calling here.
            this.uri = uri;
            this.key = key;
            this.label = label;
            this.inactive = inactive;
            this.typeUri = typeUri;
            this.defaultTypeUri = defaultTypeUri;
            this.ehrTypeCategory = ehrTypeCategory;
            this.ehrEntryCategory = ehrEntryCategory;
            this.snomedConceptIds = snomedConceptIds;
            this.medicalBusinessUri = medicalBusinessUri;
        }

        //------------------------------------------------------------------------------------------
        // Take in a category from library
        public NoteCategory(EHRMetadataAsset.Category libraryCategory,
                            Uri medicalBusinessUri) {
            // Copies every field from the asset category, copying its SNOMED list (null stays
            // null) so this object does not hold the asset's list.
            this(libraryCategory.uri,
                 libraryCategory.key,
                 libraryCategory.label,
                 libraryCategory.inactive,
                 libraryCategory.typeUri,
                 libraryCategory.defaultTypeUri,
                 libraryCategory.ehrTypeCategory,
                 libraryCategory.ehrEntryCategory,
                 libraryCategory.snomedConceptIds != null ? new ArrayList<>(libraryCategory.snomedConceptIds) : null,
                 medicalBusinessUri);
        }

        //------------------------------------------------------------------------------------------
        private NoteCategory(Parcel in) {
            // Read order must match writeToParcel field for field: URI, key, label, inactive flag,
            // type and default type URIs, the two enums, the string list and the medical business
            // URI.
            this.uri = in.readParcelable(Uri.class.getClassLoader());
            this.key = in.readString();
            this.label = in.readString();
            this.inactive = Utils.readParcelBoolean(in);
            this.typeUri = in.readParcelable(Uri.class.getClassLoader());
            this.defaultTypeUri = in.readParcelable(Uri.class.getClassLoader());
            this.ehrTypeCategory = Utils.readParcelEnum(in, IEHRCompositionType.Category.class);
            this.ehrEntryCategory = Utils.readParcelEnum(in, IEHRCompositionEntry.Category.class);
            this.snomedConceptIds = in.createStringArrayList();
            this.medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
        }

        //------------------------------------------------------------------------------------------
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A field added here must be read at the same position in the Parcel constructor;
            // otherwise each later field is read from the wrong place.
            dest.writeParcelable(this.uri, flags);
            dest.writeString(this.key);
            dest.writeString(this.label);
            Utils.writeParcelBoolean(this.inactive, dest);
            dest.writeParcelable(this.typeUri, flags);
            dest.writeParcelable(this.defaultTypeUri, flags);
            Utils.writeParcelEnum(this.ehrTypeCategory, dest);
            Utils.writeParcelEnum(this.ehrEntryCategory, dest);
            dest.writeStringList(this.snomedConceptIds);
            dest.writeParcelable(this.medicalBusinessUri, flags);
        }

        //------------------------------------------------------------------------------------------
        public Edit edit() {
            return this.edit;
        }

        public String getKey() {
            return this.key;
        }

        public Uri getTypeUri() {
            return this.typeUri;
        }

        public Uri getDefaultTypeUri() {
            return this.defaultTypeUri;
        }

        public IEHRCompositionType.Category getEHRTypeCategory() {
            return this.ehrTypeCategory;
        }

        public IEHRCompositionEntry.Category getEHREntryCategory() {
            return this.ehrEntryCategory;
        }

        public String getLabel() {
            return this.label;
        }

        public List<String> getSNOMEDConceptIds() {
            // Never returns null: a null list becomes an empty list, and otherwise a read-only
            // view is returned.
            return this.snomedConceptIds == null ? Collections.emptyList() : Collections.unmodifiableList(this.snomedConceptIds);
        }

        public Uri getUri() {
            return this.uri;
        }

        public boolean isInactive() {
            return this.inactive;
        }

        public com.valvovex.apps.android.cyrenix.common.models.NoteCategory toModelNoteCategory() {
            // Builds the shared model type from the first eight fields; the SNOMED concept ids and
            // the medical business URI are not carried over.
            return new com.valvovex.apps.android.cyrenix.common.models.NoteCategory(this.uri,
                                                                                    this.key,
                                                                                    this.label,
                                                                                    this.inactive,
                                                                                    this.typeUri,
                                                                                    this.defaultTypeUri,
                                                                                    this.ehrTypeCategory,
                                                                                    this.ehrEntryCategory);
        }

        //------------------------------------------------------------------------------------------
        @Override
        public String toString() {
            return "NoteCategory{" +
                   "uri=" + uri +
                   ", key='" + key + '\'' +
                   ", label='" + label + '\'' +
                   ", inactive=" + inactive +
                   ", typeUri=" + typeUri +
                   ", defaultTypeUri=" + defaultTypeUri +
                   ", ehrTypeCategory=" + ehrTypeCategory +
                   ", ehrEntryCategory=" + ehrEntryCategory +
                   ", snomedConceptIds=" + snomedConceptIds +
                   ", medicalBusinessUri=" + medicalBusinessUri +
                   ", edit=" + edit +
                   '}';
        }

        //------------------------------------------------------------------------------------------
        // Interfaces
        //------------------------------------------------------------------------------------------
        public class Edit {
            /**
             * Flips the local flag to active only after the backend reports a change. No
             * CategorySpace list is touched, so a space holding this category keeps its old split
             * until its updateCategoryLists runs.
             */
            public Completable activate() {
                return Helpers.instance.implementation().activateNoteCategory(NoteCategory.this)
                    .flatMapCompletable(updated -> {
                        if (updated) {
                            NoteCategory.this.inactive = false;
                        }
                        return Completable.complete();
                    });
            }

            /**
             * Counterpart of activate: the flag becomes inactive only on a true result.
             */
            public Completable deactivate() {
                return Helpers.instance.implementation().deactivateNoteCategory(NoteCategory.this)
                    .flatMapCompletable(updated -> {
                        if (updated) {
                            NoteCategory.this.inactive = true;
                        }
                        return Completable.complete();
                    });
            }

            /**
             * The new label is applied locally only when the backend reports an update; any
             * CategorySpace inactive-list ordering by label is not redone here.
             */
            public Completable updateLabel(String label) {
                return Helpers.instance.implementation().updateNoteCategoryLabel(NoteCategory.this, label)
                    .flatMapCompletable(updated -> {
                        if (updated) {
                            NoteCategory.this.label = label;
                        }
                        return Completable.complete();
                    });
            }

            /**
             * Stores a copy of the given list after a successful update, so later changes to the
             * caller's list do not show through.
             */
            public Completable updateSNOMEDConceptIds(List<String> snomedConceptIds) {
                return Helpers.instance.implementation().updateNoteCategorySNOMEDConceptIds(NoteCategory.this, snomedConceptIds)
                    .flatMapCompletable(updated -> {
                        if (updated) {
                            NoteCategory.this.snomedConceptIds = new ArrayList<>(snomedConceptIds);
                        }
                        return Completable.complete();
                    });
            }
        }

        //------------------------------------------------------------------------------------------
        // Parcelable Creator
        //------------------------------------------------------------------------------------------
        public static final Creator<NoteCategory> CREATOR = new Creator<NoteCategory>() {
            @Override
            public NoteCategory createFromParcel(Parcel in) {
                return new NoteCategory(in);
            }

            @Override
            public NoteCategory[] newArray(int size) {
                return new NoteCategory[size];
            }
        };
    }

    //----------------------------------------------------------------------------------------------
    // Groups
    //----------------------------------------------------------------------------------------------
    public static class Group extends ParameterGroup.Default {
        //------------------------------------------------------------------------------------------
        // Data
        //------------------------------------------------------------------------------------------
        public final Uri medicalBusinessUri;

        //------------------------------------------------------------------------------------------
        // Interfaces
        //------------------------------------------------------------------------------------------
        private final Edit edit;

        //------------------------------------------------------------------------------------------
        protected Group(Uri uri) {
            // Stub constructor, used by Definition's short constructor for a section placeholder.
            // It has no medical business URI and no Edit, so edit() throws on it.
            super(uri);
            this.medicalBusinessUri = null;
            this.edit = null;
        }

        //------------------------------------------------------------------------------------------
        public Group(Uri uri,
                     String name,
                     String displayName,
                     Boolean inactive,
                     Uri typeUri,
                     Uri defaultTypeUri,
                     IEHRCompositionEntry.Category ehrEntryCategory,
                     List<Definition> definitions,
                     Uri medicalBusinessUri)
        {
            // Full constructor; only groups built this way, or restored from a parcel that carried
            // the edit flag, can be edited.
            super(uri, name, displayName, inactive, typeUri, defaultTypeUri, ehrEntryCategory, definitions);
            this.medicalBusinessUri = medicalBusinessUri;
            this.edit = new Edit();
        }

        //------------------------------------------------------------------------------------------
        /**
         * Getting a Group from the base class. Should only be used minimally when turning a model
         * object into a Library-specific object. As we instantiate a model object without
         * definitions, so do we instantiate this wrapper without a managable edit interface.
         * @param group The base class to wrap.
         */
        public Group(ParameterGroup group, Uri medicalBusinessUri) {
            super(group.getUri(), group.getName(), group.getDisplayName(), Boolean.valueOf(group.isInactive()),
                  group.getTypeUri(), group.getDefaultTypeUri(), group.getEHREntryCategory(), null);
            this.medicalBusinessUri = medicalBusinessUri;
            this.edit = null;
        }

        //------------------------------------------------------------------------------------------
        private Group(Parcel in) {
            // After the base class state, reads the medical business URI and a byte that is 1 when
            // the parcelled group had an Edit, so editability is recreated on this side.
            super(in);
            this.medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
            this.edit = in.readByte() == 1 ? new Edit() : null;
        }

        //------------------------------------------------------------------------------------------
        @Override
        protected List<? extends ParameterDefinition.Default> readDefinitionListFromParcel(Parcel in) {
            // Tells the base class to build the definitions with Definition.CREATOR, so restored
            // definitions are this file's Definition type.
            return in.createTypedArrayList(Definition.CREATOR);
        }

        //------------------------------------------------------------------------------------------
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Appends the URI and the edit flag after the base fields, in the order the Parcel
            // constructor reads them.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.medicalBusinessUri, flags);
            dest.writeByte(this.edit != null ? (byte) 1 : (byte) 0);
        }

        //------------------------------------------------------------------------------------------
        public Uri getMedicalBusinessUri() {
            return this.medicalBusinessUri;
        }

        //------------------------------------------------------------------------------------------
        public void addDefinition(Definition definition) {
            // Creates the inherited definitions list on first use; the raw List cast lets a
            // Definition be added to that base-class list.
            if (this.definitions == null) {
                this.definitions = new ArrayList<>();
            }
            //noinspection unchecked
            ((List)this.definitions).add(definition);
        }

        //------------------------------------------------------------------------------------------
        // Interfaces
        //------------------------------------------------------------------------------------------
        public Edit edit() {
            // Stubs from the Uri-only or ParameterGroup constructors have no Edit and throw here
            // instead of returning null.
            if (this.edit == null) {
                throw new IllegalStateException("this group is a stub and cannot be edited");
            }
            return this.edit;
        }

        //------------------------------------------------------------------------------------------
        public Definition getDefinition(Uri uri) {
            // Linear search by URI; a null URI, no loaded definitions or no match all yield null.
            // Matching entries are cast to Definition.
            if (uri == null || this.definitions == null || this.definitions.isEmpty()) {
                return null;
            } else {
                for (ParameterDefinition definition : this.definitions) {
                    if (uri.equals(definition.getUri())) {
                        return (Definition)definition;
                    }
                }
            }
            return null;
        }

        //------------------------------------------------------------------------------------------
        void setInactive(boolean inactive) {
            // Package-private so CategorySpace.Edit can flip the flag after the backend confirms
            // an activation or deactivation.
            this.inactive = inactive;
        }

        //------------------------------------------------------------------------------------------
        public static boolean groupContainsName(List<Group> groups, String name) {
            // Exact match on each group's name field; the list argument must be non-null.
            for (Group group : groups) {
                if (group.name.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        //------------------------------------------------------------------------------------------
        public static Group groupForName(List<Group> groups, String name) {
            // Returns the first group with that name, or null.
            for (Group group : groups) {
                if (group.name.equals(name)) {
                    return group;
                }
            }
            return null;
        }

        //------------------------------------------------------------------------------------------
        // Edit Wrapper Class
        //------------------------------------------------------------------------------------------
        public class Edit {
            /**
             * Private, so an Edit exists only where a Group constructor created one.
             */
            private Edit() { }

            public Completable activate() {
                // An already active group completes without a backend call.
                if (!Group.this.isInactive()) {
                    return Completable.complete();
                }
                return Helpers.instance.implementation().activateGroup(Group.this.uri, Group.this.medicalBusinessUri)
                    .flatMapCompletable(updated -> {
                        if (updated) {
                            // On success the inactive field is set to null rather than false; the
                            // field is a Boolean, as the constructors accept.
                            Group.this.inactive = null;
                        }
                        return Completable.complete();
                    });
            }

            public Edit appendDefinitions(List<Definition> definitions) {
                // Loads this group's definitions first if needed, then turns each argument into a
                // definition owned by this medical business, attaches it to this group locally and
                // asks the backend to append it. The backend calls are synchronous, their results
                // are not read, and the same Edit is returned for chaining.
                this.ensureDefinitions();
                for (Definition definition : definitions) {
                    // A definition whose medical business URI string equals Helpers.DEFAULT is a
                    // standard one; it is replaced by this business's clone of it, looked up by
                    // the standard URI.
                    if (definition.getMedicalBusinessUri().toString().equals(Helpers.DEFAULT)) {
                        Uri definitionUri = definition.getUri();
                        definition = Helpers.instance.getDefinitionForStandardDefinition(definitionUri, Group.this.medicalBusinessUri);
                        if (definition == null) {     // we don't have a standard clone, we can create one here quickly
                            definition = Helpers.instance.implementation().cloneStandardDefinition(definitionUri, Group.this.medicalBusinessUri);
                        }
                    } else if (definition.edit == null) {
                        // at this point the definition we have is already a proper custom type and has a proper URI,
                        // but we want to get its full values
                        definition = Helpers.instance.getDefinition(definition.getUri(), Group.this.medicalBusinessUri);
                    }
                    // Assign this Group as the Group to the definition
                    definition.setGroup(Group.this);
                    // No duplicate check is made before adding to the local list.
                    Group.this.addDefinition(definition);
                    // The three trailing arguments, key, label and abbreviation, are passed as
                    // null here.
                    Helpers.instance.implementation()
                        .appendDefinitionToGroup(definition.getUri(), Group.this.uri, Group.this.medicalBusinessUri, null, null, null);
                }
                return Group.Edit.this;
            }

            public Completable deactivate() {
                // An already inactive group completes without a backend call.
                if (Group.this.isInactive()) {
                    return Completable.complete();
                }
                return Helpers.instance.implementation().deactivateGroup(Group.this.uri, Group.this.medicalBusinessUri)
                    .flatMapCompletable(updated -> {
                        if (updated) {
                            // Clearing the definitions makes the next Edit call that runs
                            // ensureDefinitions reload them from the data source.
                            Group.this.inactive = true;
                            Group.this.definitions = null; // automatically clear cached values
                        }
                        return Completable.complete();
                    });
            }

            public Edit moveDownDefinitionAtIndex(int index) {
                // Moves the definition at index one place later, first locally and then on the
                // backend by URI pair. Example with three definitions: index 1 swaps with 2, and
                // index 2, the last, returns unchanged.
                this.ensureDefinitions();
                // The null test covers a group whose details came back without definitions.
                if (Group.this.definitions == null || index >= Group.this.definitions.size() - 1) {
                    return Group.Edit.this;
                }
                final Uri definitionUri = Group.this.definitions.get(index).getUri();
                final Uri swapDefinitionUri = Group.this.definitions.get(index+1).getUri();
                Utils.swap(index,  index + 1, Group.this.definitions);
                // The URIs were captured before the local swap, so the backend receives the moved
                // definition first and its partner second.
                Helpers.instance.implementation().swapGroupDefinitionSequences(Group.this.uri, definitionUri, swapDefinitionUri, Group.this.medicalBusinessUri);
                return Group.Edit.this;
            }

            public Edit moveUpDefinitionAtIndex(int index) {
                // Mirror of moveDownDefinitionAtIndex toward the front; only index 0 is rejected
                // here, so the caller keeps index within 1 to size-1.
                this.ensureDefinitions();
                if (Group.this.definitions == null || index == 0) {
                    return Group.Edit.this;
                }
                final Uri definitionUri = Group.this.definitions.get(index).getUri();
                final Uri swapDefinitionUri = Group.this.definitions.get(index-1).getUri();
                Utils.swap(index,  index - 1, Group.this.definitions);
                Helpers.instance.implementation().swapGroupDefinitionSequences(Group.this.uri, definitionUri, swapDefinitionUri, Group.this.medicalBusinessUri);
                return Group.Edit.this;
            }

            public Edit removeDefinition(Uri definitionUri) {
                // Removes by URI from the local list and then from the backend; an unknown URI, or
                // a group without definitions, returns without a backend call.
                this.ensureDefinitions();
                if (Group.this.definitions == null) {
                    return Group.Edit.this;
                }
                Definition removeDefinition = Group.this.getDefinition(definitionUri);
                if (removeDefinition == null) {
                    return Group.Edit.this;
                }
                Group.this.definitions.remove(removeDefinition);
                Helpers.instance.implementation().removeDefinitionFromGroup(removeDefinition.getUri(), Group.this.uri, Group.this.medicalBusinessUri);
                return Group.Edit.this;
            }

            public Completable setDisplayName(String displayName) {
                // An unchanged display name returns at once; Utils.areStringsEqual decides what
                // counts as unchanged, according to its three flags.
                if (Utils.areStringsEqual(Group.this.displayName, displayName, false, false, false)) {
                    return Completable.complete();
                }
                // The local display name changes only after the backend reports an update.
                return Helpers.instance.implementation().updateGroupDisplayName(Group.this.uri, displayName, Group.this.medicalBusinessUri)
                    .doOnSuccess(updated -> {
                        if (updated) {
                            Group.this.displayName = displayName;
                        }
                    }).toCompletable();
            }

            public Edit sortDefinitionsAlphabeticallyByLabel() {
                // Sorts the loaded definitions by label (case-sensitive), renumbers their sequence
                // from 1 in the new order and sends the whole list to the backend. Example: labels
                // Pulse, Height, Weight become Height=1, Pulse=2, Weight=3.
                Collections.sort(Group.this.definitions, (d1, d2) -> d1.getLabel().compareTo(d2.getLabel()));
                int sequence = 1;
                for (ParameterDefinition.Default definition : Group.this.definitions) {
                    ((Definition)definition).setSequence(sequence);
                    sequence += 1;
                }
                Helpers.instance.implementation().updateGroupDefinitions(Group.this.uri, (List)Group.this.definitions, Group.this.medicalBusinessUri);
                return Group.Edit.this;
            }

            private void ensureDefinitions() {
                // Loads this group's definitions from the data source when none are cached, and
                // points each loaded definition's group at this object rather than at the group
                // returned by getGroupDetails. A null list from the data source stays null, which
                // the move and remove methods test for.
                if (Group.this.definitions == null) {
                    Group group = Helpers.instance.getGroupDetails(Group.this.uri, Group.this.medicalBusinessUri);
                    Group.this.definitions = group.definitions;
                    if (Group.this.definitions != null) {
                        for (ParameterDefinition.Default definition : Group.this.definitions) {
                            ((Definition)definition).setGroup(Group.this);
                        }
                    }
                }
            }
        }

        //------------------------------------------------------------------------------------------
        // Parcelable Creator
        //------------------------------------------------------------------------------------------
        public static final Creator<Group> CREATOR = new Creator<Group>() {
            @Override
            public Group createFromParcel(Parcel in) {
                return new Group(in);
            }

            @Override
            public Group[] newArray(int size) {
                return new Group[size];
            }
        };
    }

    enum SortBy {
        ALPHA,
        MRU,
        MFU;
    }

    /**
     * Contract for a reusable favorites query. Its setters and the chained Edit setters, which
     * return the Edit itself until apply(), set the parameters; results() is an Observable of
     * pairs of favorite lists and string lists.
     */
    interface NoteFavoritesQuery {
        interface Edit {
            Edit setCategoryUri(Uri categoryUri);

            Edit setTags(List<String> tags);

            Edit setFilter(String filter);

            Edit setSortBy(SortBy sortBy);

            void apply();
        }

        void setCategoryUri(Uri categoryUri);

        void setTags(List<String> tags);

        void setFilter(String filter);

        void setMedicalBusinessUriAndUserUri(Uri medicalBusinessUri, Uri medicalBusinessUserUri);

        Edit edit();

        void executeQuery();

        Observable<Pair<List<NoteFavorite>, List<String>>> results();

        void setSortBy(SortBy sortBy);

        void complete();
    }

    /**
     * Tags counterpart of NoteFavoritesQuery, whose results() emits plain string lists.
     */
    interface NoteFavoritesTagsQuery {
        void setCategoryUri(Uri categoryUri);

        void setSearchTerm(String searchTerm);

        void setMedicalBusinessUriAndUserUri(Uri medicalBusinessUri, Uri medicalBusinessUserUri);

        void executeQuery();

        Observable<List<String>> results();

        void complete();
    }

    /**
     * Backend operations called by the model Edit objects. Every caller in this file updates local
     * state only when a Single<Boolean> method emits true. The void methods are called after local
     * state has already changed, and their outcome is not observed.
     */
    interface Implementation {
        Completable incrementNoteFavoriteUsageCount(NoteFavorite noteFavorite, Uri userUri);

        /**
         * Group.Edit.appendDefinitions passes null for the key, label and abbreviation.
         */
        void appendDefinitionToGroup(Uri definitionUri, Uri groupUri, Uri medicalBusinessUri, String key, String label, String abbreviation);

        Single<Boolean> removeNoteFavorite(NoteFavorite noteFavorite, Date dateTimeUpdated);

        Single<Boolean> updateNoteFavoriteNote(NoteFavorite noteFavorite, String noteNote, Date dateTimeUpdated);

        Single<Boolean> updateNoteFavoriteSetBillable(NoteFavorite noteFavorite, BigDecimal price, Date dateTimeUpdated);

        Single<Boolean> updateNoteFavoriteTags(NoteFavorite noteFavorite, Uri libraryCategoryTypeUri, List<String> tags, Date dateTimeUpdated);

        Single<Boolean> updateNoteFavoriteUnsetBillable(NoteFavorite noteFavorite, Date dateTimeUpdated);

        Single<Boolean> updateNoteFavoriteEHRTypeCategory(NoteFavorite noteFavorite, IEHRCompositionType.Category ehrTypeCategory, Date dateTimeUpdated);

        Single<Boolean> updateNoteFavoriteEHREntryCategory(NoteFavorite noteFavorite, IEHRCompositionEntry.Category ehrEntryCategory, Date dateTimeUpdated);

        /**
         * Called from appendDefinitions when a business has no clone of a standard definition; the
         * result is attached to the group without a null check, so it must not be null on that
         * path.
         */
        Definition cloneStandardDefinition(Uri uri, Uri medicalBusinessUri);

        void removeDefinitionFromGroup(Uri definitionUri, Uri groupUri, Uri medicalBusinessUri);

        void swapGroupDefinitionSequences(Uri groupUri, Uri definitionUri1, Uri definitionUri2, Uri medicalBusinessUri);

        void updateDefinitionAddTag(Uri definitionUri, String tag, Uri medicalBusinessUri);

        void updateDefinitionAllowCustomStringsFlag(Uri definitionUri, boolean b, Uri medicalBusinessUri);

        void updateDefinitionApplyEmptyScriptValues(Uri definitionUri, boolean b, Uri medicalBusinessUri);

        void updateDefinitionDefaultValueConstraints(Uri definitionUri, BigDecimal defaultValue, BigDecimal incValue, BigDecimal minValue, BigDecimal maxValue, Uri medicalBusinessUri);

        void updateDefinitionIcon(Uri definitionUri, Bitmap icon, Uri medicalBusinessUri);

        void updateDefinitionIsValuesAllowMultipleEntries(Uri definitionUri, boolean b, Uri medicalBusinessUri);

        void updateDefinitionLabel(Uri definitionUri, String label, Uri medicalBusinessUri);

        void updateDefinitionNamedValue(Uri definitionUri, Uri namedValueUri, int sequence, String label, String abbreviation, BigDecimal defaultValue, Uri medicalBusinessUri);

        void updateDefinitionNamedValues(Uri definitionUri, List<? extends ParameterNamedValue.Default> namedValues, Uri medicalBusinessUri);

        void updateDefinitionPredefinedStrings(Uri definitionUri, List<String> predefinedStrings, Uri medicalBusinessUri);

        void updateDefinitionPredefinedStringsDisplayMode(Uri definitionUri, ParameterDefinition.PredefinedStringsDisplayMode displayMode, Uri medicalBusinessUri);

        void updateDefinitionRemoveTag(Uri definitionUri, String tag, Uri medicalBusinessUri);

        void updateDefinitionRoundingDigitCount(Uri definitionUri, Integer count, Uri medicalBusinessUri);

        void updateDefinitionRoundingPreference(Uri definitionUri, ParameterDefinition.RoundingPreference preference, Uri medicalBusinessUri);

        void updateDefinitionScriptValuesAlwaysOverwrite(Uri definitionUri, boolean b, Uri medicalBusinessUri);

        void updateDefinitionSublabelScript(Uri definitionUri, String scriptText, Uri medicalBusinessUri);

        void updateDefinitionUOMOverride(Uri groupUri, Uri definitionUri, UnitCode unitCode, Uri medicalBusinessUri);

        void updateDefinitionValueScript(Uri definitionUri, String scriptText, Uri medicalBusinessUri);

        void updateDefinitionVisibilityScript(Uri definitionUri, String scriptText, Uri medicalBusinessUri);

        void updateGroupDefinitions(Uri groupUri, List<Definition> definitions, Uri medicalBusinessUri);

        Single<Boolean> updateGroupDisplayName(Uri uri, String displayName, Uri medicalBusinessUri);

        /**
         * standardUri is null for custom categories created through CategorySpace.Edit, and is the
         * requested standard URI when activateCategory copies a standard category.
         */
        Single<Group> createGroup(Uri standardUri,
                                  String key,
                                  String label,
                                  Uri medicalBusinessUri);

        Single<Boolean> activateGroup(final Uri groupUri, Uri medicalBusinessUri);

        Single<Boolean> deactivateGroup(final Uri groupUri, Uri medicalBusinessUri);

        Single<NoteCategory> createNoteCategory(Uri standardUri,
                                                String key,
                                                String label,
                                                IEHRCompositionType.Category ehrTypeCategory,
                                                IEHRCompositionEntry.Category ehrEntryCategory,
                                                Uri medicalBusinessUri);

        Single<Boolean> activateNoteCategory(final NoteCategory noteCategory);

        Single<Boolean> deactivateNoteCategory(NoteCategory noteCategory);

        /**
         * Receives the space and both wrappers; the caller swaps its local lists only if this
         * emits true.
         */
        Single<Boolean> swapCategorySequences(CategorySpace container, CategorySpace.CategoryWrapper categoryWrapper1, CategorySpace.CategoryWrapper categoryWrapper2);

        Single<Boolean> updateNoteCategoryLabel(NoteCategory noteCategory, String label);

        Single<Boolean> updateNoteCategorySNOMEDConceptIds(NoteCategory noteCategory, List<String> snomedConceptIds);
    }

    //----------------------------------------------------------------------------------------------
    // Note Favorites
    //----------------------------------------------------------------------------------------------
    Single<Collection<NoteFavorite>> getBillableNoteFavorites(Uri uri);

    /**
     * A Maybe, so a favorite that is not found completes empty rather than emitting null.
     */
    Maybe<NoteFavorite> getNoteFavorite(Uri uri, Uri medicalBusinessUri);

    /**
     * Backs NoteFavorite.loadTags, which caches the result as a read-only list.
     */
    Single<List<String>> getNoteFavoriteTags(NoteFavorite noteFavorite);

    Single<List<String>> queryNoteFavoritesTags(Uri categoryUri, Uri medicalBusinessUri, Uri userUri, String searchString, SortBy sortBy);

    Single<List<String>> fetchEHRFormTags(Uri medicalBusinessUri, Uri userUri, final Uri ehrFormUri);

    Completable saveEHRFormTags(Uri medicalBusinessUri, Uri userUri, final Uri ehrFormUri, final List<String> tags);

    Single<Pair<List<NoteFavorite>, List<String>>> queryNoteFavorites(Uri categoryUri, Uri medicalBusinessUri, Uri userUri, List<String> filterTags, SortBy sortBy, String searchString);

    NoteFavoritesQuery createNoteFavoritesQueryController(Uri categoryUri, Uri medicalBusinessUri, Uri userUri, List<String> filterTags, SortBy sortBy, String searchString);

    NoteFavoritesTagsQuery createNoteFavoritesTagsQuery(Uri categoryUri, Uri medicalBusinessUri, Uri userUri, String searchString, SortBy sortBy, SortBy secondarySortBy);

    /**
     * Backs NoteFavorite.loadSemantics, which caches the result as a read-only list.
     */
    Single<List<NoteFavorite.Semantics>> getNoteFavoriteSemantics(NoteFavorite noteFavorite);

    /**
     * A Single cannot emit null, so an absent Optional is the only way this signature can report
     * that no favorite was added without signalling an error.
     */
    Single<Optional<NoteFavorite>> addNoteFavorite(NoteCategory noteCategory, Note note, List<NoteFavorite.Semantics> semantics);

    Single<List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite>> getAllNoteFavoritesForSerialization(Uri medicalBusinessUri);

    Observable<DatabasesSynchronizer.Event> syncNoteFavorites(List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite> noteFavorites, Uri medicalBusinessUri, Uri userUri);

    //----------------------------------------------------------------------------------------------
    // Note Definitions
    //----------------------------------------------------------------------------------------------
    List<String> getAllDefinitionNames(Uri medicalBusinessUri);

    Single<List<Definition>> getAllDefinitionsForSerialization(Uri medicalBusinessUri);

    Observable<DatabasesSynchronizer.Event> syncDefinitions(List<? extends ParameterDefinition> definitions, Uri medicalBusinessUri);

    Definition createDefinition(ParameterDefinition.Type type,
                                String key,
                                String label,
                                String abbreviation,
                                Bitmap icon,
                                String sublabelScript,
                                String valueScript,
                                boolean applyEmptyScriptValues,
                                boolean scriptValuesAlwaysOverwrite,
                                String visibilityScript,
                                List<NamedValue> namedValues,
                                List<String> predefinedStrings,
                                boolean isValuesAllowMultipleEntries,
                                ParameterDefinition.PredefinedStringsDisplayMode predefinedStringsDisplayMode,
                                boolean allowCustom,
                                UnitCode uomOverride,
                                String uomDesc,
                                BigDecimal defaultValue,
                                BigDecimal incrementValue,
                                BigDecimal minValue,
                                BigDecimal maxValue,
                                ParameterDefinition.RoundingPreference roundingPreference,
                                Integer roundingDigitCount,
                                List<String> tags,
                                Uri medicalBusinessUri);

    List<Definition> getAllDefinitionsForMedicalBusiness(Uri uri, boolean showCustomDefinitions, boolean showStandardDefinitions);

    List<Definition> getDefinitionsForTags(List<String> tags, Uri medicalBusinessUri);

    List<Definition> searchDefinitions(Integer maxResults, boolean includesInactive, String terms, Uri medicalBusinessUri);

    List<Definition> getAllAvailableDefinitionsForMedicalBusiness(Uri medicalBusinessUri);

    List<Definition> getDefinitionsForMedicalBusiness(Uri medicalBusinessUri);

    List<Group> getGroupsForMedicalBusiness(Uri medicalBusinessUri);

    /**
     * Used by Group.Edit.appendDefinitions to replace a stub definition with a full one; the
     * result is dereferenced there without a null check.
     */
    Definition getDefinition(Uri uri, Uri medicalBusinessUri);

    /**
     * Looks up this business's clone of a standard definition; a null result makes
     * appendDefinitions create one through cloneStandardDefinition.
     */
    Definition getDefinitionForStandardDefinition(Uri standardDefinitionUri, Uri medicalBusinessUri);

    Definition getDefinitionByKeyLabelOrAbbr(String text, Uri medicalBusinessUri);

    Group getGroupDetailsForMedicalBusinessByNameOrDisplayName(String text, Uri medicalBusinessUri);

    /**
     * Used by Group.Edit.ensureDefinitions, which reads the returned group's definitions field, so
     * it must return a group rather than null for an existing group.
     */
    Group getGroupDetails(Uri groupUri, Uri uri);

    List<Definition> getDefinitionsForKeys(List<String> groupKeys, Uri medicalBusinessUri);

    //----------------------------------------------------------------------------------------------
    // Definition Sequence
    //----------------------------------------------------------------------------------------------
    List<EHRMetadataAsset.TagAndSequence> getDefinitionTagSequencesForGroup(Uri groupUri, Uri medicalBusinessUri);

    void updateDefinitionTagSequencesForGroup(Uri groupUri, List<EHRMetadataAsset.TagAndSequence> sequences, Uri medicalBusinessUri);

    Single<Map<String, List<EHRMetadataAsset.TagAndSequence>>> getAllDefinitionTagSequencesForSerialization(Uri uri);

    Observable<DatabasesSynchronizer.Event> syncDefinitionTagSequences(Map<String, List<EHRMetadataAsset.TagAndSequence>> tagsMap, Uri medicalBusinessUri);

    //----------------------------------------------------------------------------------------------
    // Tags
    //----------------------------------------------------------------------------------------------
    List<String> getTagsForDefinitionsInGroup(Uri groupUri, Uri medicalBusinessUri);

    List<String> getAllTags(Uri medicalBusinessUri);

    List<String> getTagsForDefinitions(Collection<Uri> definitionUris);

    //----------------------------------------------------------------------------------------------
    Context getContext();

    //----------------------------------------------------------------------------------------------
    // Definition Implementation
    //----------------------------------------------------------------------------------------------
    Implementation implementation();

    //----------------------------------------------------------------------------------------------
    // Definition
    //----------------------------------------------------------------------------------------------
    @SuppressWarnings({ "unused", "WeakerAccess" })
    public static class Definition extends ParameterDefinition.Default {
        //------------------------------------------------------------------------------------------
        // Data
        //------------------------------------------------------------------------------------------
        private final Uri medicalBusinessUri;

        //------------------------------------------------------------------------------------------
        // Interfaces
        //------------------------------------------------------------------------------------------
        private final Edit edit;

        //------------------------------------------------------------------------------------------
        public Definition(Uri uri,
                          Uri standardUri,
                          boolean custom,
                          String key,
                          Uri sectionUri,
                          Uri medicalBusinessUri)
        {
            // Stub constructor: the section URI, if any, becomes a Group stub, and no Edit is
            // created. edit() therefore throws, and Group.Edit.appendDefinitions reloads such
            // non-standard definitions with getDefinition.
            super(uri, standardUri, custom, key, sectionUri != null ? new Group(sectionUri) : null);
            this.medicalBusinessUri = medicalBusinessUri;
            this.edit = null;
        }

        //------------------------------------------------------------------------------------------
        public Definition(Uri uri,
                          Uri standardUri,
                          boolean custom,
                          ParameterDefinition.Type type,
                          String key,
                          String label,
                          String abbreviation,
                          Bitmap icon,
                          String sublabelScript,
                          String valueScript,
                          boolean applyEmptyScriptValues,
                          boolean scriptValuesAlwaysOverwrite,
                          String visibilityScript,
                          boolean isMultiValued,
                          String multiValuePattern,
                          boolean isValuesAllowMultipleEntries,
                          ParameterDefinition.PredefinedStringsDisplayMode predefinedStringsDisplayMode,
                          boolean allowCustom,
                          ParameterDefinition.RoundingPreference roundingPreference,
                          Integer roundingDigitCount,
                          int sequence,
                          UnitCode uomOverride,
                          String uomDesc,
                          ValueDef valueSpec,
                          ValueDef alt1ValueSpec,
                          ValueDef alt2ValueSpec,
                          Group group,
                          Uri medicalBusinessUri)
        {
            super(uri,
                  standardUri,
                  custom,
                  type,
                  key,
                  label,
                  abbreviation,
                  icon,
                  sublabelScript,
                  valueScript,
                  applyEmptyScriptValues,
                  scriptValuesAlwaysOverwrite,
                  visibilityScript,
                  isMultiValued,
                  multiValuePattern,
                  isValuesAllowMultipleEntries,
                  predefinedStringsDisplayMode,
                  allowCustom,
                  roundingPreference,
                  roundingDigitCount,
                  sequence,
                  uomOverride,
                  uomDesc,
                  valueSpec,
                  alt1ValueSpec,
                  alt2ValueSpec,
                  group);
            this.medicalBusinessUri = medicalBusinessUri;
            // Only this constructor, or a parcel carrying the edit flag, gives a Definition an
            // Edit; the copy constructor also goes through here, so copies are editable.
            this.edit = new Edit();
        }

        //------------------------------------------------------------------------------------------
        public Definition(ParameterDefinition definition, Uri medicalBusinessUri) {
            // Builds an editable copy of any ParameterDefinition. Value definitions are rewrapped
            // as ValueDef and the group as a Group stub without definitions; named values,
            // predefined strings and tags are then copied one by one through the add methods,
            // which create their lists on demand.
            this(definition.getUri(),
                 definition.getStandardUri(),
                 definition.isCustom(),
                 definition.getType(),
                 definition.getKey(),
                 definition.getLabel(),
                 definition.getAbbreviation(),
                 definition.getIcon(),
                 definition.getSublabelScript(),
                 definition.getValueScript(),
                 definition.isApplyEmptyScriptValues(),
                 definition.isScriptValuesAlwaysOverwrite(),
                 definition.getVisibilityScript(),
                 definition.isMultiValued(),
                 definition.getMultiValuePattern(),
                 definition.isValuesAllowMultipleEntries(),
                 definition.getPredefinedStringsDisplayMode(),
                 definition.isAllowCustom(),
                 definition.getRoundingPreference(),
                 definition.getRoundingDigitCount(),
                 definition.getSequence(),
                 definition.getUOMOverride(),
                 definition.getUOMDisplayString(),
                 definition.getActiveValueDefinition() != null ? new ValueDef(definition.getActiveValueDefinition()) : null,
                 definition.getAlternateValueDefinition1() != null ? new ValueDef(definition.getAlternateValueDefinition1()) : null,
                 definition.getAlternateValueDefinition2() != null ? new ValueDef(definition.getAlternateValueDefinition2()) : null,
                 definition.getGroup() != null ? new Group(definition.getGroup(), medicalBusinessUri) : null,
                 medicalBusinessUri
            );
            // Null or empty source lists are skipped, so the add methods are not called and no
            // list is created for them here.
            if (!Utils.isEmptyList(definition.getNamedValues())) {
                for (ParameterNamedValue nv : definition.getNamedValues()) {
                    this.addNamedValue(new NamedValue(nv));
                }
            }
            if (!Utils.isEmptyList(definition.getPredefinedStrings())) {
                for (String ps : definition.getPredefinedStrings()) {
                    this.addPredefinedString(ps);
                }
            }
            if (!Utils.isEmptyList(definition.getTags())) {
                for (String pt : definition.getTags()) {
                    this.addTag(pt);
                }
            }
        }

        //------------------------------------------------------------------------------------------
        Definition(Parcel in) {
            // Reads the base fields, then the medical business URI and the edit flag byte,
            // matching writeToParcel.
            super(in);
            this.medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
            this.edit = in.readByte() == 1 ? new Edit() : null;
        }

        //------------------------------------------------------------------------------------------
        @Override
        protected ParameterGroup.Default prepareGroupToParcel(ParameterGroup.Default group) {
            // Replaces the group with a Group carrying no definitions before parcelling, so a
            // definition's parcel does not contain its group's definition list. The argument is
            // cast to Group, so it must be one.
            return new Group(group.getUri(),
                             group.getName(),
                             group.getDisplayName(),
                             Boolean.valueOf(group.isInactive()),
                             group.getTypeUri(),
                             group.getDefaultTypeUri(),
                             group.getEHREntryCategory(),
                             null,
                             ((Group)group).medicalBusinessUri);
        }

        //------------------------------------------------------------------------------------------
        @Override
        protected ParameterGroup.Default readGroupFromParcel(Parcel in) {
            // Reads back the Group written via prepareGroupToParcel, using the Group class loader.
            return in.readParcelable(Group.class.getClassLoader());
        }

        //------------------------------------------------------------------------------------------
        @Override
        protected List<? extends ParameterNamedValue.Default> readNamedValueListFromParcel(Parcel in) {
            // Makes named values and value definitions come back as this file's NamedValue and
            // ValueDef types.
            return in.createTypedArrayList(NamedValue.CREATOR);
        }

        //------------------------------------------------------------------------------------------
        @Override
        protected ParameterValueDef.Default readParameterValueDefFromParcel(Parcel in) {
            return in.readParcelable(ValueDef.class.getClassLoader());
        }

        //------------------------------------------------------------------------------------------
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Appends the medical business URI and an edit flag byte after the base fields.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.medicalBusinessUri, flags);
            dest.writeByte(this.edit != null ? (byte) 1 : (byte) 0);
        }

        //------------------------------------------------------------------------------------------
        public Uri getMedicalBusinessUri() {
            return this.medicalBusinessUri;
        }

        //------------------------------------------------------------------------------------------
        public Definition addNamedValue(NamedValue namedValue) {
            // Creates the inherited list on first use; the raw cast lets a NamedValue be added to
            // it. Returns this for chaining, as addPredefinedString and addTag also do.
            if (this.namedValues == null) {
                this.namedValues = new ArrayList<>();
            }
            //noinspection unchecked
            ((List)this.namedValues).add(namedValue);
            return this;
        }

        public Definition addPredefinedString(String value) {
            if (this.predefinedStrings == null) {
                this.predefinedStrings = new ArrayList<>();
            }
            this.predefinedStrings.add(value);
            return this;
        }

        public Definition addTag(String tag) {
            if (this.tags == null) {
                this.tags = new ArrayList<>();
            }
            this.tags.add(tag);
            return this;
        }

        //------------------------------------------------------------------------------------------
        // Edit Setters
        //------------------------------------------------------------------------------------------
        Definition setCustom(boolean custom) {
            // These package-private setters change local fields only, with no backend call; the
            // public, persisted changes go through Edit.
            this.custom = custom;
            return this;
        }

        Definition setType(ParameterDefinition.Type type) {
            this.type = type;
            return this;
        }

        Definition setKey(String key) {
            this.key = key;
            return this;
        }

        Definition setLabel(String label) {
            this.label = label;
            return this;
        }

        Definition setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
            return this;
        }

        Definition setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        Definition setSublabelScript(String sublabelScript) {
            this.sublabelScript = sublabelScript;
            return this;
        }

        Definition setMultiValued(boolean isMultiValued) {
            this.multiValued = isMultiValued;
            return this;
        }

        Definition setMultiValuePattern(String multiValuePattern) {
            this.multiValuePattern = multiValuePattern;
            return this;
        }

        Definition setValuesAllowMultipleEntries(boolean isValuesAllowMultipleEntries) {
            this.isValuesAllowMultipleEntries = isValuesAllowMultipleEntries;
            return this;
        }

        Definition setPredefinedStringsDisplayMode(ParameterDefinition.PredefinedStringsDisplayMode predefinedStringsDisplayMode) {
            this.predefinedStringsDisplayMode = predefinedStringsDisplayMode;
            return this;
        }

        Definition setAllowCustom(boolean allowCustom) {
            this.allowCustom = allowCustom;
            return this;
        }

        Definition setRoundingPreference(ParameterDefinition.RoundingPreference roundingPreference) {
            this.roundingPreference = roundingPreference;
            return this;
        }

        Definition setRoundingDigitCount(Integer roundingDigitCount) {
            this.roundingDigitCount = roundingDigitCount;
            return this;
        }

        Definition setValueScript(String valueScript) {
            this.valueScript = valueScript;
            return this;
        }

        Definition setApplyEmptyScriptValues(boolean applyEmptyScriptValues) {
            this.applyEmptyScriptValues = applyEmptyScriptValues;
            return this;
        }

        Definition setScriptValuesAlwaysOverwrite(boolean scriptValuesAlwaysOverwrite) {
            this.scriptValuesAlwaysOverwrite = scriptValuesAlwaysOverwrite;
            return this;
        }

        Definition setVisibilityScript(String visibilityScript) {
            this.visibilityScript = visibilityScript;
            return this;
        }

        Definition setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        Definition setUomDesc(String uomDesc) {
            this.uomDesc = uomDesc;
            return this;
        }

        Definition setValueDef(ValueDef valueDef) {
            this.valueDef = valueDef;
            return this;
        }

        Definition setValueDefAlt1(ValueDef valueDefAlt1) {
            this.valueDefAlt1 = valueDefAlt1;
            return this;
        }

        Definition setValueDefAlt2(ValueDef valueDefAlt2) {
            this.valueDefAlt2 = valueDefAlt2;
            return this;
        }

        // Stores the caller's list itself, not a copy; later Edit methods such as
        // appendPredefinedString add to and remove from that same list.
        public Definition setPredefinedStrings(List<String> predefinedStrings) {
            this.predefinedStrings = predefinedStrings;
            return this;
        }

        public Definition setNamedValues(List<NamedValue> namedValues) {
            this.namedValues = namedValues;
            return this;
        }

        Definition setUomOverride(UnitCode uomOverride) {
            this.uomOverride = uomOverride;
            return this;
        }

        public Definition setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        // Used by Group.Edit to point a definition at the group that now holds it.
        Definition setGroup(Group group) {
            this.group = group;
            return this;
        }

        //------------------------------------------------------------------------------------------
        public Edit edit() {
            // Stubs from the short constructor, or parcels written without the edit flag, throw
            // here.
            if (this.edit == null) {
                throw new IllegalStateException("this definition is a stub and cannot be edited");
            }
            return this.edit;
        }

        //------------------------------------------------------------------------------------------
        @Override
        public String getDisplayString(ParameterNamedValue selectedNamedValue) {
            // prepare the output string
            String uomString = this.getUOMDisplayString();
            // A named value that getNamedValueIndex cannot find in this definition is ignored.
            // With neither a unit string nor a named value the plain label is returned; otherwise
            // one of three formatted string resources is filled with the label, the named value's
            // label and the unit string, and only those cases need Helpers.instance for a Context.
            if (selectedNamedValue != null && this.getNamedValueIndex(selectedNamedValue) == null) {
                selectedNamedValue = null;  // does not exist in this MP Definition
            }
            if (uomString != null) {
                if (selectedNamedValue != null) {
                    return MeasurableParametersDataSource.Helpers.instance.getContext()
                            .getString(R.string.text_mp_label_with_uom_and_named_value,
                                       this.label,
                                       selectedNamedValue.getLabel(),
                                       uomString);
                } else {
                    return MeasurableParametersDataSource.Helpers.instance.getContext()
                            .getString(R.string.text_mp_label_with_uom, this.label, uomString);
                }
            } else {
                if (selectedNamedValue != null) {
                    return MeasurableParametersDataSource.Helpers.instance.getContext()
                            .getString(R.string.text_mp_label_with_named_value,
                                       this.label,
                                       selectedNamedValue.getLabel());
                } else {
                    return this.label;
                }
            }
        }

        //------------------------------------------------------------------------------------------
        // Edit Wrapper Class
        //------------------------------------------------------------------------------------------
        public class Edit {
            public Edit appendPredefinedString(String predefinedString) {
                // Every Edit method except setUOMOverride, tag and untag returns unchanged for
                // non-custom definitions, and the predefined-string methods also require STRING
                // type. Each change is applied to the local field, then sent through a void
                // backend call, and the Edit is returned for chaining.
                if (Definition.this.type != ParameterDefinition.Type.STRING || !Definition.this.custom) {
                    return this;
                }
                if (Definition.this.predefinedStrings == null) {
                    Definition.this.predefinedStrings = new ArrayList<>();
                }
                Definition.this.predefinedStrings.add(predefinedString);
                // The whole list is sent after each change, not just the appended value.
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionPredefinedStrings(Definition.this.uri, Definition.this.predefinedStrings, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit moveDownNamedValue(int index) {
                // Needs a custom definition with at least one named value.
                if (!Definition.this.custom || Definition.this.namedValues == null || Definition.this.namedValues.isEmpty()) {
                    return Definition.Edit.this;
                }
                // Valid indexes run from 0 to size-2: with three named values, index 1 swaps with
                // 2, and index 2 returns unchanged.
                if (index < 0 || index >= Definition.this.namedValues.size() - 1) {
                    return Definition.Edit.this;
                }
                Collections.swap(Definition.this.namedValues, index + 1, index);
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionNamedValues(Definition.this.uri, Definition.this.namedValues, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit moveDownPredefinedString(int index) {
                // Same index range as moveDownNamedValue, for STRING custom definitions with at
                // least one predefined string.
                if (Definition.this.type != ParameterDefinition.Type.STRING || !Definition.this.custom || Definition.this.predefinedStrings == null || Definition.this.predefinedStrings.isEmpty()) {
                    return Definition.Edit.this;
                }
                if (index < 0 || index >= Definition.this.predefinedStrings.size() - 1) {
                    return Definition.Edit.this;
                }
                Collections.swap(Definition.this.predefinedStrings, index + 1, index);
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionPredefinedStrings(Definition.this.uri, Definition.this.predefinedStrings, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit moveUpNamedValue(int index) {
                if (!Definition.this.custom || Definition.this.namedValues == null || Definition.this.namedValues.isEmpty()) {
                    return Definition.Edit.this;
                }
                // Valid indexes run from 1 to size-1: with three values, index 1 swaps with 0,
                // while 0 and 3 return unchanged.
                if (index < 1 || index >= Definition.this.namedValues.size()) {
                    return Definition.Edit.this;
                }
                Collections.swap(Definition.this.namedValues, index, index-1);
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionNamedValues(Definition.this.uri, Definition.this.namedValues, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit moveUpPredefinedString(int index) {
                if (Definition.this.type != ParameterDefinition.Type.STRING || !Definition.this.custom || Definition.this.predefinedStrings == null || Definition.this.predefinedStrings.isEmpty()) {
                    return Definition.Edit.this;
                }
                // Same range rule as moveUpNamedValue.
                if (index < 1 || index >= Definition.this.predefinedStrings.size()) {
                    return Definition.Edit.this;
                }
                Collections.swap(Definition.this.predefinedStrings, index, index-1);
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionPredefinedStrings(Definition.this.uri, Definition.this.predefinedStrings, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            /**
             * Removes one predefined string by position and sends the remaining list; indexes
             * outside 0 to size-1 change nothing.
             */
            public Edit removePredefinedString(int index) {
                if (Definition.this.type != ParameterDefinition.Type.STRING || !Definition.this.custom || Definition.this.predefinedStrings == null || Definition.this.predefinedStrings.isEmpty()) {
                    return Definition.Edit.this;
                }
                if (index < 0 || index >= Definition.this.predefinedStrings.size()) {
                    return Definition.Edit.this;
                }
                Definition.this.predefinedStrings.remove(index);
                // Removing the last string sets the list to null and forces allowCustom on,
                // keeping the rule updateAllowCustomStringsFlag enforces: custom strings can be
                // disallowed only while predefined strings exist.
                if (Definition.this.predefinedStrings.isEmpty()) {
                    Definition.this.predefinedStrings = null;
                    if (!Definition.this.allowCustom) {
                        Definition.this.allowCustom = true;
                        MeasurableParametersDataSource.Helpers.instance.implementation()
                            .updateDefinitionAllowCustomStringsFlag(Definition.this.uri, true, Definition.this.medicalBusinessUri);
                    }
                }
                // Runs after the possible flag update, so the backend receives a null list when
                // the last string was removed.
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionPredefinedStrings(Definition.this.uri, Definition.this.predefinedStrings, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit setApplyEmptyScriptValues(boolean applyEmptyScriptValues) {
                // Applies only to a custom definition that has a value script; otherwise nothing
                // changes.
                if (!Definition.this.custom || Definition.this.valueScript == null) {
                    return Definition.Edit.this;
                }
                // The backend is called only when the value actually changes.
                if (applyEmptyScriptValues != Definition.this.applyEmptyScriptValues) {
                    Definition.this.applyEmptyScriptValues = applyEmptyScriptValues;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionApplyEmptyScriptValues(Definition.this.uri, applyEmptyScriptValues, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit setDefaultValueDefDefValue(BigDecimal defValue) {
                if (!Definition.this.custom || Definition.this.valueDef == null) {
                    return Definition.Edit.this;
                }
                // A null default is accepted; otherwise it must lie within whichever bounds are
                // set. Example: min 0 and max 10 accept 7 and reject 12; with no max, any value
                // from 0 up passes. Rejected values are dropped without an error.
                if (defValue == null ||
                    (Definition.this.valueDef.getMinValue() == null || defValue.compareTo(Definition.this.valueDef.getMinValue()) >= 0 )
                    &&
                    (Definition.this.valueDef.getMaxValue() == null || defValue.compareTo(Definition.this.valueDef.getMaxValue()) <= 0)
                )
                {
                    ((ValueDef) Definition.this.valueDef).setDefaultValue(defValue);
                    // All four constraints are sent together, so each of these setters writes the
                    // full current set.
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionDefaultValueConstraints(Definition.this.uri,
                                                                 Definition.this.valueDef.getDefaultValue(),
                                                                 Definition.this.valueDef.getIncrementValue(),
                                                                 Definition.this.valueDef.getMinValue(),
                                                                 Definition.this.valueDef.getMaxValue(),
                                                                 Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit setDefaultValueDefIncValue(BigDecimal incValue) {
                if (!Definition.this.custom || Definition.this.valueDef == null) {
                    return Definition.Edit.this;
                }
                // A null increment is accepted, as is any increment when either bound is missing;
                // otherwise it may not exceed max minus min. Example: min 2 and max 10 allow up to
                // 8, so 8 is kept and 9 is ignored.
                if (incValue == null ||
                    (Definition.this.valueDef.getMinValue() == null || Definition.this.valueDef.getMaxValue() == null)
                    ||
                    (incValue.compareTo(Definition.this.valueDef.getMaxValue().subtract(Definition.this.valueDef.getMinValue())) <= 0)
                )
                {
                    ((ValueDef) Definition.this.valueDef).setIncrementValue(incValue);
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionDefaultValueConstraints(Definition.this.uri,
                                                                 Definition.this.valueDef.getDefaultValue(),
                                                                 Definition.this.valueDef.getIncrementValue(),
                                                                 Definition.this.valueDef.getMinValue(),
                                                                 Definition.this.valueDef.getMaxValue(),
                                                                 Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit setDefaultValueDefMinValue(BigDecimal minValue) {
                if (!Definition.this.custom || Definition.this.valueDef == null) {
                    return Definition.Edit.this;
                }
                // A new minimum is accepted when it is null, when there is no maximum, or when it
                // does not exceed the maximum. Example: max 10 rejects 12 and accepts 4.
                if (minValue == null || Definition.this.valueDef.getMaxValue() == null || Definition.this.valueDef.getMaxValue().compareTo(minValue) >= 0) {
                    ((ValueDef) Definition.this.valueDef).setMinValue(minValue);
                    // A default below the new minimum is cleared rather than raised: min 4 with
                    // default 3 leaves no default.
                    if (minValue != null && Definition.this.valueDef.getDefaultValue() != null && Definition.this.valueDef.getDefaultValue().compareTo(minValue) < 0) {
                        ((ValueDef) Definition.this.valueDef).setDefaultValue(null);
                    }
                    // An increment larger than the new range is cleared: max 10 and min 4 give a
                    // range of 6, so an increment of 8 becomes null while 5 would be kept.
                    if (minValue != null && Definition.this.valueDef.getMaxValue() != null && Definition.this.valueDef.getIncrementValue() != null
                        && Definition.this.valueDef.getIncrementValue().compareTo(Definition.this.valueDef.getMaxValue().subtract(minValue)) > 0) {
                        ((ValueDef) Definition.this.valueDef).setIncrementValue(null);
                    }
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionDefaultValueConstraints(Definition.this.uri,
                                                                 Definition.this.valueDef.getDefaultValue(),
                                                                 Definition.this.valueDef.getIncrementValue(),
                                                                 Definition.this.valueDef.getMinValue(),
                                                                 Definition.this.valueDef.getMaxValue(),
                                                                 Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit setDefaultValueDefMaxValue(BigDecimal maxValue) {
                if (!Definition.this.custom || Definition.this.valueDef == null) {
                    return Definition.Edit.this;
                }
                // Mirror of the minimum setter: a maximum is accepted when null, when there is no
                // minimum, or when at least the minimum. Example: min 5 rejects 3 and accepts 20.
                if (maxValue == null ||
                    (Definition.this.valueDef.getMinValue() == null || Definition.this.valueDef.getMinValue().compareTo(maxValue) <= 0)
                )
                {
                    ((ValueDef) Definition.this.valueDef).setMaxValue(maxValue);
                    // A default above the new maximum is cleared: max 20 with default 25 leaves no
                    // default.
                    if (maxValue != null && Definition.this.valueDef.getDefaultValue() != null && Definition.this.valueDef.getDefaultValue().compareTo(maxValue) > 0) {
                        ((ValueDef) Definition.this.valueDef).setDefaultValue(null);
                    }
                    // An increment larger than max minus min is cleared: min 5 and max 8 leave a
                    // range of 3, so an increment of 4 becomes null.
                    if (maxValue != null && Definition.this.valueDef.getMinValue() != null && Definition.this.valueDef.getIncrementValue() != null
                        && Definition.this.valueDef.getIncrementValue().compareTo(maxValue.subtract(Definition.this.valueDef.getMinValue())) > 0) {
                        ((ValueDef) Definition.this.valueDef).setIncrementValue(null);
                    }
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionDefaultValueConstraints(Definition.this.uri,
                                                                 Definition.this.valueDef.getDefaultValue(),
                                                                 Definition.this.valueDef.getIncrementValue(),
                                                                 Definition.this.valueDef.getMinValue(),
                                                                 Definition.this.valueDef.getMaxValue(),
                                                                 Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit setNamedValueLabel(int index, String label) {
                // Needs a non-negative index and a custom, multi-valued definition with a
                // named-value list; an index past the end also returns unchanged.
                if (index < 0 || !Definition.this.custom || !Definition.this.multiValued || Definition.this.namedValues == null) {
                    return Definition.Edit.this;
                }
                if (index >= Definition.this.namedValues.size()) {
                    return Definition.Edit.this;
                }
                final NamedValue namedValue = (NamedValue) Definition.this.namedValues.get(index);
                // setLabel is private to NamedValue but reachable here because both classes are
                // nested in the same top-level interface.
                namedValue.setLabel(label);
                // The backend sequence is one-based, so index 0 is sent as sequence 1; the
                // abbreviation and default value are resent as they are.
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionNamedValue(Definition.this.uri,
                                                namedValue.getUri(),
                                                index + 1,
                                                namedValue.getLabel(),
                                                namedValue.getAbbreviation(),
                                                namedValue.getDefaultValue(),
                                                Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit setScriptValuesAlwaysOverwrite(boolean scriptValuesAlwaysOverwrite) {
                // Same rules as setApplyEmptyScriptValues: a custom definition with a value
                // script, and a backend call only on change.
                if (!Definition.this.custom || Definition.this.valueScript == null) {
                    return Definition.Edit.this;
                }
                if (scriptValuesAlwaysOverwrite != Definition.this.scriptValuesAlwaysOverwrite) {
                    Definition.this.scriptValuesAlwaysOverwrite = scriptValuesAlwaysOverwrite;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionScriptValuesAlwaysOverwrite(Definition.this.uri, scriptValuesAlwaysOverwrite, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            /**
             * A non-null unit must match one of this definition's value definitions via
             * getValueDefinitionForUOM, otherwise nothing changes; a null unit clears the
             * override. No custom check applies, and the group's URI is sent, so the definition
             * needs a group.
             */
            public Edit setUOMOverride(final UnitCode unitCode) {
                // a null value is OK
                if (unitCode != null && Definition.this.getValueDefinitionForUOM(unitCode) == null) {
                    return this;
                }
                Definition.this.uomOverride = unitCode;
                MeasurableParametersDataSource.Helpers.instance.implementation().updateDefinitionUOMOverride(Definition.this.group.getUri(),
                                                                              Definition.this.uri,
                                                                              Definition.this.uomOverride,
                                                                              Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit tag(String tagName) {
                // A tag already in the list is ignored, so this method adds no duplicates; the
                // list is created on first use.
                if (Definition.this.tags != null && Definition.this.tags.contains(tagName)) {
                    return Definition.Edit.this;
                }
                if (Definition.this.tags == null) {
                    Definition.this.tags = new ArrayList<>();
                }
                Definition.this.tags.add(tagName);
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionAddTag(Definition.this.uri, tagName, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit untag(String tagName) {
                // Removing an absent tag, or any tag when the list is null, does nothing.
                if (Definition.this.tags == null || !Definition.this.tags.contains(tagName)) {
                    return Definition.Edit.this;
                }
                Definition.this.tags.remove(tagName);
                // An emptied list is set back to null, matching tag's creation of the list on
                // first use.
                if (Definition.this.tags.isEmpty()) {
                    Definition.this.tags = null;
                }
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionRemoveTag(Definition.this.uri, tagName, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit updateAllowCustomStringsFlag(boolean allowCustom) {
                if (!Definition.this.custom) {
                    return Definition.Edit.this;
                }
                // For a custom definition, allowing custom strings always goes through;
                // disallowing them is accepted only while at least one predefined string exists,
                // and is otherwise dropped.
                if (allowCustom || (Definition.this.predefinedStrings != null && !Definition.this.predefinedStrings.isEmpty())) {
                    Definition.this.allowCustom = allowCustom;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionAllowCustomStringsFlag(Definition.this.uri, allowCustom, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit updateIcon(Bitmap icon) {
                // The check is on the definition's current label, not on the icon: a custom
                // definition with a blank label cannot get an icon. A null icon is accepted and
                // sent.
                if (!Definition.this.custom || Utils.isBlank(Definition.this.label)) {
                    return Definition.Edit.this;
                }
                Definition.this.icon = icon;
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionIcon(Definition.this.uri, icon, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit updateIsValuesAllowMultipleEntries(boolean isValuesAllowMultipleEntries) {
                // STRING custom definitions only; the backend call is skipped when the flag is
                // unchanged.
                if (Definition.this.type != ParameterDefinition.Type.STRING || !Definition.this.custom) {
                    return Definition.Edit.this;
                }
                if (Definition.this.isValuesAllowMultipleEntries != isValuesAllowMultipleEntries) {
                    Definition.this.isValuesAllowMultipleEntries = isValuesAllowMultipleEntries;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionIsValuesAllowMultipleEntries(Definition.this.uri, isValuesAllowMultipleEntries, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit updateLabel(String label) {
                // A blank label is rejected; any other label is stored and sent, even when equal
                // to the current one.
                if (!Definition.this.custom || Utils.isBlank(label)) {
                    return Definition.Edit.this;
                }
                Definition.this.label = label;
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionLabel(Definition.this.uri, label, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit updatePredefinedString(int index, String predefinedString) {
                // Replaces the string at index with a non-blank value; an out-of-range index or a
                // blank value changes nothing.
                if (Definition.this.type != ParameterDefinition.Type.STRING || !Definition.this.custom || Definition.this.predefinedStrings == null || Definition.this.predefinedStrings.isEmpty()) {
                    return Definition.Edit.this;
                }
                if (index < 0 || index >= Definition.this.predefinedStrings.size()) {
                    return Definition.Edit.this;
                } else if (Utils.isBlank(predefinedString)) {
                    return Definition.Edit.this;
                }
                Definition.this.predefinedStrings.set(index, predefinedString);
                MeasurableParametersDataSource.Helpers.instance.implementation()
                    .updateDefinitionPredefinedStrings(Definition.this.uri, Definition.this.predefinedStrings, Definition.this.medicalBusinessUri);
                return Definition.Edit.this;
            }

            public Edit updatePredefinedStringsDisplayMode(ParameterDefinition.PredefinedStringsDisplayMode displayMode) {
                // STRING custom definitions only, with a backend call only when the mode changes.
                if (Definition.this.type != ParameterDefinition.Type.STRING || !Definition.this.custom) {
                    return Definition.Edit.this;
                }
                if (Definition.this.predefinedStringsDisplayMode != displayMode) {
                    Definition.this.predefinedStringsDisplayMode = displayMode;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionPredefinedStringsDisplayMode(Definition.this.uri, displayMode, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit updateRoundingPreference(ParameterDefinition.RoundingPreference roundingPreference) {
                // NUMERIC custom definitions only; unchanged values are skipped by reference
                // comparison of the enum.
                if (Definition.this.type != ParameterDefinition.Type.NUMERIC || !Definition.this.custom) {
                    return Definition.Edit.this;
                }
                if (Definition.this.roundingPreference != roundingPreference) {
                    Definition.this.roundingPreference = roundingPreference;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionRoundingPreference(Definition.this.uri, roundingPreference, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit updateRoundingDigitCount(Integer roundingDigitCount) {
                if (Definition.this.type != ParameterDefinition.Type.NUMERIC || !Definition.this.custom) {
                    return Definition.Edit.this;
                }
                // Negative digit counts are rejected; null is allowed and counts as a change when
                // a count was set.
                if (roundingDigitCount != null && roundingDigitCount < 0) {
                    return Definition.Edit.this;
                }
                if (!Utils.areObjectsEqual(Definition.this.roundingDigitCount, roundingDigitCount, true)) {
                    Definition.this.roundingDigitCount = roundingDigitCount;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionRoundingDigitCount(Definition.this.uri, roundingDigitCount, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit updateSublabelScript(String sublabelScript) {
                if (!Definition.this.custom) {
                    return Definition.Edit.this;
                }
                // Utils.areStringsEqual, with this flag combination, decides whether the old and
                // new scripts count as equal; the value and visibility script updates use a
                // different combination.
                if (!Utils.areStringsEqual(Definition.this.sublabelScript, sublabelScript, false, false, true)) {
                    Definition.this.sublabelScript = sublabelScript;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionSublabelScript(Definition.this.uri, sublabelScript, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit updateValueScript(String valueScript) {
                if (!Definition.this.custom) {
                    return Definition.Edit.this;
                }
                // On a real change, a blank script also turns off applyEmptyScriptValues and
                // scriptValuesAlwaysOverwrite locally; those two setters require a non-null value
                // script. Only the script itself is sent to the backend.
                if (!Utils.areStringsEqual(Definition.this.valueScript, valueScript, true, true, true)) {
                    Definition.this.valueScript = valueScript;
                    if (Utils.isBlank(valueScript)) {
                        Definition.this.applyEmptyScriptValues = false;
                        Definition.this.scriptValuesAlwaysOverwrite = false;
                    }
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionValueScript(Definition.this.uri, valueScript, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }

            public Edit updateVisibilityScript(String visibilityScript) {
                if (!Definition.this.custom) {
                    return Definition.Edit.this;
                }
                // Same change test as updateValueScript, with no other fields affected.
                if (!Utils.areStringsEqual(Definition.this.visibilityScript, visibilityScript, true, true, true)) {
                    Definition.this.visibilityScript = visibilityScript;
                    MeasurableParametersDataSource.Helpers.instance.implementation()
                        .updateDefinitionVisibilityScript(Definition.this.uri, visibilityScript, Definition.this.medicalBusinessUri);
                }
                return Definition.Edit.this;
            }
        }

        //------------------------------------------------------------------------------------------
        // Parcelable Creator
        //------------------------------------------------------------------------------------------
        public static final Creator<Definition> CREATOR = new Creator<Definition>() {
            @Override
            public Definition createFromParcel(Parcel in) {
                return new Definition(in);
            }

            @Override
            public Definition[] newArray(int size) {
                return new Definition[size];
            }
        };
    }

    /**
     * A note favorite bound to one medical business, with locally cached semantics and an Edit
     * that refuses to work once the favorite is disabled.
     */
    public static class NoteFavorite extends com.valvovex.apps.android.cyrenix.common.models.NoteFavorite.Default {
        //------------------------------------------------------------------------------------------
        // Data
        //------------------------------------------------------------------------------------------
        public final Uri medicalBusinessUri;
        /**
         * Created on first call by edit(), which first checks that the favorite is not disabled.
         */
        private Edit edit;
        /**
         * Starts as an immutable empty list; loadSemantics replaces it with a read-only list, and
         * addSemantics swaps an empty list for a mutable one before adding.
         */
        private List<Semantics> semantics;

        //------------------------------------------------------------------------------------------
        public NoteFavorite(Uri uri,
                            String note,
                            IEHRCompositionType.Category ehrTypeCategory,
                            IEHRCompositionEntry.Category ehrEntryCategory,
                            Uri sectionUri,
                            Boolean billable,
                            BigDecimal price,
                            Uri medicalBusinessUri,
                            Boolean disabled,
                            Date dateTimeUpdated)
        {
            super(uri, note, ehrTypeCategory, ehrEntryCategory, sectionUri, billable, price, disabled, dateTimeUpdated);
            this.medicalBusinessUri = medicalBusinessUri;
            this.semantics = Collections.emptyList();
        }

        //------------------------------------------------------------------------------------------
        private NoteFavorite(Parcel in) {
            super(in);
            // After the base fields, the medical business URI and then the semantics list are
            // read, in the order writeToParcel writes them.
            this.medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
            this.semantics = in.createTypedArrayList(NoteFavorite.Semantics.CREATOR);
        }

        //------------------------------------------------------------------------------------------
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.medicalBusinessUri, flags);
            dest.writeTypedList(this.semantics);
        }

        //------------------------------------------------------------------------------------------
        public Edit edit() {
            // Throws IllegalStateException for a disabled favorite, even when an Edit already
            // exists.
            this.assertNotDisabled();
            if (this.edit == null) {
                this.edit = new Edit();
            }
            return this.edit;
        }

        //------------------------------------------------------------------------------------------
        public void addTag(String tag) {
            // An empty list is replaced by a new ArrayList before adding, which also covers the
            // immutable empty list that disable() installs.
            if (this.tags == null || this.tags.isEmpty()) {
                this.tags = new ArrayList<>();
            }
            this.tags.add(tag);
        }

        //------------------------------------------------------------------------------------------
        public List<Semantics> getSemantics() {
            return this.semantics;
        }

        //------------------------------------------------------------------------------------------
        public Single<List<Semantics>> loadSemantics() {
            // The Single fetches through the data source and, on success, caches a read-only view
            // of the result; nothing is cached until it is subscribed.
            return Helpers.instance.getNoteFavoriteSemantics(this)
                    .doOnSuccess(semantics -> this.semantics = Collections.unmodifiableList(semantics));
        }

        //------------------------------------------------------------------------------------------
        public Single<List<String>> loadTags() {
            // Same pattern for tags, caching a read-only view on success.
            return Helpers.instance.getNoteFavoriteTags(this)
                    .doOnSuccess(tags -> this.tags = Collections.unmodifiableList(tags));
        }

        //------------------------------------------------------------------------------------------
        private void addSemantics(Semantics semantics) {
            if (this.semantics == null || this.semantics.isEmpty()) {
                this.semantics = new ArrayList<>();
            }
            this.semantics.add(semantics);
        }

        //------------------------------------------------------------------------------------------
        public void addSemanticSpecifier(SemanticSpecifier semanticSpecifier) {
            // Same pattern for the inherited specifier list: an empty list is replaced before
            // adding.
            if (this.semanticSpecifiers == null || this.semanticSpecifiers.isEmpty()) {
                this.semanticSpecifiers = new ArrayList<>();
            }
            this.semanticSpecifiers.add(semanticSpecifier);
        }

        //------------------------------------------------------------------------------------------
        private void setDisabled(Boolean disabled) {
            this.disabled = disabled;
        }

        //------------------------------------------------------------------------------------------
        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        //------------------------------------------------------------------------------------------
        private void assertNotDisabled() {
            // A null disabled flag counts as not disabled.
            if (this.disabled != null && this.disabled) {
                throw new IllegalStateException("this favorite has been disabled and can no longer be edited");
            }
        }

        //------------------------------------------------------------------------------------------
        // Edit Wrapper
        //------------------------------------------------------------------------------------------
        public class Edit {
            private Edit() { }

            public Single<Boolean> disable() {
                // Disables the favorite on the backend with one timestamp that is also stored
                // locally as the last update date; on success the tags become an empty list. This
                // method does not call assertNotDisabled itself, but obtaining the Edit through
                // edit() does.
                final Date now = new Date();
                return Helpers.instance.implementation().removeNoteFavorite(NoteFavorite.this, now)
                    .doOnSuccess(updated -> {
                        if (updated) {
                            NoteFavorite.this.setDisabled(true);
                            NoteFavorite.this.setTags(Collections.emptyList());
                            NoteFavorite.this.setLastUpdateDate(now);
                        }
                    });
            }

            public Completable incrementUsageCount(Uri userUri) {
                // Only delegates to the backend; no local field changes.
                NoteFavorite.this.assertNotDisabled();
                return Helpers.instance.implementation().incrementNoteFavoriteUsageCount(NoteFavorite.this, userUri);
            }

            public Single<Boolean> setBillable(BigDecimal basePrice) {
                NoteFavorite.this.assertNotDisabled();
                final Date now = new Date();
                // The same timestamp goes to the backend and to the local last update date, so the
                // two agree.
                return Helpers.instance.implementation().updateNoteFavoriteSetBillable(NoteFavorite.this, basePrice, now)
                    .doOnSuccess(updated -> {
                        if (updated) {
                            NoteFavorite.this.billable = true;
                            NoteFavorite.this.basePrice = basePrice;
                            NoteFavorite.this.setLastUpdateDate(now);
                        }
                    });
            }

            public Single<Boolean> unsetBillable() {
                NoteFavorite.this.assertNotDisabled();
                final Date now = new Date();
                // On success, billable is cleared together with the base price.
                return Helpers.instance.implementation().updateNoteFavoriteUnsetBillable(NoteFavorite.this, now)
                    .doOnSuccess(updated -> {
                        if (updated) {
                            NoteFavorite.this.billable = false;
                            NoteFavorite.this.basePrice = null;
                            NoteFavorite.this.setLastUpdateDate(now);
                        }
                    });
            }

            public Single<Boolean> updateNote(String note) {
                NoteFavorite.this.assertNotDisabled();
                final Date now = new Date();
                // The local note changes only after the backend reports an update.
                return Helpers.instance.implementation().updateNoteFavoriteNote(NoteFavorite.this, note, now)
                    .doOnSuccess(updated -> {
                        if (updated) {
                            NoteFavorite.this.note = note;
                            NoteFavorite.this.setLastUpdateDate(now);
                        }
                    });
            }

            public Single<Boolean> updateTags(Uri bestCategoryTypeUri, List<String> tags) {
                NoteFavorite.this.assertNotDisabled();
                final Date now = new Date();
                return Helpers.instance.implementation().updateNoteFavoriteTags(NoteFavorite.this, bestCategoryTypeUri, tags, now)
                    .doOnSuccess(updated -> {
                        if (updated) {
                            // Stores a read-only copy of the caller's list, or null when null was
                            // passed.
                            NoteFavorite.this.tags = tags != null ? Collections.unmodifiableList(new ArrayList<>(tags)) : null;
                            NoteFavorite.this.setLastUpdateDate(now);
                        }
                    });
            }

            public Single<Boolean> updateEHRTypeCategory(IEHRCompositionType.Category ehrTypeCategory) {
                NoteFavorite.this.assertNotDisabled();
                final Date now = new Date();
                return Helpers.instance.implementation().updateNoteFavoriteEHRTypeCategory(NoteFavorite.this, ehrTypeCategory, now)
                    .doOnSuccess(updated -> {
                        if (updated) {
                            NoteFavorite.this.ehrTypeCategory = ehrTypeCategory;
                            NoteFavorite.this.setLastUpdateDate(now);
                        }
                    });
            }

            public Single<Boolean> updateEHREntryCategory(IEHRCompositionEntry.Category ehrEntryCategory) {
                NoteFavorite.this.assertNotDisabled();
                final Date now = new Date();
                return Helpers.instance.implementation().updateNoteFavoriteEHREntryCategory(NoteFavorite.this, ehrEntryCategory, now)
                    .doOnSuccess(updated -> {
                        if (updated) {
                            NoteFavorite.this.ehrEntryType = ehrEntryCategory;
                            // Switching to an entry category that is not billable also clears
                            // billable and price locally; the argument is dereferenced here, so it
                            // must not be null.
                            if (!ehrEntryCategory.isBillable()) {
                                NoteFavorite.this.billable = false;
                                NoteFavorite.this.basePrice = null;
                            }
                            NoteFavorite.this.setLastUpdateDate(now);
                        }
                    });
            }
        }

        //------------------------------------------------------------------------------------------
        // Semantics
        //------------------------------------------------------------------------------------------
        public static class Semantics implements Parcelable {
            public enum Type { SNOMED, ICD9, ICD10, CYRENIX_MEDS_V1 }

            //--------------------------------------------------------------------------------------
            // Data
            //--------------------------------------------------------------------------------------
            public final Type type;
            public final String id;

            //--------------------------------------------------------------------------------------
            public Semantics(Type type, String id) {
                this.type = type;
                this.id = id;
            }

            //--------------------------------------------------------------------------------------
            private Semantics(Parcel in) {
                // The type travels as its enum name and comes back through valueOf, with null kept
                // as null; a name with no matching constant makes valueOf throw.
                String typeString = in.readString();
                this.type = typeString != null ? Type.valueOf(typeString) : null;
                this.id = in.readString();
            }

            //--------------------------------------------------------------------------------------
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Enum toString gives the constant name here, since Type does not override it.
                dest.writeString((this.type != null) ? this.type.toString() : null);
                dest.writeString(this.id);
            }

            public static final Creator<Semantics> CREATOR = new Creator<Semantics>() {
                @Override
                public Semantics createFromParcel(Parcel source) {
                    return new Semantics(source);
                }

                @Override
                public Semantics[] newArray(int size) {
                    return new Semantics[size];
                }
            };
        }
    }

    //----------------------------------------------------------------------------------------------
    // Helpers
    //----------------------------------------------------------------------------------------------
    class Helpers {
        /**
         * Compared with URI strings to recognise the default space in updateCategoryLists and
         * standard definitions in Group.Edit.appendDefinitions.
         */
        public static final String DEFAULT = "DEFAULT";
        /**
         * Shared static reference through which the Edit objects and updateCategoryLists reach the
         * backend and the default space.
         */
        public static MeasurableParametersDataSource instance;

        public static SemanticSpecifier convertNotesFavoriteSemanticsToSemanticSpecifier(NoteFavorite.Semantics semantics) {
            // Maps each Semantics type to its source URI and carries the id as the entity;
            // switching on a null type throws a NullPointerException.
            switch (semantics.type) {
                case SNOMED:
                    return new SemanticSpecifier(URIs.URI_SNOMED_COMPONENT_URI, semantics.id);
                case ICD9:
                    return new SemanticSpecifier(URIs.URI_ICD9_TERM_URI, semantics.id);
                case ICD10:
                    return new SemanticSpecifier(URIs.URI_ICD10_TERM_URI, semantics.id);
                case CYRENIX_MEDS_V1:
                    return new SemanticSpecifier(URIs.URI_CYRENIX_MEDICATIONS_BASE_URI, semantics.id);
                default:
                    return null;
            }
        }

        public static List<SemanticSpecifier> convertNotesFavoriteSemanticsListToSemanticSpecifiersList(List<NoteFavorite.Semantics> semanticsList) {
            // Null or empty input gives null rather than an empty list; entries that map to null
            // are skipped, so the output can be shorter than the input.
            if (semanticsList != null && !semanticsList.isEmpty()) {
                List<SemanticSpecifier> specifiers = new ArrayList<>(semanticsList.size());
                for (NoteFavorite.Semantics semantics : semanticsList) {
                    SemanticSpecifier specifier = convertNotesFavoriteSemanticsToSemanticSpecifier(semantics);
                    if (specifier != null) {
                        specifiers.add(specifier);
                    }
                }
                return specifiers;
            }
            return null;
        }

        public static NoteFavorite.Semantics convertSemanticSpecifierToNotesFavoriteSemantics(SemanticSpecifier specifier) {
            // Inverse of the forward mapping, testing the source URI against each known one in
            // turn; an unknown source yields null.
            if (URIs.URI_SNOMED_COMPONENT_URI.equals(specifier.sourceUri)) {
                return new NoteFavorite.Semantics(NoteFavorite.Semantics.Type.SNOMED, specifier.entity);
            }
            if (URIs.URI_ICD9_TERM_URI.equals(specifier.sourceUri)) {
                return new NoteFavorite.Semantics(NoteFavorite.Semantics.Type.ICD9, specifier.entity);
            }
            if (URIs.URI_ICD10_TERM_URI.equals(specifier.sourceUri)) {
                return new NoteFavorite.Semantics(NoteFavorite.Semantics.Type.ICD10, specifier.entity);
            }
            if (URIs.URI_CYRENIX_MEDICATIONS_BASE_URI.equals(specifier.sourceUri)) {
                return new NoteFavorite.Semantics(NoteFavorite.Semantics.Type.CYRENIX_MEDS_V1, specifier.entity);
            }
            return null;
        }

        public static List<NoteFavorite.Semantics> convertSemanticSpecifiersListToNotesFavoriteSemanticsList(List<SemanticSpecifier> specifiers) {
            // Same null-for-empty rule and skipping of unmapped entries as the forward list
            // conversion.
            if (specifiers != null && !specifiers.isEmpty()) {
                List<NoteFavorite.Semantics> semanticsList = new ArrayList<>(specifiers.size());
                for (SemanticSpecifier specifier : specifiers) {
                    NoteFavorite.Semantics semantics = convertSemanticSpecifierToNotesFavoriteSemantics(specifier);
                    if (semantics != null) {
                        semanticsList.add(semantics);
                    }
                }
                return semanticsList;
            }
            return null;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Named Value
    //----------------------------------------------------------------------------------------------
    class NamedValue extends ParameterNamedValue.Default {

        /**
         * Thin subclass that gives Definition a parcelable named value with private setters.
         */
        public NamedValue(Uri uri, String label, String abbreviation, BigDecimal defaultValue) {
            super(uri, label, abbreviation, defaultValue);
        }

        public NamedValue(ParameterNamedValue namedValue) {
            this(namedValue.getUri(), namedValue.getLabel(), namedValue.getAbbreviation(), namedValue.getDefaultValue());
        }

        private NamedValue(Parcel in) {
            super(in);
        }

        public static final Creator<NamedValue> CREATOR = new Creator<NamedValue>() {
            @Override
            public NamedValue createFromParcel(Parcel in) {
                return new NamedValue(in);
            }

            @Override
            public NamedValue[] newArray(int size) {
                return new NamedValue[size];
            }
        };

        /**
         * These private setters are reachable from Definition.Edit because both are nested in this
         * interface; of the three, only setLabel is called in this file.
         */
        private ParameterNamedValue.Default setLabel(String label) {
            this.label = label;
            return this;
        }

        private ParameterNamedValue.Default setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
            return this;
        }

        private ParameterNamedValue.Default setDefaultValue(BigDecimal defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Value Def
    //----------------------------------------------------------------------------------------------
    class ValueDef extends ParameterValueDef.Default {
        public ValueDef(String pattern,
                        BigDecimal minValue,
                        BigDecimal maxValue,
                        BigDecimal defaultValue,
                        BigDecimal incrementValue,
                        UnitCode uomCode,
                        String uomDescription,
                        BigDecimal uomScale) {
            super(pattern, minValue, maxValue, defaultValue, incrementValue, uomCode, uomDescription, uomScale);
        }

        /**
         * Copies every field of any ParameterValueDef; Definition's copy constructor uses it.
         */
        public ValueDef(ParameterValueDef parameterValueDef) {
            this(parameterValueDef.getPattern(),
                 parameterValueDef.getMinValue(),
                 parameterValueDef.getMaxValue(),
                 parameterValueDef.getDefaultValue(),
                 parameterValueDef.getIncrementValue(),
                 parameterValueDef.getUOMCode(),
                 parameterValueDef.getUOMDescription(),
                 parameterValueDef.getUOMScale());
        }

        private ValueDef(Parcel in) {
            super(in);
        }

        /**
         * Package-private setters used by the Definition.Edit constraint methods after they have
         * checked the new value against the others.
         */
        ValueDef setPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        ValueDef setMinValue(BigDecimal minValue) {
            this.minValue = minValue;
            return this;
        }

        ValueDef setMaxValue(BigDecimal maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        ValueDef setDefaultValue(BigDecimal defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        ValueDef setIncrementValue(BigDecimal incrementValue) {
            this.incrementValue = incrementValue;
            return this;
        }

        ValueDef setUomCode(UnitCode uomCode) {
            this.uomCode = uomCode;
            return this;
        }

        ValueDef setUomDescription(String uomDescription) {
            this.uomDescription = uomDescription;
            return this;
        }

        ValueDef setUomScale(BigDecimal uomScale) {
            this.uomScale = uomScale;
            return this;
        }

        public static final Creator<ValueDef> CREATOR = new Creator<ValueDef>() {
            @Override
            public ValueDef createFromParcel(Parcel in) {
                return new ValueDef(in);
            }

            @Override
            public ValueDef[] newArray(int size) {
                return new ValueDef[size];
            }
        };
    }

    //----------------------------------------------------------------------------------------------
    // Definition Set
    //----------------------------------------------------------------------------------------------
    class DefinitionSet implements Parcelable {
        /**
         * Plain id and label pair; the Parcel constructor reads the int and then the string, the
         * order writeToParcel writes them.
         */
        public final int id;
        public final String label;

        public DefinitionSet(int id, String label) {
            this.id = id;
            this.label = label;
        }

        private DefinitionSet(Parcel in) {
            this.id = in.readInt();
            this.label = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.label);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DefinitionSet> CREATOR = new Creator<DefinitionSet>() {
            @Override
            public DefinitionSet createFromParcel(Parcel in) {
                return new DefinitionSet(in);
            }

            @Override
            public DefinitionSet[] newArray(int size) {
                return new DefinitionSet[size];
            }
        };
    }

    List<DefinitionSet> getDefinitionSets();
}
