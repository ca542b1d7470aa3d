/*
 * Binds a layout that is inflated straight into an existing parent. inflate adds the content of
 * R.layout.view_pad_sticky_layout to parent and then binds parent itself, so the binding's root is
 * the caller's ViewGroup, not a new view. bind finds the gradient frame, the sticky
 * ConstraintLayout and the state frame by ID. It throws a NullPointerException naming the first of
 * them that is absent.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;

//容器布局，包含吸顶栏（pad端用）
public final class ViewPadStickyLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was passed in, not a view this layout
   * created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final GradientFrameLayout flGradient;

  @NonNull
  public final ConstraintLayout padStickyContainer;

  @NonNull
  public final StateFrameLayout padStickyFragmentContainer;

  private ViewPadStickyLayoutBinding(@NonNull View rootView,
      @NonNull GradientFrameLayout flGradient, @NonNull ConstraintLayout padStickyContainer,
      @NonNull StateFrameLayout padStickyFragmentContainer) {
    this.rootView = rootView;
    this.flGradient = flGradient;
    this.padStickyContainer = padStickyContainer;
    this.padStickyFragmentContainer = padStickyFragmentContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because inflation attaches the layout's content to it; no overload here
   * inflates standalone.
   */
  @NonNull
  public static ViewPadStickyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent when parent is non-null. Its return value is
    // discarded because bind searches parent instead.
    inflater.inflate(R.layout.view_pad_sticky_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPadStickyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flGradient;
      GradientFrameLayout flGradient = (GradientFrameLayout) rootView.findViewById(id);
      if (flGradient == null) {
        break missingId;
      }

      id = R.id.padStickyContainer;
      ConstraintLayout padStickyContainer = (ConstraintLayout) rootView.findViewById(id);
      if (padStickyContainer == null) {
        break missingId;
      }

      id = R.id.padStickyFragmentContainer;
      StateFrameLayout padStickyFragmentContainer = (StateFrameLayout) rootView.findViewById(id);
      if (padStickyFragmentContainer == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view class works as the root here.
      return new ViewPadStickyLayoutBinding(rootView, flGradient, padStickyContainer,
          padStickyFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
