/*
 * Binds the item_idea_hot_popular_list_view layout, whose views are inflated straight into a
 * parent supplied by the caller, and exposes its RecyclerView and loading layout. The layout has
 * no root of its own, so inflate adds the content to the parent and then binds the parent itself.
 * As a result, getRoot returns the container that was passed in. bind searches that container for
 * both children and throws a NullPointerException naming the first one it cannot find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

public final class ItemIdeaHotPopularListViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView hotPopularListView;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  private ItemIdeaHotPopularListViewBinding(@NonNull View rootView,
      @NonNull RecyclerView hotPopularListView, @NonNull LoadingLayoutV2 loadingLayout) {
    this.rootView = rootView;
    this.hotPopularListView = hotPopularListView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdeaHotPopularListViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is also checked at run time, because both inflating into the parent and
    // binding it need a real container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is not kept
    // because parent becomes the binding's root.
    inflater.inflate(R.layout.item_idea_hot_popular_list_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemIdeaHotPopularListViewBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // Lookup order is the list first, then the loading layout, so a layout missing both reports
    // only the list's ID.
    missingId: {
      id = R.id.hotPopularListView;
      RecyclerView hotPopularListView = rootView.findViewById(id);
      if (hotPopularListView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      // rootView is stored without a cast; any View that contains both children is accepted.
      return new ItemIdeaHotPopularListViewBinding(rootView, hotPopularListView, loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
