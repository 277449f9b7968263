package com.valvovex.client.rest;

import java.io.IOException;
import java.net.URI;

/**
 * A collection view that links back to its collection and to first, next, previous and last views.
 * Each link has a URI getter and a method that returns that view, and the methods that return a
 * view may throw IOException.
 */
public interface CollectionViewResource
    extends CollectionResource
{
    URI getCollectionURI();

    URI getFirstURI();

    CollectionViewResource first()
        throws IOException;

    boolean hasNext();

    URI getNextURI();

    CollectionViewResource next()
        throws IOException;

    boolean hasPrevious();

    URI getPreviousURI();

    CollectionViewResource previous()
        throws IOException;

    URI getLastURI();

    CollectionViewResource last()
        throws IOException;
}
