/*
 * Binds the two views of the group link layout, an icon font text view and a title. inflate()
 * attaches the layout to a required parent and binds that parent, while bind() looks up both IDs
 * in order and throws naming the first one absent.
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

import java.util.Objects;

public final class ViewGroupLinkLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView tvLinkGroupIcon;

  @NonNull
  public final TalvidorTextView tvLinkGroupTitle;

  private ViewGroupLinkLayoutBinding(@NonNull View rootView,
      @NonNull IconFontTextView tvLinkGroupIcon, @NonNull TalvidorTextView tvLinkGroupTitle) {
    this.rootView = rootView;
    this.tvLinkGroupIcon = tvLinkGroupIcon;
    this.tvLinkGroupTitle = tvLinkGroupTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null parent is rejected with the message "parent" before inflation.
    Objects.requireNonNull(parent, "parent");
    // Attaches into parent. bind(parent) then searches parent and its children for both IDs.
    inflater.inflate(R.layout.view_group_link_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGroupLinkLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If both IDs are absent, tvLinkGroupIcon is tried first, so it is the one named.
    missingId: {
      id = R.id.tvLinkGroupIcon;
      IconFontTextView tvLinkGroupIcon = rootView.findViewById(id);
      if (tvLinkGroupIcon == null) {
        break missingId;
      }

      id = R.id.tvLinkGroupTitle;
      TalvidorTextView tvLinkGroupTitle = rootView.findViewById(id);
      if (tvLinkGroupTitle == null) {
        break missingId;
      }

      return new ViewGroupLinkLayoutBinding(rootView, tvLinkGroupIcon, tvLinkGroupTitle);
    }
    // Resource name of the failed ID, used for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
