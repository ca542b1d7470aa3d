/*
 * Round trip of LivePlayerFragment's arguments. getBundleFrom writes the channel id and cover URL
 * when non-null and always writes the session id, under ORIENTATION_INTENT_KEY. bind hands each
 * present value to setChannelId, setSessionId and setCoverUrl. newInstance only sets the
 * arguments, so nothing reaches the fragment's fields until bind runs.
 */
package com.talvidor.dynamicmodule.live.fragment;

import android.os.Bundle;

/**
 * Builds and reads the arguments of LivePlayerFragment: the live channel (the host's id), the
 * session id the channel is loaded with, and the cover picture.
 */
public final class LivePlayerFragmentLauncher {
    public static final String CHANNEL_ID_INTENT_KEY = "channel_id";

    public static final String ORIENTATION_INTENT_KEY = "orientation";

    public static final String COVER_URL_INTENT_KEY = "cover_url";

    public static void bind(LivePlayerFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.getString(CHANNEL_ID_INTENT_KEY) != null) {
            fragment.setChannelId(bundle.getString(CHANNEL_ID_INTENT_KEY));
        }
        // The session id is read from ORIENTATION_INTENT_KEY, the key getBundleFrom stores it
        // under. containsKey keeps a missing key from being applied as 0.
        if (bundle.containsKey(ORIENTATION_INTENT_KEY)) {
            fragment.setSessionId(bundle.getInt(ORIENTATION_INTENT_KEY));
        }
        if (bundle.getString(COVER_URL_INTENT_KEY) != null) {
            fragment.setCoverUrl(bundle.getString(COVER_URL_INTENT_KEY));
        }
    }

    public static LivePlayerFragment newInstance(String channelId, int sessionId, String coverUrl) {
        LivePlayerFragment fragment = new LivePlayerFragment();
        fragment.setArguments(getBundleFrom(channelId, sessionId, coverUrl));
        return fragment;
    }

    public static Bundle getBundleFrom(String channelId, int sessionId, String coverUrl) {
        Bundle bundle = new Bundle();
        if (channelId != null) {
            bundle.putString(CHANNEL_ID_INTENT_KEY, channelId);
        }
        bundle.putInt(ORIENTATION_INTENT_KEY, sessionId);
        // A null cover URL is left out, so bind leaves the fragment's cover as it was.
        if (coverUrl != null) {
            bundle.putString(COVER_URL_INTENT_KEY, coverUrl);
        }
        return bundle;
    }
}
