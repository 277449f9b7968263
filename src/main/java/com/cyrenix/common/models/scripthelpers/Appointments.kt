/*
 * Wraps a list of Appointment decorators as an iterable collection whose filters each return a new
 * Appointments holding the matching subset, so filters can be chained. Filtering reads the start
 * time of each wrapped encounter model. The secondary constructor wraps raw encounters, sharing
 * one configuration asset.
 */
package com.cyrenix.common.models.scripthelpers

import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset
import java.util.Date

class Appointments(private val appointmentList: List<Appointment>) : Iterable<Appointment> {

    constructor(appointmentList: List<IScheduledPatientEncounter>, configurationAsset: MedicalBusinessConfigurationAsset)
            : this(appointmentList.map { Appointment(it, configurationAsset) })

    // region Filters

    fun filterByStartTimeAfter(afterDate: Date) : Appointments = filter { it.startTime.after(afterDate) }

    /**
     * Date.before and Date.after are strict, so an appointment starting exactly at the given date
     * is dropped by both filters.
     */
    fun filterByStartTimeBefore(beforeDate: Date) : Appointments = filter { it.startTime.before(beforeDate) }

    /**
     * Both dates are cut to the beginning of their day by Utils.getBeginningOfDay and compared
     * with ==, which for Date means equal millisecond values.
     */
    fun filterByStartTimeDay(startTime: Date) : Appointments {
        val refStartTime = Utils.getBeginningOfDay(startTime)
        return filter { Utils.getBeginningOfDay(it.startTime) == refStartTime }
    }

    /**
     * The predicate sees the underlying encounter model rather than the Appointment, and the kept
     * items stay in their original order.
     */
    private fun filter(filterFunction: (IScheduledPatientEncounter) -> Boolean) =
            Appointments(appointmentList.filter { filterFunction(it.model) })

    // endregion

    companion object {
        @JvmField
        val EMPTY_INSTANCE = Appointments(emptyList())
    }

    // region Getters

    val count: Int
    get() {
        return appointmentList.count()
    }

    val appointments: List<Appointment>
    get() {
        return appointmentList
    }

    // endregion

    // region Generators

    override fun iterator(): Iterator<Appointment> {
        return appointmentList.iterator()
    }

    // endregion

    override fun toString(): String {
        return "Appointments(appointmentList=$appointmentList)"
    }
}
