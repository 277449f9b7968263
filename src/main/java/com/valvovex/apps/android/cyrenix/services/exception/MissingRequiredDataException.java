/*
 * Narrower IncorrectDataException, so handlers catching IncorrectDataException or ClientException
 * also catch it; constructors only forward to the parent.
 */
package com.valvovex.apps.android.cyrenix.services.exception;

import com.valvovex.client.rest.Entity;

public class MissingRequiredDataException extends IncorrectDataException {

    public MissingRequiredDataException() { super(); }

    public MissingRequiredDataException(Entity entity) {
        super(entity);
    }

    private static final long serialVersionUID = 1L;
}
