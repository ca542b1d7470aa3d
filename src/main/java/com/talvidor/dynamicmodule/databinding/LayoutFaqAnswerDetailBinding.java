/*
 * Binds the FAQ answer detail screen, whose root is a ConstraintLayout, to typed fields for the
 * answer text, disclaimer, comment list, loading and scroll containers, author view and three
 * nested bindings for included layouts. Both inflate overloads create the layout detached,
 * optionally add it to a parent, and hand the root to bind. bind resolves every required view in a
 * fixed order and fails on the first one absent. Included layouts are wrapped by passing the found
 * view to their own binding class's bind, so callers reach their children through those nested
 * objects.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.actec.AztecText;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.databinding.LayoutCenterEmptyBinding;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.view.PostDetailUserView;

public final class LayoutFaqAnswerDetailBinding implements ViewBinding {
    public final View answerDetailAnswerDiv;
    public final AztecText answerDetailAnswerTv;
    public final FrameLayout answerDetailCommentEmptyContainer;
    /**
     * Not a plain view: this is the binding built from the view found under
     * answer_detail_comment_empty_layout, so the empty-state children are reached through it.
     */
    public final LayoutCenterEmptyBinding answerDetailCommentEmptyLayout;
    public final View answerDetailCommentsListDiv;
    public final RecyclerView answerDetailCommentsListView;
    public final TalvidorTextView answerDetailCommentsNumTv;
    public final View answerDetailCommentsSpace;
    public final ExpandableTextView answerDetailDisclaimerContentTv;
    public final TalvidorTextView answerDetailDisclaimerTitleTv;
    public final LoadingLayout answerDetailLoadingLayout;
    public final IconFontTextView answerDetailMoreCommentsIcon;
    public final TalvidorTextView answerDetailMoreCommentsTv;
    public final NestedScrollView answerDetailScrollView;
    /**
     * Nested binding built by LayoutFaqAnswerDetailFooterBinding.bind, giving access to the
     * footer's comments icon, forward button, count container and reward view.
     */
    public final LayoutFaqAnswerDetailFooterBinding faqAnswerDetailFooter;
    public final PostDetailUserView postDetailUserView;
    public final LayoutPostTranslateBinding postTranslateView;
    /**
     * Returned by getRoot; bind casts the searched view to ConstraintLayout, so the layout's top
     * element must be one.
     */
    private final ConstraintLayout rootView;

    private LayoutFaqAnswerDetailBinding(ConstraintLayout rootView, View answerDetailAnswerDiv, AztecText answerDetailAnswerTv, FrameLayout answerDetailCommentEmptyContainer, LayoutCenterEmptyBinding answerDetailCommentEmptyLayout, View answerDetailCommentsListDiv, RecyclerView answerDetailCommentsListView, TalvidorTextView answerDetailCommentsNumTv, View answerDetailCommentsSpace, ExpandableTextView answerDetailDisclaimerContentTv, TalvidorTextView answerDetailDisclaimerTitleTv, LoadingLayout answerDetailLoadingLayout, IconFontTextView answerDetailMoreCommentsIcon, TalvidorTextView answerDetailMoreCommentsTv, NestedScrollView answerDetailScrollView, LayoutFaqAnswerDetailFooterBinding faqAnswerDetailFooter, PostDetailUserView postDetailUserView, LayoutPostTranslateBinding postTranslateView) {
        this.rootView = rootView;
        this.answerDetailAnswerDiv = answerDetailAnswerDiv;
        this.answerDetailAnswerTv = answerDetailAnswerTv;
        this.answerDetailCommentEmptyContainer = answerDetailCommentEmptyContainer;
        this.answerDetailCommentEmptyLayout = answerDetailCommentEmptyLayout;
        this.answerDetailCommentsListDiv = answerDetailCommentsListDiv;
        this.answerDetailCommentsListView = answerDetailCommentsListView;
        this.answerDetailCommentsNumTv = answerDetailCommentsNumTv;
        this.answerDetailCommentsSpace = answerDetailCommentsSpace;
        this.answerDetailDisclaimerContentTv = answerDetailDisclaimerContentTv;
        this.answerDetailDisclaimerTitleTv = answerDetailDisclaimerTitleTv;
        this.answerDetailLoadingLayout = answerDetailLoadingLayout;
        this.answerDetailMoreCommentsIcon = answerDetailMoreCommentsIcon;
        this.answerDetailMoreCommentsTv = answerDetailMoreCommentsTv;
        this.answerDetailScrollView = answerDetailScrollView;
        this.faqAnswerDetailFooter = faqAnswerDetailFooter;
        this.postDetailUserView = postDetailUserView;
        this.postTranslateView = postTranslateView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-derived layout params and is not
     * attached anywhere.
     */
    public static LayoutFaqAnswerDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes false for attachment, so the inflater returns the inflated root
     * rather than the parent, and that root is what gets bound. When attachToParent is true the
     * view is added afterwards with addView, which requires a non-null parent.
     */
    public static LayoutFaqAnswerDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_faq_answer_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view by ID under rootView and assigns id before every lookup. Falling
     * out of any nesting level therefore leaves id set to the first missing view. The binding is
     * constructed only when all seventeen lookups succeed; otherwise control drops to the throw at
     * the end.
     */
    public static LayoutFaqAnswerDetailBinding bind(View rootView) {
        int id = R.id.answer_detail_answer_div;
        View answerDetailAnswerDiv = rootView.findViewById(id);
        if (answerDetailAnswerDiv != null) {
            id = R.id.answer_detail_answer_tv;
            AztecText answerDetailAnswerTv = (AztecText) rootView.findViewById(id);
            if (answerDetailAnswerTv != null) {
                id = R.id.answer_detail_comment_empty_container;
                FrameLayout answerDetailCommentEmptyContainer = (FrameLayout) rootView.findViewById(id);
                if (answerDetailCommentEmptyContainer != null) {
                    id = R.id.answer_detail_comment_empty_layout;
                    View answerDetailCommentEmptyLayoutView = rootView.findViewById(id);
                    if (answerDetailCommentEmptyLayoutView != null) {
                        // The included layout's root is handed to its own binding here, before the
                        // remaining lookups run, so the nested object exists by the time the outer
                        // binding is built.
                        LayoutCenterEmptyBinding answerDetailCommentEmptyLayout = LayoutCenterEmptyBinding.bind(answerDetailCommentEmptyLayoutView);
                        id = R.id.answer_detail_comments_list_div;
                        View answerDetailCommentsListDiv = rootView.findViewById(id);
                        if (answerDetailCommentsListDiv != null) {
                            id = R.id.answer_detail_comments_list_view;
                            RecyclerView answerDetailCommentsListView = (RecyclerView) rootView.findViewById(id);
                            if (answerDetailCommentsListView != null) {
                                id = R.id.answer_detail_comments_num_tv;
                                TalvidorTextView answerDetailCommentsNumTv = (TalvidorTextView) rootView.findViewById(id);
                                if (answerDetailCommentsNumTv != null) {
                                    id = R.id.answer_detail_comments_space;
                                    View answerDetailCommentsSpace = rootView.findViewById(id);
                                    if (answerDetailCommentsSpace != null) {
                                        id = R.id.answer_detail_disclaimer_content_tv;
                                        ExpandableTextView answerDetailDisclaimerContentTv = (ExpandableTextView) rootView.findViewById(id);
                                        if (answerDetailDisclaimerContentTv != null) {
                                            id = R.id.answer_detail_disclaimer_title_tv;
                                            TalvidorTextView answerDetailDisclaimerTitleTv = (TalvidorTextView) rootView.findViewById(id);
                                            if (answerDetailDisclaimerTitleTv != null) {
                                                id = R.id.answer_detail_loading_layout;
                                                LoadingLayout answerDetailLoadingLayout = (LoadingLayout) rootView.findViewById(id);
                                                if (answerDetailLoadingLayout != null) {
                                                    id = R.id.answer_detail_more_comments_icon;
                                                    IconFontTextView answerDetailMoreCommentsIcon = (IconFontTextView) rootView.findViewById(id);
                                                    if (answerDetailMoreCommentsIcon != null) {
                                                        id = R.id.answer_detail_more_comments_tv;
                                                        TalvidorTextView answerDetailMoreCommentsTv = (TalvidorTextView) rootView.findViewById(id);
                                                        if (answerDetailMoreCommentsTv != null) {
                                                            id = R.id.answer_detail_scroll_view;
                                                            NestedScrollView answerDetailScrollView = (NestedScrollView) rootView.findViewById(id);
                                                            if (answerDetailScrollView != null) {
                                                                id = R.id.faq_answer_detail_footer;
                                                                View faqAnswerDetailFooterView = rootView.findViewById(id);
                                                                if (faqAnswerDetailFooterView != null) {
                                                                    // Delegates to the footer binding's bind, which
                                                                    // throws its own missing-view exception naming a
                                                                    // footer child if any of its six views is absent.
                                                                    // That happens before this method checks the author
                                                                    // and translate IDs.
                                                                    LayoutFaqAnswerDetailFooterBinding faqAnswerDetailFooter = LayoutFaqAnswerDetailFooterBinding.bind(faqAnswerDetailFooterView);
                                                                    id = R.id.postDetailUserView;
                                                                    PostDetailUserView postDetailUserView = (PostDetailUserView) rootView.findViewById(id);
                                                                    if (postDetailUserView != null) {
                                                                        id = R.id.postTranslateView;
                                                                        View postTranslateViewRoot = rootView.findViewById(id);
                                                                        if (postTranslateViewRoot != null) {
                                                                            LayoutPostTranslateBinding postTranslateView = LayoutPostTranslateBinding.bind(postTranslateViewRoot);
                                                                            // The cast assumes rootView is a ConstraintLayout;
                                                                            // any other root type throws ClassCastException here
                                                                            // even though every lookup succeeded.
                                                                            return new LayoutFaqAnswerDetailBinding((ConstraintLayout) rootView, answerDetailAnswerDiv, answerDetailAnswerTv, answerDetailCommentEmptyContainer, answerDetailCommentEmptyLayout, answerDetailCommentsListDiv, answerDetailCommentsListView, answerDetailCommentsNumTv, answerDetailCommentsSpace, answerDetailDisclaimerContentTv, answerDetailDisclaimerTitleTv, answerDetailLoadingLayout, answerDetailMoreCommentsIcon, answerDetailMoreCommentsTv, answerDetailScrollView, faqAnswerDetailFooter, postDetailUserView, postTranslateView);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored ID into a
        // package:type/entry string. For example, a missing scroll view yields a message ending in
        // id/answer_detail_scroll_view.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
