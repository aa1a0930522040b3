/*
 * Shows a two-column grid of movies scraped from HTML list pages, pages in more as the user
 * scrolls, filters by year or genre through two spinners, and on a tap scrapes the movie's page
 * for a video source and opens it. getMovies and getVideoUrl start asynchronous GETs whose
 * handlers parse the HTML with Jsoup, using selectors and prefixes from movieItemData. The
 * progress bar's visibility serves as the shared busy flag: the scroll, filter and tap handlers
 * act only while it is not VISIBLE, and each response handler sets it back to GONE. A filter
 * change resets page to 1, rebuilds main_url from a filter template, and installs a fresh adapter
 * and scroll listener. Interstitial ads are shown before filtering and before every tap except the
 * first; when no ad is loaded, the action runs at once.
 */
package com.brivenor.online.skeen.holly.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivenor.online.skeen.holly.BaseActivity;
import com.brivenor.online.skeen.holly.adapter.AdapterMovie2;
import com.brivenor.online.skeen.holly.model.MovieItem;
import com.brivenor.online.skeen.holly.webview.FinestWebView;
import com.google.android.gms.ads.AdListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.bridetia.trial.trial.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Movies20Activity extends BaseActivity {
    List<MovieItem> movieItems;
    ProgressBar progressBar;
    GridView gridView;
    AdapterMovie2 adapterMovie;
    ArrayList<String> videoUrls;
    /**
     * Number substituted for the "customepage" placeholder in main_url. The first load uses
     * movieItemData.getUrl() instead, so the first scroll to the end requests page 2.
     */
    int page = 1;
    /**
     * Stays true until the first item tap, so only that tap shows the note dialog instead of an
     * interstitial ad.
     */
    boolean show_dialog = true;
    /**
     * Page URL of the last tapped movie, opened directly when no video source is found on it.
     */
    String d_url = "";
    /**
     * Template for paged requests that still contains "customepage". It starts as the unfiltered
     * page URL and is replaced whenever a year or genre filter is chosen.
     */
    String main_url = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.data_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        movieItems = new ArrayList<>();

        progressBar = findViewById(R.id.progress);
        gridView = findViewById(R.id.gridTop);
        // The adapter wraps movieItems itself, so the response handler only has to add to this
        // list and call notifyDataSetChanged.
        adapterMovie = new AdapterMovie2(movieItems, getApplicationContext());
        gridView.setAdapter(adapterMovie);
        gridView.setNumColumns(2);

        gridView.setOnScrollListener(new PagingScrollListener());
        gridView.setOnItemClickListener(new ItemClickListener());

        // Year labels come from lstYear, but the filter key is read from lstYear_type at the same
        // position, so the two lists must stay index-aligned.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, lstYear);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spiYear.setAdapter(dataAdapter);

        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, lstType);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spiType.setAdapter(dataAdapter);

        // Paging and the first load use different URLs: main_url keeps the placeholder for later
        // pages, while getUrl() fetches the first page as it is.
        main_url = movieItemData.getPageUrl();
        getMovies(movieItemData.getUrl());

        spiYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // Position 0 never filters. This also makes the setSelection(0) call on this
                // spinner from the genre handler a no-op, so the two spinners do not reset each
                // other in a loop.
                if (position > 0) {
                    // A selection made while a request is still running is ignored rather than
                    // queued.
                    if (progressBar.getVisibility() == View.GONE) {
                        // The listener is set before show() so that closing the ad and failing to
                        // load it both lead to the same reload.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                spiType.setSelection(0);
                                progressBar.setVisibility(View.VISIBLE);
                                page = 1;
                                String key = lstYear_type.get(position);
                                // The year key replaces "key_filter" in the template.
                                // "customepage" is kept in main_url so the scroll listener can
                                // later substitute pages 2, 3 and so on.
                                main_url = movieItemData.getFilter_year_url().replace("key_filter", key);
                                // The request is asynchronous and its handler posts back to this
                                // thread, so clearing the list and swapping the adapter below
                                // still happen before the new page's items are added.
                                getMovies(main_url.replace("customepage", page + ""));
                                movieItems.clear();
                                adapterMovie = new AdapterMovie2(movieItems, getApplicationContext());
                                gridView.setAdapter(adapterMovie);
                                // A new scroll listener re-enables paging, which
                                // MoviesResponseHandler switches off after an empty page.
                                gridView.setOnScrollListener(new PagingScrollListener());
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                spiType.setSelection(0);
                                progressBar.setVisibility(View.VISIBLE);
                                page = 1;
                                String key = lstYear_type.get(position);
                                main_url = movieItemData.getFilter_year_url().replace("key_filter", key);
                                getMovies(main_url.replace("customepage", page + ""));
                                movieItems.clear();
                                adapterMovie = new AdapterMovie2(movieItems, getApplicationContext());
                                gridView.setAdapter(adapterMovie);
                                gridView.setOnScrollListener(new PagingScrollListener());
                            }
                        });
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            spiType.setSelection(0);
                            progressBar.setVisibility(View.VISIBLE);
                            page = 1;
                            String key = lstYear_type.get(position);
                            main_url = movieItemData.getFilter_year_url().replace("key_filter", key);
                            getMovies(main_url.replace("customepage", page + ""));
                            movieItems.clear();
                            adapterMovie = new AdapterMovie2(movieItems, getApplicationContext());
                            gridView.setAdapter(adapterMovie);
                            gridView.setOnScrollListener(new PagingScrollListener());
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spiType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is skipped for the same reason as in the year spinner, so the
                // spiType.setSelection(0) call in the year handler triggers nothing here.
                if (position > 0) {
                    if (progressBar.getVisibility() == View.GONE) {
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                progressBar.setVisibility(View.VISIBLE);
                                spiYear.setSelection(0);
                                page = 1;
                                String key = lstType.get(position);
                                // Genre labels become URL keys. For example, "Science Fiction"
                                // becomes "science-fiction" before it replaces "key_filter".
                                key = key.replace(" ", "-").toLowerCase();
                                main_url = movieItemData.getFilter_genre_url().replace("key_filter", key);
                                getMovies(main_url.replace("customepage", page + ""));
                                movieItems.clear();
                                adapterMovie = new AdapterMovie2(movieItems, getApplicationContext());
                                gridView.setAdapter(adapterMovie);
                                gridView.setOnScrollListener(new PagingScrollListener());
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                progressBar.setVisibility(View.VISIBLE);
                                spiYear.setSelection(0);
                                page = 1;
                                String key = lstType.get(position);
                                key = key.replace(" ", "-").toLowerCase();
                                main_url = movieItemData.getFilter_genre_url().replace("key_filter", key);
                                getMovies(main_url.replace("customepage", page + ""));
                                movieItems.clear();
                                adapterMovie = new AdapterMovie2(movieItems, getApplicationContext());
                                gridView.setAdapter(adapterMovie);
                                gridView.setOnScrollListener(new PagingScrollListener());
                            }
                        });
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            spiYear.setSelection(0);
                            page = 1;
                            String key = lstType.get(position);
                            key = key.replace(" ", "-").toLowerCase();
                            main_url = movieItemData.getFilter_genre_url().replace("key_filter", key);
                            getMovies(main_url.replace("customepage", page + ""));
                            movieItems.clear();
                            adapterMovie = new AdapterMovie2(movieItems, getApplicationContext());
                            gridView.setAdapter(adapterMovie);
                            gridView.setOnScrollListener(new PagingScrollListener());
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads the next page whenever the grid is scrolled to its end. It is replaced on each filter
     * change and removed once a page returns no items.
     */
    class PagingScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The condition holds once the last visible cell is the last item. For example, first
            // 6 + visible 4 >= total 10 fetches more. An empty grid (0 + 0 >= 0) also qualifies,
            // which is why an empty page must remove this listener.
            if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                // onScroll fires many times during one scroll. The progress bar check lets only
                // one page request run at a time.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    // page is advanced before the request is made, and the handlers do not change
                    // it afterwards.
                    page++;
                    getMovies(main_url.replace("customepage", page + ""));
                }
            }
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Taps are ignored while a list page or a video page is still loading.
            if (progressBar.getVisibility() != View.VISIBLE) {
                if (show_dialog) {

                    show_dialog = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(Movies20Activity.this);
                    builder.setTitle("Note");
                    builder.setMessage("If you got any error on video loading please refresh page.\nBe wait until video is loading.\nOnce playing video we can get better experience.\nThank you ");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // The dialog does not block: the page fetch below starts immediately while the
                    // note is still on screen.
                    builder.show();
                    progressBar.setVisibility(View.VISIBLE);
                    d_url = movieItems.get(position).getUrl();
                    getVideoUrl(d_url);

                } else {

                    // show_dialog is never set back to true in this class, so every later tap goes
                    // through the interstitial path.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            progressBar.setVisibility(View.VISIBLE);
                            // position is captured when the tap happens, but the item is read from
                            // movieItems when the ad closes.
                            d_url = movieItems.get(position).getUrl();
                            getVideoUrl(d_url);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            progressBar.setVisibility(View.VISIBLE);
                            d_url = movieItems.get(position).getUrl();
                            getVideoUrl(d_url);
                        }
                    });
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        d_url = movieItems.get(position).getUrl();
                        getVideoUrl(d_url);
                    }
                }
            }
        }
    }

    /**
     * Turns one scraped list page into MovieItems. The selector comes from
     * movieItemData.getListTag(), and each matching block supplies its first link and first image.
     */
    class MoviesResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int code, Header[] headers, byte[] response) {
            // new String(byte[]) decodes the body with the platform's default charset.
            Document doc = Jsoup.parse(new String(response));
            Elements e = doc.select(movieItemData.getListTag());
            Element nodea, nodeimg;
            MovieItem movieItem;
            for (Element el : e) {
                nodea = el.select("a").first();
                nodeimg = el.select("img").first();
                // A block with no link or no image, such as a placeholder, is not a movie.
                if (nodea == null || nodeimg == null) continue;

                movieItem = new MovieItem();
                // The title attribute of the first link becomes the name, and the relative src and
                // href get the configured image and detail prefixes.
                movieItem.setName(nodea.attr("title"));
                movieItem.setImage(movieItemData.getImg_prefix() + nodeimg.attr("src"));
                movieItem.setUrl(movieItemData.getDetails_prefix() + nodea.attr("href"));
                // No rating is scraped, so every item gets the fixed value "5.0".
                movieItem.setRating("5.0");
                // Items are appended, not replaced, so each new page extends the grid. Only a
                // filter change clears the list.
                movieItems.add(movieItem);
            }
            // A page with no items is the end of the list: paging stops until a filter sets a new
            // listener.
            if (e.isEmpty()) gridView.setOnScrollListener(null);
            // Hiding the bar is what reopens paging, filtering and taps.
            progressBar.setVisibility(View.GONE);
            adapterMovie.notifyDataSetChanged();
        }

        // When the response returned by REST has Http failure response code
        @Override
        public void onFailure(int code, Header[] headers, byte[] errorResponse, Throwable error) {
            // The bar is hidden on failure as well, so a later scroll can try again.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finds a playable source on a movie page and opens it, or opens the page itself when nothing
     * usable is found. The choice is driven by getLoad_flag(), getLoad_url() and getExtra_url()
     * from movieItemData.
     */
    class VideoUrlResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int code, Header[] headers, byte[] response) {
            Document doc = Jsoup.parse(new String(response));
            Elements e = doc.select("iframe");
            videoUrls = new ArrayList<>();
            String src;
            for (Element el : e) {
                // The iframe attribute to read is configurable and need not be "src".
                src = el.attr(movieItemData.getIframe_src());
                // Links to .html pages and empty values are skipped. Each kept value loses its
                // query and gains a trailing slash, so "a/b?x=1" becomes "a/b/".
                if (!src.contains(".html") && !TextUtils.isEmpty(src)) {
                    src = src.split("\\?")[0];
                    if (src.substring(src.length() - 1).equals("/"))
                        videoUrls.add(src);
                    else
                        videoUrls.add(src + "/");
                }
            }
            // Video tags are searched only when no iframe produced a candidate.
            if (videoUrls.size() == 0) {
                doc = Jsoup.parse(new String(response));
                e = doc.select("video");
                for (Element el : e) {
                    src = el.attr("src");
                    if (!src.contains(".html") && !TextUtils.isEmpty(src)) {
                        src = src.split("\\?")[0];
                        // Unlike iframe sources, a video source that does not end with "/" gets
                        // getExtra_url() appended instead of a slash.
                        if (src.substring(src.length() - 1).equals("/"))
                            videoUrls.add(src);
                        else
                            videoUrls.add(src + movieItemData.getExtra_url());
                    }
                }
            }

            String videoUrl;

            // Found sources are used only when getLoad_flag() is at least 1. Otherwise the movie
            // page itself is opened through the else branch.
            if (videoUrls.size() > 0 && movieItemData.getLoad_flag() >= 1) {

                // getLoad_url() is an index into the candidates, falling back to the first. For
                // example, index 1 with three candidates picks the second, and index 1 with one
                // candidate picks the first.
                if (videoUrls.size() > movieItemData.getLoad_url()) {
                    videoUrl = videoUrls.get(movieItemData.getLoad_url());
                } else {
                    videoUrl = videoUrls.get(0);
                }

                //******************* open with uc browser******************//
                try {
                    // The intent is limited to one browser package first. If that app is missing,
                    // startActivity throws and the catch block picks another viewer.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                    intent.setPackage("com.UCMobile.intl");
                    startActivity(intent);
                } catch (Exception rt) {
                    // A load flag of 2 hands the source to any app that handles VIEW. Other values
                    // open it in the in-app FinestWebView.
                    if (movieItemData.getLoad_flag() == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                        startActivity(intent);
                    } else {
                        new FinestWebView.Builder(Movies20Activity.this).titleDefault("Movies").show(videoUrl);
                    }
                }
                //******************* end open with uc browser******************//
            } else {
                // The same fallback chain is used for d_url, except that here a flag of -1 selects
                // the external viewer.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(d_url));
                    intent.setPackage("com.UCMobile.intl");
                    startActivity(intent);
                } catch (Exception rt) {
                    if (movieItemData.getLoad_flag() == -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(d_url));
                        startActivity(intent);
                    } else {
                        new FinestWebView.Builder(Movies20Activity.this).titleDefault("Movies").show(d_url);
                    }
                }
                // This notice is shown whenever the movie page is opened instead of a found
                // source.
                Toast.makeText(Movies20Activity.this, "Copt rights isuue, To avoid ads use Uc Browser", Toast.LENGTH_LONG).show();
            }
            // Reached after any branch above, so taps are allowed again once a viewer has been
            // launched.
            progressBar.setVisibility(View.GONE);
        }

        // When the response returned by REST has Http failure response code
        @Override
        public void onFailure(int code, Header[] headers, byte[] errorResponse, Throwable error) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call uses a fresh client that sends a desktop browser User-Agent. Parsing and grid
     * updates happen in MoviesResponseHandler.
     */
    public void getMovies(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.116 Safari/537.36");
        client.get(url, new MoviesResponseHandler());
    }

    /**
     * Fetches a movie page for VideoUrlResponseHandler, again with a desktop browser User-Agent.
     */
    public void getVideoUrl(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");
        client.get(url, new VideoUrlResponseHandler());
    }


    // Interstitial ads
    @Override
    public void onResume() {
        // Interstitial setup runs on every resume, including the first one after onCreate, before
        // any filter or tap can use mInterstitialAd.
        super.onResume();
        initializeInterstitialAds();
    }
}
