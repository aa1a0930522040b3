/*
 * Shared test setup: starts the movie site once per test class, launches Movies20Activity with a
 * title extra, and waits for loading. awaitIdle polls the screen's progress bar while running the
 * main looper, which lets network callbacks posted from background threads take effect. grid and
 * names read the GridView and its adapter items, so tests check data rather than drawn cells.
 */
package com.brivenor.online.skeen.holly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.brivenor.online.skeen.holly.activities.Movies20Activity;
import com.brivenor.online.skeen.holly.model.MovieItem;

import java.util.ArrayList;
import java.util.List;

import moviesite.MovieSite;
import net.bridetia.trial.trial.R;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Starts the movie-site stand-in and the grid screen, and waits for the screen's requests. */
public abstract class SiteTestBase {
    /**
     * MovieSite.start returns early once a server exists, so every test class can call it safely.
     */
    @BeforeClass
    public static void startSite() throws Exception {
        MovieSite.start();
    }

    static Movies20Activity launch() {
        Intent intent = new Intent().putExtra("title", "Top Movies");
        return Robolectric.buildActivity(Movies20Activity.class, intent).setup().get();
    }

    static Movies20Activity launchLoaded() throws InterruptedException {
        Movies20Activity activity = launch();
        awaitIdle(activity);
        return activity;
    }

    /** Runs the main looper until the progress bar is hidden, as the screen does after a response. */
    static void awaitIdle(Movies20Activity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.progress);
        // Up to 1000 rounds of looper idling plus a 10 ms sleep, roughly ten seconds in total. The
        // sleep gives background request threads time to post their results to the main looper.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (progress.getVisibility() == View.GONE) return;
            Thread.sleep(10);
        }
        // Reached only after all rounds time out, and fails with the message still loading.
        assertEquals("still loading", View.GONE, progress.getVisibility());
    }

    static GridView grid(Movies20Activity activity) {
        return (GridView) activity.findViewById(R.id.gridTop);
    }

    /**
     * Reads the adapter instead of child views, so movies scrolled off screen are counted too.
     */
    static List<String> names(Movies20Activity activity) {
        List<String> names = new ArrayList<>();
        GridView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((MovieItem) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
