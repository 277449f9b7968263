package com.valvovex.client.rest.exception;

/**
 * Exception thrown when an HTTP 404 response is received from the server.
 */
public class ResourceNotFoundException extends ClientException {
	private static final long serialVersionUID = 1L;
	/**
	 * One shared instance with no entity or headers; catching ClientException also catches it.
	 */
	public static final ResourceNotFoundException INSTANCE = new ResourceNotFoundException();
}
