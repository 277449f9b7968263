/*
 * Thin PUT handle for one resource: both put variants pass their arguments unchanged to the owning
 * ResourceImpl, so the PUT permission check, ETag exchange and JSON replacement all happen there.
 */
package com.valvovex.client.rest.impl;

import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.PutOperation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PutOperationImpl extends BaseOperationImpl implements PutOperation
{
    protected PutOperationImpl(ResourceImpl resource)
    {
        super(resource);
    }

    @Override
    public void put(Entity entityToPut) throws IOException
    {
        resource.put(entityToPut);
    }

    @Override
    public void put(Entity entityToPut, Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        resource.put(entityToPut, headers, multiHeaders);
    }
}
