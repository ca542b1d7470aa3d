/*
 * Gives typed access to the five text views of the item_etf_screener_card layout, whose root is a
 * ConstraintLayout. A binding comes either from inflate, which builds the view tree and forwards
 * its root to bind, or from bind called directly on a root that is already inflated. bind resolves
 * the five ids one after another and builds the binding only if all of them resolve. Otherwise it
 * throws with the name of the first missing id.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemEtfScreenerCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final TalvidorTextView tvTickerPrice;

  @NonNull
  public final TalvidorTextView tvTickerPriceCh;

  @NonNull
  public final TalvidorTextView tvTickerSymbol;

  @NonNull
  public final TalvidorTextView tvTickerVolume;

  /**
   * The constructor is private so every instance comes from bind, which has already checked each
   * field for null.
   */
  private ItemEtfScreenerCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView tvTickerName, @NonNull TalvidorTextView tvTickerPrice,
      @NonNull TalvidorTextView tvTickerPriceCh, @NonNull TalvidorTextView tvTickerSymbol,
      @NonNull TalvidorTextView tvTickerVolume) {
    this.rootView = rootView;
    this.tvTickerName = tvTickerName;
    this.tvTickerPrice = tvTickerPrice;
    this.tvTickerPriceCh = tvTickerPriceCh;
    this.tvTickerSymbol = tvTickerSymbol;
    this.tvTickerVolume = tvTickerVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEtfScreenerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEtfScreenerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attachment, if requested, happens through
    // addView, so the inflater's return value is always the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_etf_screener_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEtfScreenerCardBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // For example, if tvTickerName, tvTickerPrice and tvTickerPriceCh resolve but tvTickerSymbol
    // does not, control leaves here with id set to R.id.tvTickerSymbol, and tvTickerVolume is
    // never searched.
    missingId: {
      id = R.id.tvTickerName;
      TalvidorTextView tvTickerName = rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tvTickerPrice;
      TalvidorTextView tvTickerPrice = rootView.findViewById(id);
      if (tvTickerPrice == null) {
        break missingId;
      }

      id = R.id.tvTickerPriceCh;
      TalvidorTextView tvTickerPriceCh = rootView.findViewById(id);
      if (tvTickerPriceCh == null) {
        break missingId;
      }

      id = R.id.tvTickerSymbol;
      TalvidorTextView tvTickerSymbol = rootView.findViewById(id);
      if (tvTickerSymbol == null) {
        break missingId;
      }

      id = R.id.tvTickerVolume;
      TalvidorTextView tvTickerVolume = rootView.findViewById(id);
      if (tvTickerVolume == null) {
        break missingId;
      }

      // Reaching this return means all five lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new ItemEtfScreenerCardBinding((ConstraintLayout) rootView, tvTickerName,
          tvTickerPrice, tvTickerPriceCh, tvTickerSymbol, tvTickerVolume);
    }
    // The resource name is looked up only on failure, so the successful path does no string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
