/*
 * Inflates or wraps the function-map-type item layout and exposes its title text and its
 * RecyclerView as non-null final fields. Both inflate overloads end in bind, which looks each
 * child up by ID inside the given root. bind then either builds the holder or throws naming the
 * first ID it could not find. The private constructor is reached only through bind, so every
 * instance has passed those checks against one specific view tree.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of item_function_map_type_view; every view is required.
 */
public final class ItemFunctionMapTypeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a strong reference, so keeping this binding alive also keeps the whole inflated tree
   * alive.
   */
  @NonNull
  public final TalvidorTextView functionMapTypeTitle;

  @NonNull
  public final RecyclerView functionMapTypeRecyclerView;

  private ItemFunctionMapTypeViewBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView functionMapTypeTitle, @NonNull RecyclerView functionMapTypeRecyclerView) {
    this.rootView = rootView;
    this.functionMapTypeTitle = functionMapTypeTitle;
    this.functionMapTypeRecyclerView = functionMapTypeRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionMapTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root, so whoever later adds
    // getRoot() to a container must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionMapTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root's layout attributes are resolved
    // against it without adding it yet; the addView below attaches only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_function_map_type_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionMapTypeViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it still holds the failed one; if only
    // the RecyclerView is absent, the message ends in id/function_map_type_recycler_view.
    int id;
    missingId: {
      id = R.id.function_map_type_title;
      TalvidorTextView functionMapTypeTitle = rootView.findViewById(id);
      if (functionMapTypeTitle == null) {
        break missingId;
      }

      id = R.id.function_map_type_recycler_view;
      RecyclerView functionMapTypeRecyclerView = rootView.findViewById(id);
      if (functionMapTypeRecyclerView == null) {
        break missingId;
      }

      // The cast runs only after both children are found, so a missing child is reported before a
      // root that is not a FrameLayout fails with ClassCastException.
      return new ItemFunctionMapTypeViewBinding((FrameLayout) rootView, functionMapTypeTitle, functionMapTypeRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
