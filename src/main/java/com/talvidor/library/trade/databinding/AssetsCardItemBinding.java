/*
 * Binds a layout holding a LinearLayout title row, two text views and an IconFontTextView,
 * inflated directly into a required parent that then serves as the binding's root. bind looks up
 * the four children in a fixed order and throws a NullPointerException naming the first one it did
 * not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class AssetsCardItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView ivRightTag;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TalvidorTextView tvContent;

  @NonNull
  public final TalvidorTextView tvTitle;

  private AssetsCardItemBinding(@NonNull View rootView, @NonNull IconFontTextView ivRightTag,
      @NonNull LinearLayout titleLayout, @NonNull TalvidorTextView tvContent,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.ivRightTag = ivRightTag;
    this.titleLayout = titleLayout;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the layout's views under parent as soon as it is called, so they are already in the
    // hierarchy when this method returns; bind then searches from parent.
    inflater.inflate(R.layout.assets_card_item, parent);
    return bind(parent);
  }

  @NonNull
  public static AssetsCardItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivRightTag;
      // findViewById searches the whole subtree under rootView, so in the inflate path any view
      // with the same id that already sits inside parent could be returned in place of this
      // layout's own.
      IconFontTextView ivRightTag = rootView.findViewById(id);
      if (ivRightTag == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The id is tv_content but the field is tvContent; the lookup must use the resource name as
      // the layout declares it.
      id = R.id.tv_content;
      TalvidorTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor arguments are positional and several share a type, so their order here
      // must match the constructor's parameter list.
      return new AssetsCardItemBinding(rootView, ivRightTag, titleLayout, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
