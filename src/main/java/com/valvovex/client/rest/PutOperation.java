package com.valvovex.client.rest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Replaces a resource with a given entity, optionally sending extra headers and multi-valued
 * parameters. Both forms may throw IOException.
 */
public interface PutOperation
{
    void put( Entity entity, Map<String, String> additionalHeaders, Map<String, List<String>> additionalParameters )
        throws IOException;

    void put( Entity entity )
        throws IOException;
}
