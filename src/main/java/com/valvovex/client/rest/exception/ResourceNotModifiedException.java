package com.valvovex.client.rest.exception;

/**
 * Exception thrown when an HTTP 304 response is received from the server,
 * indicating that the resource contents have not changed.
 */
public class ResourceNotModifiedException extends APIClientException {
	private static final long serialVersionUID = 1L;

	/**
	 * A 304 is not a 4xx, so this does not extend ClientException.
	 */
	public static final ResourceNotModifiedException INSTANCE = new ResourceNotModifiedException();
}
