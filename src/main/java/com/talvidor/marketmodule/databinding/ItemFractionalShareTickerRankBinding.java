/*
 * Wraps the item_fractional_share_ticker_rank layout, a ConstraintLayout with five text views, in
 * an object whose fields point straight at those views. inflate creates the layout, optionally
 * adds it to a parent, and calls bind on the root. bind checks the five ids in a fixed order and
 * either returns a binding with every field set or throws a NullPointerException naming the first
 * id absent from the tree.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemFractionalShareTickerRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once by the constructor, so it refers to the same view
   * for the whole life of the binding.
   */
  @NonNull
  public final TalvidorTextView tvPrice;

  @NonNull
  public final TalvidorTextView tvPriceChangeRatio;

  @NonNull
  public final TalvidorTextView tvShare;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final TalvidorTextView tvTickerSymbol;

  private ItemFractionalShareTickerRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView tvPrice, @NonNull TalvidorTextView tvPriceChangeRatio,
      @NonNull TalvidorTextView tvShare, @NonNull TalvidorTextView tvTickerName,
      @NonNull TalvidorTextView tvTickerSymbol) {
    this.rootView = rootView;
    this.tvPrice = tvPrice;
    this.tvPriceChangeRatio = tvPriceChangeRatio;
    this.tvShare = tvShare;
    this.tvTickerName = tvTickerName;
    this.tvTickerSymbol = tvTickerSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFractionalShareTickerRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with no attaching; the root then stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFractionalShareTickerRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the view returned is the layout root whatever
    // attachToParent is.
    View root = inflater.inflate(R.layout.item_fractional_share_ticker_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFractionalShareTickerRankBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // findViewById searches the root and its descendants. If tvPrice and tvPriceChangeRatio
    // resolve but tvShare does not, id holds R.id.tvShare when the block exits.
    missingId: {
      id = R.id.tvPrice;
      TalvidorTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceChangeRatio;
      TalvidorTextView tvPriceChangeRatio = rootView.findViewById(id);
      if (tvPriceChangeRatio == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TalvidorTextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvTickerName;
      TalvidorTextView tvTickerName = rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tvTickerSymbol;
      TalvidorTextView tvTickerSymbol = rootView.findViewById(id);
      if (tvTickerSymbol == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and it runs only after every lookup has
      // returned a view.
      return new ItemFractionalShareTickerRankBinding((ConstraintLayout) rootView, tvPrice,
          tvPriceChangeRatio, tvShare, tvTickerName, tvTickerSymbol);
    }
    // The thrown message joins a fixed prefix with the resource name, for example the name of
    // tvShare in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
