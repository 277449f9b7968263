/*
 * Declares a lookup that returns one integer for an mb_uri and filedate pair, on top of the
 * BaseDAO operations.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataSyncErrorEntity;

import java.util.Date;

public abstract class IncomingMBDataSyncErrorDAO extends BaseDAO<IncomingMBDataSyncErrorEntity> {

    public abstract int fetchErrorCount(Uri mb_uri, Date filedate);

}
