/*
 * Binds the robot advisor main layout, a ConstraintLayout holding a MagicIndicator, a divider view
 * and a LazyViewPager, to typed references. inflate creates the tree from the layout resource and
 * hands it to bind. bind looks up the three children in order and throws a NullPointerException
 * naming the first absent id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentRobotAdvisorMainLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View indicatorDivider;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LazyViewPager viewpager;

  private FragmentRobotAdvisorMainLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View indicatorDivider, @NonNull MagicIndicator magicIndicator,
      @NonNull LazyViewPager viewpager) {
    this.rootView = rootView;
    this.indicatorDivider = indicatorDivider;
    this.magicIndicator = magicIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotAdvisorMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotAdvisorMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind gets the inflated ConstraintLayout
    // rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_robot_advisor_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotAdvisorMainLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // id is set before each lookup, so the break leaves the failing id. For example, a missing
    // magicIndicator ends the block before viewpager is looked up, and the message names
    // id/magicIndicator.
    missingId: {
      id = R.id.indicatorDivider;
      View indicatorDivider = rootView.findViewById(id);
      if (indicatorDivider == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      LazyViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException after all three children were found.
      return new FragmentRobotAdvisorMainLayoutBinding((ConstraintLayout) rootView,
          indicatorDivider, magicIndicator, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
