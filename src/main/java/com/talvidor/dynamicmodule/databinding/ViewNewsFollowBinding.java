/*
 * Binds the two views of view_news_follow, an IconFontTextView and a TalvidorTextView, by
 * inflating the layout into a given parent and treating that parent as the root. bind looks up
 * both IDs in order and throws, naming the first one absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewNewsFollowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iconNewsFollow;

  @NonNull
  public final TalvidorTextView tvNewsFollow;

  private ViewNewsFollowBinding(@NonNull View rootView, @NonNull IconFontTextView iconNewsFollow,
      @NonNull TalvidorTextView tvNewsFollow) {
    this.rootView = rootView;
    this.iconNewsFollow = iconNewsFollow;
    this.tvNewsFollow = tvNewsFollow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsFollowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate overload attaches the inflated views to parent because parent is non-null, so
    // nothing else needs to add them.
    inflater.inflate(R.layout.view_news_follow, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNewsFollowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconNewsFollow;
      // A view with this ID but a type other than IconFontTextView fails the cast with a
      // ClassCastException, not the missing-view error.
      IconFontTextView iconNewsFollow = (IconFontTextView) rootView.findViewById(id);
      if (iconNewsFollow == null) {
        break missingId;
      }

      id = R.id.tvNewsFollow;
      TalvidorTextView tvNewsFollow = (TalvidorTextView) rootView.findViewById(id);
      if (tvNewsFollow == null) {
        break missingId;
      }

      return new ViewNewsFollowBinding(rootView, iconNewsFollow, tvNewsFollow);
    }
    // Only reached through a break; id then names iconNewsFollow if it was missing, otherwise
    // tvNewsFollow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
