/*
 * Binds the views of the dialog_portfolio_step_normal_layout resource to typed fields, with a
 * MaskView as the root. Both inflate methods end in bind, and a caller that already holds an
 * inflated root can call bind directly. bind looks up eight child ids in a fixed order and throws
 * a NullPointerException naming the first id it cannot find. Every public field is therefore
 * non-null once an instance exists, and all of them are final.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.guide.view.GuideMaskContainerLayout;
import com.talvidor.commonmodule.guide.view.GuideRoundMaskIndicatorView;
import com.talvidor.commonmodule.views.mask.MaskView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.portfoliosmodule.R;

public final class DialogPortfolioStepNormalLayoutBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it typed as MaskView rather
     * than plain View.
     */
    @NonNull
    private final MaskView rootView;

    @NonNull
    public final GuideRoundMaskIndicatorView circleAnimView;

    @NonNull
    public final GuideMaskContainerLayout contentView;

    @NonNull
    public final GradientTextView continueTv;

    @NonNull
    public final ConstraintLayout coverView;

    @NonNull
    public final RoundedImageView imgView;

    /**
     * Typed as plain View, so any view class under this id is accepted.
     */
    @NonNull
    public final View line;

    @NonNull
    public final TalvidorTextView skipTv;

    @NonNull
    public final TalvidorTextView titleTv;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. It stores the
     * references without checking them again.
     */
    private DialogPortfolioStepNormalLayoutBinding(@NonNull MaskView rootView,
                                                   @NonNull GuideRoundMaskIndicatorView circleAnimView,
                                                   @NonNull GuideMaskContainerLayout contentView,
                                                   @NonNull GradientTextView continueTv,
                                                   @NonNull ConstraintLayout coverView,
                                                   @NonNull RoundedImageView imgView, @NonNull View line,
                                                   @NonNull TalvidorTextView skipTv,
                                                   @NonNull TalvidorTextView titleTv) {
        this.rootView = rootView;
        this.circleAnimView = circleAnimView;
        this.contentView = contentView;
        this.continueTv = continueTv;
        this.coverView = coverView;
        this.imgView = imgView;
        this.line = line;
        this.skipTv = skipTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public MaskView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPortfolioStepNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPortfolioStepNormalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is always left to the explicit addView below, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_portfolio_step_normal_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Because both inflate paths end here, a layout that lacks a required id fails exactly as
        // a direct bind call would.
        return bind(root);
    }

    @NonNull
    public static DialogPortfolioStepNormalLayoutBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. After a break it still names the view that was not found,
        // and the error message reports that view.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw, so
        // the first missing id stops all remaining lookups.
        missingId:
        {
            // The order here decides which id is reported. If both coverView and skipTv are
            // absent, the block breaks at coverView and only that name appears in the error.
            id = R.id.circleAnimView;
            GuideRoundMaskIndicatorView circleAnimView = rootView.findViewById(id);
            if (circleAnimView == null) {
                break missingId;
            }

            id = R.id.contentView;
            GuideMaskContainerLayout contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.continueTv;
            GradientTextView continueTv = rootView.findViewById(id);
            if (continueTv == null) {
                break missingId;
            }

            id = R.id.coverView;
            ConstraintLayout coverView = rootView.findViewById(id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.imgView;
            RoundedImageView imgView = rootView.findViewById(id);
            if (imgView == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.skipTv;
            TalvidorTextView skipTv = rootView.findViewById(id);
            if (skipTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            // The root is cast rather than looked up. A root that is not a MaskView fails here
            // with ClassCastException, even when every child exists.
            return new DialogPortfolioStepNormalLayoutBinding((MaskView) rootView, circleAnimView, contentView,
                    continueTv, coverView, imgView, line, skipTv, titleTv);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as NullPointerException, in keeping with the @NonNull fields that could not be
        // filled.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
