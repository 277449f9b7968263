/*
 * Pairs an immutable BigDecimal amount with an optional UnitCode and formats them as text.
 * Parcelling goes through Utils helpers, value first and then unit.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.math.BigDecimal;

public class ValueWithUnit implements Parcelable {

    public final BigDecimal value;
    public final UnitCode unit;

    public ValueWithUnit(BigDecimal value, UnitCode unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Utils.writeParcelBigDecimal(value, dest);
        Utils.writeParcelUnitCode(unit, dest);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValueWithUnit that = (ValueWithUnit) o;

        // value must be non-null here and in hashCode. BigDecimal.equals also compares scale, so
        // 1.0 and 1.00 are unequal.
        if (!value.equals(that.value)) return false;
        // Units are compared by reference.
        return unit == that.unit;
    }

    @Override
    public int hashCode() {
        int result = value.hashCode();
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null value gives a null string. With no unit the plain form is used, so 1E+3 prints as
        // 1000. With a unit the value's own toString is used, giving 1E+3 followed by a space and
        // the unit's primary symbol.
        if (value == null) {
            return null;
        }
        else if (unit == null) {
            return value.toPlainString();
        } else {
            return value + " " + unit.getPrimarySymbol();
        }
    }

    protected ValueWithUnit(Parcel in) {
        value = Utils.readParcelBigDecimal(in);
        unit = Utils.readParcelUnitCode(in);
    }

    public static final Creator<ValueWithUnit> CREATOR = new Creator<ValueWithUnit>() {
        @Override
        public ValueWithUnit createFromParcel(Parcel in) {
            return new ValueWithUnit(in);
        }

        @Override
        public ValueWithUnit[] newArray(int size) {
            return new ValueWithUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
