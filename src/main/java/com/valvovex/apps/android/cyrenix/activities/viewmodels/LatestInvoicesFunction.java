/*
 * Turns an initial invoice list into a stream of list snapshots. It first emits a copy of the
 * given invoices, then applies each update or removal from the shared observables to that same
 * list and emits it again. Updates and removals are merged into one stream and tagged with a
 * Boolean, true for a removal, so one mapper applies both in arrival order. The list field is
 * mutable state kept across emissions: every emission after a call to apply is the same list
 * object, changed in place.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.models.IInvoice;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.javatuples.Pair;

class LatestInvoicesFunction implements Function<List<? extends IInvoice>, Observable<List<IInvoice>>> {

    // region Fields
    final MyPatientsActivityViewModel.Observables observables;
    /**
     * Working copy that every incoming change edits in place; it is replaced with a fresh copy on
     * each call to apply.
     */
    List<IInvoice> latestInvoices;
    // endregion

    // region Constructors
    LatestInvoicesFunction(MyPatientsActivityViewModel.Observables observables) {
        this.observables = observables;
    }
    // endregion

    @Override
    public Observable<List<IInvoice>> apply(List<? extends IInvoice> invoices) {
        // Copies the input so that later inserts and removals never touch the caller's list.
        latestInvoices = new ArrayList<>(invoices);
        // concatWith subscribes to the change streams only after the initial snapshot has been
        // emitted, so subscribers always see the starting list first.
        return Observable.just(latestInvoices)
                .concatWith(Observable
                        .merge(
                                this.observables.patientInvoiceUpdates.map(
                                        new Function<IInvoice, Pair<IInvoice, Boolean>>() {
                                            @Override
                                            public Pair<IInvoice, Boolean> apply(IInvoice iInvoice) {
                                                return Pair.with(iInvoice, false);
                                            }
                                        }
                                ),
                                this.observables.patientInvoiceRemovals.map(
                                        new Function<IInvoice, Pair<IInvoice, Boolean>>() {
                                            @Override
                                            public Pair<IInvoice, Boolean> apply(IInvoice iInvoice) {
                                                return Pair.with(iInvoice, true);
                                            }
                                        }
                                )
                        )
                        .map(new Function<Pair<IInvoice, Boolean>, List<IInvoice>>() {
                            @Override
                            public List<IInvoice> apply(Pair<IInvoice, Boolean> pair) {
                                IInvoice invoice = pair.getValue0();
                                boolean isRemoval = pair.getValue1();
                                // Matches by equals; -1 means the invoice is not in the list yet.
                                int index = latestInvoices.indexOf(invoice);
                                if (isRemoval) {
                                    // Removing an invoice that is not present leaves the list
                                    // unchanged, but the list is still emitted.
                                    if (index != -1) {
                                        latestInvoices.remove(index);
                                    }
                                } else if (index != -1) {
                                    latestInvoices.set(index, invoice);
                                } else {
                                    // An unknown invoice is put at the front: with [A, B], an
                                    // update for C gives [C, A, B], while an update for an equal A
                                    // replaces it in place, giving [A', B].
                                    latestInvoices.add(0, invoice);
                                }
                                return latestInvoices;
                            }
                        })
                );
    }
}
