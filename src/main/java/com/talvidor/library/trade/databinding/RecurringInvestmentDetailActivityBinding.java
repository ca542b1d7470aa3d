/*
 * Binds a detail screen whose RelativeLayout root holds 28 named children. Seventeen are plain
 * views, among them a swipe-refresh layout, a consecutive scroller, a view pager, text views, an
 * image and two action views. The other eleven are included rows of one type. inflate builds the
 * screen and passes its root to bind, which finds the children by id in alphabetical order. For
 * each included row, bind first finds the row's view and then wraps it at once in a
 * RecurringOrderDetailMenuItemBinding, so those fields hold nested bindings rather than raw views.
 * The first id not found stops the process with a NullPointerException naming it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.view.BottomActionView;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;
import com.talvidor.views.consecutivescroller.ConsecutiveViewPager;

public final class RecurringInvestmentDetailActivityBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind casts the view it is given to RelativeLayout, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like the other RecurringOrderDetailMenuItemBinding fields, this holds a binding over an
   * included row, so callers reach the row through that nested binding rather than through a view
   * field of this class.
   */
  @NonNull
  public final RecurringOrderDetailMenuItemBinding accountItem;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding amountItem;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding benchmark;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final BottomActionView cancelBtn;

  /**
   * The scroller and the view pager below are found as separate children of the root; bind does
   * not check how they are nested relative to each other.
   */
  @NonNull
  public final ConsecutiveScrollerLayout consecutiveScrollerLayout;

  @NonNull
  public final ConsecutiveViewPager consecutiveViewPager;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding depositTimesItem;

  @NonNull
  public final StateTextView depositTitle;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding frequencyDateItem;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding frequencyItem;

  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding investmentType;

  @NonNull
  public final SubmitButton modifyBtn;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding movingAverage;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding paymentMethodItem;

  @NonNull
  public final StateTextView recurringTitle;

  /**
   * Unlike the field of the same name in the recurring deposit fragment binding, this is a
   * WbSwipeRefreshLayout found by id, not the root view.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final BottomShadowDivView shadowDivider;

  @NonNull
  public final TalvidorTextView singleView;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding statusItem;

  @NonNull
  public final LinearLayout tabView;

  @NonNull
  public final RoundedImageView tickerIconView;

  @NonNull
  public final TalvidorTextView tickerNameView;

  @NonNull
  public final TalvidorTextView tickerSymbolView;

  @NonNull
  public final RecurringOrderDetailMenuItemBinding totalDepositItem;

  @NonNull
  public final TalvidorTextView totalInvestedView;

  @NonNull
  public final TalvidorTextView totalTimesView;

  /**
   * Takes every reference already resolved; being private, it is called only from bind, which
   * passes it nothing until every lookup has succeeded, so no binding exists with a reference left
   * unset.
   */
  private RecurringInvestmentDetailActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RecurringOrderDetailMenuItemBinding accountItem,
      @NonNull RecurringOrderDetailMenuItemBinding amountItem,
      @NonNull RecurringOrderDetailMenuItemBinding benchmark, @NonNull LinearLayout bottomLayout,
      @NonNull BottomActionView cancelBtn,
      @NonNull ConsecutiveScrollerLayout consecutiveScrollerLayout,
      @NonNull ConsecutiveViewPager consecutiveViewPager,
      @NonNull RecurringOrderDetailMenuItemBinding depositTimesItem,
      @NonNull StateTextView depositTitle,
      @NonNull RecurringOrderDetailMenuItemBinding frequencyDateItem,
      @NonNull RecurringOrderDetailMenuItemBinding frequencyItem,
      @NonNull ConstraintLayout headLayout,
      @NonNull RecurringOrderDetailMenuItemBinding investmentType, @NonNull SubmitButton modifyBtn,
      @NonNull RecurringOrderDetailMenuItemBinding movingAverage,
      @NonNull RecurringOrderDetailMenuItemBinding paymentMethodItem,
      @NonNull StateTextView recurringTitle, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull BottomShadowDivView shadowDivider, @NonNull TalvidorTextView singleView,
      @NonNull RecurringOrderDetailMenuItemBinding statusItem, @NonNull LinearLayout tabView,
      @NonNull RoundedImageView tickerIconView, @NonNull TalvidorTextView tickerNameView,
      @NonNull TalvidorTextView tickerSymbolView,
      @NonNull RecurringOrderDetailMenuItemBinding totalDepositItem,
      @NonNull TalvidorTextView totalInvestedView, @NonNull TalvidorTextView totalTimesView) {
    this.rootView = rootView;
    this.accountItem = accountItem;
    this.amountItem = amountItem;
    this.benchmark = benchmark;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.consecutiveScrollerLayout = consecutiveScrollerLayout;
    this.consecutiveViewPager = consecutiveViewPager;
    this.depositTimesItem = depositTimesItem;
    this.depositTitle = depositTitle;
    this.frequencyDateItem = frequencyDateItem;
    this.frequencyItem = frequencyItem;
    this.headLayout = headLayout;
    this.investmentType = investmentType;
    this.modifyBtn = modifyBtn;
    this.movingAverage = movingAverage;
    this.paymentMethodItem = paymentMethodItem;
    this.recurringTitle = recurringTitle;
    this.refreshLayout = refreshLayout;
    this.shadowDivider = shadowDivider;
    this.singleView = singleView;
    this.statusItem = statusItem;
    this.tabView = tabView;
    this.tickerIconView = tickerIconView;
    this.tickerNameView = tickerNameView;
    this.tickerSymbolView = tickerSymbolView;
    this.totalDepositItem = totalDepositItem;
    this.totalInvestedView = totalInvestedView;
    this.totalTimesView = totalTimesView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringInvestmentDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attachment, so the root gets no
    // parent-built layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringInvestmentDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so a given parent only informs layout parameters and the inflater
    // returns the inflated RelativeLayout; attaching is left to addView below.
    View root = inflater.inflate(R.layout.recurring_investment_detail_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringInvestmentDetailActivityBinding bind(@NonNull View rootView) {
    // Each step writes id before its lookup, so when the labeled block is left early id holds the
    // id that returned null.
    int id;
    missingId: {
      id = R.id.accountItem;
      View accountItem = rootView.findViewById(id);
      if (accountItem == null) {
        break missingId;
      }
      // The row is wrapped right after its lookup succeeds, so the nested bind runs before any
      // later sibling is searched; anything it throws is not caught here and leaves this method
      // directly.
      RecurringOrderDetailMenuItemBinding binding_accountItem = RecurringOrderDetailMenuItemBinding.bind(accountItem);

      id = R.id.amountItem;
      View amountItem = rootView.findViewById(id);
      if (amountItem == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_amountItem = RecurringOrderDetailMenuItemBinding.bind(amountItem);

      id = R.id.benchmark;
      View benchmark = rootView.findViewById(id);
      if (benchmark == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_benchmark = RecurringOrderDetailMenuItemBinding.bind(benchmark);

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      // findViewById infers its return type from the assignment, so a view of a different class at
      // this id fails with ClassCastException rather than the missing-view message.
      BottomActionView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.consecutiveScrollerLayout;
      ConsecutiveScrollerLayout consecutiveScrollerLayout = rootView.findViewById(id);
      if (consecutiveScrollerLayout == null) {
        break missingId;
      }

      id = R.id.consecutiveViewPager;
      ConsecutiveViewPager consecutiveViewPager = rootView.findViewById(id);
      if (consecutiveViewPager == null) {
        break missingId;
      }

      id = R.id.depositTimesItem;
      View depositTimesItem = rootView.findViewById(id);
      if (depositTimesItem == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_depositTimesItem = RecurringOrderDetailMenuItemBinding.bind(depositTimesItem);

      // This plain text lookup falls between two nested rows only because the order is
      // alphabetical; reordering the steps changes which id is reported when several are absent.
      id = R.id.depositTitle;
      StateTextView depositTitle = rootView.findViewById(id);
      if (depositTitle == null) {
        break missingId;
      }

      id = R.id.frequencyDateItem;
      View frequencyDateItem = rootView.findViewById(id);
      if (frequencyDateItem == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_frequencyDateItem = RecurringOrderDetailMenuItemBinding.bind(frequencyDateItem);

      id = R.id.frequencyItem;
      View frequencyItem = rootView.findViewById(id);
      if (frequencyItem == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_frequencyItem = RecurringOrderDetailMenuItemBinding.bind(frequencyItem);

      id = R.id.headLayout;
      ConstraintLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.investmentType;
      View investmentType = rootView.findViewById(id);
      if (investmentType == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_investmentType = RecurringOrderDetailMenuItemBinding.bind(investmentType);

      // Found as a SubmitButton, while the cancel action above is a BottomActionView, so the two
      // are typed separately and cannot share one field type.
      id = R.id.modifyBtn;
      SubmitButton modifyBtn = rootView.findViewById(id);
      if (modifyBtn == null) {
        break missingId;
      }

      id = R.id.movingAverage;
      View movingAverage = rootView.findViewById(id);
      if (movingAverage == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_movingAverage = RecurringOrderDetailMenuItemBinding.bind(movingAverage);

      id = R.id.paymentMethodItem;
      View paymentMethodItem = rootView.findViewById(id);
      if (paymentMethodItem == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_paymentMethodItem = RecurringOrderDetailMenuItemBinding.bind(paymentMethodItem);

      id = R.id.recurringTitle;
      StateTextView recurringTitle = rootView.findViewById(id);
      if (recurringTitle == null) {
        break missingId;
      }

      // Found separately from the scroller and pager above; all three must be present for bind to
      // succeed.
      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.shadowDivider;
      BottomShadowDivView shadowDivider = rootView.findViewById(id);
      if (shadowDivider == null) {
        break missingId;
      }

      id = R.id.singleView;
      TalvidorTextView singleView = rootView.findViewById(id);
      if (singleView == null) {
        break missingId;
      }

      id = R.id.statusItem;
      View statusItem = rootView.findViewById(id);
      if (statusItem == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_statusItem = RecurringOrderDetailMenuItemBinding.bind(statusItem);

      id = R.id.tabView;
      LinearLayout tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tickerIconView;
      RoundedImageView tickerIconView = rootView.findViewById(id);
      if (tickerIconView == null) {
        break missingId;
      }

      id = R.id.tickerNameView;
      TalvidorTextView tickerNameView = rootView.findViewById(id);
      if (tickerNameView == null) {
        break missingId;
      }

      id = R.id.tickerSymbolView;
      TalvidorTextView tickerSymbolView = rootView.findViewById(id);
      if (tickerSymbolView == null) {
        break missingId;
      }

      // The last included row; after it only two plain text views remain to be found.
      id = R.id.totalDepositItem;
      View totalDepositItem = rootView.findViewById(id);
      if (totalDepositItem == null) {
        break missingId;
      }
      RecurringOrderDetailMenuItemBinding binding_totalDepositItem = RecurringOrderDetailMenuItemBinding.bind(totalDepositItem);

      id = R.id.totalInvestedView;
      TalvidorTextView totalInvestedView = rootView.findViewById(id);
      if (totalInvestedView == null) {
        break missingId;
      }

      id = R.id.totalTimesView;
      TalvidorTextView totalTimesView = rootView.findViewById(id);
      if (totalTimesView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is also the lookup order;
      // included rows are passed as their wrapped bindings, not as the raw views that were found.
      return new RecurringInvestmentDetailActivityBinding((RelativeLayout) rootView,
          binding_accountItem, binding_amountItem, binding_benchmark, bottomLayout, cancelBtn,
          consecutiveScrollerLayout, consecutiveViewPager, binding_depositTimesItem, depositTitle,
          binding_frequencyDateItem, binding_frequencyItem, headLayout, binding_investmentType,
          modifyBtn, binding_movingAverage, binding_paymentMethodItem, recurringTitle, refreshLayout,
          shadowDivider, singleView, binding_statusItem, tabView, tickerIconView, tickerNameView,
          tickerSymbolView, binding_totalDepositItem, totalInvestedView, totalTimesView);
    }
    // Reached only through a break, never after the return above; the resource name makes the
    // message name the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
