package com.valvovex.client.rest.exception;

import com.valvovex.client.rest.Entity;

/**
 * Exception thrown when an HTTP 5xx response is received from the server. This is
 * always a fatal error, semantically.
 */
public class ServerException extends APIClientException {
	private static final long serialVersionUID = 1L;

	public ServerException() {
		super();
	}
	
	/**
	 * The server's error body is available through getErrorEntity.
	 */
	public ServerException(Entity errorEntity) {
		super(errorEntity);
	}
}
