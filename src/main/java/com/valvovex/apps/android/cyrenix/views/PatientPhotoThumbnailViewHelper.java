/*
 * Drives one photo thumbnail from its controller. Layout-state emissions become visibility changes
 * in a ConstraintSet applied to the root ConstraintLayout, image emissions set the bitmap, and the
 * label and selection streams keep the text views and checkbox current. User input flows back the
 * other way: photo clicks (throttled outside selection mode), long clicks, the delete button,
 * checkbox changes, label edits and the accept and reject controls each feed a controller
 * consumer. Label editing is a small cycle: entering the mode enables and focuses the editor after
 * a short delay, and leaving it disables the editor and hides the keyboard.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoThumbnailViewController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class PatientPhotoThumbnailViewHelper extends ViewHelperBase {

    /**
     * Read from an integer resource and passed as the duration of the constraint transition.
     */
    @BindInt(R.integer.global_animation_duration)
    int animationDuration;

    @BindView(R.id.image)
    ImageView imageView;

    @BindView(R.id.checkbox_select)
    CheckBox selectCheckBox;

    @BindView(R.id.button_delete)
    ImageButton deleteButton;

    @BindView(R.id.textview_label)
    TextView labelTextView;

    @BindView(R.id.edittext_label)
    EditText labelEditText;

    @BindView(R.id.button_edit_label)
    ImageButton editLabelButton;

    @BindView(R.id.button_accept)
    ImageButton acceptLabelChangeButton;

    @BindView(R.id.button_reject)
    ImageButton rejectLabelChangeButton;

    public PatientPhotoThumbnailViewHelper(ConstraintLayout view,
                                           final PatientPhotoThumbnailViewController controller,
                                           Context context) {
        super(context, controller);

        ButterKnife.bind(this, view);

        // Each layout state is flat-mapped with at most one value of controller.visible(), limited
        // by take(1). The BiConsumer only writes visibilities into the supplied ConstraintSet and
        // doesn't touch the views itself.
        subscribeHelperMainThread(controller.layoutState().flatMap(RxUtils.functionPairWith(controller.visible().take(1))), RxUtils.consumeAndApplyConstraintsTransitionWithOptionalAnimation(view, animationDuration, new BiConsumer<PatientPhotoThumbnailViewController.LayoutState, ConstraintSet>() {

            @Override
            public void accept(final PatientPhotoThumbnailViewController.LayoutState layoutState, ConstraintSet constraintSet) {
                constraintSet.setVisibility(R.id.progressbar, layoutState.isShowLoading() ? View.VISIBLE : View.GONE);
                constraintSet.setVisibility(R.id.error, layoutState.isShowError() ? View.VISIBLE : View.GONE);

                constraintSet.setVisibility(R.id.image_offline, layoutState.isShowOffline() ? View.VISIBLE : View.GONE);

                // The action panel shows when either action is on, and then each child follows its
                // own flag. For example, checkbox on and delete off gives a visible panel and
                // checkbox with the delete button gone. With both off, the panel and both children
                // all go.
                if (layoutState.isShowCheckbox() || layoutState.isShowDeleteButton()) {
                    constraintSet.setVisibility(R.id.panel_actions, View.VISIBLE);

                    constraintSet.setVisibility(R.id.checkbox_select, layoutState.isShowCheckbox() ? View.VISIBLE : View.GONE);
                    constraintSet.setVisibility(R.id.button_delete, layoutState.isShowDeleteButton() ? View.VISIBLE : View.GONE);
                } else {
                    constraintSet.setVisibility(R.id.panel_actions, View.GONE);
                    constraintSet.setVisibility(R.id.checkbox_select, View.GONE);
                    constraintSet.setVisibility(R.id.button_delete, View.GONE);
                }

                // Edit mode overrides the label flags: the text label and edit button go, and the
                // editor with accept and reject appears, whatever isShowLabel says.
                if (layoutState.isShowEditLabelModelControls()) {
                    constraintSet.setVisibility(R.id.textview_label, View.GONE);
                    constraintSet.setVisibility(R.id.button_edit_label, View.GONE);

                    constraintSet.setVisibility(R.id.edittext_label, View.VISIBLE);
                    constraintSet.setVisibility(R.id.button_accept, View.VISIBLE);
                    constraintSet.setVisibility(R.id.button_reject, View.VISIBLE);
                } else {
                    constraintSet.setVisibility(R.id.textview_label, layoutState.isShowLabel() ? View.VISIBLE : View.GONE);
                    constraintSet.setVisibility(R.id.button_edit_label, layoutState.isShowEditLabelButton() ? View.VISIBLE : View.GONE);

                    constraintSet.setVisibility(R.id.edittext_label, View.GONE);
                    constraintSet.setVisibility(R.id.button_accept, View.GONE);
                    constraintSet.setVisibility(R.id.button_reject, View.GONE);
                }
            }
        }));

        subscribeHelperMainThread(controller.image(), new Consumer<Optional<Bitmap>>() {
            @Override
            public void accept(Optional<Bitmap> bitmapOptional) {
                // An absent bitmap becomes null, which clears the image.
                imageView.setImageBitmap(bitmapOptional.orNull());
            }
        });

        // switchMap drops the old click subscription whenever selection mode changes. Outside
        // selection mode, throttleFirst passes only the first click in each one-second window, so
        // clicks at 0, 0.4 and 1.2 s forward the ones at 0 and 1.2 s. In selection mode every
        // click is forwarded.
        subscribeHelper(controller.selectionMode().switchMap(new Function<Boolean, Observable<Object>>() {
            @Override
            public Observable<Object> apply(Boolean selectionModeEnabled) {
                if (selectionModeEnabled) {
                    return RxView.clicks(imageView);
                } else {
                    return RxView.clicks(imageView).subscribeOn(AndroidSchedulers.mainThread()).throttleFirst(1, TimeUnit.SECONDS);
                }
            }
        }), controller.consumePhotoClicks);

        subscribeHelper(RxView.longClicks(imageView), controller.consumeEnterSelectionModeRequest);

        subscribeClicksHelper(RxView.clicks(deleteButton), controller.consumeDeletePhotoRequest);

        // The controller drives the checkbox, and setting it from code also fires checkedChanges,
        // so controller values echo back to consumeSelectionChange. skipInitialValue only drops
        // the value present at subscription.
        subscribeHelperMainThread(controller.selected(), RxCompoundButton.checked(selectCheckBox));
        subscribeHelper(RxCompoundButton.checkedChanges(selectCheckBox).skipInitialValue(), controller.consumeSelectionChange);

        subscribeHelperMainThread(controller.labelWithDefault(), RxTextView.text(labelTextView));

        // Tapping the label text and tapping the edit button below both start label editing.
        subscribeClicksHelper(RxView.clicks(labelTextView), controller.consumeBeginLabelEditRequest);

        // As with the checkbox, text set here also reaches textChanges and so reaches
        // consumeLabelChange.
        subscribeHelperMainThread(controller.label(), RxTextView.text(labelEditText));
        subscribeHelperMainThread(controller.editLabelModeExited(), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                labelEditText.setEnabled(false);

                Utils.hideSoftKeyboard(labelEditText, labelEditText.getContext());
            }
        });

        // Waits 250 ms after the mode is entered. Enabling comes first because a disabled view
        // does not take focus. The caret then goes to the end, e.g. offset 9 for a nine-character
        // label.
        subscribeHelperMainThread(controller.editLabelModeEntered().delay(250, TimeUnit.MILLISECONDS), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                labelEditText.setEnabled(true);

                labelEditText.requestFocus();

                Utils.showSoftKeyboard(labelEditText, labelEditText.getContext());

                labelEditText.setSelection(labelEditText.getText().toString().length());
            }
        });

        subscribeHelper(RxTextView.textChanges(labelEditText).skipInitialValue(), controller.consumeLabelChange);

        // Only the Done action accepts the edit and other editor actions are dropped; the accept
        // button below uses the same consumer.
        subscribeHelper(RxTextView.editorActions(labelEditText).filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer action) {
                return action == EditorInfo.IME_ACTION_DONE;
            }
        }), controller.consumeAcceptLabelEditRequest);

        subscribeClicksHelper(RxView.clicks(editLabelButton), controller.consumeBeginLabelEditRequest);
        subscribeClicksHelper(RxView.clicks(acceptLabelChangeButton), controller.consumeAcceptLabelEditRequest);
        subscribeClicksHelper(RxView.clicks(rejectLabelChangeButton), controller.consumeCancelLabelEditRequest);
    }
}
