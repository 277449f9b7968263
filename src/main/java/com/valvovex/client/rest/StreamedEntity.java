package com.valvovex.client.rest;

import java.io.IOException;

/**
 * A streamed item that can be turned into an entity with getEntity, passed over with skip, or
 * pushed property by property to a StreamedPropertyAcceptor. All three may throw IOException.
 */
public interface StreamedEntity
{
    <T extends Entity> T getEntity()
        throws IOException;

    void skip()
        throws IOException;

    void streamProperties( StreamedPropertyAcceptor streamedPropertyAcceptor )
        throws IOException;
}
