/*
 * Wraps an enterprise FAQ item whose root is an EnterpriseFaqLayout and which exposes no child
 * fields, so binding only null-checks and casts the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;
import com.talvidor.enterprise.views.EnterpriseFaqLayout;

public final class ItemEnterpriseFaqViewBinding implements ViewBinding {
  @NonNull
  private final EnterpriseFaqLayout rootView;

  private ItemEnterpriseFaqViewBinding(@NonNull EnterpriseFaqLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EnterpriseFaqLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnterpriseFaqViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnterpriseFaqViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false plus a manual addView means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_enterprise_faq_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnterpriseFaqViewBinding bind(@NonNull View rootView) {
    // The check gives a null argument a named exception despite the non-null annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not an EnterpriseFaqLayout.
    return new ItemEnterpriseFaqViewBinding((EnterpriseFaqLayout) rootView);
  }
}
