/*
 * Hosts a video player with its control panel on top, and moves playback between an inline view
 * and a fullscreen view. Each instance keeps the VideoPlayerView at child index 0 and the
 * ControlPanel at index 1. Entering fullscreen builds a second VideoView that takes this view's
 * player, gets a fresh panel and adds itself to the Activity's content view under a fixed id.
 * Exiting removes that view and hands the player back to the inline one. On API 24 and 25 the
 * inline view releases its player when its window is hidden, and rebuilds by replacing itself with
 * a new VideoView.
 */
package com.talvidor.postItem.view.videoView.artplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.R;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.postItem.video.ui.VideoPlayerView;
import com.talvidor.postItem.view.post.child.video.FullScreenState;
import com.talvidor.postItem.view.videoView.ControlPanel;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class VideoView extends FrameLayout implements ViewControl {
    private final String tag = getClass().getSimpleName();
    protected Map<String, String> headers;
    /**
     * The copy made by enterFullscreen is switched to FULLSCREEN through setDta. Other instances
     * keep the value passed to setUp.
     */
    private WindowType windowType = WindowType.NORMAL;
    private String url;
    private boolean muted = false;
    private final int landscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    private final int portraitOrientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Orientation the inline view had when it entered fullscreen. The fullscreen copy receives it
     * so that handleBackPress can restore it.
     */
    private int screenOrientation = portraitOrientation;
    private ControlPanel controlPanel;
    private VideoPlayerView videoPlayerView;
    /**
     * Set only on the fullscreen copy. It points back to the inline view whose player the copy
     * took, so exitFullscreen can return the player.
     */
    private VideoView originalView;
    /**
     * Time in milliseconds of the last fullscreen close. handleBackPress ignores calls made within
     * 200 ms of it.
     */
    private long lastBackPressTime;
    /**
     * True on the inline view while its player is lent to a fullscreen copy; resetVideoView clears
     * it.
     */
    private boolean fullscreen = false;
    /**
     * Set on the fullscreen copy just before it is removed, so that losing its window is not
     * reported to the panel as hiding.
     */
    private boolean exitingFullscreen = false;

    /**
     * These hold the last measured width and height in pixels. onMeasure records them, and the
     * rounded outline uses them as its bounds.
     */
    public int widthRatio = 0;
    public int heightRatio = 0;
    private float radius;


    public enum WindowType {
        NORMAL,
        LIST,
        FULLSCREEN
    }

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Used for the fullscreen copy. Instead of creating a player, it takes the one owned by the
     * given view.
     */
    public VideoView(Context context, VideoView view) {
        super(context);
        initFromView(context, view);
    }

    private void init(Context context) {
        initFromView(context, null);
    }

    private void initFromView(Context context, VideoView view) {
        attachPlayerView(view);
    }

    /**
     * Skipped only while a fullscreen copy holds the player and the URL is unchanged. Rebinding
     * the inline view during fullscreen therefore does not replace the player being shown.
     */
    @Override
    public void setUp(String url, WindowType windowType, boolean isMute) {
        Logger2.debug(tag, "VideoView setUp url:" + url + " isMute:" + isMute + " isGoFullScreen:" + fullscreen);
        if (videoPlayerView == null || !fullscreen || !url.equals(this.url)) {
            // The player is removed only if it still sits here. While it is lent to a fullscreen
            // copy, its parent is that copy.
            if (videoPlayerView != null && videoPlayerView.getParent() == this) {
                removeViewAt(0);
                videoPlayerView = null;
            }
            // The fresh player is added before the panel is bound, so controlPanel.setUp receives
            // the new player. The clipping check inside uses the old windowType, since it is
            // updated only afterwards.
            attachPlayerView((VideoView) null);
            this.url = url;
            this.windowType = windowType;
            this.muted = isMute;
            if (controlPanel != null) {
                controlPanel.setUp(videoPlayerView, url, isMute);
            }
        }
    }

    /**
     * Setup for the fullscreen copy. The copy already owns the adopted player, so only the URL is
     * stored and the panel rebound, always unmuted.
     */
    private void setDta(String url) {
        Logger2.debug(tag, "VideoView setUp url:" + url + " isMute:" + false + " isGoFullScreen:" + fullscreen);
        this.url = url;
        this.windowType = WindowType.FULLSCREEN;
        this.muted = false;
        if (controlPanel != null) {
            controlPanel.setUp(videoPlayerView, this.url, false);
        }
    }

    /**
     * With null, a new player is created; otherwise the given view's player is adopted. Either way
     * the player goes in at index 0 and fills this view.
     */
    public void attachPlayerView(@Nullable VideoView view) {

        if (view == null) {
            videoPlayerView = new VideoPlayerView(getContext());
            videoPlayerView.setClipToOutline(true);
            if (windowType != WindowType.FULLSCREEN) {
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        Logger2.debug(tag, ">>getOutline this:" + this.hashCode() + "  widthRatio:" + widthRatio + " heightRatio:" + heightRatio);
                        // No outline is set until onMeasure has recorded a size.
                        if (widthRatio == 0 || heightRatio == 0) {
                            return;
                        }
                        // Example: a 1080 by 608 view with radius 24 gets a rectangle from (0,0)
                        // to (1080,608) with 24 px rounded corners.
                        Rect rect = new Rect(0, 0, widthRatio, heightRatio);
                        Logger2.debug(tag, "<<getOutline this:" + this.hashCode() + "  widthRatio:" + widthRatio + " heightRatio:" + heightRatio);
                        outline.setRoundRect(rect, radius);
                    }
                });
            }
        } else {
            originalView = view;
            videoPlayerView = view.getVideoPlayerView();
            ViewParent playerParent = videoPlayerView.getParent();
            // A view can have only one parent, so the player is detached from its current one
            // first; addView would otherwise throw.
            if (playerParent != null) {
                ViewGroup group = (ViewGroup) playerParent;
                group.removeView(videoPlayerView);
            }
        }
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        // Index 0 places the player beneath the panel. When the player returns to the inline view,
        // that view's panel has shifted to index 0, and this insert puts the player back under it.
        addView(videoPlayerView, 0, layoutParams);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * The fullscreen copy does not record its size, so its outline bounds and the panel's
     * landscape flag stay unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (windowType == WindowType.FULLSCREEN) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            widthRatio = MeasureSpec.getSize(widthMeasureSpec);
            heightRatio = MeasureSpec.getSize(heightMeasureSpec);
            // Marks the view as landscape when it is wider than tall; for example, 1080 by 608
            // gives true.
            controlPanel.setLand(widthRatio > heightRatio);
            Logger2.debug(tag, "onMeasure widthRatio: " + widthRatio + " heightRatio\uff1a" + heightRatio);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public ControlPanel getControlPanel() {
        return controlPanel;
    }

    public VideoPlayerView getVideoPlayerView() {
        return videoPlayerView;
    }

    /**
     * The panel is first detached from any previous parent, such as an old VideoView that
     * refreshPlayer is replacing.
     */
    public void setControlPanel(ControlPanel controlPanel) {
        if (controlPanel != null) {
            ViewParent parent = controlPanel.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(controlPanel);
            }
        }
        this.controlPanel = controlPanel;
        if (this.controlPanel != null) {
            this.controlPanel.setViewControl(this);
            // Slot 1 is reserved for the panel, so any existing child there is replaced. Index 1
            // is always valid because construction adds a player at index 0.
            if (getChildAt(1) != null) {
                removeViewAt(1);
            }
            addView(this.controlPanel, 1);
        }

    }

    /**
     * Requires a VideoView with no parent, such as the one enterFullscreen builds, and throws
     * otherwise. It must run after the panel is attached, because it pushes the current play state
     * to that panel.
     */
    public void showFullscreenWindow(int orientation, PlayState playState, int state) {
        if (this.getParent() != null)
            throw new IllegalStateException("The specified VideoView already has a parent. "
                + "You must call removeView() on the VideoView's parent first.");
        Context context = getContext();
        VideoUtils.hideActionBar(context);
        ViewGroup decor = (ViewGroup) VideoUtils.getActivity(context)
            .findViewById(android.R.id.content);

        // Removing any earlier view with this id keeps at most one fullscreen video in the content
        // view. The id also lets removeFullscreenView find this view later.
        final View oldView = decor.findViewById(R.id.salient_video_fullscreen_id);
        if (oldView != null) {
            decor.removeView(oldView);
        }
        this.setId(R.id.salient_video_fullscreen_id);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.TOP);

        decor.addView(this, params);
        AbsControlPanel panel = getControlPanel();
        if (panel != null) {
            panel.onPlayStateChanged(playState, state);
        }

        // On API 19 and above, immersive sticky mode is added, so system bars that are swiped in
        // hide again on their own.
        if (Build.VERSION.SDK_INT >= 19) {
            this.setSystemUiVisibility(VideoView.SYSTEM_UI_FLAG_FULLSCREEN
                | VideoView.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            this.setSystemUiVisibility(VideoView.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        VideoUtils.setOrientation(context, orientation);

    }

    @Override
    public WindowType getWindowType() {
        return windowType;
    }

    /**
     * Saves the current orientation and announces fullscreen. It then builds a copy that adopts
     * this view's player, gives the copy a new focused panel with the old cover, and shows it over
     * the Activity content.
     */
    @Override
    public void enterFullscreen(boolean isLand, PlayState playState, int state) {
        fullscreen = true;
        boolean isNarrow = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isNarrow) {
            screenOrientation = portraitOrientation;
        } else {
            screenOrientation = landscapeOrientation;
        }
        // Posted on the default EventBus; exitFullscreen posts the matching false.
        EventBus.getDefault().post(new FullScreenState(true));
        // The copy's constructor moves this view's player into the copy, so this view has no
        // player on screen until resetVideoView.
        final VideoView view = new VideoView(getContext(), this);
        view.screenOrientation = screenOrientation;
        view.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009));
        ControlPanel panel = new ControlPanel(getContext());
        panel.setFocusable(true);
        panel.setFocusableInTouchMode(true);
        panel.requestFocus();
        panel.requestFocusFromTouch();
        ControlPanel controlPanel = getControlPanel();
        ImageView cover = panel.getCoverView();
        ImageView oldCover = controlPanel.getCoverView();
        // The cover drawable is copied only when both the new and the old panel have a cover view.
        if (cover != null && oldCover != null) {
            cover.setImageDrawable(oldCover.getDrawable());
        }
        // Order matters: the panel must be attached before setDta binds it to the player, and
        // before showFullscreenWindow sends it the play state.
        view.setControlPanel(panel);
        view.setDta(this.url);
        // isLand chooses sensor landscape or sensor portrait, so the device can still rotate
        // within the chosen orientation.
        view.showFullscreenWindow(isLand ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, playState, state);
    }

    /**
     * Runs on the fullscreen copy. exitingFullscreen is set before handleBackPress removes the
     * view, so the visibility change is not treated as hiding. The inline view then takes back the
     * player, and the requested orientation is finally set to unspecified.
     */
    @Override
    public void exitFullscreen(PlayState playState) {
        EventBus.getDefault().post(new FullScreenState(false));
        Logger2.debug(tag, "<<<<<<<exitFullscreen" + this);
        exitingFullscreen = true;
        handleBackPress();
        if (originalView != null) {
            originalView.resetVideoView(this, playState);
        }
        VideoUtils.setOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Runs on the inline view when its fullscreen copy closes. The player is moved back,
     * fullscreen is cleared, and the panel is told the saved orientation and play state. On API 24
     * and 25, a panel that needs a refresh has its player released and this view rebuilt;
     * refreshPlayer now allows this because fullscreen is false.
     */
    private void resetVideoView(VideoView view, PlayState playState) {
        Logger2.debug(tag, "<<<<<<<resetVideoView" + this);
        attachPlayerView(view);
        fullscreen = false;
        if (controlPanel != null) {
            controlPanel.onExitFullscreen(screenOrientation, playState);
            if (controlPanel.needsRefresh()) {
                if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25) {
                    controlPanel.releasePlayer();
                    refreshPlayer();
                }
            }
        }

    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger2.debug(tag, "<<<<<<<onWindowVisibilityChanged  " + this.hashCode() + "  visibility: " + visibility);
        // The fullscreen copy tells its panel it was hidden, unless the window change comes from
        // exitFullscreen removing it.
        if (!exitingFullscreen && visibility != View.VISIBLE && windowType == WindowType.FULLSCREEN) {
            Logger2.debug(tag, "onWindowVisibilityChanged INVISIBLE");
            controlPanel.onHidden();
        } else if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25) {
            // On API 24 and 25, an inline view that is not lending its player releases the player
            // when hidden and drops the reference. The visible branch then sees the null and
            // rebuilds through refreshPlayer.
            if (visibility != View.VISIBLE && windowType != WindowType.FULLSCREEN && !fullscreen) {
                controlPanel.releasePlayer();
                videoPlayerView = null;
            } else if (visibility == VISIBLE && videoPlayerView == null) {
                refreshPlayer();
            }
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.debug(tag, "onConfigurationChanged " + newConfig.orientation);
        // On API 24 and 25, an inline view rebuilds itself on configuration changes. Other
        // versions only ask the player to update its layout.
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25) {
            if (!fullscreen && windowType != WindowType.FULLSCREEN) {
                refreshPlayer();
            }
        } else {
            videoPlayerView.updateLayout();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.debug(tag, "<<<<<<<onDetachedFromWindow" + this.hashCode());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.debug(tag, "<<<<<<<onAttachedToWindow " + this.hashCode());
    }

    /**
     * Acts only on API 24 and 25, and only for an inline view that is not in fullscreen.
     */
    @Override
    public void refreshPlayer() {
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25 && !fullscreen && windowType != WindowType.FULLSCREEN) {
            Logger2.debug(tag, "<<<<<<<refreshVideoPlayer ");
            // The new view replaces this one in the parent, appended after the parent's other
            // children. It takes over the control panel and is set up with the same URL, window
            // type and mute flag. Without a parent, nothing is swapped.
            VideoView videoView = new VideoView(getContext());
            ViewParent mParent = this.getParent();
            if (mParent != null) {
                ViewGroup group = (ViewGroup) mParent;
                group.removeView(this);
                group.addView(videoView);
                videoView.setControlPanel(controlPanel);
                videoView.setUp(url, windowType, muted);
            }
            Logger2.debug(tag, "<<<<<<<refreshVideoPlayer ");

        }
    }

    public void removeFullscreenView(Context context) {
        ViewGroup viewGroup = (ViewGroup) VideoUtils.getActivity(context)
            .findViewById(android.R.id.content);
        View oldView = viewGroup.findViewById(R.id.salient_video_fullscreen_id);
        if (oldView != null) {
            viewGroup.removeView(oldView);
        }
    }

    public void handleBackPress() {
        Logger2.info(tag, "onBackPress");
        // A call within 200 ms of the last completed close returns at once, so a repeated back
        // event cannot run the teardown twice.
        if (System.currentTimeMillis() - lastBackPressTime < 200L) return;

        try {
            // Only the fullscreen copy acts here. It restores the saved orientation, removes
            // itself from the content view and shows the action bar. Any exception is printed and
            // swallowed.
            if (windowType == WindowType.FULLSCREEN) {
                Context context = getContext();
                VideoUtils.setOrientation(context, getScreenOrientation());
                removeFullscreenView(context);
                VideoUtils.showActionBar(context);
                lastBackPressTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * invalidateOutline makes the outline provider run again, so the new corner radius takes
     * effect.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
