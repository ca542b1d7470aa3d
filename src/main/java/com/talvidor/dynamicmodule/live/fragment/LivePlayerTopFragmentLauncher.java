/*
 * Round trip of LivePlayerTopFragment's arguments. The channel id, written only when non-null, is
 * handed to setHostUuid. The session id, always written under SOURCE_TYPE_INTENT_KEY, goes to
 * setSessionId. newInstance sets the arguments without calling bind, so the fragment's fields are
 * filled only when bind is called.
 */
package com.talvidor.dynamicmodule.live.fragment;

import android.os.Bundle;

/**
 * Builds and reads the arguments of LivePlayerTopFragment: the live channel (the host's id) and the live session id.
 */
public final class LivePlayerTopFragmentLauncher {
    public static final String CHANNEL_ID_INTENT_KEY = "channel_id";

    public static final String SOURCE_TYPE_INTENT_KEY = "source_type";

    public static void bind(LivePlayerTopFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.getString(CHANNEL_ID_INTENT_KEY) != null) {
            // The value stored as the channel id is what the fragment keeps as its host uuid.
            fragment.setHostUuid(bundle.getString(CHANNEL_ID_INTENT_KEY));
        }
        if (bundle.containsKey(SOURCE_TYPE_INTENT_KEY)) {
            fragment.setSessionId(bundle.getInt(SOURCE_TYPE_INTENT_KEY));
        }
    }

    public static LivePlayerTopFragment newInstance(String channelId, int sessionId) {
        LivePlayerTopFragment fragment = new LivePlayerTopFragment();
        fragment.setArguments(getBundleFrom(channelId, sessionId));
        return fragment;
    }

    public static Bundle getBundleFrom(String channelId, int sessionId) {
        Bundle bundle = new Bundle();
        if (channelId != null) {
            bundle.putString(CHANNEL_ID_INTENT_KEY, channelId);
        }
        bundle.putInt(SOURCE_TYPE_INTENT_KEY, sessionId);
        return bundle;
    }
}
