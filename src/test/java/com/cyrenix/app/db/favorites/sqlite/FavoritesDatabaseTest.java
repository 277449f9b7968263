/*
 * Takes the favorites data source from the app graph as it would be injected into a
 * FavoritesDialogFragment. It saves one prescription line as a favorite under a tag, then fetches
 * that favorite back by the tag and by the line's medication name. It also checks that the line's
 * SHA1 is recorded for the clinic, and that a different clinic URI finds nothing.
 */
package com.cyrenix.app.db.favorites.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pad's favorites: a line saved as a favorite comes back in the favorites list by its tags. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesDatabaseTest {

    /**
     * Favorites are scoped by this clinic URI; the same value has to be passed when adding and
     * when fetching.
     */
    private static final Uri CLINIC = Uri.parse("http://127.0.0.1:8089/appObjectMedicalBusiness/1");
    private static final Uri USER = Uri.parse("http://127.0.0.1:8089/user/3");

    @Test
    public void favoriteSavedIsFoundByItsOwnTagAndByItsMedication() throws Exception {
        FavoritesDataSource favorites = AppGraph.injected(new FavoritesDialogFragment(), "favoritesDataSource");
        PrescriptionLine line = new PrescriptionLine(new IPrescriptionLine.Default()).setMedication("Paracetamol", null, false);

        // addFavorite's result is awaited, so the lookups below run against stored data, and the
        // awaited result must be true.
        assertTrue(AppGraph.await(favorites.addFavorite("Fever, adult", line, Collections.singletonList("fever"), CLINIC)));

        // The medication name is given in capitals, while setMedication stored "Paracetamol", so
        // the test expects it to act as a tag as well.
        for (String tag : Arrays.asList("fever", "PARACETAMOL")) {
            List<FavoritesDataSource.Favorite> found = favorites.fetchFavoritesForTags(Collections.singletonList(tag), 0, 10, CLINIC, USER);
            // The tag is used as the assertion message, so a failure shows which of the two
            // lookups went wrong.
            assertEquals(tag, 1, found.size());
            assertEquals("Fever, adult", found.get(0).getName());
            assertEquals(line.getFavoriteUri(), found.get(0).getUri());
            assertEquals("Paracetamol", found.get(0).getLine().getMedication());
        }
        assertTrue(favorites.checkFavoriteExistsForSHA1(line.toSHA1(), CLINIC));
        // Same tag, other clinic: the test expects the result to be empty, which shows the lookup
        // is filtered by clinic.
        assertTrue(favorites.fetchFavoritesForTags(Collections.singletonList("fever"), 0, 10, Uri.parse("urn:uuid:other-clinic"), USER).isEmpty());
    }
}
