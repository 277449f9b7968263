/*
 * Wraps a REST Entity as a medication, passing drug name, dose form and strength lookups to
 * PrescriptionHelper and the display strings to PrescriptionLineHelper, which receives this
 * object. Unlike the models built on EntityBackedModel, it keeps its own entity field and parcels
 * that entity directly as a Serializable. Equality combines the helper's medication comparison
 * with the times-prescribed count read from the cyrenix data.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IMedication;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.math.BigDecimal;

public class EntityBackedMedication implements IMedication {
    public static final Parcelable.Creator<EntityBackedMedication> CREATOR = new Parcelable.Creator<EntityBackedMedication>() {
        @Override
        public EntityBackedMedication createFromParcel(Parcel source) {
            return new EntityBackedMedication(source);
        }

        @Override
        public EntityBackedMedication[] newArray(int size) {
            return new EntityBackedMedication[size];
        }
    };

    /**
     * The only state; every getter reads from it on each call, so nothing is cached.
     */
    protected final Entity entity;

    public EntityBackedMedication(Entity entity) {
        this.entity = entity;
    }

    /**
     * Reads back exactly the entity that writeToParcel wrote.
     */
    private EntityBackedMedication(Parcel in) {
        this.entity = (Entity) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The entity is written as it is, without the detach step that EntityBackedModel applies.
        dest.writeSerializable(this.entity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any IMedication, so a medication from another implementation can equal this one
        // when the helper comparison and the counts agree.
        if (!(o instanceof IMedication)) {
            return false;
        }

        IMedication other = (IMedication) o;
        return PrescriptionLineHelper.areMedicationsEqual(this, other) &&
                Utils.areObjectsEqual(this.getNumberOfTimesPrescribed(), other.getNumberOfTimesPrescribed());
    }

    @Override
    public int hashCode() {
        // Based only on the prescription count, which equals always compares exactly.
        Integer numberOfTimesPrescribed = this.getNumberOfTimesPrescribed();
        // Every medication without a count hashes to 0.
        return numberOfTimesPrescribed == null ? 0 : numberOfTimesPrescribed.hashCode();
    }

    @Override
    public String getMedication() {
        return PrescriptionHelper.getDrugName(this.entity);
    }

    @Override
    public String getMedicationGeneric() {
        return PrescriptionHelper.getDrugGenericName(this.entity);
    }

    @Override
    public String getDoseForm() {
        return PrescriptionHelper.getDoseForm(this.entity);
    }

    @Override
    public String getDoseFormStandard() {
        return PrescriptionHelper.getDoseFormStandard(this.entity);
    }

    @Override
    public String getDoseFormQualifier() {
        return PrescriptionHelper.getDoseFormQualifier(this.entity);
    }

    @Override
    public String getStrength() {
        return PrescriptionHelper.getStrength(this.entity);
    }

    @Override
    public String getStrengthUnit() {
        return PrescriptionHelper.getStrengthUnit(this.entity);
    }

    @Override
    public UnitCode getStrengthUnitCode() {
        return PrescriptionHelper.getStrengthUnitCode(this.entity);
    }

    @Override
    public BigDecimal getStrengthValue() {
        return PrescriptionHelper.getStrengthValue(this.entity);
    }

    @Override
    public String getMedicationForDisplay(Context context) {
        // Passes this object itself, so the formatting is based on the getters above.
        return PrescriptionLineHelper.getMedicationForDisplay(this, context);
    }

    @Override
    public String getDoseFormForDisplay(Context context) {
        return PrescriptionLineHelper.getDoseFormForDisplay(this, context);
    }

    @Override
    public String getStrengthForDisplay(Context context) {
        return PrescriptionLineHelper.getStrengthForDisplay(this, context);
    }

    @Override
    public Integer getNumberOfTimesPrescribed() {
        // Parsed with Integer.valueOf: 12 gives 12, while 12.5, an empty string or surrounding
        // spaces throw NumberFormatException and give null, as does an absent property.
        String dataForProductTimesPrescribed = this.entity.getDataForProperty("cyrenix", "timesPrescribed");
        if (dataForProductTimesPrescribed == null) {
            return null;
        }

        try {
            return Integer.valueOf(dataForProductTimesPrescribed);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public BigDecimal getTotalQuantityPrescribed() {
        return null;
    }

    /**
     * Unchecked cast to the caller's chosen type; a wrong choice fails with ClassCastException
     * where the result is used.
     */
    public <T extends Entity> T getEntity() {
        return (T) this.entity;
    }

    /**
     * Returns the wrapped entity itself, the same object that getEntity returns.
     */
    public <T extends Entity> T toEntity(APIClient apiClient) {
        return (T) this.entity;
    }

    @Override
    public String toString() {
        return this.entity.toString();
    }
}
