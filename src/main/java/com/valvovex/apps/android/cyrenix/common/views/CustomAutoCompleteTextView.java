/*
 * Autocomplete text field that filters its suggestions however many characters are typed,
 * including none; the three constructors only pass their arguments to the AppCompat base.
 */
package com.valvovex.apps.android.cyrenix.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    
    /// Let initial filtering always occur
    @Override
    public boolean enoughToFilter () {
        // Returning true skips the base class's threshold check, so an empty field still filters
        // and can show suggestions.
        return true;
    }
    
    // MARK: Constructors
    
    public CustomAutoCompleteTextView (Context context) {
        super(context);
    }
    
    
    public CustomAutoCompleteTextView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    public CustomAutoCompleteTextView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
}
