/*
 * Binds the layout_function_map_list layout, whose root is a HorizontalScrollView, to typed fields
 * for three LinearLayouts: FunctionLayout, searchFunctionMapLayout and
 * searchFunctionPromoteLayout. The inflate overloads inflate the layout and pass the root to bind,
 * which looks each view up by id in that order. The holder is built only when all three exist; the
 * first missing one ends the search and is named in a NullPointerException.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;

@SuppressWarnings("ALL")
public final class LayoutFunctionMapListBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout FunctionLayout;

  @NonNull
  public final LinearLayout searchFunctionMapLayout;

  @NonNull
  public final LinearLayout searchFunctionPromoteLayout;

  private LayoutFunctionMapListBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout FunctionLayout, @NonNull LinearLayout searchFunctionMapLayout,
      @NonNull LinearLayout searchFunctionPromoteLayout) {
    this.rootView = rootView;
    this.FunctionLayout = FunctionLayout;
    this.searchFunctionMapLayout = searchFunctionMapLayout;
    this.searchFunctionPromoteLayout = searchFunctionPromoteLayout;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionMapListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout parameters and must be
    // attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFunctionMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding to it happens below when
    // attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.layout_function_map_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFunctionMapListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.FunctionLayout;
      LinearLayout FunctionLayout = (LinearLayout) rootView.findViewById(id);
      if (FunctionLayout == null) {
        break missingId;
      }

      id = R.id.searchFunctionMapLayout;
      LinearLayout searchFunctionMapLayout = (LinearLayout) rootView.findViewById(id);
      if (searchFunctionMapLayout == null) {
        break missingId;
      }

      id = R.id.searchFunctionPromoteLayout;
      LinearLayout searchFunctionPromoteLayout = (LinearLayout) rootView.findViewById(id);
      if (searchFunctionPromoteLayout == null) {
        break missingId;
      }

      // Casting to HorizontalScrollView means bind accepts only a root of that type; any other
      // root type fails with ClassCastException after all three lookups succeed.
      return new LayoutFunctionMapListBinding((HorizontalScrollView) rootView, FunctionLayout,
          searchFunctionMapLayout, searchFunctionPromoteLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
