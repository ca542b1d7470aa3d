/*
 * Ties the wealth home layout's views to typed fields. inflate builds the layout and hands its
 * root to bind. bind looks up each required child by id and returns the binding, or throws naming
 * the first id it could not find. The root must be a FrameLayout, since bind casts it.
 */
package com.talvidor.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.wealth.R;

/**
 * Binds the wealth home page: the web view inside a pull-to-refresh layout, with the loading
 * layout over them.
 */
public final class FragmentWealthHomeLayoutBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; the three public fields are views found beneath it
   * by id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field name matches its view id as written, capital letter included.
   */
  @NonNull
  public final WbSwipeRefreshLayout SwipeRefreshLayout;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final BaseWebView wealthWebView;

  private FragmentWealthHomeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull WbSwipeRefreshLayout SwipeRefreshLayout, @NonNull LoadingLayoutV2 loadingLayout,
      @NonNull BaseWebView wealthWebView) {
    this.rootView = rootView;
    this.SwipeRefreshLayout = SwipeRefreshLayout;
    this.loadingLayout = loadingLayout;
    this.wealthWebView = wealthWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWealthHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWealthHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout's own root and can be bound; it
    // is added by hand afterwards. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wealth_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWealthHomeLayoutBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so after a break it names the view that was missing.
    int id;
    // Any lookup that finds nothing breaks out of this labeled block to the throw; the return is
    // reached only when all three views exist.
    missingId: {
      id = R.id.SwipeRefreshLayout;
      WbSwipeRefreshLayout SwipeRefreshLayout = rootView.findViewById(id);
      if (SwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.wealthWebView;
      BaseWebView wealthWebView = rootView.findViewById(id);
      if (wealthWebView == null) {
        break missingId;
      }

      return new FragmentWealthHomeLayoutBinding((FrameLayout) rootView, SwipeRefreshLayout,
          loadingLayout, wealthWebView);
    }
    // The id is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
