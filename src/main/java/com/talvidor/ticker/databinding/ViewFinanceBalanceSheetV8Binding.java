/*
 * Gives typed, final references to the views of the view_finance_balance_sheet_v8 layout, so
 * calling code reads them as fields instead of searching the tree each time. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up every required child by
 * id in a fixed order and calls the private constructor only when all of them are found. The first
 * child that cannot be found stops the lookups and raises a NullPointerException naming that
 * child's resource id. The empty-state child is kept as its own nested binding, and the root must
 * be a LinearLayout because bind casts it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceCartTitleViewV8;
import com.talvidor.views.RectTagView;

/**
 * Holds nothing beyond the view references, so one binding belongs to one inflated tree; a fresh
 * tree needs a fresh inflate or bind.
 */
public final class ViewFinanceBalanceSheetV8Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its LinearLayout type comes from the cast in bind,
   * not from a separate check.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FinanceCartTitleViewV8 financeCardTitleView;

  /**
   * Not a view but the binding that LayoutFinanceEmptyViewBinding.bind builds on the child with id
   * financeEmptyView; the child view itself is reached through that binding's getRoot.
   */
  @NonNull
  public final LayoutFinanceEmptyViewBinding financeEmptyView;

  @NonNull
  public final RelativeLayout financeLabelLayout;

  @NonNull
  public final IconFontTextView financeTabArrow;

  @NonNull
  public final StateLinearLayout financeTypeLayout;

  @NonNull
  public final TalvidorTextView floatingFinanceTimeLabel;

  @NonNull
  public final TalvidorTextView floatingLabel1;

  @NonNull
  public final TalvidorTextView floatingLabel1Value;

  @NonNull
  public final TalvidorTextView floatingLabel2;

  @NonNull
  public final TalvidorTextView floatingLabel2Value;

  @NonNull
  public final LinearLayout floatingLabelLayout1;

  @NonNull
  public final LinearLayout floatingLabelLayout2;

  @NonNull
  public final RectTagView floatingLabelPoint1;

  @NonNull
  public final RectTagView floatingLabelPoint2;

  @NonNull
  public final FlexboxLayout floatingLayout;

  @NonNull
  public final TalvidorTextView floatingYoYLabel;

  @NonNull
  public final RectTagView floatingYoYLabelPoint;

  @NonNull
  public final LinearLayout floatingYoYLayout;

  @NonNull
  public final TalvidorTextView floatingYoYValue;

  @NonNull
  public final LinearLayout frameContent;

  @NonNull
  public final RectTagView labelPoint1;

  @NonNull
  public final RectTagView labelPoint2;

  @NonNull
  public final RectTagView labelPoint3;

  @NonNull
  public final FinanceChartGroupViewV8 mainIndexChartView;

  @NonNull
  public final TalvidorTextView tvFinanceType;

  @NonNull
  public final TalvidorTextView tvLabel1;

  @NonNull
  public final TalvidorTextView tvLabel2;

  @NonNull
  public final TalvidorTextView tvLabel3;

  /**
   * Called only from bind after every lookup has succeeded, so no argument is null. Arguments are
   * positional and many share a type, so this parameter order must match the argument list in
   * bind; a swap would still compile but wire the wrong view to a field.
   */
  private ViewFinanceBalanceSheetV8Binding(@NonNull LinearLayout rootView,
      @NonNull FinanceCartTitleViewV8 financeCardTitleView,
      @NonNull LayoutFinanceEmptyViewBinding financeEmptyView,
      @NonNull RelativeLayout financeLabelLayout, @NonNull IconFontTextView financeTabArrow,
      @NonNull StateLinearLayout financeTypeLayout,
      @NonNull TalvidorTextView floatingFinanceTimeLabel, @NonNull TalvidorTextView floatingLabel1,
      @NonNull TalvidorTextView floatingLabel1Value, @NonNull TalvidorTextView floatingLabel2,
      @NonNull TalvidorTextView floatingLabel2Value, @NonNull LinearLayout floatingLabelLayout1,
      @NonNull LinearLayout floatingLabelLayout2, @NonNull RectTagView floatingLabelPoint1,
      @NonNull RectTagView floatingLabelPoint2, @NonNull FlexboxLayout floatingLayout,
      @NonNull TalvidorTextView floatingYoYLabel, @NonNull RectTagView floatingYoYLabelPoint,
      @NonNull LinearLayout floatingYoYLayout, @NonNull TalvidorTextView floatingYoYValue,
      @NonNull LinearLayout frameContent, @NonNull RectTagView labelPoint1,
      @NonNull RectTagView labelPoint2, @NonNull RectTagView labelPoint3,
      @NonNull FinanceChartGroupViewV8 mainIndexChartView, @NonNull TalvidorTextView tvFinanceType,
      @NonNull TalvidorTextView tvLabel1, @NonNull TalvidorTextView tvLabel2,
      @NonNull TalvidorTextView tvLabel3) {
    this.rootView = rootView;
    this.financeCardTitleView = financeCardTitleView;
    this.financeEmptyView = financeEmptyView;
    this.financeLabelLayout = financeLabelLayout;
    this.financeTabArrow = financeTabArrow;
    this.financeTypeLayout = financeTypeLayout;
    this.floatingFinanceTimeLabel = floatingFinanceTimeLabel;
    this.floatingLabel1 = floatingLabel1;
    this.floatingLabel1Value = floatingLabel1Value;
    this.floatingLabel2 = floatingLabel2;
    this.floatingLabel2Value = floatingLabel2Value;
    this.floatingLabelLayout1 = floatingLabelLayout1;
    this.floatingLabelLayout2 = floatingLabelLayout2;
    this.floatingLabelPoint1 = floatingLabelPoint1;
    this.floatingLabelPoint2 = floatingLabelPoint2;
    this.floatingLayout = floatingLayout;
    this.floatingYoYLabel = floatingYoYLabel;
    this.floatingYoYLabelPoint = floatingYoYLabelPoint;
    this.floatingYoYLayout = floatingYoYLayout;
    this.floatingYoYValue = floatingYoYValue;
    this.frameContent = frameContent;
    this.labelPoint1 = labelPoint1;
    this.labelPoint2 = labelPoint2;
    this.labelPoint3 = labelPoint3;
    this.mainIndexChartView = mainIndexChartView;
    this.tvFinanceType = tvFinanceType;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
  }

  /**
   * Returns the same root that was given to bind, as the ViewBinding interface requires; no lookup
   * happens here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes have no container to resolve against and
   * nothing is attached, so the caller places the returned root itself.
   */
  @NonNull
  public static ViewFinanceBalanceSheetV8Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFinanceBalanceSheetV8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the
    // inflater returns the layout's own root rather than the parent; attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.view_finance_balance_sheet_v8, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so the root is already inside parent when its children are looked
    // up.
    return bind(root);
  }

  /**
   * Worked case: if the tree lacks financeTabArrow, the lookups for financeCardTitleView,
   * financeEmptyView and financeLabelLayout succeed. id is then set to R.id.financeTabArrow and
   * findViewById returns null. The break skips the return, and the exception message ends with the
   * resource name of financeTabArrow.
   */
  @NonNull
  public static ViewFinanceBalanceSheetV8Binding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing id is reported below.
    int id;
    // A labeled block, not a loop: break jumps straight past the return to the code after the
    // block, with id still holding the lookup that failed.
    missingId: {
      id = R.id.financeCardTitleView;
      // findViewById searches rootView and all its descendants, and its result is cast to the
      // variable's type. A view of another class under this id therefore throws ClassCastException
      // instead of reaching the missing-id path.
      FinanceCartTitleViewV8 financeCardTitleView = rootView.findViewById(id);
      if (financeCardTitleView == null) {
        break missingId;
      }

      id = R.id.financeEmptyView;
      // Fetched as a plain View because it is handed on to the nested binding instead of being
      // stored.
      View financeEmptyView = rootView.findViewById(id);
      if (financeEmptyView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids are checked. Anything it throws leaves this
      // method at once, so later missing ids go unreported.
      LayoutFinanceEmptyViewBinding binding_financeEmptyView = LayoutFinanceEmptyViewBinding.bind(financeEmptyView);

      id = R.id.financeLabelLayout;
      RelativeLayout financeLabelLayout = rootView.findViewById(id);
      if (financeLabelLayout == null) {
        break missingId;
      }

      id = R.id.financeTabArrow;
      IconFontTextView financeTabArrow = rootView.findViewById(id);
      if (financeTabArrow == null) {
        break missingId;
      }

      id = R.id.financeTypeLayout;
      StateLinearLayout financeTypeLayout = rootView.findViewById(id);
      if (financeTypeLayout == null) {
        break missingId;
      }

      id = R.id.floatingFinanceTimeLabel;
      TalvidorTextView floatingFinanceTimeLabel = rootView.findViewById(id);
      if (floatingFinanceTimeLabel == null) {
        break missingId;
      }

      id = R.id.floatingLabel1;
      TalvidorTextView floatingLabel1 = rootView.findViewById(id);
      if (floatingLabel1 == null) {
        break missingId;
      }

      id = R.id.floatingLabel1Value;
      TalvidorTextView floatingLabel1Value = rootView.findViewById(id);
      if (floatingLabel1Value == null) {
        break missingId;
      }

      id = R.id.floatingLabel2;
      TalvidorTextView floatingLabel2 = rootView.findViewById(id);
      if (floatingLabel2 == null) {
        break missingId;
      }

      id = R.id.floatingLabel2Value;
      TalvidorTextView floatingLabel2Value = rootView.findViewById(id);
      if (floatingLabel2Value == null) {
        break missingId;
      }

      id = R.id.floatingLabelLayout1;
      LinearLayout floatingLabelLayout1 = rootView.findViewById(id);
      if (floatingLabelLayout1 == null) {
        break missingId;
      }

      id = R.id.floatingLabelLayout2;
      LinearLayout floatingLabelLayout2 = rootView.findViewById(id);
      if (floatingLabelLayout2 == null) {
        break missingId;
      }

      id = R.id.floatingLabelPoint1;
      RectTagView floatingLabelPoint1 = rootView.findViewById(id);
      if (floatingLabelPoint1 == null) {
        break missingId;
      }

      id = R.id.floatingLabelPoint2;
      RectTagView floatingLabelPoint2 = rootView.findViewById(id);
      if (floatingLabelPoint2 == null) {
        break missingId;
      }

      id = R.id.floatingLayout;
      FlexboxLayout floatingLayout = rootView.findViewById(id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.floatingYoYLabel;
      TalvidorTextView floatingYoYLabel = rootView.findViewById(id);
      if (floatingYoYLabel == null) {
        break missingId;
      }

      id = R.id.floatingYoYLabelPoint;
      RectTagView floatingYoYLabelPoint = rootView.findViewById(id);
      if (floatingYoYLabelPoint == null) {
        break missingId;
      }

      id = R.id.floatingYoYLayout;
      LinearLayout floatingYoYLayout = rootView.findViewById(id);
      if (floatingYoYLayout == null) {
        break missingId;
      }

      id = R.id.floatingYoYValue;
      TalvidorTextView floatingYoYValue = rootView.findViewById(id);
      if (floatingYoYValue == null) {
        break missingId;
      }

      id = R.id.frameContent;
      LinearLayout frameContent = rootView.findViewById(id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.labelPoint1;
      RectTagView labelPoint1 = rootView.findViewById(id);
      if (labelPoint1 == null) {
        break missingId;
      }

      id = R.id.labelPoint2;
      RectTagView labelPoint2 = rootView.findViewById(id);
      if (labelPoint2 == null) {
        break missingId;
      }

      id = R.id.labelPoint3;
      RectTagView labelPoint3 = rootView.findViewById(id);
      if (labelPoint3 == null) {
        break missingId;
      }

      id = R.id.mainIndexChartView;
      FinanceChartGroupViewV8 mainIndexChartView = rootView.findViewById(id);
      if (mainIndexChartView == null) {
        break missingId;
      }

      id = R.id.tvFinanceType;
      TalvidorTextView tvFinanceType = rootView.findViewById(id);
      if (tvFinanceType == null) {
        break missingId;
      }

      id = R.id.tvLabel1;
      TalvidorTextView tvLabel1 = rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tvLabel2;
      TalvidorTextView tvLabel2 = rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      // tvLabel3 is the last check; reaching the return below means every lookup above returned a
      // view.
      id = R.id.tvLabel3;
      TalvidorTextView tvLabel3 = rootView.findViewById(id);
      if (tvLabel3 == null) {
        break missingId;
      }

      // The cast assumes the tree's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all children were already found.
      return new ViewFinanceBalanceSheetV8Binding((LinearLayout) rootView, financeCardTitleView,
          binding_financeEmptyView, financeLabelLayout, financeTabArrow, financeTypeLayout,
          floatingFinanceTimeLabel, floatingLabel1, floatingLabel1Value, floatingLabel2,
          floatingLabel2Value, floatingLabelLayout1, floatingLabelLayout2, floatingLabelPoint1,
          floatingLabelPoint2, floatingLayout, floatingYoYLabel, floatingYoYLabelPoint,
          floatingYoYLayout, floatingYoYValue, frameContent, labelPoint1, labelPoint2, labelPoint3,
          mainIndexChartView, tvFinanceType, tvLabel1, tvLabel2, tvLabel3);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows which id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
