/*
 * Binds the fragment_quant_rating_detail layout, a NestedScrollView root with two required
 * children, to typed fields. inflate creates the tree and delegates to bind. bind looks up
 * quant_rating_view and then rv_rating, and throws naming the first one absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.analysts.TickerQuantRatingItemView;

public final class FragmentQuantRatingDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TickerQuantRatingItemView quantRatingView;

  @NonNull
  public final RecyclerView rvRating;

  /**
   * Only bind calls this, after both children were found non-null.
   */
  private FragmentQuantRatingDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TickerQuantRatingItemView quantRatingView, @NonNull RecyclerView rvRating) {
    this.rootView = rootView;
    this.quantRatingView = quantRatingView;
    this.rvRating = rvRating;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuantRatingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; the inflater uses parent only for layout
   * params, and addView then attaches the view once.
   */
  @NonNull
  public static FragmentQuantRatingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quant_rating_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuantRatingDetailBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the return and reaches the throw with id still set to the failed lookup;
    // for example, if rv_rating is missing, the message ends in id/rv_rating.
    missingId: {
      id = R.id.quant_rating_view;
      TickerQuantRatingItemView quantRatingView = rootView.findViewById(id);
      if (quantRatingView == null) {
        break missingId;
      }

      id = R.id.rv_rating;
      RecyclerView rvRating = rootView.findViewById(id);
      if (rvRating == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after both lookups succeed, so a root of another
      // type throws ClassCastException here.
      return new FragmentQuantRatingDetailBinding((NestedScrollView) rootView, quantRatingView,
          rvRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
