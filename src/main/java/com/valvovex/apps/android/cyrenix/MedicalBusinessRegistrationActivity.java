/*
 * Runs an administrator-only form that registers either a physician or a medical clinic, chosen by
 * the launching intent's action, by sending a business entity, an employee entity and a license
 * image to a registration operation. Each form view reports edits through a listener callback, and
 * every callback recomputes whether the register button is enabled. Pressing register locks the
 * button, then gets a location either from the device or by geocoding the typed address. The
 * location callbacks, or a confirmation dialog when no location is found, build both entities and
 * start the operation. Dialog callbacks keyed by request codes unlock the button when the user
 * declines, or finish the activity with a result; camera and file-picker results feed the license
 * view.
 */
package com.valvovex.apps.android.cyrenix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.CountryStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.RegisterMedicalBusinessOperation;
import com.valvovex.apps.android.cyrenix.views.AddressFormView;
import com.valvovex.apps.android.cyrenix.views.PharmacyLicenseView;
import com.valvovex.apps.android.cyrenix.views.PhoneNumberView;
import com.valvovex.apps.android.cyrenix.views.RepRegistrationFormView;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

/**
 * Implements the listener interfaces of its child views so that any edit in the address,
 * representative, license or phone views comes back here to re-evaluate the register button.
 */
public class MedicalBusinessRegistrationActivity extends CyreNixActivity
    implements RepRegistrationFormView.OnFormChangeListener, PharmacyLicenseView.EventListener,
    AddressFormView.OnAddressChangeListener, PhoneNumberView.OnPhoneNumberReadyChangeListener {

    /**
     * Fragment tags passed to openDialog together with the matching Constants dialog codes, which
     * the dialog callbacks below switch on.
     */
    private static String DIALOGTAG_CONFIRMREGISTERWITHOUTGEOLOCATION =
        "com.valvovex.tag.CONFIRMREGISTERWITHOUTGEOLOCATION";
    private static String DIALOGTAG_CANCELREGISTERMEDICALBUSINESS =
        "com.valvovex.tag.CANCELREGISTERMEDICALBUSINESS";
    private static String DIALOGTAG_NOCAMERAAVAILABLECHOOSEFILEINSTEAD =
        "com.valvovex.tag.NOCAMERAAVAILABLECHOOSEFILEINSTEAD";
    private static String DIALOGTAG_CONFIRMCURRENTLOCATIONUNKNOWN =
        "com.valvovex.tag.CONFIRMCURRENTLOCATIONUNKNOWN";

    @BindView(R.id.form_address) AddressFormView addressFormView;
    @BindView(R.id.layout_rep_form) RepRegistrationFormView repForm;
    @BindView(R.id.layout_rep_form_2) RepRegistrationFormView repForm2;
    @BindView(R.id.layout_license) PharmacyLicenseView licenseView;
    @BindView(R.id.edittext_medical_business_name) EditText medicalBusinessNameEditText;
    @BindView(R.id.phone) PhoneNumberView medicalBusinessPhoneView;
    @BindView(R.id.button_register) Button registerButton;
    @BindView(R.id.edittext_registration_source) EditText registrationSourceEditText;
    @BindView(R.id.checkbox_use_my_location) CheckBox useMyLocationCheckbox;
    @BindView(R.id.checkbox_supports_ipd) CheckBox supportsIPDCheckbox;

    /**
     * True from the register click until the operation fails or the user declines a location
     * confirmation; while true, updateRegisterButtonState keeps the button disabled so a second
     * submission cannot start.
     */
    @InstanceState private boolean isRegistering;
    /**
     * Set just before the camera is launched and cleared in processActivityResult, either by
     * handing the file to the license view or by deleting it.
     */
    @InstanceState private File temporaryLicenseImageFile;
    /**
     * Cached from the address form by onAddressChanged; used for geocoding, for resolving the
     * state name and as addressCountry, and pushed back into the form on recreation.
     */
    @InstanceState private String countryCode;
    @InstanceState private String stateCode;

    public MedicalBusinessRegistrationActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an authenticated administrator may register; any other caller has finish() called
        // on the activity.
        if (!(getAuthenticatedUser() != null &&
            getAuthenticatedUser().hasRole(IPerson.Role.Administrator))) {
            finish();
        }
        setContentView(R.layout.activity_register_medical_business);
        ButterKnife.bind(this);
        // The toolbar is optional in the layout; when present its Up button is routed to the
        // cancel confirmation through onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        initializeHeader();

        // The country stored in preferences restricts both the business phone view and the address
        // form, so phone and address stay in the same country.
        String borderCountryCode = PreferencesHelper.getCountry(environments, this);
        medicalBusinessPhoneView.setRestrictToCountry(borderCountryCode);
        // Physician mode shows only repForm; repForm2 is hidden but still given the honorific
        // lists, because onFormChanged mirrors repForm into it.
        if (isRegisterPhysicianIntentAction()) {
            setTitle(R.string.title_activity_register_physician);
            medicalBusinessNameEditText.setVisibility(View.GONE);
            medicalBusinessPhoneView.setVisibility(View.GONE);
            repForm.setVisibility(View.VISIBLE);
            repForm.setPredefinedHonorificPrefixes(getResources().getStringArray(R.array.array_honorific_prefixes),
                getString(R.string.honorific_prefix_default));
            repForm.setPredefinedHonorificSuffixes(getResources().getStringArray(R.array.array_honorific_suffixes),
                getString(R.string.honorific_suffix_default));
            repForm.setInstructions(0);
            repForm.setPhoneFieldHint(R.string.text_phone_prompt);
            repForm.setOnFormChangeListener(this);
            repForm2.setVisibility(View.GONE);
            repForm2.setPredefinedHonorificPrefixes(getResources().getStringArray(R.array.array_honorific_prefixes),
               getString(R.string.honorific_prefix_default));
            repForm2.setPredefinedHonorificSuffixes(getResources().getStringArray(R.array.array_honorific_suffixes),
               getString(R.string.honorific_suffix_default));
            registerButton.setText(R.string.text_register_physician);
        } else {    // register medical business intent action
            setTitle(R.string.title_activity_register_medicalbusiness);
            medicalBusinessNameEditText.setVisibility(View.VISIBLE);
            medicalBusinessPhoneView.setVisibility(View.VISIBLE);
            medicalBusinessPhoneView.setHint(R.string.text_medical_business_phone_prompt);
            medicalBusinessPhoneView.setOnPhoneNumberReadyChangeListener(this);
            repForm.setVisibility(View.GONE);
            repForm2.setVisibility(View.VISIBLE);
            repForm2.setPredefinedHonorificPrefixes(getResources().getStringArray(R.array.array_honorific_prefixes),
               getString(R.string.honorific_prefix_default));
            repForm2.setPredefinedHonorificSuffixes(getResources().getStringArray(R.array.array_honorific_suffixes),
               getString(R.string.honorific_suffix_default));
            repForm2.setInstructions(R.string.text_enter_physician_information);
            repForm2.setPhoneFieldHint(R.string.text_phone_if_different_from_medical_business);
            repForm2.setOnFormChangeListener(this);
            registerButton.setText(R.string.text_register_medicalbusiness);
        }
        addressFormView.setRestrictToCountry(borderCountryCode);
        // On a fresh start the country comes from the form's initial selection; after recreation
        // the saved country and state codes are written back into the form instead.
        if (savedInstanceState == null) {
            countryCode = addressFormView.getAddressCountryCode();
        } else {
            addressFormView.setCountryAndStateCodes(countryCode, stateCode);
        }
        // The listener is attached after the codes are set, so the restore above is not reported
        // back through onAddressChanged.
        addressFormView.setOnAddressChangeListener(this);
        licenseView.setLicenseNumberHint(R.string.text_medical_license_no);
        licenseView.setEventListener(this);
        // The license view's state is read from the bundle under its class name, the same key
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            licenseView.fromInstanceState(savedInstanceState.getBundle(licenseView.getClass().getName()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(licenseView.getClass().getName(), licenseView.toInstanceState());
    }

    @Override
    public boolean requiresUserLocationSupport() {
        // Returns true so the base activity provides location support, which
        // onRegisterButtonClicked relies on when the location checkbox is ticked.
        return true;
    }

    @Override
    public void onAddressChanged(AddressFormView view, IPostalAddress address) {
        // The region code and country code are kept here because later steps read these fields
        // rather than the form.
        stateCode = address.getRegion();
        countryCode = address.getCountryCode();
        updateRegisterButtonState();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; the user must confirm in the cancel dialog, whose positive
        // action finishes with RESULT_CANCELED.
        openConfirmCancelDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_cancel, menu);
        return true;
    }

    @Override
    public void onDialogCanceled(int requestCode) {
        // Closing the success dialog without pressing OK still finishes with RESULT_OK, so
        // registration success always ends the activity.
        switch (requestCode) {
            case Constants.DIALOGCODE_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            // Dismissing either location confirmation abandons the attempt, so the lock is
            // released and the button re-evaluated.
            case Constants.DIALOGCODE_CONFIRMREGISTERWITHOUTGEOLOCATION:
            case Constants.DIALOGCODE_CONFIRMCURRENTLOCATIONUNKNOWN:
                isRegistering = false;
                updateRegisterButtonState();
                break;
            default:
                super.onDialogCanceled(requestCode);
                break;
        }
    }

    @Override
    public void onDialogNegativeAction(int requestCode, Bundle params) {
        switch (requestCode) {
            // Declining a location confirmation ("fix my address" or "cancel") unlocks the button
            // so the user can edit and retry.
            case Constants.DIALOGCODE_CONFIRMREGISTERWITHOUTGEOLOCATION:
            case Constants.DIALOGCODE_CONFIRMCURRENTLOCATIONUNKNOWN:
                isRegistering = false;
                updateRegisterButtonState();
                break;
            default:
                super.onDialogNegativeAction(requestCode, params);
                break;
        }
    }

    @Override
    public void onDialogPositiveAction(int requestCode, Bundle params) {
        switch (requestCode) {
            case Constants.DIALOGCODE_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case Constants.DIALOGCODE_CANCELREGISTERMEDICALBUSINESS:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            // Reached when the camera is unavailable and the user agrees to choose an existing
            // file instead.
            case R.id.dialogCode_cameraAppUnavailable:
                startFilePickerActivity();
                break;
            // The user chose to register anyway, so the business entity is built with a null
            // location and carries no geo object.
            case Constants.DIALOGCODE_CONFIRMREGISTERWITHOUTGEOLOCATION:
                registerMedicalBusiness(
                        createMedicalBusinessEntity(null),
                        createPhysicianEntity(),
                        licenseView.getLicenseImageUri());
                break;
            // Device location failed, so this falls back to geocoding the typed address; the
            // answer arrives in onAddressGeocodingReceived, onAddressGeocodingUnknown or
            // onAddressGeocodingError.
            case Constants.DIALOGCODE_CONFIRMCURRENTLOCATIONUNKNOWN:
                requestAddressGeocoding(UserHelper.makeAddressGeocodingString(
                    addressFormView.getAddressStreet(),
                    addressFormView.getAddressCity(),
                    stateCode,
                    addressFormView.getAddressPostalCode(),
                    countryCode));
                break;
            // 24 is the request code onRequestDatePickerDialog gives the date picker, so this case
            // receives the chosen license expiry date.
            case 24:
                Date date = DatePickerDialogFragment.getSelectedDate(params);
                licenseView.setLicenseExpiresDate(date);
                break;
            default:
                super.onDialogPositiveAction(requestCode, params);
                break;
        }
    }

    @Override
    public void onFormChanged(RepRegistrationFormView v) {
        // Only in physician mode is this listener set on repForm; each edit is copied into the
        // hidden repForm2, keeping both forms identical. In clinic mode only repForm2 reports, and
        // nothing is copied.
        if (v == repForm) {
            repForm2.setHonorificPrefix(v.getHonorificPrefix());
            repForm2.setFirstName(v.getFirstName());
            repForm2.setLastName(v.getLastName());
            repForm2.setHonorificSuffix(v.getHonorificSuffix());
            repForm2.setPhoneNumber(v.getPhoneNumber());
            repForm2.setEmail(v.getEmail());
            repForm2.setUsername(v.getUsername());
            repForm2.setPassword(v.getPassword());
        }
        updateRegisterButtonState();
    }

    @Override
    public void onLicenseInformationChanged(int field) {
        updateRegisterButtonState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.menuitem_cancel:
                openConfirmCancelDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPhoneNumberReadyChange(boolean phoneNumberReady, PhoneNumber formatted) {
        updateRegisterButtonState();
    }

    @Override
    public void onRequestChooseLicensePhotoFile(int requestId) {
        startFilePickerActivity();
    }

    @Override
    public void onRequestDatePickerDialog(int requestId, Date defaultDate) {
        // The incoming requestId is ignored; the fixed code 24 is what onDialogPositiveAction
        // matches to store the date.
        openDialog(DatePickerDialogFragment.newInstance(24, defaultDate),
            DatePickerDialogFragment.TAG);
    }

    @Override
    public void onRequestTakeLicensePhoto(int requestId) {
        startCameraActivity();
    }

    @Override
    protected void onAddressGeocodingError(IOException e) {
        // A geocoding I/O failure is handled exactly like an address with no result: the user is
        // asked whether to register without a location.
        onAddressGeocodingUnknown();
    }

    @Override
    protected void onAddressGeocodingReceived(Location location) {
        // Geocoding succeeded, so registration starts at once with the returned coordinates.
        registerMedicalBusiness(
                createMedicalBusinessEntity(location),
                createPhysicianEntity(),
                licenseView.getLicenseImageUri());
    }

    @Override
    protected void onAddressGeocodingUnknown() {
        // The positive "register anyway" button leads to registration without a location; the
        // negative "fix my address" button unlocks the form through onDialogNegativeAction.
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_CONFIRMREGISTERWITHOUTGEOLOCATION,
                      R.string.text_confirm_register_medical_business_without_geolocation,
                      null,
                      R.string.text_confirm_register_medical_business_without_geolocation_text,
                      null,
                      R.string.text_register_anyway,
                      R.string.text_fix_my_address,
                      0,
                      true),
                  DIALOGTAG_CONFIRMREGISTERWITHOUTGEOLOCATION);
    }

    @Override
    public void onAPIClientOperationFailure(int operationCode, IOException e, Entity errorEntity) {
        // A failed registration always unlocks the button first. An ERR_OBJECT_ALREADY_EXISTS
        // error with no parameter gets a duplicate-object message chosen by mode, and one whose
        // parameter is the employee account-name path gets a username-taken message. Every other
        // error goes to the base handler.
        switch (operationCode) {
            case Constants.APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS:
                isRegistering = false;
                updateRegisterButtonState();
                boolean handled = false;
                if ("ERR_OBJECT_ALREADY_EXISTS".equals(Utils.getErrorKey(errorEntity))) {
                    String errorParam = Utils.getErrorParameter(errorEntity, 0);
                    if (errorParam == null) {
                        if (isRegisterPhysicianIntentAction()) {
                            openAPIRequestErrorDialog(getString(R.string.error_medical_business_already_exists), null);
                        } else {
                            openAPIRequestErrorDialog(getString(R.string.error_physician_already_exists), null);
                        }
                        handled = true;
                    } else if ("employee/foaf:account/foaf:accountName".equals(errorParam)) {
                        openAPIRequestErrorDialog(getString(R.string.error_physician_signonid_taken), null);
                        handled = true;
                    }
                }
                if (!handled) {
                    super.onAPIClientOperationFailure(operationCode, e, errorEntity);
                }
                break;
            default:
                super.onAPIClientOperationFailure(operationCode, e, errorEntity);
                break;
        }
    }

    @Override
    public void onAPIClientOperationSuccess(int operationCode, Bundle param) {
        switch (operationCode) {
            case Constants.APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS:
                // The name is read back from the registered resource returned by the operation;
                // the OK dialog that follows finishes the activity with RESULT_OK however it is
                // closed.
                Resource medicalBusiness = RegisterMedicalBusinessOperation.getMedicalBusiness(param, this);
                String text;
                if (isRegisterPhysicianIntentAction()) {
                    text = getString(R.string.text_medical_business_registered_toast,
                            medicalBusiness.getDataForProperty("name"));
                } else {
                    text = getString(R.string.text_medical_business_registered_toast,
                            medicalBusiness.getDataForProperty("name"));
                }
                openDialog(ExtendedDialogFragment.newInstance(
                        Constants.DIALOGCODE_OK, 0, null, 0,
                        text,
                        R.string.text_ok,
                        0, 0, true),
                    "com.valvovex.tag.OK");
                break;
            default:
                super.onAPIClientOperationSuccess(operationCode, param);
        }
    }

    @Override
    protected void onUserLocationReceived(Location location) {
        // With the location checkbox ticked, the device position is used as the business location
        // and registration starts right away.
        super.onUserLocationReceived(location);
        registerMedicalBusiness(
                createMedicalBusinessEntity(location),
                createPhysicianEntity(),
                licenseView.getLicenseImageUri());
    }

    @Override
    protected void onUserLocationUnknown() {
        super.onUserLocationUnknown();
        // With no device position, OK falls back to geocoding the typed address and Cancel unlocks
        // the form.
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_CONFIRMCURRENTLOCATIONUNKNOWN,
                0,
                null,
                R.string.text_confirm_register_medical_business_current_location_unknown,
                null,
                R.string.text_ok,
                R.string.text_cancel,
                0,
                true),
            DIALOGTAG_CONFIRMCURRENTLOCATIONUNKNOWN);
    }

    @Override
    protected void processActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The chosen file is opened only to check that its content is an image; an unreadable
            // file or a non-image shows an error and leaves the license view unchanged.
            case IntentsAndBundles.ACTIVITY_FILE_CHOOSER:
                if (Activity.RESULT_OK == resultCode) {
                    Uri uri = data.getData();
                    ParcelFileDescriptor fd = null;
                    try {
                        fd = Utils.getFileDescriptorForUri(uri, getContentResolver());
                    }
                    catch (FileNotFoundException e) {
                        openErrorDialog(R.string.text_file_chosen_cannot_load);
                        break;
                    }
                    boolean isImage = Snapshot.isImageFile(fd.getFileDescriptor());
                    // The descriptor is closed before the branch on the result, so it is released
                    // whether or not the file is accepted.
                    Utils.closeQuietly(fd);
                    if (!isImage) {
                        openErrorDialog(R.string.text_file_chosen_not_an_image);
                        break;
                    }
                    licenseView.setLicenseFileUri(uri, null);
                    updateRegisterButtonState();
                }
                break;
            case IntentsAndBundles.ACTIVITY_CAMERA:
                if (Activity.RESULT_OK == resultCode) {
                    // The captured photo is scaled to fit the snapshot maximum width and height
                    // and written back over the same temporary file.
                    Bitmap bitmap = Snapshot.createScaledBitmap(temporaryLicenseImageFile,
                        getResources().getDimensionPixelSize(R.dimen.snapshot_max_width),
                        getResources().getDimensionPixelSize(R.dimen.snapshot_max_height));
                    try {
                        Snapshot.bitmapToFile(bitmap, temporaryLicenseImageFile, true, this);
                    } catch (IOException e) {
                        // A failed write is only logged; the license view still receives the
                        // file's URI.
                        if (CyreNixApplication.loggingEnabled) {
                            Log.e("cyrenix.log.snapshot", e.getMessage());
                        }
                    }
                    // The license view gets both a URI and the File itself; the field is then
                    // cleared so the file is no longer handled here.
                    licenseView.setLicenseFileUri(
                        Utils.getUriForFile(temporaryLicenseImageFile, this),
                        temporaryLicenseImageFile);
                    temporaryLicenseImageFile = null;
                    updateRegisterButtonState();
                } else {
                    // A canceled capture leaves no usable photo, so the temporary file is deleted.
                    temporaryLicenseImageFile.delete();
                    temporaryLicenseImageFile = null;
                }
                break;
            default:
                super.processActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @OnClick(R.id.button_register)
    void onRegisterButtonClicked() {
        // The lock is set and the button disabled before any location request, so repeated clicks
        // cannot start parallel registrations.
        isRegistering = true;
        updateRegisterButtonState();
        if (useMyLocationCheckbox.isChecked()) {
            requestUserLocation();
        } else {
            requestAddressGeocoding(UserHelper.makeAddressGeocodingString(
                   addressFormView.getAddressStreet(),
                   addressFormView.getAddressCity(),
                   stateCode,
                   addressFormView.getAddressPostalCode(),
                   countryCode));
        }
    }

    /**
     * Builds the employee object: name parts, phone, optional email, five fixed role URIs, a
     * license object and an account object holding the username and a password credential.
     * Optional honorifics, email and license type are set only when non-null.
     */
    private Entity createPhysicianEntity() {
        // The employee details come from whichever representative form is shown in the current
        // mode.
        RepRegistrationFormView form = isRegisterPhysicianIntentAction() ? repForm : repForm2;
        String physicianPhone = form.getPhone();
        if (physicianPhone == null) {
            if (isRegisterPhysicianIntentAction()) {
                physicianPhone = repForm.getPhone();
            } else {
                physicianPhone = medicalBusinessPhoneView.getPhoneNumberString();
            }
        }
        // licenseExpires is sent as the expiry date's epoch milliseconds in decimal text; for
        // example a Date whose getTime() is 1000 becomes "1000".
        return Utils.getAPIClient(this).newEntity()
             .newObjectForProperty("employee")
                 .setDataForPropertyIfNotNull("honorificPrefix",
                     form.getHonorificPrefix())
                 .setDataForProperty("givenName",
                     form.getFirstName())
                 .setDataForProperty("familyName",
                     form.getLastName())
                 .setDataForPropertyIfNotNull("honorificSuffix",
                     form.getHonorificSuffix())
                 .setDataForProperty("phone",
                     physicianPhone)
                 .setDataForPropertyIfNotNull("email",
                     form.getEmail())
                 .addDataForProperty("cyrenix",
                     "role", "http://cyrenix.com/vocab#PrescriberRole")
                 .addDataForProperty("cyrenix",
                     "role", "http://cyrenix.com/vocab#MedicalBusinessManagerRole")
                 .addDataForProperty("cyrenix",
                     "role", "http://cyrenix.com/vocab#DocumentGalleryManagerRole")
                 .addDataForProperty("cyrenix",
                     "role", "http://cyrenix.com/vocab#DocumentTemplateAuthorRole")
                 .addDataForProperty("cyrenix",
                     "role", "http://cyrenix.com/vocab#EHRMetadataManagerRole")
                 .newObjectForProperty("license")
                     .setDataForPropertyIfNotNull("licenseType", licenseView.getLicenseType())
                     .setDataForProperty("licenseNumber", licenseView.getLicenseNo())
                     .setDataForProperty("licenseExpires",
                             String.valueOf(licenseView.getLicenseExpirationDate().getTime()))
                 .and()
                 .newObjectForProperty("account")
                     .setDataForProperty("provider", "http://cyrenix.com")
                     .setDataForProperty("accountName", form.getUsername())
                     .newObjectForProperty("credential")
                         .setType("cyrenix:PasswordCredential")
                         .setDataForProperty("value", form.getPassword())
                         .done()
                     .done();
    }

    /**
     * Builds the business entity: type and name depend on the mode, the address comes from the
     * address form, and a geo object is added only when a location is given.
     */
    private Entity createMedicalBusinessEntity(Location geolocation) {
        RepRegistrationFormView form = isRegisterPhysicianIntentAction() ? repForm : repForm2;
        String text = null;
        // In physician mode the business is named after the physician's full name, honorifics
        // included; in clinic mode it uses the typed business name.
        if (isRegisterPhysicianIntentAction()) {
            text = Utils.makeFullNameString(form.getFirstName(),
                null, form.getLastName(), form.getHonorificPrefix(), form.getHonorificSuffix());
        } else {
            text = Utils.getFieldValue(medicalBusinessNameEditText);
        }
        String organizationPhone = null;
        if (isRegisterPhysicianIntentAction()) {
            organizationPhone = form.getPhone();
        } else {
            organizationPhone = medicalBusinessPhoneView.getPhoneNumberString();
        }
        // The stored state code is turned into a state name for addressRegion, while
        // addressCountry keeps the raw country code.
        String state = CountryStateHelper.resolveStateForStateCode(countryCode, stateCode, this);
        Entity medicalBusiness = Utils.getAPIClient(this).newEntity()
            .setType(isRegisterPhysicianIntentAction() ?
                "Physician" : "MedicalClinic")
            .setDataForPropertyIfNotNull("cyrenix",
                "supportsIPD", supportsIPDCheckbox.isChecked() ?
                    String.valueOf(true) : null)
            .setDataForProperty("name", text)
            .setDataForProperty("telephone", organizationPhone)
            .setDataForPropertyIfNotNull("cyrenix", "registrationSource",
                Utils.getFieldValue(registrationSourceEditText))
            .newObjectForProperty("address")
                .setDataForProperty("name", text)
                .setDataForProperty("streetAddress",
                    addressFormView.getAddressStreet())
                .setDataForProperty("addressLocality",
                    addressFormView.getAddressCity())
                .setDataForProperty("addressRegion",
                    state)
                .setDataForProperty("addressCountry",
                    countryCode)
                .setDataForProperty("postalCode",
                    addressFormView.getAddressPostalCode())
                .setDataForProperty("telephone", organizationPhone)
                .done();
        // Latitude and longitude are added as decimal strings only when a location exists;
        // registration without a location leaves them out.
        if (geolocation != null) {
            medicalBusiness.newObjectForProperty("location")
                .newObjectForProperty("geo")
                .setDataForProperty("latitude",
                    String.valueOf(geolocation.getLatitude()))
                .setDataForProperty("longitude",
                    String.valueOf(geolocation.getLongitude()));
        }
        return medicalBusiness;
    }

    /**
     * Physician mode holds only when the intent action equals the physician action string; a
     * missing intent or action means clinic mode.
     */
    private boolean isRegisterPhysicianIntentAction() {
        return (getIntent() != null
            && getIntent().getAction() != null) ?
                "com.valvovex.intent.action.REGISTER_PHYSICIAN".equals(getIntent().getAction()) : false;
    }

    /**
     * The positive answer to this dialog is handled in onDialogPositiveAction, which finishes with
     * RESULT_CANCELED; the negative answer keeps the user on the form.
     */
    private void openConfirmCancelDialog() {
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_CANCELREGISTERMEDICALBUSINESS,
                R.string.text_cancel_register_medical_business,
                null,
                R.string.text_cancel_register_medical_business_are_you_sure,
                null,
                R.string.text_yes,
                R.string.text_no,
                0,
                true),
                DIALOGTAG_CANCELREGISTERMEDICALBUSINESS);
    }

    /**
     * The operation's outcome returns through onAPIClientOperationSuccess or
     * onAPIClientOperationFailure under the same operation code, which is where isRegistering is
     * released or the activity finishes.
     */
    private void registerMedicalBusiness(
            Entity medicalbusiness, Entity physician, Uri licenseImageUri) {
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS,
            RegisterMedicalBusinessOperation.class,
            RegisterMedicalBusinessOperation.prepareInput(medicalbusiness, physician, licenseImageUri),
            R.string.text_processing);
    }

    private void startCameraActivity() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take photos or the CAMERA permission is not granted, a dialog offers the
        // file picker; its yes answer comes back under the dialogCode_cameraAppUnavailable code.
        if ((takePictureIntent.resolveActivity(getPackageManager()) == null) ||
            (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED)) {
            openDialog(ErrorDialogFragment.newInstance(R.id.dialogCode_cameraAppUnavailable,
                0,
                null,
                R.string.text_camera_unavailable_choose_file_instead,
                null,
                R.string.text_yes,
                R.string.text_no,
                0,
                true),
                DIALOGTAG_NOCAMERAAVAILABLECHOOSEFILEINSTEAD);
        } else {
            // Create the File where the photo should go
            temporaryLicenseImageFile = Snapshot.getTempFile(this);
            Uri photoURI = Utils.getUriForFile(
                     temporaryLicenseImageFile, this);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoURI);
            Utils.grantFileUriPermissionsToCameraApp(
                takePictureIntent, photoURI, this);
            startActivityForResult(takePictureIntent, IntentsAndBundles.ACTIVITY_CAMERA);
        }
    }

    private void startFilePickerActivity() {
        // Opens the picker for one existing item at a time, without directory creation, starting
        // at the external storage root; the result is checked under ACTIVITY_FILE_CHOOSER.
        Intent i = new Intent(this, FilePickerActivity.class);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 0);
        i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
        startActivityForResult(i, IntentsAndBundles.ACTIVITY_FILE_CHOOSER);
    }

    /**
     * The button is enabled only when no registration is running and every field required by the
     * current mode is complete. For example, in clinic mode with name, phone, address, repForm2
     * and license all complete, it stays disabled while isRegistering is true.
     */
    private void updateRegisterButtonState() {
        boolean enabled =
                !isRegistering &&
                (isRegisterPhysicianIntentAction() ?
                        (addressFormView.isAddressFormComplete() &&
                        repForm.isFormComplete() &&
                        licenseView.isLicenseComplete(true)) :
                    (Utils.checkRequiredField(medicalBusinessNameEditText) &&
                        medicalBusinessPhoneView.isPhoneNumberReady() &&
                        addressFormView.isAddressFormComplete() &&
                        repForm2.isFormComplete() &&
                        licenseView.isLicenseComplete(true)));
        registerButton.setEnabled(enabled);
    }
}
