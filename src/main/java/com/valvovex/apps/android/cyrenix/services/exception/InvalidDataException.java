/*
 * ClientException subtype for invalid data, built either empty or around a REST client Entity that
 * is handed straight to the parent.
 */
package com.valvovex.apps.android.cyrenix.services.exception;

import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.exception.ClientException;

public class InvalidDataException extends ClientException {

    public InvalidDataException() { super(); }

    public InvalidDataException(Entity entity) {
        super(entity);
    }

    private static final long serialVersionUID = 1L;
}
