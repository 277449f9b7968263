/*
 * Declares the contract of a REST client: connecting and cancelling requests, holding a bearer
 * token and an authenticated user, reaching an entry point, and building and parsing entities.
 * Callers can read a URI into a resource, a file, a raw stream through the nested StreamHandler,
 * or a StreamedEntity. The longer overloads add an entity tag, extra headers, multi-valued extra
 * parameters and a verifyStandardParameters flag. The interface extends Serializable, so
 * implementations must be too.
 */
package com.valvovex.client.rest;

import com.google.gson.stream.JsonReader;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface APIClient
    extends Serializable
{
    /**
     * Callback for getStreamForURI and Resource.getStream. It receives the body stream with its
     * length, content type and content disposition, and it may throw IOException while it reads.
     */
    interface StreamHandler
    {
        public abstract void handleStream( InputStream stream, int length, String contentType, String contentDisposition )
            throws IOException;
    }

    void connect()
        throws IOException;

    boolean isConnected();

    void cancelAllActiveRequests();
    
    /**
     * The Observable is typed as Object, so subscribers get each emitted item untyped and must not
     * expect a payload type.
     */
    Observable<Object> connectTimeouts();

    /**
     * This getter and setBearerToken read and write the same token value, which lives in the
     * client rather than in the entities.
     */
    String getBearerToken();
    
    void setBearerToken( String token );

    Resource getAuthenticatedUser();

    void setAuthenticatedUser( Resource resource );

    /**
     * Only this method declares IOException. getEntryPoint below declares none, so it can't report
     * a failed read as a checked exception.
     */
    void refreshEntryPoint()
        throws IOException;

    Resource getEntryPoint();

    String getServerVersion();

    String getMinimumSupportedServerVersion();

    /**
     * Takes any Collection of Entity subtypes and returns one String for all of them. It may fail
     * with IOException.
     */
    String createEntitiesString( Collection<? extends Entity> entities )
        throws IOException;

    Entity newEntity();
    
    Resource newResource( URI uri );

    <T extends Entity> T parseEntity( String content );

    <T extends Entity> T parseEntity( Reader reader );

    <T extends Entity> T getEntityForString( String string );

    /**
     * Headers are given as name to list of values, the same shape as the multi-valued
     * additionalParameters maps used elsewhere.
     */
    String recoverETag( Map<String, List<String>> headers );

    <T extends Resource> T getResourceForURI( URI uri )
        throws IOException;

    <T extends Resource> T getResourceForURI( URI uri, String etag )
        throws IOException;

    <T extends Resource> T getResourceForURI( URI uri, String entityTag, Map<String, String> additionalHeaders,
                                              Map<String, List<String>> additionalParameters,
                                              boolean verifyStandardParameters )
        throws IOException;

    void getResourceToFile( URI uri, File file )
        throws IOException;

    /**
     * Long form of getResourceToFile. The extra headers are single-valued and the extra parameters
     * are multi-valued.
     */
    void getResourceToFile( URI uri, File file, Map<String, String> additionalHeaders,
                            Map<String, List<String>> additionalParameters, boolean verifyStandardParameters )
        throws IOException;

    void getStreamForURI( URI uri, String type, StreamHandler handler )
        throws IOException;

    /**
     * Same as the three-argument form, plus an entity tag passed after the handler.
     */
    void getStreamForURI( URI uri, String type, StreamHandler handler, String entityTag )
        throws IOException;

    /**
     * Note the argument order: the handler comes after the header and parameter maps, and
     * entityTag is last, unlike in the shorter overloads.
     */
    void getStreamForURI( URI uri, String type, Map<String, String> additionalHeaders,
                          Map<String, List<String>> additionalParameters, boolean verifyStandardParameters,
                          StreamHandler handler, String entityTag )
        throws IOException;

    StreamedEntity getStreamedEntityForURI( URI uri )
        throws IOException;

    StreamedEntity getStreamedEntityForURI( URI uri, Map<String, String> additionalHeaders,
                                            Map<String, List<String>> additionalParameters,
                                            boolean verifyStandardParameters )
        throws IOException;

    /**
     * Three sources lead to a StreamedEntity: a URI (both overloads above), a raw InputStream, or
     * a Gson JsonReader that is already open.
     */
    StreamedEntity getStreamedEntityForInputStream( InputStream stream )
        throws IOException;

    StreamedEntity getStreamedEntityForJsonReader( JsonReader jsonReader )
        throws IOException;
}
