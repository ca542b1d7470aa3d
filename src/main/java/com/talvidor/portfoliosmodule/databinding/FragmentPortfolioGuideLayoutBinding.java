/*
 * Maps fragment_portfolio_guide_layout, whose root is a ConstraintLayout, onto twelve typed child
 * fields. A caller gets an instance from inflate, which may also attach the tree, or from bind on
 * an already inflated root. bind checks the ids one at a time, in the order the constructor takes
 * them. It throws a NullPointerException with the resource name of the first id it cannot find, so
 * no field of a finished binding is null. The fields are final, so one binding refers to one view
 * tree for its whole life.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

public final class FragmentPortfolioGuideLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under the id R.id.CryptosRv. The typed assignment requires that view to be a
     * RecyclerView.
     */
    @NonNull
    public final RecyclerView CryptosRv;

    @NonNull
    public final SubmitButton addToWatchlistBtn;

    @NonNull
    public final ConsecutiveScrollerLayout consecutiveScrollerLayout;

    @NonNull
    public final AppCompatImageView ivGuideBg;

    /**
     * LoadingLayoutV2 is required like every other field. A layout variant without it cannot be
     * bound.
     */
    @NonNull
    public final LoadingLayoutV2 loadingLayout;

    @NonNull
    public final LinearLayout showLayout;

    @NonNull
    public final RecyclerView stockRv;

    @NonNull
    public final LinearLayout tickerLayout;

    /**
     * Plain View, so the class of the view under this id is not checked.
     */
    @NonNull
    public final View topView;

    @NonNull
    public final TalvidorTextView tvCryptosLabel;

    @NonNull
    public final TalvidorTextView tvSkip;

    @NonNull
    public final TalvidorTextView tvStockLabel;

    /**
     * Only bind calls this, after all twelve lookups have returned non-null views.
     */
    private FragmentPortfolioGuideLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView CryptosRv, @NonNull SubmitButton addToWatchlistBtn,
            @NonNull ConsecutiveScrollerLayout consecutiveScrollerLayout, @NonNull AppCompatImageView ivGuideBg,
            @NonNull LoadingLayoutV2 loadingLayout, @NonNull LinearLayout showLayout,
            @NonNull RecyclerView stockRv, @NonNull LinearLayout tickerLayout, @NonNull View topView,
            @NonNull TalvidorTextView tvCryptosLabel, @NonNull TalvidorTextView tvSkip,
            @NonNull TalvidorTextView tvStockLabel) {
        this.rootView = rootView;
        this.CryptosRv = CryptosRv;
        this.addToWatchlistBtn = addToWatchlistBtn;
        this.consecutiveScrollerLayout = consecutiveScrollerLayout;
        this.ivGuideBg = ivGuideBg;
        this.loadingLayout = loadingLayout;
        this.showLayout = showLayout;
        this.stockRv = stockRv;
        this.tickerLayout = tickerLayout;
        this.topView = topView;
        this.tvCryptosLabel = tvCryptosLabel;
        this.tvSkip = tvSkip;
        this.tvStockLabel = tvStockLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPortfolioGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPortfolioGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. addView below does the attaching and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_portfolio_guide_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths share the lookups and the error handling in bind.
        return bind(root);
    }

    @NonNull
    public static FragmentPortfolioGuideLayoutBinding bind(@NonNull View rootView) {
        // After a break, this holds the id whose lookup returned null, and the message reports it.
        int id;
        // Any break out of this block skips construction and goes straight to the throw.
        missingId:
        {
            // The checks run in this order. If ivGuideBg and tvSkip are both absent, the error
            // names only ivGuideBg, because the lookups stop there.
            id = R.id.CryptosRv;
            RecyclerView CryptosRv = rootView.findViewById(id);
            if (CryptosRv == null) {
                break missingId;
            }

            id = R.id.addToWatchlistBtn;
            SubmitButton addToWatchlistBtn = rootView.findViewById(id);
            if (addToWatchlistBtn == null) {
                break missingId;
            }

            id = R.id.consecutiveScrollerLayout;
            ConsecutiveScrollerLayout consecutiveScrollerLayout = rootView.findViewById(id);
            if (consecutiveScrollerLayout == null) {
                break missingId;
            }

            id = R.id.ivGuideBg;
            AppCompatImageView ivGuideBg = rootView.findViewById(id);
            if (ivGuideBg == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            // A view of another class under this id fails with ClassCastException here rather than
            // with the missing-id error.
            LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.showLayout;
            LinearLayout showLayout = rootView.findViewById(id);
            if (showLayout == null) {
                break missingId;
            }

            id = R.id.stockRv;
            RecyclerView stockRv = rootView.findViewById(id);
            if (stockRv == null) {
                break missingId;
            }

            id = R.id.tickerLayout;
            LinearLayout tickerLayout = rootView.findViewById(id);
            if (tickerLayout == null) {
                break missingId;
            }

            id = R.id.topView;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.tvCryptosLabel;
            TalvidorTextView tvCryptosLabel = rootView.findViewById(id);
            if (tvCryptosLabel == null) {
                break missingId;
            }

            id = R.id.tvSkip;
            TalvidorTextView tvSkip = rootView.findViewById(id);
            if (tvSkip == null) {
                break missingId;
            }

            id = R.id.tvStockLabel;
            TalvidorTextView tvStockLabel = rootView.findViewById(id);
            if (tvStockLabel == null) {
                break missingId;
            }

            // The root is cast rather than checked, so a root that is not a ConstraintLayout
            // throws ClassCastException.
            return new FragmentPortfolioGuideLayoutBinding((ConstraintLayout) rootView, CryptosRv, addToWatchlistBtn,
                    consecutiveScrollerLayout, ivGuideBg, loadingLayout, showLayout, stockRv, tickerLayout, topView,
                    tvCryptosLabel, tvSkip, tvStockLabel);
        }
        // getResourceName gives the package:type/entry name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, matching the @NonNull fields that could not be filled.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
