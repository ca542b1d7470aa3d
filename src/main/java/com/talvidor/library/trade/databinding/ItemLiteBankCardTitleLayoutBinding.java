/*
 * Binds the item_lite_bank_card_title_layout layout, a ConstraintLayout root with one required
 * text view, cardTitleTv; inflate delegates to bind, which throws if that view is missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ItemLiteBankCardTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView cardTitleTv;

  private ItemLiteBankCardTitleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView cardTitleTv) {
    this.rootView = rootView;
    this.cardTitleTv = cardTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiteBankCardTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root only when attachToParent is true, which then needs a
   * non-null parent.
   */
  @NonNull
  public static ItemLiteBankCardTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_lite_bank_card_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiteBankCardTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup, the labeled block lets a failed search fall through to the shared
    // error path below, with id set to R.id.cardTitleTv.
    missingId: {
      id = R.id.cardTitleTv;
      TalvidorTextView cardTitleTv = rootView.findViewById(id);
      if (cardTitleTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemLiteBankCardTitleLayoutBinding((ConstraintLayout) rootView, cardTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
