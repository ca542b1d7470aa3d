/*
 * Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android:tweet-composer), written from
 * the app's calls. show() hands the tweet to the installed Twitter app, or, when there is none,
 * opens Twitter's web composer in the browser.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.URL;

public class TweetComposer {
    private static final String TAG = "TweetComposer";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String WEB_INTENT = "https://twitter.com/intent/tweet";

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        /**
         * Passing null, or calling this a second time, just overwrites the text here. Twitter
         * Kit's builder throws IllegalArgumentException on null and IllegalStateException when
         * text is already set, and its url and image setters check the same way.
         */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        /**
         * Opens the composer with the text, link and picture set so far.
         */
        public void show() {
            Intent intent = createAppIntent();
            if (intent == null) {
                intent = createWebIntent();
            }
            if (intent == null) {
                Log.w(TAG, "no app can compose a tweet");
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app can compose a tweet", e);
            }
        }

        private String tweetText() {
            StringBuilder tweet = new StringBuilder();
            if (!TextUtils.isEmpty(text)) {
                tweet.append(text);
            }
            if (url != null) {
                if (tweet.length() > 0) {
                    tweet.append(' ');
                }
                tweet.append(url.toString());
            }
            return tweet.toString();
        }

        private Intent createAppIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(TWITTER_PACKAGE);
            intent.putExtra(Intent.EXTRA_TEXT, tweetText());
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType("image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            PackageManager pm = context.getPackageManager();
            return intent.resolveActivity(pm) != null ? intent : null;
        }

        private Intent createWebIntent() {
            Uri.Builder uri = Uri.parse(WEB_INTENT).buildUpon();
            if (!TextUtils.isEmpty(text)) {
                uri.appendQueryParameter("text", text);
            }
            if (url != null) {
                uri.appendQueryParameter("url", url.toString());
            }
            return new Intent(Intent.ACTION_VIEW, uri.build());
        }
    }
}
