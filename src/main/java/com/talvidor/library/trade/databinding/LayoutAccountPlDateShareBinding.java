/*
 * Binds the periodical (date-based) P/L share layout to typed fields. inflate builds the tree from
 * R.layout.layout_account_pl_date_share and calls bind. bind resolves nine required children in
 * order and throws on the first one missing. It follows the same pattern as the two cumulative
 * share bindings, but datePlView holds a PeriodicalPLTradeShareLayout and there is an extra
 * tv_type_layout container. A binding exists only once all ten views, the root included, are in
 * hand.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.PeriodicalPLTradeShareLayout;
import com.talvidor.library.trade.R;

public final class LayoutAccountPlDateShareBinding implements ViewBinding {
    public final GradientConstraintLayout bgTopLayout;
    public final PeriodicalPLTradeShareLayout datePlView;
    public final RoundedImageView ivLogo;
    public final FrameLayout logoLayout;
    /**
     * The view passed to bind, cast to LinearLayout. getRoot exposes it, and no field shares its
     * lookup path.
     */
    private final LinearLayout rootView;
    public final LinearLayout topLayout;
    public final TalvidorTextView tvCompany;
    public final TalvidorTextView tvSymbol;
    public final TalvidorTextView tvType;
    /**
     * The extra required child in this layout. It is checked last, so a layout that has every
     * other id but lacks this one still fails.
     */
    public final RelativeLayout tvTypeLayout;

    /**
     * Private and reached only through bind, after all ten references are known to be non-null.
     */
    private LayoutAccountPlDateShareBinding(LinearLayout linearLayout, GradientConstraintLayout gradientConstraintLayout, PeriodicalPLTradeShareLayout periodicalPLTradeShareLayout, RoundedImageView roundedImageView, FrameLayout frameLayout, LinearLayout linearLayout2, TalvidorTextView talvidorTextView, TalvidorTextView talvidorTextView2, TalvidorTextView talvidorTextView3, RelativeLayout relativeLayout) {
        this.rootView = linearLayout;
        this.bgTopLayout = gradientConstraintLayout;
        this.datePlView = periodicalPLTradeShareLayout;
        this.ivLogo = roundedImageView;
        this.logoLayout = frameLayout;
        this.topLayout = linearLayout2;
        this.tvCompany = talvidorTextView;
        this.tvSymbol = talvidorTextView2;
        this.tvType = talvidorTextView3;
        this.tvTypeLayout = relativeLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching, so the caller owns placing the
     * root.
     */
    public static LayoutAccountPlDateShareBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot stays false in the inflate call so the returned view is the layout root, not
     * viewGroup. The parent still supplies layout params. When attachToParent is true, addView
     * attaches the root, and viewGroup must then be non-null.
     */
    public static LayoutAccountPlDateShareBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_account_pl_date_share, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups are nested so each one runs only if all earlier ones succeeded. Because id is
     * reassigned before every lookup, the failing id is known at the throw. For example, if all
     * eight earlier children exist but tv_type_layout does not, the nine lookups end with id equal
     * to R.id.tv_type_layout.
     */
    public static LayoutAccountPlDateShareBinding bind(View view) {
        int id = R.id.bg_top_layout;
        GradientConstraintLayout gradientConstraintLayout = (GradientConstraintLayout) view.findViewById(id);
        if (gradientConstraintLayout != null) {
            id = R.id.datePlView;
            PeriodicalPLTradeShareLayout periodicalPLTradeShareLayout = (PeriodicalPLTradeShareLayout) view.findViewById(id);
            if (periodicalPLTradeShareLayout != null) {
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
                                        id = R.id.tv_type_layout;
                                        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(id);
                                        if (relativeLayout != null) {
                                            // The cast of the root here throws ClassCastException
                                            // if the layout root is not a LinearLayout.
                                            return new LayoutAccountPlDateShareBinding((LinearLayout) view, gradientConstraintLayout, periodicalPLTradeShareLayout, roundedImageView, frameLayout, linearLayout, talvidorTextView, talvidorTextView2, talvidorTextView3, relativeLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returns null. The message carries the resource name of the id
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
