/*
 * Connects the dialog's layout to its FavoriteNamingDialogFragment.Dialog target. The constructor
 * finds each required view by id under the source view, casts it into the target's matching field,
 * and attaches click listeners or text watchers that call the target's handler methods. Each view
 * that gets a listener is also kept in a field here, so unbind can later remove exactly those
 * listeners. The one-argument constructor searches the dialog window's decor view. unbind may run
 * only once: it nulls the target reference first, then clears the target's view fields and
 * detaches every listener, and a second call throws IllegalStateException.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

/**
 * ButterKnife view binding for {@link FavoriteNamingDialogFragment.Dialog}.
 */
public class FavoriteNamingDialogFragment$Dialog_ViewBinding implements Unbinder {
    /**
     * The dialog being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private FavoriteNamingDialogFragment.Dialog target;

    /**
     * Views that received a listener, kept only so unbind can detach the listener from the same
     * view.
     */
    private View doneButtonView;
    private View nameEditTextView;
    /**
     * The watcher instance is kept because removeTextChangedListener removes a listener only when
     * given the same object that was added.
     */
    private TextWatcher nameEditTextWatcher;
    private View addTagEditTextView;
    private TextWatcher addTagEditTextWatcher;
    private View addTagButtonView;
    private View clearButtonView;
    private View cancelButtonView;

    public FavoriteNamingDialogFragment$Dialog_ViewBinding(FavoriteNamingDialogFragment.Dialog target) {
        // Binds against the whole window view tree, so every id looked up below must exist
        // somewhere in the dialog's layout.
        this(target, target.getWindow().getDecorView());
    }

    public FavoriteNamingDialogFragment$Dialog_ViewBinding(final FavoriteNamingDialogFragment.Dialog target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the handler; ButterKnife puts it into the
        // error it raises when the id is not found.
        view = Utils.findRequiredView(source, R.id.button_done, "field 'doneButton' and method 'onDoneButtonClick'");
        target.doneButton = Utils.castView(view, R.id.button_done, "field 'doneButton'", ImageButton.class);
        doneButtonView = view;
        // The debouncing listener from ButterKnife ignores a second click that arrives before the
        // first has been handled, so a fast double tap cannot run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.edittext_name, "field 'nameEditText' and method 'onNameEditTextChanged'");
        target.nameEditText = Utils.castView(view, R.id.edittext_name, "field 'nameEditText'", EditText.class);
        nameEditTextView = view;
        // Only afterTextChanged forwards to the target; the other two callbacks stay empty to
        // match the AFTER_TEXT_CHANGED callback declared on the handler.
        nameEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onNameEditTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(nameEditTextWatcher);
        // These three views have no handlers, so they are found and cast in one step and not kept
        // here; unbind has nothing to detach from them.
        target.favoriteExistsErrorTextView = Utils.findRequiredViewAsType(source, R.id.textview_error_favorite_exists, "field 'favoriteExistsErrorTextView'", TextView.class);
        target.notTagsFoundTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_tags_found_label, "field 'notTagsFoundTextView'", TextView.class);
        target.tagGroup = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'tagGroup'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.edittext_add_tag, "field 'addTagEditText' and method 'onAddTagEditTextChanged'");
        target.addTagEditText = Utils.castView(view, R.id.edittext_add_tag, "field 'addTagEditText'", EditText.class);
        addTagEditTextView = view;
        addTagEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onAddTagEditTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(addTagEditTextWatcher);
        view = Utils.findRequiredView(source, R.id.button_add_tag, "field 'addTagButton' and method 'onAddTagButtonClicked'");
        target.addTagButton = Utils.castView(view, R.id.button_add_tag, "field 'addTagButton'", ImageButton.class);
        addTagButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddTagButtonClicked();
            }
        });
        // The clear and cancel buttons are bound only for their click handlers; no target field is
        // set, so only the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.button_clear, "method 'onClearButtonClick'");
        clearButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelButtonClick'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        FavoriteNamingDialogFragment.Dialog target = this.target;
        // Reading target into a local and clearing the field before any other work means a
        // repeated call fails fast instead of touching views that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields drops its references to the views after unbinding.
        target.doneButton = null;
        target.nameEditText = null;
        target.favoriteExistsErrorTextView = null;
        target.notTagsFoundTextView = null;
        target.tagGroup = null;
        target.addTagEditText = null;
        target.addTagButton = null;

        // Removing each listener stops these views from calling handlers on a target that is no
        // longer bound.
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
        ((TextView) nameEditTextView).removeTextChangedListener(nameEditTextWatcher);
        nameEditTextWatcher = null;
        nameEditTextView = null;
        ((TextView) addTagEditTextView).removeTextChangedListener(addTagEditTextWatcher);
        addTagEditTextWatcher = null;
        addTagEditTextView = null;
        addTagButtonView.setOnClickListener(null);
        addTagButtonView = null;
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
