/*
 * Collects six views of the layout_option_nbbo_view layout, whose root must be a LinearLayout,
 * into final fields. Unlike the calculator bindings, inflate here creates a standalone root and
 * binds that root. The root is added to a parent only when the caller asks for it. bind checks
 * each id in a fixed order and either returns an instance with every field set or throws, naming
 * the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.ticker.detail.bbo.BboBidAskView;

public final class LayoutOptionNbboViewBinding  implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type, so getRoot needs no cast by
   * callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BboBidAskView bboBidAsk;

  @NonNull
  public final TalvidorTextView icLv1SwitchText;

  @NonNull
  public final LinearLayout nbboSwitchContain;

  @NonNull
  public final TalvidorTextView nbboSwitchLevel;

  @NonNull
  public final SimpleBidAskView simpleBidAsk;

  @NonNull
  public final LinearLayout tickerNewsTitleLl;

  private LayoutOptionNbboViewBinding(@NonNull LinearLayout rootView,
      @NonNull BboBidAskView bboBidAsk, @NonNull TalvidorTextView icLv1SwitchText,
      @NonNull LinearLayout nbboSwitchContain, @NonNull TalvidorTextView nbboSwitchLevel,
      @NonNull SimpleBidAskView simpleBidAsk, @NonNull LinearLayout tickerNewsTitleLl) {
    this.rootView = rootView;
    this.bboBidAsk = bboBidAsk;
    this.icLv1SwitchText = icLv1SwitchText;
    this.nbboSwitchContain = nbboSwitchContain;
    this.nbboSwitchLevel = nbboSwitchLevel;
    this.simpleBidAsk = simpleBidAsk;
    this.tickerNewsTitleLl = tickerNewsTitleLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptionNbboViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent, and the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOptionNbboViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only uses parent to build the root's layout params.
    // Attaching is done separately below, which keeps the returned view the layout's own root.
    View root = inflater.inflate(R.layout.layout_option_nbbo_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOptionNbboViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. A view found under an id but of
      // another type makes its cast throw ClassCastException.
      id = R.id.bboBidAsk;
      BboBidAskView bboBidAsk = (BboBidAskView) rootView.findViewById(id);
      if (bboBidAsk == null) {
        break missingId;
      }

      id = R.id.icLv1SwitchText;
      TalvidorTextView icLv1SwitchText = (TalvidorTextView) rootView.findViewById(id);
      if (icLv1SwitchText == null) {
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

      id = R.id.simpleBidAsk;
      SimpleBidAskView simpleBidAsk = (SimpleBidAskView) rootView.findViewById(id);
      if (simpleBidAsk == null) {
        break missingId;
      }

      id = R.id.ticker_news_title_ll;
      LinearLayout tickerNewsTitleLl = (LinearLayout) rootView.findViewById(id);
      if (tickerNewsTitleLl == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only after all six views were found. If the
      // root is some other type, bind throws ClassCastException here instead.
      return new LayoutOptionNbboViewBinding((LinearLayout) rootView, bboBidAsk, icLv1SwitchText,
          nbboSwitchContain, nbboSwitchLevel, simpleBidAsk, tickerNewsTitleLl);
    }
    // For example, if bboBidAsk and simpleBidAsk are both absent, bboBidAsk is checked first, so
    // the message ends with its resource name and simpleBidAsk is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
