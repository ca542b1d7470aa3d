/*
 * Wraps the views of the ticker_position_record_view layout, which are inflated straight into a
 * caller-supplied container rather than under a root of their own. inflate places the layout's
 * views into parent and then binds parent itself. bind checks six child ids in order and builds
 * the binding only when all of them exist.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class TickerPositionRecordViewBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; after inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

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

  private TickerPositionRecordViewBinding(@NonNull View rootView, @NonNull LinearLayout header,
      @NonNull WbSwipeRefreshLayout loadMoreLayout, @NonNull LoadingLayoutV2 loadingView,
      @NonNull RecyclerView recyclerView, @NonNull TalvidorTextView tvAvgPriceFee,
      @NonNull TalvidorTextView tvTabSideAmount) {
    this.rootView = rootView;
    this.header = header;
    this.loadMoreLayout = loadMoreLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.tvAvgPriceFee = tvAvgPriceFee;
    this.tvTabSideAmount = tvTabSideAmount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerPositionRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message parent, since the inflated content needs an existing container
    // to go into.
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the inflated content to parent, so the lookups that
    // follow search parent's hierarchy.
    inflater.inflate(R.layout.ticker_position_record_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TickerPositionRecordViewBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips construction and reaches the exception below, with id set to the first
    // lookup that found nothing.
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

      // rootView is kept as a plain View with no cast, so any container holding the six ids can be
      // bound.
      return new TickerPositionRecordViewBinding(rootView, header, loadMoreLayout, loadingView,
          recyclerView, tvAvgPriceFee, tvTabSideAmount);
    }
    // Converts the failing id to its package:type/entry name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
