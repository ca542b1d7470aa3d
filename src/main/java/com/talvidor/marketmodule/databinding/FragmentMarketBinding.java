/*
 * Binds the market layout, a FrameLayout root that holds a GradientView, a RelativeLayout, three
 * IconFontTextView icons, a title TalvidorTextView, a MagicIndicator, a
 * MarketChildScrollableViewPager and a ViewStub. inflate creates the tree and passes its root to
 * bind. bind verifies all nine ids before it constructs the binding, so no public field of an
 * instance is null. A missing id instead raises a NullPointerException that carries that id's
 * resource name.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.GradientView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.widget.MarketChildScrollableViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentMarketBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GradientView gradientView;

    @NonNull
    public final IconFontTextView ivMenu;

    @NonNull
    public final RelativeLayout llTitleLayout;

    @NonNull
    public final IconFontTextView screenerIV;

    @NonNull
    public final IconFontTextView searchIconIv;

    @NonNull
    public final MagicIndicator tab;

    @NonNull
    public final TalvidorTextView tvTitle;

    @NonNull
    public final MarketChildScrollableViewPager viewPager;

    /**
     * Holds the stub as found when bind ran. A ViewStub removes itself from its parent once
     * inflated, so this reference never gives the inflated content.
     */
    @NonNull
    public final ViewStub viewStub;

    private FragmentMarketBinding(@NonNull FrameLayout rootView, @NonNull GradientView gradientView,
            @NonNull IconFontTextView ivMenu, @NonNull RelativeLayout llTitleLayout,
            @NonNull IconFontTextView screenerIV, @NonNull IconFontTextView searchIconIv,
            @NonNull MagicIndicator tab, @NonNull TalvidorTextView tvTitle,
            @NonNull MarketChildScrollableViewPager viewPager, @NonNull ViewStub viewStub) {
        this.rootView = rootView;
        this.gradientView = gradientView;
        this.ivMenu = ivMenu;
        this.llTitleLayout = llTitleLayout;
        this.screenerIV = screenerIV;
        this.searchIconIv = searchIconIv;
        this.tab = tab;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
        this.viewStub = viewStub;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the FrameLayout root itself; true would
        // return parent and break the cast in bind.
        View root = inflater.inflate(R.layout.fragment_market, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing id is reported.
        int id;
        // All nine checks share one exit: the first null breaks to the throw below with id still
        // at that check.
        missingId: {
            id = R.id.gradientView;
            GradientView gradientView = rootView.findViewById(id);
            if (gradientView == null) {
                break missingId;
            }

            id = R.id.iv_menu;
            IconFontTextView ivMenu = rootView.findViewById(id);
            if (ivMenu == null) {
                break missingId;
            }

            id = R.id.ll_title_layout;
            RelativeLayout llTitleLayout = rootView.findViewById(id);
            if (llTitleLayout == null) {
                break missingId;
            }

            id = R.id.screenerIV;
            IconFontTextView screenerIV = rootView.findViewById(id);
            if (screenerIV == null) {
                break missingId;
            }

            id = R.id.searchIconIv;
            IconFontTextView searchIconIv = rootView.findViewById(id);
            if (searchIconIv == null) {
                break missingId;
            }

            id = R.id.tab;
            MagicIndicator tab = rootView.findViewById(id);
            if (tab == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewPager;
            MarketChildScrollableViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // Checked last, so a missing stub is reported only when all eight earlier views exist.
            id = R.id.viewStub;
            ViewStub viewStub = rootView.findViewById(id);
            if (viewStub == null) {
                break missingId;
            }

            // The cast assumes a FrameLayout root. The three IconFontTextView arguments look alike
            // to the compiler, so their order must match the constructor's parameters by hand.
            return new FragmentMarketBinding((FrameLayout) rootView, gradientView, ivMenu,
                    llTitleLayout, screenerIV, searchIconIv, tab, tvTitle, viewPager, viewStub);
        }
        // Example: with tab and viewStub both absent, the break at tab stops the lookups there, so
        // the message names tab and viewStub is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
