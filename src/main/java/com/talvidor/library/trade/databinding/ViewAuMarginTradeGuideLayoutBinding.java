/*
 * Binds the five views of the margin trade guide layout: an icon image, a close control, a content
 * LinearLayout and two TalvidorTextView titles. inflate adds the layout's views into a required
 * parent container and binds that parent, so getRoot returns the caller's container. bind resolves
 * the ids in a fixed order and wraps the views in a binding with final fields. The first id it
 * cannot find ends the search with a NullPointerException carrying that id's resource name.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ViewAuMarginTradeGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Each public view field is assigned once in the constructor from what bind found under
   * rootView, and it is not updated if the hierarchy changes later.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final IconFontTextView ivClose;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final TalvidorTextView tvTitle2;

  private ViewAuMarginTradeGuideLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatImageView icon, @NonNull IconFontTextView ivClose,
      @NonNull LinearLayout llContent, @NonNull TalvidorTextView tvTitle,
      @NonNull TalvidorTextView tvTitle2) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuMarginTradeGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, the two-argument inflate attaches the new views to it, so the
    // returned view is ignored and the lookups below run against parent.
    inflater.inflate(R.layout.view_au_margin_trade_guide_layout, parent);
    return ViewAuMarginTradeGuideLayoutBinding.bind(parent);
  }

  @NonNull
  public static ViewAuMarginTradeGuideLayoutBinding bind(@NonNull View rootView) {
    // Lookups run in the order icon, iv_close, ll_content, tvTitle, tvTitle2; if both title views
    // are missing, only tvTitle is reported because the block is left at the first null.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      IconFontTextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // findViewById's generic result is cast to TalvidorTextView on assignment, so a view with
      // this id but of another type raises ClassCastException rather than the missing-view error.
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TalvidorTextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      return new ViewAuMarginTradeGuideLayoutBinding(rootView, icon, ivClose, llContent, tvTitle,
          tvTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
