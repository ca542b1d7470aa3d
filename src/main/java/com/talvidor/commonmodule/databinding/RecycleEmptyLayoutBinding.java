/*
 * Binds the recycle_empty_layout resource, which exposes no child views, only its LinearLayout
 * root through getRoot. Both inflate overloads end in bind, which checks for a null view and then
 * casts it, so the root must be a LinearLayout.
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

public final class RecycleEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RecycleEmptyLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root detached, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycle_empty_layout, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleEmptyLayoutBinding bind(@NonNull View rootView) {
    // The parameter annotation does not stop a null argument, so this check fails early with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new RecycleEmptyLayoutBinding((LinearLayout) rootView);
  }
}
