/*
 * Turns the VideoPlayerView's state numbers into a PlayState through onPlayerStateChanged, and
 * shows or hides the cover, spinner and start button to match. Clicks drive the player: the start
 * area toggles play and pause, the mute button flips the muted flag and the player's volume, and
 * the fullscreen button asks viewControl to enter or leave fullscreen, passing the last shown
 * states. play and pause need the playerView and videoUrl given through setUp, and do nothing
 * before it.
 */
package com.talvidor.postItem.view.videoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.video.ui.VideoPlayerView;
import com.talvidor.postItem.view.videoView.artplayer.AbsControlPanel;
import com.talvidor.postItem.view.videoView.artplayer.PlayState;
import com.talvidor.postItem.view.videoView.artplayer.VideoUtils;
import com.talvidor.postItem.view.videoView.artplayer.VideoView;

/**
 * The controls over a post's video: cover, play/pause, loading, mute, duration and fullscreen.
 * The same panel type serves the inline view and the fullscreen copy.
 */
public class ControlPanel extends AbsControlPanel {
    public View startLayout;
    private ImageView coverView;
    private ImageView startView;
    private ProgressBar loadingView;
    private ImageView muteView;
    private ImageView fullscreenView;
    private TextView timeView;
    /**
     * Only read when entering fullscreen, and false until setLand is called.
     */
    private boolean land;
    /**
     * The last state shown. It is handed to viewControl on entering or leaving fullscreen, and
     * onTouch uses it to keep the start button hidden while the video plays.
     */
    private PlayState playState = PlayState.IDLE;
    /**
     * The raw player number behind playState, also passed to enterFullscreen.
     */
    private int playerState = VideoPlayerView.STATE_IDLE;

    public ControlPanel(Context context) {
        super(context);
    }

    public ControlPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getResourceId() {
        return R.layout.video_control_panel;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        coverView = findViewById(R.id.video_panel_cover);
        startLayout = findViewById(R.id.video_panel_start_layout);
        startView = findViewById(R.id.video_panel_start);
        loadingView = findViewById(R.id.video_panel_loading);
        muteView = findViewById(R.id.video_panel_mute);
        fullscreenView = findViewById(R.id.video_panel_fullscreen);
        timeView = findViewById(R.id.video_panel_time);
        startLayout.setOnClickListener(this);
        muteView.setOnClickListener(this);
        fullscreenView.setOnClickListener(this);
        setOnTouchListener(this);
        // Draws the icon for the muted flag as it stands now; setUp draws it again once it has
        // run.
        updateMuteIcon();
    }

    @Override
    public ImageView getCoverView() {
        return coverView;
    }

    @Override
    public void setUp(@Nullable VideoPlayerView videoView, String videoUrl, boolean isMute) {
        super.setUp(videoView, videoUrl, isMute);
        updateMuteIcon();
        // A panel bound to a player that already holds this url shows that player's current state.
        // For example, a row coming back while its video is PAUSED shows the play button and does
        // not bring the cover back. Any other case starts from IDLE.
        if (playerView != null && videoUrl != null && videoUrl.equals(playerView.getUrl())) {
            onPlayerStateChanged(playerView, playerView.getState());
        } else {
            onPlayStateChanged(PlayState.IDLE, VideoPlayerView.STATE_IDLE);
        }
    }

    /**
     * Whether the video is wider than high; fullscreen then turns the screen to landscape.
     */
    public void setLand(boolean land) {
        this.land = land;
    }

    public void play() {
        // Nothing to play before setUp has given both a player and a url. The panel's muted flag
        // goes along, so the player opens or resumes with it.
        if (playerView == null || videoUrl == null) {
            return;
        }
        playerView.play(videoUrl, muted);
    }

    public void pause() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * Called on the inline panel when the player comes back from fullscreen, which played it
     * unmuted.
     */
    public void onExitFullscreen(int screenOrientation, PlayState playState) {
        if (playerView == null) {
            return;
        }
        // The inline panel's own muted flag goes back onto the shared player, then the icon and
        // views are rebuilt from the player's current state.
        playerView.setMute(muted);
        updateMuteIcon();
        onPlayerStateChanged(playerView, playerView.getState());
    }

    /**
     * The player failed and has to be built again.
     */
    public boolean needsRefresh() {
        // True only for a bound player in ERROR. IDLE after release does not count.
        return playerView != null && playerView.getState() == VideoPlayerView.STATE_ERROR;
    }

    public void releasePlayer() {
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * The fullscreen window went out of sight.
     */
    public void onHidden() {
        pause();
    }

    @Override
    public void onClick(View v) {
        // A playing player pauses. Any other state, PREPARING included, goes through play, which
        // then keeps or makes a pending start.
        if (v == startLayout) {
            if (playerView != null && playerView.isPlaying()) {
                pause();
            } else {
                play();
            }
        } else if (v == muteView) {
            // The flag flips even with no player bound, so a later play uses it.
            muted = !muted;
            if (playerView != null) {
                playerView.setMute(muted);
            }
            updateMuteIcon();
        } else if (v == fullscreenView && viewControl != null) {
            if (viewControl.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                // In fullscreen, detach is called before viewControl leaves fullscreen with the
                // shown play state. Inline, fullscreen is entered with the landscape choice and
                // both states.
                detach();
                viewControl.exitFullscreen(playState);
            } else {
                viewControl.enterFullscreen(land, playState, playerState);
            }
        }
    }

    /**
     * In fullscreen a tap shows or hides the controls; inline the touch goes on to the post.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Inline, returning false leaves the touch to other handlers. In fullscreen every touch is
        // consumed.
        if (viewControl == null || viewControl.getWindowType() != VideoView.WindowType.FULLSCREEN) {
            return false;
        }
        // Only the finger lifting toggles, so one tap toggles once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The mute button's visibility stands for the whole set. Hiding keeps the start button
            // unless the video is STARTED, so a paused video keeps its play button; showing brings
            // all four back.
            if (muteView.getVisibility() == View.VISIBLE) {
                hideViews(muteView, fullscreenView, timeView);
                if (playState == PlayState.STARTED) {
                    hideViews(startLayout);
                }
            } else {
                showViews(muteView, fullscreenView, timeView, startLayout);
            }
        }
        return true;
    }

    @Override
    public void onPlayerStateChanged(VideoPlayerView player, int state) {
        PlayState newState;
        switch (state) {
            // PREPARING and PREPARED both show as STARTING, so the spinner stays until playback
            // begins. ERROR, IDLE and COMPLETED fall to IDLE, which brings back the cover and the
            // play button.
            case VideoPlayerView.STATE_PREPARING:
            case VideoPlayerView.STATE_PREPARED:
                newState = PlayState.STARTING;
                break;
            case VideoPlayerView.STATE_PLAYING:
                newState = PlayState.STARTED;
                break;
            case VideoPlayerView.STATE_PAUSED:
                newState = PlayState.PAUSED;
                break;
            default:
                newState = PlayState.IDLE;
                break;
        }
        // The duration is read only at PREPARED, when getDuration gives a real value. In other
        // states the time text keeps what it had.
        if (state == VideoPlayerView.STATE_PREPARED) {
            timeView.setText(VideoUtils.formatTime(player.getDuration()));
        }
        onPlayStateChanged(newState, state);
    }

    @Override
    public void onPlayStateChanged(PlayState playState, int playerState) {
        this.playState = playState;
        this.playerState = playerState;
        switch (playState) {
            case STARTING:
                showViews(coverView, loadingView);
                hideViews(startLayout);
                break;
            case STARTED:
                hideViews(coverView, loadingView, startLayout);
                startView.setImageResource(android.R.drawable.ic_media_pause);
                break;
            // PAUSING is shown like PAUSED, and the cover is left as it was, so a paused frame is
            // not covered again.
            case PAUSING:
            case PAUSED:
                hideViews(loadingView);
                showViews(startLayout);
                startView.setImageResource(android.R.drawable.ic_media_play);
                break;
            default:
                hideViews(loadingView);
                showViews(coverView, startLayout);
                startView.setImageResource(android.R.drawable.ic_media_play);
                break;
        }
    }

    /**
     * The silent-mode icon shows while muted, and the silent-off icon while sound is on.
     */
    private void updateMuteIcon() {
        muteView.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode
            : android.R.drawable.ic_lock_silent_mode_off);
    }
}
