/*
 * Shows a titled list of option groups built from DSM5LabelOption rows and lets the user pick one
 * option per group, either a plain checkbox or a checkbox paired with a free-text field.
 * setLabelAndOptions rebuilds all views through refreshUI, which records each option view per
 * group number in viewsByGroupNoMap and tags it with its group, sequence and type; the listeners
 * and the extract and restore methods find views through those tags. Single choice is enforced by
 * hand: checking a plain checkbox clears its siblings, and editing a free-text field sets its own
 * box and clears the other options in the group. The accept button hands a SelectedOptions
 * snapshot to the delegate, and refreshFromSelectedOptions pushes one back into the views, so it
 * must run after the views for the same options exist.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase.DSM5LabelOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DSM5OptionsView extends LinearLayout {
    @BindView(R.id.textview_dsm5_navbar_label) TextView navBarLabelTextView;
    @BindView(R.id.layout_dsm5_optiongroup_container) ViewGroup optionGroupContainer;

    /**
     * Label of the ICD-9 setting; refreshUI compares the stored code preference with it to choose
     * between each option's ICD-9 and ICD-10 code.
     */
    @BindString(R.string.text_icd_9) String icd9;

    /**
     * Receives close and accept events; while it is null both buttons do nothing.
     */
    public Delegate delegate;
    private String label;
    private List<DSM5LabelOption> options;
    /**
     * Group number to that group's option views in display order; rebuilt by each refreshUI and
     * read by the extract, restore and listener code to walk a group.
     */
    private Map<Integer, List<View>> viewsByGroupNoMap = new HashMap<>();
    /**
     * One listener instance shared by every plain checkbox; it finds the group through the
     * checkbox's parent view.
     */
    private CompoundButton.OnCheckedChangeListener optionOnCheckedChangeListener = new OptionOnCheckedChange();
    /**
     * Read by refreshUI to look up which code set to show, so set it before setLabelAndOptions or
     * the lookup is passed null.
     */
    private Uri medicalBusinessUri;
    private Uri userUri;

    public DSM5OptionsView(Context context) {
        super(context);
    }

    public DSM5OptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSM5OptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // isInEditMode is true in the layout editor preview, where binding and building option
        // views are skipped.
        if (! isInEditMode()) {
            ButterKnife.bind(this, this);
            // With no options set yet this only sets a null label and empties the container.
            refreshUI();
        }
    }

    /**
     * Scans each group's views in order and records the first checked one; a group with nothing
     * checked gets no entry, so it is absent from getAnsweredGroupNos.
     */
    public SelectedOptions extractSelectedOptions() {
        SelectedOptions selectedOptions = new SelectedOptions();
        // The same list object is shared, not copied, so getSelectedOptionForGroupNo can map a
        // sequence back to its option.
        selectedOptions.options = this.options;
        for (Map.Entry<Integer, List<View>> entry : viewsByGroupNoMap.entrySet()) {
            int groupNo = entry.getKey();
            for (View view : entry.getValue()) {
                int sequence = (int) view.getTag(R.id.dsm5_option_sequence);
                int optionType = (int) view.getTag(R.id.dsm5_option_type);
                // Freeform entries are container layouts, so the checkbox and text field are
                // looked up inside them; plain entries are the CheckBox itself.
                if (optionType == R.id.dsm5_option_type_freeform) {
                    CheckBox checkbox = (CheckBox) view.findViewById(com.unnamed.b.atv.R.id.checkbox);
                    if (checkbox.isChecked()) {
                        // Copy the selected option
                        selectedOptions.selectedSequenceNoByGroupNoMap.put(groupNo, sequence);

                        EditText freeTextEditText = (EditText) view.findViewById(R.id.edittext);
                        // Free text is stored only for a checked freeform option, keyed by group
                        // like the sequence.
                        selectedOptions.freeTextByGroupNoMap.put(groupNo, freeTextEditText.getText().toString());

                        // We are done searching.  There will only be 1 checkbox checked for
                        // single choice question groups.  So...
                        break;
                    }
                } else {
                    CheckBox checkbox = (CheckBox) view;
                    if (checkbox.isChecked()) {
                        // Copy the selected option
                        selectedOptions.selectedSequenceNoByGroupNoMap.put(groupNo, sequence);

                        // We are done searching.  There will only be 1 checkbox checked for
                        // single choice question groups.  So...
                        break;
                    }
                }
            }
        }

        return selectedOptions;
    }

    /**
     * Makes the views match a snapshot, e.g. {group 2 → sequence 3} checks option 3 of group 2 and
     * unchecks the rest; groups without an entry are left untouched. Each key must be a group
     * built by the current refreshUI, or optionViews is null.
     */
    public void refreshFromSelectedOptions(SelectedOptions selectedOptions) {
        for (Iterator<Integer> iterator = selectedOptions.selectedSequenceNoByGroupNoMap.keySet().iterator(); iterator.hasNext();  ) {
            int groupNo = iterator.next();
            int selectedSequence = selectedOptions.selectedSequenceNoByGroupNoMap.get(groupNo);
            List<View> optionViews = viewsByGroupNoMap.get(groupNo);
            for (View view : optionViews) {
                int sequence = (int) view.getTag(R.id.dsm5_option_sequence);
                int optionType = (int) view.getTag(R.id.dsm5_option_type);
                if (optionType == R.id.dsm5_option_type_freeform) {
                    CheckBox checkbox = (CheckBox) view.findViewById(com.unnamed.b.atv.R.id.checkbox);
                    EditText freeTextEditText = (EditText) view.findViewById(R.id.edittext);
                    // For the chosen freeform option only the text is set; its afterTextChanged
                    // then checks the box when the text is not blank and clears the group's other
                    // options. Null text leaves the field and box as they are.
                    if (sequence == selectedSequence) {
                        String text = selectedOptions.getFreeTextForGroupNo(groupNo);
                        if (text != null) {
                            freeTextEditText.setText(text);
                        }
                    } else {
                        checkbox.setChecked(false);
                        // The suppress tag makes that field's watcher return early, so clearing it
                        // does not uncheck and clear the rest of the group, including the option
                        // just restored.
                        view.setTag(R.id.dsm5_option_suppress_callback, true);
                        freeTextEditText.setText(null);
                        view.setTag(R.id.dsm5_option_suppress_callback, false);
                    }
                } else {
                    CheckBox checkbox = (CheckBox) view;
                    // Checking the chosen box fires OptionOnCheckedChange, which also unchecks and
                    // clears freeform siblings.
                    checkbox.setChecked(sequence == selectedSequence);
                }
            }
        }
    }

    /**
     * Rebuilds every view, so any current selection is dropped; call refreshFromSelectedOptions
     * afterwards to restore one.
     */
    public void setLabelAndOptions(String label, List<DSM5LabelOption> options) {
        this.label = label;
        this.options = options;
        refreshUI();
    }

    /**
     * Only stores the URIs; nothing is rebuilt, so call this before setLabelAndOptions for
     * medicalBusinessUri to affect the codes shown.
     */
    public void setMedicalBusinessUriAndUserUri(Uri medicalBusinessUri, Uri userUri) {
        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;
    }

    @OnClick({R.id.button_dsm5_navbar_back, R.id.textview_dsm5_navbar_label})
    void onBackButtonClicked() {
        if (delegate != null) {
            delegate.onDSM5OptionsViewRequestCloseView(this);
        }
    }

    /**
     * Extraction happens at tap time, so the delegate gets the state currently shown.
     */
    @OnClick(R.id.button_dsm5_accept)
    void onAcceptButtonClicked() {
        if (delegate != null) {
            delegate.onDSM5OptionsViewOptionsAccepted(extractSelectedOptions(), this);
        }
    }

    /**
     * Options are expected ordered by groupNo: a new group layout starts whenever groupNo differs
     * from the previous option's, and the first comparison is against 0.
     */
    private void refreshUI() {
        navBarLabelTextView.setText(label);
        optionGroupContainer.removeAllViews();
        viewsByGroupNoMap.clear();
        if (options != null && ! options.isEmpty()) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            int groupNo = 0;
            ViewGroup currentGroupLayout = null;
            for (DSM5LabelOption option : options) {
                // E.g. groupNos 1, 1, 2 give two group layouts, the second preceded by a divider,
                // with two options in the first and one in the second.
                if (option.groupNo != groupNo) {
                    groupNo = option.groupNo;
                    viewsByGroupNoMap.put(groupNo, new ArrayList<View>());

                    // Add a divider if not the first group
                    if (groupNo > 1) {
                        layoutInflater.inflate(R.layout.view_dsm5_option_divider, optionGroupContainer, true);
                    }

                    currentGroupLayout = (ViewGroup) layoutInflater.inflate(R.layout.layout_dsm5_optiongroup, optionGroupContainer, false);
                    currentGroupLayout.setTag(R.id.dsm5_option_groupno, option.groupNo);
                    // Children the group layout brings from XML are removed, because
                    // OptionOnCheckedChange reads the type tag of every child of the group and
                    // expects only option views there.
                    currentGroupLayout.removeAllViews();
                    optionGroupContainer.addView(currentGroupLayout);
                }
                String optionLabel = option.text;
                // When the preference for medicalBusinessUri equals the icd9 string the ICD-9 code
                // is shown; any other value, including null, gives the ICD-10 code.
                String icdCode = icd9.equals(PadPreferencesHelper.getDSM5UseWhichCodes(medicalBusinessUri)) ? option.icd9Code : option.icd10Code;
                if (icdCode != null) {
                    // E.g. text "Option" with code "X1" becomes "Option [X1]"; a null code leaves
                    // the text alone.
                    optionLabel += " [" + icdCode + "]";
                }
                if (option.freeTextPrompt != null) {
                    ViewGroup optionFormContainer = (ViewGroup) layoutInflater.inflate(R.layout.layout_dsm5_option_freeform, optionGroupContainer, false);
                    optionFormContainer.setTag(R.id.dsm5_option_groupno, option.groupNo);
                    optionFormContainer.setTag(R.id.dsm5_option_sequence, option.sequence);
                    optionFormContainer.setTag(R.id.dsm5_option_type, R.id.dsm5_option_type_freeform);

                    CheckBox checkBox = (CheckBox) optionFormContainer.findViewById(com.unnamed.b.atv.R.id.checkbox);
                    checkBox.setText(optionLabel);
                    // The box cannot be toggled by tapping; it follows the text field through
                    // FreeTextFieldTextWatcher.
                    checkBox.setClickable(false);

                    EditText freeTextEditText = (EditText) optionFormContainer.findViewById(R.id.edittext);
                    // Each field gets its own watcher bound to its container, which carries the
                    // group and sequence tags the watcher needs.
                    freeTextEditText.addTextChangedListener(new FreeTextFieldTextWatcher(optionFormContainer));

                    TextInputLayout optionFreeTextLayout = (TextInputLayout) optionFormContainer.findViewById(R.id.edittext_layout);
                    optionFreeTextLayout.setHintEnabled(true);
                    optionFreeTextLayout.setHint(option.freeTextPrompt);

                    viewsByGroupNoMap.get(groupNo).add(optionFormContainer);
                    if (currentGroupLayout != null) {
                        currentGroupLayout.addView(optionFormContainer);
                    }
                } else {
                    // Inflated against the group layout only for layout params; it is attached
                    // below with addView.
                    CheckBox checkBox = (CheckBox) layoutInflater.inflate(R.layout.checkbox_dsm5_option, currentGroupLayout, false);
                    checkBox.setOnCheckedChangeListener(optionOnCheckedChangeListener);
                    checkBox.setTag(R.id.dsm5_option_groupno, option.groupNo);
                    checkBox.setTag(R.id.dsm5_option_sequence, option.sequence);
                    checkBox.setTag(R.id.dsm5_option_type, R.id.dsm5_option_type_radio);
                    checkBox.setText(optionLabel);

                    viewsByGroupNoMap.get(groupNo).add(checkBox);
                    if (currentGroupLayout != null) {
                        currentGroupLayout.addView(checkBox);
                    }
                }
            }
        }
    }

    /**
     * When a free-text input gets text, uncheck the other options.  Also check the option.
     * Alternatively if the free text input is cleared, uncheck the option.
     */
    private class FreeTextFieldTextWatcher implements TextWatcher {
        /**
         * The freeform container whose tags identify the option this watcher belongs to.
         */
        private View containerView;
        /**
         * @param containerView The layout that has the free text edit box in it.
         */
        private FreeTextFieldTextWatcher(View containerView) {
            this.containerView = containerView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs after every edit, including programmatic setText, which is why other code sets the
         * suppress tag around its own clearing.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // The tag stays null until a field is first suppressed, hence the null check.
            Boolean suppressCallback = (Boolean) containerView.getTag(R.id.dsm5_option_suppress_callback);
            if (suppressCallback != null && suppressCallback) {
                return;
            }

            int groupNo = (int) containerView.getTag(R.id.dsm5_option_groupno);
            int sequence = (int) containerView.getTag(R.id.dsm5_option_sequence);

            // Any edit, even one that empties the field, unchecks and clears every other option in
            // the group.
            List<View> optionViews = viewsByGroupNoMap.get(groupNo);
            for (View view : optionViews) {
                int optionSequence = (int) view.getTag(R.id.dsm5_option_sequence);
                if (optionSequence == sequence) {
                    CheckBox checkbox = (CheckBox) view.findViewById(com.unnamed.b.atv.R.id.checkbox);
                    // The box is checked exactly when Utils.isNotBlank accepts the new text, so
                    // emptying the field unchecks its option.
                    checkbox.setChecked(Utils.isNotBlank(s.toString()));
                } else {
                    int optionType = (int) view.getTag(R.id.dsm5_option_type);
                    if (optionType == R.id.dsm5_option_type_freeform) {
                        // Clear the other free form fields, uncheck the options
                        CheckBox checkbox = (CheckBox) view.findViewById(com.unnamed.b.atv.R.id.checkbox);
                        checkbox.setChecked(false);
                        EditText freeTextEditText = (EditText) view.findViewById(R.id.edittext);
                        // Suppressed so clearing the other field does not run its watcher and undo
                        // this field's selection.
                        view.setTag(R.id.dsm5_option_suppress_callback, true);
                        freeTextEditText.setText(null);  // The current freeform is the only one that can get text in it.
                        view.setTag(R.id.dsm5_option_suppress_callback, false);
                    } else {
                        CheckBox checkbox = (CheckBox) view;
                        checkbox.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Keeps one choice per group for plain checkboxes; an uncheck event does nothing here.
     */
    private class OptionOnCheckedChange implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Uncheck all the other checkboxes in this group. (The group will be the parent view.)
                ViewGroup parentView = (ViewGroup) buttonView.getParent();
                // Unchecking a plain sibling re-enters this listener with isChecked false, which
                // returns without further work.
                for (int i = 0; i < parentView.getChildCount(); i++) {
                    View view = parentView.getChildAt(i);
                    if (view != buttonView) {
                        int optionType = (int) view.getTag(R.id.dsm5_option_type);
                        if (optionType == R.id.dsm5_option_type_freeform) {
                            CheckBox checkbox = (CheckBox) view.findViewById(com.unnamed.b.atv.R.id.checkbox);
                            checkbox.setChecked(false);
                            // Set before setText(null) so the freeform watcher skips; otherwise it
                            // would uncheck every other option, including buttonView that was just
                            // checked.
                            view.setTag(R.id.dsm5_option_suppress_callback, true);
                            EditText freeTextEditText = (EditText) view.findViewById(R.id.edittext);
                            freeTextEditText.setText(null);
                            // Focus is dropped so the cleared field is not left active for typing.
                            view.findViewById(R.id.edittext).clearFocus();
                            view.setTag(R.id.dsm5_option_suppress_callback, false);
                        } else {
                            CheckBox checkbox = (CheckBox) view;
                            checkbox.setChecked(false);
                        }

                    }
                }
            }
        }
    }

    /**
     * Callbacks to the host: close comes from the back button or the title, accepted comes from
     * the accept button with a fresh snapshot.
     */
    public interface Delegate {
        void onDSM5OptionsViewRequestCloseView(DSM5OptionsView optionsView);
        void onDSM5OptionsViewOptionsAccepted(SelectedOptions selectedOptions, DSM5OptionsView optionsView);
    }

    /**
     * Snapshot of one answer per group: sequence and optional free text keyed by group number,
     * plus the option list to resolve them. Only the two maps go through a Parcel; options is not
     * written, so a rebuilt copy has null options and getSelectedOptionForGroupNo returns null.
     */
    public static class SelectedOptions implements Parcelable {
        /**
         * Key = groupNo, Value = sequence
         */
        private Map<Integer, Integer> selectedSequenceNoByGroupNoMap = new HashMap<>();
        private Map<Integer, String> freeTextByGroupNoMap = new HashMap<>();
        private List<DSM5LabelOption> options;

        /**
         * Instances come only from extractSelectedOptions or from a Parcel.
         */
        private SelectedOptions() {

        }

        /**
         * Reads in exactly the order writeToParcel writes: a count and that many groupNo/sequence
         * int pairs, then a count and groupNo/text pairs.
         */
        private SelectedOptions(Parcel src) {
            int freeTextByGroupNoSize;
            int selectedSequenceNoByGroupNoSize = src.readInt();
            for (int i = 0; i < selectedSequenceNoByGroupNoSize; i++) {
                int groupNo = src.readInt();
                int sequence = src.readInt();
                selectedSequenceNoByGroupNoMap.put(groupNo, sequence);
            }
            freeTextByGroupNoSize = src.readInt();
            for (int i = 0; i < freeTextByGroupNoSize; i++) {
                int groupNo = src.readInt();
                String freeText = src.readString();
                freeTextByGroupNoMap.put(groupNo, freeText);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // E.g. {1→2} with text {1→"abc"} writes 1, 1, 2, then 1, 1, "abc"; pairs follow each
            // HashMap's iteration order.
            dest.writeInt(selectedSequenceNoByGroupNoMap.size());
            for (Map.Entry<Integer, Integer> entry : selectedSequenceNoByGroupNoMap.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeInt(entry.getValue());
            }

            dest.writeInt(freeTextByGroupNoMap.size());
            for (Map.Entry<Integer, String> entry : freeTextByGroupNoMap.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }

        public static final Creator<SelectedOptions> CREATOR = new Creator<SelectedOptions>() {
            public SelectedOptions createFromParcel(Parcel in) {
                return new SelectedOptions(in);
            }

            public SelectedOptions[] newArray(int size) {
                return new SelectedOptions[size];
            }
        };

        /**
         * Null when the group has no stored text.
         */
        public String getFreeTextForGroupNo(int groupNo) {
            return freeTextByGroupNoMap.get(groupNo);
        }

        /**
         * A sorted copy, so callers get ascending group numbers and changes to the list do not
         * touch the snapshot.
         */
        public List<Integer> getAnsweredGroupNos() {
            ArrayList<Integer> groupNos = new ArrayList<>(this.selectedSequenceNoByGroupNoMap.keySet());
            Collections.sort(groupNos);
            return groupNos;
        }

        /**
         * Returns the option whose groupNo and sequence match the stored choice; null when options
         * is absent or no option matches.
         */
        public DSM5LabelOption getSelectedOptionForGroupNo(int groupNo) {
            if (options == null) {
                return null;
            }
            // groupNo must be answered, as listed by getAnsweredGroupNos; a missing key unboxes
            // null and throws NullPointerException.
            int selectedSequence = selectedSequenceNoByGroupNoMap.get(groupNo);
            for (DSM5LabelOption option : options) {
                if (option.groupNo == groupNo && option.sequence == selectedSequence) {
                    return option;
                }
            }
            return null;
        }
    }
}
