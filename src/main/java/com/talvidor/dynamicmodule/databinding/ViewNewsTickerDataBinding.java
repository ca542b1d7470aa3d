/*
 * Binds four views of view_news_ticker_data: a RoundedImageView and three TalvidorTextViews.
 * inflate adds the layout's views into a required, non-null parent and binds that parent as the
 * root. bind checks avatarIv, countTv, supplyTv and titleTv in that order, and either constructs
 * the binding or throws a NullPointerException with the resource name of the first missing ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ViewNewsTickerDataBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundedImageView avatarIv;

  @NonNull
  public final TalvidorTextView countTv;

  @NonNull
  public final TalvidorTextView supplyTv;

  @NonNull
  public final TalvidorTextView titleTv;

  private ViewNewsTickerDataBinding(@NonNull View rootView, @NonNull RoundedImageView avatarIv,
      @NonNull TalvidorTextView countTv, @NonNull TalvidorTextView supplyTv,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.countTv = countTv;
    this.supplyTv = supplyTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsTickerDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws before inflating, so a null parent never reaches LayoutInflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_news_ticker_data, parent);
    // getRoot of the result is this same parent, which may hold views beyond those from this
    // layout.
    return bind(parent);
  }

  @NonNull
  public static ViewNewsTickerDataBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips construction, and id keeps the value set just before the
    // failed lookup, e.g. R.id.supplyTv when only supplyTv is absent.
    missingId: {
      id = R.id.avatarIv;
      RoundedImageView avatarIv = (RoundedImageView) rootView.findViewById(id);
      if (avatarIv == null) {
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

      return new ViewNewsTickerDataBinding(rootView, avatarIv, countTv, supplyTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
