/*
 * Defines reads for incoming data file rows: fetchAllHelper yields the whole table as successive
 * lists, observeAll flattens them into single entities, and fetchForMedicalBusiness returns the
 * rows for one mb_uri.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataFileEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public abstract class IncomingMBDataFileDAO extends BaseDAO<IncomingMBDataFileEntity> {

    abstract Flowable<List<IncomingMBDataFileEntity>> fetchAllHelper();

    public Observable<IncomingMBDataFileEntity> observeAll() {
        // Each list is split into its entities, and distinct then drops any entity equal to one
        // already emitted, so rows repeated in later lists are not sent again.
        return fetchAllHelper().flatMap(new Function<List<IncomingMBDataFileEntity>, Flowable<IncomingMBDataFileEntity>>() {
            @Override
            public Flowable<IncomingMBDataFileEntity> apply(List<IncomingMBDataFileEntity> entityList) throws Exception {
                return Flowable.fromIterable(entityList);
            }
        }).distinct().toObservable();
    }

    public abstract List<IncomingMBDataFileEntity> fetchForMedicalBusiness(Uri mb_uri);

}
