/*
 * Shows a dialog that lists prescribers delivered by a view model and reports the one the user
 * picks back to that view model. When the content view is inflated, the dialog subscribes on the
 * main thread to three streams: the prescriber list (stored and pushed into the list adapter), an
 * error text, and a loading flag. Each row's holder saves its position on its view, and the choose
 * button uses that position to look up the prescriber in the current list. The injected
 * application supplies the signed-in user's business URI, which decides whether a row also shows
 * the prescriber's business name.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePrescriberDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ChoosePrescriberDialogFragment extends
        ExtendedDialogFragmentBase<Uri,
                IPrescriber,
                Void,
                ChoosePrescriberDialogViewModel> {

    @Inject
    CyreNixApplication app;

    @Inject
    ChoosePrescriberDialogViewModel.Factory viewModelFactory;

    @Override
    protected int getTitleResourceId() {
        return R.string.title_dialog_choose_prescriber;
    }

    @Override
    protected Dialog createDialog(Context context) {
        // Returns the inner Dialog defined below, so the custom content view and the subscriptions
        // are used for this fragment.
        return new Dialog(context);
    }

    @Override
    protected Class<ChoosePrescriberDialogViewModel> getViewModelClass() {
        return ChoosePrescriberDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    public static class Builder extends DialogFragmentBase.Builder<Uri, ChoosePrescriberDialogFragment> {
        @Override
        protected ChoosePrescriberDialogFragment createDialogFragment() {
            return new ChoosePrescriberDialogFragment();
        }
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        /**
         * Starts as an empty list so the adapter reports zero rows before the first emission
         * arrives.
         */
        private List<IPrescriber> prescribers = Collections.emptyList();
        private ContentViewHolder viewHolder;

        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected boolean useNoScrollViewLayout() {
            return true;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater,
                                                Bundle savedInstanceState) {
            View view = layoutInflater.inflate(R.layout.dialogcontent_choose_prescriber,
                    null);
            // The holder must exist before the subscriptions below, because they write into its
            // adapter, error view and progress bar.
            this.viewHolder = new ContentViewHolder(view);

            subscribeHelperMainThread(viewModel.observables.prescribers(),
                    new Consumer<List<IPrescriber>>() {
                @Override
                public void accept(List<IPrescriber> list) throws Exception {
                    // The whole list is replaced, then the adapter is told to redraw. Row
                    // positions saved on views before this may now point at different prescribers.
                    prescribers = list;
                    viewHolder.listViewAdapter.notifyDataSetChanged();
                }
            });

            subscribeHelperMainThread(viewModel.observables.fetchErrorText(),
                    RxTextView.text(viewHolder.errorTextView));

            // The view-model flag controls the progress bar: true makes it VISIBLE and false makes
            // it GONE.
            subscribeHelperMainThread(viewModel.observables.showLoadingOverlay(),
                    RxView.visibility(viewHolder.progressBar));

            return view;
        }

        class ContentViewHolder {

            final View view;
            ChoosePrescriberDialogFragment.Dialog.PrescriberListAdapter listViewAdapter;

            @BindView(R.id.listview)
            ListView listView;

            @BindView(R.id.textview_error)
            TextView errorTextView;

            @BindView(R.id.progressbar)
            ProgressBar progressBar;

            ContentViewHolder(View view) {
                this.view = view;
                ButterKnife.bind(this, view);
                this.listViewAdapter = new PrescriberListAdapter();

                listView.setAdapter(listViewAdapter);
                // With no rows, the ListView shows the error text in place of the list. That text
                // is filled from fetchErrorText.
                listView.setEmptyView(errorTextView);

                // setEmptyView has just made the error view visible, because the adapter starts
                // out empty. Hiding it here keeps it hidden until the next data change makes the
                // ListView check again whether it is empty.
                errorTextView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }


        /**
         * Reads the enclosing Dialog's prescribers field directly, so it always shows whatever
         * list was assigned last.
         */
        private class PrescriberListAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return prescribers != null ? prescribers.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return prescribers.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id is just the position, so ids are not stable when the list is replaced.
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Only newly inflated rows get a holder. The constructor stores that holder on the
                // view's tag, so the result does not need to be kept here.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.layout_listitem_choose_prescriber,
                            parent,
                            false);
                    new ChoosePrescriberDialogFragment.Dialog.PrescriberListItemHolder(view);
                }

                // Recycled rows reuse the holder tagged at creation, and populate rebinds it to
                // the new position.
                ChoosePrescriberDialogFragment.Dialog.PrescriberListItemHolder holder =
                        (ChoosePrescriberDialogFragment.Dialog.PrescriberListItemHolder) view.getTag(R.id.view_holder_tag);
                IPrescriber prescriber = (IPrescriber) getItem(position);
                holder.populate(prescriber, position);

                return view;
            }
        }

        class PrescriberListItemHolder {
            final View view;

            @BindView(R.id.textview_prescriber_name)
            TextView prescriberNameTextView;

            PrescriberListItemHolder(View view) {
                this.view = view;
                // The tag is set first, so getView can find the holder on any view this
                // constructor has handled.
                view.setTag(R.id.view_holder_tag, this);
                ButterKnife.bind(this, view);
            }

            void populate(IPrescriber prescriber, int position) {
                // The position is stored on the view because a recycled row's index changes; the
                // click handler reads it back here.
                view.setTag(R.id.listview_item_index_tag, position);
                String prescriberName = UserHelper.makeFullnameString(prescriber);
                // Prescribers from another medical business also show that business's name
                if (!prescriber.getMedicalBusiness().getURI().equals(app.getAuthenticatedUserMedicalBusinessUri())) {
                    // For example, a prescriber whose business URI differs from the user's shows
                    // as the full name, a line break, then the business name.
                    prescriberName += "\n" + prescriber.getMedicalBusinessName();
                }
                prescriberNameTextView.setText(prescriberName);
            }

            @OnClick(R.id.button_choose)
            void onChooseButtonClick() {
                // The tag holds a boxed Integer, which the cast unboxes. The index is looked up in
                // the list as it is now, not the one the row was populated from.
                int position = (int)view.getTag(R.id.listview_item_index_tag);
                viewModel.onPrescriberSelected(prescribers.get(position));
            }
        }
    }
}
