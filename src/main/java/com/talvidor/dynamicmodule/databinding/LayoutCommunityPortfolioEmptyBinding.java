/*
 * Binds the portfolio-empty layout: a LinearLayout root with two TalvidorTextView children and an
 * AppCompatImageView. Both inflate paths end in bind, which resolves each child by id in a set
 * order. When a child is missing, bind jumps to one throw that reports the missing id by resource
 * name. Otherwise it builds an instance whose fields are all non-null.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutCommunityPortfolioEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView emptyText;

  @NonNull
  public final LinearLayout llFollowEmptyRoot;

  @NonNull
  public final AppCompatImageView loadStateIcon;

  @NonNull
  public final TalvidorTextView tvAddStock;

  private LayoutCommunityPortfolioEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView emptyText, @NonNull LinearLayout llFollowEmptyRoot,
      @NonNull AppCompatImageView loadStateIcon, @NonNull TalvidorTextView tvAddStock) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.llFollowEmptyRoot = llFollowEmptyRoot;
    this.loadStateIcon = loadStateIcon;
    this.tvAddStock = tvAddStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommunityPortfolioEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommunityPortfolioEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params during inflation. Attaching happens only
    // through the addView below.
    View root = inflater.inflate(R.layout.layout_community_portfolio_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommunityPortfolioEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out of this block to the shared error path.
    // Falling off the end of the block is not possible, because the block ends in a return.
    missingId: {
      TalvidorTextView emptyText = (TalvidorTextView) rootView.findViewById(R.id.empty_text);
      if (emptyText == null) {
        id = R.id.empty_text;
        break missingId;
      }

      // The root doubles as this field, so no search is done for it.
      LinearLayout llFollowEmptyRoot = (LinearLayout) rootView;

      AppCompatImageView loadStateIcon = (AppCompatImageView) rootView.findViewById(R.id.load_state_icon);
      if (loadStateIcon == null) {
        id = R.id.load_state_icon;
        break missingId;
      }

      // Lookups run in the order empty_text, load_state_icon, tv_add_stock. If the first two exist
      // and this one is absent, the error names tv_add_stock.
      TalvidorTextView tvAddStock = (TalvidorTextView) rootView.findViewById(R.id.tv_add_stock);
      if (tvAddStock == null) {
        id = R.id.tv_add_stock;
        break missingId;
      }

      return new LayoutCommunityPortfolioEmptyBinding((LinearLayout) rootView, emptyText,
          llFollowEmptyRoot, loadStateIcon, tvAddStock);
    }
    // id holds whichever lookup failed first. For example, with both load_state_icon and
    // tv_add_stock missing, only load_state_icon is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
