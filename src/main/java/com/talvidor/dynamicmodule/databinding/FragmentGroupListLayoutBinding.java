/*
 * Binds fragment_group_list_layout, whose LinearLayout root holds a ViewPager2 and a
 * MagicIndicator, to typed fields. inflate builds the tree and calls bind, which requires both
 * views and throws naming the first ID it cannot find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.dynamicmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentGroupListLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager2 groupListExplore;

    @NonNull
    public final MagicIndicator groupTabExplore;

    private FragmentGroupListLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ViewPager2 groupListExplore, @NonNull MagicIndicator groupTabExplore) {
        this.rootView = rootView;
        this.groupListExplore = groupListExplore;
        this.groupTabExplore = groupTabExplore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent, so the root receives no layout parameters
     * from a container.
     */
    @NonNull
    public static FragmentGroupListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned View is the layout root that bind expects; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_group_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupListLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The view pager is checked first, so if both IDs are missing the message names
        // group_list_explore.
        missingId: {
            id = R.id.group_list_explore;
            ViewPager2 groupListExplore = rootView.findViewById(id);
            if (groupListExplore == null) {
                break missingId;
            }

            id = R.id.group_tab_explore;
            MagicIndicator groupTabExplore = rootView.findViewById(id);
            if (groupTabExplore == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout root is not a LinearLayout.
            return new FragmentGroupListLayoutBinding((LinearLayout) rootView, groupListExplore, groupTabExplore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
