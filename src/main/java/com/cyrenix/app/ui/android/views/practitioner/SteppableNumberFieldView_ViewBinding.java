/*
 * Wires a SteppableNumberFieldView to its child views by looking up the text field and the two
 * buttons and storing them in its fields. Each button's click is routed to the matching step
 * method through a DebouncingOnClickListener. unbind reverses this.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class SteppableNumberFieldView_ViewBinding implements Unbinder {

    private SteppableNumberFieldView target;

    private View view2131296504;

    private View view2131296586;

    public SteppableNumberFieldView_ViewBinding(SteppableNumberFieldView target) {
        // Looks the child views up inside the target view itself.
        this(target, target);
    }

    public SteppableNumberFieldView_ViewBinding(final SteppableNumberFieldView target, View source) {
        this.target = target;

        View view;
        // A required lookup that fails throws instead of leaving the field null.
        target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.button_dec, "field 'decrementButton' and method 'onDecrementButtonClicked'");
        target.decrementButton = Utils.castView(view, R.id.button_dec, "field 'decrementButton'", ImageButton.class);
        view2131296504 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDecrementButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_inc, "field 'incrementButton' and method 'onIncrementButtonClicked'");
        target.incrementButton = Utils.castView(view, R.id.button_inc, "field 'incrementButton'", ImageButton.class);
        view2131296586 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIncrementButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SteppableNumberFieldView target = this.target;
        // A second unbind is an error, not a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.decrementButton = null;
        target.incrementButton = null;

        // Removing the click listeners stops later clicks from reaching the step methods of a
        // released view.
        view2131296504.setOnClickListener(null);
        view2131296504 = null;
        view2131296586.setOnClickListener(null);
        view2131296586 = null;
    }
}
