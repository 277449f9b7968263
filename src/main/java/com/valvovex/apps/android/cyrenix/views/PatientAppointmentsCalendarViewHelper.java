/*
 * Wires a WeekView calendar and its optional buttons to a
 * PatientAppointmentsCalendarViewController through the subscription helpers of ViewHelperBase.
 * Events the week view requests come from the controller and are converted to WeekViewEvent
 * objects. Controller streams set the shown day and hour, trigger refreshes, and toggle the
 * loading view and the find button. Scrolls, time taps, event taps and button clicks go back to
 * the controller's consumers. The nested DateTimeInterpreter formats the day and hour labels for
 * the context locale.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.reactivex.RxWeekView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PatientAppointmentsCalendarViewHelper extends ViewHelperBase {

    /**
     * Read from the context once; it shapes the label formats and the Calendar objects built for
     * each event.
     */
    private final Locale locale;

    public PatientAppointmentsCalendarViewHelper(
            WeekView eventsWeekView,
            View calendarEventsLoadingView,
            ImageButton datePickerButton,
            ImageButton goToTodayButton,
            ImageButton findActiveButton,
            PatientAppointmentsCalendarViewController controller,
            Context context) {
        super(context, controller);

        this.locale = LocalesHelper.getContextLocale(context);

        eventsWeekView.setDateTimeInterpreter(new DateTimeInterpreter(locale));
        eventsWeekView.setFirstDayOfWeek(controller.getFirstDayOfWeek());

        // Each request's first value is converted with getTime() and passed with its second value
        // to the controller. The returned events are converted inside the request, so subscribe()
        // needs no consumer.
        addDisposable(RxWeekView
                .eventRequests(eventsWeekView, locale, input -> convertCalendarEvents(controller.getCalendarEvents(input.getValue0().getTime(), input.getValue1())))
                .subscribe());

        // The 1 ms delay delivers these emissions on RxJava's computation scheduler, so they go
        // through the main-thread variant before reaching the week view.
        subscribeHelperMainThread(
                controller.firstDayAndHourOfDay().delay(1, TimeUnit.MILLISECONDS),
                RxWeekView.dateAndHour(eventsWeekView, locale));

        addDisposable(RxWeekView
                .firstVisibleDayChanges(eventsWeekView)
                .compose(RxUtils.emitFirstNowAndDebounceSubsequent(1, TimeUnit.SECONDS))
                .subscribe(controller.consumeFirstVisibleDayChange));

        // Same 1 ms delay as above, so refresh signals also pass through the main-thread variant.
        subscribeHelperMainThread(controller.eventsUpdatedSignals().delay(1, TimeUnit.MILLISECONDS), RxWeekView.refresh(eventsWeekView));
        subscribeHelper(RxWeekView.timeSelections(eventsWeekView), controller.consumeTimeSelection);
        // Only the event id reaches the controller; it is the CalendarEvent id copied in
        // convertCalendarEvents.
        subscribeHelper(RxWeekView.eventClicks(eventsWeekView).map(WeekViewEvent::getId), controller.consumeCalendarEventSelection);
        // Each button is optional; a null button gets no subscription.
        if (datePickerButton != null) {
            subscribeClicksHelper(RxView.clicks(datePickerButton), controller.consumeDatePickerLaunchRequest);
        }
        if (goToTodayButton != null) {
            subscribeClicksHelper(RxView.clicks(goToTodayButton), controller.consumeGoToTodayRequest);
        }
        if (findActiveButton != null) {
            subscribeHelper(RxView.clicks(findActiveButton), controller.consumeFindActivePatientAppointmentRequest);
            subscribeHelperMainThreadDistinct(controller.enableFindActivePatientAppointments(), RxView.enabled(findActiveButton));
        }
        subscribeHelperMainThreadDistinct(controller.eventsLoading(), RxView.visibility(calendarEventsLoadingView));
    }

    private List<WeekViewEvent> convertCalendarEvents(List<PatientAppointmentsCalendarViewController.CalendarEvent> calendarViewEvents) {
        // Input that Utils.isEmptyList reports as empty yields an immutable empty list instead of
        // a new one.
        if (Utils.isEmptyList(calendarViewEvents)) {
            return Collections.emptyList();
        }

        List<WeekViewEvent> weekViewEvents = new ArrayList<>(calendarViewEvents.size());

        for (PatientAppointmentsCalendarViewController.CalendarEvent eachCalendarViewEvent : calendarViewEvents) {
            WeekViewEvent eachWeekViewEvent = new WeekViewEvent();

            // ID
            eachWeekViewEvent.setId(eachCalendarViewEvent.id);

            // Title
            eachWeekViewEvent.setName(Utils.defaultString(eachCalendarViewEvent.getTitle(), null));

            // Date range
            Calendar startCriticalDay = Calendar.getInstance(locale);
            // The start is the range's opening time placed on the event's date; the end below uses
            // the closing time on that same date.
            Date startDate = eachCalendarViewEvent.getTimeRange().getOpeningTime(null).setAsTimePortionOfDate(eachCalendarViewEvent.getDate());
            startCriticalDay.setTime(startDate);
            eachWeekViewEvent.setStartTime(startCriticalDay);

            Calendar endCriticalDay = Calendar.getInstance(locale);
            Date endDate = eachCalendarViewEvent.getTimeRange().getClosingTime(null).setAsTimePortionOfDate(eachCalendarViewEvent.getDate());
            endCriticalDay.setTime(endDate);
            eachWeekViewEvent.setEndTime(endCriticalDay);

            // Appearance

            eachWeekViewEvent.setColor(context.getResources().getColor(eachCalendarViewEvent.getBackgroundColor()));

            weekViewEvents.add(eachWeekViewEvent);
        }

        return weekViewEvents;
    }

    private static final class DateTimeInterpreter implements com.alamkanak.weekview.DateTimeInterpreter {
        private final Date referenceDate;
        private final DateFormat dateFormat;
        private final DateFormat timeFormat;

        private DateTimeInterpreter(Locale locale) {
            // Hour labels add the hour to the start of today, captured once here. For example,
            // hour 14 gives today at 14:00, shown as 14:00 or 2 PM.
            this.referenceDate = Utils.getBeginningOfToday();

            // Date format
            if (Utils.isDateFormatMonthBeforeDay(locale)) {
                // The locale only chooses month-first or day-first order; the SimpleDateFormat
                // itself uses the default locale for day names.
                this.dateFormat = new SimpleDateFormat("EEE M/d");
            } else {
                this.dateFormat = new SimpleDateFormat("EEE d/M");
            }

            // Time format
            if (LocalesHelper.isLocaleUses24HourClock(locale)) {
                this.timeFormat = new SimpleDateFormat("HH:mm");
            } else {
                // Twelve-hour labels show only the hour and the AM/PM marker, with no minutes.
                this.timeFormat = new SimpleDateFormat("h a");
            }
        }

        @Override
        public String interpretDate(Calendar date) {
            return this.dateFormat.format(date.getTime());
        }

        @Override
        public String interpretTime(int hour) {
            return this.timeFormat.format(Utils.addHoursTo(this.referenceDate, hour));
        }
    }
}
