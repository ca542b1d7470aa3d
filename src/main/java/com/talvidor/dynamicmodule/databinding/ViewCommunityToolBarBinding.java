/*
 * Binds the community toolbar layout, whose root is a RelativeLayout, to five children: three
 * icon-font text views, a title text view and a linear layout. inflate creates the root detached,
 * attaches it to a parent only on request, and passes it to bind. bind finds each child by id in
 * order and throws with the resource name of the first one missing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewCommunityToolBarBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot returns that type; bind enforces it with a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * coinTv, searchIconIv and tvPost share one type, so their order in the constructor call is not
   * checked by the compiler.
   */
  @NonNull
  public final IconFontTextView coinTv;

  @NonNull
  public final TalvidorTextView feedTitleTv;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final IconFontTextView searchIconIv;

  @NonNull
  public final IconFontTextView tvPost;

  private ViewCommunityToolBarBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView coinTv, @NonNull TalvidorTextView feedTitleTv,
      @NonNull LinearLayout rightLayout, @NonNull IconFontTextView searchIconIv,
      @NonNull IconFontTextView tvPost) {
    this.rootView = rootView;
    this.coinTv = coinTv;
    this.feedTitleTv = feedTitleTv;
    this.rightLayout = rightLayout;
    this.searchIconIv = searchIconIv;
    this.tvPost = tvPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommunityToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is created detached and gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommunityToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root, not parent, is what bind receives; attaching happens
    // by hand afterwards.
    View root = inflater.inflate(R.layout.view_community_tool_bar, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommunityToolBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.coinTv;
      IconFontTextView coinTv = rootView.findViewById(id);
      if (coinTv == null) {
        break missingId;
      }

      id = R.id.feedTitleTv;
      TalvidorTextView feedTitleTv = rootView.findViewById(id);
      if (feedTitleTv == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      // Example: if rightLayout exists but searchIconIv does not, the break here leaves id at
      // R.id.searchIconIv and tvPost is never looked up.
      id = R.id.searchIconIv;
      IconFontTextView searchIconIv = rootView.findViewById(id);
      if (searchIconIv == null) {
        break missingId;
      }

      id = R.id.tvPost;
      IconFontTextView tvPost = rootView.findViewById(id);
      if (tvPost == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is this layout's RelativeLayout root.
      return new ViewCommunityToolBarBinding((RelativeLayout) rootView, coinTv, feedTitleTv,
          rightLayout, searchIconIv, tvPost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
