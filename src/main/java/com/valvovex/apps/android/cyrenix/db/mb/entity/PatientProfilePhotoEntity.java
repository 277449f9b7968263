/*
 * Holds one profile image for a patient account as raw bytes, keyed by account and photo type.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Arrays;

@SuppressWarnings({"unused"})
public class PatientProfilePhotoEntity {

    public Uri patientaccount_uri;
    public Uri phototype_uri;
    public byte[] content;

    @Override
    public String toString() {
        // Arrays.toString prints every byte as a signed number, so 0xFF shows as -1 and a large
        // image gives a very long string.
        return "PatientProfilePhotoEntity{" +
                "patientaccount_uri=" + patientaccount_uri +
                ", phototype_uri=" + phototype_uri +
                ", content=" + Arrays.toString(content) +
                '}';
    }

}
