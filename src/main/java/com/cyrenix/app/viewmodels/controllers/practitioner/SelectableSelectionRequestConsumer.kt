/*
 * On a selection request, asks the controller to update the selection for this item, ignoring the
 * request when the item is not selectable.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.functions.Consumer

internal class SelectableSelectionRequestConsumer(
  private val impl: EHREntryFormController.SelectableImpl
) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(o: Any) {
    if (this.impl.selectable) {
      this.impl.controller.updateSelection(this.impl)
    }
  }
}
