/*
 * Reads prescription, line, drug, patient and prescriber values out of linked REST entity graphs,
 * turning their text into Date, BigDecimal, Integer, Boolean, Uri and UnitCode values. It also
 * turns vocabulary terms into localized strings by building Android resource names at runtime.
 * Prescriber, patient and pharmacy lookups walk the prescription's cyrenix prescriber,
 * prescribedFor and fulfilledBy objects and pass the results to UserHelper and
 * PatientAccountHelper. The status predicates read the cyrenix fillStatus value that updateStatus
 * writes. A separate group works on the IPrescription and IPrescriptionLine model interfaces to
 * test equality, completeness and line acceptance. No state is kept, and every method is static.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.PrescriptionFavorite;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedDosageRegimen;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.javatuples.Pair;

/**
 * Static accessors that read prescription and line fields from REST entities by property name,
 * mostly in the cyrenix namespace. They also map vocabulary terms to app resources. A missing
 * intermediate object yields null rather than an exception.
 */
public class PrescriptionHelper {
	
	/**
	 * The protected constructor blocks direct instantiation from other packages but still allows
	 * subclasses; nothing here needs an instance.
	 */
	protected PrescriptionHelper() {
	}
	
	/**
	 * Compares five scalar fields with Utils.areObjectsEqual, then compares the lines pairwise by
	 * index through PrescriptionLineHelper.areLinesEqual, returning false at the first difference.
	 * Because lines are matched by position, the same lines in a different order compare unequal.
	 * Neither prescription may be null, and both getLines results must be non-null lists.
	 */
	public static boolean arePrescriptionsEqual(IPrescription prescriptionA, IPrescription prescriptionB) {
		if (!Utils.areObjectsEqual(prescriptionA.getDateWritten(), prescriptionB.getDateWritten())) {
			return false;			
		}
		if (!Utils.areObjectsEqual(prescriptionA.getStatus(), prescriptionB.getStatus())) {
			return false;			
		}
		if (!Utils.areObjectsEqual(prescriptionA.getPrescribedForURI(), prescriptionB.getPrescribedForURI())) {
			return false;			
		}
		if (!Utils.areObjectsEqual(prescriptionA.getPrescriberURI(), prescriptionB.getPrescriberURI())) {
			return false;			
		}
		if (!Utils.areObjectsEqual(prescriptionA.getFulfilledByURI(), prescriptionB.getFulfilledByURI())) {
			return false;			
		}
		List<? extends IPrescriptionLine> linesA = prescriptionA.getLines();
		List<? extends IPrescriptionLine> linesB = prescriptionB.getLines();
		// The size check must come before the loop, because the loop indexes linesB with indices
		// taken from linesA.
		if (linesA.size() != linesB.size()) {
			return false;
		}
		if (linesA.size() != 0) {
			for (int ii = 0; ii < linesA.size(); ii++) {
				if (!PrescriptionLineHelper.areLinesEqual(linesA.get(ii), linesB.get(ii))) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Wraps each cyrenix additionalRegimen object in an EntityBackedDosageRegimen, keeping source
	 * order. A null entity and a missing or empty property both yield null, never an empty list.
	 */
	public static List<EntityBackedDosageRegimen> getAdditionalRegimens(Entity lineEntity) {
		if (lineEntity == null) {
			return null;
		}
		List<Entity> removedRegimenEntities = lineEntity.getObjectsForProperty("cyrenix", "additionalRegimen");
		if (Utils.isEmptyList(removedRegimenEntities)) {
			return null;
		}
		List<EntityBackedDosageRegimen> regimens = new ArrayList<EntityBackedDosageRegimen>(removedRegimenEntities.size());
		for (Entity removedRegimenEntity : removedRegimenEntities) {
			regimens.add(new EntityBackedDosageRegimen(removedRegimenEntity));
		}
		return regimens;
	}
	
	/**
	 * Unlike the regimen readers, this one does not guard against a null lineEntity. Zero or one
	 * sigInstructions objects yield null. With n objects the result holds n - 1 entries; for
	 * example, three objects give a two-item list built from the second and third.
	 */
	public static List<IDosageRegimen.AdditionalAuxInfo.Default> getAdditionalSignaturaInstructions(Entity lineEntity) {
		List<Entity> removedEntities = lineEntity.getObjectsForProperty("cyrenix", "sigInstructions");
		if (Utils.isEmptyList(removedEntities)) {
			return null;
		}
		else if (removedEntities.size() == 1) {
			return null;
		}
		List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfos = new ArrayList<>(removedEntities.size() - 1);
		// ii only marks the first iteration; its value after that is never read.
		int ii = -1;
		for (Entity removedEntity : removedEntities) {
			// The first entry is skipped; only the following ones are returned.
			if (ii == -1) {
				ii++;
				continue;
			}
			ii++;
			IDosageRegimen.AdditionalAuxInfo.Default auxInfo = new IDosageRegimen.AdditionalAuxInfo.Default();
			// The @id becomes the standard Uri only when present, while the description is copied
			// as found and may be null.
			String entityIdText = removedEntity.getDataForProperty("@id");
			if (entityIdText != null) {
				auxInfo.setAuxInfoStandardUri(Uri.parse(entityIdText));
			}
			auxInfo.setAuxInfo(removedEntity.getDataForProperty("description"));
			additionalAuxInfos.add(auxInfo);
		}
		return additionalAuxInfos;
	}
	
	/**
	 * Same rules as getAdditionalRegimens, applied to the cyrenix additionalSubregimen objects.
	 */
	public static List<EntityBackedDosageRegimen> getAdditionalSubregimens(Entity lineEntity) {
		if (lineEntity == null) {
			return null;
		}
		List<Entity> removedSubregimenEntities = lineEntity.getObjectsForProperty("cyrenix", "additionalSubregimen");
		if (Utils.isEmptyList(removedSubregimenEntities)) {
			return null;
		}
		List<EntityBackedDosageRegimen> subregimens = new ArrayList<EntityBackedDosageRegimen>(removedSubregimenEntities.size());
		for (Entity removedSubregimenEntity : removedSubregimenEntities) {
			subregimens.add(new EntityBackedDosageRegimen(removedSubregimenEntity));
		}
		return subregimens;
	}
	
	/**
	 * The text is parsed as a BigDecimal and truncated to long milliseconds for Date(long). For
	 * example, "1500.9" gives 1500 ms after the epoch. Text that is not numeric throws
	 * NumberFormatException from the BigDecimal constructor.
	 */
	public static Date getDateCreated(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		String text = prescriptionEntity.getDataForProperty("dateCreated");
		return text != null ? new Date(new BigDecimal(text).longValue()) : null; 
	}
	
	public static Date getDateWritten(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		// dateCreated is read without a namespace, but dateWritten is read from the cyrenix
		// namespace.
		String text = prescriptionEntity.getDataForProperty("cyrenix", "dateWritten");
		return text != null ? new Date(new BigDecimal(text).longValue()) : null; 
	}
	
	/**
	 * Tri-state result: null when the property is absent, otherwise Boolean.valueOf, which gives
	 * true only for "true" in any letter case, so "yes" reads as false.
	 */
	public static Boolean getDispenseAsWritten(Entity lineEntity) {
		String text = lineEntity.getDataForProperty("cyrenix", "dispenseAsWritten");
		return text != null ? Boolean.valueOf(text) : null;
	}
	
	/**
	 * Follows doseSchedule (read with no namespace) to cyrenix dose, then reads its description.
	 * The first missing link returns null.
	 */
	public static String getDosage(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity doseEntity = doseScheduleEntity.getObjectForProperty("cyrenix", "dose");
		if (doseEntity == null) {
			return null;
		}
		return doseEntity.getDataForProperty("description");
	}
	
	/**
	 * Follows the same doseSchedule → dose path as getDosage, then reads the description of the
	 * doseUnit object.
	 */
	public static String getDosageUnit(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity doseEntity = doseScheduleEntity.getObjectForProperty("cyrenix", "dose");
		if (doseEntity == null) {
			return null;
		}
		Entity doseUnitEntity = doseEntity.getObjectForProperty("doseUnit");
		if (doseUnitEntity == null) {
			return null;
		}
		return doseUnitEntity.getDataForProperty("description");
	}
	
	public static UnitCode getDosageUnitCode(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity doseEntity = doseScheduleEntity.getObjectForProperty("cyrenix", "dose");
		if (doseEntity == null) {
			return null;
		}
		Entity strengthUnitEntity = doseEntity.getObjectForProperty("doseUnit");
		if (strengthUnitEntity == null) {
			return null;
		}
		String unitCodeTerm = URIs.extractUNECEUOMTerm(strengthUnitEntity.getDataForProperty("@id"));
		if (unitCodeTerm == null) {
			return null;
		}
		return UnitCode.valueOf(unitCodeTerm);
	}
	
	/**
	 * The doseValue text is kept exact as a BigDecimal, with no rounding.
	 */
	public static BigDecimal getDosageValue(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity doseEntity = doseScheduleEntity.getObjectForProperty("cyrenix", "dose");
		if (doseEntity == null) {
			return null;
		}
		String text = doseEntity.getDataForProperty("doseValue");
		if (text == null) {
			return null;
		}
		return new BigDecimal(text);
	}
	
	/**
	 * The dose form sits directly on the line under dosageForm, not under doseSchedule.
	 */
	public static String getDoseForm(Entity lineEntity) {
		Entity doseFormEntity = lineEntity.getObjectForProperty("dosageForm");
		if (doseFormEntity == null) {
			return null;
		}
		return doseFormEntity.getDataForProperty("description");
	}
	
	public static String getDoseFormQualifier(Entity lineEntity) {
		Entity doseFormEntity = lineEntity.getObjectForProperty("dosageForm");
		if (doseFormEntity == null) {
			return null;
		}
		return doseFormEntity.getDataForProperty("cyrenix", "qualifier");
	}
	
	public static String getDoseFormStandard(Entity lineEntity) {
		Entity doseFormEntity = lineEntity.getObjectForProperty("dosageForm");
		if (doseFormEntity == null) {
			return null;
		}
		return URIs.extractDoseFormVocabularyTerm(doseFormEntity.getDataForProperty("@id"));
	}
	
	public static IDosageRegimen.Dose[] getDoses(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity frequencyEntity = doseScheduleEntity.getObjectForProperty("frequency");
		if (frequencyEntity == null) {
			return null;
		}
		List<Entity> doseEntities = frequencyEntity.getObjectsForProperty("cyrenix", "doseInstruction");
		if (Utils.isEmptyList(doseEntities)) {
			return null;
		}
		IDosageRegimen.Dose[] doses = new IDosageRegimen.Dose[doseEntities.size()];
		int ii = 0;
		for (Entity doseEntity : doseEntities) {
			String entityIdText = doseEntity.getDataForProperty("@id");
			Uri entityIdURI = entityIdText != null ? Uri.parse(entityIdText) : null;
			String descriptionText = doseEntity.getDataForProperty("description");
			if (entityIdURI == null && descriptionText == null) {
				doses[ii++] = null;
			}
			else {
				// The instructions text and standard Uri are each set only from what is present,
				// so either may be null but not both.
				doses[ii++] = new IDosageRegimen.Dose.Default()
					.setInstructions(doseEntity.getDataForProperty("description"))
					.setInstructionsStandardUri(entityIdText != null ? Uri.parse(entityIdText) : null);
			}
		}
		return doses;
	}
	
	/**
	 * Both drug-name readers follow the line's drug object. This one returns the
	 * nonProprietaryName, and getDrugName below returns the name.
	 */
	public static String getDrugGenericName(Entity prescriptionEntity) {
		Entity drugEntity = prescriptionEntity.getObjectForProperty("drug");
		if (drugEntity == null) {
    		return null;
    	}
    	return drugEntity.getDataForProperty("nonProprietaryName");
	}
	
	public static String getDrugName(Entity prescriptionEntity) {
		Entity drugEntity = prescriptionEntity.getObjectForProperty("drug");
		if (drugEntity == null) {
    		return null;
    	}
    	return drugEntity.getDataForProperty("name");
	}
	
	/**
	 * Duration values live under doseSchedule → cyrenix duration, and the description is the
	 * free-text form.
	 */
	public static String getDuration(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity durationEntity = doseScheduleEntity.getObjectForProperty("cyrenix", "duration");
		if (durationEntity == null) {
			return null;
		}
		return durationEntity.getDataForProperty("description");
	}
	
	/**
	 * The duration unit object is named unitCode, not doseUnit as on the dose.
	 */
	public static String getDurationUnit(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity durationEntity = doseScheduleEntity.getObjectForProperty("cyrenix", "duration");
		if (durationEntity == null) {
			return null;
		}
		Entity unitCodeEntity = durationEntity.getObjectForProperty("unitCode");
		if (unitCodeEntity == null) {
			return null;
		}
		return unitCodeEntity.getDataForProperty("description");
	}
	
	public static UnitCode getDurationUnitCode(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity durationEntity = doseScheduleEntity.getObjectForProperty("cyrenix", "duration");
		if (durationEntity == null) {
			return null;
		}
		Entity unitCodeEntity = durationEntity.getObjectForProperty("unitCode");
		if (unitCodeEntity == null) {
			return null;
		}
		String urlCodeTerm = URIs.extractUNECEUOMTerm(unitCodeEntity.getDataForProperty("@id"));
		if (urlCodeTerm == null) {
			return null;
		}
		return UnitCode.valueOf(urlCodeTerm);
	}
	
	/**
	 * The duration amount is read from "value", unlike the dose, which uses "doseValue".
	 */
	public static BigDecimal getDurationValue(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity durationEntity = doseScheduleEntity.getObjectForProperty("cyrenix", "duration");
		if (durationEntity == null) {
			return null;
		}
		String text = durationEntity.getDataForProperty("value");
		if (text == null) {
			return null;
		}
		return new BigDecimal(text);
	}
	
	/**
	 * Frequency sits under doseSchedule without a namespace. getDoses also walks this frequency
	 * object.
	 */
	public static String getFrequency(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity frequencyEntity = doseScheduleEntity.getObjectForProperty("frequency");
		if (frequencyEntity == null) {
			return null;
		}
		return frequencyEntity.getDataForProperty("description");
	}
	
	public static String getFrequencyStandard(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("doseSchedule");
		if (doseScheduleEntity == null) {
			return null;
		}
		Entity frequencyEntity = doseScheduleEntity.getObjectForProperty("frequency");
		if (frequencyEntity == null) {
			return null;
		}
		return URIs.extractFrequencyTerm(frequencyEntity.getDataForProperty("@id"));
	}
	
	/**
	 * Reads the same cyrenix fulfilledBy property as getPharmacy. The caller picks the type T, and
	 * it is not checked here.
	 */
	public static <T extends Entity> T getFulfilledBy(Entity availableLineEntity) {
		return availableLineEntity.<T>getObjectForProperty("cyrenix", "fulfilledBy");
	}
	
	/**
	 * Converts the fulfiller's java.net URI to an Android Uri through its string form. A missing
	 * fulfiller yields null.
	 */
	public static Uri getFulfilledByUri(Entity availableLineEntity) {
		Resource resource = availableLineEntity.getObjectForProperty("cyrenix", "fulfilledBy");
		if (resource == null) {
			return null;
		}
		return Uri.parse(resource.getURI().toString());
	}

	public static String getInscription(Entity availableLineEntity) {
		return availableLineEntity.getDataForProperty("cyrenix", "inscription");
	}
	
	/**
	 * position is parsed as a BigDecimal and truncated with intValue, so "2.7" becomes 2. An
	 * absent value gives null.
	 */
	public static Integer getLineNo(Entity lineEntity) {
		String text = lineEntity.getDataForProperty("position");
		return text != null ? new BigDecimal(text).intValue() : null;
	}
	
	/**
	 * Only entities that are Resources have an addressable URI; any other entity yields null.
	 */
	public static Uri getLineUri(Entity lineEntity) {
		if (lineEntity instanceof Resource) {
			return Uri.parse(((Resource) lineEntity).getURI().toString());
		}
		else {
			return null;
		}
	}
	
	/**
	 * The element type T is taken on trust from the caller. hasLines relies on the null returned
	 * for a null prescription.
	 */
	public static <T extends Entity> List<T> getLines(Entity prescription) {
		if (prescription == null) {
			return null;
		}
		return prescription.<T>getObjectsForProperty("cyrenix", "line");
	}
	
	/**
	 * Finds the medical business through the prescriber, so a missing prescriber passes null on to
	 * UserHelper.getMedicalBusiness.
	 */
	public static <T extends Entity> T getMedicalBusiness(Entity prescriptionEntity) {
		Entity physicianEntity = getPrescriber(prescriptionEntity);
		return UserHelper.<T>getMedicalBusiness(physicianEntity);
	}

	public static String getMedicalBusinessName(Entity prescriptionEntity) {
		// Returns null early when no business is found, so UserHelper.getName never receives null
		// from here.
		Entity medicalBusinessEntity = getMedicalBusiness(prescriptionEntity);
		if (medicalBusinessEntity == null) {
			return null;
		}
		return UserHelper.getName(medicalBusinessEntity);
	}
	
	/**
	 * Names the Prescriptions subdirectory; Utils.getCacheDir decides where it lives.
	 */
	public static File getPrescriptionsCacheDir(Context context) {
		return Utils.getCacheDir("Prescriptions", context);
	}

	public static <T extends Entity> List<T> getNotes(Entity lineEntity) {
		if (lineEntity == null) {
			return null;
		}
		return lineEntity.<T>getObjectsForProperty("comment");
	}

	public static String getNoteText(Entity noteEntity) {
		if (noteEntity == null) {
			return null;
		}
		return noteEntity.getDataForProperty("text");
	}

	/**
	 * Always returns a list, empty instead of null when there are no notes. Notes whose text is
	 * absent add null entries, so the size matches the note count.
	 */
	public static List<String> getNoteStrings(Entity lineEntity) {
		List<Entity> noteEntities = getNotes(lineEntity);
		List<String> noteStrings;
		if (noteEntities == null || noteEntities.isEmpty()) {
			return Collections.emptyList();
		}
		else {
			noteStrings = new ArrayList<String>(noteEntities.size());
			for (Entity noteEntity : noteEntities) {
				noteStrings.add(getNoteText(noteEntity));
			}
		}
		return noteStrings;
	}

	/**
	 * The patient is reached through the prescribedFor patient account, not directly from the
	 * prescription.
	 */
	public static <T extends Entity> T getPatient(Entity prescriptionEntity) {
		Entity patientAccountEntity = getPrescribedFor(prescriptionEntity);
		return PatientAccountHelper.<T>getPatient(patientAccountEntity);
	}

	/**
	 * Prefers a stored free-text address description. Only when it is absent does it build a
	 * string from the address parts, in single-line or multiline form.
	 */
	public static String getPatientAddress(Entity prescription, boolean multiline, Context context) {
   		Entity patient = getPatient(prescription);
   		if (patient == null) {
   			return null;
   		}
   		Entity address = patient.getObjectForProperty("address");
		if (address == null) {
			return null;
		}
		String description = address.getDataForProperty("description");
		return description != null ? description : UserHelper.makeAddressString(address, multiline, context);
	}

	/**
	 * Each of the patient detail readers below passes the patient as found, possibly null,
	 * straight to the matching UserHelper method.
	 */
	public static Date getPatientBirthdate(Entity prescriptionEntity) {
		Entity patient = getPatient(prescriptionEntity);
		return UserHelper.getBirthdate(patient);
	}

	public static String getPatientGender(Entity prescriptionEntity) {
		Entity patient = getPatient(prescriptionEntity);
		return UserHelper.getGender(patient);
	}

	public static BigDecimal getPatientHeight(Entity prescriptionEntity) {
		Entity patient = getPatient(prescriptionEntity);
		return UserHelper.getHeight(patient);
	}

	public static UnitCode getPatientHeightUnitCode(Entity prescriptionEntity) {
		Entity patient = getPatient(prescriptionEntity);
		return UserHelper.getHeightUnitCode(patient);
	}

	public static BigDecimal getPatientWeight(Entity prescriptionEntity) {
		Entity patient = getPatient(prescriptionEntity);
		return UserHelper.getWeight(patient);
	}

	public static UnitCode getPatientWeightUnitCode(Entity prescriptionEntity) {
		Entity patient = getPatient(prescriptionEntity);
		return UserHelper.getWeightUnitCode(patient);
	}

	/**
	 * The name and record number come from the patient account through PatientAccountHelper, not
	 * from the patient entity.
	 */
	public static String getPatientName(Entity prescriptionEntity) {
		Entity patientAccountEntity = getPrescribedFor(prescriptionEntity);
		return PatientAccountHelper.getPatientName(patientAccountEntity);
	}
	
	public static String getPatientRecordNumber(Entity prescriptionEntity) {
		Entity patientAccountEntity = getPrescribedFor(prescriptionEntity);
		return PatientAccountHelper.getPatientRecordNumber(patientAccountEntity);
	}
	
	/**
	 * A patient that is not a Resource has no URI and yields null.
	 */
	public static Uri getPatientURI(Entity prescriptionEntity) {
		Entity patient = getPatient(prescriptionEntity);
		return patient != null && patient instanceof Resource ? Utils.uriFromURI(((Resource) patient).getURI()) : null;
	}
	
	/**
	 * Reads the same cyrenix fulfilledBy property that getFulfilledBy reads.
	 */
	public static <T extends Entity> T getPharmacy(Entity prescription) {
		return prescription.<T>getObjectForProperty("cyrenix", "fulfilledBy");
	}
	
	public static Uri getPharmacyURI(Entity prescription) {
		Entity pharmacy = getPharmacy(prescription);
		return pharmacy != null && pharmacy instanceof Resource ? Utils.uriFromURI(((Resource) pharmacy).getURI()) : null;
	}
	
	/**
	 * Reads the prescriber directly, with no null guard on prescriptionEntity. A stored name is
	 * preferred, with a full name built by UserHelper as the fallback.
	 */
	public static String getPhysicianName(Entity prescriptionEntity) {
		Entity physicianEntity = prescriptionEntity.getObjectForProperty("cyrenix", "prescriber");
		if (physicianEntity == null) {
			return null;
		}
		String name = physicianEntity.getDataForProperty("name");
		return name != null ? name : UserHelper.makeFullnameString(physicianEntity);
	}
	
	/**
	 * Walks prescriber → worksFor → address. The stored description wins; otherwise UserHelper
	 * formats the parts. The first missing link returns null.
	 */
	public static String getPhysicianAddress(Entity prescriptionEntity, boolean multiline, Context context) {
		Entity physicianEntity = prescriptionEntity.getObjectForProperty("cyrenix", "prescriber");
		if (physicianEntity == null) {
			return null;
		}
		Entity worksForEntity = physicianEntity.getObjectForProperty("worksFor");
		if (worksForEntity == null) {
			return null;
		}
		Entity physicianAddressEntity = worksForEntity.getObjectForProperty("address");
		if (physicianAddressEntity == null) {
			return null;
		}
		String description = physicianAddressEntity.getDataForProperty("description");
		return description != null ? description : UserHelper.makeAddressString(physicianAddressEntity, multiline, context);
	}

	/**
	 * getPrescriber already handles null, so this guard only skips the UserHelper call.
	 */
	public static String getPhysicianEmailAddress(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		Entity physicianEntity = getPrescriber(prescriptionEntity);
		return UserHelper.getEmailAddress(physicianEntity);
	}
	
	/**
	 * Has no null guard, so prescriptionEntity must be non-null here, and a missing prescriber is
	 * passed on as null.
	 */
	public static String getPhysicianLicenseNo(Entity prescriptionEntity) {
		return UserHelper.getPhysicianLicenseNo(prescriptionEntity.getObjectForProperty("cyrenix", "prescriber"));
	}

	public static PhoneNumber getPhysicianPhone(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		Entity physicianEntity = getPrescriber(prescriptionEntity);
		PhoneNumber physicianPhone = UserHelper.getPhysicianPhone(physicianEntity);
		return physicianPhone;
	}
	
	/**
	 * Returns the URI of whatever entity is passed in, so the parameter name does not limit what
	 * it accepts.
	 */
	public static Uri getPrescriptionURI(Entity availableLineEntity) {
		if (availableLineEntity != null && availableLineEntity instanceof Resource) {
			return Utils.uriFromURI(((Resource) availableLineEntity).getURI());
		}
		return null;
	}
	
	public static <T extends Entity> T getPrescriber(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		return prescriptionEntity.<T>getObjectForProperty("cyrenix", "prescriber");		
	}
	
	public static Uri getPrescriberURI(Entity prescriptionEntity) {
		Entity prescriberEntity = getPrescriber(prescriptionEntity);
		return prescriberEntity != null && prescriberEntity instanceof Resource ? Utils.uriFromURI(((Resource) prescriberEntity).getURI()) : null;
	}
	
	/**
	 * The prescribedFor object is the patient account. getPatient goes one step further, to the
	 * patient itself.
	 */
	public static <T extends Entity> T getPrescribedFor(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		return prescriptionEntity.<T>getObjectForProperty("cyrenix", "prescribedFor");
	}

	public static Uri getPrescribedForURI(Entity prescription) {
		if (prescription == null) {
			return null;
		}
		Entity patientAccountEntity = getPrescribedFor(prescription);
		return patientAccountEntity != null && patientAccountEntity instanceof Resource ? Utils.uriFromURI(((Resource) patientAccountEntity).getURI()) : null;
	}
	
	/**
	 * Holds the raw fillStatus string, either prefixed or full URI form. Each status predicate
	 * below matches both forms.
	 */
	public static String getPrescriptionStatusURI(Entity lineEntity) {
		if (lineEntity == null) {
			return null;
		}
		return lineEntity.getDataForProperty("cyrenix", "fillStatus");
	}
	
	public static String getPrescriptionUsageURI(Entity lineEntity) {
		if (lineEntity == null) {
			return null;
		}
		return lineEntity.getDataForProperty("cyrenix", "usage");
	}
	
	/**
	 * The dispensed quantity lives under cyrenix dispenseAmount, and this returns its description
	 * text.
	 */
	public static String getQuantity(Entity lineEntity) {
		if (lineEntity == null) {
			return null;
		}
		Entity dispenseQuantityEntity = lineEntity.getObjectForProperty("cyrenix", "dispenseAmount");
		return dispenseQuantityEntity != null ? dispenseQuantityEntity.getDataForProperty("description") : null;
	}
	
	/**
	 * Unlike getQuantity, this and the two methods after it do not guard a null lineEntity.
	 */
	public static String getQuantityUnit(Entity lineEntity) {
		Entity dispenseQuantityEntity = lineEntity.getObjectForProperty("cyrenix", "dispenseAmount");
		if (dispenseQuantityEntity == null) {
			return null;
		}
		Entity strengthUnitEntity = dispenseQuantityEntity.getObjectForProperty("unitCode");
		if (strengthUnitEntity == null) {
			return null;
		}
		return strengthUnitEntity.getDataForProperty("description");
	}
	
	public static UnitCode getQuantityUnitCode(Entity lineEntity) {
		Entity dispenseQuantityEntity = lineEntity.getObjectForProperty("cyrenix", "dispenseAmount");
		if (dispenseQuantityEntity == null) {
			return null;
		}
		Entity strengthUnitEntity = dispenseQuantityEntity.getObjectForProperty("unitCode");
		if (strengthUnitEntity == null) {
			return null;
		}
		String unitCodeTerm = URIs.extractUNECEUOMTerm(strengthUnitEntity.getDataForProperty("@id"));
		if (unitCodeTerm == null) {
			return null;
		}
		return UnitCode.valueOf(unitCodeTerm);
	}
	
	/**
	 * The numeric quantity comes from the dispenseAmount's "value" as an exact BigDecimal.
	 */
	public static BigDecimal getQuantityValue(Entity lineEntity) {
		Entity dispenseAmountEntity = lineEntity.getObjectForProperty("cyrenix", "dispenseAmount");
		if (dispenseAmountEntity == null) {
			return null;
		}
		String text = dispenseAmountEntity.getDataForProperty("value");
		if (text == null) {
			return null;
		}
		return new BigDecimal(text);
	}
	
	/**
	 * Refills are truncated to an int the same way as getLineNo.
	 */
	public static Integer getRefills(Entity lineEntity) {
		String text = lineEntity.getDataForProperty("cyrenix", "refills");
		return text != null ? new BigDecimal(text).intValue() : null;
	}
	
	/**
	 * The route object is administrationRoute and sits directly on the line.
	 */
	public static String getRoute(Entity lineEntity) {
		Entity doseScheduleEntity = lineEntity.getObjectForProperty("administrationRoute");
		if (doseScheduleEntity == null) {
			return null;
		}
		return doseScheduleEntity.getDataForProperty("description");
	}
	
	public static String getRouteStandard(Entity lineEntity) {
		Entity routeEntity = lineEntity.getObjectForProperty("administrationRoute");
		if (routeEntity == null) {
			return null;
		}
		return URIs.extractAdministrationRouteTerm(routeEntity.getDataForProperty("@id"));
	}
	
	public static Boolean getSellerCanFulfill(Entity lineEntity) {
		String text = lineEntity.getDataForProperty("cyrenix", "sellerCanFulfill");
		// Same tri-state rule as getDispenseAsWritten.
		return text != null ? Boolean.valueOf(text) : null;
	}
	
	public static String getSignatura(Entity prescription) {
		return prescription.getDataForProperty("cyrenix", "signatura");
	}
	
	/**
	 * sigInstructions may be stored either as an object or as plain text. The object's description
	 * is used when it is present, and the plain data value of the same property is the fallback.
	 */
	public static String getSignaturaInstructions(Entity prescription) {
		Entity sigInstrEntity = prescription.getObjectForProperty("cyrenix", "sigInstructions");
		if (sigInstrEntity != null){
			return sigInstrEntity.getDataForProperty("description");
		}
		else {
			return prescription.getDataForProperty("cyrenix", "sigInstructions");
		}
	}
	
	/**
	 * A standard Uri exists only in the object form. Plain-text sigInstructions yield null.
	 */
	public static Uri getSignaturaInstructionsStandardUri(Entity prescription) {
		Entity sigInstrEntity = prescription.getObjectForProperty("cyrenix", "sigInstructions");
		if (sigInstrEntity != null){
			String sigInstructionsUriStr = sigInstrEntity.getDataForProperty("@id");
			return sigInstructionsUriStr != null ? Uri.parse(sigInstructionsUriStr) : null;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Builds the resource name term_doseform_countnoun_<term> and resolves it at runtime.
	 * getIdentifier returns 0 for an unknown name, and that is turned into null instead of an
	 * exception.
	 */
	public static String getStandardDoseFormCountNoun(String doseFormStandard, Context context) {
		if (doseFormStandard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_doseform_countnoun_" + doseFormStandard, "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	/**
	 * Fallback count noun for dose forms that have no resource of their own.
	 */
	public static String getStandardDoseFormDefaultCountNoun(Context context) {
    	return context.getResources().getString(R.string.count_noun_default);
    }
	
	/**
	 * Plural counterpart of getStandardDoseFormCountNoun, built on the
	 * term_doseform_countnounplural_ prefix.
	 */
	public static String getStandardDoseFormCountNounPlural(String doseFormStandard, Context context) {
		if (doseFormStandard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_doseform_countnounplural_" + doseFormStandard, "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	public static String getStandardDoseFormDefaultCountNounPlural(Context context) {
    	return context.getResources().getString(R.string.count_noun_plural_default);
    }
	
	public static String getStandardDoseFormDisplayName(String doseFormStandard, Context context) {
		if (doseFormStandard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_doseform_" + doseFormStandard, "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	/**
	 * With no qualifier, returns the raw standard term unchanged, not its display name. Otherwise
	 * the trailing-qualifier flag picks the affixed or the prefixed format string, and both get
	 * the display name first and the qualifier second.
	 */
	public static String getStandardDoseFormQualifiedName(String doseFormStandard, String qualifier, Context context) {
		if (qualifier == null) {
			return doseFormStandard;
		}
		if (getStandardDoseFormUsesTrailingQualifier(doseFormStandard, context)) {
			return context.getString(R.string.doseform_qualified_affixed, getStandardDoseFormDisplayName(doseFormStandard, context), qualifier);
		}
		else {
			return context.getString(R.string.doseform_qualified_prefixed, getStandardDoseFormDisplayName(doseFormStandard, context), qualifier);
		}
	}
	
	public static String getStandardDoseFormVerb(String doseFormStandard, Context context) {
		if (doseFormStandard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_doseform_verb_" + doseFormStandard, "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	/**
	 * Flag index 0 marks a trailing qualifier. Only the value 1 counts as true, and an absent
	 * array means false.
	 */
	public static boolean getStandardDoseFormUsesTrailingQualifier(String doseFormStandard, Context context) {
		int[] flags = getStandardDoseFormFlags(doseFormStandard, context);
		return flags != null ? flags[0] == 1 : false;
	}
	
	/**
	 * Flag index 1 marks a countable dose form.
	 */
	public static boolean getStandardDoseFormIsCountable(String doseFormStandard, Context context) {
		int[] flags = getStandardDoseFormFlags(doseFormStandard, context);
		return flags != null ? flags[1] == 1 : false;
	}
	
	/**
	 * Flag index 2 marks that the route is left out of the signa.
	 */
	public static boolean getStandardDoseFormOmitRouteInSigna(String doseFormStandard, Context context) {
		int[] flags = getStandardDoseFormFlags(doseFormStandard, context);
		return flags != null ? flags[2] == 1 : false;
	}
	
	/**
	 * Reads the integer-array resource term_doseform_flags_<term>. A present array must have at
	 * least three entries, because the three flag readers index 0 to 2.
	 */
	private static int[] getStandardDoseFormFlags(String doseFormStandard, Context context) {
		if (doseFormStandard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_doseform_flags_" + doseFormStandard, "array", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getResources().getIntArray(resourceId);
	}
	
	@Deprecated
	public static String getStandardDurationDisplayName(BigDecimal value, UnitCode unitCode, Context context) {
		if (value == null || unitCode == null) {
			return null;
		}		
		String term = "term_duration_" + value.intValue() + "_" + unitCode.toString();
		int resourceId = context.getResources().getIdentifier(term, "string", context.getPackageName());
		if (resourceId > 0) {
			return context.getString(resourceId);
		}
		term = "term_duration_n_" + unitCode.toString();
		resourceId = context.getResources().getIdentifier(term, "string", context.getPackageName());
		if (resourceId > 0) {
			return context.getString(resourceId, Utils.formatNumber(value.intValue(), context));
		}
		else {
			return null;
		}
	}
	
	/**
	 * Same two-step lookup as getStandardDurationDisplayName, with _shorthand appended to both
	 * resource names.
	 */
	public static String getStandardDurationShorthand(BigDecimal value, UnitCode unitCode, Context context) {
		if (value == null || unitCode == null) {
			return null;
		}
		String term = "term_duration_" + value.intValue() + "_" + unitCode.toString() + "_shorthand";
		int resourceId = context.getResources().getIdentifier(term, "string", context.getPackageName());
		if (resourceId > 0) {
			return context.getString(resourceId);
		}
		else {
			term = "term_duration_n_" + unitCode.toString() + "_shorthand";
			resourceId = context.getResources().getIdentifier(term, "string", context.getPackageName());
			if (resourceId > 0) {
				return context.getString(resourceId, Utils.formatNumber(value.intValue(), context));
			}
			else {
				return null;
			}
		}
	}
	
	/**
	 * Maps a frequency term to its term_frequency_<term> string, or null when none exists.
	 */
	public static String getStandardFrequencyDisplayName(String frequencyStandard, Context context) {
		if (frequencyStandard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_frequency_" + frequencyStandard, "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	public static String getStandardFrequencyShorthand(String frequencyStandard, Context context) {
		if (frequencyStandard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_frequency_" + frequencyStandard + "_shorthand", "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	/**
	 * Returns the string resource id together with how many dose values it expects, or (0, 0) when
	 * the term is null or has no such string. Whenever the string exists, the companion
	 * _replacement_count integer must exist too; otherwise getInteger receives id 0 and throws
	 * Resources.NotFoundException.
	 */
	public static Pair<Integer, Integer> getStandardFrequencyShorthandWithDosesResIdAndReplacementCount(String frequencyStandard, Context context) {
		if (frequencyStandard == null) {
			return Pair.with(0, 0);
		}
		String term = "term_frequency_" + frequencyStandard + "_shorthand_with_doses";
		int resId = context.getResources().getIdentifier(term, "string", context.getPackageName());
		if (resId == 0) {
			return Pair.with(0, 0);
		}
		else {
			term = "term_frequency_" + frequencyStandard + "_shorthand_with_doses_replacement_count";
			int replacementCount = context.getResources().getInteger(context.getResources().getIdentifier(term, "integer", context.getPackageName()));
			return Pair.with(resId, replacementCount);
		}
	}
	
	/**
	 * Route terms map to three resource families, distinguished by prefix: display name,
	 * plain-language name and verb override.
	 */
	public static String getStandardRouteDisplayName(String standard, Context context) {
		if (standard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_route_" + standard, "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	public static String getStandardRoutePlainLanguageName(String standard, Context context) {
		if (standard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_route_plainlanguagename_" + standard, "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	/**
	 * A null result means there is no override, and the caller keeps its usual verb.
	 */
	public static String getStandardRouteVerbOverride(String routeUriStandard, Context context) {
		if (routeUriStandard == null) {
			return null;
		}
		int resourceId = context.getResources().getIdentifier("term_route_verboverride_" + routeUriStandard, "string", context.getPackageName());
		if (resourceId == 0) {
			return null;
		}
		return context.getString(resourceId);
	}
	
	/**
	 * Strength is read from the entity passed in under cyrenix strength. All four strength readers
	 * guard a null entity.
	 */
	public static String getStrength(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		Entity strengthEntity = prescriptionEntity.getObjectForProperty("cyrenix", "strength");
		if (strengthEntity == null) {
			return null;
		}
		return strengthEntity.getDataForProperty("description");
	}
	
	public static String getStrengthUnit(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		Entity strengthEntity = prescriptionEntity.getObjectForProperty("cyrenix", "strength");
		if (strengthEntity == null) {
			return null;
		}
		Entity strengthUnitEntity = strengthEntity.getObjectForProperty("strengthUnit");
		if (strengthUnitEntity == null) {
			return null;
		}
		return strengthUnitEntity.getDataForProperty("description");
	}
	
	public static UnitCode getStrengthUnitCode(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		Entity strengthEntity = prescriptionEntity.getObjectForProperty("cyrenix", "strength");
		if (strengthEntity == null) {
			return null;
		}
		Entity strengthUnitEntity = strengthEntity.getObjectForProperty("strengthUnit");
		if (strengthUnitEntity == null) {
			return null;
		}
		String unitCodeTerm = URIs.extractUNECEUOMTerm(strengthUnitEntity.getDataForProperty("@id"));
		if (unitCodeTerm == null) {
			return null;
		}
		return UnitCode.valueOf(unitCodeTerm);
	}
	
	/**
	 * strengthValue is parsed as an exact BigDecimal. Text that is not numeric throws
	 * NumberFormatException.
	 */
	public static BigDecimal getStrengthValue(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return null;
		}
		Entity strengthEntity = prescriptionEntity.getObjectForProperty("cyrenix", "strength");
		if (strengthEntity == null) {
			return null;
		}
		String text = strengthEntity.getDataForProperty("strengthValue");
		if (text == null) {
			return null;
		}
		return new BigDecimal(text);
	}
		
	public static String getSubscription(Entity prescription) {
		if (prescription == null) {
			return null;
		}
		return prescription.getDataForProperty("cyrenix", "subscription");
	}
	
	public static String getSubscriptionInstructions(Entity prescription) {
		if (prescription == null) {
			return null;
		}
		return prescription.getDataForProperty("cyrenix", "subInstructions");
	}
	
	/**
	 * True only when at least one cyrenix line object exists. A null prescription gives false.
	 */
	public static boolean hasLines(Entity prescription) {
		if (prescription == null) {
			return false;
		}
		List<Entity> lines = getLines(prescription);
		return lines != null && !lines.isEmpty();
	}
	
	/**
	 * An empty or null list counts as not all accepted. Any line whose isAccepted is null
	 * (unanswered) or false makes the result false.
	 */
	public static boolean isAllLinesAccepted(List<? extends IPrescriptionLine> lines) {
		if (lines == null || lines.isEmpty()) {
			return false;
		}
		for (IPrescriptionLine line : lines) {
			Boolean isAccepted = line.isAccepted();
			if (isAccepted == null || !isAccepted) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The reverse of the rule above for empty input: an empty or null list counts as fully
	 * answered. A line is answered when isAccepted is non-null, true or false.
	 */
	public static boolean isAllLinesAnswered(List<? extends IPrescriptionLine> lines) {
		if (lines == null || lines.isEmpty()) {
			return true;
		}
		for (IPrescriptionLine line : lines) {
			if (line.isAccepted() == null) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Walks every line with no null check. A prescription with no lines counts as all complete.
	 */
	public static boolean isAllLinesComplete(IPrescription prescription) {
	   for (IPrescriptionLine line : prescription.getLines()) {
	    	if (!line.isComplete()) {
	    		return false;
	    	}
	    }
	   return true;
	}
	
	/**
	 * Mirrors isAllLinesAccepted: every line must be explicitly false, and null lists or empty
	 * lists give false.
	 */
	public static boolean isAllLinesRejected(List<? extends IPrescriptionLine> lines) {
		if (lines == null || lines.isEmpty()) {
			return false;
		}
		for (IPrescriptionLine line : lines) {
			Boolean isAccepted = line.isAccepted();
			if (isAccepted == null || isAccepted) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isAnyLineAccepted(List<? extends IPrescriptionLine> lines) {
		if (lines == null || lines.isEmpty()) {
			return false;
		}
		for (IPrescriptionLine line : lines) {
			Boolean isAccepted = line.isAccepted();
			if (isAccepted != null && isAccepted) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A prescription with no lines has no complete line, so isSaveable rejects it.
	 */
	public static boolean isAtLeastOneLineComplete(IPrescription prescription) {
	   for (IPrescriptionLine line : prescription.getLines()) {
	    	if (line.isComplete()) {
	    		return true;
	    	}
	    }
	   return false;
	}
	
	/**
	 * Checks whether unitCode.toString() appears in the array_calculable_strength_uoms
	 * string-array resource. Utils.indexOf signals absence with -1.
	 */
	public static boolean isCalculableDosageStrengthUnitCode(UnitCode unitCode, Context context) {
		if (unitCode == null) {
			return false;
		}
		return Utils.indexOf(unitCode.toString(), context.getResources().getStringArray(R.array.array_calculable_strength_uoms)) != -1;
	}
	
	public static boolean isCanceled(Entity prescriptionEntity) {
		// The Entity overloads read fillStatus through getPrescriptionStatusURI, so a null entity
		// yields a null status and false.
		return isCanceled(getPrescriptionStatusURI(prescriptionEntity));
	}
	
	/**
	 * Each status test accepts both the cyrenix: prefixed form and the full vocabulary URI. A null
	 * status never matches.
	 */
	public static boolean isCanceled(String status) {
		if (status == null) {
			return false;
		}
		else {
			switch (status) {
			case "http://cyrenix.com/vocab#PrescriptionCanceled":
			case "cyrenix:PrescriptionCanceled":
				return true;
			default:
				return false;
			}
		}
	}
	
	/**
	 * Both patient account and prescriber must be present as an object or a URI. When
	 * completeLinesOnly is true, every line must also be complete, and a prescription with no
	 * lines passes.
	 */
	public static boolean isComplete(IPrescription prescription, boolean completeLinesOnly) {
	    if ((prescription.getPrescribedFor() == null && prescription.getPrescribedForURI() == null) || 
	    	(prescription.getPrescriber() == null && prescription.getPrescriberURI() == null)) {
	    	return false;
	    }
	    else if (completeLinesOnly) {
	    	return isAllLinesComplete(prescription);
	    }
	    else {
	    	return true;
		}
	}
	
	/**
	 * Needs the same two parties as isComplete but only one complete line. So a prescription can
	 * be saveable while isComplete(prescription, true) is false.
	 */
	public static boolean isSaveable(IPrescription prescription) {
	    if ((prescription.getPrescribedFor() == null && prescription.getPrescribedForURI() == null) || 
	    	(prescription.getPrescriber() == null && prescription.getPrescriberURI() == null)) {
	    	return false;
	    }
	    return isAtLeastOneLineComplete(prescription);
	}
	
	public static boolean isEPrescription(Entity prescriptionEntity) {
		if (prescriptionEntity == null) {
			return false;
		}
		String isElectronicText = prescriptionEntity.getDataForProperty("cyrenix", "isElectronic");
		// An absent isElectronic value means false rather than null, unlike the tri-state Boolean
		// readers.
		return isElectronicText != null ? Boolean.valueOf(isElectronicText) : false;
	}
	
	public static boolean isFilled(Entity prescription) {
		return isFilled(getPrescriptionStatusURI(prescription));
	}
	
	public static boolean isFilled(String status) {
		if (status == null) {
			return false;
		}
		else {
			switch (status) {
			case "cyrenix:PrescriptionFilled":
			case "http://cyrenix.com/vocab#PrescriptionFilled":
				return true;
			default:
				return false;
			}
		}
	}
	
	/**
	 * The prescription is managed if either the patient is a CyreNix patient user or the pharmacy
	 * has a URI.
	 */
	public static boolean isCyreNixWorkflowManaged(IPrescription prescription) {
		// The patient check runs first and decides on its own. The pharmacy URI is consulted only
		// when it fails.
		IPatientAccount prescribedFor = prescription.getPrescribedFor();
		if (prescribedFor != null && PatientAccountHelper.isCyreNixPatientUser(prescribedFor.getPatient())) {
			return true;
		}
		IPharmacy fulfilledBy = prescription.getFulfilledBy();
		return fulfilledBy != null && fulfilledBy.getURI() != null;
	}
	
	public static boolean isNew(Entity prescriptionEntity) {
		return isNew(getPrescriptionStatusURI(prescriptionEntity));
	}
	
	public static boolean isNew(String status) {
		if (status == null) {
			return false;
		}
		else {
			switch (status) {
			case "cyrenix:PrescriptionNew":
			case "http://cyrenix.com/vocab#PrescriptionNew":
				return true;
			default:
				return false;
			}
		}
	}
	
	public static boolean isPartiallyFilled(Entity prescription) {
		return isPartiallyFilled(getPrescriptionStatusURI(prescription));
	}
	
	public static boolean isPartiallyFilled(String status) {
		if (status == null) {
			return false;
		}
		else {
			switch (status) {
			case "http://cyrenix.com/vocab#PrescriptionPartiallyFilled":
			case "cyrenix:PrescriptionPartiallyFilled":
				return true;
			default:
				return false;
			}
		}
	}
	
	public static boolean isUnfilled(Entity prescription) {
		return isUnfilled(getPrescriptionStatusURI(prescription));
	}
	
	public static boolean isUnfilled(String status) {
		if (status == null) {
			return false;
		}
		else {
			switch (status) {
			case "http://cyrenix.com/vocab#PrescriptionUnfilled":
			case "cyrenix:PrescriptionUnfilled":
				return true;
			default:
				return false;
			}
		}
	}
	
	/**
	 * Returns null unless the unit is DAY or HUR, so forUnitCode below never returns null. For
	 * example, quantity 10, fillCount 2, amount 30, DAY: average 6, amount per fill 5, divided by
	 * ratio 1 gives 5. The same inputs with HUR give 5 / 0.0625 = 80.
	 */
	public static Integer resolveTimesPerDay(int quantity, int fillCount, int amount, UnitCode durationUnitCode) {
		if (durationUnitCode != UnitCode.DAY && durationUnitCode != UnitCode.HUR) {
			return null;
		}
		// The cast to float before adding keeps the halving from truncating. Quantity 3 and
		// fillCount 2 average to 2.5, not 2.
		float averageFillCount = ((float) quantity + fillCount) / 2f;
		float amountPerFill = amount / averageFillCount;
		return Math.round(amountPerFill / TimeUnitCode.forUnitCode(durationUnitCode).ratioToDays.floatValue());
	}
	
	/**
	 * Pairs each time unit with a day ratio and its UnitCode. resolveTimesPerDay divides by
	 * ratioToDays after converting it to float.
	 */
	public enum TimeUnitCode {
		Hour(new BigDecimal("0.0625"), UnitCode.HUR),
		Day(BigDecimal.ONE.setScale(3, RoundingMode.HALF_UP), UnitCode.DAY),
		Week(new BigDecimal("7").setScale(3, RoundingMode.HALF_UP), UnitCode.WEE),
		Month(new BigDecimal("30").setScale(3, RoundingMode.HALF_UP), UnitCode.MON);
		
		TimeUnitCode(BigDecimal ratioToDays, UnitCode unitCode) {
			this.ratioToDays = ratioToDays;
			this.unitCode = unitCode;
		}
		
		/**
		 * Linear scan returning the first entry whose unitCode is the given one, or null when none
		 * matches.
		 */
		public static TimeUnitCode forUnitCode(UnitCode unitCode) {
			for (TimeUnitCode item : values()) {
				if (item.unitCode == unitCode) {
					return item;
				}
			}
			return null;
		}
		
		public final BigDecimal ratioToDays;
		public UnitCode unitCode;
	}	
	
	/**
	 * Writes the value that getPrescriptionStatusURI reads back, so the status predicates see the
	 * change on this same entity. Either the prefixed or the full-URI form is matched.
	 */
	public static void updateStatus(Entity prescriptionEntity, String status) {
		prescriptionEntity.setDataForProperty("cyrenix", "fillStatus", status);
	}
	
	/**
	 * Returns the first favorite whose Uri equals the given one. Null inputs or an empty list
	 * yield null. equals is called on each favorite's Uri, so every stored favorite must have a
	 * non-null Uri.
	 */
	public static PrescriptionFavorite lookupPrescriptionFavorite(Uri uri, PrescriptionsMetadataAsset prescriptionsMetadata) {
		if (uri == null || prescriptionsMetadata == null || Utils.isEmptyList(prescriptionsMetadata.prescriptionFavorites)) {
			return null;
		}
		for (PrescriptionFavorite item : prescriptionsMetadata.prescriptionFavorites) {
			if (item.getUri().equals(uri)) {
				return item;
			}
		}
		return null;
	}
}
