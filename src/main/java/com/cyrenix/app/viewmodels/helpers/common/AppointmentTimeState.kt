/*
 * Holds the appointment pickers' state: parallel date and time lists with their labels, plus the
 * selected index into each.
 */
package com.cyrenix.app.viewmodels.helpers.common

import com.valvovex.apps.android.cyrenix.common.helpers.Time
import org.joda.time.DateTime

data class AppointmentTimeState(@JvmField val dates : List<DateTime>, @JvmField val dateDisplayStrings : List<String>, @JvmField val selectedDateIndex : Int, @JvmField val times : List<Time>, @JvmField val timeDisplayStrings : List<String>, @JvmField val selectedTimeIndex : Int)
