/*
 * Binds the item_header_news_layout layout to final fields: a FrameLayout root containing a
 * TalvidorTextView and a FeedHeaderNewsTextView. The inflate overloads inflate the tree and pass
 * its root to bind, which looks up both children and throws a NullPointerException naming the
 * first absent ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.mainTab.header.FeedHeaderNewsTextView;

public final class ItemHeaderNewsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView infoTv;

  @NonNull
  public final FeedHeaderNewsTextView newsTitleTv;

  private ItemHeaderNewsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TalvidorTextView infoTv, @NonNull FeedHeaderNewsTextView newsTitleTv) {
    this.rootView = rootView;
    this.infoTv = infoTv;
    this.newsTitleTv = newsTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderNewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderNewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. attachToParent true then adds it
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_header_news_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderNewsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.infoTv;
      TalvidorTextView infoTv = rootView.findViewById(id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.newsTitleTv;
      // findViewById's generic result is assigned to a FeedHeaderNewsTextView. A view of another
      // class under this ID therefore fails with ClassCastException rather than the missing-ID
      // exception.
      FeedHeaderNewsTextView newsTitleTv = rootView.findViewById(id);
      if (newsTitleTv == null) {
        break missingId;
      }

      return new ItemHeaderNewsLayoutBinding((FrameLayout) rootView, infoTv, newsTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
