/*
 * Shows a list of Selectable entries delivered through an Observable and reports the one the user
 * taps. setSelectables subscribes on the main thread and redraws MyAdapter with each list,
 * emboldening the search terms in the labels. Tapping a row posts an OnSelectableSelectedEvent on
 * the default EventBus, clears the list, posts an OnClosedEvent and hides the panel; the close
 * button also hides it and posts OnClosedEvent. onFinishInflate must run before setSelectables or
 * setTitle, because it binds the views and creates the adapter.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuickSelectPanel extends RelativeLayout implements View.OnClickListener {

    /**
     * Posted each time the panel closes, whether by choosing a row or by the close button. It
     * carries the panel so listeners can tell several panels apart.
     */
    public static class OnClosedEvent {
        public final QuickSelectPanel panel;

        private OnClosedEvent(QuickSelectPanel panel) {
            this.panel = panel;
        }

    }

    public interface Selectable {
        CharSequence getLabel();
        boolean isCanDelete();
        void onDeleteClicked();
    }

    /**
     * Adapts any object to Selectable, taking the label from wrapped.toString(), so wrapped must
     * not be null. Deletion is off unless canDelete is passed as true.
     */
    public static class SelectableWrapper<T> implements Selectable {

        public final T wrapped;
        public final boolean canDelete;

        public SelectableWrapper(T wrapped) {
            this(wrapped, false);
        }

        public SelectableWrapper(T wrapped, boolean canDelete) {
            this.wrapped = wrapped;
            this.canDelete = canDelete;
        }

        @Override
        public CharSequence getLabel() {
            return wrapped.toString();
        }

        @Override
        public boolean isCanDelete() {
            return canDelete;
        }

        @Override
        public void onDeleteClicked() {
        }

    }

    /**
     * Carries the tapped Selectable and the panel it came from.
     */
    public static class OnSelectableSelectedEvent {
        public final Selectable selectable;
        public final QuickSelectPanel panel;

        private OnSelectableSelectedEvent(Selectable selectable, QuickSelectPanel panel) {
            this.selectable = selectable;
            this.panel = panel;
        }

    }

    @BindView(R.id.textview_title)
    TextView titleTextView;

    @BindView(R.id.listview)
    ListView listView;

    /**
     * Created in onFinishInflate; setSelectables calls notifyDataSetChanged on it, so it must not
     * be called earlier.
     */
    private MyAdapter listViewAdapter;

    /**
     * A null value means there is no list, and the adapter reports zero rows.
     */
    private List<Selectable> selectables;
    /**
     * When null or empty, label emboldening is turned off.
     */
    private List<String> searchTerms;

    /**
     * Holds the subscription from the latest setSelectables call, which clears it before adding a
     * new one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public QuickSelectPanel(Context context) {
        super(context);
    }

    public QuickSelectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickSelectPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the views are not bound and the adapter is not created, so no other
        // method here may be used there.
        if (isInEditMode()) {
            return;
        }

        ButterKnife.bind(this);

        listViewAdapter = new QuickSelectPanel.MyAdapter();
        listView.setAdapter(listViewAdapter);

        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    @Override
    public void onClick(View v) {
        // The row's Selectable is read from the tag that getView set on the label, not looked up
        // by position.
        Selectable selectable = (Selectable)v.getTag(R.id.data_tag);
        // The selection is posted before setSelectables(null, null) clears the list, and the
        // closed event follows, so subscribers see the choice before the close.
        EventBus.getDefault().post(new QuickSelectPanel.OnSelectableSelectedEvent(selectable, this));
        setSelectables(null, null);

        EventBus.getDefault().post(new QuickSelectPanel.OnClosedEvent(this));
        setVisibility(View.GONE);
    }

    public void setTitle(int titleId) {
        titleTextView.setText(titleId);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setSelectables(Observable<List<Selectable>> selectablesObservable, List<String> searchTerms) {

        // Clearing first cancels any earlier subscription, so an older, slower Observable cannot
        // overwrite the new list. A null Observable empties the list at once, and searchTerms is
        // stored either way for the next redraw.
        disposables.clear();

        this.searchTerms = searchTerms;

        if (selectablesObservable == null) {
            this.selectables = null;
            listViewAdapter.notifyDataSetChanged();
        } else {
            disposables.add(
                selectablesObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(selectables -> {
                        // Each emission replaces the whole list. Because of observeOn, this runs
                        // on the main thread, where the adapter may be touched.
                        this.selectables = selectables;
                        listViewAdapter.notifyDataSetChanged();
                    }, throwable -> {
                        // A failed source leaves the list empty.
                        this.selectables = null;
                        listViewAdapter.notifyDataSetChanged();
                    })
            );
        }

    }

    @OnClick(R.id.button_quick_select_close)
    void onCloseButtonClicked() {
        // Unlike a row tap, this hides first and posts afterwards, and it leaves the current list
        // and subscription in place.
        setVisibility(View.GONE);
        EventBus.getDefault().post(new QuickSelectPanel.OnClosedEvent(this));
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while selectables is null, so getItem and getView are not asked for rows
            // then.
            return selectables != null ? selectables.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return selectables.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they do not stay with an item when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when one is given, so the visibility, text, tag and click
            // listener below are set again on every call.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                convertView = layoutInflater.inflate(R.layout.layout_listitem_quick_select, parent, false);
            }

            Selectable item = (Selectable)getItem(position);

            TextView textView = (TextView)convertView.findViewById(R.id.textview_label);
            ImageButton imageButton = (ImageButton)convertView.findViewById(R.id.imagebutton_delete);

            if (item.isCanDelete()) {
                imageButton.setVisibility(View.VISIBLE);
                // The lambda captures this row's item and replaces any listener left on a recycled
                // row.
                imageButton.setOnClickListener(v -> item.onDeleteClicked());
            } else {
                imageButton.setVisibility(View.GONE);
            }

            // With search terms, the label is turned into a String and passed to
            // Utils.emboldenSubstrings; otherwise the CharSequence label is shown as is.
            textView.setText(!Utils.isEmptyList(searchTerms) ? Utils.emboldenSubstrings(item.getLabel().toString(), searchTerms, true) : item.getLabel());
            // The tag carries the item to onClick, which reads it back with the same key.
            textView.setTag(R.id.data_tag, item);
            // All rows share the panel as their click listener.
            textView.setOnClickListener(QuickSelectPanel.this);

            return convertView;
        }

    }

}
