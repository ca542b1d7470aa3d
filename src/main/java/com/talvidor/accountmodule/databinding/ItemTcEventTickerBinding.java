/*
 * Binds the item_tc_event_ticker layout to eight child fields: a Space, an expand icon, a count
 * text, the ticker name view, price and change ratio texts, a plain line view and the ticker
 * container. Unlike the other fields, the container is not looked up by id but taken from the
 * root, so that field and getRoot return the same ConstraintLayout object. inflate creates the
 * tree and passes its root to bind. bind looks up the seven other children in order and throws
 * NullPointerException naming the first missing id. On success all fields are non-null and final.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ItemTcEventTickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space space;

  @NonNull
  public final IconFontTextView tcEventExpandIv;

  @NonNull
  public final TalvidorTextView tcEventNumTv;

  /**
   * Holds the same object as rootView, so layout or listener changes made through it apply to the
   * whole row.
   */
  @NonNull
  public final ConstraintLayout tcEventTickerContainer;

  @NonNull
  public final TickerNameView tcTickerNameView;

  @NonNull
  public final TalvidorTextView tickerChangeRatioTv;

  @NonNull
  public final TalvidorTextView tickerPriceTv;

  @NonNull
  public final View vLine;

  private ItemTcEventTickerBinding(@NonNull ConstraintLayout rootView, @NonNull Space space,
      @NonNull IconFontTextView tcEventExpandIv, @NonNull TalvidorTextView tcEventNumTv,
      @NonNull ConstraintLayout tcEventTickerContainer,
      @NonNull TickerNameView tcTickerNameView, @NonNull TalvidorTextView tickerChangeRatioTv,
      @NonNull TalvidorTextView tickerPriceTv, @NonNull View vLine) {
    this.rootView = rootView;
    this.space = space;
    this.tcEventExpandIv = tcEventExpandIv;
    this.tcEventNumTv = tcEventNumTv;
    this.tcEventTickerContainer = tcEventTickerContainer;
    this.tcTickerNameView = tcTickerNameView;
    this.tickerChangeRatioTv = tickerChangeRatioTv;
    this.tickerPriceTv = tickerPriceTv;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTcEventTickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTcEventTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true the root is added with addView
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tc_event_ticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTcEventTickerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is set before each lookup, so a break carries the id of the first child
    // that was not found to the error below.
    missingId: {
      // A Space child is bound like the visible views, so removing it from the layout makes bind
      // fail.
      id = R.id.space;
      Space space = (Space) rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tcEventExpandIv;
      IconFontTextView tcEventExpandIv = (IconFontTextView) rootView.findViewById(id);
      if (tcEventExpandIv == null) {
        break missingId;
      }

      id = R.id.tcEventNumTv;
      TalvidorTextView tcEventNumTv = (TalvidorTextView) rootView.findViewById(id);
      if (tcEventNumTv == null) {
        break missingId;
      }

      // The root layout itself serves as the ticker container.
      ConstraintLayout tcEventTickerContainer = (ConstraintLayout) rootView;

      // The lookups before and after the container step are unaffected by it, because the
      // container never sets id and so can never be the id reported as missing.
      id = R.id.tcTickerNameView;
      TickerNameView tcTickerNameView = (TickerNameView) rootView.findViewById(id);
      if (tcTickerNameView == null) {
        break missingId;
      }

      id = R.id.tickerChangeRatioTv;
      TalvidorTextView tickerChangeRatioTv = (TalvidorTextView) rootView.findViewById(id);
      if (tickerChangeRatioTv == null) {
        break missingId;
      }

      id = R.id.tickerPriceTv;
      TalvidorTextView tickerPriceTv = (TalvidorTextView) rootView.findViewById(id);
      if (tickerPriceTv == null) {
        break missingId;
      }

      // Typed as plain View, so no cast is needed and any view class with this id is accepted.
      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here and also in the container step above; both casts
      // apply to the same object, so a root of another type throws ClassCastException at the
      // earlier one.
      return new ItemTcEventTickerBinding((ConstraintLayout) rootView, space, tcEventExpandIv,
          tcEventNumTv, tcEventTickerContainer, tcTickerNameView, tickerChangeRatioTv, tickerPriceTv,
          vLine);
    }
    // id here is always one of the seven looked-up ids, never the container, whose step sets no
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
