package com.valvovex.apps.android.cyrenix.common.db;

import java.util.List;

/**
 * Base class for all DAO classes. This base class provides common methods
 * for the operations used by all DAO's (update, delete, insert, upsert, etc.)
 *
 * @param <T> The model type of the DAO
 */
public abstract class BaseDAO<T> {

    /**
     * Insert a model object in this DAO table.
     *
     * @param model The object to insert
     */
    public abstract long insert(T model);

    /**
     * Update a model object in this DAO table.
     * @return the number of rows affected
     *
     * @param model The object to update
     */
    public abstract int update(T model);

    /**
     * Delete a model object in this DAO table.
     *
     * @param model The object to delete
     */
    public abstract void delete(T model);

    /**
     * Insert or update a model object in this DAO table.
     *
     * @param model The object to insert or update
     */
    public void upsert(T model) {
        // Zero rows updated means no matching row exists yet, so the model is inserted instead.
        final int rowsUpdated = update(model);
        if (rowsUpdated == 0) {
            insert(model);
        }
    }

    /**
     * Insert or update multiple model objects in this DAO table.
     *
     * @param models The objects to insert or update
     */
    public void upsert(List<? extends T> models) {
        // Each element gets the same update-then-insert step as upsert(T). An empty list writes
        // nothing.
        for (T model : models) {
            final int rowsUpdated = update(model);
            if (rowsUpdated == 0) {
                insert(model);
            }
        }
    }

}
