/*
 * Holds a file-level logging tag built from the controller's class name.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

/**
 * simpleName returns String?, so this tag is nullable.
 */
val TAG_LOGGING = EHREntryFormController::class.simpleName
