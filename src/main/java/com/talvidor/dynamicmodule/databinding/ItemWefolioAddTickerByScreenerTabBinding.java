/*
 * Binds a RelativeLayout-rooted tab item that has a title, a detail text and a LinearLayout. Both
 * inflate overloads build the tree and lead into bind, which resolves detailLayout, tvDetail and
 * tvTitle by id in that order. Only when all three are found does bind call the private
 * constructor. The first missing id aborts with a NullPointerException carrying its resource name.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemWefolioAddTickerByScreenerTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TalvidorTextView tvDetail;

  @NonNull
  public final TalvidorTextView tvTitle;

  private ItemWefolioAddTickerByScreenerTabBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout detailLayout, @NonNull TalvidorTextView tvDetail,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.detailLayout = detailLayout;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWefolioAddTickerByScreenerTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWefolioAddTickerByScreenerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means root is the tab item itself, not the parent, so bind searches the
    // right tree.
    View root = inflater.inflate(R.layout.item_wefolio_add_ticker_by_screener_tab, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWefolioAddTickerByScreenerTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break leaves id at the failed lookup. For example, if only tvTitle is absent, detailLayout
    // and tvDetail are found first and the message names tvTitle.
    missingId: {
      id = R.id.detailLayout;
      LinearLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TalvidorTextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemWefolioAddTickerByScreenerTabBinding((RelativeLayout) rootView, detailLayout,
          tvDetail, tvTitle);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
