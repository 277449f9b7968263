/*
 * Defines a scheduled patient encounter, an appointment-like record. It adds status, method,
 * source, scheduling and cancellation reasons, a duration and links to earlier and later
 * reschedules on top of the base encounter model. Four nested enums each map a constant to a full
 * and a compact URI string, and they resolve incoming strings back to constants. Default holds the
 * state in fields that it fills from a Parcel, from another instance through copyFrom, or through
 * fluent setters. It writes that state back out either to a Parcel or to a REST Entity through
 * toEntity. CopyHelpers turns interfaces, raw entities and lists into Default copies, and a
 * comparator orders records by start time.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({"unused", "SpellCheckingInspection", "WeakerAccess"})
public interface IScheduledPatientEncounter extends IPatientEncounter  {

    // Event status values. Each constant can be found from either of its two URI forms, and
    // toEntity writes only the full form under eventStatus.
    enum Status implements URIEnumerationValue {
        /**
         * Scheduled
         * The status of this scheduled item is "scheduled".
         */
        Scheduled ("http://schema.org/EventScheduled", "EventScheduled"),
        /**
         * Rescheduled
         * The status of this scheduled item is "rescheduled".
         */
        Rescheduled ("http://schema.org/EventRescheduled", "EventRescheduled"),
        /**
         * Completed
         * The status of this scheduled item is "completed".
         */
        Completed ("http://cyrenix.com/vocab#EventCompleted", "cyrenix:EventCompleted"),
        /**
         * Canceled
         * The status of this scheduled item is "canceled".
         */
        Canceled ("http://schema.org/EventCancelled", "EventCancelled"),
        /**
         * Missed
         * The status of this scheduled item is "missed".
         */
        Missed ("http://cyrenix.com/vocab#EventMissed", "cyrenix:EventMissed");

        /**
         * Absolute URI string. fromUri compares it by exact equality, and toEntity writes it for
         * status.
         */
        public final String fullUri;
        /**
         * Prefixed short form of the same value. fromUri accepts it as an alternative match, so
         * both forms resolve to the same constant.
         */
        public final String compactUri;

        /**
         * Scans constants in declaration order with case-sensitive equality against both forms.
         * Null input, or a string matching neither form, gives null rather than an exception, so
         * callers must check the result.
         */
        public static Status fromUri(String value) {
            if (value == null) return null;
            for (Status e: values())
                if (e.fullUri.equals(value) || e.compactUri.equals(value))
                    return e;
            return null;
        }

        /**
         * Converts the Uri with toString and delegates, so a match needs the Uri to print exactly
         * as one of the two stored strings.
         */
        public static Status fromUri(Uri value) {
            if (value == null) return null;
             return fromUri(value.toString());
        }

        /**
         * RxJava Function adapter around fromUri for mapping strings inside reactive chains. It
         * returns null for unmatched input, which RxJava 2 operators such as map do not accept as
         * an emitted value.
         */
        public static Function<String, Status> FUNCTION_RESOLVER = new Function<String, Status>() {
            @Override
            public Status apply(String input) {
                return Status.fromUri(input);
            }
        };

        /**
         * Runs once per constant when the enum class loads, so each pair of strings is fixed and
         * shared by every user.
         */
        Status(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        /**
         * Parses the stored string on each call, so every call yields a new Uri object; compare
         * results by value, not identity.
         */
        @Override
        public Uri getFullUri() {
            return Uri.parse(fullUri);
        }

        @Override
        public Uri getCompactUri() {
            return Uri.parse(compactUri);
        }
    }

    // Appointment method values, resolved and converted exactly as in Status. toEntity hands the
    // constant to the enumerated-URI helper with Other as the value that pairs with the free text
    // from getMethodOther.
    enum Method implements URIEnumerationValue {
        /**
         * Reception
         * The appointment method is reception.
         */
        Reception ("http://cyrenix.com/vocab#AppointmentMethodReception", "cyrenix:AppointmentMethodReception"),
        /**
         * Encounter
         * The appointment method is encounter.
         */
        Encounter ("http://cyrenix.com/vocab#AppointmentMethodEncounter", "cyrenix:AppointmentMethodEncounter"),
        /**
         * AppointmentSystem
         * The appointment method is the appointment system.
         */
        AppointmentSystem ("http://cyrenix.com/vocab#AppointmentMethodAppointmentSystem", "cyrenix:AppointmentMethodAppointmentSystem"),
        /**
         * Phone
         * The appointment method is phone call.
         */
        Phone ("http://cyrenix.com/vocab#AppointmentMethodPhone", "cyrenix:AppointmentMethodPhone"),
        /**
         * Letter
         * The appointment method is letter.
         */
        Letter ("http://cyrenix.com/vocab#AppointmentMethodLetter", "cyrenix:AppointmentMethodLetter"),
        /**
         * Email
         * The appointment method is email.
         */
        Email ("http://cyrenix.com/vocab#AppointmentMethodEmail", "cyrenix:AppointmentMethodEmail"),
        /**
         * Note
         * The appointment method is note.
         */
        Note ("http://cyrenix.com/vocab#AppointmentMethodNote", "cyrenix:AppointmentMethodNote"),
        /**
         * Other
         * The appointment method is other.
         */
        Other ("http://cyrenix.com/vocab#AppointmentMethodOther", "cyrenix:AppointmentMethodOther"),
        /**
         * Unknown
         * The appointment method is unknown.
         */
        Unknown ("http://cyrenix.com/vocab#AppointmentMethodUnknown", "cyrenix:AppointmentMethodUnknown");

        public final String fullUri;
        public final String compactUri;

        /**
         * Same rule as Status.fromUri: an exact match on either form, and null when nothing
         * matches or the input is null.
         */
        public static Method fromUri(String value) {
            if (value == null) return null;
            for (Method e: values())
                if (e.fullUri.equals(value) || e.compactUri.equals(value))
                    return e;
            return null;
        }

        public static Method fromUri(Uri value) {
            if (value == null) return null;
             return fromUri(value.toString());
        }

        /**
         * Reactive-mapping adapter with the same null result for unmatched input as fromUri.
         */
        public static Function<String, Method> FUNCTION_RESOLVER = new Function<String, Method>() {
            @Override
            public Method apply(String input) {
                return Method.fromUri(input);
            }
        };

        Method(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        @Override
        public Uri getFullUri() {
            return Uri.parse(fullUri);
        }

        @Override
        public Uri getCompactUri() {
            return Uri.parse(compactUri);
        }
    }

    // Values for who originated the schedule. They are resolved like Status, and toEntity sends
    // them through the enumerated-URI helper with Other paired with getSourceOther.
    enum Source implements URIEnumerationValue {
        /**
         * Receptionist
         * The source of the schedule is a receptionist.
         */
        Receptionist ("http://cyrenix.com/vocab#AppointmentSourceReceptionist", "cyrenix:AppointmentSourceReceptionist"),
        /**
         * Patient
         * The source of the schedule is a patient.
         */
        Patient ("http://cyrenix.com/vocab#AppointmentSourcePatient", "cyrenix:AppointmentSourcePatient"),
        /**
         * Physician
         * The source of the schedule is a physician.
         */
        Physician ("http://cyrenix.com/vocab#AppointmentSourcePhysician", "cyrenix:AppointmentSourcePhysician"),
        /**
         * Caregiver
         * The source of the schedule is a caregiver.
         */
        Caregiver ("http://cyrenix.com/vocab#AppointmentSourceCaregiver", "cyrenix:AppointmentSourceCaregiver"),
        /**
         * Relative
         * The source of the schedule is a relative.
         */
        Relative ("http://cyrenix.com/vocab#AppointmentSourceRelative", "cyrenix:AppointmentSourceRelative"),
        /**
         * Employer
         * The source of the schedule is an employer.
         */
        Employer ("http://cyrenix.com/vocab#AppointmentSourceEmployer", "cyrenix:AppointmentSourceEmployer"),
        /**
         * FriendOrCoworker
         * The source of the schedule is a friend or coworker.
         */
        FriendOrCoworker ("http://cyrenix.com/vocab#AppointmentSourceFriendOrCoworker", "cyrenix:AppointmentSourceFriendOrCoworker"),
        /**
         * Other
         * The source of the schedule is other.
         */
        Other ("http://cyrenix.com/vocab#AppointmentSourceOther", "cyrenix:AppointmentSourceOther"),
        /**
         * Unknown
         * The source of the schedule is unknown.
         */
        Unknown ("http://cyrenix.com/vocab#AppointmentSourceUnknown", "cyrenix:AppointmentSourceUnknown");

        public final String fullUri;
        public final String compactUri;

        /**
         * Exact, case-sensitive match on either URI form; returns null when nothing matches.
         */
        public static Source fromUri(String value) {
            if (value == null) return null;
            for (Source e: values())
                if (e.fullUri.equals(value) || e.compactUri.equals(value))
                    return e;
            return null;
        }

        public static Source fromUri(Uri value) {
            if (value == null) return null;
             return fromUri(value.toString());
        }

        /**
         * Reactive-mapping adapter; it returns null for unmatched input, as fromUri does.
         */
        public static Function<String, Source> FUNCTION_RESOLVER = new Function<String, Source>() {
            @Override
            public Source apply(String input) {
                return Source.fromUri(input);
            }
        };

        Source(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        @Override
        public Uri getFullUri() {
            return Uri.parse(fullUri);
        }

        @Override
        public Uri getCompactUri() {
            return Uri.parse(compactUri);
        }
    }

    // Cancellation reasons, resolved like Status. toEntity writes them through the enumerated-URI
    // helper with Other paired with getCancellationReasonOther.
    enum CancellationReason implements URIEnumerationValue {
        /**
         * PatientNoShow
         * The reason why the appointment was canceled is "patient did not show".
         */
        PatientNoShow ("http://cyrenix.com/vocab#AppointmentCancellationReasonPatientNoShow", "cyrenix:AppointmentCancellationReasonPatientNoShow"),
        /**
         * PatientLate
         * The reason why the appointment was canceled is "patient arrived late".
         */
        PatientLate ("http://cyrenix.com/vocab#AppointmentCancellationReasonPatientLate", "cyrenix:AppointmentCancellationReasonPatientLate"),
        /**
         * PatientSchedulingConflict
         * The reason why the appointment was canceled is "patient scheduling conflict".
         */
        PatientSchedulingConflict ("http://cyrenix.com/vocab#AppointmentCancellationReasonPatientSchedulingConflict", "cyrenix:AppointmentCancellationReasonPatientSchedulingConflict"),
        /**
         * PatientRequestedReschedule
         * The reason why the appointment was canceled is "patient requested reschedule".
         */
        PatientRequestedReschedule ("http://cyrenix.com/vocab#AppointmentCancellationReasonPatientRequestedReschedule", "cyrenix:AppointmentCancellationReasonPatientRequestedReschedule"),
        /**
         * NoLongerNeeded
         * The reason why the appointment was canceled is "no longer needed".
         */
        NoLongerNeeded ("http://cyrenix.com/vocab#AppointmentCancellationReasonNoLongerNeeded", "cyrenix:AppointmentCancellationReasonNoLongerNeeded"),
        /**
         * PractitionerSchedulingConflict
         * The reason why the appointment was canceled is "practitioner scheduling conflict".
         */
        PractitionerSchedulingConflict ("http://cyrenix.com/vocab#AppointmentCancellationReasonPractitionerSchedulingConflict", "cyrenix:AppointmentCancellationReasonPractitionerSchedulingConflict"),
        /**
         * PractitionerRequestedReschedule
         * The reason why the appointment was canceled is "practioner requested reschedule".
         */
        PractitionerRequestedReschedule ("http://cyrenix.com/vocab#AppointmentCancellationReasonPractitionerRequestedReschedule", "cyrenix:AppointmentCancellationReasonPractitionerRequestedReschedule"),
        /**
         * Other
         * The reason why the appointment was canceled is "other".
         */
        Other ("http://cyrenix.com/vocab#AppointmentCancellationReasonOther", "cyrenix:AppointmentCancellationReasonOther"),
        /**
         * Unknown
         * Unknown reason for cancellation.
         */
        Unknown ("http://cyrenix.com/vocab#AppointmentCancellationReasonUnknown", "cyrenix:AppointmentCancellationReasonUnknown");

        public final String fullUri;
        public final String compactUri;

        /**
         * Declaration-order scan over both forms; returns null for null or unknown strings.
         */
        public static CancellationReason fromUri(String value) {
            if (value == null) return null;
            for (CancellationReason e: values())
                if (e.fullUri.equals(value) || e.compactUri.equals(value))
                    return e;
            return null;
        }

        public static CancellationReason fromUri(Uri value) {
            if (value == null) return null;
             return fromUri(value.toString());
        }

        /**
         * Reactive-mapping adapter; it returns null for unmatched input, as fromUri does.
         */
        public static Function<String, CancellationReason> FUNCTION_RESOLVER = new Function<String, CancellationReason>() {
            @Override
            public CancellationReason apply(String input) {
                return CancellationReason.fromUri(input);
            }
        };

        CancellationReason(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        @Override
        public Uri getFullUri() {
            return Uri.parse(fullUri);
        }

        @Override
        public Uri getCompactUri() {
            return Uri.parse(compactUri);
        }
    }

    // copyFrom and toEntity read these accessors. Default returns exactly what its setters stored,
    // so every object-typed getter there can return null.
    IPatientEncounter getEncounter();
    ValueWithUnit getDuration();
    Status getStatus();
    Method getMethod();
    String getMethodOther();
    Source getSource();
    String getSourceOther();
    // Reason resolves unqualified to the nested type inherited from IPatientEncounter. Its
    // companion Uri getter supplies the extra URI that the helper receives for this property
    // alone.
    Reason getScheduledReason();
    Uri getScheduledReasonUri();
    String getScheduledReasonOther();
    CancellationReason getCancellationReason();
    String getCancellationReasonOther();
    // Links to neighbouring records in a reschedule chain. toEntity expands the earlier link in
    // full but the later one by URI only.
    IScheduledPatientEncounter getRescheduledFrom();
    IScheduledPatientEncounter getRescheduledTo();
    IPatientEncounter getScheduledEncounter();
    // Plain flag that is copied and parcelled as is; nothing in this file derives it.
    boolean isCanCancel();

    // Mutable, parcelable holder. Setters return this for chaining, and toString reads inherited
    // protected fields directly.
    class Default extends IPatientEncounter.Default implements IScheduledPatientEncounter {
        /**
         * Required by the Parcelable contract. createFromParcel delegates to the Parcel
         * constructor, which must mirror writeToParcel field for field.
         */
        public static final Parcelable.Creator<IScheduledPatientEncounter.Default> CREATOR = new Parcelable.Creator<IScheduledPatientEncounter.Default>() {
            @Override
            public IScheduledPatientEncounter.Default createFromParcel(Parcel source) {
                return new IScheduledPatientEncounter.Default(source);
            }

            @Override
            public IScheduledPatientEncounter.Default[] newArray(int size) {
                return new IScheduledPatientEncounter.Default[size];
            }
        };

        /**
         * Typed as the base Default so it can be written with writeParcelable and deep-copied
         * through the base CopyHelpers.
         */
        protected IPatientEncounter.Default encounter;
        protected ValueWithUnit duration;
        protected Status status;
        protected Method method;
        /**
         * Free text that toEntity passes to the helper next to method and Method.Other.
         */
        protected String methodOther;
        protected Source source;
        protected String sourceOther;
        protected Reason scheduledReason;
        /**
         * Extra URI for the scheduled reason; among the four enumerated properties, only this one
         * has a companion URI.
         */
        protected Uri scheduledReasonUri;
        protected String scheduledReasonOther;
        protected CancellationReason cancellationReason;
        protected String cancellationReasonOther;
        /**
         * Self-typed links. copyFrom, writeToParcel and toString each recurse into them, so a
         * chain of linked records is walked to its end.
         */
        protected IScheduledPatientEncounter.Default rescheduledFrom;
        protected IScheduledPatientEncounter.Default rescheduledTo;
        protected IPatientEncounter.Default scheduledEncounter;
        /**
         * Parcelled as a single byte, 1 for true and 0 for false.
         */
        protected boolean canCancel;

        /**
         * Leaves every field at its Java default: null references and canCancel false.
         */
        public Default() {
            super();
        }

        /**
         * Reads in exactly the order writeToParcel writes, after the superclass has consumed its
         * own part. Moving, adding or dropping one read without the matching write shifts every
         * later value and corrupts the object. Nested parcelables are read with their own class
         * loaders so the platform can instantiate them.
         */
        protected Default(Parcel in) {
            super(in);
            setEncounter((IPatientEncounter.Default) in.readParcelable(IPatientEncounter.Default.class.getClassLoader()));
            setDuration((ValueWithUnit)in.readParcelable(ValueWithUnit.class.getClassLoader()));
            // Utils.readParcelEnum pairs with Utils.writeParcelEnum; the class argument says which
            // enum type to rebuild.
            setStatus(Utils.readParcelEnum(in, Status.class));
            setMethod(Utils.readParcelEnum(in, Method.class));
            setMethodOther(in.readString());
            setSource(Utils.readParcelEnum(in, Source.class));
            setSourceOther(in.readString());
            setScheduledReason(Utils.readParcelEnum(in, Reason.class));
            setScheduledReasonUri((Uri) in.readParcelable(Uri.class.getClassLoader()));
            setScheduledReasonOther(in.readString());
            setCancellationReason(Utils.readParcelEnum(in, CancellationReason.class));
            setCancellationReasonOther(in.readString());
            setRescheduledFrom((IScheduledPatientEncounter.Default) in.readParcelable(IScheduledPatientEncounter.Default.class.getClassLoader()));
            setRescheduledTo((IScheduledPatientEncounter.Default) in.readParcelable(IScheduledPatientEncounter.Default.class.getClassLoader()));
            setScheduledEncounter((IPatientEncounter.Default) in.readParcelable(IPatientEncounter.Default.class.getClassLoader()));
            // Any byte other than 1 reads as false.
            setCanCancel(in.readByte() == 1);
        }

        /**
         * Copies superclass state first, then each field of this type. Linked encounters and
         * reschedule links are rebuilt through CopyHelpers, so changing them on this copy does not
         * reach other's objects. Enums, strings, the Uri and the duration go straight to the
         * setters. Example: an entity-backed rescheduledFrom on other becomes a fresh Default
         * here, filled by its own copyFrom.
         */
        public void copyFrom(IScheduledPatientEncounter other) {
            super.copyFrom(other);
            // Uses the base type's helper because the field is typed IPatientEncounter.Default.
            setEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(other.getEncounter()));
            setDuration(other.getDuration());
            setStatus(other.getStatus());
            setMethod(other.getMethod());
            setMethodOther(other.getMethodOther());
            setSource(other.getSource());
            setSourceOther(other.getSourceOther());
            setScheduledReason(other.getScheduledReason());
            setScheduledReasonUri(other.getScheduledReasonUri());
            setScheduledReasonOther(other.getScheduledReasonOther());
            setCancellationReason(other.getCancellationReason());
            setCancellationReasonOther(other.getCancellationReasonOther());
            setRescheduledFrom(CopyHelpers.copyOf(other.getRescheduledFrom()));
            setRescheduledTo(CopyHelpers.copyOf(other.getRescheduledTo()));
            setScheduledEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(other.getScheduledEncounter()));
            setCanCancel(other.isCanCancel());
        }

        /**
         * The field order here is the wire format shared with the Parcel constructor, so keep both
         * in step. writeParcelable records null references, so unset links come back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(encounter, flags);
            dest.writeParcelable(duration, flags);
            Utils.writeParcelEnum(status, dest);
            Utils.writeParcelEnum(method, dest);
            dest.writeString(methodOther);
            Utils.writeParcelEnum(source, dest);
            dest.writeString(sourceOther);
            Utils.writeParcelEnum(scheduledReason, dest);
            dest.writeParcelable(scheduledReasonUri, flags);
            dest.writeString(scheduledReasonOther);
            Utils.writeParcelEnum(cancellationReason, dest);
            dest.writeString(cancellationReasonOther);
            dest.writeParcelable(rescheduledFrom, flags);
            dest.writeParcelable(rescheduledTo, flags);
            dest.writeParcelable(scheduledEncounter, flags);
            dest.writeByte((byte) (canCancel ? 1 : 0));
        }

        /**
         * Reports no special contents such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public IPatientEncounter.Default getEncounter() {
            return encounter;
        }

        /**
         * Plain assignment with no validation or copying; the return value allows setter chaining,
         * and every setter below follows the same pattern.
         */
        public IScheduledPatientEncounter.Default setEncounter(IPatientEncounter.Default encounter) {
            this.encounter = encounter;
            return this;
        }

        @Override
        public ValueWithUnit getDuration() {
            return duration;
        }

        public IScheduledPatientEncounter.Default setDuration(ValueWithUnit duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public IScheduledPatientEncounter.Default setStatus(Status status) {
            this.status = status;
            return this;
        }

        @Override
        public Method getMethod() {
            return method;
        }

        public IScheduledPatientEncounter.Default setMethod(Method method) {
            this.method = method;
            return this;
        }

        @Override
        public String getMethodOther() {
            return methodOther;
        }

        public IScheduledPatientEncounter.Default setMethodOther(String methodOther) {
            this.methodOther = methodOther;
            return this;
        }

        @Override
        public Source getSource() {
            return source;
        }

        public IScheduledPatientEncounter.Default setSource(Source source) {
            this.source = source;
            return this;
        }

        @Override
        public String getSourceOther() {
            return sourceOther;
        }

        public IScheduledPatientEncounter.Default setSourceOther(String sourceOther) {
            this.sourceOther = sourceOther;
            return this;
        }

        @Override
        public Reason getScheduledReason() {
            return scheduledReason;
        }

        public IScheduledPatientEncounter.Default setScheduledReason(Reason scheduledReason) {
            this.scheduledReason = scheduledReason;
            return this;
        }

        @Override
        public Uri getScheduledReasonUri() {
            return scheduledReasonUri;
        }

        public IScheduledPatientEncounter.Default setScheduledReasonUri(Uri scheduledReasonUri) {
            this.scheduledReasonUri = scheduledReasonUri;
            return this;
        }

        @Override
        public String getScheduledReasonOther() {
            return scheduledReasonOther;
        }

        public IScheduledPatientEncounter.Default setScheduledReasonOther(String scheduledReasonOther) {
            this.scheduledReasonOther = scheduledReasonOther;
            return this;
        }

        @Override
        public CancellationReason getCancellationReason() {
            return cancellationReason;
        }

        public IScheduledPatientEncounter.Default setCancellationReason(CancellationReason cancellationReason) {
            this.cancellationReason = cancellationReason;
            return this;
        }

        @Override
        public String getCancellationReasonOther() {
            return cancellationReasonOther;
        }

        public IScheduledPatientEncounter.Default setCancellationReasonOther(String cancellationReasonOther) {
            this.cancellationReasonOther = cancellationReasonOther;
            return this;
        }

        @Override
        public IScheduledPatientEncounter.Default getRescheduledFrom() {
            return rescheduledFrom;
        }

        public IScheduledPatientEncounter.Default setRescheduledFrom(IScheduledPatientEncounter.Default rescheduledFrom) {
            this.rescheduledFrom = rescheduledFrom;
            return this;
        }

        @Override
        public IScheduledPatientEncounter.Default getRescheduledTo() {
            return rescheduledTo;
        }

        public IScheduledPatientEncounter.Default setRescheduledTo(IScheduledPatientEncounter.Default rescheduledTo) {
            this.rescheduledTo = rescheduledTo;
            return this;
        }

        @Override
        public IPatientEncounter.Default getScheduledEncounter() {
            return scheduledEncounter;
        }

        public IScheduledPatientEncounter.Default setScheduledEncounter(IPatientEncounter.Default scheduledEncounter) {
            this.scheduledEncounter = scheduledEncounter;
            return this;
        }

        @Override
        public boolean isCanCancel() {
            return canCancel;
        }

        public IPatientEncounter.Default setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        /**
         * Builds the REST entity: superclass properties first, then this type's properties, gated
         * by the flags. With ignoreList set, only the base entity comes back. Linked encounters
         * become resource references by URI, and only when asList or expandScalars is set. Null
         * values are skipped throughout.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient client, boolean asList, boolean includeDepiction, boolean ignoreList, boolean expandScalars) {
            Entity entity = super.toEntity(client, asList, includeDepiction, ignoreList, expandScalars);
            // The early return keeps only what the superclass added, so none of the properties
            // below appear.
            if (ignoreList)
                return (T)entity;
            if (getEncounter() != null) {
                // The reference carries only the encounter's URI, converted by Utils, not its
                // contents.
                if (asList || expandScalars)
                    entity.addObjectForProperty("cyrenix", "encounter", client.newResource(Utils.uriFromUri(getEncounter().getURI())));
            }
            if (getDuration() != null) {
                // Utils converts the duration to an ISO 8601 duration string before it is stored.
                entity.setDataForPropertyIfNotNull("duration", Utils.convertValueWithUnitToISO8601DurationString(getDuration()));
            }
            {
                // Written as the absolute URI string with no namespace argument, unlike the four
                // enumerated properties below.
                if (getStatus() != null)
                    entity.setDataForProperty("eventStatus", getStatus().fullUri);
            }
            // Each call passes the value, the constant meaning other, an optional extra URI, the
            // free text, a namespace prefix and the property name. Only scheduledReason supplies
            // an extra URI; the others pass null.
            IModel.Helpers.addEnumeratedURIWithOtherValueSupport(getMethod(), IScheduledPatientEncounter.Method.Other, null, getMethodOther(), "cyrenix", "appointmentMethod", entity);
            IModel.Helpers.addEnumeratedURIWithOtherValueSupport(getSource(), IScheduledPatientEncounter.Source.Other, null, getSourceOther(), "cyrenix", "appointmentSource", entity);
            IModel.Helpers.addEnumeratedURIWithOtherValueSupport(getScheduledReason(), IPatientEncounter.Reason.Other, getScheduledReasonUri(), getScheduledReasonOther(), "cyrenix", "scheduledReason", entity);
            IModel.Helpers.addEnumeratedURIWithOtherValueSupport(getCancellationReason(), IScheduledPatientEncounter.CancellationReason.Other, null, getCancellationReasonOther(), "cyrenix", "cancellationReason", entity);
            if (getRescheduledFrom() != null) {
                // The earlier link is expanded into a full nested entity through its own toEntity,
                // while the later link below is cut down to its URI first.
                if (asList || expandScalars)
                    entity.addObjectForProperty("cyrenix", "rescheduledFrom", getRescheduledFrom().toEntity(client));
            }
            // Written only when expandScalars is set; asList alone does not include it.
            if (getRescheduledTo() != null) {
                if (expandScalars) // URI only, so a chain of reschedules is not expanded further
                    entity.addObjectForProperty("cyrenix", "rescheduledTo", CopyHelpers.withURIOnly(getRescheduledTo()).toEntity(client));
            }
            if (getScheduledEncounter() != null) {
                // Same reference-only treatment as encounter.
                if (asList || expandScalars)
                    entity.addObjectForProperty("cyrenix", "scheduledEncounter", client.newResource(Utils.uriFromUri(getScheduledEncounter().getURI())));
            }
            // The unchecked cast lets callers choose the Entity subtype; a wrong choice fails only
            // at the caller's assignment.
            return (T)entity;
        }

        /**
         * Lists this type's fields, then inherited protected ones; a new field must be added here
         * by hand. Nested Default objects print through their own toString, so reschedule links
         * expand recursively.
         */
        @Override
        public String toString() {
            return "Default{" +
                    "encounter=" + encounter +
                    ", duration=" + duration +
                    ", status=" + status +
                    ", method=" + method +
                    ", methodOther='" + methodOther + '\'' +
                    ", source=" + source +
                    ", sourceOther='" + sourceOther + '\'' +
                    ", scheduledReason=" + scheduledReason +
                    ", scheduledReasonUri=" + scheduledReasonUri +
                    ", scheduledReasonOther='" + scheduledReasonOther + '\'' +
                    ", cancellationReason=" + cancellationReason +
                    ", cancellationReasonOther='" + cancellationReasonOther + '\'' +
                    ", rescheduledFrom=" + rescheduledFrom +
                    ", rescheduledTo=" + rescheduledTo +
                    ", scheduledEncounter=" + scheduledEncounter +
                    ", canCancel=" + canCancel +
                    ", principalParticipant=" + principalParticipant +
                    ", medicalBusiness=" + medicalBusiness +
                    ", medicalBusinessUri=" + medicalBusinessUri +
                    ", medicalBusinessName='" + medicalBusinessName + '\'' +
                    ", medicalBusinessAddress=" + medicalBusinessAddress +
                    ", patientAccount=" + patientAccount +
                    ", patientAccountUri=" + patientAccountUri +
                    ", type=" + type +
                    ", previousEncounter=" + previousEncounter +
                    ", fromAppointment=" + fromAppointment +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", department='" + department + '\'' +
                    ", reason=" + reason +
                    ", reasonOther='" + reasonOther + '\'' +
                    ", reasonUri=" + reasonUri +
                    ", startNotes='" + startNotes + '\'' +
                    ", endNotes='" + endNotes + '\'' +
                    ", location1=" + location1 +
                    ", location1Detail='" + location1Detail + '\'' +
                    ", location2=" + location2 +
                    ", location2Detail='" + location2Detail + '\'' +
                    ", location3=" + location3 +
                    ", location3Detail='" + location3Detail + '\'' +
                    ", referredBy=" + referredBy +
                    ", broughtBy=" + broughtBy +
                    ", initiatedForReferral=" + initiatedForReferral +
                    ", transfers=" + transfers +
                    ", ehrEntries=" + ehrEntries +
                    ", patientPhotos=" + patientPhotos +
                    ", documents=" + documents +
                    ", prescriptions=" + prescriptions +
                    ", invoices=" + invoices +
                    ", referrals=" + referrals +
                    ", canCreateLocationTransfers=" + canCreateLocationTransfers +
                    ", canCreateEHRCompositionEntries=" + canCreateEHRCompositionEntries +
                    ", canCreatePhotos=" + canCreatePhotos +
                    ", canCreateInvoices=" + canCreateInvoices +
                    ", canCreateDocuments=" + canCreateDocuments +
                    ", canCreateReferrals=" + canCreateReferrals +
                    ", canReadEHRCompositionEntries=" + canReadEHRCompositionEntries +
                    ", canReadPhotos=" + canReadPhotos +
                    ", canReadInvoices=" + canReadInvoices +
                    ", canReadDocuments=" + canReadDocuments +
                    ", canReadReferrals=" + canReadReferrals +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        /**
         * Static conversions into Default; each method returns null for null input.
         */
        public static class CopyHelpers {
            @SuppressWarnings("WeakerAccess")
            public static IScheduledPatientEncounter.Default asDefault(IScheduledPatientEncounter entity) {
                if (entity == null)
                    return null;
                if (entity instanceof IScheduledPatientEncounter.Default)
                    return (IScheduledPatientEncounter.Default)entity;
                return copyOf(entity);
            }

            /**
             * Wraps a raw REST Entity in EntityBackedScheduledPatientEncounter so its getters can
             * feed copyFrom, then returns the detached Default.
             */
            public static IScheduledPatientEncounter.Default copyOf(Entity input) {
                if (input == null)
                    return null;
                return copyOf(new EntityBackedScheduledPatientEncounter(input));
            }

            /**
             * Always builds a new object, even when input is already a Default; the copy goes as
             * deep as copyFrom goes.
             */
            public static IScheduledPatientEncounter.Default copyOf(IScheduledPatientEncounter input) {
                if (input == null)
                    return null;
                IScheduledPatientEncounter.Default output = new IScheduledPatientEncounter.Default();
                output.copyFrom(input);
                return output;
            }

            /**
             * Keeps size and order, and null elements stay null because copyOf returns null for
             * them. Example: [a, null, b] yields [copy of a, null, copy of b].
             */
            public static List<IScheduledPatientEncounter.Default> copiesOf(List<? extends IScheduledPatientEncounter> input) {
                if (input == null)
                    return null;
                List<IScheduledPatientEncounter.Default> output = new ArrayList<>(input.size());
                for (IScheduledPatientEncounter i : input)
                    output.add(copyOf(i));
                return output;
            }

            /**
             * Result carries only the URI, with every other field at its default. The cast is
             * needed because setURI is declared on a supertype and does not return this class.
             */
            public static IScheduledPatientEncounter.Default withURIOnly(IScheduledPatientEncounter input) {
                if (input == null)
                    return null;
                return (IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default().setURI(input.getURI());
            }
        }
    }

    // Ascending by start time through its compareTo, and lhs must have a non-null start time
    // because it is dereferenced. Example: start times of 09:00 and 10:30 give a negative result,
    // so the 09:00 record sorts first.
    Comparator<IScheduledPatientEncounter> COMPARATOR_BYAPPOINTMENTDATE =
            new Comparator<IScheduledPatientEncounter>() {
                @Override
                public int compare(IScheduledPatientEncounter lhs, IScheduledPatientEncounter rhs) {
                    return lhs.getStartTime().compareTo(rhs.getStartTime());
                }
            };
}
