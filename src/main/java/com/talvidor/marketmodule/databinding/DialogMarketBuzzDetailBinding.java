/*
 * Maps the dialog_market_buzz_detail layout onto nine typed fields under a ConstraintLayout root.
 * inflate creates the view tree from that layout and always finishes in bind, which can also be
 * called directly on an existing tree. bind finds each child by ID in a fixed order and only then
 * calls the private constructor. Callers read the public final fields, which keep pointing at the
 * same views for the life of the binding.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.marketmodule.R;

public final class DialogMarketBuzzDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView marketBuzzDetailTitle;

    @NonNull
    public final AppCompatImageView marketBuzzDetailTitleArrow;

    @NonNull
    public final TalvidorTextView newsDayAverageHintTv;

    @NonNull
    public final TalvidorTextView newsDayAverageTv;

    @NonNull
    public final TalvidorTextView newsSentimentHintTv;

    /**
     * Typed as GradientView rather than a text view, so the lookup in bind requires that view
     * class at this ID.
     */
    @NonNull
    public final GradientView newsSentimentPoint;

    @NonNull
    public final TalvidorTextView newsSentimentTv;

    @NonNull
    public final TalvidorTextView newsVolumeHintTv;

    @NonNull
    public final TalvidorTextView newsVolumeTv;

    private DialogMarketBuzzDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorTextView marketBuzzDetailTitle, @NonNull AppCompatImageView marketBuzzDetailTitleArrow,
            @NonNull TalvidorTextView newsDayAverageHintTv, @NonNull TalvidorTextView newsDayAverageTv,
            @NonNull TalvidorTextView newsSentimentHintTv, @NonNull GradientView newsSentimentPoint,
            @NonNull TalvidorTextView newsSentimentTv, @NonNull TalvidorTextView newsVolumeHintTv,
            @NonNull TalvidorTextView newsVolumeTv) {
        this.rootView = rootView;
        this.marketBuzzDetailTitle = marketBuzzDetailTitle;
        this.marketBuzzDetailTitleArrow = marketBuzzDetailTitleArrow;
        this.newsDayAverageHintTv = newsDayAverageHintTv;
        this.newsDayAverageTv = newsDayAverageTv;
        this.newsSentimentHintTv = newsSentimentHintTv;
        this.newsSentimentPoint = newsSentimentPoint;
        this.newsSentimentTv = newsSentimentTv;
        this.newsVolumeHintTv = newsVolumeHintTv;
        this.newsVolumeTv = newsVolumeTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMarketBuzzDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the returned root has no parent, and the caller
        // must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMarketBuzzDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching and makes it return the inflated root;
        // when parent is non-null it is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.dialog_market_buzz_detail, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMarketBuzzDetailBinding bind(@NonNull View rootView) {
        // Tracks the ID under lookup so the error path after the block can name it.
        int id;
        // A break jumps past the return to the throw. For example, if newsSentimentPoint is
        // absent, the first five lookups succeed, id is left at R.id.newsSentimentPoint and the
        // exception names that entry; the last three views are never looked up.
        missingId: {
            id = R.id.marketBuzzDetailTitle;
            TalvidorTextView marketBuzzDetailTitle = rootView.findViewById(id);
            if (marketBuzzDetailTitle == null) {
                break missingId;
            }

            id = R.id.marketBuzzDetailTitleArrow;
            AppCompatImageView marketBuzzDetailTitleArrow = rootView.findViewById(id);
            if (marketBuzzDetailTitleArrow == null) {
                break missingId;
            }

            id = R.id.newsDayAverageHintTv;
            TalvidorTextView newsDayAverageHintTv = rootView.findViewById(id);
            if (newsDayAverageHintTv == null) {
                break missingId;
            }

            id = R.id.newsDayAverageTv;
            TalvidorTextView newsDayAverageTv = rootView.findViewById(id);
            if (newsDayAverageTv == null) {
                break missingId;
            }

            id = R.id.newsSentimentHintTv;
            TalvidorTextView newsSentimentHintTv = rootView.findViewById(id);
            if (newsSentimentHintTv == null) {
                break missingId;
            }

            id = R.id.newsSentimentPoint;
            GradientView newsSentimentPoint = rootView.findViewById(id);
            if (newsSentimentPoint == null) {
                break missingId;
            }

            id = R.id.newsSentimentTv;
            TalvidorTextView newsSentimentTv = rootView.findViewById(id);
            if (newsSentimentTv == null) {
                break missingId;
            }

            id = R.id.newsVolumeHintTv;
            TalvidorTextView newsVolumeHintTv = rootView.findViewById(id);
            if (newsVolumeHintTv == null) {
                break missingId;
            }

            id = R.id.newsVolumeTv;
            TalvidorTextView newsVolumeTv = rootView.findViewById(id);
            if (newsVolumeTv == null) {
                break missingId;
            }

            // The cast to ConstraintLayout fails with ClassCastException if the view handed to
            // bind has another type.
            return new DialogMarketBuzzDetailBinding((ConstraintLayout) rootView, marketBuzzDetailTitle,
                    marketBuzzDetailTitleArrow, newsDayAverageHintTv, newsDayAverageTv, newsSentimentHintTv,
                    newsSentimentPoint, newsSentimentTv, newsVolumeHintTv, newsVolumeTv);
        }
        // Converts the numeric ID into its resource entry name so the message is readable; the
        // failure is raised as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
