/*
 * Binds the views of the activity_pad_right_container layout, whose root must be a
 * StateFrameLayout. Both inflate overloads build the view tree and pass it to bind. bind finds the
 * close icon and then the fragment container by id, or throws NullPointerException naming the
 * first one missing.
 */
package com.talvidor.pad.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.pad.ticker.R;

public final class ActivityPadRightContainerBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot.
     */
    @NonNull
    private final StateFrameLayout rootView;

    @NonNull
    public final IconFontTextView closeIcon;

    @NonNull
    public final FrameLayout fragmentContainer;

    private ActivityPadRightContainerBinding(@NonNull StateFrameLayout rootView, @NonNull IconFontTextView closeIcon,
            @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public StateFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPadRightContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPadRightContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached; attachment happens on the next lines only when requested, and then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_pad_right_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPadRightContainerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id is set before each lookup so that, after a break, it names the view that was missing.
        missingId: {
            id = R.id.closeIcon;
            IconFontTextView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // Both children were found; a root that is not a StateFrameLayout throws
            // ClassCastException here.
            return new ActivityPadRightContainerBinding((StateFrameLayout) rootView, closeIcon, fragmentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
