/*
 * Static helpers that turn a scheduled patient encounter into display strings. The start time is
 * phrased relative to now, moving from "now" through minutes and same-day times to yesterday or
 * tomorrow, and then to a full date. Method, source and cancellation reason are looked up as
 * string resources named after their enum values, with free text used for Other. The summary
 * combines the start, an optional duration and the reason resolved through EncounterHelper.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Instant;
import org.joda.time.Interval;

@SuppressWarnings("unused")
public class AppointmentHelper {

    // Resolution

    public static String getAppointmentReasonString(IScheduledPatientEncounter appointment, MedicalBusinessConfigurationAsset configuration, Context context) {
        // Delegates with the scheduled reason, its URI and its free-text alternative.
        return EncounterHelper.resolveEncounterReason(appointment.getScheduledReason(), appointment.getScheduledReasonUri(), appointment.getScheduledReasonOther(), configuration, context);
    }

    public static String getAppointmentStartTimeString(IScheduledPatientEncounter appointment, Locale locale, Context context) {
        Date startTime = appointment.getStartTime();
        // Now is captured once so every comparison below uses the same instant.
        Instant now = new Instant();
        Instant then = new Instant(startTime);
        boolean past = now.isAfter(then);
        // Interval needs its start no later than its end, so the order follows past, and the
        // difference is never negative.
        Duration difference = past ? new Interval(then, now).toDuration() : new Interval(now, then).toDuration();
        // Whole minutes, truncated. 1 minute 59 seconds counts as 1 and gives "now"; 4 minutes 59
        // seconds counts as 4 and gives the "a few minutes" text.
        long differenceMinutes = difference.getStandardMinutes();
        if (differenceMinutes <= 1)
            return context.getString(R.string.text_appt_now);
        if (differenceMinutes < 5)
            return context.getString(past ? R.string.text_appt_past_a_few_minutes : R.string.text_appt_in_a_few_minutes);
        // For example, an appointment 30 minutes ahead gives the "today in minutes" text with 30.
        if (differenceMinutes < 60)
            return past ? context.getString(R.string.text_appt_past_minutes, differenceMinutes) : context.getString(R.string.text_appt_today_in_minutes, differenceMinutes);
        // Both sides are cut to midnight so the day checks compare calendar days in the default
        // time zone.
        DateTime nowDate = now.toDateTime().withTimeAtStartOfDay();
        // A null locale falls back to the context's locale. It is needed only for the formats from
        // here on.
        if (locale == null)
            locale = LocalesHelper.getContextLocale(context);
        DateTime thenDate = then.toDateTime().withTimeAtStartOfDay();
        Date apptDate = thenDate.toDate();
        DayOfWeek dayOfWeek = DayOfWeek.forDateTime(thenDate);
        if (nowDate.equals(thenDate))
            return past ? context.getString(R.string.text_appt_past_today_at, DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(startTime)) : context.getString(R.string.text_appt_today_at, DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(startTime));
        // Negative for past appointments. For example, yesterday's midnight to today's midnight is
        // -1 day, which the absolute value below treats like +1.
        Duration differenceDate = new Duration(nowDate, thenDate);
        long differenceDays = differenceDate.getStandardDays();
        if (Math.abs(differenceDays) == 1)
            return past ? context.getString(R.string.text_appt_past_yesterday_at, dayOfWeek.getShortAbbreviation(locale), DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(startTime)) : context.getString(R.string.text_appt_tomorrow_at, dayOfWeek.getShortAbbreviation(locale), DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(startTime));
        // Anything further away gets the date, the weekday abbreviation and the short time.
        return past ? context.getString(R.string.text_appt_past_on_date, Utils.buildDateString(apptDate, locale), dayOfWeek.getShortAbbreviation(locale), DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(startTime)) : context.getString(R.string.text_appt_on_date, Utils.buildDateString(apptDate, locale), dayOfWeek.getShortAbbreviation(locale), DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(startTime));
    }

    public static String getAppointmentMethodString(IScheduledPatientEncounter appointment, Context context) {
        if (appointment == null)
            return null;
        IScheduledPatientEncounter.Method method = appointment.getMethod();
        // A null method is treated as Unknown, so a resource is still looked up.
        if (method == null)
            method = IScheduledPatientEncounter.Method.Unknown;
        if (method == IScheduledPatientEncounter.Method.Other)
            return appointment.getMethodOther();
        // The resource name is the prefix plus the enum's toString, for example
        // text_appointment_method_Unknown. Every value needs a matching string resource, because
        // getIdentifier returns 0 when none exists and getString then throws.
        return context.getString(context.getResources().getIdentifier("text_appointment_method_" + method.toString(), "string", context.getPackageName()));
    }

    public static String getAppointmentSourceString(IScheduledPatientEncounter appointment, Context context) {
        if (appointment == null)
            return null;
        IScheduledPatientEncounter.Source source = appointment.getSource();
        // A null source is treated as Unknown, as with the method.
        if (source == null)
            source = IScheduledPatientEncounter.Source.Unknown;
        if (source == IScheduledPatientEncounter.Source.Other)
            return appointment.getSourceOther();
        return context.getString(context.getResources().getIdentifier("text_appointment_source_" + source.toString(), "string", context.getPackageName()));
    }

    public static String getAppointmentCancellationReasonString(IScheduledPatientEncounter appointment, Context context) {
        if (appointment == null)
            return null;
        IScheduledPatientEncounter.CancellationReason cancellationReason = appointment.getCancellationReason();
        // Unlike method and source, a missing cancellation reason yields null rather than a
        // default.
        if (cancellationReason == null)
            return null;
        if (cancellationReason == IScheduledPatientEncounter.CancellationReason.Other)
            return appointment.getCancellationReasonOther();
        return context.getString(context.getResources().getIdentifier("text_appointment_cancellationreason_" + cancellationReason.toString(), "string", context.getPackageName()));
    }

    public static String getAppointmentSummary(IScheduledPatientEncounter appointment, MedicalBusinessConfigurationAsset configuration, Locale locale, Context context) {
        // Picks the format with a duration slot only when a duration is set. That value is
        // converted to a duration and formatted as hours and minutes.
        return appointment.getDuration() != null ? context.getString(R.string.text_open_appointments_summary_description_with_duration, Utils.buildDateTimeString(appointment.getStartTime(), false, locale), Utils.formatHoursAndMinutesString(Utils.convertValueWithUnitToDuration(appointment.getDuration())), AppointmentHelper.getAppointmentReasonString(appointment, configuration, context)) : context.getString(R.string.text_open_appointments_summary_description, Utils.buildDateTimeString(appointment.getStartTime(), false, locale), AppointmentHelper.getAppointmentReasonString(appointment, configuration, context));
    }

    // Constructors (Protected)

    protected AppointmentHelper() {}
}
