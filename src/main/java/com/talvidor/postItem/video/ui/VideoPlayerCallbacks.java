package com.talvidor.postItem.video.ui;

/**
 * Callbacks of VideoPlayerView. A control panel registers a VideoPlayerListener through
 * VideoPlayerView.addListener and is told each change of the player's state.
 */
public interface VideoPlayerCallbacks {

    interface VideoPlayerListener {
        /**
         * state is one of the VideoPlayerView.STATE_ constants.
         */
        void onPlayerStateChanged(VideoPlayerView player, int state);
    }
}
