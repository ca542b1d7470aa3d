/*
 * Wraps the item_search_tab_learn_title_layout tree, made of a single TalvidorTextView. Both
 * inflate overloads create the view and pass it to bind, which checks and casts it.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

import java.util.Objects;

/**
 * The whole layout is one TalvidorTextView: getRoot() and titleTv return the same instance.
 */
public final class ItemSearchTabLearnTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final TalvidorTextView rootView;

  @NonNull
  public final TalvidorTextView titleTv;

  private ItemSearchTabLearnTitleLayoutBinding(@NonNull TalvidorTextView rootView,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public TalvidorTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTabLearnTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTabLearnTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. The view is added to it on the next
    // lines when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_search_tab_learn_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTabLearnTitleLayoutBinding bind(@NonNull View rootView) {
    // No child lookups are made. A null view fails here with "rootView", and a non-TalvidorTextView
    // root fails the cast below.
    Objects.requireNonNull(rootView, "rootView");
    TalvidorTextView rootView2 = (TalvidorTextView) rootView;

    return new ItemSearchTabLearnTitleLayoutBinding(rootView2, rootView2);
  }
}
