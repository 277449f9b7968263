package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A set of measured parameters that can be iterated one Parameter at a time. Parameters may be
 * tagged and assigned to Groups.
 */
public interface IMeasurableParameters extends Iterable<IMeasurableParameters.Parameter>, Parcelable {
	/**
	 * One value of a parameter. The typed getters cover boolean, date, numeric with unit, string
	 * and URI forms, and getValue returns it untyped.
	 */
	public static interface Value extends Parcelable {

		public String getAbbreviation();

		public Boolean getBooleanValue();

		public Date getDateValue();

		public String getId();

		public String getName();

		public BigDecimal getNumericValue();

		public UnitCode getNumericValueUOM();

		public BigDecimal getNumericValueWithConversion(UnitCode targetUnit);

		public String getStringValue();

		public String[] getStringValues();

		public Uri getUri();

		public Object getValue();

		public boolean isEmpty();

	}

	public static interface Parameter extends Parcelable {
		/**
		 * Sorts parameters by sequence. Sequences may be dense, e.g.,
		 * [0,1,2,3], or sparse, e.g., [0,2,33,200]. Parameters whose sequence
		 * is null sort after the others.
		 */
		public static final Comparator<Parameter> COMPARATOR_SORTBYSEQUENCE = new Comparator<IMeasurableParameters.Parameter>() {
			// Two null sequences compare equal. For example, sequences [5, null, 2] sort to [2, 5,
			// null]. The parameters themselves must not be null.
			@Override
			public int compare(Parameter lhs, Parameter rhs) {
				if (lhs.getSequence() == null) {
					return (rhs.getSequence() != null ? 1 : 0);
				} else if (rhs.getSequence() == null) {
					return -1;
				}
				return lhs.getSequence().compareTo(rhs.getSequence());
			}
		};

		public String getAbbreviation();

		public String getDisplayString();

		/**
		 * The result type comes from the caller's assignment and is not checked here. A wrong
		 * target type fails with ClassCastException where the result is used.
		 */
		public <G extends Group> G getGroup();

		public String getKey();

		public String getLabel();

		public Integer getSequence();

		public Uri getStandardUri();

		public List<String> getTags();

		/**
		 * Returns the associated unit code based on the semantics of the value
		 * (ie. a measured value), or null if the parameter has no units.
		 */
		public UnitCode getUnitCode();

		public String getUnitLabel();

		public Uri getUri();

		@SuppressWarnings("unchecked")
		public <V extends Value> V getValue();

		public <V extends Value> V getValueForAbbreviation(String abbreviation);

		public <V extends Value> V getValueForName(String name);

		@SuppressWarnings("unchecked")
		public <V extends Value> List<V> getValues();

		public boolean hasAllTagsIn(List<String> tags);

		public boolean hasAnyTagIn(List<String> tags);

		public boolean hasTag(String tag);

		public boolean isEmpty();

		public boolean isMultiValued();

		public <T extends Parameter> T withGroup(Group group);

		public <T extends Parameter> T withNoGroup();

	}

	public static interface Group extends Parcelable {

		public String getKey();

		public String getLabel();

		public Uri getStandardUri();

		public Uri getTypeUri();

		public Uri getUri();

	}

	/**
	 * Newest date first. Entries with no date sort before all dated ones, and two undated entries
	 * compare equal. For example, dates [March, null, May] sort to [null, May, March].
	 */
	public static final Comparator<IMeasurableParameters> COMPARATOR_SORTBYDATEDESC = new Comparator<IMeasurableParameters>() {
		@Override
		public int compare(IMeasurableParameters lhs, IMeasurableParameters rhs) {
			if (lhs.getDate() == null) {
				return rhs.getDate() == null ? 0 : -1;
			} else if (rhs.getDate() == null) {
				return +1;
			}
			return rhs.getDate().compareTo(lhs.getDate());
		}
	};

	/**
	 * A null key compares as "", so it sorts before every non-empty key. The order is
	 * case-sensitive, as with String.compareTo, so "Z" sorts before "a".
	 */
	public static final Comparator<Parameter> COMPARATOR_PARAMETERSSORTBYKEY = new Comparator<Parameter>() {
		@Override
		public int compare(Parameter lhs, Parameter rhs) {
			return Utils.defaultString(lhs.getKey(), "").compareTo(Utils.defaultString(rhs.getKey(), ""));
		}
	};

	public List<GroupAndParameters> getAllGroupAndParameters();

	/**
	 * Returns the number of parameters that have non-empty values.
	 */
	public int getCount();

	public int getCountForGroup(Group group);

	public int getCountForGroup(String key);

	public int getCountForTag(String tagCode);

	public Date getDate();

	/**
	 * Retrieve a group from the list of parameters by key. The group is a
	 * categorizing named object to which parameters may be assigned as
	 * members.
	 * 
	 * @param key
	 */
	@SuppressWarnings("unchecked")
	public <G extends Group> G getGroup(String key);

	/**
	 * Get a slice of measurable parameters for a specific group.
	 * 
	 * @param group
	 */
	public GroupAndParameters getGroupAndParameters(Group group);

	@SuppressWarnings("unchecked")
	public <G extends Group> List<G> getGroups();

	/**
	 * Returns a parameter for the abbreviation. Not guaranteed unique.
	 * 
	 * @param abbreviation
	 */
	@SuppressWarnings("unchecked")
	public <P extends Parameter> P getParameterForAbbreviation(String abbreviation);

	@SuppressWarnings("unchecked")
	public <P extends Parameter> P getParameterForKey(String key);

	@SuppressWarnings("unchecked")
	public <P extends Parameter> P getParameterForLabel(String label);

	/**
	 * Return all of the multiple type of parameters held by
	 * MeasurableParameters as a single flat list.
	 */
	@SuppressWarnings("unchecked")
	public <P extends Parameter> List<P> getParameters();

	/**
	 * From the list of parameters return those parameters that are explicitly
	 * associated with the requested group.
	 * 
	 * @param group
	 */
	@SuppressWarnings("unchecked")
	public <P extends Parameter> List<P> getParametersForGroup(Group group);

	/**
	 * From the list of parameters return those parameters that are explicitly
	 * associated with the requested group.
	 * 
	 * @param key
	 */
	@SuppressWarnings("unchecked")
	public <P extends Parameter> List<P> getParametersForGroup(String key);

	/**
	 * From the list of parameters return those parameters that are explicitly
	 * associated with the requested group.
	 * 
	 * @param uri
	 */
	@SuppressWarnings("unchecked")
	public <P extends Parameter> List<P> getParametersForGroupUri(Uri uri);

	@SuppressWarnings("unchecked")
	public <P extends Parameter> List<P> getParametersForTag(String tagCode);

	@SuppressWarnings("unchecked")
	public <P extends Parameter> List<P> getParametersForTags(List<String> tagCodes);

	/**
	 * Return all of the parameters that have no group class or group instance
	 * associations.
	 */
	@SuppressWarnings("unchecked")
	public <P extends Parameter> List<P> getParametersWithNoGroups();

	public boolean isEmpty();

	@SuppressWarnings("unchecked")
	public <T extends IMeasurableParameters> T subsetForGroup(String groupKey);

	@SuppressWarnings("unchecked")
	public <T extends IMeasurableParameters> T subsetForGroupUri(Uri groupUri);

	@SuppressWarnings("unchecked")
	public <T extends IMeasurableParameters> T subsetForTag(String tag);
}
