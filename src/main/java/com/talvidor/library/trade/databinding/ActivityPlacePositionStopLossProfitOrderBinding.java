/*
 * Inflates or wraps the place-position stop-loss and take-profit order layout and keeps typed
 * references to its sixteen child views and its LinearLayout root. Callers use these fields
 * instead of repeated lookups. Both inflate overloads end in bind, which finds each child by id in
 * a fixed order and calls the private constructor only after every lookup succeeds. A missing
 * child ends binding with a NullPointerException that names its resource, so a returned instance
 * never has a null field. The fields are set once in the constructor and never reassigned.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout;
import com.talvidor.library.broker.common.order.view.quantity.OrderQuantityInputLayout;
import com.talvidor.library.broker.talvidor.order.HeadPositionInfoLayout;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSelectLayout;

public final class ActivityPlacePositionStopLossProfitOrderBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns the same LinearLayout that bind
   * received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final View bottomSplit;

  @NonNull
  public final TalvidorTextView btnSubmit;

  @NonNull
  public final TimeInForceSelectLayout childOrderValidateTimeSelect;

  @NonNull
  public final FrameLayout errorTipsView;

  @NonNull
  public final HeadPositionInfoLayout positionHeadLayout;

  @NonNull
  public final OrderPriceInputLayout profitPriceInput;

  @NonNull
  public final OrderQuantityInputLayout quantityReduceAndAddLayout;

  @NonNull
  public final RelativeLayout rlStpLoss;

  @NonNull
  public final RelativeLayout rlStpProfit;

  @NonNull
  public final StockSimpleQuoteView simpleQuoteView;

  @NonNull
  public final OrderPriceInputLayout stpLossPriceInput;

  @NonNull
  public final TalvidorTextView tvExpectedProfit;

  @NonNull
  public final TalvidorTextView tvExpectedStopLoss;

  @NonNull
  public final TalvidorTextView tvProfitKey;

  @NonNull
  public final TalvidorTextView tvStopLossKey;

  /**
   * Only bind calls this, and only after all sixteen lookups have returned non-null views, so
   * every argument here is non-null.
   */
  private ActivityPlacePositionStopLossProfitOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBtnLayout, @NonNull View bottomSplit,
      @NonNull TalvidorTextView btnSubmit, @NonNull TimeInForceSelectLayout childOrderValidateTimeSelect,
      @NonNull FrameLayout errorTipsView, @NonNull HeadPositionInfoLayout positionHeadLayout,
      @NonNull OrderPriceInputLayout profitPriceInput,
      @NonNull OrderQuantityInputLayout quantityReduceAndAddLayout, @NonNull RelativeLayout rlStpLoss,
      @NonNull RelativeLayout rlStpProfit, @NonNull StockSimpleQuoteView simpleQuoteView,
      @NonNull OrderPriceInputLayout stpLossPriceInput, @NonNull TalvidorTextView tvExpectedProfit,
      @NonNull TalvidorTextView tvExpectedStopLoss, @NonNull TalvidorTextView tvProfitKey,
      @NonNull TalvidorTextView tvStopLossKey) {
    this.rootView = rootView;
    this.bottomBtnLayout = bottomBtnLayout;
    this.bottomSplit = bottomSplit;
    this.btnSubmit = btnSubmit;
    this.childOrderValidateTimeSelect = childOrderValidateTimeSelect;
    this.errorTipsView = errorTipsView;
    this.positionHeadLayout = positionHeadLayout;
    this.profitPriceInput = profitPriceInput;
    this.quantityReduceAndAddLayout = quantityReduceAndAddLayout;
    this.rlStpLoss = rlStpLoss;
    this.rlStpProfit = rlStpProfit;
    this.simpleQuoteView = simpleQuoteView;
    this.stpLossPriceInput = stpLossPriceInput;
    this.tvExpectedProfit = tvExpectedProfit;
    this.tvExpectedStopLoss = tvExpectedStopLoss;
    this.tvProfitKey = tvProfitKey;
    this.tvStopLossKey = tvStopLossKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the layout root itself, not a child, so the caller can place the whole hierarchy
    // with this one view.
    return rootView;
  }

  @NonNull
  public static ActivityPlacePositionStopLossProfitOrderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no LayoutParams from the root's layout_
    // attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlacePositionStopLossProfitOrderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent. A non-null parent
    // still supplies LayoutParams built from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.activity_place_position_stop_loss_profit_order, parent, false);
    // The view is attached here, after inflation, instead of by LayoutInflater. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind serves callers that inflated the layout some other way, so the lookups live in
    // only one place.
    return bind(root);
  }

  @NonNull
  public static ActivityPlacePositionStopLossProfitOrderBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // Each step stores the id before the lookup, so at a break "id" holds exactly the view that
      // was absent. findViewById searches rootView and all of its descendants.
      id = R.id.bottom_btn_layout;
      LinearLayout bottomBtnLayout = rootView.findViewById(id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.bottom_split;
      View bottomSplit = rootView.findViewById(id);
      if (bottomSplit == null) {
        break missingId;
      }

      // The fixed order decides which id is reported. For example, if both btn_submit and
      // tvProfitKey are absent, the break happens here with id equal to R.id.btn_submit, and
      // tvProfitKey is never checked.
      id = R.id.btn_submit;
      TalvidorTextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.childOrderValidateTimeSelect;
      TimeInForceSelectLayout childOrderValidateTimeSelect = rootView.findViewById(id);
      if (childOrderValidateTimeSelect == null) {
        break missingId;
      }

      id = R.id.errorTipsView;
      FrameLayout errorTipsView = rootView.findViewById(id);
      if (errorTipsView == null) {
        break missingId;
      }

      id = R.id.position_head_layout;
      HeadPositionInfoLayout positionHeadLayout = rootView.findViewById(id);
      if (positionHeadLayout == null) {
        break missingId;
      }

      id = R.id.profit_price_input;
      OrderPriceInputLayout profitPriceInput = rootView.findViewById(id);
      if (profitPriceInput == null) {
        break missingId;
      }

      // The field names the quantity layout by this id, so renaming the id in XML changes which
      // lookup fails, not the field type.
      id = R.id.quantity_reduce_and_add_layout;
      OrderQuantityInputLayout quantityReduceAndAddLayout = rootView.findViewById(id);
      if (quantityReduceAndAddLayout == null) {
        break missingId;
      }

      id = R.id.rl_stp_loss;
      RelativeLayout rlStpLoss = rootView.findViewById(id);
      if (rlStpLoss == null) {
        break missingId;
      }

      id = R.id.rl_stp_profit;
      RelativeLayout rlStpProfit = rootView.findViewById(id);
      if (rlStpProfit == null) {
        break missingId;
      }

      id = R.id.simpleQuoteView;
      StockSimpleQuoteView simpleQuoteView = rootView.findViewById(id);
      if (simpleQuoteView == null) {
        break missingId;
      }

      id = R.id.stp_loss_price_input;
      OrderPriceInputLayout stpLossPriceInput = rootView.findViewById(id);
      if (stpLossPriceInput == null) {
        break missingId;
      }

      id = R.id.tvExpectedProfit;
      TalvidorTextView tvExpectedProfit = rootView.findViewById(id);
      if (tvExpectedProfit == null) {
        break missingId;
      }

      id = R.id.tvExpectedStopLoss;
      TalvidorTextView tvExpectedStopLoss = rootView.findViewById(id);
      if (tvExpectedStopLoss == null) {
        break missingId;
      }

      id = R.id.tvProfitKey;
      TalvidorTextView tvProfitKey = rootView.findViewById(id);
      if (tvProfitKey == null) {
        break missingId;
      }

      // This is the last check. If only tvStopLossKey is missing, all fifteen earlier lookups pass
      // and the error names R.id.tvStopLossKey.
      id = R.id.tvStopLossKey;
      TalvidorTextView tvStopLossKey = rootView.findViewById(id);
      if (tvStopLossKey == null) {
        break missingId;
      }

      // Reached only when no break occurred. The cast throws ClassCastException if the layout's
      // root element is not a LinearLayout.
      return new ActivityPlacePositionStopLossProfitOrderBinding((LinearLayout) rootView,
          bottomBtnLayout, bottomSplit, btnSubmit, childOrderValidateTimeSelect, errorTipsView,
          positionHeadLayout, profitPriceInput, quantityReduceAndAddLayout, rlStpLoss, rlStpProfit,
          simpleQuoteView, stpLossPriceInput, tvExpectedProfit, tvExpectedStopLoss, tvProfitKey,
          tvStopLossKey);
    }
    // getResourceName turns the int id into its full "package:type/entry" form, so the message
    // shows the XML id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException although nothing was dereferenced. It aborts binding, so
    // callers never get a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
