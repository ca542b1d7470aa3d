/*
 * Binds the views of the dialog_crypto_lmt_price_risk layout to typed final fields, so callers can
 * reach them without further lookups. A caller either inflates the layout with one of the two
 * inflate methods or passes an already inflated root to bind. Both routes end in bind, which finds
 * fifteen descendants by id, casts each one to its declared widget type, and hands them with the
 * root to the private constructor. If any id is not found, bind stops at that id and throws, so a
 * binding object never holds a null view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.R;

public final class DialogCryptoLmtPriceRiskBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is typed as LinearLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubmitButton btnConfirm;

  @NonNull
  public final AppCompatCheckBox cbConfirm;

  @NonNull
  public final AppCompatImageView ivBuyIcon;

  @NonNull
  public final AppCompatImageView ivPriceIcon;

  @NonNull
  public final AppCompatImageView ivSellIcon;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout quoteLayout;

  /**
   * The only field of this custom quote widget type. bind casts the quote_view view to it, so the
   * layout must declare that class under this id.
   */
  @NonNull
  public final StockSimpleQuoteView quoteView;

  @NonNull
  public final TalvidorTextView tvBuyStr;

  @NonNull
  public final TalvidorTextView tvNoConfirmTips;

  /**
   * Unlike the other tv fields, this one is the auto-resizing text view class, and the layout must
   * use that exact class under tv_price for the cast in bind to pass.
   */
  @NonNull
  public final TalvidorAutoResizeTextView tvPrice;

  @NonNull
  public final TalvidorTextView tvPriceStr;

  @NonNull
  public final TalvidorTextView tvProfitRatio;

  @NonNull
  public final TalvidorTextView tvProfitValue;

  @NonNull
  public final TalvidorTextView tvSellStr;

  /**
   * Reached only from bind after every lookup has succeeded, so each argument is non-null. It only
   * stores the references.
   */
  private DialogCryptoLmtPriceRiskBinding(@NonNull LinearLayout rootView,
      @NonNull SubmitButton btnConfirm, @NonNull AppCompatCheckBox cbConfirm,
      @NonNull AppCompatImageView ivBuyIcon, @NonNull AppCompatImageView ivPriceIcon,
      @NonNull AppCompatImageView ivSellIcon, @NonNull LinearLayout priceLayout,
      @NonNull LinearLayout quoteLayout, @NonNull StockSimpleQuoteView quoteView,
      @NonNull TalvidorTextView tvBuyStr, @NonNull TalvidorTextView tvNoConfirmTips,
      @NonNull TalvidorAutoResizeTextView tvPrice, @NonNull TalvidorTextView tvPriceStr,
      @NonNull TalvidorTextView tvProfitRatio, @NonNull TalvidorTextView tvProfitValue,
      @NonNull TalvidorTextView tvSellStr) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cbConfirm = cbConfirm;
    this.ivBuyIcon = ivBuyIcon;
    this.ivPriceIcon = ivPriceIcon;
    this.ivSellIcon = ivSellIcon;
    this.priceLayout = priceLayout;
    this.quoteLayout = quoteLayout;
    this.quoteView = quoteView;
    this.tvBuyStr = tvBuyStr;
    this.tvNoConfirmTips = tvNoConfirmTips;
    this.tvPrice = tvPrice;
    this.tvPriceStr = tvPriceStr;
    this.tvProfitRatio = tvProfitRatio;
    this.tvProfitValue = tvProfitValue;
    this.tvSellStr = tvSellStr;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, not a new view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogCryptoLmtPriceRiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCryptoLmtPriceRiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build the root's layout
    // params from parent without adding it. The add is then done explicitly below, and only when
    // asked. When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.dialog_crypto_lmt_price_risk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCryptoLmtPriceRiskBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so when a lookup returns null and the break leaves
    // this block, id still names that view. Views are checked in this order, and only the first
    // missing one is reported.
    missingId: {
      id = R.id.btn_confirm;
      // findViewById searches rootView and its descendants. A view found under this id but of
      // another class fails the cast with ClassCastException instead of the missing-view error.
      SubmitButton btnConfirm = (SubmitButton) rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_confirm;
      AppCompatCheckBox cbConfirm = (AppCompatCheckBox) rootView.findViewById(id);
      if (cbConfirm == null) {
        break missingId;
      }

      id = R.id.iv_buy_icon;
      AppCompatImageView ivBuyIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivBuyIcon == null) {
        break missingId;
      }

      id = R.id.iv_price_icon;
      AppCompatImageView ivPriceIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivPriceIcon == null) {
        break missingId;
      }

      id = R.id.iv_sell_icon;
      AppCompatImageView ivSellIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivSellIcon == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = (LinearLayout) rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.quote_layout;
      LinearLayout quoteLayout = (LinearLayout) rootView.findViewById(id);
      if (quoteLayout == null) {
        break missingId;
      }

      id = R.id.quote_view;
      StockSimpleQuoteView quoteView = (StockSimpleQuoteView) rootView.findViewById(id);
      if (quoteView == null) {
        break missingId;
      }

      id = R.id.tv_buy_str;
      TalvidorTextView tvBuyStr = (TalvidorTextView) rootView.findViewById(id);
      if (tvBuyStr == null) {
        break missingId;
      }

      id = R.id.tv_no_confirm_tips;
      TalvidorTextView tvNoConfirmTips = (TalvidorTextView) rootView.findViewById(id);
      if (tvNoConfirmTips == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TalvidorAutoResizeTextView tvPrice = (TalvidorAutoResizeTextView) rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_str;
      TalvidorTextView tvPriceStr = (TalvidorTextView) rootView.findViewById(id);
      if (tvPriceStr == null) {
        break missingId;
      }

      id = R.id.tv_profit_ratio;
      TalvidorTextView tvProfitRatio = (TalvidorTextView) rootView.findViewById(id);
      if (tvProfitRatio == null) {
        break missingId;
      }

      id = R.id.tv_profit_value;
      TalvidorTextView tvProfitValue = (TalvidorTextView) rootView.findViewById(id);
      if (tvProfitValue == null) {
        break missingId;
      }

      id = R.id.tv_sell_str;
      TalvidorTextView tvSellStr = (TalvidorTextView) rootView.findViewById(id);
      if (tvSellStr == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root cast requires the layout's top
      // element to be a LinearLayout.
      return new DialogCryptoLmtPriceRiskBinding((LinearLayout) rootView, btnConfirm, cbConfirm,
          ivBuyIcon, ivPriceIcon, ivSellIcon, priceLayout, quoteLayout, quoteView, tvBuyStr,
          tvNoConfirmTips, tvPrice, tvPriceStr, tvProfitRatio, tvProfitValue, tvSellStr);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, for the
    // message. For example, if tv_price is absent, the message names tv_price, and the four views
    // after it were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException here signals a missing required view; it does not come from a null
    // dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
