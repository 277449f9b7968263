/*
 * Shows a list of referral purposes in a RecyclerView, one row per item the controller emits.
 * setController subscribes to the controller's list on the main thread. Each emission replaces the
 * held list and refreshes the adapter, which binds every row's ViewHolder to its item. In bindTo,
 * the item's purpose and subpurpose streams decide whether a spinner, a text field or nothing is
 * shown. User changes in whichever widget is visible go back through the item's consume functions,
 * and the row's single button sends add or remove requests.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.ReferralPurposesViewController;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class ReferralPurposesViewHelper extends com.valvovex.apps.android.cyrenix.common.views.ViewHelperBase{

    private final PurposesAdapter purposesAdapter;

    private final RecyclerView purposesRecyclerView;

    /**
     * Starts empty, so the adapter reports zero rows until the controller's first emission. The
     * field is only ever replaced whole, never changed in place here.
     */
    private List<ReferralPurposesViewController.PurposesAndSelections> purposesAndSelectionsList =
            Collections.emptyList();

    /**
     * The layout manager and adapter are set once here. Later data changes only swap
     * purposesAndSelectionsList and notify the same adapter.
     */
    public ReferralPurposesViewHelper(RecyclerView purposesRecyclerView, Context context){
        super(context);

        this.purposesRecyclerView = purposesRecyclerView;
        purposesRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        this.purposesAdapter = new PurposesAdapter(context);
        purposesRecyclerView.setAdapter(purposesAdapter);

    }

    public void setController(ReferralPurposesViewController controller){

        clear();

        // Each emission replaces the whole list and calls notifyDataSetChanged, so every visible
        // row is rebound through bindTo rather than updated item by item.
        subscribeHelperMainThread(controller.purposesAndSelectionsList(), new Consumer<List<ReferralPurposesViewController.PurposesAndSelections>>() {
            @Override
            public void accept(List<ReferralPurposesViewController.PurposesAndSelections> purposesAndSelections) {
                purposesAndSelectionsList = purposesAndSelections;
                purposesAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Holds one row's widgets and the subscriptions that tie them to one PurposesAndSelections
     * item. disposables is cleared on each rebind and is handed, with the row view, to
     * RxUtils.disposeDisposableOnViewDetach.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.spinner_purpose)
        CustomValueSpinner purposeSpinner;

        @BindView(R.id.edittext_purpose)
        EditText purposeEditText;

        @BindView(R.id.spinner_subpurpose)
        CustomValueSpinner subPurposeSpinner;

        @BindView(R.id.edittext_subpurpose)
        EditText subPurposeEditText;

        @BindView(R.id.button_add_delete)
        ImageButton addDeleteImageButton;

        private CompositeDisposable disposables = new CompositeDisposable();

        private ViewHolder(View itemView){
            super(itemView);
            // Binding has to happen here, before any bindTo call, because bindTo reads all five
            // widget fields.
            ButterKnife.bind(this, itemView);

            RxUtils.disposeDisposableOnViewDetach(disposables, itemView);
        }

        private void bindTo(final ReferralPurposesViewController.PurposesAndSelections purposesAndSelections, boolean lastItem){

            // Recycled holders get rebound to other items, so the previous item's subscriptions
            // are dropped first. Without this, clicks and edits in this row would also reach the
            // item it showed before.
            disposables.clear();

            // The last row adds a purpose, every other row deletes its own
            if (lastItem){
                addDeleteImageButton.setImageResource(R.drawable.round_add_white_24);
                // throttleFirst passes the first click and ignores further clicks for one second.
                // For example, taps at 0 ms and 400 ms send one add request, and a tap at 1200 ms
                // sends a second.
                disposables.add(
                        RxView.clicks(addDeleteImageButton)
                                .throttleFirst(1, TimeUnit.SECONDS)
                                .flatMapCompletable(purposesAndSelections.consumeAddPurposeRequest)
                                .subscribe()
                );
            }
            else{
                addDeleteImageButton.setImageResource(R.drawable.round_delete_white_24);
                disposables.add(
                        RxView.clicks(addDeleteImageButton)
                                .throttleFirst(1, TimeUnit.SECONDS)
                                .flatMapCompletable(purposesAndSelections.consumeRemovePurposeRequest)
                                .subscribe()
                );
            }

            // Six subscriptions are added together, first for the purpose and then for the
            // subpurpose. For each there is one that renders the item's list and selection, and
            // two that send user changes from the spinner and from the text field back to the
            // item.
            disposables.addAll(
                    purposesAndSelections
                            .purposeListAndSelection()
                            .subscribe(new Consumer<Pair<List<String>, String>>() {
                                @Override
                                public void accept( Pair<List<String>, String> purposesAndSelection) {

                                    // An empty list means free text: the selection fills the edit
                                    // text and the spinner is hidden. Otherwise the list becomes
                                    // the spinner's values with the selection passed along, and
                                    // the edit text is hidden.
                                    if (Utils.isEmptyList(purposesAndSelection.getValue0())){
                                        purposeEditText.setText(purposesAndSelection.getValue1());
                                        purposeEditText.setVisibility(View.VISIBLE);
                                        purposeSpinner.setVisibility(View.GONE);
                                    }
                                    else{
                                        purposeSpinner.setValues(purposesAndSelection.getValue0().toArray(Constants.EMPTY_STRING_ARRAY), purposesAndSelection.getValue1(), true, true);
                                        purposeSpinner.setVisibility(View.VISIBLE);
                                        purposeEditText.setVisibility(View.GONE);
                                    }

                                }
                            }),
                    purposeSpinner.changes()
                            .filter(new Predicate<Optional<String>>() {
                                @Override
                                public boolean test(Optional<String> stringOptional) {
                                    return purposeSpinner.getVisibility() == View.VISIBLE;
                                }
                            })
                            .flatMapCompletable(purposesAndSelections.consumeSetPurpose)
                            .subscribe(),
                    RxTextView.textChanges(purposeEditText)
                            .filter(new Predicate<CharSequence>() {
                                @Override
                                public boolean test(CharSequence text) {
                                    return purposeEditText.getVisibility() == View.VISIBLE;
                                }
                            })
                            .map(new Function<CharSequence, Optional<String>>() {
                                @Override
                                public Optional<String> apply(CharSequence s) {
                                    // Optional.fromNullable turns a null from Utils.defaultString
                                    // into Optional.absent(). This gives the same Optional type
                                    // that the spinner's changes stream sends to the same
                                    // consumer.
                                    return Optional.fromNullable(Utils.defaultString(s, null));
                                }
                            })
                            .flatMapCompletable(purposesAndSelections.consumeSetPurpose)
                            .subscribe(),
                    purposesAndSelections
                            .subpurposeListAndSelection()
                            .subscribe(new Consumer<Triplet<Boolean, List<String>, String>>() {
                                @Override
                                public void accept(Triplet<Boolean, List<String>, String> subPurposesAndSelection) {
                                    // A false first value switches the subpurpose off entirely,
                                    // hiding both widgets. When it is true, the empty-list rule is
                                    // the same as for the purpose: an empty list shows the edit
                                    // text, a non-empty one the spinner.
                                    if (!subPurposesAndSelection.getValue0()){
                                        subPurposeSpinner.setVisibility(View.GONE);
                                        subPurposeEditText.setVisibility(View.GONE);
                                    }
                                    else if (Utils.isEmptyList(subPurposesAndSelection.getValue1())){
                                        subPurposeEditText.setText(subPurposesAndSelection.getValue2());
                                        subPurposeEditText.setVisibility(View.VISIBLE);
                                        subPurposeSpinner.setVisibility(View.GONE);
                                    }
                                    else{
                                        subPurposeSpinner.setValues(subPurposesAndSelection.getValue1().toArray(Constants.EMPTY_STRING_ARRAY),
                                                subPurposesAndSelection.getValue2(),
                                                true,
                                                true);
                                        subPurposeSpinner.setVisibility(View.VISIBLE);
                                        subPurposeEditText.setVisibility(View.GONE);
                                    }
                                }
                            }),
                    subPurposeSpinner.changes()
                            .filter(new Predicate<Optional<String>>() {
                                @Override
                                public boolean test(Optional<String> stringOptional) {
                                    return subPurposeSpinner.getVisibility() == View.VISIBLE;
                                }
                            })
                            .flatMapCompletable(purposesAndSelections.consumeSetSubPurpose)
                            .subscribe(),
                    RxTextView.textChanges(subPurposeEditText)
                            .filter(new Predicate<CharSequence>() {
                                @Override
                                public boolean test(CharSequence charSequence) {
                                    return subPurposeEditText.getVisibility() == View.VISIBLE;
                                }
                            })
                            .map(new Function<CharSequence, Optional<String>>() {
                                @Override
                                public Optional<String> apply(CharSequence s) {
                                    return Optional.fromNullable(Utils.defaultString(s, null));
                                }
                            })
                            .flatMapCompletable(purposesAndSelections.consumeSetSubPurpose)
                            .subscribe()
            );

        }

    }

    /**
     * Adapter over the outer purposesAndSelectionsList. As an inner class it reads that field
     * directly, so after notifyDataSetChanged it sees the newly assigned list.
     */
    private class PurposesAdapter extends RecyclerView.Adapter<ViewHolder>{

        private final Context context;

        public PurposesAdapter(Context context){
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_referral_purpose, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A row is last when its position equals size - 1. With three items, position 2 gets
            // the add button and positions 0 and 1 get delete. When the controller emits the
            // changed list, the full refresh rebinds every row, so the add button follows the new
            // last row.
            holder.bindTo(purposesAndSelectionsList.get(position), position ==  purposesAndSelectionsList.size() - 1);
        }

        @Override
        public int getItemCount() {
            return purposesAndSelectionsList.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id names a slot in the list, not a particular purpose
            // item.
            return position;
        }
    }

}
