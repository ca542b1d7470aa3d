/*
 * Binds the layout_bullish_bearish_item_v7 layout, whose root is a LinearLayout, to twenty-one
 * public view fields. inflate creates the view tree without attaching it, optionally adds it to a
 * parent, and hands the root to bind. bind looks up each child by id in constructor order; the
 * first absent id stops the search and is reported by resource name in a NullPointerException,
 * otherwise all views are passed to the private constructor. The binding stores references only
 * and adds no state or listeners.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.dynamicmodule.R;

/**
 * @Desc： 看多看空
 */
public final class LayoutBullishBearishItemV7Binding implements ViewBinding {
    /**
     * Private and reachable only through getRoot; it is the View passed to bind after a cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TalvidorTextView bearishAddOneTv;

    @NonNull
    public final IconFontTextView bearishBtn;

    /**
     * Filled from the id bearish_color_bg, whose spelling differs from this field name; renaming
     * one side in the layout requires matching the lookup in bind.
     */
    @NonNull
    public final GradientFrameLayout bearishColorBg;

    @NonNull
    public final TalvidorTextView bearishPct;

    @NonNull
    public final TalvidorTextView bearishTipTv;

    @NonNull
    public final TalvidorTextView bullishAddOneTv;

    @NonNull
    public final GradientFrameLayout bullishColorBg;

    @NonNull
    public final TalvidorTextView bullishPct;

    @NonNull
    public final TalvidorTextView bullishTipTv;

    @NonNull
    public final IconFontTextView bullishTv;

    /**
     * Typed as HorizontalProportionView, so the view with id currentPv must be that class or a
     * subclass.
     */
    @NonNull
    public final HorizontalProportionView currentPv;

    @NonNull
    public final IconFontTextView help;

    @NonNull
    public final IconFontTextView icHistory;

    /**
     * A ConstraintLayout nested inside the LinearLayout root; its own children are not bound by
     * this class unless listed as fields.
     */
    @NonNull
    public final ConstraintLayout llSelfVote;

    @NonNull
    public final FrameLayout normalGuessLl;

    @NonNull
    public final IconFontTextView selfVoteDetail;

    @NonNull
    public final TalvidorTextView selfVotePrecent;

    @NonNull
    public final TalvidorTextView title;

    /**
     * Typed as ExpandableTextView rather than TalvidorTextView, so the txDesc view must be that
     * class or a subclass.
     */
    @NonNull
    public final ExpandableTextView txDesc;

    @NonNull
    public final TalvidorTextView txHistory;

    @NonNull
    public final StateFrameLayout voteBg;

    /**
     * Every parameter is required, and the call in bind must keep this exact order. Many
     * neighbouring parameters share a type, such as TalvidorTextView or IconFontTextView, so a
     * swapped pair compiles and silently binds the wrong view.
     */
    private LayoutBullishBearishItemV7Binding(@NonNull LinearLayout rootView,
            @NonNull TalvidorTextView bearishAddOneTv, @NonNull IconFontTextView bearishBtn,
            @NonNull GradientFrameLayout bearishColorBg, @NonNull TalvidorTextView bearishPct,
            @NonNull TalvidorTextView bearishTipTv, @NonNull TalvidorTextView bullishAddOneTv,
            @NonNull GradientFrameLayout bullishColorBg, @NonNull TalvidorTextView bullishPct,
            @NonNull TalvidorTextView bullishTipTv, @NonNull IconFontTextView bullishTv,
            @NonNull HorizontalProportionView currentPv, @NonNull IconFontTextView help,
            @NonNull IconFontTextView icHistory, @NonNull ConstraintLayout llSelfVote,
            @NonNull FrameLayout normalGuessLl, @NonNull IconFontTextView selfVoteDetail,
            @NonNull TalvidorTextView selfVotePrecent, @NonNull TalvidorTextView title,
            @NonNull ExpandableTextView txDesc, @NonNull TalvidorTextView txHistory,
            @NonNull StateFrameLayout voteBg) {
        this.rootView = rootView;
        this.bearishAddOneTv = bearishAddOneTv;
        this.bearishBtn = bearishBtn;
        this.bearishColorBg = bearishColorBg;
        this.bearishPct = bearishPct;
        this.bearishTipTv = bearishTipTv;
        this.bullishAddOneTv = bullishAddOneTv;
        this.bullishColorBg = bullishColorBg;
        this.bullishPct = bullishPct;
        this.bullishTipTv = bullishTipTv;
        this.bullishTv = bullishTv;
        this.currentPv = currentPv;
        this.help = help;
        this.icHistory = icHistory;
        this.llSelfVote = llSelfVote;
        this.normalGuessLl = normalGuessLl;
        this.selfVoteDetail = selfVoteDetail;
        this.selfVotePrecent = selfVotePrecent;
        this.title = title;
        this.txDesc = txDesc;
        this.txHistory = txHistory;
        this.voteBg = voteBg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout for the binding's whole life, since the field is final.
        return rootView;
    }

    @NonNull
    public static LayoutBullishBearishItemV7Binding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false); with no parent, the root's layout_
        // attributes are not resolved until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBullishBearishItemV7Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the inflated root itself, which is what bind
        // must receive; the parent, if any, only shapes the root's layout params.
        View root = inflater.inflate(R.layout.layout_bullish_bearish_item_v7, parent, false);
        if (attachToParent) {
            // attachToParent true assumes parent is non-null, since addView is called on it
            // directly; the view is attached before bind has checked any child.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBullishBearishItemV7Binding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups follow constructor order. For example, if bullishPct is missing, the first
            // seven views are found, id stays at R.id.bullishPct, and the remaining fourteen
            // lookups never run.
            id = R.id.bearishAddOneTv;
            // findViewById returns the first view with this id in a search that starts at the
            // root, so duplicate ids bind the earliest match; a match of another class throws
            // ClassCastException on this assignment.
            TalvidorTextView bearishAddOneTv = rootView.findViewById(id);
            if (bearishAddOneTv == null) {
                break missingId;
            }

            id = R.id.bearishBtn;
            IconFontTextView bearishBtn = rootView.findViewById(id);
            if (bearishBtn == null) {
                break missingId;
            }

            // This id uses snake case, unlike the camel-case ids used by the other lookups in this
            // method.
            id = R.id.bearish_color_bg;
            GradientFrameLayout bearishColorBg = rootView.findViewById(id);
            if (bearishColorBg == null) {
                break missingId;
            }

            id = R.id.bearishPct;
            TalvidorTextView bearishPct = rootView.findViewById(id);
            if (bearishPct == null) {
                break missingId;
            }

            id = R.id.bearishTipTv;
            TalvidorTextView bearishTipTv = rootView.findViewById(id);
            if (bearishTipTv == null) {
                break missingId;
            }

            id = R.id.bullishAddOneTv;
            TalvidorTextView bullishAddOneTv = rootView.findViewById(id);
            if (bullishAddOneTv == null) {
                break missingId;
            }

            id = R.id.bullishColorBg;
            GradientFrameLayout bullishColorBg = rootView.findViewById(id);
            if (bullishColorBg == null) {
                break missingId;
            }

            id = R.id.bullishPct;
            TalvidorTextView bullishPct = rootView.findViewById(id);
            if (bullishPct == null) {
                break missingId;
            }

            id = R.id.bullishTipTv;
            TalvidorTextView bullishTipTv = rootView.findViewById(id);
            if (bullishTipTv == null) {
                break missingId;
            }

            id = R.id.bullishTv;
            IconFontTextView bullishTv = rootView.findViewById(id);
            if (bullishTv == null) {
                break missingId;
            }

            id = R.id.currentPv;
            HorizontalProportionView currentPv = rootView.findViewById(id);
            if (currentPv == null) {
                break missingId;
            }

            id = R.id.help;
            IconFontTextView help = rootView.findViewById(id);
            if (help == null) {
                break missingId;
            }

            id = R.id.icHistory;
            IconFontTextView icHistory = rootView.findViewById(id);
            if (icHistory == null) {
                break missingId;
            }

            // The nested ConstraintLayout is found like any other child; views inside it are still
            // searched by the same root-level findViewById calls.
            id = R.id.llSelfVote;
            ConstraintLayout llSelfVote = rootView.findViewById(id);
            if (llSelfVote == null) {
                break missingId;
            }

            id = R.id.normalGuessLl;
            FrameLayout normalGuessLl = rootView.findViewById(id);
            if (normalGuessLl == null) {
                break missingId;
            }

            id = R.id.selfVoteDetail;
            IconFontTextView selfVoteDetail = rootView.findViewById(id);
            if (selfVoteDetail == null) {
                break missingId;
            }

            id = R.id.selfVotePrecent;
            TalvidorTextView selfVotePrecent = rootView.findViewById(id);
            if (selfVotePrecent == null) {
                break missingId;
            }

            id = R.id.title;
            TalvidorTextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.txDesc;
            ExpandableTextView txDesc = rootView.findViewById(id);
            if (txDesc == null) {
                break missingId;
            }

            id = R.id.txHistory;
            TalvidorTextView txHistory = rootView.findViewById(id);
            if (txHistory == null) {
                break missingId;
            }

            id = R.id.voteBg;
            // The last lookup; a miss here discards all twenty earlier views already found.
            StateFrameLayout voteBg = rootView.findViewById(id);
            if (voteBg == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after every lookup
            // has succeeded, rather than the named missing-view exception.
            return new LayoutBullishBearishItemV7Binding((LinearLayout) rootView, bearishAddOneTv, bearishBtn,
                    bearishColorBg, bearishPct, bearishTipTv, bullishAddOneTv, bullishColorBg, bullishPct,
                    bullishTipTv, bullishTv, currentPv, help, icHistory, llSelfVote, normalGuessLl, selfVoteDetail,
                    selfVotePrecent, title, txDesc, txHistory, voteBg);
        }
        // Reached only by a break, with id set to the first absent view in the order above;
        // getResourceName gives its "package:type/entry" name, or throws
        // Resources.NotFoundException if the id has none.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
