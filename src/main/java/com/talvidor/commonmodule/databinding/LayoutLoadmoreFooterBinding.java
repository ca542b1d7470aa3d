/*
 * Binds the load-more footer layout to typed final fields: a LinearLayout root holding an
 * animation view and a text view. Either inflate overload creates the layout and passes its root
 * to bind. bind looks up each child by id and throws a NullPointerException naming the first id it
 * cannot find, so a returned binding never holds a null field.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.TalvidorLoadMoreLottieAnimationView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * 自定义底部加载视图
 */
public final class LayoutLoadmoreFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorLoadMoreLottieAnimationView animationView;

  @NonNull
  public final TalvidorTextView loadingTextview;

  private LayoutLoadmoreFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorLoadMoreLottieAnimationView animationView,
      @NonNull TalvidorTextView loadingTextview) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.loadingTextview = loadingTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadmoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadmoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; attaching is done by the addView call below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_loadmore_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadmoreFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error path, with id
    // still holding the id being looked up at that moment.
    missingId: {
      id = R.id.animation_view;
      TalvidorLoadMoreLottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.loading_textview;
      TalvidorTextView loadingTextview = rootView.findViewById(id);
      if (loadingTextview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, matching the type getRoot returns.
      return new LayoutLoadmoreFooterBinding((LinearLayout) rootView, animationView,
          loadingTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
