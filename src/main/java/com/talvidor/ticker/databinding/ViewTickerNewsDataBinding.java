/*
 * Binds the five views of the view_ticker_news_data layout, which is inflated straight into a
 * caller-supplied parent rather than into a root of its own. inflate attaches the layout and then
 * binds the parent itself, so getRoot returns that parent. bind resolves the ids in order and
 * stops at the first one with no view, throwing a NullPointerException that names it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.ticker.R;

public final class ViewTickerNewsDataBinding implements ViewBinding {
  /**
   * A plain View because it is whatever parent the layout was inflated into, not a view defined by
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundedImageView avatarIv;

  @NonNull
  public final LinearLayout bottomInfoLayout;

  @NonNull
  public final TalvidorTextView countTv;

  @NonNull
  public final TalvidorTextView supplyTv;

  @NonNull
  public final TalvidorTextView titleTv;

  private ViewTickerNewsDataBinding(@NonNull View rootView, @NonNull RoundedImageView avatarIv,
      @NonNull LinearLayout bottomInfoLayout, @NonNull TalvidorTextView countTv,
      @NonNull TalvidorTextView supplyTv, @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.bottomInfoLayout = bottomInfoLayout;
    this.countTv = countTv;
    this.supplyTv = supplyTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No parent-less overload exists, since the layout must be inflated into a parent; a null parent
   * is rejected up front with a NullPointerException naming the argument.
   */
  @NonNull
  public static ViewTickerNewsDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent and returns the parent, which is why bind is
    // given parent here.
    inflater.inflate(R.layout.view_ticker_news_data, parent);
    return bind(parent);
  }

  /**
   * Lookups search rootView's whole subtree, so if the parent already holds another view with one
   * of these ids, findViewById may return that one.
   */
  @NonNull
  public static ViewTickerNewsDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarIv;
      RoundedImageView avatarIv = (RoundedImageView) rootView.findViewById(id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.bottomInfoLayout;
      LinearLayout bottomInfoLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomInfoLayout == null) {
        break missingId;
      }

      id = R.id.countTv;
      TalvidorTextView countTv = (TalvidorTextView) rootView.findViewById(id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.supplyTv;
      TalvidorTextView supplyTv = (TalvidorTextView) rootView.findViewById(id);
      if (supplyTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewTickerNewsDataBinding(rootView, avatarIv, bottomInfoLayout, countTv, supplyTv,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
