/*
 * Binds the short sell guide layout after its views are inflated directly into a caller-supplied
 * parent. inflate attaches the layout to that parent and then binds the parent, so getRoot returns
 * the caller's container and the five fields point at views inside it. bind stops at the first id
 * it cannot find and throws a NullPointerException naming it.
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

public final class ViewHkShortSellGuideLayoutBinding implements ViewBinding {
  /**
   * Whatever view was given to bind, with no cast; on the inflate path this is the parent.
   */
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

  private ViewHkShortSellGuideLayoutBinding(@NonNull View rootView, @NonNull TalvidorTextView button,
      @NonNull AppCompatImageView icon, @NonNull IconFontTextView ivClose,
      @NonNull LinearLayout llContent, @NonNull TalvidorTextView tvTitle) {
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

  @NonNull
  public static ViewHkShortSellGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException with the message parent here, before inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent, so bind then searches parent for
    // them.
    inflater.inflate(R.layout.view_hk_short_sell_guide_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHkShortSellGuideLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break leaves the missing view's id for the message.
    int id;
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

      // The resource id is iv_close while the field is ivClose; since the message uses the
      // resource name, a missing close view is reported as id/iv_close.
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

      // The root is passed through unchanged, so any container holding all five ids is accepted.
      return new ViewHkShortSellGuideLayoutBinding(rootView, button, icon, ivClose, llContent,
          tvTitle);
    }
    // getResourceName turns the failed id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
