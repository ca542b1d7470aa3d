/*
 * Gives typed references to the views of the layout activity_jp_statement_history, whose root is a
 * RelativeLayout. inflate inflates the layout and passes the root to bind. bind looks up six
 * required ids in turn and either builds the instance or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ActivityJpStatementHistoryBinding implements ViewBinding {
    public final AppCompatImageView backBtn;
    public final FrameLayout fragmentContainer;
    public final AppCompatImageView iconArrow;
    private final RelativeLayout rootView;
    public final TalvidorTextView titleTv;
    /**
     * A RelativeLayout nested inside the root, distinct from rootView; its class must match the
     * cast in bind.
     */
    public final RelativeLayout topLayout;
    public final TalvidorTextView tvFilterDate;

    private ActivityJpStatementHistoryBinding(RelativeLayout rootView, AppCompatImageView backBtn, FrameLayout fragmentContainer, AppCompatImageView iconArrow, TalvidorTextView titleTv, RelativeLayout topLayout, TalvidorTextView tvFilterDate) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.fragmentContainer = fragmentContainer;
        this.iconArrow = iconArrow;
        this.titleTv = titleTv;
        this.topLayout = topLayout;
        this.tvFilterDate = tvFilterDate;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityJpStatementHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityJpStatementHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent, when given, only shapes the root's layout params here. Attachment happens on the
        // next lines and requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_jp_statement_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityJpStatementHistoryBinding bind(View rootView) {
        // Most ids here are snake_case while the fields are camelCase: backBtn comes from
        // R.id.back_btn and iconArrow from R.id.icon_arrow, but fragmentContainer keeps the same
        // spelling. Search the layout by id name, not by field name.
        int id = R.id.back_btn;
        AppCompatImageView backBtn = (AppCompatImageView) rootView.findViewById(id);
        if (backBtn != null) {
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = (FrameLayout) rootView.findViewById(id);
            if (fragmentContainer != null) {
                id = R.id.icon_arrow;
                AppCompatImageView iconArrow = (AppCompatImageView) rootView.findViewById(id);
                if (iconArrow != null) {
                    id = R.id.title_tv;
                    TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
                    if (titleTv != null) {
                        id = R.id.top_layout;
                        RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(id);
                        if (topLayout != null) {
                            id = R.id.tv_filter_date;
                            TalvidorTextView tvFilterDate = (TalvidorTextView) rootView.findViewById(id);
                            if (tvFilterDate != null) {
                                // The root is cast to RelativeLayout only after all six lookups
                                // succeed, so a root of another class fails here with
                                // ClassCastException.
                                return new ActivityJpStatementHistoryBinding((RelativeLayout) rootView, backBtn, fragmentContainer, iconArrow, titleTv, topLayout, tvFilterDate);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that returned null. If title_tv is absent, for example, the
        // message names it, and top_layout and tv_filter_date are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
