/*
 * Maps any emission to false, so selected-tags updates can be told apart from the initial true
 * emission.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.functions.Function

internal object TagsUpdatedFalseFunction : Function<Any, Boolean>
{
  @Throws(Exception::class)
  override fun apply(o: Any): Boolean {
    return false
  }
}
