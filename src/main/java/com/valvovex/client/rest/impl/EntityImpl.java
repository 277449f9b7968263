/*
 * Wraps a Gson JsonObject as a linked-data entity whose string values and nested objects are read
 * and written by property name. Names pass through buildNamespacedName and then getJsonKeyName,
 * which uses the Context built lazily from this entity's "@context" and its parent chain. String
 * data lives only in json, while nested objects are also cached in subEntities. That cache is
 * filled on first access by ensureSubEntityForObject and kept in step with json by the add and
 * remove methods. Entities link to their parents, so newObjectForProperty, done and and walk a
 * builder-style tree, and detach lifts an entity out with a merged context; Java serialization
 * carries only the json text.
 */
package com.valvovex.client.rest.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Context;
import com.valvovex.client.rest.Entity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A basic implementation of the Entity interface that wraps the backing JSON and implements
 * convenience methods for property manipulation.
 */
public class EntityImpl implements Entity, ContextAware {
    private static final long serialVersionUID = 1L;

    /**
     * Every instance field is transient, so Java serialization carries only the json written by
     * writeObject; after readObject the client, parent, parentContext and context are null until
     * setAPIClient supplies a client.
     */
    protected transient APIClientImpl client;
    protected transient JsonObject json;
    protected transient EntityImpl parent;
    protected transient ContextAware parentContext;
    protected transient Context context;
    /**
     * Cache of nested entities keyed by namespaced property name; each value is a single
     * EntityImpl, a List of EntityImpl or a collection resource, filled on demand by
     * ensureSubEntityForObject and updated alongside json by the add and remove methods.
     */
    protected transient Map<String, Object> subEntities = new HashMap<String, Object>();

    protected EntityImpl(EntityImpl parent, ContextAware parentContext, APIClientImpl client) {
        this(new JsonObject(), parent, parentContext, client);
    }

    /**
     * The given JsonObject is stored by reference, so edits through this entity change the
     * caller's tree and the other way round.
     */
    protected EntityImpl(JsonObject json, EntityImpl parent, ContextAware parentContext, APIClientImpl client) {
        this.parent = parent;
        this.parentContext = parentContext;
        this.json = json;
        this.client = client;
    }

    @Override
    public <T extends Entity> T addDataForProperty(String property, String value) {
        return addDataForProperty(null, property, value, false);
    }

    @Override
    public <T extends Entity> T addDataForProperty(String property, String value, boolean withPlus) {
        return addDataForProperty(null, property, value, withPlus);
    }

    @Override
    public <T extends Entity> T addDataForProperty(String namespace, String property, String value) {
        return addDataForProperty(namespace, property, value, false);
    }

    /**
     * A null value leaves the entity untouched. The first value is stored as a plain string, or as
     * a one-element array when withPlus is set, and a second value turns a plain string into an
     * array: adding a then b to an absent property gives "a" and then ["a","b"]. If the existing
     * member is neither a primitive nor an array, list stays null and the value is not added.
     */
    @Override
    public <T extends Entity> T addDataForProperty(String namespace, String property, String value, boolean withPlus) {
        if (value == null) {
            return (T) this;
        }

        // The namespaced name is built first and then mapped to the key json actually uses, so
        // reads and writes land on the same member.
        property = APIClientImpl.buildNamespacedName(namespace, property);
        property = getJsonKeyName(namespace, property);
        JsonElement valueList;
        JsonArray list = null;
        if (json.has(property)) {
            valueList = json.get(property);
            if (valueList.isJsonPrimitive()) {
                // Convert to a JsonArray to store multiple values.
                String stringValue = valueList.getAsString();
                list = new JsonArray();
                list.add(new JsonPrimitive(stringValue));
                json.remove(property);
                json.add(property, list);
            } else if (valueList.isJsonArray()) {
                list = valueList.getAsJsonArray();
            }
            if (list != null) {
                list.add(new JsonPrimitive(value));
            }
        } else {
            // Set this as the first (only) value for the property.
            if (withPlus) {
                // Add as a JsonArray so it can support arrays.
                list = new JsonArray();
                list.add(new JsonPrimitive(value));
                json.add(property, list);
            } else {
                // Add as a single JsonPrimitive.
                json.addProperty(property, value);
            }
        }

        return (T) this;
    }

    @Override
    public <T extends Entity> T addObjectForProperty(String property, Entity value) {
        return addObjectForProperty(null, property, value, false);
    }

    @Override
    public <T extends Entity> T addObjectForProperty(String property, Entity value, boolean withPlus) {
        return addObjectForProperty(null, property, value, withPlus);
    }

    @Override
    public <T extends Entity> T addObjectForProperty(String namespace, String property, Entity value) {
        return addObjectForProperty(namespace, property, value, false);
    }

    /**
     * Needs a client. ensureSubEntityForObject first loads any existing nested object from json
     * into the cache, so an entity already present is kept and becomes the first element once a
     * second is added. The entity's JsonObject goes in by reference, so later edits to value show
     * up in this entity's json. value must be an EntityImpl, since the casts throw otherwise.
     */
    @Override
    public <T extends Entity> T addObjectForProperty(String namespace, String property, Entity value, boolean withPlus) {
        assertAPIClientNotNull();

        List<EntityImpl> list;
        JsonArray array;
        String subEntitiesKey = ensureSubEntityForObject(namespace, property);
        if (subEntities.containsKey(subEntitiesKey)) {
            // Use the existing subEntities value (list or single entity) as the list to which the passed-in entity
            // will be added.
            Object subEntitiesValue = subEntities.get(subEntitiesKey);
            // Existing single value: both the cache and json switch to list form, and the cached
            // list and the JsonArray must keep the same order because removal uses one index for
            // both.
            if (subEntitiesValue instanceof EntityImpl) {
                // Convert the existing single value to a list to support multi-valued semantics.
                list = new LinkedList<EntityImpl>();
                EntityImpl object = (EntityImpl) subEntitiesValue;
                list.add(object);
                subEntities.put(subEntitiesKey, list);
                // Create a new JsonArray that will contain the existing object and the passed-in one.
                array = new JsonArray();
                array.add(object.json);
                json.remove(subEntitiesKey);
                json.add(subEntitiesKey, array);
            } else {
                list = (List<EntityImpl>) subEntitiesValue;
                // Already a list, so the matching JsonArray is expected under the resolved key.
                String jsonPropertyName = getJsonKeyName(namespace, subEntitiesKey);
                // Use the existing JsonArray on the underlying json object.
                array = (JsonArray) json.get(jsonPropertyName);
            }
            EntityImpl impl = (EntityImpl) value;
            list.add(impl);
            array.add(impl.json);
        } else if (withPlus) {
            // Add as a JsonArray and an additional List so it can support arrays.
            list = new LinkedList<EntityImpl>();
            EntityImpl impl = (EntityImpl) value;
            list.add(impl);
            subEntities.put(subEntitiesKey, list);
            array = new JsonArray();
            array.add(impl.json);
            json.add(subEntitiesKey, array);
        } else {
            // Add the entity as a single value for the property.
            subEntities.put(subEntitiesKey, value);
            json.add(subEntitiesKey, ((EntityImpl) value).json);
        }

        return (T) this;
    }

    @Override
    public Entity detach() {
        assertAPIClientNotNull();

        EntityImpl p = parent;
        if (p == null) {
            return client.createEntity(json, null, null);
        }

        while (p.parent != null && p.parent.json.has("@context")) {
            p = p.parent;
        }

        if (!p.json.has("@context")) {
            return client.createEntity(json, null, null);
        }

        JsonObject parentContext = p.json.get("@context").getAsJsonObject();
        JsonObject context;
        if (json.get("@context") != null) {
            context = json.get("@context").getAsJsonObject().deepCopy();
        } else {
            context = new JsonObject();
        }
        // Ancestor entries are written after this entity's own, so on a clash the ancestor wins:
        // own {a:1,b:2} with ancestor {b:3} gives {a:1,b:3}. Deep copies keep the result apart
        // from both trees.
        for (String name : parentContext.keySet()) {
            context.add(name, parentContext.get(name).deepCopy());
        }
        // This local shadows the field; the detached entity gets the deep copy, with the merged
        // context in place of its own.
        JsonObject json = this.json.deepCopy();
        json.remove("@context");
        json.add("@context", context);
        return client.createEntity(json, null, null);
    }

    @Override
    public <T extends Entity> T newObjectForProperty(String property) {
        return newObjectForProperty(null, property, false);
    }

    @Override
    public <T extends Entity> T newObjectForProperty(String property, boolean withPlus) {
        return newObjectForProperty(null, property, withPlus);
    }

    @Override
    public <T extends Entity> T newObjectForProperty(String namespace, String property) {
        return newObjectForProperty(namespace, property, false);
    }

    /**
     * Returns the new child, not this, so a caller can fill it and then call done or and to get
     * back to this entity, its parent.
     */
    @Override
    public <T extends Entity> T newObjectForProperty(String namespace, String property, boolean withPlus) {
        EntityImpl value = client.createEntity(new JsonObject(), this, null);
        addObjectForProperty(namespace, property, value, withPlus);
        return (T) value;
    }

    /**
     * and and done both return the parent, which is null on a root entity.
     */
    @Override
    public <T extends Entity> T and() {
        return (T) parent;
    }

    @Override
    public <T extends Entity> T done() {
        return (T) parent;
    }

    @Override
    public String getAdditionalProperty(String name) {
        return getAdditionalProperty(null, name);
    }

    /**
     * Scans the additionalProperty objects in order and returns the value data of the first whose
     * propertyID equals the namespaced name; null when none matches or there are none.
     */
    @Override
    public String getAdditionalProperty(String namespace, String name) {
        name = APIClientImpl.buildNamespacedName(namespace, name);
        int count = getCountOfProperty("additionalProperty");
        String result = null;
        if (count == 0) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            Entity property = getObjectForProperty("additionalProperty", i);
            if (name.equals(property.getDataForProperty("propertyID"))) {
                // Found the matching property.
                result = property.getDataForProperty("value");
                break;
            }
        }
        return result;
    }

    @Override
    public APIClient getAPIClient() {
        return client;
    }

    @Override
    public Context getContext() {
        if (context == null) {
            JsonElement c = json.get("@context");
            context = client.constructContext(c != null && c.isJsonObject() ? c.getAsJsonObject() : null,
                (parentContext != null) ? parentContext : parent);
        }
        return context;
    }

    @Override
    public int getCountOfProperty(String property) {
        return getCountOfProperty(null, property);
    }

    /**
     * Absent gives 0, an array gives its size, and any other member (string, object or JSON null)
     * counts as 1: ["a","b"] gives 2 and [] gives 0.
     */
    @Override
    public int getCountOfProperty(String namespace, String property) {
        property = APIClientImpl.buildNamespacedName(namespace, property);
        property = getJsonKeyName(namespace, property);
        if (!json.has(property)) {
            return 0;
        }
        JsonElement element = json.get(property);
        return element.isJsonArray() ? element.getAsJsonArray().size() : 1;
    }

    @Override
    public String getDataForProperty(String property) {
        return getDataForProperty(null, property);
    }

    /**
     * For an array member only the first element is returned, through getDataValue.
     */
    @Override
    public String getDataForProperty(String namespace, String property) {
        property = APIClientImpl.buildNamespacedName(namespace, property);
        property = getJsonKeyName(namespace, property);

        if (json.has(property)) {
            JsonElement value = json.get(property);
            return getDataValue(getContext().getTerm(property), value);
        }

        return null;
    }

    @Override
    public List<String> getDataValuesForProperty(String property) {
        return getDataValuesForProperty(null, property);
    }

    /**
     * A primitive gives a one-element immutable list, an array gives each element mapped by
     * getDataValue, and an absent or object member gives null rather than an empty list.
     */
    @Override
    public List<String> getDataValuesForProperty(String namespace, String property) {
        property = APIClientImpl.buildNamespacedName(namespace, property);
        property = getJsonKeyName(namespace, property);

        if (json.has(property)) {
            JsonElement values = json.get(property);
            Context.Term term = getContext().getTerm(property);
            if (values.isJsonPrimitive()) {
                return Collections.singletonList(getDataValue(term, values));
            }
            if (values.isJsonArray()) {
                JsonArray array = values.getAsJsonArray();
                List<String> list = new ArrayList<String>(array.size());
                for (JsonElement value : array) {
                    list.add(getDataValue(term, value));
                }
                return list;
            }
        }

        return null;
    }

    @Override
    public <T extends Entity> T getObjectForProperty(String property) {
        return getObjectForProperty(null, property, 0);
    }

    @Override
    public <T extends Entity> T getObjectForProperty(String property, int index) {
        return getObjectForProperty(null, property, index);
    }

    @Override
    public <T extends Entity> T getObjectForProperty(String namespace, String property) {
        return getObjectForProperty(namespace, property, 0);
    }

    /**
     * A single cached entity answers only index 0; for a list, an index outside its range makes
     * List.get throw IndexOutOfBoundsException. Anything else, a missing property included, gives
     * null.
     */
    @Override
    public <T extends Entity> T getObjectForProperty(String namespace, String property, int index) {
        property = ensureSubEntityForObject(namespace, property);
        Object object = subEntities.get(property);

        if (object != null) {
            if (object instanceof EntityImpl) {
                // Special case for a single object.
                if (index == 0) {
                    return (T) object;
                }
            } else if (object instanceof List) {
                return (T) ((List) object).get(index);
            }
        }
        return null;
    }

    @Override
    public <T extends Entity> List<T> getObjectsForProperty(String property) {
        return getObjectsForProperty(null, property);
    }

    /**
     * The collection-resource test comes first so such a value always yields its member list. The
     * result is a new ArrayList, so changing it leaves the cache alone, and a missing property
     * gives an empty list.
     */
    @Override
    public <T extends Entity> List<T> getObjectsForProperty(String namespace, String property) {
        property = ensureSubEntityForObject(namespace, property);
        List list = Collections.emptyList();
        if (subEntities.containsKey(property)) {
            Object object = subEntities.get(property);
            if (object instanceof CollectionResourceImpl) {
                list = ((CollectionResourceImpl) object).getMembers();
            } else if (object instanceof EntityImpl) {
                // Special case for a single object.
                list = Collections.<Entity>singletonList((Entity) object);
            } else if (object instanceof List) {
                // Special case for a list.
                list = (List) object;
            }
        }
        // Return a copy of the list.
        return new ArrayList<T>(list);
    }

    @Override
    public Context getParentContext() {
        if (parentContext != null) {
            return parentContext.getContext();
        }
        if (parent != null) {
            return parent.getContext();
        }
        return null;
    }

    /**
     * Uses the same key mapping and getDataValue, so a type naming a vocabulary term comes back as
     * that term's URI.
     */
    @Override
    public String getType() {
        return getDataForProperty("@type");
    }

    @Override
    public void removeObjectForProperty(String property) {
        removeObjectForProperty(null, property, false);
    }

    @Override
    public void removeObjectForProperty(String property, boolean withPlus) {
        removeObjectForProperty(null, property, withPlus);
    }

    @Override
    public void removeObjectForProperty(String namespace, String property) {
        removeObjectForProperty(namespace, property, false);
    }

    /**
     * Removes only the last entry, at index count - 1; an absent property is left as it is.
     */
    @Override
    public void removeObjectForProperty(String namespace, String property, boolean withPlus) {
        int count = getCountOfProperty(namespace, property);
        if (count > 0) {
            removeObjectForProperty(namespace, property, count - 1, withPlus);
        }
    }

    @Override
    public void removeObjectForProperty(String property, int index) {
        removeObjectForProperty(null, property, index, false);
    }

    @Override
    public void removeObjectForProperty(String property, int index, boolean withPlus) {
        removeObjectForProperty(null, property, index, withPlus);
    }

    @Override
    public void removeObjectForProperty(String namespace, String property, int index) {
        removeObjectForProperty(namespace, property, index, false);
    }

    /**
     * An index outside 0..count-1 is ignored. The count comes from json while removal acts on the
     * cache, so both must describe the same members.
     */
    @Override
    public void removeObjectForProperty(String namespace, String property, int index, boolean withPlus) {
        int count = getCountOfProperty(namespace, property);
        if ((index < 0) || (index >= count)) {
            // Out of range; for single objects, the only valid index is 0.
            return;
        }

        String subEntitiesKey = ensureSubEntityForObject(namespace, property);
        if (subEntities.containsKey(subEntitiesKey)) {
            String jsonPropertyName = getJsonKeyName(namespace, subEntitiesKey);
            Object subEntitiesValue = subEntities.get(subEntitiesKey);
            if (subEntitiesValue instanceof EntityImpl) {
                // Single entity, blow it away.
                subEntities.remove(subEntitiesKey);
                json.remove(jsonPropertyName);
                // withPlus keeps the property present as an empty array.
                if (withPlus) {
                    // Add back an empty array.
                    JsonArray array = new JsonArray();
                    json.add(jsonPropertyName, array);
                }
            } else if (subEntitiesValue instanceof List) {
                // The same index is removed from the cached list and the JsonArray. With withPlus
                // false and one entry left, as when index 0 is removed from [A,B], the property
                // collapses to B's object, B is cached as a single entity, and the old list is
                // cleared.
                List list = (List) subEntitiesValue;
                list.remove(index);
                JsonArray array = json.get(jsonPropertyName).getAsJsonArray();
                array.remove(index);
                if ((list.size() == 1) && !withPlus) {
                    // Turn a single remaining entry back into a single (non-array) property.
                    subEntities.put(subEntitiesKey, list.get(0));
                    json.remove(jsonPropertyName);
                    json.add(jsonPropertyName, ((EntityImpl) list.get(0)).json);
                    list.clear();
                }
            }
        }
    }

    @Override
    public void removeObjectsForProperty(String property) {
        removeObjectsForProperty(null, property);
    }

    /**
     * Removes from the last index down so the remaining indices stay valid; with three entries the
     * list collapses to a single object when one is left, and index 0 then removes that object,
     * leaving the property gone from json.
     */
    @Override
    public void removeObjectsForProperty(String namespace, String property) {
        int index = getCountOfProperty(namespace, property) - 1;
        for (; index >= 0; index--) {
            removeObjectForProperty(namespace, property, index);
        }
    }

    /**
     * The cast accepts only an APIClientImpl; this is how a client is restored after
     * deserialization.
     */
    @Override
    public void setAPIClient(APIClient apiClient) {
        this.client = (APIClientImpl) apiClient;
    }

    @Override
    public <T extends Entity> T setAdditionalProperty(String name, String value) {
        return setAdditionalProperty(null, name, value);
    }

    /**
     * Finds the first additionalProperty entry with a matching propertyID: a null value removes
     * it, any other value overwrites its value. With no match and a non-null value a new entry is
     * appended, so the first entry is a single object and a second turns additionalProperty into
     * an array.
     */
    @Override
    public <T extends Entity> T setAdditionalProperty(String namespace, String name, String value) {
        name = APIClientImpl.buildNamespacedName(namespace, name);
        int count = getCountOfProperty("additionalProperty");
        boolean found = false;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Entity property = getObjectForProperty("additionalProperty", i);
                if (name.equals(property.getDataForProperty("propertyID"))) {
                    // Found the matching property.
                    found = true;
                    if (value == null) {
                        // Remove the property entry.
                        removeObjectForProperty("additionalProperty", i);
                    } else {
                        property.setDataForProperty("value", value);
                    }
                    break;
                }
            }
        }
        if (!found && (value != null)) {
            // Need to add a new entry for the property.
            Entity property = newObjectForProperty("additionalProperty");
            property.setDataForProperty("propertyID", name);
            property.setDataForProperty("value", value);
        }
        return (T) this;
    }

    @Override
    public <T extends Entity> T setDataForProperty(String property, String value) {
        return setDataForProperty(null, property, value);
    }

    /**
     * Replaces whatever the member held, arrays and objects included; a null value is stored as
     * JSON null by Gson's addProperty.
     */
    @Override
    public <T extends Entity> T setDataForProperty(String namespace, String property, String value) {
        property = APIClientImpl.buildNamespacedName(namespace, property);
        property = getJsonKeyName(namespace, property);
        if (json.has(property)) {
            json.remove(property);
        }
        json.addProperty(property, value);

        return (T) this;
    }


    /**
     * Unlike setDataForProperty, a null value leaves the member as it is instead of writing JSON
     * null.
     */
    @Override
    public <T extends Entity> T setDataForPropertyIfNotNull(String property, String dataValue) {
        if (dataValue == null) {
            return (T) this;
        }
        return setDataForProperty(property, dataValue);
    }

    @Override
    public <T extends Entity> T setDataForPropertyIfNotNull(String namespace, String property, String dataValue) {
        if (dataValue == null) {
            return (T) this;
        }
        return setDataForProperty(namespace, property, dataValue);
    }

    @Override
    public <T extends Entity> T setObjectForProperty(String property, Entity object) {
        return setObjectForProperty(null, property, object);
    }

    /**
     * The cache entry is dropped by namespaced name and json gets the object's JsonObject by
     * reference; the object is re-parented to this entity, and the cache for this property is
     * rebuilt from json on the next object read.
     */
    @Override
    public <T extends Entity> T setObjectForProperty(String namespace, String property, Entity object) {
        property = APIClientImpl.buildNamespacedName(namespace, property);
        subEntities.remove(property);
        property = getJsonKeyName(namespace, property);

        if (json.has(property)) {
            json.remove(property);
        }

        json.add(property, ((EntityImpl) object).json);
        ((EntityImpl) object).parent = this;

        return (T) this;
    }

    @Override
    public <T extends Entity> T setType(String type) {
        setDataForProperty("@type", type);
        return (T) this;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Guard for paths that use the client; throws IllegalStateException when none is set, as after
     * deserialization.
     */
    protected void assertAPIClientNotNull() {
        if (client == null) {
            throw new IllegalStateException("API client is null");
        }
    }

    /**
     * Returns the cache key, namespaced when a namespace is given, after filling the cache for it
     * once. A JSON object becomes one child entity. An array becomes a collection resource when a
     * hydra:collection entry manages the property, keeping only object members; otherwise it
     * becomes a list where JSON null gives an empty entity, objects give entities and other
     * entries are skipped, so list positions can differ from array positions when primitives are
     * present.
     */
    private String ensureSubEntityForObject(String namespace, String property) {
        assertAPIClientNotNull();

        if (namespace != null) {
            property = APIClientImpl.buildNamespacedName(namespace, property);
        }
        if (!subEntities.containsKey(property)) {
            // Detect whether a single object or a list thereof should go into the sub-entities list.
            String jsonKey = getJsonKeyName(namespace, property);
            JsonElement element = json.get(jsonKey);
            if (element != null && (element.isJsonObject() || element.isJsonArray())) {
                if (element.isJsonObject()) {
                    subEntities.put(property, client.createEntity(element.getAsJsonObject(), this, null));
                } else {
                    JsonArray array = element.getAsJsonArray();
                    boolean isCollectionList = false;

                    // Look for a collection managing this property, unless it is hydra:collection itself.
                    ResourceImpl collectionResource = !property.equals("hydra:collection") ? findManagingCollectionForProperty(property) : null;
                    if (collectionResource != null) {
                        // Managed by a collection; wrap the members in a collection resource.
                        isCollectionList = true;
                    }
                    if (isCollectionList) {
                        List<Entity> objects = new ArrayList<Entity>(array.size());
                        for (JsonElement entry : array) {
                            if (entry.isJsonObject()) {
                                objects.add(client.createEntity(entry.getAsJsonObject(), this, null));
                            }
                        }
                        subEntities.put(property,
                            client.constructCollectionResource(collectionResource.json, objects, this, null));
                    } else {
                        List<Entity> objects = new ArrayList<Entity>(array.size());
                        for (JsonElement entry : array) {
                            if (entry.isJsonNull()) {
                                objects.add(client.createEmptyEntity(this, null));
                            } else if (entry.isJsonObject()) {
                                objects.add(client.createEntity(entry.getAsJsonObject(), this, null));
                            }
                        }
                        subEntities.put(property, objects);
                    }
                }
            } else if (this instanceof ResourceImpl && !property.equals("hydra:collection")) {
                // Check if the property is defined by a collection resource.
                ResourceImpl collectionResource = findManagingCollectionForProperty(property);
                if (collectionResource != null) {
                    // Property is supplied by this collection.
                    subEntities.put(property,
                        client.constructCollectionResource(collectionResource.json, null, this, null));
                }
            }
        }

        return property;
    }

    /**
     * Returns the first hydra:collection entry whose hydra:manages object names this property in
     * hydra:property and also has hydra:subject; null when none matches. Each entry is cast to
     * ResourceImpl.
     */
    private ResourceImpl findManagingCollectionForProperty(String property) {
        int count = getCountOfProperty("hydra", "collection");
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ResourceImpl collection = (ResourceImpl) getObjectForProperty("hydra", "collection", i);
                JsonObject manages = null;
                JsonElement managesEl = collection.json.get("hydra:manages");
                if (managesEl != null && managesEl.isJsonObject()) {
                    manages = managesEl.getAsJsonObject();
                }
                if (manages != null && property.equals(manages.get("hydra:property").getAsString())
                    && manages.has("hydra:subject")) {
                    // We have found the matching collection.
                    return collection;
                }
            }
        }
        return null;
    }

    /**
     * JSON null gives null; an array gives its first element's text, or null when empty; an object
     * gives null. The text is then looked up as a term, and if that term is of vocabulary or URI
     * type, or the property's own term is of vocabulary type, the term's full URI replaces the
     * short text.
     */
    protected String getDataValue(Context.Term term, JsonElement value) {
        if (value.isJsonNull()) {
            return null;
        }

        String valueString = null;
        Context.Term valueTerm = null;

        if (value.isJsonArray()) {
            if (value.getAsJsonArray().size() > 0) {
                valueString = value.getAsJsonArray().get(0).getAsString();
            }
        } else if (value.isJsonPrimitive()) {
            valueString = value.getAsString();
        }

        if (valueString != null) {
            valueTerm = getContext().getTerm(valueString);
        }

        if (valueTerm != null && (valueTerm.isVocabularyType() || valueTerm.isURIType()
            || (term != null && term.isVocabularyType()))) {
            valueString = valueTerm.getURI().toString();
        }

        return valueString;
    }

    /**
     * Maps a name to the key json actually uses. Names in the hydra namespace come back as given,
     * except hydra:totalItems. Otherwise a context term whose value matches the name supplies the
     * term name, and if json lacks that key but has the namespaced form, the namespaced form is
     * used.
     */
    private String getJsonKeyName(String namespace, String property) {
        if (!"hydra".equals(namespace) || "hydra:totalItems".equals(property)) {
            Context context = getContext();
            Context.Term term = context.getTermForValue(property);
            if (term != null) {
                property = term.getName();
            }
            if (property != null && !json.has(property)) {
                String fullyQualifiedName = APIClientImpl.buildNamespacedName(namespace, property);
                if (json.has(fullyQualifiedName)) {
                    property = fullyQualifiedName;
                }
            }
        }
        return property;
    }

    /**
     * All fields are transient, so defaultWriteObject writes none of them; the json follows as an
     * int byte count and then its UTF-8 bytes, which readObject reads back in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] bytes = json.toString().getBytes("UTF-8");
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    /**
     * readFully reads exactly the counted bytes. Field initializers do not run during
     * deserialization, so subEntities must be recreated here, while parent, context and client
     * stay null.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        int length = in.readInt();
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        JsonReader reader = new JsonReader(new StringReader(new String(bytes, "UTF-8")));
        json = (JsonObject) Streams.parse(reader);
        subEntities = new HashMap<String, Object>();
    }
}
