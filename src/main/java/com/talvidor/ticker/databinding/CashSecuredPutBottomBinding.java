/*
 * Exposes the cash_secured_put_bottom layout's root and six child views as typed final fields,
 * with the same fields and lookup order as the buy-write bottom binding. Inflation goes through
 * the three-argument inflate, which produces the unattached root, adds it to the parent on
 * request, and delegates to bind. bind resolves each child by id, breaking out at the first miss.
 * A complete set goes to the private constructor; a miss ends in a NullPointerException carrying
 * the resource name of the missing id.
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

public final class CashSecuredPutBottomBinding implements ViewBinding {
  /**
   * Backing field for getRoot; cashSecuredPutSecond points at the same RelativeLayout.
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
   * secondBottom and secondTop are both AppCompatImageView, as are the two price text views each
   * TalvidorTextView, so the compiler cannot catch a swapped argument in bind.
   */
  private CashSecuredPutBottomBinding(@NonNull RelativeLayout rootView,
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
  public static CashSecuredPutBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment; the caller must add getRoot to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashSecuredPutBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is always the layout root that bind
    // expects, whatever the caller passes.
    View root = inflater.inflate(R.layout.cash_secured_put_bottom, parent, false);
    // Calling with attachToParent true and a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashSecuredPutBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // Uses the root directly, with no id lookup, and casts it before any child is searched, so a
      // root that is not a RelativeLayout fails with ClassCastException first.
      RelativeLayout cashSecuredPutSecond = (RelativeLayout) rootView;

      id = R.id.circle;
      // The lookup spans the whole subtree of the root, so the first matching descendant is taken
      // even if it is deeply nested.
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

      return new CashSecuredPutBottomBinding((RelativeLayout) rootView, cashSecuredPutSecond,
          circle, secondBottom, secondLine, secondTop, tvStrikePriceBottom, tvStrokePriceBottom);
    }
    // Only the break paths reach here, so id names the first missing view in lookup order; with
    // circle and second_line both absent the message reports circle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
