/*
 * Gives typed access to the crawled-news card: a gradient root containing a rounded news image and
 * source and title text views. Inflation always goes through bind, which fetches the three
 * children by id in image, source, title order. It constructs the binding only when all three are
 * present; otherwise it throws a NullPointerException naming the first absent id.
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

public final class ViewPostChildCrawlerNewsBinding implements ViewBinding {
    @NonNull
    private final GradientConstraintLayout rootView;

    @NonNull
    public final RoundedImageView newsImgIv;

    @NonNull
    public final TalvidorTextView newsSourceTv;

    @NonNull
    public final TalvidorTextView newsTitleTv;

    private ViewPostChildCrawlerNewsBinding(@NonNull GradientConstraintLayout rootView,
        @NonNull RoundedImageView newsImgIv, @NonNull TalvidorTextView newsSourceTv,
        @NonNull TalvidorTextView newsTitleTv) {
        this.rootView = rootView;
        this.newsImgIv = newsImgIv;
        this.newsSourceTv = newsSourceTv;
        this.newsTitleTv = newsTitleTv;
    }

    @Override
    @NonNull
    public GradientConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPostChildCrawlerNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPostChildCrawlerNewsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params from that
        // parent. The optional addView keeps the returned view as the card root in both modes.
        View root = inflater.inflate(R.layout.view_post_child_crawler_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPostChildCrawlerNewsBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first view that was not found.
        int id;
        missingId: {
            // The local id is rewritten before every lookup so that, after a break, it still names
            // the view that failed. For instance, a missing newsSourceTv leaves id at that value,
            // and the title lookup never runs.
            id = R.id.newsImgIv;
            RoundedImageView newsImgIv = rootView.findViewById(id);
            if (newsImgIv == null) {
                break missingId;
            }

            id = R.id.newsSourceTv;
            TalvidorTextView newsSourceTv = rootView.findViewById(id);
            if (newsSourceTv == null) {
                break missingId;
            }

            id = R.id.newsTitleTv;
            TalvidorTextView newsTitleTv = rootView.findViewById(id);
            if (newsTitleTv == null) {
                break missingId;
            }

            // A view whose root is not a GradientConstraintLayout passes every lookup and then
            // fails here with a ClassCastException.
            return new ViewPostChildCrawlerNewsBinding((GradientConstraintLayout) rootView, newsImgIv, newsSourceTv,
                newsTitleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
