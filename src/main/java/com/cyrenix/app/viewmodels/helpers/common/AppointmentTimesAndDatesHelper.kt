/*
 * Builds date and time picker choices for rescheduling an appointment, and maps requested step
 * sizes to supported ones. A 15-day list starting today is built once per stream. Each emitted
 * encounter is then mapped to an AppointmentTimeState. The encounter's own date and time are
 * merged into those lists so they can always be selected, even outside the listed days or business
 * hours.
 */
@file:JvmName("AppointmentTimesAndDatesHelper")

package com.cyrenix.app.viewmodels.helpers.common

import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours
import com.valvovex.apps.android.cyrenix.common.helpers.DayOfWeek
import com.valvovex.apps.android.cyrenix.common.helpers.Time
import com.valvovex.apps.android.cyrenix.common.helpers.TimeRange
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.Observable
import java.math.BigDecimal
import java.text.DateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import org.joda.time.DateTime

/**
 * Defaults are a 15-minute slot step and duration, with opening hours of 8:00 to 20:00 on every
 * day.
 */
@JvmField
val DEFAULT_APPOINTMENTTIMEDENOMINATOR = ValueWithUnit(BigDecimal("15"), UnitCode.MIN)
@JvmField
val DEFAULT_DEFAULTAPPOINTMENTDURATION = ValueWithUnit(BigDecimal("15"), UnitCode.MIN)
val DEFAULT_BUSINESSHOURS: BusinessHours = BusinessHours.Builder().addTimeRange(TimeRange(8, 0, 20, 0), *DayOfWeek.ALLDAYS).build()
/**
 * Every candidate divides 60 evenly, so the slots repeat identically within each hour.
 */
private val availableMinuteDenominations = intArrayOf(5, 10, 12, 15, 20, 30, 60)

fun createAppointmentTimeStateStream(businessHoursOptional: BusinessHours?, minuteDenomination: Int, appointments: Observable<out IScheduledPatientEncounter>, locale : Locale, app : CyreNixApplication): Observable<AppointmentTimeState> {
    // Supplied hours are shifted into the device time zone. Null falls back to the defaults as
    // they are.
    val businessHours = businessHoursOptional?.convertToTimeZone(TimeZone.getDefault()) ?: DEFAULT_BUSINESSHOURS

    // The day list is fixed when this function is called, not when each encounter is emitted.
    var currentDate = DateTime().withTimeAtStartOfDay()
    val maxDates = 15
    val availableDateList = ArrayList<DateTime>(maxDates)
    val availableDateDisplayStrings = ArrayList<String>(maxDates)
    for (i in 0 until maxDates) {
        availableDateList.add(currentDate)
        val dayOfWeek = DayOfWeek.forDateTime(currentDate)
        val dateStr = app.getString(R.string.text_appointment_startdate_selection, Utils.buildDateString(currentDate.toDate(), locale), dayOfWeek.getShortAbbreviation(locale))
        availableDateDisplayStrings.add(dateStr)
        currentDate = currentDate.plusDays(1)
    }

    return appointments.map { encounter ->
        val startTime = encounter.startTime
        val selectedDate = DateTime(startTime).withTimeAtStartOfDay()
        val selectedDayOfWeek = DayOfWeek.forDateTime(selectedDate)
        val selectedDateStr = app.getString(R.string.text_appointment_startdate_selection, Utils.buildDateString(selectedDate.toDate(), locale), selectedDayOfWeek.getShortAbbreviation(locale))

        val dateList : List<DateTime>
        val dateMessages : List<String>

        // A date already in the listed days reuses the shared lists. Any other date is appended as
        // an extra entry.
        if (availableDateList.contains(selectedDate)) {
            dateList = availableDateList
            dateMessages = availableDateDisplayStrings
        } else {
            val modified1 = ArrayList<DateTime>(availableDateList.size + 1)
            modified1.addAll(availableDateList)
            modified1.add(selectedDate)
            dateList = modified1

            val modified2 = ArrayList<String>(availableDateDisplayStrings.size + 1)
            modified2.addAll(availableDateDisplayStrings)
            modified2.add(selectedDateStr)
            dateMessages = modified2
        }

        // The selected index is looked up by label, not by DateTime.
        val selectedDateIndex = dateMessages.indexOf(selectedDateStr)

        val availableTimeList = ArrayList<Time>()
        val availableTimeDisplayStrings = ArrayList<String>()
        val appointmentStartTime = Time.forDate(startTime).withoutTimeZone()
        // Packing as hour*256+minute keeps times in order. For example, 9:30 becomes 2334.
        val appointmentStartTimeAsInt = (appointmentStartTime.h shl 8) + appointmentStartTime.m
        val aptStartDateStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(startTime)
        var atOrBeforeAppointmentTime = false
        (0..23).forEach {h ->
            (0 until 60 step minuteDenomination).forEach { m ->
                val isOpenAppointmentTime = businessHours.isOpenOn(selectedDayOfWeek, h, m)
                if (isOpenAppointmentTime) {
                    val time = Time(h, m, 0, null)
                    availableTimeList.add(time)
                    // Only the hour and minute of this moment matter. It is formatted with the
                    // default locale and zone, not the locale argument.
                    val displayString = DateFormat.getTimeInstance(DateFormat.SHORT).format(DateTime().withTimeAtStartOfDay().plusHours(h).plusMinutes(m).toDate())
                    availableTimeDisplayStrings.add(displayString)
                }
                if (!atOrBeforeAppointmentTime) {
                    //Is it the appointment time?
                    val hmAsInt = (h shl 8) + m
                    val timeDiff = appointmentStartTimeAsInt - hmAsInt
                    // With a step of 15 and an appointment at 9:40, slot 9:30 gives a difference
                    // of 10. The appointment time is therefore inserted right after 9:30. A gap
                    // across an hour, such as 206 from 9:55 to 10:05, never passes this check.
                    if (timeDiff < minuteDenomination) {
                        // An appointment exactly on an open slot, with a difference of 0, is not
                        // listed twice.
                        if (!isOpenAppointmentTime || timeDiff != 0) {
                            availableTimeList.add(appointmentStartTime)
                            availableTimeDisplayStrings.add(aptStartDateStr)
                        }
                        atOrBeforeAppointmentTime = true
                    }
                }
            }
        }

        // If no slot matched, the appointment time is appended at the end so it can still be
        // selected.
        if (!atOrBeforeAppointmentTime) {
            availableTimeList.add(appointmentStartTime)
            availableTimeDisplayStrings.add(aptStartDateStr)
        }

        // The first entry with the same label wins, which is the open slot itself when the
        // appointment lands exactly on it.
        val selectedTimeIndex = availableTimeDisplayStrings.indexOf(aptStartDateStr)

        // Copying keeps the emitted state independent of the mutable lists and of the shared date
        // lists.
        AppointmentTimeState(dateList.toList(), dateMessages.toList(), selectedDateIndex,
                             availableTimeList.toList(), availableTimeDisplayStrings.toList(), selectedTimeIndex)
    }
}

fun IScheduledPatientEncounter.isDuringBusinessHours(businessHours: BusinessHours): Boolean {
    return businessHours.isOpenDuring(startTime, duration)
}

/**
 * Chooses the closest supported step, keeping the earlier candidate on a tie. For example, 25
 * minutes is 5 away from both 20 and 30, so 20 wins, and 90 minutes gives 60. The toInt conversion
 * truncates first, so 7.9 minutes becomes 7 and maps to 5. A null value, or a unit that cannot
 * convert to minutes, gives 15.
 */
fun resolveMinuteDenomination(appointmentTimeDenominator: ValueWithUnit?) : Int {
    if (appointmentTimeDenominator != null && appointmentTimeDenominator.unit.canConvertTo(UnitCode.MIN)) {
        val appointmentTimeDenomInt = appointmentTimeDenominator.unit.convert(appointmentTimeDenominator.value, UnitCode.MIN).toInt()

        var bestIndex = 0
        var bestDifference = Int.MAX_VALUE
        for (n in availableMinuteDenominations.indices) {
            val diff = abs(appointmentTimeDenomInt - availableMinuteDenominations[n])
            if (diff < bestDifference) {
                bestIndex = n
                bestDifference = diff
            }
        }
        return availableMinuteDenominations[bestIndex]
    } else {
        return 15
    }
}
