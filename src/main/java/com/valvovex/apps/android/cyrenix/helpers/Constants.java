/*
 * Holds the app-wide constant values that separate components share so they can refer to the same
 * event, dialog or request. These are intent action strings, log tag strings, integer codes for
 * dialogs, snapshot steps and API client operations, plus a few shared numbers, empty arrays and a
 * charset. Every member is a public static final field and the constructor is private, so the
 * class is only read and never instantiated. A sender and a receiver agree only by using the same
 * value. Numbers from different groups overlap, for example 601 and 91 are each both a dialog code
 * and an operation code, so a code means something only together with the kind of value expected
 * where it arrives.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import java.math.BigDecimal;
import java.nio.charset.Charset;

public class Constants
{
	/**
	 * Intent action strings are matched by their string value, not by the constant name, so a
	 * value must stay identical wherever it is also written out literally. Several values do not
	 * repeat their constant name: ACTION_USERLOCATION_GEOCODE_ADDRESS, for example, ends in
	 * GEOCODE_ADDRESS without USERLOCATION.
	 */
	public static final String ACTION_SIGN_OUT = "com.valvovex.intent.action.SIGN_OUT";
	public static final String ACTION_RESTART = "com.valvovex.intent.action.RESTART";
	public static final String ACTION_VIEW_MESSAGES = "com.valvovex.intent.action.VIEW_MESSAGES";
	public static final String ACTION_REGISTER_PHYSICIAN = "com.valvovex.intent.action.REGISTER_PHYSICIAN";
	public static final String ACTION_REGISTER_PHARMACY = "com.valvovex.intent.action.REGISTER_PHARMACY";
	public static final String ACTION_REGISTER_MEDICAL_BUSINESS = "com.valvovex.intent.action.REGISTER_MEDICAL_BUSINESS";
	public static final String ACTION_USERLOCATION_REQUEST = "com.valvovex.intent.action.USERLOCATION_REQUEST";
	public static final String ACTION_USERLOCATION_RESOLVE_GOOGLESERVICES_CONNECT = "com.valvovex.intent.action.USERLOCATION_RESOLVE_GOOGLESERVICES_CONNECT";
	public static final String ACTION_USERLOCATION_GEOCODE_ADDRESS = "com.valvovex.intent.action.GEOCODE_ADDRESS";
	public static final String ACTION_USERLOCATION_UNRESOLVABLE_GOOGLESERVICES_CONNECT_ERROR = "com.valvovex.intent.action.USERLOCATION_UNRESOLVABLE_GOOGLESERVICES_CONNECT_ERROR";
	public static final String ACTION_USERLOCATION_PENDING = "com.valvovex.intent.action.ACTION_USERLOCATION_PENDING";
	public static final String ACTION_USERLOCATION_OK = "com.valvovex.intent.action.ACTION_USERLOCATION_OK";
	public static final String ACTION_USERLOCATION_UNKNOWN = "com.valvovex.intent.action.ACTION_USERLOCATION_UNKNOWN";
	public static final String ACTION_USERLOCATION_REQUIRES_PERMISSION = "com.valvovex.intent.action.ACTION_USERLOCATION_REQUIRES_PERMISSION";
	public static final String ACTION_USERLOCATION_LOCATION_SERVICES_DISABLED = "com.valvovex.intent.action.ACTION_USERLOCATION_LOCATION_SERVICES_DISABLED";
	public static final String ACTION_USERLOCATION_GEOCODE_OK = "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_OK";
	public static final String ACTION_USERLOCATION_GEOCODE_UNKNOWN = "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_UNKNOWN";
	public static final String ACTION_USERLOCATION_GEOCODE_ERROR = "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_ERROR";
	public static final String ACTION_FACEBOOK_GRAPH_ME_REQUEST = "com.valvovex.intent.action.FACEBOOK_GRAPH_ME_REQUEST";
	public static final String ACTION_FACEBOOK_GRAPH_RESPONSE = "com.valvovex.intent.action.FACEBOOK_GRAPH_RESPONSE";
	public static final String ACTION_FACEBOOK_GRAPH_REQUEST_ERROR = "com.valvovex.intent.action.FACEBOOK_GRAPH_REQUEST_ERROR";
	public static final String ACTION_INCOMING_NOTIFICATION_RECEIVED = "com.valvovex.intent.action.ACTION_INCOMING_NOTIFICATION_RECEIVED";
	public static final String ACTION_ROUTE_NOTIFICATION = "com.valvovex.intent.action.ROUTE_NOTIFICATION";
	public static final String ACTION_SNAPSHOT_PROCESS = "com.valvovex.intent.action.ACTION_SNAPSHOT_PROCESS";
	public static final String ACTION_SNAPSHOT_SEND = "com.valvovex.intent.action.ACTION_SNAPSHOT_SEND";
	public static final String ACTION_SNAPSHOT_SUCCESS = "com.valvovex.intent.action.ACTION_SNAPSHOT_SUCCESS";
	public static final String ACTION_SNAPSHOT_IO_FAILURE = "com.valvovex.intent.action.ACTION_SNAPSHOT_IO_FAILURE";
	public static final String ACTION_SNAPSHOT_FETCH = "com.valvovex.intent.action.ACTION_SNAPSHOT_FETCH";
	public static final String ACTION_SNAPSHOT_THUMBNAIL_READY = "com.valvovex.intent.action.ACTION_SNAPSHOT_THUMBNAIL_READY";

	/**
	 * A single directory name with no separator, so it can be joined under a base directory as one
	 * path segment.
	 */
	public static final String PATHDIR_PATIENTACCOUNTDOCUMENTS = "PatientAccountDocuments";

	public static final String ACTION_APICLIENT_OPERATION_REQUEST = "com.valvovex.intent.action.APICLIENT_OPERATION_REQUEST";
	public static final String ACTION_APICLIENT_OPERATION_RESPONSE = "com.valvovex.intent.action.APICLIENT_OPERATION_RESPONSE";
	public static final String ACTION_APICLIENT_OPERATION_PROGRESSUPDATE = "com.valvovex.intent.action.APICLIENT_OPERATION_PROGRESSUPDATE";
	public static final String ACTION_APICLIENT_OPERATION_AUTHNREQUIRED = "com.valvovex.intent.action.ACTION_APICLIENT_OPERATION_AUTHNREQUIRED";

	public static final String ACTION_INCOMING_ORDER_NOTIFICATION = "com.valvovex.intent.action.INCOMING_ORDER_NOTIFICATION";
	public static final String ACTION_INCOMING_PRESCRIPTION_NOTIFICATION = "com.valvovex.intent.action.INCOMING_PRESCRIPTION_NOTIFICATION";
	public static final String ACTION_INCOMING_BLOGPOSTING = "com.valvovex.intent.action.INCOMING_BLOGPOSTING";
	public static final String ACTION_INCOMING_CONSULTATIONSESSION_NOTIFICATION = "com.valvovex.intent.action.INCOMING_CONSULTATIONSESSION";
	public static final String ACTION_INCOMING_PATIENTACCOUNTMESSAGE_NOTIFICATION = "com.valvovex.intent.action.INCOMING_PATIENTACCOUNTMESSAGE";
	public static final String ACTION_INCOMING_ORDERCOMMENT_NOTIFICATION = "com.valvovex.intent.action.INCOMING_ORDERCOMMENT_NOTIFICATION";

	/**
	 * Tag strings for log output, one per area, all under one dotted prefix so this app's output
	 * can be filtered by that prefix.
	 */
	public static final String LOG_APPLICATION = "cyrenix.log.app";
	public static final String LOG_ACTIVITY = "cyrenix.log.activity";
	public static final String LOG_CLIENT = "cyrenix.log.client";
	public static final String LOG_PATIENT = "cyrenix.log.patient";
	public static final String LOG_GA = "cyrenix.log.ga";
	public static final String LOG_VIEW = "cyrenix.log.view";
	public static final String LOG_GENERAL = "cyrenix.log.general";
	public static final String LOG_PRESCRIPTION = "cyrenix.log.prescription";
	public static final String LOG_DEBUG = "cyrenix.log.debug";
	public static final String LOG_HANDSHAKE = "cyrenix.log.handshake";
	public static final String LOG_HTTP = "cyrenix.log.http";
	public static final String LOG_SNAPSHOT = "cyrenix.log.snapshot";
	public static final String LOG_SYNCHRONIZATION = "cyrenix.log.sync";
	public static final String LOG_NOTIFICATION = "cyrenix.log.notification";
	public static final String LOG_NOTES = "cyrenix.log.notes";
	public static final String LOG_TEMPLATE = "cyrenix.log.template";
	public static final String LOG_USERLOCATION = "cyrenix.log.userLocation";
	public static final String LOG_SETTINGS = "cyrenix.log.settings";
	public static final String LOG_DATABASE = "cyrenix.log.database";
	public static final String LOG_BLOG = "cyrenix.log.blog";
	public static final String LOG_DOCUMENT = "cyrenix.log.document";
	public static final String LOG_SERVICE = "cyrenix.log.service";
	public static final String LOG_SUBMITREQUEST = "cyrenix.log.submitReq";
	public static final String LOG_ORDER = "cyrenix.log.order";

	/**
	 * Snapshot steps are numbered 1 to 3. Zero is not among them, so an int left at its default of
	 * 0 matches none of these.
	 */
	public static final int SNAPSHOT_ACTION_PROCESS = 1;
	public static final int SNAPSHOT_ACTION_SEND = 2;
	public static final int SNAPSHOT_ACTION_LOAD = 3;

	/**
	 * Dialog identifiers are not declared in value order and leave gaps (11 to 14, 19 and 20 are
	 * unused), so a new code has to be checked against every existing value rather than taken as
	 * the next number.
	 */
	public static final int DIALOGCODE_OK = 1;
	public static final int DIALOGCODE_SIGNON = 2;
	public static final int DIALOGCODE_REGISTER = 3;
	public static final int DIALOGCODE_OTP_FOR_REGISTRATION = 4;
	public static final int DIALOGCODE_UNABLETOSIGNINWITHGOOGLEPLUS = 5;
	public static final int DIALOGCODE_NEWVERSIONAVAILBLE = 6;
	public static final int DIALOGCODE_NEWVERSIONREQUIRED = 7;
	public static final int DIALOGCODE_DATAERRORUPDATEVERSION = 8;
	public static final int DIALOGCODE_ASKTOINSTALLGOOGLEPLAYSERVICES = 9;
	public static final int DIALOGCODE_RESOLVEGPSERROR = 10;
	public static final int DIALOGCODE_NOTREGISTEREDFORNOTIFICATIONS = 16;
	public static final int DIALOGCODE_RESIGNONFORNOTIFICATION = 15;
	public static final int DIALOGCODE_UNABLETOREGISTERFORNOTIFICATIONS = 17;
	public static final int DIALOGCODE_ASKTOENABLEINTERNET = 18;
	public static final int DIALOGCODE_CANCELREGISTERPHARMACY = 21;
	public static final int DIALOGCODE_CONFIRMREGISTERWITHOUTGEOLOCATION = 22;
	public static final int DIALOGCODE_CONFIRMCURRENTLOCATIONUNKNOWN = 23;
	public static final int DIALOGCODE_CHOOSELICENSEEXPIRATIONDATE = 24;

	/**
	 * Permission-rationale dialogs sit in the 100s, order dialogs in the 200s and new-order
	 * dialogs in the 300s, apart from the general codes 1 to 24.
	 */
	public static final int DIALOGCODE_SHOWCAMERAREQUESTPERMISSIONRATIONALE = 101;
	public static final int DIALOGCODE_SHOWSTORAGEREQUESTPERMISSIONRATIONALE = 102;

	public static final int DIALOGCODE_ACCEPTORDER = 201;
	public static final int DIALOGCODE_REJECTORDER = 202;
	public static final int DIALOGCODE_CANCELORDER = 203;

	public static final int DIALOGCODE_THIRDPARTYPROVIDERREGISTRATION = 91;

	public static final int DIALOGCODE_CANCELREGISTERMEDICALBUSINESS = 602;
	public static final int DIALOGCODE_CANCELREGISTERMEDICALBUSINESSEMPLOYEE = 602;

	public static final int DIALOGCODE_CANCELNEWORDER = 301;
	public static final int DIALOGCODE_RETURNTODELIVERYMETHODCHOOSER = 302;

	public static final int DIALOGCODE_UNABLETOLAUNCHPRESCRIPTIONAPP = 601;

	/**
	 * Error dialog codes are negative while every DIALOGCODE_* value is positive, so the sign
	 * alone separates an error dialog from a regular one. -99 is the generic case, set well apart
	 * from -1 to -3.
	 */
	public static final int ERRORDIALOGCODE_API_CONNECT_FAILED = -1;
	public static final int ERRORDIALOGCODE_API_UNAVAILBLE = -2;
	public static final int ERRORDIALOGCODE_API_REQUEST_ERROR = -3;
	public static final int ERRORDIALOGCODE_GENERIC = -99;

	/**
	 * Operation codes fall in ranges by area: account and session 1 to 11, pharmacy 21 to 23,
	 * pharmacy lookups and requests 101 to 105, notifications 201 and 202, comments 301 and 302,
	 * addresses 401 to 404, orders 501 to 553, medical business registration 601 and 602.
	 * Declaration order does not follow value order.
	 */
	public static final int APICLIENT_OPERATION_CODE_CONNECT = 1;
	public static final int APICLIENT_OPERATION_CODE_CONNECT_ON_NETWORK_GAINED = 2;
	public static final int APICLIENT_OPERATION_CODE_SIGNON = 3;
	public static final int APICLIENT_OPERATION_CODE_SIGNOUT = 4;
	public static final int APICLIENT_OPERATION_CODE_REGISTER = 5;
	public static final int APICLIENT_OPERATION_CODE_FIND_ACCOUNT = 6;
	public static final int APICLIENT_OPERATION_CODE_UPDATE_ACCOUNT_PROPERTIES = 7;
	public static final int APICLIENT_OPERATION_CODE_SET_PASSWORD = 8;
	public static final int APICLIENT_OPERATION_CODE_REQUEST_OTP_FOR_REGISTRATION = 9;
	public static final int APICLIENT_OPERATION_CODE_REGISTER_FOR_NOTIFICATIONS = 10;
	public static final int APICLIENT_OPERATION_CODE_UNREGISTER_FOR_NOTIFICATIONS = 11;
	public static final int APICLIENT_OPERATION_CODE_FETCH_PHARMACIES_TO_APPROVE = 21;
	public static final int APICLIENT_OPERATION_CODE_APPROVE_PHARMACY = 23;
	public static final int APICLIENT_OPERATION_CODE_FETCH_PHARMACIES = 101;
	public static final int APICLIENT_OPERATION_CODE_FETCH_PHARMACY = 102;
	public static final int APICLIENT_OPERATION_CODE_FETCH_PRIMARY_ADDRESS = 104;
	public static final int APICLIENT_OPERATION_CODE_SUBMIT_REQUEST = 105;
	public static final int APICLIENT_OPERATION_CODE_FETCH_NOTIFICATIONS = 201;
	public static final int APICLIENT_OPERATION_CODE_FETCH_NOTIFICATION = 202;
	public static final int APICLIENT_OPERATION_CODE_FETCH_ORDERS = 501;
	public static final int APICLIENT_OPERATION_CODE_FETCH_ORDER = 502;
	public static final int APICLIENT_OPERATION_CODE_RECEIVE_ORDER = 503;
	public static final int APICLIENT_OPERATION_CODE_ACCEPT_ORDER = 504;
	public static final int APICLIENT_OPERATION_CODE_REJECT_ORDER = 505;
	public static final int APICLIENT_OPERATION_CODE_COMPLETE_ORDER = 506;
	public static final int APICLIENT_OPERATION_CODE_CANCEL_ORDER = 507;
	public static final int APICLIENT_OPERATION_CODE_REROUTE_ORDER = 508;
	public static final int APICLIENT_OPERATION_CODE_UPDATE_ORDERLINES_ACCEPT_STATUS = 511;
	public static final int APICLIENT_OPERATION_CODE_ACKNOWLEDGE_ORDER_NOTIFICATIONS = 521;
	public static final int APICLIENT_OPERATION_CODE_ACKNOWLEDGE_ORDER_COMMENT_NOTIFICATIONS = 522;
	public static final int APICLIENT_OPERATION_CODE_FETCH_ORDER_FILTER_COUNTS = 541;
	public static final int APICLIENT_OPERATION_CODE_FETCH_ORDER_HISTORY = 551;
	public static final int APICLIENT_OPERATION_CODE_FETCH_ORDER_PROMOTIONS = 552;
	public static final int APICLIENT_OPERATION_CODE_FETCH_RESOURCES_FOR_DELIVERY_METHOD_CHOOSER = 553;

	public static final int APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTINGS = 41;
	public static final int APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTING = 42;

	public static final int APICLIENT_OPERATION_CODE_FETCH_HANDSHAKETOKEN = 61;

	public static final int APICLIENT_OPERATION_CODE_SEARCH_PRODUCTS = 51;

	public static final int APICLIENT_OPERATION_CODE_FACEBOOK_REGISTER = 91;

	/**
	 * Declared apart from 21 and 23, though its value lies between them.
	 */
	public static final int APICLIENT_OPERATION_CODE_REGISTER_PHARMACY = 22;

	public static final int APICLIENT_OPERATION_CODE_REGISTER_PHARMACY_REP = 31;

	public static final int APICLIENT_OPERATION_CODE_FETCH_COMMENTS = 301;
	public static final int APICLIENT_OPERATION_CODE_SUBMIT_COMMENT = 302;

	public static final int APICLIENT_OPERATION_CODE_FETCH_ADDRESSES = 401;
	public static final int APICLIENT_OPERATION_CODE_SAVE_ADDRESS = 402;
	public static final int APICLIENT_OPERATION_CODE_SET_ADDRESS_AS_PRIMARY = 403;
	public static final int APICLIENT_OPERATION_CODE_DELETE_ADDRESS = 404;

	public static final int APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS = 601;
	public static final int APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS_EMPLOYEE = 602;

	/**
	 * The charset as a name string, for APIs that take a name; CHARSET_OBJECT_UTF8 below is built
	 * from it.
	 */
	public static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * Written as "2.0", this value has scale 1. So TWO.equals(new BigDecimal("2")) is false, and
	 * products gain a decimal place: 3.5 times TWO gives 7.00. Compare with compareTo rather than
	 * equals. The other three values have scale 0.
	 */
	public static final BigDecimal TWO = new BigDecimal("2.0");
	public static final BigDecimal SIXTY = new BigDecimal("60");
	public static final BigDecimal ONE_HUNDRED = new BigDecimal("100");
	public static final BigDecimal ONE_THOUSAND = new BigDecimal("1000");
	/**
	 * Zero-length arrays hold no elements that could be changed, so one shared instance can be
	 * handed out wherever an empty array is needed instead of allocating a new one.
	 */
	public static final Object[] EMPTY_OBJECT_ARRAY = new Object[] { };
	public static final String[] EMPTY_STRING_ARRAY = new String[] { };

	/**
	 * Resolved when the class loads. UTF-8 is a charset every Java platform must support, so
	 * forName finds it here.
	 */
	public static final Charset CHARSET_OBJECT_UTF8 = Charset.forName(CHARSET_UTF8);

	/**
	 * The injector class below is named by a string, so renaming or moving that class is not
	 * caught at compile time and only fails where the string is used.
	 */
	public static final String DFM_VIDEOCONSULTATION = "cyrenix_feature_videoconsultationmodule";
	public static final String DFM_VIDEOCONSULTATION_INJECTORCLASS = "com.cyrenix.app.ui.android.di.common.VideoConsultationModuleInjector";

	/**
	 * Private constructor prevents instantiation.
	 */
	private Constants()
	{
		// Empty constructor for this utility class
	}

}
