/*
 * Taps grid cells on the loaded screen and checks which activity the screen starts. The expected
 * intent is an ACTION_VIEW for the video link, targeted at the package named in the assertions.
 * The links come from MovieSite's details pages: an iframe data-src, or a video src, or, when the
 * page has neither, the details page itself. Further cases cover the one-time note dialog, the
 * load_url and load_flag settings, falling back to FinestWebViewActivity when nothing can handle
 * the targeted intent, and a failed details fetch.
 */
package com.brivenor.online.skeen.holly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivenor.online.skeen.holly.activities.Movies20Activity;
import com.brivenor.online.skeen.holly.model.MovieItem;
import com.brivenor.online.skeen.holly.webview.FinestWebViewActivity;
import com.brivenor.online.skeen.holly.webview.helpers.TypefaceHelper;

import net.bridetia.trial.trial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends SiteTestBase {
    /**
     * Must match the host and port that MovieSite reads from movie_data.json.
     */
    static final String SITE = "http://localhost:18086";

    /**
     * Clicks a cell and waits for the details request to finish. It returns the next intent the
     * application started, or null if none was started.
     */
    static Intent tap(Movies20Activity activity, int position) throws InterruptedException {
        GridView grid = grid(activity);
        grid.performItemClick(grid.getChildAt(position), position, position);
        awaitIdle(activity);
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(Intent intent, String packageName, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(packageName, intent.getPackage());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void firstTapShowsTheNoteAndOpensTheFirstFrameLinkInUcBrowser() throws Exception {
        Movies20Activity activity = launchLoaded();

        // Iron Tide's page starts with a .html ad frame and an about:blank frame without data-src.
        // The expected link is the first embed frame, with its query dropped and ending in a
        // slash.
        assertOpened(tap(activity, 0), "com.UCMobile.intl", SITE + "/embed/iron-tide/");
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note instanceof AlertDialog && note.isShowing());
        assertTrue(((TextView) note.findViewById(android.R.id.message)).getText().toString().contains("refresh page"));
        note.dismiss();

        assertOpened(tap(activity, 3), "com.UCMobile.intl", SITE + "/embed/paper-crowns/");
        // Still one dialog after the second tap, so the note appears only on the first tap.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void videoTagLinkGetsTheExtraUrl() throws Exception {
        // The video src /stream/quiet-orchard?token=1 is expected to open as
        // /stream/quiet-orchard/play.
        assertOpened(tap(launchLoaded(), 1), "com.UCMobile.intl", SITE + "/stream/quiet-orchard/play");
    }

    @Test
    public void loadUrlPicksThatLinkWhenInRangeElseTheFirst() throws Exception {
        Movies20Activity activity = launchLoaded();
        activity.movieItemData.setLoad_url(1);
        // load_url 1 picks the second embed frame. Load_url 5 is past the two embed links, so the
        // first one is used.
        assertOpened(tap(activity, 0), "com.UCMobile.intl", SITE + "/embed/iron-tide/2/");
        activity.movieItemData.setLoad_url(5);
        assertOpened(tap(activity, 3), "com.UCMobile.intl", SITE + "/embed/paper-crowns/");
    }

    @Test
    public void noLinkOpensTheDetailsPageWithAToast() throws Exception {
        // Lost Signal's details page links no video, so the details URL itself is opened.
        assertOpened(tap(launchLoaded(), 2), "com.UCMobile.intl", SITE + "/movie/lost-signal");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Uc Browser"));
    }

    @Test
    public void withoutUcBrowserTheWebViewScreenShowsTheLink() throws Exception {
        Movies20Activity activity = launchLoaded();
        // With checkActivities enabled, Robolectric throws ActivityNotFoundException for intents
        // nothing resolves, so the package-targeted intent fails and the screen falls back to its
        // web view.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);

        Intent started = tap(activity, 0);
        assertEquals(FinestWebViewActivity.class.getName(), started.getComponent().getClassName());
        FinestWebViewActivity screen = Robolectric.buildActivity(FinestWebViewActivity.class, started).setup().get();

        assertEquals(SITE + "/embed/iron-tide/", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        TextView title = (TextView) screen.findViewById(R.id.title);
        // The default title passed to the web view screen is Movies.
        assertEquals("Movies", title.getText().toString());
        assertNotNull(title.getTypeface());
        // assertSame holds only if TypefaceHelper returns one cached Typeface for the same font
        // name.
        assertSame(TypefaceHelper.get(screen, "DejaVuSans.ttf"), title.getTypeface());
        ProgressBar progress = (ProgressBar) screen.findViewById(R.id.progressBar);
        assertEquals(R.id.toolbar, ((RelativeLayout.LayoutParams) progress.getLayoutParams()).getRule(RelativeLayout.ALIGN_BOTTOM));
    }

    @Test
    public void withoutUcBrowserLoadFlagChoosesAnyViewer() throws Exception {
        Movies20Activity activity = launchLoaded();
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        // Registers an activity for http ACTION_VIEW intents in the default category, so an intent
        // without a package can resolve.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        // With load_flag 2, a found link opens in any viewer with no package set, while a page
        // without a link still goes to the web view screen.
        activity.movieItemData.setLoad_flag(2);
        assertOpened(tap(activity, 1), null, SITE + "/stream/quiet-orchard/play");
        Intent details = tap(activity, 2);
        assertEquals(FinestWebViewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(SITE + "/movie/lost-signal", details.getStringExtra("url"));

        activity.movieItemData.setLoad_flag(-1);
        // With load_flag -1, even an iframe movie opens its details URL in any viewer.
        assertOpened(tap(activity, 0), null, SITE + "/movie/iron-tide");
    }

    @Test
    public void aFailedDetailsFetchToastsAndOpensNothing() throws Exception {
        Movies20Activity activity = launchLoaded();
        ((MovieItem) grid(activity).getAdapter().getItem(0)).setUrl(SITE + "/movie/withdrawn");

        assertNull(tap(activity, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
    }
}
