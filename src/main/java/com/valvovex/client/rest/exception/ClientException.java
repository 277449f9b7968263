package com.valvovex.client.rest.exception;

import com.valvovex.client.rest.Entity;

import java.util.List;
import java.util.Map;

/**
 * Exception thrown when an HTTP 4xx response is returned from the server.
 */
public class ClientException extends APIClientException {
	private static final long serialVersionUID = 1L;
	/**
	 * Response headers, or null unless the three-argument constructor was used.
	 */
	public final Map<String, List<String>> headers;
	
	public ClientException() {
		this.headers = null;
	}

	public ClientException(Entity errorEntity) {
		super(errorEntity);
		this.headers = null;
	}
	
	/**
	 * Keeps the headers from the response along with the error body.
	 */
	public ClientException(Entity errorEntity, Map<String, List<String>> headers) {
		super(errorEntity);
		this.headers = headers;
	}

}
