/*
 * Public-field record for one extra sig instruction on a prescription line's sub-regimen, with an
 * empty constructor and a logging toString; it checks nothing.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity {


    public Uri line_uri;
    /**
     * The counters and count are primitive ints, so an unfilled instance reads 0 for them while
     * the Uri and String fields stay null.
     */
    public int regimencounter;
    public int subregimencounter;
    public int count;
    public Uri prescription_uri;


    public String siginstructions;
    public Uri siginstructionsuri;

    public PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity() {
    }

    @Override
    public String toString() {
        return "PrescriptionLineAdditionalRegimenEntity{" +
                "line_uri=" + line_uri +
                ", regimencounter=" + regimencounter +
                ", subregimencounter=" + subregimencounter +
                ", count=" + count +
                ", prescription_uri=" + prescription_uri +
                ", siginstructions='" + siginstructions + '\'' +
                ", siginstructionsuri=" + siginstructionsuri +
                '}';
    }
}
