package com.valvovex.client.rest.exception;

/**
 * Thrown when a request is canceled by the client before it was completed.
 */
public class RequestCanceledException extends APIClientException {
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor is private, so this shared instance is the only one.
	 */
	public static final RequestCanceledException INSTANCE = new RequestCanceledException();
	private RequestCanceledException() {
		super("request canceled");
	}
}
