/*
 * Defines a medication model with prescription counts and its Default implementation, which stores
 * name, generic name, three dose-form strings, strength as text and as a value, unit and unit
 * code, and two prescription totals. CopyHelpers turn an IMedication, a REST Entity (wrapped as an
 * EntityBackedMedication) or a list into Default instances through copyFrom. The Parcel
 * constructor must read fields in the same order and with the same helpers that writeToParcel
 * uses, and nullable BigDecimal, UnitCode and Integer values pass through matching Utils read and
 * write pairs. The display methods hand the current object and an Android Context to
 * PrescriptionLineHelper.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedMedication;
import com.valvovex.client.rest.Entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public interface IMedication extends Parcelable, MedicationAware {
	public Integer getNumberOfTimesPrescribed();

	public BigDecimal getTotalQuantityPrescribed();

	public static class Default implements IMedication {
		public static class CopyHelpers {
			/**
			 * A Default argument is returned as is, not copied, so the caller shares it; any other
			 * implementation is copied, and null gives null.
			 */
			public static Default asDefault(IMedication medication) {
				if (medication == null) {
					return null;
				}
				else if (medication instanceof Default) {
					return (Default) medication;
				}
				return copyOf(medication);
			}

			/**
			 * Unlike copiesOf, this reuses elements that are already Default and copies only the
			 * others. A null list gives null, and null elements stay null at their positions.
			 */
			public static List<Default> asDefault(List<? extends IMedication> list) {
				if (list == null) {
					return null;
				}
				List<Default> retVal = new ArrayList<Default>(list.size());
				for (IMedication prescription : list) {
					retVal.add(asDefault(prescription));
				}
				return retVal;
			}

			public static Default copyOf(Entity medicationEntity) {
				if (medicationEntity == null) {
					return null;
				}
				// The wrapper lets copyFrom read the entity through the IMedication getters, so
				// the resulting Default no longer depends on the entity.
				return copyOf(new EntityBackedMedication(medicationEntity));
			}

			public static Default copyOf(IMedication source) {
				if (source == null) {
					return null;
				}
				Default defaultMedication = new Default();
				defaultMedication.copyFrom(source);
				return defaultMedication;
			}

			/**
			 * Every element is copied, even ones that are already Default, so the result shares no
			 * Default instance with the input.
			 */
			public static List<Default> copiesOf(List<? extends IMedication> list) {
				if (list == null) {
					return null;
				}
				List<Default> retVal = new ArrayList<Default>(list.size());
				for (IMedication medication : list) {
					retVal.add(copyOf(medication));
				}
				return retVal;
			}
		}

		public static final Parcelable.Creator<Default> CREATOR = new Parcelable.Creator<Default>() {
			@Override
			public Default createFromParcel(final Parcel parcel) {
				return new Default(parcel);
			}

			@Override
			public Default[] newArray(final int arrayCount) {
				return new Default[arrayCount];
			}
		};
		protected String medication;
		protected String medicationGeneric;
		protected String doseForm;
		protected String doseFormStandard;
		protected String doseFormQualifier;
		/**
		 * The free-text strength is stored alongside the structured value, unit and unit code;
		 * copying and parceling treat all four separately, and nothing here keeps them consistent.
		 */
		protected String strength;
		protected BigDecimal strengthValue;
		protected String strengthUnit;
		protected UnitCode strengthUnitCode;
		/**
		 * Integer and BigDecimal objects are used instead of primitives, so "not known" stays null
		 * rather than becoming zero, and the parcel helpers keep that null.
		 */
		protected Integer numberOfTimesPrescribed;
		protected BigDecimal totalQuantityPrescribed;

		public Default() {
		}

		/**
		 * Reads must follow writeToParcel field for field; inserting a field on only one side
		 * shifts every later read.
		 */
		protected Default(Parcel parcel) {
			this.medication = parcel.readString();
			this.medicationGeneric = parcel.readString();
			this.doseForm = parcel.readString();
			this.doseFormStandard = parcel.readString();
			this.doseFormQualifier = parcel.readString();
			this.strength = parcel.readString();
			// Pairs with writeParcelBigDecimal; each Utils reader here must sit at the same
			// position as its matching writer.
			this.strengthValue = Utils.readParcelBigDecimal(parcel);
			this.strengthUnit = parcel.readString();
			this.strengthUnitCode = Utils.readParcelUnitCode(parcel);
			this.numberOfTimesPrescribed = Utils.readParcelInteger(parcel);
			this.totalQuantityPrescribed = Utils.readParcelBigDecimal(parcel);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			out.writeString(this.medication);
			out.writeString(this.medicationGeneric);
			out.writeString(this.doseForm);
			out.writeString(this.doseFormStandard);
			out.writeString(this.doseFormQualifier);
			out.writeString(this.strength);
			Utils.writeParcelBigDecimal(this.strengthValue, out);
			out.writeString(this.strengthUnit);
			Utils.writeParcelUnitCode(this.strengthUnitCode, out);
			Utils.writeParcelInteger(this.numberOfTimesPrescribed, out);
			Utils.writeParcelBigDecimal(this.totalQuantityPrescribed, out);
		}

		/**
		 * Copies field references one by one. String and BigDecimal are immutable, while the
		 * UnitCode reference is shared with the source. A null source throws NullPointerException
		 * on the first getter call.
		 */
		public void copyFrom(IMedication sourceMedication) {
			this.setMedication(sourceMedication.getMedication());
			this.setMedicationGeneric(sourceMedication.getMedicationGeneric());
			this.setDoseForm(sourceMedication.getDoseForm());
			this.setDoseFormQualifier(sourceMedication
					.getDoseFormQualifier());
			this.setDoseFormStandard(sourceMedication
					.getDoseFormStandard());
			this.setStrength(sourceMedication.getStrength());
			this.setStrengthValue(sourceMedication.getStrengthValue());
			this.setStrengthUnit(sourceMedication.getStrengthUnit());
			this.setStrengthUnitCode(sourceMedication.getStrengthUnitCode());
			this.setNumberOfTimesPrescribed(sourceMedication
					.getNumberOfTimesPrescribed());
			this.setTotalQuantityPrescribed(sourceMedication
					.getTotalQuantityPrescribed());
		}

		/**
		 * @return the medication
		 */
		@Override
		public String getMedication() {
			return medication;
		}

		/**
		 * @param medication
		 *            the medication to set
		 */
		public Default setMedication(String medication) {
			// Each setter returns this, so calls can be chained, as in new
			// Default().setMedication(name).setStrength(text).
			this.medication = medication;
			return this;
		}

		/**
		 * @return the medicationGeneric
		 */
		@Override
		public String getMedicationGeneric() {
			return medicationGeneric;
		}

		/**
		 * @param medicationGeneric
		 *            the medicationGeneric to set
		 */
		public Default setMedicationGeneric(String medicationGeneric) {
			this.medicationGeneric = medicationGeneric;
			return this;
		}

		/**
		 * @return the doseForm
		 */
		@Override
		public String getDoseForm() {
			return doseForm;
		}

		/**
		 * @param doseForm
		 *            the doseForm to set
		 */
		public Default setDoseForm(String doseForm) {
			this.doseForm = doseForm;
			return this;
		}

		/**
		 * @return the doseFormStandard
		 */
		@Override
		public String getDoseFormStandard() {
			return doseFormStandard;
		}

		/**
		 * @param doseFormStandard
		 *            the doseFormStandard to set
		 */
		public Default setDoseFormStandard(String doseFormStandard) {
			this.doseFormStandard = doseFormStandard;
			return this;
		}

		/**
		 * @return the doseFormQualifier
		 */
		@Override
		public String getDoseFormQualifier() {
			return doseFormQualifier;
		}

		/**
		 * @param doseFormQualifier
		 *            the doseFormQualifier to set
		 */
		public Default setDoseFormQualifier(String doseFormQualifier) {
			this.doseFormQualifier = doseFormQualifier;
			return this;
		}

		/**
		 * @return the strength
		 */
		@Override
		public String getStrength() {
			return strength;
		}

		/**
		 * @param strength
		 *            the strength to set
		 */
		public Default setStrength(String strength) {
			this.strength = strength;
			return this;
		}

		/**
		 * @return the strengthValue
		 */
		@Override
		public BigDecimal getStrengthValue() {
			return strengthValue;
		}

		/**
		 * @param strengthValue
		 *            the strengthValue to set
		 */
		public Default setStrengthValue(BigDecimal strengthValue) {
			this.strengthValue = strengthValue;
			return this;
		}

		/**
		 * @return the strengthUnit
		 */
		@Override
		public String getStrengthUnit() {
			return strengthUnit;
		}

		/**
		 * @param strengthUnit
		 *            the strengthUnit to set
		 */
		public Default setStrengthUnit(String strengthUnit) {
			this.strengthUnit = strengthUnit;
			return this;
		}

		/**
		 * @return the strengthUnitCode
		 */
		@Override
		public UnitCode getStrengthUnitCode() {
			return strengthUnitCode;
		}

		/**
		 * @param strengthUnitCode
		 *            the strengthUnitCode to set
		 */
		public Default setStrengthUnitCode(UnitCode strengthUnitCode) {
			this.strengthUnitCode = strengthUnitCode;
			return this;
		}

		/**
		 * @return the numberOfTimesPrescribed
		 */
		@Override
		public Integer getNumberOfTimesPrescribed() {
			return numberOfTimesPrescribed;
		}

		/**
		 * @param numberOfTimesPrescribed
		 *            the numberOfTimesPrescribed to set
		 */
		public Default setNumberOfTimesPrescribed(Integer numberOfTimesPrescribed) {
			this.numberOfTimesPrescribed = numberOfTimesPrescribed;
			return this;
		}

		/**
		 * @return the totalQuantityPrescribed
		 */
		@Override
		public BigDecimal getTotalQuantityPrescribed() {
			return totalQuantityPrescribed;
		}

		/**
		 * @param totalQuantityPrescribed
		 *            the totalQuantityPrescribed to set
		 */
		public Default setTotalQuantityPrescribed(BigDecimal totalQuantityPrescribed) {
			this.totalQuantityPrescribed = totalQuantityPrescribed;
			return this;
		}

		@Override
		public String getMedicationForDisplay(Context context) {
			// The helper receives this object, so the displayed text reflects the field values at
			// the time of the call.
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
	}
}
