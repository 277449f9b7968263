/*
 * Shows a dialog where the user names a favorite and chooses tags for it. The Builder stores the
 * initial name, a medical-business URI, a line index, an adding-or-editing flag, the full tag list
 * and the preselected tags in the argument bundle. createDialog builds the inner Dialog, which
 * reads those arguments in onCreate and creates one checkbox per tag. checkBoxForTagMap, which
 * maps tag text to its checkbox, holds the tag state that saving, adding and accepting all read.
 * On Done, the name is checked for a clash in FavoritesDataSource. If there is no clash, the
 * dialog closes and the Delegate receives the name, the line index, the flag and the checked tags.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.DialogFragmentBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FavoriteNamingDialogFragment extends DialogFragmentBase {
    // ================================ STATIC FIELDS =================================================================

    public static final String TAG = FavoriteNamingDialogFragment.class.getName();

    /**
     * Keys used in the argument bundle; the all-tags and tags keys are also reused for the
     * Dialog's saved instance state.
     */
    private static final String BUNDLEKEY_INITIALNAME = "com.valvovex.data.initialName";
    private static final String BUNDLEKEY_MEDICALBUSINESSURI = "com.valvovex.data.medicalBusinessUri";
    private static final String BUNDLEKEY_LINEINDEX = "com.valvovex.data.lineIndex";
    private static final String BUNDLEKEY_FORADDING = "com.valvovex.data.forAdding";
    private static final String BUNDLEKEY_ALLTAGS = "com.valvovex.data.allTags";
    private static final String BUNDLEKEY_TAGS = "com.valvovex.data.tags";

    // ================================ INJECTED FIELDS ===============================================================

    @Inject
    FavoritesDataSource favoritesDataSource;

    // ================================ OVERRIDDEN METHODS ============================================================

    @Override
    protected DialogFragmentBase.Dialog<ViewModel> createDialog(Context context) {
        // Dialog is an inner, non-static class, so it reads this fragment's arguments,
        // favoritesDataSource and delegate directly.
        return new Dialog(context);
    }

    // ================================ INNER CLASSES =================================================================

    // ----------------------------------------------- Interfaces ------------------------------------------------------

    public interface Delegate extends DialogFragmentBase.Delegate {
        /**
         * Called after the dialog has dismissed itself. lineIndex is 0 when the Builder never set
         * it, and selectedTags follows the HashMap's iteration order, not the order of the tag
         * list.
         */
        void onFavoriteNamingDialogNameAccepted(String name, int lineIndex, boolean forAdding, List<String> selectedTags);
    }

    // ----------------------------------------------- Public classes --------------------------------------------------

    public static class Builder extends DialogFragmentBase.Builder {
        public Builder(int requestCode) {
            super(requestCode);
        }

        /**
         * The URI is passed to the duplicate-label lookup when Done is pressed.
         */
        public Builder setMedicalBusinessUri(Uri medicalBusinessUri) {
            argumentsBundle.putParcelable(BUNDLEKEY_MEDICALBUSINESSURI, medicalBusinessUri);
            return this;
        }

        public Builder setInitialName(String initialName) {
            argumentsBundle.putString(BUNDLEKEY_INITIALNAME, initialName);
            return this;
        }

        /**
         * The dialog never uses the line index itself; it only hands it back to the delegate.
         */
        public Builder setLineIndex(int lineIndex) {
            argumentsBundle.putInt(BUNDLEKEY_LINEINDEX, lineIndex);
            return this;
        }

        /**
         * When false, keeping the initial name unchanged skips the duplicate check; the default is
         * false.
         */
        public Builder setForAdding(boolean forAdding) {
            argumentsBundle.putBoolean(BUNDLEKEY_FORADDING, forAdding);
            return this;
        }

        public Builder setAllTags(List<String> tags) {
            // The tags are copied into an ArrayList because Bundle.putStringArrayList accepts only
            // that type; each tag becomes one checkbox.
            argumentsBundle.putStringArrayList(BUNDLEKEY_ALLTAGS, Utils.asArrayList(tags));
            return this;
        }

        public Builder setTags(List<String> tags) {
            // Only entries that also appear in the all-tags list take effect, because updateTagsUI
            // creates checkboxes solely from that list.
            argumentsBundle.putStringArrayList(BUNDLEKEY_TAGS, Utils.asArrayList(tags));
            return this;
        }

        @Override
        protected DialogFragmentBase createDialogFragment() {
            return new FavoriteNamingDialogFragment();
        }
    }

    // ----------------------------------------------- Local classes ---------------------------------------------------

    @HasInstanceState
    class Dialog extends DialogFragmentBase.Dialog<ViewModel> {
        // ======================================= BOUND VIEW FIELDS ==========================================================

        @BindView(R.id.button_done) ImageButton doneButton;
        @BindView(R.id.edittext_name) EditText nameEditText;
        @BindView(R.id.textview_error_favorite_exists) TextView favoriteExistsErrorTextView;
        @BindView(R.id.textview_no_tags_found_label) TextView notTagsFoundTextView;
        /**
         * Container for the tag checkboxes; it is hidden and replaced by the no-tags label when
         * there is nothing to show.
         */
        @BindView(R.id.layout_tags) ViewGroup tagGroup;
        @BindView(R.id.edittext_add_tag) EditText addTagEditText;
        @BindView(R.id.button_add_tag) ImageButton addTagButton;

        // ======================================= PRIVATE FIELDS =============================================================

        private final Map<String, CheckBox> checkBoxForTagMap = new HashMap<>();
        /**
         * Taken from the arguments in onCreate; it stays null when the Builder did not set it.
         */
        private Uri medicalBusinessUri;
        /**
         * Non-null only after restoreInstanceState has run, and that decides whether onCreate
         * builds the tags from saved state or from the arguments.
         */
        private ArrayList<String> savedAllTags;
        private ArrayList<String> savedTags;

        // ======================================= CONSTRUCTORS ===============================================================

        Dialog(Context context) {
            super(context);
        }

        // ======================================= OVERRIDDEN METHODS =========================================================

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The null default leaves the name field empty when no initial name was supplied.
            nameEditText.setText(FavoriteNamingDialogFragment.this.getStringArgument(BUNDLEKEY_INITIALNAME, /*default*/ null));
            medicalBusinessUri = (Uri) FavoriteNamingDialogFragment.this.getArgument(BUNDLEKEY_MEDICALBUSINESSURI, /*default*/ null);

            // Tags are built from the arguments only on first creation. saveInstanceState writes
            // the current tags under the same keys of the fragment's state, which
            // restoreInstanceState reads back.
            if (savedAllTags == null) {
                // The casts are unchecked because getArgument is read here as returning an untyped
                // value.
                updateTagsUI((List<String>) FavoriteNamingDialogFragment.this.getArgument(BUNDLEKEY_ALLTAGS, /*default*/ null),
                        (List<String>) FavoriteNamingDialogFragment.this.getArgument(BUNDLEKEY_TAGS, /*default*/ null));
            } else {
                updateTagsUI(savedAllTags, savedTags);
            }

            // Hides the error label and sets whether the add-tag and done buttons are enabled from
            // the current field contents.
            updateUI();
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.dialog_name_favorite;
        }

        @Override
        protected void restoreInstanceState(Bundle savedInstanceState) {
            super.restoreInstanceState(savedInstanceState);

            savedAllTags = savedInstanceState.getStringArrayList(BUNDLEKEY_ALLTAGS);
            savedTags = savedInstanceState.getStringArrayList(BUNDLEKEY_TAGS);
        }

        @Override
        protected void saveInstanceState(Bundle bundle) {
            super.saveInstanceState(bundle);

            // Tags added through the add-tag field are saved as well, because they live in the
            // same map. allTags comes from the HashMap keys, so the order after a restore can
            // differ from the order first passed in.
            bundle.putStringArrayList(BUNDLEKEY_TAGS, Utils.asArrayList(getCheckedTags()));
            ArrayList<String> allTags = new ArrayList<>(checkBoxForTagMap.size());
            allTags.addAll(checkBoxForTagMap.keySet());
            bundle.putStringArrayList(BUNDLEKEY_ALLTAGS, allTags);
        }

        @Override
        public void onCancel() {
            // Clearing focus before hiding the keyboard keeps the name field from keeping the
            // keyboard up.
            nameEditText.clearFocus();

            FavoriteNamingDialogFragment.this.hideSoftKeyboard(nameEditText);
        }

        @Override
        public void onDismiss() {
            FavoriteNamingDialogFragment.this.hideSoftKeyboard(nameEditText);
        }

        // ======================================= PRIVATE METHODS ============================================================

        private CheckBox createAndAddTagCheckBox(boolean addAtTop) {
            // The inflater is given tagGroup so the checkbox gets that parent's layout params, but
            // the view is not attached until it is added at the chosen index.
            CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.checkbox_dialog_name_favorite_tag,
                    tagGroup, /*attachToRoot*/ false);
            if (addAtTop) {
                tagGroup.addView(checkBox, /*index*/ 0);
            } else {
                tagGroup.addView(checkBox);
            }
            return checkBox;
        }

        /**
         * Collects the checkbox texts, not the map keys. After a case-insensitive re-add, a box's
         * text can differ from its key; for example, key "Urgent" retyped as "urgent" returns
         * "urgent".
         */
        private List<String> getCheckedTags() {
            List<String> checkedTags = new ArrayList<>();
            Collection<CheckBox> checkBoxes = checkBoxForTagMap.values();
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.isChecked()) {
                    checkedTags.add(checkBox.getText().toString());
                }
            }
            return checkedTags;
        }

        private String getInitialName() {
            return FavoriteNamingDialogFragment.this.getStringArgument(BUNDLEKEY_INITIALNAME, null);
        }

        private boolean isForAdding() {
            return FavoriteNamingDialogFragment.this.getBooleanArgument(BUNDLEKEY_FORADDING, /*default*/ false);
        }

        private void updateUI() {
            favoriteExistsErrorTextView.setVisibility(View.GONE);
            updateButtonsUI();
        }

        private void updateButtonsUI() {
            // Each button is enabled only while Utils.getFieldValue returns a non-null value for
            // its field, so an empty add-tag field disables the add button.
            Utils.setImageButtonEnabled(addTagButton, Utils.getFieldValue(addTagEditText) != null);
            Utils.setImageButtonEnabled(doneButton, Utils.getFieldValue(nameEditText) != null);
        }

        private void updateTagsUI(List<String> allTags, List<String> checkedTags) {
            // Clearing both the views and the map first keeps them in step when the tags are
            // rebuilt.
            tagGroup.removeAllViews();
            checkBoxForTagMap.clear();
            // For example, with allTags ["a","b"] and checkedTags ["b"], two boxes are added in
            // that order and only "b" is checked; with a null or empty list, only the no-tags
            // label shows.
            if (allTags != null && !allTags.isEmpty()) {
                for (String tag : allTags) {
                    CheckBox checkBox = createAndAddTagCheckBox(/*addAtTop*/ false);
                    checkBox.setText(tag);
                    checkBox.setChecked(checkedTags != null && checkedTags.contains(tag));

                    checkBoxForTagMap.put(tag, checkBox);
                }
                notTagsFoundTextView.setVisibility(View.GONE);
                tagGroup.setVisibility(View.VISIBLE);
            } else {
                notTagsFoundTextView.setVisibility(View.VISIBLE);
                tagGroup.setVisibility(View.GONE);
            }
        }

        // ======================================= ONCLICK HANDLERS ===========================================================

        @OnClick(R.id.button_clear)
        void onClearButtonClick() {
            // Setting the text fires the name watcher, which hides the error label and updates the
            // buttons.
            nameEditText.setText(null);
        }

        @OnClick(R.id.button_cancel)
        void onCancelButtonClick() {
            Utils.hideSoftKeyboard(nameEditText, getContext());
            cancel();
        }

        @OnClick(R.id.button_done)
        void onDoneButtonClick() {
            Utils.hideSoftKeyboard(nameEditText, getContext());

            favoriteExistsErrorTextView.setVisibility(View.GONE);
            // A null name ends the handler silently and leaves the dialog open.
            String name = Utils.getFieldValue(nameEditText);
            if (name == null) {
                return;
            }

            String initialName = getInitialName();
            boolean forAdding = isForAdding();
            // The lookup is skipped only when editing and the name equals the initial name
            // exactly, and that comparison is case-sensitive. For example, editing "Clinic" and
            // keeping "Clinic" is accepted without a lookup. Adding "Clinic" when that label
            // already exists shows the error and keeps the dialog open.
            if (!(name.equals(initialName) && !forAdding) &&
                    favoritesDataSource.checkFavoriteExistsForLabel(name, medicalBusinessUri)) {
                favoriteExistsErrorTextView.setVisibility(View.VISIBLE);
            } else {
                // The dialog is dismissed before the delegate is called. When no delegate is set,
                // the accepted name goes nowhere.
                dismiss();
                if (FavoriteNamingDialogFragment.this.delegate != null) {
                    ((Delegate) FavoriteNamingDialogFragment.this.delegate).onFavoriteNamingDialogNameAccepted(name,
                            FavoriteNamingDialogFragment.this.getIntArgument(BUNDLEKEY_LINEINDEX, /*default*/ 0),
                            forAdding, getCheckedTags());
                }
            }
        }

        @OnTextChanged(value = R.id.edittext_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        void onNameEditTextChanged(Editable editable) {
            // Any edit to the name hides a previous duplicate-name error until Done is pressed
            // again.
            favoriteExistsErrorTextView.setVisibility(View.GONE);
            updateButtonsUI();
        }

        @OnTextChanged(value = R.id.edittext_add_tag, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        void onAddTagEditTextChanged(Editable editable) {
            updateButtonsUI();
        }

        @OnClick(R.id.button_add_tag)
        void onAddTagButtonClicked() {
            String tag = Utils.getFieldValue(addTagEditText);
            // Check whether the tag exists first.
            boolean tagExists = Utils.isStringInStringCollection(tag, checkBoxForTagMap.keySet(), true);
            CheckBox checkBox = tagExists ? Utils.getValueForKeyIgnoreCase(tag, checkBoxForTagMap) : null;

            // A tag not found creates a new checkbox at the top of the group, keyed by the text as
            // typed.
            if (checkBox == null) {
                checkBox = createAndAddTagCheckBox(/*addAtTop*/ true);
                checkBoxForTagMap.put(tag, checkBox);
            }
            // An existing box keeps its original map key but shows the newly typed text, and it is
            // checked either way.
            checkBox.setText(tag);
            checkBox.setChecked(true);

            // Clearing the field fires the add-tag watcher, which updates the button states.
            addTagEditText.setText(null);

            // Makes sure the group is visible even when this is the first tag in a dialog that
            // began with none.
            notTagsFoundTextView.setVisibility(View.GONE);
            tagGroup.setVisibility(View.VISIBLE);
        }
    }
}
