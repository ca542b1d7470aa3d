/*
 * Gives typed references to the views of fragment_etf_index, whose root is a VpSwipeRefreshLayout:
 * a banner container, five card views, the refresh layout and a disclaimer text. inflate builds
 * the tree and passes its root to bind, which resolves seven ids in order and returns an instance
 * only when each one is found. The refresh layout is not looked up like the others: the root
 * itself fills that field, so getRoot and refreshLayout refer to the same object.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.etf.card.corner.ETFCornerCardView;
import com.talvidor.etf.card.index.IndexETFCardView;
import com.talvidor.etf.card.industry.IndustryETFCardView;
import com.talvidor.etf.card.screener.ETFScreenerCardView;
import com.talvidor.etf.card.tool.ETFToolsCardView;
import com.talvidor.marketmodule.R;

public final class FragmentEtfIndexBinding implements ViewBinding {
    /**
     * Typed as VpSwipeRefreshLayout rather than a generic container, so bind can only succeed on a
     * tree whose root has that type.
     */
    @NonNull
    private final VpSwipeRefreshLayout rootView;

    @NonNull
    public final FrameLayout adBannerLayout;

    @NonNull
    public final ETFCornerCardView etfCornerCard;

    @NonNull
    public final ETFScreenerCardView etfScreenerCard;

    @NonNull
    public final ETFToolsCardView etfToolsCard;

    @NonNull
    public final IndexETFCardView indexETFCard;

    @NonNull
    public final IndustryETFCardView industryETFCard;

    /**
     * The same instance as rootView, exposed a second time as a public field next to the getRoot
     * accessor that ViewBinding requires.
     */
    @NonNull
    public final VpSwipeRefreshLayout refreshLayout;

    @NonNull
    public final TalvidorTextView tvDisclaimer;

    private FragmentEtfIndexBinding(@NonNull VpSwipeRefreshLayout rootView,
            @NonNull FrameLayout adBannerLayout, @NonNull ETFCornerCardView etfCornerCard,
            @NonNull ETFScreenerCardView etfScreenerCard, @NonNull ETFToolsCardView etfToolsCard,
            @NonNull IndexETFCardView indexETFCard, @NonNull IndustryETFCardView industryETFCard,
            @NonNull VpSwipeRefreshLayout refreshLayout, @NonNull TalvidorTextView tvDisclaimer) {
        this.rootView = rootView;
        this.adBannerLayout = adBannerLayout;
        this.etfCornerCard = etfCornerCard;
        this.etfScreenerCard = etfScreenerCard;
        this.etfToolsCard = etfToolsCard;
        this.indexETFCard = indexETFCard;
        this.industryETFCard = industryETFCard;
        this.refreshLayout = refreshLayout;
        this.tvDisclaimer = tvDisclaimer;
    }

    @Override
    @NonNull
    public VpSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEtfIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEtfIndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses attachToRoot false so the inflater returns the VpSwipeRefreshLayout root itself;
        // bind depends on receiving that root for its casts.
        View root = inflater.inflate(R.layout.fragment_etf_index, parent, false);
        // When attachToParent is true the parent must be non-null; the root is attached before
        // bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEtfIndexBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block leaves id holding the lookup that failed, so the throw after the
        // block names that view.
        missingId: {
            id = R.id.adBannerLayout;
            FrameLayout adBannerLayout = rootView.findViewById(id);
            if (adBannerLayout == null) {
                break missingId;
            }

            id = R.id.etfCornerCard;
            ETFCornerCardView etfCornerCard = rootView.findViewById(id);
            if (etfCornerCard == null) {
                break missingId;
            }

            id = R.id.etfScreenerCard;
            ETFScreenerCardView etfScreenerCard = rootView.findViewById(id);
            if (etfScreenerCard == null) {
                break missingId;
            }

            id = R.id.etfToolsCard;
            ETFToolsCardView etfToolsCard = rootView.findViewById(id);
            if (etfToolsCard == null) {
                break missingId;
            }

            id = R.id.indexETFCard;
            IndexETFCardView indexETFCard = rootView.findViewById(id);
            if (indexETFCard == null) {
                break missingId;
            }

            id = R.id.industryETFCard;
            IndustryETFCardView industryETFCard = rootView.findViewById(id);
            if (industryETFCard == null) {
                break missingId;
            }

            // Taken from the root by a cast rather than by id, so this field can never trigger the
            // missing-id path. If the root is not a VpSwipeRefreshLayout, this line throws
            // ClassCastException, and it does so only after the six lookups above have passed.
            VpSwipeRefreshLayout refreshLayout = (VpSwipeRefreshLayout) rootView;

            // Resolved after the cast, so a root of the wrong type fails with ClassCastException
            // even when tvDisclaimer is also missing.
            id = R.id.tvDisclaimer;
            TalvidorTextView tvDisclaimer = rootView.findViewById(id);
            if (tvDisclaimer == null) {
                break missingId;
            }

            // Casts the root again for the rootView parameter, so the first argument and
            // refreshLayout are the same object.
            return new FragmentEtfIndexBinding((VpSwipeRefreshLayout) rootView, adBannerLayout, etfCornerCard,
                    etfScreenerCard, etfToolsCard, indexETFCard, industryETFCard, refreshLayout, tvDisclaimer);
        }
        // Turns the failing numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
