/*
 * One state from the districts resource, with an optional district list.
 */
package com.valvovex.apps.android.cyrenix.helpers

data class State(val code: String, val name: String, val districts: List<District>?)
