/*
 * Wraps an inflated layout_order_confirm_dialog view tree, whose root must be a StateLinearLayout,
 * and exposes its eleven named views as final fields. Both inflate overloads end in bind. bind
 * checks every required ID in a fixed sequence and returns a binding only when all are present;
 * otherwise it throws NullPointerException naming the first missing ID. getRoot returns the root,
 * but the public rootView field holds whatever view carries the R.id.rootView ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

public final class LayoutOrderConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView_;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up by the R.id.rootView ID, not taken from the root. findViewById also checks the root
   * itself, so this field is the root only if the root carries that ID.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final GradientView topIcon;

  @NonNull
  public final TalvidorTextView tvAction;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvDescTips;

  @NonNull
  public final TalvidorTextView tvDisSymbol;

  @NonNull
  public final TalvidorTextView tvOrderType;

  @NonNull
  public final TalvidorTextView tvReturnCommissionTips;

  /**
   * Private and called only from bind, which has already rejected null lookups, so the constructor
   * copies its arguments without checks of its own.
   */
  private LayoutOrderConfirmDialogBinding(@NonNull StateLinearLayout rootView_,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rootView,
      @NonNull SubmitButton submitButton, @NonNull RoundedImageView tickerIcon,
      @NonNull GradientView topIcon, @NonNull TalvidorTextView tvAction,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorTextView tvDescTips,
      @NonNull TalvidorTextView tvDisSymbol, @NonNull TalvidorTextView tvOrderType,
      @NonNull TalvidorTextView tvReturnCommissionTips) {
    this.rootView_ = rootView_;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.tickerIcon = tickerIcon;
    this.topIcon = topIcon;
    this.tvAction = tvAction;
    this.tvDesc = tvDesc;
    this.tvDescTips = tvDescTips;
    this.tvDisSymbol = tvDisSymbol;
    this.tvOrderType = tvOrderType;
    this.tvReturnCommissionTips = tvReturnCommissionTips;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes get no params from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added with
    // addView afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_order_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup returns null the block is left early and id still holds that lookup's ID, so
    // only the first missing view is reported. For example, if both tv_desc and tvAction are
    // absent, the message names tvAction because it is searched first.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rootView;
      LinearLayout rootView_ = rootView.findViewById(id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TalvidorTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_tips;
      TalvidorTextView tvDescTips = rootView.findViewById(id);
      if (tvDescTips == null) {
        break missingId;
      }

      id = R.id.tvDisSymbol;
      TalvidorTextView tvDisSymbol = rootView.findViewById(id);
      if (tvDisSymbol == null) {
        break missingId;
      }

      id = R.id.tvOrderType;
      TalvidorTextView tvOrderType = rootView.findViewById(id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tvReturnCommissionTips;
      TalvidorTextView tvReturnCommissionTips = rootView.findViewById(id);
      if (tvReturnCommissionTips == null) {
        break missingId;
      }

      // The root is cast to StateLinearLayout only after all eleven lookups succeed, so a wrong
      // root type surfaces as ClassCastException rather than as the missing-view exception.
      return new LayoutOrderConfirmDialogBinding((StateLinearLayout) rootView, recyclerView,
          rootView_, submitButton, tickerIcon, topIcon, tvAction, tvDesc, tvDescTips, tvDisSymbol,
          tvOrderType, tvReturnCommissionTips);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
