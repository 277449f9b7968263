/*
 * Exposes a support request entity through ICustomerSupportRequest, reading the reason, subject,
 * details, dates and resolution flag from the entity on each call. The subject and details come
 * from the plain headline and text properties, the response from the text of a nested comment
 * object, and the author from a nested object that is wrapped as a person and cached. The Parcel
 * constructor defers to EntityBackedModel, so a restored instance rebuilds the author on first
 * access.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.ICustomerSupportRequest;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Represents a customer support request, with its response and resolution state. This model is
 * read-only.
 */
public class EntityBackedCustomerSupportRequest extends EntityBackedModel implements ICustomerSupportRequest {

    /**
     * Android's rebuild hook; it defers to the Parcel constructor.
     */
    public static final Parcelable.Creator<EntityBackedCustomerSupportRequest> CREATOR = new Parcelable.Creator<EntityBackedCustomerSupportRequest>() {
        @Override
        public EntityBackedCustomerSupportRequest createFromParcel(Parcel source) {
            return new EntityBackedCustomerSupportRequest(source);
        }

        @Override
        public EntityBackedCustomerSupportRequest[] newArray(int size) {
            return new EntityBackedCustomerSupportRequest[size];
        }
    };

    private transient EntityBackedPerson author;

    public EntityBackedCustomerSupportRequest(Entity entity) {
        super(entity);
    }

    protected EntityBackedCustomerSupportRequest(Parcel in) {
        super(in);
    }

    /**
     * Null or empty input gives the immutable Collections.emptyList(); otherwise each entity is
     * wrapped in input order in a new list.
     */
    public static List<EntityBackedCustomerSupportRequest> customerSupportRequestsForEntities(List<? extends Entity> entities) {
        if ((entities == null) || (entities.isEmpty())) {
            return Collections.emptyList();
        }

        List<EntityBackedCustomerSupportRequest> requestList = new ArrayList<EntityBackedCustomerSupportRequest>(entities.size());
        for (Entity entity: entities) {
            requestList.add(new EntityBackedCustomerSupportRequest(entity));
        }

        return requestList;
    }

    @Override
    public Reason getReason() {
        String reason = entity.getDataForProperty("cyrenix", "requestedReason");
        // Without a stored reason URI the method returns null instead of calling Reason.fromUri.
        if (reason == null) {
            return null;
        }

        return Reason.fromUri(reason);
    }

    @Override
    public String getSubject() {
        return entity.getDataForProperty("headline");
    }

    @Override
    public String getDetails() {
        return entity.getDataForProperty("text");
    }

    @Override
    public Date getRequestTime() {
        return Utils.getDateProperty(entity, "dateCreated");
    }

    @Override
    public String getResponse() {
        // The response is the text of the nested comment object; when there is no comment, null is
        // returned.
        Entity comment = entity.getObjectForProperty("comment");
        if (comment == null) {
            return null;
        }

        return comment.getDataForProperty("text");
    }

    @Override
    public boolean isResolved() {
        String resolved = entity.getDataForProperty("cyrenix", "resolved");
        // A missing flag means unresolved; otherwise only "true" in any letter case counts, so
        // "yes" is also false.
        if (resolved == null) {
            return false;
        }

        return Boolean.parseBoolean(resolved);
    }

    @Override
    public Date getResolvedTime() {
        // Unlike the request time, this date is read from the cyrenix namespace.
        return Utils.getDateProperty(entity, "cyrenix", "resolvedTime");
    }

    @Override
    public IPerson getAuthor() {
        // Once found the author wrapper is kept; absence is not cached, so each call that returns
        // null repeats the lookup.
        if (author == null) {
            Entity authorObj = entity.getObjectForProperty("author");
            if (authorObj != null) {
                author = new EntityBackedPerson(authorObj);
            }
        }
        return author;
    }

    @Override
    protected ICustomerSupportRequest.Default asDefault() {
        return ICustomerSupportRequest.Default.CopyHelpers.copyOf(this);
    }
}
