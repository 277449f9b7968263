/*
 * Narrower IncorrectDataException, so catching IncorrectDataException or ClientException also
 * catches it; both constructors simply forward to the parent.
 */
package com.valvovex.apps.android.cyrenix.services.exception;

import com.valvovex.client.rest.Entity;

public class ObjectAlreadyExistsException extends IncorrectDataException {

    public ObjectAlreadyExistsException() {
        super();
    }

    public ObjectAlreadyExistsException(Entity entity) {
        super(entity);
    }

    private static final long serialVersionUID = 1L;
}
