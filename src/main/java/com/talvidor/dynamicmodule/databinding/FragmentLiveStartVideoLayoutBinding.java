/*
 * Wraps the video-start fragment layout in typed fields. Its FrameLayout root holds the
 * OpenGlView2 surface and the camera-switch row. inflate(inflater) delegates with no parent and no
 * attaching. inflate with a parent inflates, adds the root if asked, then calls bind, which checks
 * both children before constructing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.record.live.rtmp.view.OpenGlView2;
import com.talvidor.dynamicmodule.R;

public final class FragmentLiveStartVideoLayoutBinding implements ViewBinding {
    public final OpenGlView2 videoLiveSurfaceView;
    public final LinearLayout liveCameraSwitchLl;
    private final FrameLayout rootView;

    private FragmentLiveStartVideoLayoutBinding(FrameLayout rootView, OpenGlView2 videoLiveSurfaceView, LinearLayout liveCameraSwitchLl) {
        this.rootView = rootView;
        this.videoLiveSurfaceView = videoLiveSurfaceView;
        this.liveCameraSwitchLl = liveCameraSwitchLl;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLiveStartVideoLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout params from, so the root's
        // own layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static FragmentLiveStartVideoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_live_start_video_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiveStartVideoLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            // Lookups run in field order and stop at the first miss. If the surface view is
            // absent, the camera-switch row is never looked up and the message names the surface
            // view's id.
            id = R.id.videoLiveSurfaceView;
            OpenGlView2 videoLiveSurfaceView = rootView.findViewById(id);
            if (videoLiveSurfaceView == null) {
                break missingId;
            }
            id = R.id.liveCameraSwitchLl;
            LinearLayout liveCameraSwitchLl = rootView.findViewById(id);
            if (liveCameraSwitchLl == null) {
                break missingId;
            }
            return new FragmentLiveStartVideoLayoutBinding((FrameLayout) rootView, videoLiveSurfaceView, liveCameraSwitchLl);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
