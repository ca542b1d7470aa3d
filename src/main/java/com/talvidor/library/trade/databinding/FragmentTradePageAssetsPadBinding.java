/*
 * Binds the fragment_trade_page_assets_pad layout, whose root is itself a
 * ConsecutiveScrollerLayout. As in the other bindings, inflate creates the tree and bind either
 * looks up each required child or throws with the name of the first missing id. The root appears
 * twice: getRoot returns it, and the public scrollView field holds the same object, because bind
 * takes scrollView from the root instead of searching for it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AssetsPositionListViewPad;
import com.talvidor.library.trade.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

public final class FragmentTradePageAssetsPadBinding implements ViewBinding {
  @NonNull
  private final ConsecutiveScrollerLayout rootView;

  @NonNull
  public final LoadingLayoutV2 dataLoading;

  @NonNull
  public final View extendView;

  @NonNull
  public final AssetsPositionListViewPad listPositionAssetPage;

  /**
   * Same instance as rootView; no separate child view is looked up for it.
   */
  @NonNull
  public final ConsecutiveScrollerLayout scrollView;

  private FragmentTradePageAssetsPadBinding(@NonNull ConsecutiveScrollerLayout rootView,
      @NonNull LoadingLayoutV2 dataLoading, @NonNull View extendView,
      @NonNull AssetsPositionListViewPad listPositionAssetPage,
      @NonNull ConsecutiveScrollerLayout scrollView) {
    this.rootView = rootView;
    this.dataLoading = dataLoading;
    this.extendView = extendView;
    this.listPositionAssetPage = listPositionAssetPage;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConsecutiveScrollerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradePageAssetsPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradePageAssetsPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root; the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_trade_page_assets_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradePageAssetsPadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dataLoading;
      LoadingLayoutV2 dataLoading = rootView.findViewById(id);
      if (dataLoading == null) {
        break missingId;
      }

      id = R.id.extendView;
      // Typed as plain View, so any view class with this id passes the lookup and cannot cause a
      // ClassCastException.
      View extendView = rootView.findViewById(id);
      if (extendView == null) {
        break missingId;
      }

      id = R.id.listPositionAssetPage;
      AssetsPositionListViewPad listPositionAssetPage = rootView.findViewById(id);
      if (listPositionAssetPage == null) {
        break missingId;
      }

      // Taken from the root itself rather than by id, so it can never be missing. If the layout
      // root is not a ConsecutiveScrollerLayout, this cast throws ClassCastException.
      ConsecutiveScrollerLayout scrollView = (ConsecutiveScrollerLayout) rootView;

      return new FragmentTradePageAssetsPadBinding((ConsecutiveScrollerLayout) rootView, dataLoading,
          extendView, listPositionAssetPage, scrollView);
    }
    // Reached only through a break, with id still set to the failed lookup; for example, a missing
    // listPositionAssetPage puts its package:id/listPositionAssetPage name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
