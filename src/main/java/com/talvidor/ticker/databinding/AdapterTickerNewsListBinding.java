/*
 * Gives typed access to the adapter_ticker_news_list layout, a LinearLayout containing a
 * RoundedImageView, a TickerNewDataView and a TickerNewsRelLayout. inflate builds the tree,
 * optionally attaches it to a parent, and passes the layout root to bind. bind resolves newsIv,
 * newsView and relTickersLayout in that order and returns the holder only when all three exist.
 * Otherwise it throws, naming the first id it could not find.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.news.views.TickerNewDataView;
import com.talvidor.ticker.news.views.TickerNewsRelLayout;

public final class AdapterTickerNewsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView newsIv;

  @NonNull
  public final TickerNewDataView newsView;

  @NonNull
  public final TickerNewsRelLayout relTickersLayout;

  private AdapterTickerNewsListBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView newsIv, @NonNull TickerNewDataView newsView,
      @NonNull TickerNewsRelLayout relTickersLayout) {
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
  public static AdapterTickerNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no container-derived layout params until something
    // adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTickerNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root. When the flag is
    // true, the parent, which must then be non-null, receives the root through addView.
    View root = inflater.inflate(R.layout.adapter_ticker_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTickerNewsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order decides the error: with newsIv and relTickersLayout both absent, newsIv is
    // reported, and relTickersLayout is never searched.
    missingId: {
      id = R.id.newsIv;
      RoundedImageView newsIv = rootView.findViewById(id);
      if (newsIv == null) {
        break missingId;
      }

      id = R.id.newsView;
      TickerNewDataView newsView = rootView.findViewById(id);
      if (newsView == null) {
        break missingId;
      }

      id = R.id.relTickersLayout;
      TickerNewsRelLayout relTickersLayout = rootView.findViewById(id);
      if (relTickersLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout.
      return new AdapterTickerNewsListBinding((LinearLayout) rootView, newsIv, newsView,
          relTickersLayout);
    }
    // The failing numeric id is converted to its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
