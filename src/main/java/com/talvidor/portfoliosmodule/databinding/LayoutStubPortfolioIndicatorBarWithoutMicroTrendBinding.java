/*
 * Wraps a layout whose top-level element is itself a PortfolioIndicatorBarWithoutMicroTrendView,
 * so the binding exposes that one view both as its root and as a named field. Both inflate
 * overloads end in bind, which casts the root and builds the holder.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioIndicatorBarWithoutMicroTrendView;

public final class LayoutStubPortfolioIndicatorBarWithoutMicroTrendBinding implements ViewBinding {
  @NonNull
  private final PortfolioIndicatorBarWithoutMicroTrendView rootView;

  @NonNull
  public final PortfolioIndicatorBarWithoutMicroTrendView barWithoutMicroTrendView;

  /**
   * When built through bind, both arguments are the same object. The constructor is private, so
   * bind is the only way to get an instance.
   */
  private LayoutStubPortfolioIndicatorBarWithoutMicroTrendBinding(
      @NonNull PortfolioIndicatorBarWithoutMicroTrendView rootView,
      @NonNull PortfolioIndicatorBarWithoutMicroTrendView barWithoutMicroTrendView) {
    this.rootView = rootView;
    this.barWithoutMicroTrendView = barWithoutMicroTrendView;
  }

  @Override
  @NonNull
  public PortfolioIndicatorBarWithoutMicroTrendView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStubPortfolioIndicatorBarWithoutMicroTrendBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStubPortfolioIndicatorBarWithoutMicroTrendBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters without adding
    // the view. Attachment happens below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_stub_portfolio_indicator_bar_without_micro_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStubPortfolioIndicatorBarWithoutMicroTrendBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the argument, before the cast below is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root itself is the bar. This cast throws
    // ClassCastException if a view of another class is passed.
    PortfolioIndicatorBarWithoutMicroTrendView barWithoutMicroTrendView = (PortfolioIndicatorBarWithoutMicroTrendView) rootView;

    return new LayoutStubPortfolioIndicatorBarWithoutMicroTrendBinding((PortfolioIndicatorBarWithoutMicroTrendView) rootView, barWithoutMicroTrendView);
  }
}
