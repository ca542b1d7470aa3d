/*
 * Binds the single RecyclerView of the layout_fund_recomment_list layout. inflate puts the
 * layout's views directly into the given parent and binds that parent as the root. bind throws a
 * NullPointerException naming fundReCommentRecycleView's resource when that view is absent.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;

@SuppressWarnings("ALL")
public final class LayoutFundRecommentListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView fundReCommentRecycleView;

  private LayoutFundRecommentListBinding(@NonNull View rootView,
      @NonNull RecyclerView fundReCommentRecycleView) {
    this.rootView = rootView;
    this.fundReCommentRecycleView = fundReCommentRecycleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFundRecommentListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the @NonNull annotation does not stop a null argument at run
    // time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches to parent, so calling inflate twice on one parent adds two sets of
    // these views to it.
    inflater.inflate(R.layout.layout_fund_recomment_list, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutFundRecommentListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.fundReCommentRecycleView;
      RecyclerView fundReCommentRecycleView = (RecyclerView) rootView.findViewById(id);
      if (fundReCommentRecycleView == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type may serve as the root.
      return new LayoutFundRecommentListBinding(rootView, fundReCommentRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
