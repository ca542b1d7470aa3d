/*
 * Binds the header row of the not-traded section in the wefolio editor: a root LinearLayout
 * holding a ConstraintLayout named for deletion, an icon-font view and a title text. inflate
 * builds the view tree from the layout resource and hands its root to bind. bind finds all three
 * children by id in a fixed order before it constructs the binding. Code that already has an
 * inflated row can call bind directly.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemEditWefolioNotTradeHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout deleteNotTradeButton;

  @NonNull
  public final IconFontTextView icRemoveStock;

  @NonNull
  public final TalvidorTextView tvNotTradeTitle;

  private ItemEditWefolioNotTradeHeadBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout deleteNotTradeButton, @NonNull IconFontTextView icRemoveStock,
      @NonNull TalvidorTextView tvNotTradeTitle) {
    this.rootView = rootView;
    this.deleteNotTradeButton = deleteNotTradeButton;
    this.icRemoveStock = icRemoveStock;
    this.tvNotTradeTitle = tvNotTradeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditWefolioNotTradeHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditWefolioNotTradeHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root layout params that match the
    // parent. The manual addView that follows needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_edit_wefolio_not_trade_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditWefolioNotTradeHeadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. If both icRemoveStock and
    // tvNotTradeTitle were absent, the block exits at icRemoveStock, and only that id appears in
    // the message.
    missingId: {
      id = R.id.deleteNotTradeButton;
      ConstraintLayout deleteNotTradeButton = (ConstraintLayout) rootView.findViewById(id);
      if (deleteNotTradeButton == null) {
        break missingId;
      }

      id = R.id.icRemoveStock;
      IconFontTextView icRemoveStock = (IconFontTextView) rootView.findViewById(id);
      if (icRemoveStock == null) {
        break missingId;
      }

      id = R.id.tvNotTradeTitle;
      TalvidorTextView tvNotTradeTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvNotTradeTitle == null) {
        break missingId;
      }

      return new ItemEditWefolioNotTradeHeadBinding((LinearLayout) rootView, deleteNotTradeButton,
          icRemoveStock, tvNotTradeTitle);
    }
    // getResourceName returns the full package:type/entry name of the failed id, and it throws
    // Resources.NotFoundException if the id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
