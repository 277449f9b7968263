/*
 * On a deselection request, asks the controller to update the selection for this item with the
 * extra flag true. Items that are not selectable are ignored.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.functions.Consumer

internal class SelectableDeselectionRequestConsumer : Consumer<Any> {

  private val impl: EHREntryFormController.SelectableImpl

  constructor(impl: EHREntryFormController.SelectableImpl) {
    this.impl = impl
  }

  @Throws(Exception::class)
  override fun accept(o: Any) {
    if (this.impl.selectable) {
      this.impl.controller.updateSelection(this.impl, true)
    }
  }
}
