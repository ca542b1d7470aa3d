/*
 * Binds the views of the cumulative-rate P/L share layout to typed fields, so callers can use them
 * without repeated id lookups. Both inflate overloads build the tree from
 * R.layout.layout_account_pl_cumulative_rate_share and hand its root to bind. bind resolves eight
 * required children by id and builds an instance only when every one is found. The constructor is
 * private, so bind is the only way to get a binding, and getRoot returns the root passed to bind.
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
import com.talvidor.library.broker.common.home.page.fragment.pl.view.CumulativePLRateTradeShareLayout;
import com.talvidor.library.trade.R;

public final class LayoutAccountPlCumulativeRateShareBinding implements ViewBinding {
    public final GradientConstraintLayout bgTopLayout;
    public final CumulativePLRateTradeShareLayout datePlView;
    public final RoundedImageView ivLogo;
    public final FrameLayout logoLayout;
    /**
     * Not looked up by id: this is the view given to bind, cast to LinearLayout. It is what
     * getRoot returns.
     */
    private final LinearLayout rootView;
    public final LinearLayout topLayout;
    public final TalvidorTextView tvCompany;
    public final TalvidorTextView tvSymbol;
    public final TalvidorTextView tvType;

    /**
     * Only stores references. bind null-checks every argument first, so no public field of an
     * instance is ever null.
     */
    private LayoutAccountPlCumulativeRateShareBinding(LinearLayout linearLayout, GradientConstraintLayout gradientConstraintLayout, CumulativePLRateTradeShareLayout cumulativePLRateTradeShareLayout, RoundedImageView roundedImageView, FrameLayout frameLayout, LinearLayout linearLayout2, TalvidorTextView talvidorTextView, TalvidorTextView talvidorTextView2, TalvidorTextView talvidorTextView3) {
        this.rootView = linearLayout;
        this.bgTopLayout = gradientConstraintLayout;
        this.datePlView = cumulativePLRateTradeShareLayout;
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
     * With a null parent the inflated root gets no layout params from a parent and stays detached;
     * the caller has to add it to a hierarchy.
     */
    public static LayoutAccountPlCumulativeRateShareBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The layout is inflated against viewGroup with attachToRoot false, so the parent can supply
     * layout params while the layout's own root is still returned. Attaching through addView
     * afterwards means bind gets that root rather than the parent. viewGroup must be non-null when
     * attachToParent is true.
     */
    public static LayoutAccountPlCumulativeRateShareBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_account_pl_cumulative_rate_share, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups run in a fixed order and stop at the first null. id always holds the last id tried.
     * For example, if bg_top_layout and datePlView resolve but iv_logo does not, id is
     * R.id.iv_logo when the exception is built.
     */
    public static LayoutAccountPlCumulativeRateShareBinding bind(View view) {
        int id = R.id.bg_top_layout;
        GradientConstraintLayout gradientConstraintLayout = (GradientConstraintLayout) view.findViewById(id);
        if (gradientConstraintLayout != null) {
            id = R.id.datePlView;
            CumulativePLRateTradeShareLayout cumulativePLRateTradeShareLayout = (CumulativePLRateTradeShareLayout) view.findViewById(id);
            if (cumulativePLRateTradeShareLayout != null) {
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
                                        // The root is cast here, so a root that is not a
                                        // LinearLayout throws ClassCastException even when all
                                        // children are present.
                                        return new LayoutAccountPlCumulativeRateShareBinding((LinearLayout) view, gradientConstraintLayout, cumulativePLRateTradeShareLayout, roundedImageView, frameLayout, linearLayout, talvidorTextView, talvidorTextView2, talvidorTextView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returns null. The error names the missing id's resource name
        // instead of returning a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
