/*
 * Gives typed access to three views of the asset position list layout. inflate adds that layout's
 * views straight into a parent the caller must supply, then passes the parent itself to bind, so
 * the binding's root is the caller's own container and not a new view. bind looks up the loading
 * layout, the sticky header and the recycler view by id and stores them in final fields. The first
 * view it cannot find ends bind with a NullPointerException that names that id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeCustomRecyclerView;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.PositionStickyHeader;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ViewAssetsPositionListLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final PositionStickyHeader positionStickyHeader;

  @NonNull
  public final TradeCustomRecyclerView recyclerView;

  private ViewAssetsPositionListLayoutBinding(@NonNull View rootView,
      @NonNull LoadingLayoutV2 loadingLayout, @NonNull PositionStickyHeader positionStickyHeader,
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
  public static ViewAssetsPositionListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory here: the two-argument LayoutInflater.inflate attaches the layout's
    // views into it because it is non-null, and it then becomes the root handed to bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_assets_position_list_layout, parent);
    return ViewAssetsPositionListLayoutBinding.bind(parent);
  }

  @NonNull
  public static ViewAssetsPositionListLayoutBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break out of the labeled block it still holds the
    // id that failed; if the sticky header is absent, the recycler view is never searched and the
    // message carries the header's resource name.
    int id;
    missingId: {
      id = R.id.loading_layout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.positionStickyHeader;
      PositionStickyHeader positionStickyHeader = rootView.findViewById(id);
      if (positionStickyHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      TradeCustomRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewAssetsPositionListLayoutBinding(rootView, loadingLayout,
          positionStickyHeader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
