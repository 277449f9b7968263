/*
 * Extends the shared common ViewHelperBase for this app's views package. Both protected
 * constructors pass only the context to the superclass constructor.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase;

//region ViewHelperBase class header

public class ViewHelperBase extends com.valvovex.apps.android.cyrenix.common.views.ViewHelperBase {

//endregion

    //region Constructors

    protected ViewHelperBase(Context context) {
        super(context);
    }

    protected ViewHelperBase(Context context, ViewControllerBase viewController) {
        super(context);
    }

    //endregion

}
