/*
 * Client-side view of a Hydra-described resource whose JSON holds its URI in "@id" and lists
 * allowed HTTP methods as hydra:operation entries. The can* methods and the lazily created
 * operation handles ask allowsOperation, and delete, get, patch, post and put enforce the same
 * rule unless suppressOperationChecks has been called. Each request goes through the API client to
 * the resource URI. Responses either become new Resource objects (get, post) or replace this
 * object's JSON through resetJsonContent (patch, put, refresh), which drops everything derived
 * from the old JSON. The ETag is state carried across calls: it is sent by the conditional reads
 * and writes and refreshed from the responses to patch, put and refresh.
 */
package com.valvovex.client.rest.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.DeleteOperation;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.GetOperation;
import com.valvovex.client.rest.PatchOperation;
import com.valvovex.client.rest.PostOperation;
import com.valvovex.client.rest.PutOperation;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.StreamedEntity;
import com.valvovex.client.rest.exception.MethodNotSupportedForResourceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceImpl extends EntityImpl implements Resource
{
    private static final long serialVersionUID = 1L;

    /**
     * Operation handles are created on first request by the matching get*Operation method and
     * nulled by resetJsonContent; being transient, they are not serialized and start out null
     * after deserialization.
     */
    protected transient DeleteOperationImpl deleteOperation;

    protected transient GetOperationImpl getOperation;

    protected transient PostOperationImpl postOperation;

    protected transient PutOperationImpl putOperation;

    protected transient PatchOperationImpl patchOperation;

    /**
     * Entity tag last stored by setETag; it is sent with get, getStream, getToFile, patch and put
     * requests, but not with delete, post, getStreamedEntity or refresh.
     */
    protected String ETag;

    /**
     * Cache of collection resources found by getSubjectForProperty, keyed by the name from
     * APIClientImpl.buildNamespacedName; it stays null until the first match and is cleared
     * whenever the JSON is replaced.
     */
    protected transient Map<String, ResourceImpl> subjectsByPropertyMap;

    /**
     * Once true, the request methods and get*Operation methods skip the allowsOperation check;
     * only suppressOperationChecks() sets it and nothing here resets it, and being transient it
     * reverts to false after deserialization.
     */
    protected transient boolean suppressOperationChecks;

    protected ResourceImpl(ResourceImpl parentElement, ContextAware contextAware, APIClientImpl apiClient)
    {
        super(parentElement, contextAware, apiClient);
    }

    protected ResourceImpl(JsonObject json, EntityImpl parent, ContextAware parentContext, APIClientImpl apiClient)
    {
        super(json, parent, parentContext, apiClient);
    }

    /**
     * A templated collection always allows GET even without an operation entry. Otherwise the
     * method is allowed only if some hydra:operation entry has a hydra:method exactly equal to
     * httpMethod, so the comparison is case-sensitive.
     */
    protected boolean allowsOperation(String httpMethod)
    {
        if ("GET".equals(httpMethod))
        {
            if (this instanceof CollectionResourceImpl)
            {
                CollectionResourceImpl collectionResource = (CollectionResourceImpl) this;
                if (collectionResource.isTemplated())
                {
                    return true;
                }
            }
        }

        // Example: with two operations whose methods are "GET" and "PUT", allowsOperation("PUT")
        // returns true at i = 1, while allowsOperation("DELETE") runs both iterations and returns
        // false.
        int operationCount = getCountOfProperty("hydra", "operation");
        for (int i = 0; i < operationCount; i++)
        {
            EntityImpl operation = (EntityImpl) getObjectForProperty("hydra", "operation", i);
            if (httpMethod.equals(operation.getDataForProperty("hydra", "method")))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canDelete()
    {
        return allowsOperation("DELETE");
    }

    @Override
    public boolean canGet()
    {
        return allowsOperation("GET");
    }

    @Override
    public boolean canPatch()
    {
        return allowsOperation("PATCH");
    }

    @Override
    public boolean canPost()
    {
        return allowsOperation("POST");
    }

    @Override
    public boolean canPut()
    {
        return allowsOperation("PUT");
    }

    /**
     * Protected factories let a subclass supply its own operation types; each get*Operation method
     * calls its factory only when its cached handle is null.
     */
    protected DeleteOperationImpl createDeleteOperation()
    {
        return new DeleteOperationImpl(this);
    }

    protected GetOperationImpl createGetOperation()
    {
        return new GetOperationImpl(this);
    }

    protected PatchOperationImpl createPatchOperation()
    {
        return new PatchOperationImpl(this);
    }

    protected PostOperationImpl createPostOperation()
    {
        return new PostOperationImpl(this);
    }

    protected PutOperationImpl createPutOperation()
    {
        return new PutOperationImpl(this);
    }

    @Override
    public void delete() throws IOException
    {
        delete(null, null);
    }

    @Override
    public void delete(Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        // The permission check comes before the client assertion; DELETE sends no ETag and the
        // response is not applied to this object.
        if (!suppressOperationChecks && !canDelete())
            throw new MethodNotSupportedForResourceException("DELETE", this);

        assertAPIClientNotNull();
        client.invokeDelete(getURI(), headers, multiHeaders);
    }

    @Override
    public boolean equals(Object otherObject)
    {
        // Equality depends only on the @id URI, so two objects for the same resource with
        // different JSON or ETags compare equal.
        return otherObject != null && otherObject instanceof ResourceImpl ? getURI().equals(((ResourceImpl) otherObject).getURI()) : false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Resource> T get() throws IOException
    {
        // Same as the full get with an empty parameter map, no extra headers and identityEncoding
        // false.
        return (T) get(Collections.emptyMap(), null, null, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Resource> T get(Map<String, Object> parameters) throws IOException
    {
        return (T) get(parameters, null, null, false);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Resource> T get(Map<String, Object> parameters, Map<String, String> headers, Map<String, List<String>> multiHeaders, boolean identityEncoding) throws IOException
    {
    	if (!suppressOperationChecks && !canGet()){
            throw new MethodNotSupportedForResourceException("GET", this);
        }
        assertAPIClientNotNull();

        // A templated collection is requested at its template base URI instead of @id; the
        // parameters map is passed to the client alongside that URI.
        URI uriToUse;
        if (this instanceof CollectionResourceImpl && ((CollectionResourceImpl) this).isTemplated()){
            uriToUse = ((CollectionResourceImpl) this).getTemplateBaseURI();
        }
        else{
            uriToUse = getURI();
        }

        // The current ETag goes with the request. The response becomes a new Resource that shares
        // this resource's parent and carries the response ETag, while this object keeps its old
        // JSON and ETag.
        APIClientImpl.InvocationResult result = client.invokeGet(uriToUse, null, parameters, getETag(), headers, multiHeaders, identityEncoding, null);
        Resource resource = client.createResource(result.jsonObject, parent, null);
        resource.setETag(result.ETag);
        return (T) resource;
    }

    @Override
    public DeleteOperation getDeleteOperation()
    {
        // Returns null when DELETE is not allowed and checks are not suppressed. Once created, the
        // handle stays cached until resetJsonContent clears it, even if checks are later
        // re-evaluated; the other four get*Operation methods follow the same rule.
        if (deleteOperation == null && (this.suppressOperationChecks || allowsOperation("DELETE")))
            deleteOperation = createDeleteOperation();
        return deleteOperation;
    }

    @Override
    public String getETag()
    {
        return ETag;
    }

    @Override
    public GetOperation getGetOperation()
    {
        if (getOperation == null && (this.suppressOperationChecks || allowsOperation("GET")))
            getOperation = createGetOperation();
        return getOperation;
    }

    @Override
    public PatchOperation getPatchOperation()
    {
        if (patchOperation == null && (this.suppressOperationChecks || allowsOperation("PATCH")))
            patchOperation = createPatchOperation();
        return patchOperation;
    }

    @Override
    public PostOperation getPostOperation()
    {
        if (postOperation == null && (this.suppressOperationChecks || allowsOperation("POST")))
            postOperation = createPostOperation();
        return postOperation;
    }

    @Override
    public PutOperation getPutOperation()
    {
        if (putOperation == null && (this.suppressOperationChecks || allowsOperation("PUT")))
            putOperation = createPutOperation();
        return putOperation;
    }

    @Override
    public void getStream(String accept, APIClient.StreamHandler streamHandler) throws IOException
    {
        // Unlike get, streaming performs no operation check, sends no parameters, and hands the
        // raw body to streamHandler instead of parsing it.
        getStream(accept, null, null, false, streamHandler);
    }

    @Override
    public void getStream(String accept, Map<String, String> headers, Map<String, List<String>> multiHeaders, boolean identityEncoding, APIClient.StreamHandler streamHandler)
        throws IOException
    {
        assertAPIClientNotNull();

        URI uriToUse;
        if (this instanceof CollectionResourceImpl && ((CollectionResourceImpl) this).isTemplated()){
            uriToUse = ((CollectionResourceImpl) this).getTemplateBaseURI();
        }
        else{
            uriToUse = getURI();
        }

        // The accept value fills the client's second argument, the slot get leaves null; templated
        // collections again use their template base URI.
        client.invokeGet(uriToUse, accept, null, getETag(), headers, multiHeaders, identityEncoding, streamHandler);
    }

    @Override
    public StreamedEntity getStreamedEntity() throws IOException
    {
        return getStreamedEntity(null, null, null, false);
    }

    @Override
    public StreamedEntity getStreamedEntity(
        Map<String, Object> parameters,
        Map<String, String> headers,
        Map<String, List<String>> multiHeaders,
        boolean identityEncoding
    ) throws IOException
    {
        assertAPIClientNotNull();
        APIClientImpl.StreamHandlerStreamedEntity streamHandler = client.new StreamHandlerStreamedEntity();
        // Always targets @id, even for a templated collection, and sends no ETag. The handler
        // object created from the client is both the stream callback and the StreamedEntity
        // returned to the caller.
        client.invokeGet(getURI(), null, parameters, null, headers, multiHeaders, identityEncoding, streamHandler);
        return streamHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Resource> T getSubjectForProperty(String property)
    {
        // Unprefixed form: the key is whatever buildNamespacedName yields for a null prefix.
        return getSubjectForProperty(null, property);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Resource> T getSubjectForProperty(String prefix, String property)
    {
        assertAPIClientNotNull();

        String key = APIClientImpl.buildNamespacedName(prefix, property);

        // Scans only when the key is not already cached and is not hydra:collection itself. A miss
        // is not cached, so a key with no matching collection rescans the collections on every
        // call.
        if ((this.subjectsByPropertyMap == null || !this.subjectsByPropertyMap.containsKey(key)) && !key.equals("hydra:collection"))
        {
            int collectionCount = getCountOfProperty("hydra", "collection");
            if (collectionCount > 0)
            {
                for (int m = 0; m < collectionCount; m++)
                {
                    // Each hydra:collection entry is read through its hydra:manages object. The
                    // first entry whose hydra:property equals the key and that names a
                    // hydra:object is wrapped as a collection resource and cached. For example, if
                    // only the second of three collections matches, the loop stops at m = 1.
                    EntityImpl collection = (EntityImpl) getObjectForProperty("hydra", "collection", m);
                    EntityImpl manages = (EntityImpl) collection.getObjectForProperty("hydra", "manages");
                    String managesProperty = manages.getDataForProperty("hydra", "property");
                    String managesObject = manages.getDataForProperty("hydra", "object");
                    if (key.equals(managesProperty) && managesObject != null)
                    {
                        Resource collectionResource = (Resource) client.constructCollectionResource(collection.json, null, null, null);
                        if (this.subjectsByPropertyMap == null)
                            this.subjectsByPropertyMap = new HashMap<>();
                        this.subjectsByPropertyMap.put(key, (ResourceImpl)collectionResource);
                        break;
                    }
                }
            }
        }

        // Returns null when nothing matched. A hit returns the same cached instance on later calls
        // until resetJsonContent clears the map.
        return (T)(this.subjectsByPropertyMap != null ? this.subjectsByPropertyMap.get(key) : null);
    }

    @Override
    public void getToFile(final File file) throws IOException
    {
        getToFile(file, null, null, null, false);
    }

    @Override
    public void getToFile(final File file, Map<String, Object> parameters) throws IOException
    {
        getToFile(file, parameters, null, null, false);
    }

    @Override
    public void getToFile(final File file, Map<String, Object> parameters, Map<String, String> headers, Map<String, List<String>> multiHeaders, boolean identityEncoding) throws IOException
    {
        assertAPIClientNotNull();
        // No operation check is made and @id is used even for templated collections. The body is
        // copied into file, which FileOutputStream creates or truncates, and the finally block
        // closes the file even when copying throws.
        client.invokeGet(getURI(), null, parameters, getETag(), headers, multiHeaders, identityEncoding, new APIClient.StreamHandler()
        {

            @Override
            public void handleStream(InputStream stream, int responseCode, String contentEncoding, String ETag) throws IOException
            {
                FileOutputStream fos = new FileOutputStream(file);
                try
                {
                    APIClientImpl.copyStream(stream, fos);
                }
                finally
                {
                    fos.close();
                }
            }

        });
    }

    @Override
    public URI getURI()
    {
        // Returns null when the JSON has no @id; URI.create throws IllegalArgumentException for a
        // value that is not a valid URI.
        String uriStr = getDataForProperty("@id");
        return uriStr != null ? URI.create(uriStr) : null;
    }

    @Override
    public void patch() throws IOException
    {
        // With no argument, this resource's own JSON is sent back as the patch body.
        patch(this, null, null);
    }

    @Override
    public void patch(Entity entityToPatch) throws IOException
    {
        patch(entityToPatch, null, null);
    }

    @Override
    public void patch(Entity entityToPatch, Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        if (!suppressOperationChecks && !canPatch())
        {
            throw new MethodNotSupportedForResourceException("PATCH", this);
        }

        assertAPIClientNotNull();
        // The entity must be an EntityImpl because its json field is read directly; any other
        // Entity implementation fails with ClassCastException. The current ETag is sent along with
        // the body.
        APIClientImpl.InvocationResult result = client.invokePatch(getURI(), ((EntityImpl) entityToPatch).json, getETag(), headers, multiHeaders);
        // A response body replaces this object's JSON, and the ETag is taken from the response
        // even when no body came back.
        if (result.jsonObject != null)
        {
            resetJsonContent(result.jsonObject);
        }
        setETag(result.ETag);
    }

    @Override
    public <T extends Resource> T post(Entity entityToPost) throws IOException 
    {
        return post(entityToPost, null, null);
    }
    
    @Override
    public <T extends Resource> T post(List<? extends Entity> entitiesToPost) throws IOException
    {
    	return post(entitiesToPost, null, null);
    }

    @Override
    public <T extends Resource> T post(Entity entityToPost, Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        // A single entity is posted as its JSON object, with a null content type.
        return post(((EntityImpl) entityToPost).json, null, headers, multiHeaders);
    }

    @Override
    public <T extends Resource> T post(List<? extends Entity> entitiesToPost, Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        // Entities are posted together as one JSON array in list order; an empty list posts an
        // empty array.
        JsonArray jsonArray = new JsonArray();
        for (Entity entity : entitiesToPost) 
        {
            jsonArray.add(((EntityImpl) entity).json);
        }
        return post(jsonArray, null, headers, multiHeaders);
    }

    @Override
    public <T extends Resource> T postStream(InputStream stream, String contentType) throws IOException
    {
        // Raw streams go through the same private post as JSON bodies, so they share the POST
        // check and the response handling.
        return post(stream, contentType, null, null);
    }

    @Override
    public <T extends Resource> T postStream(InputStream stream, String contentType, Map<String, String> headers, Map<String, List<String>> multiHeaders)
        throws IOException
    {
        return post(stream, contentType, headers, multiHeaders);
    }

    @Override
    public void put() throws IOException
    {
        // With no argument, this resource writes its own JSON back to its URI.
        put(this);
    }

    @Override
    public void put(Entity entityToPut) throws IOException
    {
        put(entityToPut, null, null);
    }

    @Override
    public void put(Entity entityToPut, Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        // The private put has already stored the response ETag; a non-null response body also
        // replaces this object's JSON, while an empty response leaves the old JSON in place.
        JsonObject result = put(((EntityImpl) entityToPut).json, null, headers, multiHeaders);
        if (result != null)
        {
            resetJsonContent(result);
        }
    }

    @Override
    public void putStream(InputStream stream, String contentType) throws IOException
    {
        putStream(stream, contentType, null, null);
    }

    @Override
    public void putStream(InputStream stream, String contentType, Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        // The stream is sent with its content type, and the response is applied exactly as for an
        // entity put.
        JsonObject result = put(stream, contentType, headers, multiHeaders);
        if (result != null)
        {
            resetJsonContent(result);
        }
    }

    @Override
    public void refresh() throws IOException
    {
        assertAPIClientNotNull();
        // No operation check and no ETag are sent, so the full representation is requested; its
        // JSON and ETag then replace the current ones.
        APIClientImpl.InvocationResult result = client.invokeGet(getURI(), null, null, null, null, null, false, null);
        resetJsonContent(result.jsonObject);
        setETag(result.ETag);
    }

    @Override
    public ResourceImpl setETag(String eTag)
    {
        // Returns this so calls can be chained.
        this.ETag = (eTag);
        return this;
    }

    /**
     * Replacing json makes all derived state stale, so the sub-entity cache, subject collections,
     * context and every operation handle are dropped. The ETag and suppressOperationChecks are
     * left unchanged, so callers set the ETag separately.
     */
    protected void resetJsonContent(JsonObject jsonObject)
    {
        this.json = jsonObject;

        subEntities.clear();
        if (this.subjectsByPropertyMap != null)
            this.subjectsByPropertyMap.clear();

        context = null;

        getOperation = null;
        postOperation = null;
        patchOperation = null;
        putOperation = null;
        deleteOperation = null;
    }

    @Override
    public void suppressOperationChecks()
    {
        // One-way switch: no method here sets it back to false.
        this.suppressOperationChecks = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Resource> T withURIOnly()
    {
        // Builds a detached copy holding only @id, with no parent or context and no ETag, that
        // shares this client. A collection stays a CollectionResourceImpl so its collection
        // behaviour is kept.
        assertAPIClientNotNull();
        JsonObject onlyJsonObject = new JsonObject();
        onlyJsonObject.addProperty("@id", getURI().toString());
        if (this instanceof CollectionResourceImpl)
            return (T) new CollectionResourceImpl(onlyJsonObject, null, null, null, client);
        else
            return (T) new ResourceImpl(onlyJsonObject, null, null, client);
    }

    /**
     * Shared POST path for JSON objects, JSON arrays and raw streams; contentType is null for
     * JSON. No ETag is sent and this object's ETag is untouched. A response body becomes a new
     * Resource with this resource as parent and the response ETag; an empty response yields null.
     */
    private <T extends Resource> T post(Object toPost, String contentType, Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        if (!this.suppressOperationChecks && !canPost())
            throw new MethodNotSupportedForResourceException("POST", this);

        assertAPIClientNotNull();
        APIClientImpl.InvocationResult result = client.invokePost(getURI(), toPost, contentType, headers, multiHeaders);
        if (result.jsonObject != null)
        {
            @SuppressWarnings("unchecked")
            Resource resource = (Resource) client.createResource(result.jsonObject, this, null);
            resource.setETag(result.ETag);
            return (T) resource;
        }
        return null;
    }

    /**
     * Shared PUT path: it sends the current ETag, stores the response ETag before returning, and
     * leaves applying the body to the public callers.
     */
    private JsonObject put(Object toPut, String contentType, Map<String, String> headers, Map<String, List<String>> multiHeaders) throws IOException
    {
        if (!this.suppressOperationChecks && !canPut())
            throw new MethodNotSupportedForResourceException("PUT", this);

        assertAPIClientNotNull();
        APIClientImpl.InvocationResult result = client.invokePut(getURI(), toPut, contentType, getETag(), headers, multiHeaders);
        setETag(result.ETag);
        return result.jsonObject;
    }
}
