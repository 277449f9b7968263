/*
 * Holds the string constants that name Intent actions and Intent or Bundle extra keys, in three
 * namespaces: com.valvovex.cyrenix.action, com.valvovex.prescriptionpad.action and
 * com.valvovex.extra, plus the InvoiceAction enum. The class has no state and no methods. Each
 * String field is a compile-time constant, so Java copies its value into every class that reads
 * it, and a changed value only reaches those classes once they are recompiled. A sender and a
 * receiver connect only when both use exactly the same string.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

public class IntentsAndBundles {
	/**
	 * The protected constructor blocks direct instantiation from outside the package but still
	 * lets a subclass extend this class and refer to the constants without qualifying them.
	 */
	protected IntentsAndBundles() {}
	
	/**
	 * Intent actions are matched by exact string equality, so SHARE_PRESCRIPTION and the plainer
	 * SHARE below are unrelated actions; an intent filter declared for one never receives the
	 * other.
	 */
	public static final String INTENT_ACTION_SHARE_PRESCRIPTION = "com.valvovex.cyrenix.action.SHARE_PRESCRIPTION";
	public static final String INTENT_ACTION_SHARE = "com.valvovex.cyrenix.action.SHARE";
	public static final String INTENT_ACTION_VIEW_PRESCRIPTION_HISTORY = "com.valvovex.cyrenix.action.VIEW_PRESCRIPTION_HISTORY";
	public static final String INTENT_ACTION_VIEW = "com.valvovex.cyrenix.action.VIEW";
	public static final String INTENT_ACTION_FETCH_PATIENT_ACCOUNT_PRESCRIPTION_HISTORY = "com.valvovex.cyrenix.action.FETCH_PATIENT_ACCOUNT_PRESCRIPTION_HISTORY";
	/**
	 * SAVE_PRESCRIPTION and SAVE_PRESCRIPTION_TO_PDF are separate action strings even though one
	 * name begins with the other, so a handler for one does not catch the other.
	 */
	public static final String INTENT_ACTION_SAVE_PRESCRIPTION = "com.valvovex.cyrenix.action.SAVE_PRESCRIPTION";
	public static final String INTENT_ACTION_PRINT = "com.valvovex.cyrenix.action.PRINT";
	public static final String INTENT_ACTION_PRINT_PRESCRIPTION = "com.valvovex.cyrenix.action.PRINT_PRESCRIPTION";
	public static final String INTENT_ACTION_SEND = "com.valvovex.cyrenix.action.SEND";
	public static final String INTENT_ACTION_SEND_PRESCRIPTION = "com.valvovex.cyrenix.action.SEND_PRESCRIPTION";	
	public static final String INTENT_ACTION_VIEW_PRESCRIPTION = "com.valvovex.cyrenix.action.VIEW_PRESCRIPTION";
	/**
	 * Like every action in this first group, this value starts with com.valvovex.cyrenix.action.,
	 * which keeps it apart from the prescriptionpad actions further down.
	 */
	public static final String INTENT_ACTION_EXPORT_LOGCAT = "com.valvovex.cyrenix.action.EXPORT_LOGCAT";
	public static final String INTENT_ACTION_CHOOSE_PHARMACY = "com.valvovex.cyrenix.action.CHOOSE_PHARMACY";
	public static final String INTENT_ACTION_SEND_PRESCRIPTION_TO_PHARMACY = "com.valvovex.cyrenix.action.SEND_PRESCRIPTION_TO_PHARMACY";
	public static final String INTENT_ACTION_BEGIN_ENCOUNTER_FROM_APPOINTMENT = "com.valvovex.cyrenix.action.BEGIN_ENCOUNTER_FROM_APPOINTMENT";
	public static final String INTENT_ACTION_CHOOSE_MEDICAL_BUSINESS_EMPLOYEE = "com.valvovex.cyrenix.action.CHOOSE_MEDICAL_BUSINESS_EMPLOYEE";
	public static final String INTENT_ACTION_SAVE_PRESCRIPTION_TO_PDF = "com.valvovex.cyrenix.action.SAVE_PRESCRIPTION_TO_PDF";
	public static final String INTENT_ACTION_VIEW_PHOTO_HISTORY = "com.valvovex.cyrenix.action.VIEW_PHOTO_HISTORY";
	/**
	 * This action sits in the cyrenix namespace although its name mentions the prescription pad,
	 * while the actions below use the prescriptionpad namespace; moving a value between the two
	 * prefixes changes which intent filters match it.
	 */
	public static final String INTENT_ACTION_SEND_PRESCRIPTIONPAD_SETTINGS = "com.valvovex.cyrenix.action.SEND_PRESCRIPTIONPAD_SETTINGS";
	
//prescriptionpad actions
	public static final String INTENT_ACTION_WRITE_PRESCRIPTION = "com.valvovex.prescriptionpad.action.WRITE_PRESCRIPTION";
	/**
	 * Every action in this group uses the com.valvovex.prescriptionpad.action. prefix instead of
	 * the cyrenix one, so a matching filter must declare that exact prefix.
	 */
	public static final String INTENT_ACTION_WRITE_NOTES = "com.valvovex.prescriptionpad.action.WRITE_NOTES";
	public static final String INTENT_ACTION_SIGN_PRESCRIPTION = "com.valvovex.prescriptionpad.action.SIGN_PRESCRIPTION";
	public static final String INTENT_ACTION_PREPARE_INVOICE = "com.valvovex.prescriptionpad.action.PREPARE_INVOICE";
	public static final String INTENT_ACTION_FETCH_NOTE_CATEGORY_SETTINGS = "com.valvovex.prescriptionpad.action.FETCH_NOTE_CATEGORY_SETTINGS";
	public static final String INTENT_ACTION_PREPARE_MP_REPORT = "com.valvovex.prescriptionpad.action.PREPARE_MP_REPORT";
	public static final String INTENT_ACTION_EDIT_EHR_METADATA = "com.valvovex.prescriptionpad.action.EDIT_EHR_METADATA";
	/**
	 * The constant name carries PAD_, but the action string ends only in DIAGNOSTICS; matching
	 * uses the string, so callers must use the constant and not rebuild the value from its name.
	 */
	public static final String INTENT_ACTION_PAD_DIAGNOSTICS = "com.valvovex.prescriptionpad.action.DIAGNOSTICS";
	
	/**
	 * All extras share the "com.valvovex.extra." prefix; changing a key means changing it on both
	 * the writing and reading side at once, or the value silently goes missing.
	 */
	public static final String EXTRA_OUTPUT = "com.valvovex.extra.output";
	public static final String EXTRA_INPUT = "com.valvovex.extra.input";
	public static final String EXTRA_SAVE_REQUIRED = "com.valvovex.extra.saveRequired";
	public static final String EXTRA_SIGNATURE_BITMAP = "com.valvovex.extra.signatureBitmap";
	/**
	 * EXTRA_ERROR, EXTRA_ERRORMESSAGE and EXTRA_RESOURCE_ERROR are three distinct keys, so a value
	 * stored under one is not found under another.
	 */
	public static final String EXTRA_ERROR = "com.valvovex.extra.error";
	public static final String EXTRA_ERRORMESSAGE = "com.valvovex.extra.errorMessage";
	public static final String EXTRA_DISABLE_MYSCRIPT = "com.valvovex.extra.disableMyScript";
	public static final String EXTRA_ALLOW_EDIT_NOTES = "com.valvovex.extra.allowEditNotes";	
	public static final String EXTRA_FROMDATE = "com.valvovex.extra.fromDate";
	public static final String EXTRA_MEASURABLEPARAMETERS = "com.valvovex.extra.measurableParameters";
	public static final String EXTRA_MEASURABLEPARAMETERSGROUPLIST = "com.valvovex.extra.measurableParametersGroupList";
	/**
	 * Each CSL key is separate from its matching list key, so a sender may put both forms of the
	 * same data in one Bundle without either overwriting the other.
	 */
	public static final String EXTRA_MEASURABLEPARAMETERSGROUPLISTCSL = "com.valvovex.extra.measurableParametersGroupListCSL";
	/**
	 * RESOURCE_ keys use an upper-case suffix while most other keys are camelCase; Bundle keys are
	 * case-sensitive, so the case must match exactly.
	 */
	public static final String EXTRA_RESOURCE_PRESCRIPTION = "com.valvovex.extra.RESOURCE_PRESCRIPTION";
	public static final String EXTRA_RESOURCE_ERROR = "com.valvovex.extra.RESOURCE_ERROR";
	public static final String EXTRA_RESOURCE_USER = "com.valvovex.extra.RESOURCE_USER";
	public static final String EXTRA_RESOURCE_PRESCRIBEDFOR = "com.valvovex.extra.RESOURCE_PRESCRIBEDFOR";
	public static final String EXTRA_RESOURCE_PATIENTACCOUNT = "com.valvovex.extra.RESOURCE_PATIENTACCOUNT";
	public static final String EXTRA_RESOURCE_PATIENTACCOUNTDOCUMENT = "com.valvovex.extra.RESOURCE_PATIENTACCOUNTDOCUMENT";
	/**
	 * AUTO_FINISH_ACTIVITY and SUPPRESS_TOAST are independent keys; reading an absent boolean
	 * extra gives whatever default the reader passes in.
	 */
	public static final String EXTRA_AUTO_FINISH_ACTIVITY = "com.valvovex.extra.autoFinishActivity";
	public static final String EXTRA_SUPPRESS_TOAST = "com.valvovex.extra.suppressToast";
	public static final String EXTRA_SEND_PRESCRIPTION_TO_SERVER = "com.valvovex.extra.sendPrescriptionToServer";
	public static final String EXTRA_NOTECATEGORYLIST = "com.valvovex.extra.noteCategoryList";
	public static final String EXTRA_NOTECATEGORYLISTCSL = "com.valvovex.extra.noteCategoryListCSL";
	public static final String EXTRA_INITIALCATEGORYURI = "com.valvovex.extra.initialCategoryUri";
	public static final String EXTRA_INITIALCATEGORYKEY = "com.valvovex.extra.initialCategoryKey";
	public static final String EXTRA_NOTESADDED = "com.valvovex.extra.notesAdded";
	public static final String EXTRA_NOTESORMPUPDATED = "com.valvovex.extra.notesOrMPUpdated";
	public static final String EXTRA_RESOURCES_PATIENTPHOTOS = "com.valvovex.extra.RESOURCES_PATIENTPHOTOS";
	public static final String EXTRA_RESOURCES_PRESCRIPTIONS = "com.valvovex.extra.RESOURCES_PRESCRIPTIONS";
	/**
	 * The key string reads RESOURCE_INVOICES, not RESOURCES_INVOICES as the constant name
	 * suggests, and it is distinct from EXTRA_RESOURCE_INVOICE's RESOURCE_INVOICE, so only the
	 * constant itself is reliable.
	 */
	public static final String EXTRA_RESOURCES_INVOICES = "com.valvovex.extra.RESOURCE_INVOICES";
	public static final String EXTRA_RESOURCES_DOCUMENTS = "com.valvovex.extra.RESOURCES_DOCUMENTS";
	public static final String EXTRA_ADCONTENT = "com.valvovex.extra.adContent";
	public static final String EXTRA_SHOW_PATIENT_QUEUE = "com.valvovex.extra.showPatientQueue";
	public static final String EXTRA_WORKFLOW_ENABLED = "com.valvovex.extra.workflowEnabled";
	/**
	 * These URI keys are not spelled consistently: prescribedForURI, encounterURI and
	 * patientAccountURI end in upper-case URI while the others end in Uri, and the key comparison
	 * respects that case.
	 */
	public static final String EXTRA_PRESCRIBEDFOR_URI = "com.valvovex.extra.prescribedForURI";
	public static final String EXTRA_PRESCRIPTION_URI = "com.valvovex.extra.prescriptionUri";
	public static final String EXTRA_CONSULTATIONSESSION_URI = "com.valvovex.extra.consultationSessionUri";
	public static final String EXTRA_ENCOUNTER_URI = "com.valvovex.extra.encounterURI";
	public static final String EXTRA_MEDICALBUSINESS_URI = "com.valvovex.extra.medicalBusinessUri";
	public static final String EXTRA_PATIENTACCOUNT_URI = "com.valvovex.extra.patientAccountURI";
	public static final String EXTRA_USER_URI = "com.valvovex.extra.userUri";	
	public static final String EXTRA_USER_COUNTRY = "com.valvovex.extra.userCountry";
	public static final String EXTRA_USER_LOCATION = "com.valvovex.extra.userLocation";
	public static final String EXTRA_RESOURCE_ENCOUNTER = "com.valvovex.extra.RESOURCE_ENCOUNTER";
	public static final String EXTRA_RESOURCE_ENCOUNTERUPDATED = "com.valvovex.extra.RESOURCE_ENCOUNTERUPDATED";
	public static final String EXTRA_RESOURCE_INVOICE = "com.valvovex.extra.RESOURCE_INVOICE";
	public static final String EXTRA_DELIVERY_ADDRESS = "com.valvovex.extra.deliveryAddress";
	public static final String EXTRA_DELIVERY_METHOD = "com.valvovex.extra.deliveryMethod";
	/**
	 * DID_SAVE, CONFIRM_NO_SAVE, CONFIRM_NO_SAVE_MESSAGE and NO_SAVE_CONFIRMED are four separate
	 * keys, and each one is read only under its own string.
	 */
	public static final String EXTRA_DID_SAVE = "com.valvovex.extra.didSave";
	public static final String EXTRA_EXCLUDE_SELF = "com.valvovex.extra.excludeSelf";
	public static final String EXTRA_NO_SETTINGS_UPDATE = "com.valvovex.extra.noSettingsUpdate";
	public static final String EXTRA_CONFIRM_NO_SAVE = "com.valvovex.extra.confirmNoSave";
	public static final String EXTRA_CONFIRM_NO_SAVE_MESSAGE = "com.valvovex.extra.confirmNoSaveMessage";
	public static final String EXTRA_NO_SAVE_CONFIRMED = "com.valvovex.extra.noSaveConfirmed";
	public static final String EXTRA_OFFLINE_MODE = "com.valvovex.extra.offlineMode";
	/**
	 * prescribedFor, prescribedForURI and RESOURCE_PRESCRIBEDFOR are three distinct keys that do
	 * not share or overwrite one another's values.
	 */
	public static final String EXTRA_PRESCRIBEDFOR = "com.valvovex.extra.prescribedFor";
	public static final String EXTRA_INVOICE_ACTION = "com.valvovex.extra.invoiceAction";

	/**
	 * TAGS and TAGSCSL, like the note category and measurable parameter pairs, are separate keys
	 * for two forms of the same data.
	 */
	public static final String EXTRA_FORINITIATOR = "com.valvovex.extra.forInitiator";
	public static final String EXTRA_URILIST = "com.valvovex.extra.uriList";
	public static final String EXTRA_TAGSCSL = "com.valvovex.extra.tagsCSL";
	public static final String EXTRA_TAGS = "com.valvovex.extra.tags";
	public static final String EXTRA_NOTES = "com.valvovex.extra.notes";
	public static final String EXTRA_DOCUMENTTEMPLATE_URI = "com.valvovex.extra.DOCUMENTTEMPLATE_URI";
	public static final String EXTRA_DOCUMENTTEMPLATE_NAME = "com.valvovex.extra.DOCUMENTTEMPLATE_NAME";
	public static final String EXTRA_END_ENCOUNTER_REQUESTED = "com.valvovex.extra.endEncounterRequested";
	public static final String EXTRA_LOCALE = "com.valvovex.extra.locale";
	/**
	 * The key string is ehrEntryTypes although the constant name says CATEGORIES, so searching for
	 * the name in stored or logged keys will not find it.
	 */
	public static final String EXTRA_EHR_ENTRY_CATEGORIES = "com.valvovex.extra.ehrEntryTypes";
	
	/**
	 * The key string spells out requestGenerateDocumentAfterPrint in full while the constant
	 * abbreviates it; only the string travels in the Intent.
	 */
	public static final String EXTRA_REQUEST_GENERATE_DOC_AFTER_PRINT = "com.valvovex.extra.requestGenerateDocumentAfterPrint";
	
	public static final String EXTRA_ALLOW_EDITING = "com.valvovex.extra.allowEditing";
	public static final String EXTRA_ALLOW_SHARING = "com.valvovex.extra.allowSharing";
	public static final String EXTRA_ALLOW_SAVING = "com.valvovex.extra.allowSaving";
	public static final String EXTRA_ALLOW_SUBMISSION = "com.valvovex.extra.allowSubmission";
	public static final String EXTRA_ALLOW_MAP_DIRECTIONS = "com.valvovex.extra.allowMapDirections";
	public static final String EXTRA_ALLOW_PRINTING = "com.valvovex.extra.allowPrinting";
	public static final String EXTRA_EXIT_AFTER_SHARE = "com.valvovex.extra.exitAfterShare";
	public static final String EXTRA_ALLOW_TEMPLATE_SWITCH = "com.valvovex.extra.allowTemplateSwitch";
	public static final String EXTRA_IS_EDITING = "com.valvovex.extra.isEditing";
	/**
	 * The names say SUBMIT but the key strings say Send (printRequiresSend and sendBeforePrint),
	 * and the two keys are distinct from each other.
	 */
	public static final String EXTRA_PRINT_REQUIRES_SUBMIT = "com.valvovex.extra.printRequiresSend";
	public static final String EXTRA_SUBMIT_BEFORE_PRINT = "com.valvovex.extra.sendBeforePrint";
	
	/**
	 * PATIENTWEIGHT and PATIENTWEIGHTUOM are separate keys, so a sender that puts one does not
	 * thereby supply the other.
	 */
	public static final String EXTRA_REQUEST_ACCOUNT_SETTINGS = "com.valvovex.extra.requestAccountSettings";
	public static final String EXTRA_PATIENTWEIGHT = "com.valvovex.extra.patientWeight";
	public static final String EXTRA_PATIENTWEIGHTUOM = "com.valvovex.extra.patientWeightUOM";
	/**
	 * The key string is clearTempPrescriptionDrawings, which the constant name shortens to
	 * CLEAR_TEMP_OBJECTS.
	 */
	public static final String EXTRA_CLEAR_TEMP_OBJECTS = "com.valvovex.extra.clearTempPrescriptionDrawings";
	public static final String EXTRA_PP_MP_REPORT = "com.valvovex.extra.padMPReport";
	public static final String EXTRA_PP_MP_DEFINITION_KEYS = "com.valvovex.extra.padMPDefinitionKeys";
	/**
	 * Unlike the constants around it, this is not a namespaced key but a one-character value, "*",
	 * so it sits outside the com.valvovex.extra. prefix.
	 */
	public static final String EXTRA_PP_MP_DEFINITION_KEYS_ALL = "*";
	public static final String EXTRA_PP_MEASURABLEPARAMETERS = "com.valvovex.extra.padMeasurableParameters";
	public static final String EXTRA_PP_MP_CATEGORIES = "com.valvovex.extra.padMPCategories";
	public static final String EXTRA_PP_NOTE_CATEGORIES = "com.valvovex.extra.padNoteCategories";
	public static final String EXTRA_PP_SETTINGS_BUNDLE = "com.valvovex.extra.padSettingsBundle";
	/**
	 * The three version keys are distinct strings (padMinSupportedBuildVersionCode,
	 * padMaxSupportedBuildVersionCode, padBuildVersionCode), and each carries its own value.
	 */
	public static final String EXTRA_PAD_MIN_SUPPORTED_VERSION = "com.valvovex.extra.padMinSupportedBuildVersionCode";
	public static final String EXTRA_PAD_MAX_SUPPORTED_VERSION = "com.valvovex.extra.padMaxSupportedBuildVersionCode";
	public static final String EXTRA_PAD_VERSION = "com.valvovex.extra.padBuildVersionCode";
	
	
	/**
	 * Enum constants are Serializable, so an InvoiceAction can be placed in an Intent with
	 * putExtra(String, Serializable); Java serializes an enum by its constant name, so renaming
	 * Save, Send, SendAndPrint or SendAndShare breaks reading values that were written before the
	 * rename.
	 */
	public enum InvoiceAction { Save, Send, SendAndPrint, SendAndShare };
}
