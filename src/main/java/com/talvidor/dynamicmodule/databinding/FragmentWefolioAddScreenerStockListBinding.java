/*
 * Binds the fragment_wefolio_add_screener_stock_list layout, rooted in a LinearLayout, to a
 * RecyclerView, a VpSwipeRefreshLayout and a ConstraintLayout. inflate builds the tree and hands
 * it to bind. bind checks the three ids in turn and constructs the binding only when all are
 * found. The first absent view ends bind with a NullPointerException that carries its resource
 * name, so callers never receive a binding with a null field.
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

public final class FragmentWefolioAddScreenerStockListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView stockListRecycleView;

  @NonNull
  public final VpSwipeRefreshLayout vpSwipeRefreshLayout;

  @NonNull
  public final ConstraintLayout wefolioHeadLayout;

  /**
   * Private and check-free: bind has already ensured all three arguments are non-null before
   * calling it.
   */
  private FragmentWefolioAddScreenerStockListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView stockListRecycleView,
      @NonNull VpSwipeRefreshLayout vpSwipeRefreshLayout,
      @NonNull ConstraintLayout wefolioHeadLayout) {
    this.rootView = rootView;
    this.stockListRecycleView = stockListRecycleView;
    this.vpSwipeRefreshLayout = vpSwipeRefreshLayout;
    this.wefolioHeadLayout = wefolioHeadLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWefolioAddScreenerStockListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null for addView; the root is attached before
   * bind runs, so it remains in parent if bind throws.
   */
  @NonNull
  public static FragmentWefolioAddScreenerStockListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wefolio_add_screener_stock_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWefolioAddScreenerStockListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Checks run in the order stockListRecycleView, vpSwipeRefreshLayout, wefolioHeadLayout; if
    // the last two are both absent, id ends on vpSwipeRefreshLayout, the break fires there, and
    // wefolioHeadLayout is never searched.
    missingId: {
      id = R.id.stockListRecycleView;
      // The generic findViewById result is cast on assignment, so a view with this id of another
      // type throws ClassCastException rather than the missing-view exception.
      RecyclerView stockListRecycleView = rootView.findViewById(id);
      if (stockListRecycleView == null) {
        break missingId;
      }

      id = R.id.vpSwipeRefreshLayout;
      VpSwipeRefreshLayout vpSwipeRefreshLayout = rootView.findViewById(id);
      if (vpSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.wefolioHeadLayout;
      ConstraintLayout wefolioHeadLayout = rootView.findViewById(id);
      if (wefolioHeadLayout == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root element must still be a
      // LinearLayout for the cast.
      return new FragmentWefolioAddScreenerStockListBinding((LinearLayout) rootView,
          stockListRecycleView, vpSwipeRefreshLayout, wefolioHeadLayout);
    }
    // id holds the failed lookup, and getResourceName gives its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
