/*
 * Client error type for rejected data that can carry a REST client Entity;
 * MissingRequiredDataException and ObjectAlreadyExistsException extend it.
 */
package com.valvovex.apps.android.cyrenix.services.exception;

import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.exception.ClientException;

public class IncorrectDataException extends ClientException {

    public IncorrectDataException() { super(); }

    public IncorrectDataException(Entity entity) {
        super(entity);
    }

    private static final long serialVersionUID = 1L;
}
