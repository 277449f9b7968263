/*
 * Base class for models that wrap a REST Entity, supplying the shared parts: Parcel round-tripping
 * of the entity, URI-based equality, ETag, source system and URI lookups, and permission flags
 * taken from the HTTP methods a Resource allows. Subclasses provide asDefault; toCreateEntity,
 * toUpdateEntity and toDeleteEntity build request entities from that copy, while toEntity hands
 * back the wrapped entity itself. Static helpers recover the entity or Resource behind any IModel
 * and resolve a property that may hold an enum value, a UUID URN reference or free text.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.ETagAware;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.functions.Function;

import org.javatuples.Triplet;

public abstract class EntityBackedModel implements IModel {
    protected final Entity entity;

    protected EntityBackedModel(Entity entity) {
        this.entity = entity;
    }

    /**
     * Counterpart of writeToParcel. The serialized entity must be non-null, and it is given the
     * shared unparcelling API client so that the restored entity has a client set.
     */
    protected EntityBackedModel(Parcel in) {
        this.entity = (Entity) in.readSerializable();
        this.entity.setAPIClient(IModel.Helpers.UNPARCELLINGAPICLIENT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object returned by detach() rather than the entity itself.
        dest.writeSerializable(this.entity.detach());
    }

    /**
     * Each subclass returns a copy of itself as the interface's default implementation, and the
     * to*Entity conversions below depend on it.
     */
    protected abstract IModel.Default asDefault();

    @Override
    public boolean equals(Object thatObj) {
        if (!(thatObj instanceof IModel)) {
            return false;
        }

        IModel that = (IModel) thatObj;
        // Equality is decided by the two models' URIs through IModel.Helpers, so wrappers of
        // different entities with equal URIs are equal, and other IModel implementations can match
        // too.
        return IModel.Helpers.areModelURIsEqual(that, this);
    }

    /**
     * Matches IModel.Default.hashCode, which explains why it is the same for every model.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public <T extends Entity> T getEntity() {
        return (T) this.entity;
    }

    @Override
    public String getClientUUID() {
        return this.entity.getDataForProperty("cyrenix", "clientUUID");
    }

    @Override
    public String getETag() {
        // The resource's own ETag wins. The stored cyrenix etag property is used only when that
        // ETag is absent or the entity is not a Resource.
        if (entity instanceof Resource && ((Resource) entity).getETag() != null) {
            return ((Resource) entity).getETag();
        } else {
            return this.entity.getDataForProperty("cyrenix", "etag");
        }
    }

    @Override
    public Uri getSourceSystem() {
        // An absent property gives null; otherwise the text is parsed as a Uri.
        String value = this.entity.getDataForProperty("cyrenix", "sourceSystem");
        return value != null ? Uri.parse(value) : null;
    }

    @Override
    public Uri getURI() {
        // Only a Resource has a URI, so a plain Entity yields null.
        if (this.entity instanceof Resource)
            return Utils.uriFromURI(((Resource) this.entity).getURI());

        return null;
    }

    @Override
    public boolean isCanUpdate() {
        // Either PATCH or PUT on the resource counts as update permission.
        return
                this.entity instanceof Resource &&
                        (((Resource) this.entity).canPatch() || ((Resource) this.entity).canPut());
    }

    @Override
    public boolean isCanDelete() {
        return this.entity instanceof Resource &&
                ((Resource) this.entity).canDelete();
    }

    @Override
    public boolean isPersistentCopy() {
        // All four conditions must hold: a URI exists, IModel.Helpers deems it persistent, and the
        // entity is a Resource that allows GET.
        return
                this.getURI() != null &&
                        IModel.Helpers.isPersistentURI(this.getURI()) &&
                        this.entity instanceof Resource && ((Resource) this.entity).canGet();
    }

    @Override
    public EntityBackedModel setETag(String value) {
        // Entities that are not ETagAware ignore the value silently; this model is returned either
        // way for chaining.
        if (this.entity instanceof ETagAware) {
            ((ETagAware) this.entity).setETag(value);
        }

        return this;
    }

    @Override
    public <T extends Entity> T toEntity(APIClient apiClient) {
        return (T) this.entity;
    }

    @Override
    public <T extends Entity> T toCreateEntity(APIClient apiClient) {
        // Built from the asDefault copy, not from the wrapped entity.
        return (T) this.asDefault().toCreateEntity(apiClient);
    }

    @Override
    public <T extends Entity> T toUpdateEntity(APIClient apiClient) {
        return (T) this.asDefault().toUpdateEntity(apiClient);
    }

    @Override
    public <T extends Entity> T toDeleteEntity(APIClient apiClient) {
        return (T) this.asDefault().toDeleteEntity(apiClient);
    }

    @Override
    public String toString() {
        return this.entity.toString();
    }

    /**
     * Returns null for any model not built on this class, including null input, since instanceof
     * is false for null.
     */
    public static Entity recoverEntity(IModel maybeEntityBacked) {
        if (!(maybeEntityBacked instanceof EntityBackedModel)) {
            return null;
        }

        EntityBackedModel entityBacked = (EntityBackedModel) maybeEntityBacked;
        return entityBacked.getEntity();
    }

    /**
     * Returns null unless the model is entity-backed and its entity is a Resource.
     */
    public static Resource recoverResource(IModel maybeEntityBacked) {
        if (!(maybeEntityBacked instanceof EntityBackedModel)) {
            return null;
        }

        EntityBackedModel entityBacked = (EntityBackedModel) maybeEntityBacked;

        Entity maybeResource = entityBacked.getEntity();
        if (!(maybeResource instanceof Resource)) {
            return null;
        }

        return (Resource) maybeResource;
    }

    /**
     * Returns the triple (enum value, reference Uri, text). A data value is tried as an enum
     * first; if that fails, it becomes the Uri when it is a UUID URN and otherwise the text, with
     * defaultValue as the enum. For example, a data value surgery that the resolver rejects gives
     * (defaultValue, null, surgery), and when neither data nor a link exists all three parts are
     * null.
     */
    protected static <E extends Enum<E>> Triplet<E, Uri, String> resolveEnumAndOtherValue(Entity entity, String namespace, String property, Function<String, E> enumResolver, E defaultValue) {
        String rawValue = entity.getDataForProperty(namespace, property);
        if (rawValue == null) {
            // There is no plain data value, so the property may instead link to an object whose
            // @id is resolved in the same way.
            Entity linkedValue = entity.getObjectForProperty(namespace, property);
            if (linkedValue == null) {
                return Triplet.with(null, null, null);
            }

            String otherValue = linkedValue.getDataForProperty("@id");
            E possibleEnumValue = null;
            try {
                // Any exception from the resolver counts as no match, as does a null result.
                possibleEnumValue = enumResolver.apply(otherValue);
            } catch (Exception e) {
                // Not a known enum value; fall through to the default.
            }
            if (possibleEnumValue != null) {
                // We have a linked value indicating an enum value.
                return Triplet.with(possibleEnumValue, null, linkedValue.getDataForProperty("description"));
            } else {
                // An unknown @id that is a UUID URN is returned as the reference; otherwise the
                // link's description text is kept.
                return Utils.isUUIDURN(otherValue) ? Triplet.with(defaultValue, Uri.parse(otherValue), null) : Triplet.with(defaultValue, null, linkedValue.getDataForProperty("description"));
            }
        } else {
            E possibleEnumValue = null;
            try {
                possibleEnumValue = enumResolver.apply(rawValue);
            } catch (Exception e) {
                // Not a known enum value; fall through to the default.
            }
            if (possibleEnumValue != null) {
                return Triplet.with(possibleEnumValue, null, null);
            } else {
                return Utils.isUUIDURN(rawValue) ? Triplet.with(defaultValue, Uri.parse(rawValue), null) : Triplet.with(defaultValue, null, rawValue);
            }
        }
    }
}
