/*
 * Binds a form section to an EncounterLocationsViewController through RxJava streams. The section
 * has a location-list spinner and three location rows, each with a label, a spinner, a detail
 * field and an add/delete button. setController subscribes controller outputs to the widgets and
 * widget events back to the controller's consumers, so spinners and detail fields are bound both
 * ways. Row visibility is written by applyLocationsStateToConstraintSet into a ConstraintSet
 * cloned from parentLayout. In its non-immediate mode, setController then applies that set under a
 * delayed transition. A readOnly stream enables or disables every input widget and button
 * together.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.views.ViewHelperBase;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

public class EncounterLocationsViewHelper extends ViewHelperBase {

    /**
     * Widgets of the list selector and of the three numbered rows. Each row is fed by the matching
     * numbered getters of the controller state and sends its changes to the matching numbered
     * controller consumers.
     */
    private final Spinner encounterLocationListSpinner;
    private final TextView encounterLocationListLabelTextView;
    private final TextView encounterLocation1LabelTextView;
    private final Spinner encounterLocation1Spinner;
    private final TextInputLayout encounterLocation1DetailTextInputLayout;
    private final EditText encounterLocation1DetailEditText;
    private final ImageButton encounterLocation1ImageButton;
    private final TextView encounterLocation2LabelTextView;
    private final Spinner encounterLocation2Spinner;
    private final TextInputLayout encounterLocation2DetailTextInputLayout;
    private final EditText encounterLocation2DetailEditText;
    private final ImageButton encounterLocation2ImageButton;
    private final TextView encounterLocation3LabelTextView;
    private final Spinner encounterLocation3Spinner;
    private final TextInputLayout encounterLocation3DetailTextInputLayout;
    private final EditText encounterLocation3DetailEditText;
    private final ImageButton encounterLocation3ImageButton;

    /**
     * Layout whose constraints are cloned and re-applied to show or hide rows. The widgets above
     * are addressed by their ids inside this layout's ConstraintSet, so each needs an id within
     * it.
     */
    private final ConstraintLayout parentLayout;
    private final int animationDuration;

    /**
     * Only stores the widget references and reads the animation duration integer resource. No
     * listeners or subscriptions exist until setController runs.
     */
    public EncounterLocationsViewHelper(TextView encounterLocationListLabelTextView, Spinner encounterLocationListSpinner, TextView encounterLocation1LabelTextView, Spinner encounterLocation1Spinner, TextInputLayout encounterLocation1DetailTextInputLayout, EditText encounterLocation1DetailEditText, ImageButton encounterLocation1ImageButton, TextView encounterLocation2LabelTextView, Spinner encounterLocation2Spinner, TextInputLayout encounterLocation2DetailTextInputLayout, EditText encounterLocation2DetailEditText, ImageButton encounterLocation2ImageButton, TextView encounterLocation3LabelTextView, Spinner encounterLocation3Spinner, TextInputLayout encounterLocation3DetailTextInputLayout, EditText encounterLocation3DetailEditText, ImageButton encounterLocation3ImageButton, ConstraintLayout parentLayout, Context context) {
        super(context);

        this.encounterLocationListLabelTextView = encounterLocationListLabelTextView;
        this.encounterLocationListSpinner = encounterLocationListSpinner;
        this.encounterLocation1LabelTextView = encounterLocation1LabelTextView;
        this.encounterLocation1Spinner = encounterLocation1Spinner;
        this.encounterLocation1DetailTextInputLayout = encounterLocation1DetailTextInputLayout;
        this.encounterLocation1DetailEditText = encounterLocation1DetailEditText;
        this.encounterLocation1ImageButton = encounterLocation1ImageButton;
        this.encounterLocation2LabelTextView = encounterLocation2LabelTextView;
        this.encounterLocation2Spinner = encounterLocation2Spinner;
        this.encounterLocation2DetailTextInputLayout = encounterLocation2DetailTextInputLayout;
        this.encounterLocation2DetailEditText = encounterLocation2DetailEditText;
        this.encounterLocation2ImageButton = encounterLocation2ImageButton;
        this.encounterLocation3LabelTextView = encounterLocation3LabelTextView;
        this.encounterLocation3Spinner = encounterLocation3Spinner;
        this.encounterLocation3DetailTextInputLayout = encounterLocation3DetailTextInputLayout;
        this.encounterLocation3DetailEditText = encounterLocation3DetailEditText;
        this.encounterLocation3ImageButton = encounterLocation3ImageButton;

        this.parentLayout = parentLayout;
        this.animationDuration = context.getResources().getInteger(R.integer.global_animation_duration);
    }

    /**
     * Writes visibilities for the list selector and for rows 2 and 3 into the given ConstraintSet
     * without applying it, so the caller must call applyTo, as setController does after cloning
     * parentLayout. Button icons are set directly on the ImageButtons, so they change at once and
     * are not part of the set. The first row's label, spinner and detail field are never changed
     * here and keep the visibility the layout gives them.
     */
    public void applyLocationsStateToConstraintSet(EncounterLocationsViewController.EncounterLocationsState state,
                                                   boolean showLocationList, ConstraintSet constraintSet) {
        // GONE rather than INVISIBLE takes the views out of the layout, so the rows below them
        // move up. The label and the spinner share this one flag.
        constraintSet.setVisibility(
                encounterLocationListSpinner.getId(),
                showLocationList ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(
                encounterLocationListLabelTextView.getId(),
                showLocationList ? View.VISIBLE : View.GONE);

        constraintSet.setVisibility(
                encounterLocation1ImageButton.getId(),
                state.isShowEncounterLocation1Button() ? View.VISIBLE : View.GONE);
        // One button serves as either delete or add depending on the state flag. Its icon bypasses
        // the ConstraintSet, so it switches without animation.
        if (state.isEncounterLocation1ButtonIsDelete())
            encounterLocation1ImageButton.setImageResource(R.drawable.round_delete_white_24);
        else
            encounterLocation1ImageButton.setImageResource(R.drawable.round_add_white_24);

        // A row is shown or hidden as a whole, with the TextInputLayout and its EditText both
        // given the same value. The row's button is governed by a separate flag further down.
        if (state.isShowEncounterLocation2()) {
            constraintSet.setVisibility(encounterLocation2LabelTextView.getId(), View.VISIBLE);
            constraintSet.setVisibility(encounterLocation2Spinner.getId(), View.VISIBLE);
            constraintSet.setVisibility(encounterLocation2DetailTextInputLayout.getId(), View.VISIBLE);
            constraintSet.setVisibility(encounterLocation2DetailEditText.getId(), View.VISIBLE);
        } else {
            constraintSet.setVisibility(encounterLocation2LabelTextView.getId(), View.GONE);
            constraintSet.setVisibility(encounterLocation2Spinner.getId(), View.GONE);
            constraintSet.setVisibility(encounterLocation2DetailTextInputLayout.getId(), View.GONE);
            constraintSet.setVisibility(encounterLocation2DetailEditText.getId(), View.GONE);
        }
        constraintSet.setVisibility(
                encounterLocation2ImageButton.getId(),
                state.isShowEncounterLocation2Button() ? View.VISIBLE : View.GONE);
        if (state.isEncounterLocation2ButtonIsDelete())
            encounterLocation2ImageButton.setImageResource(R.drawable.round_delete_white_24);
        else
            encounterLocation2ImageButton.setImageResource(R.drawable.round_add_white_24);

        if (state.isShowEncounterLocation3()) {
            constraintSet.setVisibility(encounterLocation3LabelTextView.getId(), View.VISIBLE);
            constraintSet.setVisibility(encounterLocation3Spinner.getId(), View.VISIBLE);
            constraintSet.setVisibility(encounterLocation3DetailTextInputLayout.getId(), View.VISIBLE);
            constraintSet.setVisibility(encounterLocation3DetailEditText.getId(), View.VISIBLE);
        } else {
            constraintSet.setVisibility(encounterLocation3LabelTextView.getId(), View.GONE);
            constraintSet.setVisibility(encounterLocation3Spinner.getId(), View.GONE);
            constraintSet.setVisibility(encounterLocation3DetailTextInputLayout.getId(), View.GONE);
            constraintSet.setVisibility(encounterLocation3DetailEditText.getId(), View.GONE);
        }
        constraintSet.setVisibility(
                encounterLocation3ImageButton.getId(),
                state.isShowEncounterLocation3Button() ? View.VISIBLE : View.GONE);
    }

    public void setController(final EncounterLocationsViewController controller,
                              boolean immediateUpdate) {

        clear();

        // The list and its selected index arrive together as one Pair. The 100 ms debounce means a
        // burst of updates rebuilds the spinner only for the last one.
        subscribeHelperMainThread(
                controller.encounterLocationListAndSelection()
                .debounce(100, TimeUnit.MILLISECONDS),
                new Consumer<Pair<List<String>, Integer>>() {
                    // Belongs to this consumer alone and holds the list last put into an adapter.
                    // It starts empty, so the first list that differs from an empty one builds an
                    // adapter.
                    List<String> latestLocationList = Collections.emptyList();
                    @Override
                    public void accept(Pair<List<String>, Integer> it) {
                        // The adapter is rebuilt only when the list content changes. For example,
                        // receiving the same two names again with index 1 keeps the current
                        // adapter and only calls setSelection(1).
                        if(!Utils.areListsEqual(latestLocationList, it.getValue0(), false, false)) {
                            // A text view resource id of 0 makes ArrayAdapter use the whole
                            // simple_spinner_item layout as the TextView.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(encounterLocationListSpinner.getContext(),
                                    android.R.layout.simple_spinner_item, 0, it.getValue0());
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Selection is reset to 0 before the new adapter is set. The received
                            // index is applied afterwards, once the adapter holds the new items.
                            encounterLocationListSpinner.setSelection(0);
                            encounterLocationListSpinner.setAdapter(adapter);
                            latestLocationList = it.getValue0();
                        }

                        // Runs for every emission, whether or not the adapter was replaced.
                        encounterLocationListSpinner.setSelection(it.getValue1());
                    }
                });
        // User choices in the list spinner go back to the controller. RxBinding's itemSelections
        // also emits the current selection when subscribed.
        subscribeHelper(RxAdapterView.itemSelections(encounterLocationListSpinner), controller.selectLocationListLocation);

        // One String[] feeds all three row spinners, each through its own ArrayAdapter, and each
        // spinner is reset to position 0 before its adapter is replaced.
        subscribeHelperMainThread(
                controller.encounterLocationSpinnerData(),
                new Consumer<String[]>() {
                    @Override
                    public void accept(String[] locations) {
                        //Location1
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(encounterLocation1Spinner.getContext(),
                                android.R.layout.simple_spinner_item, locations);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        encounterLocation1Spinner.setSelection(0);
                        encounterLocation1Spinner.setAdapter(adapter);

                        //Location2
                        adapter = new ArrayAdapter<String>(encounterLocation2Spinner.getContext(),
                                android.R.layout.simple_spinner_item, locations);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        encounterLocation2Spinner.setSelection(0);
                        encounterLocation2Spinner.setAdapter(adapter);

                        //Location3
                        adapter = new ArrayAdapter<String>(encounterLocation3Spinner.getContext(),
                                android.R.layout.simple_spinner_item, locations);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        encounterLocation3Spinner.setSelection(0);
                        encounterLocation3Spinner.setAdapter(adapter);
                    }
                });

        // With immediateUpdate set, state values are pushed into the widgets as they arrive,
        // without debounce. In that mode this helper changes neither row visibility nor the list
        // selector's visibility.
        if(immediateUpdate)
            subscribeHelperMainThread(
                controller.encounterLocationsState(),
                new Consumer<EncounterLocationsViewController.EncounterLocationsState>() {
                    @Override
                    public void accept(final EncounterLocationsViewController.EncounterLocationsState state) {
                        Utils.safeSetSelection(encounterLocation1Spinner,
                                state.getEncounterLocation1Index());
                        encounterLocation1DetailEditText.setText(
                                state.getEncounterLocation1Detail());
                        Utils.safeSetSelection(encounterLocation2Spinner,
                                state.getEncounterLocation2Index());
                        encounterLocation2DetailEditText.setText(
                                state.getEncounterLocation2Detail());
                        Utils.safeSetSelection(encounterLocation3Spinner,
                                state.getEncounterLocation3Index());
                        encounterLocation3DetailEditText.setText(
                                state.getEncounterLocation3Detail());
                    }
                });
        else
            subscribeHelperMainThread(
                Observable.combineLatest(
                    controller.encounterLocationsState(),
                    controller.showEncounterLocationList(),
                    RxUtils.<EncounterLocationsViewController.EncounterLocationsState, Boolean>functionAsPair()
                ).debounce(100, TimeUnit.MILLISECONDS),
                new Consumer<Pair<EncounterLocationsViewController.EncounterLocationsState, Boolean>>() {
                    @Override
                    public void accept(final Pair<EncounterLocationsViewController.EncounterLocationsState, Boolean> it) {
                        // combineLatest emits only after both the state stream and the
                        // list-visibility stream have emitted, then again on every change of
                        // either. The 100 ms debounce keeps only the last pair of a burst.
                        final EncounterLocationsViewController.EncounterLocationsState state = it.getValue0();
                        final boolean showLocationList = it.getValue1();

                        Utils.safeSetSelection(encounterLocation1Spinner,
                                state.getEncounterLocation1Index());
                        encounterLocation1DetailEditText.setText(
                                state.getEncounterLocation1Detail());
                        Utils.safeSetSelection(encounterLocation2Spinner,
                                state.getEncounterLocation2Index());
                        encounterLocation2DetailEditText.setText(
                                state.getEncounterLocation2Detail());
                        Utils.safeSetSelection(encounterLocation3Spinner,
                                state.getEncounterLocation3Index());
                        encounterLocation3DetailEditText.setText(
                                state.getEncounterLocation3Detail());

                        // Must come before the ConstraintSet is applied. The transition records
                        // the layout as it is now and animates to the one applied below.
                        TransitionManager.beginDelayedTransition(parentLayout);

                        // Cloning parentLayout starts from its current constraints, so only the
                        // visibilities written by applyLocationsStateToConstraintSet change.
                        final ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(parentLayout);

                        applyLocationsStateToConstraintSet(state, showLocationList, constraintSet);
                        constraintSet.applyTo(parentLayout);
                    }
                });

        // Each row is bound both ways. The controller's selection reaches the spinner through
        // RxUtils.safeSelection, and user selections go back through itemSelections; detail text
        // works the same way through RxTextView.text and textChanges.
        subscribeHelperMainThread(
                controller.encounterLocation1Selection(),
                RxUtils.safeSelection(encounterLocation1Spinner));
        subscribeHelper(
                RxAdapterView.itemSelections(encounterLocation1Spinner),
                controller.setEncounterLocation1);

        subscribeHelperMainThread(
                controller.encounterLocation1Detail(),
                RxTextView.text(encounterLocation1DetailEditText));
        // setText calls from the state and detail streams also fire textChanges, so values set
        // from the controller come back through this stream as well.
        subscribeToEditTextHelper(
                RxTextView.textChanges(encounterLocation1DetailEditText),
                controller.setEncounterLocation1Detail);

        subscribeHelperMainThread(
                controller.encounterLocation2Selection(),
                RxUtils.safeSelection(encounterLocation2Spinner));
        subscribeHelper(
                RxAdapterView.itemSelections(encounterLocation2Spinner),
                controller.setEncounterLocation2);

        subscribeHelperMainThread(
                controller.encounterLocation2Detail(),
                RxTextView.text(encounterLocation2DetailEditText));
        subscribeToEditTextHelper(
                RxTextView.textChanges(encounterLocation2DetailEditText),
                controller.setEncounterLocation2Detail);

        subscribeHelperMainThread(
                controller.encounterLocation3Selection(),
                RxUtils.safeSelection(encounterLocation3Spinner));
        subscribeHelper(
                RxAdapterView.itemSelections(encounterLocation3Spinner),
                controller.setEncounterLocation3);

        subscribeHelperMainThread(
                controller.encounterLocation3Detail(),
                RxTextView.text(encounterLocation3DetailEditText));
        subscribeToEditTextHelper(
                RxTextView.textChanges(encounterLocation3DetailEditText),
                controller.setEncounterLocation3Detail);

        // Clicks go to the controller's per-row consumers. Whether a click means add or delete is
        // decided by the controller state, not here.
        subscribeClicksHelper(
                RxView.clicks(encounterLocation1ImageButton),
                controller.consumeEncounterLocation1ButtonClicked);
        subscribeClicksHelper(
                RxView.clicks(encounterLocation2ImageButton),
                controller.consumeEncounterLocation2ButtonClicked);
        subscribeClicksHelper(
                RxView.clicks(encounterLocation3ImageButton),
                controller.consumeEncounterLocation3ButtonClicked);

        // Distinct, so repeated equal flags do not re-run the block. Only the spinners, detail
        // EditTexts and buttons are toggled; labels and TextInputLayouts are left untouched.
        subscribeHelperMainThreadDistinct(
                controller.readOnly(),
                new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean readOnly) {
                        encounterLocationListSpinner.setEnabled(!readOnly);
                        encounterLocation1Spinner.setEnabled(!readOnly);
                        encounterLocation1DetailEditText.setEnabled(!readOnly);
                        encounterLocation1ImageButton.setEnabled(!readOnly);
                        encounterLocation2Spinner.setEnabled(!readOnly);
                        encounterLocation2DetailEditText.setEnabled(!readOnly);
                        encounterLocation2ImageButton.setEnabled(!readOnly);
                        encounterLocation3Spinner.setEnabled(!readOnly);
                        encounterLocation3DetailEditText.setEnabled(!readOnly);
                        encounterLocation3ImageButton.setEnabled(!readOnly);
                    }
                });
    }
}
