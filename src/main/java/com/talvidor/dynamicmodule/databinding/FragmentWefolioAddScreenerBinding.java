/*
 * Binds the fragment_wefolio_add_screener layout, rooted in a LinearLayout, to a MagicIndicator
 * and a OneDirectionViewPager. inflate creates the tree and passes it to bind, which requires both
 * views and builds the binding only when both are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.OneDirectionViewPager;
import com.talvidor.dynamicmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentWefolioAddScreenerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator watchlistIndicator;

  @NonNull
  public final OneDirectionViewPager watchlistViewPager;

  private FragmentWefolioAddScreenerBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator watchlistIndicator,
      @NonNull OneDirectionViewPager watchlistViewPager) {
    this.rootView = rootView;
    this.watchlistIndicator = watchlistIndicator;
    this.watchlistViewPager = watchlistViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWefolioAddScreenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the root is added before bind, so a failed
   * bind leaves it attached.
   */
  @NonNull
  public static FragmentWefolioAddScreenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wefolio_add_screener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWefolioAddScreenerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // If only watchlistViewPager is missing, the indicator lookup passes, id becomes the pager's
    // id, the break fires, and the message names the pager.
    missingId: {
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

      // The root element must be a LinearLayout for this cast to succeed.
      return new FragmentWefolioAddScreenerBinding((LinearLayout) rootView, watchlistIndicator,
          watchlistViewPager);
    }
    // Only reachable through a break, so id always refers to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
