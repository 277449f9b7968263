/*
 * Defines a prescription model as an interface plus a mutable, parcelable implementation
 * (Default), together with vocabulary enums for usage and fill status and reactive mapping
 * helpers. Default keeps each related party twice, as an optional embedded object and as a bare
 * URI, and its URI getters prefer the embedded object's URI before falling back to the stored one.
 * Objects enter through CopyHelpers by deep copy, cross process boundaries through Parcel writes
 * and reads in one fixed field order, and leave for the REST layer through toEntity. The output of
 * toEntity depends on its asResource and forCreate flags.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Iterating a prescription yields its lines. The generic getters let each caller choose the
 * concrete subtype it expects, so a mismatched target type fails with a ClassCastException at the
 * call site rather than here.
 */
public interface IPrescription extends IModel, Iterable<IPrescriptionLine> {

    Date getDateWritten();

    IPatientAccountDocument getDocument();

    String getDocumentFileFormat();

    Uri getDocumentURI();

    /**
     * In Default this is true only when the raw documentUri field is null and the status is New.
     */
    boolean canCreateDocument();

    boolean hasDocument();

    Usage getUsage();

    Status getStatus();

    boolean isEPrescription();

    <T extends IPatientAccount> T getPrescribedFor();

    Uri getPrescribedForURI();

    <T extends IPrescriber> T getPrescriber();

    Uri getPrescriberURI();

    /**
     * Passing true also applies submission requirements; RxFunctions.isReadyForSubmission calls it
     * with true.
     */
    boolean isComplete(boolean includeSubmissionRequirements);

    boolean isSaveable();

    <T extends IPharmacy> T getFulfilledBy();

    Uri getFulfilledByURI();

    <T extends IPatientEncounter> T getEncounter();

    /**
     * Default returns its stored list itself, not a copy, while its iterator() walks a snapshot.
     */
    List<? extends IPrescriptionLine> getLines();

    <T extends IImageSet> T getImageSet();

    /**
     * Indicates whether this Prescription is considered to be managed by CyreNix's workflow.
     *
     * @return true if CyreNix-managed; false otherwise
     */
    boolean isCyreNixWorkflowManaged();

    /**
     * Default forwards to each line's resolveFields, passing null as the third argument, and
     * returns at once when its line list is null.
     */
    void resolveLinesFields(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context);

    /**
     * Each constant carries two spellings of the same vocabulary term, a full URI and a compact
     * prefixed form. toEntity writes the full form, while fromUri accepts either.
     */
    enum Usage {

        PatientInstruction("http://cyrenix.com/vocab#PrescriptionUsagePatientInstruction", "cyrenix:PrescriptionUsagePatientInstruction"),

        InpatientAdministration("http://cyrenix.com/vocab#PrescriptionUsageInpatientAdministration", "cyrenix:PrescriptionUsageInpatientAdministration");

        public final String fullUri;
        public final String compactUri;

        Usage(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        /**
         * Always parses the full form, so a value read from its compact spelling comes back out in
         * full form.
         */
        public Uri toUri() {
            return Uri.parse(fullUri);
        }

        /**
         * A null input gives null rather than an exception, so optional entity data can be parsed
         * without a separate check.
         */
        public static Usage fromUri(Uri uri) {
            if (uri == null) {
                return null;
            }
            return fromUri(uri.toString());
        }

        /**
         * A linear scan with exact string comparison, with no trimming or case folding. Any other
         * spelling yields null rather than the exception valueOf would throw, so callers must
         * treat null as an unknown usage.
         */
        public static Usage fromUri(String uri) {
            if (uri == null) {
                return null;
            }

            for (Usage value : values()) {
                if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) {
                    return value;
                }
            }

            return null;
        }
    }

    /**
     * Uses the same dual-spelling lookup as Usage. toEntity writes the full form under the
     * fillStatus property.
     */
    enum Status {

        /**
         * Status of a Prescription extracted from a Prescription on behalf of the
         * Patient but not (yet) prompted to Send it to the associated Pharmacy.
         */
        New("http://cyrenix.com/vocab#PrescriptionNew", "cyrenix:PrescriptionNew"),

        /**
         * Status of a formerly New Prescription on behalf of the Patient that
         * is now expressly Canceled by the Patient and should not be sent to
         * the associated Pharmacy.
         */
        Canceled("http://cyrenix.com/vocab#PrescriptionCanceled", "cyrenix:PrescriptionCanceled"),

        /**
         * Status of a New Prescription that has been sent to the associated
         * Pharmacy, which subsequently has indicated it is unable to fill the
         * Prescription.
         */
        Unfilled("http://cyrenix.com/vocab#PrescriptionUnfilled", "cyrenix:PrescriptionUnfilled"),

        /**
         * Status of a New Prescription that has been sent to the associated
         * Pharmacy, where only a partial quantity of drug product will be provided.
         */
        PartiallyFilled("http://cyrenix.com/vocab#PrescriptionPartiallyFilled", "cyrenix:PrescriptionPartiallyFilled"),

        /**
         * Status of a New Prescription that has been sent to the associated
         * Pharmacy, whose fulfilled quantity is all for the originally
         * indicated (prescribed) quantity.
         */
        Filled("http://cyrenix.com/vocab#PrescriptionFilled", "cyrenix:PrescriptionFilled");

        public final String fullUri;
        public final String compactUri;

        Status(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        public Uri toUri() {
            return Uri.parse(fullUri);
        }

        public static Status fromUri(Uri uri) {
            if (uri == null) {
                return null;
            }
            return fromUri(uri.toString());
        }

        /**
         * Returns null both for null input and for an unrecognised string, so null here means no
         * known status.
         */
        public static Status fromUri(String uri) {
            if (uri == null) {
                return null;
            }
            for (Status value : values()) {
                if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) {
                    return value;
                }
            }
            return null;
        }

        @SuppressWarnings("unused")
        public boolean isSentStatus() {
            // True only for the three outcomes reported back after sending. New and Canceled give
            // false.
            return this == Unfilled || this == Filled || this == PartiallyFilled;
        }
    }

    /**
     * A plain in-memory implementation whose setters return this, so calls can be chained. Related
     * parties are held as their concrete Default types so they can be parcelled, and the separate
     * URI fields cover references that are known only by address.
     */
    class Default extends IModel.Default implements IPrescription {

        protected Date dateWritten;

        protected Status status;

        protected Usage usage;

        protected boolean isEPrescription;

        /**
         * When setPrescribedFor receives a non-null account, it also overwrites prescribedForUri
         * with that account's URI.
         */
        protected IPatientAccount.Default defaultPrescribedFor;

        /**
         * The fallback returned by getPrescribedForURI when there is no embedded account, or when
         * that account's URI is null.
         */
        protected Uri prescribedForUri;

        /**
         * Unlike setPrescribedFor, setPrescriber leaves prescriberUri untouched, although
         * getPrescriberURI still prefers this object's URI.
         */
        protected IPrescriber.Default defaultPrescriber;

        protected Uri prescriberUri;

        protected Uri fulfilledByUri;

        protected IPharmacy.Default defaultFulfilledBy;

        protected IPatientEncounter.Default defaultEncounter;

        /**
         * Starts as an immutable empty list, so lines must be installed with setLines rather than
         * added to this list.
         */
        protected List<IPrescriptionLine.Default> defaultLines = Collections.emptyList();

        protected IImageSet.Default defaultImageSet;

        /**
         * When present with non-null values, its URI and file format override documentUri and
         * documentFileFormat in the getters.
         */
        protected IPatientAccountDocument.Default defaultDocument;

        protected Uri documentUri;

        protected String documentFileFormat;

        /**
         * A stored flag that is set independently. Nothing in this class derives it from
         * documentUri or defaultDocument.
         */
        protected boolean hasDocument;

        @SuppressWarnings("unused")
        public static class CopyHelpers {
            @SuppressWarnings("WeakerAccess")
            public static IPrescription.Default withURIOnly(IPrescription other) {
                if (other == null) {
                    return null;
                }

                IPrescription.Default p = new IPrescription.Default();
                p.setURI(other.getURI());
                return p;
            }

            /**
             * Builds the copy through copyFrom, which rebuilds each related object with that
             * type's own CopyHelpers.
             */
            public static IPrescription.Default copyOf(IPrescription other) {
                if (other == null) {
                    return null;
                }

                IPrescription.Default p = new IPrescription.Default();
                p.copyFrom(other);
                return p;
            }

            @SuppressWarnings("unused")
            public static IPrescription.Default copyOf(Entity entity) {
                if (entity == null) {
                    return null;
                }

                return copyOf(new EntityBackedPrescription(entity));
            }

            @SuppressWarnings("WeakerAccess")
            public static List<IPrescription.Default> copiesOf(List<? extends IPrescription> others) {
                if (others == null) {
                    return null;
                }

                List<IPrescription.Default> copies = new ArrayList<>(others.size());
                for (IPrescription other : others) {
                    copies.add(copyOf(other));
                }
                return copies;
            }

            /**
             * Avoids copying when it can. An existing Default comes back as the same instance, so
             * any changes affect the caller's object, while any other implementation is copied.
             */
            public static IPrescription.Default asDefault(IPrescription other) {
                if (other == null) {
                    return null;
                }

                if (other instanceof IPrescription.Default) {
                    return (IPrescription.Default)other;
                }
                else {
                    return copyOf(other);
                }
            }
        }

        public Default() {
            super();
        }

        /**
         * Reads the superclass's fields first and then this class's fields, in exactly the order
         * writeToParcel writes them. A Parcel carries no field names, so adding, removing or
         * reordering a field on only one side misreads every value after it.
         */
        protected Default(Parcel in) {
            super(in);
            dateWritten = Utils.readParcelDate(in);
            status = Utils.readParcelEnum(in, Status.class);
            usage = Utils.readParcelEnum(in, Usage.class);
            isEPrescription = Utils.readParcelBoolean(in, false);
            prescribedForUri = in.readParcelable(Uri.class.getClassLoader());
            defaultPrescribedFor = in.readParcelable(IPatientAccount.Default.class.getClassLoader());
            prescriberUri = in.readParcelable(Uri.class.getClassLoader());
            defaultPrescriber = in.readParcelable(IPrescriber.Default.class.getClassLoader());
            fulfilledByUri = in.readParcelable(Uri.class.getClassLoader());
            defaultFulfilledBy = in.readParcelable(IPharmacy.Default.class.getClassLoader());
            defaultEncounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            // Read with the typed creator to mirror writeTypedList. A list written as null comes
            // back as null, not as an empty list.
            defaultLines = in.createTypedArrayList(IPrescriptionLine.Default.CREATOR);
            defaultImageSet = in.readParcelable(IImageSet.Default.class.getClassLoader());
            defaultDocument = in.readParcelable(IPatientAccountDocument.Default.class.getClassLoader());
            documentUri = in.readParcelable(Uri.class.getClassLoader());
            documentFileFormat = in.readString();
            // Reads a single byte, where any nonzero value means true, matching the 1 or 0 written
            // by writeToParcel.
            hasDocument = in.readByte() != 0;
        }

        /**
         * Copies every field through the public setters. Related parties are cast to their
         * interface types and passed to that type's CopyHelpers, and each URI is copied before the
         * matching object is set.
         */
        public void copyFrom(IPrescription other) {
            super.copyFrom(other);
            setDateWritten(other.getDateWritten());
            setStatus(other.getStatus());
            setUsage(other.getUsage());
            setEPrescription(other.isEPrescription());
            setPrescribedForURI(other.getPrescribedForURI());
            // Order matters here: a non-null copied account overwrites prescribedForUri with its
            // own URI. The URI copied on the previous line therefore survives only when the copied
            // account is null.
            setPrescribedFor(IPatientAccount.Default.CopyHelpers.copyOf((IPatientAccount) other.getPrescribedFor()));
            setPrescriberURI(other.getPrescriberURI());
            setPrescriber(IPrescriber.Default.CopyHelpers.copyOf((IPerson) other.getPrescriber()));
            setFulfilledByURI(other.getFulfilledByURI());
            setDefaultFulfilledBy(IPharmacy.Default.CopyHelpers.copyOf((IPharmacy) other.getFulfilledBy()));
            setDefaultEncounter(IPatientEncounter.Default.CopyHelpers.copyOf((IPatientEncounter) other.getEncounter()));
            setLines(IPrescriptionLine.Default.CopyHelpers.copiesOf(other.getLines()));
            setImageSet(IImageSet.Default.CopyHelpers.copyOf(other.getImageSet()));
            setDocument(IPatientAccountDocument.Default.CopyHelpers.copyOf(other.getDocument()));
            // The other object's getters already prefer its embedded document's URI and format, so
            // the fallback fields receive the effective values.
            setDocumentURI(other.getDocumentURI());
            setDocumentFileFormat(other.getDocumentFileFormat());
            setHasDocument(other.hasDocument());
        }

        @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
        @Override
        public boolean equals(Object other) {
            // Equality is decided by PrescriptionHelper and accepts any IPrescription
            // implementation, not only Default.
            return (other instanceof IPrescription) && PrescriptionHelper.arePrescriptionsEqual(this, (IPrescription)other);
        }

        @Override
        public Date getDateWritten() {
            return dateWritten;
        }

        public IPrescription.Default setDateWritten(Date dateWritten) {
            this.dateWritten = dateWritten;
            return this;
        }

        @Override
        public IPatientAccountDocument getDocument() {
            return defaultDocument;
        }

        public IPrescription.Default setDocument(IPatientAccountDocument.Default value) {
            defaultDocument = value;
            return this;
        }

        @Override
        public String getDocumentFileFormat() {
            // The embedded document wins only when its format is non-null. For example, a document
            // whose format is null, with documentFileFormat set to a value, returns that stored
            // value.
            if (defaultDocument == null || defaultDocument.getFileFormat() == null) {
                return documentFileFormat;
            }

            return defaultDocument.getFileFormat();
        }

        public IPrescription.Default setDocumentFileFormat(String value) {
            documentFileFormat = value;
            return this;
        }

        @Override
        public Uri getDocumentURI() {
            // Same precedence as the format: the embedded document's URI is used only when it is
            // non-null, and otherwise documentUri is returned.
            if (defaultDocument == null || defaultDocument.getURI() == null) {
                return documentUri;
            }

            return defaultDocument.getURI();
        }

        public IPrescription.Default setDocumentURI(Uri value) {
            documentUri = value;
            return this;
        }

        @Override
        public boolean canCreateDocument() {
            // Reads the raw documentUri field rather than getDocumentURI. For example, status New
            // with documentUri null and an embedded document that has a URI still gives true.
            return documentUri == null && status == Status.New;
        }

        @Override
        public boolean hasDocument() {
            return hasDocument;
        }

        public IPrescription.Default setHasDocument(boolean value) {
            hasDocument = value;
            return this;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public IPrescription.Default setStatus(Status status) {
            this.status = status;
            return this;
        }

        @Override
        public Usage getUsage() {
            return usage;
        }

        public IPrescription.Default setUsage(Usage usage) {
            this.usage = usage;
            return this;
        }

        @Override
        public boolean isEPrescription() {
            return isEPrescription;
        }

        public IPrescription.Default setEPrescription(boolean value) {
            isEPrescription = value;
            return this;
        }

        @Override
        public IPatientAccount.Default getPrescribedFor() {
            return defaultPrescribedFor;
        }

        public IPrescription.Default setPrescribedFor(IPatientAccount.Default prescribedFor) {
            defaultPrescribedFor = prescribedFor;
            // Only a non-null account updates the URI. Passing null clears the object but keeps
            // the previous prescribedForUri as the fallback.
            if (defaultPrescribedFor != null) {
                prescribedForUri = defaultPrescribedFor.getURI();
            }
            return this;
        }

        @Override
        public Uri getPrescribedForURI() {
            // Example: an embedded account whose URI is null falls through to prescribedForUri; an
            // embedded account that has a URI hides the stored one.
            if (defaultPrescribedFor == null || defaultPrescribedFor.getURI() == null) {
                return prescribedForUri;
            }
            else {
                return defaultPrescribedFor.getURI();
            }
        }

        public IPrescription.Default setPrescribedForURI(Uri prescribedForUri) {
            this.prescribedForUri = prescribedForUri;
            return this;
        }

        @Override
        public IPrescriber.Default getPrescriber() {
            return defaultPrescriber;
        }

        public IPrescription.Default setPrescriber(IPrescriber.Default prescriber) {
            this.defaultPrescriber = prescriber;
            return this;
        }

        @Override
        public Uri getPrescriberURI() {
            if (defaultPrescriber == null || defaultPrescriber.getURI() == null) {
                return prescriberUri;
            }
            else {
                return defaultPrescriber.getURI();
            }
        }

        public IPrescription.Default setPrescriberURI(Uri prescriberUri) {
            this.prescriberUri = prescriberUri;
            return this;
        }

        @SuppressWarnings("unused")
        @Override
        public boolean isComplete(boolean includeSubmissionRequirements) {
            // The completeness rules live in PrescriptionHelper; this method only passes this
            // object and the flag.
            return PrescriptionHelper.isComplete(this, includeSubmissionRequirements);
        }

        @Override
        public boolean isSaveable() {
            // As with isComplete, the save rules are decided by PrescriptionHelper for this
            // object.
            return PrescriptionHelper.isSaveable(this);
        }

        @Override
        public Uri getFulfilledByURI() {
            if (defaultFulfilledBy == null || defaultFulfilledBy.getURI() == null) {
                return fulfilledByUri;
            }
            else {
                return defaultFulfilledBy.getURI();
            }
        }

        public IPrescription.Default setFulfilledByURI(Uri fulfilledByUri) {
            this.fulfilledByUri = fulfilledByUri;
            return this;
        }

        @Override
        public IPharmacy.Default getFulfilledBy() {
            return defaultFulfilledBy;
        }

        /**
         * Leaves fulfilledByUri unchanged. When the pharmacy object is null, toEntity still writes
         * a fulfilledBy reference built from that URI.
         */
        public IPrescription.Default setDefaultFulfilledBy(IPharmacy.Default fulfilledBy) {
            this.defaultFulfilledBy = fulfilledBy;
            return this;
        }

        @Override
        public IPatientEncounter.Default getEncounter() {
            return defaultEncounter;
        }

        public IPrescription.Default setDefaultEncounter(IPatientEncounter.Default encounter) {
            this.defaultEncounter = encounter;
            return this;
        }

        @Override
        public List<IPrescriptionLine.Default> getLines() {
            // Returns the stored list itself, so changing it changes this prescription.
            return defaultLines;
        }

        @SuppressWarnings("UnusedReturnValue")
        public IPrescription.Default setLines(List<IPrescriptionLine.Default> lines) {
            this.defaultLines = lines;
            return this;
        }

        @Override
        public IImageSet.Default getImageSet() {
            return defaultImageSet;
        }

        public IPrescription.Default setImageSet(IImageSet.Default imageSet) {
            this.defaultImageSet = imageSet;
            return this;
        }

        @Override
        public boolean isCyreNixWorkflowManaged() {
            return PrescriptionHelper.isCyreNixWorkflowManaged(this);
        }

        @Override
        public Iterator<IPrescriptionLine> iterator() {
            // Iterates over a snapshot copy. Changing the lines while iterating does not disturb
            // the loop, and remove() on this iterator leaves the prescription's lines unchanged.
            return new ArrayList<IPrescriptionLine>(defaultLines).iterator();
        }

        @Override
        public void resolveLinesFields(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            // A null line list is tolerated here and simply skipped.
            if (defaultLines == null) {
                return;
            }

            for (IPrescriptionLine.Default line : defaultLines) {
                line.resolveFields(knowledgeBase, locale, null, context);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient,
                                                boolean asResource,
                                                boolean forCreate,
                                                boolean forUpdate,
                                                boolean clearExting) {
            // Starts from the superclass's entity and adds the prescription properties under the
            // cyrenix namespace. The forUpdate and clearExting flags are only passed on to the
            // superclass.
            Entity entity = super.toEntity(apiClient, asResource, forCreate, forUpdate, clearExting);

            entity.setType("cyrenix:Prescription");

            // add dateWritten
            if (! forCreate) {
                // dateWritten is sent as epoch milliseconds in decimal text; for example, a Date
                // 1000 ms after the epoch becomes "1000". It is left out entirely on create.
                if (getDateWritten() != null) {
                    long dateWritten = getDateWritten().getTime();
                    entity.setDataForProperty("cyrenix", "dateWritten", String.valueOf(dateWritten));
                }
            }

            // add status
            if (getStatus() != null) {
                // The full URI form is written, never the compact one, so readers using fromUri
                // accept it.
                entity.setDataForProperty("cyrenix", "fillStatus", getStatus().fullUri);
            }

            // add usage
            if (getUsage() != null) {
                entity.setDataForProperty("cyrenix", "usage", getUsage().fullUri);
            }

            // add prescriber
            IPrescriber prescriber = getPrescriber();
            // There are three cases. With asResource, only a reference built from the prescriber's
            // URI is added. Without it, and when not creating, the full nested entity is added.
            // When creating without asResource, nothing is added. With no embedded prescriber, a
            // stored URI is sent as a reference except on create.
            if (prescriber != null) {
                if (asResource) {
                    entity.addObjectForProperty("cyrenix", "prescriber", apiClient.newResource(Utils.uriFromUri(prescriber.getURI())));
                }
                else if (! forCreate) {
                    entity.addObjectForProperty("cyrenix", "prescriber", prescriber.toEntity(apiClient));
                }
            }
            else if (! forCreate && getPrescriberURI() != null) {
                entity.addObjectForProperty("cyrenix", "prescriber", apiClient.newResource(Utils.uriFromUri(getPrescriberURI())));
            }

            // add prescribedFor
            IPatientAccount prescribedFor = getPrescribedFor();
            // Follows the same three-way rule and URI fallback as the prescriber.
            if (prescribedFor != null) {
                if (asResource) {
                    entity.addObjectForProperty("cyrenix", "prescribedFor", apiClient.newResource(Utils.uriFromUri(prescribedFor.getURI())));
                }
                else if (! forCreate) {
                    entity.addObjectForProperty("cyrenix", "prescribedFor", prescribedFor.toEntity(apiClient));
                }
            }
            else if (! forCreate && getPrescribedForURI() != null){
                entity.addObjectForProperty("cyrenix", "prescribedFor", apiClient.newResource(Utils.uriFromUri(getPrescribedForURI())));
            }

            // add fulfilledBy
            IPharmacy fulfilledBy = getFulfilledBy();
            if (fulfilledBy != null) {
                // Unlike the other parties, the pharmacy is sent as a reference on create too, and
                // the stored-URI fallback below applies even when creating.
                if (asResource || forCreate) {
                    entity.addObjectForProperty("cyrenix", "fulfilledBy", apiClient.newResource(Utils.uriFromUri(fulfilledBy.getURI())));
                }
                else {
                    entity.addObjectForProperty("cyrenix", "fulfilledBy", fulfilledBy.toEntity(apiClient));
                }
            }
            else if (getFulfilledByURI() != null) {
                entity.addObjectForProperty("cyrenix", "fulfilledBy", apiClient.newResource(Utils.uriFromUri(getFulfilledByURI())));
            }

            // add encounter
            IPatientEncounter encounter = getEncounter();
            // The encounter has no URI fallback: without an embedded encounter, nothing is
            // written.
            if (encounter != null) {
                if (asResource) {
                    entity.addObjectForProperty("cyrenix", "encounter", apiClient.newResource(Utils.uriFromUri(encounter.getURI())));
                }
                else if (! forCreate) {
                    entity.addObjectForProperty("cyrenix", "encounter", encounter.toEntity(apiClient));
                }
            }

            // Add complete lines numbered by list order; if there are none,
            // the line property is created and then removed.
            boolean latchLines = true;
            // Positions are 1-based and count only the lines that were actually added.
            int position = 1;
            for (IPrescriptionLine line : getLines()) {

                // Incomplete lines are skipped without using up a position. For example, lines
                // that are complete, incomplete and complete are sent with positions 1 and 2.
                if (! line.isComplete()) {
                    continue;
                }
                latchLines = false;

                entity.addObjectForProperty("cyrenix", "line", line.toEntity(apiClient)
                        .setDataForProperty("position", String.valueOf(position)));

                position += 1;
            }
            if (latchLines) {
                entity.newObjectForProperty("cyrenix", "line");
                entity.removeObjectForProperty("cyrenix", "line", true);
            }

            // add images and document
            if (! asResource && ! forCreate) {
                // Images and the document reference are sent only in a full entity that is not for
                // create.
                IImageSet imageSet = getImageSet();
                if (imageSet != null && ! imageSet.isEmpty()) {
                    for (IImage image : imageSet.getImages()) {
                        // Images use the two-argument form, with no cyrenix namespace, unlike the
                        // properties above.
                        entity.addObjectForProperty("image", image.toEntity(apiClient));
                    }
                }

                // Uses getDocumentURI, so an embedded document's URI takes precedence. The file
                // format comes from getDocumentFileFormat, which has the same precedence.
                Uri documentUri = getDocumentURI();
                if (documentUri != null) {
                    entity.addObjectForProperty("cyrenix", "document",
                            apiClient.newResource(Utils.uriFromUri(documentUri))
                                    .setDataForPropertyIfNotNull("fileFormat", getDocumentFileFormat()));
                }
            }

            // An unchecked cast: the T the caller asks for must match the entity's real type, or
            // the failure appears at the caller.
            return (T)entity;
        }

        @Override
        public String toString() {
            // Also prints the superclass fields uri, clientUUID and ETag by direct field access.
            // Nested objects appear through their own toString.
            return "Default{" +
                    "dateWritten=" + dateWritten +
                    ", status=" + status +
                    ", usage=" + usage +
                    ", isEPrescription=" + isEPrescription +
                    ", defaultPrescribedFor=" + defaultPrescribedFor +
                    ", prescribedForUri=" + prescribedForUri +
                    ", defaultPrescriber=" + defaultPrescriber +
                    ", prescriberUri=" + prescriberUri +
                    ", fulfilledByUri=" + fulfilledByUri +
                    ", defaultFulfilledBy=" + defaultFulfilledBy +
                    ", defaultEncounter=" + defaultEncounter +
                    ", defaultLines=" + defaultLines +
                    ", defaultImageSet=" + defaultImageSet +
                    ", defaultDocument=" + defaultDocument +
                    ", documentUri=" + documentUri +
                    ", documentFileFormat='" + documentFileFormat + '\'' +
                    ", hasDocument=" + hasDocument +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the superclass first and then the fields in the exact order the Parcel
            // constructor reads them back.
            super.writeToParcel(dest, flags);
            Utils.writeParcelDate(dateWritten, dest);
            Utils.writeParcelEnum(status, dest);
            Utils.writeParcelEnum(usage, dest);
            Utils.writeParcelBoolean(isEPrescription, dest);
            dest.writeParcelable(prescribedForUri, flags);
            dest.writeParcelable(defaultPrescribedFor, flags);
            dest.writeParcelable(prescriberUri, flags);
            dest.writeParcelable(defaultPrescriber, flags);
            dest.writeParcelable(fulfilledByUri, flags);
            dest.writeParcelable(defaultFulfilledBy, flags);
            dest.writeParcelable(defaultEncounter, flags);
            // writeTypedList stores the lines without class names, which is why the reading side
            // needs IPrescriptionLine.Default.CREATOR.
            dest.writeTypedList(defaultLines);
            dest.writeParcelable(defaultImageSet, flags);
            dest.writeParcelable(defaultDocument, flags);
            dest.writeParcelable(documentUri, flags);
            dest.writeString(documentFileFormat);
            dest.writeByte((byte) (hasDocument ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * The Parcelable machinery finds this field by the name CREATOR, so it must stay public,
         * static and named exactly this.
         */
        public static final Parcelable.Creator<IPrescription.Default> CREATOR = new Parcelable.Creator<IPrescription.Default>() {

            @Override
            public IPrescription.Default createFromParcel(Parcel in) {
                return new IPrescription.Default(in);
            }

            @Override
            public IPrescription.Default[] newArray(int size) {
                return new IPrescription.Default[size];
            }
        };
    }

    /**
     * Constants meant for RxJava map calls, implicitly public static final. Each one maps an
     * Optional prescription to an Optional of one property, so an absent prescription and a null
     * property both become absent.
     */
    interface RxFunctions {

        Function<Optional<? extends IPrescription>, Optional<Date>> getDateWritten =
                new Function<Optional<? extends IPrescription>, Optional<Date>>() {

                    @Override
                    public Optional<Date> apply(Optional<? extends IPrescription> optional) throws Exception {
                        // Uses fromNullable rather than of, so a null date gives absent instead of
                        // throwing.
                        return optional.isPresent()
                            ? Optional.fromNullable(optional.get().getDateWritten())
                            : Optional.<Date>absent();
                    }
                };

        Function<Optional<? extends IPrescription>, Optional<Uri>> getDocumentUri =
                new Function<Optional<? extends IPrescription>, Optional<Uri>>() {

                    @Override
                    public Optional<Uri> apply(Optional<? extends IPrescription> optional) throws Exception {
                        return optional.isPresent()
                                ? Optional.fromNullable(optional.get().getDocumentURI())
                                : Optional.<Uri>absent();
                    }
                };

        Function<Optional<? extends IPrescription>, Optional<Status>> getStatus =
                new Function<Optional<? extends IPrescription>, Optional<Status>>() {

                    @Override
                    public Optional<Status> apply(Optional<? extends IPrescription> optional) throws Exception {
                        return optional.isPresent()
                                ? Optional.fromNullable(optional.get().getStatus())
                                : Optional.<Status>absent();
                    }
                };

        Function<Optional<? extends IPrescription>, Optional<? extends IPharmacy>> getFulfilledBy =
                new Function<Optional<? extends IPrescription>, Optional<? extends IPharmacy>>() {

                    @Override
                    public Optional<? extends IPharmacy> apply(Optional<? extends IPrescription> optional) throws Exception {
                        // The absent branch is typed as IPharmacy to fit the wildcard return type.
                        return optional.isPresent()
                                ? Optional.fromNullable(optional.get().getFulfilledBy())
                                : Optional.<IPharmacy>absent();
                    }
                };

        Function<Optional<? extends IPrescription>, Optional<? extends IPatientEncounter>> getEncounter =
                new Function<Optional<? extends IPrescription>, Optional<? extends IPatientEncounter>>() {

                    @Override
                    public Optional<? extends IPatientEncounter> apply(Optional<? extends IPrescription> optional) throws Exception {
                        return optional.isPresent()
                                ? Optional.fromNullable(optional.get().getEncounter())
                                : Optional.<IPatientEncounter>absent();
                    }
                };

        Function<Optional<? extends IPrescription>, List<? extends IPrescriptionLine>> getLines =
                new Function<Optional<? extends IPrescription>, List<? extends IPrescriptionLine>>() {

                    @Override
                    public List<? extends IPrescriptionLine> apply(Optional<? extends IPrescription> optional) throws Exception {
                        // Returns a List rather than an Optional. An absent prescription yields an
                        // empty list, and a present one returns its own list unchanged.
                        return optional.isPresent()
                                ? optional.get().getLines()
                                : Collections.<IPrescriptionLine>emptyList();
                    }
                };

        Function<Optional<? extends IPrescription>, Optional<? extends IPatientAccount>> getPrescribedFor =
                new Function<Optional<? extends IPrescription>, Optional<? extends IPatientAccount>>() {

                    @Override
                    public Optional<? extends IPatientAccount> apply(Optional<? extends IPrescription> optional) throws Exception {
                        return optional.isPresent()
                                ? Optional.fromNullable(optional.get().getPrescribedFor())
                                : Optional.<IPatientAccount>absent();
                    }
                };

        Function<Optional<? extends IPrescription>, Optional<? extends IPrescriber>> getPrescriber =
                new Function<Optional<? extends IPrescription>, Optional<? extends IPrescriber>>() {

                    @Override
                    public Optional<? extends IPrescriber> apply(Optional<? extends IPrescription> optional) throws Exception {
                        return optional.isPresent()
                                ? Optional.fromNullable(optional.get().getPrescriber())
                                : Optional.<IPrescriber>absent();
                    }
                };

        Function<Optional<? extends IPrescription>, Optional<Boolean>> isReadyForSubmission =
                new Function<Optional<? extends IPrescription>, Optional<Boolean>>() {

                    @Override
                    public Optional<Boolean> apply(Optional<? extends IPrescription> optional) throws Exception {
                        // Optional.of is used because isComplete returns a primitive boolean, and
                        // autoboxing never produces null. Passing true includes the submission
                        // requirements.
                        return optional.isPresent()
                                ? Optional.of(optional.get().isComplete(true))
                                : Optional.<Boolean>absent();
                    }
                };
    }
}
