/*
 * Binds the fragment_faq_answer_detail layout: a FrameLayout root holding an AnswerViewPager and a
 * footer view, which is wrapped in its own LayoutFaqAnswerDetailFooterBinding. bind finds both
 * children, binds the footer and throws naming the first absent id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.AnswerViewPager;

public final class FragmentFaqAnswerDetailBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AnswerViewPager answerViewPager;

    /**
     * Nested binding rather than a view: callers reach the footer's children through it.
     */
    @NonNull
    public final LayoutFaqAnswerDetailFooterBinding firstAnswerFooter;

    private FragmentFaqAnswerDetailBinding(@NonNull FrameLayout rootView,
            @NonNull AnswerViewPager answerViewPager,
            @NonNull LayoutFaqAnswerDetailFooterBinding firstAnswerFooter) {
        this.rootView = rootView;
        this.answerViewPager = answerViewPager;
        this.firstAnswerFooter = firstAnswerFooter;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFaqAnswerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFaqAnswerDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToRoot false keeps the return value the root,
        // and the addView below does any attaching.
        View root = inflater.inflate(R.layout.fragment_faq_answer_detail, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFaqAnswerDetailBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.answerViewPager;
            AnswerViewPager answerViewPager = rootView.findViewById(id);
            if (answerViewPager == null) {
                break missingId;
            }

            id = R.id.firstAnswerFooter;
            // Looked up as a plain View, since its children are resolved by the nested binding.
            View firstAnswerFooter = rootView.findViewById(id);
            if (firstAnswerFooter == null) {
                break missingId;
            }
            // The footer's own bind resolves its children; any exception it throws propagates
            // unchanged instead of passing through the message below.
            LayoutFaqAnswerDetailFooterBinding binding_firstAnswerFooter = LayoutFaqAnswerDetailFooterBinding.bind(firstAnswerFooter);

            // Root must be a FrameLayout, else ClassCastException.
            return new FragmentFaqAnswerDetailBinding((FrameLayout) rootView, answerViewPager,
                    binding_firstAnswerFooter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
