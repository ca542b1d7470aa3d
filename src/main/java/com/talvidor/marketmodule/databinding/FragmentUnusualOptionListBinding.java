/*
 * Binds the fragment_unusual_option_list layout, whose FrameLayout root must contain a
 * LoadingLayoutV2 and a TalvidorTableView, and exposes both as fields. Both inflate overloads
 * funnel into bind, which looks up the two children in order and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentUnusualOptionListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingLayoutV2 childContentLoadingLayout;

  @NonNull
  public final TalvidorTableView talvidorTableView;

  /**
   * Private: only bind constructs it, after both lookups have returned non-null views.
   */
  private FragmentUnusualOptionListBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingLayoutV2 childContentLoadingLayout,
      @NonNull TalvidorTableView talvidorTableView) {
    this.rootView = rootView;
    this.childContentLoadingLayout = childContentLoadingLayout;
    this.talvidorTableView = talvidorTableView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnusualOptionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnusualOptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The optional addView below does the attaching, so the
    // inflated root, not the parent, is what gets passed to bind.
    View root = inflater.inflate(R.layout.fragment_unusual_option_list, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnusualOptionListBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // If childContentLoadingLayout is missing, the table view is never looked up and the message
    // names only the loading layout's ID.
    missingId: {
      id = R.id.childContentLoadingLayout;
      LoadingLayoutV2 childContentLoadingLayout = rootView.findViewById(id);
      if (childContentLoadingLayout == null) {
        break missingId;
      }

      id = R.id.talvidorTableView;
      TalvidorTableView talvidorTableView = rootView.findViewById(id);
      if (talvidorTableView == null) {
        break missingId;
      }

      // The FrameLayout cast runs after both lookups, so a root of the wrong type surfaces as
      // ClassCastException.
      return new FragmentUnusualOptionListBinding((FrameLayout) rootView, childContentLoadingLayout,
          talvidorTableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
