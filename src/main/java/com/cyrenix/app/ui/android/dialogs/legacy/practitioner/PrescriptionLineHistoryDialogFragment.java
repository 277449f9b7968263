/*
 * Fills a list from the stored prescription-line history and sends the user's choices out of it.
 * onCreateView looks up the medications database for the country argument, reads the history for
 * userUri on the io scheduler and, back on the main thread, replaces lines and refreshes the
 * anonymous adapter, which reads that field directly. A row's action button opens a popup whose
 * one item starts a naming dialog; the accepted name comes back through
 * onFavoriteNamingDialogNameAccepted, which writes the favorite. Every subscription goes into one
 * CompositeDisposable that onDestroyView clears.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.FauxDialogFragment;
import com.cyrenix.app.ui.android.views.helpers.practitioner.PrescriptionLinePreviewViewHolder;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists the lines of the user's earlier prescriptions (the pad's history, newest first). Picking a
 * line hands a copy to the delegate and closes the dialog; a line's menu adds it to the favorites.
 */
public class PrescriptionLineHistoryDialogFragment extends FauxDialogFragment
{
    public static final String TAG = PrescriptionLineHistoryDialogFragment.class.getName();

    /**
     * An optional extension of the base delegate: the row-click handler calls it only when the
     * delegate set on this dialog implements it, so a delegate with only the base interface never
     * hears which line was picked.
     */
    public interface Delegate extends FauxDialogFragment.Delegate
    {
        void onSavedPrescriptionLineSelected(PrescriptionLine line);
    }

    /**
     * Builder writes these keys and onCreate and onCreateView read them back with getArgument, so
     * both sides must use the same constant or the value reads as null.
     */
    private static final String BUNDLEKEY_USERCOUNTRY = "com.valvovex.data.userCountry";
    private static final String BUNDLEKEY_MEDICALBUSINESSURI = "com.valvovex.data.medicalBusinessUri";
    private static final String BUNDLEKEY_USERURI = "com.valvovex.data.userUri";

    /**
     * Package-private so that PrescriptionLineHistoryDialogFragment_MembersInjector, in the same
     * package, can assign it; it yields the per-country database that the history is read against.
     */
    @Inject
    MedicationsDatabaseProvider medicationsDatabaseProvider;
    @Inject
    FavoritesDataSource favoritesDataSource;

    /**
     * Both stay null when the matching builder setter was not called, and are then passed on as
     * null to the history, tag and favorites calls.
     */
    private Uri medicalBusinessUri;
    private Uri userUri;
    /**
     * Set in onCreateView with the dialog theme; getView inflates rows with it, so rows can only
     * be built after onCreateView has run.
     */
    private LayoutInflater lightInflater;
    private ListView listView;
    private TextView instructionsTextView;
    /**
     * Read again from the history on every creation, so it is not kept in instance state.
     */
    private List<PrescriptionLine> lines;
    /**
     * Final and only ever cleared, never disposed, so the same container can take new
     * subscriptions when the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final View.OnClickListener lineActionOnClickListener = (v) -> {
        // The action button carries its row index as an Integer under prescription_line_tag.
        final Integer lineIndex = (Integer) v.getTag(R.id.prescription_line_tag);
        showMenu(v, lineIndex);
    };

    /**
     * It reads lines on every call, so assigning a new list and calling notifyDataSetChanged is
     * the whole refresh.
     */
    private final BaseAdapter adapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            // Before the history arrives lines is null; a count of 0 keeps the list from asking
            // for items or rows.
            return lines != null ? lines.size() : 0;
        }

        @Override
        public Object getItem(int i)
        {
            return lines.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The position doubles as the id, so ids follow the list order and change when it
            // reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // A recycled row is reused when the list passes one in; otherwise a new one is
            // inflated with the dialog-themed inflater.
            if (view == null) {
                view = lightInflater.inflate(R.layout.layout_listitem_prescription_line_static, viewGroup, false);
            }
            // A new holder is built on every call instead of being kept on the view, and the row
            // index and lineActionOnClickListener go in with the line for the row's action button.
            new PrescriptionLinePreviewViewHolder(view)
                    .populate(
                            null,
                            lines.get(i),
                            false,
                            i,
                            false,
                            R.drawable.ic_more_vert_white_24dp,
                            lineActionOnClickListener,
                            getContext()
                    );
            return view;
        }
    };

    /**
     * Writes each value into the base builder's arguments bundle under the keys above;
     * createFragment supplies the concrete fragment for the base build.
     */
    public static class Builder extends FauxDialogFragment.Builder
    {
        /**
         * The country picks the medications knowledge base that the stored lines are read against.
         */
        public Builder(int dialogCode, String userCountry)
        {
            super(dialogCode);
            argumentsBundle.putString(BUNDLEKEY_USERCOUNTRY, userCountry);
        }

        /**
         * Optional; it scopes both the tag lookup and the stored favorite.
         */
        public PrescriptionLineHistoryDialogFragment.Builder setMedicalBusinessUri(Uri uri)
        {
            argumentsBundle.putParcelable(BUNDLEKEY_MEDICALBUSINESSURI, uri);
            return this;
        }

        /**
         * Optional; it picks whose history is loaded and is passed to the tag lookup.
         */
        public PrescriptionLineHistoryDialogFragment.Builder setUserUri(Uri uri)
        {
            argumentsBundle.putParcelable(BUNDLEKEY_USERURI, uri);
            return this;
        }

        @Override
        protected FauxDialogFragment createFragment()
        {
            return new PrescriptionLineHistoryDialogFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only the two URIs are read here; the country is read in onCreateView, where the history
        // query is the only thing that needs it.
        medicalBusinessUri = getArgument(BUNDLEKEY_MEDICALBUSINESSURI, null);
        userUri = getArgument(BUNDLEKEY_USERURI, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The returned view must contain listview, textview_instructions and button_close, or the
        // calls below throw a NullPointerException.
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        lightInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_CyreNix_Dialog));

        listView = v.findViewById(R.id.listview);
        instructionsTextView = v.findViewById(R.id.textview_instructions);
        listView.setAdapter(adapter);
        // The line is read before hide(false) and the delegate is called after it, so the delegate
        // sees the pick once the dialog is already hidden.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final PrescriptionLine line = lines.get(position);
            hide(false);
            if (delegate instanceof Delegate) {
                ((Delegate) delegate).onSavedPrescriptionLineSelected(line);
            }
        });
        v.findViewById(R.id.button_close).setOnClickListener(view -> hide(true));
        // Hidden until a non-empty history arrives, so an empty or failed load never shows the
        // instructions.
        instructionsTextView.setVisibility(View.GONE);

        final String userCountry = getArgument(BUNDLEKEY_USERCOUNTRY, null);
        // flatMapSingle runs the history read against the database the provider yields;
        // subscribeOn puts that work on the io scheduler and observeOn brings the result back to
        // the main thread, where views may be touched.
        disposables.add(medicationsDatabaseProvider.provideDatabase(userCountry).database()
                .flatMapSingle(medicationsDatabase -> PadPreferencesHelper.getPrescriptionLineHistory(userUri, medicationsDatabase))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(history -> {
                    // Replaces the whole list: five stored lines give five rows and visible
                    // instructions, an empty result gives no rows and hidden instructions.
                    lines = history;
                    adapter.notifyDataSetChanged();
                    instructionsTextView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
                }, throwable -> instructionsTextView.setVisibility(View.GONE)));

        // A naming dialog that outlived a recreation is reattached by the pad, which hands the
        // name on to onFavoriteNamingDialogNameAccepted.
        return v;
    }

    @Override
    public void onDestroyView()
    {
        // Clearing here stops a late history result from touching views that are gone, and also
        // cancels a favorite that is still being added.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Adds the line at lineIndex to the favorites under the accepted name and tags.
     */
    public void onFavoriteNamingDialogNameAccepted(String name, int lineIndex, boolean forAdding, List<String> tags)
    {
        // Guards a callback that may arrive while lines is still null or shorter: with 3 lines
        // loaded, an index of 3 or -1 returns without writing anything.
        if (lines == null || lineIndex < 0 || lineIndex >= lines.size()) {
            return;
        }
        // The line is looked up at call time, so the index must still point at the same entry of
        // the current list.
        disposables.add(favoritesDataSource.addFavorite(name, lines.get(lineIndex), tags, medicalBusinessUri)
                .subscribe(addedSuccessfully -> {}, throwable -> {}));
    }

    @Override
    protected int getContentResId()
    {
        return R.layout.dialog_prescriptionline_history;
    }

    /**
     * The row index travels as the menu item's group id, so the click listener reads it back from
     * the item: row 2 gives group 2 and opens naming for lines.get(2).
     */
    private void showMenu(View v, int lineIndex)
    {
        final PopupMenu popupMenu = new PopupMenu(getContext(), v);
        final Menu menu = popupMenu.getMenu();
        menu.add(lineIndex, R.id.button_add_to_favorites, 0, R.string.text_add_to_favorites);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            // The popup holds only the add-to-favorites item, so any click starts naming.
            showFavoriteNamingDialog(menuItem.getGroupId());
            return true;
        });
        popupMenu.show();
    }

    /**
     * Shown under the naming dialog's TAG so that the pad can find it again after a recreation.
     */
    private void showFavoriteNamingDialog(int lineIndex)
    {
        final PrescriptionLine line = lines.get(lineIndex);
        // The naming dialog gets the business scope, a default name built from the line, the line
        // index and the user's tags; the index comes back in the accepted callback, and its
        // delegate is the field below.
        new FavoriteNamingDialogFragment.Builder(R.id.dialogCode_nameLineFavorite)
                .setMedicalBusinessUri(medicalBusinessUri)
                .setForAdding(true)
                .setInitialName(favoritesDataSource.constructDefaultFavoriteLineName(line, getContext()))
                .setLineIndex(lineIndex)
                .setAllTags(favoritesDataSource.getUserDefinedTags(medicalBusinessUri, userUri, 0, true))
                .build()
                .setDelegate(favoriteNamingDialogFragmentDelegate)
                .show(getActivity(), FavoriteNamingDialogFragment.TAG);
    }

    /**
     * Cancel and dismiss need no action because nothing is written before a name is accepted.
     */
    private final FavoriteNamingDialogFragment.Delegate favoriteNamingDialogFragmentDelegate = new FavoriteNamingDialogFragment.Delegate()
    {
        @Override
        public void onDialogCanceled(int requestCode)
        {
        }

        @Override
        public void onDialogDismissed(int requestCode)
        {
        }

        @Override
        public void onFavoriteNamingDialogNameAccepted(String name, int lineIndex, boolean forAdding, List<String> tags)
        {
            // Qualified with the outer class because the anonymous delegate declares a method of
            // the same name.
            PrescriptionLineHistoryDialogFragment.this.onFavoriteNamingDialogNameAccepted(name, lineIndex, forAdding, tags);
        }
    };
}
