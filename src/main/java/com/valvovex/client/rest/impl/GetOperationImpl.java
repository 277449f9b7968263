/*
 * Exposes the GET operation of a resource by forwarding every call to the ResourceImpl passed to
 * the base class and returning its result unchanged; any IOException comes straight from the
 * resource.
 */
package com.valvovex.client.rest.impl;

import com.valvovex.client.rest.GetOperation;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of GetOperation.
 */
public class GetOperationImpl extends BaseOperationImpl implements GetOperation {
    protected GetOperationImpl(ResourceImpl resource) {
        super(resource);
    }

    @Override
    public <T extends Resource> T get() throws IOException {
        return resource.get();
    }

    @Override
    public <T extends Resource> T get(Map<String, Object> options) throws IOException {
        return resource.get(options);
    }

    /**
     * Options, headers, query parameters and the includeTransitive flag are passed through
     * unchanged; the shorter overloads call the resource's matching shorter methods, so any
     * defaults come from there.
     */
    @Override
    public <T extends Resource> T get(Map<String, Object> options, Map<String, String> headers, Map<String, List<String>> queryParameters, boolean includeTransitive)
        throws IOException {
        return resource.get(options, headers, queryParameters, includeTransitive);
    }
}
