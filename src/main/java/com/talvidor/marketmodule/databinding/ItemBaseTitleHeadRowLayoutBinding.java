/*
 * Binds the item_base_title_head_row_layout layout, a LinearLayout root that must contain a
 * LoadingLayoutV2 and a RecyclerView, and exposes both as non-null fields. inflate builds the
 * tree, may add it to a parent and then hands it to bind, which checks the two IDs in order.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.marketmodule.R;

public final class ItemBaseTitleHeadRowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingLayoutV2 cardContentLoadingLayout;

  /**
   * The binding sets no adapter or layout manager on the RecyclerView; it only holds the
   * reference.
   */
  @NonNull
  public final RecyclerView contentRecyclerView;

  private ItemBaseTitleHeadRowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingLayoutV2 cardContentLoadingLayout,
      @NonNull RecyclerView contentRecyclerView) {
    this.rootView = rootView;
    this.cardContentLoadingLayout = cardContentLoadingLayout;
    this.contentRecyclerView = contentRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseTitleHeadRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseTitleHeadRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned View is the LinearLayout root that
    // bind casts, not the parent.
    View root = inflater.inflate(R.layout.item_base_title_head_row_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseTitleHeadRowLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // This resource ID is written in snake case while the field is camel case, so renaming one
      // does not rename the other.
      id = R.id.card_content_loading_layout;
      LoadingLayoutV2 cardContentLoadingLayout = rootView.findViewById(id);
      if (cardContentLoadingLayout == null) {
        break missingId;
      }

      id = R.id.contentRecyclerView;
      RecyclerView contentRecyclerView = rootView.findViewById(id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      return new ItemBaseTitleHeadRowLayoutBinding((LinearLayout) rootView, cardContentLoadingLayout,
          contentRecyclerView);
    }
    // Reached only through a break, when id holds the ID of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
