/*
 * Pairs the fixed tag list with the subset currently in the controller's selected parameter tags.
 * The incoming flag is passed through unchanged.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.TagsAndSelections
import io.reactivex.functions.Function

internal class SelectedTagsMapper(
  private val mapper: TagsAndSelectionsFunction,
  private val tags: List<String>
) : Function<Boolean, TagsAndSelections> {

  @Throws(Exception::class)
  override fun apply(selectedTagsUpdated: Boolean): TagsAndSelections {
    val tags = this.tags
    // The subset keeps the list's order and is re-read on each emission. For example, tags [a, b,
    // c] with selected {c, a} give [a, c].
    val selected = this.tags.filter {
      this.mapper.controller._selectedParameterTags.contains(it)
    }

    return TagsAndSelections(
      tags,
      selected,
      selectedTagsUpdated
    )
  }
}
