/*
 * Binds the item_index_etf_list_scroll_item_layout layout, a LinearLayout root with four
 * TalvidorTextView children. inflate creates it, and bind returns a binding only when all four
 * exist, otherwise throwing a NullPointerException that names the first absent ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemIndexEtfListScrollItemLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Field names drop the underscores of their IDs: tvView0 comes from R.id.tv_view_0, and so on
     * up to tvView3 from R.id.tv_view_3.
     */
    public final TalvidorTextView tvView0;
    public final TalvidorTextView tvView1;
    public final TalvidorTextView tvView2;
    public final TalvidorTextView tvView3;

    private ItemIndexEtfListScrollItemLayoutBinding(LinearLayout rootView, TalvidorTextView tvView0, TalvidorTextView tvView1, TalvidorTextView tvView2, TalvidorTextView tvView3) {
        this.rootView = rootView;
        this.tvView0 = tvView0;
        this.tvView1 = tvView1;
        this.tvView2 = tvView2;
        this.tvView3 = tvView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemIndexEtfListScrollItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated with attachToRoot false so the result is the layout root itself; when
     * attachToParent is true, parent must be non-null for the addView call.
     */
    public static ItemIndexEtfListScrollItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_index_etf_list_scroll_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in index order from tv_view_0 to tv_view_3 and stop at the first null, so views
     * after a missing one are never searched.
     */
    public static ItemIndexEtfListScrollItemLayoutBinding bind(View rootView) {
        int i = R.id.tv_view_0;
        TalvidorTextView talvidorTextView = (TalvidorTextView) rootView.findViewById(i);
        if (talvidorTextView != null) {
            i = R.id.tv_view_1;
            TalvidorTextView talvidorTextView2 = (TalvidorTextView) rootView.findViewById(i);
            if (talvidorTextView2 != null) {
                i = R.id.tv_view_2;
                TalvidorTextView talvidorTextView3 = (TalvidorTextView) rootView.findViewById(i);
                if (talvidorTextView3 != null) {
                    i = R.id.tv_view_3;
                    TalvidorTextView talvidorTextView4 = (TalvidorTextView) rootView.findViewById(i);
                    if (talvidorTextView4 != null) {
                        return new ItemIndexEtfListScrollItemLayoutBinding((LinearLayout) rootView, talvidorTextView, talvidorTextView2, talvidorTextView3, talvidorTextView4);
                    }
                }
            }
        }
        // If tv_view_0 and tv_view_1 exist but tv_view_2 is absent, i is still R.id.tv_view_2 and
        // its resource name goes into the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
