/*
 * Extends the patient-encounter wrapper with scheduling data: the linked encounter, duration,
 * status, appointment method and source, scheduled and cancellation reasons, reschedule links and
 * whether the appointment can be cancelled. Coded values go through the inherited
 * resolveEnumAndOtherValue, which returns a Triplet of enum constant, Uri and free text. The
 * getters for one property share a single cached triplet, so whichever of them runs first fills it
 * for the others. Linked entities are wrapped lazily and kept in transient fields, which start
 * null again after unparcelling.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.javatuples.Triplet;

public class EntityBackedScheduledPatientEncounter extends EntityBackedPatientEncounter implements IScheduledPatientEncounter {

    /**
     * Rebuilds instances through the Parcel constructor; the cache fields are not part of the
     * parcel.
     */
    public static final Parcelable.Creator<EntityBackedScheduledPatientEncounter> CREATOR = new Parcelable.Creator<EntityBackedScheduledPatientEncounter>() {
        @Override
        public EntityBackedScheduledPatientEncounter createFromParcel(Parcel parcel) {
            return new EntityBackedScheduledPatientEncounter(parcel);
        }

        @Override
        public EntityBackedScheduledPatientEncounter[] newArray(int i) {
            return new EntityBackedScheduledPatientEncounter[i];
        }
    };

    /**
     * Lazy caches: each is null until its getter finds a value. A lookup that finds nothing leaves
     * the field null, so it is tried again next time.
     */
    private transient EntityBackedPatientEncounter encounter;
    /**
     * Value0 is the enum, value1 the Uri and value2 the custom text, following the Triplet type
     * parameters.
     */
    private transient Triplet<IScheduledPatientEncounter.Method, Uri, String> methodOrCustom;
    private transient Triplet<IScheduledPatientEncounter.Source, Uri, String> sourceOrCustom;
    private transient Triplet<IPatientEncounter.Reason, Uri, String> scheduledReasonOrCustom;
    private transient Triplet<IScheduledPatientEncounter.CancellationReason, Uri, String> cancellationReasonOrCustom;
    private transient EntityBackedScheduledPatientEncounter rescheduledFrom;
    private transient EntityBackedScheduledPatientEncounter rescheduledTo;
    private transient EntityBackedPatientEncounter scheduledEncounter;

    public EntityBackedScheduledPatientEncounter(Entity entity) {
        super(entity);
    }

    /**
     * Restores only the superclass state; every cache field below is rebuilt on demand.
     */
    protected EntityBackedScheduledPatientEncounter(Parcel in) {
        super(in);
    }

    /**
     * Null or empty input returns the shared immutable empty list. Otherwise each entity is
     * wrapped in order into a new mutable list.
     */
    public static List<EntityBackedScheduledPatientEncounter> scheduledEncountersForEntities(List<? extends Entity> entities) {
        if (entities == null || entities.isEmpty()) {
            return Collections.emptyList();
        }
        List<EntityBackedScheduledPatientEncounter> backedScheduledPatientEncounters = new ArrayList<>(entities.size());
        for (Entity e : entities) {
            backedScheduledPatientEncounters.add(new EntityBackedScheduledPatientEncounter(e));
        }
        return backedScheduledPatientEncounters;
    }

    @Override
    public EntityBackedPatientEncounter getEncounter() {
        // Wraps the embedded "encounter" object once. It stays null, and is fetched again on later
        // calls, while the entity has no such object.
        if (encounter == null) {
            Entity e = entity.getObjectForProperty("cyrenix", "encounter");
            if (e != null) {
                encounter = new EntityBackedPatientEncounter(e);
            }
        }
        return encounter;
    }

    @Override
    public ValueWithUnit getDuration() {
        // "duration" is read without a namespace, unlike the "cyrenix" properties. Its ISO 8601
        // string is converted by Utils, and an absent value returns null before any parsing.
        String duration = entity.getDataForProperty("duration");
        if (duration == null) {
            return null;
        }
        return Utils.convertISO8601DurationStringToValueWithUnit(duration);
    }

    @Override
    public IScheduledPatientEncounter.Status getStatus() {
        // Status comes from the namespace-less "eventStatus" with a null fallback. It is not
        // cached, so every call resolves it again and keeps only the enum part.
        return resolveEnumAndOtherValue(entity, null, "eventStatus", IScheduledPatientEncounter.Status.FUNCTION_RESOLVER, null).getValue0();
    }

    @Override
    public IScheduledPatientEncounter.Method getMethod() {
        // getMethod and getMethodOther must pass the same arguments, because the first caller
        // fills the shared cache for both.
        if (methodOrCustom == null) {
            methodOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "appointmentMethod", IScheduledPatientEncounter.Method.FUNCTION_RESOLVER, IScheduledPatientEncounter.Method.Other);
        }
        return methodOrCustom.getValue0();
    }

    @Override
    public String getMethodOther() {
        // Returns the free-text part, meant for methods that don't match a known constant.
        if (methodOrCustom == null) {
            methodOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "appointmentMethod", IScheduledPatientEncounter.Method.FUNCTION_RESOLVER, IScheduledPatientEncounter.Method.Other);
        }
        return methodOrCustom.getValue2();
    }

    @Override
    public IScheduledPatientEncounter.Source getSource() {
        if (sourceOrCustom == null) {
            sourceOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "appointmentSource", IScheduledPatientEncounter.Source.FUNCTION_RESOLVER, IScheduledPatientEncounter.Source.Other);
        }
        return sourceOrCustom.getValue0();
    }

    @Override
    public String getSourceOther() {
        if (sourceOrCustom == null) {
            sourceOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "appointmentSource", IScheduledPatientEncounter.Source.FUNCTION_RESOLVER, IScheduledPatientEncounter.Source.Other);
        }
        return sourceOrCustom.getValue2();
    }

    @Override
    public IPatientEncounter.Reason getScheduledReason() {
        // Scheduled reason is the only triplet with a URI getter as well; all three getters fill
        // the same cache.
        if (scheduledReasonOrCustom == null) {
            scheduledReasonOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "scheduledReason", IPatientEncounter.Reason.FUNCTION_RESOLVER, IPatientEncounter.Reason.Other);
        }
        return scheduledReasonOrCustom.getValue0();
    }

    @Override
    public Uri getScheduledReasonUri() {
        if (scheduledReasonOrCustom == null) {
            scheduledReasonOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "scheduledReason", IPatientEncounter.Reason.FUNCTION_RESOLVER, IPatientEncounter.Reason.Other);
        }
        // Only the Uri part is returned here, from the same cached triplet.
        return scheduledReasonOrCustom.getValue1();
    }

    @Override
    public String getScheduledReasonOther() {
        if (scheduledReasonOrCustom == null) {
            scheduledReasonOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "scheduledReason", IPatientEncounter.Reason.FUNCTION_RESOLVER, IPatientEncounter.Reason.Other);
        }
        return scheduledReasonOrCustom.getValue2();
    }

    @Override
    public IScheduledPatientEncounter.CancellationReason getCancellationReason() {
        if (cancellationReasonOrCustom == null) {
            // Uses the encounter's own "cancellationReason" property with the Other constant as
            // fallback; the result is shared with getCancellationReasonOther.
            cancellationReasonOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "cancellationReason", IScheduledPatientEncounter.CancellationReason.FUNCTION_RESOLVER, IScheduledPatientEncounter.CancellationReason.Other);
        }
        return cancellationReasonOrCustom.getValue0();
    }

    @Override
    public String getCancellationReasonOther() {
        if (cancellationReasonOrCustom == null) {
            cancellationReasonOrCustom = resolveEnumAndOtherValue(entity, "cyrenix", "cancellationReason", IScheduledPatientEncounter.CancellationReason.FUNCTION_RESOLVER, IScheduledPatientEncounter.CancellationReason.Other);
        }
        return cancellationReasonOrCustom.getValue2();
    }

    @Override
    public EntityBackedScheduledPatientEncounter getRescheduledFrom() {
        // The previous appointment is wrapped as a scheduled encounter, so a caller can follow the
        // chain one link at a time. Each link is built lazily from its embedded entity.
        if (rescheduledFrom == null) {
            Entity e = entity.getObjectForProperty("cyrenix", "rescheduledFrom");
            if (e != null) {
                rescheduledFrom = new EntityBackedScheduledPatientEncounter(e);
            }
        }
        return rescheduledFrom;
    }

    @Override
    public EntityBackedScheduledPatientEncounter getRescheduledTo() {
        if (rescheduledTo == null) {
            // The forward reschedule link works the same way, using "rescheduledTo".
            Entity e = entity.getObjectForProperty("cyrenix", "rescheduledTo");
            if (e != null) {
                rescheduledTo = new EntityBackedScheduledPatientEncounter(e);
            }
        }
        return rescheduledTo;
    }

    @Override
    public EntityBackedPatientEncounter getScheduledEncounter() {
        if (scheduledEncounter == null) {
            // The scheduled encounter is wrapped as a plain patient encounter, so it has no
            // scheduling getters.
            Entity e = entity.getObjectForProperty("cyrenix", "scheduledEncounter");
            if (e != null) {
                scheduledEncounter = new EntityBackedPatientEncounter(e);
            }
        }
        return scheduledEncounter;
    }

    @Override
    public boolean isCanCancel() {
        // Only a Resource can report whether it may be deleted. Any other entity gives false, and
        // a Resource answers with canDelete().
        if (!(entity instanceof Resource)) {
            return false;
        }
        return ((Resource) entity).canDelete();
    }
}
