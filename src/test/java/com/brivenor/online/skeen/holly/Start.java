package com.brivenor.online.skeen.holly;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.brivenor.online.skeen.holly.activities.Movies20Activity;
import com.brivenor.online.skeen.holly.model.MovieItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start with Robolectric as its host (mvn -q test -Dtest=Start): starts the movie-site
 * stand-in, launches the manifest's launcher activity as a phone's launcher does, waits for page 1
 * and prints the toolbar's title and the movies in the grid. A plain test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends SiteTestBase {
    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends AppCompatActivity> screen =
                (Class<? extends AppCompatActivity>) Class.forName(launch.getComponent().getClassName());
        Movies20Activity activity = (Movies20Activity) Robolectric.buildActivity(screen, launch).setup().get();
        awaitIdle(activity);

        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < grid(activity).getAdapter().getCount(); i++) {
            MovieItem movie = (MovieItem) grid(activity).getAdapter().getItem(i);
            System.out.println(movie.getName() + " | " + movie.getImage() + " | " + movie.getRating());
        }
    }
}
