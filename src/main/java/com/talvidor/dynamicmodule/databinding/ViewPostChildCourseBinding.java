/*
 * Binds the course-card layout, a gradient root with a rounded image and description, name,
 * progress and type text views, to typed final fields. inflate builds the tree from the course
 * layout and hands it to bind, which resolves the five children in a fixed order. bind either
 * returns a binding over all of them or throws a NullPointerException carrying the resource name
 * of the first one it could not find. Instances cannot be changed once built, and binding the same
 * view again yields a new wrapper over the same child views.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ViewPostChildCourseBinding implements ViewBinding {
    @NonNull
    private final GradientConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView courseDescriptionTv;

    @NonNull
    public final RoundedImageView courseImgIv;

    @NonNull
    public final TalvidorTextView courseNameTv;

    @NonNull
    public final TalvidorTextView courseProgressTv;

    @NonNull
    public final GradientTextView courseTypeTv;

    private ViewPostChildCourseBinding(@NonNull GradientConstraintLayout rootView,
        @NonNull TalvidorTextView courseDescriptionTv, @NonNull RoundedImageView courseImgIv,
        @NonNull TalvidorTextView courseNameTv, @NonNull TalvidorTextView courseProgressTv,
        @NonNull GradientTextView courseTypeTv) {
        this.rootView = rootView;
        this.courseDescriptionTv = courseDescriptionTv;
        this.courseImgIv = courseImgIv;
        this.courseNameTv = courseNameTv;
        this.courseProgressTv = courseProgressTv;
        this.courseTypeTv = courseTypeTv;
    }

    @Override
    @NonNull
    public GradientConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPostChildCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to turn the root's layout attributes into
        // layout params for, so a caller attaching the root later supplies those params itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPostChildCourseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching, so the returned view is the inflated root itself
        // rather than the parent. addView below then attaches it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_post_child_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPostChildCourseBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first view that was not found.
        int id;
        missingId: {
            // Lookups run in the same order as the constructor parameters. For example, if only
            // courseNameTv is absent, the first two lookups succeed and id is left holding the
            // courseNameTv id. The exception message then ends with that view's resource name.
            id = R.id.courseDescriptionTv;
            TalvidorTextView courseDescriptionTv = rootView.findViewById(id);
            if (courseDescriptionTv == null) {
                break missingId;
            }

            id = R.id.courseImgIv;
            RoundedImageView courseImgIv = rootView.findViewById(id);
            if (courseImgIv == null) {
                break missingId;
            }

            id = R.id.courseNameTv;
            TalvidorTextView courseNameTv = rootView.findViewById(id);
            if (courseNameTv == null) {
                break missingId;
            }

            id = R.id.courseProgressTv;
            TalvidorTextView courseProgressTv = rootView.findViewById(id);
            if (courseProgressTv == null) {
                break missingId;
            }

            id = R.id.courseTypeTv;
            GradientTextView courseTypeTv = rootView.findViewById(id);
            if (courseTypeTv == null) {
                break missingId;
            }

            return new ViewPostChildCourseBinding((GradientConstraintLayout) rootView, courseDescriptionTv,
                courseImgIv, courseNameTv, courseProgressTv, courseTypeTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
