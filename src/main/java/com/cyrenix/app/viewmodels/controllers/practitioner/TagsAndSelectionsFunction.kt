/*
 * For each tag list, builds a stream of TagsAndSelections. It emits once immediately with the flag
 * true, then once with false for every selected-tags update signal.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.TagsAndSelections
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class TagsAndSelectionsFunction(
  val controller: EHREntryFormController
) : Function<List<String>, ObservableSource<TagsAndSelections>> {

  @Throws(Exception::class)
  override fun apply(tags: List<String>): ObservableSource<TagsAndSelections> {
      // startWith comes after the false mapping, so only the initial emission carries true.
      return controller._selectedTagsUpdatedSubject
        .map(TagsUpdatedFalseFunction)
        .startWith(true)
        .map(SelectedTagsMapper(this, tags))
    }
  }
