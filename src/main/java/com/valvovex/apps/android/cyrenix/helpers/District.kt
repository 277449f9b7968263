/*
 * A district code and name read from the states-and-districts resource.
 */
package com.valvovex.apps.android.cyrenix.helpers

data class District(val code: String, val name: String)
