package com.valvovex.client.rest.impl;

/**
 * Base class for HTTP method operation implementations.
 */
public class BaseOperationImpl {
	/**
	 * Operations hold no state of their own and hand each call to this resource.
	 */
	final ResourceImpl resource;
	
	protected BaseOperationImpl(ResourceImpl resource) {
		this.resource = resource;
	}
}
