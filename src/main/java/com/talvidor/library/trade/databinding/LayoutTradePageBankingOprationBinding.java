/*
 * Binds the views of the layout_trade_page_banking_opration layout to typed final fields, so
 * callers reach them without repeated lookups. Callers either inflate the layout through one of
 * the two inflate methods, both of which end in bind, or pass an already inflated root straight to
 * bind. bind resolves all 40 required views by ID under that root. It then hands them, with the
 * root cast to LinearLayout, to the private constructor, so an instance exists only when every
 * lookup succeeded. If any ID is absent, no instance is made and a NullPointerException names the
 * first missing resource.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.view.state.active.operation.TradeHomeOperationView;
import com.talvidor.library.broker.views.TransferActionIcon;
import com.talvidor.library.trade.R;
import com.talvidor.lite.deposit.ui.deposit.view.LiteDepositLastAccountView;

public final class LayoutTradePageBankingOprationBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; it is the same
   * object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and set once in the constructor from a lookup that bind has
   * already checked for null, so callers can use these fields without null checks.
   */
  @NonNull
  public final IconFontTextView cryptoReceiveIntoArrow;

  @NonNull
  public final ConstraintLayout cryptoReceiveIntoTalvidorParent;

  @NonNull
  public final IconFontTextView cryptoSendFromArrow;

  @NonNull
  public final ConstraintLayout cryptoSendFromTalvidorParent;

  /**
   * Typed as plain View, so bind accepts any view class under the currency_splite ID here.
   */
  @NonNull
  public final View currencySplite;

  @NonNull
  public final IconFontTextView exchangeIcon;

  @NonNull
  public final TransferActionIcon iconCurrencyExchange;

  @NonNull
  public final TransferActionIcon iconLayoutCryptoIn;

  @NonNull
  public final TransferActionIcon iconLayoutCryptoOut;

  @NonNull
  public final TransferActionIcon iconLayoutDeposit;

  @NonNull
  public final TransferActionIcon iconLayoutDepositContinue;

  @NonNull
  public final TransferActionIcon iconLayoutMargin;

  @NonNull
  public final TransferActionIcon iconLayoutTransferIn;

  @NonNull
  public final TransferActionIcon iconLayoutTransferOut;

  @NonNull
  public final TransferActionIcon iconLayoutWithDraw;

  @NonNull
  public final IconFontTextView jumpIcon1;

  @NonNull
  public final IconFontTextView jumpIcon2;

  @NonNull
  public final IconFontTextView jumpIcon3;

  @NonNull
  public final IconFontTextView jumpIcon4;

  /**
   * A custom view type; the lookup in bind casts to it, so the layout must declare exactly this
   * class (or a subclass) under lastDepositAccountView.
   */
  @NonNull
  public final LiteDepositLastAccountView lastDepositAccountView;

  @NonNull
  public final TalvidorTextView layoutDepositContinueTitle;

  @NonNull
  public final TalvidorTextView layoutDepositTitle;

  @NonNull
  public final TalvidorTextView layoutWithDrawTitle;

  /**
   * Bound from R.id.ll_currency_exchange: the snake_case resource ID becomes a camelCase field, as
   * with currencySplite and iconCurrencyExchange, so search the layout by the ID and not by the
   * field name.
   */
  @NonNull
  public final ConstraintLayout llCurrencyExchange;

  @NonNull
  public final ConstraintLayout llDepositContinue;

  @NonNull
  public final ConstraintLayout llStockTransfer;

  @NonNull
  public final ConstraintLayout llStockTransferOut;

  @NonNull
  public final ConstraintLayout llTransfer;

  @NonNull
  public final ConstraintLayout llWithdrawal;

  @NonNull
  public final IconFontTextView marginTransferArrow;

  @NonNull
  public final ConstraintLayout marginTransferLayout;

  @NonNull
  public final TalvidorTextView marginTransferTitleTv;

  @NonNull
  public final TradeHomeOperationView operationView;

  /**
   * Also a plain View, so only its presence under scheduleDepositLine is checked, not its class.
   */
  @NonNull
  public final View scheduleDepositLine;

  @NonNull
  public final FrameLayout subLayout;

  @NonNull
  public final TalvidorTextView transferInText;

  @NonNull
  public final IconFontTextView transferOutIcon;

  @NonNull
  public final TalvidorTextView tvDeposit;

  @NonNull
  public final TalvidorTextView tvTransferInTime;

  @NonNull
  public final TalvidorTextView tvWithdraw;

  /**
   * Private, so bind is the only way to obtain an instance; it stores each argument by reference
   * with no checks of its own and relies on bind having rejected nulls. The call in bind is
   * positional and many parameters share a type, so adding or reordering a view means keeping both
   * lists in the same order, or two same-typed views would be swapped without any compile error.
   */
  private LayoutTradePageBankingOprationBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView cryptoReceiveIntoArrow,
      @NonNull ConstraintLayout cryptoReceiveIntoTalvidorParent,
      @NonNull IconFontTextView cryptoSendFromArrow,
      @NonNull ConstraintLayout cryptoSendFromTalvidorParent, @NonNull View currencySplite,
      @NonNull IconFontTextView exchangeIcon, @NonNull TransferActionIcon iconCurrencyExchange,
      @NonNull TransferActionIcon iconLayoutCryptoIn,
      @NonNull TransferActionIcon iconLayoutCryptoOut,
      @NonNull TransferActionIcon iconLayoutDeposit,
      @NonNull TransferActionIcon iconLayoutDepositContinue,
      @NonNull TransferActionIcon iconLayoutMargin,
      @NonNull TransferActionIcon iconLayoutTransferIn,
      @NonNull TransferActionIcon iconLayoutTransferOut,
      @NonNull TransferActionIcon iconLayoutWithDraw, @NonNull IconFontTextView jumpIcon1,
      @NonNull IconFontTextView jumpIcon2, @NonNull IconFontTextView jumpIcon3,
      @NonNull IconFontTextView jumpIcon4,
      @NonNull LiteDepositLastAccountView lastDepositAccountView,
      @NonNull TalvidorTextView layoutDepositContinueTitle,
      @NonNull TalvidorTextView layoutDepositTitle, @NonNull TalvidorTextView layoutWithDrawTitle,
      @NonNull ConstraintLayout llCurrencyExchange,
      @NonNull ConstraintLayout llDepositContinue, @NonNull ConstraintLayout llStockTransfer,
      @NonNull ConstraintLayout llStockTransferOut, @NonNull ConstraintLayout llTransfer,
      @NonNull ConstraintLayout llWithdrawal, @NonNull IconFontTextView marginTransferArrow,
      @NonNull ConstraintLayout marginTransferLayout,
      @NonNull TalvidorTextView marginTransferTitleTv,
      @NonNull TradeHomeOperationView operationView, @NonNull View scheduleDepositLine,
      @NonNull FrameLayout subLayout, @NonNull TalvidorTextView transferInText,
      @NonNull IconFontTextView transferOutIcon, @NonNull TalvidorTextView tvDeposit,
      @NonNull TalvidorTextView tvTransferInTime, @NonNull TalvidorTextView tvWithdraw) {
    this.rootView = rootView;
    this.cryptoReceiveIntoArrow = cryptoReceiveIntoArrow;
    this.cryptoReceiveIntoTalvidorParent = cryptoReceiveIntoTalvidorParent;
    this.cryptoSendFromArrow = cryptoSendFromArrow;
    this.cryptoSendFromTalvidorParent = cryptoSendFromTalvidorParent;
    this.currencySplite = currencySplite;
    this.exchangeIcon = exchangeIcon;
    this.iconCurrencyExchange = iconCurrencyExchange;
    this.iconLayoutCryptoIn = iconLayoutCryptoIn;
    this.iconLayoutCryptoOut = iconLayoutCryptoOut;
    this.iconLayoutDeposit = iconLayoutDeposit;
    this.iconLayoutDepositContinue = iconLayoutDepositContinue;
    this.iconLayoutMargin = iconLayoutMargin;
    this.iconLayoutTransferIn = iconLayoutTransferIn;
    this.iconLayoutTransferOut = iconLayoutTransferOut;
    this.iconLayoutWithDraw = iconLayoutWithDraw;
    this.jumpIcon1 = jumpIcon1;
    this.jumpIcon2 = jumpIcon2;
    this.jumpIcon3 = jumpIcon3;
    this.jumpIcon4 = jumpIcon4;
    this.lastDepositAccountView = lastDepositAccountView;
    this.layoutDepositContinueTitle = layoutDepositContinueTitle;
    this.layoutDepositTitle = layoutDepositTitle;
    this.layoutWithDrawTitle = layoutWithDrawTitle;
    this.llCurrencyExchange = llCurrencyExchange;
    this.llDepositContinue = llDepositContinue;
    this.llStockTransfer = llStockTransfer;
    this.llStockTransferOut = llStockTransferOut;
    this.llTransfer = llTransfer;
    this.llWithdrawal = llWithdrawal;
    this.marginTransferArrow = marginTransferArrow;
    this.marginTransferLayout = marginTransferLayout;
    this.marginTransferTitleTv = marginTransferTitleTv;
    this.operationView = operationView;
    this.scheduleDepositLine = scheduleDepositLine;
    this.subLayout = subLayout;
    this.transferInText = transferInText;
    this.transferOutIcon = transferOutIcon;
    this.tvDeposit = tvDeposit;
    this.tvTransferInTime = tvTransferInTime;
    this.tvWithdraw = tvWithdraw;
  }

  /**
   * Returns the stored LinearLayout, narrower than the View type ViewBinding declares, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no parent-derived layout
   * params and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static LayoutTradePageBankingOprationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * for addView.
   */
  @NonNull
  public static LayoutTradePageBankingOprationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so it returns the layout's own root rather than parent.
    // parent is still passed so the inflater can build layout params for the root that match the
    // parent's type.
    View root = inflater.inflate(R.layout.layout_trade_page_banking_opration, parent, false);
    // Attaching is done by hand after inflation, which gives the same placement as letting the
    // inflater attach while keeping the returned view equal to the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Works on a root inflated elsewhere too, as long as the root is a LinearLayout and every
   * required ID appears in its subtree; findViewById also matches the root itself.
   */
  @NonNull
  public static LayoutTradePageBankingOprationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by ID.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the ID that failed;
    // lookups after that one are never tried.
    missingId: {
      id = R.id.cryptoReceiveIntoArrow;
      // The generic findViewById result is cast to IconFontTextView on assignment, so a view of
      // another class under this ID throws ClassCastException instead of breaking out with a
      // missing-ID message.
      IconFontTextView cryptoReceiveIntoArrow = rootView.findViewById(id);
      if (cryptoReceiveIntoArrow == null) {
        break missingId;
      }

      id = R.id.cryptoReceiveIntoTalvidorParent;
      ConstraintLayout cryptoReceiveIntoTalvidorParent = rootView.findViewById(id);
      if (cryptoReceiveIntoTalvidorParent == null) {
        break missingId;
      }

      id = R.id.cryptoSendFromArrow;
      IconFontTextView cryptoSendFromArrow = rootView.findViewById(id);
      if (cryptoSendFromArrow == null) {
        break missingId;
      }

      id = R.id.cryptoSendFromTalvidorParent;
      ConstraintLayout cryptoSendFromTalvidorParent = rootView.findViewById(id);
      if (cryptoSendFromTalvidorParent == null) {
        break missingId;
      }

      id = R.id.currency_splite;
      View currencySplite = rootView.findViewById(id);
      if (currencySplite == null) {
        break missingId;
      }

      id = R.id.exchangeIcon;
      IconFontTextView exchangeIcon = rootView.findViewById(id);
      if (exchangeIcon == null) {
        break missingId;
      }

      // Mixed-case ID iconCurrency_exchange maps to the field iconCurrencyExchange; the layout
      // must use this exact ID spelling.
      id = R.id.iconCurrency_exchange;
      TransferActionIcon iconCurrencyExchange = rootView.findViewById(id);
      if (iconCurrencyExchange == null) {
        break missingId;
      }

      id = R.id.iconLayoutCryptoIn;
      TransferActionIcon iconLayoutCryptoIn = rootView.findViewById(id);
      if (iconLayoutCryptoIn == null) {
        break missingId;
      }

      id = R.id.iconLayoutCryptoOut;
      TransferActionIcon iconLayoutCryptoOut = rootView.findViewById(id);
      if (iconLayoutCryptoOut == null) {
        break missingId;
      }

      id = R.id.iconLayoutDeposit;
      TransferActionIcon iconLayoutDeposit = rootView.findViewById(id);
      if (iconLayoutDeposit == null) {
        break missingId;
      }

      id = R.id.iconLayoutDepositContinue;
      TransferActionIcon iconLayoutDepositContinue = rootView.findViewById(id);
      if (iconLayoutDepositContinue == null) {
        break missingId;
      }

      id = R.id.iconLayoutMargin;
      TransferActionIcon iconLayoutMargin = rootView.findViewById(id);
      if (iconLayoutMargin == null) {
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

      id = R.id.lastDepositAccountView;
      LiteDepositLastAccountView lastDepositAccountView = rootView.findViewById(id);
      if (lastDepositAccountView == null) {
        break missingId;
      }

      id = R.id.layoutDepositContinueTitle;
      TalvidorTextView layoutDepositContinueTitle = rootView.findViewById(id);
      if (layoutDepositContinueTitle == null) {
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

      id = R.id.llDepositContinue;
      ConstraintLayout llDepositContinue = rootView.findViewById(id);
      if (llDepositContinue == null) {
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

      id = R.id.marginTransferArrow;
      IconFontTextView marginTransferArrow = rootView.findViewById(id);
      if (marginTransferArrow == null) {
        break missingId;
      }

      id = R.id.marginTransferLayout;
      ConstraintLayout marginTransferLayout = rootView.findViewById(id);
      if (marginTransferLayout == null) {
        break missingId;
      }

      id = R.id.marginTransferTitleTv;
      TalvidorTextView marginTransferTitleTv = rootView.findViewById(id);
      if (marginTransferTitleTv == null) {
        break missingId;
      }

      // operationView is a custom view type; a layout that defines this ID on a different class
      // fails here with ClassCastException, not through the missing-ID path.
      id = R.id.operationView;
      TradeHomeOperationView operationView = rootView.findViewById(id);
      if (operationView == null) {
        break missingId;
      }

      id = R.id.scheduleDepositLine;
      View scheduleDepositLine = rootView.findViewById(id);
      if (scheduleDepositLine == null) {
        break missingId;
      }

      id = R.id.subLayout;
      FrameLayout subLayout = rootView.findViewById(id);
      if (subLayout == null) {
        break missingId;
      }

      id = R.id.transferInText;
      TalvidorTextView transferInText = rootView.findViewById(id);
      if (transferInText == null) {
        break missingId;
      }

      id = R.id.transferOutIcon;
      IconFontTextView transferOutIcon = rootView.findViewById(id);
      if (transferOutIcon == null) {
        break missingId;
      }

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

      // Last lookup; if it succeeds, control falls through to the return, and the code after the
      // block is reached only through a break.
      id = R.id.tvWithdraw;
      TalvidorTextView tvWithdraw = rootView.findViewById(id);
      if (tvWithdraw == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a root that is not a
      // LinearLayout, even when every child view was found.
      return new LayoutTradePageBankingOprationBinding((LinearLayout) rootView,
          cryptoReceiveIntoArrow, cryptoReceiveIntoTalvidorParent, cryptoSendFromArrow,
          cryptoSendFromTalvidorParent, currencySplite, exchangeIcon, iconCurrencyExchange,
          iconLayoutCryptoIn, iconLayoutCryptoOut, iconLayoutDeposit, iconLayoutDepositContinue,
          iconLayoutMargin, iconLayoutTransferIn, iconLayoutTransferOut, iconLayoutWithDraw,
          jumpIcon1, jumpIcon2, jumpIcon3, jumpIcon4, lastDepositAccountView,
          layoutDepositContinueTitle, layoutDepositTitle, layoutWithDrawTitle, llCurrencyExchange,
          llDepositContinue, llStockTransfer, llStockTransferOut, llTransfer, llWithdrawal,
          marginTransferArrow, marginTransferLayout, marginTransferTitleTv, operationView,
          scheduleDepositLine, subLayout, transferInText, transferOutIcon, tvDeposit,
          tvTransferInTime, tvWithdraw);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here signals a layout that lacks a required view, for example a
    // layout variant in which one of these IDs is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
