/*
 * Runs a form that either registers a new pharmacy or, when built with an existing pharmacy
 * resource, approves that pharmacy by sending a patch of the edited fields. Each child view
 * reports changes through a listener callback, and those callbacks end in
 * updateRegisterButtonState, which enables the button only when the required inputs are complete
 * and no request is in flight. The fragment never calls the server itself. It asks the host's
 * EventListener for geocoding, confirmation dialogs, photos and dates, and the host answers
 * through public methods such as onAddressGeocodingSuccess, onDatePicked and
 * onRegistrationSuccess. Fields marked InstanceState, together with one bundle per license view,
 * carry the form's state across recreation.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.CountryStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.helpers.EditTextValidator;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.AddressFormView;
import com.valvovex.apps.android.cyrenix.views.PharmacyLicenseView;
import com.valvovex.apps.android.cyrenix.views.PhoneNumberView;
import com.valvovex.apps.android.cyrenix.views.RepRegistrationFormView;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Acts as the listener for its own child views (button, checkboxes, address form, phone view, rep
 * form, license views), so each of their events lands in one of the methods below.
 */
public class PharmacyRegistrationFragment extends Fragment implements View.OnClickListener,
        AddressFormView.OnAddressChangeListener, RepRegistrationFormView.OnFormChangeListener,
        CompoundButton.OnCheckedChangeListener,
        PhoneNumberView.OnPhoneNumberReadyChangeListener,
        PharmacyLicenseView.EventListener     {
    public static final String TAG = PharmacyRegistrationFragment.class.getCanonicalName();

    /**
     * Argument key for the serialized pharmacy resource. A non-null value switches the whole
     * fragment into approval mode.
     */
    private static final String ARG_PHARMACY = "com.valvovex.data.pharmacy";
    /**
     * Key prefix for each license view's saved bundle. A 0-based index is appended, so the first
     * view uses the prefix followed by "0".
     */
    private static final String BUNDLE_KEY_PREFIX_LICENSEVIEW = "com.valvovex.data.licenseViewBundle";

    /**
     * Host callback, set in onAttach and cleared in onDetach. Most callers check it for null
     * because results can arrive while the fragment is detached.
     */
    private EventListener listener;

    private EditText pharmacyNameEditText;
    private PhoneNumberView pharmacyPhoneView;
    private EditText websiteEditText;
    private AddressFormView addressFormView;
    private CheckBox useMyLocationCheckbox;
    /**
     * Holds one view per entry of the license_types array, in array order. The view at list index
     * i carries view number i + 1.
     */
    private List<PharmacyLicenseView> licenseViews;
    private CheckBox allowPickupCheckbox;
    private CheckBox allowDeliveryCheckbox;
    private View deliveryCostsSection;
    private EditText deliveryCostEditText;
    private EditText freeDeliveryThresholdEditText;
    private NumberPicker offeredDiscountNumberPicker;
    private RepRegistrationFormView repForm;
    private Button registerButton;

    /**
     * Null means a new registration; non-null means approval of this resource. It is re-read from
     * the arguments on every onCreateView.
     */
    private Resource pharmacy;

    /**
     * 1-based number of the license view that is waiting for a date or photo result; 0 means none
     * is pending. It is saved so that a result delivered after recreation still reaches the right
     * view, and it must be non-zero when onDatePicked or onLicensePhotoTaken runs.
     */
    @InstanceState
    private int activeLicenseView = 0;

    /**
     * Region code reported by the address form. It is used for the geocoding string and for
     * resolving the state name.
     */
    @InstanceState
    private String stateCode;

    /**
     * Country code, taken from the address form on first creation and kept current by
     * onAddressChanged.
     */
    @InstanceState
    private String countryCode;

    /**
     * True from the register click until success, failure or a refused confirmation. While true,
     * updateRegisterButtonState keeps the button disabled, and saving it keeps a rotation from
     * re-enabling the button mid-request.
     */
    @InstanceState
    private boolean isRegistering;

    public PharmacyRegistrationFragment() {
    }

    /**
     * A null pharmacy gives registration mode. The resource is stored as a Serializable argument
     * so it survives fragment recreation.
     */
    public static PharmacyRegistrationFragment newInstance(Resource pharmacy) {
        PharmacyRegistrationFragment fragment = new PharmacyRegistrationFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PHARMACY, pharmacy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast at attach time, so the later callbacks can cast-free rely on the host's
        // EventListener methods.
        if (!(context instanceof EventListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement " + EventListener.class.getSimpleName());
        }
        this.listener = (EventListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsHelper.onFragmentResumed(this);
        if (listener != null) {
            listener.onRegistrationFragmentResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.onRegistrationFragmentPaused();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_pharmacy, container, false);
        // Restores the annotated fields before anything reads them, because the address form setup
        // below pushes the saved stateCode and countryCode back into the form.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));

        // One preferred country restricts both the phone input and the address form, so the two
        // stay consistent.
        String restrictToCountry = PreferencesHelper.getCountry(
                CyreNixApplication.instance().getEnvironments(),
                getContext()
        );

        pharmacyNameEditText = (EditText) view.findViewById(R.id.edittext_pharmacy_name);
        pharmacyNameEditText.addTextChangedListener(new MyTextChangedListener(pharmacyNameEditText));

        pharmacyPhoneView = (PhoneNumberView) view.findViewById(R.id.phone);
        pharmacyPhoneView.setRestrictToCountry(restrictToCountry);
        pharmacyPhoneView.setHint(R.string.text_phone_prompt);
        pharmacyPhoneView.setOnPhoneNumberReadyChangeListener(this);

        websiteEditText = (EditText) view.findViewById(R.id.edittext_website);

        addressFormView = (AddressFormView) view.findViewById(R.id.form_address);
        addressFormView.setRestrictToCountry(restrictToCountry);
        // On first creation the form's default country becomes countryCode. On recreation the
        // saved codes are written back into the form. The change listener is attached only after
        // either branch.
        if (savedInstanceState == null) {
            countryCode = addressFormView.getAddressCountryCode();
        } else {
            addressFormView.setCountryAndStateCodes(countryCode, stateCode);
        }
        addressFormView.setOnAddressChangeListener(this);

        useMyLocationCheckbox = (CheckBox) view.findViewById(R.id.checkbox_use_my_location);

        String[] licenseTypes = getResources().getStringArray(R.array.license_types);
        ViewGroup licenseContainer = (ViewGroup) view.findViewById(R.id.layout_license_container);
        // The list can outlive the view when only the view is recreated, so it is emptied here to
        // avoid keeping views from the old hierarchy.
        if (licenseViews != null) {
            licenseViews.clear();
        } else {
            licenseViews = new ArrayList<>();
        }
        int licenseViewNumber = 0;
        for (String licenseType : licenseTypes) {
            PharmacyLicenseView licenseView = (PharmacyLicenseView) inflater.inflate(
                    R.layout.layout_pharmacy_license, licenseContainer, false
            );

            // Let's not save and restore this view from the instance state right now, because
            // we're using our own bundle
            licenseView.setSaveFromParentEnabled(false);
            // The pre-increment makes view numbers 1-based. The restore key below uses number
            // minus one, which matches the 0-based index in onSaveInstanceState. For example, the
            // second license type gets view number 2 and restores from the prefix followed by "1".
            licenseView.setViewNumber(++licenseViewNumber);

            // A fresh view only needs its type. A restored view takes its type and entered data
            // from its own saved bundle instead.
            if (savedInstanceState == null) {
                licenseView.setLicenseType(licenseType);
            } else {
                Bundle licenseViewBundle = savedInstanceState.getBundle(
                        BUNDLE_KEY_PREFIX_LICENSEVIEW + (licenseViewNumber - 1)
                );
                licenseView.fromInstanceState(licenseViewBundle);
            }

            licenseView.setEventListener(this);
            licenseViews.add(licenseView);
            licenseContainer.addView(licenseView);
        }

        allowPickupCheckbox = (CheckBox) view.findViewById(R.id.checkbox_allow_pickup);
        allowPickupCheckbox.setOnCheckedChangeListener(this);
        allowDeliveryCheckbox = (CheckBox) view.findViewById(R.id.checkbox_allow_delivery);
        allowDeliveryCheckbox.setOnCheckedChangeListener(this);

        deliveryCostsSection = view.findViewById(R.id.layout_section_delivery_costs);
        deliveryCostEditText = (EditText) view.findViewById(R.id.edittext_delivery_cost);
        freeDeliveryThresholdEditText = (EditText) view.findViewById(R.id.edittext_free_delivery_threshold);

        // The same locale currency symbol labels both the delivery cost field and the
        // free-delivery threshold field.
        String currencySymbol = LocalesHelper.getCurrencySymbol(getContext());

        TextView currencySymbolView = (TextView) view.findViewById(R.id.textview_currencysymbol1);
        currencySymbolView.setText(currencySymbol);
        currencySymbolView = (TextView) view.findViewById(R.id.textview_currencysymbol2);
        currencySymbolView.setText(currencySymbol);

        // Sets the initial visibility from the checkbox state, since onCheckedChanged fires only
        // on later changes.
        if (allowDeliveryCheckbox.isChecked()) {
            deliveryCostsSection.setVisibility(View.VISIBLE);
        } else {
            deliveryCostsSection.setVisibility(View.GONE);
        }

        offeredDiscountNumberPicker = (NumberPicker) view.findViewById(R.id.numberpicker_offered_discount);
        // Picker range runs from 0 to the max_offered_discount integer resource.
        if (savedInstanceState == null) {    // FIXME - Should/could be part of InstanceStateHelper
            offeredDiscountNumberPicker.setMinValue(0);
            offeredDiscountNumberPicker.setMaxValue(getResources().getInteger(R.integer.max_offered_discount));
        }

        repForm = (RepRegistrationFormView) view.findViewById(R.id.layout_rep_form);
        repForm.setOnFormChangeListener(this);

        registerButton = (Button) view.findViewById(R.id.button_register);
        registerButton.setOnClickListener(this);

        // Form fields are filled from the resource only on first creation. After recreation the
        // restored views already hold the user's edits, and refilling would overwrite them.
        pharmacy = (Resource) getArguments().getSerializable(ARG_PHARMACY);
        if (savedInstanceState == null && pharmacy != null) {
            populateFormForApproval();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the annotated fields first, then each license view's own bundle under its 0-based
        // key, mirroring the restore loop in onCreateView.
        InstanceStateHelper.saveInstanceState(outState, this);

        int licenseViewNumber = 0;
        for (PharmacyLicenseView licenseView : licenseViews) {
            Bundle licenseViewBundle = licenseView.toInstanceState();
            outState.putBundle(BUNDLE_KEY_PREFIX_LICENSEVIEW + (licenseViewNumber++), licenseViewBundle);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the register button uses this click listener.
        switch (view.getId()) {
            case R.id.button_register:
                onRegisterButtonClicked();
                break;
        }
    }

    @Override
    public void onAddressChanged(AddressFormView self, IPostalAddress address) {
        // Keeps the codes rather than display names. createPharmacyEntity and
        // createPharmacyPatchEntity resolve the state name from them later.
        this.stateCode = address.getRegion();
        this.countryCode = address.getCountryCode();
        updateRegisterButtonState();
    }

    /**
     * A geocoding I/O error is handled the same way as an unknown result: the host is asked
     * whether to register without coordinates.
     */
    public void onAddressGeocodingError(IOException error) {
        onAddressGeocodingUnknown();
    }

    public void onAddressGeocodingUnknown() {
        if (listener != null) {
            listener.onRequestConfirmRegisterWithoutGeolocation();
        }
    }

    /**
     * Third step of registration. The geocoded coordinates go into the entity's geo object, and
     * the result is handed to the host along with the license image map.
     */
    public void onAddressGeocodingSuccess(Location coordinates) {
        if (listener != null) {
            listener.onRequestRegisterPharmacy(createPharmacyEntity(coordinates),
                    getLicenseImageFiles());
        }
    }

    /**
     * Relays the host's approval result to the host-level callback.
     */
    public void onApprovalSuccess(Resource pharmacy) {
        if (listener != null) {
            listener.onPharmacyApproved(pharmacy);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps at least one of pickup and delivery checked. Unchecking the last checked box
        // re-checks it, which fires this method again with isChecked true. For example, unchecking
        // delivery while pickup is unchecked re-checks delivery, and the nested call shows the
        // delivery cost section.
        switch (buttonView.getId()) {
            case R.id.checkbox_allow_delivery:
                if (!isChecked && !allowPickupCheckbox.isChecked()) {
                    buttonView.setChecked(true);
                } else if (isChecked) {
                    deliveryCostsSection.setVisibility(View.VISIBLE);
                } else {
                    deliveryCostsSection.setVisibility(View.GONE);
                }
                break;
            case R.id.checkbox_allow_pickup:
                if (!isChecked && !allowDeliveryCheckbox.isChecked()) {
                    buttonView.setChecked(true);
                }
                break;
        }
    }

    /**
     * The host confirmed that registration may continue without a current location. The fragment
     * falls back to geocoding the typed address, built from the same inputs as in
     * onRegisterButtonClicked.
     */
    public void onCurrentLocationUnknownConfirmed() {
        String addressGeocodingString = UserHelper.makeAddressGeocodingString(
                addressFormView.getAddressStreet(),
                addressFormView.getAddressCity(),
                stateCode,
                addressFormView.getAddressPostalCode(),
                countryCode
        );
        listener.onRequestAddressGeocoding(addressGeocodingString);
    }

    /**
     * Ends the registration attempt so the button can be re-enabled if the form is still complete.
     */
    public void onCurrentLocationUnknownRejected() {
        isRegistering = false;
        updateRegisterButtonState();
    }

    public void onCurrentLocationUnknown() {
        if (listener != null) {
            listener.onRequestConfirmCurrentLocationUnknown();
        }
    }

    /**
     * Converts the 1-based activeLicenseView to a list index to find the requesting view, then
     * resets it to 0 so no later result is misrouted.
     */
    public void onDatePicked(Date pickedDate) {
        licenseViews.get(activeLicenseView - 1).setLicenseExpiresDate(pickedDate);
        activeLicenseView = 0;
    }

    @Override
    public void onFormChanged(RepRegistrationFormView form) {
        updateRegisterButtonState();
    }

    @Override
    public void onLicenseInformationChanged(int licenseViewNumber) {
        updateRegisterButtonState();
    }

    /**
     * Same routing as onDatePicked, applied to a captured or chosen license photo.
     */
    public void onLicensePhotoTaken(Uri photoUri, File image) {
        licenseViews.get(activeLicenseView - 1).setLicenseFileUri(photoUri, image);
        activeLicenseView = 0;
    }

    @Override
    public void onPhoneNumberReadyChange(boolean isPhoneNumberReady, PhoneNumber phoneNumber) {
        updateRegisterButtonState();
    }

    /**
     * A null location leaves the geo object out of the entity.
     */
    public void onRegisterWithoutGeolocationAccepted() {
        if (listener != null) {
            listener.onRequestRegisterPharmacy(createPharmacyEntity(null),
                    getLicenseImageFiles());
        }
    }

    public void onRegisterWithoutGeolocationRefused() {
        isRegistering = false;
        updateRegisterButtonState();
    }

    /**
     * Always clears isRegistering first, so the user can retry. Returns true only when it has
     * shown a specific message: ERR_OBJECT_ALREADY_EXISTS with no parameter means the pharmacy
     * already exists, and with the rep account name as parameter 0 it means the sign-on id is
     * taken. Any other error returns false and leaves reporting to the caller.
     */
    public boolean onRegistrationFailure(IOException error, Entity errorEntity) {
        // TODO Handle server side validation errors

        isRegistering = false;
        updateRegisterButtonState();

        if (listener != null) {
            if ("ERR_OBJECT_ALREADY_EXISTS".equals(Utils.getErrorKey(errorEntity))) {
                String entityProperty = Utils.getErrorParameter(errorEntity, 0);
                if (entityProperty == null) {
                    listener.onRequestDisplayError(getString(R.string.error_pharmacy_already_exists));
                    return true;
                } else if ("member/foaf:account/foaf:accountName".equals(entityProperty)) {
                    listener.onRequestDisplayError(getString(R.string.error_pharmacy_rep_signonid_taken));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each license view is told about the success before the host is notified.
     */
    public void onRegistrationSuccess(Resource pharmacy) {
        isRegistering = false;
        updateRegisterButtonState();

        for (PharmacyLicenseView licenseView : licenseViews) {
            licenseView.onRegistrationSuccess();
        }

        if (listener != null) {
            listener.onPharmacyRegistered(pharmacy);
        }
    }

    @Override
    public void onRequestChooseLicensePhotoFile(int licenseViewNumber) {
        // Records which view asked, so that the result arriving later in onLicensePhotoTaken goes
        // back to it.
        activeLicenseView = licenseViewNumber;
        if (listener != null) {
            listener.onRequestChooseLicensePhotoFile();
        }
    }

    @Override
    public void onRequestDatePickerDialog(int licenseViewNumber, Date initialDate) {
        // Records which view asked, so that onDatePicked can set the chosen date on it.
        activeLicenseView = licenseViewNumber;
        if (listener != null) {
            listener.onRequestDatePickerDialog(initialDate);
        }
    }

    @Override
    public void onRequestTakeLicensePhoto(int licenseViewNumber) {
        // Records which view asked before the host starts the camera flow.
        activeLicenseView = licenseViewNumber;
        if (listener != null) {
            listener.onRequestTakeLicensePhoto();
        }
    }

    private boolean addPatchValueIfValueChanged(EditText editText, Entity oldEntity,
            String namespaceOfProperty, String propertyId, Entity patchEntity) {
        // Reads the field text through Utils.getFieldValue, then applies the string overload's
        // comparison.
        return addPatchValueIfValueChanged(Utils.getFieldValue(editText), oldEntity,
                namespaceOfProperty, propertyId, patchEntity);
    }

    // TODO Move this to a helper class
    private boolean addPatchValueIfValueChanged(String value, Entity oldEntity,
            String namespaceOfProperty, String propertyId, Entity patchEntity) {
        // Adds the property only when there is a non-null value that differs from the old entity's
        // value. The namespace is used for the lookup only; the property is added without it.
        // Example: an old name of "A" and a field value of "A" add nothing and return false, while
        // "B" adds name "B" and returns true.
        if (value != null && !value.equals(oldEntity.getDataForProperty(namespaceOfProperty, propertyId))) {
            patchEntity.addDataForProperty(propertyId, value);
            return true;
        }
        return false;
    }

    /**
     * Builds the full registration entity: pharmacy data, an address object, and a member with
     * account and password credential. The rep phone falls back to the pharmacy phone when the rep
     * form gives none. The two delivery cost values are set only while delivery is checked, and
     * null otherwise.
     */
    private Entity createPharmacyEntity(Location geolocation) {
        String state = CountryStateHelper.resolveStateForStateCode(countryCode, stateCode, getContext());
        String pharmacyPhone = pharmacyPhoneView.getPhoneNumberString();
        String repPhone = repForm.getPhone();
        if (repPhone == null) {
            repPhone = pharmacyPhone;
        }
        Entity pharmacy = Utils.getAPIClient(getActivity()).newEntity()
                .setDataForProperty("name", Utils.getFieldValue(pharmacyNameEditText))
                .setDataForProperty("active", "true")
                .setDataForProperty("telephone", pharmacyPhone)
                .setAdditionalProperty("cyrenix", "offeredDiscount", String.valueOf(offeredDiscountNumberPicker.getValue()))
                .setAdditionalProperty("cyrenix", "deliveryCost", allowDeliveryCheckbox.isChecked() ? Utils.getFieldValue(deliveryCostEditText) : null)
                .setAdditionalProperty("cyrenix", "freeDeliveryThreshold", allowDeliveryCheckbox.isChecked() ? Utils.getFieldValue(freeDeliveryThresholdEditText) : null)
                .setDataForProperty("currenciesAccepted", LocalesHelper.getCurrencyCode(getContext()))
                .addDataForProperty("mainEntityOfPage", Utils.getFieldValue(websiteEditText))
                .newObjectForProperty("address")
                    .setDataForProperty("name", Utils.getFieldValue(pharmacyNameEditText))
                    .setDataForProperty("streetAddress", addressFormView.getAddressStreet())
                    .setDataForProperty("addressLocality", addressFormView.getAddressCity())
                    .setDataForProperty("addressRegion", state)
                    .setDataForProperty("addressCountry", countryCode)
                    .setDataForProperty("postalCode", addressFormView.getAddressPostalCode())
                    .setDataForProperty("telephone", pharmacyPhone)
                    .and().newObjectForProperty("member")
                        .setDataForProperty("givenName", repForm.getFirstName())
                        .setDataForProperty("familyName", repForm.getLastName())
                        .setDataForProperty("phone", repPhone)
                        .setDataForPropertyIfNotNull("email", repForm.getEmail())
                        .newObjectForProperty("account")
                            .setDataForProperty("provider", "http://cyrenix.com")
                            .setDataForProperty("accountName", repForm.getUsername())
                            .newObjectForProperty("credential")
                                .setType("cyrenix:PasswordCredential")
                                .setDataForProperty("value", repForm.getPassword())
                                .done()
                            .done()
                        .done();
        // Each license that is complete without requiring its file becomes its own "license" child
        // object. Image files travel separately in getLicenseImageFiles.
        for (PharmacyLicenseView licenseView : licenseViews) {
            if (licenseView.isLicenseComplete(false)) {
                licenseView.populateEntity(pharmacy.newObjectForProperty("license"));
            }
        }

        // The delivery-method property takes multiple values, so checking both boxes adds both
        // values.
        if (allowPickupCheckbox.isChecked()) {
            pharmacy.addDataForProperty("availableDeliveryMethod", "http://purl.org/goodrelations/v1#DeliveryModePickUp");
        }
        if (allowDeliveryCheckbox.isChecked()) {
            pharmacy.addDataForProperty("availableDeliveryMethod", "http://purl.org/goodrelations/v1#DeliveryModeMail");
        }

        // Null when the host registers without geolocation; the geo object is then omitted.
        if (geolocation != null) {
            pharmacy.newObjectForProperty("geo")
                    .setDataForProperty("latitude", String.valueOf(geolocation.getLatitude()))
                    .setDataForProperty("longitude", String.valueOf(geolocation.getLongitude()));
        }
        return pharmacy;
    }

    /**
     * Builds the approval patch. "active" is always true, and name, phone and website are included
     * only when they differ from the resource.
     */
    private Entity createPharmacyPatchEntity() {
        Entity pharmacyPatch = Utils.getAPIClient(getActivity()).newEntity()
                .setDataForProperty("active", "true");

        addPatchValueIfValueChanged(pharmacyNameEditText, pharmacy, null, "name", pharmacyPatch);
        addPatchValueIfValueChanged(pharmacyPhoneView.getPhoneNumber().toString(), pharmacy, null, "telephone", pharmacyPatch);
        addPatchValueIfValueChanged(websiteEditText, pharmacy, null, "mainEntityOfPage", pharmacyPatch);

        String state = CountryStateHelper.resolveStateForStateCode(countryCode, stateCode, getContext());
        Entity addressPatch = Utils.getAPIClient(getActivity()).newEntity();
        Entity address = pharmacy.getObjectForProperty("address");
        // Non-short-circuit OR so that every changed address field is added to the patch
        if (addPatchValueIfValueChanged(addressFormView.getAddressStreet(), address, null, "streetAddress", addressPatch)
                | addPatchValueIfValueChanged(addressFormView.getAddressCity(), address, null, "addressLocality", addressPatch)
                | addPatchValueIfValueChanged(state, address, null, "addressRegion", addressPatch)
                | addPatchValueIfValueChanged(countryCode, address, null, "addressCountry", addressPatch)
                | addPatchValueIfValueChanged(addressFormView.getAddressPostalCode(), address, null, "postalCode", addressPatch)) {
            // Attached only when at least one address field changed, so an unchanged address sends
            // no address object.
            pharmacyPatch.setObjectForProperty("address", addressPatch);
        }

        // TODO Look for changes in the offered discount, pickup, delivery and delivery costs

        return pharmacyPatch;
    }

    /**
     * Maps each license type to its image URI, but only for licenses that are complete including
     * the file. This is the set of uploads passed to onRequestRegisterPharmacy.
     */
    private Map<String, Uri> getLicenseImageFiles() {
        Map<String, Uri> licenseImageFiles = new HashMap<>();
        for (PharmacyLicenseView licenseView : licenseViews) {
            if (licenseView.isLicenseComplete(true)) {
                licenseImageFiles.put(licenseView.getLicenseType(), licenseView.getLicenseImageUri());
            }
        }
        return licenseImageFiles;
    }

    /**
     * Returns true only if at least one license is complete and every other license is at least
     * ready. One view that is neither complete nor ready returns false at once. Example: three
     * views with one complete and two ready gives true; three views that are all ready but none
     * complete gives false.
     */
    private boolean areLicensesComplete(boolean includeLicenseFile) {
        boolean licenseProvided = false;
        for (PharmacyLicenseView licenseView : licenseViews) {
            if (licenseView.isLicenseComplete(includeLicenseFile)) {
                licenseProvided = true;
            } else if (!licenseView.isLicenseReady(includeLicenseFile)) {
                return false;
            }
        }
        return licenseProvided;
    }

    /**
     * Sets isRegistering before any host request so the button stays disabled during the
     * asynchronous round trip. A new pharmacy starts with geocoding: a null string asks for the
     * current location when the checkbox is set, otherwise the typed address is geocoded. Approval
     * skips geocoding and sends the patch straight away.
     */
    private void onRegisterButtonClicked() {
        Utils.hideSoftKeyboard(getView(), getContext());

        if (!validateForm() || listener == null) {
            return;
        }

        isRegistering = true;
        updateRegisterButtonState();

        if (pharmacy == null) {
            if (useMyLocationCheckbox.isChecked()) {
                listener.onRequestAddressGeocoding(null);
            } else {
                String addressGeocodingString = UserHelper.makeAddressGeocodingString(
                        addressFormView.getAddressStreet(),
                        addressFormView.getAddressCity(),
                        stateCode,
                        addressFormView.getAddressPostalCode(),
                        countryCode
                );
                listener.onRequestAddressGeocoding(addressGeocodingString);
            }
        } else {
            listener.onRequestApprovePharmacy(pharmacy, createPharmacyPatchEntity());
        }
    }

    private void populateFormForApproval() {
        // Fills the editable fields from the resource. The address, discount and delivery options
        // are loaded and then locked where approval should not change them.
        pharmacyNameEditText.setText(pharmacy.getDataForProperty("name"));
        pharmacyPhoneView.setPhoneNumber(PhoneNumber.parseStandard(
                pharmacy.getDataForProperty("telephone")
        ));
        // The discount is stored as a decimal string. BigDecimal.intValue drops the fraction, so
        // "12.5" shows as 12.
        offeredDiscountNumberPicker.setValue(new BigDecimal(pharmacy.getAdditionalProperty("cyrenix", "offeredDiscount")).intValue());
        offeredDiscountNumberPicker.setEnabled(false);
        offeredDiscountNumberPicker.setClickable(false);
        websiteEditText.setText(pharmacy.getDataForProperty("mainEntityOfPage"));

        Entity address = pharmacy.getObjectForProperty("address");
        // The stored region code is resolved to the state name that the address form expects.
        String state = CountryStateHelper.resolveStateForStateCode(
            address.getDataForProperty("addressCountry"),
            address.getDataForProperty("addressRegion"),
                getContext()
        );
        addressFormView.setAddress(
                address.getDataForProperty("streetAddress"),
                address.getDataForProperty("addressLocality"),
                state,
                address.getDataForProperty("addressCountry"),
                address.getDataForProperty("postalCode")
        );

        List<String> deliveryMethods = pharmacy.getDataValuesForProperty("availableDeliveryMethod");
        allowPickupCheckbox.setChecked(false);
        allowDeliveryCheckbox.setChecked(false);
        for (String deliveryMethod : deliveryMethods) {
            if (PharmacyHelper.isDeliveryMethodMail(deliveryMethod)) {
                allowDeliveryCheckbox.setChecked(true);
            } else if (PharmacyHelper.isDeliveryMethodPickUpInStore(deliveryMethod)) {
                allowPickupCheckbox.setChecked(true);
            }
        }
        Utils.setFieldWritable(allowPickupCheckbox, false);
        Utils.setFieldWritable(allowDeliveryCheckbox, false);

        // The rep form is hidden because approval does not create a member.
        repForm.setVisibility(View.GONE);

        registerButton.setText(R.string.text_approve_this_pharmacy);
        // The button is enabled only if the resource allows a patch.
        if (pharmacy.canPatch()) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    /**
     * Recomputes the button state after every form change. Registration needs the rep form
     * complete and license files present. Approval ignores the hidden rep form and checks licenses
     * without their files.
     */
    private void updateRegisterButtonState() {
        boolean isEnabled;
        if (isRegistering) {
            isEnabled = false;
        } else if (pharmacy == null) {
            isEnabled = Utils.checkRequiredField(pharmacyNameEditText)
                    && pharmacyPhoneView.isPhoneNumberReady()
                    && addressFormView.isAddressFormComplete()
                    && repForm.isFormComplete()
                    && areLicensesComplete(true);
        } else {
            isEnabled = Utils.checkRequiredField(pharmacyNameEditText)
                    && pharmacyPhoneView.isPhoneNumberReady()
                    && addressFormView.isAddressFormComplete()
                    && areLicensesComplete(false);
        }
        registerButton.setEnabled(isEnabled);
    }

    private boolean validateForm() {
        return true;
    }

    /**
     * Requests go from the fragment to the host, and the host answers by calling the fragment's
     * public methods, for example onRequestAddressGeocoding is answered by
     * onAddressGeocodingSuccess, Unknown or Error.
     */
    public interface EventListener {
        void onRegistrationFragmentResumed();
        void onRegistrationFragmentPaused();

        void onRequestAddressGeocoding(String addressString);
        void onRequestConfirmCurrentLocationUnknown();
        void onRequestConfirmRegisterWithoutGeolocation();
        void onRequestRegisterPharmacy(Entity pharmacy, Map<String, Uri> licenseImageFiles);
        void onRequestApprovePharmacy(Resource pharmacy, Entity patchEntity);
        void onRequestTakeLicensePhoto();
        void onRequestChooseLicensePhotoFile();
        void onRequestDatePickerDialog(Date initialDate);
        void onRequestDisplayError(String errorMessage);

        void onPharmacyRegistered(Resource pharmacy);
        void onPharmacyApproved(Resource pharmacy);
    }

    /**
     * After the base class handles the text change, it recomputes the button state, so typing a
     * pharmacy name can enable registration.
     */
    private class MyTextChangedListener extends EditTextValidator.EditTextClearErrorOnTextChangeValidator {
        public MyTextChangedListener(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            updateRegisterButtonState();
        }
    }
}
