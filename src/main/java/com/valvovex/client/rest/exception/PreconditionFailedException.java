package com.valvovex.client.rest.exception;

/**
 * Exception thrown when an HTTP 412 "Precondition Failed" response is
 * received from the server, indicating that the resource has been modified and the
 * user could cause data loss by overwriting it.
 */
public class PreconditionFailedException extends APIClientException {
	private static final long serialVersionUID = 1L;
	/**
	 * The ETag value of the resource that was supposed to be modified.
	 */
	public final String ETag;
	
	/**
	 * Builds a PreconditionFailedException with the given ETag.
	 * @param eTag the ETag value of the data that was not modified as
	 * expected.
	 */
	public PreconditionFailedException(String eTag) {
		super();
		this.ETag = eTag;
	}
}
