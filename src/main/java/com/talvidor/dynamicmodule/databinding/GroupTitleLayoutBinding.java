/*
 * Binds the group_title_layout layout, a LinearLayout root holding a GroupActionBar and a status
 * bar view. Both inflate overloads pass the layout root to bind, which looks up the two children
 * by ID and throws a NullPointerException naming the first one it cannot find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;
import com.talvidor.group.groupdetail.views.GroupActionBar;

public final class GroupTitleLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GroupActionBar groupAppActionBar;

    /**
     * Typed as plain View, so the layout may use any view class for this ID.
     */
    @NonNull
    public final View groupAppStatusBar;

    private GroupTitleLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull GroupActionBar groupAppActionBar, @NonNull View groupAppStatusBar) {
        this.rootView = rootView;
        this.groupAppActionBar = groupAppActionBar;
        this.groupAppStatusBar = groupAppStatusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned view is the LinearLayout root that bind casts;
        // attaching, when asked, is done by addView below and needs a non-null parent.
        View root = inflater.inflate(R.layout.group_title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupTitleLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.group_app_ActionBar;
            GroupActionBar groupAppActionBar = (GroupActionBar) rootView.findViewById(id);
            if (groupAppActionBar == null) {
                break missingId;
            }

            id = R.id.group_app_StatusBar;
            // No cast here, so this step fails only on a missing view, never on a class mismatch.
            View groupAppStatusBar = rootView.findViewById(id);
            if (groupAppStatusBar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root class throws
            // ClassCastException.
            return new GroupTitleLayoutBinding((LinearLayout) rootView, groupAppActionBar, groupAppStatusBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
