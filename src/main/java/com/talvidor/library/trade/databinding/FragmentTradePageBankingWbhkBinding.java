/*
 * Wraps the views of the fragment_trade_page_banking_wbhk layout so callers reach each one through
 * a typed final field instead of doing their own lookups. Either inflate method builds the view
 * tree from that layout and hands its root to bind. bind finds every required child by id in a
 * fixed order and passes them all to the private constructor. A binding exists only with every
 * field filled, because bind throws before construction if any id is absent. The root must be a
 * NestedScrollView, and it is held twice, as rootView and as scrollView.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.views.TransferActionIcon;
import com.talvidor.library.trade.R;

public final class FragmentTradePageBankingWbhkBinding implements ViewBinding {
  /**
   * Backs getRoot to meet the ViewBinding contract, and is the same object as scrollView because
   * bind passes the cast root for both.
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
  public final TransferActionIcon iconLayoutTransferIn;

  @NonNull
  public final TransferActionIcon iconLayoutTransferOut;

  @NonNull
  public final TransferActionIcon iconLayoutWithDraw;

  @NonNull
  public final TalvidorTextView iconTextTransferIn;

  @NonNull
  public final IconFontTextView jumpIcon1;

  @NonNull
  public final IconFontTextView jumpIcon2;

  @NonNull
  public final IconFontTextView jumpIcon3;

  @NonNull
  public final IconFontTextView jumpIcon4;

  @NonNull
  public final IconFontTextView jumpIcon5;

  @NonNull
  public final TalvidorTextView layoutDepositTitle;

  @NonNull
  public final TalvidorTextView layoutWithDrawTitle;

  @NonNull
  public final ConstraintLayout llCurrencyExchange;

  @NonNull
  public final ConstraintLayout llStockTransfer;

  @NonNull
  public final ConstraintLayout llStockTransferOut;

  @NonNull
  public final ConstraintLayout llTransfer;

  @NonNull
  public final ConstraintLayout llWithdrawal;

  /**
   * Not looked up by id: bind casts the root itself, so this field and getRoot return one and the
   * same view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TalvidorTextView tvDeposit;

  @NonNull
  public final TalvidorTextView tvTransferInTime;

  @NonNull
  public final TalvidorTextView tvWithdraw;

  private FragmentTradePageBankingWbhkBinding(@NonNull NestedScrollView rootView,
      @NonNull View currencySplite, @NonNull TransferActionIcon iconCurrencyExchange,
      @NonNull TransferActionIcon iconLayoutDeposit, @NonNull TransferActionIcon iconLayoutTransferIn,
      @NonNull TransferActionIcon iconLayoutTransferOut, @NonNull TransferActionIcon iconLayoutWithDraw,
      @NonNull TalvidorTextView iconTextTransferIn, @NonNull IconFontTextView jumpIcon1,
      @NonNull IconFontTextView jumpIcon2, @NonNull IconFontTextView jumpIcon3,
      @NonNull IconFontTextView jumpIcon4, @NonNull IconFontTextView jumpIcon5,
      @NonNull TalvidorTextView layoutDepositTitle, @NonNull TalvidorTextView layoutWithDrawTitle,
      @NonNull ConstraintLayout llCurrencyExchange, @NonNull ConstraintLayout llStockTransfer,
      @NonNull ConstraintLayout llStockTransferOut, @NonNull ConstraintLayout llTransfer,
      @NonNull ConstraintLayout llWithdrawal, @NonNull NestedScrollView scrollView,
      @NonNull TalvidorTextView tvDeposit, @NonNull TalvidorTextView tvTransferInTime,
      @NonNull TalvidorTextView tvWithdraw) {
    this.rootView = rootView;
    this.currencySplite = currencySplite;
    this.iconCurrencyExchange = iconCurrencyExchange;
    this.iconLayoutDeposit = iconLayoutDeposit;
    this.iconLayoutTransferIn = iconLayoutTransferIn;
    this.iconLayoutTransferOut = iconLayoutTransferOut;
    this.iconLayoutWithDraw = iconLayoutWithDraw;
    this.iconTextTransferIn = iconTextTransferIn;
    this.jumpIcon1 = jumpIcon1;
    this.jumpIcon2 = jumpIcon2;
    this.jumpIcon3 = jumpIcon3;
    this.jumpIcon4 = jumpIcon4;
    this.jumpIcon5 = jumpIcon5;
    this.layoutDepositTitle = layoutDepositTitle;
    this.layoutWithDrawTitle = layoutWithDrawTitle;
    this.llCurrencyExchange = llCurrencyExchange;
    this.llStockTransfer = llStockTransfer;
    this.llStockTransferOut = llStockTransferOut;
    this.llTransfer = llTransfer;
    this.llWithdrawal = llWithdrawal;
    this.scrollView = scrollView;
    this.tvDeposit = tvDeposit;
    this.tvTransferInTime = tvTransferInTime;
    this.tvWithdraw = tvWithdraw;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds an unattached tree. With a null parent the root's layout_ attributes get no parent to
   * build params for, so whoever adds the root later supplies them.
   */
  @NonNull
  public static FragmentTradePageBankingWbhkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it directly
   * with addView.
   */
  @NonNull
  public static FragmentTradePageBankingWbhkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here. With true, LayoutInflater would return parent instead of the new
    // root, and bind would then search from the wrong view. Passing parent still lets the root's
    // layout params be built for that parent's type.
    View root = inflater.inflate(R.layout.fragment_trade_page_banking_wbhk, parent, false);
    // Adding the root by hand keeps the binding's root as the inflated layout while still
    // attaching it when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout edit that drops a required view fails here, at inflation, rather than later at
    // first use of the field.
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a NestedScrollView and which holds each listed id at
   * or under that root. findViewById infers each local's declared type, so a view with the right
   * id but a different class throws ClassCastException, not the missing-view error.
   */
  @NonNull
  public static FragmentTradePageBankingWbhkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so the error names only the first
      // missing id. For example, if currency_splite and tvWithdraw were both absent, the message
      // would name only currency_splite.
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

      id = R.id.iconLayoutTransferIn;
      TransferActionIcon iconLayoutTransferIn = rootView.findViewById(id);
      if (iconLayoutTransferIn == null) {
        break missingId;
      }

      id = R.id.iconLayoutTransferOut;
      TransferActionIcon iconLayoutTransferOut = rootView.findViewById(id);
      if (iconLayoutTransferOut == null) {
        break missingId;
      }

      id = R.id.iconLayoutWithDraw;
      TransferActionIcon iconLayoutWithDraw = rootView.findViewById(id);
      if (iconLayoutWithDraw == null) {
        break missingId;
      }

      id = R.id.iconTextTransferIn;
      TalvidorTextView iconTextTransferIn = rootView.findViewById(id);
      if (iconTextTransferIn == null) {
        break missingId;
      }

      id = R.id.jumpIcon1;
      IconFontTextView jumpIcon1 = rootView.findViewById(id);
      if (jumpIcon1 == null) {
        break missingId;
      }

      id = R.id.jumpIcon2;
      IconFontTextView jumpIcon2 = rootView.findViewById(id);
      if (jumpIcon2 == null) {
        break missingId;
      }

      id = R.id.jumpIcon3;
      IconFontTextView jumpIcon3 = rootView.findViewById(id);
      if (jumpIcon3 == null) {
        break missingId;
      }

      id = R.id.jumpIcon4;
      IconFontTextView jumpIcon4 = rootView.findViewById(id);
      if (jumpIcon4 == null) {
        break missingId;
      }

      id = R.id.jumpIcon5;
      IconFontTextView jumpIcon5 = rootView.findViewById(id);
      if (jumpIcon5 == null) {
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
      ConstraintLayout llCurrencyExchange = rootView.findViewById(id);
      if (llCurrencyExchange == null) {
        break missingId;
      }

      id = R.id.llStockTransfer;
      ConstraintLayout llStockTransfer = rootView.findViewById(id);
      if (llStockTransfer == null) {
        break missingId;
      }

      id = R.id.llStockTransferOut;
      ConstraintLayout llStockTransferOut = rootView.findViewById(id);
      if (llStockTransferOut == null) {
        break missingId;
      }

      id = R.id.llTransfer;
      ConstraintLayout llTransfer = rootView.findViewById(id);
      if (llTransfer == null) {
        break missingId;
      }

      id = R.id.llWithdrawal;
      ConstraintLayout llWithdrawal = rootView.findViewById(id);
      if (llWithdrawal == null) {
        break missingId;
      }

      // No id is set and no null check runs here, so a root that is not a NestedScrollView fails
      // with ClassCastException; id still holds the llWithdrawal value, which nothing reads on
      // this path.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tvDeposit;
      TalvidorTextView tvDeposit = rootView.findViewById(id);
      if (tvDeposit == null) {
        break missingId;
      }

      id = R.id.tvTransferInTime;
      TalvidorTextView tvTransferInTime = rootView.findViewById(id);
      if (tvTransferInTime == null) {
        break missingId;
      }

      id = R.id.tvWithdraw;
      TalvidorTextView tvWithdraw = rootView.findViewById(id);
      if (tvWithdraw == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the root is passed twice, first as
      // rootView and again as scrollView.
      return new FragmentTradePageBankingWbhkBinding((NestedScrollView) rootView, currencySplite,
          iconCurrencyExchange, iconLayoutDeposit, iconLayoutTransferIn, iconLayoutTransferOut,
          iconLayoutWithDraw, iconTextTransferIn, jumpIcon1, jumpIcon2, jumpIcon3, jumpIcon4,
          jumpIcon5, layoutDepositTitle, layoutWithDrawTitle, llCurrencyExchange, llStockTransfer,
          llStockTransferOut, llTransfer, llWithdrawal, scrollView, tvDeposit, tvTransferInTime,
          tvWithdraw);
    }
    // Runs only after a break, when id holds the value assigned just before the failed lookup;
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so code that guards against a malformed layout
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
