/*
 * Holds typed references to the views of the buy_write_covered_call_bottom layout, so callers can
 * reach them without repeated lookups. Both inflate overloads create the layout and pass its root
 * to bind. bind looks up six child views by id in a fixed order and stops at the first one that is
 * absent. If every view is found, the private constructor stores them together with the root;
 * otherwise bind throws a NullPointerException naming the missing id. All fields are final, so a
 * binding never changes after it is built.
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

public final class BuyWriteCoveredCallBottomBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; the same object is also exposed as
   * cashSecuredPutSecond.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cashSecuredPutSecond;

  @NonNull
  public final OptionDiscoverDotView circle;

  @NonNull
  public final AppCompatImageView secondBottom;

  @NonNull
  public final View secondLine;

  @NonNull
  public final AppCompatImageView secondTop;

  @NonNull
  public final TalvidorTextView tvStrikePriceBottom;

  @NonNull
  public final TalvidorTextView tvStrokePriceBottom;

  /**
   * Several parameters share a type (two image views, two text views), so swapping arguments at
   * the call in bind would still compile but wire the wrong views.
   */
  private BuyWriteCoveredCallBottomBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static BuyWriteCoveredCallBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyWriteCoveredCallBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the inflater return the layout's own root instead of the
    // parent, while a non-null parent still supplies layout params; the manual addView below keeps
    // bind working on the layout root in both cases.
    View root = inflater.inflate(R.layout.buy_write_covered_call_bottom, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyWriteCoveredCallBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // The root is itself the cashSecuredPutSecond view, so no lookup is made; the cast throws
      // ClassCastException before any lookup if the root is not a RelativeLayout.
      RelativeLayout cashSecuredPutSecond = (RelativeLayout) rootView;

      id = R.id.circle;
      // findViewById searches the root and all of its descendants, so a view with this id anywhere
      // in the tree passes the check.
      OptionDiscoverDotView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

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

      id = R.id.tvStrokePriceBottom;
      TalvidorTextView tvStrokePriceBottom = rootView.findViewById(id);
      if (tvStrokePriceBottom == null) {
        break missingId;
      }

      return new BuyWriteCoveredCallBottomBinding((RelativeLayout) rootView,
          cashSecuredPutSecond, circle, secondBottom, secondLine, secondTop, tvStrikePriceBottom,
          tvStrokePriceBottom);
    }
    // Reached only through a break, so id still holds the first id that was not found;
    // getResourceName turns it into package:type/entry form, for example a name ending in
    // id/second_line when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
