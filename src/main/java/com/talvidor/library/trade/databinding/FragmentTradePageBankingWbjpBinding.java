/*
 * Binds the fragment_trade_page_banking_wbjp layout, including a TradeHomeOperationView, to typed
 * final fields so callers skip their own lookups. Either inflate method creates the tree and calls
 * bind. bind fetches each required child by id in a fixed order and hands them to the private
 * constructor, and a missing id ends in an exception with no binding made. The root must be a
 * NestedScrollView and is stored both as rootView and as scrollView.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.view.state.active.operation.TradeHomeOperationView;
import com.talvidor.library.trade.R;

public final class FragmentTradePageBankingWbjpBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind supplies the same cast root object that also fills scrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View currencySplite;

  @NonNull
  public final RelativeLayout iconCurrencyExchange;

  @NonNull
  public final RelativeLayout iconLayoutDeposit;

  @NonNull
  public final RelativeLayout iconLayoutWithDraw;

  @NonNull
  public final TalvidorTextView layoutDepositTitle;

  @NonNull
  public final TalvidorTextView layoutWithDrawTitle;

  @NonNull
  public final LinearLayout llCurrencyExchange;

  @NonNull
  public final LinearLayout llTransfer;

  @NonNull
  public final LinearLayout llWithdrawal;

  @NonNull
  public final TradeHomeOperationView operationView;

  /**
   * Holds the root itself, not a child found by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TalvidorTextView tvDeposit;

  @NonNull
  public final TalvidorTextView tvWithdraw;

  /**
   * bind is the sole caller and has already rejected every null, so each field is set for the
   * object's whole life.
   */
  private FragmentTradePageBankingWbjpBinding(@NonNull NestedScrollView rootView,
      @NonNull View currencySplite, @NonNull RelativeLayout iconCurrencyExchange,
      @NonNull RelativeLayout iconLayoutDeposit, @NonNull RelativeLayout iconLayoutWithDraw,
      @NonNull TalvidorTextView layoutDepositTitle, @NonNull TalvidorTextView layoutWithDrawTitle,
      @NonNull LinearLayout llCurrencyExchange, @NonNull LinearLayout llTransfer,
      @NonNull LinearLayout llWithdrawal, @NonNull TradeHomeOperationView operationView,
      @NonNull NestedScrollView scrollView, @NonNull TalvidorTextView tvDeposit,
      @NonNull TalvidorTextView tvWithdraw) {
    this.rootView = rootView;
    this.currencySplite = currencySplite;
    this.iconCurrencyExchange = iconCurrencyExchange;
    this.iconLayoutDeposit = iconLayoutDeposit;
    this.iconLayoutWithDraw = iconLayoutWithDraw;
    this.layoutDepositTitle = layoutDepositTitle;
    this.layoutWithDrawTitle = layoutWithDrawTitle;
    this.llCurrencyExchange = llCurrencyExchange;
    this.llTransfer = llTransfer;
    this.llWithdrawal = llWithdrawal;
    this.operationView = operationView;
    this.scrollView = scrollView;
    this.tvDeposit = tvDeposit;
    this.tvWithdraw = tvWithdraw;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root's layout params from XML have nothing to be built against until
   * someone adds the view.
   */
  @NonNull
  public static FragmentTradePageBankingWbjpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the root is added to it directly.
   */
  @NonNull
  public static FragmentTradePageBankingWbjpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, because attaching during inflation would make LayoutInflater return
    // parent and bind would search from the wrong view; parent still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_trade_page_banking_wbjp, parent, false);
    // Attaching manually keeps getRoot pointing at the inflated scroll view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects an inflated tree rooted at a NestedScrollView. Each findViewById result is cast to the
   * local's type, so a view with a matching id but another class throws ClassCastException instead
   * of the missing-view error.
   */
  @NonNull
  public static FragmentTradePageBankingWbjpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Only the first missing id, in this order, is reported; for example, with both llTransfer
      // and tvDeposit absent, the message names llTransfer.
      id = R.id.currency_splite;
      View currencySplite = rootView.findViewById(id);
      if (currencySplite == null) {
        break missingId;
      }

      id = R.id.iconCurrency_exchange;
      RelativeLayout iconCurrencyExchange = rootView.findViewById(id);
      if (iconCurrencyExchange == null) {
        break missingId;
      }

      id = R.id.iconLayoutDeposit;
      RelativeLayout iconLayoutDeposit = rootView.findViewById(id);
      if (iconLayoutDeposit == null) {
        break missingId;
      }

      id = R.id.iconLayoutWithDraw;
      RelativeLayout iconLayoutWithDraw = rootView.findViewById(id);
      if (iconLayoutWithDraw == null) {
        break missingId;
      }

      id = R.id.layoutDepositTitle;
      TalvidorTextView layoutDepositTitle = rootView.findViewById(id);
      if (layoutDepositTitle == null) {
        break missingId;
      }

      id = R.id.layoutWithDrawTitle;
      TalvidorTextView layoutWithDrawTitle = rootView.findViewById(id);
      if (layoutWithDrawTitle == null) {
        break missingId;
      }

      id = R.id.ll_currency_exchange;
      LinearLayout llCurrencyExchange = rootView.findViewById(id);
      if (llCurrencyExchange == null) {
        break missingId;
      }

      id = R.id.llTransfer;
      LinearLayout llTransfer = rootView.findViewById(id);
      if (llTransfer == null) {
        break missingId;
      }

      id = R.id.llWithdrawal;
      LinearLayout llWithdrawal = rootView.findViewById(id);
      if (llWithdrawal == null) {
        break missingId;
      }

      // Required like the rest, so a layout without operationView cannot be bound at all.
      id = R.id.operationView;
      TradeHomeOperationView operationView = rootView.findViewById(id);
      if (operationView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another class throws ClassCastException
      // here; id keeps the operationView value unused.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tvDeposit;
      TalvidorTextView tvDeposit = rootView.findViewById(id);
      if (tvDeposit == null) {
        break missingId;
      }

      id = R.id.tvWithdraw;
      TalvidorTextView tvWithdraw = rootView.findViewById(id);
      if (tvWithdraw == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed, with the root passed as both rootView and
      // scrollView.
      return new FragmentTradePageBankingWbjpBinding((NestedScrollView) rootView, currencySplite,
          iconCurrencyExchange, iconLayoutDeposit, iconLayoutWithDraw, layoutDepositTitle,
          layoutWithDrawTitle, llCurrencyExchange, llTransfer, llWithdrawal, operationView,
          scrollView, tvDeposit, tvWithdraw);
    }
    // Only reached through a break; id then names the failed lookup, and getResourceName gives its
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
