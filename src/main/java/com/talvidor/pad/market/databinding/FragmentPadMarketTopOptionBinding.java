/*
 * Binds the tablet top-option layout to typed view references: inflate loads the layout and passes
 * its root to bind, which finds each required child by id and stores it in a final field. The root
 * must be a WbSwipeRefreshLayout and is exposed both through getRoot() and as
 * wbSwipeRefreshLayout. A missing child stops binding with a NullPointerException that names the
 * absent id.
 */
package com.talvidor.pad.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.pad.market.R;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentPadMarketTopOptionBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final LoadingLayoutV2 contentLoadingLayout;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

  @NonNull
  public final TalvidorTableView talvidorTableView;

  private FragmentPadMarketTopOptionBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull LoadingLayoutV2 contentLoadingLayout, @NonNull ScrollableLayout scrollableLayout,
      @NonNull RecyclerView tabRecyclerView, @NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout,
      @NonNull TalvidorTableView talvidorTableView) {
    this.rootView = rootView;
    this.contentLoadingLayout = contentLoadingLayout;
    this.scrollableLayout = scrollableLayout;
    this.tabRecyclerView = tabRecyclerView;
    this.wbSwipeRefreshLayout = wbSwipeRefreshLayout;
    this.talvidorTableView = talvidorTableView;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadMarketTopOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadMarketTopOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and then added by hand, so the
    // parent here supplies only layout params. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pad_market_top_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadMarketTopOptionBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below; the block
    // returns only when every child is found.
    missingId: {
      id = R.id.content_loading_layout;
      LoadingLayoutV2 contentLoadingLayout = rootView.findViewById(id);
      if (contentLoadingLayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.tabRecyclerView;
      RecyclerView tabRecyclerView = rootView.findViewById(id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      // Not looked up by id: the root itself is cast, so a root of another type throws
      // ClassCastException here instead of the missing-id error.
      WbSwipeRefreshLayout wbSwipeRefreshLayout = (WbSwipeRefreshLayout) rootView;

      id = R.id.talvidorTableView;
      TalvidorTableView talvidorTableView = rootView.findViewById(id);
      if (talvidorTableView == null) {
        break missingId;
      }

      return new FragmentPadMarketTopOptionBinding((WbSwipeRefreshLayout) rootView,
          contentLoadingLayout, scrollableLayout, tabRecyclerView, wbSwipeRefreshLayout,
          talvidorTableView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
