/*
 * Binds the self-published news card, whose gradient root holds a rounded image, summary and title
 * text views, and three included ticker-tag blocks. bind resolves the plain views directly. For
 * each included block, it finds the block's root by id and wraps it in a nested
 * LayoutTickerTagsBinding, so callers reach a tag's children through relatedTicker1 to
 * relatedTicker3. Any absent id stops the lookup chain and becomes a NullPointerException naming
 * that id.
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
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ViewPostChildSelfNewsBinding implements ViewBinding {
    @NonNull
    private final GradientConstraintLayout rootView;

    @NonNull
    public final RoundedImageView newsImgIv;

    @NonNull
    public final TalvidorTextView newsSummaryTv;

    @NonNull
    public final TalvidorTextView newsTitleTv;

    /**
     * Nested binding for the block found under the relatedTicker1 id; its root is that found view,
     * not this card's root.
     */
    @NonNull
    public final LayoutTickerTagsBinding relatedTicker1;

    @NonNull
    public final LayoutTickerTagsBinding relatedTicker2;

    @NonNull
    public final LayoutTickerTagsBinding relatedTicker3;

    private ViewPostChildSelfNewsBinding(@NonNull GradientConstraintLayout rootView,
        @NonNull RoundedImageView newsImgIv, @NonNull TalvidorTextView newsSummaryTv,
        @NonNull TalvidorTextView newsTitleTv, @NonNull LayoutTickerTagsBinding relatedTicker1,
        @NonNull LayoutTickerTagsBinding relatedTicker2, @NonNull LayoutTickerTagsBinding relatedTicker3) {
        this.rootView = rootView;
        this.newsImgIv = newsImgIv;
        this.newsSummaryTv = newsSummaryTv;
        this.newsTitleTv = newsTitleTv;
        this.relatedTicker1 = relatedTicker1;
        this.relatedTicker2 = relatedTicker2;
        this.relatedTicker3 = relatedTicker3;
    }

    @Override
    @NonNull
    public GradientConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPostChildSelfNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPostChildSelfNewsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens afterwards through
        // addView when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.view_post_child_self_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPostChildSelfNewsBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.newsImgIv;
            RoundedImageView newsImgIv = rootView.findViewById(id);
            if (newsImgIv == null) {
                break missingId;
            }

            id = R.id.newsSummaryTv;
            TalvidorTextView newsSummaryTv = rootView.findViewById(id);
            if (newsSummaryTv == null) {
                break missingId;
            }

            id = R.id.newsTitleTv;
            TalvidorTextView newsTitleTv = rootView.findViewById(id);
            if (newsTitleTv == null) {
                break missingId;
            }

            id = R.id.relatedTicker1;
            // Found as a plain View because only its id is checked at this level; the nested
            // binding built on the next step works from this view.
            View relatedTicker1 = rootView.findViewById(id);
            if (relatedTicker1 == null) {
                break missingId;
            }
            // Each nested binding is created right after its root is found, so the first two tag
            // blocks are already wrapped before relatedTicker3 is looked up. A missing
            // relatedTicker3 still ends in the missing-id exception, and those two wrappers are
            // discarded.
            LayoutTickerTagsBinding binding_relatedTicker1 = LayoutTickerTagsBinding.bind(relatedTicker1);

            id = R.id.relatedTicker2;
            View relatedTicker2 = rootView.findViewById(id);
            if (relatedTicker2 == null) {
                break missingId;
            }
            LayoutTickerTagsBinding binding_relatedTicker2 = LayoutTickerTagsBinding.bind(relatedTicker2);

            id = R.id.relatedTicker3;
            View relatedTicker3 = rootView.findViewById(id);
            if (relatedTicker3 == null) {
                break missingId;
            }
            LayoutTickerTagsBinding binding_relatedTicker3 = LayoutTickerTagsBinding.bind(relatedTicker3);

            // The cast requires a GradientConstraintLayout root. The three nested bindings are
            // passed in lookup order, so relatedTicker1 to relatedTicker3 each wrap the view with
            // the matching id.
            return new ViewPostChildSelfNewsBinding((GradientConstraintLayout) rootView, newsImgIv, newsSummaryTv,
                newsTitleTv, binding_relatedTicker1, binding_relatedTicker2, binding_relatedTicker3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
