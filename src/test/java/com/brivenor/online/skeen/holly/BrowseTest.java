/*
 * Drives the grid screen against the local movie site and checks list paging and filtering. The
 * expected names follow from MovieSite's catalogue: ten movies per page, listed in catalogue
 * order, with two placeholder blocks after the first one. Spinner positions are asserted by the
 * results they produce; for example, genre position 3 yields exactly the six Comedy titles. The
 * tests cover appending a page on scroll, each filter replacing the list and resetting the other
 * spinner, an empty page, a pick made while loading, and a 404 page that is retried on the next
 * scroll.
 */
package com.brivenor.online.skeen.holly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivenor.online.skeen.holly.activities.Movies20Activity;
import com.brivenor.online.skeen.holly.model.MovieItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import net.bridetia.trial.trial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends SiteTestBase {

    @Test
    public void firstPageFillsTheGrid() throws Exception {
        Movies20Activity activity = launchLoaded();

        assertEquals("Top Movies", activity.getSupportActionBar().getTitle());
        // Ten names means the screen drops both placeholder blocks, the offer link and the empty
        // div, that follow the first movie.
        assertEquals(2, grid(activity).getNumColumns());
        List<String> names = names(activity);
        assertEquals(10, names.size());
        assertEquals("Iron Tide", names.get(0));
        MovieItem first = (MovieItem) grid(activity).getAdapter().getItem(0);
        // Poster and details links are the site's relative hrefs made absolute against the site
        // address.
        assertEquals("http://localhost:18086/poster.png?movie=iron-tide", first.getImage());
        assertEquals("http://localhost:18086/movie/iron-tide", first.getUrl());
        View cell = grid(activity).getChildAt(0);
        assertEquals("Iron Tide", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        assertEquals("5.0", ((TextView) cell.findViewById(R.id.rating)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        Movies20Activity activity = launchLoaded();
        assertEquals(10, names(activity).size());

        // Selecting position 9, the last of ten, reaches the end of the grid. Page 2 then begins
        // at catalogue index 10, Moonlight Ledger.
        grid(activity).setSelection(9);
        awaitIdle(activity);

        List<String> names = names(activity);
        assertEquals(20, names.size());
        assertEquals("Iron Tide", names.get(0));
        assertEquals("Moonlight Ledger", names.get(10));
    }

    @Test
    public void yearFilterReplacesTheListAndResetsTheGenre() throws Exception {
        Movies20Activity activity = launchLoaded();
        Spinner genre = (Spinner) activity.findViewById(R.id.spiType);
        genre.setSelection(3);
        awaitIdle(activity);
        // These are the six Comedy movies in catalogue order, all on page 1.
        assertEquals(Arrays.asList("Paper Crowns", "Second Helping", "Uncle Mayhem", "Last Laugh Inn",
                "Prank Street", "Bad Timing"), names(activity));

        ((Spinner) activity.findViewById(R.id.spiYear)).setSelection(2);
        awaitIdle(activity);

        // These are the seven 2023 movies. The year filter replaced the Comedy list instead of
        // narrowing it, and the genre spinner went back to position 0.
        assertEquals(Arrays.asList("Lost Signal", "Second Helping", "Moonlight Ledger", "Far Shore",
                "Steel Wolves", "Hollow Star", "Bad Timing"), names(activity));
        assertEquals(0, genre.getSelectedItemPosition());
    }

    @Test
    public void genreFilterUsesTheDashedLowerCaseKey() throws Exception {
        Movies20Activity activity = launchLoaded();
        Spinner year = (Spinner) activity.findViewById(R.id.spiYear);
        year.setSelection(1);
        awaitIdle(activity);

        ((Spinner) activity.findViewById(R.id.spiType)).setSelection(4);
        awaitIdle(activity);

        // These are the six Science Fiction movies. The site only matches the key science-fiction,
        // so this list shows the screen sent the dashed, lower-case form.
        assertEquals(Arrays.asList("Lost Signal", "Orbit Nine", "Static Bloom", "Neon Pilgrims", "Hollow Star",
                "Deep Archive"), names(activity));
        assertEquals(0, year.getSelectedItemPosition());
    }

    @Test
    public void anEmptyPageEndsPaging() throws Exception {
        Movies20Activity activity = launchLoaded();
        ((Spinner) activity.findViewById(R.id.spiYear)).setSelection(5);
        awaitIdle(activity);
        // Advancing the clock by a second lets any delayed callback run, which proves the empty
        // page neither toasts nor loads again later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitIdle(activity);

        assertEquals(0, names(activity).size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aFilterPickedWhileLoadingIsIgnored() throws Exception {
        Movies20Activity activity = launchLoaded();
        Spinner genre = (Spinner) activity.findViewById(R.id.spiType);
        Spinner year = (Spinner) activity.findViewById(R.id.spiYear);

        // Calling the listeners directly sends the year pick while the genre request is still in
        // flight, with the progress bar visible.
        genre.getOnItemSelectedListener().onItemSelected(genre, null, 3, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        year.getOnItemSelectedListener().onItemSelected(year, null, 1, 1);
        awaitIdle(activity);

        // The list is still the Comedy result, so the year pick made during loading had no effect.
        assertEquals(Arrays.asList("Paper Crowns", "Second Helping", "Uncle Mayhem", "Last Laugh Inn",
                "Prank Street", "Bad Timing"), names(activity));
    }

    @Test
    public void aFailedPageToastsAndTheNextScrollTriesAgain() throws Exception {
        Movies20Activity activity = launchLoaded();
        ((Spinner) activity.findViewById(R.id.spiType)).setSelection(3);
        awaitIdle(activity);
        assertEquals(6, names(activity).size());

        // Comedy has six movies, so page 2 is past the last page: (2 - 1) * 10 = 10 is not below
        // 6, and the site answers 404.
        grid(activity).setSelection(5);
        awaitIdle(activity);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertEquals(6, names(activity).size());

        grid(activity).setSelection(5);
        awaitIdle(activity);
        // The second scroll to the end sends the request again, producing a second 404 toast while
        // the six loaded movies stay in place.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(names(activity).contains("Bad Timing"));
    }
}
