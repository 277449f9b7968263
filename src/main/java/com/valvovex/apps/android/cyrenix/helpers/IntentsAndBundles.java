/*
 * Holds app-level constants shared between screens: integer codes named for activities and
 * requests, string keys for intent extras and for dialog argument bundles, arrays of Manifest
 * permission names, and the DocumentPreviewAction enum that maps intent action strings to preview
 * actions. It extends the common IntentsAndBundles, so callers reach both sets of constants
 * through this one name. Its private constructor keeps it from being instantiated. Nothing here
 * holds state: every member is a static final value or an enum constant.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.Manifest;
import android.content.Intent;

/**
 * A static constant declared here with the same name as one in the common parent hides the
 * parent's, so a reference through this class gets this class's value.
 */
public class IntentsAndBundles extends com.valvovex.apps.android.cyrenix.common.helpers.IntentsAndBundles {
	/******************************************************
	 * GENERAL
	 *****************************************************/
	private IntentsAndBundles() {
	}

	/**
	 * The ACTIVITY_* codes are distinct from each other and from the REQUESTCODE_* values (201 to
	 * 226), so a handler switching on a code can tell them apart. A new code needs an unused
	 * value: the taken ones are 1, 2, 6, 10, 20, 21, 30 to 33, 40, 91 to 95, 97, 101 to 103 and
	 * 601 to 603.
	 */
	public static final int ACTIVITY_REGISTER_PHARMACY = 20;
	public static final int ACTIVITY_REGISTER_MEDICALBUSINESS = 21;
	public static final int ACTIVITY_FILE_CHOOSER = 30;
	public static final int ACTIVITY_FILE_CHOOSER_FRAGMENT = 31;
	public static final int ACTIVITY_CAMERA = 32;
	public static final int ACTIVITY_PHOTO_CAPTURE = 33;
	public static final int ACTIVITY_PHARMACY_CHOOSER = 40;
	public static final int ACTIVITY_ROUTE_NOTIFICATION = 10;
	public static final int ACTIVITY_SEND = 2;
	public static final int ACTIVITY_FORGOT_PASSWORD = 1;
	public static final int ACTIVITY_MY_ORDERS = 102;
	public static final int ACTIVITY_EDIT_ORDER = 103;
	public static final int ACTIVITY_SUBMIT_PRESCRIPTION = 101;
	public static final int ACTIVITY_EDIT_EHR_METADATA = 603;
	public static final int ACTIVITY_WRITE_PRESCRIPTION = 601;
	public static final int ACTIVITY_WRITE_NOTES = 602;
	public static final int ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_LOCATION = 92;
	public static final int ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_NOTIFICATIONS_REGISTER = 91;
	public static final int ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_CHOOSER_MAP = 93;
	public static final int ACTIVITY_GOOGLEPLAY_SIGNIN = 6;
	public static final int ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_GOOGLE_SIGNIN = 94;
	public static final int ACTIVITY_RESOLVE_GOOGLESERVICES_ERROR = 97;
	public static final int ACTIVITY_RESOLVE_LOCATION_SETTINGS = 95;

	/**
	 * Extra keys share the "com.valvovex.extra." prefix, and the string is the real key. Renaming
	 * a constant is harmless, but changing its string means an intent built with the old string
	 * can no longer be read by code that uses the new one.
	 */
	public static final String EXTRA_USER_LOCATION = "com.valvovex.extra.USER_LOCATION";
	public static final String EXTRA_LOCATION_SETTINGS_RESULT = "com.valvovex.extra.LOCATION_SETTINGS_RESULT";
	public static final String EXTRA_RESOURCE_URI = "com.valvovex.extra.RESOURCE_URI";
	public static final String EXTRA_RESOURCE = "com.valvovex.extra.RESOURCE";
	public static final String EXTRA_RESOURCE_SNAPSHOT = "com.valvovex.extra.RESOURCE_SNAPSHOT";
	public static final String EXTRA_RESOURCE_ORDER = "com.valvovex.extra.RESOURCE_ORDER";
	public static final String EXTRA_RESOURCE_ADDRESS = "com.valvovex.extra.RESOURCE_ADDRESS";
	public static final String EXTRA_RESOURCE_ORDER_COLLECTION = "com.valvovex.extra.RESOURCE_ORDER_COLLECTION";
	public static final String EXTRA_RESOURCE_NOTIFICATION = "com.valvovex.extra.RESOURCE_NOTIFICATION";
	public static final String EXTRA_RESOURCE_NOTIFICATION_ABOUT = "com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT";
	public static final String EXTRA_RESOURCE_NOTIFICATION_AUTHOR = "com.valvovex.extra.RESOURCE_NOTIFICATION_AUTHOR";
	/**
	 * The key string here reads MYORDERS_TOAST rather than TOAST, so code must use the constant
	 * and not a literal built from its name.
	 */
	public static final String EXTRA_TOAST = "com.valvovex.extra.MYORDERS_TOAST";
	public static final String EXTRA_NOTIFICATION_ABOUT = "com.valvovex.extra.NOTIFICATION_ABOUT";
	public static final String EXTRA_NOTIFICATION_ABOUT_TYPE = "com.valvovex.extra.NOTIFICATION_ABOUT_TYPE";
	public static final String EXTRA_NOTIFICATION_AUTHOR = "com.valvovex.extra.NOTIFICATION_AUTHOR";
	public static final String EXTRA_GOOGLESERVICES_CONNECTION_RESULT = "com.valvovex.extra.GOOGLESERVICES_CONNECTION_RESULT";
	public static final String EXTRA_ISLAST = "com.valvovex.extra.ISLAST";

	/**
	 * Bundle keys use the "com.valvovex.data." prefix instead of the extra prefix. The DIALOG*
	 * keys name a dialog's code, its title and message either as text or as resource ids, its
	 * button label resource ids and whether it can be cancelled.
	 */
	public static final String BUNDLEKEY_PROVIDER = "com.valvovex.data.provider";
	public static final String BUNDLEKEY_INPUT = "com.valvovex.data.input";
	public static final String BUNDLEKEY_DIALOGCODE = "com.valvovex.data.dialogCode";
	public static final String BUNDLEKEY_DIALOGTITLE = "com.valvovex.data.dialogTitle";
	public static final String BUNDLEKEY_DIALOGMESSAGE = "com.valvovex.data.dialogMessage";
	public static final String BUNDLEKEY_DIALOGTITLERESID = "com.valvovex.data.dialogTitleResId";
	public static final String BUNDLEKEY_DIALOGMESSAGERESID = "com.valvovex.data.dialogMessageResId";
	public static final String BUNDLEKEY_DIALOG_POSITIVERESID = "com.valvovex.data.dialogPositiveResId";
	public static final String BUNDLEKEY_DIALOG_NEGATIVERESID = "com.valvovex.data.dialogNegativeResId";
	public static final String BUNDLEKEY_DIALOG_NEUTRALRESID = "com.valvovex.data.dialogNeutralResId";
	public static final String BUNDLEKEY_DIALOG_CANCELABLE = "com.valvovex.data.dialogCancelable";

	public static final String EXTRA_SNAPSHOT = "com.valvovex.extra.SNAPSHOT";
	public static final String EXTRA_SNAPSHOT_OPERATION_CODE = "com.valvovex.extra.SNAPSHOT_OPERATION_CODE";
	public static final String EXTRA_SNAPSHOTS = "com.valvovex.extra.SNAPSHOTS";
	public static final String EXTRA_SNAPSHOT_COMPRESSION = "com.valvovex.extra.SNAPSHOT_COMPRESSION";
	public static final String EXTRA_SNAPSHOTSTODELETE = "com.valvovex.extra.SNAPSHOTSTODELETE";
	public static final String EXTRA_IMAGESET = "com.valvovex.extra.IMAGESET";
	public static final String EXTRA_SELECTIONINDEX = "com.valvovex.extra.SELECTIONINDEX";
	public static final String EXTRA_PATIENTACCOUNT_URI = "com.valvovex.extra.PATIENTACCOUNT_URI";
	public static final String EXTRA_PRESCRIPTION = "com.valvovex.extra.PRESCRIPTION";
	public static final String EXTRA_DOCUMENTTEMPLATE = "com.valvovex.extra.DOCUMENTTEMPLATE";
	public static final String EXTRA_PRESCRIPTION_URI = "com.valvovex.extra.PRESCRIPTION_URI";
	public static final String EXTRA_CONSULTATIONSESSION_URI = "com.valvovex.extra.CONSULTATIONSESSION_URI";
	public static final String EXTRA_MESSAGE_URI = "com.valvovex.extra.MESSAGE_URI";
	public static final String EXTRA_BLOGPOSTING_URI = "com.valvovex.extra.BLOGPOSTING_URI";

	/**
	 * key holds the action string each constant stands for, so an intent's action can be set from
	 * action.key and read back with fromIntent.
	 */
	public enum DocumentPreviewAction {
		View("com.valvovex.cyrenix.action.VIEW"),
		Print("com.valvovex.cyrenix.action.PRINT"),
		Send("com.valvovex.cyrenix.action.SEND"),
		Share("com.valvovex.cyrenix.action.SHARE");

		private DocumentPreviewAction(String key) {
			this.key = key;
		}

		/**
		 * Compares the intent's action with four literals that repeat the keys given to the
		 * constants above, so a key and its literal must change together. A null intent, a null
		 * action or any unmatched string yields View, so the result is never null; for example, an
		 * intent whose action is "android.intent.action.VIEW" gives View.
		 */
		public static DocumentPreviewAction fromIntent(Intent intent) {
			if(intent == null || intent.getAction() == null || intent.getAction().equals("com.valvovex.cyrenix.action.VIEW"))
				return View;
			else if(intent.getAction().equals("com.valvovex.cyrenix.action.PRINT"))
				return Print;
			else if(intent.getAction().equals("com.valvovex.cyrenix.action.SEND"))
				return Send;
			else if(intent.getAction().equals("com.valvovex.cyrenix.action.SHARE"))
				return Share;
			else
				return View;
		}

		public final String key;
	}

	/**
	 * 201 to 204 are for the INSTALL_GPS prompts and 211 to 226 for enabling a setting or
	 * permission, with gaps such as 205 to 210 left free.
	 */
	public static final int REQUESTCODE_INSTALL_GPS_FOR_NOTIFICATIONS = 201;
	public static final int REQUESTCODE_INSTALL_GPS_FOR_LOCATION = 202;
	public static final int REQUESTCODE_INSTALL_GPS_FOR_PHARMACY_CHOOSER = 203;
	public static final int REQUESTCODE_INSTALL_GPS_FOR_GOOGLE_SIGNIN = 204;

	public static final int REQUESTCODE_ENABLE_LOCATION = 211;
	public static final int REQUESTCODE_ENABLE_CAMERA_AND_OR_STORAGE = 216;
	public static final int REQUESTCODE_ENABLE_INTERNET = 221;
	public static final int REQUESTCODE_ENABLE_WRITE_EXTERNAL_STORAGE = 226;


	/**
	 * Each *_INDEX is a position in its matching permission array and depends on that array's
	 * order. FINE at 0 and COARSE at 1 fit REQUESTPERMISSION_LOCATION_PERMS, so swapping that
	 * array's entries would make index 0 point at the coarse permission in any result array kept
	 * in the same order.
	 */
	public static final int REQUESTPERMISSION_LOCATION_FINE_INDEX = 0;
	public static final int REQUESTPERMISSION_LOCATION_COARSE_INDEX = 1;
	/**
	 * These two index slot 0 of the one-element WRITE_EXTERNAL_STORAGE and INTERNET arrays. In
	 * REQUESTPERMISSION_STORAGE and REQUESTPERMISSION_CAMERA_AND_STORAGE, write storage sits at 1
	 * and 2, so this index does not fit those arrays.
	 */
	public static final int REQUESTPERMISSION_WRITE_EXTERNAL_STORAGE_INDEX = 0;
	public static final int REQUESTPERMISSION_INTERNET_INDEX = 0;

	/**
	 * The array references are final but their slots are not, and every user shares the same array
	 * object, so callers must not write into these arrays.
	 */
	public static final String[] REQUESTPERMISSION_LOCATION_PERMS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	public static final String [] REQUESTPERMISSION_CAMERA = {
			Manifest.permission.CAMERA
	};

	public static final String [] REQUESTPERMISSION_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * This is REQUESTPERMISSION_CAMERA followed by REQUESTPERMISSION_STORAGE, keeping their order:
	 * camera at 0, read storage at 1, write storage at 2.
	 */
	public static final String [] REQUESTPERMISSION_CAMERA_AND_STORAGE = {
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public static final String [] REQUESTPERMISSION_WRITE_EXTERNAL_STORAGE = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public static final String [] REQUESTPERMISSION_INTERNET = {
			Manifest.permission.INTERNET
	};

	/**********************************************************
	 * APICLIENT RELATED
	 *********************************************************/
	public static final String EXTRA_APICLIENT_OPERATION_ERROR = "com.valvovex.extra.APICLIENT_OPERATION_ERROR";
	public static final String EXTRA_APICLIENT_OPERATION_EXCEPTION = "com.valvovex.extra.APICLIENT_OPERATION_EXCEPTION";
	public static final String EXTRA_IO_EXCEPTION = "com.valvovex.extra.IO_EXCEPTION";
	public static final String EXTRA_APICLIENT_OPERATION_OUTPUT = "com.valvovex.extra.APICLIENT_OPERATION_OUTPUT";
	public static final String EXTRA_APICLIENT_OPERATION_UNIQUEID = "com.valvovex.extra.APICLIENT_OPERATION_UNIQUEID";
	public static final String EXTRA_APICLIENT_OPERATION_INPUT = "com.valvovex.extra.APICLIENT_OPERATION_INPUT";
	public static final String EXTRA_APICLIENT_OPERATION_CODE = "com.valvovex.extra.APICLIENT_OPERATION_CODE";
	public static final String EXTRA_APICLIENT_OPERATION_CLASS = "com.valvovex.extra.APICLIENT_OPERATION_CLASS";
	public static final String EXTRA_APICLIENT_OPERATION_PROGRESSUPDATE = "com.valvovex.extra.APICLIENT_OPERATION_PROGRESSUPDATE";
	public static final String EXTRA_APICLIENT_OPERATION_PROGRESSUPDATEDATA = "com.valvovex.extra.APICLIENT_OPERATION_PROGRESSUPDATEDATA";
	public static final String EXTRA_DOCUMENTTYPE = "com.valvovex.extra.DOCUMENTTYPE";
	public static final String EXTRA_DOCUMENTTYPE_URI = "com.valvovex.extra.DOCUMENTTYPE_URI";
	public static final String EXTRA_NEW_ORDER_DATA = "com.valvovex.extra.NEW_ORDER_DATA";
	public static final String EXTRA_ORDER_URI_LIST = "com.valvovex.extra.ORDER_URI_LIST";
	public static final String EXTRA_ORDER_URI = "com.valvovex.extra.ORDER_URI";
	public static final String EXTRA_EXCEPTION = "com.valvovex.extra.EXCEPTION";
	public static final String EXTRA_RECIPIENT_URI = "com.valvovex.extra.RECIPIENT_URI";
	public static final String EXTRA_ADDRESS_STRING = "com.valvovex.extra.ADDRESS_STRING";
	public static final String EXTRA_UPDATED_ORDER_DATA_LIST = "com.valvovex.extra.UPDATED_ORDER_DATA_LIST";
	public static final String EXTRA_PHOTOS_PER_PAGE = "com.valvovex.extra.PHOTOS_PER_PAGE";

	//Facebook
	public static final String EXTRA_FACEBOOK_FIELD_LIST = "com.valvovex.extra.FACEBOOK_FIELD_LIST";
	public static final String EXTRA_FACEBOOK_GRAPH_RESULT = "com.valvovex.extra.FACEBOOK_GRAPH_RESULT";
	public static final String EXTRA_FACEBOOK_GRAPH_RESPONSE_ERRORMESSAGE = "com.valvovex.extra.FACEBOOK_GRAPH_RESPONSE_ERRORMESSAGE";
	public static final String EXTRA_FACEBOOK_GRAPH_RESPONSE_ERRORCODE = "com.valvovex.extra.FACEBOOK_GRAPH_RESPONSE_ERRORCODE";
}
