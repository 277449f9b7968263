package com.valvovex.client.rest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Deletion as a separate operation object, with an overload that adds extra headers and
 * multi-valued parameters. Both forms may throw IOException.
 */
public interface DeleteOperation
{
    void delete()
        throws IOException;

    void delete( Map<String, String> additionalHeaders, Map<String, List<String>> additionalParameters )
        throws IOException;
}
