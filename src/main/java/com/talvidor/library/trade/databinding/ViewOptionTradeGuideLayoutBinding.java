/*
 * Binds the view_option_trade_guide_layout content, which is inflated straight into a
 * caller-supplied parent rather than under a root of its own. inflate attaches the content to
 * parent and then binds against parent, so getRoot() returns that parent. The button, icon, close
 * view, content container and title are looked up among the parent's descendants. bind can also be
 * applied to a parent that already holds this content.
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

public final class ViewOptionTradeGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView button;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final IconFontTextView ivClose;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TalvidorTextView tvTitle;

  private ViewOptionTradeGuideLayoutBinding(@NonNull View rootView,
      @NonNull TalvidorTextView button, @NonNull AppCompatImageView icon,
      @NonNull IconFontTextView ivClose, @NonNull LinearLayout llContent,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, since the content cannot exist without a parent.
   * requireNonNull throws with the message parent before inflation starts.
   */
  @NonNull
  public static ViewOptionTradeGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the views to parent, so the returned view is not kept and
    // parent itself is bound.
    inflater.inflate(R.layout.view_option_trade_guide_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOptionTradeGuideLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The lookups search the whole parent in field order, so they can also match views it held
    // beforehand. The first id not found is the one reported.
    missingId: {
      id = R.id.button;
      TalvidorTextView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The resource ids iv_close and ll_content back the fields ivClose and llContent, and those
      // resource names are what an error would show.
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
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // No cast is done: the parent is stored as a plain View, whatever its class.
      return new ViewOptionTradeGuideLayoutBinding(rootView, button, icon, ivClose, llContent,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
