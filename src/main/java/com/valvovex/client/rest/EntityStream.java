package com.valvovex.client.rest;

import java.io.IOException;

/**
 * An Iterable of StreamedEntity values that can narrow to the stream of one property, optionally
 * by type. It is released through close, which may throw IOException.
 */
public interface EntityStream
    extends Iterable<StreamedEntity>
{
    EntityStream getEntityStreamForProperty( String term );

    EntityStream getEntityStreamForProperty( String term, String type );

    void close()
        throws IOException;
}
