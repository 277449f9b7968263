package com.valvovex.client.rest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Posts an entity and returns a Resource whose type the caller infers. One overload adds extra
 * headers and multi-valued parameters.
 */
public interface PostOperation
{
    <T extends Resource> T post( Entity entity, Map<String, String> additionalHeaders,
                                 Map<String, List<String>> additionalParameters )
        throws IOException;

    <T extends Resource> T post( Entity entity )
        throws IOException;
}
