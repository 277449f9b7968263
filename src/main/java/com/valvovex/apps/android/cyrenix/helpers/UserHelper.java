/*
 * Static permission checks and lookups for the signed-in user, extending the common UserHelper
 * whose role tests (isPrescriber, isCustomer, getPharmacy and others) it calls unqualified. Most
 * checks walk the REST resource graph from a user or order through named property links, then
 * decide by the server-granted canGet, canPost or canPatch flags, by order status URIs, or by
 * IPerson roles that may be scoped to a medical business URI. The rest builds display names, maps
 * department lists to name arrays, names cached and exported gallery files, and tests MIME types
 * against a fixed allowlist.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.IDepartment;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class UserHelper extends com.valvovex.apps.android.cyrenix.common.helpers.UserHelper {

	/**
	 * Allowlist read only by isMIMETypeSupportedForGalleryAsset, which treats each entry as a
	 * lowercase prefix of the candidate type.
	 */
	private final static List<String> DOCUMENT_GALLERY_ALLOWED_MIME_TYPES;
	static {
		List<String> list = new ArrayList<>();
		list.add("application/pdf");
		list.add("audio/*".replace("*", ""));
		list.add("text/html");
		list.add("image/*".replace("*", ""));
		list.add("text/plain");
		list.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
		list.add("application/vnd.ms-powerpoint");
		list.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		list.add("application/vnd.ms-excel");
		list.add("video/*".replace("*", ""));
		list.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		list.add("application/msword");
		list.add("text/uri-list");
		// Wrapped as unmodifiable so no caller can widen or shrink the allowlist at runtime.
		DOCUMENT_GALLERY_ALLOWED_MIME_TYPES = Collections.unmodifiableList(list);
	}

	/**
	 * The bare full name is used when there is no business context, when the person has no
	 * business, or when their business URI equals businessUri; only a person from a different
	 * business gets the business name added through the string resource.
	 */
	public static String buildPersonName(IPerson person, Uri businessUri, Context context) {
		if (businessUri == null || person.getMedicalBusiness() == null
				|| person.getMedicalBusiness().getURI().equals(businessUri))
			return person.getOrConstructFullName();
		return context.getString(R.string.text_person_name_with_business, person.getOrConstructFullName(),
				person.getMedicalBusinessName());
	}

	public static String buildPractitionerNameWithBusiness(IPerson person, int stringResourceID, Context context) {
		return buildPractitionerNameWithBusiness(person, null, stringResourceID, context);
	}

	public static String buildPractitionerNameWithBusiness(IPerson person, String practiceName,
			int stringResourceID, Context context) {
		// An explicit practiceName overrides the person's own business name; the two-argument
		// overload passes null, so it always uses the person's business name.
		String businessName = practiceName != null ? practiceName : person.getMedicalBusinessName();
		return context.getString(stringResourceID, person.getOrConstructFullName(), businessName);
	}

	public static boolean canAddPharmacyRepresentative(Resource user) {
		Resource pharmacy = (Resource) user.getObjectForProperty("memberOf");
		if (pharmacy == null)
			return false;
		// The inverse memberOf link on the pharmacy is the pharmacy's member list; the server
		// granting POST on it is what allows adding a representative.
		Resource pharmacyRepresentative = pharmacy.getSubjectForProperty("memberOf");
		return pharmacyRepresentative != null && pharmacyRepresentative.canPost();
	}

	public static boolean canApprovePharmacyRequests(APIClient apiClient) {
		Resource user = apiClient.getAuthenticatedUser();
		// With no authenticated user there is nothing to check roles on, so the answer is false.
		if (user == null) return false;
		return isAdministrator(user);
	}

	public static boolean canBeginProcessOrder(Resource order, Resource user) {
		if (!order.canPatch()) return false;
		Resource fulfillingPharmacy = getPharmacy(user);
		// Only the pharmacy that fulfils the order may start processing it; a user with no
		// pharmacy is refused before any status check.
		if (fulfillingPharmacy == null || !fulfillingPharmacy.getURI().equals(OrderHelper.getPharmacy(order).getURI()))
			return false;
		String orderState = OrderHelper.getOrderStatusURI(order);
		// Processing may begin only from the new or received state; any other status, including
		// null, yields false.
		return "http://cyrenix.com/vocab#OrderNew".equals(orderState) || "http://cyrenix.com/vocab#OrderReceived".equals(orderState);
	}

	public static boolean canCancelOrder(Resource order, Resource user) {
		if (!order.canPatch()) return false;
		// Only the order's own customer may cancel, and only while the order is still new or
		// received.
		if (!user.getURI().equals(OrderHelper.getCustomer(order).getURI()))
			return false;
		String orderState = OrderHelper.getOrderStatusURI(order);
		return "http://cyrenix.com/vocab#OrderNew".equals(orderState) || "http://cyrenix.com/vocab#OrderReceived".equals(orderState);
	}

	public static boolean canCompleteOrder(Resource order) {
		if (!order.canPatch()) return false;
		String orderState = OrderHelper.getOrderStatusURI(order);
		// Both the full schema.org URI and the bare "OrderProcessing" token are accepted as the
		// processing state.
		return "http://schema.org/OrderProcessing".equals(orderState) || "OrderProcessing".equals(orderState);
	}

	public static boolean canCreateOrders(Resource user) {
		CollectionResource orders = (CollectionResource) user.getObjectForProperty("cyrenix", "customerForPrescription");
		return orders != null && orders.canPost();
	}

	public static boolean canEditDocumentTemplates(Resource user) {
		return isDocumentTemplateAuthor(user);
	}

	public static boolean canEditEHR(IPatientEncounter encounter, IPerson user) {
		// The encounter must allow new composition entries before any role is considered.
		if (!encounter.isCanCreateEHRCompositionEntries()) return false;
		// A Prescriber role at any business is enough, without checking it against the encounter's
		// business.
		if (user.hasRole(IPerson.Role.Prescriber)) return true;
		// An encounter with no business URI is editable by any user; otherwise assistant, invoice
		// manager or EHR author roles count only when held for that business.
		return encounter.getMedicalBusinessUri() == null ||
				user.hasRole(encounter.getMedicalBusinessUri(), IPerson.Role.PrescriberAssistant) ||
				user.hasRole(encounter.getMedicalBusinessUri(), IPerson.Role.PatientInvoiceManager) ||
				user.hasRole(encounter.getMedicalBusinessUri(), IPerson.Role.PatientEHRAuthor);
	}

	public static boolean canEditEHRMetadata(Resource user) {
		return isEHRMetadataManager(user);
	}

	public static boolean canEditEncounterPresets(IPerson user) {
		// Roles are checked within the user's own business; a user without one can never edit
		// presets.
		return user.getMedicalBusiness() != null && user.hasAnyRole(user.getMedicalBusiness().getURI(),
				IPerson.Role.EHRMetadataManager, IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant);
	}

	public static boolean canFillPrescriptions(Resource user) {
		return isPharmacyRepresentative(user);
	}

	public static boolean canReceiveNotifications(Resource user) {
		// Notifications are read through the inverse audience link, so the user must be allowed to
		// GET that collection.
		CollectionResource cr = (CollectionResource) user.getSubjectForProperty("audience");
		return cr != null && cr.canGet();
	}

	public static boolean canRegisterMedicalBusinesses(Resource user) {
		CollectionResource businesses = (CollectionResource) user.getObjectForProperty(
				"cyrenix", "appObjectMedicalBusiness");
		return businesses != null && businesses.canPost();
	}

	public static boolean canRegisterMedicalBusinessesEmployees(Resource user) {
		Resource worksFor = (Resource) user.getObjectForProperty("worksFor");
		if (worksFor == null) return false;
		// The employee collection of the user's employer must accept POST; a user with no employer
		// is refused.
		Resource employee = (Resource) worksFor.getObjectForProperty("employee");
		return employee != null && employee.canPost();
	}

	public static boolean canRegisterPharmacies(Resource user) {
		CollectionResource pharmacies = (CollectionResource) user.getObjectForProperty("cyrenix", "pharmacy");
		return pharmacies != null && pharmacies.canPost();
	}

	public static boolean canRejectOrder(Resource order, Resource user) {
		if (!order.canPatch()) return false;
		// Same rule as canBeginProcessOrder: matching pharmacy plus a new or received status.
		String orderState = OrderHelper.getOrderStatusURI(order);
		Resource fulfillingPharmacy = getPharmacy(user);
		if (fulfillingPharmacy == null || !fulfillingPharmacy.getURI().equals(OrderHelper.getPharmacy(order).getURI()))
			return false;
		return "http://cyrenix.com/vocab#OrderNew".equals(orderState) || "http://cyrenix.com/vocab#OrderReceived".equals(orderState);
	}

	public static boolean canViewOrder(Resource order) {
		// True exactly when the server allows reading the order.
		if (!order.canGet()) return false;
		return true;
	}

	public static boolean canViewOrders(Resource user) {
		CollectionResource collectionResource = getOrdersCollectionForUser(user);
		return collectionResource != null && collectionResource.canGet();
	}

	public static boolean canViewBusinessReports(Resource user) {
		return isPrescriber(user) || isBusinessReportConsumer(user);
	}

	public static boolean canViewPrescriptions(Resource user) {
		// Prescriber assistants are excluded even if their prescription collection is readable.
		if (isPrescriberAssistant(user)) return false;
		CollectionResource collectionResource = getPrescriptionCollection(user, null);
		return collectionResource != null && collectionResource.canGet();
	}

	public static boolean canViewPrescriptionTemplates(Resource user) {
		return isPrescriberOrPrescriberAssistant(user);
	}

	public static boolean canWorkOffline(Resource user) {
		return isPrescriber(user);
	}

	public static File getCachedGalleryAssetDocumentFile(Uri documentURI, Context context) {
		// Base64-encoding the whole URI gives a file name that is the same for each call with the
		// same URI, so a cached document is found again under the "gallery" cache directory.
		return new File(Utils.getCacheDir("gallery", context), Utils.base64Encode(documentURI.toString()));
	}

	public static CollectionResource getCustomerSupportRequestCollection(Resource user) {
		// Non-employees get null; callers must handle that before using the collection.
		if (isMedicalBusinessEmployee(user) == false) return null;
		return (CollectionResource) ((Resource) getMedicalBusiness(user)).getObjectForProperty(
				"cyrenix", "customerSupportRequest");
	}

	public static Single<String[]> getDepartmentDisplayStrings(Single<MedicalBusinessConfigurationAsset> singleDepartments) {
		return singleDepartments.map(medicalBusinessConfigurationAsset -> {
			if (Utils.isEmptyList(medicalBusinessConfigurationAsset.departments)) {
				// A list that Utils.isEmptyList reports as empty yields the shared empty array
				// instead of a new one.
				return Constants.EMPTY_STRING_ARRAY;
			}
			String[] values = new String[medicalBusinessConfigurationAsset.departments.size()];
			int i = 0;
			for (IDepartment department : medicalBusinessConfigurationAsset.departments) {
				// Names keep the order of the configuration's department list, so index i of the
				// result matches department i.
				values[i++] = department.getName();
			}
			return values;
		});
	}

	/**
	 * Returns a {@link Set} of {@link IEHRCompositionEntry.Category} that this person has roles to access. If the
	 * function returns null, this means the person has access to all categories. If the function returns an empty
	 * set, the person has not been assigned to <em>any</em> EHR roles.
	 */
	public static Set<IEHRCompositionEntry.Category> getEntitledEHREntryCategoriesIfNotAll(IPerson person, boolean selfEntry) {
		// Author-level roles win over everything else, so a person who is both Prescriber and
		// invoice manager gets null, meaning all categories.
		if (person.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEHRAuthor)) {
			return null;
		}
		// The EHR consumer role grants all categories only for the person's own entries; for other
		// entries it falls through to the invoice manager check.
		if (selfEntry && person.hasRole(IPerson.Role.PatientEHRConsumer)) {
			return null;
		}
		else if (person.hasRole(IPerson.Role.PatientInvoiceManager)) {
			// Invoice managers are limited to administrative events.
			return Collections.singleton(IEHRCompositionEntry.Category.AdministrativeEvent);
		}
		return Collections.emptySet();
	}

	/**
	 * Returns a {@link Set} of {@link IEHRCompositionEntry.Category} that this person has roles to access. If the
	 * function returns null, this means the person has access to all categories. If the function returns an empty
	 * set, the person has not been assigned to <em>any</em> EHR roles.
	 */
	public static Set<IEHRCompositionEntry.Category> getEntitledEHREntryCategoriesIfNotAll(Uri workspaceURI, IPerson person, boolean selfEntry) {
		// Same precedence as the overload above, but every role must be held for workspaceURI.
		if (person.hasAnyRole(workspaceURI, IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEHRAuthor)) {
			return null;
		}
		if (selfEntry && person.hasRole(workspaceURI, IPerson.Role.PatientEHRConsumer)) {
			return null;
		}
		else if (person.hasRole(workspaceURI, IPerson.Role.PatientInvoiceManager)) {
			return Collections.singleton(IEHRCompositionEntry.Category.AdministrativeEvent);
		}
		return Collections.emptySet();
	}

	public static CollectionResource getGalleryAssetCollection(Resource user) {
		if (isMedicalBusinessEmployee(user) == false) return null;
		return (CollectionResource) ((Resource) getMedicalBusiness(user)).getObjectForProperty(
				"cyrenix", "documentGalleryAsset");
	}

	public static File getGalleryAssetFilePath(File parentDirectory, IGalleryAsset galleryAsset,
			boolean ensureNameWillBeUnique) {
		// Every character other than ASCII letters, digits, underscore and dot becomes an
		// underscore, e.g. "Scan 1" becomes "Scan_1".
		String localFileName = galleryAsset.getName().replaceAll("[^A-Za-z0-9_.]", "_");
		File file;
		// Ensure the asset has an extension
		if (Utils.getFileExtensionFromFileName(localFileName) == null) {
			// The extension comes from the asset's media type, or "pdf" when none is known, so
			// "Scan_1" with an unknown type becomes "Scan_1.pdf".
			String ext = Utils.defaultValue(Utils.getFileExtension(galleryAsset.getMediaType()), "pdf");
			file = new File(parentDirectory, localFileName + '.' + ext);
		}
		else {
			file = new File(parentDirectory, localFileName);
		}
		// If want unique name, check if the directory already has the same name and add a suffix to the end
		if (ensureNameWillBeUnique) {
			int errIndex = 1;
			// Tries suffixes 1, 2, 3 and so on until a name is free: if "Scan_1.pdf" exists the
			// next candidate is "Scan_1 (1).pdf". The suffix follows the whole sanitized name and
			// always uses the media-type extension.
			while (file.exists()) {
				String ext = Utils.defaultValue(Utils.getFileExtension(galleryAsset.getMediaType()), "pdf");
				file = new File(parentDirectory, localFileName + " (" + errIndex + ')' + '.' + ext);
				errIndex++;
			}
		}
		return file;
	}

	public static CollectionResource getOrdersCollectionForUser(Resource user) {
		// Tries each link in turn and keeps the first that resolves: orders the user placed,
		// orders the user sells, orders sold by the user's pharmacy, then orders the user
		// services.
		CollectionResource collectionResource = (CollectionResource) user.getObjectForProperty(
				"cyrenix", "customerForOrder");
		// Return any orders we have started
		if (collectionResource == null) {
			collectionResource = (CollectionResource) user.getSubjectForProperty(
					"seller");
		}
		// Return any orders a pharmacy has taken
		if (collectionResource == null) {
			Resource pharmacy = (Resource) user.getObjectForProperty("memberOf");
			if (pharmacy != null) {
				collectionResource = (CollectionResource) pharmacy.getSubjectForProperty("seller");
			}
		}
		// Return any orders we might be servicing
		if (collectionResource == null) {
			collectionResource = (CollectionResource) user.getSubjectForProperty(
					"cyrenix", "serviceRepresentative");
		}
		return collectionResource;
	}

	public static CollectionResource getPrescriptionCollection(Resource user, Uri workspaceURI) {
		CollectionResource collectionResource = null;
		// Roles are tested in order (customer, pharmacy representative, prescriber or assistant),
		// so a user with several roles gets the first matching collection; with none the result is
		// null.
		if (isCustomer(user)) {
			collectionResource = (CollectionResource) user.getObjectForProperty(
					"cyrenix", "customerForPrescription");
		}
		else if (isPharmacyRepresentative(user)) {
			Resource pharmacy = getPharmacy(user);
			collectionResource = (CollectionResource) pharmacy.getSubjectForProperty("cyrenix", "fulfilledBy");
		}
		else if (isPrescriberOrPrescriberAssistant(user)) {
			Resource business = null;
			// A workspace URI picks one of the user's businesses; when it is absent or does not
			// resolve, the user's own business is used instead.
			if (workspaceURI != null)
				business = getMedicalBusinessResourceWithUri(user, workspaceURI);
			// Fall back to the user's own medical business
			if (business == null)
				business = (Resource) getMedicalBusiness(user);
			if (business == null)
				return null;
			collectionResource = (CollectionResource) business.getObjectForProperty(
					"cyrenix", "medicalBusinessPrescription");
		}
		return collectionResource;
	}

	public static boolean hasOpenOrder(CollectionResource collectionResource) {
		// Scans every entity and stops at the first open one; an empty collection gives false.
		for (Entity entity : collectionResource) {
			String orderStatusURI = OrderHelper.getOrderStatusURI((Resource) entity);
			// Only the full schema.org processing URI counts as open here, not the bare
			// "OrderProcessing" token.
			if ("http://cyrenix.com/vocab#OrderNew".equals(orderStatusURI) ||
					"http://cyrenix.com/vocab#OrderReceived".equals(orderStatusURI) ||
					"http://schema.org/OrderProcessing".equals(orderStatusURI)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasPatients(Resource user) {
		// Patients are only reachable through a prescriber's or assistant's business prescription
		// collection, which must also be readable.
		if (isPrescriberOrPrescriberAssistant(user) == false) return false;
		CollectionResource collectionResource = getPrescriptionCollection(user, null);
		return collectionResource != null && collectionResource.canGet();
	}

	public static boolean isMIMETypeSupportedForGalleryAsset(String mimeType) {
		if (mimeType == null)
			return false;
		for (String match : DOCUMENT_GALLERY_ALLOWED_MIME_TYPES) {
			// The input is lowercased before matching, so "IMAGE/PNG" becomes "image/png" and
			// matches the "image/" prefix; parameters after the type, such as a charset, do not
			// stop a match.
			if (mimeType.toLowerCase().startsWith(match))
				return true;
		}
		return false;
	}

	/**
	 * Protected so that no instances are created here while subclasses can still extend the
	 * helper.
	 */
	protected UserHelper() {}

	/**
	 * Returns false for every order.
	 */
	public static boolean canCreateAdditionalOrder(Resource order) {
		return false;
	}
}
