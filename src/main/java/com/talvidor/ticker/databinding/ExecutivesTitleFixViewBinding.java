/*
 * Wraps the executives_title_fix_view layout by its root alone, with no child fields. inflate
 * inflates the layout, optionally adds it to a parent and passes the root to bind, which checks it
 * for null and casts it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

public final class ExecutivesTitleFixViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ExecutivesTitleFixViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExecutivesTitleFixViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExecutivesTitleFixViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.executives_title_fix_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExecutivesTitleFixViewBinding bind(@NonNull View rootView) {
    // No child ids are looked up, so the only failure this method reports is a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ExecutivesTitleFixViewBinding((LinearLayout) rootView);
  }
}
