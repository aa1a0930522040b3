/*
 * Shows the URL from the intent in a WebView with JavaScript enabled. A custom toolbar title
 * starts as the intent's default title and is replaced once the page reports its own title. A
 * progress bar is pinned, by a RelativeLayout rule chosen from progressBarPosition, to the top or
 * bottom of the toolbar or the web view. It shows loading progress and is hidden once progress
 * reaches 100.
 */
package com.brivenor.online.skeen.holly.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivenor.online.skeen.holly.webview.enums.Position;
import com.brivenor.online.skeen.holly.webview.helpers.TypefaceHelper;

import net.bridetia.trial.trial.R;

/**
 * Shows one page in a WebView under a toolbar whose title is the default title until the page
 * names its own, with a loading progress bar placed by progressBarPosition.
 */
public class FinestWebViewActivity extends AppCompatActivity {
    /**
     * No code in this document assigns this field, so the bar is aligned to the toolbar's bottom
     * edge, which is what PlayTest asserts.
     */
    Position progressBarPosition = Position.BOTTON_OF_TOOLBAR;
    TextView title;
    ProgressBar progressBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finest_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's built-in title because the custom TextView below shows it
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("titleDefault"));
        title.setTypeface(TypefaceHelper.get(this, "DejaVuSans.ttf"));

        progressBar = findViewById(R.id.progressBar);
        // The cast requires the progress bar's parent to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        switch (progressBarPosition) {
            case TOP_OF_TOOLBAR:
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.toolbar);
                break;
            case BOTTON_OF_TOOLBAR:
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.toolbar);
                break;
            case TOP_OF_WEBVIEW:
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.webView);
                break;
            case BOTTOM_OF_WEBVIEW:
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.webView);
                break;
        }

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress arrives in the range 0 to 100. At 100 the bar is removed from layout
                // entirely, not merely made invisible.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        // If the intent has no url extra, this receives null.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
