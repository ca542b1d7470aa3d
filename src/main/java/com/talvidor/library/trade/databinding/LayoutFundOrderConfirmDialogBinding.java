/*
 * Holds typed references for the fund order confirmation dialog, whose root is a
 * GradientLinearLayout. The dialog contains a checkbox, a ticker icon, a submit button, a platform
 * fee row, a gradient top icon and ten text views. Inflating through either overload ends in bind,
 * which resolves all fifteen children one by one and throws with the name of the first missing id.
 * Only after every lookup succeeds does bind call the private constructor.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class LayoutFundOrderConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final RoundedImageView iconTicker;

  @NonNull
  public final SubmitButton nextBtn;

  @NonNull
  public final LinearLayout platformFeeLayout;

  @NonNull
  public final GradientView topIcon;

  @NonNull
  public final TalvidorTextView tvAgreement;

  @NonNull
  public final TalvidorTextView tvBuyAmount;

  @NonNull
  public final TalvidorTextView tvDesc1;

  @NonNull
  public final TalvidorTextView tvDesc2;

  @NonNull
  public final TalvidorTextView tvDesc3;

  @NonNull
  public final TalvidorTextView tvDisSymbol;

  @NonNull
  public final TalvidorTextView tvFeeValue;

  @NonNull
  public final TalvidorTextView tvPlatformFee;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final TalvidorTextView tvTotalAmount;

  /**
   * Ten parameters share the type TalvidorTextView. Swapping two of them still compiles but binds
   * the wrong view to a field.
   */
  private LayoutFundOrderConfirmDialogBinding(@NonNull GradientLinearLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull RoundedImageView iconTicker,
      @NonNull SubmitButton nextBtn, @NonNull LinearLayout platformFeeLayout,
      @NonNull GradientView topIcon, @NonNull TalvidorTextView tvAgreement,
      @NonNull TalvidorTextView tvBuyAmount, @NonNull TalvidorTextView tvDesc1,
      @NonNull TalvidorTextView tvDesc2, @NonNull TalvidorTextView tvDesc3,
      @NonNull TalvidorTextView tvDisSymbol, @NonNull TalvidorTextView tvFeeValue,
      @NonNull TalvidorTextView tvPlatformFee, @NonNull TalvidorTextView tvTickerName,
      @NonNull TalvidorTextView tvTotalAmount) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.iconTicker = iconTicker;
    this.nextBtn = nextBtn;
    this.platformFeeLayout = platformFeeLayout;
    this.topIcon = topIcon;
    this.tvAgreement = tvAgreement;
    this.tvBuyAmount = tvBuyAmount;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvDesc3 = tvDesc3;
    this.tvDisSymbol = tvDisSymbol;
    this.tvFeeValue = tvFeeValue;
    this.tvPlatformFee = tvPlatformFee;
    this.tvTickerName = tvTickerName;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    // Returns the GradientLinearLayout type rather than a plain View, so callers can use that
    // subtype without casting.
    return rootView;
  }

  @NonNull
  public static LayoutFundOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied until a container adds the
    // view with its own LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFundOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's LayoutParams. Attaching happens below, because inflating
    // with attach set to true would return the parent instead of the root that bind needs.
    View root = inflater.inflate(R.layout.layout_fund_order_confirm_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFundOrderConfirmDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With fifteen lookups, a layout missing several ids reports only the earliest in this order.
    // After that view is added, the exception moves on to the next missing one.
    missingId: {
      id = R.id.checkBox;
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iconTicker;
      RoundedImageView iconTicker = rootView.findViewById(id);
      if (iconTicker == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      SubmitButton nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.platformFeeLayout;
      LinearLayout platformFeeLayout = rootView.findViewById(id);
      if (platformFeeLayout == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TalvidorTextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvBuyAmount;
      TalvidorTextView tvBuyAmount = rootView.findViewById(id);
      if (tvBuyAmount == null) {
        break missingId;
      }

      // tvDesc1, tvDesc2 and tvDesc3 are separate ids, each checked on its own. Removing any one
      // of them from the layout makes bind throw, even if the other two remain.
      id = R.id.tvDesc1;
      TalvidorTextView tvDesc1 = rootView.findViewById(id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tvDesc2;
      TalvidorTextView tvDesc2 = rootView.findViewById(id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tvDesc3;
      TalvidorTextView tvDesc3 = rootView.findViewById(id);
      if (tvDesc3 == null) {
        break missingId;
      }

      id = R.id.tvDisSymbol;
      TalvidorTextView tvDisSymbol = rootView.findViewById(id);
      if (tvDisSymbol == null) {
        break missingId;
      }

      id = R.id.tvFeeValue;
      TalvidorTextView tvFeeValue = rootView.findViewById(id);
      if (tvFeeValue == null) {
        break missingId;
      }

      id = R.id.tvPlatformFee;
      TalvidorTextView tvPlatformFee = rootView.findViewById(id);
      if (tvPlatformFee == null) {
        break missingId;
      }

      id = R.id.tvTickerName;
      TalvidorTextView tvTickerName = rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TalvidorTextView tvTotalAmount = rootView.findViewById(id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one to one, so a new view must take the
      // same position in the fields, the constructor and this call. The cast throws
      // ClassCastException if rootView is not a GradientLinearLayout.
      return new LayoutFundOrderConfirmDialogBinding((GradientLinearLayout) rootView, checkBox,
          iconTicker, nextBtn, platformFeeLayout, topIcon, tvAgreement, tvBuyAmount, tvDesc1,
          tvDesc2, tvDesc3, tvDisSymbol, tvFeeValue, tvPlatformFee, tvTickerName, tvTotalAmount);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. It throws
    // Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
