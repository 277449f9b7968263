/*
 * Runs a color-choosing dialog that keeps a ColorPickerView and a set of preset swatch buttons in
 * step with a ChooseColorDialogViewModel. Colors from the view model's color() stream are pushed
 * into the picker on the main thread. Each picker change flows back through
 * ObservableColorObservable into consumeColorSelection, and each swatch click resolves its color
 * resource and goes to consumeSwatchColorSelection. The fragment hands its base the dialog, the
 * view model class and the injected factory. Builder and Factory create an instance, set its input
 * before build() and its observer after.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel;
import com.rarepebble.colorpicker.ColorObserver;
import com.rarepebble.colorpicker.ColorPickerView;
import com.rarepebble.colorpicker.ObservableColor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import javax.inject.Inject;

public class ChooseColorDialogFragment
        extends ExtendedDialogFragmentBase<
                ChooseColorDialogViewModel.Input,
                Integer,
                Void,
                ChooseColorDialogViewModel> {

    /**
     * Package-visible so the generated members injector in this package can assign it directly; it
     * is what getViewModelFactory hands the base.
     */
    @Inject ChooseColorDialogViewModel.Factory viewModelFactory;

    /**
     * Each row is {button view id, color resource id}, and the loop reads them as index 0 and
     * index 1, so swapping a pair's entries would look up a color as a view id. Adding a swatch
     * means adding a row here and a button with that id in dialogcontent_choose_color.
     */
    private static final int[][] buttonAndColorSwatchIds = {
            { R.id.button_drawing_color_black, R.color.color_drawing_black },
            { R.id.button_drawing_color_gray, R.color.color_drawing_gray },
            { R.id.button_drawing_color_dark_red, R.color.color_drawing_dark_red },
            { R.id.button_drawing_color_red, R.color.color_drawing_red },
            { R.id.button_drawing_color_orange, R.color.color_drawing_orange },
            { R.id.button_drawing_color_yellow, R.color.color_drawing_yellow },
            { R.id.button_drawing_color_green, R.color.color_drawing_green },
            { R.id.button_drawing_color_light_blue, R.color.color_drawing_light_blue },
            { R.id.button_drawing_color_blue, R.color.color_drawing_blue },
            { R.id.button_drawing_color_purple, R.color.color_drawing_purple }
    };

    @Override
    protected android.app.Dialog createDialog(Context context) {
        // Returns the nested Dialog, whose inflateDialogContentView builds the picker and swatch
        // bindings.
        return new Dialog(context);
    }

    @Override
    protected Class<ChooseColorDialogViewModel> getViewModelClass() {
        return ChooseColorDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected boolean useNoScrollViewLayout() {
            return true;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            // Inflated without a parent, so the returned view is not attached here.
            View view = inflater.inflate(R.layout.dialogcontent_choose_color, null);
            // Stops the parent's saved-state pass from saving or restoring the picker's own state,
            // so the shown color comes from the view model subscription below.
            view.setSaveFromParentEnabled(false);

            final ColorPickerView colorPickerView = view.findViewById(R.id.colorpicker);
            // Every color emitted by the view model is applied to the picker on the main thread.
            subscribeHelperMainThread(viewModel.color(), new Consumer<Integer>() {
                @Override
                public void accept(Integer color) {
                    colorPickerView.setColor(color);
                }
            });

            // Picker changes arrive as ObservableColor callbacks and are mapped to their int color
            // before reaching the view model.
            subscribeHelper(new ObservableColorObservable(colorPickerView)
                            .map(new Function<ObservableColor, Integer>() {
                                @Override
                                public Integer apply(ObservableColor observableColor) {
                                    return observableColor.getColor();
                                }
                            }),
                    viewModel.consumeColorSelection);

            // One click subscription is made per row of buttonAndColorSwatchIds. Each row's color
            // is resolved on every click, not once when the view is built.
            for (final int[] buttonAndColorSwatchId : buttonAndColorSwatchIds) {
                subscribeHelperMainThread(
                        RxView.clicks(view.findViewById(buttonAndColorSwatchId[0]))
                                .map(new Function<Object, Integer>() {
                                    @Override
                                    public Integer apply(Object ignore) {
                                        // Resolving through AppCompatResources accepts both plain
                                        // colors and color state lists; getDefaultColor takes the
                                        // color for the default state.
                                        return AppCompatResources
                                                .getColorStateList(getContext(),
                                                        buttonAndColorSwatchId[1])
                                                .getDefaultColor();
                                    }
                                }),
                        viewModel.consumeSwatchColorSelection);
            }

            return view;
        }
    }

    /**
     * Adapts the picker's ColorObserver callbacks to an Rx Observable. Each subscription registers
     * its own Listener on the picker.
     */
    private static class ObservableColorObservable extends Observable<ObservableColor> {

        private final ColorPickerView view;

        ObservableColorObservable(ColorPickerView view) {
            this.view = view;
        }

        @Override
        protected void subscribeActual(Observer<? super ObservableColor> observer) {
            // When RxUtils.checkMainThread returns false, subscription stops here and no listener
            // is added to the picker.
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }
            Listener listener = new Listener(view, observer);
            // onSubscribe comes before addColorObserver so the observer holds its disposable
            // before any onNext can arrive.
            observer.onSubscribe(listener);
            view.addColorObserver(listener);
        }

        /**
         * One object serves as both the Rx disposable and the picker callback, so disposing the
         * subscription is checked inside the callback itself.
         */
        static final class Listener extends MainThreadDisposable implements ColorObserver {

            private final ColorPickerView view;
            private final Observer<? super ObservableColor> observer;

            Listener(ColorPickerView view, Observer<? super ObservableColor> observer) {
                this.view = view;
                this.observer = observer;
            }

            @Override
            public void updateColor(ObservableColor observableColor) {
                // onDispose does nothing, so this check is what stops color updates from reaching
                // the observer once the subscription is disposed.
                if (!isDisposed()) {
                    observer.onNext(observableColor);
                }
            }

            @Override
            protected void onDispose() {
            }
        }
    }

    /**
     * Supplies a fresh ChooseColorDialogFragment to the shared builder logic in
     * DialogFragmentBase.Builder.
     */
    public static class Builder
            extends DialogFragmentBase
            .Builder<ChooseColorDialogViewModel.Input, ChooseColorDialogFragment> {

        @Override
        protected ChooseColorDialogFragment createDialogFragment() {
            return new ChooseColorDialogFragment();
        }
    }

    public static class Factory
            implements DialogFactory<
                    ChooseColorDialogViewModel.Input,
                    Integer,
                    Void,
                    ChooseColorDialogViewModel> {

        @Override
        public DialogFragmentBase<
                ChooseColorDialogViewModel.Input,
                Integer,
                Void,
                ChooseColorDialogViewModel>
        buildAndObserveDialog(
                DialogInputAndViewModelObserver<
                        ChooseColorDialogViewModel.Input,
                        ChooseColorDialogViewModel> dialogInputAndViewModelObserver) {
            // The input goes in before build() and the observer is set on the built fragment,
            // which is then returned.
            return new Builder()
                    .setInput(dialogInputAndViewModelObserver.input)
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }
}
