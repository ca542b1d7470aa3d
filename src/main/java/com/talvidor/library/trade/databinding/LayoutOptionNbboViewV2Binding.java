/*
 * Collects eleven views of the layout_option_nbbo_view_v2 layout, whose root must be a
 * LinearLayout, into final fields. It shares bboBidAsk, nbboSwitchContain, nbboSwitchLevel and
 * simpleBidAsk with LayoutOptionNbboViewBinding. It has no icLv1SwitchText or tickerNewsTitleLl,
 * and adds an image view, a price container and five text views. inflate builds a standalone root,
 * attaches it to a parent only on request, and passes it to bind. bind either returns an instance
 * with all eleven fields set or throws, naming the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.ticker.detail.bbo.BboBidAskView;

public final class LayoutOptionNbboViewV2Binding  implements ViewBinding {
  /**
   * LinearLayout rather than View because bind casts the root to that type before constructing, so
   * getRoot already returns the concrete type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BboBidAskView bboBidAsk;

  @NonNull
  public final AppCompatImageView ivUserLevel;

  @NonNull
  public final LinearLayout nbboSwitchContain;

  @NonNull
  public final TalvidorTextView nbboSwitchLevel;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TalvidorTextView priceType;

  @NonNull
  public final SimpleBidAskView simpleBidAsk;

  @NonNull
  public final TalvidorTextView tvBBOType;

  @NonNull
  public final TalvidorTextView tvTickerChange;

  @NonNull
  public final TalvidorTextView tvTickerChangeRatio;

  @NonNull
  public final TalvidorTextView tvTickerPrice;

  /**
   * Only bind calls this, after all eleven lookups have succeeded, so every field arrives
   * non-null.
   */
  private LayoutOptionNbboViewV2Binding(@NonNull LinearLayout rootView,
      @NonNull BboBidAskView bboBidAsk, @NonNull AppCompatImageView ivUserLevel,
      @NonNull LinearLayout nbboSwitchContain, @NonNull TalvidorTextView nbboSwitchLevel,
      @NonNull LinearLayout priceLayout, @NonNull TalvidorTextView priceType,
      @NonNull SimpleBidAskView simpleBidAsk, @NonNull TalvidorTextView tvBBOType,
      @NonNull TalvidorTextView tvTickerChange, @NonNull TalvidorTextView tvTickerChangeRatio,
      @NonNull TalvidorTextView tvTickerPrice) {
    this.rootView = rootView;
    this.bboBidAsk = bboBidAsk;
    this.ivUserLevel = ivUserLevel;
    this.nbboSwitchContain = nbboSwitchContain;
    this.nbboSwitchLevel = nbboSwitchLevel;
    this.priceLayout = priceLayout;
    this.priceType = priceType;
    this.simpleBidAsk = simpleBidAsk;
    this.tvBBOType = tvBBOType;
    this.tvTickerChange = tvTickerChange;
    this.tvTickerChangeRatio = tvTickerChangeRatio;
    this.tvTickerPrice = tvTickerPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptionNbboViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root without parent layout params; the caller is responsible for
    // adding it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOptionNbboViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies layout params for the root. The returned view is therefore always the layout's own
    // root.
    View root = inflater.inflate(R.layout.layout_option_nbbo_view_v2, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root is bound, not the parent, so the lookups only see views from this layout.
    return bind(root);
  }

  @NonNull
  public static LayoutOptionNbboViewV2Binding bind(@NonNull View rootView) {
    // Survives a break out of the labelled block, so it identifies the id whose lookup returned
    // null.
    int id;
    missingId: {
      // Ids are resolved in this order, and only the first missing one is ever reported. A view
      // with a matching id but another type makes its cast throw ClassCastException.
      id = R.id.bboBidAsk;
      BboBidAskView bboBidAsk = (BboBidAskView) rootView.findViewById(id);
      if (bboBidAsk == null) {
        break missingId;
      }

      id = R.id.ivUserLevel;
      AppCompatImageView ivUserLevel = (AppCompatImageView) rootView.findViewById(id);
      if (ivUserLevel == null) {
        break missingId;
      }

      id = R.id.nbbo_switch_contain;
      LinearLayout nbboSwitchContain = (LinearLayout) rootView.findViewById(id);
      if (nbboSwitchContain == null) {
        break missingId;
      }

      id = R.id.nbbo_switch_level;
      TalvidorTextView nbboSwitchLevel = (TalvidorTextView) rootView.findViewById(id);
      if (nbboSwitchLevel == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = (LinearLayout) rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_type;
      TalvidorTextView priceType = (TalvidorTextView) rootView.findViewById(id);
      if (priceType == null) {
        break missingId;
      }

      id = R.id.simpleBidAsk;
      SimpleBidAskView simpleBidAsk = (SimpleBidAskView) rootView.findViewById(id);
      if (simpleBidAsk == null) {
        break missingId;
      }

      // tvBBOType, tvTickerChange and similar ids are camel case, while nbbo_switch_contain and
      // price_type are snake case. Each must match the layout's id exactly or bind throws.
      id = R.id.tvBBOType;
      TalvidorTextView tvBBOType = (TalvidorTextView) rootView.findViewById(id);
      if (tvBBOType == null) {
        break missingId;
      }

      id = R.id.tvTickerChange;
      TalvidorTextView tvTickerChange = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerChange == null) {
        break missingId;
      }

      id = R.id.tvTickerChangeRatio;
      TalvidorTextView tvTickerChangeRatio = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerChangeRatio == null) {
        break missingId;
      }

      id = R.id.tvTickerPrice;
      TalvidorTextView tvTickerPrice = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerPrice == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all eleven views were found. A root of any
      // other type throws ClassCastException here.
      return new LayoutOptionNbboViewV2Binding((LinearLayout) rootView, bboBidAsk, ivUserLevel,
          nbboSwitchContain, nbboSwitchLevel, priceLayout, priceType, simpleBidAsk, tvBBOType,
          tvTickerChange, tvTickerChangeRatio, tvTickerPrice);
    }
    // For example, if only tvTickerPrice is missing, all ten earlier lookups pass, id still holds
    // R.id.tvTickerPrice here, and the exception message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
