/*
 * Wraps the views of the fragment_option_discover_strategy layout so callers reach them through
 * fields instead of repeated lookups. Both inflate overloads finish in bind, which resolves each
 * required view under the root in a fixed order and only then calls the private constructor. One
 * field, refreshLayout, is not looked up at all: it is the root itself. A missing id stops binding
 * with a NullPointerException that names the resource.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientIconFontTextView;
import com.talvidor.ticker.R;

public final class FragmentOptionDiscoverStrategyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientIconFontTextView downIcon;

  @NonNull
  public final AppCompatImageView downIconIndicator;

  @NonNull
  public final TalvidorTextView downIconTitle;

  /**
   * Holds the root itself rather than a child, so refreshLayout and getRoot() return the same
   * ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout refreshLayout;

  @NonNull
  public final RecyclerView strategyList;

  @NonNull
  public final TalvidorTextView strategyTitleTv;

  @NonNull
  public final GradientIconFontTextView upIcon;

  @NonNull
  public final AppCompatImageView upIconIndicator;

  @NonNull
  public final TalvidorTextView upIconTitle;

  private FragmentOptionDiscoverStrategyBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientIconFontTextView downIcon, @NonNull AppCompatImageView downIconIndicator,
      @NonNull TalvidorTextView downIconTitle, @NonNull ConstraintLayout refreshLayout,
      @NonNull RecyclerView strategyList, @NonNull TalvidorTextView strategyTitleTv,
      @NonNull GradientIconFontTextView upIcon, @NonNull AppCompatImageView upIconIndicator,
      @NonNull TalvidorTextView upIconTitle) {
    this.rootView = rootView;
    this.downIcon = downIcon;
    this.downIconIndicator = downIconIndicator;
    this.downIconTitle = downIconTitle;
    this.refreshLayout = refreshLayout;
    this.strategyList = strategyList;
    this.strategyTitleTv = strategyTitleTv;
    this.upIcon = upIcon;
    this.upIconIndicator = upIconIndicator;
    this.upIconTitle = upIconTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionDiscoverStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionDiscoverStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is deferred to the next lines
    // so that bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_option_discover_strategy, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionDiscoverStrategyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of lookups sets which id is reported when more than one view is missing, and id
    // keeps the last value assigned before the break.
    missingId: {
      id = R.id.downIcon;
      GradientIconFontTextView downIcon = rootView.findViewById(id);
      if (downIcon == null) {
        break missingId;
      }

      id = R.id.downIconIndicator;
      AppCompatImageView downIconIndicator = rootView.findViewById(id);
      if (downIconIndicator == null) {
        break missingId;
      }

      id = R.id.downIconTitle;
      TalvidorTextView downIconTitle = rootView.findViewById(id);
      if (downIconTitle == null) {
        break missingId;
      }

      // No lookup and no id update happen here, so this step can never trigger the missing-view
      // error; a root that isn't a ConstraintLayout throws ClassCastException instead, before
      // strategyList and the later views are checked.
      ConstraintLayout refreshLayout = (ConstraintLayout) rootView;

      id = R.id.strategyList;
      RecyclerView strategyList = rootView.findViewById(id);
      if (strategyList == null) {
        break missingId;
      }

      id = R.id.strategyTitleTv;
      TalvidorTextView strategyTitleTv = rootView.findViewById(id);
      if (strategyTitleTv == null) {
        break missingId;
      }

      id = R.id.upIcon;
      GradientIconFontTextView upIcon = rootView.findViewById(id);
      if (upIcon == null) {
        break missingId;
      }

      id = R.id.upIconIndicator;
      AppCompatImageView upIconIndicator = rootView.findViewById(id);
      if (upIconIndicator == null) {
        break missingId;
      }

      id = R.id.upIconTitle;
      TalvidorTextView upIconTitle = rootView.findViewById(id);
      if (upIconTitle == null) {
        break missingId;
      }

      // The same root is cast again here and goes in twice, once as rootView and once as
      // refreshLayout.
      return new FragmentOptionDiscoverStrategyBinding((ConstraintLayout) rootView, downIcon,
          downIconIndicator, downIconTitle, refreshLayout, strategyList, strategyTitleTv, upIcon,
          upIconIndicator, upIconTitle);
    }
    // Only reachable by a break, when id still names the failed lookup; getResourceName throws
    // Resources.NotFoundException itself for an id the resources don't contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
