/*
 * Binds the index ETF list layout and exposes nine required views under a LinearLayout root. These
 * are two StateLinearLayout groups with their image and text views, a LoadingLayoutV2, a
 * VpSwipeRefreshLayout and a table view. inflate produces the tree and hands its root to bind.
 * bind checks the nine ids in the order the fields are declared and builds the binding only after
 * all have been found, so a caller that holds an instance can use every field without null checks.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentIndexEtfListBinding implements ViewBinding {
    /**
     * The same view bind searched, so every other field is this view or one found within its tree.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final StateLinearLayout directionLayout;

    @NonNull
    public final LoadingLayoutV2 indexEtfLoadingLayout;

    @NonNull
    public final AppCompatImageView ivDirection;

    @NonNull
    public final AppCompatImageView ivLeverage;

    @NonNull
    public final StateLinearLayout leverageLayout;

    @NonNull
    public final VpSwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TalvidorTextView tvDirection;

    @NonNull
    public final TalvidorAutofitTextView tvLeverage;

    @NonNull
    public final TalvidorTableView talviDorTableView;

    /**
     * Takes arguments in the order bind looks them up; bind is its only caller.
     */
    private FragmentIndexEtfListBinding(@NonNull LinearLayout rootView,
            @NonNull StateLinearLayout directionLayout,
            @NonNull LoadingLayoutV2 indexEtfLoadingLayout, @NonNull AppCompatImageView ivDirection,
            @NonNull AppCompatImageView ivLeverage, @NonNull StateLinearLayout leverageLayout,
            @NonNull VpSwipeRefreshLayout swipeRefreshLayout, @NonNull TalvidorTextView tvDirection,
            @NonNull TalvidorAutofitTextView tvLeverage, @NonNull TalvidorTableView talviDorTableView) {
        this.rootView = rootView;
        this.directionLayout = directionLayout;
        this.indexEtfLoadingLayout = indexEtfLoadingLayout;
        this.ivDirection = ivDirection;
        this.ivLeverage = ivLeverage;
        this.leverageLayout = leverageLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvDirection = tvDirection;
        this.tvLeverage = tvLeverage;
        this.talviDorTableView = talviDorTableView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIndexEtfListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params declared on the XML root are not turned into
        // LayoutParams, so the caller's container supplies them when the root is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIndexEtfListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so this returns the layout's own root, not parent; bind relies
        // on that to cast to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_index_etf_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIndexEtfListBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing id is reported.
        int id;
        // Any null breaks out of this labeled block and skips the return, so reaching the code
        // after it means id holds the lookup that failed.
        missingId: {
            // findViewById searches rootView and all its descendants, so these views may sit at
            // any depth; with a duplicated id the first match in traversal order is used.
            id = R.id.directionLayout;
            StateLinearLayout directionLayout = rootView.findViewById(id);
            if (directionLayout == null) {
                break missingId;
            }

            id = R.id.indexEtfLoadingLayout;
            LoadingLayoutV2 indexEtfLoadingLayout = rootView.findViewById(id);
            if (indexEtfLoadingLayout == null) {
                break missingId;
            }

            id = R.id.ivDirection;
            AppCompatImageView ivDirection = rootView.findViewById(id);
            if (ivDirection == null) {
                break missingId;
            }

            id = R.id.ivLeverage;
            AppCompatImageView ivLeverage = rootView.findViewById(id);
            if (ivLeverage == null) {
                break missingId;
            }

            id = R.id.leverageLayout;
            StateLinearLayout leverageLayout = rootView.findViewById(id);
            if (leverageLayout == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            VpSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tvDirection;
            TalvidorTextView tvDirection = rootView.findViewById(id);
            if (tvDirection == null) {
                break missingId;
            }

            id = R.id.tvLeverage;
            TalvidorAutofitTextView tvLeverage = rootView.findViewById(id);
            if (tvLeverage == null) {
                break missingId;
            }

            id = R.id.talviDorTableView;
            TalvidorTableView talviDorTableView = rootView.findViewById(id);
            if (talviDorTableView == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order; swapping two of the same
            // type, such as ivDirection and ivLeverage or directionLayout and leverageLayout,
            // would still compile but bind the wrong views.
            return new FragmentIndexEtfListBinding((LinearLayout) rootView, directionLayout,
                    indexEtfLoadingLayout, ivDirection, ivLeverage, leverageLayout,
                    swipeRefreshLayout, tvDirection, tvLeverage, talviDorTableView);
        }
        // id is left at the failing lookup. For example, if only talviDorTableView is absent, the
        // message names R.id.talviDorTableView.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name from getResourceName, in the
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
