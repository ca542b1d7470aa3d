/*
 * Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core), written from the app's
 * calls. There is no sign-in or API client here: initialize only records the application.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static volatile Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
