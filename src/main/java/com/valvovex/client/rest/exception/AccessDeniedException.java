package com.valvovex.client.rest.exception;

/**
 * Exception thrown when an HTTP 403 response is received from the server. This is
 * semantically *different* than an Unauthorized exception because the 403 code indicates
 * that the server knows who you are and denies you access, whereas 401 means that the 
 * server *doesn't* know who you are.
 */
public class AccessDeniedException extends ClientException {
	private static final long serialVersionUID = 1L;
	/**
	 * One shared instance with no entity or headers.
	 */
	public static final AccessDeniedException INSTANCE = new AccessDeniedException();
	
}
