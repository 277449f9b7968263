/*
 * Adapts a WeekView calendar widget to RxJava. Factory methods wrap the view's callback slots
 * (event click and long press, empty-area click and long press, scroll, and the week loader) in an
 * Observable or a Completable. Two Consumers drive the view. Every wrapper follows one pattern: on
 * subscribe it checks the main thread through RxUtils, hands the observer a MainThreadDisposable
 * listener, and then installs that listener on the view. Callbacks reach the observer only while
 * the listener is not disposed, and disposal puts null back into the same slot. The two loader
 * wrappers share an integer period index that packs the first day of a week, and onLoad decodes it
 * back into a seven-day window.
 */
package com.valvovex.apps.android.cyrenix.views.reactivex;

import android.graphics.RectF;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.alamkanak.weekview.WeekViewLoader;
import com.valvovex.apps.android.cyrenix.common.helpers.Time;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.javatuples.Pair;

public class RxWeekView {
    /**
     * Loader that maps every calendar to period 0 and returns an empty list for any period, so a
     * view given it shows no events.
     */
    public static final WeekViewLoader EMPTYWEEKVIEWLOADER =
            new WeekViewLoader() {
                @Override
                public double toWeekViewPeriodIndex(Calendar instance) {
                    return 0;
                }

                @Override
                public List<? extends WeekViewEvent> onLoad(int periodIndex) {
                    return Collections.emptyList();
                }
            };

    /**
     * Completable that, once subscribed, makes the view ask eventLookupFunction for its events.
     * Each load passes the start of a seven-day window and the count 7. It emits neither
     * completion nor error by itself, and disposing it clears the view's loader.
     */
    public static io.reactivex.Completable eventRequests(
            WeekView weekView, Locale locale, Function<? super Pair<Calendar, Integer>, ? extends List<WeekViewEvent>> eventLookupFunction
    ) {
        return new EventRequestsObservable(weekView, locale, eventLookupFunction);
    }

    public static Observable<WeekViewEvent> eventClicks(WeekView weekView) {
        return new EventClickObservable(weekView);
    }

    public static Observable<WeekViewEvent> eventLongClicks(WeekView weekView) {
        return new EventLongClickObservable(weekView);
    }

    /**
     * Emits (new first visible day, old first visible day), in that order, each time the view
     * reports that the first visible day changed.
     */
    public static Observable<Pair<Calendar, Calendar>> firstVisibleDayChanges(
                                                                                             WeekView weekView
    ) {
        return new ScrollObservable(weekView);
    }

    /**
     * Emits the (start day, 7) window each time the view asks its loader for a period, without
     * supplying events. It occupies the same loader slot as eventRequests, so only the most
     * recently subscribed of the two is installed.
     */
    public static Observable<Pair<Calendar, Integer>> timePeriods(
                                                                                 WeekView weekView, Locale locale) {
        return new TimePeriodObservable(weekView, locale);
    }

    /**
     * Emits the Calendar the view reports for a tap on an empty part of the grid.
     */
    public static Observable<Calendar> timeSelections(WeekView weekView) {
        return new TimeSelectionObservable(weekView);
    }

    /**
     * Emits the Calendar the view reports for a long press on an empty part of the grid.
     */
    public static Observable<Calendar> timeLongSelections(WeekView weekView) {
        return new TimeLongSelectionObservable(weekView);
    }


    /**
     * Consumer that moves the view to a (date, hour) pair. value0 supplies the day and value1 the
     * hour. The hour goes both into the Time and to goToHour, so the vertical scroll lands on it.
     */
    public static Consumer<? super Pair<Date, Integer>> dateAndHour(
            final WeekView weekView, final Locale locale) {
        return new Consumer<Pair<Date, Integer>>() {
            @Override
            public void accept(Pair<Date, Integer> timeAndHour) {
                // The incoming Date is copied with new Date(getTime()) before
                // setAsTimePortionOfDate gets it, so the caller's own Date object is not the one
                // passed in.
                Time t = new Time(timeAndHour.getValue1(), 0, 0, null);
// Now set the new hour.
                Date dateWithNewTime = t.setAsTimePortionOfDate(new Date
                        (timeAndHour.getValue0().getTime
                                ()));

                Calendar instanceCalendar = Calendar.getInstance(locale);
                instanceCalendar.setTime(dateWithNewTime);
// Now scroll to the new hour.
                weekView.goToDate(instanceCalendar);
                // goToDate runs first to pick the day, then goToHour scrolls within that day.
                weekView.goToHour(timeAndHour.getValue1());
            }
        };
    }
    /**
     * Consumer that ignores its item and calls notifyDatasetChanged, so any upstream signal can
     * make the view refresh its events.
     */
    public static Consumer<? super Object> refresh(final WeekView weekView) {
        return new Consumer<Object>() {
            @Override public void accept(Object ignored) {
                weekView.notifyDatasetChanged();

            }
        };
    }

    private RxWeekView() {
        // No instances.
    }

    /**
     * Completable backed by a WeekViewLoader. It holds the view, locale and lookup function until
     * subscription builds the listener that uses them.
     */
    private static class EventRequestsObservable extends Completable {
        private final WeekView weekView;
        private final Locale locale;
        private final Function<? super Pair<Calendar, Integer>, ? extends List<WeekViewEvent>> eventLookupFunction;

        private EventRequestsObservable(WeekView weekView, Locale locale, Function<? super Pair<Calendar, Integer>, ? extends List<WeekViewEvent>> eventLookupFunction
        ) {
            this.weekView = weekView;
            this.locale = locale;
            this.eventLookupFunction = eventLookupFunction;
        }

        @Override
        protected void subscribeActual(CompletableObserver observer) {
            // Off the main thread, RxUtils.checkMainThread returns false and the subscription ends
            // here without touching the view.
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }
            Listener listener = new Listener(weekView, locale, eventLookupFunction);
            // The disposable is handed over before the loader is installed, so the observer
            // already holds a way to remove it by the time the view can call back.
            observer.onSubscribe(listener);
            weekView.setWeekViewLoader(listener);
        }

        /**
         * The loader itself. It never keeps the observer, so its only link back to the
         * subscription is its own disposed flag.
         */
        private static final class Listener extends MainThreadDisposable
                implements WeekViewLoader {
            private final WeekView weekView;
            private final Locale locale;
            private final Function<? super Pair<Calendar, Integer>, ? extends List<WeekViewEvent>> eventLookupFunction;

            private Listener(WeekView weekView, Locale locale, Function<? super Pair<Calendar, Integer>, ? extends List<WeekViewEvent>> eventLookupFunction
            ) {
                this.weekView = weekView;
                this.locale = locale;
                this.eventLookupFunction = eventLookupFunction;
            }

            // Encodes the first day of the week as ((yy * 10000) + (month * 100) + day) * 10 + 5, plus the day of the week as a fraction of 7.
            @Override
            public double toWeekViewPeriodIndex(Calendar instance) {
                Calendar calendar = instance;
                // The week start comes from Utils.getFirstDayOfWeek with the given locale, so days
                // the helper maps to the same week start share one base value.
                Date firstDayOfWeek = Utils.getFirstDayOfWeek(calendar.getTime(), true, locale);
                Calendar midWeek = Calendar.getInstance(locale);
                midWeek.setTime(firstDayOfWeek);
                int year = midWeek.get(Calendar.YEAR);
                int month = midWeek.get(Calendar.MONTH);
                int dayOfMonth = midWeek.get(Calendar.DAY_OF_MONTH);

                // Example: a week starting 5 March 2018 has year 2018, MONTH 2 (January is 0) and
                // day 5. That gives ((18 * 10000) + 200 + 5) * 10 + 5 = 1802055. The trailing 5 is
                // the week slot that onLoad reads back as zero offset.
                int baseValue = (((year - 2000) * 10000) + (month * 100) + dayOfMonth) * 10 + 5;

                // The weekday is read from the week's first day, not from the passed calendar.
                // DAY_OF_WEEK runs 1 to 7 from Sunday, so a Monday start gives 1 and the result
                // becomes 1802055 + 1/7, about 1802055.143.
                int dayOfTheWeek = midWeek.get(Calendar.DAY_OF_WEEK) - 1;

                return baseValue + (dayOfTheWeek / 7.0);
            }

            @Override public List<? extends WeekViewEvent> onLoad(int periodIndex) {
                // After disposal the loader answers with an empty list instead of calling the
                // lookup function.
                if (isDisposed()) {
                    return Collections.emptyList();
                }
// Decode year, month and day of month. See method toWeekViewPeriodIndex for details.
                int weekIndex = periodIndex % 10;
                // Tracing 1802055: % 10 gives weekIndex 5, / 10 % 100 gives day 5, / 1000 % 100
                // gives month 2, and / 100000 gives 18, so year 2018. An index of 1802056 decodes
                // to weekIndex 6 and starts seven days later on 12 March, while 1802054 starts on
                // 26 February.
                int dayOfMonth = (periodIndex / 10) % 100;
                int month = (periodIndex / 1000) % 100;
                int year = 2000 + (periodIndex / 100000);

                Calendar startDate = Calendar.getInstance(locale);
                // Calendar.set takes the month zero-based like the encoder. Time fields and
                // milliseconds are zeroed so the window starts at local midnight.
                startDate.set(year, month, dayOfMonth, 0,0,0);
                startDate.set(Calendar.MILLISECOND, 0);
                // Offset in whole weeks from slot 5, so slots 0 to 9 span five weeks before
                // through four weeks after the encoded week.
                startDate.add(Calendar.DAY_OF_MONTH, (weekIndex - 5) * 7);

                // The lookup receives (window start, 7), and the list it returns goes back to the
                // view unchanged.
                try {
                    return eventLookupFunction.apply(Pair.<Calendar, Integer>with
                            (startDate, 7));

                } catch (Exception e) {
                    // Runtime exceptions propagate into the view's load call. A checked exception
                    // from the function is dropped, and the window shows no events.
                    if (e instanceof RuntimeException) throw (RuntimeException)e;
                }
                return Collections.emptyList();
            }

            /**
             * Clears the loader slot unconditionally, even if another subscription has installed
             * its own loader since.
             */
            @Override protected void onDispose() {
                weekView.setWeekViewLoader(null);
            }
        }
    }


    /**
     * Emits each WeekViewEvent the user taps. The RectF the view reports with it is dropped.
     */
    private static class EventClickObservable extends Observable<WeekViewEvent> {
        private final WeekView weekView;

        private EventClickObservable(WeekView weekView) {
            this.weekView = weekView;
        }

        @Override protected void subscribeActual(Observer<? super WeekViewEvent> observer) {
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }
            Listener listener = new Listener(weekView, observer);
            observer.onSubscribe(listener);
            weekView.setOnEventClickListener(listener);
        }

        private static final class Listener extends MainThreadDisposable
                implements WeekView.EventClickListener {
            private final WeekView weekView;
            private final Observer<? super WeekViewEvent> observer;

            private Listener(WeekView weekView, Observer<? super WeekViewEvent> observer) {
                this.weekView = weekView;
                this.observer = observer;
            }

            @Override public void onEventClick(WeekViewEvent event, RectF rectF) {
                // Taps arriving after disposal are ignored rather than sent to the observer.
                if (!isDisposed()) {
                    observer.onNext(event);
                }
            }

            @Override protected void onDispose() {
                // Disposal detaches by setting the click listener back to null.
                weekView.setOnEventClickListener(null);
            }
        }
    }

    /**
     * Same pattern as the click wrapper, bound to the event long-press slot.
     */
    private static class EventLongClickObservable extends Observable<WeekViewEvent> {
        private final WeekView weekView;

        private EventLongClickObservable(WeekView weekView) {
            this.weekView = weekView;
        }

        @Override protected void subscribeActual(Observer<? super WeekViewEvent> observer) {
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }
            Listener listener = new Listener(weekView, observer);
            observer.onSubscribe(listener);
            weekView.setEventLongPressListener(listener);
        }

        private static final class Listener extends MainThreadDisposable
                implements WeekView.EventLongPressListener {
            private final WeekView weekView;
            private final Observer<? super WeekViewEvent> observer;

            private Listener(WeekView weekView, Observer<? super WeekViewEvent> observer) {
                this.weekView = weekView;
                this.observer = observer;
            }

            @Override public void onEventLongPress(WeekViewEvent event, RectF rectF) {
                // Long presses after disposal are ignored.
                if (!isDisposed()) {
                    observer.onNext(event);
                }
            }

            @Override protected void onDispose() {
                weekView.setEventLongPressListener(null);
            }
        }
    }

    /**
     * Wraps the view's scroll listener slot, which reports first-visible-day changes.
     */
    private static class ScrollObservable extends Observable<Pair<Calendar, Calendar>> {
        private final WeekView weekView;

        private ScrollObservable(WeekView weekView
        ) {
            this.weekView = weekView;
        }

        @Override protected void subscribeActual(Observer<? super Pair<Calendar, Calendar>>
                                                         observer) {
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }
            Listener listener = new Listener(weekView, observer);
            observer.onSubscribe(listener);
            weekView.setScrollListener(listener);
        }

        private static final class Listener extends MainThreadDisposable
                implements WeekView.ScrollListener {
            private final WeekView weekView;
            private final Observer<? super Pair<Calendar, Calendar>> observer;

            private Listener(WeekView weekView, Observer<? super Pair<Calendar, Calendar>>
                    observer) {
                this.weekView = weekView;
                this.observer = observer;
            }

            @Override public void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay) {
                if (!isDisposed()) {
                    // Pairs are built new first, old second, matching the callback's argument
                    // order.
                    observer.onNext(Pair.<Calendar, Calendar>with(newFirstVisibleDay, oldFirstVisibleDay));
                }
            }

            @Override protected void onDispose() {
                weekView.setScrollListener(null);
            }
        }
    }

    /**
     * Reuses the period-index encoding of EventRequestsObservable to report which weeks the view
     * asks for, while contributing no events.
     */
    private static class TimePeriodObservable extends Observable<Pair<Calendar, Integer>> {
        private final WeekView weekView;
        private final Locale locale;

        private TimePeriodObservable(WeekView weekView, Locale locale
        ) {
            this.weekView = weekView;
            this.locale = locale;
        }

        @Override protected void subscribeActual(Observer<? super Pair<Calendar, Integer>>
                                                         observer) {
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }
            Listener listener = new Listener(weekView, locale, observer);
            observer.onSubscribe(listener);
            weekView.setWeekViewLoader(listener);
        }

        private static final class Listener extends MainThreadDisposable
                implements WeekViewLoader {
            private final WeekView weekView;
            private final Locale locale;

            private final Observer<? super Pair<Calendar, Integer>> observer;

            private Listener(WeekView weekView, Locale locale, Observer<? super Pair<Calendar, Integer>> observer
            ) {
                this.weekView = weekView;
                this.locale = locale;
                this.observer = observer;
            }

            /**
             * Same encoding as the loader in EventRequestsObservable. onLoad below relies on this
             * exact layout, so the two encoders and both decoders must change together.
             */
            @Override public double toWeekViewPeriodIndex(Calendar instance) {
                Date firstDayOfWeek = Utils.getFirstDayOfWeek(instance.getTime(), true, locale);
                Calendar midWeek = Calendar.getInstance(locale);
                midWeek.setTime(firstDayOfWeek);
                int year = midWeek.get(Calendar.YEAR);
                int month = midWeek.get(Calendar.MONTH);
                int dayOfMonth = midWeek.get(Calendar.DAY_OF_MONTH);

                int baseValue = (((year - 2000) * 10000) + (month * 100) + dayOfMonth) * 10 + 5;

                int dayOfTheWeek = midWeek.get(Calendar.DAY_OF_WEEK) - 1;

                return baseValue + (dayOfTheWeek / 7.0);
            }

            @Override public List<? extends WeekViewEvent> onLoad(int periodIndex) {
                // Decode year, month and day of month. See method toWeekViewPeriodIndex for details.
                int weekIndex = periodIndex % 10;
                // Decodes as in EventRequestsObservable: slot 5 is the encoded week, and other
                // slots shift the start by whole weeks.
                int dayOfMonth = (periodIndex / 10) % 100;
                int month = (periodIndex / 1000) % 100;
                int year = 2000 + (periodIndex / 100000);

                Calendar startDate = Calendar.getInstance(locale);
                startDate.set(year, month, dayOfMonth, 0,0,0);
                startDate.set(Calendar.MILLISECOND, 0);
                startDate.add(Calendar.DAY_OF_MONTH, (weekIndex - 5) * 7);
                // The window is emitted before returning. A disposed listener skips the emission
                // but still answers the view.
                if (!isDisposed()) {
                    observer.onNext(Pair.<Calendar, Integer>with(startDate, 7));
                }
                // Always an empty list, so the view shows no events while this loader is
                // installed.
                return Collections.emptyList();
            }

            @Override protected void onDispose() {
                // As in EventRequestsObservable, disposal clears whatever loader the view holds at
                // that moment.
                weekView.setWeekViewLoader(null);
            }
        }
    }


    /**
     * Wraps the view's empty-area click slot and forwards the Calendar it reports.
     */
    private static class TimeSelectionObservable extends Observable<Calendar> {
        private final WeekView weekView;

        private TimeSelectionObservable(WeekView weekView) {
            this.weekView = weekView;
        }

        @Override protected void subscribeActual(Observer<? super Calendar> observer) {
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }
            Listener listener = new Listener(weekView, observer);
            observer.onSubscribe(listener);
            weekView.setEmptyViewClickListener(listener);
        }

        private static final class Listener extends MainThreadDisposable
                implements WeekView.EmptyViewClickListener {
            private final WeekView weekView;
            private final Observer<? super Calendar> observer;

            private Listener(WeekView weekView, Observer<? super Calendar> observer) {
                this.weekView = weekView;
                this.observer = observer;
            }

            @Override public void onEmptyViewClicked(Calendar calendar) {
                if (!isDisposed()) {
                    // Clicks after disposal are ignored.
                    observer.onNext(calendar);
                }
            }

            @Override protected void onDispose() {
                weekView.setEmptyViewClickListener(null);
            }
        }
    }
    /**
     * Long-press counterpart of TimeSelectionObservable, bound to the empty-area long-press slot.
     */
    private static class TimeLongSelectionObservable extends Observable<Calendar> {
        private final WeekView weekView;

        private TimeLongSelectionObservable(WeekView weekView) {
            this.weekView = weekView;
        }

        @Override protected void subscribeActual(Observer<? super Calendar> observer) {
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }
            Listener listener = new Listener(weekView, observer);
            observer.onSubscribe(listener);
            weekView.setEmptyViewLongPressListener(listener);
        }

        private static final class Listener extends MainThreadDisposable
                implements WeekView.EmptyViewLongPressListener {
            private final WeekView weekView;
            private final Observer<? super Calendar> observer;

            private Listener(WeekView weekView, Observer<? super Calendar> observer) {
                this.weekView = weekView;
                this.observer = observer;
            }

            @Override public void onEmptyViewLongPress(Calendar calendar) {
                if (!isDisposed()) {
                    observer.onNext(calendar);
                }
            }

            @Override protected void onDispose() {
                // Clears the long-press slot on disposal.
                weekView.setEmptyViewLongPressListener(null);
            }
        }
    }
}
