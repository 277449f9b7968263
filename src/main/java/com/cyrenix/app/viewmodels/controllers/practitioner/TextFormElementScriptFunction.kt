/*
 * On each trigger, runs the text element's value script through the controller and returns the
 * result wrapped as an Optional. A null result becomes absent.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.TextFormElement
import io.reactivex.functions.Function

internal class TextFormElementScriptFunction : Function<Any, Optional<CharSequence>> {
  
  private val element: TextFormElement

  constructor(element: TextFormElement) {
    this.element = element
  }

  @Throws(Exception::class)
  override fun apply(o: Any): Optional<CharSequence> {
    // The !! throws NullPointerException when the element has no value script set.
    return Optional.fromNullable(
      this.element.controller.executeTextValueScript(this.element._valueScript!!)
    );
  }
}
