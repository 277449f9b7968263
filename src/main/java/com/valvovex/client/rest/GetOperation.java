package com.valvovex.client.rest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Reads a resource through three overloads: no arguments, a parameters map, or parameters plus
 * extra headers, multi-valued extra parameters and a verifyStandardParameters flag. The result
 * type T is inferred by the caller.
 */
public interface GetOperation
{
    <T extends Resource> T get( Map<String, Object> parameters, Map<String, String> additionalHeaders,
                                Map<String, List<String>> additionalParameters, boolean verifyStandardParameters )
        throws IOException;

    <T extends Resource> T get( Map<String, Object> parameters )
        throws IOException;

    <T extends Resource> T get()
        throws IOException;
}
