/*
 * Binds the adapter_news_ticker_list_no_pic layout, a LinearLayout root holding only a news data
 * view and a related-ticker layout, with no image view. inflate always ends in bind, which checks
 * newsView and then relTickersLayout and throws naming the first one that is absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;
import com.talvidor.newsV2Home.views.NewsRelTickerLayout;
import com.talvidor.newsV2Home.views.NewsTickerDataView;

public final class AdapterNewsTickerListNoPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewsTickerDataView newsView;

  @NonNull
  public final NewsRelTickerLayout relTickersLayout;

  /**
   * Only bind calls this, after both lookups succeeded, so both fields are non-null.
   */
  private AdapterNewsTickerListNoPicBinding(@NonNull LinearLayout rootView,
      @NonNull NewsTickerDataView newsView, @NonNull NewsRelTickerLayout relTickersLayout) {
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
  public static AdapterNewsTickerListNoPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNewsTickerListNoPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root is never added, and parent then serves only to build the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.adapter_news_ticker_list_no_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNewsTickerListNoPicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If newsView is missing, the break comes before relTickersLayout is tried, so id still equals
    // R.id.newsView and that is the name reported.
    missingId: {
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

      // The unchecked cast requires a LinearLayout root; another root type throws
      // ClassCastException only after both children were found.
      return new AdapterNewsTickerListNoPicBinding((LinearLayout) rootView, newsView,
          relTickersLayout);
    }
    // Reached only through the break above; the exception message carries the resource name of the
    // missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
