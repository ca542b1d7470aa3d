/*
 * Binds the item_fractional_share_top_ticker layout, rooted in a GradientConstraintLayout, to
 * seven child views: an icon-font arrow, a guide view, a rounded image and four text views.
 * inflate builds the tree and forwards the root to bind. bind resolves the seven ids in
 * declaration order and returns a binding only if every lookup finds a view. The first id that
 * finds nothing is named in a NullPointerException, and the lookups after it are skipped.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.marketmodule.R;

public final class ItemFractionalShareTopTickerBinding implements ViewBinding {
  @NonNull
  private final GradientConstraintLayout rootView;

  @NonNull
  public final IconFontTextView arrowRight;

  /**
   * This field is typed only as View, so any view type carrying this id satisfies bind; only the
   * text, icon and image fields impose a narrower type.
   */
  @NonNull
  public final View centerGuideLine;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final TalvidorTextView tickerName;

  @NonNull
  public final TalvidorTextView tickerSummary;

  @NonNull
  public final TalvidorTextView tvPrice;

  @NonNull
  public final TalvidorTextView tvShare;

  private ItemFractionalShareTopTickerBinding(@NonNull GradientConstraintLayout rootView,
      @NonNull IconFontTextView arrowRight, @NonNull View centerGuideLine,
      @NonNull RoundedImageView tickerIcon, @NonNull TalvidorTextView tickerName,
      @NonNull TalvidorTextView tickerSummary, @NonNull TalvidorTextView tvPrice,
      @NonNull TalvidorTextView tvShare) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.centerGuideLine = centerGuideLine;
    this.tickerIcon = tickerIcon;
    this.tickerName = tickerName;
    this.tickerSummary = tickerSummary;
    this.tvPrice = tvPrice;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public GradientConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFractionalShareTopTickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes are not applied until the caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFractionalShareTopTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.item_fractional_share_top_ticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFractionalShareTopTickerBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // Each lookup is assigned to a narrower type through findViewById's generic return. A view of
    // the wrong class under one of these ids fails with ClassCastException instead of reaching the
    // null check.
    missingId: {
      id = R.id.arrowRight;
      IconFontTextView arrowRight = rootView.findViewById(id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.centerGuideLine;
      // For example, if arrowRight resolves but centerGuideLine does not, the exception names
      // centerGuideLine, and tickerIcon and the lookups after it are never searched.
      View centerGuideLine = rootView.findViewById(id);
      if (centerGuideLine == null) {
        break missingId;
      }

      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.tickerName;
      TalvidorTextView tickerName = rootView.findViewById(id);
      if (tickerName == null) {
        break missingId;
      }

      id = R.id.tickerSummary;
      TalvidorTextView tickerSummary = rootView.findViewById(id);
      if (tickerSummary == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TalvidorTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TalvidorTextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // All seven views are non-null at this point. The root must be a GradientConstraintLayout
      // for the cast to succeed.
      return new ItemFractionalShareTopTickerBinding((GradientConstraintLayout) rootView, arrowRight,
          centerGuideLine, tickerIcon, tickerName, tickerSummary, tvPrice, tvShare);
    }
    // Only the id of the failing lookup is converted to a name, so the message reports a single
    // missing view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
