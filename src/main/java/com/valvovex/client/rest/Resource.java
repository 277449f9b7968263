/*
 * Adds a URI and HTTP-style operations to Entity and ETagAware. GET, POST, PUT, PATCH and DELETE
 * each have an operation-object getter, a can-check and overloads that mirror the matching
 * Operation interface, and the long forms add extra headers and multi-valued parameters. Besides
 * whole-entity reads, a resource can be read to a File, to a StreamHandler chosen by relation, or
 * into a StreamedEntity, and raw streams can be posted or put. The operation methods declare
 * IOException; the getters and can-checks don't.
 */
package com.valvovex.client.rest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

public interface Resource
    extends Entity, ETagAware
{

    URI getURI();

    /**
     * Pairs with canGet. The same getter and can-check pair exists for post, put, patch and delete
     * below.
     */
    GetOperation getGetOperation();

    <T extends Resource> T withURIOnly();

    boolean canGet();

    /**
     * Returns nothing, unlike get, so the outcome shows in this object rather than in a new one.
     */
    void refresh()
        throws IOException;

    <T extends Resource> T get( Map<String, Object> parameters, Map<String, String> additionalHeaders,
                                Map<String, List<String>> additionalParameters, boolean verifyStandardParameters )
        throws IOException;

    <T extends Resource> T get( Map<String, Object> parameters )
        throws IOException;

    <T extends Resource> T get()
        throws IOException;

    /**
     * Two separate maps: parameters holds Object values, while additionalParameters holds lists of
     * strings per name.
     */
    void getToFile( File file, Map<String, Object> parameters, Map<String, String> additionalHeaders,
                    Map<String, List<String>> additionalParameters, boolean verifyStandardParameters )
        throws IOException;

    void getToFile( File file, Map<String, Object> parameters )
        throws IOException;

    void getToFile( File file )
        throws IOException;

    /**
     * Here the StreamHandler comes last, after the flag, while APIClient.getStreamForURI's long
     * form puts entityTag after the handler.
     */
    void getStream( String relation, Map<String, String> additionalHeaders,
                    Map<String, List<String>> additionalParameters, boolean verifyStandardParameters,
                    APIClient.StreamHandler streamHandler )
        throws IOException;

    void getStream( String relation, APIClient.StreamHandler streamHandler )
        throws IOException;

    StreamedEntity getStreamedEntity()
        throws IOException;

    /**
     * Long form of getStreamedEntity, with the same four arguments as the long get overload.
     */
    StreamedEntity getStreamedEntity( Map<String, Object> parameters, Map<String, String> additionalHeaders,
                                      Map<String, List<String>> additionalParameters, boolean verifyStandardParameters )
        throws IOException;

    PostOperation getPostOperation();

    boolean canPost();

    <T extends Resource> T post( Entity entity, Map<String, String> additionalHeaders,
                                 Map<String, List<String>> additionalParameters )
        throws IOException;

    <T extends Resource> T post( Entity entity )
        throws IOException;

    <T extends Resource> T post( List<? extends Entity> entities, Map<String, String> additionalHeaders,
                                 Map<String, List<String>> additionalParameters )
        throws IOException;

    <T extends Resource> T post( List<? extends Entity> entities )
        throws IOException;

    <T extends Resource> T postStream( InputStream stream, String length, Map<String, String> additionalHeaders,
                                       Map<String, List<String>> additionalParameters )
        throws IOException;
    
    <T extends Resource> T postStream( InputStream stream, String length )
        throws IOException;
    
    PutOperation getPutOperation();

    boolean canPut();

    /**
     * Takes the entity to send. The no-argument put below sends none.
     */
    void put( Entity entity, Map<String, String> additionalHeaders, Map<String, List<String>> additionalParameters )
        throws IOException;

    void put( Entity entity )
        throws IOException;

    void put()
        throws IOException;
    
    /**
     * The second argument is a content type, whereas postStream's second argument is a length
     * given as a String, so the two are easy to mix up.
     */
    void putStream( InputStream stream, String contentType, Map<String, String> additionalHeaders, Map<String, List<String>> additionalParameters )
        throws IOException;

    void putStream( InputStream stream, String contentType )
        throws IOException;

    PatchOperation getPatchOperation();

    boolean canPatch();

    void patch( Entity entity, Map<String, String> additionalHeaders, Map<String, List<String>> additionalParameters )
        throws IOException;

    void patch( Entity entity )
        throws IOException;

    /**
     * The no-argument form mirrors PatchOperation.patch().
     */
    void patch()
        throws IOException;

    DeleteOperation getDeleteOperation();

    boolean canDelete();

    /**
     * Argument order matches DeleteOperation.delete: headers first, then multi-valued parameters.
     */
    void delete( Map<String, String> additionalHeaders, Map<String, List<String>> additionalParameters )
        throws IOException;

    void delete()
        throws IOException;

    /**
     * Takes no argument and returns nothing, and Resource declares no counterpart that turns the
     * checks back on.
     */
    void suppressOperationChecks();

    <T extends Resource> T getSubjectForProperty( String term );

    <T extends Resource> T getSubjectForProperty( String term, String type );
}
