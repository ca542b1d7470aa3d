/*
 * Tracks its own state number next to the VideoView and reports every change to each listener
 * through setState. A usual run goes PREPARING, PREPARED, PLAYING, PAUSED or COMPLETED, and an
 * error jumps to ERROR. play opens a url and leaves a start pending, the prepared callback carries
 * that start out, and pause and release cancel it. Before opening or starting, the view calls
 * VideoPlayerManager.onStart, so other players that are playing get paused.
 */
package com.talvidor.postItem.video.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.postItem.video.player.VideoPlayerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The surface that plays one video url, on android.widget.VideoView (MediaPlayer). A
 * control panel drives it and hears each state change through VideoPlayerCallbacks.
 * VideoPlayerManager keeps one player running at a time and releases them with their activity.
 */
public class VideoPlayerView extends FrameLayout {
    /**
     * getState and listeners see these numbers. Only PLAYING counts as playing, and IDLE and ERROR
     * both mean nothing is loaded.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    private final String tag = getClass().getSimpleName();
    private final List<VideoPlayerCallbacks.VideoPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final VideoView videoView;
    /**
     * Only the prepared callback sets it, and it is cleared on error, on release and when a new
     * url opens. Being non-null is what getDuration and applyVolume take as prepared.
     */
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean muted;
    /**
     * A start waiting for preparation. It is set when a url opens or when start comes during
     * PREPARING, and cleared by start, pause, release and errors.
     */
    private boolean startWhenPrepared;
    private int state = STATE_IDLE;

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        // The surface keeps the video's own ratio, centred in this view.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Runs once the media is ready. The MediaPlayer is kept so volume can be set on it, then
        // PREPARED is reported, and playback starts only if a start is still pending. A pause
        // during preparing leaves the view at PREPARED.
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applyVolume();
            setState(STATE_PREPARED);
            if (startWhenPrepared) {
                start();
            }
        });
        videoView.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        // Returning true keeps VideoView from showing its own error message to the user. From
        // ERROR, play or start opens the url again.
        videoView.setOnErrorListener((mp, what, extra) -> {
            Logger2.debug(tag, "onError what:" + what + " extra:" + extra + " url:" + url);
            mediaPlayer = null;
            startWhenPrepared = false;
            setState(STATE_ERROR);
            return true;
        });
        // Every instance is known to the manager from the moment it is built, and the manager
        // keeps it only weakly, in a WeakHashMap.
        VideoPlayerManager.getInstance().register(this);
    }

    public void addListener(VideoPlayerCallbacks.VideoPlayerListener listener) {
        // A listener is added at most once, and null is ignored. The copy-on-write list lets
        // setState loop over listeners while one of them adds or removes itself.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VideoPlayerCallbacks.VideoPlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the url when it is new or nothing is loaded, and starts playing once prepared.
     */
    public void play(String url, boolean mute) {
        // The mute choice is stored even for a null url, and applyVolume applies it at the next
        // prepare.
        muted = mute;
        if (url == null) {
            return;
        }
        // A new url, or a view with nothing loaded (IDLE after release, or ERROR), opens from
        // scratch. The same url in any other state only resumes: play(u) while PAUSED on u sets
        // the volume and calls start.
        if (!url.equals(this.url) || state == STATE_IDLE || state == STATE_ERROR) {
            this.url = url;
            // The old player is forgotten before setVideoURI, so getDuration reports 0 and volume
            // calls wait until the new media is prepared.
            mediaPlayer = null;
            startWhenPrepared = true;
            VideoPlayerManager.getInstance().onStart(this);
            setState(STATE_PREPARING);
            videoView.setVideoURI(Uri.parse(url));
        } else {
            applyVolume();
            start();
        }
    }

    public void start() {
        // Too early to start, so the request is kept for the prepared callback.
        if (state == STATE_PREPARING) {
            startWhenPrepared = true;
            return;
        }
        // Nothing is loaded, so the stored url is opened again through play. With no url ever set,
        // play returns and nothing happens.
        if (state == STATE_IDLE || state == STATE_ERROR) {
            play(url, muted);
            return;
        }
        // From PREPARED, PLAYING, PAUSED or COMPLETED, the others are paused and this player
        // starts at once.
        VideoPlayerManager.getInstance().onStart(this);
        startWhenPrepared = false;
        videoView.start();
        setState(STATE_PLAYING);
    }

    public void pause() {
        startWhenPrepared = false;
        // The state moves to PAUSED only from PLAYING. A pause while PREPARING just cancels the
        // pending start, and the state stays PREPARING until prepared.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    /**
     * Frees the MediaPlayer. The url is kept, so a later start opens it again.
     */
    public void release() {
        startWhenPrepared = false;
        mediaPlayer = null;
        // stopPlayback makes VideoView let go of its MediaPlayer. IDLE then sends the next start
        // through play.
        videoView.stopPlayback();
        setState(STATE_IDLE);
    }

    public void setMute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    public boolean isMute() {
        return muted;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Duration in ms, 0 until prepared.
     */
    public int getDuration() {
        // The duration is only asked after the prepared callback has run. After an error or
        // release it is 0 again.
        return mediaPlayer != null ? videoView.getDuration() : 0;
    }

    /**
     * Lays the surface out again, e.g. after the screen turned.
     */
    public void updateLayout() {
        videoView.requestLayout();
        requestLayout();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // setVolume can throw IllegalStateException in a player state that forbids it. The
            // trace is printed and the volume is left as it was.
            try {
                float volume = muted ? 0f : 1f;
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every call is reported, even when the state does not change. Listeners run on the caller's
     * thread, in the order they were added.
     */
    private void setState(int state) {
        this.state = state;
        for (VideoPlayerCallbacks.VideoPlayerListener listener : listeners) {
            listener.onPlayerStateChanged(this, state);
        }
    }
}
