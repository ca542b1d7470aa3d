/*
 * Binds the view_stop_loss_or_profit_master layout, whose root is a ShadowLayout, and exposes its
 * ticker image and seven text views as final fields. Both inflate overloads inflate the layout,
 * optionally attach it to a parent, and pass the new root to bind. bind finds each child by ID in
 * a fixed order and throws on the first one that is missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class ViewStopLossOrProfitMasterBinding implements ViewBinding {
  /**
   * This is the layout's own root. bind casts whatever view it receives to ShadowLayout, so
   * binding a root of another type throws ClassCastException.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final RoundedImageView ivTickerIcon;

  @NonNull
  public final TalvidorTextView tvParentAction;

  @NonNull
  public final AutofitTextView tvParentBottomDesc;

  @NonNull
  public final TalvidorTextView tvParentBottomOrderType;

  @NonNull
  public final TalvidorTextView tvParentBottomTime;

  @NonNull
  public final TalvidorTextView tvParentPrice;

  @NonNull
  public final TalvidorTextView tvParentQuantity;

  @NonNull
  public final TalvidorTextView tvParentTitle;

  /**
   * Called only from bind once all eight lookups succeed, so every field of a constructed binding
   * is non-null.
   */
  private ViewStopLossOrProfitMasterBinding(@NonNull ShadowLayout rootView,
      @NonNull RoundedImageView ivTickerIcon, @NonNull TalvidorTextView tvParentAction,
      @NonNull AutofitTextView tvParentBottomDesc, @NonNull TalvidorTextView tvParentBottomOrderType,
      @NonNull TalvidorTextView tvParentBottomTime, @NonNull TalvidorTextView tvParentPrice,
      @NonNull TalvidorTextView tvParentQuantity, @NonNull TalvidorTextView tvParentTitle) {
    this.rootView = rootView;
    this.ivTickerIcon = ivTickerIcon;
    this.tvParentAction = tvParentAction;
    this.tvParentBottomDesc = tvParentBottomDesc;
    this.tvParentBottomOrderType = tvParentBottomOrderType;
    this.tvParentBottomTime = tvParentBottomTime;
    this.tvParentPrice = tvParentPrice;
    this.tvParentQuantity = tvParentQuantity;
    this.tvParentTitle = tvParentTitle;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStopLossOrProfitMasterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // and the caller must add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStopLossOrProfitMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false so the root gets layout params suited to parent; addView
    // then attaches it exactly once. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_stop_loss_or_profit_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStopLossOrProfitMasterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Casts run before null checks, so a view with a matching ID but of another class raises
    // ClassCastException rather than the missing-view message.
    missingId: {
      id = R.id.ivTickerIcon;
      RoundedImageView ivTickerIcon = (RoundedImageView) rootView.findViewById(id);
      if (ivTickerIcon == null) {
        break missingId;
      }

      id = R.id.tvParentAction;
      TalvidorTextView tvParentAction = (TalvidorTextView) rootView.findViewById(id);
      if (tvParentAction == null) {
        break missingId;
      }

      id = R.id.tvParentBottomDesc;
      AutofitTextView tvParentBottomDesc = (AutofitTextView) rootView.findViewById(id);
      if (tvParentBottomDesc == null) {
        break missingId;
      }

      id = R.id.tvParentBottomOrderType;
      TalvidorTextView tvParentBottomOrderType = (TalvidorTextView) rootView.findViewById(id);
      if (tvParentBottomOrderType == null) {
        break missingId;
      }

      id = R.id.tvParentBottomTime;
      TalvidorTextView tvParentBottomTime = (TalvidorTextView) rootView.findViewById(id);
      if (tvParentBottomTime == null) {
        break missingId;
      }

      id = R.id.tvParentPrice;
      TalvidorTextView tvParentPrice = (TalvidorTextView) rootView.findViewById(id);
      if (tvParentPrice == null) {
        break missingId;
      }

      id = R.id.tvParentQuantity;
      TalvidorTextView tvParentQuantity = (TalvidorTextView) rootView.findViewById(id);
      if (tvParentQuantity == null) {
        break missingId;
      }

      id = R.id.tvParentTitle;
      TalvidorTextView tvParentTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvParentTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a missing child is reported
      // before a wrong root type would be.
      return new ViewStopLossOrProfitMasterBinding((ShadowLayout) rootView, ivTickerIcon,
          tvParentAction, tvParentBottomDesc, tvParentBottomOrderType, tvParentBottomTime,
          tvParentPrice, tvParentQuantity, tvParentTitle);
    }
    // For example, if only tvParentPrice is absent, id still holds R.id.tvParentPrice when the
    // block is left, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
