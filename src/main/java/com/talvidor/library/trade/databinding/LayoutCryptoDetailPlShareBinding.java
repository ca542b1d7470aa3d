/*
 * Binds layout_crypto_detail_pl_share, whose root is a LinearLayout, to nine typed child views.
 * The one-argument inflate delegates to the three-argument form with no parent. That form inflates
 * without attaching, adds the root to the parent only on request, and then binds against the new
 * root. bind looks up the nine views in declaration order and throws an exception naming the first
 * one that is absent. It casts the root to LinearLayout only after every lookup has succeeded.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class LayoutCryptoDetailPlShareBinding implements ViewBinding {
  /**
   * Holds the inflated root itself, typed as LinearLayout because bind casts it to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GradientConstraintLayout bgTopLayout;

  @NonNull
  public final RoundedImageView ivLogo;

  @NonNull
  public final FrameLayout logoLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TalvidorTextView tvCompany;

  @NonNull
  public final TalvidorTextView tvSymbol;

  @NonNull
  public final TalvidorTextView tvTime;

  @NonNull
  public final TalvidorTextView tvType;

  @NonNull
  public final TalvidorAutoResizeTextView tvValue;

  private LayoutCryptoDetailPlShareBinding(@NonNull LinearLayout rootView,
      @NonNull GradientConstraintLayout bgTopLayout, @NonNull RoundedImageView ivLogo,
      @NonNull FrameLayout logoLayout, @NonNull LinearLayout topLayout,
      @NonNull TalvidorTextView tvCompany, @NonNull TalvidorTextView tvSymbol,
      @NonNull TalvidorTextView tvTime, @NonNull TalvidorTextView tvType,
      @NonNull TalvidorAutoResizeTextView tvValue) {
    this.rootView = rootView;
    this.bgTopLayout = bgTopLayout;
    this.ivLogo = ivLogo;
    this.logoLayout = logoLayout;
    this.topLayout = topLayout;
    this.tvCompany = tvCompany;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
    this.tvType = tvType;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCryptoDetailPlShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater generates no layout parameters for the root, so its XML layout_
    // attributes are dropped until some parent gives it parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCryptoDetailPlShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters that suit
    // parent without attaching; attaching is done by addView below.
    View root = inflater.inflate(R.layout.layout_crypto_detail_pl_share, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCryptoDetailPlShareBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to the view being sought; a missing tv_symbol, for
    // example, leaves id equal to R.id.tv_symbol after the five earlier views were found.
    missingId: {
      id = R.id.bg_top_layout;
      GradientConstraintLayout bgTopLayout = rootView.findViewById(id);
      if (bgTopLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      RoundedImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.logo_layout;
      FrameLayout logoLayout = rootView.findViewById(id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TalvidorTextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TalvidorTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TalvidorTextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TalvidorAutoResizeTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another class throws
      // ClassCastException here, after all lookups have succeeded.
      return new LayoutCryptoDetailPlShareBinding((LinearLayout) rootView, bgTopLayout, ivLogo,
          logoLayout, topLayout, tvCompany, tvSymbol, tvTime, tvType, tvValue);
    }
    // Reached only by a break from the block above; the resource name of the missing id goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
