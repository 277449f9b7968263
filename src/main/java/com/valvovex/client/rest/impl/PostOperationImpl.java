/*
 * Exposes the POST operation of a resource by forwarding each post overload to the ResourceImpl
 * passed to the base class and returning the resource it produces unchanged.
 */
package com.valvovex.client.rest.impl;

import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.PostOperation;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of PostOperation.
 */
public class PostOperationImpl extends BaseOperationImpl implements PostOperation {
    protected PostOperationImpl(ResourceImpl resource) {
        super(resource);
    }

    @Override
    public <T extends Resource> T post(Entity reqEntity) throws IOException {
        return resource.post(reqEntity);
    }

    /**
     * Headers and query parameters go to the resource unchanged together with the request entity.
     */
    @Override
    public <T extends Resource> T post(Entity reqEntity, Map<String, String> headers,
                                       Map<String, List<String>> queryParameters) throws IOException {
        return resource.post(reqEntity, headers, queryParameters);
    }
}
