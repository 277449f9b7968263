/*
 * Static permission checks and helpers for prescriptions, extending the shared PrescriptionHelper.
 * Most permission checks combine the user's role from UserHelper with the server resource's
 * capability flags (canPatch, canDelete, canPost); canCancel can instead rest on canDelete alone.
 * The other helpers build a document file name, load Snapshot images for a prescription, wrap a
 * resource in a Prescription model, and fill a ListItem2View row. How that row is filled depends
 * on whether the viewer is on the prescriber side, a customer, or a pharmacy representative.
 * fetchSnapshotsForPrescription and makeModelFromResource can refresh and fetch from the server,
 * which is why they throw IOException.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedModel;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.views.ListItem2View;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.javatuples.Pair;

public class PrescriptionHelper extends com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper {
    /**
     * Both are required: a prescriber role and the server allowing a PATCH on this prescription.
     */
    public static boolean canSubmit(Resource prescription, Resource user) {
        return UserHelper.isPrescriber(user) && prescription.canPatch();
    }

    /**
     * Applicable for Prescribers and Prescriber Assistants
     *
     * @param user           This user is being checked to see if it has a role that allows for cancelling prescriptions.
     * @param ignoreCapacity If true, capacity is ignored and only role and status are checked.
     */
    public static boolean canCancel(IPrescription prescription, Resource user, boolean ignoreCapacity) {
        Resource prescriptionResource = EntityBackedModel.recoverResource(prescription);
        // When capacity is ignored or no backing resource can be recovered, role and status New
        // decide; otherwise only the resource's canDelete decides, and role and status are not
        // checked.
        if (ignoreCapacity || prescriptionResource == null) {
            return UserHelper.isPrescriberOrPrescriberAssistant(user) && prescription.getStatus() == IPrescription.Status.New;
        }

        return prescriptionResource.canDelete();
    }

    /**
     * Prescriber-side roles are tested first, so a person holding both a prescriber role and
     * Customer is treated as a prescriber. Prescriber-side roles may create only when
     * onCreateAction is true, and customers only when it is false. For example, a customer with
     * onCreateAction true gets false. A person with neither role always gets false.
     */
    public static boolean canCreate(IPerson person, IPatientEncounter encounter, boolean onCreateAction) {
        if (person == null) {
            return false;
        }

        if (person.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant)) {
            if (!onCreateAction) {
                return false;
            }

            //don't consider encounters if there is none
            if (encounter == null) {
                //if it's a prescriber, and medical business allows prescriptions
                return person.getMedicalBusiness().isCanCreatePrescriptions();
            }

            // Value0 is the encounter's business URI and value1 the principal participant's
            // business URI, which can be null; the role must hold in one of those two businesses,
            // tried in that order.
            Pair<Uri, Uri> encounterBusinessAndPrincipalParticipantBusinessHEdges = PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(encounter, person.getURI(), person.getMedicalBusiness().getURI(), false);
            if (person.hasAnyRole(encounterBusinessAndPrincipalParticipantBusinessHEdges.getValue0(), IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant)) {
                return true;
            }

            return encounterBusinessAndPrincipalParticipantBusinessHEdges.getValue1() != null && person.hasAnyRole(encounterBusinessAndPrincipalParticipantBusinessHEdges.getValue1(), IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant);
        }

        if (person.hasRole(IPerson.Role.Customer)) {
            if (onCreateAction) {
                return false;
            }

            // The customer may create only if a customerForPrescription collection exists on their
            // entity and the server allows POST to it.
            Resource prescriptionsCollection = (Resource)IModel.Helpers.asEntity(person, IModel.Helpers.UNPARCELLINGAPICLIENT).getObjectForProperty("cyrenix", "customerForPrescription");
            return prescriptionsCollection != null && prescriptionsCollection.canPost();
        }

        return false;
    }

    public static boolean canClaim(Resource prescription, Resource user) {
        // Only a prescription with no pharmacy yet can be claimed, and only by a pharmacy
        // representative when the server allows PATCH.
        return UserHelper.isPharmacyRepresentative(user) && PrescriptionHelper.getPharmacy(prescription) == null && prescription.canPatch();
    }

    public static boolean canMarkAsFilled(Resource prescription, Resource user) {
        return UserHelper.isPharmacyRepresentative(user) && prescription.canPatch();
    }

    /**
     * A null or empty collection yields false; the loop returns true at the first order
     * OrderHelper considers open.
     */
    public static boolean hasOpenOrder(CollectionResource ordersCollection) {
        if (ordersCollection == null || ordersCollection.getMemberCount() == 0) {
            return false;
        }

        for (Entity order : ordersCollection.getMembers()) {
            if (OrderHelper.isOpen(order)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isComplete(Entity prescriptionEntity, boolean requireHCPLATag) {
        EntityBackedPrescription prescription = new EntityBackedPrescription(prescriptionEntity);
        return prescription.isComplete(requireHCPLATag);
    }

    public static boolean canSendDocument(Resource prescription) {
        // The document sub-resource must exist and accept POST; a prescription without one cannot
        // send a document.
        Resource prescriptionDocument = (Resource)prescription.getObjectForProperty("cyrenix", "document");
        return prescriptionDocument != null && prescriptionDocument.canPost();
    }

    public static File getDocumentFilePath(File prescriptionDataDirectory, IPrescription prescription, Context context) {
        // Passing a null patient makes the name come from the prescription's own patient account.
        String documentFileName = getDocumentFileName(prescription, null, context);
        return new File(prescriptionDataDirectory, documentFileName);
    }

    /**
     * The name is built from the written date formatted with Utils.fileDateFormat, a space, the
     * patient name, and an extension. The patient is the one given, or else the prescribedFor
     * account's patient, or else the localized unnamed-patient text. Utils.defaultValue
     * substitutes pdf for the extension, giving "<date> <name>.pdf".
     */
    public static String getDocumentFileName(IPrescription prescription, IPatient patient, Context context) {
        String patientName;

        if (patient == null && prescription.getPrescribedFor() != null) {
            patient = prescription.getPrescribedFor().getPatient();
        }

        patientName = patient != null ? patient.getName() : null;
        if (patientName == null) {
            patientName = context.getString(R.string.text_unnamed_patient);
        }

        String documentExtension = Utils.getFileExtension(prescription.getDocumentFileFormat());
        documentExtension = Utils.defaultValue(documentExtension, "pdf");

        String filename;
        {
            //file name is the date written followed by the patient name
            filename = Utils.fileDateFormat.format(prescription.getDateWritten());
            filename = filename + " " + patientName + "." + documentExtension;
        }

        return filename;
    }

    /**
     * Both removals are keyed by the prescription and order URI pair, so the same pair used when
     * storing them must be passed.
     */
    public static void clearTemporaryObjects(Uri prescriptionURI, Uri orderURI, Context context) {
        //remove drawings and embedded content files
        PreferencesHelper.removeDocumentPageDrawings(prescriptionURI, orderURI, context);
        PreferencesHelper.removeDocumentEmbeddedContentFiles(prescriptionURI, orderURI, context);
    }

    /**
     * Snapshots currently being sent for this prescription URI win and are returned as they are,
     * without setting the order URI. Otherwise the image collection is loaded, and each member
     * becomes a Snapshot whose id comes from Snapshot.createId(prescriptionOrdinal,
     * resourceOrdinal). resourceOrdinal counts 0, 1, 2 in iteration order, so the third image of
     * prescription 2 gets createId(2, 2).
     */
    public static List<Snapshot> fetchSnapshotsForPrescription(Resource prescription, Uri orderURI, int prescriptionOrdinal, Context context) throws IOException {
        URI prescriptionURI = prescription.getURI();

        //see if there are transient Snapshots for this prescription
        List<Snapshot> snapshots = Snapshot.getSnapshotsBeingSentForPrescriptionURI(prescriptionURI);
        if (snapshots == null) {
            CollectionResource snapshotsCollection = (CollectionResource)prescription.getObjectForProperty("image");

            if (snapshotsCollection == null) {
                // A single refresh is tried before concluding the prescription has no images.
                prescription.refresh();

                snapshotsCollection = (CollectionResource)prescription.getObjectForProperty("image");
            }

            if (snapshotsCollection == null) {
                // Collections.emptyList is immutable; callers must not add to the list returned in
                // this case.
                return Collections.emptyList();
            }

            // The collection is fetched with get() so its members are available, and its member
            // count sizes the new list.
            snapshotsCollection = (CollectionResource)snapshotsCollection.get();
            snapshots = new ArrayList<>(snapshotsCollection.getMemberCount());
            int resourceOrdinal = 0;

            // Converted once from java.net.URI to an Android Uri and shared by every snapshot.
            Uri prescriptionUri = Uri.parse(prescriptionURI.toString());
            for (Entity e : snapshotsCollection) {
                Resource imageResource = (Resource)e;
                int snapshotId = Snapshot.createId(prescriptionOrdinal, resourceOrdinal);

                Snapshot s = Snapshot.fromURI(snapshotId, Uri.parse(imageResource.getURI().toString()), e.getDataForProperty("fileFormat"), context);

                s.setId(snapshotId);
                s.setPrescriptionURI(prescriptionUri);
                s.setOrderURI(orderURI);

                snapshots.add(s);
                ++resourceOrdinal;
            }
        }

        return snapshots;
    }

    public static Prescription makeModelFromResource(Resource prescriptionResource, Uri orderURI, int prescriptionOrdinal, Context applicationContext) throws IOException {
        List<Snapshot> snapshots = fetchSnapshotsForPrescription(prescriptionResource, orderURI, prescriptionOrdinal, applicationContext);

        // Name and orders collection are left null; only the resource and snapshots are filled.
        Prescription prescription = new Prescription(null, prescriptionResource, null);
        prescription.setSnapshots(snapshots);

        return prescription;
    }

    public static void populateListItem2View(ListItem2View v, IPrescription prescription, Resource prescriptionResource, Resource user, Context context) {
        // The view is reset first so fields that a branch below does not set keep no text from an
        // earlier use.
        v.reset();

        // Order Status
        boolean statusNew = UserHelper.isPrescriberOrPrescriberAssistant(user) ? prescription.getStatus() == IPrescription.Status.New : prescription.getStatus() != IPrescription.Status.Filled;
        if (!statusNew) {
            v.setIcon(R.drawable.ic_order_complete_green);
        } else {
            v.setIcon(R.drawable.ic_order_processing);
        }

        if (prescription.isEPrescription()) {
            // The written date is preferred; the resource's creation date is the fallback, and the
            // date text stays null if neither exists.
            Date date = prescription.getDateWritten();
            String dateTimeString = null;

            if (date != null) {
                dateTimeString = Utils.buildDateTimeString(date, false, context);
            } else {
                date = getDateCreated(prescriptionResource);
                if (date != null) {
                    dateTimeString = Utils.buildDateTimeString(date, false, context);
                }
            }

            if (UserHelper.isPrescriberOrPrescriberAssistant(user)) {
                //we have an IPrescription, so no need to resolve them
                IPatientAccount prescribedFor = prescription.getPrescribedFor();
                String patientName = prescribedFor != null ? prescribedFor.getPatient().getFullName() : context.getString(R.string.text_unnamed_patient);

                String recordNumber = prescribedFor != null ? prescribedFor.getRecordNumber() : null;

                // The record number, when present, is appended in parentheses, as in "<patient
                // name> (<record number>)".
                v.setMainText(recordNumber != null ? patientName + " (" + recordNumber + ")" : patientName);
                v.setSubText1(dateTimeString);
            } else if (UserHelper.isCustomer(user)) {
                //we're looking at Prescriber address only. no pharmacy.
                Entity prescriber = getPrescriber(prescriptionResource);
                String prescriberName = UserHelper.makeFullnameString(prescriber);
                v.setMainText(prescriberName);

                Entity medicalBusiness = UserHelper.getMedicalBusiness(prescriber);
                // With a medical business the address takes the first subtext and the date moves
                // to the second; without one the date takes the first.
                if (medicalBusiness != null) {
                    String prescriberAddress = UserHelper.makeAddressString((Entity) UserHelper.getAddress(medicalBusiness), false, context);
                    v.setSubText1(prescriberAddress);
                    v.setSubText2(dateTimeString);
                } else {
                    v.setSubText1(dateTimeString);
                }
            } else if (UserHelper.isPharmacyRepresentative(user)) {
                //pharmacy side. Look at patient, prescriber and dates
                String patientName = getPatientName(prescriptionResource);

                String prescriberName = UserHelper.makeFullnameString((Entity) getPrescriber(prescriptionResource));

                v.setMainText(patientName);
                v.setSubText1(prescriberName);
                v.setSubText2(dateTimeString);
            }
        } else {
            v.setMainText(context.getString(R.string.text_physical_prescription));
            String dateText = null;

            Date orderDate = getDateCreated(prescriptionResource);
            if (orderDate != null) {
                // DateFormat.getDateFormat follows the device's locale and user settings.
                java.text.DateFormat df = DateFormat.getDateFormat(context); //this default to local format
                dateText = df.format(orderDate);

                v.setSubText2(dateText);
            }
        }
    }
}
