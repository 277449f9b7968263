package com.cyrenix.app.viewmodels.helpers.common

import com.valvovex.apps.android.cyrenix.common.helpers.Time
import org.joda.time.DateTime

/**
 * Each index points into its paired lists, which line up by position. indexOf gives -1 when there
 * is no match.
 */
data class AppointmentTimeState(val dates : List<DateTime>, val dateDisplayStrings : List<String>, val selectedDateIndex : Int, val times : List<Time>, val timeDisplayStrings : List<String>, val selectedTimeIndex : Int)
