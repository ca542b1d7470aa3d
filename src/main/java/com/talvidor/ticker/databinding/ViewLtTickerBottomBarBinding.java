/*
 * Binds the More panel's title and tool grid after their views are inflated straight into a
 * caller's parent. inflate adds the layout's views to parent and then binds against parent itself,
 * so getRoot returns the caller's view group and the lookups search that whole group. bind throws,
 * naming the id, when either view is absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

/**
 * Binds view_lt_ticker_bottom_bar: the More panel's title and grid. Its views go straight into a
 * parent rather than under a root of their own, so rootView is the parent passed in.
 */
public final class ViewLtTickerBottomBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView moreTitleTv;

  @NonNull
  public final RecyclerView toolsRecycleView;

  private ViewLtTickerBottomBarBinding(@NonNull View rootView,
      @NonNull TalvidorTextView moreTitleTv, @NonNull RecyclerView toolsRecycleView) {
    this.rootView = rootView;
    this.moreTitleTv = moreTitleTv;
    this.toolsRecycleView = toolsRecycleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLtTickerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required here: the two-argument inflate below attaches the views to it, and it
    // becomes the binding's root. A null parent fails at this line with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_lt_ticker_bottom_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLtTickerBottomBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.more_title_tv;
      TalvidorTextView moreTitleTv = rootView.findViewById(id);
      if (moreTitleTv == null) {
        break missingId;
      }

      id = R.id.tools_recycle_view;
      RecyclerView toolsRecycleView = rootView.findViewById(id);
      if (toolsRecycleView == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, because it is the caller's parent and can be
      // any ViewGroup type.
      return new ViewLtTickerBottomBarBinding(rootView, moreTitleTv, toolsRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
