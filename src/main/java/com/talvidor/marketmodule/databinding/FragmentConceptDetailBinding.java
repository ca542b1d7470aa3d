/*
 * Gives callers typed, non-null references to the views of the fragment_concept_detail layout, so
 * each view is reached through a field instead of repeated lookups. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up every required view by id and builds the
 * object only when all of them are present. If a view is absent, construction stops with an
 * exception naming the first absent id in lookup order. An instance holds only final references,
 * set once in the private constructor.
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
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.commonmodule.comment.PostSendView;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.marketmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances come only from bind, because the constructor is private; each one wraps one view tree
 * whose root must be a ConstraintLayout.
 */
public final class FragmentConceptDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, as ViewBinding requires; it is the same object
     * that was passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IconFontTextView backButtonIcon;

    @NonNull
    public final AppCompatImageView conceptBgIv;

    @NonNull
    public final GradientView conceptBgShadowView;

    @NonNull
    public final GradientView conceptCardBgView;

    @NonNull
    public final TalvidorTextView conceptChangeRatioHeadTv;

    @NonNull
    public final TalvidorTextView conceptChangeRatioTv;

    /**
     * Typed as AutofitTextView rather than TalvidorTextView like the text fields around it; the
     * element in the layout must be compatible with this type, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final AutofitTextView conceptCountHeadTv;

    @NonNull
    public final TalvidorTextView conceptCountTv;

    @NonNull
    public final TalvidorTextView conceptDescriptionTitleTv;

    @NonNull
    public final TalvidorTextView conceptDescriptionTv;

    /**
     * The indicator and the pager below are independent references; nothing in this class connects
     * them, so any coupling between the two is left to the caller.
     */
    @NonNull
    public final MagicIndicator conceptDetailIndicator;

    @NonNull
    public final ViewPager2 conceptDetailViewPager;

    /**
     * Declared as plain View, so only the base View API is available through it without a cast.
     */
    @NonNull
    public final View conceptHeadBgView;

    /**
     * A nested ConstraintLayout found under its own id, distinct from the root returned by
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout conceptInfoContainer;

    @NonNull
    public final TalvidorTextView conceptNameHeadTv;

    @NonNull
    public final TalvidorTextView conceptNameTv;

    @NonNull
    public final GradientTextView followButtonTv;

    @NonNull
    public final PostSendView postSendView;

    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;

    @NonNull
    public final ScrollableLayout scrollableLayout;

    @NonNull
    public final BottomShadowDivView shadowView;

    private FragmentConceptDetailBinding(@NonNull ConstraintLayout rootView, @NonNull IconFontTextView backButtonIcon,
            @NonNull AppCompatImageView conceptBgIv, @NonNull GradientView conceptBgShadowView,
            @NonNull GradientView conceptCardBgView, @NonNull TalvidorTextView conceptChangeRatioHeadTv,
            @NonNull TalvidorTextView conceptChangeRatioTv, @NonNull AutofitTextView conceptCountHeadTv,
            @NonNull TalvidorTextView conceptCountTv, @NonNull TalvidorTextView conceptDescriptionTitleTv,
            @NonNull TalvidorTextView conceptDescriptionTv, @NonNull MagicIndicator conceptDetailIndicator,
            @NonNull ViewPager2 conceptDetailViewPager, @NonNull View conceptHeadBgView,
            @NonNull ConstraintLayout conceptInfoContainer, @NonNull TalvidorTextView conceptNameHeadTv,
            @NonNull TalvidorTextView conceptNameTv, @NonNull GradientTextView followButtonTv,
            @NonNull PostSendView postSendView, @NonNull WbSwipeRefreshLayout refreshLayout,
            @NonNull ScrollableLayout scrollableLayout, @NonNull BottomShadowDivView shadowView) {
        this.rootView = rootView;
        this.backButtonIcon = backButtonIcon;
        this.conceptBgIv = conceptBgIv;
        this.conceptBgShadowView = conceptBgShadowView;
        this.conceptCardBgView = conceptCardBgView;
        this.conceptChangeRatioHeadTv = conceptChangeRatioHeadTv;
        this.conceptChangeRatioTv = conceptChangeRatioTv;
        this.conceptCountHeadTv = conceptCountHeadTv;
        this.conceptCountTv = conceptCountTv;
        this.conceptDescriptionTitleTv = conceptDescriptionTitleTv;
        this.conceptDescriptionTv = conceptDescriptionTv;
        this.conceptDetailIndicator = conceptDetailIndicator;
        this.conceptDetailViewPager = conceptDetailViewPager;
        this.conceptHeadBgView = conceptHeadBgView;
        this.conceptInfoContainer = conceptInfoContainer;
        this.conceptNameHeadTv = conceptNameHeadTv;
        this.conceptNameTv = conceptNameTv;
        this.followButtonTv = followButtonTv;
        this.postSendView = postSendView;
        this.refreshLayout = refreshLayout;
        this.scrollableLayout = scrollableLayout;
        this.shadowView = shadowView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the stored root without any lookup, so repeated calls yield the same instance.
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to generate layout params from, so the root
     * element's layout attributes are not applied until the root is added to a container.
     */
    @NonNull
    public static FragmentConceptDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConceptDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false for attachToRoot even when attaching, because LayoutInflater returns the
        // parent instead of the inflated root when it attaches, and bind must receive the inflated
        // root for its cast to hold. The parent is still passed so that it supplies the root's
        // layout params.
        View root = inflater.inflate(R.layout.fragment_concept_detail, parent, false);
        // Attachment happens here instead, before bind runs; with attachToParent false the caller
        // decides when to add getRoot() to a container.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing view surfaces as an exception from bind, so inflate either returns a fully
        // populated binding or throws.
        return bind(root);
    }

    /**
     * Accepts a root from any source, such as a view that was already inflated. findViewById
     * searches that view and its descendants, and the final cast requires the view to be a
     * ConstraintLayout.
     */
    @NonNull
    public static FragmentConceptDetailBinding bind(@NonNull View rootView) {
        // Set before each lookup so that it still holds the failing id when the block is left
        // early; the code after the block reads it to build the error message.
        int id;
        // The labeled block serves as an early exit: each break skips the constructor call and
        // falls through to the throw, while reaching the end of the block means the method has
        // already returned.
        missingId: {
            // Lookups run in a fixed order and stop at the first null, so only one missing view is
            // reported. For example, a tree that lacks both conceptBgIv and shadowView reports
            // conceptBgIv.
            id = R.id.backButtonIcon;
            // The generic findViewById result is cast to the local's type on assignment; a view of
            // an incompatible class under this id throws ClassCastException here, before the null
            // check is reached.
            IconFontTextView backButtonIcon = rootView.findViewById(id);
            if (backButtonIcon == null) {
                break missingId;
            }

            id = R.id.conceptBgIv;
            AppCompatImageView conceptBgIv = rootView.findViewById(id);
            if (conceptBgIv == null) {
                break missingId;
            }

            id = R.id.conceptBgShadowView;
            GradientView conceptBgShadowView = rootView.findViewById(id);
            if (conceptBgShadowView == null) {
                break missingId;
            }

            id = R.id.conceptCardBgView;
            GradientView conceptCardBgView = rootView.findViewById(id);
            if (conceptCardBgView == null) {
                break missingId;
            }

            id = R.id.conceptChangeRatioHeadTv;
            TalvidorTextView conceptChangeRatioHeadTv = rootView.findViewById(id);
            if (conceptChangeRatioHeadTv == null) {
                break missingId;
            }

            id = R.id.conceptChangeRatioTv;
            TalvidorTextView conceptChangeRatioTv = rootView.findViewById(id);
            if (conceptChangeRatioTv == null) {
                break missingId;
            }

            id = R.id.conceptCountHeadTv;
            AutofitTextView conceptCountHeadTv = rootView.findViewById(id);
            if (conceptCountHeadTv == null) {
                break missingId;
            }

            id = R.id.conceptCountTv;
            TalvidorTextView conceptCountTv = rootView.findViewById(id);
            if (conceptCountTv == null) {
                break missingId;
            }

            id = R.id.conceptDescriptionTitleTv;
            TalvidorTextView conceptDescriptionTitleTv = rootView.findViewById(id);
            if (conceptDescriptionTitleTv == null) {
                break missingId;
            }

            id = R.id.conceptDescriptionTv;
            TalvidorTextView conceptDescriptionTv = rootView.findViewById(id);
            if (conceptDescriptionTv == null) {
                break missingId;
            }

            id = R.id.conceptDetailIndicator;
            MagicIndicator conceptDetailIndicator = rootView.findViewById(id);
            if (conceptDetailIndicator == null) {
                break missingId;
            }

            id = R.id.conceptDetailViewPager;
            ViewPager2 conceptDetailViewPager = rootView.findViewById(id);
            if (conceptDetailViewPager == null) {
                break missingId;
            }

            id = R.id.conceptHeadBgView;
            View conceptHeadBgView = rootView.findViewById(id);
            if (conceptHeadBgView == null) {
                break missingId;
            }

            id = R.id.conceptInfoContainer;
            ConstraintLayout conceptInfoContainer = rootView.findViewById(id);
            if (conceptInfoContainer == null) {
                break missingId;
            }

            id = R.id.conceptNameHeadTv;
            TalvidorTextView conceptNameHeadTv = rootView.findViewById(id);
            if (conceptNameHeadTv == null) {
                break missingId;
            }

            id = R.id.conceptNameTv;
            TalvidorTextView conceptNameTv = rootView.findViewById(id);
            if (conceptNameTv == null) {
                break missingId;
            }

            id = R.id.followButtonTv;
            GradientTextView followButtonTv = rootView.findViewById(id);
            if (followButtonTv == null) {
                break missingId;
            }

            id = R.id.postSendView;
            PostSendView postSendView = rootView.findViewById(id);
            if (postSendView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.scrollableLayout;
            ScrollableLayout scrollableLayout = rootView.findViewById(id);
            if (scrollableLayout == null) {
                break missingId;
            }

            id = R.id.shadowView;
            BottomShadowDivView shadowView = rootView.findViewById(id);
            if (shadowView == null) {
                break missingId;
            }

            // Reached only when all 21 lookups returned non-null; the root cast throws
            // ClassCastException if the view passed in is not a ConstraintLayout, even though
            // every child was found.
            return new FragmentConceptDetailBinding((ConstraintLayout) rootView, backButtonIcon, conceptBgIv,
                    conceptBgShadowView, conceptCardBgView, conceptChangeRatioHeadTv, conceptChangeRatioTv,
                    conceptCountHeadTv, conceptCountTv, conceptDescriptionTitleTv, conceptDescriptionTv,
                    conceptDetailIndicator, conceptDetailViewPager, conceptHeadBgView, conceptInfoContainer,
                    conceptNameHeadTv, conceptNameTv, followButtonTv, postSendView, refreshLayout, scrollableLayout,
                    shadowView);
        }
        // getResourceName turns the numeric id back into its package:type/entry name, so the
        // message ends in something like id/conceptBgIv rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
