package com.valvovex.client.rest.exception;

import com.valvovex.client.rest.Entity;

import java.io.IOException;

/**
 * Exception thrown when errors occur in communications between the client and an API service.
 */
public class APIClientException extends IOException {
	/**
	 * Extends IOException, so callers that already catch IOException also receive every API error.
	 */
	private static final long serialVersionUID = 1L;
	private Entity errorEntity;
	
	/**
	 * Default constructor.
	 */
	public APIClientException() {}
	
	/**
	 * Constructor where an error message is also provided.
	 * @param message the error message related to this exception.
	 */
	public APIClientException(String message) {
		super(message);
	}
	
	/**
	 * Constructor where an error message is provided in the
	 * form of hypermedia data.
	 * @param errorEntity the error message related to this exception.
	 */
	public APIClientException(Entity errorEntity) {
		// Only this constructor sets the entity, and it leaves the message null.
		this.errorEntity = errorEntity;
	}
	
	/**
	 * Returns the error message data as an Entity.
	 * @return the error message data as an Entity.
	 */
	public Entity getErrorEntity() {
		// Null unless the Entity constructor was used.
		return errorEntity;
	}
}
