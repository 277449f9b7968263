/*
 * Shows a list of note favorites narrowed by category, tags, a filter text and a sort order, and
 * turns user choices into ActionRequest values on an Rx stream. resume builds a query controller
 * from the stored state fields, sends its results to setFavorites on the main thread and routes
 * the tags panel's selection into it. After that, the filter box, sort buttons and setters push
 * changes into that controller. Row buttons edit a favorite's EHR categories in place or emit
 * billing, rename and delete requests, and row clicks emit SELECT. A nested dialog fragment edits
 * a favorite's billable flag and base cost.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.DialogFragmentBase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.javatuples.Pair;

@HasInstanceState
public class FavoriteNotesView extends LinearLayout
{

    /**
     * Pairs a favorite with the action the user picked; the constructor is private, so only this
     * view creates these.
     */
    public static class ActionRequest
    {
        public final MeasurableParametersDataSource.NoteFavorite favorite;
        public final Action action;

        private ActionRequest(MeasurableParametersDataSource.NoteFavorite favorite, Action action)
        {
            this.favorite = favorite;
            this.action = action;
        }

        /**
         * SELECT comes from a row click, EDIT from the rename menu item, EDITBILLING from the
         * billing button and DELETE from the delete menu item.
         */
        public enum Action
        {
            SELECT,
            EDIT,
            EDITBILLING,
            DELETE
        }
    }


    /**
     * Holds the two subscriptions made in resume, to the query results and to the tag selection.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created anew in each resume, so it is null until the first resume, and subscribers from
     * before a later resume no longer receive requests.
     */
    private PublishSubject<ActionRequest> actionRequestPublishSubject;

    @BindView(R.id.layout_favorites_tag_panel) FavoriteNotesTagsPanelView tagsPanelView;
    @BindView(R.id.listview) ListView favoritesListView;

    private FavoritesListViewAdapter favoritesListViewAdapter;

    /**
     * The list object from the latest query result, read directly by the adapter; null until the
     * first result arrives and again after clear.
     */
    private List<MeasurableParametersDataSource.NoteFavorite> favorites;

    /**
     * Search terms from the same query result; populate bolds them in each row label.
     */
    private List<String> terms;

    @BindView(R.id.edittext_filter) EditText filterEditText;

    @InstanceState private Uri medicalBusinessUri;
    @InstanceState private Uri userUri;

    /**
     * May be null, in which case a null category URI goes to the query and the tags panel.
     */
    @InstanceState private MeasurableParametersDataSource.NoteCategory category;

    @InstanceState private String filter;

    @InstanceState private MeasurableParametersDataSource.SortBy sortBy;

    /**
     * Tags selected in the tags panel; persisted as a list of strings.
     */
    @InstanceState(elementType = String.class) private List<String> tags;

    /**
     * Created in resume; setters check for null because they can run earlier, and their stored
     * values are then used when resume builds the controller.
     */
    private MeasurableParametersDataSource.NoteFavoritesQuery favoritesQueryController;


    public FavoriteNotesView(Context context)
    {
        super(context);
    }

    public FavoriteNotesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FavoriteNotesView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // In the layout editor the view only draws its layout, with no binding or adapter.
        if (isInEditMode())
            return;

        // Fills the @BindView fields and attaches the annotated handlers, such as the sort buttons
        // and filter box.
        ButterKnife.bind(this, this);

        favoritesListViewAdapter = new FavoritesListViewAdapter();
        favoritesListView.setAdapter(favoritesListViewAdapter);

        View emptyView = findViewById(R.id.textview_empty);
        // The ListView shows this view while the adapter count is zero, which includes the time
        // before any results and after clear.
        favoritesListView.setEmptyView(emptyView);
    }

    public Observable<ActionRequest> actionRequests()
    {
        // Returns the subject itself, so the value is null until resume has run.
        return actionRequestPublishSubject;
    }

    /**
     * Empties the same list object received in setFavorites, then drops it and notifies the
     * adapter.
     */
    public void clear()
    {
        if (favorites != null) {
            favorites.clear();
            favorites = null;
            // With favorites null, getCount returns 0 and the empty view appears.
            favoritesListViewAdapter.notifyDataSetChanged();
        }
    }

    public void destroy()
    {
        // clear disposes the current subscriptions and leaves the container reusable, so
        // setFavorites and setTags stop receiving updates.
        disposables.clear();

        favoritesQueryController.complete();

        tagsPanelView.destroy();

        // Completing the subject ends the stream for anyone subscribed through actionRequests.
        actionRequestPublishSubject.onComplete();
    }

    public void onBillingSettingsUpdated(MeasurableParametersDataSource.NoteFavorite favorite)
    {
        // The lookup uses the favorite's equals. A favorite no longer in the current list, for
        // example after a new result arrived, is ignored.
        int idx = favorites.indexOf(favorite);
        if (idx != -1) {
            // Replacing the entry in place makes the row redraw with the updated billing state
            // without re-running the query.
            favorites.set(idx, favorite);
            favoritesListViewAdapter.notifyDataSetChanged();
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState, String key)
    {
        // Get the bundle from the larger bundle
        savedInstanceState = savedInstanceState.getBundle(key);

        // Fills this view's @InstanceState fields from the nested bundle.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, null);

        // The tags panel reads from the same nested bundle under its class name, matching the key
        // used in saveInstanceState.
        tagsPanelView.restoreInstanceState(savedInstanceState, FavoriteNotesTagsPanelView.class.getName());
    }

    public void resume(MeasurableParametersDataSource mpds)
    {
        // Built from whatever the stored fields hold at this point, whether restored, set earlier,
        // or still null.
        favoritesQueryController =
                mpds.createNoteFavoritesQueryController(medicalBusinessUri, userUri, (category != null ? category.getUri() : null), tags, sortBy, filter);
        disposables.add(
                favoritesQueryController
                        .results()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::setFavorites)
        );
        // Runs the first search; its results arrive through the subscription above.
        favoritesQueryController.executeQuery();

        tagsPanelView.resume(mpds);
        disposables.add(
                tagsPanelView
                        .selectedTags()
                        .subscribe(tags -> this.setTags(tags))
        );

        // Created last, so actionRequests returns null until resume finishes.
        actionRequestPublishSubject = PublishSubject.create();
    }

    public void saveInstanceState(Bundle savedInstanceState, String key)
    {
        // A separate bundle stored under the caller's key keeps this view's entries apart from the
        // rest of the caller's state; restoreInstanceState must be given the same key.
        Bundle bundle = new Bundle();

        InstanceStateHelper.saveInstanceState(bundle, this);

        tagsPanelView.saveInstanceState(bundle, FavoriteNotesTagsPanelView.class.getName());

        // Put the bundle in the larger bundle
        savedInstanceState.putBundle(key, bundle);
    }

    public void searchFavorites()
    {
        // Re-runs the query with the controller's current parameters.
        favoritesQueryController.executeQuery();
    }

    public void searchTags()
    {
        tagsPanelView.searchTags();
    }

    public void setFavorites(Pair<List<MeasurableParametersDataSource.NoteFavorite>, List<String>> favorites)
    {
        // Keeps the result's list by reference, so clear later empties that same list object.
        this.favorites = favorites.getValue0();
        this.terms = favorites.getValue1();

        favoritesListViewAdapter.notifyDataSetChanged();
    }

    public void setMedicalBusinessUriAndUserUri(Uri medicalBusinessUri, Uri userUri)
    {
        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;

        tagsPanelView.setMedicalBusinessUriAndUserUri(medicalBusinessUri, userUri);

        // Before resume there is no controller, and the stored URIs are used when it is created.
        if (favoritesQueryController != null)
            favoritesQueryController.setMedicalBusinessUriAndUserUri(medicalBusinessUri, userUri);
    }

    public void setCategory(MeasurableParametersDataSource.NoteCategory category)
    {
        this.category = category;

        tagsPanelView.setCategoryUri(category != null ? category.getUri() : null);

        // Clearing the text fires onFilterTextChanged, which updates the stored filter from the
        // emptied text.
        filterEditText.setText(null);

        if (favoritesQueryController != null)
            favoritesQueryController.edit().setCategoryUri(category != null ? category.getUri() : null).setFilter(null).apply();
    }

    private void setTags(List<String> tags)
    {
        this.tags = tags;

        if (favoritesQueryController != null)
            favoritesQueryController.setTags(tags);
    }

    private void onDeleteFavoriteClicked(MeasurableParametersDataSource.NoteFavorite favorite)
    {
        actionRequestPublishSubject.onNext(new ActionRequest(favorite, ActionRequest.Action.DELETE));
    }

    private void onRenameFavoriteClicked(MeasurableParametersDataSource.NoteFavorite favorite)
    {
        actionRequestPublishSubject.onNext(new ActionRequest(favorite, ActionRequest.Action.EDIT));
    }

    @OnCheckedChanged(R.id.radiobutton_sortby_alphabetical)
    void onRadioButtonAlphabeticalCheckedChanged(boolean isChecked)
    {
        // Checking one radio button also reports the previous one as unchecked. For example,
        // switching from alphabetical to most recently used ignores the false callback and sets
        // MRU from the true one.
        if (!isChecked)
            return;

        sortBy = MeasurableParametersDataSource.SortBy.ALPHA;
        if (favoritesQueryController != null)
            favoritesQueryController.setSortBy(sortBy);
    }

    @OnCheckedChanged(R.id.radiobutton_sortby_mostfrequentlyused)
    void onRadioButtonUsedMostRecentlyCheckedChanged(boolean isChecked)
    {
        if (!isChecked)
            return;

        sortBy = MeasurableParametersDataSource.SortBy.MRU;
        if (favoritesQueryController != null)
            favoritesQueryController.setSortBy(sortBy);
    }

    @OnCheckedChanged(R.id.radiobutton_sortby_mostoften)
    void onRadioButtonUsedMostOftenCheckedChanged(boolean isChecked)
    {
        if (!isChecked)
            return;

        sortBy = MeasurableParametersDataSource.SortBy.MFU;
        if (favoritesQueryController != null)
            favoritesQueryController.setSortBy(sortBy);
    }

    @OnTextChanged(value = R.id.edittext_filter, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onFilterTextChanged(Editable text)
    {
        filter = Utils.nullIfBlank(text.toString());

        // The stored filter is kept even without a controller, so resume can use it.
        if (favoritesQueryController != null) {
            favoritesQueryController.setFilter(filter);
        }
    }

    @OnItemClick(R.id.listview)
    void onFavoritesListItemClick(int position)
    {
        // The position indexes the current favorites list directly, matching the adapter's
        // getItem.
        actionRequestPublishSubject.onNext(new ActionRequest(favorites.get(position), ActionRequest.Action.SELECT));
    }


    /**
     * Builder puts the dialog's inputs into an arguments bundle, the inner Dialog reads them in
     * onCreate, and Done reports the edited values to a Delegate.
     */
    public static class BillingSettingsDialogFragment extends DialogFragmentBase
    {
        // ========================================================================================
        // region -------------------------------- [Dialog Class] --------------------------------
        @HasInstanceState
        class Dialog extends DialogFragmentBase.Dialog<ViewModel>
        {
            @BindView(R.id.textview_favoritename) TextView favoriteNameTextView;
            @BindView(R.id.checkbox_billable) CheckBox billableCheckbox;
            @BindView(R.id.textview_basecost_label) TextView baseCostLabelTextView;
            @BindView(R.id.textview_currencysymbol) TextView currencySymbolTextView;
            @BindView(R.id.edittext_basecost_layout) View baseCostEditTextLayout;
            @BindView(R.id.edittext_basecost) EditText baseCostEditText;
            @BindView(R.id.button_done) ImageButton doneButton;

            // ---------------------------------------------------------------------------------
            // [Constructors]
            // ---------------------------------------------------------------------------------

            Dialog(Context context)
            {
                super(context);
            }

            // ---------------------------------------------------------------------------------
            // [[Methods]] - Lifecycle
            // ---------------------------------------------------------------------------------

            @Override
            protected int getLayoutResId()
            {
                return R.layout.dialog_notefavorite_billingsettings;
            }

            @Override
            public void onCreate(@Nullable Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);

                // Set properties on the controls
                favoriteNameTextView.setText(getStringArgument(BUNDLEKEY_FAVORITENAME, null));

                // The locale is stored as a Serializable. When present, it chooses the currency
                // symbol; otherwise the symbol for the context is used.
                Locale locale = (Locale) getArguments().getSerializable(BUNDLEKEY_LOCALEOVERRIDE);
                if (locale != null)
                    currencySymbolTextView.setText(LocalesHelper.getCurrencySymbol(locale, getContext()));
                else
                    currencySymbolTextView.setText(LocalesHelper.getCurrencySymbol(getContext()));

                // Initial values from the arguments are applied only on first creation, not when
                // the dialog is recreated from saved state.
                if (savedInstanceState == null) {
                    billableCheckbox.setChecked(getInitialBillable());
                    BigDecimal baseCost = getInitialBaseCost();
                    // Without a base cost the field is left as it is and the keyboard is not
                    // opened here.
                    if (baseCost != null) {
                        baseCostEditText.setText(baseCost.toString());
                        // move the cursor to the end
                        baseCostEditText.setSelection(baseCostEditText.length());
                        Utils.showSoftKeyboard(baseCostEditText, getContext());
                    }

                    // Applied explicitly, because setChecked with an unchanged value fires no
                    // listener, so an unchecked start would otherwise leave the cost area visible.
                    updateBaseCostInputAreaEnablement(billableCheckbox.isChecked());
                }
            }

            @Override
            public void onCancel()
            {
                // Clears focus before hiding the keyboard, so the cost field does not keep the
                // input.
                baseCostEditText.clearFocus();

                hideSoftKeyboard(baseCostEditText);
            }

            @Override
            public void onDismiss()
            {
                hideSoftKeyboard(baseCostEditText);
            }

            // ---------------------------------------------------------------------------------
            // [[Methods]] - Private/Helpers
            // ---------------------------------------------------------------------------------

            private boolean getInitialBillable()
            {
                return getBooleanArgument(BUNDLEKEY_BILLABLE, false);
            }

            private BigDecimal getInitialBaseCost()
            {
                String baseCostStr = getStringArgument(BUNDLEKEY_BASECOST, null);
                // Builder.setBaseCost stores BigDecimal.toString, so a cost of 12.50 is stored as
                // "12.50" and parses back to 12.50 with scale 2.
                return baseCostStr != null ? new BigDecimal(baseCostStr) : null;
            }

            /**
             * Label, currency symbol and input layout change together; GONE also removes them from
             * the layout.
             */
            private void updateBaseCostInputAreaEnablement(boolean enabled)
            {
                if (enabled) {
                    Utils.setFieldWritable(baseCostEditText, true);
                    baseCostLabelTextView.setVisibility(VISIBLE);
                    currencySymbolTextView.setVisibility(VISIBLE);
                    baseCostEditTextLayout.setVisibility(VISIBLE);
                } else {
                    Utils.setFieldWritable(baseCostEditText, false);
                    baseCostLabelTextView.setVisibility(GONE);
                    currencySymbolTextView.setVisibility(GONE);
                    baseCostEditTextLayout.setVisibility(GONE);
                }
            }

            // ---------------------------------------------------------------------------------
            @OnCheckedChanged(R.id.checkbox_billable)
            void onBillableCheckboxCheckedChanged(boolean isChecked)
            {
                // Checking the box reveals the cost area, focuses the field and opens the
                // keyboard; unchecking only hides the area.
                updateBaseCostInputAreaEnablement(isChecked);
                if (isChecked) {
                    baseCostEditText.requestFocus();
                    Utils.showSoftKeyboard(baseCostEditText, getContext());
                }
            }

            // ---------------------------------------------------------------------------------
            @OnTextChanged(value = R.id.edittext_basecost, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
            void onNameEditTextChanged(Editable text)
            {
                // With billable unchecked, Done is always enabled; with it checked, Done is
                // enabled only if Utils.getFieldValue returns a non-null value for the cost field.
                Utils.setImageButtonEnabled(doneButton, !billableCheckbox.isChecked() || Utils.getFieldValue(baseCostEditText) != null);
            }

            // ---------------------------------------------------------------------------------
            @OnClick(R.id.button_done)
            void onDoneButtonClicked()
            {
                // Only a delegate that implements this fragment's Delegate is told; either way the
                // keyboard is hidden and the dialog closes.
                if (delegate != null && delegate instanceof Delegate) {
                    String baseCostStr = Utils.getFieldValue(baseCostEditText);
                    // The cost is parsed even when billable is unchecked, so the delegate can
                    // receive both false and a cost.
                    BigDecimal baseCost = baseCostStr != null ? new BigDecimal(baseCostStr) : null;
                    ((Delegate) delegate).onBillingSettingsAccepted(billableCheckbox.isChecked(), baseCost);
                }

                Utils.hideSoftKeyboard(baseCostEditText, getContext());

                dismiss();
            }

            // ---------------------------------------------------------------------------------
            @OnClick(R.id.button_cancel)
            void onCancelButtonClicked()
            {
                Utils.hideSoftKeyboard(baseCostEditText, getContext());

                dismiss();
            }

            // ---------------------------------------------------------------------------------
        }

        // endregion ----------------------------- [End Dialog Class] -------------------------------
        // ========================================================================================
        // region ------------------------------- [Builder Class] --------------------------------
        public static class Builder extends DialogFragmentBase.Builder
        {
            // Constructors
            // -------------------------------------------------------------------------------

            public Builder()
            {
                // The dialog code identifies this dialog to the base builder.
                super(R.id.dialogCode_editNoteFavoriteBillableSettings);
            }

            // Methods
            // -------------------------------------------------------------------------------

            public Builder setBillable(boolean billable)
            {
                argumentsBundle.putBoolean(BUNDLEKEY_BILLABLE, billable);
                return this;
            }

            public Builder setBaseCost(BigDecimal baseCost)
            {
                // A null cost removes the key, so getInitialBaseCost returns null and the field
                // starts with no value.
                if (baseCost == null)
                    argumentsBundle.remove(BUNDLEKEY_BASECOST);
                else
                    argumentsBundle.putString(BUNDLEKEY_BASECOST, baseCost.toString());
                return this;
            }

            public Builder setFavoriteName(String name)
            {
                argumentsBundle.putString(BUNDLEKEY_FAVORITENAME, name);
                return this;
            }

            public Builder setLocaleOverride(Locale locale)
            {
                // Locale is Serializable, so it travels in the arguments bundle as it is.
                argumentsBundle.putSerializable(BUNDLEKEY_LOCALEOVERRIDE, locale);
                return this;
            }

            @Override
            protected BillingSettingsDialogFragment createDialogFragment()
            {
                return new BillingSettingsDialogFragment();
            }

        }

        // endregion ----------------------------- [End Builder Class] ------------------------------
        // ========================================================================================
        // region ------------------------------- [Delegate Class] -------------------------------

        public interface Delegate extends DialogFragmentBase.Delegate
        {
            void onBillingSettingsAccepted(boolean isBillable, BigDecimal baseCost);
        }

        // endregion ----------------------------- [End Delegate Class] -----------------------------
        // ========================================================================================


        private final static String BUNDLEKEY_BILLABLE = "com.valvovex.data.billable";
        private final static String BUNDLEKEY_BASECOST = "com.valvovex.data.baseCost";
        private final static String BUNDLEKEY_FAVORITENAME = "com.valvovex.data.favoriteName";
        private final static String BUNDLEKEY_LOCALEOVERRIDE = "com.valvovex.data.localeOverride";

        public final static String TAG = BillingSettingsDialogFragment.class.getName();


        // ========================================================================================
        // region [[Methods]] - Lifecycle

        @Override
        protected com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.DialogFragmentBase.Dialog<ViewModel> createDialog(Context context)
        {
            // The fragment's window is the inner Dialog, which does all the work.
            return new Dialog(context);
        }

        // endregion ======================================================================================

    }

    /**
     * One holder per row view, stored in the view's tag and reused when the adapter recycles that
     * view; populate replaces favorite each time.
     */
    class FavoritesListItemViewHolder
    {

        View view;

        MeasurableParametersDataSource.NoteFavorite favorite;
        @BindView(R.id.button_icon) ImageButton iconTextView;
        @BindView(R.id.button_persistent) ImageButton persistentImageButton;
        @BindView(R.id.textview_label) TextView labelTextView;
        @BindView(R.id.button_billing) ImageButton billingButton;
        @BindView(R.id.button_show_action_panel) ImageButton showActionPanelButton;

        FavoritesListItemViewHolder(View view)
        {
            this.view = view;
            // Stored under view_holder_tag so getView can retrieve it from a recycled view.
            this.view.setTag(R.id.view_holder_tag, this);
            ButterKnife.bind(this, this.view);
        }

        @OnClick(R.id.button_icon)
        void onIconButtonClicked(View v)
        {
            View popupView = LayoutInflater.from(FavoriteNotesView.this.getContext()).inflate(R.layout.layout_ehr_category_selector, null);

            PopupWindow popupWindow = new PopupWindow(FavoriteNotesView.this.getContext());
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Focusable, so the popup takes input, such as the back key, while it is shown.
            popupWindow.setFocusable(true);

            popupWindow.setBackgroundDrawable(
                    new BitmapDrawable(FavoriteNotesView.this.getResources()));

            // One listener serves all entries. It closes the popup first, then maps the tapped
            // entry to an update. The persistent entry toggles between Event and Persistent.
            OnClickListener onClickListener =
                    view ->
                    {
                        int id = view.getId();

                        popupWindow.dismiss();

                        switch (id) {
                            case R.id.textview_observations:
                                updateFavoriteEHREntryType(IEHRCompositionEntry.Category.Observation);
                                break;
                            case R.id.textview_evaluations:
                                updateFavoriteEHREntryType(IEHRCompositionEntry.Category.Evaluation);
                                break;
                            case R.id.textview_instructions:
                                updateFavoriteEHREntryType(IEHRCompositionEntry.Category.Instruction);
                                break;
                            case R.id.textview_actions:
                                updateFavoriteEHREntryType(IEHRCompositionEntry.Category.Action);
                                break;
                            case R.id.textview_administrativeevents:
                                updateFavoriteEHREntryType(IEHRCompositionEntry.Category.AdministrativeEvent);
                                break;
                            case R.id.textview_persistent:
                                // The first non-null of the favorite's type, the view category's
                                // type and Event. For example, a favorite with no type under a
                                // Persistent category yields Persistent, so the tap switches it to
                                // Event.
                                IEHRCompositionType.Category categoryType =
                                        Utils.coalesce(favorite.getEHRTypeCategory(),
                                                FavoriteNotesView.this.category.getEHRTypeCategory(),
                                                IEHRCompositionType.Category.Event);
                                if (categoryType == IEHRCompositionType.Category.Event)
                                    updateFavoriteEHRTypeCategory(IEHRCompositionType.Category.Persistent);
                                else
                                    updateFavoriteEHRTypeCategory(IEHRCompositionType.Category.Event);
                                break;
                        }
                    };
            popupView.findViewById(R.id.textview_observations).setOnClickListener(onClickListener);
            popupView.findViewById(R.id.textview_evaluations).setOnClickListener(onClickListener);
            popupView.findViewById(R.id.textview_instructions).setOnClickListener(onClickListener);
            popupView.findViewById(R.id.textview_actions).setOnClickListener(onClickListener);
            popupView.findViewById(R.id.textview_administrativeevents).setOnClickListener(onClickListener);

            TextView persistentTextView = popupView.findViewById(R.id.textview_persistent);
            // The entry label names the type the tap would switch to, and it is dimmed to half
            // opacity while the favorite is currently Persistent.
            IEHRCompositionType.Category categoryType =
                    Utils.defaultValue(
                        favorite.getEHRTypeCategory(),
                        FavoriteNotesView.this.category.getEHRTypeCategory());
            if (categoryType == IEHRCompositionType.Category.Persistent) {
                persistentTextView.setAlpha(.5f);
                persistentTextView.setText(R.string.text_ehrcategorytype_event);
            } else {
                persistentTextView.setAlpha(1.0f);
                persistentTextView.setText(R.string.text_ehrcategorytype_persistent);
            }
            persistentTextView.setOnClickListener(onClickListener);

            // The popup is measured first so its height is known for the vertical offset below.
            popupView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Show beside the button, 4dp to its right
            popupWindow.showAsDropDown(
                    v,
                    v.getMeasuredWidth() + Math.round(Utils.convertDpToPixels(4, FavoriteNotesView.this.getContext())),
                    -popupView.getMeasuredHeight());
        }

        @OnClick(R.id.button_persistent)
        void onPersistentButtonClicked(View v)
        {
            // The persistent badge is shown only for Persistent favorites, so tapping it sets the
            // type to Event.
            updateFavoriteEHRTypeCategory(IEHRCompositionType.Category.Event);
        }

        @OnClick(R.id.button_billing)
        void onBillingButtonClicked(View v)
        {
            actionRequestPublishSubject.onNext(new ActionRequest(favorite, ActionRequest.Action.EDITBILLING));
        }

        @OnClick(R.id.button_show_action_panel)
        void onShowActionPanelButtonClicked(View v)
        {
            PopupMenu popupMenu = new PopupMenu(FavoriteNotesView.this.getContext(), v);

            Menu menu = popupMenu.getMenu();
            // Each item uses its string resource id as its item id, which is what the switch below
            // matches.
            menu.add(Menu.NONE, R.string.text_rename_favorite, Menu.NONE, R.string.text_rename_favorite);
            menu.add(Menu.NONE, R.string.text_delete_favorite, Menu.NONE, R.string.text_delete_favorite);

            popupMenu.setOnMenuItemClickListener(
                    menuItem ->
                    {
                        switch (menuItem.getItemId()) {
                            case R.string.text_rename_favorite:
                                onRenameFavoriteClicked(favorite);
                                break;
                            case R.string.text_delete_favorite:
                                onDeleteFavoriteClicked(favorite);
                                break;
                        }
                        // Every item click is reported as handled.
                        return true;
                    });

            popupMenu.show();
        }

        void populate(MeasurableParametersDataSource.NoteFavorite favorite)
        {
            // The favorite's own entry category wins; otherwise the view category's is used, and
            // with no view category only the favorite's is considered.
            IEHRCompositionEntry.Category categoryType =
                    Utils.defaultValue(
                        favorite.getEHREntryType(),
                        FavoriteNotesView.this.category != null ? FavoriteNotesView.this.category.getEHREntryCategory() : null);

            // Keep the favorite for the click handlers
            this.favorite = favorite;

            // With search terms, every match in the note is shown in bold.
            if (!terms.isEmpty())
                labelTextView.setText(Utils.emboldenSubstrings(favorite.getNote(), terms, true));
            else
                labelTextView.setText(favorite.getNote());

            Drawable drawable =
                    ResourcesCompat.getDrawable(
                            FavoriteNotesView.this.getResources(),
                            categoryType.iconDrawable24ResId,
                            iconTextView.getContext().getTheme());
            iconTextView.setBackground(drawable);

            IEHRCompositionType.Category persistentCategoryType =
                    Utils.defaultValue(
                        this.favorite.getEHRTypeCategory(),
                        FavoriteNotesView.this.category != null ? FavoriteNotesView.this.category.getEHRTypeCategory() : null);

            // The persistent badge follows the effective type: the favorite's own, or else the
            // view category's.
            if (persistentCategoryType == IEHRCompositionType.Category.Persistent) {
                persistentImageButton.setVisibility(VISIBLE);
            } else {
                persistentImageButton.setVisibility(GONE);
            }

            showActionPanelButton.setVisibility(VISIBLE);

            // The billing button appears only for billable entry categories; a favorite whose
            // billable flag is null gets the not-billable icon.
            if (categoryType.isBillable()) {
                if (this.favorite.isBillable() != null && this.favorite.isBillable())
                    billingButton.setImageResource(R.drawable.round_attach_money_white_24);
                else
                    billingButton.setImageResource(R.drawable.round_money_off_white_24);

                billingButton.setVisibility(VISIBLE);
            } else {
                billingButton.setVisibility(GONE);
            }
        }

        private void updateFavoriteEHREntryType(IEHRCompositionEntry.Category category)
        {
            // The update runs asynchronously and its result arrives on the main thread. On error a
            // toast shows the message and the row is not redrawn. On success the returned value is
            // ignored and the row is repopulated from the holder's favorite.
            favorite
                    .edit()
                    .updateEHREntryCategory(category)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (f, e) ->
                            {
                                if (e != null) {
                                    Toast.makeText(FavoriteNotesView.this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                populate(favorite);
                            });
        }

        private void updateFavoriteEHRTypeCategory(IEHRCompositionType.Category category)
        {
            // Same flow as updateFavoriteEHREntryType, but it changes the EHR type category
            // instead.
            favorite
                    .edit()
                    .updateEHRTypeCategory(category)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (f, e) ->
                            {
                                if (e != null) {
                                    Toast.makeText(FavoriteNotesView.this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                populate(favorite);
                            });
        }

    }

    /**
     * Reads the outer view's favorites list directly; the view calls notifyDataSetChanged whenever
     * that list is replaced, changed or cleared.
     */
    private class FavoritesListViewAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return favorites != null ? favorites.size() : 0;
        }

        @Override
        public Object getItem(int i)
        {
            return favorites.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // Positions double as item ids.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // A holder is created and attached through the view's tag only when a new row is
            // inflated; recycled rows already carry one.
            if (view == null) {
                view = LayoutInflater.from(FavoriteNotesView.this.getContext()).inflate(R.layout.layout_listitem_note_favorite, parent, false);

                new FavoritesListItemViewHolder(view);
            }

            FavoritesListItemViewHolder holder = (FavoritesListItemViewHolder) view.getTag(R.id.view_holder_tag);

            // Every call repopulates, because a recycled row still shows and holds the favorite it
            // last displayed.
            holder.populate((MeasurableParametersDataSource.NoteFavorite) getItem(position));

            return view;
        }
    }

}
