/*
 * Wraps the views of the dialog_finance_table_show_type layout: a FrameLayout root with four
 * StateLinearLayout rows for balance sheet, cash flow, custom and income statement entries, their
 * text views, and one StateIconFontTextView. bind resolves the nine children by id in declaration
 * order and either returns a binding with every field set or throws naming the first id it could
 * not find; the inflate overloads only create the hierarchy and delegate to bind.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateAutoFitTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

public final class DialogFinanceTableShowTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StateLinearLayout balanceSheetLayout;

  @NonNull
  public final StateLinearLayout cashFlowLayout;

  @NonNull
  public final StateLinearLayout customFinanceLayout;

  @NonNull
  public final StateLinearLayout incomeStatementLayout;

  /**
   * tvBalanceSheet and tvIncomeStatement are StateAutoFitTextView while tvCashFlow and
   * tvCustomFinance are StateTextView; bind casts to these exact types, so changing a view's class
   * in the layout must be matched here.
   */
  @NonNull
  public final StateAutoFitTextView tvBalanceSheet;

  @NonNull
  public final StateTextView tvCashFlow;

  @NonNull
  public final StateTextView tvCustomFinance;

  @NonNull
  public final StateIconFontTextView tvCustomFinanceIcon;

  @NonNull
  public final StateAutoFitTextView tvIncomeStatement;

  private DialogFinanceTableShowTypeBinding(@NonNull FrameLayout rootView,
      @NonNull StateLinearLayout balanceSheetLayout,
      @NonNull StateLinearLayout cashFlowLayout,
      @NonNull StateLinearLayout customFinanceLayout,
      @NonNull StateLinearLayout incomeStatementLayout,
      @NonNull StateAutoFitTextView tvBalanceSheet, @NonNull StateTextView tvCashFlow,
      @NonNull StateTextView tvCustomFinance,
      @NonNull StateIconFontTextView tvCustomFinanceIcon,
      @NonNull StateAutoFitTextView tvIncomeStatement) {
    this.rootView = rootView;
    this.balanceSheetLayout = balanceSheetLayout;
    this.cashFlowLayout = cashFlowLayout;
    this.customFinanceLayout = customFinanceLayout;
    this.incomeStatementLayout = incomeStatementLayout;
    this.tvBalanceSheet = tvBalanceSheet;
    this.tvCashFlow = tvCashFlow;
    this.tvCustomFinance = tvCustomFinance;
    this.tvCustomFinanceIcon = tvCustomFinanceIcon;
    this.tvIncomeStatement = tvIncomeStatement;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root that bind received, the same object the lookups below were made
    // from.
    return rootView;
  }

  @NonNull
  public static DialogFinanceTableShowTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFinanceTableShowTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; when attachToParent is true the root is
    // added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_finance_table_show_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFinanceTableShowTypeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each step stores the id before the lookup so that a break leaves id pointing at the view
    // that was missing; for example, a layout lacking only tvCustomFinanceIcon passes seven
    // lookups and breaks at the eighth.
    missingId: {
      id = R.id.balanceSheetLayout;
      StateLinearLayout balanceSheetLayout = (StateLinearLayout) rootView.findViewById(id);
      if (balanceSheetLayout == null) {
        break missingId;
      }

      id = R.id.cashFlowLayout;
      StateLinearLayout cashFlowLayout = (StateLinearLayout) rootView.findViewById(id);
      if (cashFlowLayout == null) {
        break missingId;
      }

      id = R.id.customFinanceLayout;
      StateLinearLayout customFinanceLayout = (StateLinearLayout) rootView.findViewById(id);
      if (customFinanceLayout == null) {
        break missingId;
      }

      id = R.id.incomeStatementLayout;
      StateLinearLayout incomeStatementLayout = (StateLinearLayout) rootView.findViewById(id);
      if (incomeStatementLayout == null) {
        break missingId;
      }

      id = R.id.tvBalanceSheet;
      StateAutoFitTextView tvBalanceSheet = (StateAutoFitTextView) rootView.findViewById(id);
      if (tvBalanceSheet == null) {
        break missingId;
      }

      id = R.id.tvCashFlow;
      StateTextView tvCashFlow = (StateTextView) rootView.findViewById(id);
      if (tvCashFlow == null) {
        break missingId;
      }

      id = R.id.tvCustomFinance;
      StateTextView tvCustomFinance = (StateTextView) rootView.findViewById(id);
      if (tvCustomFinance == null) {
        break missingId;
      }

      id = R.id.tvCustomFinanceIcon;
      StateIconFontTextView tvCustomFinanceIcon = (StateIconFontTextView) rootView.findViewById(id);
      if (tvCustomFinanceIcon == null) {
        break missingId;
      }

      id = R.id.tvIncomeStatement;
      StateAutoFitTextView tvIncomeStatement = (StateAutoFitTextView) rootView.findViewById(id);
      if (tvIncomeStatement == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a FrameLayout,
      // even when all nine children were found.
      return new DialogFinanceTableShowTypeBinding((FrameLayout) rootView, balanceSheetLayout,
          cashFlowLayout, customFinanceLayout, incomeStatementLayout, tvBalanceSheet, tvCashFlow,
          tvCustomFinance, tvCustomFinanceIcon, tvIncomeStatement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name rather than the
    // numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
