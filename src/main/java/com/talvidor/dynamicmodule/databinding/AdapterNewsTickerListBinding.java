/*
 * Gives typed access to the children of the adapter_news_ticker_list layout, which uses the same
 * three child IDs and view types as AdapterNewsListBinding but is inflated from its own layout
 * resource. Both inflate methods finish in bind, which resolves newsIv, newsView and
 * relTickersLayout in that order and throws as soon as one is missing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.newsV2Home.views.NewsRelTickerLayout;
import com.talvidor.newsV2Home.views.NewsTickerDataView;

public final class AdapterNewsTickerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView newsIv;

  @NonNull
  public final NewsTickerDataView newsView;

  @NonNull
  public final NewsRelTickerLayout relTickersLayout;

  /**
   * Private constructor reached only from bind, once every required child is known to exist.
   */
  private AdapterNewsTickerListBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView newsIv, @NonNull NewsTickerDataView newsView,
      @NonNull NewsRelTickerLayout relTickersLayout) {
    this.rootView = rootView;
    this.newsIv = newsIv;
    this.newsView = newsView;
    this.relTickersLayout = relTickersLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterNewsTickerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNewsTickerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but never attaches; attaching is left to the
    // next step, and a true attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.adapter_news_ticker_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNewsTickerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so a break out of this block leaves the ID of the
    // missing view for the error message below.
    missingId: {
      id = R.id.newsIv;
      RoundedImageView newsIv = rootView.findViewById(id);
      if (newsIv == null) {
        break missingId;
      }

      id = R.id.newsView;
      NewsTickerDataView newsView = rootView.findViewById(id);
      if (newsView == null) {
        break missingId;
      }

      id = R.id.relTickersLayout;
      NewsRelTickerLayout relTickersLayout = rootView.findViewById(id);
      if (relTickersLayout == null) {
        break missingId;
      }

      // Requires a LinearLayout root; the cast is unchecked and throws ClassCastException for any
      // other root type.
      return new AdapterNewsTickerListBinding((LinearLayout) rootView, newsIv, newsView,
          relTickersLayout);
    }
    // getResourceName gives the readable package:type/entry name of the missing ID for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
