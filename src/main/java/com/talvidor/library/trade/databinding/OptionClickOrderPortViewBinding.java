/*
 * Binds the option_click_order_port_view layout, whose root is a LinearLayout, to final fields
 * along the same path as OptionClickOrderLandViewBinding. inflate builds the tree and may attach
 * it, bind looks up each id in a fixed order, and the constructor runs only when all are found. A
 * missing id ends binding with a NullPointerException carrying that id's resource name. This
 * layout binds fewer children and reads position_layout as a DayTradePositionLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.order.daytrade.autosend.DayTradeAutoSendLayout;
import com.talvidor.library.broker.talvidor.order.daytrade.quantity.DayTradeQuantityInput;
import com.talvidor.library.broker.talvidor.order.daytrade.ticker.DayTradePositionLayout;
import com.talvidor.library.trade.R;

public final class OptionClickOrderPortViewBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DayTradeAutoSendLayout autoSend;

  @NonNull
  public final LinearLayout cancelLayout;

  @NonNull
  public final LinearLayout mktLayout;

  @NonNull
  public final DayTradePositionLayout positionLayout;

  @NonNull
  public final DayTradeQuantityInput quantityInput;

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
  public final TalvidorTextView tvSellAsk;

  @NonNull
  public final TalvidorTextView tvSellBid;

  @NonNull
  public final TalvidorTextView tvSellMkt;

  /**
   * Called only from bind after every lookup has succeeded. The TalvidorTextView parameters share
   * one type, so their order must match bind's call or views land in the wrong fields.
   */
  private OptionClickOrderPortViewBinding(@NonNull LinearLayout rootView,
      @NonNull DayTradeAutoSendLayout autoSend, @NonNull LinearLayout cancelLayout,
      @NonNull LinearLayout mktLayout, @NonNull DayTradePositionLayout positionLayout,
      @NonNull DayTradeQuantityInput quantityInput, @NonNull TalvidorTextView tvBuyAsk,
      @NonNull TalvidorTextView tvBuyBid, @NonNull TalvidorTextView tvBuyMkt,
      @NonNull TalvidorTextView tvCancelAll, @NonNull TalvidorTextView tvClose,
      @NonNull TalvidorTextView tvSellAsk, @NonNull TalvidorTextView tvSellBid,
      @NonNull TalvidorTextView tvSellMkt) {
    this.rootView = rootView;
    this.autoSend = autoSend;
    this.cancelLayout = cancelLayout;
    this.mktLayout = mktLayout;
    this.positionLayout = positionLayout;
    this.quantityInput = quantityInput;
    this.tvBuyAsk = tvBuyAsk;
    this.tvBuyBid = tvBuyBid;
    this.tvBuyMkt = tvBuyMkt;
    this.tvCancelAll = tvCancelAll;
    this.tvClose = tvClose;
    this.tvSellAsk = tvSellAsk;
    this.tvSellBid = tvSellBid;
    this.tvSellMkt = tvSellMkt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to add getRoot() to a container.
   */
  @NonNull
  public static OptionClickOrderPortViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionClickOrderPortViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout parameters for it
    // without adding the view yet.
    View root = inflater.inflate(R.layout.option_click_order_port_view, parent, false);
    // parent must be non-null when attachToParent is true. The root is added before bind, so a
    // bind failure leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a LinearLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static OptionClickOrderPortViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first one listed is
      // named in the exception.
      id = R.id.auto_send;
      DayTradeAutoSendLayout autoSend = rootView.findViewById(id);
      if (autoSend == null) {
        break missingId;
      }

      id = R.id.cancelLayout;
      LinearLayout cancelLayout = rootView.findViewById(id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.mkt_layout;
      LinearLayout mktLayout = rootView.findViewById(id);
      if (mktLayout == null) {
        break missingId;
      }

      // The view found at position_layout is cast to DayTradePositionLayout; any other class there
      // throws ClassCastException rather than taking the break.
      id = R.id.position_layout;
      DayTradePositionLayout positionLayout = rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.quantity_input;
      DayTradeQuantityInput quantityInput = rootView.findViewById(id);
      if (quantityInput == null) {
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

      return new OptionClickOrderPortViewBinding((LinearLayout) rootView, autoSend, cancelLayout,
          mktLayout, positionLayout, quantityInput, tvBuyAsk, tvBuyBid, tvBuyMkt, tvCancelAll,
          tvClose, tvSellAsk, tvSellBid, tvSellMkt);
    }
    // For example, if auto_send and cancelLayout are found but mkt_layout is not, id still equals
    // R.id.mkt_layout, and the message ends in a name of the form package:id/mkt_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
