package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfileEntity;

import java.util.List;

/**
 * Profile lookups either by business and patient together, or by account.
 */
public abstract class PatientProfileDAO  extends BaseDAO<PatientProfileEntity> {

    public abstract PatientProfileEntity fetchForMedicalBusinessUriAndPatientUri(Uri medicalbusiness_uri, Uri patient_uri);

    public abstract PatientProfileEntity fetchForAccountUri(Uri patientaccount_uri);

    public abstract List<PatientProfileEntity> fetchForAccountUris(List<Uri> uris);
}
