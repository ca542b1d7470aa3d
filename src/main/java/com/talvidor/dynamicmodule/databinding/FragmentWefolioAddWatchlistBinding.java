/*
 * Binds the fragment_wefolio_add_watchlist layout to final fields: a LoadingLayoutV2, a
 * MagicIndicator and a OneDirectionViewPager beneath a FrameLayout root. Both inflate overloads
 * lead into bind, which checks the three IDs in declaration order. It either builds the binding
 * with all three views or throws a NullPointerException naming the first ID not found, so no
 * instance holds a null view.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.OneDirectionViewPager;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentWefolioAddWatchlistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingLayoutV2 addWatchlistLoadingLayout;

  @NonNull
  public final MagicIndicator watchlistIndicator;

  @NonNull
  public final OneDirectionViewPager watchlistViewPager;

  private FragmentWefolioAddWatchlistBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingLayoutV2 addWatchlistLoadingLayout,
      @NonNull MagicIndicator watchlistIndicator,
      @NonNull OneDirectionViewPager watchlistViewPager) {
    this.rootView = rootView;
    this.addWatchlistLoadingLayout = addWatchlistLoadingLayout;
    this.watchlistIndicator = watchlistIndicator;
    this.watchlistViewPager = watchlistViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWefolioAddWatchlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWefolioAddWatchlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned root is the layout's own FrameLayout, not parent;
    // attaching, if requested, follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wefolio_add_watchlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWefolioAddWatchlistBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw, skipping the later lookups and the
    // constructor call.
    missingId: {
      id = R.id.addWatchlistLoadingLayout;
      LoadingLayoutV2 addWatchlistLoadingLayout = rootView.findViewById(id);
      if (addWatchlistLoadingLayout == null) {
        break missingId;
      }

      id = R.id.watchlistIndicator;
      MagicIndicator watchlistIndicator = rootView.findViewById(id);
      if (watchlistIndicator == null) {
        break missingId;
      }

      id = R.id.watchlistViewPager;
      OneDirectionViewPager watchlistViewPager = rootView.findViewById(id);
      if (watchlistViewPager == null) {
        break missingId;
      }

      // Casting to FrameLayout happens only once all lookups pass, so a root of another type
      // throws ClassCastException here.
      return new FragmentWefolioAddWatchlistBinding((FrameLayout) rootView,
          addWatchlistLoadingLayout, watchlistIndicator, watchlistViewPager);
    }
    // id holds the last ID assigned, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
