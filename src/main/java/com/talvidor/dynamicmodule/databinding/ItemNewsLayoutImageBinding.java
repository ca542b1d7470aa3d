/*
 * Binds a news list row that has an image. Its LinearLayout root holds a divider line, a rounded
 * image, a news content view and a related-tickers view. The inflate overloads create the view
 * from the image variant of the news item layout and pass it to bind. bind checks the four child
 * ids and returns a holder of final references, or throws naming the first id it could not find.
 * ItemNewsLayoutNoImageBinding uses the same ids except newsIv, so code shared by the two rows can
 * rely only on line, newsView and relTickersLayout.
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
import com.talvidor.newsV2Home.views.NewsContentDataView;
import com.talvidor.newsV2Home.views.NewsRelTickerLayoutV9;

public final class ItemNewsLayoutImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final RoundedImageView newsIv;

  @NonNull
  public final NewsContentDataView newsView;

  @NonNull
  public final NewsRelTickerLayoutV9 relTickersLayout;

  private ItemNewsLayoutImageBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull RoundedImageView newsIv, @NonNull NewsContentDataView newsView,
      @NonNull NewsRelTickerLayoutV9 relTickersLayout) {
    this.rootView = rootView;
    this.line = line;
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
  public static ItemNewsLayoutImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsLayoutImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and attached afterwards by addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_news_layout_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsLayoutImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order line, newsIv, newsView, relTickersLayout. id holds the current one,
    // so a break leaves it naming the absent child.
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.newsIv;
      RoundedImageView newsIv = (RoundedImageView) rootView.findViewById(id);
      if (newsIv == null) {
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

      // Casting rootView to LinearLayout assumes the bound view is the layout's root. Any other
      // view type throws ClassCastException here, after the children were found.
      return new ItemNewsLayoutImageBinding((LinearLayout) rootView, line, newsIv, newsView,
          relTickersLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
