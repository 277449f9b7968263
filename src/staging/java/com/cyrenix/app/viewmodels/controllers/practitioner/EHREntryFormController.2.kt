package com.cyrenix.app.viewmodels.controllers.practitioner

import android.graphics.Bitmap
import android.net.Uri
import com.valvovex.apps.android.cyrenix.helpers.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.common.models.EHRFormLayoutDividerComponent
import com.cyrenix.common.models.EHRFormLayoutEmptyComponent
import com.cyrenix.common.models.EHRFormLayoutGridComponent
import com.cyrenix.common.models.EHRFormLayoutImageComponent
import com.cyrenix.common.models.EHRFormLayoutParameterComponent
import com.cyrenix.common.models.EHRFormLayoutTextComponent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException

class EHREntryFormController : ViewControllerBase() {
    /**
     * Both maps must be assigned before any image component with useIconFrom is built, or reading
     * them throws UninitializedPropertyAccessException.
     */
    private lateinit var _allDefinitionsByKey: Map<String, MeasurableParametersDataSource.Definition>
    private lateinit var _allDefinitionsByUri: Map<Uri, MeasurableParametersDataSource.Definition>

    enum class Justification { LEFT, RIGHT, CENTER }

    // Meta elements

    // Shown in place of a component that could not be turned into a form element.
    inner class ErrorIndicatorFormElement(val errorMessage: CharSequence) : FormElement(
        config = FormElementBaseConfiguration()
    )

    // Layout elements

    inner class GridRow(val entries: Array<FormElement>) {
        val cellCount: Int get() = entries.size
    }

    inner class GridFormElement(
        id: Int,
        config: FormElementBaseConfiguration,
        val rows: Array<GridRow>,
        val cellCount: Int,
        internal val allElements: List<FormElement>,
    ) : FormElement(
        id = id,
        config = config
    ) {
        val rowCount: Int get() = rows.size
    }

    inner class DividerFormElement(config: FormElementBaseConfiguration) : FormElement(config = config)

    inner class PlaceholderFormElement(
        config: FormElementBaseConfiguration,
        containerId: Int?
    ) : FormElement(
        config = config,
        gridContainerId = containerId
    )

    private fun createDividerFormElement(
        component: EHRFormLayoutDividerComponent,
    ): DividerFormElement {
        val element = DividerFormElement(
            config = FormElementBaseConfiguration(
                key = component.scriptKey,
                visible = component.visible,
                triggerVisibilityCheckOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged),
                triggerVisibilityCheckOnSelection = component.triggerVisibilityCheckOnSelection
            )
        )
        /**
         * Each element is registered in _formDisposables so it is disposed together with the form.
         */
        _formDisposables.add(element)
        return element
    }

    @Throws(IOException::class)
    private fun createGridFormElement(
        component: EHRFormLayoutGridComponent,
    ): GridFormElement {
        // The id is taken before any cell is built so that every cell, padding included, can carry
        // it as its grid container id.
        val nextId = getNextFormElementId()
        // Throws NoSuchElementException when the grid has no rows, so a grid needs at least one
        // row. The width is the widest row: rows of 3, 1 and 2 cells give cellCount 3.
        val cellCount = component.rows.maxOf { it.cells.size }

        val allElements = ArrayList<FormElement>()
        val rows = component.rows
            .map { row ->
                row.cells
                    .map { cell ->
                        when (cell) {
                            is EHRFormLayoutEmptyComponent -> createPlaceholderFormElement(cell, nextId)
                            is EHRFormLayoutImageComponent -> createImageFormElement(cell, nextId)
                            is EHRFormLayoutTextComponent -> createTextFormElement(cell, nextId)
                            is EHRFormLayoutParameterComponent -> createParameterFormElement(cell, nextId)
                            else -> ErrorIndicatorFormElement("Grid cells do not support components of type '${cell::class.simpleName}'.")
                        }
                    }
                    // Pad short rows with placeholders up to the widest row
                    .let { cells ->
                        if (cells.size != cellCount)
                            // A row of 1 cell in a 3-wide grid gets 2 placeholders, so every
                            // GridRow ends up exactly cellCount wide.
                            cells + (0 until cellCount - cells.size)
                                .map { createPlaceholderFormElement(null, nextId) }
                        else
                            cells
                    }
                    .also {
                        // allElements holds every cell in row-major order, including padding
                        // placeholders.
                        it.forEach(allElements::add)
                    }
                    .toTypedArray()
                    .let { GridRow(it) }
            }
            .toTypedArray()
        val element = GridFormElement(
            id = nextId,
            config = FormElementBaseConfiguration(
                key = component.scriptKey,
                visible = component.visible,
                triggerVisibilityCheckOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged),
                triggerVisibilityCheckOnSelection = component.triggerVisibilityCheckOnSelection
            ),
            rows = rows,
            cellCount = cellCount,
            allElements = allElements
        )
        _formDisposables.add(element)
        return element
    }

    @Throws(IOException::class)
    private fun createImageFormElement(
        component: EHRFormLayoutImageComponent,
        containerId: Int? = null
    ): FormElement {
        // A data URI takes precedence over useIconFrom. If a data URI is present but cannot be
        // decoded, an error element is returned and the icon is never tried. The returns inside
        // these lambdas leave createImageFormElement itself.
        val imageBytes = component.dataURI?.let { dataURI ->
            val recovered = try {
                Utils.recoverBytesFromDataURI(dataURI)
            } catch (e: IOException) {
                return ErrorIndicatorFormElement("Image data could not be recovered from the data URI: ${e.message}.")
            }
            recovered
                ?: return ErrorIndicatorFormElement("Image data could not be recovered from the data URI.")
        }
            ?: component.useIconFrom?.let { key ->
                val definition = _allDefinitionsByKey[key]
                    ?: _allDefinitionsByUri[key.let(Uri::parse)]
                    ?: return ErrorIndicatorFormElement("Image \"useIconFrom\" attribute does not refer to a known parameter definition.")
                val icon = definition.icon
                    ?: return ErrorIndicatorFormElement("Image \"useIconFrom\" parameter does not have an icon.")
                Utils.compressBitmapToByteArray(icon, Bitmap.CompressFormat.PNG, 100)
            }
            ?: return ErrorIndicatorFormElement("Image element requires either a data URI (as text content) or a \"useIconFrom\" attribute.")

        // An unrecognised justify value yields an error element instead of a default
        // justification.
        val justification = resolveJustification(component.justify)
            ?: return ErrorIndicatorFormElement("Invalid justification value: ${component.justify}.")
        // Images are not selectable unless the component says so.
        val selectable = component.selectable ?: false

        val element = ImageFormElement(
            config = FormElementBaseConfiguration(
                key = component.scriptKey,
                visible = component.visible,
                triggerVisibilityCheckOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component.triggerVisibilityCheckOnParametersChanged),
                triggerVisibilityCheckOnSelection = component.triggerVisibilityCheckOnSelection
            ),
            gridContainerId = containerId,
            imageData = imageBytes,
            justify = justification,
            selectable = selectable
        )
        _formDisposables.add(element)
        return element
    }

    /**
     * Component is null for padding cells, so their key, visibility and triggers are all null.
     */
    private fun createPlaceholderFormElement(
        component: EHRFormLayoutEmptyComponent? = null,
        containerId: Int
    ): PlaceholderFormElement {
        val element = PlaceholderFormElement(
            config = FormElementBaseConfiguration(
                key = component?.scriptKey,
                visible = component?.visible,
                triggerVisibilityCheckOnParametersChanged = resolveTriggerVisibilityCheckOnParametersChanged(component?.triggerVisibilityCheckOnParametersChanged),
                triggerVisibilityCheckOnSelection = component?.triggerVisibilityCheckOnSelection
            ),
            containerId = containerId,
        )
        _formDisposables.add(element)
        return element
    }

    // Streamers

    private val _availableParameterTags = ArrayList<String>()
    /**
     * A BehaviorSubject replays the last init signal, so late subscribers still receive the
     * current elements. Visibility signals use a PublishSubject and are not replayed.
     */
    private val _formInitializedSubject = BehaviorSubject.create<Any>()
    private val _visibleFormElementIdPairs = HashSet<Pair<Int, Int>>()
    private val _visibleFormElementIdsUpdatedSubject = PublishSubject.create<Any>()

    /**
     * Compares only the first id of each pair, so a change confined to the second ids emits
     * nothing. The set is copied so that later changes to the live HashSet do not alter the values
     * being compared.
     */
    fun getTopLevelFormElementVisibilityChangeSignalsStream(): Observable<Any> =
        _visibleFormElementIdsUpdatedSubject
            .map { _visibleFormElementIdPairs.toSet() }
            .distinctUntilChanged { p0: Set<Pair<Int, Int>>, p1: Set<Pair<Int, Int>> ->
                p0.map { it.first }.toSet() == p1.map { it.first }.toSet()
            }
            .map { RxUtils.SIGNAL }

    fun getFormElementsStream(): Observable<List<FormElement>> =
        _formInitializedSubject
            .map { _formElements.toList() }

    /**
     * Any exception thrown below terminates this stream with an error.
     */
    fun getTagsAndSelectionsStream(): Observable<TagsAndSelections> =
        _formInitializedSubject
            .map { _availableParameterTags.toList() }
            .switchMap { availableTags -> _formInitializedSubject
                .map {
                    val (rawTagsSet, rawSelectionsSet) = _formElements.fold(
                        HashSet<String>() to HashSet<String>()
                    ) { acc, formElement ->
                        val (tags, selections) = acc
                        // Order matters here. An element with a tag is counted only as a tag, even
                        // if it also has a selector. Conditional selectors are not counted at all.
                        when {
                            formElement !is ParameterFormElement ->
                                Unit
                            formElement.tag != null ->
                                tags.addAll(formElement.tag)
                            formElement.tagSelector?.isConditional() == false ->
                                selections.add(formElement.tagSelector.name)
                        }
                        acc
                    }
                    val rawUnionTagsAndSelectionsSet = rawTagsSet.union(rawSelectionsSet)

                    // BLOCK passes this check whether it appears as a tag or as a selection.
                    if ("BLOCK" !in rawUnionTagsAndSelectionsSet)
                        throw Exception("RefreshControl requires a block selection tag from ${_block.ehrFormGroupBlockDefinitions.map { it.name }} to be present in the form.")

                    val blockTags = _block.ehrFormGroupBlockDefinitions.map { it.name }.filter { it in rawUnionTagsAndSelectionsSet }
                    if (blockTags.isEmpty())
                        throw Exception("RefreshControl requires at least one of ${_block.ehrFormGroupBlockDefinitions.map { it.name }} to be selected in this form.")

                    // Every tag needs a matching unconditional selection. For example, tags
                    // {BLOCK, X} with selections {BLOCK} leave {X}, which fails with the non-block
                    // message.
                    val tagsButNotSelectionsSet = (rawTagsSet - rawSelectionsSet)
                    if (tagsButNotSelectionsSet.isNotEmpty()) {
                        // The block-specific message is used only when BLOCK is the sole unmatched
                        // tag.
                        if (tagsButNotSelectionsSet == setOf("BLOCK"))
                            throw Exception("RefreshControl requires a selection for the block tag.")
                        throw Exception("RefreshControl requires a selection for any non-block tags used.")
                    }

                    TagsAndSelections(
                        availableTags = availableTags,
                        activeTags = rawTagsSet.sortedBy(::tagSortByOrdinalKeyFunc),
                        activeSelections = rawSelectionsSet.sortedBy(::tagSortByOrdinalKeyFunc)
                    )
                }
            }

    private val _formDisposables = CompositeDisposable()

    // Consumers

    val consumeToggleTagRequest = Consumer(::toggleTag)
    val consumeClearFormRequest = Consumer<Any> {
        _formElements
            .forEach {
                // The controller reference is set before the default selection is applied to the
                // element.
                it.ehrEntryFormController = this
                if (it is ParameterFormElement)
                    applyDefaultSelectionInForm(it)
            }
    }

}
