/*
 * Binds the activity_fund_order_result layout, whose root is a LinearLayout, to one final field
 * per required child view. inflate creates the tree and passes its root to bind. bind checks each
 * ID in declaration order, stops at the first one that is absent and throws with that ID's
 * resource name; otherwise it hands all views to the private constructor. The object holds only
 * these references and no other state.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.HKCashManagerGuide;
import com.talvidor.library.broker.wbhk.fund.order.view.FundOrderStepView;
import com.talvidor.library.trade.R;

public final class ActivityFundOrderResultBinding implements ViewBinding {
  /**
   * Root of the inflated tree; unlike the fields below it is private and reached only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout feeLayout;

  @NonNull
  public final HKCashManagerGuide hkCashManagerGuide;

  @NonNull
  public final AppCompatImageView ivComplete;

  @NonNull
  public final SubmitButton nextBtn;

  @NonNull
  public final FundOrderStepView orderStepView;

  @NonNull
  public final LinearLayout platformFeeLayout;

  @NonNull
  public final LinearLayout totalAmountLayout;

  @NonNull
  public final TalvidorTextView tvFee;

  @NonNull
  public final TalvidorTextView tvPlatformFee;

  @NonNull
  public final TalvidorTextView tvQuantityKey;

  @NonNull
  public final TalvidorTextView tvQuantityValue;

  @NonNull
  public final TalvidorTextView tvTickerDisSymbol;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final TalvidorTextView tvTotalAMount;

  /**
   * Private; instances come only from bind, which passes views it has already null-checked, so
   * every public field is non-null after construction.
   */
  private ActivityFundOrderResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout feeLayout, @NonNull HKCashManagerGuide hkCashManagerGuide,
      @NonNull AppCompatImageView ivComplete, @NonNull SubmitButton nextBtn,
      @NonNull FundOrderStepView orderStepView, @NonNull LinearLayout platformFeeLayout,
      @NonNull LinearLayout totalAmountLayout, @NonNull TalvidorTextView tvFee,
      @NonNull TalvidorTextView tvPlatformFee, @NonNull TalvidorTextView tvQuantityKey,
      @NonNull TalvidorTextView tvQuantityValue, @NonNull TalvidorTextView tvTickerDisSymbol,
      @NonNull TalvidorTextView tvTickerName, @NonNull TalvidorTextView tvTitle,
      @NonNull TalvidorTextView tvTotalAMount) {
    this.rootView = rootView;
    this.feeLayout = feeLayout;
    this.hkCashManagerGuide = hkCashManagerGuide;
    this.ivComplete = ivComplete;
    this.nextBtn = nextBtn;
    this.orderStepView = orderStepView;
    this.platformFeeLayout = platformFeeLayout;
    this.totalAmountLayout = totalAmountLayout;
    this.tvFee = tvFee;
    this.tvPlatformFee = tvPlatformFee;
    this.tvQuantityKey = tvQuantityKey;
    this.tvQuantityValue = tvQuantityValue;
    this.tvTickerDisSymbol = tvTickerDisSymbol;
    this.tvTickerName = tvTickerName;
    this.tvTitle = tvTitle;
    this.tvTotalAMount = tvTotalAMount;
  }

  /**
   * Returns the LinearLayout root directly, matching the cast done in bind, so no cast is needed
   * at the call site.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach getRoot() itself, and layout_ attributes
   * on the root are not applied at inflation time.
   */
  @NonNull
  public static ActivityFundOrderResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFundOrderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from it while
    // leaving the attaching to this method; attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_fund_order_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFundOrderResultBinding bind(@NonNull View rootView) {
    // Records the ID being searched, so the error path after the labelled block can report which
    // view was not found.
    int id;
    missingId: {
      // Each lookup searches the root and its descendants; a view that has the right ID but
      // another class throws ClassCastException here, not the missing-view NullPointerException.
      id = R.id.feeLayout;
      LinearLayout feeLayout = (LinearLayout) rootView.findViewById(id);
      if (feeLayout == null) {
        break missingId;
      }

      id = R.id.hkCashManagerGuide;
      HKCashManagerGuide hkCashManagerGuide = (HKCashManagerGuide) rootView.findViewById(id);
      if (hkCashManagerGuide == null) {
        break missingId;
      }

      id = R.id.ivComplete;
      AppCompatImageView ivComplete = (AppCompatImageView) rootView.findViewById(id);
      if (ivComplete == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      SubmitButton nextBtn = (SubmitButton) rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.orderStepView;
      FundOrderStepView orderStepView = (FundOrderStepView) rootView.findViewById(id);
      if (orderStepView == null) {
        break missingId;
      }

      id = R.id.platformFeeLayout;
      LinearLayout platformFeeLayout = (LinearLayout) rootView.findViewById(id);
      if (platformFeeLayout == null) {
        break missingId;
      }

      id = R.id.totalAmountLayout;
      LinearLayout totalAmountLayout = (LinearLayout) rootView.findViewById(id);
      if (totalAmountLayout == null) {
        break missingId;
      }

      id = R.id.tvFee;
      TalvidorTextView tvFee = (TalvidorTextView) rootView.findViewById(id);
      if (tvFee == null) {
        break missingId;
      }

      id = R.id.tvPlatformFee;
      TalvidorTextView tvPlatformFee = (TalvidorTextView) rootView.findViewById(id);
      if (tvPlatformFee == null) {
        break missingId;
      }

      id = R.id.tvQuantityKey;
      TalvidorTextView tvQuantityKey = (TalvidorTextView) rootView.findViewById(id);
      if (tvQuantityKey == null) {
        break missingId;
      }

      id = R.id.tvQuantityValue;
      TalvidorTextView tvQuantityValue = (TalvidorTextView) rootView.findViewById(id);
      if (tvQuantityValue == null) {
        break missingId;
      }

      id = R.id.tvTickerDisSymbol;
      TalvidorTextView tvTickerDisSymbol = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerDisSymbol == null) {
        break missingId;
      }

      id = R.id.tvTickerName;
      TalvidorTextView tvTickerName = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalAMount;
      TalvidorTextView tvTotalAMount = (TalvidorTextView) rootView.findViewById(id);
      if (tvTotalAMount == null) {
        break missingId;
      }

      // All fifteen child lookups have succeeded by this point; the cast still assumes the layout
      // root is a LinearLayout.
      return new ActivityFundOrderResultBinding((LinearLayout) rootView, feeLayout,
          hkCashManagerGuide, ivComplete, nextBtn, orderStepView, platformFeeLayout,
          totalAmountLayout, tvFee, tvPlatformFee, tvQuantityKey, tvQuantityValue, tvTickerDisSymbol,
          tvTickerName, tvTitle, tvTotalAMount);
    }
    // For example, if tvFee is absent, the checks from feeLayout through totalAmountLayout pass,
    // id is left at R.id.tvFee, and the exception message ends with that entry's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
