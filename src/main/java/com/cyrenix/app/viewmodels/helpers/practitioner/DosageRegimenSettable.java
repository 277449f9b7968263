/*
 * Declares the mutators a dosage-regimen view model offers on top of IDosageRegimen.Settable:
 * auxiliary info, frequency, dosage, duration and subregimens. DosageRegimenHelper works through
 * this type, reading current values through its getters and writing results through setDosageData,
 * setDuration, setDurationValue and setDurationUnitCode.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.javatuples.Pair;

public interface DosageRegimenSettable extends IDosageRegimen.Settable {

    void setAuxInfo(String auxInfo, Uri auxInfoImageUri);

    void setAuxInfo(String auxInfo, Uri auxInfoImageUri, List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfos);

    void setFrequency(String frequency, String frequencyDBAbbreviation, String frequencyDescription);

    /**
     * Takes the same arguments as the helper's text overload minus the target, but returns
     * nothing, so no change flag reaches the caller.
     */
    void setDosage(String dosage, MedicationsDatabase.DoseForm defaultDoseForm, MedicationsDatabase.Medication.DoseFormOverrideData doseFormOverrideData,
                   DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale);

    void setDosage(BigDecimal dosageValue, UnitCode dosageUnitCode, CountableNoun dosageUnit,
                   MedicationsDatabase.DoseForm defaultDoseForm, MedicationsDatabase.Medication.DoseFormOverrideData doseFormOverrideData,
                   DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale);

    /**
     * Sink for all four dosage fields at once, which the helper calls only after comparing each
     * field with the target's current getter values.
     */
    void setDosageData(String dosage, BigDecimal dosageValue, String dosageUnitLabel, UnitCode dosageUnitCode);

    /**
     * Mirrors the helper overload in which a database duration, when present, takes priority over
     * parsing the text.
     */
    void setDuration(String duration, MedicationsDatabase.Duration dbDuration, DisplayStringsKnowledgeBase displayStringsKnowledgeBase);

    void setDuration(String duration, BigDecimal durationValue, UnitCode durationUnitCode, DisplayStringsKnowledgeBase displayStringsKnowledgeBase);

    Pair<UnitCode, CountableNoun> resolveDosageUnitCode(MedicationsDatabase medicationsDatabase);

    DosageRegimen addSubregimen();

    /**
     * Subregimens can be removed either by position or by the instance that addSubregimen
     * returned.
     */
    void removeSubregimen(int index);

    void removeSubregimen(DosageRegimen subregimen);

    String getDBFrequencyAbbr();
}
