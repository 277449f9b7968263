package com.valvovex.client.rest.exception;

import com.valvovex.client.rest.Entity;

/** Exception thrown when an error appears related to a missing or expired
 * authorization.
 */
public class UnauthorizedAccessException extends ClientException {
	private static final long serialVersionUID = 1L;

	public UnauthorizedAccessException() {
		super();
	}

	/**
	 * Neither constructor takes headers, so the headers field is always null.
	 */
	public UnauthorizedAccessException(Entity errorEntity) {
		super(errorEntity);
	}
}
