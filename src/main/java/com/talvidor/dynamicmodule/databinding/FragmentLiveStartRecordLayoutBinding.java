/*
 * Wraps the record-start fragment layout in a holder of typed references. The layout has a
 * FrameLayout root that holds a blur image and a video container. Both inflate methods end in
 * bind, which can also take a root inflated elsewhere. bind resolves every child by id first, so a
 * returned binding never holds a null view.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class FragmentLiveStartRecordLayoutBinding implements ViewBinding {
    public final ImageView liveRecordBlurImg;
    public final LinearLayout videoOpenContainer;
    private final FrameLayout rootView;

    private FragmentLiveStartRecordLayoutBinding(FrameLayout rootView, ImageView liveRecordBlurImg, LinearLayout videoOpenContainer) {
        this.rootView = rootView;
        this.liveRecordBlurImg = liveRecordBlurImg;
        this.videoOpenContainer = videoOpenContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLiveStartRecordLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiveStartRecordLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach. Here parent only lends its layout params, and
        // addView below does the attaching, so attachToParent true with a null parent fails there
        // with a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_live_start_record_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiveStartRecordLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // id always holds the lookup last tried, so breaking out of this block leaves it naming
        // the first view that was not found.
        missingId:
        {
            id = R.id.liveRecordBlurImg;
            ImageView liveRecordBlurImg = rootView.findViewById(id);
            if (liveRecordBlurImg == null) {
                break missingId;
            }
            id = R.id.videoOpenContainer;
            LinearLayout videoOpenContainer = rootView.findViewById(id);
            if (videoOpenContainer == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the given root is not a FrameLayout.
            return new FragmentLiveStartRecordLayoutBinding((FrameLayout) rootView, liveRecordBlurImg, videoOpenContainer);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
