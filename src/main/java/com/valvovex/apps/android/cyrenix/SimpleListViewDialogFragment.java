/*
 * Presents a single-choice list in a dialog and returns the chosen item string when the positive
 * button is pressed. newInstance packs the dialog texts, button labels, item values and display
 * names into the arguments. inflateDialogContentView reads them back, preselects the initial item
 * and binds an adapter that labels rows from displayNames when present and from the item values
 * otherwise. selectedItemIndex is the shared state: clicks set it, the adapter highlights the
 * matching row, and createPositiveDialogDataBundle turns it back into an item value that callers
 * read with getSelection.
 */
package com.valvovex.apps.android.cyrenix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.ListItem2View;

import java.util.Collections;
import java.util.List;

public class SimpleListViewDialogFragment extends ExtendedDialogFragment {
    public static final String TAG = SimpleListViewDialogFragment.class.getName();

    private static final String BUNDLEKEY_INPUT_ALLITEMS = "com.valvovex.data.input.allItems";
    private static final String BUNDLEKEY_INPUT_DISPLAYNAMES = "com.valvovex.data.input.displayNames";
    private static final String BUNDLEKEY_INPUT_INITIALITEM = "com.valvovex.data.input.initialTemplateName";
    private static final String BUNDLEKEY_OUTPUT_SELECTION = "com.valvovex.data.output.selection";

    /**
     * The positive and neutral labels are fixed to OK and Cancel. When display names are present,
     * the list needs an entry for each item, because rows read both lists at the same position.
     */
    public static SimpleListViewDialogFragment newInstance(int dialogCode, int dialogTitleResId, String dialogTitle, int dialogMessageResId, String dialogMessage,
                                                           List<String> allItems, List<String> displayNames, String initialSelection) {
        SimpleListViewDialogFragment fragment = new SimpleListViewDialogFragment();
        Bundle args = new Bundle();
        args.putInt("com.valvovex.data.dialogCode", dialogCode);
        args.putInt("com.valvovex.data.dialogTitleResId", dialogTitleResId);
        args.putString("com.valvovex.data.dialogTitle", dialogTitle);
        args.putInt("com.valvovex.data.dialogMessageResId", dialogMessageResId);
        args.putString("com.valvovex.data.dialogMessage", dialogMessage);
        args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
        args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
        args.putStringArrayList(BUNDLEKEY_INPUT_ALLITEMS, Utils.asArrayList(allItems));
        args.putStringArrayList(BUNDLEKEY_INPUT_DISPLAYNAMES, Utils.asArrayList(displayNames));
        args.putString(BUNDLEKEY_INPUT_INITIALITEM, initialSelection);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.listview) ListView listView;

    private ListViewAdapter adapter;

    @BindColor(R.color.dark_teal) int selectedBackgroundColor;
    @BindColor(android.R.color.transparent) int transparentColor;
    @BindColor(R.color.medium_teal) int textColorUnselected;
    @BindColor(R.color.gray_9375) int textColorSelected;

    /**
     * -1 means no selection; any other value is a position in items.
     */
    @InstanceState private int selectedItemIndex = -1;

    private List<String> items;
    private List<String> displayNames;

    @Override
    protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
        View dialogContentView = layoutInflater.inflate(R.layout.dialogcontent_simple_listview, null);
        ButterKnife.bind(this, dialogContentView);

        if(getArguments() != null) {
            items = getArguments().getStringArrayList(BUNDLEKEY_INPUT_ALLITEMS);
            displayNames = getArguments().getStringArrayList(BUNDLEKEY_INPUT_DISPLAYNAMES);

            String initialItem = getStringArgument(BUNDLEKEY_INPUT_INITIALITEM, null);
            if(initialItem != null) {
                // indexOf compares with equals and returns the first match, or -1 when the value
                // is absent. For example, items [a, b, c] with initial b give 1, while an initial
                // z gives -1 and keeps the OK button disabled.
                this.selectedItemIndex = this.items.indexOf(initialItem);
            }
        }
        else {
            // Without arguments the list is empty and displayNames stays null, so the adapter
            // shows no rows.
            items = Collections.emptyList();
        }

        // setup the adapter
        adapter = new ListViewAdapter();
        listView.setAdapter(adapter);

        // enabled/disable ok button..
        setPositiveButtonEnabled(selectedItemIndex != -1);
        return dialogContentView;
    }

    @Override
    protected Bundle createPositiveDialogDataBundle(View dialogContentView) {
        Bundle data = new Bundle();
        // Returns the stored value, not the label. With items [x1, x2] and names [First, Second],
        // picking the second row yields x2.
        data.putString(BUNDLEKEY_OUTPUT_SELECTION, this.items.get(selectedItemIndex));
        return data;
    }

    /**
     * Static, so the receiver of the positive result can read the selection without an instance.
     * Returns null when the key is absent.
     */
    public static String getSelection(Bundle positiveActionData) {
        return positiveActionData.getString(BUNDLEKEY_OUTPUT_SELECTION);
    }

    @OnItemClick(R.id.listview) void onItemsListItemClick(AdapterView<?> adapterView, View clickedView, int itemPosition, long itemId) {
        // The clicked position can be used directly, because adapter positions map one to one onto
        // items.
        selectedItemIndex = itemPosition;
        setPositiveButtonEnabled(true);

        // change background color
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean useNoScrollViewLayout() {
        return true;
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so itemId in the click handler equals itemPosition.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // draw the listitem
            ListItem2View itemView = (ListItem2View)convertView;
            // A recycled row is reused when one is offered, and a new row is inflated only when
            // convertView is null.
            if(itemView == null) {
                itemView = (ListItem2View)LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem2, parent, false);
            }
            if(displayNames != null)
                itemView.setMainText(displayNames.get(position));
            else
                itemView.setMainText(items.get(position));

            // Both branches set the background and text colour because a recycled row may still
            // carry the other state from its previous position.
            if(position == selectedItemIndex) {
                itemView.setBackgroundColor(selectedBackgroundColor);
                ((TextView)itemView.findViewById(R.id.maintext)).setTextColor(textColorSelected);
            }
            else {
                itemView.setBackgroundColor(transparentColor);
                ((TextView)itemView.findViewById(R.id.maintext)).setTextColor(textColorUnselected);
            }
            return itemView;
        }
    }
}
