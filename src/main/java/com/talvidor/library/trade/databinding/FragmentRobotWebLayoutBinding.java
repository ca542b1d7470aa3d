/*
 * Binds the fragment_robot_web_layout layout's swipe refresh container and web view to final
 * fields, so callers can use them without further lookups. inflate creates the view tree and
 * delegates to bind. bind checks that both views exist and wraps the root ConstraintLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.webview.FixTouchWebView;
import com.talvidor.library.trade.R;

public final class FragmentRobotWebLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VpSwipeRefreshLayout refreshLayout;

  @NonNull
  public final FixTouchWebView webView;

  private FragmentRobotWebLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull VpSwipeRefreshLayout refreshLayout, @NonNull FixTouchWebView webView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotWebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotWebLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below only when asked, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_robot_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotWebLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that, after a break, it still holds the ID of the view that
    // was not found; refreshLayout is checked before webView.
    missingId: {
      id = R.id.refreshLayout;
      VpSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      FixTouchWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentRobotWebLayoutBinding((ConstraintLayout) rootView, refreshLayout, webView);
    }
    // Reached only through a break; getResourceName turns the ID into a readable name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
