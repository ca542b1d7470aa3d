/*
 * Binds ten child views of an income card to typed final fields: text views, a LinearLayout and a
 * RelativeLayout, two state-aware views, a LoadingLayoutV2, and a month view and a year view. The
 * layout is inflated into a required parent, which then serves as the root. bind resolves each id
 * in declaration order and throws with the resource name of the first id it cannot find. No other
 * state is kept, so a binding stays tied to the parent it was built from.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.NewMonthLayout;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.year.NgYearLayout;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class FundPositionDetailIncomeCardLayoutBinding implements ViewBinding {

    /**
     * This is the parent given to inflate, or the view given to bind. getRoot may therefore return
     * a container that also holds views outside this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TalvidorTextView cardTitleView;

    @NonNull
    public final LinearLayout dateSelectLayout;

    @NonNull
    public final TalvidorAutoResizeTextView dateSelectTv;

    @NonNull
    public final RelativeLayout indicatorLayout;

    @NonNull
    public final StateLinearLayout layoutWeightedType;

    @NonNull
    public final LoadingLayoutV2 loadingLayout;

    @NonNull
    public final NewMonthLayout monthView;

    @NonNull
    public final StateTextView tvMonthSelect;

    @NonNull
    public final StateTextView tvYearSelect;

    @NonNull
    public final NgYearLayout yearLayout;

    /**
     * Only stores the references it is given; no view is read or changed here.
     */
    private FundPositionDetailIncomeCardLayoutBinding(@NonNull View rootView,
            @NonNull TalvidorTextView cardTitleView, @NonNull LinearLayout dateSelectLayout,
            @NonNull TalvidorAutoResizeTextView dateSelectTv, @NonNull RelativeLayout indicatorLayout,
            @NonNull StateLinearLayout layoutWeightedType, @NonNull LoadingLayoutV2 loadingLayout,
            @NonNull NewMonthLayout monthView, @NonNull StateTextView tvMonthSelect,
            @NonNull StateTextView tvYearSelect, @NonNull NgYearLayout yearLayout) {
        this.rootView = rootView;
        this.cardTitleView = cardTitleView;
        this.dateSelectLayout = dateSelectLayout;
        this.dateSelectTv = dateSelectTv;
        this.indicatorLayout = indicatorLayout;
        this.layoutWeightedType = layoutWeightedType;
        this.loadingLayout = loadingLayout;
        this.monthView = monthView;
        this.tvMonthSelect = tvMonthSelect;
        this.tvYearSelect = tvYearSelect;
        this.yearLayout = yearLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Requires a parent; this binding offers no path that inflates the layout detached.
     */
    @NonNull
    public static FundPositionDetailIncomeCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Because parent is non-null, the inflated views are attached to it, and the return value
        // is not needed.
        inflater.inflate(R.layout.fund_position_detail_income_card_layout, parent);
        // The lookups run against parent, so any view parent already had with one of these ids
        // could be matched in place of the new one.
        return bind(parent);
    }

    @NonNull
    public static FundPositionDetailIncomeCardLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        missingId: {
            // Checked in the constructor's order. For example, if only loadingLayout is absent,
            // five lookups succeed first, then id is left at R.id.loadingLayout and the last four
            // views are never looked up.
            id = R.id.cardTitleView;
            TalvidorTextView cardTitleView = rootView.findViewById(id);
            if (cardTitleView == null) {
                break missingId;
            }

            id = R.id.dateSelectLayout;
            LinearLayout dateSelectLayout = rootView.findViewById(id);
            if (dateSelectLayout == null) {
                break missingId;
            }

            id = R.id.dateSelectTv;
            TalvidorAutoResizeTextView dateSelectTv = rootView.findViewById(id);
            if (dateSelectTv == null) {
                break missingId;
            }

            id = R.id.indicatorLayout;
            RelativeLayout indicatorLayout = rootView.findViewById(id);
            if (indicatorLayout == null) {
                break missingId;
            }

            id = R.id.layoutWeightedType;
            StateLinearLayout layoutWeightedType = rootView.findViewById(id);
            if (layoutWeightedType == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.monthView;
            NewMonthLayout monthView = rootView.findViewById(id);
            if (monthView == null) {
                break missingId;
            }

            id = R.id.tvMonthSelect;
            StateTextView tvMonthSelect = rootView.findViewById(id);
            if (tvMonthSelect == null) {
                break missingId;
            }

            id = R.id.tvYearSelect;
            StateTextView tvYearSelect = rootView.findViewById(id);
            if (tvYearSelect == null) {
                break missingId;
            }

            id = R.id.yearLayout;
            NgYearLayout yearLayout = rootView.findViewById(id);
            if (yearLayout == null) {
                break missingId;
            }

            // Reached only after all ten lookups returned non-null, so each field of the new
            // binding refers to a real view.
            return new FundPositionDetailIncomeCardLayoutBinding(rootView, cardTitleView,
                    dateSelectLayout, dateSelectTv, indicatorLayout, layoutWeightedType,
                    loadingLayout, monthView, tvMonthSelect, tvYearSelect, yearLayout);
        }
        // The name comes from the id kept by the lookup that failed. An id missing from the
        // resources would make getResourceName throw before this message is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
