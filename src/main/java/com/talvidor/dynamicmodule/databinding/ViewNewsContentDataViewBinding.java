/*
 * Provides typed references to seven views of view_news_content_data_view after inflating that
 * layout into a caller's parent. inflate attaches the layout's views to the parent and binds the
 * parent itself, so getRoot returns the container passed in, not a new view. bind checks each ID
 * in a fixed order and throws on the first one missing, so a successful instance always has every
 * field non-null.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ViewNewsContentDataViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundedImageView avatarIv;

  @NonNull
  public final LinearLayoutCompat avatarLayout;

  @NonNull
  public final TalvidorTextView countTv;

  @NonNull
  public final AppCompatImageView eyeView;

  @NonNull
  public final LinearLayoutCompat eyeViewLayout;

  @NonNull
  public final TalvidorTextView supplyTv;

  @NonNull
  public final TalvidorTextView titleTv;

  private ViewNewsContentDataViewBinding(@NonNull View rootView,
      @NonNull RoundedImageView avatarIv, @NonNull LinearLayoutCompat avatarLayout,
      @NonNull TalvidorTextView countTv, @NonNull AppCompatImageView eyeView,
      @NonNull LinearLayoutCompat eyeViewLayout, @NonNull TalvidorTextView supplyTv,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.avatarLayout = avatarLayout;
    this.countTv = countTv;
    this.eyeView = eyeView;
    this.eyeViewLayout = eyeViewLayout;
    this.supplyTv = supplyTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsContentDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails fast with a NullPointerException whose message is "parent", before
    // any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_news_content_data_view, parent);
    // Binding the parent rather than an inflated child means lookups span the whole parent, so
    // views with these IDs already in the parent could be returned instead of the newly inflated
    // ones.
    return bind(parent);
  }

  @NonNull
  public static ViewNewsContentDataViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block collects all failure paths; after a break, id still holds the ID of the
    // lookup that returned null.
    missingId: {
      id = R.id.avatarIv;
      RoundedImageView avatarIv = (RoundedImageView) rootView.findViewById(id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      LinearLayoutCompat avatarLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.countTv;
      TalvidorTextView countTv = (TalvidorTextView) rootView.findViewById(id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.eyeView;
      AppCompatImageView eyeView = (AppCompatImageView) rootView.findViewById(id);
      if (eyeView == null) {
        break missingId;
      }

      id = R.id.eyeViewLayout;
      LinearLayoutCompat eyeViewLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (eyeViewLayout == null) {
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

      // Reached only when all seven lookups succeeded.
      return new ViewNewsContentDataViewBinding(rootView, avatarIv, avatarLayout, countTv, eyeView,
          eyeViewLayout, supplyTv, titleTv);
    }
    // For a missing avatarLayout, for example, id is R.id.avatarLayout and the message ends with
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
