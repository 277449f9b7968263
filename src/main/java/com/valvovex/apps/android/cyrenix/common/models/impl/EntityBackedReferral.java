/*
 * Presents a REST entity as a read-only referral, reading each value from properties in the
 * "cyrenix" namespace when it is asked for. Status, referral date and the notes fields are read
 * again on every call. The type, the purpose list and the linked prescribers, patient accounts and
 * encounters are built once and kept in transient fields. Those fields are not restored from a
 * parcel, so they start null again and are rebuilt on first use. The static factory wraps a whole
 * list of entities, and the nested Purpose class wraps each purpose sub-entity, parcelling it by
 * serializing that entity.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntityBackedReferral extends EntityBackedModel implements IReferral {

    /**
     * Android needs this creator to rebuild referrals from a parcel; it goes through the Parcel
     * constructor, which restores only what the superclass reads.
     */
    public static final Parcelable.Creator<EntityBackedReferral> CREATOR = new Parcelable.Creator<EntityBackedReferral>() {
        @Override
        public EntityBackedReferral createFromParcel(Parcel parcel) {
            return new EntityBackedReferral(parcel);
        }

        @Override
        public EntityBackedReferral[] newArray(int i) {
            return new EntityBackedReferral[i];
        }
    };

    /**
     * These are lazy caches. A getter stores a value only when the lookup finds one, so a property
     * missing from the entity is looked up again on every call.
     */
    private transient Type type;
    private transient List<Purpose> purposes;
    private transient EntityBackedPrescriber referrer;
    private transient EntityBackedPrescriber referee;
    private transient EntityBackedPatientAccount patientAccount;
    private transient EntityBackedPatientAccount refereePatientAccount;
    private transient EntityBackedPatientEncounter referrerEncounter;
    private transient EntityBackedPatientEncounter refereeEncounter;

    public EntityBackedReferral(Entity entity) {
        super(entity);
    }

    /**
     * Only the superclass state comes back from the parcel; every cache field starts null and is
     * refilled by its getter.
     */
    protected EntityBackedReferral(Parcel in) {
        super(in);
    }

    /**
     * Null or empty input gives the shared immutable empty list. Otherwise the result is a new
     * mutable list with one wrapper per entity, in input order; three entities give three
     * referrals.
     */
    public static List<EntityBackedReferral> referralsForEntities(List<? extends Entity> entities) {
        if (entities == null || entities.isEmpty()) {
            return Collections.emptyList();
        }
        List<EntityBackedReferral> backedReferrals = new ArrayList<>(entities.size());
        for (Entity e : entities) {
            backedReferrals.add(new EntityBackedReferral(e));
        }
        return backedReferrals;
    }

    @Override
    public Type getType() {
        // Only the first "additionalType" value is used, so with two values the second is ignored.
        // If there is none, type stays null and the lookup repeats on the next call.
        if (type == null) {
            List<String> types = entity.getDataValuesForProperty("additionalType");
            if (types != null && !types.isEmpty()) {
                type = Type.fromUri(types.get(0));
            }
        }
        return type;
    }

    @Override
    public Status getStatus() {
        // Status can be an embedded object whose "@id" holds the URI, or a plain value on the same
        // property. The object form is tried first.
        Entity referralResolved = entity.getObjectForProperty("cyrenix", "referralStatus");
        if (referralResolved != null) {
            String uri = referralResolved.getDataForProperty("@id");
            if (uri != null) {
                return Status.fromUri(uri);
            }
        }
        // This fallback also covers an embedded status object that has no "@id". Whatever the data
        // lookup returns, null included, goes to Status.fromUri.
        return Status.fromUri(entity.getDataForProperty("cyrenix", "referralStatus"));
    }

    @Override
    public Date getReferralDate() {
        // Date parsing is left to Utils and is not cached.
        return Utils.getDateProperty(entity, "cyrenix", "referralDate");
    }

    @Override
    public List<Purpose> getPurposes() {
        // An empty list is cached even when the entity has no purposes, so the lookup runs only
        // once. Callers get the cached mutable list itself, so any change they make stays for
        // later calls.
        if (purposes == null) {
            purposes = new ArrayList<>();
            List<? extends Entity> purpose = entity.getObjectsForProperty("cyrenix", "purpose");
            if (purpose != null && !purpose.isEmpty()) {
                for (Entity p : purpose) {
                    purposes.add(new Purpose(p));
                }
            }
        }
        return purposes;
    }

    @Override
    public String getReferralNotes() {
        return entity.getDataForProperty("cyrenix", "referralNotes");
    }

    @Override
    public String getCancellationNotes() {
        // Cancellation notes come from the "cancellationReason" property, not from one named after
        // notes.
        return entity.getDataForProperty("cyrenix", "cancellationReason");
    }

    @Override
    public String getRefereeNotes() {
        return entity.getDataForProperty("cyrenix", "refereeNotes");
    }

    @Override
    public EntityBackedPrescriber getReferrer() {
        // The linked-object getters below all follow this pattern: fetch the embedded object, wrap
        // it once, and keep the wrapper. A missing object returns null and is not cached.
        if (referrer == null) {
            Entity e = entity.getObjectForProperty("cyrenix", "referrer");
            if (e != null) {
                referrer = new EntityBackedPrescriber(e);
            }
        }
        return referrer;
    }

    @Override
    public EntityBackedPrescriber getReferee() {
        if (referee == null) {
            Entity e = entity.getObjectForProperty("cyrenix", "referee");
            if (e != null) {
                referee = new EntityBackedPrescriber(e);
            }
        }
        return referee;
    }

    @Override
    public EntityBackedPatientAccount getPatientAccount() {
        if (patientAccount == null) {
            Entity e = entity.getObjectForProperty("cyrenix", "patientAccount");
            if (e != null) {
                patientAccount = new EntityBackedPatientAccount(e);
            }
        }
        return patientAccount;
    }

    @Override
    public EntityBackedPatientAccount getRefereePatientAccount() {
        if (refereePatientAccount == null) {
            Entity e = entity.getObjectForProperty("cyrenix", "refereePatientAccount");
            if (e != null) {
                refereePatientAccount = new EntityBackedPatientAccount(e);
            }
        }
        return refereePatientAccount;
    }

    @Override
    public EntityBackedPatientEncounter getReferrerPatientEncounter() {
        if (referrerEncounter == null) {
            // The referrer's encounter is stored under "referralEncounter".
            Entity e = entity.getObjectForProperty("cyrenix", "referralEncounter");
            if (e != null) {
                referrerEncounter = new EntityBackedPatientEncounter(e);
            }
        }
        return referrerEncounter;
    }

    @Override
    public EntityBackedPatientEncounter getRefereePatientEncounter() {
        if (refereeEncounter == null) {
            Entity e = entity.getObjectForProperty("cyrenix", "refereeEncounter");
            if (e != null) {
                refereeEncounter = new EntityBackedPatientEncounter(e);
            }
        }
        return refereeEncounter;
    }

    @Override
    protected IReferral.Default asDefault() {
        // The default-model copy is produced by the interface's copy helper from these getters.
        return IReferral.Default.CopyHelpers.copyOf(this);
    }

    /**
     * Purpose caches nothing, so each getter reads the wrapped entity directly.
     */
    private static class Purpose implements IReferral.Purpose {

        public static final Parcelable.Creator<Purpose> CREATOR = new Parcelable.Creator<Purpose>() {
            @Override
            public Purpose createFromParcel(Parcel parcel) {
                return new Purpose(parcel);
            }

            @Override
            public Purpose[] newArray(int i) {
                return new Purpose[i];
            }
        };
        private final Entity entity;

        private Purpose(Entity entity) {
            this.entity = entity;
        }

        private Purpose(Parcel in) {
            // Reads the entity back by Java serialization, which matches writeToParcel.
            entity = (Entity) in.readSerializable();
        }

        @Override
        public String getPurpose() {
            return entity.getDataForProperty("name");
        }

        @Override
        public Uri getPurposeUri() {
            String uri = entity.getDataForProperty("@id");
            // A missing "@id" gives null instead of a parsed Uri.
            return uri != null ? Uri.parse(uri) : null;
        }

        @Override
        public String getSubPurpose() {
            // The sub-purpose is an embedded object, and its "name" is returned; null when it is
            // absent.
            Entity e = entity.getObjectForProperty("cyrenix", "subPurpose");
            if (e != null) {
                return e.getDataForProperty("name");
            }
            return null;
        }

        @Override
        public Uri getSubPurposeUri() {
            Entity e = entity.getObjectForProperty("cyrenix", "subPurpose");
            if (e != null) {
                String uri = e.getDataForProperty("@id");
                return (uri != null ? Uri.parse(uri) : null);
            }
            return null;
        }

        @Override
        public boolean isEmpty() {
            // Whether a purpose is empty is decided by the interface's shared default logic,
            // applied to these getters.
            return IReferral.Default.Purpose.isEmpty(this);
        }

        @Override
        public Entity toEntity(APIClient client) {
            // Returns the wrapped entity itself and ignores the client, so no copy is made.
            return entity;
        }

        @Override
        public String toString() {
            return entity.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeSerializable(entity);
        }
    }
}
