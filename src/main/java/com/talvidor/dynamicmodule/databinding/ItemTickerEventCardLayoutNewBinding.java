/*
 * Inflates or wraps one card layout and exposes its six required child views as typed final
 * fields, with a FrameLayout root. Both inflate overloads lead into bind, which looks up each
 * child by id in a fixed order and stops at the first one it cannot find. Only when all six are
 * present does bind call the private constructor, so every instance holds non-null references.
 * Callers either inflate a fresh tree or pass an already inflated root to bind. Either way the
 * returned object holds only view references and no other state.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.mainTab.header.FeedHeaderCardAvatarsView;

public final class ItemTickerEventCardLayoutNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FeedHeaderCardAvatarsView cardAnswerImage;

  @NonNull
  public final StateConstraintLayout cardContainerNew;

  @NonNull
  public final TalvidorTextView cardContentOther;

  @NonNull
  public final TalvidorTextView cardContentTvNew;

  @NonNull
  public final TalvidorTextView cardTitleTvNew;

  @NonNull
  public final AppCompatImageView cardTypeImageNew;

  /**
   * Private, so bind is the only way to build an instance; it stores the references as given and
   * relies on bind's null checks having run first.
   */
  private ItemTickerEventCardLayoutNewBinding(@NonNull FrameLayout rootView,
      @NonNull FeedHeaderCardAvatarsView cardAnswerImage,
      @NonNull StateConstraintLayout cardContainerNew, @NonNull TalvidorTextView cardContentOther,
      @NonNull TalvidorTextView cardContentTvNew, @NonNull TalvidorTextView cardTitleTvNew,
      @NonNull AppCompatImageView cardTypeImageNew) {
    this.rootView = rootView;
    this.cardAnswerImage = cardAnswerImage;
    this.cardContainerNew = cardContainerNew;
    this.cardContentOther = cardContentOther;
    this.cardContentTvNew = cardContentTvNew;
    this.cardTitleTvNew = cardTitleTvNew;
    this.cardTypeImageNew = cardTypeImageNew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTickerEventCardLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container to build the root's layout params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTickerEventCardLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the new root itself rather than the
    // parent; a given parent only supplies layout params here, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.item_ticker_event_card_layout_new, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTickerEventCardLayoutNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labeled block: any break skips the return and lands on the error path with id still holding
    // the failed lookup. For example, if cardAnswerImage is found but cardContainerNew is not, id
    // is R.id.cardContainerNew and the four later views are never searched.
    missingId: {
      id = R.id.cardAnswerImage;
      FeedHeaderCardAvatarsView cardAnswerImage = rootView.findViewById(id);
      if (cardAnswerImage == null) {
        break missingId;
      }

      id = R.id.cardContainerNew;
      StateConstraintLayout cardContainerNew = rootView.findViewById(id);
      if (cardContainerNew == null) {
        break missingId;
      }

      id = R.id.cardContentOther;
      TalvidorTextView cardContentOther = rootView.findViewById(id);
      if (cardContentOther == null) {
        break missingId;
      }

      id = R.id.cardContentTvNew;
      TalvidorTextView cardContentTvNew = rootView.findViewById(id);
      if (cardContentTvNew == null) {
        break missingId;
      }

      id = R.id.cardTitleTvNew;
      TalvidorTextView cardTitleTvNew = rootView.findViewById(id);
      if (cardTitleTvNew == null) {
        break missingId;
      }

      id = R.id.cardTypeImageNew;
      AppCompatImageView cardTypeImageNew = rootView.findViewById(id);
      if (cardTypeImageNew == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level view is a FrameLayout; any other root type throws
      // ClassCastException here even when all children are present.
      return new ItemTickerEventCardLayoutNewBinding((FrameLayout) rootView, cardAnswerImage,
          cardContainerNew, cardContentOther, cardContentTvNew, cardTitleTvNew, cardTypeImageNew);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing
    // view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
