/*
 * Binds the view_uschart_detail_tc_desc layout, whose root is itself a TcEventDetailView and the
 * only view exposed. Inflating passes attach false and adds the root to the parent by hand when
 * asked, then bind casts the root, so rootView and tcEventDetailView are the same object.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.mvpview.TcEventDetailView;

public final class ViewUschartDetailTcDescBinding implements ViewBinding {
  @NonNull
  private final TcEventDetailView rootView;

  @NonNull
  public final TcEventDetailView tcEventDetailView;

  private ViewUschartDetailTcDescBinding(@NonNull TcEventDetailView rootView,
      @NonNull TcEventDetailView tcEventDetailView) {
    this.rootView = rootView;
    this.tcEventDetailView = tcEventDetailView;
  }

  @Override
  @NonNull
  public TcEventDetailView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUschartDetailTcDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUschartDetailTcDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_uschart_detail_tc_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUschartDetailTcDescBinding bind(@NonNull View rootView) {
    // With no id search there is no missing-view error; this explicit check covers a null root,
    // and a root of another type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TcEventDetailView tcEventDetailView = (TcEventDetailView) rootView;

    return new ViewUschartDetailTcDescBinding((TcEventDetailView) rootView, tcEventDetailView);
  }
}
