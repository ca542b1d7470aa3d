/*
 * Wraps the views of the ticker_position_record_view2 layout in typed, final fields. Both inflate
 * overloads create the layout and hand its root to bind. bind looks up seven child ids in a fixed
 * order and constructs the binding only when every one is found, so a live instance never holds a
 * null view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.trade.R;

public final class TickerPositionRecordView2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final WbSwipeRefreshLayout loadMoreLayout;

  @NonNull
  public final LoadingLayoutV2 loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView tvAvgPriceFee;

  @NonNull
  public final TalvidorTextView tvTabSideAmount;

  @NonNull
  public final TalvidorTextView tvTabSymbol;

  private TickerPositionRecordView2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout header, @NonNull WbSwipeRefreshLayout loadMoreLayout,
      @NonNull LoadingLayoutV2 loadingView, @NonNull RecyclerView recyclerView,
      @NonNull TalvidorTextView tvAvgPriceFee, @NonNull TalvidorTextView tvTabSideAmount,
      @NonNull TalvidorTextView tvTabSymbol) {
    this.rootView = rootView;
    this.header = header;
    this.loadMoreLayout = loadMoreLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.tvAvgPriceFee = tvAvgPriceFee;
    this.tvTabSideAmount = tvTabSideAmount;
    this.tvTabSymbol = tvTabSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerPositionRecordView2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the root's layout_* attributes get no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerPositionRecordView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: the parent only supplies matching
    // LayoutParams, addView below does the attaching, and the value returned is the inflated view
    // rather than the parent.
    View root = inflater.inflate(R.layout.ticker_position_record_view2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerPositionRecordView2Binding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so after an early break it names the view that was
    // absent.
    int id;
    // Each break jumps past the constructor call to the exception below. Because the lookups run
    // in order, only the first absent id is reported even if several are missing.
    missingId: {
      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.load_more_layout;
      WbSwipeRefreshLayout loadMoreLayout = rootView.findViewById(id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingLayoutV2 loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_avg_price_fee;
      TalvidorTextView tvAvgPriceFee = rootView.findViewById(id);
      if (tvAvgPriceFee == null) {
        break missingId;
      }

      id = R.id.tv_tab_side_amount;
      TalvidorTextView tvTabSideAmount = rootView.findViewById(id);
      if (tvTabSideAmount == null) {
        break missingId;
      }

      id = R.id.tv_tab_symbol;
      TalvidorTextView tvTabSymbol = rootView.findViewById(id);
      if (tvTabSymbol == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other view type fails here
      // with ClassCastException.
      return new TickerPositionRecordView2Binding((ConstraintLayout) rootView, header,
          loadMoreLayout, loadingView, recyclerView, tvAvgPriceFee, tvTabSideAmount, tvTabSymbol);
    }
    // getResourceName yields a package:type/entry name; for example, a missing tv_tab_symbol gives
    // a message ending in id/tv_tab_symbol.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
