/*
 * Presents a person record held in a REST client Entity through the IPerson interface, reading
 * each field on demand from named properties of that entity, some under the "cyrenix" or "foaf"
 * prefix. Simple values are passed straight through from UserHelper or the entity. Nested objects
 * such as addresses, spouse, pharmacy, medical business, identifiers, roles and business roles are
 * wrapped once and kept in transient fields, so later calls reuse the same wrapper. Role checks
 * hand this object back to UserHelper, with a null business URI for the overloads that take none.
 * The Parcel constructor restores only what the superclass reads, so each cached wrapper starts
 * empty and is rebuilt on first access.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IBusinessRole;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.MaritalStatus;
import com.valvovex.apps.android.cyrenix.common.models.PersonRelationship;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("serial")
public class EntityBackedPerson extends EntityBackedModel implements IPerson {
	/**
	 * Wraps the given entity without reading any property; every lookup happens later, inside the
	 * getters.
	 */
	public EntityBackedPerson(Entity entity) {
		super(entity);
	}

	// Parcelable implementation

	protected EntityBackedPerson(Parcel in) {
		// Only superclass state comes back from the parcel; the transient caches below stay null
		// until their getters run again.
		super(in);
	}

	/**
	 * Parcelable needs this creator so that a parceled person is recreated as EntityBackedPerson
	 * and not as the base model.
	 */
	public static final Parcelable.Creator<EntityBackedPerson> CREATOR = new Parcelable.Creator<EntityBackedPerson>() {
		@Override
		public EntityBackedPerson createFromParcel(Parcel in) {
			return new EntityBackedPerson(in);
		}

		@Override
		public EntityBackedPerson[] newArray(int size) {
			return new EntityBackedPerson[size];
		}
	};

	// END Parcelable

	// Instance --------

	private transient EntityBackedPostalAddress address;
	/**
	 * Lazily filled caches, transient so Java serialization skips them. A getter leaves its field
	 * null when the entity has no such object, so that lookup is repeated on the next call.
	 */
	private transient EntityBackedPostalAddress billingAddress;
	private transient EntityBackedPerson spouse;
	private transient EntityBackedPharmacy pharmacy;
	private transient EntityBackedMedicalBusiness medicalBusiness;
	private transient List<EntityBackedBusinessRole> businessRoles;

	/**
	 * Wraps each entity in order, one person per element. A null or empty input gives an immutable
	 * empty list; otherwise the result is a new list sized to the input, so three entities yield
	 * three persons.
	 */
	public static List<EntityBackedPerson> personsForEntities(
			List<? extends Entity> entities) {
		if ((entities == null) || entities.isEmpty()) {
			return Collections.emptyList();
		} else {
			List<EntityBackedPerson> persons = new ArrayList<EntityBackedPerson>(
					entities.size());
			for (Entity e : entities) {
				persons.add(new EntityBackedPerson(e));
			}
			return persons;
		}
	}

	/**
	 * Cache for getIdentifiers, built from the entity's "identifier" objects.
	 */
	private transient List<Identifier> identifiers;

	@Override
	public List<Identifier> getIdentifiers() {
		if (this.identifiers == null) {
			List<Entity> ids = this.entity.getObjectsForProperty("identifier");
			// With no identifier objects the field stays null, so this method returns null rather
			// than an empty list. Each identifier object yields one Identifier from its "value"
			// data and the IdentifierType parsed from its "propertyID".
			if (!Utils.isEmptyList(ids)) {
				this.identifiers = new ArrayList<Identifier>(ids.size());
				for (Entity id : ids) {
					this.identifiers.add(new Identifier(id
							.getDataForProperty("value"), IdentifierType
							.fromURI(id.getDataForProperty("propertyID"))));
				}
			}
		}

		return this.identifiers;
	}
	
	@Override
	public String getName() {
		return UserHelper.getName(this.entity);
	}

	@Override
	public String getGivenName() {
		return UserHelper.getGivenName(this.entity);
	}

	@Override
	public String getFamilyName() {
		return UserHelper.getFamilyName(this.entity);
	}

	@Override
	public String getAdditionalName() {
		return UserHelper.getMiddleName(this.entity);
	}

	@Override
	public Date getBirthdate() {
		// UserHelper supplies the birthdate as a UTC date-only value, which Utils converts to a
		// local date before it is returned.
		return Utils.convertUTCDateOnlyDateToLocalDate(UserHelper
				.getBirthdate(this.entity));
	}

	@Override
	public String getHonorificPrefix() {
		return UserHelper.getHonorificPrefix(this.entity);
	}

	@Override
	public String getHonorificSuffix() {
		return UserHelper.getHonorificSuffix(this.entity);
	}

	@Override
	public String getFullName() {
		return UserHelper.makeFullnameString(this.entity);
	}

	@Override
	public String getOrConstructFullName() {
		// No separate construction step is done here; the full name built by UserHelper is
		// returned as is.
		return this.getFullName();
	}

	@Override
	public PersonRelationship getRelationship() {
		// getRelationship and getRelationshipCustom read the same cyrenix "relationship" object.
		// This one maps its "@id" URI to a PersonRelationship, and the other returns its free-text
		// "description".
		Entity relationship = this.entity.getObjectForProperty("cyrenix",
				"relationship");
		if (relationship == null) {
			return null;
		}

		return PersonRelationship.fromUri(relationship
				.getDataForProperty("@id"));
	}

	@Override
	public String getRelationshipCustom() {
		Entity relationship = this.entity.getObjectForProperty("cyrenix",
				"relationship");
		if (relationship == null) {
			return null;
		}

		return relationship.getDataForProperty("description");
	}

	@Override
	public Gender getGender() {
		return Gender.fromURI(UserHelper.getGender(this.entity));
	}

	@Override
	public String getOccupation() {
		return this.entity.getDataForProperty("hasOccupation");
	}

	@Override
	public MaritalStatus getMaritalStatus() {
		Entity status = this.entity.getObjectForProperty("cyrenix",
				"maritalStatus");
		if (status == null) {
			return null;
		}

		// The "@id" URI of the status object picks the MaritalStatus, and a missing status object
		// gives null.
		return MaritalStatus.fromUri(status.getDataForProperty("@id"));
	}

	@Override
	public PhoneNumber getPhone() {
		return UserHelper.getTelephone(this.entity);
	}

	@Override
	public PhoneNumber getSecondaryPhone() {
		// The secondary phone is stored as a plain data string under the cyrenix prefix and is
		// parsed here, whereas UserHelper supplies the primary phone.
		return PhoneNumber.parseStandard(this.entity.getDataForProperty(
				"cyrenix", "secondaryPhone"));
	}

	@Override
	public String getEmailAddress() {
		return UserHelper.getEmailAddress(this.entity);
	}

	@Override
	public String getEmployer() {
		// Employer name and employer phone both come from the "worksFor" object, and both return
		// null when it is absent.
		Entity e = this.entity.getObjectForProperty("worksFor");
		if (e == null) {
			return null;
		}

		return e.getDataForProperty("name");
	}

	@Override
	public PhoneNumber getEmployerPhone() {
		Entity e = this.entity.getObjectForProperty("worksFor");
		if (e == null) {
			return null;
		}

		return PhoneNumber.parseStandard(e.getDataForProperty("telephone"));
	}

	@Override
	public EntityBackedPostalAddress getAddress() {
		if (this.address == null) {
			Entity addressEntity = UserHelper.getAddress(this.entity);
			if (addressEntity != null) {
				this.address = new EntityBackedPostalAddress(addressEntity);
			}
		}
		return this.address;
	}

	@Override
	public EntityBackedPostalAddress getBillingAddress() {
		if (this.billingAddress == null) {
			Entity addressEntity = this.entity
					.getObjectForProperty("billingAddress");
			if (addressEntity != null) {
				this.billingAddress = new EntityBackedPostalAddress(
						addressEntity);
			}
		}
		return this.billingAddress;
	}

	@Override
	public EntityBackedPerson getSpouse() {
		if (this.spouse == null) {
			// The spouse is wrapped as another EntityBackedPerson over the nested entity, so it
			// offers the same getters with its own caches.
			Entity spouse = this.entity.getObjectForProperty("spouse");
			if (spouse != null) {
				this.spouse = new EntityBackedPerson(spouse);
			}
		}
		return this.spouse;
	}

	@Override
	public Uri getAccountURI() {
		Entity account = this.entity.getObjectForProperty("foaf", "account");
		// Only a Resource carries a URI, so an account given as a plain entity, or no account at
		// all, yields null.
		if (account instanceof Resource) {
			return Utils.uriFromURI(((Resource) account).getURI());
		} else {
			return null;
		}
	}

	@Override
	public String getSignonId() {
		return UserHelper.getUsername(this.entity);
	}

	@Override
	public Uri getAccountProviderURI() {
		String provider = UserHelper.getAccountAuthenticationProvider(this.entity);
		// A null provider string gives a null Uri instead of being parsed.
		return (provider != null) ? Uri.parse(provider) : null;
	}

	private transient List<Role> roles;

	@Override
	public List<Role> getRoles() {
		if (this.roles == null) {
			List<String> roleStrings = this.entity.getDataValuesForProperty(
					"cyrenix", "role");
			// Role data values are URIs, and those that Role.fromUri maps to null are dropped. For
			// example, three values with one unknown URI give two roles.
			if ((roleStrings == null) || roleStrings.isEmpty()) {
				this.roles = Collections.emptyList();
			} else {
				List<Role> roles = new ArrayList<Role>(roleStrings.size());
				for (String role : roleStrings) {
					Role rr = Role.fromUri(role);
					if (rr != null) {
						roles.add(rr);
					}
				}
				this.roles = roles;
			}
		}

		// Callers get a read-only view, so the cached list cannot be changed through the returned
		// value.
		return Collections.unmodifiableList(this.roles);
	}

	@Override
	public boolean hasRole(Role role) {
		// Passing a null business URI to UserHelper is how the overloads without a business differ
		// from those below.
		return UserHelper.hasRole(this, null, role);
	}

	@Override
	public boolean hasAnyRole(Role... roles) {
		return UserHelper.hasAnyRole(this, null, roles);
	}

	@Override
	public boolean hasAllRoles(Role... roles) {
		return UserHelper.hasAllRoles(this, null, roles);
	}

	@Override
	public List<? extends IBusinessRole> getBusinessRoles() {
		if (businessRoles == null) {
			// Built once from the cyrenix "businessRole" objects; later calls return the same
			// cached list.
			businessRoles = EntityBackedBusinessRole.forEntities(this.entity.getObjectsForProperty("cyrenix", "businessRole"));
		}
		return businessRoles;
	}

	@Override
	public boolean hasRole(Uri businessURI, Role role) {
		return UserHelper.hasRole(this, businessURI, role);
	}

	@Override
	public boolean hasAnyRole(Uri businessURI, Role... roles) {
		return UserHelper.hasAnyRole(this, businessURI, roles);
	}

	@Override
	public boolean hasAllRoles(Uri businessURI, Role... roles) {
		return UserHelper.hasAllRoles(this, businessURI, roles);
	}

	@Override
	public boolean isCanReadPatientAccountMessages() {
		Entity messages = this.entity.getObjectForProperty("cyrenix", "message");
		// Reading is allowed only when the "message" object is a Resource whose canGet is true; a
		// missing object or a plain entity gives false.
		return (messages instanceof Resource) && ((Resource) messages).canGet();
	}

	@Override
	public EntityBackedPharmacy getPharmacy() {
		if (pharmacy == null) {
			// UserHelper returns the pharmacy as a Resource, which is wrapped here and cached.
			Resource p = UserHelper.getPharmacy(this.entity);
			if (p != null) {
				pharmacy = new EntityBackedPharmacy(p);
			}
		}
		return pharmacy;
	}

	@Override
	public EntityBackedMedicalBusiness getMedicalBusiness() {
		if (this.medicalBusiness == null) {
			Entity mb = UserHelper.getMedicalBusiness(this.entity);
			if (mb != null) {
				medicalBusiness = new EntityBackedMedicalBusiness(mb);
			}
		}
		return medicalBusiness;
	}

	@Override
	public String getMedicalBusinessName() {
		return UserHelper.getMedicalBusinessName(this.entity);
	}

	@Override
	public Uri getPatientAccountUri() {
		Entity account = this.entity.getObjectForProperty("cyrenix",
				"patientAccount");
		if (account instanceof Resource) {
			return Utils.uriFromURI(((Resource) account).getURI());
		} else {
			return null;
		}
	}

	@Override
	protected IPerson.Default asDefault() {
		// Copies the current values, read through these getters, into an IPerson.Default.
		return IPerson.Default.CopyHelpers.copyOf(this);
	}

	@Override
	public IPrescriber asPrescriber() {
		// Each call builds a new prescriber view over the same entity; the result is not cached.
		return new EntityBackedPrescriber(this.entity);
	}
}
