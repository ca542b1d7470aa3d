/*
 * Binds the news row without an image: a LinearLayout root with a divider line, a news content
 * view and a related-tickers view. Both inflate overloads reach bind, which resolves the three
 * children by id and constructs the holder only when all are found. The ids line, newsView and
 * relTickersLayout match those used by ItemNewsLayoutImageBinding, which also binds newsIv.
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
import com.talvidor.newsV2Home.views.NewsContentDataView;
import com.talvidor.newsV2Home.views.NewsRelTickerLayoutV9;

public final class ItemNewsLayoutNoImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final NewsContentDataView newsView;

  @NonNull
  public final NewsRelTickerLayoutV9 relTickersLayout;

  private ItemNewsLayoutNoImageBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull NewsContentDataView newsView, @NonNull NewsRelTickerLayoutV9 relTickersLayout) {
    this.rootView = rootView;
    this.line = line;
    this.newsView = newsView;
    this.relTickersLayout = relTickersLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsLayoutNoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsLayoutNoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attachment happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_news_layout_no_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsLayoutNoImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the three lookups. A null result breaks to the throw with id naming
    // that child, and the remaining lookups are skipped.
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.newsView;
      NewsContentDataView newsView = (NewsContentDataView) rootView.findViewById(id);
      if (newsView == null) {
        break missingId;
      }

      id = R.id.relTickersLayout;
      NewsRelTickerLayoutV9 relTickersLayout = (NewsRelTickerLayoutV9) rootView.findViewById(id);
      if (relTickersLayout == null) {
        break missingId;
      }

      return new ItemNewsLayoutNoImageBinding((LinearLayout) rootView, line, newsView,
          relTickersLayout);
    }
    // Reached only by a break. The resource name of the first missing id becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
