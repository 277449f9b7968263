/*
 * Fills a spinner of related persons from a controller and passes the user's choice back to it.
 * Each emission carries the names, the index to select and a read-only flag. A non-empty list
 * rebuilds the adapter, applies the selection and enables the spinner unless it is read-only. A
 * null or empty list fades label and spinner out, but only when parentControlsVisibility is false.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.RelatedPersonSelectionViewController;

import io.reactivex.functions.Consumer;

import org.javatuples.Triplet;

public class RelatedPersonSelectionViewHelper extends com.valvovex.apps.android.cyrenix.common.views.ViewHelperBase{

    private final TextView label;

    private final Spinner spinner;

    /**
     * When true, this helper never fades the label or spinner in or out; the caller handles their
     * visibility.
     */
    private final boolean parentControlsVisibility;

    public RelatedPersonSelectionViewHelper(TextView label, Spinner spinner, boolean parentControlsVisibility, Context context){
        super(context);

        this.label = label;
        this.spinner = spinner;
        this.parentControlsVisibility = parentControlsVisibility;
    }

    public void setController(RelatedPersonSelectionViewController controller){

        subscribeHelperMainThread(controller.spinnerDataAndSelectionAndReadOnly(), new Consumer<Triplet<String[], Integer, Boolean>>() {
            @Override
            public void accept(Triplet<String[], Integer, Boolean> spinnerDataAndSelectionAndReadOnly) {
                if (spinnerDataAndSelectionAndReadOnly.getValue0() != null && spinnerDataAndSelectionAndReadOnly.getValue0().length != 0) {
                    // A new adapter is built on every non-empty emission, so a changed list of
                    // names fully replaces the old one.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(spinner.getContext(), android.R.layout.simple_spinner_item, spinnerDataAndSelectionAndReadOnly.getValue0());
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(arrayAdapter);

                    // -1 means no index to apply, so the spinner keeps the selection its new
                    // adapter starts with. For example, names [A, B] with index 1 select B.
                    if (spinnerDataAndSelectionAndReadOnly.getValue1() != -1) {
                        spinner.setSelection(spinnerDataAndSelectionAndReadOnly.getValue1());
                    }

                    if (!parentControlsVisibility) {
                        Utils.fadeInView(label);
                        Utils.fadeInView(spinner);
                    }

                    // The enabled state is only updated for non-empty data. An empty list leaves
                    // it as it was.
                    spinner.setEnabled(!spinnerDataAndSelectionAndReadOnly.getValue2());
                }
                else {
                    if (!parentControlsVisibility) {
                        Utils.fadeOutView(label);
                        Utils.fadeOutView(spinner);
                    }
                }
            }
        });

        // RxAdapterView.itemSelections emits the current selection when subscribed, so
        // controller.setSelection also receives an initial value, not only user picks.
        subscribeHelper(
                RxAdapterView.itemSelections(spinner),
                controller.setSelection
        );

    }

}
