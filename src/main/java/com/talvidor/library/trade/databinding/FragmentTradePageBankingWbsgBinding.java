/*
 * Binds the fragment_trade_page_banking_wbsg layout to typed final fields, including an operation
 * view and a tips text view. Either inflate method produces the tree and delegates to bind. bind
 * resolves every required child by id in a fixed order and constructs the binding only when all
 * are present. Otherwise it throws naming the first absent id. The root is a NestedScrollView kept
 * both as rootView and as scrollView.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.view.state.active.operation.TradeHomeOperationView;
import com.talvidor.library.broker.views.TransferActionIcon;
import com.talvidor.library.trade.R;

public final class FragmentTradePageBankingWbsgBinding implements ViewBinding {
  /**
   * getRoot returns this; it is the same instance as scrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View currencySplite;

  @NonNull
  public final TransferActionIcon iconCurrencyExchange;

  @NonNull
  public final TransferActionIcon iconLayoutDeposit;

  @NonNull
  public final TransferActionIcon iconLayoutWithDraw;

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
   * Comes from casting the root in bind rather than from an id lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TalvidorTextView tipsView;

  @NonNull
  public final TalvidorTextView tvDeposit;

  @NonNull
  public final TalvidorTextView tvWithdraw;

  /**
   * Called only from bind once every argument is known non-null, so no field of a built binding is
   * ever null.
   */
  private FragmentTradePageBankingWbsgBinding(@NonNull NestedScrollView rootView,
      @NonNull View currencySplite, @NonNull TransferActionIcon iconCurrencyExchange,
      @NonNull TransferActionIcon iconLayoutDeposit, @NonNull TransferActionIcon iconLayoutWithDraw,
      @NonNull TalvidorTextView layoutDepositTitle, @NonNull TalvidorTextView layoutWithDrawTitle,
      @NonNull LinearLayout llCurrencyExchange, @NonNull LinearLayout llTransfer,
      @NonNull LinearLayout llWithdrawal, @NonNull TradeHomeOperationView operationView,
      @NonNull NestedScrollView scrollView, @NonNull TalvidorTextView tipsView,
      @NonNull TalvidorTextView tvDeposit, @NonNull TalvidorTextView tvWithdraw) {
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
    this.tipsView = tipsView;
    this.tvDeposit = tvDeposit;
    this.tvWithdraw = tvWithdraw;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so the root stays detached and its XML layout params are not applied
   * until it is added somewhere.
   */
  @NonNull
  public static FragmentTradePageBankingWbsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required whenever attachToParent is true, because addView is called on
   * it.
   */
  @NonNull
  public static FragmentTradePageBankingWbsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so LayoutInflater returns the new root itself rather than parent, which
    // bind needs as its starting view; parent still sets the layout param type.
    View root = inflater.inflate(R.layout.fragment_trade_page_banking_wbsg, parent, false);
    // Attaching after inflation keeps the binding's root as the inflated scroll view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an inflated tree whose root is a NestedScrollView containing all thirteen ids. A view
   * found under a listed id but of the wrong class throws ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public static FragmentTradePageBankingWbsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The first null in this sequence wins; for example, missing both tipsView and tvWithdraw
      // reports only tipsView.
      id = R.id.currency_splite;
      View currencySplite = rootView.findViewById(id);
      if (currencySplite == null) {
        break missingId;
      }

      id = R.id.iconCurrency_exchange;
      TransferActionIcon iconCurrencyExchange = rootView.findViewById(id);
      if (iconCurrencyExchange == null) {
        break missingId;
      }

      id = R.id.iconLayoutDeposit;
      TransferActionIcon iconLayoutDeposit = rootView.findViewById(id);
      if (iconLayoutDeposit == null) {
        break missingId;
      }

      id = R.id.iconLayoutWithDraw;
      TransferActionIcon iconLayoutWithDraw = rootView.findViewById(id);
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

      id = R.id.operationView;
      TradeHomeOperationView operationView = rootView.findViewById(id);
      if (operationView == null) {
        break missingId;
      }

      // An unchecked cast: a non-NestedScrollView root throws ClassCastException, and id still
      // carries the operationView value, which goes unused.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // Checked after the root cast, so a missing tipsView is reported only once every earlier
      // view was found.
      id = R.id.tipsView;
      TalvidorTextView tipsView = rootView.findViewById(id);
      if (tipsView == null) {
        break missingId;
      }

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

      // Only reached once all thirteen lookups succeed; the root fills both rootView and
      // scrollView.
      return new FragmentTradePageBankingWbsgBinding((NestedScrollView) rootView, currencySplite,
          iconCurrencyExchange, iconLayoutDeposit, iconLayoutWithDraw, layoutDepositTitle,
          layoutWithDrawTitle, llCurrencyExchange, llTransfer, llWithdrawal, operationView,
          scrollView, tipsView, tvDeposit, tvWithdraw);
    }
    // Executed only after a break, with id still set to the failed lookup, so the message names
    // exactly that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
