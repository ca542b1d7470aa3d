/*
 * Gives typed access to a menu layout rooted in a ConstraintLayout: three image views, three
 * container views and two text views. Callers can use either inflate overload or bind an existing
 * view. Every path ends in bind, which resolves all eight children in a fixed order and builds the
 * binding only if each one is found.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.marketmodule.R;

public final class ViewMarketIpoCenterMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMenu1;

  @NonNull
  public final AppCompatImageView ivMenu2;

  @NonNull
  public final AppCompatImageView ivMenu3;

  /**
   * Typed as plain View, so only View methods are available without a cast, while llMenu2 is a
   * LinearLayout.
   */
  @NonNull
  public final View llMenu1;

  @NonNull
  public final LinearLayout llMenu2;

  @NonNull
  public final View llMenu3;

  /**
   * tvMenu1 and tvMenu3 use different text view classes, and no text field is held for the second
   * menu entry.
   */
  @NonNull
  public final AutoResizeTextView tvMenu1;

  @NonNull
  public final TalvidorTextView tvMenu3;

  private ViewMarketIpoCenterMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMenu1, @NonNull AppCompatImageView ivMenu2,
      @NonNull AppCompatImageView ivMenu3, @NonNull View llMenu1, @NonNull LinearLayout llMenu2,
      @NonNull View llMenu3, @NonNull AutoResizeTextView tvMenu1, @NonNull TalvidorTextView tvMenu3) {
    this.rootView = rootView;
    this.ivMenu1 = ivMenu1;
    this.ivMenu2 = ivMenu2;
    this.ivMenu3 = ivMenu3;
    this.llMenu1 = llMenu1;
    this.llMenu2 = llMenu2;
    this.llMenu3 = llMenu3;
    this.tvMenu1 = tvMenu1;
    this.tvMenu3 = tvMenu3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarketIpoCenterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarketIpoCenterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_market_ipo_center_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarketIpoCenterMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, and the first null result breaks out of
    // the block. For example, if iv_menu2 is absent, id is left as R.id.iv_menu2, iv_menu3 onward
    // are never searched, and the exception names that ID.
    missingId: {
      id = R.id.iv_menu1;
      AppCompatImageView ivMenu1 = rootView.findViewById(id);
      if (ivMenu1 == null) {
        break missingId;
      }

      id = R.id.iv_menu2;
      AppCompatImageView ivMenu2 = rootView.findViewById(id);
      if (ivMenu2 == null) {
        break missingId;
      }

      id = R.id.iv_menu3;
      AppCompatImageView ivMenu3 = rootView.findViewById(id);
      if (ivMenu3 == null) {
        break missingId;
      }

      id = R.id.ll_menu1;
      View llMenu1 = rootView.findViewById(id);
      if (llMenu1 == null) {
        break missingId;
      }

      id = R.id.ll_menu2;
      LinearLayout llMenu2 = rootView.findViewById(id);
      if (llMenu2 == null) {
        break missingId;
      }

      id = R.id.ll_menu3;
      View llMenu3 = rootView.findViewById(id);
      if (llMenu3 == null) {
        break missingId;
      }

      id = R.id.tv_menu1;
      AutoResizeTextView tvMenu1 = rootView.findViewById(id);
      if (tvMenu1 == null) {
        break missingId;
      }

      id = R.id.tv_menu3;
      TalvidorTextView tvMenu3 = rootView.findViewById(id);
      if (tvMenu3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // every child was found.
      return new ViewMarketIpoCenterMenuBinding((ConstraintLayout) rootView, ivMenu1, ivMenu2,
          ivMenu3, llMenu1, llMenu2, llMenu3, tvMenu1, tvMenu3);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
