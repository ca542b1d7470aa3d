/*
 * Binds the layout_allocation_pl_trade_pad layout into a holder with one final field per required
 * child view, plus the root kept for getRoot. Compared with the non-pad binding in this package,
 * it has no mActivityIncomeLine, tvPeriodEndValue or tvPlComponentsSubTitle, and every text field
 * is a plain TalvidorTextView. The inflate overloads build the view tree and pass it to bind. bind
 * resolves the thirteen child ids in order and either constructs the binding or throws with the
 * name of the first id that is absent.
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
import com.talvidor.library.trade.R;

public final class LayoutAllocationPlTradePadBinding implements ViewBinding {
  /**
   * The root view after bind cast it to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mActivityIncome;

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

  @NonNull
  public final TalvidorTextView tvPlComponentsTitle;

  @NonNull
  public final TalvidorTextView tvTradingPl;

  /**
   * Only bind calls this, and only once all thirteen lookups have succeeded, which is what makes
   * every public field non-null.
   */
  private LayoutAllocationPlTradePadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mActivityIncome, @NonNull LinearLayout mLLDividendsPL,
      @NonNull LinearLayout mLLInterestPL, @NonNull LinearLayout mLLInterestReceivable,
      @NonNull LinearLayout mLLOtherFeePL, @NonNull LinearLayout mTradingLayout,
      @NonNull TalvidorTextView tvActivityIncome, @NonNull TalvidorTextView tvDividends,
      @NonNull TalvidorTextView tvFeeOthers, @NonNull TalvidorTextView tvInterestIncome,
      @NonNull TalvidorTextView tvMarginInterest, @NonNull TalvidorTextView tvPlComponentsTitle,
      @NonNull TalvidorTextView tvTradingPl) {
    this.rootView = rootView;
    this.mActivityIncome = mActivityIncome;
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
    this.tvPlComponentsTitle = tvPlComponentsTitle;
    this.tvTradingPl = tvTradingPl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflated root gets default layout params and is not attached anywhere.
   */
  @NonNull
  public static LayoutAllocationPlTradePadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAllocationPlTradePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here; attaching is left to addView below, so
    // the view is never added twice. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_allocation_pl_trade_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAllocationPlTradePadBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id still
    // holding the id that failed. Lookups run top to bottom, so if tvDividends and tvTradingPl are
    // both missing, only tvDividends is named.
    missingId: {
      id = R.id.mActivityIncome;
      LinearLayout mActivityIncome = rootView.findViewById(id);
      if (mActivityIncome == null) {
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

      // The id is tv_pl_components_title even though the field is tvPlComponentsTitle.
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

      // The cast to LinearLayout throws a ClassCastException if the layout's root is some other
      // class.
      return new LayoutAllocationPlTradePadBinding((LinearLayout) rootView, mActivityIncome,
          mLLDividendsPL, mLLInterestPL, mLLInterestReceivable, mLLOtherFeePL, mTradingLayout,
          tvActivityIncome, tvDividends, tvFeeOthers, tvInterestIncome, tvMarginInterest,
          tvPlComponentsTitle, tvTradingPl);
    }
    // Runs only after a break from the block above; the thrown NullPointerException names the id
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
