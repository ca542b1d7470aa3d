/*
 * Binds the IPO center page's layout. inflate builds the view tree from
 * activity_market_ipo_center_wrap and hands it to bind. bind looks up the one required child, so
 * callers reach the container through flChildContent and the root through getRoot. A missing
 * container stops construction with an exception that names its ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;

/**
 * The IPO center page: a vertical root whose child container holds the page fragment.
 */
public final class ActivityMarketIpoCenterWrapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flChildContent;

  private ActivityMarketIpoCenterWrapBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flChildContent) {
    this.rootView = rootView;
    this.flChildContent = flChildContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketIpoCenterWrapBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates without a parent, so the root gets no layout params from one and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketIpoCenterWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, then adds the root itself, so bind
    // always receives the inflated root and never the parent that inflate would return on
    // attaching.
    View root = inflater.inflate(R.layout.activity_market_ipo_center_wrap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketIpoCenterWrapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_child_content;
      FrameLayout flChildContent = rootView.findViewById(id);
      if (flChildContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root fails here.
      return new ActivityMarketIpoCenterWrapBinding((LinearLayout) rootView, flChildContent);
    }
    // id still holds the lookup that failed, so the message names the absent view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
