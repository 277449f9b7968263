/*
 * Queries the SNOMED database injected into NotesThreeFragment on two fronts. One is the direct
 * subconcepts of 64572001, compared by fully specified name. The other is the ancestor path from
 * 22298006 up to the root, compared as a list of concept IDs.
 */
package com.cyrenix.app.db.snomed.sqlite;

import static org.junit.Assert.assertEquals;

import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment;
import com.valvovex.apps.android.cyrenix.AppGraph;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SNOMED hierarchy the notes browse. */
@RunWith(RobolectricTestRunner.class)
public class SNOMEDDatabaseTest {

    @Test
    public void conceptHasItsChildrenAndOnePathToTheRoot() throws Exception {
        SNOMEDDatabase snomed = AppGraph.injected(new NotesThreeFragment(), "snomedDatabase");

        List<String> children = new ArrayList<>();
        // The two null arguments are passed unchanged, and blockingGet waits for the query result.
        for (SNOMEDDatabase.Concept concept : snomed.getSubconcepts(new BigInteger("64572001"), null, null).blockingGet()) {
            children.add(concept.fsn);
        }
        // Sorting with a null comparator uses natural String order, so the check does not depend
        // on the order the query returns.
        children.sort(null);
        assertEquals(Arrays.asList("Diabetes mellitus type 2", "Hypertensive disorder", "Myocardial infarction"), children);

        // The expected path starts with the queried concept itself, passes through 64572001 (whose
        // children were listed above), and ends with the root at the last position.
        assertEquals(Arrays.asList(new BigInteger("22298006"), new BigInteger("64572001"), new BigInteger("404684003"),
                        new BigInteger("138875005")),
                snomed.getConceptPathToRoot(new BigInteger("22298006"), null, null).blockingGet());
    }
}
