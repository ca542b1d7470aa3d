/*
 * Gives typed access to the buy_call_top layout. Its RelativeLayout root is also exposed as
 * cashSecuredPutSecond, and it contains an OptionDiscoverDotView, two images, a divider view and
 * two text views. inflate builds the tree and hands its root to bind. bind takes the root without
 * a lookup, then resolves circle, secondBottom, secondLine, secondTop, tvStrikePriceBottom and
 * tvStrokePriceBottom in that order. It throws, naming the first id it cannot find.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.view.OptionDiscoverDotView;

public final class BuyCallTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root view itself, so it is identical to what getRoot() returns.
   */
  @NonNull
  public final RelativeLayout cashSecuredPutSecond;

  @NonNull
  public final OptionDiscoverDotView circle;

  @NonNull
  public final AppCompatImageView secondBottom;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View secondLine;

  @NonNull
  public final AppCompatImageView secondTop;

  @NonNull
  public final TalvidorTextView tvStrikePriceBottom;

  @NonNull
  public final TalvidorTextView tvStrokePriceBottom;

  private BuyCallTopBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cashSecuredPutSecond, @NonNull OptionDiscoverDotView circle,
      @NonNull AppCompatImageView secondBottom, @NonNull View secondLine,
      @NonNull AppCompatImageView secondTop, @NonNull TalvidorTextView tvStrikePriceBottom,
      @NonNull TalvidorTextView tvStrokePriceBottom) {
    this.rootView = rootView;
    this.cashSecuredPutSecond = cashSecuredPutSecond;
    this.circle = circle;
    this.secondBottom = secondBottom;
    this.secondLine = secondLine;
    this.secondTop = secondTop;
    this.tvStrikePriceBottom = tvStrikePriceBottom;
    this.tvStrokePriceBottom = tvStrokePriceBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyCallTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyCallTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout root as the returned view. The parent, when
    // given, only provides layout params, and a true flag requires it to be non-null for addView.
    View root = inflater.inflate(R.layout.buy_call_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyCallTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup is needed because the root is used directly. A root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout cashSecuredPutSecond = (RelativeLayout) rootView;

      id = R.id.circle;
      OptionDiscoverDotView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      // The constant names differ in style (second_Bottom, second_line, secondTop). Each must
      // match the id declared in buy_call_top exactly, or the lookup returns null and bind throws.
      id = R.id.second_Bottom;
      AppCompatImageView secondBottom = rootView.findViewById(id);
      if (secondBottom == null) {
        break missingId;
      }

      id = R.id.second_line;
      View secondLine = rootView.findViewById(id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.secondTop;
      AppCompatImageView secondTop = rootView.findViewById(id);
      if (secondTop == null) {
        break missingId;
      }

      id = R.id.tvStrikePriceBottom;
      TalvidorTextView tvStrikePriceBottom = rootView.findViewById(id);
      if (tvStrikePriceBottom == null) {
        break missingId;
      }

      // Checked last, so it is reported only when every earlier child was found.
      id = R.id.tvStrokePriceBottom;
      TalvidorTextView tvStrokePriceBottom = rootView.findViewById(id);
      if (tvStrokePriceBottom == null) {
        break missingId;
      }

      // The root is passed both as rootView and as cashSecuredPutSecond.
      return new BuyCallTopBinding((RelativeLayout) rootView, cashSecuredPutSecond, circle,
          secondBottom, secondLine, secondTop, tvStrikePriceBottom, tvStrokePriceBottom);
    }
    // The id kept from the failed lookup is resolved to its resource name, so the exception names
    // the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
