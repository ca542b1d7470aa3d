/*
 * Binds a layout whose only view is its root, a cropping view, and exposes that one object both
 * through getRoot and through the cropImageView field. bind does no ID lookups, so it fails only
 * on a null argument or on a root of another type.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.canhub.cropper.CropImageView;
import com.talvidor.commonmodule.R;

public final class CropImageActivityBinding implements ViewBinding {
    @NonNull
    private final CropImageView rootView;

    @NonNull
    public final CropImageView cropImageView;

    private CropImageActivityBinding(@NonNull CropImageView rootView, @NonNull CropImageView cropImageView) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
    }

    @Override
    @NonNull
    public CropImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.crop_image_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CropImageActivityBinding bind(@NonNull View rootView) {
        // A null argument fails here with the message rootView instead of later at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        CropImageView cropImageView = (CropImageView) rootView;

        // Both arguments are the same object, so getRoot() and cropImageView are interchangeable.
        return new CropImageActivityBinding((CropImageView) rootView, cropImageView);
    }
}
