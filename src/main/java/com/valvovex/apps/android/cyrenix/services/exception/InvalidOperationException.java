/*
 * ClientException subtype for a refused operation; both constructors only defer to the parent, the
 * second forwarding a REST client Entity.
 */
package com.valvovex.apps.android.cyrenix.services.exception;

import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.exception.ClientException;

public class InvalidOperationException extends ClientException {

    public InvalidOperationException() { super(); }

    public InvalidOperationException(Entity entity) {
        super(entity);
    }

    private static final long serialVersionUID = 1L;
}
