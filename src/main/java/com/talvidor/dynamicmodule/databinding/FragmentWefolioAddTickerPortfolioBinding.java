/*
 * Binds the views of the fragment_wefolio_add_ticker_portfolio layout to final fields: a
 * VpSwipeRefreshLayout, a RecyclerView and a ConstraintLayout under a LinearLayout root. inflate
 * creates the tree detached and adds it to parent only when asked. It then calls bind, which looks
 * each ID up in order and throws a NullPointerException naming the first one absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;

public final class FragmentWefolioAddTickerPortfolioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VpSwipeRefreshLayout vpSwipeRefreshLayout;

  @NonNull
  public final RecyclerView wefolioAddPortfolioRecyclerView;

  @NonNull
  public final ConstraintLayout wefolioHeadLayout;

  private FragmentWefolioAddTickerPortfolioBinding(@NonNull LinearLayout rootView,
      @NonNull VpSwipeRefreshLayout vpSwipeRefreshLayout,
      @NonNull RecyclerView wefolioAddPortfolioRecyclerView,
      @NonNull ConstraintLayout wefolioHeadLayout) {
    this.rootView = rootView;
    this.vpSwipeRefreshLayout = vpSwipeRefreshLayout;
    this.wefolioAddPortfolioRecyclerView = wefolioAddPortfolioRecyclerView;
    this.wefolioHeadLayout = wefolioHeadLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWefolioAddTickerPortfolioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise it only lets the inflater give
   * the root layout params.
   */
  @NonNull
  public static FragmentWefolioAddTickerPortfolioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wefolio_add_ticker_portfolio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWefolioAddTickerPortfolioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vpSwipeRefreshLayout;
      VpSwipeRefreshLayout vpSwipeRefreshLayout = rootView.findViewById(id);
      if (vpSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.wefolioAddPortfolioRecyclerView;
      RecyclerView wefolioAddPortfolioRecyclerView = rootView.findViewById(id);
      if (wefolioAddPortfolioRecyclerView == null) {
        break missingId;
      }

      id = R.id.wefolioHeadLayout;
      ConstraintLayout wefolioHeadLayout = rootView.findViewById(id);
      if (wefolioHeadLayout == null) {
        break missingId;
      }

      // The cast comes after the three lookups, so a root that is not a LinearLayout fails with
      // ClassCastException even when every ID is present.
      return new FragmentWefolioAddTickerPortfolioBinding((LinearLayout) rootView,
          vpSwipeRefreshLayout, wefolioAddPortfolioRecyclerView, wefolioHeadLayout);
    }
    // id still holds the ID whose lookup failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
