/*
 * Binds the item_hot_sector_view layout: inflate builds the tree and bind checks for the
 * hotSectorHeatMapView and hotSectorLoadingLayout views. It returns a binding only when both exist
 * and otherwise throws a NullPointerException naming the first missing ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.hotsector.HotSectorTreeMapView;

public final class ItemHotSectorViewBinding implements ViewBinding {
    /**
     * clHotRoot is the root itself, not a child: bind passes the same ConstraintLayout as both
     * rootView and clHotRoot, so clHotRoot and getRoot() return one object.
     */
    public final ConstraintLayout clHotRoot;
    public final HotSectorTreeMapView hotSectorHeatMapView;
    public final LoadingLayoutV2 hotSectorLoadingLayout;
    private final ConstraintLayout rootView;

    private ItemHotSectorViewBinding(ConstraintLayout rootView, ConstraintLayout clHotRoot, HotSectorTreeMapView hotSectorHeatMapView, LoadingLayoutV2 hotSectorLoadingLayout) {
        this.rootView = rootView;
        this.clHotRoot = clHotRoot;
        this.hotSectorHeatMapView = hotSectorHeatMapView;
        this.hotSectorLoadingLayout = hotSectorLoadingLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemHotSectorViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * False is passed to the inflater so the returned view is the layout root; parent must be
     * non-null when attachToParent is true.
     */
    public static ItemHotSectorViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_hot_sector_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHotSectorViewBinding bind(View rootView) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails at
        // once with ClassCastException, whatever its children.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int i = R.id.hotSectorHeatMapView;
        HotSectorTreeMapView hotSectorTreeMapView = (HotSectorTreeMapView) rootView.findViewById(i);
        if (hotSectorTreeMapView != null) {
            i = R.id.hotSectorLoadingLayout;
            LoadingLayoutV2 loadingLayoutV2 = (LoadingLayoutV2) rootView.findViewById(i);
            if (loadingLayoutV2 != null) {
                return new ItemHotSectorViewBinding(constraintLayout, constraintLayout, hotSectorTreeMapView, loadingLayoutV2);
            }
        }
        // i names whichever of the two IDs was being checked when a lookup came back null; with
        // hotSectorHeatMapView missing, hotSectorLoadingLayout is never looked up.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
