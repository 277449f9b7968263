/*
 * Lets an administrator or medical business manager register a new employee: a form for name,
 * contact details and sign-in credentials, a grid of permission checkboxes, and a license section
 * shown only when the employee may sign prescriptions. Checkbox handlers cascade. Signing implies
 * initiating, and either one checks and locks eight patient-level boxes. Every change, whether to
 * the form, the checkboxes or the license, re-runs updateRegisterButtonState. Clicking Register
 * builds an Entity from the form and the checked roles and sends it, with the license image URI,
 * to an API operation; success opens an OK dialog that finishes the activity, while failure
 * re-enables the button. The license image comes from the camera (a temporary file, scaled and
 * rewritten) or from a file picker (checked to be an image), and both return through
 * processActivityResult.
 */
package com.valvovex.apps.android.cyrenix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.RegisterMedicalBusinessEmployeeOperation;
import com.valvovex.apps.android.cyrenix.views.PharmacyLicenseView;
import com.valvovex.apps.android.cyrenix.views.RepRegistrationFormView;
import com.valvovex.client.rest.Entity;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

/**
 * Both listener interfaces funnel into updateRegisterButtonState: form edits arrive through
 * onFormChanged, and license edits arrive through onLicenseInformationChanged or the photo and
 * date request callbacks.
 */
public class MedicalBusinessEmployeeRegistrationActivity extends CyreNixActivity implements RepRegistrationFormView.OnFormChangeListener, PharmacyLicenseView.EventListener {

    /**
     * Tag passed to openDialog for the "really cancel registration?" confirmation.
     */
    private final static String DIALOGTAG_CANCELREGISTERMEDICALBUSINESSEMPLOYEE = "com.valvovex.tag.CANCELREGISTERMEDICALBUSINESSEMPLOYEE";
    /**
     * Tag passed to openDialog for the dialog offering the file picker when the camera cannot be
     * used.
     */
    private final static String DIALOGTAG_NOCAMERAAVAILABLECHOOSEFILEINSTEAD = "com.valvovex.tag.NOCAMERAAVAILABLECHOOSEFILEINSTEAD";


    /**
     * Set to true on a Register click and back to false only on failure. While it is true,
     * updateRegisterButtonState keeps the button disabled, so a second request cannot be sent.
     */
    @InstanceState
    private boolean isRegistering;

    /**
     * Created in startCameraActivity before the capture intent starts. The camera result either
     * deletes it (cancelled) or hands it to licenseView (success), and sets the field to null in
     * both branches.
     */
    @InstanceState
    private File temporaryLicenseImageFile;

    /**
     * Supplies names, contact details, username and password; its isFormComplete result gates the
     * Register button.
     */
    @BindView(R.id.layout_employee_form) RepRegistrationFormView employeeForm;

    /**
     * Checking this also checks initiate, shows licenseView, and makes a complete license a
     * condition for registering.
     */
    @BindView(R.id.checkbox_can_sign_prescriptions) CheckBox canSignPrescriptionsCheckbox;
    /**
     * When checked, alone or through the signing box, all eight patient-level boxes are checked
     * and disabled.
     */
    @BindView(R.id.checkbox_can_initiate_prescriptions) CheckBox canInitiatePrescriptionsCheckbox;
    @BindView(R.id.checkbox_can_manage_patient_accounts) CheckBox canManagePatientAccountsCheckbox;
    @BindView(R.id.checkbox_can_manage_patient_encounters) CheckBox canManagePatientEncountersCheckbox;
    @BindView(R.id.checkbox_can_view_patient_ehr) CheckBox canViewPatientEHRCheckbox;
    @BindView(R.id.checkbox_can_edit_patient_ehr) CheckBox canEditPatientEHRCheckbox;
    @BindView(R.id.checkbox_can_manage_patient_invoices) CheckBox canManagePatientInvoicesCheckbox;

    /**
     * This and the next two boxes, together with the five patient boxes above, form the eight that
     * updateRedundantCheckboxesForPrescriberOrAssistant sets as a group.
     */
    @BindView(R.id.checkbox_can_author_patient_documents) CheckBox canAuthorPatientDocumentsCheckbox;
    @BindView(R.id.checkbox_can_manage_patient_photos) CheckBox canManagePatientPhotosCheckbox;
    @BindView(R.id.checkbox_can_consume_business_reports) CheckBox canConsumeBusinessReportsCheckbox;

    /**
     * These four boxes are never touched by the cascade. createEntity adds their roles regardless
     * of which prescription branch it takes.
     */
    @BindView(R.id.checkbox_can_author_document_templates) CheckBox canAuthorDocumentTemplatesCheckbox;
    @BindView(R.id.checkbox_can_manage_ehr_metadata) CheckBox canManageEHRMetadataCheckbox;
    @BindView(R.id.checkbox_can_manage_gallery_assets) CheckBox canManageGalleryAssetsCheckbox;
    @BindView(R.id.checkbox_can_register_employees) CheckBox canRegisterEmployeesCheckbox;

    /**
     * Visible only while the signing box is checked. Its own state is saved in and restored from a
     * nested bundle.
     */
    @BindView(R.id.layout_license) PharmacyLicenseView licenseView;

    @BindView(R.id.button_register) Button registerButton;



    @Override
    protected void onCreate(Bundle savedInstanceData) {
        super.onCreate(savedInstanceData);


        // Only an authenticated user holding either the Administrator or the
        // MedicalBusinessManager role may use this screen; anyone else has finish() called on the
        // activity.
        if(getAuthenticatedUser() == null || !getAuthenticatedUser().hasAnyRole(IPerson.Role.Administrator, IPerson.Role.MedicalBusinessManager))
        {
            finish();
        }



        setContentView(R.layout.activity_register_medical_business_employee);

        // Must follow setContentView, because the bound fields are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        if(myToolbar != null) {
            setSupportActionBar(myToolbar);
            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        initializeHeader();

        employeeForm.setOnFormChangeListener(this);
        employeeForm.setInstructions(R.string.text_enter_medical_employee_information);
        employeeForm.setPhoneFieldHint(R.string.text_phone_if_different_from_medical_business);

        licenseView.setLicenseNumberHint(R.string.text_medical_license_no);
        licenseView.setEventListener(this);

        // Restores the license view from the bundle stored under its class name in
        // onSaveInstanceState; on a fresh start there is nothing to restore.
        if(savedInstanceData != null) {
            licenseView.fromInstanceState(savedInstanceData.getBundle(licenseView.getClass().getName()));
        }

        // Brings enablement, button state and license visibility into line with whatever the
        // checkboxes currently hold, including states the system restored.
        updateCheckboxEnablement();
        updateRegisterButtonState();
        updateLicenseViewVisibility();
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keyed by the view's class name, the same key onCreate reads back.
        outState.putBundle(licenseView.getClass().getName(), licenseView.toInstanceState());
    }



    @Override
    public void onBackPressed() {

        // Back does not leave directly; it asks for confirmation first, as the up arrow and the
        // cancel menu item do.
        openConfirmCancelDialog();
    }




    /**
     * A CompoundButton fires its listener only on a real state change. Checking sign while
     * initiate is unchecked therefore also runs the initiate handler, which cascades the same
     * value; the repeated cascade below then changes nothing. Unchecking sign unchecks initiate
     * and clears all eight patient boxes.
     */
    @OnCheckedChanged(R.id.checkbox_can_sign_prescriptions)
    void onCanSignPrescriptionsCheckboxCheckedChanged(boolean isChecked) {
        canInitiatePrescriptionsCheckbox.setChecked(isChecked);
        updateRedundantCheckboxesForPrescriberOrAssistant(isChecked);
        updateCheckboxEnablement();
        updateLicenseViewVisibility();
        updateRegisterButtonState();
    }

    /**
     * Initiating alone grants the same eight patient boxes as signing but leaves the license
     * hidden, because only the signing handler updates its visibility.
     */
    @OnCheckedChanged(R.id.checkbox_can_initiate_prescriptions)
    void onCanInitiatePrescriptionsCheckboxCheckedChanged(boolean isChecked) {
        updateRedundantCheckboxesForPrescriberOrAssistant(isChecked);
        updateCheckboxEnablement();
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_manage_patient_accounts)
    void onCanManagePatientAccountsCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_manage_patient_encounters)
    void onCanManagePatientEncountersCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_view_patient_ehr)
    void onCanViewPatientEHRCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    /**
     * Editing the EHR implies viewing it. updateCheckboxEnablement then disables the view box
     * while edit is on. Unchecking edit leaves view checked but enabled again.
     */
    @OnCheckedChanged(R.id.checkbox_can_edit_patient_ehr)
    void onCanEditPatientEHRCheckboxCheckedChanged(boolean isChecked) {

        if(isChecked) {
            canViewPatientEHRCheckbox.setChecked(true);
        }
        updateCheckboxEnablement();
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_manage_patient_invoices)
    void onCanManagePatientInvoicesCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_author_patient_documents)
    void onCanAuthorPatientDocumentsCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_manage_patient_photos)
    void onCanManagePatientPhotosCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_consume_business_reports)
    void onCanConsumeBusinessReportsCheckboxChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_author_document_templates)
    void onCanAuthorDocumentTemplatesCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_manage_ehr_metadata)
    void onCanManageEHRMetadataCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_manage_gallery_assets)
    void onCanManageGalleryAssetsCheckboxCheckedChanged() {
        updateRegisterButtonState();
    }

    @OnCheckedChanged(R.id.checkbox_can_register_employees)
    void onCanRegisterEmployeesCheckboxCheckedChanged() {

        updateRegisterButtonState();
    }



    /**
     * The cancel item in this menu is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_cancel, menu);

        return true;
    }




    /**
     * The OK dialog appears only after a successful registration, so dismissing it still finishes
     * with RESULT_OK. Other dialog codes go to the base class.
     */
    @Override
    public void onDialogCanceled(int dialogCode) {

        if(dialogCode != Constants.DIALOGCODE_OK) {
            super.onDialogCanceled(dialogCode);
        }
        else {

            setResult(RESULT_OK);
            finish();
        }
    }





    /**
     * Routes the positive button of each dialog this screen opens; unknown codes go to the base
     * class.
     */
    @Override
    public void onDialogPositiveAction(int dialogCode, Bundle returnData) {
        switch (dialogCode) {

            case Constants.DIALOGCODE_OK: {

                setResult(RESULT_OK);
                finish();
                break;
            }

            // The user confirmed the cancel dialog, so the activity closes with RESULT_CANCELED.
            case Constants.DIALOGCODE_CANCELREGISTERMEDICALBUSINESSEMPLOYEE: {

                setResult(RESULT_CANCELED);
                finish();
                break;
            }

            // Positive answer to the camera-unavailable dialog: fall back to choosing an existing
            // file.
            case R.id.dialogCode_cameraAppUnavailable: {

                startFilePickerActivity();
                break;
            }


            // Matches the code passed to DatePickerDialogFragment.newInstance in
            // onRequestDatePickerDialog. The picked date becomes the license expiry.
            case 24: {


                Date selectedDate = DatePickerDialogFragment.getSelectedDate(returnData);
                licenseView.setLicenseExpiresDate(selectedDate);
                break;
            }


            default: {
                super.onDialogPositiveAction(dialogCode, returnData);
                break;
            }
        }
    }


    @Override
    public void onFormChanged(RepRegistrationFormView form) {
        updateRegisterButtonState();
    }

    @Override
    public void onLicenseInformationChanged(int fieldsCompletedCount) {
        updateRegisterButtonState();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();



        // The toolbar up arrow and the cancel item both go through the confirmation dialog instead
        // of navigating away.
        if (id == android.R.id.home || id == R.id.menuitem_cancel) {

            openConfirmCancelDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.button_register)
    void onRegisterButtonClick() {

        hideSoftKeyboard();

        if(validateForm() == true) {

            // Set before the request and applied at once, so the button is disabled while the
            // operation runs.
            isRegistering = true;
            updateRegisterButtonState();

            // The entity and the license image URI are packed by prepareInput;
            // R.string.text_processing is the progress text for the operation.
            performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS_EMPLOYEE, RegisterMedicalBusinessEmployeeOperation.class, RegisterMedicalBusinessEmployeeOperation.prepareInput(createEntity(), licenseView.getLicenseImageUri()), R.string.text_processing);
        }
    }

    /**
     * The requestCode is unused here and in the other two license callbacks below; each callback
     * only starts its picker, dialog or camera.
     */
    @Override
    public void onRequestChooseLicensePhotoFile(int requestCode) {

        startFilePickerActivity();
    }



    @Override
    public void onRequestDatePickerDialog(int requestCode, Date currentValue) {

        openDialog(DatePickerDialogFragment.newInstance(24, currentValue), DatePickerDialogFragment.TAG);
    }




    @Override
    public void onRequestTakeLicensePhoto(int requestCode) {
        startCameraActivity();
    }


    /**
     * Only the registration operation is handled here; every other code goes straight to the base
     * class.
     */
    @Override
    public void onAPIClientOperationFailure(int operationCode, IOException error, Entity errorResponse) {

        switch(operationCode) {

            case Constants.APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS_EMPLOYEE: {

                // Clearing the flag lets the button become enabled again if the form is still
                // complete.
                isRegistering = false;
                updateRegisterButtonState();

                String errorKey = Utils.getErrorKey(errorResponse);

                // A duplicate-object error gets a dedicated message about the sign-on id being
                // taken. Any other error falls back to the base handling.
                if("ERR_OBJECT_ALREADY_EXISTS".equals(errorKey)) {

                    openAPIRequestErrorDialog(getString(R.string.error_pharmacy_rep_signonid_taken), null);
                }
                else {

                    super.onAPIClientOperationFailure(operationCode, error, errorResponse);
                }

                break;
            }

            default: {
                super.onAPIClientOperationFailure(operationCode, error, errorResponse);
            }
        }
    }



    @Override
    public void onAPIClientOperationSuccess(int operationCode, Bundle operationResponse) {

        switch(operationCode) {

            case Constants.APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS_EMPLOYEE: {


                // The message includes the new employee's full name, read from the operation
                // response. DIALOGCODE_OK routes both the OK button and dismissal to finishing
                // with RESULT_OK, and isRegistering stays true, so the button stays disabled until
                // then.
                openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_OK, 0, null, 0, getString(R.string.text_medical_business_employee_registered_toast, UserHelper.makeFullnameString(RegisterMedicalBusinessEmployeeOperation.getMedicalBusinessEmployee(operationResponse, this))), R.string.text_ok, 0, 0, true), "com.valvovex.tag.OK");

                break;
            }

            default: {
                super.onAPIClientOperationSuccess(operationCode, operationResponse);
            }
        }
    }



    @Override
    protected void processActivityResult(int requestCode, int resultCode, Intent returnedData) {


        switch(requestCode) {



            // file picker
            case IntentsAndBundles.ACTIVITY_FILE_CHOOSER: {

                if(RESULT_OK == resultCode) {

                    // Content URI of the chosen file; a result other than RESULT_OK is ignored.
                    Uri uri = returnedData.getData();

                    ParcelFileDescriptor fd;

                    try {
                        // If the URI cannot be opened, an error dialog is shown and the method
                        // returns before any descriptor exists to close.
                        fd = Utils.getFileDescriptorForUri(uri, getContentResolver());
                    } catch (FileNotFoundException e) {

                        openErrorDialog(R.string.text_file_chosen_cannot_load);
                        return;
                    }

                    // Snapshot.isImageFile receives the open descriptor, not the URI. A file that
                    // fails the check leaves the license unchanged.
                    if(!Snapshot.isImageFile(fd.getFileDescriptor())) {

                        openErrorDialog(R.string.text_file_chosen_not_an_image);
                    }
                    else {

                        // A null file is passed because nothing here owns a temporary file, unlike
                        // the camera path.
                        licenseView.setLicenseFileUri(uri, null);
                        updateRegisterButtonState();
                    }
                    // Runs after both branches, so the descriptor is closed whether or not the
                    // file was accepted.
                    Utils.closeQuietly(fd);
                }

                break;
            }

            // camera
            case IntentsAndBundles.ACTIVITY_CAMERA: {

                if(RESULT_OK != resultCode) {

                    // Cancelled or failed capture: the empty temporary file is deleted and
                    // dropped.
                    temporaryLicenseImageFile.delete();
                    temporaryLicenseImageFile = null;
                }
                else {

                    // The captured photo is scaled to fit the maximum width and height given by
                    // the dimension resources.
                    Bitmap bitmap = Snapshot.createScaledBitmap(temporaryLicenseImageFile, getResources().getDimensionPixelSize(R.dimen.snapshot_max_width), getResources().getDimensionPixelSize(R.dimen.snapshot_max_height));

                    try {
                        // Writes the scaled bitmap back over the same file. An IOException is only
                        // logged, and only when logging is enabled; the URI is still handed to
                        // licenseView below.
                        Snapshot.bitmapToFile(bitmap, temporaryLicenseImageFile, true, this);
                    } catch(IOException e) {
                        if(CyreNixApplication.loggingEnabled) {
                            Log.e("cyrenix.log.snapshot", e.getMessage());
                        }
                    }

                    // Passes both the content URI and the File to licenseView. The field is
                    // cleared next, so this activity keeps no reference to the file.
                    licenseView.setLicenseFileUri(Utils.getUriForFile(temporaryLicenseImageFile, this), temporaryLicenseImageFile);
                    temporaryLicenseImageFile = null;
                    updateRegisterButtonState();
                }



                break;
            }



            default: {
                super.processActivityResult(requestCode, resultCode, returnedData);
                break;
            }
        }
    }





    /**
     * Sets each of the eight patient-level boxes to the given state. The four independent boxes
     * (templates, metadata, gallery, register employees) are left alone.
     */
    private void updateRedundantCheckboxesForPrescriberOrAssistant(boolean isChecked) {

        canManagePatientAccountsCheckbox.setChecked(isChecked);
        canManagePatientEncountersCheckbox.setChecked(isChecked);
        canViewPatientEHRCheckbox.setChecked(isChecked);
        canEditPatientEHRCheckbox.setChecked(isChecked);
        canManagePatientInvoicesCheckbox.setChecked(isChecked);

        canAuthorPatientDocumentsCheckbox.setChecked(isChecked);
        canManagePatientPhotosCheckbox.setChecked(isChecked);
        canConsumeBusinessReportsCheckbox.setChecked(isChecked);
    }



    private Entity createEntity() {

        // Builds the person with a nested account and a nested credential; each done() closes one
        // nesting level, so two calls return to the top entity. Phone and email are added only
        // when they are not null.
        Entity entity = Utils.getAPIClient(this).newEntity()
                .setDataForProperty("givenName", employeeForm.getFirstName())
                .setDataForProperty("familyName", employeeForm.getLastName())
                .setDataForPropertyIfNotNull("phone", employeeForm.getPhone())
                .setDataForPropertyIfNotNull("email", employeeForm.getEmail())
                .newObjectForProperty("account")
                .setDataForProperty("provider", "http://cyrenix.com")
                .setDataForProperty("accountName", employeeForm.getUsername())
                .newObjectForProperty("credential")
                .setType("cyrenix:PasswordCredential")
                .setDataForProperty("value", employeeForm.getPassword())
                .done()
                .done();


        // Role precedence: signing gives the prescriber role plus a license object, with the
        // expiry sent as epoch milliseconds in a string. Otherwise initiating gives the assistant
        // role. Only when neither is checked are the eight patient roles added one by one.
        // Example: sign plus gallery checked sends the prescriber role, the license object and the
        // gallery role.
        if(canSignPrescriptionsCheckbox.isChecked() == true) {

            entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PrescriberRole");

            entity.newObjectForProperty("license")
                    .setDataForPropertyIfNotNull("licenseType", licenseView.getLicenseType())
                    .setDataForProperty("licenseNumber", licenseView.getLicenseNo())
                    .setDataForProperty("licenseExpires", String.valueOf(licenseView.getLicenseExpirationDate().getTime()));
        }
        else if(canInitiatePrescriptionsCheckbox.isChecked() == true) {

            entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PrescriberAssistantRole");
        }
        else {
            // no prescriber rights but user may still have other roles...

            if(canManagePatientAccountsCheckbox.isChecked()) {
                entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PatientAccountManagerRole");
            }

            if(canManagePatientEncountersCheckbox.isChecked()) {
                entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PatientEncounterManagerRole");
            }

            if(canViewPatientEHRCheckbox.isChecked()) {
                entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PatientEHRConsumerRole");
            }

            if(canEditPatientEHRCheckbox.isChecked()) {
                entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PatientEHRAuthorRole");
            }

            if(canManagePatientInvoicesCheckbox.isChecked()) {
                entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PatientInvoiceManagerRole");
            }

            if(canAuthorPatientDocumentsCheckbox.isChecked()) {
                entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PatientDocumentAuthorRole");
            }

            if(canManagePatientPhotosCheckbox.isChecked()) {
                entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#PatientPhotoManagerRole");
            }

            if(canConsumeBusinessReportsCheckbox.isChecked()) {
                entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#BusinessReportConsumerRole");
            }
        }


        // These four roles are added after the branch above, whatever it chose; register-employees
        // maps to the manager role.
        if(canManageGalleryAssetsCheckbox.isChecked()) {
            entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#DocumentGalleryManagerRole");
        }

        if(canAuthorDocumentTemplatesCheckbox.isChecked()) {
            entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#DocumentTemplateAuthorRole");
        }

        if(canManageEHRMetadataCheckbox.isChecked()) {
            entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#EHRMetadataManagerRole");
        }

        if(canRegisterEmployeesCheckbox.isChecked()) {
            entity.addDataForProperty("cyrenix", "role", "http://cyrenix.com/vocab#MedicalBusinessManagerRole");
        }


        return entity;
    }


    private void openConfirmCancelDialog() {

        // Yes reaches onDialogPositiveAction with the cancel code and finishes with
        // RESULT_CANCELED; No just dismisses the dialog.
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_CANCELREGISTERMEDICALBUSINESSEMPLOYEE, R.string.text_cancel_register_medical_business, null, R.string.text_cancel_register_medical_business_are_you_sure, null, R.string.text_yes, R.string.text_no, 0, true), DIALOGTAG_CANCELREGISTERMEDICALBUSINESSEMPLOYEE);
    }



    private void startCameraActivity() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera is used only when some app handles the capture intent and the CAMERA
        // permission is already granted. Either condition failing leads to the file-picker offer
        // instead.
        if ((intent.resolveActivity(getPackageManager()) != null) && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {

            // The temporary file must exist before the intent starts, because the camera writes
            // into it and the result handler reads it.
            temporaryLicenseImageFile = Snapshot.getTempFile(this);
            Uri providerUri = Utils.getUriForFile(temporaryLicenseImageFile, this);


            // With EXTRA_OUTPUT set, the camera app writes the full image to this URI rather than
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri);

            // The provider URI needs read and write grants for the camera app before it can write
            // the image.
            Utils.grantFileUriPermissionsToCameraApp(intent, providerUri, this);

            startActivityForResult(intent, IntentsAndBundles.ACTIVITY_CAMERA);
        }
        else {

            // Uses the same dialog code that onDialogPositiveAction routes to
            // startFilePickerActivity when the user answers yes.
            openDialog(ErrorDialogFragment.newInstance(R.id.dialogCode_cameraAppUnavailable, 0, null, R.string.text_camera_unavailable_choose_file_instead, null, R.string.text_yes, R.string.text_no, 0, true), DIALOGTAG_NOCAMERAAVAILABLECHOOSEFILEINSTEAD);
        }
    }


    private void startFilePickerActivity() {

        // Asks for a single file, disallows creating directories, passes mode value 0 and starts
        // browsing at the root of external storage.
        Intent i = new Intent(this, FilePickerActivity.class);
        i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 0);
        i.putExtra("nononsense.intent.START_PATH",  Environment.getExternalStorageDirectory().getPath());

        startActivityForResult(i, IntentsAndBundles.ACTIVITY_FILE_CHOOSER);
    }


    private void updateCheckboxEnablement() {

        // Signing or initiating locks all eight patient boxes. Checking the edit box separately
        // locks the view box.
        boolean usingPharmacyEmployeeRole = canSignPrescriptionsCheckbox.isChecked() || canInitiatePrescriptionsCheckbox.isChecked();

        boolean usingEHR = canEditPatientEHRCheckbox.isChecked();


        // Example: with sign checked, initiate is disabled while still checked, and all eight
        // patient boxes are disabled. With only edit checked, just the view box is disabled.
        canInitiatePrescriptionsCheckbox.setEnabled(!canSignPrescriptionsCheckbox.isChecked());
        canManagePatientAccountsCheckbox.setEnabled(!usingPharmacyEmployeeRole);
        canManagePatientEncountersCheckbox.setEnabled(!usingPharmacyEmployeeRole);
        canViewPatientEHRCheckbox.setEnabled(!usingPharmacyEmployeeRole && !usingEHR);
        canEditPatientEHRCheckbox.setEnabled(!usingPharmacyEmployeeRole);
        canManagePatientInvoicesCheckbox.setEnabled(!usingPharmacyEmployeeRole);
        canAuthorPatientDocumentsCheckbox.setEnabled(!usingPharmacyEmployeeRole);
        canManagePatientPhotosCheckbox.setEnabled(!usingPharmacyEmployeeRole);
        canConsumeBusinessReportsCheckbox.setEnabled(!usingPharmacyEmployeeRole);
    }


    private void updateLicenseViewVisibility() {

        if(canSignPrescriptionsCheckbox.isChecked() == true) {
            licenseView.setVisibility(View.VISIBLE);
        }
        else {
            // GONE also removes the license view from the layout, so it takes no space while
            // signing is off.
            licenseView.setVisibility(View.GONE);
        }
    }




    private void updateRegisterButtonState() {


        // Needs a complete form, no request in flight, and at least one of the fourteen permission
        // boxes checked. Example: a complete form with only the gallery box checked enables the
        // button.
        boolean fieldsComplete = employeeForm.isFormComplete() && !isRegistering && (canSignPrescriptionsCheckbox.isChecked() || canInitiatePrescriptionsCheckbox.isChecked() || canManagePatientAccountsCheckbox.isChecked() || canManagePatientEncountersCheckbox.isChecked() || canViewPatientEHRCheckbox.isChecked() || canEditPatientEHRCheckbox.isChecked() || canManagePatientInvoicesCheckbox.isChecked() || canAuthorPatientDocumentsCheckbox.isChecked() || canManagePatientPhotosCheckbox.isChecked() || canConsumeBusinessReportsCheckbox.isChecked() || canAuthorDocumentTemplatesCheckbox.isChecked() || canManageEHRMetadataCheckbox.isChecked() || canManageGalleryAssetsCheckbox.isChecked() || canRegisterEmployeesCheckbox.isChecked());

        if(canSignPrescriptionsCheckbox.isChecked() == true) {

            // Signing also requires a complete license. Initiating alone does not, because its
            // role is sent without a license.
            fieldsComplete = fieldsComplete && licenseView.isLicenseComplete(true);
        }


        registerButton.setEnabled(fieldsComplete);
    }


    private boolean validateForm() {




        // Returns true, so onRegisterButtonClick always goes on to send the request once the
        // button is enabled.
        return true;
    }
}
