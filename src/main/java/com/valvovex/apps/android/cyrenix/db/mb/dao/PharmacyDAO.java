/*
 * Extends the shared base DAO for pharmacy entities and adds one abstract lookup of a pharmacy
 * entity by URI.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PharmacyEntity;

public abstract class PharmacyDAO
    extends BaseDAO<PharmacyEntity> {

    /*
     * Public methods
     */
    public abstract PharmacyEntity fetchForUri(
        Uri uri);
}
