/*
 * Operations a control panel uses to drive its hosting VideoView: setup, entering and leaving
 * fullscreen, reading the window type and rebuilding the player.
 */
package com.talvidor.postItem.view.videoView.artplayer;

public interface ViewControl {
    void setUp(String url, VideoView.WindowType windowType, boolean isMute);
    void enterFullscreen(boolean isLand, PlayState playState, int playerState);
    void exitFullscreen(PlayState playState);
    VideoView.WindowType getWindowType();
    void refreshPlayer();
}
