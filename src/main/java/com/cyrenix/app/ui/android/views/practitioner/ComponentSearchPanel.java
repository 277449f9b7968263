/*
 * A panel listing medication component search results, loaded page by page, and reporting the
 * user's pick and the panel's closing through the default EventBus. The owner supplies the
 * database with setMedicationsDatabase and pushes each page of results into
 * setComponentSearchResults. The inner adapter renders those results and, when the list asks for
 * more, calls db.searchMedicationComponents with the stored terms and the next offset. Picking a
 * row posts OnMedicationSelectedEvent, then the panel clears its results, posts OnClosedEvent and
 * hides itself. The close button only hides the panel and posts OnClosedEvent.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class ComponentSearchPanel extends LinearLayout implements View.OnClickListener {
    /**
     * The panel hides itself before posting, so subscribers see it already gone. The panel itself
     * is passed so a subscriber can tell which panel closed.
     */
    @OnClick(R.id.button_quick_select_close) void onCloseButtonClicked() {
        setVisibility(View.GONE);
        EventBus.getDefault().post(new OnClosedEvent(this));
    }

    /**
     * Only this class can create these events, so subscribers receive them but cannot post them.
     * The panel reference lets a subscriber that watches more than one panel know which one the
     * pick came from.
     */
    public static class OnMedicationSelectedEvent {
        public final MedicationsDatabase.ComponentSearchResult result;
        public final ComponentSearchPanel panel;
        private OnMedicationSelectedEvent(MedicationsDatabase.ComponentSearchResult result, ComponentSearchPanel panel) {
            this.result = result;
            this.panel = panel;
        }
    }
    public static class OnClosedEvent {
        public final ComponentSearchPanel panel;
        private OnClosedEvent(ComponentSearchPanel panel) {
            this.panel = panel;
        }
    }
    @BindView(R.id.listview) PagingListView listView;

    private MyAdapter listViewAdapter;

    private MedicationsDatabase db;
    private List<MedicationsDatabase.ComponentSearchResult> results;
    private List<String> terms;
    /**
     * Paging state from the latest setComponentSearchResults call. requestNextPage reuses terms
     * and pageSize and asks for rows starting at beginIndex + pageSize.
     */
    private int pageSize;
    private int beginIndex;
    /**
     * Size of the most recent page only, not of the whole list; hasMorePages reads it.
     */
    private int lastResultCount;
    public ComponentSearchPanel(Context context) {
        super(context);
    }

    public ComponentSearchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentSearchPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMedicationsDatabase(MedicationsDatabase db) {
        this.db = db;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // In a layout editor preview the view is not bound and gets no adapter.
        if(!isInEditMode()) {
            ButterKnife.bind(this);
            listViewAdapter = new MyAdapter();
            listView.setAdapter(listViewAdapter);
        }
    }

    @Override public void onClick(View v) {
        // The result comes from the data_tag that getView put on both labels of a row, so tapping
        // either label selects the same result.
        MedicationsDatabase.ComponentSearchResult result = (MedicationsDatabase.ComponentSearchResult) v.getTag(R.id.data_tag);
        EventBus.getDefault().post(new OnMedicationSelectedEvent(result, this));

        // The selection is posted first, while the result is still in hand; only then is the list
        // emptied, the close posted and the panel hidden.
        clearComponentSearchResults();
        EventBus.getDefault().post(new OnClosedEvent(this));
        setVisibility(View.GONE);
    }

    public void clearComponentSearchResults() {
        setComponentSearchResults(null, null, 0, 0);
    }

    /**
     * A later page is appended to the current list only when beginIndex > 0 and both lists exist;
     * any other call replaces the list, and passing null empties it. For example, a page of 20 at
     * beginIndex 0 replaces, a page of 20 at beginIndex 20 gives 40 rows, and a page at beginIndex
     * 0 again starts over. When appending, the first page's list object is grown in place.
     */
    public void setComponentSearchResults(List<MedicationsDatabase.ComponentSearchResult> results, List<String> terms, int pageSize, int beginIndex) {
        if(beginIndex > 0 && this.results != null && results != null) {
            this.results.addAll(results);
        }
        else {
            this.results = results;
        }
        this.terms = terms;
        this.pageSize = pageSize;
        this.beginIndex = beginIndex;
        lastResultCount = results != null? results.size() : 0;
        // A delivered page ends the pending request, so the list may ask for the next page again.
        listViewAdapter.requestActive.set(false);
        listViewAdapter.notifyDataSetChanged();
    }

    private class MyAdapter extends PagingListView.PagingBaseAdapter {
        /**
         * Set when a page is requested and cleared when setComponentSearchResults delivers one;
         * isPageRequestActive reports it.
         */
        private AtomicBoolean requestActive = new AtomicBoolean(false);
        @Override public int getCount() {
            return results != null? results.size() : 0;
        }

        @Override public Object getItem(int position) {
            return results.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows skip inflation; every field and listener is set again below, so nothing
            // is left over from an earlier result.
            if(convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_component_search, parent, false);
            MedicationsDatabase.ComponentSearchResult result = (MedicationsDatabase.ComponentSearchResult) getItem(position);
            TextView txt = (TextView) convertView.findViewById(R.id.textview_medication_label);
            txt.setText(result.medicationDisplayName);
            txt.setTag(R.id.data_tag, result);
            txt.setOnClickListener(ComponentSearchPanel.this);
            txt = (TextView) convertView.findViewById(R.id.textview_component_label);
            // With search terms, each occurrence in the component name is shown in bold; with null
            // or empty terms, the plain name is shown.
            txt.setText(terms != null && !terms.isEmpty()? Utils.emboldenSubstrings(result.componentDisplayName, terms, true) : result.componentDisplayName);
            txt.setTag(R.id.data_tag, result);
            txt.setOnClickListener(ComponentSearchPanel.this);
            return convertView;
        }

        @Override public boolean hasMorePages() {
            // Paging goes on while the last page had rows and stops after a page of zero rows,
            // such as one from clearComponentSearchResults.
            return lastResultCount > 0;
        }

        @Override public void requestNextPage() {
            requestActive.set(true);
            // The offset steps one page past the last requested start: with pageSize 20 and
            // beginIndex 20 the request begins at 40.
            db.searchMedicationComponents(terms, pageSize, beginIndex + pageSize);
        }

        @Override public boolean isPageRequestActive() {
            return requestActive.get();
        }
    }
}
