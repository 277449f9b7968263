/*
 * Shows the notes of one category in a list and turns each row's controls into calls on a
 * Delegate; the fragment never edits a note itself. A Notes source and a category arrive through
 * setNotes and setCategory, and together they produce notesForCategory, which feeds
 * ListViewAdapter. Each of those calls, and each onNotesChanged callback from the registered
 * source, rebuilds that list, resets the selection and calls refreshUI. Each row is a
 * NotesTwoEntryViewHolder whose icons, quantity stepper and buttons reflect the note's EHR
 * categories, falling back to the category's defaults. Its delete and quantity controls are
 * disabled for notes found on an invoice from setInvoiceList.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.ui.android.views.practitioner.SteppableNumberFieldView;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotesTwoFragment extends Fragment implements Notes.Delegate {

    /**
     * Receives every user action from the list; each call site checks for a null delegate first,
     * so with none set a tap does nothing beyond local icon updates.
     */
    public interface Delegate {
        void onNotesTwoFragmentAddButtonClicked();
        void onNotesTwoFragmentNoteSelected(Note note);
        void onNotesTwoFragmentNoteRemoved(Note note);
        void onNotesTwoFragmentAddToFavorites(Note note);
        void onNotesTwoFragmentNoteEHREntryCategoryUpdated(Note note, IEHRCompositionEntry.Category category);
        void onNotesTwoFragmentNoteEHRTypeCategoryUpdated(Note note, IEHRCompositionType.Category category);
        void onNotesTwoFragmentNoteQuantityUpdate(Note note, int quantity);
    }

    @InstanceState
    private MeasurableParametersDataSource.NoteCategory category;
    /**
     * Index into notesForCategory of the highlighted row, or -1 for none; every replacement of
     * notesForCategory resets it to -1, since an old index could point at a different note.
     */
    @InstanceState
    private int selectedNoteIndex = -1;

    @BindView(R.id.listview) ListView listView;
    @BindView(R.id.textview_instructions) TextView instructionsTextView;
    @BindView(R.id.textview_no_notes) TextView noNotesTextView;

    /**
     * The fragment never assigns this; it stays null until the owner sets it.
     */
    public Delegate delegate;

    private ListViewAdapter listViewAdapter;
    /**
     * Subset of notes for the current category, null when either the Notes source or the category
     * is missing; the adapter and the row handlers both index into it.
     */
    private List<Note> notesForCategory;
    private Notes notes;
    private List<? extends IInvoice> invoiceList;
    /**
     * Item URIs from all invoices, checked against each note's URI when a row is bound; being a
     * set, a repeated item counts once.
     */
    private Set<Uri> invoicedNotes = new HashSet<>();

    /**
     * Inflater cloned onto the dialog theme in onCreateView; rows and the category popup inflate
     * through it, so neither can run before the view exists.
     */
    private LayoutInflater inflater;

    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring here, before onCreateView calls refreshUI, means a recreated fragment draws
        // with its saved category and selection.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, null);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_notes_two, container, false);

        // Rows and popups inflated through the cloned inflater take Theme_CyreNix_Dialog styling
        // instead of the activity theme.
        Context themeWrapperContext = new ContextThemeWrapper(getContext(), R.style.Theme_CyreNix_Dialog);
        this.inflater = LayoutInflater.from(getContext()).cloneInContext(themeWrapperContext);

        // Binding must come before setAdapter and refreshUI, which touch listView and the text
        // views.
        ButterKnife.bind(this, fragmentView);

        listViewAdapter = new ListViewAdapter();

        listView.setAdapter(listViewAdapter);

        // Draws whatever category and notes are already set.
        refreshUI();

        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onNotesChanged(Notes notes, List<Note> changedNotes) {
        if (category != null) {
            this.notesForCategory = notes.getNotesForCategory(category.getUri());
        } else {
            this.notesForCategory = null;
        }

        selectedNoteIndex = -1;

        refreshUI();
    }

    public void scrollToLastNote() {
        // Posted so the selection is applied after the list has taken in its latest data; the last
        // row's index is getCount() - 1.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getCount() - 1);
            }
        });
    }

    /**
     * Replacing the category discards the old list and selection; a new list is built only when a
     * Notes source is already set, otherwise it stays null and refreshUI treats it as empty.
     */
    public void setCategory(MeasurableParametersDataSource.NoteCategory category) {
        this.category = category;
        this.notesForCategory = null;
        this.selectedNoteIndex = -1;

        if (category != null && notes != null) {
            this.notesForCategory = notes.getNotesForCategory(category.getUri());
        }

        refreshUI();
    }

    public void setNotes(Notes notes) {
        // Leaves the previous source first, so its later changes stop reaching onNotesChanged.
        if (this.notes != null) {
            this.notes.unregisterDelegate(this);
        }

        this.notes = notes;
        this.notesForCategory = null;
        this.selectedNoteIndex = -1;

        if (notes != null) {
            this.notes.registerDelegate(this);

            // Without a category the list stays null until setCategory supplies one.
            if (category != null) {
                this.notesForCategory = this.notes.getNotesForCategory(category.getUri());
            }
        }

        refreshUI();
    }

    public void onBackPressed() {

    }

    public void setInvoiceList(List<? extends IInvoice> invoiceList) {
        this.invoiceList = invoiceList;

        // Cleared even when the new list is null, so passing null means no note counts as
        // invoiced.
        invoicedNotes.clear();

        // Two invoices with items A, B and B, C give the set {A, B, C}. The list isn't redrawn
        // here; rows read the new set when they are next bound.
        if (this.invoiceList != null) {
            for (IInvoice invoice : this.invoiceList) {
                for (IInvoice.Item invoiceItem : invoice.getItems()) {
                    invoicedNotes.add(invoiceItem.getItemUri());
                }
            }
        }
    }

    public void setSelectedNote(Note selectedNote) {
        if (selectedNote != null) {
            // indexOf uses the note's equals and gives -1 when the note is not in the current
            // list, which highlights no row.
            selectedNoteIndex = notesForCategory.indexOf(selectedNote);
        } else {
            selectedNoteIndex = -1;
        }

        refreshUI();
    }

    @OnClick(R.id.button_add) void onAddButtonClick() {
        if (delegate != null) {
            delegate.onNotesTwoFragmentAddButtonClicked();
        }
    }

    /**
     * position is also an index of notesForCategory, because the adapter serves that list in
     * order.
     */
    @OnItemClick(R.id.listview) void onListItemClick(AdapterView<?> list, View view, int position, long l) {
        if (delegate != null) {
            delegate.onNotesTwoFragmentNoteSelected(notesForCategory.get(position));
        }
    }

    private void refreshUI() {
        // With no category, only the instructions show.
        if (category == null) {
            listView.setVisibility(View.GONE);
            noNotesTextView.setVisibility(View.GONE);
            instructionsTextView.setVisibility(View.VISIBLE);
        } else {
            // With a category, the empty text shows only when the list is null or empty; the
            // instructions are hidden either way.
            if (notesForCategory == null || notesForCategory.isEmpty()) {
                listView.setVisibility(View.GONE);
                noNotesTextView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                noNotesTextView.setVisibility(View.GONE);
            }

            listView.setVisibility(View.VISIBLE);
            instructionsTextView.setVisibility(View.GONE);
        }

        // Redraws the rows so selection, icons and invoiced state are re-read from the fields.
        listViewAdapter.notifyDataSetChanged();
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter works before any notes arrive.
            return notesForCategory != null ? notesForCategory.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return notesForCategory.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so an id follows the row, not the note, when the list changes.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A holder is made only when a row is first inflated and is kept under
            // view_holder_tag; recycled rows reuse it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_notes_two_entry, parent, false);
                convertView.setTag(R.id.view_holder_tag, new NotesTwoEntryViewHolder(convertView));
            }

            NotesTwoEntryViewHolder viewHolder = (NotesTwoEntryViewHolder)convertView.getTag(R.id.view_holder_tag);

            // The position is stored again on every bind because a recycled row may now show a
            // different index; the favorites and delete handlers read it back.
            convertView.setTag(R.id.view_holder_index_tag, i);

            Note note = notesForCategory.get(i);

            viewHolder.populate(note, i);

            return convertView;
        }
    }

    /**
     * Holds one row's views and its current note; as an inner class it reads the fragment's
     * delegate, category, selection, inflater and invoiced set directly.
     */
    class NotesTwoEntryViewHolder {

        final View view;

        Note note;

        @BindView(R.id.button_icon) ImageButton iconImageButton;
        @BindView(R.id.button_persistent) ImageButton persistentImageButton;
        @BindView(R.id.textview_text) TextView textTextView;
        @BindView(R.id.stepper_quantity) SteppableNumberFieldView quantityStepper;
        @BindView(R.id.button_add_to_favorites) ImageButton addToFavoritesButton;
        @BindView(R.id.button_delete) ImageButton deleteButton;

        NotesTwoEntryViewHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);

            // Its subscriptions are handed to RxUtils to be disposed when the row view detaches.
            CompositeDisposable disposable = new CompositeDisposable();

            RxUtils.disposeDisposableOnViewDetach(disposable, view);

            // The stepper accepts only whole numbers, from 1 up.
            this.quantityStepper.setMinimumValue(BigDecimal.ONE);
            this.quantityStepper.setIntegerOnly(true);

            // skipInitialValue ignores the value present at subscription. After that, each change
            // reports the row's current note, which populate swaps as the row is recycled. An
            // empty value is reported as 1, and a value like 2.0 becomes 2 through intValue.
            disposable.add(this.quantityStepper.valuesChanges().skipInitialValue().subscribe(new Consumer<Optional<BigDecimal>>() {
                @Override
                public void accept(Optional<BigDecimal> bigDecimalOptional) throws Exception {
                    if (delegate != null && NotesTwoEntryViewHolder.this.note != null) {
                        delegate.onNotesTwoFragmentNoteQuantityUpdate(NotesTwoEntryViewHolder.this.note, bigDecimalOptional.isPresent() ? bigDecimalOptional.get().intValue() : 1);
                    }
                }
            }));
        }

        /**
         * The view parameter is the clicked icon button, shadowing the holder's field, and it
         * anchors the popup.
         */
        @OnClick(R.id.button_icon) void onIconButtonClicked(View view) {
            View contentView = inflater.inflate(R.layout.layout_ehr_category_selector, null);

            PopupWindow popupWindow = new PopupWindow(getContext());
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // The background drawable is set together with focusable so a touch outside the popup
            // dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    // The popup closes before the choice is applied, whichever option was tapped.
                    popupWindow.dismiss();

                    switch (viewId) {
                        case R.id.textview_observations:
                            updateNoteEHREntryCategory(IEHRCompositionEntry.Category.Observation);
                            break;
                        case R.id.textview_evaluations:
                            updateNoteEHREntryCategory(IEHRCompositionEntry.Category.Evaluation);
                            break;
                        case R.id.textview_actions:
                            updateNoteEHREntryCategory(IEHRCompositionEntry.Category.Action);
                            break;
                        case R.id.textview_instructions:
                            updateNoteEHREntryCategory(IEHRCompositionEntry.Category.Instruction);
                            break;
                        case R.id.textview_administrativeevents:
                            updateNoteEHREntryCategory(IEHRCompositionEntry.Category.AdministrativeEvent);
                            break;
                        case R.id.textview_persistent:
                            // Toggles between Event and Persistent
                            IEHRCompositionType.Category typeCategory = Utils.coalesce(note.getEHRTypeCategory(), category.getEHRTypeCategory(), IEHRCompositionType.Category.Event);
                            // Worked case: a note with no type under a category whose type is
                            // Persistent gives Persistent, so Event is sent; with both null the
                            // fallback Event sends Persistent.
                            updateNoteEHRTypeCategory(typeCategory == IEHRCompositionType.Category.Event ? IEHRCompositionType.Category.Persistent : IEHRCompositionType.Category.Event);
                            break;
                    }
                }
            };


            contentView.findViewById(R.id.textview_observations).setOnClickListener(onClickListener);
            contentView.findViewById(R.id.textview_evaluations).setOnClickListener(onClickListener);
            contentView.findViewById(R.id.textview_instructions).setOnClickListener(onClickListener);
            contentView.findViewById(R.id.textview_actions).setOnClickListener(onClickListener);
            contentView.findViewById(R.id.textview_administrativeevents).setOnClickListener(onClickListener);

            TextView persistentTextView = (TextView)contentView.findViewById(R.id.textview_persistent);

            // Uses the same note-then-category fallback as populate; the option's text names the
            // type a tap switches to, so a Persistent note shows the event label dimmed to half
            // alpha.
            IEHRCompositionType.Category typeCategory = Utils.defaultValue(note.getEHRTypeCategory(), category.getEHRTypeCategory());

            if (typeCategory == IEHRCompositionType.Category.Persistent) {
                persistentTextView.setAlpha(0.5f);
                persistentTextView.setText(R.string.text_ehrcategorytype_event);
            } else {
                persistentTextView.setAlpha(1f);
                persistentTextView.setText(R.string.text_ehrcategorytype_persistent);
            }

            persistentTextView.setOnClickListener(onClickListener);

            // The offsets place the popup to the right of the icon and level with its top. For a
            // 48 px square button at 2x density, x = 48 + 8 = 56 and y = -48 - 16 = -64, measured
            // from the button's bottom-left.
            popupWindow.showAsDropDown(view, view.getMeasuredWidth() + Math.round(Utils.convertDpToPixels(4.0f, getContext())), -view.getMeasuredHeight() - Math.round(Utils.convertDpToPixels(8.0f, getContext())));
        }

        @OnClick(R.id.button_persistent) void onPersistentButtonClicked(View view) {
            // This button is visible only for persistent notes, so a tap switches the note back to
            // Event.
            updateNoteEHRTypeCategory(IEHRCompositionType.Category.Event);
        }

        /**
         * Called from getView each time the row is shown; the handlers use note, so it must run
         * before any of them.
         */
        void populate(Note note, int noteIndex) {
            this.note = note;
            this.textTextView.setText(note.getText());
            this.view.setSelected(noteIndex == selectedNoteIndex);
            this.textTextView.setSelected(noteIndex == selectedNoteIndex);

            // Each EHR category falls back to the category's default when the note has none.
            IEHRCompositionEntry.Category entryCategory = Utils.defaultValue(this.note.getEHREntryCategory(), category.getEHREntryCategory());

            this.iconImageButton.setImageDrawable(getResources().getDrawable(entryCategory.iconDrawable18ResId));

            IEHRCompositionType.Category typeCategory = Utils.defaultValue(this.note.getEHRTypeCategory(), category.getEHRTypeCategory());

            if (typeCategory == IEHRCompositionType.Category.Persistent) {
                this.persistentImageButton.setVisibility(View.VISIBLE);
            } else {
                this.persistentImageButton.setVisibility(View.GONE);
            }

            if (entryCategory.isQuantifiable()) {
                quantityStepper.setVisibility(View.VISIBLE);
                // A note without a quantity starts the stepper at 1.
                quantityStepper.setValue(BigDecimal.valueOf(Utils.defaultValue(note.getQuantity(), 1)));
            } else {
                quantityStepper.setVisibility(View.GONE);
            }

            // A note already linked to a favorite hides the add button.
            if (this.note.getFavoriteUri() == null) {
                this.addToFavoritesButton.setVisibility(View.VISIBLE);
            } else {
                this.addToFavoritesButton.setVisibility(View.GONE);
            }

            boolean isInvoiced = invoicedNotes.contains(this.note.getUri());

            // A note that appears on an invoice can't be deleted or re-counted, while its favorite
            // and category controls stay active.
            this.deleteButton.setEnabled(!isInvoiced);
            this.quantityStepper.setEnabled(!isInvoiced);
        }

        private void updateNoteEHREntryCategory(IEHRCompositionEntry.Category newEntryCategory) {
            if (delegate != null) {
                delegate.onNotesTwoFragmentNoteEHREntryCategoryUpdated(this.note, newEntryCategory);
            }

            // The icon changes at once instead of waiting for the delegate to update the note and
            // refresh the list.
            iconImageButton.setImageDrawable(getResources().getDrawable(newEntryCategory.iconDrawable18ResId));
        }

        private void updateNoteEHRTypeCategory(IEHRCompositionType.Category newTypeCategory) {
            if (delegate != null) {
                delegate.onNotesTwoFragmentNoteEHRTypeCategoryUpdated(this.note, newTypeCategory);
            }

            // The persistent button's visibility follows the new type immediately, in the same way
            // populate sets it.
            if (newTypeCategory == IEHRCompositionType.Category.Persistent) {
                persistentImageButton.setVisibility(View.VISIBLE);
            } else {
                persistentImageButton.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.button_add_to_favorites) void onAddToFavoritesButtonClick() {
            if (delegate != null) {
                // Reads the row's index tag instead of this.note; getView sets both together, so
                // they name the same note.
                int position = (Integer)view.getTag(R.id.view_holder_index_tag);
                Note note = notesForCategory.get(position);

                delegate.onNotesTwoFragmentAddToFavorites(note);
            }
        }

        @OnClick(R.id.button_delete) void onViewClick() {
            if (delegate != null) {
                // The delete button is disabled for invoiced notes in populate, so this handler is
                // reached only for notes not found in the invoiced set at bind time.
                int position = (Integer)view.getTag(R.id.view_holder_index_tag);
                Note note = notesForCategory.get(position);

                delegate.onNotesTwoFragmentNoteRemoved(note);
            }
        }
    }
}
