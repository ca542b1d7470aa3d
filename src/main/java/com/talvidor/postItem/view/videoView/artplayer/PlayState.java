/*
 * Playback phases passed to play-state listeners, with STARTING and PAUSING as in-between steps.
 */
package com.talvidor.postItem.view.videoView.artplayer;

public enum PlayState{
    IDLE,
    STARTING,
    STARTED,
    PAUSING,
    PAUSED
}
