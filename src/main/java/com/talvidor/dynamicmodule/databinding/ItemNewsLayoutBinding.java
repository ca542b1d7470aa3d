/*
 * Binds a news list row. Its ConstraintLayout root holds an image, title and support text, a
 * barrier, an info container, a bottom bar with a comment icon and count, and three stock
 * sub-layouts of the same type. bind walks the children in declaration order. For each stock slot
 * it first finds the included view by id, then wraps it in a nested ItemTopNewsStockLayoutBinding,
 * so the row carries three sub-bindings rather than raw views. The constructor is called only when
 * all ten lookups succeed.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ItemNewsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayoutCompat llNewsInfoLayout;

  @NonNull
  public final Barrier newBarrier;

  @NonNull
  public final RoundedImageView newImageView;

  @NonNull
  public final TalvidorTextView newSupportTv;

  @NonNull
  public final TalvidorTextView newTitleTv;

  /**
   * The three stock fields are nested bindings, not views. Reach their root views through getRoot
   * on each one.
   */
  @NonNull
  public final ItemTopNewsStockLayoutBinding stockLayout1;

  @NonNull
  public final ItemTopNewsStockLayoutBinding stockLayout2;

  @NonNull
  public final ItemTopNewsStockLayoutBinding stockLayout3;

  @NonNull
  public final TalvidorTextView tvNewsCommentCount;

  @NonNull
  public final IconFontTextView tvNewsCommentIV;

  private ItemNewsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayoutCompat llNewsInfoLayout,
      @NonNull Barrier newBarrier, @NonNull RoundedImageView newImageView,
      @NonNull TalvidorTextView newSupportTv, @NonNull TalvidorTextView newTitleTv,
      @NonNull ItemTopNewsStockLayoutBinding stockLayout1,
      @NonNull ItemTopNewsStockLayoutBinding stockLayout2,
      @NonNull ItemTopNewsStockLayoutBinding stockLayout3,
      @NonNull TalvidorTextView tvNewsCommentCount, @NonNull IconFontTextView tvNewsCommentIV) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.llNewsInfoLayout = llNewsInfoLayout;
    this.newBarrier = newBarrier;
    this.newImageView = newImageView;
    this.newSupportTv = newSupportTv;
    this.newTitleTv = newTitleTv;
    this.stockLayout1 = stockLayout1;
    this.stockLayout2 = stockLayout2;
    this.stockLayout3 = stockLayout3;
    this.tvNewsCommentCount = tvNewsCommentCount;
    this.tvNewsCommentIV = tvNewsCommentIV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by addView only when attachToParent is set. In
    // that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_news_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, including the three stock slots. A break therefore
    // leaves it naming the missing child, and with ten lookups the report covers only the first
    // absent one.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.llNewsInfoLayout;
      LinearLayoutCompat llNewsInfoLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (llNewsInfoLayout == null) {
        break missingId;
      }

      id = R.id.newBarrier;
      Barrier newBarrier = (Barrier) rootView.findViewById(id);
      if (newBarrier == null) {
        break missingId;
      }

      id = R.id.newImageView;
      RoundedImageView newImageView = (RoundedImageView) rootView.findViewById(id);
      if (newImageView == null) {
        break missingId;
      }

      id = R.id.newSupportTv;
      TalvidorTextView newSupportTv = (TalvidorTextView) rootView.findViewById(id);
      if (newSupportTv == null) {
        break missingId;
      }

      id = R.id.newTitleTv;
      TalvidorTextView newTitleTv = (TalvidorTextView) rootView.findViewById(id);
      if (newTitleTv == null) {
        break missingId;
      }

      // The included view is found by the include's id and then handed whole to
      // ItemTopNewsStockLayoutBinding.bind. The null check comes first, so that bind is never
      // given null.
      id = R.id.stockLayout1;
      View stockLayout1 = rootView.findViewById(id);
      if (stockLayout1 == null) {
        break missingId;
      }
      // This nested binding is built before the later lookups run. If tvNewsCommentCount is
      // missing, the stock bindings already created are dropped when the exception is thrown.
      ItemTopNewsStockLayoutBinding binding_stockLayout1 = ItemTopNewsStockLayoutBinding.bind(stockLayout1);

      id = R.id.stockLayout2;
      View stockLayout2 = rootView.findViewById(id);
      if (stockLayout2 == null) {
        break missingId;
      }
      ItemTopNewsStockLayoutBinding binding_stockLayout2 = ItemTopNewsStockLayoutBinding.bind(stockLayout2);

      id = R.id.stockLayout3;
      View stockLayout3 = rootView.findViewById(id);
      if (stockLayout3 == null) {
        break missingId;
      }
      ItemTopNewsStockLayoutBinding binding_stockLayout3 = ItemTopNewsStockLayoutBinding.bind(stockLayout3);

      id = R.id.tvNewsCommentCount;
      TalvidorTextView tvNewsCommentCount = (TalvidorTextView) rootView.findViewById(id);
      if (tvNewsCommentCount == null) {
        break missingId;
      }

      id = R.id.tvNewsCommentIV;
      IconFontTextView tvNewsCommentIV = (IconFontTextView) rootView.findViewById(id);
      if (tvNewsCommentIV == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout at this point. The three nested bindings are passed
      // here, not the raw stock views.
      return new ItemNewsLayoutBinding((ConstraintLayout) rootView, bottomLayout,
          llNewsInfoLayout, newBarrier, newImageView, newSupportTv, newTitleTv,
          binding_stockLayout1, binding_stockLayout2, binding_stockLayout3, tvNewsCommentCount,
          tvNewsCommentIV);
    }
    // getResourceName converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
