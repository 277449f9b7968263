/*
 * Represents a read-only Hydra collection whose members come from a list supplied at construction
 * or, when that list is null, from the hydra:member property of the JSON. The member accessors,
 * the count and the iterator all pick the same source. resetJsonContent drops the list so later
 * reads use the new JSON. Every mutator throws UnsupportedOperationException.
 */
package com.valvovex.client.rest.impl;

import com.google.gson.JsonObject;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;

import java.math.BigDecimal;
import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the CollectionResource interface.
 */
public class CollectionResourceImpl extends ResourceImpl implements CollectionResource {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so after deserialization it is null and members are read from the JSON instead.
	 */
	private transient List<Entity> members;
	
	/**
	 * Constructor used when building a new CollectionResource.
	 * @param structuredType the ResourceImpl for the resource.
	 */
	CollectionResourceImpl(ResourceImpl structuredType, ContextAware contextAware, APIClientImpl apiClient) {
		super(structuredType, contextAware, apiClient);
	}
	
	CollectionResourceImpl(JsonObject json, EntityImpl structuredType, ContextAware contextAware, List<Entity> members, APIClientImpl apiClient) {
		super(json, structuredType, contextAware, apiClient);
		this.members = members;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> T newObjectForProperty(String vocabulary, String term) {
		// collections are immutable
		throw new UnsupportedOperationException();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> T and() {
		// collections are immutable
		throw new UnsupportedOperationException();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> T done() {
		// collections are immutable
		throw new UnsupportedOperationException();
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> List<T> getMembers() {
		// The supplied list is wrapped as unmodifiable so callers cannot change the cached
		// members.
		return members != null ? (List<T>) Collections.unmodifiableList(members) : getObjectsForProperty("hydra", "member");
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> T getMemberAt(int index) {
		return members != null ? (T) members.get(index) : getObjectForProperty("hydra", "member", index);
	}

	@Override
	public int getMemberCount() {
		return members != null ? members.size() : getCountOfProperty("hydra", "member");
	}

	@Override
	public int getTotalItems() {
		// use the hydra:totalItems property if present, otherwise the member count
		String totalItems = getDataForProperty("hydra", "totalItems");
		// Parsed through BigDecimal so decimal or exponent forms convert: "25" gives 25, "1.0E2"
		// gives 100, and a fraction such as "7.9" is truncated to 7.
		return totalItems == null ? getMemberCount() : (new BigDecimal(totalItems)).intValue();
	}

	@Override
	public Iterator<Entity> iterator() {
		return getMembers().iterator();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> T setDataForProperty(String vocabulary, String term, String value) {
		// collections are immutable
		throw new UnsupportedOperationException();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> T setObjectForProperty(String vocabulary, String term, Entity entity) {
		// collections are immutable
		throw new UnsupportedOperationException();
	}
	
	protected URI getTemplateBaseURI() {
		URI baseURI = null;
		Entity search = getObjectForProperty("hydra", "search");
		if(search != null && search.getType().equals("hydra:IriTemplate")) {
			String template = search.getDataForProperty("hydra", "template");
			// Keeps only the part before the first variable, so a template "/items{?page}" yields
			// the base "/items".
			template = template.substring(0, template.indexOf("{"));
			baseURI = URI.create(template);
		}
		return baseURI;
	}
	
	/**
	 * True only when hydra:search holds an entity typed hydra:IriTemplate, which is the same check
	 * getTemplateBaseURI makes before it reads the template.
	 */
	protected boolean isTemplated() {
		Entity search = getObjectForProperty("hydra", "search");
		return search != null && search.getType().equals("hydra:IriTemplate");
	}

	protected void resetJsonContent(JsonObject json) {
		// Clearing members after the parent reset makes getMembers, getMemberAt and getMemberCount
		// read the new JSON rather than the old list.
		super.resetJsonContent(json);
		members = null;
	}
	
}
