/*
 * Defines the person model: an interface of person attributes, enums for role and relationship
 * vocabularies, a parcelable identifier value, Optional-lifting Rx functions, role-check helpers,
 * and Default, a mutable Parcelable implementation. A Default is filled through its chained
 * setters, from another IPerson via copyFrom and CopyHelpers, from an API Entity (wrapped in
 * EntityBackedPerson and then copied), or from a Parcel. It leaves as a Parcel through
 * writeToParcel or as an API Entity through toEntity. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order. Every role check on a Default goes
 * through UserHelper, either unscoped (null entity) or scoped to an entity URI.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public interface IPerson extends IModel
{
	/**
	 * Each constant pairs a full URI (the shared vocabulary prefix followed by the compact name)
	 * with the compact name alone. Both lookups accept either form, and toEntity writes the
	 * compact form.
	 */
	public enum Role {
		Administrator("http://cyrenix.com/vocab#AdministratorRole", "AdministratorRole"),
		BlogManager("http://cyrenix.com/vocab#BlogManagerRole", "BlogManagerRole"),
		BusinessReportConsumer("http://cyrenix.com/vocab#BusinessReportConsumerRole", "BusinessReportConsumerRole"),
		Customer("http://cyrenix.com/vocab#CustomerRole", "CustomerRole"),
		DocumentGalleryManager("http://cyrenix.com/vocab#DocumentGalleryManagerRole", "DocumentGalleryManagerRole"),
		DocumentTemplateAuthor("http://cyrenix.com/vocab#DocumentTemplateAuthorRole", "DocumentTemplateAuthorRole"),
		EHRMetadataManager("http://cyrenix.com/vocab#EHRMetadataManagerRole", "EHRMetadataManagerRole"),
		MedicalBusinessManager("http://cyrenix.com/vocab#MedicalBusinessManagerRole", "MedicalBusinessManagerRole"),
		PatientAccountManager("http://cyrenix.com/vocab#PatientAccountManagerRole", "PatientAccountManagerRole"),
		PatientDocumentAuthor("http://cyrenix.com/vocab#PatientDocumentAuthorRole", "PatientDocumentAuthorRole"),
		PatientEHRAuthor("http://cyrenix.com/vocab#PatientEHRAuthorRole", "PatientEHRAuthorRole"),
		PatientEHRConsumer("http://cyrenix.com/vocab#PatientEHRConsumerRole", "PatientEHRConsumerRole"),
		PatientEncounterManager("http://cyrenix.com/vocab#PatientEncounterManagerRole", "PatientEncounterManagerRole"),
		PatientInvoiceManager("http://cyrenix.com/vocab#PatientInvoiceManagerRole", "PatientInvoiceManagerRole"),
		PatientPhotoManager("http://cyrenix.com/vocab#PatientPhotoManagerRole", "PatientPhotoManagerRole"),
		PharmacyRepresentative("http://cyrenix.com/vocab#PharmacyRepresentativeRole", "PharmacyRepresentativeRole"),
		Prescriber("http://cyrenix.com/vocab#PrescriberRole", "PrescriberRole"),
		PrescriberAssistant("http://cyrenix.com/vocab#PrescriberAssistantRole", "PrescriberAssistantRole");

		/**
		 * fullUri is the form fromString builds before matching; compactUri is the form written by
		 * toEntity for each held role.
		 */
		public final String fullUri;
		public final String compactUri;

		private Role(String fullUri, String compactUri)
		{
			this.fullUri = fullUri;
			this.compactUri = compactUri;
		}

		/**
		 * Normalises input to a full URI before matching. "PrescriberRole" gets the prefix added
		 * and matches Prescriber's fullUri. Plain "Prescriber" becomes prefix + "Prescriber",
		 * which matches neither form of any constant, so the result is null. A string that already
		 * carries the prefix is passed through unchanged.
		 */
		public static Role fromString(String s)
		{
			if (s == null) return null;
			// The prefix test stops an already-qualified URI from getting the prefix twice, which
			// would then match nothing.
			if (s.startsWith("http://cyrenix.com/vocab#")) return fromUri(s);
			else return fromUri("http://cyrenix.com/vocab#" + s);
		}

		/**
		 * Scans the constants in declaration order and returns the first one whose full or compact
		 * form equals the input exactly (case-sensitive). It returns null for null input or when
		 * no constant matches, so callers must handle null rather than expect an exception.
		 */
		public static Role fromUri(String s)
		{
			if (s == null) return null;
			for (Role r : Role.values())
				if (r.fullUri.equals(s) || r.compactUri.equals(s))
				{
					return r;
				}
			return null;
		}

		/**
		 * Groups six roles. Every one of them is also in the list checked by
		 * Helpers.isMedicalUser, so any person holding one of these counts as a medical user.
		 */
		public static Role[] ASSISTANTROLES = {
				Role.PrescriberAssistant,
				Role.PatientDocumentAuthor,
				Role.PatientEHRAuthor,
				Role.PatientEHRConsumer,
				Role.PatientEncounterManager,
				Role.PatientInvoiceManager };
	}
	


	/**
	 * Each constant carries in `property` the name of the relationship property it stands for. For
	 * example, Specialist maps to "canReferPatientsTo" and PrescriberAssistant maps to
	 * "assistantTo".
	 */
	public enum RelationshipType
	{
		PrescriberAssistant("assistantTo"),
		LaboratorySpecialist("canRequestLabsFrom"),
		PatientAcquisition("canAcquirePatientsFrom"),
		Specialist("canReferPatientsTo");

		public final String property;

		private RelationshipType(String prop)
		{
			this.property = prop;
		}
	}

	/**
	 * Holds a value string together with its IdentifierType. Both fields are final and there are
	 * no setters, so instances can be shared between lists without copying.
	 */
	public class Identifier implements Parcelable
	{
		private final String identifier;
		private final IdentifierType identifierType;
	
		public Identifier(final String identifier, final IdentifierType identifierType)
		{
		    this.identifier = identifier;
		    this.identifierType = identifierType;
		}
	
		/**
		 * Reads the value string first and then the enum through Utils.readParcelEnum. This
		 * mirrors writeToParcel, and reordering either method alone would make the parcel read
		 * back the wrong data.
		 */
		private Identifier(final Parcel parcel)
		{
		    this.identifier = parcel.readString();
		    this.identifierType = Utils.readParcelEnum(parcel, IdentifierType.class);
		}
	
		/**
		 * Returns a new list holding the same Identifier instances, or null for null input.
		 * Sharing the elements is enough because an Identifier cannot change after construction.
		 */
		public static List< Identifier > copiesOf(final List< Identifier > list)
		{
		    if (list == null)
		    {
		        return null;
		    }
	
		    return new ArrayList<>(list);
		}
	
		public String getIdentifier()
		{
		    return this.identifier;
		}
	
		public IdentifierType getIdentifierType()
		{
		    return this.identifierType;
		}
	
		@Override
		public int describeContents()
		{
		    return 0;
		}
	
		@Override
		public void writeToParcel(final Parcel dest, final int flags)
		{
		    dest.writeString(this.identifier);
		    Utils.writeParcelEnum(this.identifierType, dest);
		}
	
		/**
		 * Requires the exact same runtime class, and compares the value with String.equals and the
		 * type by identity (the type is an enum). The receiver's identifier is dereferenced, so it
		 * is expected to be non-null.
		 */
		@Override
		public boolean equals(final Object o)
		{
		    if (this == o)
		    {
		        return true;
		    }
		    if (o == null || getClass() != o.getClass())
		    {
		        return false;
		    }
	
		    final IPerson.Identifier that = (IPerson.Identifier) o;
	
		    if (!this.identifier.equals(that.identifier))
		    {
		        return false;
		    }
		    return this.identifierType == that.identifierType;
		}
	
		/**
		 * Uses the same two fields as equals with the usual 31 multiplier, so equal identifiers
		 * hash alike. Both fields are dereferenced and must be non-null for hashing to succeed.
		 */
		@Override
		public int hashCode()
		{
		    int result = this.identifier.hashCode();
		    result = 31 * result + this.identifierType.hashCode();
		    return result;
		}
	
		/**
		 * Rebuilds Identifiers through the private Parcel constructor. Default's Parcel
		 * constructor uses it with createTypedArrayList to restore its identifier list.
		 */
		public static final Parcelable.Creator< IPerson.Identifier > CREATOR = new Parcelable.Creator< IPerson.Identifier >()
		{
		    @Override
		    public IPerson.Identifier createFromParcel(final Parcel in)
		    {
		        return new IPerson.Identifier(in);
		    }
	
		    @Override
		    public IPerson.Identifier[] newArray(final int size)
		    {
		        return new IPerson.Identifier[size];
		    }
		};
	
		@Override
		public String toString()
		{
		    return "Identifier{" +
		            "identifier='" + this.identifier + '\'' +
		            ", identifierType=" + this.identifierType +
		            '}';
		}
	}

	/**
	 * Each function lifts one IPerson getter into an Optional-to-Optional mapping, for use with
	 * io.reactivex operators such as map. An absent input gives an absent output. A present person
	 * whose getter returns null also gives absent, through Optional.fromNullable, so downstream
	 * code never sees a null value.
	 */
	public interface RxFunctions
	{
		/**
		 * For example, a present person whose name is null becomes Optional.absent(), and a
		 * present person named "Ann" becomes Optional.of("Ann").
		 */
		public static Function< Optional< ? extends IPerson >, Optional< String > > getName = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > personOptional)
			{
				return personOptional.isPresent() ? Optional.fromNullable(personOptional.get().getName()) : Optional
						.< String > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< String > > getGivenName = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > personOptional)
			{
				return personOptional.isPresent() ? Optional.fromNullable(personOptional.get().getGivenName())
						: Optional.< String > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< String > > getFamilyName = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > personOptional)
			{
				return personOptional.isPresent() ? Optional.fromNullable(personOptional.get().getFamilyName())
						: Optional.< String > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< String > > getAdditionalName = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > s)
			{
				return s.isPresent() ? Optional.fromNullable(s.get().getAdditionalName()) : Optional.< String > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< String > > getHonorificPrefix = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > s)
			{
				return s.isPresent() ? Optional.fromNullable(s.get().getHonorificPrefix()) : Optional.< String > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< String > > getHonorificSuffix = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > s)
			{
				return s.isPresent() ? Optional.fromNullable(s.get().getHonorificSuffix()) : Optional.< String > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< String > > getFullName = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getFullName()) : Optional
						.< String > absent();
			}
		};

		/**
		 * Differs from getFullName in that, for a Default, it gives a name built from the name
		 * parts when no full name is stored, instead of absent.
		 */
		public static Function< Optional< ? extends IPerson >, Optional< String > > getOrConstructFullName = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getOrConstructFullName()) : Optional
						.< String > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< Date > > getBirthdate = new Function< Optional< ? extends IPerson >, Optional< Date > >()
		{
			@Override
			public Optional< Date > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getBirthdate()) : Optional.< Date > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< Gender > > getGender = new Function< Optional< ? extends IPerson >, Optional< Gender > >()
		{
			@Override
			public Optional< Gender > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getGender()) : Optional
						.< Gender > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< PhoneNumber > > getPhone = new Function< Optional< ? extends IPerson >, Optional< PhoneNumber > >()
		{
			@Override
			public Optional< PhoneNumber > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getPhone()) : Optional
						.< PhoneNumber > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< PhoneNumber > > getSecondaryPhone = new Function< Optional< ? extends IPerson >, Optional< PhoneNumber > >()
		{
			@Override
			public Optional< PhoneNumber > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getSecondaryPhone()) : Optional
						.< PhoneNumber > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< String > > getEmailAddress = new Function< Optional< ? extends IPerson >, Optional< String > >()
		{
			@Override
			public Optional< String > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getEmailAddress())
						: Optional.< String > absent();
			}
		};

		public static Function< Optional< ? extends IPerson >, Optional< PhoneNumber > > getEmployerPhone = new Function< Optional< ? extends IPerson >, Optional< PhoneNumber > >()
		{
			@Override
			public Optional< PhoneNumber > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getEmployerPhone()) : Optional
						.< PhoneNumber > absent();
			}
		};

		/**
		 * getAddress is generic in its return type, so the value is inferred as an IPostalAddress.
		 * The absent branch names the type explicitly so that both branches of the conditional
		 * agree.
		 */
		public static Function< Optional< ? extends IPerson >, Optional< ? extends IPostalAddress > > getAddress = new Function< Optional< ? extends IPerson >, Optional< ? extends IPostalAddress > >()
		{
			@Override
			public Optional< ? extends IPostalAddress > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getAddress()) : Optional
						.< IPostalAddress > absent();
			}
		};
		
		public static Function< Optional< ? extends IPerson >, Optional< ? extends IPostalAddress > > getBillingAddress = new Function< Optional< ? extends IPerson >, Optional< ? extends IPostalAddress > >()
		{
			@Override
			public Optional< ? extends IPostalAddress > apply(final Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getBillingAddress()) : Optional.< IPostalAddress > absent();
			}
		};
		
		/**
		 * Uses the same lifting pattern for the medical business; the absent branch is typed as
		 * IMedicalBusiness to match the wildcard result.
		 */
		public static Function< Optional< ? extends IPerson >, Optional< ? extends IMedicalBusiness > > getMedicalBusiness = new Function<Optional<? extends IPerson>, Optional<? extends IMedicalBusiness>>() {
			@Override
			public Optional< ? extends IMedicalBusiness > apply(Optional< ? extends IPerson > optional)
			{
				return optional.isPresent() ? Optional.fromNullable(optional.get().getMedicalBusiness()) : Optional.<IMedicalBusiness> absent();
			}
		};

	}




	/**
	 * These checks go through the person's own hasAnyRole and hasRole. For a Default, that means
	 * UserHelper with no entity scope.
	 */
	class Helpers
	{
		/**
		 * Returns true when the person holds at least one of these fourteen roles. The other four
		 * roles (Administrator, BlogManager, Customer and PharmacyRepresentative) do not count.
		 * For example, a person holding only Customer and PharmacyRepresentative gives false, and
		 * adding PatientPhotoManager makes it true.
		 */
		public static boolean isMedicalUser(IPerson person)
		{
			return person.hasAnyRole(Role.BusinessReportConsumer
					, Role.DocumentGalleryManager
					, Role.DocumentTemplateAuthor
					, Role.EHRMetadataManager
					, Role.MedicalBusinessManager
					, Role.PatientAccountManager
					, Role.PatientDocumentAuthor
					, Role.PatientEHRAuthor
					, Role.PatientEHRConsumer
					, Role.PatientEncounterManager
					, Role.PatientInvoiceManager
					, Role.PatientPhotoManager
					, Role.Prescriber
					, Role.PrescriberAssistant
			);
		}
		
		/**
		 * Checks the single PharmacyRepresentative role, unscoped. A person can satisfy both this
		 * and isMedicalUser at once.
		 */
		public static boolean isPharmacyRepresentative(IPerson person)
		{
			return person.hasRole(Role.PharmacyRepresentative);
		}
	}


	/**
	 * For a Default, this value is written by toEntity as the account name on the account object.
	 */
	String getSignonId();

	/**
	 * The account URI for the persona, if the persona has an account associated
	 * with it.
	 * 
	 * @return URI
	 */
	Uri getAccountURI();

	/**
	 * Returns the URI of the patient account, or null if none
	 */
	Uri getPatientAccountUri();

	/**
	 * Provides the roles that this person holds.
	 */
	List< Role > getRoles();

	/**
	 * Checks whether this person holds the given role.
	 */
	boolean hasRole(Role role);

	/**
	 * Both varargs checks are unscoped counterparts of the entity-scoped overloads below; Default
	 * passes a null entity to UserHelper.
	 */
	boolean hasAnyRole(Role... roles);

	boolean hasAllRoles(Role... roles);

	public String getName();

	public String getGivenName();

	public String getFamilyName();

	public String getAdditionalName();

	public String getHonorificPrefix();

	public String getHonorificSuffix();

	public String getFullName();

	/** Returns the full name, or builds one from the name parts if it is not set. */
	public String getOrConstructFullName();

	/**
	 * For a Default this may be null until an identifier is added or a list is set.
	 */
	public List< Identifier > getIdentifiers();

	public PersonRelationship getRelationship();

	public String getRelationshipCustom();

	public Date getBirthdate();

	public Gender getGender();

	public String getOccupation();

	public MaritalStatus getMaritalStatus();

	/**
	 * Gets the URI of the account provider for this person's account.
	 * 
	 * @return Account provider URI if available, or null otherwise.
	 */
	public Uri getAccountProviderURI();

	public PhoneNumber getPhone();

	public PhoneNumber getSecondaryPhone();

	public String getEmailAddress();

	/** Access to employer string */
	public String getEmployer();

	public PhoneNumber getEmployerPhone();

	/**
	 * Get the person's address.
	 * 
	 * @return Address.
	 */
	public < T extends IPostalAddress > T getAddress();

	/**
	 * The type parameter is inferred from the call site, so the caller chooses the static type and
	 * the cast is unchecked. Default narrows the return type to IPostalAddress.Default.
	 */
	public < T extends IPostalAddress > T getBillingAddress();

	/** Gets the spouse object if there is one. */
	< T extends IPerson > T getSpouse();

	< T extends IPharmacy > T getPharmacy();

	< T extends IMedicalBusiness > T getMedicalBusiness();

	public String getMedicalBusinessName();

	/**
	 * Returns all business roles.
	 */
	List<? extends IBusinessRole > getBusinessRoles();
	
	/**
	 * These overloads limit the role check to the given entity URI. The overloads without an
	 * entity pass null to UserHelper instead.
	 */
	boolean hasRole(Uri entity, Role role);

	public boolean hasAnyRole(Uri entity, Role... roles);

	public boolean hasAllRoles(Uri entity, Role... roles);

	boolean isCanReadPatientAccountMessages();
	
	
	/**
	 * Default returns itself when it is already a prescriber, and a prescriber copy otherwise.
	 */
	IPrescriber asPrescriber();

	/**
	 * Mutable implementation whose setters return this, so calls can be chained. Fields are stored
	 * as Default types wherever possible so they can be parceled and turned into entities without
	 * further conversion.
	 */
	class Default extends IModel.Default implements IPerson
	{

		/**
		 * May stay null. addIdentifier creates the list on first use, while removeIdentifier and
		 * removeIdentifierForType treat null as nothing to remove.
		 */
		protected List< Identifier > identifiers;
		protected String name, givenName, familyName, additionalName, honorificPrefix, honorificSuffix, fullName;
		protected PersonRelationship relationship;
		protected String relationshipCustom;
		protected Date birthdate;
		protected Gender gender;
		protected String occupation;
		protected MaritalStatus maritalStatus;
		protected PhoneNumber phone, secondaryPhone;
		protected String emailAddress, employer;
		protected PhoneNumber employerPhone;
		/**
		 * Both addresses are stored as IPostalAddress.Default because their setters convert
		 * through asDefault. This lets them be written with writeParcelable and converted with
		 * toEntity.
		 */
		protected IPostalAddress.Default address;
		protected IPostalAddress.Default billingAddress;
		/**
		 * The spouse is itself a full Default and is parceled and converted recursively along with
		 * this person.
		 */
		protected IPerson.Default spouse;
		protected Uri accountUri;


		protected String signonId;
		protected Uri accountProviderUri;
		/**
		 * Owned by this object: setRoles stores a copy of its argument and getRoles hands out a
		 * read-only view.
		 */
		protected List< Role > roles;
		protected List< IBusinessRole.Default > businessRoles;
		
		protected IPharmacy.Default pharmacy;
		protected IMedicalBusiness.Default medicalBusiness;
		protected Uri patientAccountUri;
		/**
		 * Parceled as a single byte, 1 for true and 0 for false.
		 */
		protected boolean canReadPatientAccountMessages;

		public Default()
		{
			super();
		}

		/**
		 * Restores fields in exactly the order writeToParcel writes them, after the superclass has
		 * consumed its own fields. Adding a field means adding it at the same position in both
		 * methods.
		 */
		protected Default(Parcel in)
		{
			super(in);
			// A list written with writeTypedList is restored here with the matching Identifier
			// CREATOR.
			this.identifiers = in.createTypedArrayList(Identifier.CREATOR);
			this.name = in.readString();
			this.givenName = in.readString();
			this.familyName = in.readString();
			this.additionalName = in.readString();
			this.honorificPrefix = in.readString();
			this.honorificSuffix = in.readString();
			this.fullName = in.readString();
			this.relationship = Utils.readParcelEnum(in,PersonRelationship.class);
			this.relationshipCustom = in.readString();
			this.birthdate = Utils.readParcelDate(in);
			this.gender = Utils.readParcelEnum(in,Gender.class);
			this.occupation = in.readString();
			this.maritalStatus = Utils.readParcelEnum(in,MaritalStatus.class);
			// Phone numbers travel as raw strings made by PhoneNumber.toRawString and are rebuilt
			// here with fromRawString.
			this.phone = PhoneNumber.fromRawString(in.readString());
			this.secondaryPhone = PhoneNumber.fromRawString(in.readString());
			this.emailAddress = in.readString();
			this.employer = in.readString(); 
			this.employerPhone = PhoneNumber.fromRawString(in.readString());
			// Each nested parcelable is read with the class loader of its declared type, so the
			// concrete class can be found during unparceling.
			this.address = in.readParcelable(IPostalAddress.Default.class.getClassLoader());
			this.billingAddress = in.readParcelable(IPostalAddress.Default.class.getClassLoader());
			this.spouse = in.readParcelable(IPerson.Default.class.getClassLoader());
			this.accountUri = in.readParcelable(Uri.class.getClassLoader());
			this.signonId = in.readString();
			this.accountProviderUri = in.readParcelable(Uri.class.getClassLoader());
			this.roles = Utils.readParcelListOfEnum(in, Role.class);
			this.businessRoles = in.createTypedArrayList(IBusinessRole.Default.CREATOR);
			this.pharmacy = in.readParcelable(IPharmacy.Default.class.getClassLoader());
			this.medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
			this.patientAccountUri = in.readParcelable(Uri.class.getClassLoader());
			// Any nonzero byte reads back as true, matching the 1/0 written by writeToParcel.
			this.canReadPatientAccountMessages = in.readByte() != 0;
		}
		
		/**
		 * Overwrites every field of this object from the source, including fields that are null on
		 * the source. Lists and nested models are passed through copy helpers, so this object does
		 * not share those containers with the source. Scalar values and URIs are assigned as
		 * returned by the source's getters.
		 */
		public void copyFrom(IPerson clone)
		{
			super.copyFrom(clone);
			// The list is new, but the immutable Identifier elements are shared with the source.
			this.setIdentifiers(Identifier.copiesOf(clone.getIdentifiers())); 
			this.setName(clone.getName());
			this.setGivenName(clone.getGivenName());
			this.setFamilyName(clone.getFamilyName());
			this.setAdditionalName(clone.getAdditionalName());
			this.setHonorificPrefix(clone.getHonorificPrefix());
			this.setHonorificSuffix(clone.getHonorificSuffix());
			this.setFullName(clone.getFullName());
			this.setRelationship(clone.getRelationship()); 
			this.setRelationshipCustom(clone.getRelationshipCustom()); 
			this.setBirthdate(clone.getBirthdate()); 
			this.setGender(clone.getGender()); 
			this.setOccupation(clone.getOccupation()); 
			this.setMaritalStatus(clone.getMaritalStatus());
			this.setPhone(clone.getPhone());
			this.setSecondaryPhone(clone.getSecondaryPhone()); 
			this.setEmailAddress(clone.getEmailAddress()); 
			this.setEmployer(clone.getEmployer());
			this.setEmployerPhone(clone.getEmployerPhone());
			// The copy is made first, and setAddress then passes it through asDefault before
			// storing it.
			this.setAddress(IPostalAddress.Default.CopyHelpers.copyOf(clone.getAddress()));
			this.setBillingAddress(IPostalAddress.Default.CopyHelpers.copyOf(clone.getBillingAddress())); 
			// The cast fixes the argument type, so the IPerson overload of copyOf is chosen rather
			// than the Entity overload.
			this.setSpouse(IPerson.Default.CopyHelpers.copyOf((IPerson) clone.getSpouse())); 
			this.setAccountURI(clone.getAccountURI());
			this.setSignonId(clone.getSignonId());
			this.setAccountProviderURI(clone.getAccountProviderURI());
			// A null role list stays null. setRoles makes a further copy of whatever list it is
			// given.
			this.setRoles(clone.getRoles() == null ? null : new ArrayList<>(clone.getRoles()));
			this.setBusinessRoles(IBusinessRole.Default.CopyHelpers.copiesOf(clone.getBusinessRoles()));
			// setPharmacy also runs its argument through copyOf, so the stored pharmacy is a copy
			// of this copy.
			this.setPharmacy(IPharmacy.Default.CopyHelpers.copyOf((IPharmacy) clone.getPharmacy()));
			this.setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf((IMedicalBusiness) clone.getMedicalBusiness()));
			this.setPatientAccountUri(clone.getPatientAccountUri());
			this.setCanReadPatientAccountMessages(clone.isCanReadPatientAccountMessages());
		}
		
		/**
		 * Writes the superclass fields first and then this class's fields, in the order the Parcel
		 * constructor reads them back.
		 */
		@Override
		public void writeToParcel(Parcel dest,int flags)
		{
			super.writeToParcel(dest, flags);
			dest.writeTypedList(identifiers);
			dest.writeString(name);
			dest.writeString(givenName);
			dest.writeString(familyName);
			dest.writeString(additionalName);
			dest.writeString(honorificPrefix);
			dest.writeString(honorificSuffix);
			dest.writeString(fullName);
			Utils.writeParcelEnum(relationship,dest);
			dest.writeString(relationshipCustom);
			Utils.writeParcelDate(birthdate, dest);
			Utils.writeParcelEnum(gender,dest);
			dest.writeString(occupation);
			Utils.writeParcelEnum(maritalStatus,dest);
			// Writing a raw string for each phone keeps the parcel independent of how PhoneNumber
			// itself is structured.
			dest.writeString(PhoneNumber.toRawString(phone));
			dest.writeString(PhoneNumber.toRawString(secondaryPhone));
			dest.writeString(emailAddress);
			dest.writeString(employer);
			dest.writeString(PhoneNumber.toRawString(employerPhone));
			dest.writeParcelable(address, flags);
			dest.writeParcelable(billingAddress, flags);
			dest.writeParcelable(spouse, flags);
			dest.writeParcelable(accountUri, flags);
			dest.writeString(signonId);
			dest.writeParcelable(accountProviderUri, flags);
			Utils.writeParcelListOfEnum(roles, dest);
			dest.writeTypedList(businessRoles);
			dest.writeParcelable(pharmacy, flags);
			dest.writeParcelable(medicalBusiness, flags);
			dest.writeParcelable(patientAccountUri, flags);
			// A boolean is stored as one byte, because the constructor reads it back with
			// readByte.
			dest.writeByte((byte) (canReadPatientAccountMessages ? 1 : 0));
		}
		
		@Override
		public int describeContents()
		{
			return 0;
		}


		@Override
		public List< Identifier > getIdentifiers()
		{
			return identifiers;
		}

		public IPerson.Default setIdentifiers(List< Identifier > identifiers)
		{
			this.identifiers = identifiers;
			return this;
		}

		/**
		 * Adds an identifier with at most one entry per type. Whatever
		 * UserHelper.getIdentifierWithTypeIn finds for the new identifier's type is removed, and
		 * the new identifier is then appended. For example, adding ("456", X) when ("123", X) is
		 * stored replaces it. The argument must be non-null, because its type is read directly.
		 */
		public IPerson.Default addIdentifier(Identifier identifier)
		{
			if (this.identifiers == null) this.identifiers = new ArrayList<>();
			// The lookup is given this person, so it searches the list that was just ensured to
			// exist.
			Identifier existing = UserHelper.getIdentifierWithTypeIn(this, identifier.identifierType);
			if (existing != null)
			{
				this.identifiers.remove(existing);
			}
			this.identifiers.add(identifier);
			return this;
		}

		/**
		 * Only the argument's type is used. Removing ("999", X) therefore removes whatever
		 * identifier the type lookup finds for X, regardless of its value.
		 */
		public IPerson.Default removeIdentifier(Identifier identifier)
		{
			if (this.identifiers == null) return this;
			return removeIdentifierForType(identifier.getIdentifierType());
		}

		/**
		 * Does nothing when the list is null or when the lookup finds no identifier for the type.
		 */
		public IPerson.Default removeIdentifierForType(IdentifierType type)
		{
			if (this.identifiers == null) return this;
			Identifier existing = UserHelper.getIdentifierWithTypeIn(this, type);
			if (existing != null)
			{
				this.identifiers.remove(existing);
			}
			return this;
		}

		@Override
		public String getName()
		{
			return name;
		}

		public IPerson.Default setName(String name)
		{
			this.name = name;
			return this;
		}

		@Override
		public String getGivenName()
		{
			return givenName;
		}

		public IPerson.Default setGivenName(String givenName)
		{
			this.givenName = givenName;
			return this;
		}

		@Override
		public String getFamilyName()
		{
			return familyName;
		}

		public IPerson.Default setFamilyName(String familyName)
		{
			this.familyName = familyName;
			return this;
		}

		@Override
		public String getAdditionalName()
		{
			return additionalName;
		}

		public IPerson.Default setAdditionalName(String additionalName)
		{
			this.additionalName = additionalName;
			return this;
		}

		@Override
		public String getHonorificPrefix()
		{
			return honorificPrefix;
		}

		public IPerson.Default setHonorificPrefix(String honorificPrefix)
		{
			this.honorificPrefix = honorificPrefix;
			return this;
		}

		@Override
		public String getHonorificSuffix()
		{
			return honorificSuffix;
		}

		public IPerson.Default setHonorificSuffix(String honorificSuffix)
		{
			this.honorificSuffix = honorificSuffix;
			return this;
		}

		@Override
		public String getFullName()
		{
			return fullName;
		}

		/**
		 * A stored full name always wins, even when it is empty. Only a null full name falls back
		 * to UserHelper.makeFullnameString, which is given this person.
		 */
		@Override
		public String getOrConstructFullName()
		{
			if (fullName != null) return fullName;
			return UserHelper.makeFullnameString(this);
		}

		public IPerson.Default setFullName(String fullName)
		{
			this.fullName = fullName;
			return this;
		}

		@Override
		public PersonRelationship getRelationship()
		{
			return relationship;
		}

		public IPerson.Default setRelationship(PersonRelationship relationship)
		{
			this.relationship = relationship;
			return this;
		}

		@Override
		public String getRelationshipCustom()
		{
			return relationshipCustom;
		}

		public IPerson.Default setRelationshipCustom(String relationshipCustom)
		{
			this.relationshipCustom = relationshipCustom;
			return this;
		}

		@Override
		public Date getBirthdate()
		{
			return birthdate;
		}

		public IPerson.Default setBirthdate(Date birthdate)
		{
			this.birthdate = birthdate;

			return this;
		}

		@Override
		public Gender getGender()
		{
			return gender;
		}

		public IPerson.Default setGender(Gender gender)
		{
			this.gender = gender;
			return this;
		}

		@Override
		public String getOccupation()
		{
			return occupation;
		}

		public IPerson.Default setOccupation(String occupation)
		{
			this.occupation = occupation;
			return this;
		}

		@Override
		public MaritalStatus getMaritalStatus()
		{
			return maritalStatus;
		}

		public IPerson.Default setMaritalStatus(MaritalStatus maritalStatus)
		{
			this.maritalStatus = maritalStatus;
			return this;
		}

		@Override
		public PhoneNumber getPhone()
		{
			return phone;
		}

		public IPerson.Default setPhone(final PhoneNumber phone)
		{
			this.phone = phone;
			return this;
		}

		public PhoneNumber getSecondaryPhone()
		{
			return secondaryPhone;
		}

		public IPerson.Default setSecondaryPhone(PhoneNumber secondaryPhone)
		{
			this.secondaryPhone = secondaryPhone;
			return this;
		}

		@Override
		public String getEmailAddress()
		{
			return emailAddress;
		}

		public IPerson.Default setEmailAddress(String emailAddress)
		{
			this.emailAddress = emailAddress;
			return this;
		}

		@Override
		public String getEmployer()
		{
			return employer;
		}

		public IPerson.Default setEmployer(String employer)
		{
			this.employer = employer;
			return this;
		}

		@Override
		public PhoneNumber getEmployerPhone()
		{
			return employerPhone;
		}

		public IPerson.Default setEmployerPhone(PhoneNumber employerPhone)
		{
			this.employerPhone = employerPhone;
			return this;
		}

		/**
		 * Get the person's address.
		 * 
		 * @return Address.
		 */
		@Override
		public IPostalAddress.Default getAddress()
		{
			return address;
		}

		/**
		 * Sets the person's address, converting it to a Default if needed.
		 */
		public IPerson.Default setAddress(IPostalAddress address)
		{
			this.address = IPostalAddress.Default.CopyHelpers.asDefault(address);
			return this;
		}

		@Override
		public IPostalAddress.Default getBillingAddress()
		{
			return billingAddress;
		}

		public IPerson.Default setBillingAddress(IPostalAddress address)
		{
			this.billingAddress = IPostalAddress.Default.CopyHelpers.asDefault(address);
			return this;
		}

		/** Gets the spouse object if there is one. */
		@Override
		public IPerson.Default getSpouse()
		{
			return spouse;
		}

		/** Sets the spouse object. */
		public IPerson.Default setSpouse(IPerson spouse)
		{
			this.spouse = IPerson.Default.CopyHelpers.asDefault(spouse);
			return this;
		}

		/**
		 * Gets the URI for this persona's individual account.
		 * 
		 * May be null.
		 */
		@Override
		public Uri getAccountURI()
		{
			return accountUri;
		}

		public IPerson.Default setAccountURI(Uri accountUri)
		{
			this.accountUri = accountUri;
			return this;
		}

		/**
		 * @return sign-on identifier of the account.
		 */
		@Override
		public String getSignonId()
		{
			return signonId;
		}

		public IPerson.Default setSignonId(String signonId)
		{
			this.signonId = signonId;
			return this;
		}

		/**
		 * Gets the URI for this persona's account provider.
		 * 
		 * @return Account provider URI, may be null.
		 */
		@Override
		public Uri getAccountProviderURI()
		{
			return accountProviderUri;
		}

		/**
		 * Sets the URI for this persona's account provider.
		 * 
		 * @param uri
		 *            Account provider URI.
		 */
		public IPerson.Default setAccountProviderURI(final Uri uri)
		{
			this.accountProviderUri = uri;

			return this;
		}

		@Override
		public List< Role > getRoles()
		{
			// Callers get a read-only view, and null stays null. A later setRoles replaces the
			// list, so a view obtained earlier keeps showing the previous roles.
			return this.roles != null ? Collections.unmodifiableList(this.roles) : null;
		}

		/**
		 * Copies the incoming list, so later changes to the caller's list do not affect this
		 * person's roles.
		 */
		public IPerson.Default setRoles(List< Role > roles)
		{
			if (roles == null)
			{
				this.roles = null;
			}
			else
			{
				this.roles = new ArrayList< Role >(roles);
			}
			return this;
		}

		@Override
		public boolean hasRole(Role role)
		{
			// A null entity makes UserHelper check roles without limiting them to any entity.
			return UserHelper.hasRole(this, null, role);
		}

		@Override
		public boolean hasAnyRole(Role... roles)
		{
			return UserHelper.hasAnyRole(this, null, roles);
		}

		@Override
		public boolean hasAllRoles(Role... roles)
		{
			return UserHelper.hasAllRoles(this, null, roles);
		}

		/**
		 * Returns all business roles.
		 */
		@Override
		public List< IBusinessRole.Default > getBusinessRoles()
		{
			return businessRoles;
		}

		public IPerson.Default setBusinessRoles(final List< IBusinessRole.Default > businessRoles)
		{
			this.businessRoles = businessRoles;
			return this;
		}
		
		/**
		 * The entity-scoped checks hand the entity URI straight to UserHelper.
		 */
		@Override
		public boolean hasRole(Uri entity, Role role)
		{
			return UserHelper.hasRole(this, entity, role);
		}

		@Override
		public boolean hasAnyRole(Uri entity, Role... roles)
		{
			return UserHelper.hasAnyRole(this, entity, roles);
		}

		@Override
		public boolean hasAllRoles(Uri entity, Role... roles)
		{
			return UserHelper.hasAllRoles(this, entity, roles);
		}

		@Override
		public boolean isCanReadPatientAccountMessages()
		{
			return canReadPatientAccountMessages;
		}

		@Override
		public IPharmacy.Default getPharmacy()
		{
			return pharmacy;
		}

		/**
		 * Stores a copy made by CopyHelpers.copyOf rather than the argument itself, so later
		 * changes to the caller's object are not picked up.
		 */
		public IPerson.Default setPharmacy(IPharmacy.Default pharmacy)
		{
			this.pharmacy = IPharmacy.Default.CopyHelpers.copyOf(pharmacy);
			return this;
		}

		@Override
		public IMedicalBusiness.Default getMedicalBusiness()
		{
			return medicalBusiness;
		}

		/**
		 * As with the pharmacy, the medical business is stored as a copy made by
		 * CopyHelpers.copyOf.
		 */
		public IPerson.Default setMedicalBusiness(IMedicalBusiness.Default medicalBusiness)
		{
			this.medicalBusiness = IMedicalBusiness.Default.CopyHelpers.copyOf(medicalBusiness);
			return this;
		}

		public Uri getPatientAccountUri()
		{
			return this.patientAccountUri;
		}

		public IPerson.Default setPatientAccountUri(Uri patientAccountUri)
		{
			this.patientAccountUri = patientAccountUri;
			return this;
		}

		@Override
		public String getMedicalBusinessName()
		{
			// Returns null when no medical business is attached, instead of failing on the missing
			// object.
			return this.medicalBusiness != null ? this.medicalBusiness.getName() : null;
		}

		/**
		 * Creates an empty medical business on first use so that the name has somewhere to live.
		 * For example, calling this with "Clinic" on a person with no business leaves a new
		 * Default business whose name is "Clinic".
		 */
		public IPerson.Default setMedicalBusinessName(String medicalBusinessName)
		{
			if (this.medicalBusiness == null)
			{
				this.medicalBusiness = new IMedicalBusiness.Default();
			}

			this.medicalBusiness.setName(medicalBusinessName);
			return this;
		}
		
		/**
		 * Returns this when it already is a prescriber Default; otherwise it returns a new
		 * prescriber copied from this person, so changes made to the result do not reach this
		 * object.
		 */
		@Override
		public IPrescriber.Default asPrescriber()
		{
			return this instanceof IPrescriber.Default ? (IPrescriber.Default) this : IPrescriber.Default.CopyHelpers
					.copyOf(this);
		}

		public IPerson.Default setCanReadPatientAccountMessages(boolean canReadPatientAccountMessages)
		{
			this.canReadPatientAccountMessages = canReadPatientAccountMessages;
			return this;
		}

		/**
		 * Builds the API entity by starting from the superclass result and adding person
		 * properties. The setters named IfNotNull are given values that may be null. This method
		 * writes nothing for fullName, patientAccountUri or the message-reading flag.
		 */
		@Override
		protected < T extends Entity > T toEntity(APIClient client, boolean validateWriteURI, boolean includeRefs, boolean skipETag, boolean skipResolving)
		{
			// The superclass creates the entity, so every property added below goes onto that same
			// object.
			T entity = super.toEntity(client, validateWriteURI, includeRefs, skipETag, skipResolving);
			entity.setDataForPropertyIfNotNull("name", getName());
			entity.setDataForPropertyIfNotNull("givenName", getGivenName());
			entity.setDataForPropertyIfNotNull("familyName", getFamilyName());
			entity.setDataForPropertyIfNotNull("additionalName", getAdditionalName());
			entity.setDataForPropertyIfNotNull("honorificPrefix", getHonorificPrefix());
			entity.setDataForPropertyIfNotNull("honorificSuffix", getHonorificSuffix());

			// The birthdate is first converted from a local date-only value to a UTC date by
			// Utils, and then written as its epoch-millisecond count in decimal string form.
			entity.setDataForPropertyIfNotNull("birthDate",
					getBirthdate() != null ? String.valueOf(Utils.convertLocalDateOnlyDateToUTCDate(getBirthdate())
							.getTime()) : null);
			entity.setDataForPropertyIfNotNull("gender", getGender() != null ? getGender().uri : null);
			entity.setDataForPropertyIfNotNull("phone", getPhone() != null ? getPhone().toString() : null);
			// The secondary phone is written under a separate namespace prefix, unlike the primary
			// phone.
			entity.setDataForPropertyIfNotNull("cyrenix", "secondaryPhone",
					getSecondaryPhone() != null ? getSecondaryPhone().toString() : null);
			entity.setDataForPropertyIfNotNull("email", getEmailAddress());
			entity.setDataForPropertyIfNotNull("hasOccupation", getOccupation());

			// Adds one identifier object per list entry, with "value" set to the identifier text
			// and "propertyID" set to its type's URI. Each entry's type is dereferenced here.
			if (!Utils.isEmptyList(identifiers))
			{
				for (Identifier identifier : this.identifiers)
				{
					entity.newObjectForProperty("identifier")
							.setDataForProperty("value", identifier.getIdentifier())
							.setDataForPropertyIfNotNull("propertyID", identifier.getIdentifierType().uri);
				}
			}
			// An enum relationship takes precedence: the custom description is written only when
			// no enum value is set, so at most one relationship object is produced.
			if (this.relationship != null)
			{
				entity.newObjectForProperty("cyrenix", "relationship")
						.setDataForProperty("@id", this.relationship.fullUri);
			}
			else if (this.relationshipCustom != null)
			{
				entity.newObjectForProperty("cyrenix", "relationship")
						.setDataForPropertyIfNotNull("description", this.relationshipCustom);
			}

			// Marital status is written as a reference to its full URI.
			if (this.maritalStatus != null) entity.newObjectForProperty("cyrenix", "maritalStatus")
					.setDataForPropertyIfNotNull("@id", this.maritalStatus.fullUri);

			// Adds an account object when any one of the three account fields is set. With an
			// accountUri, the object refers to that existing resource; otherwise a fresh, unnamed
			// entity is used.
			if (this.accountUri != null || signonId != null || accountProviderUri != null)
			{
				entity.addObjectForProperty(
						"account",
						(accountUri != null ? client.newResource(Utils.uriFromUri(accountUri)) : client.newEntity()))
						.setDataForPropertyIfNotNull("foaf", "accountName", signonId)
						.setDataForPropertyIfNotNull("cyrenix", "provider",
								accountProviderUri != null ? this.accountProviderUri.toString() : null);
			}

			// Nested models are converted through their own toEntity and attached as objects.
			if (address != null) entity.addObjectForProperty("address", address.toEntity(client));

			if (billingAddress != null) entity.addObjectForProperty("billingAddress", billingAddress.toEntity(client));

			if (spouse != null) entity.addObjectForProperty("spouse", spouse.toEntity(client));

			// Each role becomes one value of the role property, written in compact form, so
			// fromUri can read it back directly.
			if (this.roles != null && !this.roles.isEmpty())
			{
				for (Role role : this.roles)
				{
					entity.addDataForProperty("cyrenix", "role", role.compactUri);
				}
			}
			
			// Each business role is converted through its own toEntity and added as a separate
			// businessRole object.
			if (this.businessRoles != null && !this.businessRoles.isEmpty())
			{
				for (IBusinessRole role : this.businessRoles)
				{
					entity.addObjectForProperty("cyrenix", "businessRole", role.toEntity(client));
				}
			}

			// An attached medical business takes precedence for worksFor. When one is present,
			// employer and employerPhone are not written.
			if (this.medicalBusiness != null)
			{
				entity.addObjectForProperty("worksFor", medicalBusiness.toEntity(client));
			}
			else if (employer != null || employerPhone != null)
			{
				entity.newObjectForProperty("worksFor")
						.setDataForPropertyIfNotNull("name", employer)
						.setDataForPropertyIfNotNull("telephone", employerPhone != null ? employerPhone.toString() : null);
			}


			// The pharmacy is attached under memberOf, independently of the worksFor choice above.
			if (this.pharmacy != null)
			{
				entity.addObjectForProperty("memberOf", pharmacy.toEntity(client));
			}

			return entity;
		}

		/**
		 * Also includes the inherited fields uri, clientUUID, ETag, canUpdate and canDelete after
		 * this class's own fields.
		 */
		@Override
		public String toString()
		{
			return "Default{" + "identifiers='" + identifiers + '\'' +
					", name='" + name + '\'' +
					", givenName='" + givenName + '\'' +
					", familyName='" + familyName + '\'' +
					", additionalName='" + additionalName + '\'' +
					", honorificPrefix='" + honorificPrefix + '\'' +
					", honorificSuffix='" + honorificSuffix + '\'' +
					", fullName='" + fullName + '\'' +
					", relationship=" + relationship +
					", relationshipCustom='" + relationshipCustom + '\'' +
					", birthdate=" + birthdate +
					", gender=" + gender +
					", occupation='" + occupation + '\'' +
					", maritalStatus=" + maritalStatus +
					", phone=" + phone +
					", secondaryPhone=" + secondaryPhone +
					", emailAddress='" + emailAddress + '\'' +
					", employer='" + employer + '\'' +
					", employerPhone=" + employerPhone +
					", accountUri=" + accountUri +
					", signonId='" + signonId + '\'' +
					", accountProviderUri=" + accountProviderUri +
					", address=" + address +
					", billingAddress=" + billingAddress +
					", spouse=" + spouse +
					", roles=" + roles +
					", businessRoles=" + businessRoles +
					", pharmacy=" + pharmacy +
					", medicalBusiness=" + medicalBusiness +
					", patientAccountUri=" + patientAccountUri +
					", canReadPatientAccountMessages=" + canReadPatientAccountMessages +
					", uri=" + uri +
					", clientUUID='" + clientUUID + '\'' +
					", ETag='" + ETag + '\'' +
					", canUpdate=" + canUpdate +
					", canDelete=" + canDelete +
					'}';
		}

		/**
		 * Rebuilds a Default through the protected Parcel constructor. readParcelable calls for
		 * spouse fields use it as well.
		 */
		public static final Parcelable.Creator< IPerson.Default > CREATOR = new Parcelable.Creator< IPerson.Default >()
		{
			@Override
			public IPerson.Default createFromParcel(Parcel in)
			{
				return new IPerson.Default(in);
			}

			@Override
			public IPerson.Default[] newArray(int size)
			{
				return new IPerson.Default[size];
			}
		};
		
		/**
		 * The asDefault methods reuse instances that are already Default. The copy methods always
		 * build new Defaults. Every method returns null for null input.
		 */
		public static class CopyHelpers
		{
			/** Returns the source itself if it already is a Default, otherwise a copy of it. */
			public static IPerson.Default asDefault(IPerson source)
			{
				// A Default passes through unchanged, so the caller shares it. Any other IPerson
				// goes through copyOf.
				if (source == null) return null;
				if (source instanceof IPerson.Default) return (IPerson.Default) source;
				return copyOf(source);
			}
			
			/**
			 * Builds a new list. Default elements are shared, other elements are copied, and null
			 * elements stay null.
			 */
			public static List< IPerson.Default > asDefault(List< ? extends IPerson > source)
			{
				if (source == null) return null;
				List< IPerson.Default > list = new ArrayList< IPerson.Default >(source.size());
				for (IPerson copy : source)
				{
					list.add(IPerson.Default.CopyHelpers.asDefault(copy));
				}
				return list;
			}

			/**
			 * Wraps the entity in an EntityBackedPerson and copies from it, so the result holds
			 * plain values and no longer depends on the entity.
			 */
			public static IPerson.Default copyOf(Entity source)
			{
				if (source == null) return null;
				return copyOf(new EntityBackedPerson(source));
			}

			/**
			 * Always produces a new Default filled through copyFrom, even when the source is
			 * already a Default.
			 */
			public static IPerson.Default copyOf(IPerson source)
			{
				if (source == null) return null;
				IPerson.Default copy = new IPerson.Default();
				copy.copyFrom(source);
				return copy;
			}

			/**
			 * Unlike the list form of asDefault, this copies every element, Defaults included.
			 * Null elements stay null.
			 */
			public static List< IPerson.Default > copiesOf(List< ? extends IPerson > clone)
			{
				if (clone == null) return null;
				List< IPerson.Default > list = new ArrayList< IPerson.Default >(clone.size());
				for (IPerson copy : clone)
				{
					list.add(IPerson.Default.CopyHelpers.copyOf(copy));
				}
				return list;
			}
			

			/**
			 * Makes a Default that carries only the source's URI and leaves every other field
			 * unset. The cast is needed because setURI is declared on the parent type.
			 */
			public static IPerson.Default withURIOnly(IPerson person)
			{
				if (person == null) return null;
				return (IPerson.Default) new IPerson.Default().setURI(person.getURI());
			}
		}
	}

}
