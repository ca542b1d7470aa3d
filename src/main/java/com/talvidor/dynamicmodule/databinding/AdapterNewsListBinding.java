/*
 * Binds the adapter_news_list layout, whose root is a LinearLayout, to typed references for its
 * rounded image, news data view and related-ticker layout. Both inflate methods end in bind, which
 * looks up the three children by ID in that order and throws on the first one it cannot find.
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

public final class AdapterNewsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView newsIv;

  @NonNull
  public final NewsTickerDataView newsView;

  @NonNull
  public final NewsRelTickerLayout relTickersLayout;

  /**
   * Private, so instances come only from bind after all three lookups have succeeded.
   */
  private AdapterNewsListBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView newsIv,
      @NonNull NewsTickerDataView newsView, @NonNull NewsRelTickerLayout relTickersLayout) {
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
  public static AdapterNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout parameters here; the root is added to it in the next
    // step, and only when attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNewsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks past the constructor call with id still holding the ID just tried, so
    // if newsIv is found but newsView is not, the message names newsView.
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

      // The root is cast without a check, so bind expects a LinearLayout root; any other root type
      // throws ClassCastException after the children were found.
      return new AdapterNewsListBinding((LinearLayout) rootView, newsIv, newsView,
          relTickersLayout);
    }
    // Builds the error from the resource name of the last ID tried, so the message names the first
    // child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
