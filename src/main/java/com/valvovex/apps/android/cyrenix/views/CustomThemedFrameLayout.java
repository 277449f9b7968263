/*
 * FrameLayout that always builds itself on a context wrapped in the dialog theme, whichever
 * constructor is used. The wrapper is passed to the superclass before the attributes, so both the
 * attribute values and the children inflated under this layout resolve their styles against that
 * theme rather than the caller's.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.valvovex.apps.android.cyrenix.R;

public class CustomThemedFrameLayout extends FrameLayout
{
    public CustomThemedFrameLayout(final Context in_context)
    {
        super(new ContextThemeWrapper(in_context, R.style.Theme_CyreNix_Dialog));
    }

    public CustomThemedFrameLayout(final Context in_context, final AttributeSet in_attrs)
    {
        super(new ContextThemeWrapper(in_context, R.style.Theme_CyreNix_Dialog), in_attrs);
    }

    public CustomThemedFrameLayout(final Context in_context, final AttributeSet in_attrs, final int in_defStyleAttr)
    {
        super(new ContextThemeWrapper(in_context, R.style.Theme_CyreNix_Dialog), in_attrs, in_defStyleAttr);
    }
}
