/*
 * Builds the ordered list of forms and note categories a practitioner can choose from for an EHR
 * metadata asset, narrowed by optional filters. findAllParameterComponents flattens a form layout
 * into its parameter components. resolveEHRFormList first matches the requested note categories
 * and parameter groups against the category space. It then takes asset forms, either through a
 * form bound to a single group or through explicit URIs. When no URIs are targeted, it adds
 * simple-form entries, or builds entries from every category as a last resort. Each entry carries
 * a sequence for the final sort, and any entry matching the requested category is passed to
 * returnFormReceiver as it is built.
 */
@file:JvmName("EHRFormHelpers")

package com.cyrenix.app.viewmodels.helpers.practitioner

import android.net.Uri

import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters
import com.valvovex.apps.android.cyrenix.common.models.INotes
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.common.models.EHRForm
import com.cyrenix.common.models.EHRFormLayout
import com.cyrenix.common.models.EHRFormLayoutGridComponent
import com.cyrenix.common.models.EHRFormLayoutParameterComponent

/**
 * Top-level parameter components and those sitting directly in grid cells are collected in layout
 * order; other cell types and other component kinds contribute nothing.
 */
fun EHRForm.findAllParameterComponents() = layout.components.flatMap { component ->
    when(component){
        is EHRFormLayoutParameterComponent -> listOf(component)
        is EHRFormLayoutGridComponent -> {
            component.rows.flatMap { gridRow ->
                gridRow.cells.filterIsInstance<EHRFormLayoutParameterComponent>()
            }
        }
        else -> emptyList()
    }
}



fun resolveEHRFormList(
    asset: EHRMetadataAsset,
    categorySpace: MeasurableParametersDataSource.CategorySpace,
    notes: INotes? = null,
    measurableParameters: IMeasurableParameters? = null,
    noteCategoryList: List<NoteCategory>? = null,
    mpGroupList: List<IMeasurableParameters.Group>? = null,
    ehrEntryCategories: Array<IEHRCompositionEntry.Category>? = null,
    formUriList: List<Uri>? = null,
    returnFormForCategoryUri: Uri? = null,
    returnFormForCategoryKey: String? = null,
    returnFormReceiver: ((EHRFormOrNoteCategory) -> Unit)? = null,
) : List<EHRFormOrNoteCategory>{

    // Each requested note category maps to the first note category in the space that shares its
    // uri, key, typeUri, or whose standardUri equals its defaultTypeUri; requests with no match
    // are dropped, so this list can be shorter than the input.
    val filteredNoteCategories = noteCategoryList?.mapNotNull{ c ->
        categorySpace.allCategories.firstOrNull {
            it.isNoteCategory && (it.uri == c.uri
                    || (c.key != null && it.key == c.key)
                    || (c.typeUri != null && it.typeUri == c.typeUri)
                    || (c.defaultTypeUri != null && it.standardUri == c.defaultTypeUri))
        }
    }

    // Groups resolve the same way, except that standardUri is compared with the request's
    // standardUri.
    val filteredMPGroups = mpGroupList?.mapNotNull { g ->
        categorySpace.allCategories.firstOrNull {
            it.isGroup && (it.uri == g.uri
                    || (g.key != null && it.key == g.key)
                    || (g.typeUri != null && it.typeUri == g.typeUri)
                    || (g.standardUri != null && it.standardUri == g.standardUri))
        }
    }

    // A dedicated form is only looked up when exactly one group resolved; with zero or several,
    // this stays null and formUriList is used.
    val filteredMPGroup = if(filteredMPGroups != null && filteredMPGroups.size == 1){
        filteredMPGroups
    }else null

    // A single selected group may be bound to a dedicated form that launches for it
    val targetFormList = filteredMPGroup?.let{
        // The first asset form whose launchesForCategories contains the group's uri, typeUri or
        // standardUri replaces formUriList with its own URI; without such a form, formUriList is
        // used as given.
        asset.forms?.firstOrNull { f ->
            f.launchesForCategories?.any { l ->
                l == filteredMPGroup.first().uri
                        || l == filteredMPGroup.first().typeUri
                        || filteredMPGroup.first().standardUri == l
            } == true
        }
    }?.let { listOf(it.uri) } ?: formUriList

    // With target URIs, only forms whose uri is listed are kept. Without them, all asset forms are
    // kept when no category, group or entry-category filter was passed, and none otherwise. Each
    // form keeps its own sequence for sorting.
    val ehrFormList = asset.forms
        ?.filter { targetFormList.let { f ->
            if(f.isNullOrEmpty()) (filteredNoteCategories.isNullOrEmpty() && filteredMPGroups.isNullOrEmpty() && ehrEntryCategories.isNullOrEmpty())
            else f.contains(it.uri)
        } }
        ?.mapTo(mutableListOf()){ f -> EHRFormOrNoteCategory(f) to f.sequence}
        ?: mutableListOf()


    // Simple-form and fallback entries are only built when no form URIs were targeted.
    if(targetFormList.isNullOrEmpty()) {
        val simpleFormList = asset.useSimpleFormForCategories?.mapTo(mutableListOf()) { c -> c.uri to c.sequence }
            ?.let { simpleFormCategoriesList ->

                // Selected categories without a simple form entry are appended after it
                if(filteredNoteCategories != null || filteredMPGroups != null) {
                    // Simple-form categories that the space cannot resolve are left out here, so
                    // selected categories are compared only with known ones.
                    val allowedSimpleFormCategories = simpleFormCategoriesList
                        .mapNotNull { sc-> categorySpace.getCategory(sc.first) }
                    filteredNoteCategories?.filterNot { c -> allowedSimpleFormCategories.contains(c) }?.forEach { c ->
                        val categoryIndex = categorySpace.allCategories.indexOf(c)
                        // The sequence is the category's index in allCategories plus one; for
                        // example, a category at index 4 sorts with sequence 5.
                        simpleFormCategoriesList.add(c.uri to (categoryIndex + 1))
                    }
                    // Groups are matched against the space again before exclusion; here key and
                    // typeUri are compared directly and standardUri only when set.
                    filteredMPGroups?.mapNotNull {g ->
                        categorySpace.allCategories.firstOrNull {
                            it.isGroup && (it.uri == g.uri
                                    || it.key == g.key
                                    || it.typeUri == g.typeUri
                                    || (it.standardUri != null && it.standardUri == g.standardUri))
                        }
                    }?.filterNot { c -> allowedSimpleFormCategories.contains(c) }?.forEach { c ->
                        val categoryIndex = categorySpace.allCategories.indexOf(c)
                        simpleFormCategoriesList.add(c.uri to (categoryIndex + 1))
                    }
                }

                // Each entry is resolved first as an active group, then as an active note
                // category; an entry that is unknown or inactive under both yields nothing.
                simpleFormCategoriesList.mapNotNull { c ->
                    val mpGroup = categorySpace.getGroup(c.first)?.let { g ->
                        if(g.isInactive) null else g
                    }?.let { group ->
                        if (filteredMPGroups.isNullOrEmpty()){
                            // With no group filter, groups are dropped whenever a note-category
                            // filter exists, or else kept by ehrEntryCategories if that is given;
                            // with a group filter, only the filtered group URIs pass.
                            if(filteredNoteCategories.isNullOrEmpty() != true) null
                            else if(ehrEntryCategories.isNullOrEmpty()) group
                            else group.takeIf { g -> ehrEntryCategories.contains(g.ehrEntryCategory) }
                        }else group.takeIf {g -> filteredMPGroups.map { it.uri }.contains(g.uri) }
                    }
                    if (mpGroup != null) {
                        // The synthesized form's layout holds only this parameter group, and it
                        // takes the simple-form sequence.
                        val item = EHRForm(
                            uri = mpGroup.uri,
                            name = mpGroup.displayName,
                            layout = EHRFormLayout { addParameterGroup(uri = mpGroup.uri.toString()) },
                            ehrEntryCategory = mpGroup.ehrEntryCategory,
                            sequence = c.second,
                        ).let{ f ->
                            EHRFormOrNoteCategory(f) to c.second
                        }

                        // The receiver gets the entry before sorting and runs for every entry that
                        // matches, so it may be called more than once; here the key is compared
                        // with the group's name.
                        if (returnFormForCategoryUri == mpGroup.uri
                            || returnFormForCategoryUri == mpGroup.typeUri
                            || (mpGroup.defaultTypeUri != null && returnFormForCategoryUri == mpGroup.defaultTypeUri)
                            || returnFormForCategoryKey == mpGroup.name
                        ) {
                            returnFormReceiver?.invoke(item.first)
                        }

                        item
                    } else {
                        val noteCategory = categorySpace.getNoteCategory(c.first)?.let { c -> if(c.isInactive) null else c}
                            ?.let { noteCategory ->
                                if(filteredNoteCategories.isNullOrEmpty()){
                                    // Mirrors the group rule: note categories are dropped when
                                    // only a group filter exists.
                                    if(filteredMPGroups.isNullOrEmpty() != true) null
                                    else if(ehrEntryCategories.isNullOrEmpty()) noteCategory
                                    else noteCategory.takeIf {c -> ehrEntryCategories.contains(c.ehrEntryCategory) }
                                }else noteCategory.takeIf { c -> filteredNoteCategories.map { it.uri }.contains(c.uri) }
                            }
                        if(noteCategory != null){
                            val item = EHRFormOrNoteCategory(noteCategory) to c.second

                            if (returnFormForCategoryUri == noteCategory.uri
                                || returnFormForCategoryUri == noteCategory.typeUri
                                || (noteCategory.defaultTypeUri != null && returnFormForCategoryUri == noteCategory.defaultTypeUri)
                                || returnFormForCategoryKey == noteCategory.key
                            ) {
                                returnFormReceiver?.invoke(item.first)
                            }

                            item
                        }else null
                    }
                }
            }

        // Simple-form entries are appended to the forms kept above. The fallback runs only when
        // the asset has no simple-form list and no forms were kept.
        if (simpleFormList != null) {
            ehrFormList.addAll(simpleFormList)
        } else if (ehrFormList.isEmpty()){
            // Without simple forms or matching forms, every usable category becomes an entry
            ehrFormList.addAll(
                categorySpace.allCategories
                    .filter {
                        // Inactive categories stay only if the passed notes or measurable
                        // parameters still hold one under that key; with those arguments null,
                        // inactive categories are dropped.
                        !(it.isInactive && (
                                if(it.isNoteCategory){
                                    notes?.getCategory(it.key) == null
                                }else {
                                    measurableParameters?.getGroup<IMeasurableParameters.Group>(it.key) == null
                                }
                                ))
                    }
                    .filter{
                        // With no category or group filter, categories are kept by entry category,
                        // or all of them when none is given; otherwise a category passes only if
                        // it is in the matching filtered list.
                        if(filteredNoteCategories.isNullOrEmpty() && filteredMPGroups.isNullOrEmpty()){
                            if(ehrEntryCategories.isNullOrEmpty()) true
                            else ehrEntryCategories.contains(it.ehrEntryCategory)
                        }else if(it.isNoteCategory && !filteredNoteCategories.isNullOrEmpty()){
                            filteredNoteCategories.contains(it)
                        }else it.isGroup && !filteredMPGroups.isNullOrEmpty()
                                && filteredMPGroups.contains(it)
                    }
                    .mapIndexed { index, category ->
                        val item = (if(category.isNoteCategory){
                            // Note categories are returned as they are rather than wrapped in a
                            // synthesized form.
                            EHRFormOrNoteCategory(category.asNoteCategory())
                        }else{
                            // The index counts only categories kept by the filters, so the third
                            // kept category gets sequence 2 both in the form and in the sort key.
                            EHRForm(
                                uri = category.uri,
                                name = category.label,
                                layout = EHRFormLayout { addParameterGroup(uri = category.uri.toString()) },
                                ehrEntryCategory = category.ehrEntryCategory,
                                sequence = index,
                            ).let { f -> EHRFormOrNoteCategory(f) }
                        }) to index

                        // In the fallback only uri and key are compared, not typeUri or
                        // defaultTypeUri.
                        if(returnFormForCategoryUri == category.uri
                            || returnFormForCategoryKey == category.key ){
                            returnFormReceiver?.invoke(item.first)
                        }

                        item
                    }
            )
        }
    }

    // Entries sort by ascending sequence, with a null sequence last; sortedBy is stable, so ties
    // keep the order in which they were added.
    return ehrFormList
        .sortedBy { it.second ?: Int.MAX_VALUE }
        .map { it.first }
}
