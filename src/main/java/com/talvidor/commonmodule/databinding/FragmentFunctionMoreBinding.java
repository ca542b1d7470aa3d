/*
 * Binds a function-list screen made of a status bar view, a back image, a subtitle text, a header
 * area with its own RecyclerView, and a main RecyclerView. bind finds the six views in declaration
 * order and builds the holder only when every one is present. The first absent ID ends the lookups
 * and is reported by resource name in a NullPointerException. The two RecyclerView fields come
 * from different IDs, so the header list and the main list are separate views with separate
 * adapters.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of fragment_function_more; every view is required.
 */
public final class FragmentFunctionMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain View, so only View methods such as sizing or visibility apply without a cast.
   */
  @NonNull
  public final View functionStatusBar;

  @NonNull
  public final ImageView functionBackImg;

  @NonNull
  public final TalvidorTextView functionSubTitleTv;

  @NonNull
  public final View moreHeaderLayout;

  @NonNull
  public final RecyclerView moreHeaderRecyclerView;

  /**
   * Bound to the ID recycler_view, which is distinct from more_header_recycler_view even though
   * both are RecyclerViews.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFunctionMoreBinding(@NonNull FrameLayout rootView, @NonNull View functionStatusBar, @NonNull ImageView functionBackImg, @NonNull TalvidorTextView functionSubTitleTv, @NonNull View moreHeaderLayout, @NonNull RecyclerView moreHeaderRecyclerView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.functionStatusBar = functionStatusBar;
    this.functionBackImg = functionBackImg;
    this.functionSubTitleTv = functionSubTitleTv;
    this.moreHeaderLayout = moreHeaderLayout;
    this.moreHeaderRecyclerView = moreHeaderRecyclerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFunctionMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFunctionMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false. When it is true, parent must not be null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_function_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFunctionMoreBinding bind(@NonNull View rootView) {
    int id;
    // The block exits with break at the first null lookup. For example, if function_back_img is
    // missing, only function_status_bar has been found and the error names function_back_img.
    missingId: {
      id = R.id.function_status_bar;
      View functionStatusBar = rootView.findViewById(id);
      if (functionStatusBar == null) {
        break missingId;
      }

      id = R.id.function_back_img;
      ImageView functionBackImg = rootView.findViewById(id);
      if (functionBackImg == null) {
        break missingId;
      }

      id = R.id.function_sub_title_tv;
      TalvidorTextView functionSubTitleTv = rootView.findViewById(id);
      if (functionSubTitleTv == null) {
        break missingId;
      }

      id = R.id.more_header_layout;
      View moreHeaderLayout = rootView.findViewById(id);
      if (moreHeaderLayout == null) {
        break missingId;
      }

      id = R.id.more_header_recycler_view;
      RecyclerView moreHeaderRecyclerView = rootView.findViewById(id);
      if (moreHeaderRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentFunctionMoreBinding((FrameLayout) rootView, functionStatusBar, functionBackImg, functionSubTitleTv, moreHeaderLayout, moreHeaderRecyclerView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
