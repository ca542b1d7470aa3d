/*
 * Binds the main community layout, whose root is a TickerInterceptRelativeLayout holding two
 * LinearLayouts, a MagicIndicator and a ChildScrollableViewPager. inflate creates the tree
 * unattached, attaches it only on request, and passes it to bind. bind looks up the four children
 * in order, stops at the first absent one and throws a NullPointerException with its resource
 * name. The tips layout is not looked up at all: it is the root, so tipsLayout and getRoot return
 * the same object.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.widget.ChildScrollableViewPager;
import com.talvidor.dynamicmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentMainCommunityBinding implements ViewBinding {
  @NonNull
  private final TickerInterceptRelativeLayout rootView;

  @NonNull
  public final LinearLayout floatStatusBar;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final MagicIndicator tabExplore;

  /**
   * The same object as rootView. Anything done to this field, such as changing its visibility or
   * children, acts on the whole layout root.
   */
  @NonNull
  public final TickerInterceptRelativeLayout tipsLayout;

  @NonNull
  public final ChildScrollableViewPager vpExplore;

  private FragmentMainCommunityBinding(@NonNull TickerInterceptRelativeLayout rootView,
      @NonNull LinearLayout floatStatusBar, @NonNull LinearLayout layoutTop,
      @NonNull MagicIndicator tabExplore, @NonNull TickerInterceptRelativeLayout tipsLayout,
      @NonNull ChildScrollableViewPager vpExplore) {
    this.rootView = rootView;
    this.floatStatusBar = floatStatusBar;
    this.layoutTop = layoutTop;
    this.tabExplore = tabExplore;
    this.tipsLayout = tipsLayout;
    this.vpExplore = vpExplore;
  }

  @Override
  @NonNull
  public TickerInterceptRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainCommunityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      id = R.id.float_status_bar;
      LinearLayout floatStatusBar = rootView.findViewById(id);
      if (floatStatusBar == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.tab_explore;
      MagicIndicator tabExplore = rootView.findViewById(id);
      if (tabExplore == null) {
        break missingId;
      }

      // No lookup happens at this step, so id still holds tab_explore, but nothing here can break
      // out. A root that is not a TickerInterceptRelativeLayout throws a ClassCastException at
      // this point, before vp_explore is checked. That cast failure then hides a missing
      // vp_explore.
      TickerInterceptRelativeLayout tipsLayout = (TickerInterceptRelativeLayout) rootView;

      id = R.id.vp_explore;
      ChildScrollableViewPager vpExplore = rootView.findViewById(id);
      if (vpExplore == null) {
        break missingId;
      }

      return new FragmentMainCommunityBinding((TickerInterceptRelativeLayout) rootView,
          floatStatusBar, layoutTop, tabExplore, tipsLayout, vpExplore);
    }
    // The reported name is that of the last id assigned before the break. For example, if
    // layout_top is absent, float_status_bar has already passed, and the message names layout_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
