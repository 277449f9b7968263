package com.valvovex.apps.android.cyrenix.common.reactivex;

import android.view.View;

/**
 * A click on a row of an AutoCompleteTextView's drop-down: the row's view.
 */
public class AutoCompleteTextViewItemClickEvent {

    public final View view;

    AutoCompleteTextViewItemClickEvent(View view) {
        this.view = view;
    }
}
