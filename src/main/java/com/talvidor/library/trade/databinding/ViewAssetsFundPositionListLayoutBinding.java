/*
 * Binds view_assets_fund_position_list_layout, made of a loading layout, a
 * FundPositionStickyHeader and a TradeCustomRecyclerView, into a container the caller already
 * owns. inflate adds the layout's views under parent and binds parent itself, so getRoot() returns
 * that container. bind looks up the three children in order and throws, naming the first missing
 * ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeCustomRecyclerView;
import com.talvidor.library.broker.wbhk.fund.views.FundPositionStickyHeader;
import com.talvidor.library.trade.R;

public final class ViewAssetsFundPositionListLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final FundPositionStickyHeader positionStickyHeader;

  @NonNull
  public final TradeCustomRecyclerView recyclerView;

  private ViewAssetsFundPositionListLayoutBinding(@NonNull View rootView,
      @NonNull LoadingLayoutV2 loadingLayout,
      @NonNull FundPositionStickyHeader positionStickyHeader,
      @NonNull TradeCustomRecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.positionStickyHeader = positionStickyHeader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAssetsFundPositionListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check raises a NullPointerException naming parent before inflation starts, since
    // parent both receives the views and becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_assets_fund_position_list_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAssetsFundPositionListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field loadingLayout is found under the resource ID loading_layout, while recyclerView
      // below uses a camelCase ID; renaming either ID in the layout must be matched here.
      id = R.id.loading_layout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.positionStickyHeader;
      FundPositionStickyHeader positionStickyHeader = rootView.findViewById(id);
      if (positionStickyHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Assigning to TradeCustomRecyclerView requires the view under R.id.recyclerView to be that
      // class or a subclass; a plain RecyclerView would fail with ClassCastException.
      TradeCustomRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewAssetsFundPositionListLayoutBinding(rootView, loadingLayout,
          positionStickyHeader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
