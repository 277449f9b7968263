/*
 * Declares a Serializable, property-based data object bound to an APIClient and a Context.
 * Properties are addressed by a term, optionally narrowed by a type or a named sub-property, and
 * hold data strings or nested entities. They can be read singly, by index, as lists or as counts.
 * Mutators return an Entity typed by the caller's generic T instead of void, and and() and done()
 * return one the same way. Because T is inferred at the call site, assigning a result to the wrong
 * subtype throws ClassCastException there.
 */
package com.valvovex.client.rest;

import java.io.Serializable;
import java.util.List;

public interface Entity
    extends Serializable
{
    /**
     * The client is settable after creation, so an entity can be rebound to another APIClient.
     */
    APIClient getAPIClient();

    void setAPIClient( APIClient client );

    Context getContext();

    String getType();

    <T extends Entity> T setType( String type );

    /**
     * Returns a plain Entity rather than a caller-typed T, unlike most methods here.
     */
    Entity detach();

    <T extends Entity> T newObjectForProperty( String term );
    
    <T extends Entity> T newObjectForProperty( String term, boolean checkOperations );

    <T extends Entity> T newObjectForProperty( String term, String type, boolean checkOperations );

    <T extends Entity> T newObjectForProperty( String term, String type );

    <T extends Entity> T getObjectForProperty( String term );
    
    <T extends Entity> T getObjectForProperty(String term, int index) ;

    <T extends Entity> T setObjectForProperty( String term, Entity object );

    <T extends Entity> T getObjectForProperty( String term, String type );
    
    <T extends Entity> T getObjectForProperty( String term, String type, int index );

    <T extends Entity> T setObjectForProperty( String term, String type, Entity object );
    
    <T extends Entity> T addObjectForProperty( String term, Entity object );
    
    <T extends Entity> T addObjectForProperty( String term, Entity object, boolean checkOperations );

    <T extends Entity> T addObjectForProperty( String term, String type, Entity object );
    
    <T extends Entity> T addObjectForProperty( String term, String type, Entity object, boolean checkOperations );

    <T extends Entity> T setDataForProperty( String term, String data );
    
    <T extends Entity> T setDataForPropertyIfNotNull(String term, String data);

    <T extends Entity> T setAdditionalProperty( String term, String data );
    
    <T extends Entity> T setDataForProperty( String term, String data, String property );
    
    <T extends Entity> T setDataForPropertyIfNotNull(String term, String data, String property);

    <T extends Entity> T setAdditionalProperty( String term, String property, String data );

    <T extends Entity> T addDataForProperty( String term, String data );

    <T extends Entity> T addDataForProperty( String term, String data, boolean checkOperations );
    
    <T extends Entity> T addDataForProperty( String term, String data, String property );

    <T extends Entity> T addDataForProperty( String term, String data, String property, boolean checkOperations );
    
    /**
     * Returns a single String. Use getDataValuesForProperty when a term can hold several values.
     */
    String getDataForProperty( String term );

    String getAdditionalProperty( String term );
    
    /**
     * The property argument narrows the term to a named sub-property, as in the matching
     * setDataForProperty overload.
     */
    String getDataForProperty( String term, String property );

    String getAdditionalProperty( String term, String property );

    List<String> getDataValuesForProperty( String term );

    List<String> getDataValuesForProperty( String term, String property );
    
    /**
     * Counts the values under a term. The second overload narrows the count to a sub-property.
     */
    int getCountOfProperty( String term );

    int getCountOfProperty( String term, String property );

    <T extends Entity> List<T> getObjectsForProperty( String term );

    <T extends Entity> List<T> getObjectsForProperty( String term, String type );
    
    /**
     * Plural name: this removes the objects under a term. The removeObjectForProperty overloads
     * below, singular, take an index or act on one object, and the two names are easy to confuse.
     */
    void removeObjectsForProperty( String term );
    
    void removeObjectsForProperty( String term, String type );
    
    /**
     * The index selects one of several objects under the same term, matching the index used by
     * getObjectForProperty.
     */
    void removeObjectForProperty( String term, int index );
    
    void removeObjectForProperty( String term, int index, boolean checkOperations );

    void removeObjectForProperty( String term, String type, int index );
    
    /**
     * Combines type narrowing, an index and the checkOperations flag that other mutators also
     * accept.
     */
    void removeObjectForProperty( String term, String type, int index, boolean checkOperations );
        
    void removeObjectForProperty( String term );

    void removeObjectForProperty( String term, boolean checkOperations );

    void removeObjectForProperty( String term, String type );

    void removeObjectForProperty( String term, String type, boolean checkOperations );
    
    
    <T extends Entity> T and();

    <T extends Entity> T done();
}
