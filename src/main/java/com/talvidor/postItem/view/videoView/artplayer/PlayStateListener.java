/*
 * Callback taking a new PlayState along with an integer player state.
 */
package com.talvidor.postItem.view.videoView.artplayer;

public interface PlayStateListener {
    void onPlayStateChanged(PlayState playState, int playerState);
}
