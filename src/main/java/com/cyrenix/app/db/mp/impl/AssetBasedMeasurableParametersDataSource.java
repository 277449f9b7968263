/*
 * Serves measurable-parameter definitions, groups and note categories for one medical business
 * from an in-memory metadata asset. The constructor builds every lookup once. It wraps and indexes
 * definitions by URI and by key, label or abbreviation. It then sorts categories by sequence and
 * splits them into groups, which collect their definitions, and note categories, registering both
 * in one CategorySpace. Query methods compare the requested medical-business URI with the one
 * given at construction and answer from these indexes only on a match. The one mutable state is a
 * map of EHR form tags that saveEHRFormTags writes and fetchEHRFormTags reads under the same
 * composed key.
 */
package com.cyrenix.app.db.mp.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.javatuples.Pair;

/**
 * Every collection built in the constructor is wrapped unmodifiable and never rebuilt, so a
 * different asset or medical business needs a new instance.
 */
public class AssetBasedMeasurableParametersDataSource implements MeasurableParametersDataSource {

    /**
     * Kept so getAllDefinitionsForMedicalBusiness can test the asset's raw definition list for
     * emptiness.
     */
    private final EHRMetadataAsset ehrMetadataAsset;
    /**
     * The only medical business this source answers for; most lookups return null, an empty list
     * or an empty CategorySpace for any other URI.
     */
    private final Uri medicalBusinessUri;
    /**
     * Holds definitions in the order of the asset's parameterDefinitions; groups collect their
     * members from this order.
     */
    private final List<Definition> allDefinitions;
    /**
     * Keyed by Definition.getUri(). If two definitions share a URI, the later one replaces the
     * earlier here, while both stay in allDefinitions.
     */
    private final Map<Uri, Definition> allDefinitionsByUri;
    /**
     * Keys, labels and abbreviations share one namespace, and the definition put last wins on a
     * clash. For example, if definition A has label "HR" and a later definition B has key "HR",
     * looking up "HR" returns B.
     */
    private final Map<String, Definition> allDefinitionsByKeyLabelOrAbbr;
    private final List<Group> allGroups;
    private final Map<Uri, Group> groupsByUri;
    private final List<NoteCategory> allNoteCategories;
    private final Map<Uri, NoteCategory> noteCategoriesByUri;
    /**
     * Receives groups and note categories in the sorted category order, so its contents follow
     * category sequence.
     */
    private final CategorySpace categorySpace;

    /**
     * Plain HashMap written from Completable actions and read at fetch time. Keys are the
     * definition, medical-business and form URIs joined with '/'.
     */
    private final Map<String, List<String>> savedEHRFormTags = new HashMap<>();

    public AssetBasedMeasurableParametersDataSource(EHRMetadataAsset ehrMetadataAsset, Uri medicalBusinessUri) {
        this.ehrMetadataAsset = ehrMetadataAsset;
        this.medicalBusinessUri = medicalBusinessUri;

        // Presized to the asset's definition count, since each parameter definition yields exactly
        // one Definition.
        List<Definition> definitions = new ArrayList<>(ehrMetadataAsset.parameterDefinitions.size());
        Map<Uri, Definition> definitionsByUri = new HashMap<>();
        Map<String, Definition> definitionsByKeyLabelOrAbbr = new HashMap<>();
        for (ParameterDefinition parameterDefinition : ehrMetadataAsset.parameterDefinitions) {
            Definition definition = new Definition(parameterDefinition, medicalBusinessUri);
            definitions.add(definition);
            definitionsByUri.put(definition.getUri(), definition);
            // The key is always indexed. Label and abbreviation are added only when non-null, so a
            // null never becomes a lookup key.
            definitionsByKeyLabelOrAbbr.put(definition.getKey(), definition);
            if (definition.getLabel() != null) {
                definitionsByKeyLabelOrAbbr.put(definition.getLabel(), definition);
            }
            if (definition.getAbbreviation() != null) {
                definitionsByKeyLabelOrAbbr.put(definition.getAbbreviation(), definition);
            }
        }
        allDefinitions = Collections.unmodifiableList(definitions);
        allDefinitionsByUri = Collections.unmodifiableMap(definitionsByUri);
        allDefinitionsByKeyLabelOrAbbr = Collections.unmodifiableMap(definitionsByKeyLabelOrAbbr);

        List<Group> groups = new ArrayList<>();
        Map<Uri, Group> groupsByUri = new HashMap<>();
        List<NoteCategory> noteCategories = new ArrayList<>();
        Map<Uri, NoteCategory> noteCategoriesByUri = new HashMap<>();
        categorySpace = new CategorySpace(medicalBusinessUri);
        // With sequences 3, null and 1, the comparator orders them 1, 3, then the null one,
        // because a null sequence compares as Integer.MAX_VALUE.
        List<EHRMetadataAsset.Category> sortedCategories = Utils.newListIfNull(ehrMetadataAsset.categories);
        // Categories without a sequence are placed last
        Collections.sort(sortedCategories, (o1, o2) -> Utils.defaultValue(o1.sequence, Integer.MAX_VALUE).compareTo(Utils.defaultValue(o2.sequence, Integer.MAX_VALUE)));
        // Each category becomes either a Group or a NoteCategory, never both. Which one is decided
        // by the isMPGroup flag.
        for (EHRMetadataAsset.Category category : sortedCategories) {
            // A missing isMPGroup counts as false, so categories without the flag become note
            // categories.
            if (Utils.defaultValue(category.isMPGroup, false)) {
                List<Definition> definitionsForGroup = new ArrayList<>();
                // Linear scan per group that matches a definition's group URI against the category
                // URI. Definitions with no group, or with a group URI that names no MP-group
                // category, end up in no Group.
                for (Definition d : allDefinitions) {
                    if (d.getGroup() != null && d.getGroup().getUri().equals(category.uri)) {
                        definitionsForGroup.add(d);
                    }
                }
                // Inactive is passed as true when the category is inactive and as null otherwise,
                // never as false.
                Group group = new Group(category.uri,
                                        category.key,
                                        category.label,
                                        category.inactive ? true : null,
                            category.typeUri,
                            category.defaultTypeUri,
                            category.ehrEntryCategory,
                                        definitionsForGroup,
                                        medicalBusinessUri);
                groups.add(group);
                groupsByUri.put(group.getUri(), group);
                // Groups are registered after being fully built with their definitions, so the
                // CategorySpace sees complete members.
                categorySpace.addGroup(group);
            } else {
                // Non-group categories are wrapped whole from the asset category rather than field
                // by field like groups.
                NoteCategory noteCategory = new NoteCategory(category, medicalBusinessUri);
                noteCategories.add(noteCategory);
                noteCategoriesByUri.put(noteCategory.uri, noteCategory);
                categorySpace.addNoteCategory(noteCategory);
            }
        }
        // The working collections are published only after the loop, as unmodifiable views, so
        // callers never see a half-filled index.
        allGroups = Collections.unmodifiableList(groups);
        this.groupsByUri = Collections.unmodifiableMap(groupsByUri);
        allNoteCategories = Collections.unmodifiableList(noteCategories);
        this.noteCategoriesByUri = Collections.unmodifiableMap(noteCategoriesByUri);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public Implementation implementation() {
        return null;
    }

    @Override
    public List<Definition> getAllAvailableDefinitionsForMedicalBusiness(Uri medicalBusiness) {
        return null;
    }

    @Override
    public List<Definition> getAllDefinitionsForMedicalBusiness(Uri medicalBusiness, boolean includeInactive, boolean includeNotInGroup) {
        // Falls through to an empty list, not null, when the medical business differs or the
        // asset's definition list is empty.
        if (medicalBusinessUri.equals(medicalBusiness) && !Utils.isEmptyList(ehrMetadataAsset.parameterDefinitions)) {
            if (!includeNotInGroup) {
                return allDefinitions;
            } else {
                List<Definition> result = new ArrayList<>(allDefinitions.size());
                for (Definition definition : allDefinitions) {
                    if (definition.getGroup() != null) {
                        result.add(definition);
                    }
                }
                // The filtered copy is wrapped unmodifiable to match the shared list returned on
                // the other branch.
                return Collections.unmodifiableList(result);
            }
        }
        return Collections.emptyList();
    }

    @Override
    public Single<CategorySpace> getCategorySpaceForMedicalBusiness(Uri medicalBusiness) {
        // A mismatched business gets a fresh empty CategorySpace rather than null, unlike the
        // group lookups below.
        if (!medicalBusinessUri.equals(medicalBusiness)) {
            return Single.just(new CategorySpace(medicalBusiness));
        }
        return Single.just(categorySpace);
    }

    @Override
    public List<Group> getGroupsForMedicalBusiness(Uri medicalBusiness) {
        if (!medicalBusinessUri.equals(medicalBusiness)) {
            // Returns null, not an empty list, for another medical business; callers must check
            // for null.
            return null;
        }
        return allGroups;
    }

    @Override
    public Group getGroupDetails(Uri groupUri, Uri medicalBusiness) {
        if (!medicalBusinessUri.equals(medicalBusiness)) {
            return null;
        }
        // Also null when the business matches but no MP-group category had this URI.
        return groupsByUri.get(groupUri);
    }

    @Override
    public Group getGroupDetailsForMedicalBusinessByNameOrDisplayName(String typeNameOrLabel, Uri medicalBusiness) {
        return null;
    }




    @Override
    public List<String> getAllDefinitionNames(Uri medicalBusiness) {
        return null;
    }

    @Override
    public Maybe<NoteFavorite> getNoteFavorite(Uri noteCategoryUri, Uri noteFavoriteUri) {
        return null;
    }

    @Override
    public Single<List<String>> getNoteFavoriteTags(NoteFavorite noteFavorite) {
        return null;
    }

    @Override
    public Single<List<NoteFavorite.Semantics>> getNoteFavoriteSemantics(NoteFavorite noteFavorite) {
        return null;
    }

    @Override
    public Single<Optional<NoteFavorite>> addNoteFavorite(NoteCategory noteCategory,
                                                          Note note,
                                                          List<NoteFavorite.Semantics> semantics) {
        return null;
    }

    @Override
    public Definition createDefinition(
            ParameterDefinition.Type type,
            String key,
            String label,
            String abbreviation,
            Bitmap icon,
            String iconName,
            String groupName,
            boolean onlyInGroup,
            boolean onlyNotInGroup,
            String typeName,
            List<NamedValue> namedValues,
            List<String> tags,
            boolean allowsMultipleValues,
            ParameterDefinition.PredefinedStringsDisplayMode displayMode,
            boolean hideResultHistory,
            UnitCode unit,
            String unitReference,
            BigDecimal minimumAllowed,
            BigDecimal maximumAllowed,
            BigDecimal referenceMin,
            BigDecimal referenceMax,
            ParameterDefinition.RoundingPreference roundingPreference,
            Integer fractionDigits,
            List<String> suggestedValues,
            Uri medicalBusinessUri) {
        return null;
    }

    @Override
    public Single<Collection<NoteFavorite>> getBillableNoteFavorites(Uri medicalBusiness) {
        return null;
    }

    @Override
    public Single<List<EHRMetadataAsset.Category>> getAllCategoriesForSerialization(Uri medicalBusinessUri) {
        return null;
    }

    @Override
    public Single<List<Definition>> getAllDefinitionsForSerialization(Uri medicalBusinessUri) {
        return null;
    }

    @Override
    public Single<List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite>> getAllNoteFavoritesForSerialization(Uri medicalBusinessUri) {
        return null;
    }

    /**
     * Nothing is stored until the returned Completable is subscribed, because both the key and the
     * put run inside the action.
     */
    @Override
    public Completable saveEHRFormTags(Uri definitionUri, Uri medicalBusinessUri, Uri formUri, List<String> tags) {
        return Completable.fromAction(() -> {
            // Definition "a", business "b" and form "c" give the key "a/b/c". A later save with
            // the same three URIs replaces the stored list.
            String key = definitionUri.toString() + '/' + medicalBusinessUri.toString() + '/' + formUri.toString();
            // Stores the caller's list reference, so later changes the caller makes to that list
            // show up in fetches.
            savedEHRFormTags.put(key, tags);
        });
    }

    @Override
    public NoteFavoritesQuery createNoteFavoritesQueryController(Uri medicalBusinessUri,
                                                                 Uri noteCategoryUri,
                                                                 Uri ehrFormUri,
                                                                 List<String> ehrEntryCategoryFilters,
                                                                 SortBy sort,
                                                                 String search) {
        return null;
    }

    @Override
    public NoteFavoritesTagsQuery createNoteFavoritesTagsQuery(Uri mbUri,
                                                               Uri ehrFormUri,
                                                               Uri ncUri,
                                                               String filterByName,
                                                               SortBy sortBy,
                                                               MeasurableParametersDataSource.SortBy sortTagsBy) {
        return null;
    }

    @Override
    public Single<Pair<List<NoteFavorite>, List<String>>> queryNoteFavorites(Uri mbUri,
                                                                             Uri ehrFormUri,
                                                                             Uri ncUri,
                                                                             List<String> selectedTags,
                                                                             SortBy sort,
                                                                             String text) {
        return null;
    }

    @Override
    public List<String> getAllTags(Uri mbUri) {
        return null;
    }

    /**
     * Returns null; the space built from the asset is reached only through
     * getCategorySpaceForMedicalBusiness with the matching URI.
     */
    @Override
    public CategorySpace getDefaultCategorySpace() {
        return null;
    }

    @Override
    public boolean isStandardCategory(Uri categoryUri) {
        return false;
    }

    @Override
    public List<Definition> getDefinitionsForMedicalBusiness(Uri mbUri) {
        return null;
    }

    @Override
    public List<Definition> getDefinitionsForTags(List<String> tags, Uri mbUri) {
        return null;
    }

    @Override
    public List<Definition> getDefinitionsForKeys(List<String> keys, Uri mbUri) {
        return null;
    }

    @Override
    public List<Definition> searchDefinitions(Integer groupUid, boolean neglectGroup, String filter, Uri mbUri) {
        return null;
    }

    @Override
    public Definition getDefinition(Uri definitionUri, Uri mbUri) {
        // Null both for another medical business and for an unknown definition URI.
        if (!medicalBusinessUri.equals(mbUri)) {
            return null;
        }
        return allDefinitionsByUri.get(definitionUri);
    }

    @Override
    public Definition getDefinitionByKeyLabelOrAbbr(String keyLabelOrAbbr, Uri mbUri) {
        if (!medicalBusinessUri.equals(mbUri)) {
            return null;
        }
        // Exact, case-sensitive String lookup in the shared key/label/abbreviation index, so a
        // clash resolves to the last definition indexed.
        return allDefinitionsByKeyLabelOrAbbr.get(keyLabelOrAbbr);
    }

    @Override
    public Definition getDefinitionForStandardDefinition(Uri standardDefinitionUri, Uri mbUri) {
        return null;
    }

    @Override
    public List<DefinitionSet> getDefinitionSets() {
        return null;
    }

    @Override
    public Observable<DatabasesSynchronizer.Event> syncCategories(List<EHRMetadataAsset.Category> categories, Uri mbUri) {
        return null;
    }

    @Override
    public Observable<DatabasesSynchronizer.Event> syncDefinitions(List<? extends ParameterDefinition> definitions, Uri mbUri) {
        return null;
    }

    @Override
    public Observable<DatabasesSynchronizer.Event> syncNoteFavorites(List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite> favorites, Uri mbUri, Uri ehrFormUri) {
        return null;
    }

    @Override
    public Observable<DatabasesSynchronizer.Event> syncDefinitionTagSequences(Map<String, List<EHRMetadataAsset.TagAndSequence>> tagSequences, Uri mbUri) {
        return null;
    }



    @Override
    public Single<Map<String, List<EHRMetadataAsset.TagAndSequence>>> getAllDefinitionTagSequencesForSerialization(Uri mbUri) {
        return null;
    }

    /**
     * Unlike the other lookups, this ignores the medical business and reads allDefinitionsByUri
     * directly.
     */
    @Override
    public List<String> getTagsForDefinitions(Collection<Uri> definitionUris) {
        // A HashSet removes duplicates when several definitions carry the same tag.
        Set<String> tags = new HashSet<>();
        for (Uri uri : definitionUris) {
            Definition definition = allDefinitionsByUri.get(uri);
            if (definition == null) {
                // URIs with no known definition are skipped silently. An empty or all-unknown
                // input yields an empty list.
                continue;
            }
            tags.addAll(definition.getTags());
        }
        ArrayList<String> result = new ArrayList<>(tags);
        // Sorted in natural String order. Tags {"b","a"} and {"a","c"} give [a, b, c].
        Collections.sort(result);
        return Collections.unmodifiableList(result);
    }

    @Override
    public List<String> getTagsForDefinitionsInGroup(Uri definitionUri, Uri groupUri) {
        return null;
    }

    @Override
    public List<EHRMetadataAsset.TagAndSequence> getDefinitionTagSequencesForGroup(Uri definitionUri, Uri groupUri) {
        return null;
    }

    @Override
    public void updateDefinitionTagSequencesForGroup(Uri definitionUri, List<EHRMetadataAsset.TagAndSequence> tagSequences, Uri groupUri) {

    }

    /**
     * Reads the map when this method is called, not at subscription, since Single.just takes an
     * already computed value. A save subscribed after this call is not reflected in the returned
     * Single.
     */
    @Override
    public Single<List<String>> fetchEHRFormTags(Uri definitionUri, Uri mbUri, Uri formUri) {
        // Must be built exactly as in saveEHRFormTags, or saved tags are never found.
        String key = definitionUri.toString() + '/' + mbUri.toString() + '/' + formUri.toString();
        // An absent key gives null from the map, which is passed to Utils.emptyListIfNull before
        // wrapping.
        return Single.just(Utils.emptyListIfNull(savedEHRFormTags.get(key)));
    }

    @Override
    public Single<List<String>> queryNoteFavoritesTags(Uri mbUri,
                                                       Uri ehrFormUri,
                                                       Uri ncUri,
                                                       String filterByName,
                                                       SortBy sortBy) {
        return null;
    }
}
