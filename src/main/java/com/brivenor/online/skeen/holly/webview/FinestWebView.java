/*
 * Builds an intent that carries a URL and an optional default title, and starts
 * FinestWebViewActivity with it.
 */
package com.brivenor.online.skeen.holly.webview;

import android.app.Activity;
import android.content.Intent;

/**
 * In-app web view: the Builder starts FinestWebViewActivity with the URL and its default title.
 */
public class FinestWebView {

    public static class Builder {
        final Activity activity;
        String titleDefault;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder titleDefault(String titleDefault) {
            this.titleDefault = titleDefault;
            return this;
        }

        /**
         * The extra keys url and titleDefault must match the ones FinestWebViewActivity reads. If
         * titleDefault was never set, that extra is null.
         */
        public void show(String url) {
            Intent intent = new Intent(activity, FinestWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("titleDefault", titleDefault);
            activity.startActivity(intent);
        }
    }
}
