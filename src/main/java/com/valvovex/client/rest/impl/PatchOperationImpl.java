/*
 * Exposes the PATCH operation of a resource by forwarding each patch overload to the ResourceImpl
 * passed to the base class; any IOException comes straight from the resource.
 */
package com.valvovex.client.rest.impl;

import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.PatchOperation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of PatchOperation.
 */
public class PatchOperationImpl extends BaseOperationImpl implements PatchOperation {
    protected PatchOperationImpl(ResourceImpl resource) {
        super(resource);
    }

    @Override
    public void patch() throws IOException {
        resource.patch();
    }

    @Override
    public void patch(Entity reqEntity) throws IOException {
        resource.patch(reqEntity);
    }

    /**
     * Headers and query parameters are passed through unchanged along with the request entity.
     */
    @Override
    public void patch(Entity reqEntity, Map<String, String> headers, Map<String, List<String>> queryParameters)
        throws IOException {
        resource.patch(reqEntity, headers, queryParameters);
    }
}
