/*
 * Binds the item_ticker_event_card_layout layout, a frame-layout root wrapping a state constraint
 * layout card with a title, content text and a type image, to typed fields. inflate creates the
 * tree and calls bind. bind resolves the four descendants by ID in order. It either returns a
 * binding with every field set or throws for the first ID not found.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemTickerEventCardLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by ID below the root, so unlike the root-alias fields in similar bindings it is a
   * distinct view from rootView.
   */
  @NonNull
  public final StateConstraintLayout cardContainer;

  @NonNull
  public final TalvidorTextView cardContentTv;

  @NonNull
  public final TalvidorTextView cardTitleTv;

  @NonNull
  public final RoundedImageView cardTypeImg;

  /**
   * Private; bind is the only caller and passes only views that were found.
   */
  private ItemTickerEventCardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull StateConstraintLayout cardContainer, @NonNull TalvidorTextView cardContentTv,
      @NonNull TalvidorTextView cardTitleTv, @NonNull RoundedImageView cardTypeImg) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.cardContentTv = cardContentTv;
    this.cardTitleTv = cardTitleTv;
    this.cardTypeImg = cardTypeImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTickerEventCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root without parent-derived layout parameters and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTickerEventCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root suitable layout parameters; the addView step below attaches it
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ticker_event_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTickerEventCardLayoutBinding bind(@NonNull View rootView) {
    // Holds the last ID tried; if cardContainer and cardContentTv resolve but cardTitleTv does
    // not, the message names cardTitleTv.
    int id;
    missingId: {
      // findViewById searches the whole subtree, so the card's children are found through the root
      // even though they sit inside cardContainer.
      id = R.id.cardContainer;
      StateConstraintLayout cardContainer = rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.cardContentTv;
      TalvidorTextView cardContentTv = rootView.findViewById(id);
      if (cardContentTv == null) {
        break missingId;
      }

      id = R.id.cardTitleTv;
      TalvidorTextView cardTitleTv = rootView.findViewById(id);
      if (cardTitleTv == null) {
        break missingId;
      }

      id = R.id.cardTypeImg;
      RoundedImageView cardTypeImg = rootView.findViewById(id);
      if (cardTypeImg == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new ItemTickerEventCardLayoutBinding((FrameLayout) rootView, cardContainer,
          cardContentTv, cardTitleTv, cardTypeImg);
    }
    // Only reached through a break; the recorded ID is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
