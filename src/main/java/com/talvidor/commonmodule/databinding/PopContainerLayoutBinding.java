/*
 * Wraps the views of the pop_container_layout resource in one object, so callers reach six named
 * child views through fields instead of repeated lookups. Both inflate overloads end in bind, and
 * callers that already have an inflated view can call bind directly. bind looks up every child by
 * id, stops at the first one it cannot find and throws, so a returned binding always holds all six
 * views. The root must be a TalviDorGestureNestedScrollView, because bind casts it to that type.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.scollable.TalviDorGestureNestedScrollView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class PopContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final TalviDorGestureNestedScrollView rootView;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RecyclerView lineRecycleView;

  @NonNull
  public final GridView rvPalette;

  @NonNull
  public final TalvidorTextView sizeTitle;

  @NonNull
  public final TalvidorTextView trendinesTitle;

  @NonNull
  public final TalvidorTextView tvPopTitle;

  private PopContainerLayoutBinding(@NonNull TalviDorGestureNestedScrollView rootView,
      @NonNull RelativeLayout layoutParent, @NonNull RecyclerView lineRecycleView,
      @NonNull GridView rvPalette, @NonNull TalvidorTextView sizeTitle,
      @NonNull TalvidorTextView trendinesTitle, @NonNull TalvidorTextView tvPopTitle) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.lineRecycleView = lineRecycleView;
    this.rvPalette = rvPalette;
    this.sizeTitle = sizeTitle;
    this.trendinesTitle = trendinesTitle;
    this.tvPopTitle = tvPopTitle;
  }

  @Override
  @NonNull
  public TalviDorGestureNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that root is the layout's own root view; a true flag
    // would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.pop_container_layout, parent, false);
    // If attachToParent is true and parent is null, addView fails with a NullPointerException, so
    // callers that ask to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopContainerLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.layoutParent;
      RelativeLayout layoutParent = rootView.findViewById(id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.lineRecycleView;
      RecyclerView lineRecycleView = rootView.findViewById(id);
      if (lineRecycleView == null) {
        break missingId;
      }

      id = R.id.rv_palette;
      GridView rvPalette = rootView.findViewById(id);
      if (rvPalette == null) {
        break missingId;
      }

      id = R.id.sizeTitle;
      TalvidorTextView sizeTitle = rootView.findViewById(id);
      if (sizeTitle == null) {
        break missingId;
      }

      id = R.id.trendinesTitle;
      TalvidorTextView trendinesTitle = rootView.findViewById(id);
      if (trendinesTitle == null) {
        break missingId;
      }

      id = R.id.tvPopTitle;
      TalvidorTextView tvPopTitle = rootView.findViewById(id);
      if (tvPopTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a
      // TalviDorGestureNestedScrollView.
      return new PopContainerLayoutBinding((TalviDorGestureNestedScrollView) rootView, layoutParent,
          lineRecycleView, rvPalette, sizeTitle, trendinesTitle, tvPopTitle);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a layout
    // lacking rv_palette passes the first two lookups and then fails, and the message names
    // rv_palette.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
