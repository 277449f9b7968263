/*
 * Maps any incoming event to one form element's visible flag, read when each event arrives rather
 * than when the mapper is built.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.functions.Function

    internal class FormElementVisibleMapper constructor(private val element: EHREntryFormController.FormElement) :
        Function<Any, Boolean> {
        @Throws(Exception::class)
        override fun apply(it: Any): Boolean = element.visible
    }
