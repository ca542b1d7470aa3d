/*
 * Binds the option_click_order_land_view layout, whose root is a RelativeLayout, to final fields
 * so callers can reach each child without doing their own lookups. Either inflate method leads to
 * bind: inflate builds the tree, may add it to a parent, and passes the root to bind. bind looks
 * up every child id in a fixed order and calls the private constructor only when all of them are
 * found. The first id with no view ends binding with a NullPointerException that names that id, so
 * a built binding never holds a null field. Each call makes a new object over the given tree.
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
import com.talvidor.library.broker.talvidor.order.daytrade.autosend.DayTradeAutoSendLayout;
import com.talvidor.library.broker.talvidor.order.daytrade.quantity.DayTradeQuantityInput;
import com.talvidor.library.trade.R;

public final class OptionClickOrderLandViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DayTradeAutoSendLayout autoSend;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TalvidorTextView dayPlKey;

  @NonNull
  public final LinearLayout dayPlLayout;

  @NonNull
  public final TalvidorTextView optionBpKey;

  @NonNull
  public final LinearLayout optionBpLayout;

  /**
   * Read here as a LinearLayout, while OptionClickOrderPortViewBinding reads the same
   * position_layout id as a DayTradePositionLayout, so each layout file must declare the type its
   * own binding expects.
   */
  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final DayTradeQuantityInput quantityInput;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TalvidorTextView tvBuyAsk;

  @NonNull
  public final TalvidorTextView tvBuyBid;

  @NonNull
  public final TalvidorTextView tvBuyMkt;

  @NonNull
  public final TalvidorTextView tvCancelAll;

  @NonNull
  public final TalvidorTextView tvClose;

  @NonNull
  public final TalvidorTextView tvDayProfitLoss;

  @NonNull
  public final TalvidorTextView tvOpenPl;

  @NonNull
  public final TalvidorTextView tvOptionBp;

  @NonNull
  public final TalvidorTextView tvPosition;

  @NonNull
  public final TalvidorTextView tvSellAsk;

  @NonNull
  public final TalvidorTextView tvSellBid;

  @NonNull
  public final TalvidorTextView tvSellMkt;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Called only from bind, once every lookup has succeeded. Many parameters share the type
   * TalvidorTextView, so reordering them here or in bind's call still compiles but puts the wrong
   * view in a field.
   */
  private OptionClickOrderLandViewBinding(@NonNull RelativeLayout rootView,
      @NonNull DayTradeAutoSendLayout autoSend, @NonNull LinearLayout bottomLayout,
      @NonNull TalvidorTextView dayPlKey, @NonNull LinearLayout dayPlLayout,
      @NonNull TalvidorTextView optionBpKey, @NonNull LinearLayout optionBpLayout,
      @NonNull LinearLayout positionLayout, @NonNull DayTradeQuantityInput quantityInput,
      @NonNull NestedScrollView scrollView, @NonNull TalvidorTextView tvBuyAsk,
      @NonNull TalvidorTextView tvBuyBid, @NonNull TalvidorTextView tvBuyMkt,
      @NonNull TalvidorTextView tvCancelAll, @NonNull TalvidorTextView tvClose,
      @NonNull TalvidorTextView tvDayProfitLoss, @NonNull TalvidorTextView tvOpenPl,
      @NonNull TalvidorTextView tvOptionBp, @NonNull TalvidorTextView tvPosition,
      @NonNull TalvidorTextView tvSellAsk, @NonNull TalvidorTextView tvSellBid,
      @NonNull TalvidorTextView tvSellMkt, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.autoSend = autoSend;
    this.bottomLayout = bottomLayout;
    this.dayPlKey = dayPlKey;
    this.dayPlLayout = dayPlLayout;
    this.optionBpKey = optionBpKey;
    this.optionBpLayout = optionBpLayout;
    this.positionLayout = positionLayout;
    this.quantityInput = quantityInput;
    this.scrollView = scrollView;
    this.tvBuyAsk = tvBuyAsk;
    this.tvBuyBid = tvBuyBid;
    this.tvBuyMkt = tvBuyMkt;
    this.tvCancelAll = tvCancelAll;
    this.tvClose = tvClose;
    this.tvDayProfitLoss = tvDayProfitLoss;
    this.tvOpenPl = tvOpenPl;
    this.tvOptionBp = tvOptionBp;
    this.tvPosition = tvPosition;
    this.tvSellAsk = tvSellAsk;
    this.tvSellBid = tvSellBid;
    this.tvSellMkt = tvSellMkt;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no layout parameters are built for the root and the caller must
   * add getRoot() to a container itself.
   */
  @NonNull
  public static OptionClickOrderLandViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionClickOrderLandViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutInflater can build layout parameters
    // that fit it, while adding the view is left to the step below.
    View root = inflater.inflate(R.layout.option_click_order_land_view, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly. The root is added before bind runs, so a bind failure leaves it already in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a RelativeLayout, or the cast at the end throws ClassCastException
   * even when every child is found.
   */
  @NonNull
  public static OptionClickOrderLandViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the failing id; the return inside the block is the only normal exit.
    missingId: {
      // Lookups run in this order, so if several views are missing, only the first in this list is
      // named. Each local's declared type casts the found view, so a view of another class at an
      // id throws ClassCastException instead of breaking out.
      id = R.id.auto_send;
      DayTradeAutoSendLayout autoSend = rootView.findViewById(id);
      if (autoSend == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.dayPlKey;
      TalvidorTextView dayPlKey = rootView.findViewById(id);
      if (dayPlKey == null) {
        break missingId;
      }

      id = R.id.day_pl_layout;
      LinearLayout dayPlLayout = rootView.findViewById(id);
      if (dayPlLayout == null) {
        break missingId;
      }

      id = R.id.optionBpKey;
      TalvidorTextView optionBpKey = rootView.findViewById(id);
      if (optionBpKey == null) {
        break missingId;
      }

      id = R.id.option_bp_layout;
      LinearLayout optionBpLayout = rootView.findViewById(id);
      if (optionBpLayout == null) {
        break missingId;
      }

      id = R.id.position_layout;
      LinearLayout positionLayout = rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.quantity_input;
      DayTradeQuantityInput quantityInput = rootView.findViewById(id);
      if (quantityInput == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_buy_ask;
      TalvidorTextView tvBuyAsk = rootView.findViewById(id);
      if (tvBuyAsk == null) {
        break missingId;
      }

      id = R.id.tv_buy_bid;
      TalvidorTextView tvBuyBid = rootView.findViewById(id);
      if (tvBuyBid == null) {
        break missingId;
      }

      id = R.id.tv_buy_mkt;
      TalvidorTextView tvBuyMkt = rootView.findViewById(id);
      if (tvBuyMkt == null) {
        break missingId;
      }

      id = R.id.tv_cancel_all;
      TalvidorTextView tvCancelAll = rootView.findViewById(id);
      if (tvCancelAll == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TalvidorTextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_day_profit_loss;
      TalvidorTextView tvDayProfitLoss = rootView.findViewById(id);
      if (tvDayProfitLoss == null) {
        break missingId;
      }

      id = R.id.tv_open_pl;
      TalvidorTextView tvOpenPl = rootView.findViewById(id);
      if (tvOpenPl == null) {
        break missingId;
      }

      // This id is camel case among snake-case neighbours; the R.id name here must match the
      // layout's id exactly, whatever the field is called.
      id = R.id.tvOptionBp;
      TalvidorTextView tvOptionBp = rootView.findViewById(id);
      if (tvOptionBp == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TalvidorTextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_sell_ask;
      TalvidorTextView tvSellAsk = rootView.findViewById(id);
      if (tvSellAsk == null) {
        break missingId;
      }

      id = R.id.tv_sell_bid;
      TalvidorTextView tvSellBid = rootView.findViewById(id);
      if (tvSellBid == null) {
        break missingId;
      }

      id = R.id.tv_sell_mkt;
      TalvidorTextView tvSellMkt = rootView.findViewById(id);
      if (tvSellMkt == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new OptionClickOrderLandViewBinding((RelativeLayout) rootView, autoSend, bottomLayout,
          dayPlKey, dayPlLayout, optionBpKey, optionBpLayout, positionLayout, quantityInput,
          scrollView, tvBuyAsk, tvBuyBid, tvBuyMkt, tvCancelAll, tvClose, tvDayProfitLoss, tvOpenPl,
          tvOptionBp, tvPosition, tvSellAsk, tvSellBid, tvSellMkt, tvTitle);
    }
    // For example, if tv_close is absent but every earlier id is found, id still equals
    // R.id.tv_close here, and the message is the prefix below followed by a name of the form
    // package:id/tv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
