/*
 * Binds separate address widgets into one address that can be read, set and observed: street, city
 * and postal code text fields, a country spinner, and a state/province shown either as a spinner
 * or as free text. Listeners installed by init() keep the countryCode and stateCode fields current
 * and push a fresh IPostalAddress snapshot into a BehaviorSubject. The programmatic setters raise
 * suppressOnAddressChange, so the text listeners stay quiet while those setters write into the
 * widgets. Picking a country rebuilds the state list through updateStateProvSpinner(), which swaps
 * the two state widgets or tells the owner to swap them. dispose() completes the subjects,
 * detaches the listeners and sets a flag that stops any later callback from emitting.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.CountryStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.helpers.EditTextValidator;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements Disposable so an owner can release it together with its Rx subscriptions;
 * isDisposed() only reports the flag that dispose() sets.
 */
public class AddressFormViewController implements Disposable {

    private final
    TextInputLayout addressStreetTextInputLayout;
    private final
    TextInputLayout addressCityTextInputLayout;
    private final
    TextInputLayout addressStateProvTextInputLayout;
    private final
    TextInputLayout addressPostalCodeTextInputLayout;

    // When true, this controller doesn't swap the state/prov Spinner and EditText itself;
    // it emits on showStateSpinnerSignals() and lets the owner decide which widget to show.
    private final
    boolean ownerControlsStateWidgetVisibility;

    // General form components that will be relevant when we going for the 'set Address' behavior
    private final EditText addressStreetEditText;
    private final EditText addressCityEditText;

    // State/Prov can be rendered either by a Spinner (using an array of states) or as a simple
    // EditText (in the case that the select country doesn't supply a set of states)
    private final Spinner addressStateProvSpinner;

    private final EditText addressStateProvEditText;

    // Country the spinner is restricted to, passed as restrictToCountry to the constructor
    // or set with setRestrictToCountry(String).
    //
    // If restrictToCountry==null, every country is offered in the spinner.
    private final Spinner addressCountrySpinner;
    /**
     * Not final: setRestrictToCountry() replaces it, and only initializeCountrySpinner() reads it,
     * so a new value shows up only when the country list is rebuilt.
     */
    private String restrictToCountry;

    private final EditText addressPostalCodeEditText;

    // EditText state change listeners
    private MyTextChangedListener addressStreetEditTextChangedListener;
    /**
     * All four listeners are kept in fields so dispose() and updateStateProvSpinner() can remove
     * the same instances they added.
     */
    private MyTextChangedListener addressCityEditTextChangedListener;
    /**
     * Attached only while the current country has no state list; updateStateProvSpinner() adds it
     * for free-text input and removes it when the spinner is shown.
     */
    private MyTextChangedListener addressStateProvEditTextChangedListener;
    private MyTextChangedListener addressPostalCodeEditTextChangedListener;

    // Current logical states
    private String countryCode;
    /**
     * Holds the code chosen in the state spinner or passed to setCountryAndStateCodes(); it is
     * null while the spinner placeholder is selected and after a country without a state list is
     * chosen.
     */
    private String stateCode;

    // Signalling updates to consumer classes
    public final RxConsumers consumers = new RxConsumers();
    /**
     * Holds the latest address snapshot; onNext is reached only through the listeners, and each of
     * those checks suppressOnAddressChange and disposed first.
     */
    private final BehaviorSubject<IPostalAddress> addressSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> focusChangeSubject = BehaviorSubject.create();
    /**
     * Carries true when the state list should be shown and false for free text; it only emits when
     * ownerControlsStateWidgetVisibility is set.
     */
    private final BehaviorSubject<Boolean> showStateSpinnerSignalsSubject = BehaviorSubject.create();

    private final CompositeDisposable disposables = new CompositeDisposable();
    // When true, changes to the address won't be emitted to 'changes' observers
    private boolean suppressOnAddressChange;

    // If true, the listeners will be disabled.
    private boolean disposed;

    // ------------------------------------------------------------------------------------------------------
    //
    // ------------------------------------------------------------------------------------------------------

    /**
     * Constructor:
     * Groups the separately created address form components and wires their listeners.
     */
    public AddressFormViewController(
            TextInputLayout addressStreetTextInputLayout,
            EditText addressStreetEditText,

            TextInputLayout addressCityTextInputLayout,
            EditText addressCityEditText,

            Spinner addressStateProvSpinner,
            TextInputLayout addressStateProvTextInputLayout,
            EditText addressStateProvEditText,

            boolean ownerControlsStateWidgetVisibility,

            Spinner addressCountrySpinner,
            String restrictToCountry,

            TextInputLayout addressPostalCodeTextInputLayout,
            EditText addressPostalCodeEditText) {

        this.addressStreetTextInputLayout = addressStreetTextInputLayout;
        this.addressStreetEditText = addressStreetEditText;

        this.addressCityTextInputLayout = addressCityTextInputLayout;
        this.addressCityEditText = addressCityEditText;

        this.addressStateProvSpinner = addressStateProvSpinner;
        this.addressStateProvTextInputLayout = addressStateProvTextInputLayout;
        this.addressStateProvEditText = addressStateProvEditText;
        this.ownerControlsStateWidgetVisibility = ownerControlsStateWidgetVisibility;

        this.addressCountrySpinner = addressCountrySpinner;
        this.restrictToCountry = restrictToCountry;

        this.addressPostalCodeTextInputLayout = addressPostalCodeTextInputLayout;
        this.addressPostalCodeEditText = addressPostalCodeEditText;

        // input listeners
        init();
    }


    @Override
    public void dispose() {
        // disposed is set before the subjects complete, so a widget callback that arrives during
        // or after teardown skips its onNext.
        disposables.dispose();
        disposed = true;
        addressSubject.onComplete();
        focusChangeSubject.onComplete();
        showStateSpinnerSignalsSubject.onComplete();

        addressStreetEditText.removeTextChangedListener(addressStreetEditTextChangedListener);
        addressStreetEditText.setOnFocusChangeListener(null);

        addressCityEditText.removeTextChangedListener(addressCityEditTextChangedListener);
        addressCityEditText.setOnFocusChangeListener(null);

        addressStateProvSpinner.setOnItemSelectedListener(null);
        addressStateProvSpinner.setOnFocusChangeListener(null);
        addressStateProvEditText.removeTextChangedListener(addressStateProvEditTextChangedListener);
        addressStateProvEditText.setOnFocusChangeListener(null);

        addressCountrySpinner.setOnItemSelectedListener(null);
        addressCountrySpinner.setOnFocusChangeListener(null);

        addressPostalCodeEditText.removeTextChangedListener(addressPostalCodeEditTextChangedListener);
        addressPostalCodeEditText.setOnFocusChangeListener(null);
    }


    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Returns an Observable emitting only those address changes in which all required fields are filled.
     */
    public Observable<IPostalAddress> completeAddresses() {
        // The state check uses the emitted address's own country code. Example: for a country
        // where isStateProvinceRequired is false, a blank region still passes, as long as street,
        // locality, country code and postal code are all non-blank.
        return changes().filter(address ->
                Utils.isNotBlank(address.getStreetAddress()) &&
                        Utils.isNotBlank(address.getLocality()) &&
                        (!CountryStateHelper.isStateProvinceRequired(address.getCountryCode(), addressCountrySpinner.getContext()) ||
                                Utils.isNotBlank(address.getRegion())) &&
                        Utils.isNotBlank(address.getCountryCode()) &&
                        Utils.isNotBlank(address.getPostalCode()));
    }

    /**
     * Returns an Observable emitting any changes made to the underlying address.
     * <p>
     * It is backed by a BehaviorSubject, so new subscribers also receive the last emitted address.
     */
    public Observable<IPostalAddress> changes() {
        // hide() hands out a read-only view, so callers can observe the subject but can't push
        // addresses into it.
        return addressSubject.hide();
    }

    /**
     * Will notify address-sub-form control-fields focus changes.
     */
    public Observable<Boolean> focusChanges() {
        // Every watched widget shares one focus listener, so each emission carries only the
        // hasFocus flag and not which field changed focus.
        return focusChangeSubject.hide();
    }

    /**
     * Lets an owner that set ownerControlsStateWidgetVisibility swap the state Spinner and
     * EditText itself; as a BehaviorSubject it replays the last choice to late subscribers.
     */
    public Observable<Boolean> showStateSpinnerSignals() {
        return showStateSpinnerSignalsSubject.hide();
    }

    // -------------------------------------------------------------------------------------------
    // Options API
    // -------------------------------------------------------------------------------------------
    /**
     * Clears the form fields and the underlying address.
     */
    public void clearAddress() {
        // The old flag is saved and restored rather than reset, so calling this while already
        // suppressed keeps the caller's suppression in place.
        boolean wasSuppressed = suppressOnAddressChange;
        if (!wasSuppressed)
            suppressOnAddressChange = true;
        // A null country makes setCountryAndStateCodes() fall back to the locale country, so a
        // cleared form shows the device's country rather than an empty one.
        setAddress(null, null, null, null, null);
        if (!wasSuppressed)
            suppressOnAddressChange = false;
    }

    public IPostalAddress getAddress() {
        // Builds a new snapshot from the live text fields and the countryCode and stateCode fields
        // on each call; listeners emit this on every change.
        return new IPostalAddress.Default()
                .setStreetAddress(getAddressStreet())
                .setLocality(getAddressCity())
                .setRegion(getAddressStateCode())
                .setCountryCode(getAddressCountryCode())
                .setPostalCode(getAddressPostalCode());
    }


    public String getAddressStreet() {
        return Utils.getFieldValue(addressStreetEditText);
    }

    public String getAddressCity() {
        return Utils.getFieldValue(addressCityEditText);
    }

    public String getAddressStateCode() {
        // Passes the spinner-chosen stateCode to Utils.defaultValue first and the free-text
        // field's value second, so one getter serves both state widgets.
        return Utils.defaultValue(stateCode, Utils.getFieldValue(addressStateProvEditText));
    }

    public String getAddressCountryCode() {
        // Read from the field rather than the spinner; the field can hold a country that isn't in
        // a restricted list, and updateCountrySpinnerValue() then leaves the spinner as it was.
        return countryCode;
    }

    public String getAddressPostalCode() {
        return Utils.getFieldValue(addressPostalCodeEditText);
    }

    public boolean isAddressFormComplete() {
        // The state requirement is met when the country doesn't need a state, when a spinner state
        // is chosen, or when the free-text field has a value.
        boolean streetStateProvCountryFilled =
                (!CountryStateHelper.isStateProvinceRequired(countryCode, addressCountrySpinner.getContext()) ||
                        stateCode != null ||
                        Utils.getFieldValue(addressStateProvEditText) != null);

        // Unlike completeAddresses(), this checks the widgets and fields as they are now instead
        // of filtering emitted addresses.
        return Utils.checkRequiredFields(addressStreetEditText, addressCityEditText, addressPostalCodeEditText) &&
                streetStateProvCountryFilled &&
                countryCode != null;
    }

    /**
     * Sets the address displayed on this ViewController
     */
    public void setAddress(
            String addressStreetValue,
            String addressCityValue,
            String addressStateProvValue,
            String countryCodeValue,
            String postalCodeValue) {
        // Every widget write below happens under suppression, so the text listeners emit no
        // partial address while the fields are filled one by one.
        boolean wasSuppressed = suppressOnAddressChange;
        if (!wasSuppressed)
            suppressOnAddressChange = true;

        addressStreetEditText.setText(addressStreetValue);
        addressCityEditText.setText(addressCityValue);
        addressPostalCodeEditText.setText(postalCodeValue);
        // Country and state come last because their handling may rebuild the state widgets and
        // reset stateCode.
        setCountryAndStateCodes(countryCodeValue, addressStateProvValue);

        if (!wasSuppressed)
            suppressOnAddressChange = false;
    }

    /**
     * Allows setting state and country. It will default to Localized
     * Country code if nullity is passed.
     */
    public void setCountryAndStateCodes(String countryCodeValue, String stateCodeValue) {
        // Country values
        boolean wasSuppressed = suppressOnAddressChange;
        if (!wasSuppressed)
            suppressOnAddressChange = true;

        // The previous country is captured before it is replaced, so forceUpdateStateProv can
        // compare old and new. Example: moving from one country to another with a null state gives
        // true.
        String prevCountryCode = this.countryCode;
        // A null argument falls back to the device locale's country code; this is why clearing the
        // form never leaves countryCode null.
        this.countryCode = countryCodeValue == null ?
                LocalesHelper.getCountryCode(addressStreetEditText.getContext()) :
                countryCodeValue;

        // Computed before stateCode is assigned. When the country differs from the previous one
        // and no state is passed in, updateStateProvSpinner() rebuilds the list at its
        // placeholder; a state passed in belongs to the new country and is kept.
        boolean forceUpdateStateProv = stateCodeValue == null && !Utils.areStringsEqual(prevCountryCode, this.countryCode, false, false, true);

        // State value
        this.stateCode = stateCodeValue;

        // The list is rebuilt before the selection is set, because a restricted list depends on
        // the countryCode that was just assigned.
        initializeCountrySpinner();
        updateCountrySpinnerValue();

        // Only a country with a state list goes through updateStateProvSpinner(); otherwise the
        // state is written as free text, and the widget swap is left to whichever path last called
        // updateStateProvSpinner().
        if (CountryStateHelper.isCountryHasStates(this.countryCode, addressStreetEditText.getContext()))
            updateStateProvSpinner(this.countryCode, forceUpdateStateProv);
        else
            addressStateProvEditText.setText(this.stateCode);

        if (!wasSuppressed)
            suppressOnAddressChange = false;
    }

    /**
     * Switches every hint and prompt to its non-required wording. updateStateProvSpinner() later
     * reads the country spinner prompt to decide whether it may restore the required state
     * wording.
     */
    public void setFieldsNonRequired() {
        addressStreetTextInputLayout.setHint(addressStreetTextInputLayout.getContext().getString(R.string.text_address_street_prompt_nonreq));
        addressCityTextInputLayout.setHint(addressCityTextInputLayout.getContext().getString(R.string.text_address_city_prompt_nonreq));
        addressStateProvSpinner.setPromptId(R.string.text_address_stateprov_prompt_nonreq);
        addressStateProvTextInputLayout.setHint(addressStateProvTextInputLayout.getContext().getString(R.string.text_address_stateprov_prompt_nonreq));
        addressCountrySpinner.setPromptId(R.string.text_address_country_prompt_nonreq);
        addressPostalCodeTextInputLayout.setHint(addressStreetEditText.getContext().getString(R.string.text_address_postalcode_prompt_nonreq));
    }

    /**
     * Restores the required wording; once this runs, the country prompt matches
     * text_address_country_prompt again, so updateStateProvSpinner() may mark the state field as
     * required.
     */
    public void setFieldsRequired() {
        addressStreetTextInputLayout.setHint(addressStreetTextInputLayout.getContext().getString(R.string.text_address_street_prompt));
        addressCityTextInputLayout.setHint(addressCityTextInputLayout.getContext().getString(R.string.text_address_city_prompt));
        addressStateProvSpinner.setPromptId(R.string.text_address_stateprov_prompt);
        addressStateProvTextInputLayout.setHint(addressStateProvTextInputLayout.getContext().getString(R.string.text_address_stateprov_prompt));
        addressCountrySpinner.setPromptId(R.string.text_address_country_prompt);
        addressPostalCodeTextInputLayout.setHint(addressPostalCodeTextInputLayout.getContext().getString(R.string.text_address_postalcode_prompt));
    }

    /**
     * Rebuilds the country list. The spinner goes back to its first entry, so the restricted country
     * becomes countryCode; a caller that keeps another country sets it afterwards.
     */
    public void setRestrictToCountry(String restrictToCountry) {
        // Only the adapter is rebuilt here; countryCode and the spinner selection are not
        // re-applied.
        this.restrictToCountry = restrictToCountry;
        initializeCountrySpinner();
    }

    /**
     * Initializes logic-flow-control fields and wires needed Listeners
     */
    private void init() {

        // input listeners
        // ------------------------------------------
        addressStreetEditTextChangedListener = new MyTextChangedListener(addressStreetEditText);
        // The street, city and postal code text listeners are attached once and stay until
        // dispose().
        addressStreetEditText.addTextChangedListener(addressStreetEditTextChangedListener);
        addressStreetEditText.setOnFocusChangeListener(focusChangeListener);

        addressCityEditTextChangedListener = new MyTextChangedListener(addressCityEditText);
        addressCityEditText.addTextChangedListener(addressCityEditTextChangedListener);
        addressCityEditText.setOnFocusChangeListener(focusChangeListener);

        // Created but not attached here; updateStateProvSpinner() attaches it only when the
        // country has no state list.
        addressStateProvEditTextChangedListener = new MyTextChangedListener(addressStateProvEditText);
        // The same itemSelectedListener serves both spinners and tells them apart by comparing the
        // parent.
        addressCountrySpinner.setOnItemSelectedListener(itemSelectedListener);
        addressCountrySpinner.setOnFocusChangeListener(focusChangeListener);

        addressPostalCodeEditTextChangedListener = new MyTextChangedListener(addressPostalCodeEditText);
        addressPostalCodeEditText.addTextChangedListener(addressPostalCodeEditTextChangedListener);
        addressPostalCodeEditText.setOnFocusChangeListener(focusChangeListener);

        // The locale country is assigned before the list is built, so a restricted list can also
        // offer it.
        this.countryCode = LocalesHelper.getCountryCode(addressCountrySpinner.getContext());

        // Suppression covers all the setup below, so subscribers see no address emitted while the
        // widgets are being populated.
        suppressOnAddressChange = true;

        initializeCountrySpinner();

        // The state spinner gets an empty, mutable ArrayAdapter; updateStateProvSpinner() casts
        // getAdapter() to ArrayAdapter and fills it with clear() and addAll().
        ArrayAdapter<String> statesAdapter = new ArrayAdapter<>(addressStateProvSpinner.getContext(),
                android.R.layout.simple_spinner_item,
                new ArrayList<>());
        statesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addressStateProvSpinner.setAdapter(statesAdapter);

        updateCountrySpinnerValue();

        // Passing true forces the state list back to its placeholder and leaves stateCode null.
        updateStateProvSpinner(countryCode, true);

        suppressOnAddressChange = false;
    }

    /**
     * Example: with restrictToCountry set to one country and countryCode set to a different, known
     * country, the list holds exactly those two names, the restricted one first at position 0.
     */
    private void initializeCountrySpinner() {
        Context ctx = addressCountrySpinner.getContext();

        String[] allCountryNames = CountryStateHelper.getCountries(ctx);

        // The restriction is turned into a display name because the spinner and allCountries hold
        // names, not codes.
        String restrictedCountryName = restrictToCountry == null ? null :
                CountryStateHelper.getCountryForCountryCode(restrictToCountry, ctx);

        // no usable restriction: offer every known country
        if (restrictedCountryName == null || Utils.getIndexOfString(restrictedCountryName, allCountryNames) == -1) {
            // A restriction that is null or whose name is not among the known countries is ignored
            // rather than leaving an empty list.
            allCountries = new ArrayList<>(Arrays.asList(allCountryNames));

        } else {
            allCountries = new ArrayList<>(2);
            allCountries.add(restrictedCountryName);

            // Also offer the currently set country
            String currentCountryName = countryCode == null ? null :
                    CountryStateHelper.getCountryForCountryCode(countryCode, ctx);

            // The current country is added only when it is a known country and differs from the
            // restricted one, so the list never repeats a name.
            if (currentCountryName != null && Utils.getIndexOfString(currentCountryName, allCountryNames) != -1 &&
                    !currentCountryName.equals(restrictedCountryName))
                allCountries.add(currentCountryName);
        }

        // The adapter gets its own copy, while allCountries stays the position-to-name table that
        // onItemSelected reads.
        ArrayAdapter<String> countriesAdapter = new ArrayAdapter<>(addressCountrySpinner.getContext(),
                android.R.layout.simple_spinner_item, new ArrayList<>(allCountries));
        countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addressCountrySpinner.setAdapter(countriesAdapter);
    }

    /**
     * Must match the country adapter's order: a spinner position is looked up here to find the
     * chosen country's name.
     */
    private
    List<String> allCountries = Collections.emptyList();

    private void updateCountrySpinnerValue() {
        if (countryCode == null)
            return;

        // The code is turned into a display name so its position can be found in allCountries.
        String currentLocaleCountryName = CountryStateHelper.getCountryForCountryCode(countryCode, addressCountrySpinner.getContext());

        int countrySpinnerIndex = Utils.indexOf(currentLocaleCountryName, allCountries);
        // If the name is absent, for example in a restricted list, the spinner keeps its current
        // selection while countryCode keeps the value just set.
        if (countrySpinnerIndex == -1) // won't bother recomputing stuff if Country is not in the array
            return;

        addressCountrySpinner.setSelection(countrySpinnerIndex);
    }

    /**
     * countrySelectionChanged set to true always puts the list at its placeholder and clears
     * stateCode. When it is false, a known stateCode is reselected in the rebuilt list.
     */
    private void updateStateProvSpinner(String forCountryCode, boolean countrySelectionChanged) {
        Context ctx = addressStateProvSpinner.getContext();

        final boolean countryHasListedStates = CountryStateHelper.isCountryHasStates(forCountryCode, ctx);

        if (!countryHasListedStates) { // change spinner for EditText input
            // With owner control the signal replaces the cross-fade, so exactly one of the two
            // ways of swapping the widgets runs.
            if (ownerControlsStateWidgetVisibility)
                showStateSpinnerSignalsSubject.onNext(false); // owner decides which widget to show
            else
                Utils.crossFadeViews(addressStateProvSpinner, addressStateProvTextInputLayout);

            // Clearing stateCode lets getAddressStateCode() fall back to the free-text field.
            this.stateCode = null; // no more acceptable states

            // Detaching the spinner listeners stops a hidden spinner from changing stateCode or
            // emitting focus changes.
            addressStateProvSpinner.setOnItemSelectedListener(null);
            addressStateProvSpinner.setOnFocusChangeListener(null);
            // Removing the listener before adding it keeps repeated calls from attaching it twice
            // and emitting twice for each edit.
            addressStateProvEditText.removeTextChangedListener(addressStateProvEditTextChangedListener);
            addressStateProvEditText.addTextChangedListener(addressStateProvEditTextChangedListener);
            addressStateProvEditText.setOnFocusChangeListener(focusChangeListener);

        } else { // change EditText input for spinner
            // The cast relies on the ArrayAdapter<String> that init() installed.
            final ArrayAdapter<String> stateSpinnerAdapter = (ArrayAdapter<String>) addressStateProvSpinner.getAdapter();
            stateSpinnerAdapter.clear();

            String[] countryStates = CountryStateHelper.getStatesForCountryCode(forCountryCode, ctx);

            List<String> adapterCollection = new ArrayList<>();
            // The "select" placeholder takes index 0, so state i of the helper's array sits at
            // spinner position i + 1.
            adapterCollection.add(ctx.getString(R.string.text_address_stateprov_select));
            adapterCollection.addAll(Arrays.asList(countryStates));

            stateSpinnerAdapter.addAll(adapterCollection);
            stateSpinnerAdapter.notifyDataSetChanged();

            // Example: on a country change, or with no stored state, the placeholder is selected;
            // a stored state is kept only when the country is unchanged, which includes a state
            // passed to setCountryAndStateCodes().
            if (countrySelectionChanged || stateCode == null) {
                addressStateProvSpinner.setSelection(0);
                if (countrySelectionChanged)
                    stateCode = null;
            } else {
                int indexForRequestedState = CountryStateHelper.getIndexForStateCode(stateCode, forCountryCode, ctx);
                // The + 1 skips the placeholder at position 0.
                addressStateProvSpinner.setSelection(indexForRequestedState + 1);
            }
            if (ownerControlsStateWidgetVisibility)
                showStateSpinnerSignalsSubject.onNext(true);
            else
                Utils.crossFadeViews(addressStateProvTextInputLayout, addressStateProvSpinner);

            addressStateProvSpinner.setOnItemSelectedListener(itemSelectedListener);
            addressStateProvSpinner.setOnFocusChangeListener(focusChangeListener);
            // The free-text field is detached before it is cleared, so setText(null) doesn't emit
            // an address or clear an error through the listener.
            addressStateProvEditText.removeTextChangedListener(addressStateProvEditTextChangedListener);
            addressStateProvEditText.setOnFocusChangeListener(null);
            addressStateProvEditText.setText(null);
        }

        // adjust the state/prov prompt to whether it is required for this country
        if (CountryStateHelper.isStateProvinceRequired(forCountryCode, ctx)) {
            // The state wording changes to required only while the country spinner still shows its
            // required prompt, so a form switched by setFieldsNonRequired() keeps its non-required
            // state wording.
            if (ctx.getString(R.string.text_address_country_prompt).contentEquals(addressCountrySpinner.getPrompt())) { // only update field if it has the representation as a required value
                addressStateProvSpinner.setPromptId(R.string.text_address_stateprov_prompt);
                addressStateProvTextInputLayout.setHint(ctx.getString(R.string.text_address_stateprov_prompt));
            }
        } else {
            // A country that doesn't need a state always gets the non-required wording, whatever
            // setFieldsRequired() set before.
            addressStateProvSpinner.setPromptId(R.string.text_address_stateprov_prompt_nonreq);
            addressStateProvTextInputLayout.setHint(addressStateProvTextInputLayout.getContext().getString(R.string.text_address_stateprov_prompt_nonreq));
        }
    }


// =============================================================================================
// Event Listeners:
// =============================================================================================

    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // After dispose() focus events are dropped, because the subject has already completed.
            if (!disposed)
                focusChangeSubject.onNext(hasFocus);
        }
    };

    /**
     * One instance is attached to each EditText, so any edit in any field leads to a full address
     * snapshot.
     */
    private class MyTextChangedListener extends EditTextValidator.EditTextClearErrorOnTextChangeValidator {
        private MyTextChangedListener(EditText control) {
            super(control);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The base validator's afterTextChanged runs first, before the address is emitted.
            super.afterTextChanged(s);

            // Writes made under suppression by setAddress(), clearAddress() or init() are not
            // emitted; writes made through RxConsumers' text consumers are not suppressed, so they
            // do emit.
            if (!suppressOnAddressChange && !disposed)
                addressSubject.onNext(getAddress());
        }
    }


    // ------------------------------------------------------------------------------------------------------

    private final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner context is only used to resolve country and state codes through
            // CountryStateHelper.
            Context ctx = addressStateProvSpinner.getContext();

            if (parent == addressCountrySpinner) {
                // The position is mapped through allCountries, which initializeCountrySpinner()
                // keeps in the adapter's order.
                String spinnerSelectedCountry = allCountries.get(position);
                String newlySelectedCountry = CountryStateHelper.getCountryCodeForCountry(spinnerSelectedCountry, ctx);
                // When the spinner reports the country already stored, the state list is rebuilt
                // but stateCode is kept and nothing is emitted.
                boolean countrySelectionChanged = !countryCode.equals(newlySelectedCountry);

                // The new code is passed as an argument, so the list is rebuilt for the chosen
                // country before countryCode is assigned below.
                updateStateProvSpinner(newlySelectedCountry, countrySelectionChanged);

                if (countrySelectionChanged) {
                    countryCode = newlySelectedCountry;

                    // countryCode is updated before getAddress() runs, so the emitted address
                    // carries the new country and the stateCode just reset.
                    if (!suppressOnAddressChange && !disposed)
                        addressSubject.onNext(getAddress());
                }
            } else if (parent == addressStateProvSpinner) {
                // doEmit ensures a reselection of the same entry doesn't produce a duplicate
                // address.
                boolean doEmit = false;

                // Going back to the placeholder emits only if a state was chosen before.
                if (position == 0) { // default select option, null
                    if (stateCode != null)
                        doEmit = true;

                    stateCode = null;
                } else {
                    // The country is read from the country spinner's selected position, and
                    // position - 1 removes the placeholder offset.
                    String newStateCode = CountryStateHelper.getStateCodeForIndex(position - 1,
                            CountryStateHelper.getCountryCodeForCountry(allCountries.get(addressCountrySpinner.getSelectedItemPosition()), ctx), ctx);

                    if (!newStateCode.equals(stateCode)) {
                        doEmit = true;

                        stateCode = newStateCode;
                    }
                }
                // The emission is made only for a real state change, and never while suppressed or
                // after dispose().
                if (!suppressOnAddressChange && !disposed && doEmit)
                    addressSubject.onNext(getAddress());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Losing the country selection clears countryCode and resets the state widget, passing
            // a null country code.
            if (parent == addressCountrySpinner) {
                countryCode = null;
                updateStateProvSpinner(null, true);
            } else
                stateCode = null;

            // The emission is made for both spinners, even when the cleared value was already
            // null.
            if (!suppressOnAddressChange && !disposed)
                addressSubject.onNext(getAddress());
        }
    };

    // ------------------------------------------------------------------------------------------

    /**
     * A collection of Consumer<T> that push values into this form.
     */
    public class RxConsumers {
        /**
         * An absent Optional clears the form and a present one is unpacked into setAddress();
         * either way the work runs under suppression, so the pushed address is not emitted back.
         */
        public final Consumer<Optional<? extends IPostalAddress>> setAddress = addressChange -> {
            if (!addressChange.isPresent())
                AddressFormViewController.this.clearAddress();
            else {
                IPostalAddress address = addressChange.get();
                AddressFormViewController.this.setAddress(address.getStreetAddress(), address.getLocality(), address.getRegion(), address.getCountryCode(), address.getPostalCode());
            }
        };


        /**
         * The returned consumer sets the street text directly, so the text listener emits the
         * updated address.
         */
        public Consumer<? super CharSequence> setAddressStreet() {
            return RxTextView.text(addressStreetEditText);
        }

        public Consumer<? super CharSequence> setAddressCity() {
            return RxTextView.text(addressCityEditText);
        }

        public Consumer<? super CharSequence> setPostalCode() {
            return RxTextView.text(addressPostalCodeEditText);
        }
    }
}
