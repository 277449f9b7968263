package com.valvovex.apps.android.cyrenix.helpers;

import android.graphics.drawable.Drawable;

import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Data object for binding class TextViews that want to display an icon, a label,
 * and potentially support click and selection operations.
 */
public abstract class IconAndLabelData<T> extends SimpleCompositeDisposableWrapper {
    /**
     * Emits every click unchanged, so no click is vetoed.
     */
    private static final Function<Object,Maybe<Object>>
            FUNCTION_ALWAYS_ACCEPT_CLICKS = Maybe::just;

    protected final T object;
    public final DrawableOrDrawableResId initialDrawableOrDrawableResId;
    public final Single<DrawableOrDrawableResId> drawableOrDrawableResIdSingle;
    public final CharSequence label;

    // For receiving/accepting click requests
    final Function<Object,Maybe<Object>> acceptClickRequestMapper;
    public final Consumer<? super Object> receiveClickRequest;

    /**
     * Starts unselected. Only the toggle and deselection consumers change it.
     */
    private final BehaviorSubject<Boolean> selected = BehaviorSubject.createDefault(false);
    public final Consumer<? super Object> receiveSelectionToggleRequest;
    // For receiving/accepting deselection requests
    public final Consumer<? super Object> receiveDeselectionRequest;

    // For receiving (always accepting) long click requests
    public final Consumer<? super Object> receiveLongClickRequest;

    /**
     * @param object data object
     * @param drawableResId initial drawable resource id.
     * If you need to asynchronously provide drawableOrDrawableResId, use
     * the 4 parameter constructor.
     */
    protected IconAndLabelData(T object,
                               int drawableResId,
                               CharSequence label) {
        // No async source is given, so the icon stays the given resource.
        this(object, new DrawableOrDrawableResId(drawableResId), null, label);
    }

    /**
     * @param object data object
     * @param initialDrawableOrDrawableResId either an initial real drawable or drawable resource
     * id. Can be <code>null</code>, you are expected to asynchronously provide
     * drawableOrDrawableResId.
     * @param drawableOrDrawableResIdSingle Asynchronously provides either a real drawable or a
     * drawable resource id.
     * @param label label
     */
    protected IconAndLabelData(T object,
                               DrawableOrDrawableResId initialDrawableOrDrawableResId,
                               Single<DrawableOrDrawableResId> drawableOrDrawableResIdSingle,
                               CharSequence label) {
        this.object = object;
        this.initialDrawableOrDrawableResId = initialDrawableOrDrawableResId;
        this.drawableOrDrawableResIdSingle = drawableOrDrawableResIdSingle;
        this.label = label;

        // This runs an overridable method during construction, before subclass fields are
        // assigned. Overrides must not depend on subclass state.
        acceptClickRequestMapper = createAcceptClickRequestMapper();
        // Each request subscribes to onClicked. The disposable is kept, so disposing the wrapper
        // cancels unfinished work.
        receiveClickRequest = clickRequest -> addDisposable(onClicked(object).subscribe());
        receiveDeselectionRequest = deselectionRequest -> {
            // Deselection happens only from the selected state, so repeated requests call
            // onDeselected once. The subject flips before the callback, so selected() observers
            // already see false.
            if (selected.getValue()) {
                selected.onNext(false);
                addDisposable(onDeselected(object).subscribe());
            }
        };
        // Each request flips the state. The subject updates before onSelected or onDeselected is
        // subscribed.
        receiveSelectionToggleRequest = clickRequest -> {
            if (selected.getValue()) {
                selected.onNext(false);
                addDisposable(onDeselected(object).subscribe());
            } else {
                selected.onNext(true);
                addDisposable(onSelected(object).subscribe());
            }
        };
        receiveLongClickRequest = (longClickRequest) ->
                addDisposable(onLongClicked(object).subscribe());
    }

    public Observable<Boolean> selected() {
        // hide() exposes the state read-only, so callers cannot push values into it.
        return selected.hide();
    }

    @Override
    public String toString() {
        return "IconAndLabelData{" +
                "object=" + object +
                ", initialDrawableOrDrawableResId=" + initialDrawableOrDrawableResId +
                ", drawableOrDrawableResIdSingle=" + drawableOrDrawableResIdSingle +
                ", label=" + label +
                '}';
    }

    /**
     * Only one of the two is meaningful. Consumers check drawable first and fall back to
     * drawableResId when it is null.
     */
    public static class DrawableOrDrawableResId {
        public final int drawableResId;
        public final Drawable drawable;

        public DrawableOrDrawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
            this.drawable = null;
        }
        public DrawableOrDrawableResId(Drawable drawable) {
            // 0 means no resource. setCompoundDrawablesWithIntrinsicBounds treats 0 as no
            // drawable.
            this.drawableResId = 0;
            this.drawable = drawable;
        }
    }

    /**
     * Determines for each click whether it is accepted or not. By default, always accepts view
     * clicks.
     * To veto a click request, just have this method return <code>Maybe.empty()</code>.
     * @return a mapper that determines whether or not a view click is accepted.
     * @see #onClicked(Object)
     */
    protected Function<Object,Maybe<Object>> createAcceptClickRequestMapper() {
        return FUNCTION_ALWAYS_ACCEPT_CLICKS;
    }

    /**
     * Called when an accepted click is received. A {@link Completable} is returned.
     * @param object data object
     * @return a subscribable {@link Completable}
     */
    protected Completable onClicked(T object) {
        return Completable.complete();
    }

    /**
     * Called when an accepted long click is received. A {@link Completable} is returned.
     * @param object data object
     * @return a subscribable {@link Completable}
     */
    protected Completable onLongClicked(T object) {
        return Completable.complete();
    }

    /**
     * Called when a view is deselected. A {@link Completable} is returned.
     * @param object data object
     * @return a subscribable {@link Completable}
     */
    protected Completable onDeselected(T object) {
        return Completable.complete();
    }

    /**
     * Called when a view is selected. A {@link Completable} is returned.
     * @param object data object
     * @return a subscribable {@link Completable}
     */
    protected Completable onSelected(T object) {
        return Completable.complete();
    }
}
