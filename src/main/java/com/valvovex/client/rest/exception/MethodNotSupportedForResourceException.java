package com.valvovex.client.rest.exception;

import com.valvovex.client.rest.Resource;

/**
 * An exception thrown when an HTTP method (GET, POST, OPTIONS, etc) is called on a
 * resource that does not support the given method. This type of exception typically 
 * indicates a programming error; it is equivalent to an HTTP 405 error.
 */
public class MethodNotSupportedForResourceException extends UnsupportedOperationException {
	private static final long serialVersionUID = 1L;
	/**
	 * The HTTP method causing the exception.
	 */
	public final String method;
	/**
	 * The resource that was asked to perform the HTTP method.
	 */
	public final Resource resource;
	
	/**
	 * Unchecked, so calls need no throws clause; for example "POST" gives "POST not supported for
	 * this resource".
	 */
	public MethodNotSupportedForResourceException(String method, Resource resource) {
		super(method + " not supported for this resource");
		this.method = method;
		this.resource = resource;
	}
}
