/*
 * Base for screens whose subclass supplies the layout id. onCreate inflates that layout, looks up
 * the toolbar and both spinners, and parses assets/movie_data.json with Gson. It then picks the
 * data.english section, or an empty MovieItemData when that section is absent, and copies its
 * year, genre and year-key lists into fields for the subclass. initializeInterstitialAds reads the
 * ad unit id from the parsed data, so it works only after onCreate has run.
 */
package com.brivenor.online.skeen.holly;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Spinner;

import com.brivenor.online.skeen.holly.model.MovieData;
import com.brivenor.online.skeen.holly.model.MovieItemData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import net.bridetia.trial.trial.R;

/**
 * Screen base: sets the layout, finds the toolbar and the year and genre spinners, and reads the
 * settings section (assets/movie_data.json, data.english) that the screen loads from.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    /**
     * These are null when the subclass layout lacks the ids toolbar, spiYear or spiType.
     */
    protected Spinner spiYear, spiType;
    protected List<String> lstYear, lstType, lstYear_type;
    protected MovieData movieData;
    protected MovieItemData movieItemData;
    protected InterstitialAd mInterstitialAd;

    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        toolbar = findViewById(R.id.toolbar);
        spiYear = findViewById(R.id.spiYear);
        spiType = findViewById(R.id.spiType);

        // An IOException, such as a missing asset, is rethrown unchecked so the activity fails
        // during creation instead of running without settings.
        try (Reader reader = new InputStreamReader(getAssets().open("movie_data.json"), "UTF-8")) {
            movieData = new Gson().fromJson(reader, MovieData.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Falls back to an empty MovieItemData when data or data.english is missing, so the list
        // lookups below have an object to read from.
        movieItemData = movieData.getData() != null && movieData.getData().getEnglish() != null
                ? movieData.getData().getEnglish() : new MovieItemData();
        lstYear = movieItemData.getYear();
        lstType = movieItemData.getMtype();
        lstYear_type = movieItemData.getYear_key();
    }

    /**
     * Needs movieData from onCreate; calling it earlier dereferences a null field.
     */
    protected void initializeInterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(movieData.getAd_intertitial());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
