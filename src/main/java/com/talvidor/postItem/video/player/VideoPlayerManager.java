package com.talvidor.postItem.video.player;

import android.app.Activity;
import android.content.Context;

import com.talvidor.postItem.video.ui.VideoPlayerView;
import com.talvidor.postItem.view.videoView.artplayer.VideoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Knows every VideoPlayerView: only one plays at a time, and release(context) frees the players
 * of that context's activity when it goes away.
 */
public class VideoPlayerManager {
    private static volatile VideoPlayerManager instance;
    private final Map<VideoPlayerView, Boolean> players = Collections.synchronizedMap(new WeakHashMap<>());

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    public void register(VideoPlayerView player) {
        players.put(player, Boolean.TRUE);
    }

    /**
     * Pauses every other player before the given one starts.
     */
    public void onStart(VideoPlayerView player) {
        for (VideoPlayerView other : snapshot()) {
            if (other != player && other.isPlaying()) {
                other.pause();
            }
        }
    }

    /**
     * Releases the players shown in the activity that context belongs to. A context without an
     * activity releases nothing.
     */
    public void release(Context context) {
        Activity activity = VideoUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        for (VideoPlayerView player : snapshot()) {
            if (VideoUtils.getActivity(player.getContext()) == activity) {
                player.release();
                players.remove(player);
            }
        }
    }

    private ArrayList<VideoPlayerView> snapshot() {
        synchronized (players) {
            return new ArrayList<>(players.keySet());
        }
    }
}
