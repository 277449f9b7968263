/*
 * Interface for objects that carry a dosage regimen: frequency, dosage, duration, up to five
 * numbered dose instructions and a sig instruction. Each value has a getter and a setter returning
 * DosageRegimenAware, so setters can be chained, though the chain sees only this interface type,
 * not the implementing class. Nothing here ties a value to its unit or its text form;
 * implementations decide that.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;

import java.math.BigDecimal;

public interface DosageRegimenAware {

    String getFrequencycode();
    String getFrequency();
    DosageRegimenAware setFrequencycode(String value);
    DosageRegimenAware setFrequency(String value);

    /**
     * Dosage and duration each come as four parts set independently: a BigDecimal amount, a unit
     * String, a UnitCode and a String form.
     */
    BigDecimal getDosagevalue();
    String getDosageunit();
    UnitCode getDosageunitcode();
    String getDosage();
    DosageRegimenAware setDosagevalue(BigDecimal value);
    DosageRegimenAware setDosageunit(String value);
    DosageRegimenAware setDosageunitcode(UnitCode value);
    DosageRegimenAware setDosage(String value);

    BigDecimal getDurationvalue();
    String getDurationunit();
    UnitCode getDurationunitcode();
    String getDuration();
    DosageRegimenAware setDurationvalue(BigDecimal value);
    DosageRegimenAware setDurationunit(String value);
    DosageRegimenAware setDurationunitcode(UnitCode value);
    DosageRegimenAware setDuration(String value);

    /**
     * Exactly five numbered slots exist, each a text plus a Uri; the count is a separate boxed
     * Integer that this interface does not check against the slots.
     */
    Integer getDoseinstructionscount();
    String getDose1instructions();
    Uri getDose1instructionsuri();
    String getDose2instructions();
    Uri getDose2instructionsuri();
    String getDose3instructions();
    Uri getDose3instructionsuri();
    String getDose4instructions();
    Uri getDose4instructionsuri();
    String getDose5instructions();
    Uri getDose5instructionsuri();
    DosageRegimenAware setDoseinstructionscount(Integer value);
    DosageRegimenAware setDose1instructions(String value);
    DosageRegimenAware setDose1instructionsuri(Uri value);
    DosageRegimenAware setDose2instructions(String value);
    DosageRegimenAware setDose2instructionsuri(Uri value);
    DosageRegimenAware setDose3instructions(String value);
    DosageRegimenAware setDose3instructionsuri(Uri value);
    DosageRegimenAware setDose4instructions(String value);
    DosageRegimenAware setDose4instructionsuri(Uri value);
    DosageRegimenAware setDose5instructions(String value);
    DosageRegimenAware setDose5instructionsuri(Uri value);

    /**
     * The sig instruction uses the same text-plus-Uri pairing as the numbered dose slots.
     */
    String getSiginstructions();
    Uri getSiginstructionsuri();
    DosageRegimenAware setSiginstructions(String value);
    DosageRegimenAware setSiginstructionsuri(Uri value);
}
