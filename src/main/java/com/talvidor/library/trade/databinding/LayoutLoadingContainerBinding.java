/*
 * Attaches a loading layout to a supplied parent and keeps a typed reference to its
 * LottieAnimationFixView. inflate adds the layout's views straight into parent and binds against
 * parent, so getRoot returns that parent rather than a new view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutLoadingContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationFixView loadingView;

  private LayoutLoadingContainerBinding(@NonNull View rootView,
      @NonNull LottieAnimationFixView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches because parent is non-null; the returned view is parent
    // itself and is not needed.
    inflater.inflate(R.layout.layout_loading_container, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLoadingContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, the thrown message can only name loadingView.
      id = R.id.loadingView;
      LottieAnimationFixView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      return new LayoutLoadingContainerBinding(rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
