/*
 * Binds the answer-detail footer, a ConstraintLayout with a comments icon, a divider, a centering
 * space, a thumb-count view, a forward button and a reward view, to typed fields.
 * LayoutFaqAnswerDetailBinding builds one of these from its included footer view. The inflate
 * overloads inflate detached and call addView only when asked, and bind checks the six views in a
 * fixed order.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.FeedDetailItemThumbView;
import com.talvidor.postItem.view.FeedDetailRewardView;

public final class LayoutFaqAnswerDetailFooterBinding implements ViewBinding {
    public final IconFontTextView answerDetailBottomCommentsIcon;
    public final View answerDetailBottomDiv;
    public final Space answerDetailCenterVerticalSpace;
    public final FeedDetailItemThumbView answerDetailCountContainer;
    public final IconFontTextView answerDetailForwardButton;
    public final FeedDetailRewardView answerDetailRewordIcon;
    private final ConstraintLayout rootView;

    private LayoutFaqAnswerDetailFooterBinding(ConstraintLayout rootView, IconFontTextView answerDetailBottomCommentsIcon, View answerDetailBottomDiv, Space answerDetailCenterVerticalSpace, FeedDetailItemThumbView answerDetailCountContainer, IconFontTextView answerDetailForwardButton, FeedDetailRewardView answerDetailRewordIcon) {
        this.rootView = rootView;
        this.answerDetailBottomCommentsIcon = answerDetailBottomCommentsIcon;
        this.answerDetailBottomDiv = answerDetailBottomDiv;
        this.answerDetailCenterVerticalSpace = answerDetailCenterVerticalSpace;
        this.answerDetailCountContainer = answerDetailCountContainer;
        this.answerDetailForwardButton = answerDetailForwardButton;
        this.answerDetailRewordIcon = answerDetailRewordIcon;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutFaqAnswerDetailFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutFaqAnswerDetailFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater returns the footer root itself instead of the parent.
        // addView then attaches it when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_faq_answer_detail_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the sibling bindings, these lookups pass the ID constant directly and id is written
     * only on the failure branch. id starts as the comments icon's ID, so a null first lookup
     * falls straight to the throw with the right name.
     */
    public static LayoutFaqAnswerDetailFooterBinding bind(View rootView) {
        int id = R.id.answer_detail_bottom_comments_icon;
        IconFontTextView answerDetailBottomCommentsIcon = (IconFontTextView) rootView.findViewById(R.id.answer_detail_bottom_comments_icon);
        if (answerDetailBottomCommentsIcon != null) {
            View answerDetailBottomDiv = rootView.findViewById(R.id.answer_detail_bottom_div);
            if (answerDetailBottomDiv == null) {
                // Recording the ID only when its lookup fails keeps the message correct without a
                // write on the success path. For example, a missing divider leaves id equal to
                // R.id.answer_detail_bottom_div.
                id = R.id.answer_detail_bottom_div;
            } else {
                Space answerDetailCenterVerticalSpace = (Space) rootView.findViewById(R.id.answer_detail_center_vertical_space);
                if (answerDetailCenterVerticalSpace == null) {
                    id = R.id.answer_detail_center_vertical_space;
                } else {
                    FeedDetailItemThumbView answerDetailCountContainer = (FeedDetailItemThumbView) rootView.findViewById(R.id.answer_detail_count_container);
                    if (answerDetailCountContainer == null) {
                        id = R.id.answer_detail_count_container;
                    } else {
                        IconFontTextView answerDetailForwardButton = (IconFontTextView) rootView.findViewById(R.id.answer_detail_forward_button);
                        if (answerDetailForwardButton == null) {
                            id = R.id.answer_detail_forward_button;
                        } else {
                            FeedDetailRewardView answerDetailRewordIcon = (FeedDetailRewardView) rootView.findViewById(R.id.answer_detail_reword_icon);
                            if (answerDetailRewordIcon != null) {
                                // All six views were found; the cast requires the root to be a
                                // ConstraintLayout.
                                return new LayoutFaqAnswerDetailFooterBinding((ConstraintLayout) rootView, answerDetailBottomCommentsIcon, answerDetailBottomDiv, answerDetailCenterVerticalSpace, answerDetailCountContainer, answerDetailForwardButton, answerDetailRewordIcon);
                            }
                            // Reached when the reward view is null: the return above was skipped,
                            // so id is set to its ID before falling through to the throw.
                            id = R.id.answer_detail_reword_icon;
                        }
                    }
                }
            }
        }
        // Every failure branch converges here with id naming exactly one missing view. Views later
        // in the order are never checked, so only the first absent one is reported.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
