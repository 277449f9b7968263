/*
 * Holds one additional dosing regimen of a prescription line: dosage, frequency, five per-dose
 * instruction slots, duration and sig instructions, each as free text beside parsed or coded
 * forms. Fields are public and can also be reached through getters and fluent setters that return
 * this, so values can be set in one chained expression. COUNTER_COMPARATOR sorts regimens by
 * regimencounter and then by subregimencounter. line_uri and the two counters have no accessors
 * and are read and written directly.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;

import java.math.BigDecimal;
import java.util.Comparator;

public class PrescriptionLineAdditionalRegimenEntity implements DosageRegimenAware {


    /**
     * Links the regimen back to its prescription line; neither it nor the two counters below has
     * an accessor, so callers set them as fields.
     */
    public Uri line_uri;
    /**
     * Primary sort key of COUNTER_COMPARATOR, with subregimencounter below breaking ties; both
     * default to 0 when not set.
     */
    public int regimencounter;
    public int subregimencounter;

    /**
     * Dosage is kept as entered text plus an optional BigDecimal amount, unit text and UnitCode;
     * the setters store each one independently, so nothing keeps them in step.
     */
    public String dosage;
    public BigDecimal dosagevalue;
    public String dosageunit;
    public UnitCode dosageunitcode;

    /**
     * Frequency is text beside a String code, unlike the dosage and duration units, which use
     * UnitCode.
     */
    public String frequency;
    public String frequencycode;

    /**
     * Boxed so null can mean no count recorded; nothing here checks it against how many of the
     * five slots below are filled.
     */
    public Integer doseinstructionscount;

    /**
     * Five fixed text-and-Uri pairs rather than a list; a sixth per-dose instruction would need
     * new fields, accessors and toString entries.
     */
    public String dose1instructions;
    public Uri dose1instructionsuri;
    public String dose2instructions;
    public Uri dose2instructionsuri;
    public String dose3instructions;
    public Uri dose3instructionsuri;
    public String dose4instructions;
    public Uri dose4instructionsuri;
    public String dose5instructions;
    public Uri dose5instructionsuri;

    /**
     * Same text, value, unit and UnitCode shape as the dosage group.
     */
    public String duration;
    public BigDecimal durationvalue;
    public String durationunit;
    public UnitCode durationunitcode;

    /**
     * Free-text sig instructions and an optional Uri, kept apart from the per-dose slots.
     */
    public String siginstructions;
    public Uri siginstructionsuri;

    /**
     * Orders by regimencounter, then by subregimencounter. For example, (1,5) vs (2,0) returns 1-2
     * = -1, so the first sorts earlier. (2,3) vs (2,1) has equal regimencounters and returns 3-1 =
     * 2, so the first sorts later. (2,1) vs (2,1) returns 0. Only the sign of the result matters
     * to sort routines.
     */
    public static final Comparator<PrescriptionLineAdditionalRegimenEntity> COUNTER_COMPARATOR = new  Comparator<PrescriptionLineAdditionalRegimenEntity>() {
        public int compare(PrescriptionLineAdditionalRegimenEntity regimen, PrescriptionLineAdditionalRegimenEntity regimen2) {
            return (regimen.regimencounter != regimen2.regimencounter?regimen.regimencounter-regimen2.regimencounter:regimen.subregimencounter-regimen2.subregimencounter);
        }
    };

    /**
     * Leaves every field at its default: ints at 0, references null.
     */
    public PrescriptionLineAdditionalRegimenEntity() {
    }

    /**
     * Getters return the field as stored, null included; no defaults are substituted.
     */
    public String getDosage() {
        return dosage;
    }

    /**
     * Each setter stores the reference it is given and returns this so calls chain, e.g. new
     * PrescriptionLineAdditionalRegimenEntity().setDosage(text).setFrequency(freq); none validates
     * its argument.
     */
    public PrescriptionLineAdditionalRegimenEntity setDosage(String dosage) {
        this.dosage = dosage;
        return this;
    }

    public BigDecimal getDosagevalue() {
        return dosagevalue;
    }

    public PrescriptionLineAdditionalRegimenEntity setDosagevalue(BigDecimal dosagevalue) {
        this.dosagevalue = dosagevalue;
        return this;
    }

    public String getDosageunit() {
        return dosageunit;
    }

    public PrescriptionLineAdditionalRegimenEntity setDosageunit(String dosageunit) {
        this.dosageunit = dosageunit;
        return this;
    }

    public UnitCode getDosageunitcode() {
        return dosageunitcode;
    }

    public PrescriptionLineAdditionalRegimenEntity setDosageunitcode(UnitCode dosageunitcode) {
        this.dosageunitcode = dosageunitcode;
        return this;
    }

    public String getFrequency() {
        return frequency;
    }

    public PrescriptionLineAdditionalRegimenEntity setFrequency(String frequency) {
        this.frequency = frequency;
        return this;
    }

    public String getFrequencycode() {
        return frequencycode;
    }

    public PrescriptionLineAdditionalRegimenEntity setFrequencycode(String frequencycode) {
        this.frequencycode = frequencycode;
        return this;
    }

    public Integer getDoseinstructionscount() {
        return doseinstructionscount;
    }

    /**
     * Null is accepted and stored as-is, replacing any earlier count.
     */
    public PrescriptionLineAdditionalRegimenEntity setDoseinstructionscount(Integer doseinstructionscount) {
        this.doseinstructionscount = doseinstructionscount;
        return this;
    }

    public String getDose1instructions() {
        return dose1instructions;
    }

    /**
     * Setting a slot's text leaves its Uri unchanged; replacing both takes two calls.
     */
    public PrescriptionLineAdditionalRegimenEntity setDose1instructions(String dose1instructions) {
        this.dose1instructions = dose1instructions;
        return this;
    }

    public Uri getDose1instructionsuri() {
        return dose1instructionsuri;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose1instructionsuri(Uri dose1instructionsuri) {
        this.dose1instructionsuri = dose1instructionsuri;
        return this;
    }

    public String getDose2instructions() {
        return dose2instructions;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose2instructions(String dose2instructions) {
        this.dose2instructions = dose2instructions;
        return this;
    }

    public Uri getDose2instructionsuri() {
        return dose2instructionsuri;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose2instructionsuri(Uri dose2instructionsuri) {
        this.dose2instructionsuri = dose2instructionsuri;
        return this;
    }

    public String getDose3instructions() {
        return dose3instructions;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose3instructions(String dose3instructions) {
        this.dose3instructions = dose3instructions;
        return this;
    }

    public Uri getDose3instructionsuri() {
        return dose3instructionsuri;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose3instructionsuri(Uri dose3instructionsuri) {
        this.dose3instructionsuri = dose3instructionsuri;
        return this;
    }

    public String getDose4instructions() {
        return dose4instructions;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose4instructions(String dose4instructions) {
        this.dose4instructions = dose4instructions;
        return this;
    }

    public Uri getDose4instructionsuri() {
        return dose4instructionsuri;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose4instructionsuri(Uri dose4instructionsuri) {
        this.dose4instructionsuri = dose4instructionsuri;
        return this;
    }

    public String getDose5instructions() {
        return dose5instructions;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose5instructions(String dose5instructions) {
        this.dose5instructions = dose5instructions;
        return this;
    }

    public Uri getDose5instructionsuri() {
        return dose5instructionsuri;
    }

    public PrescriptionLineAdditionalRegimenEntity setDose5instructionsuri(Uri dose5instructionsuri) {
        this.dose5instructionsuri = dose5instructionsuri;
        return this;
    }

    /**
     * Duration accessors follow the dosage pattern: text, value, unit and UnitCode are read and
     * written one by one.
     */
    public String getDuration() {
        return duration;
    }

    public PrescriptionLineAdditionalRegimenEntity setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public BigDecimal getDurationvalue() {
        return durationvalue;
    }

    public PrescriptionLineAdditionalRegimenEntity setDurationvalue(BigDecimal durationvalue) {
        this.durationvalue = durationvalue;
        return this;
    }

    public String getDurationunit() {
        return durationunit;
    }

    public PrescriptionLineAdditionalRegimenEntity setDurationunit(String durationunit) {
        this.durationunit = durationunit;
        return this;
    }

    public UnitCode getDurationunitcode() {
        return durationunitcode;
    }

    public PrescriptionLineAdditionalRegimenEntity setDurationunitcode(UnitCode durationunitcode) {
        this.durationunitcode = durationunitcode;
        return this;
    }

    /**
     * Accessors for the sig text and its Uri; either may be null.
     */
    public String getSiginstructions() {
        return siginstructions;
    }

    public PrescriptionLineAdditionalRegimenEntity setSiginstructions(String siginstructions) {
        this.siginstructions = siginstructions;
        return this;
    }

    public Uri getSiginstructionsuri() {
        return siginstructionsuri;
    }

    public PrescriptionLineAdditionalRegimenEntity setSiginstructionsuri(Uri siginstructionsuri) {
        this.siginstructionsuri = siginstructionsuri;
        return this;
    }

    /**
     * Builds a one-line dump of every field in declaration order. String fields are wrapped in
     * single quotes, while Uri, number, UnitCode and counter values are printed bare, and nulls
     * appear as null.
     */
    @Override
    public String toString() {
        return "PrescriptionLineAdditionalRegimenEntity{" +
                "line_uri=" + line_uri +
                ", regimencounter=" + regimencounter +
                ", subregimencounter=" + subregimencounter +
                ", dosage='" + dosage + '\'' +
                ", dosagevalue=" + dosagevalue +
                ", dosageunit='" + dosageunit + '\'' +
                ", dosageunitcode=" + dosageunitcode +
                ", frequency='" + frequency + '\'' +
                ", frequencycode='" + frequencycode + '\'' +
                ", doseinstructionscount=" + doseinstructionscount +
                ", dose1instructions='" + dose1instructions + '\'' +
                ", dose1instructionsuri=" + dose1instructionsuri +
                ", dose2instructions='" + dose2instructions + '\'' +
                ", dose2instructionsuri=" + dose2instructionsuri +
                ", dose3instructions='" + dose3instructions + '\'' +
                ", dose3instructionsuri=" + dose3instructionsuri +
                ", dose4instructions='" + dose4instructions + '\'' +
                ", dose4instructionsuri=" + dose4instructionsuri +
                ", dose5instructions='" + dose5instructions + '\'' +
                ", dose5instructionsuri=" + dose5instructionsuri +
                ", duration='" + duration + '\'' +
                ", durationvalue=" + durationvalue +
                ", durationunit='" + durationunit + '\'' +
                ", durationunitcode=" + durationunitcode +
                ", siginstructions='" + siginstructions + '\'' +
                ", siginstructionsuri=" + siginstructionsuri +
                '}';
    }
}
