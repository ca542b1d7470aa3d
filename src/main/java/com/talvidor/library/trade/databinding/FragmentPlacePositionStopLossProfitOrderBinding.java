/*
 * Binds the position stop-loss and take-profit order layout to typed references. inflate builds
 * the tree from the layout resource and passes it to bind. bind looks up all 23 child views by id
 * in a fixed order, stops at the first one that is null, and hands the full set to the private
 * constructor. Every child field comes from a lookup; only the root is taken by cast. Callers then
 * reach views through final fields instead of searching the tree again.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.order.view.price.StopPriceInputLayout;
import com.talvidor.library.broker.common.order.view.quantity.OrderQuantityInputLayout;
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewV2;
import com.talvidor.library.broker.talvidor.order.HeadPositionInfoLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSelectLayout;

/**
 * Constructed only through bind. Each field is final and non-null, because bind returns only after
 * all 23 lookups have produced a view.
 */
public final class FragmentPlacePositionStopLossProfitOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  /**
   * Typed as plain View, so bind accepts any view class under this id and cannot fail on a class
   * mismatch for this field.
   */
  @NonNull
  public final View bottomSplit;

  @NonNull
  public final TalvidorTextView btnSubmit;

  @NonNull
  public final TimeInForceSelectLayout childOrderValidateTimeSelect;

  @NonNull
  public final RelativeLayout optionComboDescLayout;

  @NonNull
  public final OptionNbboViewV2 optionNbboView;

  @NonNull
  public final HeadPositionInfoLayout positionHeadLayout;

  @NonNull
  public final StopPriceInputLayout profitPriceInput;

  @NonNull
  public final OrderQuantityInputLayout quantityReduceAndAddLayout;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlStpLoss;

  @NonNull
  public final RelativeLayout rlStpProfit;

  @NonNull
  public final StopPriceInputLayout stpLossPriceInput;

  @NonNull
  public final TalvidorTextView tvExpectedProfit;

  @NonNull
  public final TalvidorTextView tvExpectedStopLoss;

  @NonNull
  public final TalvidorTextView tvKey;

  @NonNull
  public final IconFontTextView tvKeyHelper;

  @NonNull
  public final TalvidorTextView tvProfitKey;

  @NonNull
  public final TalvidorTextView tvStopLossKey;

  @NonNull
  public final TalvidorTextView tvSubTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final TalvidorTextView tvValue;

  /**
   * Refers to the stub itself. Once ViewStub.inflate runs, the stub is replaced in the hierarchy
   * by its inflated layout, and this field keeps pointing at the detached stub.
   */
  @NonNull
  public final ViewStub vsParent;

  private FragmentPlacePositionStopLossProfitOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBtnLayout, @NonNull View bottomSplit,
      @NonNull TalvidorTextView btnSubmit,
      @NonNull TimeInForceSelectLayout childOrderValidateTimeSelect,
      @NonNull RelativeLayout optionComboDescLayout, @NonNull OptionNbboViewV2 optionNbboView,
      @NonNull HeadPositionInfoLayout positionHeadLayout,
      @NonNull StopPriceInputLayout profitPriceInput,
      @NonNull OrderQuantityInputLayout quantityReduceAndAddLayout,
      @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull RelativeLayout rlStpLoss,
      @NonNull RelativeLayout rlStpProfit, @NonNull StopPriceInputLayout stpLossPriceInput,
      @NonNull TalvidorTextView tvExpectedProfit, @NonNull TalvidorTextView tvExpectedStopLoss,
      @NonNull TalvidorTextView tvKey, @NonNull IconFontTextView tvKeyHelper,
      @NonNull TalvidorTextView tvProfitKey, @NonNull TalvidorTextView tvStopLossKey,
      @NonNull TalvidorTextView tvSubTitle, @NonNull TalvidorTextView tvTitle,
      @NonNull TalvidorTextView tvValue, @NonNull ViewStub vsParent) {
    this.rootView = rootView;
    this.bottomBtnLayout = bottomBtnLayout;
    this.bottomSplit = bottomSplit;
    this.btnSubmit = btnSubmit;
    this.childOrderValidateTimeSelect = childOrderValidateTimeSelect;
    this.optionComboDescLayout = optionComboDescLayout;
    this.optionNbboView = optionNbboView;
    this.positionHeadLayout = positionHeadLayout;
    this.profitPriceInput = profitPriceInput;
    this.quantityReduceAndAddLayout = quantityReduceAndAddLayout;
    this.refreshLayout = refreshLayout;
    this.rlStpLoss = rlStpLoss;
    this.rlStpProfit = rlStpProfit;
    this.stpLossPriceInput = stpLossPriceInput;
    this.tvExpectedProfit = tvExpectedProfit;
    this.tvExpectedStopLoss = tvExpectedStopLoss;
    this.tvKey = tvKey;
    this.tvKeyHelper = tvKeyHelper;
    this.tvProfitKey = tvProfitKey;
    this.tvStopLossKey = tvStopLossKey;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.vsParent = vsParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root; the covariant type lets callers use it as a LinearLayout
    // without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentPlacePositionStopLossProfitOrderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout attributes get no container to build layout params
    // from, and nothing is attached. The caller must place getRoot into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlacePositionStopLossProfitOrderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, with attach held back. Inflating with attach set
    // to true would return the parent instead of the new root, and bind needs the root it just
    // inflated.
    View root = inflater.inflate(R.layout.fragment_place_position_stop_loss_profit_order, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlacePositionStopLossProfitOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // id is overwritten before each lookup, so a break leaves the id that failed. If tvTitle and
    // tvValue are both absent, the break at tvTitle leaves id equal to R.id.tvTitle, and tvValue
    // is never looked up.
    missingId: {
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

      id = R.id.btn_submit;
      // The generic result of findViewById is cast at this assignment. If the layout holds another
      // class under btn_submit, a ClassCastException is thrown instead of reaching the null check.
      TalvidorTextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.childOrderValidateTimeSelect;
      TimeInForceSelectLayout childOrderValidateTimeSelect = rootView.findViewById(id);
      if (childOrderValidateTimeSelect == null) {
        break missingId;
      }

      id = R.id.option_combo_desc_layout;
      RelativeLayout optionComboDescLayout = rootView.findViewById(id);
      if (optionComboDescLayout == null) {
        break missingId;
      }

      id = R.id.optionNbboView;
      OptionNbboViewV2 optionNbboView = rootView.findViewById(id);
      if (optionNbboView == null) {
        break missingId;
      }

      id = R.id.positionHeadLayout;
      HeadPositionInfoLayout positionHeadLayout = rootView.findViewById(id);
      if (positionHeadLayout == null) {
        break missingId;
      }

      id = R.id.profitPriceInput;
      StopPriceInputLayout profitPriceInput = rootView.findViewById(id);
      if (profitPriceInput == null) {
        break missingId;
      }

      id = R.id.quantity_reduce_and_add_layout;
      OrderQuantityInputLayout quantityReduceAndAddLayout = rootView.findViewById(id);
      if (quantityReduceAndAddLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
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

      id = R.id.stpLossPriceInput;
      StopPriceInputLayout stpLossPriceInput = rootView.findViewById(id);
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

      id = R.id.tvKey;
      TalvidorTextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tvKeyHelper;
      IconFontTextView tvKeyHelper = rootView.findViewById(id);
      if (tvKeyHelper == null) {
        break missingId;
      }

      id = R.id.tvProfitKey;
      TalvidorTextView tvProfitKey = rootView.findViewById(id);
      if (tvProfitKey == null) {
        break missingId;
      }

      id = R.id.tvStopLossKey;
      TalvidorTextView tvStopLossKey = rootView.findViewById(id);
      if (tvStopLossKey == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TalvidorTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TalvidorTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.vs_parent;
      ViewStub vsParent = rootView.findViewById(id);
      if (vsParent == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root cast to LinearLayout throws
      // ClassCastException if the layout root is another class, even though every child was found.
      return new FragmentPlacePositionStopLossProfitOrderBinding((LinearLayout) rootView,
          bottomBtnLayout, bottomSplit, btnSubmit, childOrderValidateTimeSelect,
          optionComboDescLayout, optionNbboView, positionHeadLayout, profitPriceInput,
          quantityReduceAndAddLayout, refreshLayout, rlStpLoss, rlStpProfit, stpLossPriceInput,
          tvExpectedProfit, tvExpectedStopLoss, tvKey, tvKeyHelper, tvProfitKey, tvStopLossKey,
          tvSubTitle, tvTitle, tvValue, vsParent);
    }
    // getResourceName converts the numeric id to its package:type/entry form. A missing vs_parent,
    // for instance, yields a name ending in id/vs_parent for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so callers that want to handle a missing view must
    // catch that type. bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
