/*
 * Adds paging to a collection. The hydra:view object in the JSON carries the first, last, next and
 * previous links. These are read as URIs, or followed through the API client to fetch the
 * neighbouring page as another view. The view is looked up at construction and again after each
 * JSON reset, so every link query reflects the current content.
 */
package com.valvovex.client.rest.impl;

import com.google.gson.JsonObject;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * Implementation of the CollectionViewResource interface.
 */
public class CollectionViewResourceImpl extends CollectionResourceImpl implements CollectionViewResource {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, and null when the JSON has no hydra:view; in that case every link is null and
	 * hasNext and hasPrevious return false.
	 */
	private transient EntityImpl view;
	
	/**
	 * Constructor used when building a new CollectionViewResource.
	 * @param baseType the ResourceImpl for the resource.
	 */
	CollectionViewResourceImpl(ResourceImpl baseType, ContextAware contextAware, APIClientImpl apiClient) {
		super(baseType, contextAware, apiClient);
	}
	
	CollectionViewResourceImpl(JsonObject json, EntityImpl structuredType, ContextAware contextAware, List<Entity> members, APIClientImpl apiClient) {
		super(json, structuredType, contextAware, members, apiClient);
		this.view = (EntityImpl) getObjectForProperty("hydra", "view");
	}

	@Override
	public URI getURI() {
		// Gives the page URI when the view is a Resource, and otherwise the collection URI, which
		// getCollectionURI always returns.
		return view != null && view instanceof Resource ? ((Resource) view).getURI() : super.getURI();
	}

	@Override
	public URI getCollectionURI() {
		return super.getURI();
	}

	@Override
	public URI getFirstURI() {
		return getURIForProperty("first");
	}

	@Override
	public URI getLastURI() {
		return getURIForProperty("last");
	}

	@Override
	public URI getNextURI() {
		return getURIForProperty("next");
	}

	@Override
	public URI getPreviousURI() {
		return getURIForProperty("previous");
	}

	@Override
	public boolean hasNext() {
		return view != null && view.getDataForProperty("hydra", "next") != null;
	}

	@Override
	public boolean hasPrevious() {
		return view != null && view.getDataForProperty("hydra", "previous") != null;
	}

	@Override
	public CollectionViewResource first() throws IOException {
		return fetchViewForProperty("first");
	}

	@Override
	public CollectionViewResource last() throws IOException {
		return fetchViewForProperty("last");
	}

	@Override
	public CollectionViewResource next() throws IOException {
		return fetchViewForProperty("next");
	}

	@Override
	public CollectionViewResource previous() throws IOException {
		return fetchViewForProperty("previous");
	}

	protected void resetJsonContent(JsonObject json) {
		super.resetJsonContent(json);
		// Must run after super.resetJsonContent so the view is read from the new JSON rather than
		// the old one.
		this.view = (EntityImpl) getObjectForProperty("hydra", "view");
	}
	
	private CollectionViewResourceImpl fetchViewForProperty(String property) throws IOException {
		assertAPIClientNotNull();
		URI uri = getURIForProperty(property);
		// Returns null when the view lacks the link; otherwise the fetched resource is cast to
		// CollectionViewResourceImpl, so a resource of another type raises ClassCastException.
		return uri != null ? (CollectionViewResourceImpl) client.getResourceForURI(uri) : null;
	}
	
	private URI getURIForProperty(String property) {
		URI uri = null;
		if(view != null) {
			String str = view.getDataForProperty("hydra", property);
			if(str != null) {
				uri = URI.create(str);
			}
		}
		return uri;
	}
}
