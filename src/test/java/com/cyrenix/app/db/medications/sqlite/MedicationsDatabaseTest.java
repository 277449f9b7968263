/*
 * Each test takes the medications database provider from the graph as injected into a
 * NotesFragment and waits for the "IN" database before querying it. The tests cover term search
 * with the fuzzy flag on and off, the streamed search whose first page carries dose forms and
 * strengths, and finding the database while the default locale is Turkish.
 */
package com.cyrenix.app.db.medications.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment;
import com.valvovex.apps.android.cyrenix.AppGraph;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The medications knowledge base the pad searches as the practitioner types. */
@RunWith(RobolectricTestRunner.class)
public class MedicationsDatabaseTest {

    @Test
    public void misspeltNameFindsTheMedicationOnlyWithTheFuzzySearch() throws Exception {
        MedicationsDatabaseProvider provider = AppGraph.injected(new NotesFragment(), "medicationsDatabaseProvider");
        // database() is turned into a Single and awaited, so queries only start once the database
        // is ready.
        MedicationsDatabase medications = AppGraph.await(provider.provideDatabase("IN").database().toSingle());

        // "paracetmol" lacks one letter; with the last argument true the test expects exactly one
        // hit, and the next lines show that the same query with false finds none.
        List<MedicationsDatabase.Medication> found =
                medications.findMedicationsForTermList("paracetmol", Collections.singletonList("paracetmol"), 10, true);

        assertEquals(1, found.size());
        assertEquals("PARACETAMOL", found.get(0).displayName);
        assertTrue(medications.findMedicationsForTermList("paracetmol", Collections.singletonList("paracetmol"), 10, false).isEmpty());
    }

    @Test
    public void searchPageHoldsEachMedicationWithAllItsDoseFormsAndStrengths() throws Exception {
        MedicationsDatabaseProvider provider = AppGraph.injected(new NotesFragment(), "medicationsDatabaseProvider");
        MedicationsDatabase medications = AppGraph.await(provider.provideDatabase("IN").database().toSingle());

        // The search object streams result pages; results(true) is subscribed only for its first
        // emission.
        MedicationsDatabase.MedicationsSearch search = medications.createMedicationsSearch(Collections.singletonList("paracetamol"), 1);
        List<MedicationsDatabase.Medication> page = AppGraph.await(search.results(true).firstOrError());
        // The search is disposed after the first page, so it stops working once the test has what
        // it needs.
        search.dispose();

        assertEquals(1, page.size());
        assertEquals("PARACETAMOL", page.get(0).displayName);
        // The test expects the seeded medication to have two dose forms, and two strengths for
        // each of them.
        assertEquals(2, page.get(0).getDoseFormIds().size());
        for (Integer doseFormId : page.get(0).getDoseFormIds()) {
            assertEquals(2, page.get(0).getStrengthIds(doseFormId).size());
        }
    }

    @Test
    public void countryDatabaseIsFoundOnADeviceWithTurkishLocale() throws Exception {
        Locale deviceLocale = Locale.getDefault();
        // Under Turkish rules, "I" lowercases to a dotless ı and "i" uppercases to a dotted İ. A
        // case change that uses the default locale can therefore alter a code like "IN"; this test
        // requires that the database is still found.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            MedicationsDatabaseProvider provider = AppGraph.injected(new NotesFragment(), "medicationsDatabaseProvider");
            MedicationsDatabase medications = AppGraph.await(provider.provideDatabase("IN").database().toSingle());

            assertEquals(1, medications.findMedicationsForTermList("paracetamol", Collections.singletonList("paracetamol"), 10, false).size());
        } finally {
            Locale.setDefault(deviceLocale);
        }
    }
}
