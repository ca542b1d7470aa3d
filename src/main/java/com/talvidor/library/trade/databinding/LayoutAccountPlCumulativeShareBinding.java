/*
 * Gives typed access to the views of the cumulative P/L share layout. inflate creates the tree
 * from R.layout.layout_account_pl_cumulative_share, and bind fills eight fields from required
 * children found by id. bind fails as soon as one child is missing. It uses the same ids as the
 * cumulative-rate binding, but the datePlView slot is cast to CumulativePLTradeShareayout, so the
 * layout decides which class sits under that id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.CumulativePLTradeShareayout;
import com.talvidor.library.trade.R;

public final class LayoutAccountPlCumulativeShareBinding implements ViewBinding {
    public final GradientConstraintLayout bgTopLayout;
    public final CumulativePLTradeShareayout datePlView;
    public final RoundedImageView ivLogo;
    public final FrameLayout logoLayout;
    /**
     * Holds the view passed to bind, cast to LinearLayout. It is not found by id and is what
     * getRoot hands back.
     */
    private final LinearLayout rootView;
    public final LinearLayout topLayout;
    public final TalvidorTextView tvCompany;
    public final TalvidorTextView tvSymbol;
    public final TalvidorTextView tvType;

    /**
     * Called only from bind after all lookups succeed, so every field it sets is non-null.
     */
    private LayoutAccountPlCumulativeShareBinding(LinearLayout linearLayout, GradientConstraintLayout gradientConstraintLayout, CumulativePLTradeShareayout cumulativePLTradeShareayout, RoundedImageView roundedImageView, FrameLayout frameLayout, LinearLayout linearLayout2, TalvidorTextView talvidorTextView, TalvidorTextView talvidorTextView2, TalvidorTextView talvidorTextView3) {
        this.rootView = linearLayout;
        this.bgTopLayout = gradientConstraintLayout;
        this.datePlView = cumulativePLTradeShareayout;
        this.ivLogo = roundedImageView;
        this.logoLayout = frameLayout;
        this.topLayout = linearLayout2;
        this.tvCompany = talvidorTextView;
        this.tvSymbol = talvidorTextView2;
        this.tvType = talvidorTextView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and no attaching, so the returned root has no parent until the caller
     * adds it somewhere.
     */
    public static LayoutAccountPlCumulativeShareBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating with attachToRoot false returns the layout's own root even when a parent is given,
     * and the parent still shapes its layout params. addView then attaches it when asked. With
     * attachToParent true a null viewGroup makes addView throw.
     */
    public static LayoutAccountPlCumulativeShareBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_account_pl_cumulative_share, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each findViewById result is checked before the next lookup, and id is updated just before
     * each call. After any failure, id therefore identifies the first missing child. If only
     * tv_type is absent, the seven earlier lookups succeed and id ends as R.id.tv_type.
     */
    public static LayoutAccountPlCumulativeShareBinding bind(View view) {
        int id = R.id.bg_top_layout;
        GradientConstraintLayout gradientConstraintLayout = (GradientConstraintLayout) view.findViewById(id);
        if (gradientConstraintLayout != null) {
            id = R.id.datePlView;
            // The cast throws ClassCastException if the view under R.id.datePlView is of another
            // class, for example the rate variant used by the other cumulative binding.
            CumulativePLTradeShareayout cumulativePLTradeShareayout = (CumulativePLTradeShareayout) view.findViewById(id);
            if (cumulativePLTradeShareayout != null) {
                id = R.id.iv_logo;
                RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(id);
                if (roundedImageView != null) {
                    id = R.id.logo_layout;
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(id);
                    if (frameLayout != null) {
                        id = R.id.top_layout;
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
                        if (linearLayout != null) {
                            id = R.id.tv_company;
                            TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(id);
                            if (talvidorTextView != null) {
                                id = R.id.tv_symbol;
                                TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(id);
                                if (talvidorTextView2 != null) {
                                    id = R.id.tv_type;
                                    TalvidorTextView talvidorTextView3 = (TalvidorTextView) view.findViewById(id);
                                    if (talvidorTextView3 != null) {
                                        return new LayoutAccountPlCumulativeShareBinding((LinearLayout) view, gradientConstraintLayout, cumulativePLTradeShareayout, roundedImageView, frameLayout, linearLayout, talvidorTextView, talvidorTextView2, talvidorTextView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only when some lookup returned null. getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
