/*
 * Builds an EHRFormLayout by running the given block on a fresh Builder.
 */
package com.cyrenix.common.models

inline fun EHRFormLayout(builder: EHRFormLayout.Builder.() -> Unit) =
    EHRFormLayout.Builder().apply(builder).build()
