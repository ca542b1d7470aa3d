/*
 * Binds the activity_coin_address layout: a RelativeLayout root holding a bottom ConstraintLayout,
 * address, tips and warning texts, a QR code image and its LinearLayout container, and copy and
 * share buttons. Callers either go through inflate, which inflates detached, attaches on request
 * and calls bind, or call bind directly on an already inflated root. bind resolves the eight
 * children by id in field order and either builds the binding or throws, naming the first id it
 * could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

public final class ActivityCoinAddressBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TalvidorTextView coinAddressTv;

  @NonNull
  public final TalvidorTextView coinTipsTv;

  @NonNull
  public final TalvidorTextView coinWarningTv;

  @NonNull
  public final ShadowButton copyBtn;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final LinearLayout qrContainerLayout;

  @NonNull
  public final GradientTextView shareBtn;

  private ActivityCoinAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull TalvidorTextView coinAddressTv,
      @NonNull TalvidorTextView coinTipsTv, @NonNull TalvidorTextView coinWarningTv,
      @NonNull ShadowButton copyBtn, @NonNull ImageView qrCodeIv,
      @NonNull LinearLayout qrContainerLayout, @NonNull GradientTextView shareBtn) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.coinAddressTv = coinAddressTv;
    this.coinTipsTv = coinTipsTv;
    this.coinWarningTv = coinWarningTv;
    this.copyBtn = copyBtn;
    this.qrCodeIv = qrCodeIv;
    this.qrContainerLayout = qrContainerLayout;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params; when attachToParent is true the parent must
    // be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_coin_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinAddressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id on the child that was
    // missing; for example, if qrCodeIv is absent, the throw reports R.id.qrCodeIv's name and the
    // remaining two lookups never run.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.coinAddressTv;
      TalvidorTextView coinAddressTv = rootView.findViewById(id);
      if (coinAddressTv == null) {
        break missingId;
      }

      id = R.id.coinTipsTv;
      TalvidorTextView coinTipsTv = rootView.findViewById(id);
      if (coinTipsTv == null) {
        break missingId;
      }

      id = R.id.coinWarningTv;
      TalvidorTextView coinWarningTv = rootView.findViewById(id);
      if (coinWarningTv == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      ShadowButton copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = rootView.findViewById(id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.qrContainerLayout;
      LinearLayout qrContainerLayout = rootView.findViewById(id);
      if (qrContainerLayout == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      GradientTextView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityCoinAddressBinding((RelativeLayout) rootView, bottomLayout, coinAddressTv,
          coinTipsTv, coinWarningTv, copyBtn, qrCodeIv, qrContainerLayout, shareBtn);
    }
    // The thrown message joins the fixed prefix to the resource's full name, so the missing view
    // can be identified from the log without knowing the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
