/*
 * Shows a list of text entries in a RecyclerView, with one inflated TextView per entry. The list
 * can be replaced directly or by feeding consumerSetTextEntryList from an RxJava stream. Either
 * path stores the list through Utils.emptyListIfNull and redraws all items.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovex.apps.android.cyrenix.R;

import io.reactivex.functions.Consumer;

import java.util.List;

public class TextViewGridAdapter extends RecyclerView.Adapter<TextViewGridAdapter.ViewHolder> {

    private List<? extends CharSequence> textEntryList;
    private final Context context;

    public TextViewGridAdapter(Context context) {
        // Passes null, which leaves the empty-list substitution to Utils.emptyListIfNull.
        this(null, context);
    }

    public TextViewGridAdapter(List<? extends CharSequence> textEntryList, Context context) {
        this.textEntryList = Utils.emptyListIfNull(textEntryList);
        this.context = context;
    }

    /**
     * Lets a stream of lists be subscribed straight to setTextEntryList, for example with
     * subscribe(adapter.consumerSetTextEntryList).
     */
    public final Consumer<List<? extends CharSequence>> consumerSetTextEntryList =
            new Consumer<List<? extends CharSequence>>() {
                @Override
                public void accept(List<? extends CharSequence> list) {
                    setTextEntryList(list);
                }
            };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.textview_grid_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindTo(textEntryList.get(position));
    }

    @Override
    public int getItemCount() {
        return textEntryList.size();
    }

    public void setTextEntryList(List<? extends CharSequence> textEntryList) {
        this.textEntryList = Utils.emptyListIfNull(textEntryList);
        // Rebinds every row, because no per-item difference is computed between the old and new
        // lists.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after the list changes an id follows the row rather than its
        // content.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        private ViewHolder(View itemView) {
            super(itemView);
            // Requires the root of textview_grid_entry to be a TextView. Any other root fails this
            // cast when a holder is created.
            this.textView = (TextView) itemView;
        }

        private void bindTo(CharSequence content) {
            textView.setText(content);
        }
    }
}
