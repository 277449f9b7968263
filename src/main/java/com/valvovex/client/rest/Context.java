package com.valvovex.client.rest;

import java.net.URI;

/**
 * Resolves a term name, optionally within a vocabulary, or a value to a Term. A Term carries a
 * name, a URI and two type flags, and the context also exposes base and vocabulary URIs.
 */
public interface Context
{
    public interface Term
    {
        String getName();

        URI getURI();

        boolean isURIType();

        boolean isVocabularyType();
    }

    URI getBaseURI();

    URI getVocabularyURI();

    Term getTerm( String name );

    Term getTerm( String name, String vocabulary );

    Term getTermForValue( String value );
}
