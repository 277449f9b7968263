/*
 * Public-field record for one extra sig instruction on a prescription line, tied to its line and
 * prescription by Uri, with an int count that defaults to 0; it offers only an empty constructor
 * and a logging toString.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class PrescriptionLineAdditionalSignaInstructionEntity {
    public Uri line_uri;
    public int count;
    public Uri prescription_uri;

    public String siginstructions;
    public Uri siginstructionsuri;

    public PrescriptionLineAdditionalSignaInstructionEntity() {
    }

    @Override
    public String toString() {
        return "PrescriptionLineAdditionalSignaInstructionEntity{" +
                "line_uri=" + line_uri +
                ", count=" + count +
                ", prescription_uri=" + prescription_uri +
                ", siginstructions='" + siginstructions + '\'' +
                ", siginstructionsuri=" + siginstructionsuri +
                '}';
    }
}
