/*
 * Gives typed access to the adapter_ticker_news_list_no_pic layout. It exposes the same
 * TickerNewDataView and TickerNewsRelLayout children as the picture variant, but has no image
 * field. The inflate overloads build the tree and pass its root to bind. bind requires newsView
 * and then relTickersLayout, and throws, naming the first one missing.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;
import com.talvidor.ticker.news.views.TickerNewDataView;
import com.talvidor.ticker.news.views.TickerNewsRelLayout;

public final class AdapterTickerNewsListNoPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TickerNewDataView newsView;

  @NonNull
  public final TickerNewsRelLayout relTickersLayout;

  private AdapterTickerNewsListNoPicBinding(@NonNull LinearLayout rootView,
      @NonNull TickerNewDataView newsView, @NonNull TickerNewsRelLayout relTickersLayout) {
    this.rootView = rootView;
    this.newsView = newsView;
    this.relTickersLayout = relTickersLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTickerNewsListNoPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTickerNewsListNoPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root. A non-null parent
    // contributes only layout params unless the flag asks for an explicit addView.
    View root = inflater.inflate(R.layout.adapter_ticker_news_list_no_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTickerNewsListNoPicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks out of this block carrying its id. If neither child exists, newsView
    // is the one reported, because it is searched first.
    missingId: {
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

      // The cast requires the bound view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new AdapterTickerNewsListNoPicBinding((LinearLayout) rootView, newsView,
          relTickersLayout);
    }
    // The failing id is turned into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
