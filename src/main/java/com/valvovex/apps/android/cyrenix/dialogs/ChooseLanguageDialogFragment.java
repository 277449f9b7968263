/*
 * Shows a dialog listing choices supplied by a view model, and reports the row the user taps back
 * to that view model. The fragment gives the base class its view model class and the injected
 * factory, and createDialog builds the inner Dialog. That Dialog's content view subscribes to the
 * view model's items-and-selection stream, stores the array and selected index in its own fields,
 * and refreshes the adapter. The adapter reads those two fields on every call, so they are the
 * shared state between the stream and the list. Builder and Factory create the fragment from a
 * Locale input and attach an observer.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableSerializable;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseLanguageDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.functions.Consumer;

import java.util.Locale;

import javax.inject.Inject;

public class ChooseLanguageDialogFragment
        extends ExtendedDialogFragmentBase<ParcelableSerializable<Locale>,
                                           Locale,
                                           Void,
                                           ChooseLanguageDialogViewModel>
{
    /**
     * Filled by the members injector and handed to the base class unchanged by
     * getViewModelFactory.
     */
    @Inject
    ChooseLanguageDialogViewModel.Factory viewModelFactory;


    @Override
    protected Class<ChooseLanguageDialogViewModel> getViewModelClass() {
        return ChooseLanguageDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    protected class Dialog extends ExtendedDialogFragmentBase<ParcelableSerializable<Locale>, Locale, Void, ChooseLanguageDialogViewModel>.Dialog
    {

        /**
         * Starts empty so the adapter reports zero rows until the first emission; each emission
         * replaces the whole array.
         */
        private String[] items = Constants.EMPTY_STRING_ARRAY;
        /**
         * -1 matches no row position, so no row is marked selected; it is also the fallback for a
         * null selection.
         */
        private int selectedItemIndex = -1;

        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected boolean useNoScrollViewLayout() {
            return true;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.dialogcontent_simple_listview, null);
            // Keeps a parent's hierarchy save and restore from reaching this view tree; the list
            // contents are rebuilt from the view model emission instead.
            contentView.setSaveFromParentEnabled(false);

            final ContentViewHolder viewHolder = new ContentViewHolder(contentView);

            // Each emission replaces items and selection, then notifies the adapter.
            subscribeHelperMainThread(viewModel.itemsAndSelection(),
                                      new Consumer<org.javatuples.Pair<String[],Integer>>() {
                                          @Override
                                          public void accept(org.javatuples.Pair<String[],Integer> input) {
                                              items = input.getValue0();
                                              // With -1 as the default, a pair of (["A","B"],
                                              // null) leaves both rows unselected, while
                                              // (["A","B"], 1) marks the second row.
                                              selectedItemIndex = Utils.defaultValue(input.getValue1(), -1);

                                              // The adapter keeps no copy of the data, so this
                                              // notification is what makes the new array and
                                              // selection visible.
                                              viewHolder.adapter.notifyDataSetChanged();
                                          }
                                      });

            // Row clicks emit the clicked position straight to the view model's consumer;
            // selectedItemIndex itself changes only when the stream emits.
            subscribeHelper(RxAdapterView.itemClicks(viewHolder.listView),
                            viewModel.consumeItemSelection);

            return contentView;
        }

        /**
         * Holds the bound list view and an adapter that reads the enclosing Dialog's items and
         * selectedItemIndex.
         */
        class ContentViewHolder
        {
            private final BaseAdapter adapter;

            @BindView(R.id.listview)
            ListView listView;

            ContentViewHolder(View view) {
                // Must run before setAdapter below, because listView is null until it is bound.
                ButterKnife.bind(this, view);
                this.adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return items.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return items[position];
                    }

                    @Override
                    public long getItemId(int position) {
                        // Positions double as ids, so an id names a different item once items is
                        // replaced.
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView)convertView;
                        // Reuses a recycled row when one is given; otherwise inflates the row
                        // layout, whose root must be a TextView for the cast to succeed.
                        if (view == null) {
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            view = (TextView) inflater.inflate(R.layout.layout_listitem_dialog_simple, parent, false);
                        }

                        view.setText(items[position]);
                        // Every row is set explicitly, so a recycled row that was selected earlier
                        // is cleared when it shows another position.
                        view.setSelected(position == selectedItemIndex);

                        return view;
                    }
                };

                listView.setAdapter(adapter);

            }

        }

    }

    /**
     * Sets the choose-language title on the builder each time it creates a fragment.
     */
    public static class Builder
        extends DialogFragmentBase.Builder<ParcelableSerializable<Locale>, ChooseLanguageDialogFragment> {
        @Override
        protected ChooseLanguageDialogFragment createDialogFragment() {
            setDialogTitleResId(R.string.text_choose_language);
            return new ChooseLanguageDialogFragment();
        }
    }

    /**
     * Builds a fragment from the given input, attaches the given observer, and returns whatever
     * setObserver returns.
     */
    public static class Factory implements DialogFactory<ParcelableSerializable<Locale>, Locale, Void, ChooseLanguageDialogViewModel> {

        @Override
        public DialogFragmentBase<ParcelableSerializable<Locale>, Locale, Void, ChooseLanguageDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<ParcelableSerializable<Locale>, ChooseLanguageDialogViewModel> dialogParams) {
            Builder builder = new Builder();
            ChooseLanguageDialogFragment dialog = builder.setInput(dialogParams.input).build();

            return dialog.setObserver(dialogParams.observer);
        }

    }

}
