/*
 * Base for control overlays drawn over a video player. Each constructor inflates the subclass
 * layout into this frame. setUp binds the panel to a VideoPlayerView by registering it as a
 * listener, and detach unregisters it. The hosting VideoView passes itself in through
 * setViewControl, so the panel can drive setup and fullscreen changes.
 */
package com.talvidor.postItem.view.videoView.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talvidor.postItem.video.ui.VideoPlayerCallbacks;
import com.talvidor.postItem.video.ui.VideoPlayerView;

public abstract class AbsControlPanel extends FrameLayout implements View.OnClickListener,
    View.OnTouchListener, VideoPlayerCallbacks.VideoPlayerListener, PlayStateListener {
    protected VideoPlayerView playerView;
    protected boolean muted = false;
    public String videoUrl;
    public ViewControl viewControl;

    /**
     * Called from the constructors before subclass fields are initialised, so it must not depend
     * on instance state.
     */
    protected abstract int getResourceId();

    /**
     * Defaults to no cover. VideoView copies the cover drawable into a fullscreen panel only when
     * both panels return a view here.
     */
    public ImageView getCoverView() {
        return null;
    }

    public AbsControlPanel(Context context) {
        super(context);
        initView(context);
    }

    public AbsControlPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbsControlPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context){
        inflate(context, getResourceId(), this);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * A null view keeps the earlier player and its listener registration. The URL and mute flag
     * are replaced on every call.
     */
    public void setUp(@Nullable VideoPlayerView videoView, String videoUrl, boolean isMute) {
        if (videoView != null) {
            playerView = videoView;
            this.playerView.addListener(this);
        }
        this.videoUrl = videoUrl;
        muted = isMute;
    }

    public void detach() {
        playerView.removeListener(this);
    }

    public void setViewControl(ViewControl viewControl) {
        this.viewControl = viewControl;
    }

    /**
     * INVISIBLE keeps each view's layout space, so the panel does not reflow. Null entries are
     * skipped.
     */
    public void hideViews(@Nullable View... view) {
        for (View v : view) {
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showViews(@Nullable View... view) {
        for (View v : view) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

}
