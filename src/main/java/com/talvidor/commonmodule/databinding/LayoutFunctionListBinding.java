/*
 * Binds the views of the layout_function_list layout, a GradientView and a RecyclerView, to typed
 * fields. Its inflate adds the layout's views straight into the given parent and then binds that
 * parent, so the parent itself becomes the holder's root. bind throws a NullPointerException
 * naming any required view it cannot find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;

@SuppressWarnings("ALL")
public final class LayoutFunctionListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GradientView functionBgView;

  @NonNull
  public final RecyclerView functionRecycleView;

  private LayoutFunctionListBinding(@NonNull View rootView, @NonNull GradientView functionBgView,
      @NonNull RecyclerView functionRecycleView) {
    this.rootView = rootView;
    this.functionBgView = functionBgView;
    this.functionRecycleView = functionRecycleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit check gives a clear
    // error before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the inflated views to parent, which is why
    // bind receives parent and not the return value.
    inflater.inflate(R.layout.layout_function_list, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutFunctionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.functionBgView;
      GradientView functionBgView = (GradientView) rootView.findViewById(id);
      if (functionBgView == null) {
        break missingId;
      }

      id = R.id.functionRecycleView;
      RecyclerView functionRecycleView = (RecyclerView) rootView.findViewById(id);
      if (functionRecycleView == null) {
        break missingId;
      }

      return new LayoutFunctionListBinding(rootView, functionBgView, functionRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
