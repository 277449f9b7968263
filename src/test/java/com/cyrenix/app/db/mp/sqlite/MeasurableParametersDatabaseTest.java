/*
 * Takes the measurable-parameters source from the graph as injected into NotesThreeFragment and
 * looks up the TEMPERATURE key for clinic 1. The test expects one definition, grouped under the
 * vitals category. It then reads that category's label, "Vital signs", from the default category
 * space.
 */
package com.cyrenix.app.db.mp.sqlite;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment;
import com.valvovex.apps.android.cyrenix.AppGraph;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The measurable parameters the notes record: a business without its own gets the defaults. */
@RunWith(RobolectricTestRunner.class)
public class MeasurableParametersDatabaseTest {

    @Test
    public void parameterOfABusinessWithoutItsOwnComesWithItsDefaultCategory() throws Exception {
        MeasurableParametersDataSource parameters = AppGraph.injected(new NotesThreeFragment(), "measurableParametersDataSource");

        // The business URI is the clinic's; the expected default group shows the definition is
        // resolved even though, per the class comment, that business has none of its own.
        List<MeasurableParametersDataSource.Definition> found = parameters.getDefinitionsForKeys(
                Collections.singletonList("TEMPERATURE"), Uri.parse("http://127.0.0.1:8089/appObjectMedicalBusiness/1"));

        assertEquals(1, found.size());
        assertEquals(Uri.parse("urn:cyrenix:mp:category:vitals"), found.get(0).getGroup().getUri());
        // The default category space can still be null right after lookup, so the test waits until
        // it is set before asking it for a label.
        AppGraph.await(() -> parameters.getDefaultCategorySpace() != null);
        assertEquals("Vital signs", parameters.getDefaultCategorySpace().getCategory(found.get(0).getGroup().getUri()).getLabel());
    }
}
