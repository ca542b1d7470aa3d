/*
 * Wraps the layout_allocation_pl_trade layout in a typed holder whose public fields point straight
 * at its child views. Callers either inflate the layout through one of the inflate overloads or
 * hand an already inflated tree to bind. bind looks up every child id in a fixed order, and either
 * fills all fields through the private constructor or throws naming the first id it could not
 * find. The result is a binding whose fields are all non-null and whose getRoot returns the top
 * LinearLayout.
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
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;

public final class LayoutAllocationPlTradeBinding implements ViewBinding {
  /**
   * The top view of the layout, kept as the LinearLayout that bind cast it to; getRoot hands this
   * out for adding to a hierarchy or setting as content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mActivityIncome;

  /**
   * Typed as a plain View, so the layout can use any view class for this id, and callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View mActivityIncomeLine;

  @NonNull
  public final LinearLayout mLLDividendsPL;

  @NonNull
  public final LinearLayout mLLInterestPL;

  @NonNull
  public final LinearLayout mLLInterestReceivable;

  @NonNull
  public final LinearLayout mLLOtherFeePL;

  @NonNull
  public final LinearLayout mTradingLayout;

  @NonNull
  public final TalvidorTextView tvActivityIncome;

  @NonNull
  public final TalvidorTextView tvDividends;

  @NonNull
  public final TalvidorTextView tvFeeOthers;

  @NonNull
  public final TalvidorTextView tvInterestIncome;

  @NonNull
  public final TalvidorTextView tvMarginInterest;

  /**
   * The only field here typed TalvidorAutoResizeTextView; if the layout declares another class
   * under this id, the assignment in bind fails with a ClassCastException, not the missing-view
   * message.
   */
  @NonNull
  public final TalvidorAutoResizeTextView tvPeriodEndValue;

  /**
   * The field name is camel case but the id it comes from is tv_pl_components_sub_title, so a
   * search for the id must use that spelling.
   */
  @NonNull
  public final TalvidorTextView tvPlComponentsSubTitle;

  @NonNull
  public final TalvidorTextView tvPlComponentsTitle;

  @NonNull
  public final TalvidorTextView tvTradingPl;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned a view.
   */
  private LayoutAllocationPlTradeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mActivityIncome, @NonNull View mActivityIncomeLine,
      @NonNull LinearLayout mLLDividendsPL, @NonNull LinearLayout mLLInterestPL,
      @NonNull LinearLayout mLLInterestReceivable, @NonNull LinearLayout mLLOtherFeePL,
      @NonNull LinearLayout mTradingLayout, @NonNull TalvidorTextView tvActivityIncome,
      @NonNull TalvidorTextView tvDividends, @NonNull TalvidorTextView tvFeeOthers,
      @NonNull TalvidorTextView tvInterestIncome, @NonNull TalvidorTextView tvMarginInterest,
      @NonNull TalvidorAutoResizeTextView tvPeriodEndValue,
      @NonNull TalvidorTextView tvPlComponentsSubTitle, @NonNull TalvidorTextView tvPlComponentsTitle,
      @NonNull TalvidorTextView tvTradingPl) {
    this.rootView = rootView;
    this.mActivityIncome = mActivityIncome;
    this.mActivityIncomeLine = mActivityIncomeLine;
    this.mLLDividendsPL = mLLDividendsPL;
    this.mLLInterestPL = mLLInterestPL;
    this.mLLInterestReceivable = mLLInterestReceivable;
    this.mLLOtherFeePL = mLLOtherFeePL;
    this.mTradingLayout = mTradingLayout;
    this.tvActivityIncome = tvActivityIncome;
    this.tvDividends = tvDividends;
    this.tvFeeOthers = tvFeeOthers;
    this.tvInterestIncome = tvInterestIncome;
    this.tvMarginInterest = tvMarginInterest;
    this.tvPeriodEndValue = tvPeriodEndValue;
    this.tvPlComponentsSubTitle = tvPlComponentsSubTitle;
    this.tvPlComponentsTitle = tvPlComponentsTitle;
    this.tvTradingPl = tvTradingPl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left unattached
   * for the caller to place.
   */
  @NonNull
  public static LayoutAllocationPlTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAllocationPlTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params without adding the view;
    // the addView below then attaches it once when asked. A true attachToParent needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_allocation_pl_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAllocationPlTradeBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that was
    // missing. For example, if mLLInterestPL is absent, the first three lookups succeed, id is
    // R.id.mLLInterestPL when the block is left, and the message carries that name. Because the
    // order is fixed, only the first missing view is reported.
    missingId: {
      id = R.id.mActivityIncome;
      LinearLayout mActivityIncome = rootView.findViewById(id);
      if (mActivityIncome == null) {
        break missingId;
      }

      id = R.id.mActivityIncomeLine;
      View mActivityIncomeLine = rootView.findViewById(id);
      if (mActivityIncomeLine == null) {
        break missingId;
      }

      id = R.id.mLLDividendsPL;
      LinearLayout mLLDividendsPL = rootView.findViewById(id);
      if (mLLDividendsPL == null) {
        break missingId;
      }

      id = R.id.mLLInterestPL;
      LinearLayout mLLInterestPL = rootView.findViewById(id);
      if (mLLInterestPL == null) {
        break missingId;
      }

      id = R.id.mLLInterestReceivable;
      LinearLayout mLLInterestReceivable = rootView.findViewById(id);
      if (mLLInterestReceivable == null) {
        break missingId;
      }

      id = R.id.mLLOtherFeePL;
      LinearLayout mLLOtherFeePL = rootView.findViewById(id);
      if (mLLOtherFeePL == null) {
        break missingId;
      }

      id = R.id.mTradingLayout;
      LinearLayout mTradingLayout = rootView.findViewById(id);
      if (mTradingLayout == null) {
        break missingId;
      }

      id = R.id.tvActivityIncome;
      TalvidorTextView tvActivityIncome = rootView.findViewById(id);
      if (tvActivityIncome == null) {
        break missingId;
      }

      id = R.id.tvDividends;
      TalvidorTextView tvDividends = rootView.findViewById(id);
      if (tvDividends == null) {
        break missingId;
      }

      id = R.id.tvFeeOthers;
      TalvidorTextView tvFeeOthers = rootView.findViewById(id);
      if (tvFeeOthers == null) {
        break missingId;
      }

      id = R.id.tvInterestIncome;
      TalvidorTextView tvInterestIncome = rootView.findViewById(id);
      if (tvInterestIncome == null) {
        break missingId;
      }

      id = R.id.tvMarginInterest;
      TalvidorTextView tvMarginInterest = rootView.findViewById(id);
      if (tvMarginInterest == null) {
        break missingId;
      }

      id = R.id.tvPeriodEndValue;
      TalvidorAutoResizeTextView tvPeriodEndValue = rootView.findViewById(id);
      if (tvPeriodEndValue == null) {
        break missingId;
      }

      // Looked up by the snake-case id, while the field and parameter use camel case.
      id = R.id.tv_pl_components_sub_title;
      TalvidorTextView tvPlComponentsSubTitle = rootView.findViewById(id);
      if (tvPlComponentsSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_pl_components_title;
      TalvidorTextView tvPlComponentsTitle = rootView.findViewById(id);
      if (tvPlComponentsTitle == null) {
        break missingId;
      }

      id = R.id.tvTradingPl;
      TalvidorTextView tvTradingPl = rootView.findViewById(id);
      if (tvTradingPl == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root class throws a ClassCastException
      // here, after all children were found.
      return new LayoutAllocationPlTradeBinding((LinearLayout) rootView, mActivityIncome,
          mActivityIncomeLine, mLLDividendsPL, mLLInterestPL, mLLInterestReceivable, mLLOtherFeePL,
          mTradingLayout, tvActivityIncome, tvDividends, tvFeeOthers, tvInterestIncome,
          tvMarginInterest, tvPeriodEndValue, tvPlComponentsSubTitle, tvPlComponentsTitle,
          tvTradingPl);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry form of the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means bind never returns a half-filled binding; no field is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
