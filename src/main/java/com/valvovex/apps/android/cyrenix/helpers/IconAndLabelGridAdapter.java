/*
 * Shows IconAndLabelData items as RecyclerView tiles, each a TextView with the item's label and an
 * icon above it. Every bind drops the holder's old subscriptions, sets text and icon, and routes
 * click and long click streams to the item's request consumers. In selection mode the shared
 * selectedData subject holds the selected item, and every bound holder watches it so that
 * selecting one item deselects the others.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class IconAndLabelGridAdapter extends
        RecyclerView.Adapter<IconAndLabelGridAdapter.ViewHolder> {
    protected final Context context;
    protected final boolean allowSelection;
    protected List<? extends IconAndLabelData<?>> iconAndLabelDataList;
    /**
     * Consumer form of the setter, so a stream of lists can be subscribed straight into the
     * adapter.
     */
    public final Consumer<List<? extends IconAndLabelData<?>>> consumerSetIconAndLabelData =
            this::setIconAndLabelDataList;

    /**
     * Shared by all holders and starting as absent; holders write to it only in selection mode.
     */
    private final BehaviorSubject<Optional<IconAndLabelData<?>>> selectedData =
            BehaviorSubject.createDefault(Optional.absent());

    public IconAndLabelGridAdapter(Context context, boolean allowSelection) {
        this(null, allowSelection, context);
    }

    public IconAndLabelGridAdapter(List<? extends IconAndLabelData<?>> iconAndLabelDataList,
                                   boolean allowSelection,
                                   Context context) {
        this.iconAndLabelDataList = Utils.emptyListIfNull(iconAndLabelDataList);
        this.allowSelection = allowSelection;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the layout's root
        // must be a TextView, since the holder casts it.
        return instantiateViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.textview_icon_and_label_tile,
                        parent,
                        false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindTo(iconAndLabelDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return iconAndLabelDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so an item moved to another position gets a new id.
        return position;
    }

    public void setIconAndLabelDataList(
            List<? extends IconAndLabelData<?>> iconAndLabelDataList) {
        this.iconAndLabelDataList = Utils.emptyListIfNull(iconAndLabelDataList);
        // Resetting here keeps an item from the old list from staying as the shared selected
        // value.
        selectedData.onNext(Optional.absent());
        notifyDataSetChanged();
    }

    protected ViewHolder instantiateViewHolder(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected final CompositeDisposable disposables = new CompositeDisposable();
        protected final TextView textView;

        protected ViewHolder(View view) {
            super(view);
            textView = (TextView) view;

            RxUtils.disposeDisposableOnViewDetach(disposables, view);
        }

        protected void bindTo(final IconAndLabelData<?> data) {
            // A recycled holder still carries subscriptions to its previous item; clearing them
            // first keeps old clicks and late icon results off this item, and clear rather than
            // dispose leaves the container usable.
            disposables.clear();

            textView.setText(data.label);
            if (data.initialDrawableOrDrawableResId != null) {
                // A real Drawable takes precedence over the resource id; in the int overload 0
                // means no drawable.
                if (data.initialDrawableOrDrawableResId.drawable != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            null, data.initialDrawableOrDrawableResId.drawable, null,  null);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            0, data.initialDrawableOrDrawableResId.drawableResId, 0, 0);
                }
            }
            if (data.drawableOrDrawableResIdSingle != null) {
                disposables.add(
                        data.drawableOrDrawableResIdSingle
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(drawableOrDrawableResId -> {
                                    if (drawableOrDrawableResId.drawable != null) {
                                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                                null,
                                                drawableOrDrawableResId.drawable,
                                                null,
                                                null);
                                    } else {
                                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                                0,
                                                drawableOrDrawableResId.drawableResId,
                                                0,
                                                0);
                                    }
                                }));
            }

            // In selection mode a click toggles selection without throttling; otherwise clicks are
            // throttled and sent to receiveClickRequest.
            if (allowSelection) {
                subscribeToTextViewSelectionToggleClicks(data);
            } else {
                subscribeToTextViewClicks(data);
            }
            // Long clicks are wired in both modes.
            subscribeToTextViewLongClicks(data);

            // Two subscriptions keep a single selection: one publishes this item into selectedData
            // when it becomes selected, the other sends this item a deselection request whenever
            // selectedData holds a different value.
            if (allowSelection) {
                // Cache/handle selection state
                disposables.add(
                        data.selected()
                                .subscribe(selected -> {
                                    // selected() replays its current value, so a rebound tile gets
                                    // its activated state at once.
                                    itemView.setActivated(selected);
                                    if (selected) {
                                        // Example: A is selected and the user taps B. B's toggle
                                        // sets it true and this line emits B; A's holder sees a
                                        // value other than A and calls A's
                                        // receiveDeselectionRequest, which sets A false and runs
                                        // onDeselected, while B's own filter drops B.
                                        selectedData.onNext(Optional.of(data));
                                    } else if (
                                            Utils.areObjectsEqual(
                                                    selectedData.getValue(),
                                                    data,
                                                    false)) {
                                        selectedData.onNext(Optional.absent());
                                    }
                                }));

                // Handle deselection
                disposables.add(
                        selectedData
                                .filter(selectedData -> !Utils.areObjectsEqual(
                                        data,
                                        selectedData.orNull()))
                                .doOnNext(data.receiveDeselectionRequest)
                                .subscribe());
            }
        }

        protected void subscribeToTextViewSelectionToggleClicks(IconAndLabelData<?> data) {
            disposables.add(
                    RxView.clicks(textView)
                            .flatMapMaybe(data.acceptClickRequestMapper)
                            .doOnNext(data.receiveSelectionToggleRequest)
                            .subscribe());
        }

        protected void subscribeToTextViewClicks(IconAndLabelData<?> data) {
            disposables.add(RxView.clicks(textView)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .flatMapMaybe(data.acceptClickRequestMapper)
                    .doOnNext(data.receiveClickRequest)
                    .subscribe());
        }

        protected void subscribeToTextViewLongClicks(IconAndLabelData<?> data) {
            // Long clicks skip the accept mapper, so each one that survives the throttle is passed
            // on.
            disposables.add(RxView.longClicks(textView)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .doOnNext(data.receiveLongClickRequest)
                    .subscribe());
        }
    }
}
