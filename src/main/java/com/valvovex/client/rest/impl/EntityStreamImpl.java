/*
 * Wraps an Android JsonReader, handed in at construction and kept in a final field, as the source
 * behind the EntityStream interface, whose close, per-property stream and iterator methods all sit
 * on this one class.
 */
package com.valvovex.client.rest.impl;

import android.util.JsonReader;

import com.valvovex.client.rest.EntityStream;
import com.valvovex.client.rest.StreamedEntity;

import java.io.IOException;
import java.util.Iterator;

class EntityStreamImpl implements EntityStream {
    private final JsonReader reader;

    EntityStreamImpl(JsonReader reader) {
        this.reader = reader;
    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public EntityStream getEntityStreamForProperty(String property) {
        return null;
    }

    @Override
    public EntityStream getEntityStreamForProperty(String namespace, String property) {
        return null;
    }

    @Override
    public Iterator<StreamedEntity> iterator() {
        return null;
    }
}
