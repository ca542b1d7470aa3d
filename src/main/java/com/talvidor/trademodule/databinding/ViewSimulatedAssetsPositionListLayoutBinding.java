/*
 * Binds the simulated assets position list layout, which is inflated directly into a
 * caller-supplied parent. inflate adds the views to parent, and bind then finds the loading
 * layout, sticky header and recycler view beneath it. The parent becomes the binding's root, so
 * getRoot returns the caller's own container.
 */
package com.talvidor.trademodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeCustomRecyclerView;
import com.talvidor.trade.simulated.home.view.base.SimulatedPositionStickyHeader;
import com.talvidor.trademodule.R;

import java.util.Objects;

public final class ViewSimulatedAssetsPositionListLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final SimulatedPositionStickyHeader positionStickyHeader;

  @NonNull
  public final TradeCustomRecyclerView recyclerView;

  private ViewSimulatedAssetsPositionListLayoutBinding(@NonNull View rootView,
      @NonNull LoadingLayoutV2 loadingLayout,
      @NonNull SimulatedPositionStickyHeader positionStickyHeader,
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
  public static ViewSimulatedAssetsPositionListLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent stops here with a NullPointerException naming "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // With a parent and no attach flag, inflate attaches the views to parent, so bind can reach
    // them by searching parent.
    inflater.inflate(R.layout.view_simulated_assets_position_list_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSimulatedAssetsPositionListLayoutBinding bind(@NonNull View rootView) {
    // Generated shape: each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // If loading_layout is found but positionStickyHeader is not, the break leaves id as
      // R.id.positionStickyHeader and recyclerView is never looked up.
      id = R.id.loading_layout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.positionStickyHeader;
      SimulatedPositionStickyHeader positionStickyHeader = rootView.findViewById(id);
      if (positionStickyHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      TradeCustomRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewSimulatedAssetsPositionListLayoutBinding(rootView, loadingLayout,
          positionStickyHeader, recyclerView);
    }
    // Reached only through a break; getResourceName gives the readable name of the missing id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
