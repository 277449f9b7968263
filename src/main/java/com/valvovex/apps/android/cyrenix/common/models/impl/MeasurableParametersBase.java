/*
 * Answers the measurable-parameters queries on top of getParameters(), which this class does not
 * implement, by scanning that list from the start on each call. Subclasses supply the parameter
 * list, and this base derives counts, the distinct groups, single lookups by abbreviation, key or
 * label, and filtered lists by group, group URI or tags. Filtered lists are sorted by each
 * parameter's sequence with the shared ascending comparator, while groups keep the order in which
 * they first appear. Nothing is cached, so every result reflects the list as it is at call time.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.GroupAndParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Common base for {@link IMeasurableParameters} implementations.
 */
public abstract class MeasurableParametersBase implements IMeasurableParameters {
	
	/*
	 * Constants.
	 */
	
	/**
	 * {@link Parameter} ascending sequence comparator.
	 * 
	 * Sorts Parameters from lowest to highest sequence number.
	 * <br/><br/>
	 * 
	 * <b>ASCENDING (Lower values first)</b><br/>
	 * <li>SeqNo = 1</li>
	 * <li>SeqNo = 2</li>
	 * <li>SeqNo = 3</li>
	 * <br/>
	 * 
	 * <b>DESCENDING (Higher values first)</b><br/>
	 * <li>SeqNo = 3</li>
	 * <li>SeqNo = 2</li>
	 * <li>SeqNo = 1</li>
	 * <br/>
	 */
	public static final Comparator<Parameter> PARAMETER_ASCENDING_SEQUENCE_COMPARATOR = new Comparator<Parameter>() {
		// Orders by subtracting sequence values, so sequences 1 and 3 give -2 and the parameter
		// with 1 sorts first; a parameter whose sequence is null cannot be compared.
		@Override
		public int compare(Parameter parameter1, Parameter parameter2) {
			return parameter1.getSequence().intValue() - parameter2.getSequence().intValue();
		}
	};
	
	/*
	 * IMeasurableParameters.
	 */
	@Override
	public List<GroupAndParameters> getAllGroupAndParameters() {
		// One entry per distinct group, in first-seen order; each entry's parameters come from
		// getGroupAndParameters, so they use the broad URI, key or label match rather than object
		// identity.
		List<GroupAndParameters> groupAndParameterSets = new ArrayList<GroupAndParameters>();
		
		List<Group> groups = getGroups();
		for(Group group : groups) {
			// Get the parameters.
			GroupAndParameters groupAndParameters = getGroupAndParameters(group);
			groupAndParameterSets.add(groupAndParameters);
		}
		
		return groupAndParameterSets;
	}
	
	@Override
	public int getCount() {
		return this.getParameters().size();
	}
	
	@Override
	public int getCountForGroup(String keyOrLabel) {
		// Matches with case-sensitive equals on the group's key or label; keyOrLabel must be
		// non-null because equals is called on it.
		int count = 0;
		
		// Parameters with no group are skipped and never counted.
		for(Parameter parameter : this.getParameters()) {
			Group paramGroup = parameter.getGroup();
			if(paramGroup == null) {
				continue;
			}
			if(keyOrLabel.equals(paramGroup.getKey()) || keyOrLabel.equals(paramGroup.getLabel())) {
				count++;
			}
		}
		
		return count;
	}
	
	@Override
	public int getCountForGroup(Group group) {
		int count = 0;
		
		// Uses the same match test as getParametersForGroup(Group), so the count equals the size
		// of that list for the same group; the group argument must be non-null.
		for(Parameter parameter : this.getParameters()) {
			Group paramGroup = parameter.getGroup();
			if(paramGroup == null) {
				continue;
			}
			
			// A group may be referenced by its URI, its type URI or its standard URI,
			// so every combination of these is compared, then the key and the label.
			if(Utils.areObjectsEqual(paramGroup.getUri(), group.getUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getUri(), group.getTypeUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getUri(), group.getStandardUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getTypeUri(), group.getUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getTypeUri(), group.getTypeUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getTypeUri(), group.getStandardUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getStandardUri(), group.getUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getStandardUri(), group.getStandardUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getStandardUri(), group.getTypeUri(), false)
				|| Utils.areStringsEqual(paramGroup.getKey(), group.getKey(), false, false, false)
				|| Utils.areStringsEqual(paramGroup.getLabel(), group.getLabel(), false, false, false)) {
				count++;
			}
		}
		
		return count;
	}
	
	@Override
	public int getCountForTag(String tag) {
		int count = 0;
		
		for(Parameter parameter : this.getParameters()) {
			List<String> tags = parameter.getTags();
			// An empty tag list is skipped early; getTags() must return a list, not null, or the
			// call throws.
			if(tags.isEmpty()) {
				continue;
			}
			
			if(tags.contains(tag)) {
				count++;
			}
		}
		
		return count;
	}
	
	@Override
	public <G extends Group> List<G> getGroups() {
		List<G> groups = new ArrayList<G>();
		
		// A group shared by several parameters is added once, because contains relies on the
		// group's equals; the scan costs time in proportion to parameters times distinct groups.
		for(Parameter parameter : this.getParameters()) {
			// The cast is unchecked, so if the caller asks for the wrong group subtype, the
			// ClassCastException surfaces where the caller uses the element, not here.
			@SuppressWarnings("unchecked")
			G group = (G)parameter.getGroup();
			if(group != null && !groups.contains(group)) {
				groups.add(group);
			}
		}
		
		return groups;
	}
	
	@Override
	public <G extends Group> G getGroup(String keyOrLabel) {
		G result = null;
		
		for(Parameter parameter : this.getParameters()) {
			@SuppressWarnings("unchecked")
			G paramGroup = (G)parameter.getGroup();
			if(paramGroup == null) {
				continue;
			}
			
			// Returns the group of the first matching parameter in list order, or null if none
			// matches; every group met before the match must have a non-null key, and a non-null
			// label when the key differs.
			if(paramGroup.getKey().equals(keyOrLabel)
					|| paramGroup.getLabel().equals(keyOrLabel)) {
				result = paramGroup;
				break;
			}
		}
		
		return result;
	}
	
	@Override
	public GroupAndParameters getGroupAndParameters(Group group) {
		// Get the parameters.
		List<Parameter> parameters = getParametersForGroup(group);
		// Group and parameters.
		GroupAndParameters groupAndParameters = new GroupAndParameters(group, parameters);
		// The wrapped list is already sorted by sequence by getParametersForGroup.
		return groupAndParameters;
	}
	
	@Override
	public <P extends Parameter> P getParameterForAbbreviation(String abbreviation) {
		// Returns the first parameter in list order whose abbreviation matches, or null; any later
		// duplicates are never reached.
		for(Parameter param : this.getParameters()) {
			if(Utils.areStringsEqual(param.getAbbreviation(), abbreviation, false, false, false)) {
				@SuppressWarnings("unchecked")
				P result = (P)param;
				return result;
			}
		}
		
		return null;
	}
	
	@Override
	public <P extends Parameter> P getParameterForKey(String key) {		
		// Same first-match rule as the abbreviation lookup, applied to the key.
		for(Parameter param : this.getParameters()) {
			if(Utils.areStringsEqual(param.getKey(), key, false, false, false)) {
				@SuppressWarnings("unchecked")
				P result = (P)param;
				return result;
			}
		}
		
		return null;
	}
	
	@Override
	public <P extends Parameter> P getParameterForLabel(String label) {
		// Same first-match rule, applied to the label.
		for(Parameter param : this.getParameters()) {
			if(Utils.areStringsEqual(param.getLabel(), label, false, false, false)) {
				@SuppressWarnings("unchecked")
				P result = (P)param;
				return result;
			}
		}
		
		return null;
	}
	
	@Override
	public <P extends Parameter> List<P> getParametersForGroup(Group group) {
		// Collects every parameter whose group matches by any URI pairing, the key or the label,
		// so one parameter can match even when its group object differs from the argument.
		List<P> result = new ArrayList<P>();
		
		for(Parameter parameter : this.getParameters()) {
			Group paramGroup = parameter.getGroup();
			if(paramGroup == null) {
				continue;
			}
			
			// A group may be referenced by its URI, its type URI or its standard URI,
			// so every combination of these is compared, then the key and the label.
			if(Utils.areObjectsEqual(paramGroup.getUri(), group.getUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getUri(), group.getTypeUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getUri(), group.getStandardUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getTypeUri(), group.getUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getTypeUri(), group.getTypeUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getTypeUri(), group.getStandardUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getStandardUri(), group.getUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getStandardUri(), group.getStandardUri(), false)
				|| Utils.areObjectsEqual(paramGroup.getStandardUri(), group.getTypeUri(), false)
				|| Utils.areStringsEqual(paramGroup.getKey(), group.getKey(), false, false, false)
				|| Utils.areStringsEqual(paramGroup.getLabel(), group.getLabel(), false, false, false)) {
				@SuppressWarnings("unchecked")
				P parameter1 = (P)parameter;
				result.add(parameter1);
			}
		}
		
		// Sort.
		Collections.sort(result, PARAMETER_ASCENDING_SEQUENCE_COMPARATOR);
		
		return result;
	}
	
	@Override
	public <P extends Parameter> List<P> getParametersForGroup(String keyOrLabel) {
		List<P> result = new ArrayList<P>();
		
		for(Parameter parameter : this.getParameters()) {
			Group paramGroup = parameter.getGroup();
			if(paramGroup == null) {
				continue;
			}
			
			// Exact, case-sensitive match on key or label only, so this can return fewer
			// parameters than the Group overload for the same group.
			if(paramGroup.getKey().equals(keyOrLabel)
					|| paramGroup.getLabel().equals(keyOrLabel)) {
				@SuppressWarnings("unchecked")
				P parameter1 = (P)parameter;
				result.add(parameter1);
			}
		}
		
		// Sort.
		Collections.sort(result, PARAMETER_ASCENDING_SEQUENCE_COMPARATOR);
		
		return result;
	}
	
	@Override
	public <P extends Parameter> List<P> getParametersForGroupUri(Uri groupUri) {
		List<P> result = new ArrayList<P>();
		
		for(Parameter parameter : this.getParameters()) {
			Group group = parameter.getGroup();
			if(group == null) {
				continue;
			}
			
			// Only the group's URI and standard URI are tested, not its type URI; groupUri must be
			// non-null because equals is called on it.
			if(groupUri.equals(group.getUri())
					|| groupUri.equals(group.getStandardUri())) {
				@SuppressWarnings("unchecked")
				P parameter1 = (P)parameter;
				result.add(parameter1);
			}
		}
		
		// Sort.
		Collections.sort(result, PARAMETER_ASCENDING_SEQUENCE_COMPARATOR);
		
		return result;
	}
	
	@Override
	public <P extends Parameter> List<P> getParametersForTag(String tag) {
		List<P> result = new ArrayList<P>();
		
		// Returns the parameters carrying this exact tag, sorted by sequence; an empty list if
		// none do.
		for(Parameter parameter : this.getParameters()) {
			List<String> tags = parameter.getTags();
			if(tags.isEmpty()) {
				continue;
			}
			
			if(tags.contains(tag)) {
				@SuppressWarnings("unchecked")
				P parameter1 = (P)parameter;
				result.add(parameter1);
			}
		}
		
		// Sort.
		Collections.sort(result, PARAMETER_ASCENDING_SEQUENCE_COMPARATOR);
		
		return result;
	}
	
	@Override
	public <P extends Parameter> List<P> getParametersForTags(List<String> tags) {
		List<P> result = new ArrayList<P>();
		
		for(Parameter parameter : this.getParameters()) {
			List<String> parameterTags = parameter.getTags();
			if(parameterTags.isEmpty()) {
				continue;
			}
			
			// Any one shared tag is enough: with tags [a, b] and a parameter tagged [b, c], the
			// parameter matches on b.
			for(String tag : tags) {
				if(parameterTags.contains(tag)) {
					@SuppressWarnings("unchecked")
					P parameter1 = (P)parameter;
					result.add(parameter1);
					// Breaking stops a parameter from being added again when it carries several of
					// the requested tags.
					break;
				}
			}
		}
		
		// Sort.
		Collections.sort(result, PARAMETER_ASCENDING_SEQUENCE_COMPARATOR);
		
		return result;
	}
	
	@Override
	public boolean isEmpty() {
		// Goes through getCount, so a subclass that overrides getCount changes this result too.
		return this.getCount() == 0;
	}
	
	@Override
	public Iterator<Parameter> iterator() {
		// Iterates whatever list getParameters() returns, in its own order, not sorted by
		// sequence.
		return this.getParameters().iterator();
	}
	
}
