/*
 * Gives typed access to the two views of the activity_follow_list_v2 layout, a ViewPager2 and the
 * tab indicator drawn for it. Inflation goes through inflate into bind, and bind returns an
 * instance only if both IDs resolve under the given root, which must be a LinearLayout.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.dynamicmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityFollowListV2Binding implements ViewBinding {
    public final ViewPager2 groupListExplore;
    public final MagicIndicator groupTabExplore;
    private final LinearLayout rootView;

    private ActivityFollowListV2Binding(LinearLayout linearLayout, ViewPager2 viewPager2, MagicIndicator magicIndicator) {
        this.rootView = linearLayout;
        this.groupListExplore = viewPager2;
        this.groupTabExplore = magicIndicator;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityFollowListV2Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityFollowListV2Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_follow_list_v2, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityFollowListV2Binding bind(View view) {
        // The pager is checked first; if both views are missing, the message names
        // group_list_explore, because the second lookup is never attempted.
        int i = R.id.group_list_explore;
        ViewPager2 viewPager2 = (ViewPager2) view.findViewById(i);
        if (viewPager2 != null) {
            i = R.id.group_tab_explore;
            MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(i);
            if (magicIndicator != null) {
                // Casting the root happens only after both children are found, so a wrong root
                // type shows up as ClassCastException, not as a missing ID.
                return new ActivityFollowListV2Binding((LinearLayout) view, viewPager2, magicIndicator);
            }
        }
        // i holds the ID of the lookup that returned null, and the message carries its resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
