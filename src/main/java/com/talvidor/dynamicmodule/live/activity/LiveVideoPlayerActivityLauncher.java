package com.talvidor.dynamicmodule.live.activity;

import android.content.Intent;

/**
 * Reads the extras of the live_video_player_activity route (see
 * ActionCollection.liveVideoPlayerUrl) into LiveVideoPlayerActivity.
 */
public final class LiveVideoPlayerActivityLauncher {
    public static final String LIVE_ID_INTENT_KEY = "live_user_uuid";

    public static final String PLAYER_INDEX_INTENT_KEY = "live_session_id";

    public static final String LIVE_TITLE_INTENT_KEY = "live_user_avatar";

    public static void bind(LiveVideoPlayerActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        // Only present, non-null strings are applied; the activity keeps its empty defaults
        // otherwise.
        if (intent.getStringExtra(LIVE_ID_INTENT_KEY) != null) {
            target.setLiveId(intent.getStringExtra(LIVE_ID_INTENT_KEY));
        }
        if (intent.getStringExtra(PLAYER_INDEX_INTENT_KEY) != null) {
            target.setPlayerIndex(intent.getStringExtra(PLAYER_INDEX_INTENT_KEY));
        }
        if (intent.getStringExtra(LIVE_TITLE_INTENT_KEY) != null) {
            target.setLiveTitle(intent.getStringExtra(LIVE_TITLE_INTENT_KEY));
        }
    }
}
