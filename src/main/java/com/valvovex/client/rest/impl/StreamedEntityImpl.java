/*
 * Wraps a JsonReader positioned on one JSON value, null or an object, and lets the caller consume
 * that value once. The caller can build it as an Entity, skip it, or walk its members and push
 * each to a StreamedPropertyAcceptor. The complete flag enforces single use: after a successful
 * read, each of the three methods throws IllegalStateException. While walking, a local JSON-LD
 * context replaces the parent context once an @context member is met, and property names and
 * vocabulary-typed values are resolved to URIs through it. Nested objects and hydra:member entries
 * are passed on as new instances over the same reader, so each must be consumed during its
 * callback before the walk resumes.
 */
package com.valvovex.client.rest.impl;

import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.valvovex.client.rest.Context;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.StreamedEntity;
import com.valvovex.client.rest.StreamedPropertyAcceptor;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

class StreamedEntityImpl implements StreamedEntity
{
    private final APIClientImpl client;

    private final JsonReader reader;

    private ContextImpl parentContext;

    /**
     * Set after a successful read; getEntity, skip and streamProperties refuse to run once it is
     * true. A read that throws leaves it false.
     */
    private boolean complete;

    StreamedEntityImpl(JsonReader reader, ContextImpl parentContext, APIClientImpl client)
    {
        this.reader = reader;
        this.parentContext = parentContext;
        this.client = client;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Entity> T getEntity() throws IOException
    {
        if (this.complete)
            throw new IllegalStateException("streaming is already complete");
        
        // A JSON null is consumed and reported as a null entity; otherwise the whole object is
        // read into a JsonObject and built under the parent context.
        if (reader.peek() == JsonToken.NULL){
            reader.nextNull();
            this.complete = true;
            
            return null;
        }
        else{
            JsonObject entityObject = extractJsonObject();
            this.complete = true;
            return (T)client.createEntity(entityObject, null, this.parentContext);
        }
    }
    
    @Override
    public void skip() throws IOException
    {
        if (this.complete)
            throw new IllegalStateException("streaming is already complete");
        
        if (reader.peek() == JsonToken.NULL){
            reader.nextNull();
            this.complete = true;
        }
        else{
            // Anything other than null or an object makes beginObject throw. The loop discards the
            // object's contents until hasNext reports its end, leaving the reader just past this
            // value.
            reader.beginObject();
            while (reader.hasNext())
            {
                reader.skipValue();
            }
            reader.endObject();
            this.complete = true;
        }
    }

    @Override
    public void streamProperties(StreamedPropertyAcceptor acceptor) throws IOException
    {
        if (acceptor == null)
            throw new IllegalArgumentException("acceptor must not be null");
        if (this.complete)
            throw new IllegalStateException("streaming is already complete");
        
        // The value must be an object; streaming a null this way makes beginObject throw.
        reader.beginObject();

        // Starts with the parent context. Members read before an @context member are resolved with
        // the parent, and those after it with the new context.
        ContextImpl localContext = this.parentContext;
        while (reader.hasNext())
        {
            String name = reader.nextName();

            if ("@context".equals(name)){
                JsonObject jsonContext = extractJsonObject();
                // The new context is always built on the parent, not on an earlier local context.
                localContext = client.constructContext(jsonContext, this.parentContext);
            }
            else if ("@id".equals(name)){
                String value = reader.nextString();
                Context.Term idTerm = localContext.getTerm("@id");
                if (idTerm != null && idTerm.isVocabularyType()){
                    // Since the @id term's type is vocabulary, we're only interested
                    // in the id value's term lookup, if any.
                    Context.Term valueTerm = localContext.getTerm(value);
                    if (valueTerm != null){
                        value = valueTerm.getURI().toString();
                    }
                }
                // When no term matches, the raw string is kept, and URI.create must still accept
                // it.
                acceptor.onUri(URI.create(value), localContext);
            }
            else if ("@type".equals(name)){
                // The type is read as a single string. Any type other than hydra:collection is
                // reported as the URI of its term in the local context.
                String type = reader.nextString();
                // skip the collection type
                if (!"hydra:collection".equals(type)){
                    Context.Term typeTerm = localContext.getTerm(type);
                    acceptor.onType(typeTerm.getURI(), localContext);
                }
            }
            else if ("hydra:member".equals(name)){
                // Members are numbered from 0 in array order. Each member is a streamed entity
                // over the shared reader, so the acceptor's handling of it decides where the next
                // hasNext check starts.
                int m = 0;
                reader.beginArray();
                while (reader.hasNext())
                {
                    StreamedEntityImpl memberEntity = client.createStreamedEntity(reader, localContext);
                    acceptor.onCollectionMember(memberEntity, m++, localContext);
                }
                reader.endArray();
            }
            else{
                // Example: "tags": ["a", null, {...}] yields onDataValuedProperty at index 0,
                // onNullValuedProperty at 1 and onObjectValuedProperty at 2. A non-array value is
                // reported at index 0.
                Context.Term propertyTerm = localContext.getTerm(name);
                
                if (reader.peek() == JsonToken.NULL){
                    reader.nextNull();
                    acceptor.onNullValuedProperty(propertyTerm.getURI(), 0, localContext);
                }
                else if (reader.peek() == JsonToken.BEGIN_ARRAY){
                    reader.beginArray();
                    int n = 0;
                    while (reader.hasNext())
                    {
                        if (reader.peek() == JsonToken.NULL){
                            reader.nextNull();
                            acceptor.onNullValuedProperty(propertyTerm.getURI(), n, localContext);
                        }
                        else if (reader.peek() == JsonToken.BEGIN_OBJECT){
                            acceptObjectValuedProperty(localContext, propertyTerm, n, acceptor);
                        }
                        else{
                            acceptDataValuedProperty(localContext, propertyTerm, n, acceptor);
                        }
                        n++;
                    }
                    reader.endArray();
                }
                else if (reader.peek() == JsonToken.BEGIN_OBJECT){
                    acceptObjectValuedProperty(localContext, propertyTerm, 0, acceptor);
                }
                else{
                    acceptDataValuedProperty(localContext, propertyTerm, 0, acceptor);
                }
            }
        }
        reader.endObject();
        // The acceptor hears of completion only after the closing brace has been read.
        acceptor.onStreamComplete();

        this.complete = true;
    }

    private void acceptDataValuedProperty(ContextImpl localContext, Context.Term propertyTerm, int n, StreamedPropertyAcceptor acceptor) throws IOException
    {
        String value;
        
        // A boolean becomes "true" or "false". nextString also returns numbers as text, so 42
        // arrives as "42". For a vocabulary-typed property, a value that names a known term is
        // replaced by that term's URI.
        if (reader.peek() == JsonToken.BOOLEAN){
            value = String.valueOf(reader.nextBoolean());
        }
        else{
            value = reader.nextString();
            
            if (propertyTerm.isVocabularyType()){
                Context.Term valueTerm = localContext.getTerm(value);
                if (valueTerm != null){
                    value = valueTerm.getURI().toString();
                }
            }
        }
        
        acceptor.onDataValuedProperty(propertyTerm.getURI(), n, value, localContext);
    }

    private void acceptObjectValuedProperty(ContextImpl localContext, Context.Term propertyTerm, int n, StreamedPropertyAcceptor acceptor) throws IOException
    {
        // The object is not read here; the acceptor receives a streamed entity positioned at its
        // start.
        StreamedEntityImpl objectEntity = client.createStreamedEntity(reader, localContext);
        acceptor.onObjectValuedProperty(propertyTerm.getURI(), n, objectEntity, localContext);
    }

    private JsonObject extractJsonObject()
    {
        // Reads the current value as a map of type APIClientImpl.TYPE_GENERICMAP, which leaves the
        // reader just past the value, then converts that map back into a JsonObject tree.
        @SuppressWarnings("unchecked")
        Map<String, Object> entityMap = client.gson.fromJson(reader, APIClientImpl.TYPE_GENERICMAP);
        return (JsonObject) client.gson.toJsonTree(entityMap, APIClientImpl.TYPE_GENERICMAP);
    }
}
