/*
 * Wraps a REST Entity as a business role, reading the role kind and the organization it applies to
 * from cyrenix-namespace properties. The entity is the only thing written to a Parcel, and CREATOR
 * rebuilds an instance from it, so the lazily built medical business starts empty after a restore
 * and is rebuilt on first access.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.models.IBusinessRole;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A BusinessRole has a medicalBusiness, and constrains a Person's relationship with the business to
 * a role.
 */
public class EntityBackedBusinessRole implements IBusinessRole {

    /**
     * Android's rebuild hook for roles; it must read what writeToParcel writes, which is the
     * entity as a single Serializable.
     */
    public static final Parcelable.Creator<EntityBackedBusinessRole> CREATOR = new Parcelable.Creator<EntityBackedBusinessRole>() {
        @Override
        public EntityBackedBusinessRole createFromParcel(Parcel source) {
            return new EntityBackedBusinessRole(source);
        }

        @Override
        public EntityBackedBusinessRole[] newArray(int size) {
            return new EntityBackedBusinessRole[size];
        }
    };

    protected final Entity entity;
    private transient EntityBackedMedicalBusiness medicalBusiness;

    public EntityBackedBusinessRole(Entity entity) {
        this.entity = entity;
    }

    protected EntityBackedBusinessRole(Parcel in) {
        this.entity = (Entity) in.readSerializable();
    }

    /**
     * Null or empty input returns Collections.emptyList(), which cannot be added to; otherwise a
     * new list holds one wrapper per entity in input order.
     */
    public static List<EntityBackedBusinessRole> forEntities(List<Entity> entities) {
        if ((entities == null) || (entities.isEmpty())) {
            return Collections.emptyList();
        }

        List<EntityBackedBusinessRole> roles = new ArrayList<EntityBackedBusinessRole>(entities.size());
        for (Entity entity: entities) {
            roles.add(new EntityBackedBusinessRole(entity));
        }

        return roles;
    }

    @Override
    public IPerson.Role getRole() {
        String roleUri = entity.getDataForProperty("cyrenix", "role");
        // The raw URI is handed to IPerson.Role.fromUri even when the property lookup gives null.
        return IPerson.Role.fromUri(roleUri);
    }

    @Override
    public EntityBackedMedicalBusiness getMedicalBusiness() {
        // Only a found organization is cached, so when the property is absent the lookup repeats
        // on every call and null is returned each time.
        if (medicalBusiness == null) {
            Entity roleOrg = entity.getObjectForProperty("cyrenix", "roleOrganization");
            if (roleOrg != null) {
                medicalBusiness = new EntityBackedMedicalBusiness(roleOrg);
            }
        }
        return medicalBusiness;
    }

    @Override
    public Entity toEntity(APIClient client) {
        // The client argument is not used; the wrapped entity itself is returned.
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(entity);
    }
}
