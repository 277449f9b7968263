package com.valvovex.client.rest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Patches a resource with a given entity, with or without extra headers and multi-valued
 * parameters, or with no entity at all. Every form may throw IOException.
 */
public interface PatchOperation
{
    void patch( Entity entity, Map<String, String> additionalHeaders, Map<String, List<String>> additionalParameters )
        throws IOException;

    void patch( Entity entity )
        throws IOException;

    void patch()
        throws IOException;
}
