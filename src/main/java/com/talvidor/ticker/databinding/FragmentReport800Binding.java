/*
 * Gives typed, direct access to the views of one inflated fragment_report_800 tree: a
 * TalviDorNestedScrollView root plus eighteen children found by ID. Both inflate overloads funnel
 * into bind, which resolves every child once against the root and passes the results to the
 * private constructor, so bind is the only place a mismatched layout is detected. The fields are
 * final and set only there. The root is held twice, privately for getRoot and publicly as
 * fragmentReportContentLayout.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.financechats.sdk.view.TalviDorNestedScrollView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv2.view.FinanceMainBusinessView;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceBalanceSheetViewV8;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceCashFlowViewV8;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceEPSView;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceIncomeStatementViewV8;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceKeyIndicatorsViewV8;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceRemindViewV2;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceSameIndustryView;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinancialBriefView;

public final class FragmentReport800Binding implements ViewBinding {
    /**
     * Same object as fragmentReportContentLayout, since bind passes the cast root for both
     * parameters.
     */
    @NonNull
    private final TalviDorNestedScrollView rootView;

    @NonNull
    public final FinanceBalanceSheetViewV8 balanceSheetView;

    /**
     * Declared as plain View, so whatever view class the layout uses under this ID binds without a
     * cast failure; the other divider fields and financeTabTopMargin work the same way.
     */
    @NonNull
    public final View balanceSheetViewDivider;

    @NonNull
    public final View cashFlowDivider;

    @NonNull
    public final FinanceCashFlowViewV8 cashFlowView;

    @NonNull
    public final FinanceEPSView financeEPSView;

    @NonNull
    public final View financeEPSViewDivider;

    @NonNull
    public final FinanceKeyIndicatorsViewV8 financeKeyIndicator;

    @NonNull
    public final View financeKeyIndicatorDivider;

    @NonNull
    public final FinanceMainBusinessView financeMainBusinessView;

    @NonNull
    public final View financeMainBusinessViewDivider;

    @NonNull
    public final FinanceIncomeStatementViewV8 financeProfitView;

    @NonNull
    public final View financeProfitViewDivider;

    @NonNull
    public final FinanceRemindViewV2 financeRemindView;

    @NonNull
    public final FinanceSameIndustryView financeSameIndustryView;

    @NonNull
    public final View financeSameIndustryViewDivider;

    @NonNull
    public final View financeTabTopMargin;

    @NonNull
    public final FinancialBriefView financialBriefView;

    @NonNull
    public final View financialBriefViewDivider;

    /**
     * Not found by ID: bind fills it with the root itself, so it is identical to what getRoot
     * returns, and any change made through one is seen through the other.
     */
    @NonNull
    public final TalviDorNestedScrollView fragmentReportContentLayout;

    /**
     * Private, so instances come only from bind; it copies each reference without checks and
     * relies on bind having rejected every missing child first.
     */
    private FragmentReport800Binding(@NonNull TalviDorNestedScrollView rootView,
            @NonNull FinanceBalanceSheetViewV8 balanceSheetView,
            @NonNull View balanceSheetViewDivider, @NonNull View cashFlowDivider,
            @NonNull FinanceCashFlowViewV8 cashFlowView, @NonNull FinanceEPSView financeEPSView,
            @NonNull View financeEPSViewDivider,
            @NonNull FinanceKeyIndicatorsViewV8 financeKeyIndicator,
            @NonNull View financeKeyIndicatorDivider,
            @NonNull FinanceMainBusinessView financeMainBusinessView,
            @NonNull View financeMainBusinessViewDivider,
            @NonNull FinanceIncomeStatementViewV8 financeProfitView,
            @NonNull View financeProfitViewDivider, @NonNull FinanceRemindViewV2 financeRemindView,
            @NonNull FinanceSameIndustryView financeSameIndustryView,
            @NonNull View financeSameIndustryViewDivider, @NonNull View financeTabTopMargin,
            @NonNull FinancialBriefView financialBriefView,
            @NonNull View financialBriefViewDivider,
            @NonNull TalviDorNestedScrollView fragmentReportContentLayout) {
        this.rootView = rootView;
        this.balanceSheetView = balanceSheetView;
        this.balanceSheetViewDivider = balanceSheetViewDivider;
        this.cashFlowDivider = cashFlowDivider;
        this.cashFlowView = cashFlowView;
        this.financeEPSView = financeEPSView;
        this.financeEPSViewDivider = financeEPSViewDivider;
        this.financeKeyIndicator = financeKeyIndicator;
        this.financeKeyIndicatorDivider = financeKeyIndicatorDivider;
        this.financeMainBusinessView = financeMainBusinessView;
        this.financeMainBusinessViewDivider = financeMainBusinessViewDivider;
        this.financeProfitView = financeProfitView;
        this.financeProfitViewDivider = financeProfitViewDivider;
        this.financeRemindView = financeRemindView;
        this.financeSameIndustryView = financeSameIndustryView;
        this.financeSameIndustryViewDivider = financeSameIndustryViewDivider;
        this.financeTabTopMargin = financeTabTopMargin;
        this.financialBriefView = financialBriefView;
        this.financialBriefViewDivider = financialBriefViewDivider;
        this.fragmentReportContentLayout = fragmentReportContentLayout;
    }

    /**
     * Narrows ViewBinding's View return to the scroll view type, so callers need no cast; the
     * object is the one bind received.
     */
    @Override
    @NonNull
    public TalviDorNestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so LayoutInflater does not turn the layout_ attributes of the
     * layout's root tag into layout params, and the returned root is attached nowhere; the caller
     * must add it to a container.
     */
    @NonNull
    public static FragmentReport800Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the root by hand, because inflate returns
     * the parent instead of the layout root when it attaches, and bind needs the layout root; a
     * non-null parent still supplies layout params for the root.
     */
    @NonNull
    public static FragmentReport800Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_report_800, parent, false);
        // attachToParent true needs a non-null parent, else addView throws NullPointerException;
        // the add happens before bind, so if bind then throws, the root is already inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a root already inflated from fragment_report_800. The root must be a
     * TalviDorNestedScrollView or the casts below throw ClassCastException. A required child that is
     * not found throws NullPointerException naming its ID.
     */
    @NonNull
    public static FragmentReport800Binding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
        int id;
        // break skips the return and lands on the lines after the block with id still set to the
        // failing lookup; for example, if the first two views are found but cashFlowDivider is
        // not, the third lookup breaks with id equal to R.id.cashFlowDivider and the later fifteen
        // lookups never run.
        missingId: {
            id = R.id.balanceSheetView;
            // findViewById checks rootView and its descendants, and its generic result is cast to
            // the declared type at this assignment, so a view of another class under this ID
            // throws ClassCastException here rather than breaking out.
            FinanceBalanceSheetViewV8 balanceSheetView = rootView.findViewById(id);
            if (balanceSheetView == null) {
                break missingId;
            }
            id = R.id.balanceSheetViewDivider;
            View balanceSheetViewDivider = rootView.findViewById(id);
            if (balanceSheetViewDivider == null) {
                break missingId;
            }
            id = R.id.cashFlowDivider;
            View cashFlowDivider = rootView.findViewById(id);
            if (cashFlowDivider == null) {
                break missingId;
            }
            id = R.id.cashFlowView;
            FinanceCashFlowViewV8 cashFlowView = rootView.findViewById(id);
            if (cashFlowView == null) {
                break missingId;
            }
            id = R.id.financeEPSView;
            FinanceEPSView financeEPSView = rootView.findViewById(id);
            if (financeEPSView == null) {
                break missingId;
            }
            id = R.id.financeEPSViewDivider;
            View financeEPSViewDivider = rootView.findViewById(id);
            if (financeEPSViewDivider == null) {
                break missingId;
            }
            id = R.id.financeKeyIndicator;
            FinanceKeyIndicatorsViewV8 financeKeyIndicator = rootView.findViewById(id);
            if (financeKeyIndicator == null) {
                break missingId;
            }
            id = R.id.financeKeyIndicatorDivider;
            View financeKeyIndicatorDivider = rootView.findViewById(id);
            if (financeKeyIndicatorDivider == null) {
                break missingId;
            }
            id = R.id.financeMainBusinessView;
            FinanceMainBusinessView financeMainBusinessView = rootView.findViewById(id);
            if (financeMainBusinessView == null) {
                break missingId;
            }
            id = R.id.financeMainBusinessViewDivider;
            View financeMainBusinessViewDivider = rootView.findViewById(id);
            if (financeMainBusinessViewDivider == null) {
                break missingId;
            }
            id = R.id.financeProfitView;
            FinanceIncomeStatementViewV8 financeProfitView = rootView.findViewById(id);
            if (financeProfitView == null) {
                break missingId;
            }
            id = R.id.financeProfitViewDivider;
            View financeProfitViewDivider = rootView.findViewById(id);
            if (financeProfitViewDivider == null) {
                break missingId;
            }
            id = R.id.financeRemindView;
            FinanceRemindViewV2 financeRemindView = rootView.findViewById(id);
            if (financeRemindView == null) {
                break missingId;
            }
            id = R.id.financeSameIndustryView;
            FinanceSameIndustryView financeSameIndustryView = rootView.findViewById(id);
            if (financeSameIndustryView == null) {
                break missingId;
            }
            id = R.id.financeSameIndustryViewDivider;
            View financeSameIndustryViewDivider = rootView.findViewById(id);
            if (financeSameIndustryViewDivider == null) {
                break missingId;
            }
            id = R.id.financeTabTopMargin;
            View financeTabTopMargin = rootView.findViewById(id);
            if (financeTabTopMargin == null) {
                break missingId;
            }
            id = R.id.financialBriefView;
            FinancialBriefView financialBriefView = rootView.findViewById(id);
            if (financialBriefView == null) {
                break missingId;
            }
            id = R.id.financialBriefViewDivider;
            View financialBriefViewDivider = rootView.findViewById(id);
            if (financialBriefViewDivider == null) {
                break missingId;
            }

            // The root casts run only after all eighteen lookups succeed, so a layout that is both
            // incomplete and wrongly rooted reports the missing ID, not a ClassCastException.
            TalviDorNestedScrollView fragmentReportContentLayout = (TalviDorNestedScrollView) rootView;

            // Arguments must follow the constructor's parameter order; many share the type View,
            // so swapping two dividers would still compile and bind the wrong fields.
            return new FragmentReport800Binding((TalviDorNestedScrollView) rootView, balanceSheetView,
                    balanceSheetViewDivider, cashFlowDivider, cashFlowView, financeEPSView,
                    financeEPSViewDivider, financeKeyIndicator, financeKeyIndicatorDivider,
                    financeMainBusinessView, financeMainBusinessViewDivider, financeProfitView,
                    financeProfitViewDivider, financeRemindView, financeSameIndustryView,
                    financeSameIndustryViewDivider, financeTabTopMargin, financialBriefView,
                    financialBriefViewDivider, fragmentReportContentLayout);
        }
        // getResourceName returns the package-qualified name in package:type/entry form, so the
        // message names the layout ID rather than its raw integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
