/*
 * Binds the answer-detail direction layout, a ConstraintLayout holding a tip icon and a tip text
 * view, to typed fields. inflate creates the root detached and adds it to the parent only on
 * request. bind then looks up the icon and the text in that order and builds the binding only if
 * both exist.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutFaqAnswerDetailDirectionBinding implements ViewBinding {
    public final IconFontTextView answerDetailNextAnswerTipsIcon;
    public final TalvidorTextView answerDetailNextAnswerTipsTv;
    private final ConstraintLayout rootView;

    private LayoutFaqAnswerDetailDirectionBinding(ConstraintLayout rootView, IconFontTextView answerDetailNextAnswerTipsIcon, TalvidorTextView answerDetailNextAnswerTipsTv) {
        this.rootView = rootView;
        this.answerDetailNextAnswerTipsIcon = answerDetailNextAnswerTipsIcon;
        this.answerDetailNextAnswerTipsTv = answerDetailNextAnswerTipsTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutFaqAnswerDetailDirectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * false is passed to the inflater so the new root, not the parent, is returned; when
     * attachToParent is true, addView needs a non-null parent.
     */
    public static LayoutFaqAnswerDetailDirectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_faq_answer_detail_direction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before the second lookup. If the icon is missing the message names the
     * icon, and if only the text view is missing it names the text view.
     */
    public static LayoutFaqAnswerDetailDirectionBinding bind(View rootView) {
        int id = R.id.answer_detail_next_answer_tips_icon;
        IconFontTextView answerDetailNextAnswerTipsIcon = (IconFontTextView) rootView.findViewById(id);
        if (answerDetailNextAnswerTipsIcon != null) {
            id = R.id.answer_detail_next_answer_tips_tv;
            TalvidorTextView answerDetailNextAnswerTipsTv = (TalvidorTextView) rootView.findViewById(id);
            if (answerDetailNextAnswerTipsTv != null) {
                // The cast requires the root to be a ConstraintLayout, matching the getRoot return
                // type.
                return new LayoutFaqAnswerDetailDirectionBinding((ConstraintLayout) rootView, answerDetailNextAnswerTipsIcon, answerDetailNextAnswerTipsTv);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
