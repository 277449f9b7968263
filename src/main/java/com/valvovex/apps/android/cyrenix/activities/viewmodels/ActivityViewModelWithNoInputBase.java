/*
 * Fixes the input type to Null and sets Null.INSTANCE straight after the base constructor, so
 * onInput runs once during construction without any caller supplying input.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;

public class ActivityViewModelWithNoInputBase extends ActivityViewModelBase<Null> {

    protected ActivityViewModelWithNoInputBase(ViewModelCommonInjectables injectables, boolean createEventRuleProcessor) {
        super(injectables, createEventRuleProcessor);
        setInput(Null.INSTANCE);
    }
}
