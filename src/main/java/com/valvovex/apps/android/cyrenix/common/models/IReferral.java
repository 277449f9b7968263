/*
 * Models a referral between two prescribers for a patient. Status and Type map vocabulary URIs to
 * enum constants, and Purpose describes one reason for the referral. Default holds the data and
 * turns it into an APIClient Entity through toEntity. It also writes and reads itself through a
 * Parcel in one fixed field order, and builds copies through CopyHelpers, which deep-copy purposes
 * and related objects via their own copy helpers. The Parcel constructors must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface IReferral extends IModel {
	/**
	 * Each status has a full URI and a compact prefixed URI; lookups accept either form, while
	 * toUri and toEntity always emit the full one.
	 */
	public static enum Status {
		Open("http://cyrenix.com/vocab#ReferralStatusOpen", "cyrenix:ReferralStatusOpen"),
		Canceled("http://cyrenix.com/vocab#ReferralStatusCanceled", "cyrenix:ReferralStatusCanceled"),
		Accepted("http://cyrenix.com/vocab#ReferralStatusAccepted", "cyrenix:ReferralStatusAccepted"),
		Declined("http://cyrenix.com/vocab#ReferralStatusDeclined", "cyrenix:ReferralStatusDeclined"),
		Completed("http://cyrenix.com/vocab#ReferralStatusCompleted", "cyrenix:ReferralStatusCompleted")
		;
		/**
		 * Scans the constants in a linear loop and compares with exact, case-sensitive equals. For
		 * example, both "cyrenix:ReferralStatusOpen" and its full http form return Open. A null or
		 * unmatched string returns null rather than throwing, so callers must handle null.
		 */
		public static Status fromUri(String uri) {
			if (uri == null) return null;
			Status[] values = Status.values();
			for (Status value : values) {
				if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) {
					return value;
				}
			}
			return null;
		}
		/**
		 * Delegates through Uri.toString, so a parsed Uri matches exactly when its string form
		 * equals one of the stored strings.
		 */
		public static Status fromUri(Uri uri) {
			if (uri == null) return null;
			return fromUri(uri.toString());
		}
		public final String fullUri;
		public final String compactUri;
		Status(String fullUri, String compactUri) {
			this.fullUri = fullUri;
			this.compactUri = compactUri;
		}
		/**
		 * Always built from fullUri, so a status read from a compact URI comes back out in full
		 * form.
		 */
		public Uri toUri() { return Uri.parse(fullUri); }
	}
	
	/**
	 * Each referral type carries a display string resource, two array resources for allowed
	 * encounters, its full and compact URIs, and the IPerson relationship type tied to it.
	 */
	public static enum Type {
		Specialist(
			R.string.text_type_of_referral_Specialist,
			R.array.array_referral_Specialist_allowed_encounters_display,
			R.array.array_referral_Specialist_allowed_encounters_enumvalues,
			"http://cyrenix.com/vocab#ReferralTypeSpecialist",
			"cyrenix:ReferralTypeSpecialist",
			IPerson.RelationshipType.Specialist
			),
		LaboratoryRequest(
			R.string.text_type_of_referral_LaboratoryRequest,
			R.array.array_referral_LaboratoryRequest_allowed_encounters_display,
			R.array.array_referral_LaboratoryRequest_allowed_encounters_enumvalues,
			"http://cyrenix.com/vocab#ReferralTypeLaboratoryRequest",
			"cyrenix:ReferralTypeLaboratoryRequest",
			IPerson.RelationshipType.LaboratorySpecialist
			)
		;
		/**
		 * Same lookup rules as Status.fromUri: either URI form matches, and null or unknown input
		 * gives null.
		 */
		public static Type fromUri(String uri) {
			if (uri == null) return null;
			Type[] values = Type.values();
			for (Type value : values) {
				if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) {
					return value;
				}
			}
			return null;
		}
		public static Type fromUri(Uri uri) {
			if (uri == null) return null;
			return fromUri(uri.toString());
		}
		public final int displayStringResId;
		public final int allowedEncounterDisplayStringsArrayResId;
		public final int allowedEncounterEnumValuesArrayResId;
		public final String fullUri;
		public final String compactUri;
		public final IPerson.RelationshipType relationshipType;
		Type(
				int displayStringResId,
				int allowedEncounterDisplayStringsArrayResId,
				int allowedEncounterEnumValuesArrayResId,
				String fullUri,
				String compactUri,
				IPerson.RelationshipType relationshipType
		) {
			this.displayStringResId = displayStringResId;
			this.allowedEncounterDisplayStringsArrayResId = allowedEncounterDisplayStringsArrayResId;
			this.allowedEncounterEnumValuesArrayResId = allowedEncounterEnumValuesArrayResId;
			this.fullUri = fullUri;
			this.compactUri = compactUri;
			this.relationshipType = relationshipType;
		}
		public Uri toUri() { return Uri.parse(fullUri); }
		/**
		 * True only for LaboratoryRequest; every other constant, including any constant added
		 * later, returns false unless this check is changed.
		 */
		public boolean isRequestType() {
			return this == LaboratoryRequest;
		}
	}
	
	/**
	 * One purpose with an optional sub-purpose, each given as free text and/or a URI; Parcelable
	 * lets it travel inside the referral's parcel.
	 */
	public static interface Purpose extends Parcelable {
		String getPurpose();
		Uri getPurposeUri();
		String getSubPurpose();
		Uri getSubPurposeUri();
		boolean isEmpty();
		Entity toEntity(APIClient client);
	}
	
	public Type getType();
	public Status getStatus();
	public Date getReferralDate();
	public List<? extends Purpose> getPurposes();
	public String getReferralNotes();
	public String getCancellationNotes();
	public String getRefereeNotes();
	public IPrescriber getReferrer();
	public IPrescriber getReferee();
	public IPatientAccount getPatientAccount();
	public IPatientAccount getRefereePatientAccount();
	public IPatientEncounter getReferrerPatientEncounter();
	public IPatientEncounter getRefereePatientEncounter();
	
	public static class Default extends IModel.Default implements IReferral {
		
		public static class Purpose implements IReferral.Purpose {
			public static class CopyHelpers {
				/**
				 * Returns null for null input; otherwise it returns a new Purpose filled through
				 * copyFrom with whatever the source's getters return.
				 */
				public static Purpose copyOf(IReferral.Purpose obj) {
					if (obj == null) return null;
					Purpose copy = new Purpose();
					copy.copyFrom(obj);
					return copy;
				}
	
				/**
				 * A null list gives null, and the result keeps the input's size and order. Null
				 * elements stay null because copyOf returns null for them.
				 */
				public static List<Purpose> copiesOf(List<? extends IReferral.Purpose> list) {
					if (list == null) return null;
					List<Purpose> copies = new ArrayList<Purpose>(list.size());
					for (IReferral.Purpose obj : list) {
						copies.add(copyOf(obj));
					}
					return copies;
				}
			}
			
			/**
			 * Any of the four fields may be null; isEmpty and toEntity decide presence from them.
			 */
			protected String purpose;
			protected Uri purposeUri;
			protected String subPurpose;
			protected Uri subPurposeUri;
			
			public Purpose() { }

			@Override
			public String getPurpose() {
				return purpose;
			}
	
			/**
			 * Setters return this so calls can be chained, as copyFrom does.
			 */
			public Purpose setPurpose(String purpose) {
				this.purpose = purpose;
				return this;
			}
	
			@Override
			public Uri getPurposeUri() {
				return purposeUri;
			}
	
			public Purpose setPurposeUri(Uri purposeUri) {
				this.purposeUri = purposeUri;
				return this;
			}
	
			@Override
			public String getSubPurpose() {
				return subPurpose;
			}
	
			public Purpose setSubPurpose(String subPurpose) {
				this.subPurpose = subPurpose;
				return this;
			}
	
			@Override
			public Uri getSubPurposeUri() {
				return subPurposeUri;
			}
	
			public Purpose setSubPurposeUri(Uri subPurposeUri) {
				this.subPurposeUri = subPurposeUri;
				return this;
			}

			@Override
			public boolean isEmpty() {
				return isEmpty(this);
			}
			
			/**
			 * True only when both texts are blank according to Utils.isBlank and both URIs are
			 * null. A purpose with only a subPurposeUri is therefore not empty. obj must be
			 * non-null, since its getters are called directly.
			 */
			public static boolean isEmpty(IReferral.Purpose obj) {
				return
						Utils.isBlank(obj.getPurpose()) &&
						obj.getPurposeUri() == null &&
						Utils.isBlank(obj.getSubPurpose()) &&
						obj.getSubPurposeUri() == null
						;
			}
			
			@Override
			public String toString() {
				return "Purpose{" +
						"purpose='" + purpose + '\'' +
						", purposeUri=" + purposeUri +
						", subPurpose='" + subPurpose + '\'' +
						", subPurposeUri=" + subPurposeUri
						+ '}';
			}
			
			/**
			 * Writes purpose, purposeUri, subPurpose, subPurposeUri in that order; the private
			 * Parcel constructor reads them in the same order.
			 */
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(purpose);
				dest.writeParcelable(purposeUri, flags);
				dest.writeString(subPurpose);
				dest.writeParcelable(subPurposeUri, flags);
			}
			
			/**
			 * Reads the four values in the order writeToParcel wrote them, using Uri's class
			 * loader for the two Uri parcelables.
			 */
			private Purpose(Parcel in) {
				purpose = in.readString();
				purposeUri = in.readParcelable(Uri.class.getClassLoader());
				subPurpose = in.readString();
				subPurposeUri = in.readParcelable(Uri.class.getClassLoader());
			}
			
			public static final Parcelable.Creator<Purpose> CREATOR
					= new Parcelable.Creator<Purpose>() {
				public Purpose createFromParcel(Parcel in) {
					return new Purpose(in);
				}
				
				public Purpose[] newArray(int size) {
					return new Purpose[size];
				}
			};
			
			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * Fills the entity only when the purpose text or URI is non-null. The sub-purpose is
			 * nested only inside that branch, so a purpose whose only data is a subPurpose yields
			 * an empty entity. This method tests null, not Utils.isBlank as isEmpty does, so the
			 * two can disagree on whether a purpose is present.
			 */
			@Override
			public Entity toEntity(APIClient client) {
				Entity obj = client.newEntity();
				if (purpose != null || purposeUri != null) {
					obj	.setDataForPropertyIfNotNull(
								"@id", purposeUri != null ? purposeUri.toString() : null
							)
							.setDataForPropertyIfNotNull("name", purpose)
							;
					if (subPurpose != null || subPurposeUri != null) {
						// The sub-purpose becomes a nested cyrenix:subPurpose object with its own
						// @id and name, rather than flat properties on the purpose.
						obj	.newObjectForProperty("cyrenix", "subPurpose")
								.setDataForPropertyIfNotNull(
										"@id",
										subPurposeUri != null ? subPurposeUri.toString() : null
								)
								.setDataForPropertyIfNotNull("name", subPurpose)
								;
					}
				}
				return obj;
			}

			/**
			 * obj must be non-null. It is read only through the interface getters, so any Purpose
			 * implementation can be copied.
			 */
			public void copyFrom(IReferral.Purpose obj) {
				setPurpose(obj.getPurpose())
						.setPurposeUri(obj.getPurposeUri())
						.setSubPurpose(obj.getSubPurpose())
						.setSubPurposeUri(obj.getSubPurposeUri())
						;
			}
		}
		
		public static class CopyHelpers {
			/**
			 * Returns the same instance when obj is already a Default, so changes to the result
			 * then also change obj; any other implementation is deep-copied.
			 */
			public static IReferral.Default asDefault(IReferral obj) {
				if (obj == null) return null;
				if (obj instanceof IReferral.Default) return (IReferral.Default) obj;
				return copyOf(obj);
			}

			/**
			 * Builds a fresh Default and fills it through copyFrom; null input gives null.
			 */
			public static IReferral.Default copyOf(IReferral obj) {
				if (obj == null) return null;
				IReferral.Default copy = new IReferral.Default();
				copy.copyFrom(obj);
				return copy;
			}

			/**
			 * Same null and size behaviour as Purpose.CopyHelpers.copiesOf: null lists and null
			 * elements pass through as null.
			 */
			public static List<IReferral.Default> copiesOf(List<? extends IReferral> list) {
				if (list == null) return null;
				List<IReferral.Default> copies = new ArrayList<IReferral.Default>(list.size());
				for (IReferral obj : list) {
					copies.add(copyOf(obj));
				}
				return copies;
			}

			/**
			 * Produces a Default that carries only the source's URI and leaves every referral
			 * field null.
			 */
			public static IReferral.Default withURIOnly(IReferral obj) {
				return obj == null ? null : (IReferral.Default) new IReferral.Default().setURI(obj.getURI());
			}
		}
		
		/**
		 * All fields are nullable. toEntity skips every null field, and the Parcel methods carry
		 * nulls across.
		 */
		protected Type type;
	    protected Status status;
	    protected Date referralDate;
	    /**
	     * Typed as the concrete nested Purpose, so getPurposes can return List<Purpose> while the
	     * interface promises List<? extends Purpose>.
	     */
	    protected List<Purpose> purposes;
	    protected String referralNotes;
	    protected String cancellationNotes;
	    protected String refereeNotes;
	    protected IPrescriber.Default referrer;
	    protected IPrescriber.Default referee;
		protected IPatientAccount.Default patientAccount;
		protected IPatientAccount.Default refereePatientAccount;
		protected IPatientEncounter.Default referrerPatientEncounter;
		protected IPatientEncounter.Default refereePatientEncounter;
	    
	    public Default() { }
	    
		@Override
		public Type getType() {
			return type;
		}
		
		public IReferral.Default setType(Type type) {
			this.type = type;
			return this;
		}
		
		@Override
		public Status getStatus() {
			return status;
		}
		
		public IReferral.Default setStatus(Status status) {
			this.status = status;
			return this;
		}
		
		@Override
		public Date getReferralDate() {
			return referralDate;
		}
		
		public IReferral.Default setReferralDate(Date referralDate) {
			this.referralDate = referralDate;
			return this;
		}
		
		@Override
		public List<Purpose> getPurposes() {
			return purposes;
		}
		
		/**
		 * Stores the caller's list itself, not a copy, so later changes to that list show up in
		 * this referral.
		 */
		public IReferral.Default setPurposes(List<Purpose> purposes) {
			this.purposes = purposes;
			return this;
		}
		
		@Override
		public String getReferralNotes() {
			return referralNotes;
		}
		
		public IReferral.Default setReferralNotes(String referralNotes) {
			this.referralNotes = referralNotes;
			return this;
		}
		
		@Override
		public String getCancellationNotes() {
			return cancellationNotes;
		}
		
		public IReferral.Default setCancellationNotes(String cancellationNotes) {
			this.cancellationNotes = cancellationNotes;
			return this;
		}
		
		@Override
		public String getRefereeNotes() {
			return refereeNotes;
		}
		
		public IReferral.Default setRefereeNotes(String refereeNotes) {
			this.refereeNotes = refereeNotes;
			return this;
		}
		
		@Override
		public IPrescriber.Default getReferrer() {
			return referrer;
		}
		
		public IReferral.Default setReferrer(IPrescriber.Default referrer) {
			this.referrer = referrer;
			return this;
		}
		
		@Override
		public IPrescriber.Default getReferee() {
			return referee;
		}
		
		public IReferral.Default setReferee(IPrescriber.Default referee) {
			this.referee = referee;
			return this;
		}
		
		@Override
		public IPatientAccount.Default getPatientAccount() {
			return patientAccount;
		}
		
		public IReferral.Default setPatientAccount(IPatientAccount.Default patientAccount) {
			this.patientAccount = patientAccount;
			return this;
		}
		
		@Override
		public IPatientAccount.Default getRefereePatientAccount() {
			return refereePatientAccount;
		}
		
		public IReferral.Default setRefereePatientAccount(IPatientAccount.Default refereePatientAccount) {
			this.refereePatientAccount = refereePatientAccount;
			return this;
		}
		
		@Override
		public IPatientEncounter.Default getReferrerPatientEncounter() {
			return referrerPatientEncounter;
		}
		
		public IReferral.Default setReferrerPatientEncounter(IPatientEncounter.Default referrerPatientEncounter) {
			this.referrerPatientEncounter = referrerPatientEncounter;
			return this;
		}
		
		@Override
		public IPatientEncounter.Default getRefereePatientEncounter() {
			return refereePatientEncounter;
		}
		
		public IReferral.Default setRefereePatientEncounter(IPatientEncounter.Default refereePatientEncounter) {
			this.refereePatientEncounter = refereePatientEncounter;
			return this;
		}
		
		/**
		 * Starts from the superclass entity, which is the only place the four flags are used, then
		 * adds the referral properties. type goes under the un-prefixed additionalType property
		 * and status under cyrenix:referralStatus, both as full URIs. The date is sent as epoch
		 * milliseconds in text, for example new Date(1500) becomes "1500".
		 */
		@Override
	    protected <T extends Entity> T toEntity(
				APIClient client, boolean forAdding, boolean forUpdating, boolean forRead, boolean forSerialization
		) {
	    	Entity o = super.toEntity(client, forAdding, forUpdating, forRead, forSerialization);
			if (type != null) {
				o	.addDataForProperty("additionalType", type.fullUri)
						;
			}
			if (status != null) {
				o	.addDataForProperty("cyrenix","referralStatus",status.fullUri)
						;
			}
			if (referralDate != null) {
				o	.setDataForProperty("cyrenix","referralDate",String.valueOf(referralDate.getTime()))
						;
			}
			// A null list adds nothing, while an empty list still creates one empty purpose
			// object, so the two produce different output. Otherwise one object is added per
			// element, and every element must be non-null because toEntity is called on it.
			if (purposes != null) {
				if (purposes.isEmpty()) {
					o	.newObjectForProperty("cyrenix", "purpose");
				}
				else {
					for (Purpose purpose : purposes) {
						o	.addObjectForProperty("cyrenix", "purpose", purpose.toEntity(client));
					}
				}
			}
			// cancellationNotes is sent under the property name cancellationReason, not
			// cancellationNotes.
			o	.setDataForPropertyIfNotNull("cyrenix","referralNotes",referralNotes)
					.setDataForPropertyIfNotNull("cyrenix","cancellationReason",cancellationNotes)
					.setDataForPropertyIfNotNull("cyrenix","refereeNotes",refereeNotes)
					;
			// Each related object is nested using its own toEntity(client); null ones are left
			// out.
			if (referrer != null) {
				o	.addObjectForProperty("cyrenix","referrer",referrer.toEntity(client))
						;
			}
			if (referee != null) {
				o	.addObjectForProperty("cyrenix","referee",referee.toEntity(client))
						;
			}
			if (patientAccount != null) {
				o	.addObjectForProperty("cyrenix","patientAccount",patientAccount.toEntity(client))
						;
			}
			if (refereePatientAccount != null) {
				o	.addObjectForProperty("cyrenix","refereePatientAccount",refereePatientAccount.toEntity(client))
						;
			}
			if (referrerPatientEncounter != null) {
				// The referrer's encounter goes out under the property name referralEncounter.
				o	.addObjectForProperty("cyrenix","referralEncounter",referrerPatientEncounter.toEntity(client))
						;
			}
			if (refereePatientEncounter != null) {
				o	.addObjectForProperty("cyrenix","refereeEncounter",refereePatientEncounter.toEntity(client))
						;
			}
			// Unchecked cast: the caller's choice of T decides the return type, so T must fit the
			// Entity that super.toEntity actually returns.
			return (T) o;
		}
		
		@Override
		public String toString() {
			return "Default{" +
					"type=" + type +
					", status=" + status +
					", referralDate=" + referralDate +
					", purposes=" + purposes +
					", referralNotes='" + referralNotes + '\'' +
					", cancellationNotes='" + cancellationNotes + '\'' +
					", refereeNotes='" + refereeNotes + '\'' +
					", referrer=" + referrer +
					", referee=" + referee +
					", patientAccount=" + patientAccount +
					", refereePatientAccount=" + refereePatientAccount +
					", referrerPatientEncounter=" + referrerPatientEncounter +
					", refereePatientEncounter=" + refereePatientEncounter +
					", uri=" + uri +
					", clientUUID='" + clientUUID + '\'' +
					", ETag='" + ETag + '\'' +
					", canUpdate=" + canUpdate +
					", canDelete=" + canDelete +
					'}';
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		/**
		 * Superclass data is written first, then the fields in a fixed order. The Parcel
		 * constructor must read them in the same order, so any field added or reordered here must
		 * change there too.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			Utils.writeParcelEnum(type, dest);
			Utils.writeParcelEnum(status, dest);
			Utils.writeParcelDate(referralDate, dest);
			// writeTypedList accepts a null list, and createTypedArrayList on the read side turns
			// it back into null.
			dest.writeTypedList(purposes);
			dest.writeString(referralNotes);
			dest.writeString(cancellationNotes);
			dest.writeString(refereeNotes);
			dest.writeParcelable(referrer, flags);
			dest.writeParcelable(referee, flags);
			dest.writeParcelable(patientAccount, flags);
			dest.writeParcelable(refereePatientAccount, flags);
			dest.writeParcelable(referrerPatientEncounter, flags);
			dest.writeParcelable(refereePatientEncounter, flags);
		}
		
		/**
		 * Mirrors writeToParcel step by step: super first, then each field in the same order. Each
		 * nested parcelable is read with the class loader of its declared Default type.
		 */
		protected Default(Parcel in) {
			super(in);
			type = Utils.readParcelEnum(in, Type.class);
			status = Utils.readParcelEnum(in, Status.class);
			referralDate = Utils.readParcelDate(in);
			purposes = in.createTypedArrayList(Purpose.CREATOR);
			referralNotes = in.readString();
			cancellationNotes = in.readString();
			refereeNotes = in.readString();
			referrer = in.readParcelable(IPrescriber.Default.class.getClassLoader());
			referee = in.readParcelable(IPrescriber.Default.class.getClassLoader());
			patientAccount = in.readParcelable(IPatientAccount.Default.class.getClassLoader());
			refereePatientAccount = in.readParcelable(IPatientAccount.Default.class.getClassLoader());
			referrerPatientEncounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
			refereePatientEncounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
		}
		
		/**
		 * Android uses this to rebuild Default objects, including those nested in other parcels,
		 * through the protected Parcel constructor.
		 */
		public static final Parcelable.Creator<IReferral.Default> CREATOR
				= new Parcelable.Creator<IReferral.Default>() {
			public IReferral.Default createFromParcel(Parcel in) {
				return new IReferral.Default(in);
			}
			
			public IReferral.Default[] newArray(int size) {
				return new IReferral.Default[size];
			}
		};

		/**
		 * obj must be non-null; super.copyFrom copies the inherited state first. Enums, strings
		 * and the Date are assigned directly, so the Date object is shared with obj. Purposes and
		 * related objects go through their CopyHelpers, so the copy holds new Default instances,
		 * and null stays null.
		 */
		public void copyFrom(IReferral obj) {
			super.copyFrom(obj);
			setType(obj.getType())
					.setStatus(obj.getStatus())
					.setReferralDate(obj.getReferralDate())
					.setPurposes(Purpose.CopyHelpers.copiesOf(obj.getPurposes()))
					.setReferralNotes(obj.getReferralNotes())
					.setCancellationNotes(obj.getCancellationNotes())
					.setRefereeNotes(obj.getRefereeNotes())
					.setReferrer(IPrescriber.Default.CopyHelpers.copyOf(obj.getReferrer()))
					.setReferee(IPrescriber.Default.CopyHelpers.copyOf(obj.getReferee()))
					.setPatientAccount(IPatientAccount.Default.CopyHelpers.copyOf(obj.getPatientAccount()))
					.setRefereePatientAccount(
							IPatientAccount.Default.CopyHelpers.copyOf(obj.getRefereePatientAccount())
					)
					.setReferrerPatientEncounter(
							IPatientEncounter.Default.CopyHelpers.copyOf(obj.getReferrerPatientEncounter())
					)
					.setRefereePatientEncounter(
							IPatientEncounter.Default.CopyHelpers.copyOf(obj.getRefereePatientEncounter())
					)
					;
		}
	}
}
