/*
 * Wraps the floating live video layout, a FrameLayout root with a TextureView and a close text
 * view, in two typed fields. Either inflate method ends in bind, which finds the TextureView and
 * then the close view and builds the holder only if both are present.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class LiveFloatVideoViewLayoutBinding implements ViewBinding {
    /**
     * A TextureView draws through a SurfaceTexture that becomes available only after the view is
     * attached to a window, so rendering into it must wait until getRoot has been added.
     */
    public final TextureView liveRecordVideoView;
    public final TalvidorTextView liveCloseVideo;
    private final FrameLayout rootView;

    private LiveFloatVideoViewLayoutBinding(FrameLayout rootView, TextureView liveRecordVideoView, TalvidorTextView liveCloseVideo) {
        this.rootView = rootView;
        this.liveRecordVideoView = liveRecordVideoView;
        this.liveCloseVideo = liveCloseVideo;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static LiveFloatVideoViewLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LiveFloatVideoViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The third argument is always false; parent contributes layout params and the addView
        // below is the only attaching step.
        View root = inflater.inflate(R.layout.live_float_video_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LiveFloatVideoViewLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.liveRecordVideoView;
            TextureView liveRecordVideoView = rootView.findViewById(id);
            if (liveRecordVideoView == null) {
                break missingId;
            }
            id = R.id.liveCloseVideo;
            TalvidorTextView liveCloseVideo = rootView.findViewById(id);
            if (liveCloseVideo == null) {
                break missingId;
            }
            // Reached only when both lookups succeeded; the cast fails with ClassCastException if
            // the root is not a FrameLayout.
            return new LiveFloatVideoViewLayoutBinding((FrameLayout) rootView, liveRecordVideoView, liveCloseVideo);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
