/*
 * Binds activity_trade_setting_layout_v8, whose root is itself a WbSwipeRefreshLayout, to a holder
 * for that root and its RecyclerView child. inflate creates the layout and hands the root to bind.
 * bind requires the recyclerView id and throws a NullPointerException naming it when the child is
 * absent. Otherwise it builds the instance.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.trade.R;

public final class ActivityTradeSettingLayoutV8Binding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView: bind fills it from the cast root instead of a lookup, so refresh
   * handling and getRoot act on one view.
   */
  @NonNull
  public final WbSwipeRefreshLayout swipeRefreshLayout;

  private ActivityTradeSettingLayoutV8Binding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTradeSettingLayoutV8Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTradeSettingLayoutV8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trade_setting_layout_v8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTradeSettingLayoutV8Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast comes after the recyclerView check, so a missing child is reported before a root
      // of the wrong type raises ClassCastException.
      WbSwipeRefreshLayout swipeRefreshLayout = (WbSwipeRefreshLayout) rootView;

      return new ActivityTradeSettingLayoutV8Binding((WbSwipeRefreshLayout) rootView, recyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
