/*
 * Binds the fragment_sg_statement_page layout, whose WbSwipeRefreshLayout root holds a day pair
 * and a month pair, each made of a LoadingLayoutV2 and a RecyclerView. inflate builds the tree and
 * hands it to bind. bind finds the four children by ID in a fixed order and stops at the first one
 * absent with a NullPointerException naming it. The root doubles as refreshLayout, so getRoot and
 * that field return the same view.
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
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.trade.R;

public final class FragmentSgStatementPageBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final LoadingLayoutV2 dayLoadingLayout;

  @NonNull
  public final RecyclerView dayRecyclerView;

  @NonNull
  public final LoadingLayoutV2 monthLoadingLayout;

  @NonNull
  public final RecyclerView monthRecyclerView;

  /**
   * Not a child view: bind fills it with the root itself.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  private FragmentSgStatementPageBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull LoadingLayoutV2 dayLoadingLayout, @NonNull RecyclerView dayRecyclerView,
      @NonNull LoadingLayoutV2 monthLoadingLayout, @NonNull RecyclerView monthRecyclerView,
      @NonNull WbSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.dayLoadingLayout = dayLoadingLayout;
    this.dayRecyclerView = dayRecyclerView;
    this.monthLoadingLayout = monthLoadingLayout;
    this.monthRecyclerView = monthRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSgStatementPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSgStatementPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the method returns the layout root; if attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.fragment_sg_statement_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSgStatementPageBinding bind(@NonNull View rootView) {
    // Each view is checked right after its own lookup and throws at once, so if several are absent
    // only the first is reported, in the order day loading layout, day list, month loading layout,
    // month list.
    LoadingLayoutV2 dayLoadingLayout = rootView.findViewById(R.id.dayLoadingLayout);
    if (dayLoadingLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.dayLoadingLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RecyclerView dayRecyclerView = rootView.findViewById(R.id.dayRecyclerView);
    if (dayRecyclerView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.dayRecyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LoadingLayoutV2 monthLoadingLayout = rootView.findViewById(R.id.monthLoadingLayout);
    if (monthLoadingLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.monthLoadingLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RecyclerView monthRecyclerView = rootView.findViewById(R.id.monthRecyclerView);
    if (monthRecyclerView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.monthRecyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast rather than looked up; a root of any other type makes this line throw
    // ClassCastException.
    WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

    return new FragmentSgStatementPageBinding((WbSwipeRefreshLayout) rootView, dayLoadingLayout,
        dayRecyclerView, monthLoadingLayout, monthRecyclerView, refreshLayout);
  }
}
