/*
 * Holds one line of a prescription: medication and generic name, dose form, strength, dosage,
 * route, frequency, five per-dose instruction slots, duration, sig instructions, dispense amount,
 * refills and a dispense-as-written flag. Measured quantities are kept as free text beside an
 * optional BigDecimal, unit text and UnitCode. Only the dosage, frequency, dose instruction,
 * duration and sig groups have getters and fluent setters, matching
 * PrescriptionLineAdditionalRegimenEntity, which implements the same DosageRegimenAware type. All
 * other fields are set and read directly.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;

import java.math.BigDecimal;

public class PrescriptionLineEntity implements DosageRegimenAware {

    /**
     * Identifies the line itself; prescription_uri below points at the prescription that owns it.
     */
    public Uri uri;

    public Uri prescription_uri;

    /**
     * Boxed, so an unset line number is null rather than 0.
     */
    public Integer lineno;

    /**
     * Three separate free-text parts kept as given; nothing here derives one from another.
     */
    public String inscription;
    public String signatura;
    public String subscription;

    /**
     * Medication and generic name are stored as two separate texts.
     */
    public String medication;

    public String genericname;

    /**
     * Dose form is text with a String code; route below follows the same pair shape.
     */
    public String doseform;
    public String doseformcode;

    /**
     * Strength uses the four-part shape shared with dosage, duration and dispense amount: text,
     * BigDecimal value, unit text and UnitCode. Each part may be null, and nothing keeps the parts
     * in step.
     */
    public String strength;
    public BigDecimal strengthvalue;
    public String strengthunit;
    public UnitCode strengthunitcode;

    /**
     * This block, from dosage down to siginstructionsuri, has the same field names and types as
     * PrescriptionLineAdditionalRegimenEntity and is the only part of this class with accessors.
     */
    public String dosage;
    public BigDecimal dosagevalue;
    public String dosageunit;
    public UnitCode dosageunitcode;

    /**
     * Route text beside its String code.
     */
    public String route;
    public String routecode;

    /**
     * Frequency text beside a String code, not a UnitCode.
     */
    public String frequency;
    public String frequencycode;

    /**
     * Boxed; null means no count, and nothing compares it with the filled slots below.
     */
    public Integer doseinstructionscount;

    /**
     * Five fixed text-and-Uri pairs; adding a sixth means new fields, accessors and toString
     * entries.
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
     * Duration uses the four-part shape: text, value, unit text and UnitCode.
     */
    public String duration;
    public BigDecimal durationvalue;
    public String durationunit;
    public UnitCode durationunitcode;

    /**
     * Free-text sig instructions plus an optional Uri, separate from the per-dose slots.
     */
    public String siginstructions;
    public Uri siginstructionsuri;

    /**
     * Dispense amount follows the same four-part shape but has no accessors.
     */
    public String dispenseamount;
    public BigDecimal dispenseamountvalue;
    public String dispenseamountunit;
    public UnitCode dispenseamountunitcode;

    /**
     * Free text with no code or value beside it.
     */
    public String subinstructions;

    /**
     * Boxed so null, meaning not recorded, stays apart from 0 refills.
     */
    public Integer refills;
    /**
     * Boolean rather than boolean, so it has three states: null when unknown, true, or false.
     */
    public Boolean dispenseaswritten;


    /**
     * All fields start null, including the boxed numbers and the flag.
     */
    public PrescriptionLineEntity() {
    }

    /**
     * Getters hand back the stored field unchanged, null included.
     */
    public String getDosage() {
        return dosage;
    }

    /**
     * Setters store the given reference and return this for chaining; none validates input or
     * updates the related value, unit or code fields.
     */
    public PrescriptionLineEntity setDosage(String dosage) {
        this.dosage = dosage;
        return this;
    }

    /**
     * The amount is a BigDecimal, so decimal doses keep their exact value, e.g. 0.5 stays 0.5
     * without binary rounding.
     */
    public BigDecimal getDosagevalue() {
        return dosagevalue;
    }

    public PrescriptionLineEntity setDosagevalue(BigDecimal dosagevalue) {
        this.dosagevalue = dosagevalue;
        return this;
    }

    public String getDosageunit() {
        return dosageunit;
    }

    public PrescriptionLineEntity setDosageunit(String dosageunit) {
        this.dosageunit = dosageunit;
        return this;
    }

    public UnitCode getDosageunitcode() {
        return dosageunitcode;
    }

    public PrescriptionLineEntity setDosageunitcode(UnitCode dosageunitcode) {
        this.dosageunitcode = dosageunitcode;
        return this;
    }

    public String getFrequency() {
        return frequency;
    }

    public PrescriptionLineEntity setFrequency(String frequency) {
        this.frequency = frequency;
        return this;
    }

    public String getFrequencycode() {
        return frequencycode;
    }

    public PrescriptionLineEntity setFrequencycode(String frequencycode) {
        this.frequencycode = frequencycode;
        return this;
    }

    public Integer getDoseinstructionscount() {
        return doseinstructionscount;
    }

    /**
     * Accepts null and stores it, replacing an earlier count.
     */
    public PrescriptionLineEntity setDoseinstructionscount(Integer doseinstructionscount) {
        this.doseinstructionscount = doseinstructionscount;
        return this;
    }

    public String getDose1instructions() {
        return dose1instructions;
    }

    /**
     * Changing a slot's text leaves its Uri as it was; the two are set separately.
     */
    public PrescriptionLineEntity setDose1instructions(String dose1instructions) {
        this.dose1instructions = dose1instructions;
        return this;
    }

    public Uri getDose1instructionsuri() {
        return dose1instructionsuri;
    }

    public PrescriptionLineEntity setDose1instructionsuri(Uri dose1instructionsuri) {
        this.dose1instructionsuri = dose1instructionsuri;
        return this;
    }

    public String getDose2instructions() {
        return dose2instructions;
    }

    public PrescriptionLineEntity setDose2instructions(String dose2instructions) {
        this.dose2instructions = dose2instructions;
        return this;
    }

    public Uri getDose2instructionsuri() {
        return dose2instructionsuri;
    }

    public PrescriptionLineEntity setDose2instructionsuri(Uri dose2instructionsuri) {
        this.dose2instructionsuri = dose2instructionsuri;
        return this;
    }

    public String getDose3instructions() {
        return dose3instructions;
    }

    public PrescriptionLineEntity setDose3instructions(String dose3instructions) {
        this.dose3instructions = dose3instructions;
        return this;
    }

    public Uri getDose3instructionsuri() {
        return dose3instructionsuri;
    }

    public PrescriptionLineEntity setDose3instructionsuri(Uri dose3instructionsuri) {
        this.dose3instructionsuri = dose3instructionsuri;
        return this;
    }

    public String getDose4instructions() {
        return dose4instructions;
    }

    public PrescriptionLineEntity setDose4instructions(String dose4instructions) {
        this.dose4instructions = dose4instructions;
        return this;
    }

    public Uri getDose4instructionsuri() {
        return dose4instructionsuri;
    }

    public PrescriptionLineEntity setDose4instructionsuri(Uri dose4instructionsuri) {
        this.dose4instructionsuri = dose4instructionsuri;
        return this;
    }

    public String getDose5instructions() {
        return dose5instructions;
    }

    public PrescriptionLineEntity setDose5instructions(String dose5instructions) {
        this.dose5instructions = dose5instructions;
        return this;
    }

    public Uri getDose5instructionsuri() {
        return dose5instructionsuri;
    }

    public PrescriptionLineEntity setDose5instructionsuri(Uri dose5instructionsuri) {
        this.dose5instructionsuri = dose5instructionsuri;
        return this;
    }

    /**
     * Duration accessors mirror the dosage group.
     */
    public String getDuration() {
        return duration;
    }

    public PrescriptionLineEntity setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public BigDecimal getDurationvalue() {
        return durationvalue;
    }

    public PrescriptionLineEntity setDurationvalue(BigDecimal durationvalue) {
        this.durationvalue = durationvalue;
        return this;
    }

    public String getDurationunit() {
        return durationunit;
    }

    public PrescriptionLineEntity setDurationunit(String durationunit) {
        this.durationunit = durationunit;
        return this;
    }

    public UnitCode getDurationunitcode() {
        return durationunitcode;
    }

    public PrescriptionLineEntity setDurationunitcode(UnitCode durationunitcode) {
        this.durationunitcode = durationunitcode;
        return this;
    }

    /**
     * Sig text and its Uri; either may be null.
     */
    public String getSiginstructions() {
        return siginstructions;
    }

    public PrescriptionLineEntity setSiginstructions(String siginstructions) {
        this.siginstructions = siginstructions;
        return this;
    }

    public Uri getSiginstructionsuri() {
        return siginstructionsuri;
    }

    public PrescriptionLineEntity setSiginstructionsuri(Uri siginstructionsuri) {
        this.siginstructionsuri = siginstructionsuri;
        return this;
    }

    /**
     * Dumps every field in declaration order. Here the five dose-instruction Uris are wrapped in
     * single quotes like Strings, while the other Uris, numbers, UnitCodes, refills and the flag
     * print bare; null prints as null.
     */
    @Override
    public String toString() {
        return "PrescriptionLineEntity{" +
                "uri=" + uri +
                ", prescription_uri=" + prescription_uri +
                ", lineno=" + lineno +
                ", inscription='" + inscription + '\'' +
                ", signatura='" + signatura + '\'' +
                ", subscription='" + subscription + '\'' +
                ", medication='" + medication + '\'' +
                ", genericname='" + genericname + '\'' +
                ", doseform='" + doseform + '\'' +
                ", doseformcode='" + doseformcode + '\'' +
                ", strength='" + strength + '\'' +
                ", strengthvalue=" + strengthvalue +
                ", strengthunit='" + strengthunit + '\'' +
                ", strengthunitcode=" + strengthunitcode +
                ", dosage='" + dosage + '\'' +
                ", dosagevalue=" + dosagevalue +
                ", dosageunit='" + dosageunit + '\'' +
                ", dosageunitcode=" + dosageunitcode +
                ", route='" + route + '\'' +
                ", routecode='" + routecode + '\'' +
                ", frequency='" + frequency + '\'' +
                ", frequencycode='" + frequencycode + '\'' +
                ", doseinstructionscount=" + doseinstructionscount +
                ", dose1instructions='" + dose1instructions + '\'' +
                ", dose1instructionsuri='" + dose1instructionsuri + '\'' +
                ", dose2instructions='" + dose2instructions + '\'' +
                ", dose2instructionsuri='" + dose2instructionsuri + '\'' +
                ", dose3instructions='" + dose3instructions + '\'' +
                ", dose3instructionsuri='" + dose3instructionsuri + '\'' +
                ", dose4instructions='" + dose4instructions + '\'' +
                ", dose4instructionsuri='" + dose4instructionsuri + '\'' +
                ", dose5instructions='" + dose5instructions + '\'' +
                ", dose5instructionsuri='" + dose5instructionsuri + '\'' +
                ", duration='" + duration + '\'' +
                ", durationvalue=" + durationvalue +
                ", durationunit='" + durationunit + '\'' +
                ", durationunitcode=" + durationunitcode +
                ", siginstructions='" + siginstructions + '\'' +
                ", siginstructionsuri=" + siginstructionsuri +
                ", dispenseamount='" + dispenseamount + '\'' +
                ", dispenseamountvalue=" + dispenseamountvalue +
                ", dispenseamountunit='" + dispenseamountunit + '\'' +
                ", dispenseamountunitcode=" + dispenseamountunitcode +
                ", subinstructions='" + subinstructions + '\'' +
                ", refills=" + refills +
                ", dispenseaswritten=" + dispenseaswritten +
                '}';
    }
}
