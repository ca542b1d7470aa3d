/*
 * Binds the dialog_wefolio_trade_agreement_sign layout, rooted in a LinearLayout, and exposes six
 * children as public final fields: two TalvidorTextViews, a NestedScrollView, a ConstraintLayout,
 * a GradientTextView and a ShadowButton. Both inflate overloads end in bind. bind resolves the six
 * ids in a fixed order and either constructs the binding or throws NullPointerException for the
 * first id it cannot find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class DialogWefolioTradeAgreementSignBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ConstraintLayout bottomLayout;

    public final GradientTextView cancelBtn;

    public final TalvidorTextView contentTv;

    public final ShadowButton continueBtn;

    /**
     * Found by id anywhere under the root; bind requires it to be a NestedScrollView, and a view
     * of another class with this id fails the cast with ClassCastException.
     */
    public final NestedScrollView scrollView;

    public final TalvidorTextView titleTv;

    /**
     * Called only from bind after every lookup passed, so none of these references is null.
     */
    private DialogWefolioTradeAgreementSignBinding(
            LinearLayout rootView, ConstraintLayout bottomLayout,
            GradientTextView cancelBtn, TalvidorTextView contentTv,
            ShadowButton continueBtn, NestedScrollView scrollView,
            TalvidorTextView titleTv) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.cancelBtn = cancelBtn;
        this.contentTv = contentTv;
        this.continueBtn = continueBtn;
        this.scrollView = scrollView;
        this.titleTv = titleTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogWefolioTradeAgreementSignBinding inflate(
            LayoutInflater inflater) {
        // Same as the three-argument form with no parent: nothing is attached and no parent layout
        // params are applied.
        return inflate(inflater, null, false);
    }

    public static DialogWefolioTradeAgreementSignBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_wefolio_trade_agreement_sign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, but findViewById searches from the inflated root downwards,
        // so views elsewhere in parent are never matched.
        return bind(root);
    }

    public static DialogWefolioTradeAgreementSignBinding bind(View rootView) {
        // Set before each lookup so that after a break it identifies the failed view; the first
        // statement in the block assigns it, so it is always set when read below.
        int id;
        missingId: {
            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            GradientTextView cancelBtn = (GradientTextView) rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.contentTv;
            TalvidorTextView contentTv = (TalvidorTextView) rootView.findViewById(id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.continueBtn;
            ShadowButton continueBtn = (ShadowButton) rootView.findViewById(id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            return new DialogWefolioTradeAgreementSignBinding((LinearLayout) rootView, bottomLayout,
                    cancelBtn, contentTv, continueBtn, scrollView, titleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
